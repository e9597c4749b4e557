// Stand-in for the native-ad SDK (an ad service, not rebuilt here): the ad-choices mark beside a native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
