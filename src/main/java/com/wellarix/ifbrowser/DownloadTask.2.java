package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BaseBundle;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import androidx.appcompat.app.ActionBar;

/**
 * Runnable that does one of several UI or ad steps on the DownloadPr screen, chosen by the action
 * code given at construction. Codes 0 to 7 each map to a case; any other value starts a background
 * DownloadStateTask with code 6.
 */
public final class DownloadTask implements Runnable {

    public final DownloadPr owner;

    public final int action;

    /**
     * The task holds a strong reference to the activity for as long as it is queued, so a posted
     * instance keeps that activity reachable until it runs or its handler is cleared.
     */
    public DownloadTask(DownloadPr activity, int action) {
        this.action = action;
        this.owner = activity;
    }

    @Override
    public final void run() {
        DownloadPr activity = owner;
        int action = this.action;
        // Each case first clears every pending callback on the handler that posted it. A repost
        // scheduled earlier on that handler is then dropped rather than run twice.
        switch (action) {
            case 0:
                // Refreshes the selection count label and the list adapter, marks the list as
                // having no items, and hides the progress bar. Each view step sits in its own try,
                // so one missing view does not stop the others.
                activity.selectHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.selectCountView != null) {
                        final TextView countTextView = activity.selectCountView.get();
                        if (countTextView != null) {
                            countTextView.setVisibility(View.VISIBLE);
                            final ArrayList<DownloadItem> itemList = activity.downloadItems;
                            try {
                                // A size of 0 or 1 uses the singular string, so an empty list
                                // reads as "0" followed by the singular form.
                                String text = itemList.size() <= 1
                                    ? itemList.size() + " " + activity.getString(R.string.file1)
                                    : itemList.size() + " " + activity.getString(R.string.files);
                                countTextView.setText(text);
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (activity.adapterViewRef != null) {
                        final ClipAction secondView = activity.adapterViewRef.get();
                        if (secondView != null) {
                            secondView.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {
                }
                // Set between the adapter refresh and hiding the progress bar; the order matters
                // only if either call reads this flag.
                activity.noItems = true;
                try {
                    if (activity.unusedRef != null) {
                        final ProgressBar thirdView = activity.unusedRef.get();
                        if (thirdView != null) {
                            thirdView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                // Runs when the screen comes back. It may show the PIN lock and then restores or
                // reloads ads.
                activity.adHandler.removeCallbacksAndMessages(null);
                if (activity.menuClosed) {
                    // The lock is skipped while the PIN still equals "0000".
                    if (activity.lockEnabled && !activity.defaultPin.equals("0000")) {
                        // Lock
                        android.content.SharedPreferences prefs = activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                        long timestamp = Calendar.getInstance().getTimeInMillis();
                        // With no stored pause time the default equals now, so the elapsed time is
                        // 0. The lock then shows only if the threshold in lastTimestamp is 0 or
                        // less.
                        long lastTimestamp = prefs.getLong("pausetime", timestamp);
                        // Worked example: paused at 1,000,000 ms, resumed at 1,030,000 ms gives
                        // 30,000 ms elapsed. With a threshold of 30,000 the lock shows; with
                        // 30,001 it does not.
                        boolean lock = timestamp - lastTimestamp >= activity.lastTimestamp;
                        if (lock) {
                            try {
                                if (activity.pinDot9 != null) {
                                    final TextView pinDot9View = activity.pinDot9.get();
                                    if (pinDot9View != null) {
                                        if (activity.hasFingerprint()) {
                                            FingerprintManager fm = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                                            activity.initKeyStore();
                                            if (activity.adsLoaded) {

                                                try {
                                                    activity.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                                            + KeyProperties.BLOCK_MODE_CBC + "/"
                                                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                                } catch (Exception ignored) {}
                                                // The fingerprint prompt starts only if the stored
                                                // key loads and the AES/CBC/PKCS7 cipher
                                                // initialises. On any failure the label still
                                                // switches to the fingerprint text, but no listener
                                                // runs.
                                                boolean vals = false;
                                                try {
                                                    activity.keyStore.load(null);
                                                    SecretKey key = (SecretKey) activity.keyStore.getKey("ifbrowser!print#00", null);
                                                    activity.cipher.init(Cipher.ENCRYPT_MODE, key);
                                                    vals = true;
                                                } catch (Exception ignored) {}
                                                if (vals) {
                                                    FingerprintManager.CryptoObject crypto;
                                                    crypto = new FingerprintManager.CryptoObject(activity.cipher);
                                                    new FingerprintAuthenticator(activity, activity, 0).startAuthentication(fm, crypto);
                                                }
                                                pinDot9View.setText(activity.getString(R.string.enterpinf));
                                            } else pinDot9View.setText(activity.getString(R.string.enterpin));
                                        } else pinDot9View.setText(activity.getString(R.string.enterpin));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // The lock screen itself is built by case 3, posted to postHandler
                                // so it runs after this pass.
                                activity.postHandler.post(new DownloadTask(activity, 3));
                            } catch (Exception ignored) {}

                        } else activity.previewOpened = false;
                    }
                }
                if (activity.adsEnabled) {
                    // A banner that is already shown and ready is only re-shown. A new load on a
                    // background thread happens only when a network is available.
                    if (activity.adShown && activity.applovinReady) {
                        activity.refreshAdVisibility();
                    } else if (activity.adsEnabled && activity.isNetworkAvailable()) {
                        try {
                            final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                            final Runnable runnable = new DownloadStateTask(activity, activityRef, 1);
                            new Thread(runnable).start();
                        } catch (Exception ignored) {}
                    }
                }
                MusicService.pauseState = 0;
                break;
            case 2:
                // Builds the screen: content view, window colours, toolbar title, view references,
                // back handling, and the optional background load of a received URL.
                activity.retryHandler.removeCallbacksAndMessages(null);
                try {
                    if (Build.VERSION.SDK_INT >= 30) androidx.activity.q_2.a(activity);
                } catch (Exception ignored) {
                }
                try {
                    // This must come before every findViewById below; otherwise they return null.
                    activity.setContentView(R.layout.download_preview);
                    activity.appContext = activity.getApplicationContext();
                    activity.hostActivity = activity;
                    try {
                        Window ww = activity.getWindow();
                        if (ww != null) {
                            ww.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            ww.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            String thememode = "#FDFDFD";
                            ww.setStatusBarColor(Color.parseColor(thememode));
                            ww.setNavigationBarColor(Color.parseColor(thememode));
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                        activity.setSupportActionBar(toolbar);
                        ActionBar styler = activity.getSupportActionBar();
                        toolbar.setNavigationIcon(R.drawable.ic_left);
                        TextView addtextView2 = new TextView(activity.appContext);
                        addtextView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        addtextView2.setGravity(GravityCompat.START);
                        try {
                            addtextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics()));
                        } catch (Exception ignored) {}
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                addtextView2.setTypeface(com.applovin.impl.adview.s.e(activity.getResources()));
                            } catch (Exception ignored) {
                            }
                        }
                        addtextView2.setSingleLine();
                        String string1 = activity.getString(R.string.appname);
                        addtextView2.setText(string1);
                        addtextView2.setAllCaps(true);
                        MainActivity.styleTitle(addtextView2, string1);
                        if (styler != null) {

                            styler.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

                            styler.setCustomView(addtextView2);
                        }
                    } catch (Exception ignored) {
                    }
                    // Views are kept as WeakReferences so that stored references do not keep the
                    // layout alive. Later cases must null-check each get().
                    TextView statusView = activity.findViewById(R.id.statusView);
                    activity.selectCountView = new WeakReference<>(statusView);
                    ProgressBar progressBar = activity.findViewById(R.id.progressBar);
                    activity.unusedRef = new WeakReference<>(progressBar);
                    android.widget.ListView listView = activity.findViewById(R.id.listViewSelect);
                    activity.listViewRef = new WeakReference<>(listView);
                    android.widget.RelativeLayout layoutAD = activity.findViewById(R.id.adbord);
                    activity.adContainer = new WeakReference<>(layoutAD);
                    TextView adtextView = activity.findViewById(R.id.textAD);
                    activity.statusTextRef = new WeakReference<>(adtextView);
                    activity.urlList = new ArrayList<>();
                    try {
                        // errorCode holds a pixel height. It is the status bar height except on
                        // API 29, where it is 32dp. It falls back to 100 if resources are null or
                        // on an error, and 50 is the starting value.
                        activity.errorCode = 50;
                        if (Build.VERSION.SDK_INT != 29) {
                            activity.errorCode = MainActivity.getStatusBarHeight(activity);
                        } else {
                            Resources resources = activity.getResources();
                            if (resources != null) {
                                activity.errorCode = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics()));
                            } else
                                activity.errorCode = 100;
                        }
                    } catch (Exception ignored) {
                        activity.errorCode = 100;
                    }
                    listView.setOnItemClickListener(new ItemClickListener3(activity, statusView,0));
                    try {
                        Intent intent = activity.getIntent();
                        if (intent != null) {
                            BaseBundle extras = intent.getExtras();
                            if (extras != null) {
                                // A missing extra gives "", which skips the background load; only
                                // a non-empty value starts BackgroundTask3.
                                activity.urlText = extras.getString("VideoreceivedStr", "");
                                if (!activity.urlText.isEmpty()) {
                                    WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                                    final Runnable runnable = new BackgroundTask3(activity, activityRef, statusView, progressBar,0);
                                    new Thread(runnable).start();
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                    androidx.fragment.app.e0_2 callback = new androidx.fragment.app.e0_2(1, activity, true);
                    activity.getOnBackPressedDispatcher().addCallback(activity, callback);
                } catch (Exception ignored) {}
                break;
            case 3:
                // Shows the PIN lock overlay. The first call builds it and wires the keypad; later
                // calls reuse the stored layout and reset the entry.
                activity.postHandler.removeCallbacksAndMessages(null);
                // adapterRef being null marks that the overlay has never been built. The reference
                // is set right after the first build, so listeners are attached only once.
                if (activity.adapterRef == null) {
                    RelativeLayout login = activity.findViewById(R.id.loginpage);
                    if (login != null) {
                        login.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(activity,login,0));
                        login.setVisibility(View.VISIBLE);
                        activity.adapterRef = new WeakReference<>(login);
                        ImageView pin1View = activity.findViewById(R.id.circle1);
                        ImageView pin2View = activity.findViewById(R.id.circle2);
                        ImageView pin3View = activity.findViewById(R.id.circle3);
                        ImageView pin4View = activity.findViewById(R.id.circle4);
                        ImageView pin5View = activity.findViewById(R.id.circle5);
                        ImageView pin6View = activity.findViewById(R.id.circle6);
                        ImageView pin7View = activity.findViewById(R.id.circle7);
                        ImageView pin8View = activity.findViewById(R.id.circle8);
                        activity.pinDot1 = new WeakReference<>(pin1View);
                        activity.pinDot2 = new WeakReference<>(pin2View);
                        activity.pinDot3 = new WeakReference<>(pin3View);
                        activity.pinDot4 = new WeakReference<>(pin4View);
                        activity.pinDot5 = new WeakReference<>(pin5View);
                        activity.pinDot6 = new WeakReference<>(pin6View);
                        activity.pinDot7 = new WeakReference<>(pin7View);
                        activity.pinDot8 = new WeakReference<>(pin8View);
                        TextView loginTextView = activity.findViewById(R.id.loginlabel);
                        activity.pinDot9 = new WeakReference<>(loginTextView);
                        try {
                            String string2 = activity.getString(R.string.appname);
                            TextView loginLabel = activity.findViewById(R.id.logintext);
                            MainActivity.styleTitle(loginLabel, string2);
                        } catch (Exception ignored) {
                        }
                        try {
                            if (activity.hasFingerprint() && activity.adsLoaded) {
                                loginTextView.setText(activity.getString(R.string.enterpinf));
                            } else loginTextView.setText(activity.getString(R.string.enterpin));
                        } catch (Exception ignored) {
                        }
                        int key0 = R.id.in0;
                        int key1 = R.id.in1;
                        int key2 = R.id.in2;
                        int key3 = R.id.in3;
                        int key4 = R.id.in4;
                        int key5 = R.id.in5;
                        int key6 = R.id.in6;
                        int key7 = R.id.in7;
                        int key8 = R.id.in8;
                        int key9 = R.id.in9;
                        // Keys 1 to 9 get listener codes 2 to 10, and key 0 gets code 0. Code 1
                        // belongs to the finish button below.
                        activity.findViewById(key0).setOnClickListener(new DownloadClickListener(activity,2));
                        activity.findViewById(key1).setOnClickListener(new DownloadClickListener(activity,3));
                        activity.findViewById(key2).setOnClickListener(new DownloadClickListener(activity,4));
                        activity.findViewById(key3).setOnClickListener(new DownloadClickListener(activity,5));
                        activity.findViewById(key4).setOnClickListener(new DownloadClickListener(activity,6));
                        activity.findViewById(key5).setOnClickListener(new DownloadClickListener(activity,7));
                        activity.findViewById(key6).setOnClickListener(new DownloadClickListener(activity,8));
                        activity.findViewById(key7).setOnClickListener(new DownloadClickListener(activity,9));
                        activity.findViewById(key8).setOnClickListener(new DownloadClickListener(activity,10));
                        activity.findViewById(key9).setOnClickListener(new DownloadClickListener(activity,0));
                        login.setOnTouchListener(new com.applovin.impl.adview.q_2(2));
                        int backKey = R.id.inback;
                        activity.findViewById(backKey).setOnLongClickListener(new BackspaceLongClickListener(activity,login,0));
                        activity.findViewById(backKey).setOnClickListener(new CheckClickListener(0,activity,login));
                        activity.findViewById(R.id.finisha).setOnClickListener(new DownloadClickListener(activity,1));
                    }
                } else {
                    RelativeLayout login = activity.adapterRef.get();
                    if (login != null) login.setVisibility(View.VISIBLE);
                    try {
                        // The reset shows four empty dots and hides dots 5 to 8, so a new entry
                        // starts at four digits. pinInput is cleared even if a dot view was
                        // collected.
                        if (activity.pinDot1 != null && activity.pinDot2 != null && activity.pinDot3 != null && activity.pinDot4 != null && activity.pinDot5 != null && activity.pinDot6 != null && activity.pinDot7 != null && activity.pinDot8 != null) {
                            ImageView pinDot1View = activity.pinDot1.get();
                            ImageView pinDot2View = activity.pinDot2.get();
                            ImageView pinDot3View = activity.pinDot3.get();
                            ImageView pinDot4View = activity.pinDot4.get();
                            ImageView pinDot5View = activity.pinDot5.get();
                            ImageView pinDot6View = activity.pinDot6.get();
                            ImageView pinDot7View = activity.pinDot7.get();
                            ImageView pinDot8View = activity.pinDot8.get();
                            if (pinDot1View != null && pinDot2View != null && pinDot3View != null && pinDot4View != null && pinDot5View != null && pinDot6View != null && pinDot7View != null && pinDot8View != null) {
                                pinDot1View.setImageResource(R.drawable.ic_round);
                                pinDot2View.setImageResource(R.drawable.ic_round);
                                pinDot3View.setImageResource(R.drawable.ic_round);
                                pinDot4View.setImageResource(R.drawable.ic_round);
                                pinDot5View.setVisibility(View.GONE);
                                pinDot6View.setVisibility(View.GONE);
                                pinDot7View.setVisibility(View.GONE);
                                pinDot8View.setVisibility(View.GONE);
                            }
                        }
                        activity.pinInput = "";
                    } catch (Exception ignored) {
                    }
                }
                // These flags are cleared and set even when the login layout is missing and
                // nothing was shown.
                activity.menuClosed = false;
                activity.selectionMode = true;
                break;
            case 4:
                // Loads a banner in the background if none is shown. Separately, if AppLovin is
                // not ready, it initialises Unity Ads, or shows AppLovin instead once an ad load
                // has failed.
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                try {
                    if (!activity.adShown) {
                        if (activity.adsEnabled)
                            try {
                                final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                                final Runnable runnable = new DownloadStateTask(activity, activityRef, 4);
                                new Thread(runnable).start();
                            } catch (Exception ignored) {
                                // If the thread fails to start, the cached ad view and container
                                // are dropped, so a later attempt builds them again.
                                activity.maxAdView = null;
                                activity.applovinAdLayout = null;
                                activity.adShown = false;
                            }
                    } else activity.refreshAdVisibility();
                    if (!activity.applovinReady) {
                        if (!activity.adLoadFailed) {
                            if (activity.adsEnabled)
                                UnityAds.initialize(activity, activity.tokenId, false, new DownloadPrInitListener(activity));
                        } else activity.showApplovinAd();
                    }
                } catch (Exception ignored) {}
                break;
            case 5:
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                // With no stored time, -1 makes the elapsed time larger than any timeout, so the
                // first load always proceeds.
                long last = prefs.getLong("ALoadedBanner", -1);
                long current = Calendar.getInstance().getTimeInMillis();
                // timeoutSeconds is in seconds and is multiplied by 1000L in long arithmetic to
                // compare with milliseconds. For example, 30 s needs 30,000 ms since the last
                // load.
                if (current - last >= activity.timeoutSeconds * 1000L) {
                    MaxAdView adView;
                    if (activity.maxAdView != null) {
                        adView = activity.maxAdView.get();
                    } else {
                        // A pageIndex above 1 uses a 300x250 dp MREC; otherwise a 320x50 dp
                        // banner. Once a view is cached it is reused whatever pageIndex becomes
                        // later.
                        if (activity.pageIndex > 1) {
                            adView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity);
                            int widthDp = AppLovinSdkUtils.dpToPx(activity, 300);
                            int heightDp = AppLovinSdkUtils.dpToPx(activity, 250);
                            adView.setLayoutParams(new LinearLayout.LayoutParams(widthDp, heightDp));
                        } else {
                            adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
                            int widthDp = AppLovinSdkUtils.dpToPx(activity, 320);
                            int heightDp = AppLovinSdkUtils.dpToPx(activity, 50);
                            adView.setLayoutParams(new LinearLayout.LayoutParams(widthDp, heightDp));
                        }
                        activity.maxAdView = new WeakReference<>(adView);
                    }
                    if (adView != null) {
                        LinearLayout adContainer;
                        if (activity.applovinAdLayout != null) {
                            adContainer = activity.applovinAdLayout.get();
                        } else {
                            adContainer = activity.findViewById(R.id.ApplovinBanner);
                            activity.applovinAdLayout = new WeakReference<>(adContainer);
                        }
                        // The container is emptied before the add, so repeated loads never stack
                        // several ad views.
                        if (adContainer != null && adContainer.getChildCount() > 0) adContainer.removeAllViews();
                        if (adContainer != null) {
                            adContainer.addView(adView);
                            adView.setListener(new AdListener(activity,adContainer,0));
                            adView.loadAd();
                        }
                    }
                }
                break;
            case 6:
                activity.progressHandler.removeCallbacksAndMessages(null);
                try {
                    activity.populateList();
                } catch (Exception ignored) {}
                break;
            case 7:
                activity.cleanupHandler.removeCallbacksAndMessages(null);
                SharedPreferences pref = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                long lastLoaded = pref.getLong("ULoadedBanner", -1);
                long now = Calendar.getInstance().getTimeInMillis();
                // This is the same interval rule as the AppLovin banner, with its own stored time
                // key and container.
                if (now - lastLoaded >= activity.timeoutSeconds * 1000L) {
                    BannerView bv;
                    if (activity.unityBannerView != null) {
                        bv = activity.unityBannerView.get();
                    } else {
                        bv = new BannerView(activity,"Banner_Android",new UnityBannerSize(320, 50));
                        activity.unityBannerView = new WeakReference<>(bv);
                    }
                    if (bv != null) {
                        LinearLayout adContainer;
                        if (activity.unityAdLayout != null) {
                            adContainer = activity.unityAdLayout.get();
                        } else {
                            adContainer = activity.findViewById(R.id.UnityBanner);
                            activity.unityAdLayout = new WeakReference<>(adContainer);
                        }
                        if (adContainer != null && adContainer.getChildCount() > 0) adContainer.removeAllViews();
                        if (adContainer != null) {
                            // Here the listener is set before the view is added, and load() comes
                            // last, so callbacks from the load reach the listener.
                            bv.setListener(new BannerAdListener3(activity,adContainer));
                            adContainer.addView(bv);
                            bv.load();
                        }
                    }
                }
                break;

            default:
                activity.scanHandler.removeCallbacksAndMessages(null);
                try {
                    final WeakReference<DownloadPr> activityRef = new WeakReference<>(activity);
                    final Runnable runnable = new DownloadStateTask(activity, activityRef, 6);
                    new Thread(runnable).start();
                } catch (Exception ignored) {}
        } // switch
    }
}
