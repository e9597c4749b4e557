// Small working replacement for an unserved typeface library: keeps the collection that views use
// by default.
package com.b.a;

public class b {
    private static a defaultCollection;

    public static void a(a collection) {
        defaultCollection = collection;
    }

    public static a a() {
        return defaultCollection;
    }
}
