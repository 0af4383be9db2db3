package androidx.activity;

import android.webkit.WebView;

import com.wellarix.ifbrowser.WebTabChromeClient;

/**
 * Runnables posted to a view after a web view change, chosen by mode.
 * <ul>
 * <li>23 (UrlNavigationClient, page mode 6): the finished page is shown from its top.</li>
 * <li>24 (WebTabChromeClient, after the blank page's snapshot was written to Dscr/blank.jpg):
 * the browser's root view is drawn again.</li>
 * </ul>
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int mode;

    public d_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
                case 23:
                    ((WebView) this.target).scrollTo(0, 0);
                    return;
                default:
                    ((WebTabChromeClient) this.target).host.activity.rootView.invalidate();
                    return;
            }
        } catch (Exception ignored) {
        }
    }
}
