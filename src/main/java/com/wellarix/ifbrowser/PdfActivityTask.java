/*
 * Runs one of several jobs against a Pv viewer activity, picked by the integer code fixed at
 * construction and dispatched in run(). Codes 0 and 1 save preferences, code 2 does resume work
 * (web view reload, PIN lock check, music restart, ad refresh), and code 3 builds the viewer
 * screen. Code 4 shows or resets the PIN login page, codes 5 and 8 stop music, code 6 shows a
 * dialog, and code 7, code 9 and the default branch load ads. All state is shared through fields
 * of the activity: code 3 fills in the view references that the later codes read, code 2 posts
 * code 4, and code 5 posts code 8 half a second later. Most branches first clear every pending
 * message on their own handler, so other work queued on that handler is dropped too.
 */
package com.wellarix.ifbrowser;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import app.webbridge.BridgeWebViewClient;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class PdfActivityTask implements Runnable {
    /**
     * Selects the branch of run(); codes 0 to 9 have their own case, and any other value,
     * including a negative one, falls through to the default branch that loads the MAX banner.
     */
    public final int task;
    /**
     * Strong reference, so a task still queued on a handler keeps this activity reachable until it
     * runs or is removed.
     */
    public final Pv activity;

    /**
     * The code is not checked here; an unknown value is only noticed by run() sending it to the
     * default branch.
     */
    public PdfActivityTask(Pv activity, int task) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Pv activity = this.activity;
        switch (this.task) {
            // Removes the saved pause timestamp, which effectively cancels the time-based PIN
            // prompt on the next resume (see code 2).
            case 0:
                // Local is declared here and reassigned in later cases because a switch shares one
                // scope across its case labels.
                int s = Pv.MODE_DEFAULT;
                try {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("pausetime");
                    // commit() writes synchronously, so the key is gone from disk before run()
                    // returns; any failure is swallowed.
                    editor.commit();
                } catch (Exception ignored) {
                }
                break;
            // Saves the recent-file list and the current file so they can be restored later.
            case 1: {
                s = Pv.MODE_DEFAULT;
                SharedPreferences sharedPreferences = activity.getSharedPreferences("RecentPdf", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String recentString = activity.recentPathsBuffer.toString();
                // An empty buffer leaves the previously stored list in place instead of
                // overwriting it with an empty string.
                if (!recentString.isEmpty())
                    editor.putString("RecentStr", recentString);
                // When the path was cleared, the stored path is deleted so no file is reopened
                // from it.
                if (!activity.pathCleared)
                    editor.putString("RecentPath", activity.currentFilePath);
                else editor.remove("RecentPath");
                editor.commit();
                break;
            }
            // Resume work: reload content if asked, decide whether the PIN screen must appear,
            // restart music and refresh ads.
            case 2: {
                // Drops anything still pending on uiHandler, so a task queued before the pause
                // cannot run after this resume pass.
                activity.uiHandler.removeCallbacksAndMessages(null);
                try {
                    WebView wv;
                    // webViewRef is null until code 3 has run, and the weak reference may also
                    // have been cleared; either case skips the reload.
                    if (activity.webViewRef != null && (wv = activity.webViewRef.get()) != null) {
                        wv.onResume();
                        // The flag is cleared before loading, so one request causes one reload
                        // even if resume runs again.
                        if (activity.reloadPending) {
                            activity.reloadPending = false;
                            try {
                                ProgressBar pb;
                                // progressBarRef is not null-checked; if code 3 never set it, the
                                // exception is swallowed and loading still goes ahead below.
                                if ((pb = activity.progressBarRef.get()) != null)
                                    pb.setVisibility(View.VISIBLE);
                            } catch (Exception ignored) {
                            }
                            // textMode picks which buffer is shown; both are loaded as UTF-8 HTML
                            // with an empty base URL.
                            if (activity.textMode)
                                wv.loadDataWithBaseURL("", activity.plainTextBuffer.toString(), "text/html", "UTF-8", null);
                            else
                                wv.loadDataWithBaseURL("", activity.pageTextBuffer.toString(), "text/html", "UTF-8", null);
                        }
                    }
                } catch (Exception ignored) {
                }
                SharedPreferences sp2 = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Elapsed time since the stored pause is compared with the timeout. Example: pause
                // 10000, now 70000, timeout 60000 gives 60000 >= 60000, so the prompt is due. With
                // no stored pause the default is now, the difference is 0, and the prompt is due
                // only if lockTimeout is 0 or less.
                boolean showPIN = (currentTime - sp2.getLong("pausetime", currentTime) >= activity.lockTimeout);
                // The PIN is requested only when all four conditions hold: the timeout has passed,
                // a login is pending, the lock is on, and the PIN is not the string "0000".
                if (showPIN && activity.loginPending && activity.isLocked && !activity.defaultPin.equals("0000")) {
                    try {
                        TextView st;
                        if (activity.loginLabelRef != null && (st = activity.loginLabelRef.get()) != null) {
                            // Without fingerprint hardware or enrolment, only the plain PIN prompt
                            // text is used.
                            boolean useFP = activity.isFingerprintAvailable();
                            if (!useFP) st.setText(activity.getString(R.string.enterpin));
                            else {
                                FingerprintManager fpm = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                                // Must run before keyStore is used below; it prepares the key
                                // store that the cipher key is read from.
                                activity.initKeyStore();
                                if (activity.fingerprintEnabled) {
                                    boolean canShowFP = false;
                                    // If getInstance fails, cipher keeps whatever value it had,
                                    // and init below may throw, which leaves canShowFP false.
                                    try {
                                        activity.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        // Loads the key stored under the alias and prepares the
                                        // cipher for encryption. Any failure (missing key,
                                        // invalidated key) skips the fingerprint listener, but the
                                        // fingerprint prompt text is still set below.
                                        activity.keyStore.load(null);
                                        SecretKey key = (SecretKey) activity.keyStore.getKey("ifbrowser!print#00", null);
                                        activity.cipher.init(Cipher.ENCRYPT_MODE, key);
                                        canShowFP = true;
                                    } catch (Exception ignored) {
                                    }
                                    if (canShowFP) {
                                        // Wraps the initialised cipher so the fingerprint scan is
                                        // bound to that key.
                                        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(
                                                activity.cipher);
                                        // The activity is passed as both context and callback
                                        // owner; code 7 selects the authenticator's behaviour.
                                        FingerprintAuthenticator helper = new FingerprintAuthenticator(activity, activity, 7);
                                        helper.startAuthentication(fpm, cryptoObject);
                                    }
                                    st.setText(activity.getString(R.string.enterpinf));
                                } else st.setText(activity.getString(R.string.enterpin));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // Posted rather than called inline, so the login page is set up on a later
                        // turn of postHandler's queue, after this resume pass finishes.
                        activity.postHandler.post(new PdfActivityTask(activity, 4));
                    } catch (Exception ignored) {
                    }
                }
                // Records in UpdateLoadList that the viewer is in front; commit() makes it visible
                // at once to other readers of that file.
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences2.edit();
                editor.putBoolean("InPVClass", true);
                editor.commit();
                // Music is restarted in two cases: it was playing (state 1) and is not bound, or a
                // stored reload request exists and the state is not negative. The request is
                // removed and the bound flag set before starting, so the restart happens once.
                if (MusicService.playState == 1 && !activity.musicServiceBound)
                    activity.startMusicPlayerIfPermitted();
                else if (sharedPreferences2.getBoolean("reload", false) && MusicService.playState >= 0) {
                    editor.remove("reload");
                    editor.commit();
                    activity.musicServiceBound = true;
                    activity.startMusicPlayerIfPermitted();
                }
                // Ads are only touched when they are enabled and the device is online. If the ads
                // are already loaded, only their visibility is refreshed; otherwise a load is
                // started.
                if (activity.adsEnabled && activity.online) {
                    if (activity.unityInitialized && activity.adsLoaded)
                        activity.updateAdVisibility();
                    else activity.loadAdIfOnline();
                }
                // Resets the service's static warning state each time the viewer resumes.
                MusicService.warningState = 0;
                break;
            }
            // Builds the whole viewer screen: window colours, toolbar title, music service, web
            // view, buttons, and opening the file passed in the intent.
            case 3:
                // Drops queued work on pdfHandler so nothing pending touches the old views while
                // the layout is replaced.
                activity.pdfHandler.removeCallbacksAndMessages(null);
                try {
                    // Runs only on API 30 (Android 11) and later; any error is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        androidx.activity.q_2.a(activity);
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Must come first, because every findViewById below looks inside this layout;
                    // if it throws, the outer catch skips the whole setup.
                    activity.setContentView(R.layout.pv);
                    try {
                        final Window w = activity.getWindow();
                        if (w != null) {
                            // Clear translucent flags so we can set explicit colors
                            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            // Ask system for drawing bars with backgrounds
                            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            // Set status and navigation bar colors to a light color
                            w.setStatusBarColor(Color.parseColor("#FDFDFD"));
                            w.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                        }
                    } catch (Exception ignored) {
                    }
                    TextView titleTextView = new TextView(activity);
                    try {
                        // Below API 30 the edge-to-edge flag is forced off; at 30 and later it
                        // keeps its current value.
                        if (Build.VERSION.SDK_INT < 30) activity.edgeToEdge = false;
                        Toolbar toolbar = activity.findViewById(R.id.pdftoolbar);
                        activity.toolbar = toolbar;
                        // Makes the toolbar the support action bar, so getSupportActionBar returns
                        // the styler used for the custom title.
                        activity.setSupportActionBar(toolbar);
                        ActionBar styler = activity.getSupportActionBar();
                        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        titleTextView.setGravity(Gravity.START);
                        try {
                            // Converts 16 sp to pixels and sets that size in pixels, which equals
                            // a 16 sp size. For example, a scale of 2.0 gives 32 px.
                            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, activity.getResources().getDisplayMetrics()));
                        } catch (Exception ignored) {
                        }
                        // Custom typeface only on API 26 and later; any failure keeps the default
                        // font.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                titleTextView.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception ignored) {
                            }
                        }
                        titleTextView.setSingleLine();
                        String t_ = activity.getString(R.string.pdv);
                        titleTextView.setText(t_);
                        titleTextView.setAllCaps(true);
                        // The gradient is built for the same string that was just set as the text.
                        Pv.applyGradientText(titleTextView, t_);
                        // Put the title view into the toolbar
                        if (styler != null) {
                            // Only DISPLAY_SHOW_CUSTOM is set, which hides the default title and
                            // shows only the custom view.
                            styler.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                            styler.setCustomView(titleTextView);
                        }
                        activity.toolbar.setNavigationIcon(R.drawable.ic_left);
                    } catch (Exception ignored) {
                    }
                    try {
                        // The static stopRequested flag acts as a once-per-process guard. The
                        // first run starts MusicService and sets it; later runs only register the
                        // progress receiver.
                        if (!MusicService.stopRequested) {
                            MusicService.stopRequested = true;
                            activity.startService(new Intent(activity, MusicService.class));
                            activity.registerProgressReceiver();
                        } else
                            activity.registerProgressReceiver();
                    } catch (Exception ignored) {
                    }
                    activity.measureScreen();
                    // Views are held through weak references so the stored fields do not keep
                    // views of a destroyed layout alive.
                    RelativeLayout borderLayout = activity.findViewById(R.id.adbord);
                    activity.adLayoutRef = new WeakReference<>(borderLayout);
                    TextView textView = activity.findViewById(R.id.textAD);
                    activity.adTextRef = new WeakReference<>(textView);
                    WebView webView = activity.findViewById(R.id.pdfimg);
                    activity.webViewRef = new WeakReference<>(webView);

                    WebSettings webSettings = webView.getSettings();
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                    webView.setOnTouchListener(new TouchListener(activity, 5));

                    webView.setOnLongClickListener(new LinkLongClickListener(activity, webView));
                    webView.setWebViewClient(new BridgeWebViewClient(activity, 2));
                    activity.pageCountView = activity.findViewById(R.id.statusPdfT);
                    activity.pageInput = activity.findViewById(R.id.statusPdf);
                    // Read later by code 2 to show progress during a reload.
                    activity.progressBarRef = new WeakReference<>(activity.findViewById(R.id.progresspdf));

                    activity.showButton = activity.findViewById(R.id.pdfshow);
                    activity.musicLayout = activity.findViewById(R.id.pdfbutton);
                    activity.titleView = activity.findViewById(R.id.textVtitle);
                    activity.backButton = activity.findViewById(R.id.pdfback);
                    activity.forwardButton = activity.findViewById(R.id.pdfforward);
                    // ClickListener codes 0, 1 and 2 route the show, back and forward buttons; the
                    // Enter key in the page box is handled by code 1.
                    activity.showButton.setOnClickListener(new ClickListener(activity, 0));
                    activity.backButton.setOnClickListener(new ClickListener(activity, 1));
                    activity.forwardButton.setOnClickListener(new ClickListener(activity, 2));
                    activity.pageInput.setOnKeyListener(new EnterKeyListener(activity, 1));
                    try {
                        // Temp folder under internal storage; mkdir creates only this one level,
                        // and its result is not checked.
                        activity.tempDirPath = activity.getFilesDir() + "/.tmp/";
                        File dir_ = new File(activity.tempDirPath);
                        if (!(dir_.exists() && dir_.isDirectory())) dir_.mkdir();
                    } catch (Exception ignored) {
                    }
                    try {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            // All launch data arrives in the "Pdfpath" bundle; without it, no file
                            // is opened and no ads are started from here.
                            Bundle receive = intent.getBundleExtra("Pdfpath");
                            if (receive != null) {
                                activity.currentFilePath = receive.getString("Path", "");
                                activity.calledFromMain = receive.getBoolean("callfrMain", false);
                                activity.runInBackground = receive.getBoolean("RunBackg", false);
                                String uriStr = receive.getString("Uri", "");
                                boolean loadOk = false;
                                // A file is opened only when the load-button flag is false and
                                // either a path or a URI is present. Permission grants on the URI
                                // may throw, for example when it was not granted persistably; this
                                // is swallowed, so a plain file path still opens.
                                if (!receive.getBoolean("loadbutton", false) && (!activity.currentFilePath.isEmpty() || !uriStr.isEmpty())) {
                                    loadOk = true;
                                    try {
                                        activity.grantUriPermission(activity.getPackageName(), Uri.parse(uriStr), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        activity.getContentResolver().takePersistableUriPermission(Uri.parse(uriStr), Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } catch (Exception ignored) {
                                    }
                                }
                                if (loadOk) {
                                    // Opening a file turns ads off for this screen.
                                    activity.adsEnabled = false;
                                    // With no path given, the URI string is used as the path, so
                                    // the suffix checks below run on it.
                                    if (activity.currentFilePath.isEmpty()) activity.currentFilePath = uriStr;
                                    try {
                                        // The title is the display name resolved from the URI,
                                        // then passed through tailPath.
                                        activity.currentFileTitle = Pv.tailPath(Pv.getFileName(activity, Uri.parse(uriStr)));
                                    } catch (Exception ignored) {
                                    }
                                    // fallback: extract file name from currentFilePath if currentFileTitle is still empty or null
                                    try {
                                        if (activity.currentFileTitle == null || activity.currentFileTitle.isEmpty()) {
                                            // For example, "/sdcard/Docs/a.pdf" gives "a.pdf"; a
                                            // value without a slash is sanitised and capped at 75
                                            // instead.
                                            if (activity.currentFilePath.contains("/")) {
                                                int slashIndex = activity.currentFilePath.lastIndexOf("/");
                                                activity.currentFileTitle = activity.currentFilePath.substring(slashIndex + 1);
                                            } else {
                                                activity.currentFileTitle = Pv.tailPath(MainActivity.sanitizeFileName(activity.currentFilePath, true, 75));
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // display title
                                    try {
                                        if (activity.currentFileTitle != null && !activity.currentFileTitle.isEmpty()) {
                                            activity.titleView.setText(activity.currentFileTitle);
                                            activity.titleView.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    if (activity.currentFilePath.endsWith("html") || activity.currentFilePath.endsWith("htm")) {
                                        if (!activity.currentFilePath.startsWith("file"))
                                            webView.loadUrl("file://" + activity.currentFilePath);
                                        else webView.loadUrl(activity.currentFilePath);
                                    } else {
                                        // Other files need storage write permission. Without it, a
                                        // request with code 512 is made and the result arrives in
                                        // the activity's permission callback; with it, the temp
                                        // folder is prepared at once.
                                        int permW = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (permW != PackageManager.PERMISSION_GRANTED) {
                                            ResourceUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 512);
                                        } else activity.prepareTempDir();
                                    }
                                } else {
                                    // With no file to open, ads are shown or loaded under the same
                                    // rules as on resume.
                                    if (activity.adsEnabled && activity.online) {
                                        if (activity.unityInitialized && activity.adsLoaded)
                                            activity.updateAdVisibility();
                                        else activity.loadAdIfOnline();
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    androidx.fragment.app.e0_2 backCall = new androidx.fragment.app.e0_2(5, activity, true);
                    // The callback is tied to the activity's lifecycle, so it is removed when the
                    // activity is destroyed.
                    activity.getOnBackPressedDispatcher().addCallback(activity, backCall);
                } catch (Exception ignored) {
                }
                break;
            // Shows the PIN login page. The first call wires up the layout; later calls only
            // reveal it again and reset the entered digits.
            case 4:
                // Drops any other queued showing of this page, such as a second post from code 2.
                activity.postHandler.removeCallbacksAndMessages(null);
                if (activity.loginLayoutRef == null) {
                    // Set up the login page once, then show it
                    RelativeLayout r = activity.findViewById(R.id.loginpage);
                    if (r != null) {
                        // The layout listener is attached before the page becomes visible, so it
                        // sees the first layout pass.
                        r.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(activity, r, 7));
                        r.setVisibility(View.VISIBLE);
                        // A non-null loginLayoutRef marks the page as wired, which sends later
                        // calls to the reset branch.
                        activity.loginLayoutRef = new WeakReference<>(r);
                        // cache views once
                        ImageView c1 = activity.findViewById(R.id.circle1);
                        ImageView c2 = activity.findViewById(R.id.circle2);
                        ImageView c3 = activity.findViewById(R.id.circle3);
                        ImageView c4 = activity.findViewById(R.id.circle4);
                        ImageView c5 = activity.findViewById(R.id.circle5);
                        ImageView c6 = activity.findViewById(R.id.circle6);
                        ImageView c7 = activity.findViewById(R.id.circle7);
                        ImageView c8 = activity.findViewById(R.id.circle8);
                        activity.circle1Ref = new WeakReference<>(c1);
                        activity.circle2Ref = new WeakReference<>(c2);
                        activity.circle3Ref = new WeakReference<>(c3);
                        activity.circle4Ref = new WeakReference<>(c4);
                        activity.circle5Ref = new WeakReference<>(c5);
                        activity.circle6Ref = new WeakReference<>(c6);
                        activity.circle7Ref = new WeakReference<>(c7);
                        activity.circle8Ref = new WeakReference<>(c8);
                        TextView labelView = activity.findViewById(R.id.loginlabel);
                        activity.loginLabelRef = new WeakReference<>(labelView);
                        try {
                            Pv.applyGradientText(activity.findViewById(R.id.logintext), activity.getString(R.string.appname));
                        } catch (Exception ignored) {
                        }
                        try {
                            if (activity.isFingerprintAvailable() && activity.fingerprintEnabled)
                                labelView.setText(activity.getString(R.string.enterpinf));
                            else labelView.setText(activity.getString(R.string.enterpin));
                        } catch (Exception ignored) {
                        }
                        // Digit buttons in0 to in8 use click codes 11 to 19, while in9 uses code
                        // 9.
                        activity.findViewById(R.id.in0).setOnClickListener(new ClickListener(activity, 11));
                        activity.findViewById(R.id.in1).setOnClickListener(new ClickListener(activity, 12));
                        activity.findViewById(R.id.in2).setOnClickListener(new ClickListener(activity, 13));
                        activity.findViewById(R.id.in3).setOnClickListener(new ClickListener(activity, 14));
                        activity.findViewById(R.id.in4).setOnClickListener(new ClickListener(activity, 15));
                        activity.findViewById(R.id.in5).setOnClickListener(new ClickListener(activity, 16));
                        activity.findViewById(R.id.in6).setOnClickListener(new ClickListener(activity, 17));
                        activity.findViewById(R.id.in7).setOnClickListener(new ClickListener(activity, 18));
                        activity.findViewById(R.id.in8).setOnClickListener(new ClickListener(activity, 19));
                        activity.findViewById(R.id.in9).setOnClickListener(new ClickListener(activity, 9));
                        r.setOnTouchListener(new com.applovin.impl.adview.q_2(10));
                        // The back key on the pad has separate long-press and click handlers, both
                        // given the login layout.
                        activity.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(activity, r, 8));
                        activity.findViewById(R.id.inback).setOnClickListener(new CheckClickListener(16, activity, r));
                        activity.findViewById(R.id.finisha).setOnClickListener(new ClickListener(activity, 10));
                        // Showing the page satisfies the pending login, so code 2 will not post
                        // this task again until loginPending is set again.
                        activity.loginPending = false;
                        activity.loginVisible = true;
                    }
                } else {
                    RelativeLayout r;
                    if ((r = activity.loginLayoutRef.get()) != null) {
                        activity.loginVisible = true;
                        r.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Resets the indicator circles to the four-digit state: the first four
                        // show the empty round image and the last four are hidden. This happens
                        // only when all eight references and views still exist.
                        if (activity.circle1Ref != null && activity.circle2Ref != null && activity.circle3Ref != null &&
                                activity.circle4Ref != null && activity.circle5Ref != null && activity.circle6Ref != null &&
                                activity.circle7Ref != null && activity.circle8Ref != null) {
                            ImageView c1 = activity.circle1Ref.get();
                            ImageView c2 = activity.circle2Ref.get();
                            ImageView c3 = activity.circle3Ref.get();
                            ImageView c4 = activity.circle4Ref.get();
                            ImageView c5 = activity.circle5Ref.get();
                            ImageView c6 = activity.circle6Ref.get();
                            ImageView c7 = activity.circle7Ref.get();
                            ImageView c8 = activity.circle8Ref.get();
                            if (c1 != null && c2 != null && c3 != null && c4 != null && c5 != null && c6 != null && c7 != null && c8 != null) {
                                c1.setImageResource(R.drawable.ic_round);
                                c2.setImageResource(R.drawable.ic_round);
                                c3.setImageResource(R.drawable.ic_round);
                                c4.setImageResource(R.drawable.ic_round);
                                c5.setVisibility(View.GONE);
                                c6.setVisibility(View.GONE);
                                c7.setVisibility(View.GONE);
                                c8.setVisibility(View.GONE);
                            }
                        }
                        // Clears the digits typed so far, so each new showing starts from an empty
                        // PIN.
                        activity.pinDigits = "";
                    } catch (Exception ignored) {
                    }
                    // Cleared even when the layout reference was cleared and nothing was shown.
                    activity.loginPending = false;
                }
                break;
            // Stops playback, resets progress to 0 of 100, then schedules code 8 on the same
            // handler 500 ms later to stop the service itself.
            case 5:
                activity.musicHandler.removeCallbacksAndMessages(null);
                activity.sendMusicAction("stop");
                activity.trackProgress = 0;
                activity.trackDuration = 100;
                activity.musicHandler.postDelayed(new PdfActivityTask(activity, 8), 500L);
                break;
            // Shows a dialog with theme 5 whose Continue button is handled by
            // SettingsDialogListener code 4; touching outside cancels it.
            case 6:
                s = Pv.MODE_DEFAULT;
                try {
                    activity.alertDialog = new AlertDialog.Builder(activity, 5).setMessage(activity.getString(R.string.desllep))
                            .setPositiveButton(activity.getString(R.string.Continue), new SettingsDialogListener(activity, 4)).show();
                    activity.alertDialog.setCanceledOnTouchOutside(true);
                } catch (Exception ignored) {
                }
                // Cleared after the dialog is shown, removing any other dialog work queued on this
                // handler.
                activity.dialogHandler.removeCallbacksAndMessages(null);
                break;
            // Loads banner ads on a background thread if none are loaded, then makes sure the
            // Unity SDK is set up.
            case 7:
                activity.adHandler.removeCallbacksAndMessages(null);
                try {
                    if (!activity.adsLoaded) {
                        if (activity.online) {
                            try {
                                // Only a weak reference is handed to the background runnable, so
                                // the thread does not itself keep the activity alive.
                                final WeakReference<Pv> activityRef = new WeakReference<>(activity);

                                final Runnable adRunnable = new ActivityPostRunnable(activity, activityRef, 3);
                                new Thread(adRunnable).start();
                            } catch (Exception e) {
                                activity.maxAdRef = null;
                                activity.nativeAdRef = null;
                                activity.adsLoaded = false;
                            }
                        }
                    } else activity.updateAdVisibility();
                    // If Unity is not initialised yet, it is initialised when online and nothing
                    // is queued; if a native ad is queued, that ad is loaded instead.
                    if (!activity.unityInitialized) {
                        if (!activity.nativeAdQueued) {
                            if (activity.online)
                                UnityAds.initialize(activity, activity.unityGameId, false, new AdsInitCallback(activity));
                        } else activity.loadNativeAd();
                    }
                } catch (Exception ignored) {
                }
                break;
            case 8:
                activity.musicHandler.removeCallbacksAndMessages(null);
                activity.stopMusicService();
                break;
            // Loads a Unity banner, limited to at most one attempt per interval.
            case 9:
                activity.adHandler.removeCallbacksAndMessages(null);
                SharedPreferences sps = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                long lastTime = sps.getLong("ULoadedBanner", -1),
                        currentTime = Calendar.getInstance().getTimeInMillis();
                // Rate limit on the "ULoadedBanner" time, which this task only reads. For example,
                // with a 30 s interval the banner loads once 30000 ms have passed. A missing key
                // reads as -1, so the check always passes.
                if (currentTime - lastTime >= activity.adIntervalSeconds * 1000L) {
                    BannerView ubaner = null;
                    // An existing reference is reused as is; if it has been cleared, ubaner is
                    // null and nothing loads this time.
                    if (activity.unityBannerRef != null) ubaner = activity.unityBannerRef.get();
                    else {
                        // A 320x50 banner for the "Banner_Android" placement, created once and
                        // then reused through the weak reference.
                        ubaner = new BannerView(activity, "Banner_Android",
                                new UnityBannerSize(320, 50));
                        activity.unityBannerRef = new WeakReference<>(ubaner);
                    }
                    if (ubaner != null) {
                        LinearLayout bannerAd = null;
                        if (activity.bannerAdRef != null) bannerAd = activity.bannerAdRef.get();
                        else {
                            bannerAd = activity.findViewById(R.id.UnityBanner);
                            activity.bannerAdRef = new WeakReference<>(bannerAd);
                        }
                        // Old children are removed first, so the container holds only this banner.
                        if (bannerAd != null && bannerAd.getChildCount() > 0) bannerAd.removeAllViews();
                        if (bannerAd != null) {
                            // The listener is set before the banner is added and loaded, so it
                            // receives every load event.
                            ubaner.setListener(new PvBannerListener(activity, bannerAd));
                            bannerAd.addView(ubaner);
                            ubaner.load();
                        }
                    }
                }
                break;
            // Loads an AppLovin MAX banner under the same interval rule, keyed on "ALoadedBanner";
            // any unlisted task code also lands here.
            default:
                activity.adHandler.removeCallbacksAndMessages(null);
                SharedPreferences sp = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                long mTime = sp.getLong("ALoadedBanner", -1), currentT = Calendar.getInstance().getTimeInMillis();
                if (currentT - mTime >= activity.adIntervalSeconds * 1000L) {
                    MaxAdView adView = null;
                    if (activity.maxAdRef != null) adView = activity.maxAdRef.get();
                    else {
                        // Created only when no reference exists, with full width and content
                        // height for the LinearLayout container.
                        adView = new MaxAdView("YOUR_MAX_AD_UNIT_ID", activity);
                        adView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                        activity.maxAdRef = new WeakReference<>(adView);
                    }
                    if (adView != null) {
                        LinearLayout adViewLayout = null;
                        if (activity.nativeAdRef != null) adViewLayout = activity.nativeAdRef.get();
                        else {
                            adViewLayout = activity.findViewById(R.id.ApplovinBanner);
                            activity.nativeAdRef = new WeakReference<>(adViewLayout);
                        }
                        // Container is emptied before adding, so repeated runs do not stack
                        // banners.
                        if (adViewLayout != null && adViewLayout.getChildCount() > 0) adViewLayout.removeAllViews();
                        if (adViewLayout != null) {
                            adViewLayout.addView(adView);
                            // The listener is attached before loadAd, so the load result reaches
                            // AdListener with the container it must show.
                            adView.setListener(new AdListener(activity, adViewLayout, 6));
                            adView.loadAd();
                        }
                    }
                }
                break;
        }
    }
}
