package com.telvolor.speed.advanced.gamebooster.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketLauncher {

    /**
     * Opens the url, a store page, in whatever activity handles ACTION_VIEW for it.
     */
    public static void launch(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
