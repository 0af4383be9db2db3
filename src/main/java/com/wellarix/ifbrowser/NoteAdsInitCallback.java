/*
 * Unity Ads startup listener for a mynote owner: success calls the owner's loadAds and then sets
 * unityInitialized to true, and failure sets that flag to false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class NoteAdsInitCallback implements IUnityAdsInitializationListener {
    public final mynote owner;

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
        owner.unityInitialized = false;
    }

    @Override
    public void onInitializationComplete() {
        int i2 = mynote.NOTE_MODE;
        owner.loadAds();
        owner.unityInitialized = true;
    }

    public NoteAdsInitCallback(mynote owner) {
        this.owner = owner;
    }
}
