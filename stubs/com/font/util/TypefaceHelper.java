// Small working replacement for an unserved typeface library: gives a TextView the typeface of a
// collection (the default one when none is given) that matches the view's own style.
package com.font.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    public static void applyTypeface(TextView view, com.b.a.a collection) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface((collection != null ? collection : com.b.a.b.a()).a(style));
    }
}
