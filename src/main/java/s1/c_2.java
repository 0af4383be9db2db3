package s1;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A WebView feature the app asks about by name (ResourceUtils.isFeatureEnabled): supported when the
 * platform has the API (a()) or the installed WebView offers it (b()).
 */
public final class c_2 extends m_2 {
    public static final c_2 START_SAFE_BROWSING = new c_2("START_SAFE_BROWSING", 27, "startSafeBrowsing", Context.class, ValueCallback.class);

    /** Every known feature. */
    public static final Set<c_2> c;

    static {
        HashSet<c_2> all = new HashSet<>();
        all.add(START_SAFE_BROWSING);
        c = Collections.unmodifiableSet(all);
    }

    /** The feature's name. */
    public final String a;
    private final int minSdk;
    private final String method;
    private final Class<?>[] parameterTypes;

    private c_2(String name, int minSdk, String method, Class<?>... parameterTypes) {
        this.a = name;
        this.minSdk = minSdk;
        this.method = method;
        this.parameterTypes = parameterTypes;
    }

    /** Supported by the framework: the platform API level has it. */
    public boolean a() {
        return Build.VERSION.SDK_INT >= this.minSdk;
    }

    /** Supported by the installed WebView: its WebView class offers the call. */
    public boolean b() {
        try {
            WebView.class.getMethod(this.method, this.parameterTypes);
            return true;
        } catch (NoSuchMethodException | RuntimeException e) {
            return false;
        }
    }
}
