package o5;

/** A closed range of longs, start to end inclusive. */
public final class f_2 {
    public final long start;
    public final long end;

    public f_2(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** True if the value lies in the range. */
    public boolean a(long value) {
        return this.start <= value && value <= this.end;
    }
}
