// Small working replacement for an unserved typeface library: keeps the collection that views use
// by default, and gives a TextView the typeface of a collection (the default one when none is
// given) that matches the view's own style.
package com.font.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    private static TypefaceCollection defaultCollection;

    public static void init(TypefaceCollection collection) {
        defaultCollection = collection;
    }

    public static void applyTypeface(TextView view, TypefaceCollection collection) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface((collection != null ? collection : defaultCollection).getTypeface(style));
    }
}
