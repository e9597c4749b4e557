// Stand-in for the native-ad SDK (an ad service, not rebuilt here): the callbacks of a native ad.
// a(ad) reports a loaded ad; the others (error, click, impression, media) are never called here.
package com.facebook.ads;

public interface NativeAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
