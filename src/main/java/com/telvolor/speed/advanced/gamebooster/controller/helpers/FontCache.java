package com.telvolor.speed.advanced.gamebooster.controller.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.telvolor.speed.advanced.gamebooster.R;

public class FontCache {
    private static FontCache instance;

    private com.b.a.a proximaFonts;

    private com.b.a.a robotoFonts;

    private FontCache(Context context) {
        this.loadFonts(context);
    }

    /**
     * The first call fixes the fonts; later calls ignore the context they pass.
     */
    public static FontCache getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the cache from holding an Activity alive.
            instance = new FontCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each typeface is read from assets at a path held in a string resource; a missing file makes
     * createFromAsset throw.
     */
    private void loadFonts(Context context) {
        proximaFonts = new com.b.a.a.a_2()
                .a(0, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_regular)))
                .a(1, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_semibold)))
                .a(2, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_light))).a();

        robotoFonts = new com.b.a.a.a_2()
                .a(1, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_bold)))
                .a(0, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_regular)))
                .a(2, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_light)))
                .a(3, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_thin))).a();
        com.b.a.b.a(robotoFonts);
    }

    public com.b.a.a getRobotoFonts() {
        return robotoFonts;
    }
}
