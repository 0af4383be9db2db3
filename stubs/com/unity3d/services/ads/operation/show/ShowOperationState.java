// Stand-in for Unity Ads' com.unity3d.services.ads.operation.show.ShowOperationState (the SDK is
// not served here); the code only names it as IShowOperation.getShowOperationState's type.
package com.unity3d.services.ads.operation.show;

public class ShowOperationState {
}
