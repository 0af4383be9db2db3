package s5;

import j2.j_2;

/**
 * Helpers of the encoded durations in ResourceUtils: a value is a count shifted left one bit, the
 * low bit set for milliseconds and clear for nanoseconds.
 */
public final class a_2 {
    /** Largest nanosecond count held as nanoseconds. */
    private static final long MAX_NANOS = 4611686018426999999L;
    private static final long MAX_NANOS_IN_MILLIS = MAX_NANOS / 1000000L;
    private static final long INFINITE = Long.MAX_VALUE;

    private a_2() {
    }

    /** Adds a millisecond count and a nanosecond count, giving an encoded duration. */
    public static long a(long millis, long nanos) {
        long otherMillis = nanos / 1000000L;
        long resultMillis = millis + otherMillis;
        if (-MAX_NANOS_IN_MILLIS <= resultMillis && resultMillis <= MAX_NANOS_IN_MILLIS) {
            long remainder = nanos - otherMillis * 1000000L;
            return (resultMillis * 1000000L + remainder) << 1;
        }
        return (j_2.r(resultMillis) << 1) + 1L;
    }

    /** True if the encoded duration is infinite (positive or negative). */
    public static boolean b(long raw) {
        return raw == INFINITE || raw == -INFINITE;
    }
}
