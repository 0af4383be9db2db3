/*
 * Supplies WebView chrome callbacks whose behaviour depends on the mode passed in. In mode 0 the
 * host must be a DownloadPreview: reaching 100% progress hides its progress bar, and a page's
 * custom view is shown full screen by posting a ToggleUiTask, hiding the system bars and posting a
 * ShowCustomViewTask onto the decor view, while the view and its callback are kept as weak
 * references on the host. Hiding reverses each step and then tells the WebView the view is gone.
 * In mode 1 JavaScript alerts are confirmed at once without any dialog; every other case uses the
 * WebChromeClient defaults.
 */
package com.wellarix.ifbrowser;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.base.BaseActivity;
import compat.DecorViewAction;

import java.lang.ref.WeakReference;

public final class CustomViewChromeClient extends WebChromeClient {
    /**
     * Cast to DownloadPreview in mode 0; in onProgressChanged the cast sits outside any try, so
     * another host type throws there.
     */
    public final BaseActivity host;
    public static final int DEFAULT_MODE = 0;
    public final int mode;
    public CustomViewChromeClient(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public final void onProgressChanged(WebView v, int p) {
        switch (mode) {
            case DEFAULT_MODE: {
                DownloadPreview md = (DownloadPreview) host;
                // The bar is only ever hidden here, at exactly 100; nothing in this class shows it
                // again.
                if (p == 100) {
                    try {
                        ProgressBar pb = md.progressBarRef.get();
                        if (pb != null) pb.setVisibility(View.GONE);
                    } catch (Exception ignored) { }
                }
                break;
            }
            default:
                super.onProgressChanged(v, p);
        }
    }
    @Override
    public final void onShowCustomView(View v, int o, CustomViewCallback c) {
        switch (mode) {
            case DEFAULT_MODE: {
                DownloadPreview md = (DownloadPreview) host;
                try {
                    // A custom view is already shown: hide it instead.
                    WeakReference<View> o1 = md.overlayRef;
                    if (o1 != null) {
                        Object o2 = o1.get();
                        if (o2 != null) {
                            // A second show request while a view is up only hides the current one;
                            // the break skips showing the new view.
                            onHideCustomView();
                            break;
                        }
                    }
                    View decorView = md.getWindow().getDecorView();
                    // Posted rather than run now, so it executes on a later pass of the UI loop
                    // after this method returns; hiding posts the same task with 0.
                    decorView.post(new ToggleUiTask(this, decorView, 1));
                    try {
                        // API 30 and later use the insets controller; older versions post a
                        // DecorViewAction with 2, while hiding posts one with 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try { Window w = md.getWindow();
                                  w.setDecorFitsSystemWindows(false);
                            } catch (Exception ignored) { }
                            WindowInsetsController ic = md.getWindow().getInsetsController();
                            if (ic != null) {
                                ic.hide(WindowInsets.Type.systemBars());
                                // With this behaviour a swipe brings the bars back only briefly.
                                ic.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                            }
                        } else decorView.post(new DecorViewAction(2, decorView));
                    } catch (Exception ignored) { }
                    // Assumes the decor view is a FrameLayout; a failed cast is caught by the
                    // outer try, and then neither reference is recorded.
                    FrameLayout activityDecor = (FrameLayout) md.getWindow().getDecorView();
                    activityDecor.post(new ShowCustomViewTask(activityDecor, v, 1));
                    // A live value in overlayRef is what makes the next show request hide instead.
                    md.overlayRef = new WeakReference<>(v);
                    md.hintRef = new WeakReference<>(c);
                } catch (Exception ignored) { }
                break;
            }
            default:
                super.onShowCustomView(v, o, c);
        }
    }
    // A page's full-screen video arrives in this form (the orientation form above is no longer
    // called by WebView); it is handled as that form with no requested orientation.
    @Override
    public final void onShowCustomView(View v, CustomViewCallback c) {
        // The orientation -1 is never read by the mode-0 branch; other modes pass it on to the
        // default handler.
        onShowCustomView(v, -1, c);
    }
    @Override
    public final void onHideCustomView() {
        switch (mode) {
            case DEFAULT_MODE: {
                DownloadPreview md = (DownloadPreview) host;
                try {
                    // The reference is replaced by an empty WeakReference instead of null, so
                    // later checks see it set but yielding null.
                    if (md.overlayRef != null) {
                        View overlay = md.overlayRef.get();
                        if (overlay != null) {
                            FrameLayout activityDecor = (FrameLayout) md.getWindow().getDecorView();
                            activityDecor.post(new ShowCustomViewTask(activityDecor, overlay, 0));
                            md.overlayRef = new WeakReference<>(null);
                        }
                    }
                } catch (Exception ignored) { }
                // Separate try blocks keep a failure in removing the view from skipping the UI
                // restore and the callback.
                try {
                    View decorView = md.getWindow().getDecorView();
                    decorView.post(new ToggleUiTask(this, decorView, 0));
                    if (md.hintRef != null) {
                        CustomViewCallback cb = md.hintRef.get();
                        if (cb != null) {
                            // The callback is dropped after use, so it is invoked at most once per
                            // shown view.
                            cb.onCustomViewHidden();
                            md.hintRef = new WeakReference<>(null);
                        }
                    }
                } catch (Exception ignored) { }
                try {
                    // Restores the system bars hidden when the view was shown, using the same API
                    // level split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Window w = md.getWindow();
                        w.setDecorFitsSystemWindows(true);
                        WindowInsetsController ic = md.getWindow().getInsetsController();
                        if (ic != null) ic.show(WindowInsets.Type.systemBars());
                    } else {
                        View decorView = md.getWindow().getDecorView();
                        decorView.post(new DecorViewAction(1, decorView));
                    }
                } catch (Exception ignored) { }
                break;
            }
            default:
                super.onHideCustomView();
        }
    }
    @Override
    public final boolean onJsAlert(WebView v, String url, String message, JsResult r) {
        switch (mode) {
            case 1:
                // Confirming and returning true tells the WebView the alert was handled, so no
                // dialog appears and the script continues.
                r.confirm();
                return true;
            default:
                return super.onJsAlert(v, url, message, r);
        }
    }
}
