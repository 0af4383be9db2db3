/*
 * Relays AppLovin MAX banner callbacks to one of eight host classes, picked by an integer code
 * fixed at construction and cast from the shared BaseActivity. Load and display failures write -1
 * under "ALoadedBanner" in the "ads" preferences and clear the host's banner flags. A load failure
 * may then call a host reload method or start Unity Ads initialization. A display writes the
 * current time there and drops "AdClicked", which a click sets to true. A load that passes
 * host-specific checks shows the banner and a host container, hides another layout and recolors a
 * label.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.unity3d.ads.UnityAds;

import java.lang.ref.Reference;
import java.util.Calendar;

/**
 * Holds no mutable state of its own. Every effect lands on the host's fields, on its views, or on
 * the "ads" SharedPreferences file opened with mode 0 (MODE_PRIVATE).
 */
public final class AdListener implements MaxAdViewAdListener {
    // Selects which host activity this listener serves.
    public final int _switchField;
    /**
     * Banner view made VISIBLE in onAdLoaded; no other callback touches it.
     */
    public final LinearLayout layout;
    /**
     * Shared base reference that every branch casts to the concrete class chosen by _switchField.
     * It must be an instance of that class for the branch to do its work.
     */
    public final BaseActivity host;

    /**
     * No range check is made. Codes 0 to 6 pick DownloadPr, GallaryA, LinkList, MainActivity,
     * Music, Pages and Pv in that order, and any other value, negative ones included, selects the
     * mynote branch.
     */
    public AdListener(BaseActivity bhost, LinearLayout layout2, int switchField) {
        this._switchField = switchField;
        this.host = bhost;
        this.layout = layout2;
    }

    /**
     * Clears the stored display time and the host's loaded state, then decides whether to retry.
     * Each branch stops if the host reports an ad already in progress. Otherwise it calls a host
     * load or show method, or starts Unity Ads initialization when the host's enabled flag allows
     * it. Six of the eight branches call UnityAds.initialize directly.
     */
    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        BaseActivity host2;
        // The default label sits before case 0 in the source, but Java matches labels by value.
        // Code 0 therefore still runs the DownloadPr branch, and default only catches values
        // outside 0 to 6.
        switch (this._switchField) {
            case 1:
                try {
                    host2 = this.host;
                    // A failing cast or preferences error here is swallowed. The same cast is
                    // repeated outside the try just below, so a code that does not match the
                    // host's class still throws ClassCastException there.
                    SharedPreferences.Editor edit = ((GallaryA) host2).getSharedPreferences("ads", 0).edit();
                    // -1 overwrites the display timestamp that onAdDisplayed stores under this
                    // key, so after a failure the key no longer holds the last display time.
                    edit.putLong("ALoadedBanner", -1);
                    // commit() writes synchronously before the flag updates below run.
                    edit.commit();
                } catch (Exception e5) {
                }
                ((GallaryA) this.host).bannerLoaded = false;
                ((GallaryA) this.host).adLoadFailed = true;
                // The retry is skipped while adInProgress is true. Trace: adReadyToShow true leads
                // to loadBannerAd(). adReadyToShow false with adsAllowed true leads to Unity Ads
                // initialization. adsAllowed false does nothing more.
                if (!((GallaryA) this.host).adInProgress) {
                    if (!((GallaryA) this.host).adReadyToShow) {
                        if (((GallaryA) this.host).adsAllowed) {
                            try {
                                GallaryA gallary = (GallaryA) this.host;
                                // The third argument is Unity's test-mode flag, set to false.
                                // AdsInitListener receives the same activity plus true, and any
                                // exception thrown by initialization is dropped by the catch
                                // below.
                                UnityAds.initialize(gallary, ((GallaryA) this.host).unityGameId, false, new AdsInitListener(gallary, true));
                                return;
                            } catch (Exception e6) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((GallaryA) this.host).loadBannerAd();
                        return;
                    }
                } else {
                    return;
                }
            // LinkList follows the same pattern with its own flags. adOneEnabled is cleared and
            // adDismissed is set, adTwoEnabled blocks the retry, and adRequested true picks
            // loadAdsAsync() over Unity initialization.
            case 2:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit2 = ((LinkList) host2).getSharedPreferences("ads", 0).edit();
                    edit2.putLong("ALoadedBanner", -1);
                    edit2.commit();
                } catch (Exception e7) {
                }
                ((LinkList) this.host).adOneEnabled = false;
                ((LinkList) this.host).adDismissed = true;
                if (!((LinkList) this.host).adTwoEnabled) {
                    if (!((LinkList) this.host).adRequested) {
                        if (((LinkList) this.host).adsEnabled) {
                            try {
                                LinkList linkList = (LinkList) this.host;
                                UnityAds.initialize(linkList, ((LinkList) this.host).unityGameId, false, new LinkListInitListener(linkList));
                                return;
                            } catch (Exception e8) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((LinkList) this.host).loadAdsAsync();
                        return;
                    }
                } else {
                    return;
                }
            // MainActivity never starts Unity Ads here and has no enabled check. After the
            // in-progress gate it calls reloadAds(true, false) when not ready to show, or
            // showInterstitial() when ready. Neither call sits in a try, so exceptions from them
            // propagate out of this callback.
            case 3:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit3 = ((MainActivity) host2).getSharedPreferences("ads", 0).edit();
                    edit3.putLong("ALoadedBanner", -1);
                    edit3.commit();
                } catch (Exception e9) {
                }
                ((MainActivity) this.host).bannerLoaded = false;
                ((MainActivity) this.host).adLoadFailed = true;
                if (!((MainActivity) this.host).adInProgress) {
                    if (!((MainActivity) this.host).adReadyToShow) {
                        ((MainActivity) this.host).reloadAds(true, false);
                        return;
                    } else {
                        ((MainActivity) this.host).showInterstitial();
                        return;
                    }
                } else {
                    return;
                }
            // Music sets its flags before the preferences write, unlike the branches above. The
            // outcome is the same because the write's errors are caught. adDismissed true selects
            // loadAds() over Unity initialization.
            case 4:
                ((Music) this.host).firstAdLoaded = false;
                ((Music) this.host).rewardShowing = true;
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit4 = ((Music) host2).getSharedPreferences("ads", 0).edit();
                    edit4.putLong("ALoadedBanner", -1);
                    edit4.commit();
                } catch (Exception e10) {
                }
                if (!((Music) this.host).adInProgress) {
                    if (!((Music) this.host).adDismissed) {
                        if (((Music) this.host).adsEnabled) {
                            try {
                                Music music = (Music) this.host;
                                UnityAds.initialize(music, ((Music) this.host).unityGameId, false, new MusicInitListener(music));
                                return;
                            } catch (Exception e11) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((Music) this.host).loadAds();
                        return;
                    }
                } else {
                    return;
                }
            // Pages has no enabled check. With adPending false it calls initUnityAds(true, false)
            // while adsInitialized is false, and resetAndPrefetch() once adsInitialized is true.
            case 5:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit5 = ((Pages) host2).getSharedPreferences("ads", 0).edit();
                    edit5.putLong("ALoadedBanner", -1);
                    edit5.commit();
                } catch (Exception e12) {
                }
                ((Pages) this.host).adShown = false;
                ((Pages) this.host).blocked = true;
                if (!((Pages) this.host).adPending) {
                    if (!((Pages) this.host).adsInitialized) {
                        ((Pages) this.host).initUnityAds(true, false);
                        return;
                    } else {
                        ((Pages) this.host).resetAndPrefetch();
                        return;
                    }
                } else {
                    return;
                }
            // Pv, like Music, sets its flags first. adReadyToShow true selects loadNativeAd();
            // otherwise Unity initialization runs only when adsEnabled is true.
            case 6:
                ((Pv) this.host).adLoaded = false;
                ((Pv) this.host).adLoadFailed = true;
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit6 = ((Pv) host2).getSharedPreferences("ads", 0).edit();
                    edit6.putLong("ALoadedBanner", -1);
                    edit6.commit();
                } catch (Exception e13) {
                }
                if (!((Pv) this.host).adInProgress) {
                    if (!((Pv) this.host).adReadyToShow) {
                        if (((Pv) this.host).adsEnabled) {
                            try {
                                Pv pv = (Pv) this.host;
                                UnityAds.initialize(pv, ((Pv) this.host).unityGameId, false, new AdsInitCallback(pv));
                                return;
                            } catch (Exception e14) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((Pv) this.host).loadNativeAd();
                        return;
                    }
                } else {
                    return;
                }
            // Reached for any code other than 0 to 6. For mynote, bannerActive blocks the retry,
            // and unityInitialized true selects loadAds() over a new Unity initialization.
            default:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit7 = ((mynote) host2).getSharedPreferences("ads", 0).edit();
                    edit7.putLong("ALoadedBanner", -1);
                    edit7.commit();
                } catch (Exception e15) {
                }
                ((mynote) this.host).adLoaded = false;
                ((mynote) this.host).adLoadFailed = true;
                if (!((mynote) this.host).bannerActive) {
                    if (!((mynote) this.host).unityInitialized) {
                        if (((mynote) this.host).adsEnabled) {
                            try {
                                mynote note = (mynote) this.host;
                                // NoteAdsInitCallback receives the same activity that is passed to
                                // UnityAds.initialize as the context.
                                UnityAds.initialize(note, ((mynote) this.host).unityGameId, false, new NoteAdsInitCallback(note));
                                return;
                            } catch (Exception e16) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((mynote) this.host).loadAds();
                        return;
                    }
                } else {
                    return;
                }
            // DownloadPr also increments pageIndex on every load failure, and onAdLoaded accepts
            // only pageIndex == 1 for this host. Example: 0 becomes 1 after one failure, so the
            // next load can show; a second failure makes it 2, and later loads are ignored unless
            // other code changes it.
            case 0:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit8 = ((DownloadPr) host2).getSharedPreferences("ads", 0).edit();
                    edit8.putLong("ALoadedBanner", -1);
                    edit8.commit();
                } catch (Exception e17) {
                }
                ((DownloadPr) this.host).adShown = false;
                ((DownloadPr) this.host).bannerVisible = true;
                ((DownloadPr) this.host).pageIndex++;
                if (!((DownloadPr) this.host).adInProgress) {
                    // adReadyToShow true runs startBackgroundLoad(). Otherwise Unity
                    // initialization runs if adsEnabled is true.
                    if (!((DownloadPr) this.host).adReadyToShow) {
                        if (((DownloadPr) this.host).adsEnabled) {
                            try {
                                DownloadPr downloadPr = (DownloadPr) this.host;
                                UnityAds.initialize(downloadPr, ((DownloadPr) this.host).unityGameId, false, new DownloadPrInitListener(downloadPr));
                                return;
                            } catch (Exception e18) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        ((DownloadPr) this.host).startBackgroundLoad();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Stores "AdClicked" = true to mark a click on the current banner. onAdDisplayed removes the
     * key, so the flag covers only clicks since the latest display. The branches differ only in
     * the cast, and each swallows every failure.
     */
    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // Every code value writes the flag. Case 0 is matched by value, so its place in the switch
        // has no effect.
        switch (this._switchField) {
            case 0:
                try {
                    SharedPreferences.Editor edit = ((DownloadPr) this.host).getSharedPreferences("ads", 0).edit();
                    edit.putBoolean("AdClicked", true);
                    edit.commit();
                } catch (Exception e) {
                }
                return;
            case 1:
                try {
                    SharedPreferences.Editor edit2 = ((GallaryA) this.host).getSharedPreferences("ads", 0).edit();
                    edit2.putBoolean("AdClicked", true);
                    edit2.commit();
                } catch (Exception e2) {
                }
                return;
            case 2:
                try {
                    SharedPreferences.Editor edit3 = ((LinkList) this.host).getSharedPreferences("ads", 0).edit();
                    edit3.putBoolean("AdClicked", true);
                    edit3.commit();
                } catch (Exception e3) {
                }
                return;
            case 3:
                try {
                    SharedPreferences.Editor edit4 = ((MainActivity) this.host).getSharedPreferences("ads", 0).edit();
                    edit4.putBoolean("AdClicked", true);
                    edit4.commit();
                } catch (Exception e4) {
                }
                return;
            case 4:
                try {
                    SharedPreferences.Editor edit5 = ((Music) this.host).getSharedPreferences("ads", 0).edit();
                    edit5.putBoolean("AdClicked", true);
                    edit5.commit();
                } catch (Exception e5) {
                }
                return;
            case 5:
                try {
                    SharedPreferences.Editor edit6 = ((Pages) this.host).getSharedPreferences("ads", 0).edit();
                    edit6.putBoolean("AdClicked", true);
                    edit6.commit();
                } catch (Exception e6) {
                }
                return;
            case 6:
                try {
                    SharedPreferences.Editor edit7 = ((Pv) this.host).getSharedPreferences("ads", 0).edit();
                    edit7.putBoolean("AdClicked", true);
                    edit7.commit();
                } catch (Exception e7) {
                }
                return;
            default:
                try {
                    SharedPreferences.Editor edit8 = ((mynote) this.host).getSharedPreferences("ads", 0).edit();
                    edit8.putBoolean("AdClicked", true);
                    edit8.commit();
                } catch (Exception e8) {
                }
                return;
        }
    }

    /**
     * Records a failed display the same way as a failed load, with -1 under "ALoadedBanner". It
     * clears only the host flag that onAdLoaded uses as its guard, so the next load passes that
     * guard again. No retry or Unity fallback is attempted here.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        BaseActivity host2;
        switch (this._switchField) {
            // Only bannerLoaded is cleared. adLoadFailed keeps whatever value it had, unlike after
            // a load failure.
            case 1:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit = ((GallaryA) host2).getSharedPreferences("ads", 0).edit();
                    edit.putLong("ALoadedBanner", -1);
                    edit.commit();
                } catch (Exception e5) {
                }
                ((GallaryA) this.host).bannerLoaded = false;
                return;
            case 2:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit2 = ((LinkList) host2).getSharedPreferences("ads", 0).edit();
                    edit2.putLong("ALoadedBanner", -1);
                    edit2.commit();
                } catch (Exception e6) {
                }
                ((LinkList) this.host).adOneEnabled = false;
                return;
            case 3:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit3 = ((MainActivity) host2).getSharedPreferences("ads", 0).edit();
                    edit3.putLong("ALoadedBanner", -1);
                    edit3.commit();
                } catch (Exception e7) {
                }
                ((MainActivity) this.host).bannerLoaded = false;
                return;
            case 4:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit4 = ((Music) host2).getSharedPreferences("ads", 0).edit();
                    edit4.putLong("ALoadedBanner", -1);
                    edit4.commit();
                } catch (Exception e8) {
                }
                ((Music) this.host).firstAdLoaded = false;
                return;
            case 5:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit5 = ((Pages) host2).getSharedPreferences("ads", 0).edit();
                    edit5.putLong("ALoadedBanner", -1);
                    edit5.commit();
                } catch (Exception e9) {
                }
                ((Pages) this.host).adShown = false;
                return;
            case 6:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit6 = ((Pv) host2).getSharedPreferences("ads", 0).edit();
                    edit6.putLong("ALoadedBanner", -1);
                    edit6.commit();
                } catch (Exception e10) {
                }
                ((Pv) this.host).adLoaded = false;
                return;
            default:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit7 = ((mynote) host2).getSharedPreferences("ads", 0).edit();
                    edit7.putLong("ALoadedBanner", -1);
                    edit7.commit();
                } catch (Exception e11) {
                }
                ((mynote) this.host).adLoaded = false;
                return;
            // DownloadPr advances pageIndex here too, so display failures and load failures both
            // count toward the pageIndex == 1 check in onAdLoaded.
            case 0:
                try {
                    host2 = this.host;
                    SharedPreferences.Editor edit8 = ((DownloadPr) host2).getSharedPreferences("ads", 0).edit();
                    edit8.putLong("ALoadedBanner", -1);
                    edit8.commit();
                } catch (Exception e12) {
                }
                ((DownloadPr) this.host).adShown = false;
                ((DownloadPr) this.host).pageIndex++;
                return;
        }
    }

    /**
     * Stamps the display time and resets the click marker in one commit, so "AdClicked" reflects
     * only clicks on the banner shown from now on. No host fields change here.
     */
    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        switch (this._switchField) {
            case 0:
                try {
                    // Calendar.getInstance().getTimeInMillis() gives milliseconds since the epoch,
                    // the same scale as System.currentTimeMillis(). For any current date the value
                    // is positive, so it is distinct from the -1 written on failure.
                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit = ((DownloadPr) this.host).getSharedPreferences("ads", 0).edit();
                    edit.putLong("ALoadedBanner", timeInMillis);
                    // remove() and putLong() are applied together when commit() runs, so the new
                    // time and the cleared click flag appear at once.
                    edit.remove("AdClicked");
                    edit.commit();
                } catch (Exception e) {
                }
                return;
            case 1:
                try {
                    long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit2 = ((GallaryA) this.host).getSharedPreferences("ads", 0).edit();
                    edit2.putLong("ALoadedBanner", timeInMillis2);
                    edit2.remove("AdClicked");
                    edit2.commit();
                } catch (Exception e2) {
                }
                return;
            case 2:
                try {
                    long timeInMillis3 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit3 = ((LinkList) this.host).getSharedPreferences("ads", 0).edit();
                    edit3.putLong("ALoadedBanner", timeInMillis3);
                    edit3.remove("AdClicked");
                    edit3.commit();
                } catch (Exception e3) {
                }
                return;
            case 3:
                try {
                    long timeInMillis4 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit4 = ((MainActivity) this.host).getSharedPreferences("ads", 0).edit();
                    edit4.putLong("ALoadedBanner", timeInMillis4);
                    edit4.remove("AdClicked");
                    edit4.commit();
                } catch (Exception e4) {
                }
                return;
            case 4:
                try {
                    long timeInMillis5 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit5 = ((Music) this.host).getSharedPreferences("ads", 0).edit();
                    edit5.putLong("ALoadedBanner", timeInMillis5);
                    edit5.remove("AdClicked");
                    edit5.commit();
                } catch (Exception e5) {
                }
                return;
            case 5:
                try {
                    long timeInMillis6 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit6 = ((Pages) this.host).getSharedPreferences("ads", 0).edit();
                    edit6.putLong("ALoadedBanner", timeInMillis6);
                    edit6.remove("AdClicked");
                    edit6.commit();
                } catch (Exception e6) {
                }
                return;
            case 6:
                try {
                    long timeInMillis7 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit7 = ((Pv) this.host).getSharedPreferences("ads", 0).edit();
                    edit7.putLong("ALoadedBanner", timeInMillis7);
                    edit7.remove("AdClicked");
                    edit7.commit();
                } catch (Exception e7) {
                }
                return;
            default:
                try {
                    long timeInMillis8 = Calendar.getInstance().getTimeInMillis();
                    SharedPreferences.Editor edit8 = ((mynote) this.host).getSharedPreferences("ads", 0).edit();
                    edit8.putLong("ALoadedBanner", timeInMillis8);
                    edit8.remove("AdClicked");
                    edit8.commit();
                } catch (Exception e8) {
                }
                return;
        }
    }

    /**
     * Expand, collapse and hide events change no state for any host code.
     */
    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    /**
     * Shows the banner only while the host's guard flag is still clear, then sets that flag so
     * refreshed loads return at once. A branch that shows the banner makes this.layout VISIBLE
     * (0), shows a host RelativeLayout, sets a host LinearLayout to GONE (8) and recolors a host
     * label to #C35FD3. MainActivity, Pages and DownloadPr add extra conditions.
     */
    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        switch (this._switchField) {
            case 1:
                // bannerLoaded is the guard that both failure callbacks clear. Once it is true,
                // later loads change nothing until a failure resets it.
                if (!((GallaryA) this.host).bannerLoaded) {
                    ((GallaryA) this.host).adLoaded = true;
                    ((GallaryA) this.host).bannerLoaded = true;
                    this.layout.setVisibility(0);
                    // Host views are held through java.lang.ref.Reference. Either a null reference
                    // or a cleared referent skips the view instead of throwing.
                    if (!(((GallaryA) this.host).adRootRef == null || ((GallaryA) this.host).adRootRef.get() == null)) {
                        ((RelativeLayout) ((GallaryA) this.host).adRootRef.get()).setVisibility(0);
                    }
                    ((GallaryA) this.host).adVisibleFlag = true;
                    ((GallaryA) this.host).adLoadingFlag = false;
                    ((GallaryA) this.host).adLoadFailed = false;
                    // GONE removes the LinearLayout from the layout as well as hiding it, so it
                    // takes no space while the banner shows.
                    if (!(((GallaryA) this.host).bannerLayoutRef == null || ((GallaryA) this.host).bannerLayoutRef.get() == null)) {
                        ((LinearLayout) ((GallaryA) this.host).bannerLayoutRef.get()).setVisibility(8);
                    }
                    // Color.parseColor throws IllegalArgumentException on an unparsable string.
                    // The catch also covers any failure while reading the reference, and every
                    // path here returns.
                    try {
                        if (((GallaryA) this.host).premiumTextRef != null) {
                            TextView textView = ((GallaryA) this.host).premiumTextRef.get();
                            if (textView != null) {
                                textView.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                // The LinkList guard is adOneEnabled. A successful load also clears adOneLoaded
                // and adDismissed, which the load-failure path set.
                if (!((LinkList) this.host).adOneEnabled) {
                    ((LinkList) this.host).adVisible = true;
                    ((LinkList) this.host).adOneEnabled = true;
                    ((LinkList) this.host).adShowing = true;
                    ((LinkList) this.host).adOneLoaded = false;
                    ((LinkList) this.host).adDismissed = false;
                    // this.layout is shown before the host views, even when every host reference
                    // is missing.
                    this.layout.setVisibility(0);
                    if (!(((LinkList) this.host).adContainer == null || ((LinkList) this.host).adContainer.get() == null)) {
                        ((RelativeLayout) ((LinkList) this.host).adContainer.get()).setVisibility(0);
                    }
                    if (!(((LinkList) this.host).adLayoutOne == null || ((LinkList) this.host).adLayoutOne.get() == null)) {
                        ((LinearLayout) ((LinkList) this.host).adLayoutOne.get()).setVisibility(8);
                    }
                    try {
                        if (((LinkList) this.host).adToggleText != null) {
                            TextView textView2 = ((LinkList) this.host).adToggleText.get();
                            if (textView2 != null) {
                                textView2.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                // MainActivity sets its flags before any view check. Even when nothing is shown
                // below, the guard is now set, and further loads return early until a failure
                // clears bannerLoaded.
                if (!((MainActivity) this.host).bannerLoaded) {
                    ((MainActivity) this.host).bannerLoaded = true;
                    ((MainActivity) this.host).adVisibleFlag = true;
                    ((MainActivity) this.host).adLoadingFlag = false;
                    ((MainActivity) this.host).adLoadFailed = false;
                    // With adRootRef null the method returns here. The flags are set, but no view,
                    // label included, is touched.
                    if (((MainActivity) this.host).adRootRef != null) {
                        RelativeLayout adRoot = (RelativeLayout) ((MainActivity) this.host).adRootRef.get();
                        // Views change only when the root exists and is GONE (8). Example: root
                        // VISIBLE (0) or cleared means no visibility change, but the label is
                        // still recolored below. Root GONE means the banner and frame are shown
                        // and the placeholder is hidden.
                        if (adRoot != null && adRoot.getVisibility() == 8) {
                            this.layout.setVisibility(0);
                            ((MainActivity) this.host).adLoadedFlag = true;
                            ((MainActivity) this.host).adVisibleFlag = true;
                            ((MainActivity) this.host).adLoadingFlag = false;
                            if (!(((MainActivity) this.host).adFrameRef == null || ((MainActivity) this.host).adFrameRef.get() == null)) {
                                ((RelativeLayout) ((MainActivity) this.host).adFrameRef.get()).setVisibility(0);
                            }
                            if (!(((MainActivity) this.host).adPlaceholderRef == null || ((MainActivity) this.host).adPlaceholderRef.get() == null)) {
                                ((LinearLayout) ((MainActivity) this.host).adPlaceholderRef.get()).setVisibility(8);
                            }
                        }
                        try {
                            if (((MainActivity) this.host).adTextRef != null) {
                                TextView textView3 = ((MainActivity) this.host).adTextRef.get();
                                if (textView3 != null) {
                                    textView3.setTextColor(Color.parseColor("#C35FD3"));
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e3) {
                            return;
                        }
                    }
                    return;
                } else {
                    return;
                }
            case 4:
                // The Music guard is firstAdLoaded. A load also clears interstitialShowing, and it
                // clears rewardShowing, which the load-failure branch had set.
                if (!((Music) this.host).firstAdLoaded) {
                    ((Music) this.host).autoRefreshActive = true;
                    ((Music) this.host).firstAdLoaded = true;
                    ((Music) this.host).bannerShowing = true;
                    ((Music) this.host).interstitialShowing = false;
                    ((Music) this.host).rewardShowing = false;
                    this.layout.setVisibility(0);
                    if (!(((Music) this.host).bottomBarRef == null || ((Music) this.host).bottomBarRef.get() == null)) {
                        ((RelativeLayout) ((Music) this.host).bottomBarRef.get()).setVisibility(0);
                    }
                    if (!(((Music) this.host).playerAdContainer == null || ((Music) this.host).playerAdContainer.get() == null)) {
                        ((LinearLayout) ((Music) this.host).playerAdContainer.get()).setVisibility(8);
                    }
                    try {
                        if (((Music) this.host).statusTextRef2 != null) {
                            TextView textView4 = (TextView) ((Music) this.host).statusTextRef2.get();
                            if (textView4 != null) {
                                textView4.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e4) {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                // The Pages guard is adShown, set before the visibility check. A load that arrives
                // while hiddenLayoutRef's view is not VISIBLE still marks the ad shown and blocks
                // later loads.
                if (!((Pages) this.host).adShown) {
                    ((Pages) this.host).adShown = true;
                    ((Pages) this.host).adLoading2 = true;
                    ((Pages) this.host).adPending2 = false;
                    ((Pages) this.host).blocked = false;
                    // Here only the referent is null-checked, so hiddenLayoutRef itself must be
                    // set before any load arrives. Its view must also be VISIBLE (0) for anything
                    // to be shown or recolored.
                    if (((Pages) this.host).hiddenLayoutRef.get() != null && ((RelativeLayout) ((Pages) this.host).hiddenLayoutRef.get()).getVisibility() == 0) {
                        this.layout.setVisibility(0);
                        ((Pages) this.host).adReady = true;
                        ((Pages) this.host).adLoading2 = true;
                        ((Pages) this.host).adPending2 = false;
                        if (!(((Pages) this.host).adContainerRef == null || ((Pages) this.host).adContainerRef.get() == null)) {
                            ((RelativeLayout) ((Pages) this.host).adContainerRef.get()).setVisibility(0);
                        }
                        if (!(((Pages) this.host).activityRef == null || ((Pages) this.host).activityRef.get() == null)) {
                            ((LinearLayout) ((Pages) this.host).activityRef.get()).setVisibility(8);
                        }
                        try {
                            if (((Pages) this.host).titleViewRef != null) {
                                TextView textView5 = (TextView) ((Pages) this.host).titleViewRef.get();
                                if (textView5 != null) {
                                    textView5.setTextColor(Color.parseColor("#C35FD3"));
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (Exception e5) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                // The Pv guard is adLoaded. adPending and adLoadFailed are cleared, and
                // bannerVisible and adHasContent are set, before the views change.
                if (!((Pv) this.host).adLoaded) {
                    ((Pv) this.host).bannerVisible = true;
                    ((Pv) this.host).adLoaded = true;
                    ((Pv) this.host).adHasContent = true;
                    ((Pv) this.host).adPending = false;
                    ((Pv) this.host).adLoadFailed = false;
                    this.layout.setVisibility(0);
                    if (!(((Pv) this.host).adLayoutRef == null || ((Pv) this.host).adLayoutRef.get() == null)) {
                        ((RelativeLayout) ((Pv) this.host).adLayoutRef.get()).setVisibility(0);
                    }
                    if (!(((Pv) this.host).bannerAdRef == null || ((Pv) this.host).bannerAdRef.get() == null)) {
                        ((LinearLayout) ((Pv) this.host).bannerAdRef.get()).setVisibility(8);
                    }
                    try {
                        if (((Pv) this.host).adTextRef != null) {
                            TextView textView6 = ((Pv) this.host).adTextRef.get();
                            if (textView6 != null) {
                                textView6.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e6) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // The mynote guard is adLoaded, and the load also clears adLoading and
                // adLoadFailed. unityLayoutRef's layout is the one set GONE.
                if (!((mynote) this.host).adLoaded) {
                    ((mynote) this.host).adLoaded = true;
                    ((mynote) this.host).adLoading = false;
                    ((mynote) this.host).adLoadFailed = false;
                    this.layout.setVisibility(0);
                    if (!(((mynote) this.host).adBorderRef == null || ((mynote) this.host).adBorderRef.get() == null)) {
                        ((RelativeLayout) ((mynote) this.host).adBorderRef.get()).setVisibility(0);
                    }
                    if (!(((mynote) this.host).unityLayoutRef == null || ((mynote) this.host).unityLayoutRef.get() == null)) {
                        ((LinearLayout) ((mynote) this.host).unityLayoutRef.get()).setVisibility(8);
                    }
                    try {
                        if (((mynote) this.host).adTextRef != null) {
                            TextView textView7 = ((mynote) this.host).adTextRef.get();
                            if (textView7 != null) {
                                textView7.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e7) {
                        return;
                    }
                } else {
                    return;
                }
            case 0:
                DownloadPr downloadPr = (DownloadPr) this.host;
                // DownloadPr shows only when adShown is false and pageIndex is exactly 1; both
                // failure callbacks in this class increment pageIndex. Trace: pageIndex 0, one
                // load failure makes it 1, and the next load shows. At pageIndex 2 this and later
                // loads do nothing.
                if (!downloadPr.adShown && ((DownloadPr) this.host).pageIndex == 1) {
                    ((DownloadPr) this.host).adVisible = true;
                    ((DownloadPr) this.host).adShown = true;
                    ((DownloadPr) this.host).applovinShowing = true;
                    ((DownloadPr) this.host).unityShowing = false;
                    ((DownloadPr) this.host).bannerVisible = false;
                    // applovinShowing is set and unityShowing cleared. bannerVisible, which
                    // onAdLoadFailed set, is cleared again.
                    this.layout.setVisibility(0);
                    if (!(((DownloadPr) this.host).adContainer == null || ((DownloadPr) this.host).adContainer.get() == null)) {
                        ((RelativeLayout) ((DownloadPr) this.host).adContainer.get()).setVisibility(0);
                    }
                    if (!(((DownloadPr) this.host).unityAdLayout == null || ((DownloadPr) this.host).unityAdLayout.get() == null)) {
                        ((LinearLayout) ((DownloadPr) this.host).unityAdLayout.get()).setVisibility(8);
                    }
                    try {
                        if (((DownloadPr) this.host).statusTextRef != null) {
                            TextView textView8 = ((DownloadPr) this.host).statusTextRef.get();
                            if (textView8 != null) {
                                textView8.setTextColor(Color.parseColor("#C35FD3"));
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e8) {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
