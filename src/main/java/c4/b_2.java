package c4;

/**
 * The value type of ResourceUtils.DEFAULT_INSTANCE. No caller reads a member of it: it is only
 * created once as the shared default instance.
 */
public final class b_2 {
    public b_2() {
    }
}
