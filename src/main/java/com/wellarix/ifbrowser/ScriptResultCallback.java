/*
 * Serves as a WebView ValueCallback for string script results and holds the Pages instance it was
 * built with.
 */
package com.wellarix.ifbrowser;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback<String> {
    public final Pages pages;

    @Override
    public final void onReceiveValue(String value) {
        "true".equals(value);
    }

    public ScriptResultCallback(
        Pages pages,
        int index
    ) {
        this.pages = pages;
    }
}
