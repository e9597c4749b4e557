// Stand-in for the banner and interstitial ad SDK (an ad service, not rebuilt here): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
