// Stand-in for the native-ad SDK (an ad service, not rebuilt here). Loading needs no network: h()
// reports this ad as loaded to its listener at once, with plain placeholder texts, so the activity's
// own code fills its ad container.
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
    public void h() {
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Unregisters the view an earlier load registered. */
    public void s() {
    }

    /** Call-to-action text. */
    public String m() {
        return "Open";
    }

    /** Whether the ad has a call to action. */
    public boolean j() {
        return true;
    }

    /** Advertiser name. */
    public String l() {
        return "Advertiser";
    }

    /** Social context. */
    public String n() {
        return "Advertisement";
    }

    /** Sponsored label. */
    public String o() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
