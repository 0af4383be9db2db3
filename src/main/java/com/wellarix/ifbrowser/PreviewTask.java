/*
 * Runs one of several UI jobs on a DownloadPreview activity, picked by the integer mode given at
 * construction. Mode 1 builds the preview screen: it reads the launch intent, styles the toolbar
 * and window, configures the WebView, and then checks the leading bytes of local files to choose
 * how the media is played. Modes 0 and any unlisted value show a dimmed popup from the same
 * layout, 2 shows a prompt dialog, 3 loads an interstitial ad and 6 refreshes ads. Mode 4 decides
 * on resume whether playback continues or the PIN screen is needed, and then posts mode 5, which
 * builds or resets that screen. Most modes first clear the handler queue they belong to, and all
 * of them share state only through the activity's fields, such as the popup offset and the weak
 * view references that mode 1 and mode 5 store.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import ui.DecorViewStyler;
import app.webbridge.BridgeWebViewClient;
import androidx.webkit.WebViewCompat;

/**
 * A Runnable whose whole behaviour is chosen by mode; the same class is reused for every job
 * instead of one class per job, so adding a job means adding a case.
 */
public final class PreviewTask implements Runnable {
    /**
     * Selects the branch in run(): 0 ad-warning popup, 1 screen setup, 2 prompt dialog, 3
     * interstitial load, 4 resume check, 5 PIN screen, 6 ad refresh; any other value shows the
     * file-error popup.
     */
    public final int mode;
    /**
     * The activity all work reads from and writes to; every branch runs its calls and field
     * updates on this object.
     */
    public final DownloadPreview preview;

    /**
     * Only stores the arguments; nothing runs until run() is called.
     */
    public PreviewTask(DownloadPreview activity, int mode) {
        this.mode = mode;
        this.preview = activity;
    }

    @Override
    public final void run() {
        // Each case ends in break or, for the default, falls out of the switch, so exactly one job
        // runs per call.
        switch (this.mode) {
            case 0: {
                DownloadPreview activity = this.preview;
                // Clearing mainHandlerU drops the 7-second auto-dismiss task of any earlier popup,
                // so an old timer cannot close the popup built below.
                activity.mainHandlerU.removeCallbacksAndMessages((Object) null);
                // Only one warning popup is kept: a still-showing one is dismissed before a new
                // one replaces the reference. A cleared WeakReference simply skips this step.
                if (activity.adPopupRef != null && activity.adPopupRef.get() != null && ((PopupWindow) activity.adPopupRef.get()).isShowing()) {
                    ((PopupWindow) activity.adPopupRef.get()).dismiss();
                }

                // The view is inflated with a null parent, so it takes its size only from the
                // PopupWindow's wrap-content layout params (-2) given next.
                View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.adwarn, null);
                // Marks that the ad warning has been shown; the default case sets the same flag.
                activity.adLoadedOnce = true;
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2);
                // Only a weak reference is kept, so the activity does not hold the popup alive
                // after it is gone.
                activity.adPopupRef = new WeakReference(popupWindow);
                popupWindow.setOutsideTouchable(false);
                // Focusable with outside touches off means the popup takes key input and a tap
                // outside does not close it; the button or the timer must.
                popupWindow.setFocusable(true);
                // Gravity 80 is BOTTOM, and the y offset is the value mode 1 stored in
                // defaultVolume: the status bar height, or 32dp on API 29. If mode 1 has not run,
                // the field holds whatever it held before.
                popupWindow.showAtLocation(inflate, 80, 0, activity.defaultVolume);
                ((Button) inflate.findViewById(R.id.update)).setOnClickListener(new PreviewDismissListener(activity, popupWindow, 0));
                // Posts RunnableTask mode 1 with the popup after 7000 ms on mainHandlerU; that is
                // the same queue cleared above, which is how a later run cancels it.
                activity.mainHandlerU.postDelayed(new RunnableTask(1, activity, popupWindow), 7000L);
                // DismissListener mode 0 runs whenever the popup closes, whether by the button,
                // the timer or any other dismiss call.
                popupWindow.setOnDismissListener(new DismissListener(activity, 0));

                // Dim the content behind the popup
                try {
                    // A PopupWindow's content view is wrapped in a decor parent that owns the
                    // window layout params; changing that parent is what applies the dim.
                    View parentView = (View) popupWindow.getContentView().getParent();
                    WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) parentView.getLayoutParams();
                    // Value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND. Assigning it replaces
                    // all other flags instead of adding to them. With dimAmount 0.8 the content
                    // behind the popup is mostly darkened.
                    layoutParams.flags = 2;
                    layoutParams.dimAmount = 0.8F;
                    if (windowManager != null) {
                        // Without updateViewLayout the changed params are not applied to the live
                        // window. Any failure, such as an unexpected parent type, is swallowed and
                        // leaves the popup undimmed.
                        windowManager.updateViewLayout(parentView, layoutParams);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case 1: {
                DownloadPreview activity = this.preview;
                // Mode 1 uses mainHandlerV, so clearing it cancels only pending setup runs, not
                // the popup timers on mainHandlerU.
                activity.mainHandlerV.removeCallbacksAndMessages((Object) null);

                try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // Runs only on API 30 and above; any exception is ignored so setup
                        // continues.
                        androidx.activity.q_2.a(activity);
                    }
                } catch (Exception ignored) {
                }

                // Declared outside the try so the download listener step after it can use it. The
                // catch for the outer try breaks out before that use.
                DownloadPreview.ExWebView downloadPreviewWebView;
                try {
                    // The layout must be set before any findViewById below; every view lookup in
                    // this case depends on it.
                    activity.setContentView(R.layout.downloadpreview);
                    activity.baseContext = activity.getApplicationContext();
                    activity.audioManager = (AudioManager) activity.getSystemService("audio");

                    try {
                        IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                        // AUDIO_BECOMING_NOISY is broadcast when audio output is about to switch
                        // to the speaker, for example when headphones are unplugged. A failed
                        // registration is ignored.
                        activity.registerReceiver(activity.connectivityReceiver, filter);
                    } catch (Exception ignored) {
                    }

                    activity.audioFocusListener = new AudioFocusListener(activity, 0);
                    try {
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolprev);
                        activity.toolbarRef = new WeakReference(toolbar);
                        activity.setSupportActionBar(toolbar);
                        ActionBar styler = activity.getSupportActionBar();
                        // A custom title view replaces the default action bar title so it can be
                        // single-line, all caps and specially styled.
                        TextView titleView = new TextView(activity.baseContext);
                        titleView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        // 8388611 is Gravity.START.
                        titleView.setGravity(8388611);

                        try {
                            // applyDimension unit 2 is SP, so 17sp is turned into pixels and
                            // passed with unit 0 (pixels). On a screen with scaledDensity 3.0 that
                            // is 51px.
                            titleView.setTextSize(0, TypedValue.applyDimension(2, 17.0F, activity.getResources().getDisplayMetrics()));
                        } catch (Exception ignored) {
                        }

                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                // Runs only on API 26 and above; a failure leaves the default
                                // typeface.
                                titleView.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception ignored) {
                            }
                        }

                        titleView.setSingleLine();
                        String playerTitle = activity.getString(R.string.appname);
                        titleView.setText(playerTitle);
                        titleView.setAllCaps(true);
                        Pv.applyGradientText(titleView, playerTitle);
                        if (styler != null) {
                            // DISPLAY_SHOW_CUSTOM alone also turns off the built-in title, so only
                            // the custom view shows. A null action bar skips this silently.
                            styler.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                            styler.setCustomView(titleView);
                        }

                        toolbar.setNavigationIcon(R.drawable.leftw);
                    } catch (Exception ignored) {
                    }

                    try {
                        Window window = activity.getWindow();
                        if (window != null) {
                            // Status and navigation bars are both set to black.
                            int color = Color.parseColor("#000000");
                            window.setStatusBarColor(color);
                            window.setNavigationBarColor(color);

                            boolean isLightColor = false;

                            try {
                                // Computes perceived brightness with weights 0.299, 0.587 and
                                // 0.114. For black all channels are 0, so total is 0, 1 - 0/255 =
                                // 1 is not below 0.5, and isLightColor stays false.
                                double luminance = 0.299 * (double) Color.red(color);
                                luminance += 0.587 * (double) Color.green(color);
                                double total = luminance + 0.114 * (double) Color.blue(color);
                                // A colour counts as light only when its brightness is above half
                                // of 255. For white the total is 255, 1 - 1 = 0 < 0.5, so it would
                                // be light.
                                if (1.0 - total / 255.0 < 0.5) {
                                    isLightColor = true;
                                }
                            } catch (Exception ignored) {
                            }

                            View decorView = activity.getWindow().getDecorView();
                            // Posting to the decor view defers the system bar styling until the
                            // view is attached and laid out.
                            decorView.post(new DecorViewStyler(1, decorView, isLightColor));
                        }
                    } catch (Exception ignored) {
                    }

                    Intent intent = activity.getIntent();
                    Bundle playerBundle;
                    // All playback fields are filled only when the intent carries the VIDEOURL
                    // bundle. Otherwise they keep their previous values, and mediaUrl decides
                    // below whether any loading happens.
                    if (intent != null && (playerBundle = intent.getBundleExtra("VIDEOURL")) != null) {
                        // Mode 0 is MODE_PRIVATE. PlayBgr defaults to true when it was never
                        // saved.
                        SharedPreferences prefs = activity.getSharedPreferences("GenerSett", 0);
                        activity.playInBackground = prefs.getBoolean("PlayBgr", true);
                        activity.mediaUrl = playerBundle.getString("URL", "");
                        activity.spareInt = playerBundle.getInt("type", 0);
                        // If the bundle has no MobileUserAgent key, this fixed mobile user agent
                        // is used.
                        activity.spareText1 = playerBundle.getString("MobileUserAgent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                        if (activity.mediaUrl != null && !activity.mediaUrl.startsWith("http")) {
                            activity.spareFlag1 = true;
                            activity.sharePath = activity.mediaUrl;
                            activity.mediaUrl = "file://" + activity.mediaUrl;
                        }

                        activity.fileName = playerBundle.getString("TITLEURL", "");
                        activity.spareText2 = playerBundle.getString("getEdText", "");
                    }

                    try {
                        // 50 is kept only if the branches below throw. On API 29 the value is 32dp
                        // in pixels, for example 88 at density 2.75, or 100 when resources are
                        // null. Case 0 uses it as the popup's bottom offset.
                        activity.defaultVolume = 50;
                        if (Build.VERSION.SDK_INT != 29) {
                            activity.defaultVolume = MainActivity.getStatusBarHeight(activity);
                        } else {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                activity.defaultVolume = (int) TypedValue.applyDimension(1, 32.0F, resources.getDisplayMetrics());
                            } else {
                                activity.defaultVolume = 100;
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // Keeps weak references to the linear and the circular progress bars for
                        // other code on the activity to update.
                        activity.controllerRef = new WeakReference((ProgressBar) activity.findViewById(R.id.preprogress));
                        activity.progressBarRef = new WeakReference((ProgressBar) activity.findViewById(R.id.progressBarCir));
                    } catch (Exception ignored) {
                    }

                    downloadPreviewWebView = activity.findViewById(R.id.webView);
                    // Copies the background-play preference into the custom WebView so it can act
                    // on it itself.
                    downloadPreviewWebView.playInBackground = activity.playInBackground;
                    activity.webViewRef = new WeakReference(downloadPreviewWebView);
                    WebSettings webSettings = downloadPreviewWebView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setAllowContentAccess(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setPluginState(WebSettings.PluginState.ON);

                    try {
                        // An empty user agent string from the bundle falls back to the same fixed
                        // mobile string.
                        if (!activity.spareText1.isEmpty()) {
                            webSettings.setUserAgentString(activity.spareText1);
                        } else {
                            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/135.0.0.0 Mobile Safari/537.36");
                        }
                    } catch (Exception ignored) {
                    }

                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    // Pinch zoom stays on while the on-screen zoom buttons are hidden.
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setLoadsImagesAutomatically(true);
                    downloadPreviewWebView.setWebViewClient(new BridgeWebViewClient(activity));

                    try {
                        // Safe Browsing is started only when the WebView reports the feature and
                        // the API level is 27 or higher.
                        if (androidx.webkit.WebViewFeature.isFeatureSupported(androidx.webkit.WebViewFeature.START_SAFE_BROWSING) && Build.VERSION.SDK_INT >= 27) {
                            SafeBrowsingHelper.enableSafeBrowsing(activity);
                        }
                    } catch (Exception ignored) {
                    }

                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            // RENDERER_PRIORITY_IMPORTANT with true lets the system lower the
                            // renderer priority while the WebView is not visible.
                            downloadPreviewWebView.setRendererPriorityPolicy(android.webkit.WebView.RENDERER_PRIORITY_IMPORTANT, true);
                        } catch (Exception ignored) {
                        }

                        try {
                            // Any failure here, including an unsupported render process client, is
                            // ignored and setup continues.
                            WebViewCompat.setWebViewRenderProcessClient(downloadPreviewWebView, new FinishCallback(activity, 0));
                        } catch (Exception ignored) {
                        }
                    }

                    downloadPreviewWebView.setWebChromeClient(new CustomViewChromeClient(activity, 0));
                    ImageView restoreBtn = activity.findViewById(R.id.sfullscr);
                    activity.restoreButtonRef = new WeakReference(restoreBtn);
                    // The click listener gets the same ImageView that is stored weakly above.
                    activity.findViewById(R.id.sfullscr).setOnClickListener(new ClickListener(1, activity, restoreBtn));
                    // Without a media URL nothing is loaded, but the download listener below is
                    // still set.
                    if (activity.mediaUrl != null) {
                        try {
                            TextView tv = activity.findViewById(R.id.prstatusv);
                            activity.bannerRef = new WeakReference(tv);
                            File file = new File(activity.sharePath);

                            // MPEG-TS: sync byte 0x47 at the start of every 188-byte packet
                            boolean isTs = false;
                            // Only local files with a path are checked. It reads 940 bytes, which
                            // is five 188-byte packets, and checks offsets 0, 188, 376, 564 and
                            // 752 for 0x47 (71). A read shorter than 940, or any mismatch, leaves
                            // it false.
                            if (activity.spareFlag1 && !activity.sharePath.isEmpty()) {
                                try (FileInputStream fis = new FileInputStream(file)) {
                                    byte[] buffer = new byte[940];
                                    if (fis.read(buffer) == 940) {
                                        isTs = true;
                                        for (int i = 0; i < 940; i += 188) {
                                            if ((buffer[i] & 255) != 71) {
                                                isTs = false;
                                                break;
                                            }
                                        }
                                    }
                                } catch (IOException ignored) {
                                    isTs = false;
                                }
                            }

                            // MP4: "ftyp" box type at offset 4
                            boolean isMp4 = false;
                            if (activity.spareFlag1) {
                                try (FileInputStream fis = new FileInputStream(file)) {
                                    byte[] signature = new byte[12];
                                    // Bytes 4 to 7 are decoded with the default charset and
                                    // compared to "ftyp". A file shorter than 12 bytes read leaves
                                    // isMp4 false.
                                    if (fis.read(signature) == 12) {
                                        String ftyp = new String(signature, 4, 4);
                                        isMp4 = ftyp.equals("ftyp");
                                    }
                                } catch (IOException ignored) {
                                    isMp4 = false;
                                }
                            }

                            // Native playback is used for detected TS or MP4 files, URLs ending in
                            // ".gif" in any case, or a type of 50 from the bundle. The caption
                            // menu item is hidden and the WebView is removed from the layout (8 is
                            // GONE).
                            if (isTs || isMp4 || activity.mediaUrl.toLowerCase().endsWith(".gif") || activity.spareInt == 50) {
                                if (activity.captionItemRef != null && activity.captionItemRef.get() != null) {
                                    ((MenuItem) activity.captionItemRef.get()).setVisible(false);
                                }

                                downloadPreviewWebView.setVisibility(8);
                                activity.setupVideoPlayer();
                            } else if (activity.mediaUrl.contains("tiktok") && (activity.mediaUrl.contains("video_mp4") || activity.mediaUrl.contains("play"))) {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Referer", "https://www.tiktok.com/");
                                String cookies = MainActivity.getCookies(activity.mediaUrl);
                                if (!cookies.isEmpty()) {
                                    headers.put("Cookie", cookies);
                                }

                                // Posting to the WebView runs the load on the UI thread after the
                                // current setup finishes.
                                downloadPreviewWebView.post(new DownloadTask(activity, downloadPreviewWebView, headers, 0));
                                if (activity.adsEnabled) {
                                    activity.initAppLovin(false);
                                }
                            } else if (activity.mediaUrl.contains("file")) {
                                if (activity.captionItemRef != null && activity.captionItemRef.get() != null) {
                                    ((MenuItem) activity.captionItemRef.get()).setVisible(false);
                                }

                                MediaPlayer mediaPlayer = new MediaPlayer();

                                try {
                                    mediaPlayer.setDataSource(activity.mediaUrl);

                                    try {
                                        // Preparation is asynchronous. The prepared and error
                                        // listeners registered next decide whether the file is
                                        // shown. A failure starting preparation is ignored.
                                        mediaPlayer.prepareAsync();
                                    } catch (Exception ignored) {
                                    }

                                    mediaPlayer.setOnPreparedListener(new PreviewPreparedListener(activity, downloadPreviewWebView, mediaPlayer));
                                    mediaPlayer.setOnErrorListener(new MediaErrorListener(activity, mediaPlayer));
                                } catch (IOException e) {
                                    // If setDataSource throws, ads are refreshed and the player is
                                    // released so it does not leak.
                                    try {
                                        activity.refreshAds();
                                        mediaPlayer.release();
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                // Every other URL is handed to PreviewLoadRunnable on a new
                                // thread, so its work runs off the UI thread.
                                new Thread(new PreviewLoadRunnable(0, downloadPreviewWebView, activity)).start();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                    // Any setup failure outside the inner catches ends mode 1 here, skipping the
                    // download listener.
                    break;
                }

                try {
                    // Set after loading has been dispatched. A failure only means downloads from
                    // the page are not captured.
                    downloadPreviewWebView.setDownloadListener(new PreviewDownloadListener(activity));
                } catch (Exception ignored) {
                }
                break;
            }
            case 2:
                this.preview.mainHandlerU.removeCallbacksAndMessages((Object) null);

                try {
                    // A new dialog is built only when none is showing, so repeated runs do not
                    // stack prompts.
                    if (this.preview.dialog == null || !this.preview.dialog.isShowing()) {
                        String notify_text = this.preview.getString(R.string.reqa30);
                        // Theme 5 is AlertDialog.THEME_DEVICE_DEFAULT_LIGHT. The positive button's
                        // action is handled by AppSettingsDialogListener mode 0.
                        this.preview.dialog = (new AlertDialog.Builder(this.preview, 5)).setMessage(notify_text).setPositiveButton(this.preview.getString(R.string.Continue), new AppSettingsDialogListener(this.preview, 0)).show();
                        this.preview.dialog.setCanceledOnTouchOutside(true);
                    }
                } catch (Exception e) {
                }
                break;
            case 3: {
                DownloadPreview activity = this.preview;
                activity.mainHandlerX.removeCallbacksAndMessages((Object) null);

                try {
                    // When spareFlag2 is false, the ad SDK setup path is taken with true.
                    // Otherwise the existing interstitial object is reused when its weak reference
                    // still holds it.
                    if (!activity.spareFlag2) {
                        activity.initAppLovin(true);
                    } else {
                        MaxInterstitialAd interstitialAdNew = null;
                        if (activity.interstitialRef != null) {
                            // The WeakReference may have been cleared; then a new ad is made.
                            interstitialAdNew = activity.interstitialRef.get();
                        }
                        if (interstitialAdNew == null) {
                            // The activity is both the ad's context and its listener, so load
                            // results arrive in the activity's callbacks.
                            interstitialAdNew = new MaxInterstitialAd("YOUR_AD_UNIT_ID", activity);
                            interstitialAdNew.setListener(activity);
                            activity.interstitialRef = new WeakReference(interstitialAdNew);
                        }

                        if (interstitialAdNew != null) {
                            interstitialAdNew.loadAd();
                        }
                    }
                } catch (Exception ignored) {
                    // On any failure the reference and flag are reset, so the next mode 3 run goes
                    // through initAppLovin instead of reusing a broken ad.
                    activity.interstitialRef = null;
                    activity.spareFlag2 = false;
                }
                break;
            }
            case 4: {
                DownloadPreview d = this.preview;
                d.mainHandlerW.removeCallbacksAndMessages((Object) null);
                // Playback resumes directly unless a resume is pending, the ad flag is set, and
                // the saved PIN differs from "0000". Only when all three hold is the elapsed time
                // checked.
                if (!d.resumeAdPending || !d.adLoadedFlag || d.defaultPinCode.equals("0000")) {
                    d.resumeVideo();
                } else {
                    SharedPreferences prefs = d.getSharedPreferences("Settings", 0);
                    d.spareTimestamp = Calendar.getInstance().getTimeInMillis();
                    // A missing "pausetime" defaults to now, making the elapsed time 0. With
                    // spareLong at 30000, a pause 10 s ago resumes, while one 60 s ago shows the
                    // lock.
                    long pauseTime = prefs.getLong("pausetime", d.spareTimestamp);
                    if (d.spareTimestamp - pauseTime < d.spareLong) {
                        d.resumeVideo();
                    } else {
                        try {
                            // shareItemRef is the label stored by mode 5. Before mode 5 has run it
                            // is null, and mode 5 sets the label text itself.
                            if (d.shareItemRef != null) {
                                TextView tv = d.shareItemRef.get();
                                if (tv != null) {
                                    if (d.isFingerprintAvailable()) {
                                        FingerprintManager fingerprintManager = (FingerprintManager) d.getSystemService("fingerprint");
                                        // The key is created before the cipher is initialised
                                        // below, which reads it from the keystore under the same
                                        // alias.
                                        d.createEncryptionKey();
                                        if (d.isPinEnabled) {
                                            try {
                                                d.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                            } catch (Exception ignored) {
                                            }

                                            boolean initCipher = false;

                                            try {
                                                d.keyStore.load(null);
                                                SecretKey key = (SecretKey) d.keyStore.getKey("ifbrowser!print#00", (char[]) null);
                                                // Mode 1 is Cipher.ENCRYPT_MODE. initCipher becomes
                                                // true only if loading the keystore, reading the key
                                                // and initialising all succeed.
                                                d.cipher.init(1, key);
                                                initCipher = true;
                                            } catch (Exception ignored) {
                                            }

                                            // Fingerprint listening starts only with a ready
                                            // cipher. The label still asks for fingerprint or PIN
                                            // either way.
                                            if (initCipher) {
                                                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(d.cipher);
                                                FingerprintAuthenticator fingerprintAuthCallback = new FingerprintAuthenticator(d, d, 1);
                                                fingerprintAuthCallback.startAuthentication(fingerprintManager, cryptoObject);
                                            }

                                            // With the fingerprint sensor usable and the PIN
                                            // option on, the prompt mentions fingerprint. Every
                                            // other path shows the plain PIN prompt.
                                            tv.setText(d.getString(R.string.enterpinf));
                                        } else {
                                            tv.setText(d.getString(R.string.enterpin));
                                        }
                                    } else {
                                        tv.setText(d.getString(R.string.enterpin));
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        try {
                            // Shows the PIN screen by queuing mode 5 on pinHandler, the queue mode
                            // 5 clears when it starts.
                            d.pinHandler.post(new PreviewTask(d, 5));
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Reset on every mode 4 path, whether playback resumed or the lock was shown.
                MusicService.warningState = 0;
                break;
            }
            case 5: {
                DownloadPreview activity = this.preview;
                activity.pinHandler.removeCallbacksAndMessages((Object) null);
                String pinPrompt;
                // A null activityRef means the login page has not been set up yet. It is wired
                // once, and later runs only show it again and reset it.
                if (activity.activityRef == null) {
                    RelativeLayout loginLayout = activity.findViewById(R.id.loginpage);
                    if (loginLayout != null) {
                        // The layout listener is added before the view becomes visible, so it sees
                        // the first layout pass.
                        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(activity, loginLayout, 1));
                        loginLayout.setVisibility(0);
                        activity.activityRef = new WeakReference(loginLayout);
                        ImageView dot1 = (ImageView) activity.findViewById(R.id.circle1);
                        ImageView dot2 = (ImageView) activity.findViewById(R.id.circle2);
                        ImageView dot3 = (ImageView) activity.findViewById(R.id.circle3);
                        ImageView dot4 = (ImageView) activity.findViewById(R.id.circle4);
                        ImageView dot5 = (ImageView) activity.findViewById(R.id.circle5);
                        ImageView dot6 = (ImageView) activity.findViewById(R.id.circle6);
                        ImageView dot7 = (ImageView) activity.findViewById(R.id.circle7);
                        ImageView dot8 = (ImageView) activity.findViewById(R.id.circle8);
                        // All eight indicator dots are kept weakly. The reset branch below needs
                        // every one of them to still exist.
                        activity.pinDot1 = new WeakReference(dot1);
                        activity.pinDot2 = new WeakReference(dot2);
                        activity.pinDot3 = new WeakReference(dot3);
                        activity.pinDot4 = new WeakReference(dot4);
                        activity.pinDot5 = new WeakReference(dot5);
                        activity.pinDot6 = new WeakReference(dot6);
                        activity.pinDot7 = new WeakReference(dot7);
                        activity.pinDot8 = new WeakReference(dot8);
                        TextView loginLabel = (TextView) activity.findViewById(R.id.loginlabel);
                        // Storing the label here is what lets mode 4 change its prompt on later
                        // lock events.
                        activity.shareItemRef = new WeakReference(loginLabel);

                        try {
                            Pv.applyGradientText((TextView) activity.findViewById(R.id.logintext), activity.getString(R.string.appname));
                        } catch (Exception ignored) {
                        }

                        try {
                            // The prompt matches mode 4's rule: fingerprint text only when the
                            // sensor is usable and the PIN option is on.
                            if (activity.isFingerprintAvailable() && activity.isPinEnabled) {
                                pinPrompt = activity.getString(R.string.enterpinf);
                                loginLabel.setText(pinPrompt);
                            } else {
                                loginLabel.setText(activity.getString(R.string.enterpin));
                            }
                        } catch (Exception ignored) {
                        }

                        // Buttons in0 to in8 pass codes 4 to 12, and in9 passes 2. Each code
                        // selects what PreviewButtonListener does.
                        activity.findViewById(R.id.in0).setOnClickListener(new PreviewButtonListener(activity, 4));
                        activity.findViewById(R.id.in1).setOnClickListener(new PreviewButtonListener(activity, 5));
                        activity.findViewById(R.id.in2).setOnClickListener(new PreviewButtonListener(activity, 6));
                        activity.findViewById(R.id.in3).setOnClickListener(new PreviewButtonListener(activity, 7));
                        activity.findViewById(R.id.in4).setOnClickListener(new PreviewButtonListener(activity, 8));
                        activity.findViewById(R.id.in5).setOnClickListener(new PreviewButtonListener(activity, 9));
                        activity.findViewById(R.id.in6).setOnClickListener(new PreviewButtonListener(activity, 10));
                        activity.findViewById(R.id.in7).setOnClickListener(new PreviewButtonListener(activity, 11));
                        activity.findViewById(R.id.in8).setOnClickListener(new PreviewButtonListener(activity, 12));
                        activity.findViewById(R.id.in9).setOnClickListener(new PreviewButtonListener(activity, 2));
                        loginLayout.setOnTouchListener(new com.applovin.impl.adview.q_2(3));
                        // The back key has separate long-press and click actions, both given the
                        // login layout.
                        activity.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(activity, loginLayout, 1));
                        activity.findViewById(R.id.inback).setOnClickListener(new ClickListener(2, activity, loginLayout));
                        activity.findViewById(R.id.finisha).setOnClickListener(new PreviewButtonListener(activity, 3));
                        // Clearing resumeAdPending stops mode 4 from locking again while this
                        // screen is up. isBusy marks the screen as active.
                        activity.resumeAdPending = false;
                        activity.isBusy = true;
                    }
                } else {
                    RelativeLayout loginLayout = (RelativeLayout) activity.activityRef.get();
                    if (loginLayout != null) {
                        // isBusy is set only when the stored layout still exists, so a collected
                        // view leaves the flag unchanged.
                        activity.isBusy = true;
                        loginLayout.setVisibility(0);
                    }

                    // Reset the PIN indicator dots
                    try {
                        // The dots are reset only when all eight references and views are present.
                        // Four dots return to the round image and the other four are hidden (8 is
                        // GONE).
                        if (activity.pinDot1 != null && activity.pinDot2 != null && activity.pinDot3 != null && activity.pinDot4 != null && activity.pinDot5 != null && activity.pinDot6 != null && activity.pinDot7 != null && activity.pinDot8 != null) {
                            ImageView dot1 = activity.pinDot1.get();
                            ImageView dot2 = activity.pinDot2.get();
                            ImageView dot3 = activity.pinDot3.get();
                            ImageView dot4 = activity.pinDot4.get();
                            ImageView dot5 = activity.pinDot5.get();
                            ImageView dot6 = activity.pinDot6.get();
                            ImageView dot7 = activity.pinDot7.get();
                            ImageView dot8 = activity.pinDot8.get();
                            if (dot1 != null && dot2 != null && dot3 != null && dot4 != null && dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                                dot1.setImageResource(R.drawable.ic_round);
                                dot2.setImageResource(R.drawable.ic_round);
                                dot3.setImageResource(R.drawable.ic_round);
                                dot4.setImageResource(R.drawable.ic_round);
                                dot5.setVisibility(8);
                                dot6.setVisibility(8);
                                dot7.setVisibility(8);
                                dot8.setVisibility(8);
                            }
                        }

                        // The typed PIN is cleared whenever no exception occurs, even if the dot
                        // reset was skipped.
                        activity.pinCode = "";
                    } catch (Exception ignored) {
                    }

                    activity.resumeAdPending = false;
                }
                break;
            }
            case 6:
                // Unlike the other modes, no handler queue is cleared first.
                this.preview.refreshAds();
                break;
            default: {
                DownloadPreview activity = this.preview;
                // Same setup as mode 0, except this popup is centred (gravity 17 is CENTER), shows
                // the file-error text and a Close button, and has no auto-dismiss timer.
                activity.mainHandlerU.removeCallbacksAndMessages((Object) null);
                if (activity.adPopupRef != null && activity.adPopupRef.get() != null && ((PopupWindow) activity.adPopupRef.get()).isShowing()) {
                    ((PopupWindow) activity.adPopupRef.get()).dismiss();
                }

                View inflatedViewPaused = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.adwarn, null);
                activity.adLoadedOnce = true;
                PopupWindow popupWindow = new PopupWindow(inflatedViewPaused, -2, -2);
                activity.adPopupRef = new WeakReference(popupWindow);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(inflatedViewPaused, 17, 0, 0);
                String errorText = activity.getString(R.string.fileerror);
                TextView messageView = (TextView) inflatedViewPaused.findViewById(R.id.warnmesss);
                messageView.setText(errorText);

                Button dismissButton = (Button) inflatedViewPaused.findViewById(R.id.update);
                dismissButton.setText(activity.getString(R.string.close));
                // PreviewDismissListener mode 1 and DismissListener mode 1 give this popup close
                // behaviour different from the ad warning's mode 0.
                dismissButton.setOnClickListener(new PreviewDismissListener(activity, popupWindow, 1));
                popupWindow.setOnDismissListener(new DismissListener(activity, 1));

                // Dim the content behind the popup
                try {
                    View parentView = (View) popupWindow.getContentView().getParent();
                    WindowManager windowManager = (WindowManager) activity.getSystemService("window");
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) parentView.getLayoutParams();
                    // As in mode 0, flag 2 is FLAG_DIM_BEHIND and replaces the other flags.
                    // Failures are ignored and leave the popup undimmed.
                    layoutParams.flags = 2;
                    layoutParams.dimAmount = 0.8F;
                    if (windowManager != null) {
                        windowManager.updateViewLayout(parentView, layoutParams);
                    }
                } catch (Exception ignored) {
                }
            }
        }

    }
}
