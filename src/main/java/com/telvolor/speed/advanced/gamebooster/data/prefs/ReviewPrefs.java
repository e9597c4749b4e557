/*
 * Reads and writes two review-dialog settings in a private SharedPreferences file: a launch
 * counter and a flag allowing the dialog. Callers get the file from getPreferences, read through
 * the getters, and pass an editor through the put methods before committing it themselves.
 */
package com.telvolor.speed.advanced.gamebooster.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ReviewPrefs {
    public static final String PREF_PREFERENCE_NAME = "pref_name_review_dialog";
    public static final String PREF_LAUNCH_COUNT = "launch_count";
    public static final String PREF_IS_ALLOW_SHOW_REVIEW_DIALOG = "is_allow_show_review_dialog";

    public static int getLaunchCount(SharedPreferences preferences) {
        // Defaults to 0 when nothing has been stored yet.
        return preferences.getInt(PREF_LAUNCH_COUNT, 0);
    }

    public static boolean isShowReviewDialogAllowed(SharedPreferences preferences) {
        // Defaults to true, so the dialog is allowed until false is saved.
        return preferences.getBoolean(PREF_IS_ALLOW_SHOW_REVIEW_DIALOG, true);
    }

    public static SharedPreferences.Editor putLaunchCount(SharedPreferences.Editor editor, int count) {
        // Returns the editor for chaining; nothing is saved until the caller applies or commits
        // it.
        return editor.putInt(PREF_LAUNCH_COUNT, count);
    }

    public static SharedPreferences.Editor putShowReviewDialog(SharedPreferences.Editor editor, boolean show) {
        return editor.putBoolean(PREF_IS_ALLOW_SHOW_REVIEW_DIALOG, show);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
