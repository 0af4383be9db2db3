/*
 * Reports the outcome of Unity Ads initialization to a Music instance. On success it starts ad
 * loading and sets adDismissed to true. On failure it sets adDismissed to false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class MusicInitListener implements IUnityAdsInitializationListener {

    public final Music music;

    public MusicInitListener(Music music) {
        this.music = music;
    }

    @Override
    public final void onInitializationComplete() {
        music.loadAds();
        music.adDismissed = true;
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        music.adDismissed = false;
    }
}
