/*
 * Visits each screen reached from the main screen, the modes list and GameBoosterShortcut, and
 * checks the ad on each one. The ad is either a native banner, checked by its fixed title and
 * button text, or a banner view, checked only for being visible.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.controller.activity.EditModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J15: each screen's ads, through the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Native banners are checked by their text, not their visibility.
     */
    private static void assertNativeBanner(ActivityController<?> screen) {
        View banner = screen.get().findViewById(R.id.native_banner_ad_container);
        assertEquals("Advertiser", ((TextView) banner.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) banner.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    private static void assertBanner(ActivityController<?> screen) {
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void everyScreenShowsItsAds() {
        TestApp.freshProcess();
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        assertNativeBanner(TestApp.open(main, R.id.btn_sort));
        assertBanner(TestApp.open(main, R.id.btn_settings));
        ((GridView) main.get().findViewById(R.id.GridView)).performItemClick(null, 0, 0);
        // On a first start cell 0 is the add cell, so the click above opened AddApps.
        assertNativeBanner(TestApp.follow(main));

        ActivityController<EditModes> editModes = TestApp.open(main, R.id.btn_modes);
        ((ListView) editModes.get().findViewById(R.id.ModeList)).performItemClick(null, 3, 0);
        // Row 3 of the modes list is the add entry after the three built-in modes, so this opens
        // the mode editor.
        assertBanner(TestApp.follow(editModes));

        // Started on its own, without the main screen.
        ActivityController<GameBoosterShortcut> shortcut = TestApp.start(GameBoosterShortcut.class);
        assertNativeBanner(shortcut);
        ((GridView) shortcut.get().findViewById(R.id.GridView)).performItemClick(null, 0, 0);
        // Cell 0 of the shortcut's grid leads to a screen with a plain banner.
        assertBanner(TestApp.follow(shortcut));
    }
}
