// Small working replacement for an unserved typeface library: a collection of typefaces by style
// (0 regular, 1 bold, 2 light, 3 thin, as FontCache fills it), built with a_2.
package com.b.a;

import android.graphics.Typeface;
import android.util.SparseArray;

public class a {
    private final SparseArray<Typeface> typefaces;

    private a(SparseArray<Typeface> typefaces) {
        this.typefaces = typefaces;
    }

    /** The typeface for a style, or the regular one (style 0) when the style has none. */
    public Typeface a(int style) {
        Typeface typeface = typefaces.get(style);
        return typeface != null ? typeface : typefaces.get(Typeface.NORMAL);
    }

    public static class a_2 {
        private final SparseArray<Typeface> typefaces = new SparseArray<>();

        public a_2 a(int style, Typeface typeface) {
            typefaces.put(style, typeface);
            return this;
        }

        public com.b.a.a a() {
            return new com.b.a.a(typefaces);
        }
    }
}
