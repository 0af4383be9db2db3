// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError (the SDK is not served here); the
// code only names it in the failure callbacks, which the stand-ins never call.
package com.applovin.mediation;

public interface MaxError {
}
