/*
 * Runnable that loads the stored address into the given ExWebView; every judge value runs the same
 * loadUrl call, so the mode does not change what happens.
 */
package com.wellarix.ifbrowser;

public final class UrlLoader implements Runnable {
    public final int judge;
    public final MainActivity.ExWebView exWebView;
    /**
     * Despite its name, this is the address passed to loadUrl.
     */
    public final String prefs;

    public UrlLoader(MainActivity.ExWebView exWebView, String prefs, int judge) {
        this.judge = judge;
        this.exWebView = exWebView;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        switch (this.judge) {
            case 0: {
                this.exWebView.loadUrl(this.prefs);
                return;
            }
            case 1: {
                this.exWebView.loadUrl(this.prefs);
                return;
            }
            case 2: {
                this.exWebView.loadUrl(this.prefs);
                return;
            }
            default: {
                this.exWebView.loadUrl(this.prefs);
            }
        }
    }
}
