/*
 * Robolectric tests for the settings screen that the settings button on MainActivity opens. Each
 * test starts a fresh process, starts MainActivity, follows the settings tap into a built Settings
 * activity and keeps MainActivity's prefs field. The assertions then expect what Settings does to
 * show up in those preferences or as started intents and broadcasts. The toggle helper flips a
 * SwitchButton and then runs a second of main-looper time, so delayed work from the switch has run
 * before anything is read.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.suke.widget.SwitchButton;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.Settings;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** J10: the settings screen, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<MainActivity> main;
    private Settings settings;
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Clears GameBoosterShortcut's static list and adapter and makes background tasks run
        // inline, so no state carries over from an earlier test.
        TestApp.freshProcess();
        main = TestApp.start(MainActivity.class);
        // open taps the view, takes the intent the tap started, pauses MainActivity and builds the
        // new screen from that intent. The explicit type argument gives the result its Settings
        // type.
        settings = TestApp.<Settings>open(main, R.id.btn_settings).get();
        // Read through the activity so the tests check the same preferences instance that
        // MainActivity holds.
        prefs = main.get().prefs;
    }

    @Test
    public void reviewOpensStorePageAndStopsRating() {
        settings.findViewById(R.id.Review).performClick();
        // The store intent is taken from MainActivity's shadow, not from the Settings one.
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.telvolor.speed.advanced.gamebooster"), store.getData());
        // The default is true, so this passes only if rate_on was actually stored as false.
        assertFalse(prefs.getBoolean("rate_on", true));
    }

    @Test
    public void feedbackAndShareOpenChoosers() {
        settings.findViewById(R.id.Feedback).performClick();
        // Feedback starts a chooser, and the mailto intent is the chooser's wrapped EXTRA_INTENT,
        // not the started intent itself.
        Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        settings.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with this app's store id, so the shared link points back to the
        // app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telvolor.speed.advanced.gamebooster"));
    }

    @Test
    public void notificationSwitchShowsAndStoresItsStateAndCount() {
        // Checked before notification_on has ever been written, so the switch defaults to on.
        assertTrue("on until turned off", ((SwitchButton) settings.findViewById(R.id.noty_switch)).isChecked());
        prefs.edit().putInt("notification_count", 2).commit();
        main.pause().resume();
        toggle(R.id.noty_switch);
        // The opposite default on each read means that only an explicitly stored value passes.
        assertFalse(prefs.getBoolean("notification_on", true));
        toggle(R.id.noty_switch);
        assertTrue(prefs.getBoolean("notification_on", false));
        assertEquals(2, prefs.getInt("notification_count", 0));
    }

    @Test
    public void shortcutSwitchAsksForTheLauncherShortcutAndItsRemoval() {
        // The first toggle is expected to send the install broadcast and the second the uninstall
        // one, in that order in the broadcast list.
        toggle(R.id.switch_button);
        toggle(R.id.switch_button);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", broadcasts.get(1).getAction());
        for (Intent broadcast : broadcasts) {
            // Both broadcasts must carry the same name and target, so the removal matches the
            // shortcut that was added.
            assertEquals("GameBooster", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
            assertEquals(GameBoosterShortcut.class.getName(), shortcut.getComponent().getClassName());
        }
    }

    private void toggle(int switchId) {
        ((SwitchButton) settings.findViewById(switchId)).toggle();
        // Runs up to one second of posted main-looper work, including delayed messages.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
