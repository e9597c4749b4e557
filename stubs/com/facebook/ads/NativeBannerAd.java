// Stand-in for the native-ad SDK (an ad service, not rebuilt here). Loading needs no network:
// loadAd() reports this ad as loaded to its listener at once, with plain placeholder texts, so the
// activity's own code fills its ad container.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Unregisters the view an earlier load registered. */
    public void unregisterView() {
    }

    /** Call-to-action text. */
    public String getAdCallToAction() {
        return "Open";
    }

    /** Whether the ad has a call to action. */
    public boolean hasCallToAction() {
        return true;
    }

    /** Advertiser name. */
    public String getAdvertiserName() {
        return "Advertiser";
    }

    /** Social context. */
    public String getAdSocialContext() {
        return "Advertisement";
    }

    /** Sponsored label. */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
