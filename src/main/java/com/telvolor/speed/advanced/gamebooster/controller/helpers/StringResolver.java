package com.telvolor.speed.advanced.gamebooster.controller.helpers;

import android.content.Context;

public final class StringResolver {

    /**
     * Loads string from context
     *
     * @return value resource of string
     */
    public static String loadString(Context context, int resourceId) {
        // Throws Resources.NotFoundException if resourceId names no string resource.
        return context.getString(resourceId);
    }
}
