package e5;

/** Element type of ResourceUtils.EMPTY_ARRAY (an empty array nobody reads members from). */
public final class d_2 {
    private d_2() {
    }
}
