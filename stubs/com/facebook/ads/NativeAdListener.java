// Stand-in for the native-ad SDK (an ad service, not rebuilt here): the callbacks of a native ad.
// onAdLoaded reports a loaded ad; the others (error, click, impression, media) are never called
// here.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
