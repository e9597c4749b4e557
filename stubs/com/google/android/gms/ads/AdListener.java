// Stand-in for the banner and interstitial ad SDK (an ad service, not rebuilt here): onAdLoaded()
// is told that an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
