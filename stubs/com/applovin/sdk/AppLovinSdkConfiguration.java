// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration (the SDK is not served here):
// what AppLovinSdk.SdkInitializationListener receives; the code reads nothing from it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
