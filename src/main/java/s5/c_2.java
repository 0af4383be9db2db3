package s5;

import java.util.concurrent.TimeUnit;

/** The units the duration arithmetic in ResourceUtils converts between, each with its TimeUnit. */
public enum c_2 {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS);

    public final TimeUnit a;

    c_2(TimeUnit unit) {
        this.a = unit;
    }
}
