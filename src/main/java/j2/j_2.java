package j2;

/** Checks and clamps used by the duration arithmetic in ResourceUtils. */
public final class j_2 {
    /** Largest millisecond count a duration holds (Long.MAX_VALUE / 2). */
    public static final long MAX_MILLIS = 4611686018427387903L;

    private j_2() {
    }

    /** Throws if a parameter that must not be null is null. */
    public static void o(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Clamps a millisecond count into the range a duration holds. */
    public static long r(long millis) {
        if (millis < -MAX_MILLIS) {
            return -MAX_MILLIS;
        }
        if (millis > MAX_MILLIS) {
            return MAX_MILLIS;
        }
        return millis;
    }
}
