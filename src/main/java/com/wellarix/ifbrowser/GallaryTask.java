/*
 * Runs one of several deferred UI jobs for GallaryA on whatever handler it is posted to, with the
 * mode integer choosing the job. The jobs are: re-locking after a pause, finishing a folder scan,
 * handling a navigation step, toggling a dialog, refreshing after a delete, building or resetting
 * the PIN screen, and loading banner ads from two networks. Most branches first clear every
 * pending callback on their own handler, so repeated posts of one job collapse into a single run.
 * Jobs chain through the activity: the re-lock branch posts mode 5 to show the PIN screen, and
 * mode 5 wires GallaryClickListener keypad buttons that feed digits back through the activity's
 * main handler. All shared state lives in activity fields, many of them weak view references
 * checked before use.
 */
package com.wellarix.ifbrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class GallaryTask implements Runnable {
    public final int mode;
    public final GallaryA activity;
    public GallaryTask(final GallaryA activity1, final int mode1) {
        this.mode = mode1;
        this.activity = activity1;
    }
    @Override
    public final void run() {
        final GallaryA activity = this.activity;
        switch (this.mode) {
            case 0:
                // Dropping queued searchHandler callbacks means only this run acts even if the job
                // was posted more than once.
                activity.searchHandler.removeCallbacksAndMessages(null);
                // The lock check runs only while the lock screen flag is set, locking is enabled
                // and the default PIN is not "0000"; otherwise the list is just refreshed.
                if (activity.lockScreenActive && (activity.lockEnabled && !activity.defaultPin.equals("0000"))){
                    final SharedPreferences settings1 = activity.getSharedPreferences("Settings", GallaryA.MODE_PRIVATE);
                    long now = Calendar.getInstance().getTimeInMillis();
                    // A missing pausetime entry defaults to now, giving 0 elapsed, which passes
                    // only if both thresholds are 0. For example, with pauseThresholdMillis 30000
                    // and resumeThresholdMillis 0, a pause stored 45000 ms ago passes both checks
                    // and the PIN screen is shown.
                    long elapsed = now - settings1.getLong("pausetime", now);
                    boolean shortAd = elapsed >= activity.pauseThresholdMillis;
                    boolean adAllowed = elapsed >= activity.resumeThresholdMillis;
                    // Paused long enough: show the PIN screen again
                    if(shortAd && adAllowed) {
                        try {
                            if (activity.videoRef != null) {
                                TextView v = activity.videoRef.get();
                                if (v != null) {
                                    // The fingerprint prompt text is used only when the sensor is
                                    // ready and a fingerprint unlock is pending; every other case
                                    // shows the plain PIN prompt.
                                    if (activity.isFingerprintReady()) {
                                        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                                        activity.initEncryptionKey();
                                        if (activity.pendingFingerprint) {
                                            try {
                                                // The cipher is recreated on each check; if
                                                // getInstance throws, the previous cipher object
                                                // stays in the field.
                                                activity.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                            } catch (Exception ignored) {}
                                            boolean notinvalidated = false;
                                            try {
                                                // If loading the key store or initialising the
                                                // cipher for encryption with the stored key throws,
                                                // notinvalidated stays false and fingerprint
                                                // authentication is not started.
                                                activity.keyStore.load(null);
                                                SecretKey secretKey = (SecretKey) activity.keyStore.getKey("ifbrowser!print#00", null);
                                                activity.cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                                                notinvalidated = true;
                                            } catch (Exception ignored) {}
                                            if (notinvalidated) {
                                                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(activity.cipher);
                                                FingerprintAuthenticator helper = new FingerprintAuthenticator(activity, activity, 2);
                                                helper.startAuthentication(fingerprintManager, cryptoObject);
                                            }
                                            v.setText(activity.getString(R.string.enterpinf));
                                        } else {
                                            v.setText(activity.getString(R.string.enterpin));
                                        }
                                    }
                                    else {
                                        v.setText(activity.getString(R.string.enterpin));
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                        try {
                            // Mode 5 of this class is posted to build or reset the PIN screen.
                            // resumeThresholdMillis is then zeroed in both branches, so later
                            // checks depend on the pause threshold alone.
                            activity.refreshHandler.post(new GallaryTask(activity, 5));
                        } catch (Exception ignored) {}
                        activity.resumeThresholdMillis = 0L;
                    } else {
                        activity.onResumeRefresh();
                        activity.resumeThresholdMillis = 0L;
                    }
                } else {
                    // Without an active, enabled lock only the list refresh runs, and
                    // resumeThresholdMillis is left unchanged.
                    activity.onResumeRefresh();
                }
                break;

            case 1: {
                // Clears queued scanHandler work before refreshing the adapter, so stale posts do
                // not run after this update.
                activity.scanHandler.removeCallbacksAndMessages(null);
                try {
                    if (activity.adapterRef != null) {
                        FileListAdapter adapter = activity.adapterRef.get();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {}
                try {
                    if (activity.showHiddenItemRef != null && activity.showHiddenItemRef.get() != null) {
                        activity.showHiddenItemRef.get().setVisible(true);
                    }
                    // The normal browsing menu is restored only while the alternate menu is not
                    // shown. Hide and check-all are hidden, and new folder is offered only when
                    // newFolderAllowed is set.
                    if (activity.menuRef != null && activity.menuRef.get() != null && !activity.altMenuShown) {
                        activity.menuRef.get().findItem(R.id.Goup).setVisible(true);
                        activity.menuRef.get().findItem(R.id.Homefolder).setVisible(true);
                        activity.menuRef.get().findItem(R.id.Gsearch).setVisible(true);
                        activity.menuRef.get().findItem(R.id.pdfviewer).setVisible(true);
                        activity.menuRef.get().findItem(R.id.GoToNotePad).setVisible(true);
                        activity.menuRef.get().findItem(R.id.preunZip).setVisible(true);
                        activity.menuRef.get().findItem(R.id.preHide).setVisible(false);
                        activity.menuRef.get().findItem(R.id.preCheckAll).setVisible(false);
                        if (activity.newFolderAllowed) {
                            activity.menuRef.get().findItem(R.id.cnewfolder).setVisible(true);
                        }
                    }
                    if (activity.homeItemRef != null && activity.homeItemRef.get() != null) {
                        activity.homeItemRef.get().setVisible(false);
                    }
                } catch (Exception ignored) {}
                try {
                    // With no selected paths, the delete bar is hidden unless keepLayoutVisible
                    // holds. deleteLayoutDirty is cleared either way, as long as the layout view
                    // is still alive.
                    if (activity.selectedPaths.length() == 0) {
                        if (activity.deleteLayoutRef != null && activity.deleteLayoutRef.get() != null) {
                            if (!activity.keepLayoutVisible) {
                                activity.deleteLayoutRef.get().setVisibility(View.GONE);
                            }
                            activity.deleteLayoutDirty = false;
                        }
                    }
                } catch (Exception ignored) {}
                TextView statusText;
                if (activity.statusTextRef != null) {
                    statusText = activity.statusTextRef.get();
                } else {
                    statusText = null;
                }
                if (statusText != null) {
                    // When totalItemCount is 0 or less, the line shows the toast5 string, the
                    // visible count and the free space in brackets. Otherwise it shows the count
                    // with a singular or plural word, where 0 and 1 both take the singular: 1
                    // gives "1 " plus file1, and 7 gives "7 " plus files.
                    if (activity.totalItemCount <= 0){
                        statusText.setText(activity.getString(R.string.toast5) + " " + activity.visibleCount + " [" + activity.freeSpaceText + "]");
                    } else {
                        if (activity.visibleCount <= 1){
                            statusText.setText(activity.visibleCount + " " + activity.getString(R.string.file1));
                        } else {
                            statusText.setText(activity.visibleCount + " " +  activity.getString(R.string.files));
                        }
                    }
                }
                // The delete-folder bar is made visible after every scan, whatever the selection.
                if (activity.deleteFolderLayout != null) {
                    LinearLayout dLayout = activity.deleteFolderLayout.get();
                    if (dLayout != null) dLayout.setVisibility(View.VISIBLE);
                }
                // Banners are handled only when ads are allowed and the search bar is closed. A
                // load is requested while the banner is not loaded or not active; when both are
                // true, only visibility is refreshed.
                if (activity.adsAllowed && !activity.searchBarActive) {
                    if (!activity.bannerLoaded || !activity.bannerActive) {
                        activity.checkNetworkAndLoadAd();
                    } else {
                        activity.refreshAdVisibility();
                    }
                }
            }
                break;

            case 2:
                activity.zipHandler.removeCallbacksAndMessages(null);
                // Steps are tried in order and only the first that applies acts. keepLayoutVisible
                // refreshes the list, and the alternate menu starts the statistics task and
                // restores new folder and unzip while hiding hide. Otherwise, in turn: a visible
                // progress layout is hidden, a set suppressBack is just cleared, an active search
                // bar is closed, a visible delete layout starts the statistics task, and failing
                // all of these onNavigateResult receives homeRequested.
                if (activity.keepLayoutVisible) {
                    activity.refreshList(false);
                } else {
                    try {
                        if (activity.altMenuShown) {
                            activity.startStatisticsTask();
                            if (activity.newFolderItemRef != null && activity.newFolderItemRef.get() != null) {
                                activity.newFolderItemRef.get().setVisible(true);
                            }
                            if (activity.hideItemRef != null && activity.hideItemRef.get() != null) {
                                activity.hideItemRef.get().setVisible(false);
                            }
                            if (activity.unZipItemRef != null && activity.unZipItemRef.get() != null) {
                                activity.unZipItemRef.get().setVisible(true);
                            }
                        } else {
                            boolean progvisible;
                                // progvisible is true only when the progress layout is still alive
                                // and not GONE, so INVISIBLE counts as shown.
                                progvisible = (activity.progressLayoutRef != null
                                        && activity.progressLayoutRef.get() != null
                                        && (activity.progressLayoutRef.get() == null
                                        || activity.progressLayoutRef.get().getVisibility() != View.GONE));
                            if (progvisible) activity.hideProgressLayout();
                            else if (activity.suppressBack) activity.suppressBack = false;
                            else if (activity.searchBarActive){
                                activity.hideSearchBar(false);
                                activity.searchBarActive = false;
                            }
                            else {
                                if (activity.deleteLayoutRef != null && activity.deleteLayoutRef.get() != null
                                        && activity.deleteLayoutRef.get().getVisibility() == View.VISIBLE)
                                    activity.startStatisticsTask();
                                else activity.onNavigateResult(activity.homeRequested);
                            }
                        }
                    } catch (Exception ignored) {}
                }
                break;

            case 3:
                activity.renameHandler.removeCallbacksAndMessages(null);
                try {
                    // Works as a toggle: a new dialog is built and stored when none is stored, the
                    // stored one was collected or it is not showing; a showing dialog is dismissed
                    // instead.
                    if (activity.dialogRef == null || activity.dialogRef.get() == null || !activity.dialogRef.get().isShowing()) {
                        (activity.alertDialog = new AlertDialog.Builder(activity, 5)
                                .setMessage(activity.getString(R.string.reqa))
                                .setPositiveButton(activity.getString(R.string.Continue), new SettingsDialogClickListener(activity, 1))
                                .show()).setCanceledOnTouchOutside(true);
                        activity.dialogRef = new WeakReference<>(activity.alertDialog);
                    } else {
                        activity.dialogRef.get().dismiss();
                    }
                } catch (Exception ignored) {}
                break;

            case 4:
                activity.deleteHandler.removeCallbacksAndMessages(null);
                try {
                    // pendingAdLoad is cleared before the refresh. At the storage base folder, the
                    // n9 runnable runs on a new thread with a weak reference to the activity and
                    // an array holding that runnable itself. Any other folder reloads through
                    // refreshFileList(1, true).
                    activity.pendingAdLoad = false;
                    if (activity.currentPath.equals(activity.storageBase)) {
                        final WeakReference ref = new WeakReference<>(activity);
                        final Runnable[] rRef = new Runnable[1];
                        rRef[0] = new com.applovin.impl.n9(activity, ref, rRef, true, 7);
                        new Thread(rRef[0]).start();
                    } else if (activity.cachedItems.size() > 0) {
                        activity.refreshFileList(1, true);
                    } else {
                        activity.refreshFileList(1, true);
                    }
                    // The progress bar is reset to 0 only when none of the five busy flags is set,
                    // so a running task keeps its progress shown.
                    if (!activity.taskBusy1 && !activity.taskBusy2 && !activity.taskBusy3 && !activity.taskBusy4 && !activity.taskBusy5) {
                        try {
                            ProgressBar bar = activity.progressBarRef.get();
                            if (bar != null) bar.setProgress(0);
                        } catch (Exception ignored) {}
                    }
                    // The loading bar is hidden and its handler's queued callbacks are dropped in
                    // the same step, so none of them run afterwards.
                    if (activity.loadingBarRef != null && activity.loadingBarRef.get() != null) {
                        activity.loadingBarRef.get().setVisibility(View.GONE);
                        activity.loadingBarHandler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception ignored) {}
                break;

            case 5: {
                activity.refreshHandler.removeCallbacksAndMessages(null);
                // The PIN screen is built once: the first run finds and wires the views and stores
                // weak references, and later runs reuse the stored layout and only reset the dots.
                // If the loginpage view is not found, nothing is stored and the lock flags stay as
                // they were.
                if (activity.sortByDateAltRef == null) {
                    RelativeLayout u = activity.findViewById(R.id.loginpage);
                    if (u != null) {
                        // LayoutReadyListener mode 2 is attached before the overlay becomes
                        // visible, so it is registered for the layout pass that follows.
                        u.getViewTreeObserver().addOnGlobalLayoutListener(
                                new LayoutReadyListener(activity, u, 2));
                        u.setVisibility(View.VISIBLE);
                        activity.sortByDateAltRef = new WeakReference<>(u);
                        ImageView one = activity.findViewById(R.id.circle1),
                                two = activity.findViewById(R.id.circle2),
                                three = activity.findViewById(R.id.circle3),
                                four = activity.findViewById(R.id.circle4),
                                five = activity.findViewById(R.id.circle5),
                                six = activity.findViewById(R.id.circle6),
                                seven = activity.findViewById(R.id.circle7),
                                eight = activity.findViewById(R.id.circle8);
                        // The eight dot views are held by weak references so later runs can reset
                        // them without searching the view tree again.
                        activity.iconRef1 = new WeakReference<>(one);
                        activity.iconRef2 = new WeakReference<>(two);
                        activity.iconRef3 = new WeakReference<>(three);
                        activity.iconRef4 = new WeakReference<>(four);
                        activity.iconRef5 = new WeakReference<>(five);
                        activity.iconRef6 = new WeakReference<>(six);
                        activity.iconRef7 = new WeakReference<>(seven);
                        activity.iconRef8 = new WeakReference<>(eight);
                        TextView v = activity.findViewById(R.id.loginlabel);
                        activity.videoRef = new WeakReference<>(v);
                        try {
                            TextView logoT = activity.findViewById(R.id.logintext);
                            String pn = activity.getString(R.string.appname);
                            Pv.applyGradientText(logoT, pn);
                        } catch (Exception ignored) {}
                        try {
                            // Uses the same rule as mode 0: the fingerprint prompt only when the
                            // sensor is ready and a fingerprint unlock is pending.
                            if (activity.isFingerprintReady()  && activity.pendingFingerprint) {
                                v.setText(activity.getString(R.string.enterpinf));
                            } else {
                                v.setText(activity.getString(R.string.enterpin));
                            }
                        } catch (Exception ignored) {}
                        // Keypad wiring: button inN gets the GallaryClickListener mode that posts
                        // digit N, so in0 to in8 take modes 5 to 13 and in9 takes mode 3. finisha
                        // takes mode 4, which ends the process.
                        activity.findViewById(R.id.in0).setOnClickListener(new GallaryClickListener(activity, 5));
                        activity.findViewById(R.id.in1).setOnClickListener(new GallaryClickListener(activity, 6));
                        activity.findViewById(R.id.in2).setOnClickListener(new GallaryClickListener(activity, 7));
                        activity.findViewById(R.id.in3).setOnClickListener(new GallaryClickListener(activity, 8));
                        activity.findViewById(R.id.in4).setOnClickListener(new GallaryClickListener(activity, 9));
                        activity.findViewById(R.id.in5).setOnClickListener(new GallaryClickListener(activity, 10));
                        activity.findViewById(R.id.in6).setOnClickListener(new GallaryClickListener(activity, 11));
                        activity.findViewById(R.id.in7).setOnClickListener(new GallaryClickListener(activity, 12));
                        activity.findViewById(R.id.in8).setOnClickListener(new GallaryClickListener(activity, 13));
                        activity.findViewById(R.id.in9).setOnClickListener(new GallaryClickListener(activity, 3));
                        // The overlay gets its own touch listener, and inback has separate
                        // long-click and click handlers, both given the overlay.
                        u.setOnTouchListener(new com.applovin.impl.adview.q_2(4));
                        activity.findViewById(R.id.inback).setOnLongClickListener(new LongClickActionListener(activity, u, 2));
                        activity.findViewById(R.id.inback).setOnClickListener(new CheckClickListener(4, activity, u));
                        activity.findViewById(R.id.finisha).setOnClickListener(new GallaryClickListener(activity, 4));
                        // Clearing lockScreenActive makes mode 0 skip the lock check until the
                        // flag is set again; selectionMode is set while the screen is up.
                        activity.lockScreenActive = false;
                        activity.selectionMode = true;
                    }
                } else {
                    // On reuse, selectionMode is set only when the stored layout is still alive,
                    // while lockScreenActive is cleared either way.
                    RelativeLayout pin = activity.sortByDateAltRef.get();
                    if (pin != null) {
                        activity.selectionMode = true;
                        pin.setVisibility(View.VISIBLE);
                    }
                    try {
                        if (activity.iconRef1 != null && activity.iconRef2 != null
                                && activity.iconRef3 != null && activity.iconRef4 != null
                                && activity.iconRef5 != null && activity.iconRef6 != null
                                && activity.iconRef7 != null  && activity.iconRef8 != null) {
                            ImageView one = activity.iconRef1.get();
                            ImageView two = activity.iconRef2.get();
                            ImageView three = activity.iconRef3.get();
                            ImageView four = activity.iconRef4.get();
                            ImageView five = activity.iconRef5.get();
                            ImageView six = activity.iconRef6.get();
                            ImageView seven = activity.iconRef7.get();
                            ImageView eight = activity.iconRef8.get();
                            if (one != null && two != null && three != null
                                    && four != null && five != null && six != null
                                    && seven != null && eight != null) {
                                // Resets the display to four empty dots: ic_round on dots one to
                                // four, with dots five to eight hidden. If any dot view was
                                // collected, the dots are left as they are, but pinCode is still
                                // cleared.
                                one.setImageResource(R.drawable.ic_round);
                                two.setImageResource(R.drawable.ic_round);
                                three.setImageResource(R.drawable.ic_round);
                                four.setImageResource(R.drawable.ic_round);
                                five.setVisibility(View.GONE);
                                six.setVisibility(View.GONE);
                                seven.setVisibility(View.GONE);
                                eight.setVisibility(View.GONE);
                            }
                        }
                        activity.pinCode = "";
                    } catch (Exception ignored) {}
                    activity.lockScreenActive = false;
                }
            }
                break;

            case 6:
                activity.mainHandler.removeCallbacksAndMessages(null);
                try{
                    // When no banner is loaded and ads are allowed, GallaryUpdateTask mode 6 runs
                    // on a background thread. If starting it throws, both MAX references are
                    // dropped and bannerLoaded is cleared, so the default branch later builds a
                    // new MaxAdView. A loaded banner only has its visibility refreshed.
                    if (!activity.bannerLoaded) {
                        if (activity.adsAllowed) {
                            try {
                                final WeakReference ref = new WeakReference<>(activity);
                                final Runnable[] rRef = {new GallaryUpdateTask(activity, ref, 6)};
                                new Thread(rRef[0]).start();
                            } catch (Exception e){
                                activity.maxAdViewRef = null;
                                activity.nativeAdLayoutRef = null;
                                activity.bannerLoaded = false;
                            }
                        }
                    } else {
                        activity.refreshAdVisibility();
                    }
                    // While the Unity banner is not active, the SDK is initialised first when ads
                    // are allowed and it is not yet initialised; once initialised, loadBannerAd is
                    // called directly.
                    if (!activity.bannerActive) {
                        if (!activity.adsInitialized) {
                            if (activity.adsAllowed) {
                                UnityAds.initialize(activity, activity.unityGameId, false, new AdsInitListener(activity, true));
                            }
                        } else {
                            activity.loadBannerAd();
                        }
                    }
                } catch (Exception ignored){}
                break;

            case 7: {

                activity.mainHandler.removeCallbacksAndMessages(null);
                // Throttles reloads: the time of the last Unity banner load is read from the ads
                // preferences, and a missing entry gives -1, so elapsed exceeds any timeout. With
                // timeoutSeconds 60, a load 20000 ms ago gives 20000 < 60000, and return leaves
                // run without loading.
                long timestamp = activity.getSharedPreferences("ads", 0).getLong("ULoadedBanner", -1);
                long elapsed = Calendar.getInstance().getTimeInMillis() - timestamp;
                if (elapsed < activity.timeoutSeconds * 1000L) return;
                BannerView bannerView = null;
                // A 320 by 50 BannerView is created only when no reference is stored; a stored
                // reference whose view was collected makes the job return without a banner.
                if (activity.bannerViewRef != null) {
                    bannerView = activity.bannerViewRef.get();
                } else {
                    bannerView = new BannerView(activity, "Banner_Android", new UnityBannerSize(320, 50));
                    activity.bannerViewRef = new WeakReference<>(bannerView);
                }
                if (bannerView == null) return;
                LinearLayout adLayout = null;
                if (activity.bannerLayoutRef != null) {
                    adLayout = activity.bannerLayoutRef.get();
                } else {
                    adLayout = activity.findViewById(R.id.UnityBanner);
                    activity.bannerLayoutRef = new WeakReference<>(adLayout);
                }
                // Any earlier banner is removed from the container so only one is attached. The
                // listener is set before load, so it is in place for the load result.
                if (adLayout != null && adLayout.getChildCount() > 0) {
                    adLayout.removeAllViews();
                }
                if (adLayout != null) {
                    final LinearLayout fl1 = adLayout;
                    bannerView.setListener(new BannerStateListener(activity, fl1));
                    adLayout.addView(bannerView);
                    bannerView.load();
                }
            }
            break;

            default: {
                activity.mainHandler.removeCallbacksAndMessages(null);
                // Same throttle for the MAX banner, keyed on ALoadedBanner with the same
                // timeoutSeconds limit.
                long timestamp1 = activity.getSharedPreferences("ads", 0).getLong("ALoadedBanner", -1);
                long elapsed1 = Calendar.getInstance().getTimeInMillis() - timestamp1;
                if (elapsed1 < activity.timeoutSeconds * 1000L) return;
                MaxAdView bannerView = null;
                if (activity.maxAdViewRef != null) {
                    bannerView = activity.maxAdViewRef.get();
                } else {
                    // The MAX banner fills the container's width and wraps its height (-1 is
                    // MATCH_PARENT, -2 is WRAP_CONTENT). As in the Unity path, it is created only
                    // when no reference is stored.
                    bannerView = new MaxAdView("YOUR_AD_UNIT_ID", activity);
                    bannerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    activity.maxAdViewRef = new WeakReference<>(bannerView);
                }
                if (bannerView == null) return;
                LinearLayout adLayout = null;
                if (activity.nativeAdLayoutRef != null) {
                    adLayout = activity.nativeAdLayoutRef.get();
                } else {
                    adLayout = activity.findViewById(R.id.ApplovinBanner);
                    activity.nativeAdLayoutRef = new WeakReference<>(adLayout);
                }
                if (adLayout != null && adLayout.getChildCount() > 0) {
                    adLayout.removeAllViews();
                }
                if (adLayout != null) {
                    adLayout.addView(bannerView);
                    // Here the view is attached before AdListener mode 1 is set, and loadAd comes
                    // last, so the listener is in place for the result.
                    final LinearLayout fl2 = adLayout;bannerView.setListener(new AdListener(activity, fl2, 1));
                    bannerView.loadAd();
                }
            }
            break;
        }
    }
}
