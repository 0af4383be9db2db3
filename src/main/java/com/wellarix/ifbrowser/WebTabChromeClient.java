/*
 * Provides a WebChromeClient bound to one tab id and its CCWebView. Several callbacks act only
 * when that id equals the activity's currentTabId. The client keeps no state of its own beyond
 * those two values; popups, fullscreen video, progress, the file callback and the favicon thread
 * flag all live as fields on host.activity, mostly behind weak references. Popups become
 * ConfiguredWebView instances that are attached to the tab and added to the activity's container.
 * Fullscreen video is posted onto the decor view with the system bars hidden, and onHideCustomView
 * undoes it. JavaScript alerts are routed to a video action popup, a Facebook image saver,
 * dialogs, or a direct confirm or cancel, while full page progress and new favicons start
 * background threads.
 */
package com.wellarix.ifbrowser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import compat.DecorViewAction;

// ═══════════════════════════════════════════════════════════════════════════════
// WebTabChromeClient.java — WebChromeClient مرتبط بتاب واحد
//
//   كل تاب له WebChromeClient خاص به مرتبط بـ tabId+webView
//   معظم الأحداث تُعالَج فقط إذا كان هذا التاب هو التاب النشط (currentTabId)
//
// onCreateWindow — التعامل مع النوافذ المنبثقة (Popups):
//     1. نُنشئ WebView جديدة newview
//     2. نحفظها في WeakReference pendingPopupRef
//     3. نُرفقها بالتاب الحالي (attachWebView)
//     4. نُمرّرها عبر WebViewTransport ونضيفها إلى الحاوية
//
// onShowFileChooser — رفع ملفات:
//   يُطلق Intent من fileChooserParams.createIntent() وتعود النتيجة لـ onActivityResult
//
// onProgressChanged — شريط التقدم:
//   كل 10% يُحدَّث الـ ProgressBar
//   عند 100% يبدأ thread في الخلفية
//
// onJsAlert — أحداث JavaScript:
//   يدعم #isIFBVid (قائمة حفظ/نسخ رابط الفيديو)
//
// onReceivedIcon — أيقونة الموقع:
//   عند وصول favicon للصفحة الحالية يبدأ thread لمعالجتها
// ═══════════════════════════════════════════════════════════════════════════════

/**
 * WebChromeClient لكل تاب في IFB Browser
 *
 * يُديره:
 *   - onCreateWindow  → يفتح WebView منبثقة داخل الحاوية
 *   - onJsAlert       → يُعالج روابط IFB Video ورسائل JS
 *   - onShowFileChooser → يفتح منتقي الملفات
 *   - onProgressChanged → يُحدّث شريط التقدم
 *   - onReceivedIcon  → يعالج أيقونة الموقع
 *   - onHideCustomView / onShowCustomView → فيديو ملء الشاشة
 */
public final class WebTabChromeClient extends WebChromeClient {

    // ── المراجع ─────────────────────────────────────────────────────────────────
    public final ActivityHolder2 host;
    /**
     * Compared with host.activity.currentTabId to decide whether this tab's events may touch the
     * shared UI.
     */
    public final int              tabId;
    /**
     * This tab's own view; at 100% progress it is passed to BlobFetchTask alongside the view
     * argument of the callback.
     */
    public final CCWebView             webView;

    public WebTabChromeClient(ActivityHolder2 host, int tabId, CCWebView webView) {
        super();
        this.host    = host;
        this.tabId   = tabId;
        this.webView = webView;
    }

    // ──────────────────────────────────────────────────────────────────────
    // onCloseWindow — إغلاق النافذة المنبثقة
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onCloseWindow(WebView view) {
        // Any popup close is delegated to the activity's closeWindow, with no check of which tab
        // or view asked.
        host.activity.closeWindow();
    }

    // ──────────────────────────────────────────────────────────────────────
    // onCreateWindow — يُعالج طلبات window.open() و target="_blank"
    //
    // يُنشئ WebView جديدة ويُعيدها لـ Android لتكون الوجهة الجديدة
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog,
                                         boolean isUserGesture, Message resultMsg) {
        // A popup is created only for the active tab with a non-null opener. Returning false,
        // including when this check throws, tells WebView that no new window was made.
        final boolean popupAllowed;
        try {
            popupAllowed = (host.activity.currentTabId == tabId
                    && view != null);
        } catch (Exception ignored) {
            return false;
        }
        if (!popupAllowed) return false;

        // ── تنفيذ السكربت على الصفحة الأصلية ────────────────────────────
        try { view.evaluateJavascript(host.activity.script, null); }
        catch (Exception ignored) {}

        // ── إنشاء WebView المنبثق (Popup) ─────────────────────────────
        try {
            // The transport travels in resultMsg.obj; if it is missing, the method declines before
            // touching any activity state.
            final WebView.WebViewTransport transport =
                    (WebView.WebViewTransport) resultMsg.obj;
            if (transport == null) return false;

            host.activity.popupOpened = true;

            // The popup view is built from the activity and the opener's context, and it fills its
            // RelativeLayout parent.
            final ConfiguredWebView newview = new ConfiguredWebView(host.activity, view.getContext());
            newview.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // ضع مرجع الـ newview المؤقت
            host.activity.pendingPopupRef = new WeakReference<>(newview);

            // إرفاق الـ WebView الجديدة بالتاب الحالي
            MainActivity.attachWebView(host.activity, tabId, view, newview);

            // The container is read after attachWebView. If it is gone, the method returns false
            // before the transport is sent, so the opener never receives the new view.
            final Reference<RelativeLayout> containerRef = host.activity.containerRef;
            if (containerRef == null) return false;
            final RelativeLayout container = containerRef.get();
            if (container == null) return false;

            // The transport must hold the new view before resultMsg is delivered, because WebView
            // reads it when the message reaches its target.
            transport.setWebView(newview);
            resultMsg.sendToTarget();

            // تعطيل زر الرجوع
            host.activity.lastTabId = host.activity.currentTabId;
            // While the popup is open, the activity's back button is disabled and given the greyed
            // icon, and lastTabId keeps the tab that opened the popup.
            if (host.activity.backButtonRef != null) {
                ImageButton backButton = host.activity.backButtonRef.get();
                if (backButton != null) {
                    backButton.setEnabled(false);
                    backButton.setImageResource(R.drawable.icbackd);
                }
            }
            // The view joins the container only after the transport has been sent. Any exception
            // in this block returns false.
            container.addView(newview);

        } catch (Exception ignored) {
            return false;
        }
        // True reports that a window was created and resultMsg was sent.
        return true;
    }

    // ──────────────────────────────────────────────────────────────────────
    // onHideCustomView — إخفاء فيديو ملء الشاشة
    //
    // يُستدعى عند الخروج من وضع ملء الشاشة في HTML5 video
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onHideCustomView() {
        // ── خطوة 1: فصل الـ View المخصص من الـ DecorView ──────────
        try {
            // The fullscreen view is removed through ShowCustomViewTask, posted with 3 here and
            // with 2 in onShowCustomView. Resetting customViewRef to an empty reference matters
            // because onShowCustomView hides instead of shows whenever customViewRef.get() is
            // non-null.
            final Reference<View> ref = host.activity.customViewRef;
            if (ref != null) {
                View mycustom = ref.get();
                if (mycustom != null) {
                    FrameLayout decor = (FrameLayout) host.activity.getWindow().getDecorView();
                    decor.post(new ShowCustomViewTask(decor, mycustom, 3));
                    host.activity.customViewRef = new WeakReference<>(null);
                }
            }
        } catch (Exception ignored) {}

        // Cleared even when no custom view was found, so the flag cannot stay true after a hide.
        host.activity.inCustomView = false;

        // ── خطوة 2: إعادة إظهار شريط الحالة والتنقل ─────────────────
        try {
            // SystemUiToggleTask is posted with 1 here and with 0 when entering fullscreen.
            View decor = host.activity.getWindow().getDecorView();
            decor.post(new SystemUiToggleTask(this, decor, 1));

            // إعلام الـ WebView بأن الـ custom view أُغلق
            final Reference<WebChromeClient.CustomViewCallback> cbRef =
                    host.activity.customViewCallbackRef;
            // onCustomViewHidden lets the page leave fullscreen. Clearing the reference afterwards
            // means a second onHideCustomView finds null and does not call the callback again.
            if (cbRef != null) {
                WebChromeClient.CustomViewCallback cb = cbRef.get();
                if (cb != null) {
                    cb.onCustomViewHidden();
                    host.activity.customViewCallbackRef = new WeakReference<>(null);
                }
            }
        } catch (Exception ignored) {}
        try {
            // On API 30 and above the window fits system windows again and the insets controller
            // shows the bars. Older versions post DecorViewAction with 8, where onShowCustomView
            // uses 7.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30+ → استخدام WindowInsetsController
                host.activity.getWindow().setDecorFitsSystemWindows(true);
                WindowInsetsController insetsController = host.activity.getWindow().getInsetsController();
                if (insetsController != null) {
                    insetsController.show(
                            WindowInsets.Type.systemBars());
                }
            } else {
                // API < 30 → الطريقة القديمة لإظهار شريط النظام
                View decor1 = host.activity.getWindow().getDecorView();
                decor1.post(new DecorViewAction(8, decor1));
            }
        } catch (Exception ignored) {}
    }

    // ──────────────────────────────────────────────────────────────────────
    // onJsAlert — معالجة رسائل JavaScript alert()
    //
    // دائماً تقريباً يُعيد true، فلا يظهر الـ alert الافتراضي
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                                    JsResult result) {
        // With no view, the default alert handling runs.
        if (view == null) {
            return super.onJsAlert(null, url, message, result);
        }

        // ── حالة 1: رابط فيديو (#isIFBVid) → قائمة حفظ/نسخ ──
        if (host.activity.currentTabId == tabId
                && message != null
                && message.contains("#isIFBVid")) {
            // Case 1 applies to an alert carrying #isIFBVid on the active tab. prepareVideoPopup
            // runs first, then a popup that is already showing is dismissed, so a second alert
            // toggles it off; otherwise a new popup is built.
            try {
                host.activity.prepareVideoPopup();
                if (host.activity.videoPopupRef != null
                        && host.activity.videoPopupRef.get() != null
                        && host.activity.videoPopupRef.get().isShowing()) {
                    host.activity.videoPopupRef.get().dismiss();
                } else {
                    // offset is the screen width minus 2.5 density units, and fivep is 3 density
                    // units. For example, density 2 with screenWidth 1080 gives offset 1075 and
                    // fivep 6.
                    int offset   = (int)(host.activity.screenWidth - host.activity.density * 2.5);
                    int fivep    = (int)(host.activity.density * 3);
                    LayoutInflater inflater = (LayoutInflater)
                            host.activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
                    @SuppressLint("InflateParams")
                    View pv = inflater.inflate(R.layout.webvm, null);
                    // The inflated menu hides the open row, shows the copy row, and labels the
                    // rows for saving and copying a video link.
                    pv.findViewById(R.id.layopen).setVisibility(View.GONE);
                    RelativeLayout laysave = pv.findViewById(R.id.laysave);
                    RelativeLayout laycopy = pv.findViewById(R.id.laycopyi);
                    laycopy.setVisibility(View.VISIBLE);
                    TextView tss = pv.findViewById(R.id.linktextx);
                    tss.setText(host.activity.getString(R.string.save));
                    TextView tss2 = pv.findViewById(R.id.linkcopyx);
                    tss2.setText(host.activity.getString(R.string.curl));
                    ImageView tss2i = pv.findViewById(R.id.linksaveii);
                    tss2i.setImageResource(R.drawable.ic_video);
                    // The fourth argument makes the popup focusable. It is stored weakly so the
                    // next #isIFBVid alert can find and dismiss it.
                    PopupWindow pwindo = new PopupWindow(pv,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    host.activity.videoPopupRef = new WeakReference<>(pwindo);
                    // إزاحة النافذة للأعلى إذا تجاوزت الحد السفلي
                    if ((host.activity.popupY + fivep) > offset) {
                        // This shifts popupY up when it would pass offset. With fivep 6, offset
                        // 1075 and popupY 1072, 1078 exceeds 1075 and 1066 is positive, so popupY
                        // becomes 1066. The change is kept on the activity, so later popups start
                        // from the shifted value.
                        if ((host.activity.popupY - fivep) > 0) {
                            host.activity.popupY -= fivep;
                        } else if ((host.activity.popupY - (fivep / 2)) > 0) {
                            host.activity.popupY -= (fivep / 2);
                        }
                    }
                    // Each listener gets the popup, the activity and the full alert text; 11 is
                    // attached to the save row and 12 to the copy row.
                    pwindo.showAsDropDown(view, host.activity.popupX, host.activity.popupY);
                    laysave.setOnClickListener(new PopupActionListener(11, pwindo, host.activity, message));
                    laycopy.setOnClickListener(new PopupActionListener(12, pwindo, host.activity, message));
                }
            } catch (Exception ignored) {}
            // The alert is confirmed whether the popup was shown, dismissed or failed to build, so
            // the page script continues.
            result.confirm();

            // ── حالة 2: صورة من فيسبوك ───────────────
        } else if (host.activity.currentTabId == tabId
                && url != null
                && url.contains("facebook.")
                && message != null
                && message.contains("scontent")
                && message.contains(".jpg?")) {
            // Case 2 covers the active tab on a facebook URL whose alert contains scontent and
            // .jpg?. The text goes to saveFacebookImage and the alert is confirmed.
            host.activity.saveFacebookImage(view, message);
            result.confirm();

            // ── حالة 3: باقي الرسائل ──────────────
        } else if (result != null) {
            // Case 3 checks run in order: missing text, the pageMarker dialog, blob content, then
            // the active tab. The pageMarker and blob branches do not require this tab to be
            // active.
            try {
                if (url == null || message == null) {
                    result.confirm();   // رسالة ناقصة → تأكيد مباشر
                } else if (!host.activity.suppressDialogs && message.contains(host.activity.pageMarker)
                        && !url.endsWith("/watch/") && !url.endsWith("/watch")) {
                    try {
                        // The dialog cannot be cancelled, so only Close answers the result through
                        // JsResultDialogListener. If the dialog cannot be built, the alert is
                        // confirmed so the script does not wait.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setCancelable(false);
                        builder.setMessage(message)
                                .setPositiveButton(host.activity.getString(R.string.close),
                                        new JsResultDialogListener(host.activity, result, 1))
                                .show();
                    } catch (Exception e) {
                        result.confirm();
                    }
                } else if (url.contains("blob") || message.contains("blob")) {
                    // Alerts that mention blob in the URL or the text are confirmed without a
                    // dialog.
                    result.confirm();   // blob → تأكيد مباشر
                } else if (host.activity.currentTabId == tabId) {
                    // weibocdn alert texts are appended to weiboLog, one per line, and confirmed
                    // without a dialog.
                    if (message.contains("weibocdn")) {
                        try {
                            host.activity.weiboLog.append(message).append("\n");
                        } catch (Exception ignored) {}
                        result.confirm();
                    } else {
                        // lastAlertText is reset on every remaining active-tab alert before any
                        // filtering.
                        host.activity.lastAlertText = "";
                        try {
                            // Texts containing cdninstagram or blockedHost are confirmed and
                            // return false. Apart from the null-view case, this is the only path
                            // that does not return true.
                            if (message.contains("cdninstagram")
                                    || message.contains(host.activity.blockedHost)) {
                                result.confirm();
                                return false;
                            }
                            // A non-URL text is shown with OK and Cancel, each wired through
                            // DialogClickHandler with 1 or 0. This dialog uses
                            // host.activity.context, while the pageMarker dialog uses the view's
                            // context.
                            if (!message.startsWith("http")) {
                                // message لا يبدأ بـ http → عرض الرسالة في Dialog
                                AlertDialog.Builder alertD = new AlertDialog.Builder(host.activity.context);
                                alertD.setCancelable(false);
                                alertD.setMessage(message)
                                        .setNeutralButton(android.R.string.cancel,
                                                new DialogClickHandler(result, view, 0))
                                        .setPositiveButton(android.R.string.ok,
                                                new DialogClickHandler(result, view, 1))
                                        .show();
                            } else {
                                // Texts starting with http are confirmed silently.
                                result.confirm();   // message يبدأ بـ http → تأكيد مباشر
                            }
                        } catch (Exception e) {
                            result.confirm();
                        }
                    }
                } else if (url.contains("tiktok")) {
                    // For a tab that is not active, both remaining branches cancel, so such alerts
                    // never show a dialog.
                    result.cancel();
                } else {
                    result.cancel();
                }
            } catch (Exception e) {
                // Any exception in case 3 confirms the alert rather than leaving the script
                // blocked.
                result.confirm();   // أي exception → تأكيد
            }
        }

        // Returning true keeps WebView from showing its own alert for every case handled above.
        return true;
    }

    // ──────────────────────────────────────────────────────────────────────
    // onJsBeforeUnload — تأكيد الخروج من الصفحة
    //
    // يُؤكَّد تلقائياً فقط إذا كان tabId أصغر من التاب النشط
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Only tabs with a lower id than the active one confirm the unload; the others use the
        // default handling.
        if (tabId < host.activity.currentTabId) {
            // With currentTabId 3, tab 1 leaves its page without a prompt, while tabs 3 and 4 fall
            // through to the default handling.
            result.confirm();
            return true;
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    // ──────────────────────────────────────────────────────────────────────
    // onPermissionRequest — منح الصلاحيات المطلوبة بعد موافقة المستخدم
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        try {
            // The dialog is titled with the requesting origin and lists the requested resources
            // one per line. It cannot be cancelled, so the user must pick OK, which grants exactly
            // those resources, or Cancel, which denies them. If the dialog cannot be built, the
            // request is denied.
            AlertDialog.Builder permD = new AlertDialog.Builder(host.activity.context);
            permD.setCancelable(false);
            permD.setTitle(String.valueOf(request.getOrigin()))
                    .setMessage(TextUtils.join("\n", request.getResources()))
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.deny();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.grant(request.getResources());
                        }
                    })
                    .show();
        } catch (Exception e) {
            request.deny();
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // onProgressChanged — تحديث شريط التقدم
    //
    //   1. كل تغيير يُخزَّن في activity.progress
    //   2. يُحدَّث شريط التقدم كل 10%
    //   3. عند 100% → thread في الخلفية
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (host.activity.currentTabId == tabId) {
            try {
                // Progress is recorded only for the active tab; other tabs' loads leave the shared
                // bar and fields untouched.
                host.activity.progress = newProgress;
                // For example, with progressThreshold 70, progress 80 takes the first branch, 40
                // takes the second, and 45 takes neither. While forceProgressReset is true, every
                // value takes the first branch.
                if ((newProgress % 10 == 0 && newProgress >= host.activity.progressThreshold)
                        || host.activity.forceProgressReset) {
                    if (host.activity.progressBarRef != null) {
                        ProgressBar bar = host.activity.progressBarRef.get();
                        if (bar != null) {
                            // The first branch sets the bar to 0 and shows the progress container.
                            // The second branch below sets the bar to the value and hides the
                            // container.
                            bar.setProgress(0);
                        }
                    }
                    try {
                        if (host.activity.progressContainerRef != null) {
                            RelativeLayout progressContainer = host.activity.progressContainerRef.get();
                            if (progressContainer != null) {
                                progressContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ignored) {}
                    // onPageFinished runs every time the first branch is taken. With threshold 70
                    // it runs at 70, 80, 90 and 100 of one load.
                    host.activity.onPageFinished();
                } else if (newProgress % 10 == 0) {
                    try {
                        if (host.activity.progressBarRef != null) {
                            ProgressBar bar = host.activity.progressBarRef.get();
                            if (bar != null) {
                                bar.setProgress(newProgress);
                            }
                        }
                        if (host.activity.progressContainerRef != null) {
                            RelativeLayout progressContainer = host.activity.progressContainerRef.get();
                            if (progressContainer != null) {
                                progressContainer.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ignored) {}
                }

                // At 100 a new BlobFetchTask thread starts. It holds the activity only through a
                // weak reference, so the thread does not keep the activity alive.
                if (newProgress == 100) {
                    WeakReference<MainActivity> weakActivity = new WeakReference<>(host.activity);
                    new Thread(new BlobFetchTask(this, weakActivity, view, webView, 3)).start();
                }
            } catch (Exception ignored) {}
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // onReceivedIcon — أيقونة الموقع
    //
    // إذا كانت الأيقونة للصفحة الحالية → thread في الخلفية لمعالجتها
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        // The default handling runs before the tab and URL checks.
        super.onReceivedIcon(view, icon);
        if (host.activity.currentTabId == tabId && icon != null) {
            try {
                // The icon is used only if the history's current entry starts with http and equals
                // the activity's current URL, so icons that arrive after navigating away are
                // ignored.
                WebBackForwardList history = view.copyBackForwardList();
                int index = history.getCurrentIndex();
                if (index >= 0 && index < history.getSize()) {
                    String historyUrl = history.getItemAtIndex(index).getUrl();
                    String currentUrl = host.activity.getCurrentUrl();
                    if (historyUrl.startsWith("http") && historyUrl.equals(currentUrl)) {
                        // threadRunning allows one icon thread at a time: it is set before
                        // starting, further icons are skipped while it is true, and here it is
                        // reset only if building or starting the thread throws.
                        if (!host.activity.threadRunning) {
                            try {
                                host.activity.threadRunning = true;
                                WeakReference<MainActivity> weakActivity = new WeakReference<>(host.activity);
                                // المصفوفة تحمل الـ Runnable نفسه ليصل إليه من داخله
                                Runnable[] runnables = new Runnable[1];
                                runnables[0] = new TaskRunnable(this, weakActivity, historyUrl, icon, runnables, 14);
                                new Thread(runnables[0]).start();
                            } catch (Exception ignored) {
                                host.activity.threadRunning = false;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // onShowCustomView (مع orientation) — للتاب النشط فقط
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onShowCustomView(View view, int orientation, CustomViewCallback callback) {
        // The orientation is ignored, and only the active tab forwards to the two-argument
        // version, which itself has no tab check.
        if (host.activity.currentTabId == tabId) {
            onShowCustomView(view, callback);
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // onShowFileChooser — رفع ملفات للويب
    //
    // يُطلق Intent مع EXTRA_ALLOW_MULTIPLE → يُمكن اختيار عدة ملفات
    // الـ callback يُحفظ في activity.fileCallback → يُستخدم في onActivityResult
    //
    //   إذا كان callback قديم لا يزال غير مُعالَج يُطلق بـ null أولاً
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                            WebChromeClient.FileChooserParams fileChooserParams) {
        // ── إنهاء الـ callback السابق ──────
        try {
            // A pending callback is answered with null so the earlier page request ends as
            // cancelled before it is replaced.
            if (host.activity.fileCallback != null) {
                host.activity.fileCallback.onReceiveValue(null);
            }
        } catch (Exception ignored) {}

        // ── حفظ الـ callback الجديد وإطلاق الـ Intent ──────
        try {
            // The callback is kept on the activity; if it is still set on the next chooser call,
            // it is answered with null above.
            host.activity.fileCallback = callback;
            Intent intent = fileChooserParams.createIntent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"*/*"});
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // The result comes back to the activity under request code 1884.
            host.activity.startActivityForResult(intent, 1884);
        } catch (Exception ignored) {}
        // True is returned even when launching failed, so WebView treats the callback as taken.
        return true;
    }

    // ──────────────────────────────────────────────────────────────────────
    // onShowCustomView — فيديو ملء الشاشة في HTML5
    //
    // الخطوات:
    //   1. يُخفي شريط الحالة + شريط التنقل
    //   2. يُضيف الـ custom view إلى الـ DecorView
    //   3. يحفظ المراجع في WeakReference
    //
    // إذا كان هناك custom view معروض مسبقاً → يُخفيه فقط
    // ──────────────────────────────────────────────────────────────────────
    @Override
    public final void onShowCustomView(View myView, WebChromeClient.CustomViewCallback callback) {
        try {
            // If a custom view is already held, this call only hides it through onHideCustomView.
            // The new view is not shown and its callback is not stored.
            if (host.activity.customViewRef != null && host.activity.customViewRef.get() != null) {
                onHideCustomView();
                return;
            }

            // ── خطوة 1: إخفاء شريط الحالة وشريط التنقل ────────────────────
            try {
                View decorView = host.activity.getWindow().getDecorView();
                // Every UI change here is posted to the decor view's queue and runs on the UI
                // thread in posting order. The toggle task therefore runs before the view is
                // added.
                decorView.post(new SystemUiToggleTask(this, decorView, 0));
                host.activity.inCustomView = true;

                // إخفاء systemUI حسب النسخة
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // API 30+ → WindowInsetsController
                        try {
                            // Content may draw under the bars, and the bars come back only briefly
                            // when the user swipes from a screen edge.
                            host.activity.getWindow().setDecorFitsSystemWindows(false);
                        } catch (Exception ignored) {}
                        WindowInsetsController controller = host.activity.getWindow().getInsetsController();
                        if (controller != null) {
                            controller.hide(WindowInsets.Type.systemBars());
                            controller.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        }
                    } else {
                        // API < 30 → الطريقة القديمة لإخفاء شريط النظام
                        decorView.post(new DecorViewAction(7, decorView));
                    }
                } catch (Exception ignored) {}

                // ── خطوة 2: إضافة الـ custom view إلى الـ DecorView ────
                FrameLayout containerOverlay = (FrameLayout) host.activity.getWindow().getDecorView();
                // The view is added by ShowCustomViewTask with 2, posted after the bar-hiding
                // work.
                containerOverlay.post(new ShowCustomViewTask(containerOverlay, myView, 2));

                // ── خطوة 3: حفظ المراجع في WeakReference ──────────────
                host.activity.customViewRef = new WeakReference<>(myView);
                // Both references are stored right after posting, before the task runs, so an
                // immediate onHideCustomView already finds the view and can call
                // onCustomViewHidden.
                host.activity.customViewCallbackRef = new WeakReference<>(callback);
            } catch (Exception ignored) {}
        } catch (Exception ignored) {}
    }
}
