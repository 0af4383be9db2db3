/*
 * Handles the Unity Ads initialization result for a LinkList. On success it starts loading ads and
 * marks adRequested true; on failure it marks it false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class LinkListInitListener implements IUnityAdsInitializationListener
{
    public final LinkList linkList;

    public LinkListInitListener(LinkList main)
    {
        this.linkList = main;
    }//LinkListInitListener

    @Override
    public final void onInitializationComplete()
    {
        linkList.loadAdsAsync();
        // The flag is set only after loadAdsAsync returns, so it is not set to true if that call
        // throws.
        linkList.adRequested = true;
    }//onInitializationComplete

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message)
    {
        linkList.adRequested = false;
    }//onInitializationFailed
}
