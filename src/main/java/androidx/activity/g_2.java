package androidx.activity;

import android.view.View;

/** String joining helpers shared by the app's tasks, and the view state code of f1_2. */
public final class g_2 {
    private g_2() {
    }

    /** The state code of a view: 2 visible, 3 gone, 4 invisible (also a visible view of alpha 0). */
    public static int c(Object view) {
        View v = (View) view;
        if (v.getAlpha() == 0f && v.getVisibility() == View.VISIBLE) {
            return 4;
        }
        switch (v.getVisibility()) {
            case View.VISIBLE:
                return 2;
            case View.INVISIBLE:
                return 4;
            case View.GONE:
                return 3;
            default:
                throw new IllegalArgumentException("Unknown visibility " + v.getVisibility());
        }
    }

    /** s followed by the number n. */
    public static String i(String s, int n) {
        return s + n;
    }

    /** a + b. */
    public static String j(String a, String b) {
        return a + b;
    }

    /** a + b + c. */
    public static String k(String a, String b, String c) {
        return a + b + c;
    }

    /** Appends a and b to sb and returns the whole text. */
    public static String l(StringBuilder sb, Object a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** Appends a, b and c to sb and returns the whole text. */
    public static String m(StringBuilder sb, Object a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** A new builder starting with s. */
    public static StringBuilder n(String s) {
        return new StringBuilder(s);
    }

    /** a + b + c. */
    public static String x(String a, String b, String c) {
        return a + b + c;
    }

    /** Throws NullPointerException when the value is null. */
    public static void z(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
