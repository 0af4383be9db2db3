package c0;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/** Shared state of the color state list cache in ResourceUtils. */
public final class p_2 {
    /** One reusable TypedValue per thread. */
    public static final ThreadLocal<TypedValue> a = new ThreadLocal<>();
    /** Cache: key (resources, theme) to the entries by resource id. */
    public static final WeakHashMap<l_2, SparseArray<k_2>> b = new WeakHashMap<>(0);
    /** Lock guarding b. */
    public static final Object c = new Object();

    private p_2() {
    }
}
