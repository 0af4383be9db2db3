package app.context;

import android.content.Context;

/**
 * Holds the application context for code that runs without one of its own, such as the native
 * bridges that make their own WebView.
 */
public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();

    public Context context;
}
