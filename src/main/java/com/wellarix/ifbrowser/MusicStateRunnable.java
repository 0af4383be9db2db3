/*
 * Runs one deferred job for the Music activity, chosen by the action code given at construction.
 * Each branch begins by clearing pending callbacks on one of Music's handlers before doing its
 * work. Action 0 decides on resume whether to relock with the PIN and then posts action 2, which
 * shows or builds the login page. Action 1 builds the screen and starts MusicService; 3 starts ad
 * setup, while 5 and 6 load banners gated by timestamps in the "ads" preferences; 4 handles
 * storage permission and folder picking. Action 7 stops playback and queues action 8, which falls
 * to the default branch that stops the service.
 */
package com.wellarix.ifbrowser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

// Deferred tasks of the music screen: PIN lock, layout setup, ads, storage access and stopping playback.
public final class MusicStateRunnable implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 7 have their own cases, and 8, which action 7
     * posts, and any other value take the default branch.
     */
    public final int action;
    public final Music music;

    public MusicStateRunnable(Music music, int action) {
        this.action = action;
        this.music = music;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Show the PIN lock again if the screen was paused long enough.
                Music music = this.music;
                // Drops anything still queued on layoutHandler before the lock decision is made.
                music.layoutHandler.removeCallbacksAndMessages(null);
                // No relock unless a pause time was saved, ads have loaded and the PIN differs
                // from "0000"; otherwise only the ads are refreshed and lastPauseTime is left as
                // it is.
                if (!music.pauseSaved || !music.adsLoaded || music.defaultPin.equals("0000")) {
                    music.refreshAds();
                    return;
                }

                SharedPreferences sharedPreferences = music.getSharedPreferences("Settings", 0);
                long currentTime = java.util.Calendar.getInstance().getTimeInMillis();
                // If no pause time was stored, the default is the current time, so the elapsed
                // pause is 0 and passes the checks below only when both thresholds are 0 or less.
                long pauseTime = sharedPreferences.getLong("pausetime", currentTime);

                // Both thresholds are milliseconds of elapsed pause; for example, with
                // lastPauseTime at 120000, as action 4 sets it, a 90000 ms pause skips the lock
                // while a 150000 ms pause passes this check.
                boolean resumeAdAllowed = (currentTime - pauseTime) >= music.lastAdTime;
                boolean resumePinAllowed = (currentTime - pauseTime) >= music.lastPauseTime;

                // If either threshold hasn't elapsed, ads refresh and lastPauseTime is reset to 0,
                // so a raised threshold applies to this one resume only.
                if (!resumeAdAllowed || !resumePinAllowed) {
                    music.refreshAds();
                    music.lastPauseTime = 0;
                    return;
                }

                try {
                    // statusTextRef is set when action 2 builds the login page; if it is still
                    // null, the exception is swallowed by this try and the flow goes on to post
                    // action 2.
                    TextView statusText = (TextView) music.statusTextRef.get();

                    if (statusText != null) {
                        if (music.isFingerprintAvailable()) {
                            boolean isReady = false;
                            FingerprintManager fingerprintManager = (FingerprintManager) music.getSystemService(Context.FINGERPRINT_SERVICE);
                            music.initKeyStore();

                            // The fingerprint path is taken only when isAuthenticated is set;
                            // otherwise the plain PIN prompt is shown.
                            if (music.isAuthenticated) {
                                try {
                                    // The CryptoObject handed to the fingerprint scan needs an
                                    // AES/CBC/PKCS7 cipher; if creation fails, music.cipher keeps
                                    // its previous value.
                                    music.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                } catch (Exception ignored) {
                                }

                                try {
                                    // Loads the keystore and initialises the cipher for encryption
                                    // with the key under the fixed alias; isReady becomes true
                                    // only if every step succeeds.
                                    music.keyStore.load(null);
                                    SecretKey secretKey = (SecretKey) music.keyStore.getKey("ifbrowser!print#00", null);
                                    music.cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                                    isReady = true;
                                } catch (Exception ignored) {
                                }

                                // Scanning starts only with a ready cipher, while the fingerprint
                                // prompt text is shown either way.
                                if (isReady) {
                                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(music.cipher);
                                    new FingerprintAuthenticator(music, music, 5).startAuthentication(fingerprintManager, cryptoObject);
                                }
                                statusText.setText(music.getString(R.string.enterpinf));
                            } else {
                                statusText.setText(music.getString(R.string.enterpin));
                            }
                        } else {
                            statusText.setText(music.getString(R.string.enterpin));
                        }
                    }
                } catch (Exception ignored) {
                }

                try {
                    // The login page itself is shown by action 2 through postHandler, whatever
                    // happened to the prompt text above.
                    music.postHandler.post(new MusicStateRunnable(music, 2));
                } catch (Exception ignored) {
                }

                // Resets the threshold so a raised value from action 4 is used for one resume
                // only.
                music.lastPauseTime = 0;
                break;
            case 1:
                // Build the music screen layout and start the service.
                Music music2 = this.music;
                // Drops anything still queued on timerHandler.
                music2.timerHandler.removeCallbacksAndMessages(null);

                try {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // Applied only on API 30 and up; a failure is ignored and setup continues.
                        androidx.activity.q_2.a(music2);
                    }
                } catch (Exception ignored) {
                }

                try {
                    // The layout must be inflated first because every lookup below reads from it;
                    // an exception anywhere in this block skips the rest, including the back
                    // callback.
                    music2.setContentView(R.layout.musicxm);

                    try {
                        Window window = music2.getWindow();
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.parseColor("#FDFDFD"));
                            window.setNavigationBarColor(Color.parseColor("#FDFDFD"));
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        // isFocused comes from the "InPVClass" flag, false when absent;
                        // keepPlaying is true only on API 30 and up.
                        music2.isFocused = music2.getSharedPreferences("UpdateLoadList", Context.MODE_PRIVATE).getBoolean("InPVClass", false);
                        music2.keepPlaying = Build.VERSION.SDK_INT >= 30;
                    } catch (Exception ignored) {
                    }

                    RelativeLayout bottomAdContainer = music2.findViewById(R.id.adbord);
                    // Only weak references are kept, so readers must check get() for null once
                    // these views are gone.
                    music2.bottomBarRef = new WeakReference<>(bottomAdContainer);
                    TextView statusTextRef2 = music2.findViewById(R.id.textAD);
                    music2.statusTextRef2 = new WeakReference<>(statusTextRef2);

                    try {
                        // The one-slot array lets MusicLoadTask receive a holder that contains the
                        // task itself once holder[0] is assigned; the task then runs on a new
                        // thread, off the main thread.
                        Runnable[] holder = new Runnable[1];
                        holder[0] = new MusicLoadTask(music2, new WeakReference<>(music2), holder, 0);
                        new Thread(holder[0]).start();
                    } catch (Exception ignored) {
                    }

                    try {
                        // MusicService.stopRequested is a static flag: the service is started only
                        // while it is false, and it is set to true just before startService; both
                        // branches register the progress receiver.
                        music2.serviceBound = false;
                        if (!MusicService.stopRequested) {
                            MusicService.stopRequested = true;
                            music2.startService(new Intent(music2, MusicService.class));
                            music2.registerProgressReceiver();
                        } else {
                            music2.registerProgressReceiver();
                        }
                    } catch (Exception ignored) {
                    }

                    OnBackPressedDispatcher dispatcher = music2.getOnBackPressedDispatcher();
                    androidx.fragment.app.e0_2 callback = new androidx.fragment.app.e0_2(4, music2, true);
                    // Registered with the activity as lifecycle owner, so the callback is removed
                    // when the activity is destroyed; broadcastEnabled is switched on only after
                    // this succeeds.
                    dispatcher.addCallback(music2, callback);
                    MusicService.broadcastEnabled = true;
                } catch (Exception ignored) {
                }
                break;
            case 2:
                // Show the PIN login page, creating it on first use.
                Music music3 = this.music;
                // Drops anything else queued on postHandler.
                music3.postHandler.removeCallbacksAndMessages(null);
                RelativeLayout loginPage;
                // A non-null adViewRefH means the page was built before, so it is only reshown and
                // reset here; otherwise it is looked up and wired once below.
                if (music3.adViewRefH != null) {
                    loginPage = (RelativeLayout) music3.adViewRefH.get();
                    if (loginPage != null) {
                        // serviceStopping is set only if the page view is still alive.
                        music3.serviceStopping = true;
                        loginPage.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Resets the entry display: dots 1 to 4 get ic_round again and dots 5 to 8
                        // are hidden; all eight references are assigned together when the page is
                        // first built.
                        if (music3.pinDot1 != null && music3.pinDot2 != null && music3.pinDot3 != null && music3.pinDot4 != null && music3.pinDot5 != null && music3.pinDot6 != null && music3.pinDot7 != null && music3.pinDot8 != null) {
                            ImageView dot1 = (ImageView) music3.pinDot1.get();
                            ImageView dot2 = (ImageView) music3.pinDot2.get();
                            ImageView dot3 = (ImageView) music3.pinDot3.get();
                            ImageView dot4 = (ImageView) music3.pinDot4.get();
                            ImageView dot5 = (ImageView) music3.pinDot5.get();
                            ImageView dot6 = (ImageView) music3.pinDot6.get();
                            ImageView dot7 = (ImageView) music3.pinDot7.get();
                            ImageView dot8 = (ImageView) music3.pinDot8.get();

                            if (dot1 != null && dot2 != null && dot3 != null && dot4 != null && dot5 != null && dot6 != null && dot7 != null && dot8 != null) {
                                dot1.setImageResource(R.drawable.ic_round);
                                dot2.setImageResource(R.drawable.ic_round);
                                dot3.setImageResource(R.drawable.ic_round);
                                dot4.setImageResource(R.drawable.ic_round);
                                dot5.setVisibility(View.GONE);
                                dot6.setVisibility(View.GONE);
                                dot7.setVisibility(View.GONE);
                                dot8.setVisibility(View.GONE);
                            }
                        }
                        // Clears the typed digits; if a reference check throws first, this is
                        // skipped too.
                        music3.pinInput = "";
                    } catch (Exception ignored) {
                    }
                    // With pauseSaved false, action 0 returns early and won't relock until a new
                    // pause is saved.
                    music3.pauseSaved = false;
                    break;
                }
                // First use: if the layout has no login page, nothing else is wired and adViewRefH
                // stays null, so the next run of this action tries again.
                loginPage = music3.findViewById(R.id.loginpage);
                if (loginPage != null) {
                    // The layout listener with code 5 is attached before the page is made visible.
                    loginPage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(music3, loginPage, 5));
                    loginPage.setVisibility(View.VISIBLE);
                    music3.adViewRefH = new WeakReference<>(loginPage);
                } else {
                    break;
                }
                ImageView circle1 = music3.findViewById(R.id.circle1);
                ImageView circle2 = music3.findViewById(R.id.circle2);
                ImageView circle3 = music3.findViewById(R.id.circle3);
                ImageView circle4 = music3.findViewById(R.id.circle4);
                ImageView circle5 = music3.findViewById(R.id.circle5);
                ImageView circle6 = music3.findViewById(R.id.circle6);
                ImageView circle7 = music3.findViewById(R.id.circle7);
                ImageView circle8 = music3.findViewById(R.id.circle8);

                TextView pinLabel = music3.findViewById(R.id.loginlabel);
                // These are the references read by the reshow branch above; statusTextRef is the
                // prompt label whose text action 0 sets.
                music3.pinDot1 = new WeakReference<>(circle1);
                music3.pinDot2 = new WeakReference<>(circle2);
                music3.pinDot3 = new WeakReference<>(circle3);
                music3.pinDot4 = new WeakReference<>(circle4);
                music3.pinDot5 = new WeakReference<>(circle5);
                music3.pinDot6 = new WeakReference<>(circle6);
                music3.pinDot7 = new WeakReference<>(circle7);
                music3.pinDot8 = new WeakReference<>(circle8);
                music3.statusTextRef = new WeakReference<>(pinLabel);

                try {
                    TextView loginHeader = music3.findViewById(R.id.logintext);
                    Pv.applyGradientText(loginHeader, music3.getString(R.string.appname));
                } catch (Exception ignored) {
                }

                try {
                    TextView loginHeader = music3.findViewById(R.id.loginlabel);
                    // Same prompt choice as action 0: fingerprint wording only when a sensor is
                    // available and isAuthenticated is set.
                    if (music3.isFingerprintAvailable() && music3.isAuthenticated) {
                        loginHeader.setText(music3.getString(R.string.enterpinf));
                    } else {
                        loginHeader.setText(music3.getString(R.string.enterpin));
                    }
                } catch (Exception ignored) {
                }

                // Keys in0 to in8 get listener codes 2 to 10 in order and in9 gets 0, so the code
                // is the key index plus 2 except on the last key.
                music3.findViewById(R.id.in0).setOnClickListener(new MusicMenuClickListener(music3, 2));
                music3.findViewById(R.id.in1).setOnClickListener(new MusicMenuClickListener(music3, 3));
                music3.findViewById(R.id.in2).setOnClickListener(new MusicMenuClickListener(music3, 4));
                music3.findViewById(R.id.in3).setOnClickListener(new MusicMenuClickListener(music3, 5));
                music3.findViewById(R.id.in4).setOnClickListener(new MusicMenuClickListener(music3, 6));
                music3.findViewById(R.id.in5).setOnClickListener(new MusicMenuClickListener(music3, 7));
                music3.findViewById(R.id.in6).setOnClickListener(new MusicMenuClickListener(music3, 8));
                music3.findViewById(R.id.in7).setOnClickListener(new MusicMenuClickListener(music3, 9));
                music3.findViewById(R.id.in8).setOnClickListener(new MusicMenuClickListener(music3, 10));
                music3.findViewById(R.id.in9).setOnClickListener(new MusicMenuClickListener(music3, 0));
                loginPage.setOnTouchListener(new com.applovin.impl.adview.q_2(7));

                // The back key has both a long-click and a click handler, each bound to this login
                // page; finisha gets code 1.
                View.OnLongClickListener longClickListener = new LongClickActionListener(music3, loginPage, 6);
                music3.findViewById(R.id.inback).setOnLongClickListener(longClickListener);
                music3.findViewById(R.id.inback).setOnClickListener(new ClickListener(11, music3, loginPage));
                music3.findViewById(R.id.finisha).setOnClickListener(new MusicMenuClickListener(music3, 1));
                // Ends in the same state as the reshow branch: no saved pause and serviceStopping
                // set.
                music3.pauseSaved = false;
                music3.serviceStopping = true;
                break;
            case 3:
                // Start or refresh the AppLovin and Unity ads.
                Music music4 = this.music;
                // Drops other work queued on adHandler, which actions 5 and 6 also clear.
                music4.adHandler.removeCallbacksAndMessages(null);
                try {
                    // Until firstAdLoaded is set, AppLovin setup runs on a new thread through
                    // MusicPostTask, and only when ads are enabled; after that, updateAdState runs
                    // instead.
                    if (!music4.firstAdLoaded) {
                        if (music4.adsEnabled) {
                            try {
                                Runnable[] randomString = new Runnable[1];
                                randomString[0] = new MusicPostTask(music4, new WeakReference<>(music4), 3);
                                new Thread(randomString[0]).start();
                            } catch (Exception ignored) {
                                // If the thread can't be started, the banner references and
                                // firstAdLoaded are reset so a later run builds them again.
                                music4.maxAdViewRef = null;
                                music4.secondaryAdContainer = null;
                                music4.firstAdLoaded = false;
                            }
                        }
                    } else {
                        music4.updateAdState();
                    }

                    // Nothing more happens while an ad is in progress; a dismissed ad leads to
                    // loadAds, otherwise Unity Ads is initialised with MusicInitListener when ads
                    // are enabled.
                    if (!music4.adInProgress) {
                        if (music4.adDismissed) {
                            music4.loadAds();
                        } else if (music4.adsEnabled) {
                            UnityAds.initialize(music4, music4.unityGameId, false, new MusicInitListener(music4));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                // Ask for storage access, then let the user pick a folder.
                boolean canAccessStorage = true;
                Music music5 = this.music;
                // Drops anything queued on uiHandler.
                music5.uiHandler.removeCallbacksAndMessages(null);

                try {
                    // The check depends on API level: below 30, and 30 to 31, write and read
                    // storage are requested with codes 30 and 32; 33 and up asks for
                    // READ_MEDIA_AUDIO with code 33; API 32 requests nothing and opens the picker
                    // directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        boolean hasAllPermissions = music5.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!hasAllPermissions) {
                            ResourceUtils.requestPermissions(
                                    music5,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                    },
                                    30
                            );
                            // A request was made, so the folder picker isn't opened from this run.
                            canAccessStorage = false;
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
                        boolean hasOldPermissions = music5.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (!hasOldPermissions) {
                            ResourceUtils.requestPermissions(
                                    music5,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                    },
                                    32
                            );
                            canAccessStorage = false;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        boolean hasAudioPermission = music5.checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
                        if (!hasAudioPermission) {
                            ResourceUtils.requestPermissions(
                                    music5,
                                    new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                    33
                            );
                            canAccessStorage = false;
                        }
                    }
                } catch (Exception ignored) {
                }

                // An exception during the checks leaves canAccessStorage true, so the picker still
                // opens.
                if (canAccessStorage) {
                    // The system picker pauses the activity; pauseSaved false makes action 0 skip
                    // the lock, and a 120000 ms threshold means a later resume relocks only after
                    // a pause of two minutes or more.
                    music5.skipNextPause = true;
                    music5.pauseSaved = false;
                    try {
                        music5.lastPauseTime = 120000;
                        // Opens the system folder picker with a persistable grant flag; its result
                        // is delivered to permissionLauncher.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        music5.permissionLauncher.launch(intent);
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 5:
                // Load the AppLovin banner once the refresh interval has passed.
                Music music6 = this.music;
                // Clears adHandler, as actions 3 and 6 do.
                music6.adHandler.removeCallbacksAndMessages(null);

                // A missing "ALoadedBanner" timestamp defaults to -1, making the elapsed time the
                // whole epoch time plus one millisecond.
                long lastBannerLoadTime = music6.getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("ALoadedBanner", -1);
                long currentTime2 = java.util.Calendar.getInstance().getTimeInMillis();

                // For example, with adIntervalSeconds at 60, a banner loaded 45000 ms ago is
                // skipped and one loaded 60000 ms ago is reloaded.
                if (currentTime2 - lastBannerLoadTime >= music6.adIntervalSeconds * 1000L){

                    MaxAdView maxBanner;
                    // The banner is created once and reused through maxAdViewRef; if that weak
                    // reference has been cleared, get() gives null and nothing loads in this run.
                    if (music6.maxAdViewRef != null) {
                        maxBanner = (MaxAdView) music6.maxAdViewRef.get();
                    } else {
                        maxBanner = new MaxAdView("YOUR_AD_UNIT_ID", music6);
                        maxBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        music6.maxAdViewRef = new WeakReference<>(maxBanner);
                    }

                    if (maxBanner != null) {
                        LinearLayout bannerContainer;
                        // The container is looked up once and cached the same way.
                        if (music6.secondaryAdContainer != null) {
                            bannerContainer = (LinearLayout) music6.secondaryAdContainer.get();
                        } else {
                            bannerContainer = music6.findViewById(R.id.ApplovinBanner);
                            music6.secondaryAdContainer = new WeakReference<>(bannerContainer);
                        }

                        // Emptying the container lets the cached banner be added again, since
                        // Android throws when adding a view that still has a parent.
                        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                            bannerContainer.removeAllViews();
                        }

                        if (bannerContainer != null) {
                            bannerContainer.addView(maxBanner);
                            // The listener with code 4 is set before loadAd, so it is attached
                            // when the load starts.
                            AdListener bannerListener = new AdListener(music6, bannerContainer, 4);
                            maxBanner.setListener(bannerListener);
                            maxBanner.loadAd();
                        }
                    }
                }
                break;
            case 6:
                // Load the Unity banner once the refresh interval has passed.
                Music music7 = this.music;
                music7.adHandler.removeCallbacksAndMessages(null);

                // Same scheme as action 5, with the "ULoadedBanner" timestamp and a cached 320 by
                // 50 Unity BannerView.
                long lastUnityBannerLoadTime = music7.getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("ULoadedBanner", -1);
                long currentUnityTime = java.util.Calendar.getInstance().getTimeInMillis();

                if (currentUnityTime - lastUnityBannerLoadTime >= music7.adIntervalSeconds * 1000L){

                    BannerView unityBanner;
                    if (music7.bannerViewRef != null) {
                        unityBanner = (BannerView) music7.bannerViewRef.get();
                    } else {
                        unityBanner = new BannerView(music7, "Banner_Android", new UnityBannerSize(320, 50));
                        music7.bannerViewRef = new WeakReference<>(unityBanner);
                    }

                    if (unityBanner != null) {
                        LinearLayout bannerContainer;
                        if (music7.playerAdContainer != null) {
                            bannerContainer = (LinearLayout) music7.playerAdContainer.get();
                        } else {
                            bannerContainer = music7.findViewById(R.id.UnityBanner);
                            music7.playerAdContainer = new WeakReference<>(bannerContainer);
                        }

                        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                            bannerContainer.removeAllViews();
                        }

                        if (bannerContainer != null) {
                            // Here the listener is set and the view added before load() is called.
                            BannerView.IListener unityBannerListener = new BannerAdListener4(music7, bannerContainer);
                            unityBanner.setListener(unityBannerListener);
                            bannerContainer.addView(unityBanner);
                            unityBanner.load();
                        }
                    }
                }
                break;
            case 7:
                // Stop playback, then stop the service shortly after.
                Music music8 = this.music;
                // Clears other uiHandler work before the stop is sent.
                music8.uiHandler.removeCallbacksAndMessages(null);
                music8.sendServiceAction("ACTION_STOP_MUSIC");
                // After stopping, seek position returns to 0 and volume to 100.
                music8.seekPosition = 0;
                music8.volumeLevel = 100;
                // Queues action 8 on the same uiHandler 500 ms after the stop action was sent; it
                // reaches the default branch.
                music8.uiHandler.postDelayed(new MusicStateRunnable(music8, 8), 500);
                break;
            default:
                // Reached by action 8 from action 7 and by any other unmatched code; it clears
                // uiHandler again before stopping the service.
                Music music9 = this.music;
                music9.uiHandler.removeCallbacksAndMessages(null);
                music9.stopMusicService();
                break;
        }
    }
}
