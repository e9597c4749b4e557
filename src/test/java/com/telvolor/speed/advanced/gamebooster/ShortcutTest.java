/*
 * Robolectric tests for GameBoosterShortcut, the screen the launcher shortcut opens. Two games are
 * installed before each test: Zed at install time 3000 and Alpha at 1000. launch clears the static
 * state again and builds the screen from an ACTION_MAIN intent, so each call acts as a cold start
 * that reads its games from saved preferences. Several tests count starts by calling launch in a
 * loop, expecting the notification and the review dialog on fixed start numbers. The preferences
 * file persists across those starts within a test, and it is what carries the counters and the
 * saved games between them.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.SplashScreen;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.telvolor.speed.advanced.gamebooster.shortcut.ShortcutAddApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** J11 to J14: the screen the launcher shortcut starts. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /**
     * The one application context used for the package manager, the preferences, the notification
     * manager and the started activities.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void installGames() {
        TestApp.freshProcess();
        TestApp.install("com.games.zed", "Zed", 3000);
        TestApp.install("com.games.alpha", "Alpha", 1000);
    }

    private ActivityController<GameBoosterShortcut> launch() {
        // Clears the statics on every start, so a second launch cannot reuse the grid list or
        // adapter of the previous one.
        TestApp.freshProcess();
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(app, GameBoosterShortcut.class);
        // setup drives the activity through create, start, resume and visible, as a real start
        // would.
        return Robolectric.buildActivity(GameBoosterShortcut.class, shortcut).setup();
    }

    private static GridView grid(ActivityController<GameBoosterShortcut> shortcut) {
        return shortcut.get().findViewById(R.id.GridView);
    }

    private static String text(ActivityController<?> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void tappedGameIsBoostedThenLaunched() throws Exception {
        // Saved with Zed at index 0 and Alpha at index 1. The grid at 173 shows them in the
        // opposite order, followed by the add cell.
        TestApp.saveGames("com.games.zed", "com.games.alpha");
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        // Gives the second entry of MainActivity's list the second built-in mode, and the pause
        // and resume let the screen store it. The grid then expects a mode icon only on Zed's
        // cell.
        MainActivity.apps.get(1).mode = MainActivity.modes.get(1);
        main.pause().resume();

        ActivityController<GameBoosterShortcut> shortcut = launch();
        assertEquals("Ready to boost", text(shortcut, R.id.game_boost_center_title1) + " " + text(shortcut, R.id.game_boost_center_title2));
        assertEquals(Arrays.asList("Alpha", "Zed", "Add games"), TestApp.texts(grid(shortcut), R.id.title));
        assertNull(TestApp.drawableName((ImageView) TestApp.row(grid(shortcut), 0).findViewById(R.id.mode_icon)));
        assertEquals("icon_green", TestApp.drawableName((ImageView) TestApp.row(grid(shortcut), 1).findViewById(R.id.mode_icon)));

        // 3 is out of range for this three-cell grid. The tap below must still boost the tapped
        // cell, with Zed's name shown at 180.
        GameBoosterShortcut.selectedIndex = 3; // left from a boost in a longer list
        // Position 1 is Zed's cell, since Alpha sits at 0.
        grid(shortcut).performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Zed", text(shortcut, R.id.game_boost_center_title1));
        // Polls up to 200 rounds of 50 ms of real time, about 10 seconds, running the main looper
        // each round until the screen is finishing.
        for (int wait = 0; wait < 200 && !shortcut.get().isFinishing(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Boosted", ShadowToast.getTextOfLatestToast());
        assertTrue(shortcut.get().isFinishing());
        Intent launched = shadowOf(shortcut.get()).getNextStartedActivity();
        assertEquals("com.games.zed", launched.getComponent().getPackageName());

        shortcut.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // After the destroy, 600 ms of real time pass. An empty main looper then shows that no
        // repeating boost ticks are still posted.
        Thread.sleep(600);
        assertTrue("the boost's ticks end with the screen", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void gamesAddedFromTheAddCellShowAndStayAfterARestart() {
        // Reinstalls Alpha with time 3000, the same as Zed. No games are saved in this test, so
        // the screen starts with just the add cell.
        TestApp.install("com.games.alpha", "Alpha", 3000);
        ActivityController<GameBoosterShortcut> shortcut = launch();
        assertEquals("Add a game", text(shortcut, R.id.game_boost_center_title1) + " " + text(shortcut, R.id.game_boost_center_title2));
        // With nothing saved, position 0 is the add cell.
        grid(shortcut).performItemClick(null, 0, 0);
        // Queues the add screen's background tasks, checks that its sort row opens no popup while
        // they are pending, then runs them. The list starts in name order: Alpha, Zed.
        ActivityController<ShortcutAddApps> addApps = TestApp.followAndSortWhileLoading(shortcut);
        ListView list = addApps.get().findViewById(R.id.ListView);
        assertEquals(Arrays.asList("Alpha", "Zed"), TestApp.texts(list, R.id.title));
        TestApp.sortBy(addApps, R.id.sort_installed);
        list = addApps.get().findViewById(R.id.ListView);
        assertEquals(Arrays.asList("Zed", "Alpha"), TestApp.texts(list, R.id.title));
        ((CheckBox) TestApp.row(list, 0).findViewById(R.id.checkBox)).setChecked(true);
        addApps.get().findViewById(R.id.btn_add).performClick();
        // Destroys the add screen and resumes the shortcut screen, whose grid must show the new
        // game without a restart.
        TestApp.back(addApps, shortcut);

        assertEquals(Arrays.asList("Zed", "Add games"), TestApp.texts(grid(shortcut), R.id.title));
        assertEquals("Ready", text(shortcut, R.id.game_boost_center_title1));
        shortcut.pause().stop().destroy();
        // A new launch clears the statics, so Zed can only come back from what the add step saved.
        assertEquals(Arrays.asList("Zed", "Add games"), TestApp.texts(grid(launch()), R.id.title));
    }

    @Test
    public void giftHomeAndBack() {
        ActivityController<GameBoosterShortcut> shortcut = launch();
        // Gift is tapped first and then home. Home is expected to open SplashScreen.
        shortcut.get().findViewById(R.id.btn_gift).performClick();
        shortcut.get().findViewById(R.id.btn_home).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(shortcut.get()).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast and leaves the screen open. The second one
        // finishes it.
        shortcut.get().onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shortcut.get().isFinishing());
        shortcut.get().onBackPressed();
        assertTrue(shortcut.get().isFinishing());
    }

    @Test
    public void notificationComesOnLaunchesOneFourAndSevenWhileOn() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder shown = new StringBuilder();
        // Seven full starts. Any notification is recorded by its start number and then cancelled,
        // so each start is checked on its own.
        for (int start = 1; start <= 7; start++) {
            launch().pause().stop().destroy();
            if (!shadowOf(notifications).getAllNotifications().isEmpty()) {
                shown.append(start);
                Notification notification = shadowOf(notifications).getAllNotifications().get(0);
                Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
                assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
                notifications.cancelAll();
            }
        }
        // "147" means a notification on starts 1, 4 and 7, one every third start counting from the
        // first.
        assertEquals("147", shown.toString());

        // Written straight into the same preferences file that saveGames uses, as the settings
        // switch would store it.
        app.getSharedPreferences("my_shared_pref", 0).edit().putBoolean("notification_on", false).commit();
        // Start 10 would be next in the 1, 4, 7 pattern, so an empty list after starts 8 to 10
        // shows that the switch stops it.
        for (int start = 8; start <= 10; start++) {
            launch();
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Starts until the review dialog shows, then taps the button; returns the start it showed on. */
    private int startsUntilReviewAndTap(int buttonId) {
        // Up to eight starts. The dialog shadow is reset each time, so the latest dialog can only
        // come from this start.
        for (int start = 1; start <= 8; start++) {
            ShadowDialog.reset();
            ActivityController<GameBoosterShortcut> shortcut = launch();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                assertEquals("Enjoying Game Booster?", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
                dialog.findViewById(buttonId).performClick();
                ShadowLooper.idleMainLooper();
                return start;
            }
            // Only starts without the dialog are destroyed here. The screen that shows it is left
            // open after the tap.
            shortcut.pause().stop().destroy();
        }
        // 0 means that no start among the eight showed the dialog.
        return 0;
    }

    @Test
    public void reviewDialogComesEveryFourthStartUntilNeverOrReview() {
        // The count carries on through preferences: Later gives a second dialog four starts after
        // the first one, and Never then keeps all eight further starts free of it.
        assertEquals(4, startsUntilReviewAndTap(R.id.button_later));
        assertEquals(4, startsUntilReviewAndTap(R.id.button_never));
        assertEquals(0, startsUntilReviewAndTap(R.id.button_never));
    }

    @Test
    public void reviewButtonOpensTheStoreAndStopsTheDialog() {
        assertEquals(4, startsUntilReviewAndTap(R.id.button_review));
        // The store intent is read from the application's shadow, not from an activity.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.telvolor.speed.advanced.gamebooster", store.getDataString());
        // After Review, no further start shows the dialog.
        assertEquals(0, startsUntilReviewAndTap(R.id.button_review));
    }
}
