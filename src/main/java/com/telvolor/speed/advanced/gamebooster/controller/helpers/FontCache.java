/*
 * Keeps one process-wide holder of typefaces loaded from app assets, with asset paths read from
 * string resources through StringResolver. The first getInstance call builds it, loads two
 * TypefaceCollections keyed by integer slots, and registers the Roboto collection with
 * TypefaceHelper. Later calls return the same instance and ignore their context argument.
 */
package com.telvolor.speed.advanced.gamebooster.controller.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.font.util.TypefaceCollection;
import com.font.util.TypefaceHelper;
import com.telvolor.speed.advanced.gamebooster.R;

public class FontCache {
    private static FontCache instance;

    private TypefaceCollection proximaFonts;

    private TypefaceCollection robotoFonts;

    private FontCache(Context context) {
        this.loadFonts(context);
    }

    /**
     * Only the application context is kept, so the cached instance never holds on to an Activity.
     */
    public static FontCache getInstance(Context context) {
        if (instance == null) {
            instance = new FontCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Typeface.createFromAsset throws a RuntimeException if a named asset cannot be loaded, so a
     * bad path fails the first getInstance call.
     */
    private void loadFonts(Context context) {
        proximaFonts = new TypefaceCollection.Builder()
                .set(0, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_regular)))
                .set(1, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_semibold)))
                .set(2, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_proximanova_light))).create();

        // Slots map 0 to regular, 1 to bold, 2 to light and 3 to thin. The calls set slots by key,
        // so their order does not matter.
        robotoFonts = new TypefaceCollection.Builder()
                .set(1, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_bold)))
                .set(0, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_regular)))
                .set(2, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_light)))
                .set(3, Typeface.createFromAsset(context.getAssets(), StringResolver.loadString(context, R.string.font_roboto_thin))).create();
        // Registers the Roboto collection, not the Proxima one, with TypefaceHelper.
        TypefaceHelper.init(robotoFonts);
    }

    public TypefaceCollection getRobotoFonts() {
        return robotoFonts;
    }
}
