package com.telvolor.speed.advanced.gamebooster.data.market;

import android.content.Context;
import android.content.pm.PackageManager;

public class MarketLinks {
    /**
     * Throws NameNotFoundException if the package lookup fails; the result carries only the id
     * parameter.
     */
    public static String getMarketUrl(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .packageName;

        return "market://details?id=" + packageName;
    }
}
