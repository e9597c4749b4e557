/*
 * Drives the main screen end to end: a first start with only the add cell, adding games through
 * AddApps, applying a mode, leaving apply mode with Back, dropping uninstalled games, and the
 * three sort orders. Each test starts from a fresh process with Zed, Alpha and Mid installed at
 * 3000, 1000 and 2000. Several tests destroy MainActivity and start it again to prove that what
 * was written to preferences is read back.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telvolor.speed.advanced.gamebooster.controller.activity.AddApps;
import com.telvolor.speed.advanced.gamebooster.controller.activity.EditModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainSort;
import com.telvolor.speed.advanced.gamebooster.controller.activity.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J2, J3's result, J4, J5 and J16 on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void installGames() {
        TestApp.freshProcess();
        TestApp.install("com.games.zed", "Zed", 3000);
        TestApp.install("com.games.alpha", "Alpha", 1000);
        TestApp.install("com.games.mid", "Mid", 2000);
    }

    private static GridView grid(ActivityController<MainActivity> main) {
        return main.get().findViewById(R.id.GridView);
    }

    /** Adds the games in the given rows of AddApps, reached through the add cell, and comes back. */
    private static void addThroughAddApps(ActivityController<MainActivity> main, int... rows) {
        // The last cell is the add cell, whatever the number of games.
        grid(main).performItemClick(null, grid(main).getAdapter().getCount() - 1, 0);
        ActivityController<AddApps> addApps = TestApp.follow(main);
        ListView list = addApps.get().findViewById(R.id.ListView);
        // AddApps lists the games not yet added by name, so the rows are 0 Alpha, 1 Mid, 2 Zed.
        assertEquals(Arrays.asList("Alpha", "Mid", "Zed"), TestApp.texts(list, R.id.title));
        for (int row : rows) {
            ((CheckBox) TestApp.row(list, row).findViewById(R.id.checkBox)).setChecked(true);
        }
        addApps.get().findViewById(R.id.btn_add).performClick();
        assertTrue(addApps.get().isFinishing());
        // Returning resumes MainActivity, whose onResume redraws and saves the grid.
        TestApp.back(addApps, main);
    }

    @Test
    public void firstStartShowsBuiltInModesAndTheAddCellWhoseControlsOpenTheirScreens() {
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        // Three built-in modes plus the add entry.
        assertEquals(4, MainActivity.modes.size());
        assertEquals(Arrays.asList("Add games"), TestApp.texts(grid(main), R.id.title));

        // With no games, cell 0 is the add cell.
        grid(main).performItemClick(null, 0, 0);
        assertEquals(AddApps.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EditModes.class, TestApp.open(main, R.id.btn_modes).get().getClass());
        assertEquals(MainSort.class, TestApp.open(main, R.id.btn_sort).get().getClass());
        assertEquals(Settings.class, TestApp.open(main, R.id.btn_settings).get().getClass());
    }

    @Test
    public void gamesAddedThroughAddAppsComeFirstAndStayAfterARestart() {
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        addThroughAddApps(main, 0, 2);
        // Rows 0 and 2 picked Alpha and Zed, shown before the add cell in the default order.
        assertEquals(Arrays.asList("Zed", "Alpha", "Add games"), TestApp.texts(grid(main), R.id.title));
        // A new instance rebuilds its lists from preferences in onCreate, so the second check
        // proves the games were saved.
        main.pause().stop().destroy();
        assertEquals(Arrays.asList("Zed", "Alpha", "Add games"), TestApp.texts(grid(TestApp.start(MainActivity.class)), R.id.title));
    }

    @Test
    public void modeAppliedToCheckedGamesShowsTheirBadgeAfterARestart() {
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        addThroughAddApps(main, 0, 1, 2);
        main.get().findViewById(R.id.btn_apply).performClick();
        GridView grid = grid(main);
        ListView modes = main.get().findViewById(R.id.mode_list);
        // In apply mode the grid shows the three games and no add cell.
        assertEquals(3, grid.getAdapter().getCount());
        // With no game checked the mode list has no listener, so the click is not handled.
        assertFalse("no game checked yet", modes.performItemClick(null, 1, 0));

        ((CheckBox) TestApp.row(grid, 1).findViewById(R.id.checkBox)).setChecked(true);
        // Checking a box raises MainActivity.selectedCount.
        assertEquals(1, MainActivity.selectedCount);
        // Fetching the row again builds it anew, and it must still show the check.
        assertTrue("a rebuilt cell stays checked", ((CheckBox) TestApp.row(grid, 1).findViewById(R.id.checkBox)).isChecked());
        // Mode row 1 is the built-in mode with the applymode_green image; the click applies it to
        // the checked game and leaves apply mode.
        assertTrue(modes.performItemClick(null, 1, 0));
        assertEquals(View.GONE, main.get().findViewById(R.id.ApplyMode).getVisibility());

        main.pause().stop().destroy();
        GridView restarted = grid(TestApp.start(MainActivity.class));
        // Three games plus the add cell.
        assertEquals(4, restarted.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Only the game checked at row 1 shows a badge; the others have no mode and so no
            // image.
            assertEquals(i == 1 ? "applymode_green" : null,
                    TestApp.drawableName((ImageView) TestApp.row(restarted, i).findViewById(R.id.mode_icon)));
        }
    }

    @Test
    public void savedGameNoLongerInstalledIsDroppedAtTheNextStart() throws Exception {
        // Both games are saved before the first start, and then Zed is uninstalled.
        TestApp.saveGames("com.games.zed", "com.games.alpha");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.games.zed");
        // The first start drops Zed and its onResume saves the shorter list; the second start
        // shows it stays gone.
        TestApp.start(MainActivity.class);
        assertEquals(Arrays.asList("Alpha", "Add games"), TestApp.texts(grid(TestApp.start(MainActivity.class)), R.id.title));
        assertFalse(MainActivity.instance.prefs.getString("apps", "").contains("com.games.zed"));
    }

    @Test
    public void backLeavesTheSelectionWithoutApplyingAMode() throws Exception {
        TestApp.saveGames("com.games.zed");
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        main.get().findViewById(R.id.btn_apply).performClick();
        ((CheckBox) TestApp.row(grid(main), 0).findViewById(R.id.checkBox)).setChecked(true);
        // Back in apply mode must keep the screen open and clear the selection.
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        assertEquals(0, MainActivity.selectedCount);
        assertFalse(MainActivity.apps.get(0).checked);
        // The plain grid is back: one game plus the add cell.
        assertEquals(2, grid(main).getAdapter().getCount());
    }

    @Test
    public void sortOrderSavedInMainSortReordersTheGrid() throws Exception {
        TestApp.saveGames("com.games.zed", "com.games.alpha", "com.games.mid");
        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        // The default order, newest addition first, shows them in reverse of the order they were
        // saved in.
        assertEquals(Arrays.asList("Mid", "Alpha", "Zed", "Add games"), TestApp.texts(grid(main), R.id.title));

        ActivityController<MainSort> sort = TestApp.open(main, R.id.btn_sort);
        // MainSort opens with the stored order selected, here the default.
        assertTrue(((RadioButton) sort.get().findViewById(R.id.recent)).isChecked());
        ((RadioButton) sort.get().findViewById(R.id.name)).performClick();
        sort.get().findViewById(R.id.btn_save).performClick();
        // Choosing by name stores 1 under main_sort.
        assertEquals(1, main.get().prefs.getInt("main_sort", 0));
        TestApp.back(sort, main);
        assertEquals(Arrays.asList("Alpha", "Mid", "Zed", "Add games"), TestApp.texts(grid(main), R.id.title));

        // Writing 2 directly and then pausing and resuming shows that onResume sorts again without
        // the sort screen.
        main.get().prefsEditor.putInt("main_sort", 2).commit();
        main.pause().resume();
        assertEquals(Arrays.asList("Zed", "Alpha", "Mid", "Add games"), TestApp.texts(grid(main), R.id.title));
    }
}
