// Stand-in for Unity Ads' com.unity3d.services.ads.operation.show.IShowOperation (the SDK is not
// served here): a show listener that also names its operation.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.IUnityAdsShowListener;

public interface IShowOperation extends IUnityAdsShowListener {
    String getId();

    void invoke(int index, Object... content);

    ShowOperationState getShowOperationState();
}
