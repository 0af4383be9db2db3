// Stand-in for Unity Ads' com.unity3d.services.banners.BannerErrorInfo (the SDK is not served
// here); the code only names it in BannerView.IListener.onBannerFailedToLoad, which the stand-in
// BannerView never calls.
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
