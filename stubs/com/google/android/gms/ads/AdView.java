// Stand-in for the banner and interstitial ad SDK (an ad service, not rebuilt here): a banner view.
// Loading fetches nothing; the view just shows as a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setVisibility(VISIBLE);
    }

    public void destroy() {
    }
}
