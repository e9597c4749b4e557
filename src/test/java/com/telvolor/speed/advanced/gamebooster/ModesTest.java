/*
 * Opens the modes list from the main screen with one saved game, then adds custom modes through
 * AddModes, edits one, and deletes them through DeleteModes. addMode fills the form the same way
 * each time and checks that a switch changed before scrolling keeps its state after every row of
 * the toggle list has been rebuilt. The tests then read MainActivity.modes, its highest id and the
 * saved preferences, and start MainActivity again to prove the new modes were saved.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.suke.widget.SwitchButton;
import com.telvolor.speed.advanced.gamebooster.controller.activity.AddModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.DeleteModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.EditModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** J6 to J9: the modes list, reached from the main screen, and adding, editing and deleting modes. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    private ActivityController<MainActivity> main;
    private ActivityController<EditModes> editModes;

    @Before
    public void openModes() throws Exception {
        TestApp.freshProcess();
        TestApp.install("com.games.zed", "Zed", 3000);
        TestApp.saveGames("com.games.zed");
        main = TestApp.start(MainActivity.class);
        editModes = TestApp.open(main, R.id.btn_modes);
    }

    private ListView modeList() {
        return editModes.get().findViewById(R.id.ModeList);
    }

    private ActivityController<AddModes> openRow(int position) {
        modeList().performItemClick(null, position, 0);
        return TestApp.follow(editModes);
    }

    /** Adds a mode from the add row: empty name, tan, bluetooth off, highest brightness, sound 1; rows rebuilt. */
    private void addMode() {
        // The last row is the add entry, which opens AddModes for a new mode.
        ActivityController<AddModes> addModes = openRow(modeList().getAdapter().getCount() - 1);
        ((RadioButton) addModes.get().findViewById(R.id.radio_tan)).setChecked(true);
        ListView toggles = addModes.get().findViewById(R.id.toggle_list);
        ((SwitchButton) toggles.getChildAt(1).findViewById(R.id.toggle_button)).toggle();
        ((Spinner) toggles.getChildAt(2).findViewById(R.id.spinner)).setSelection(2);
        // Each idle lets the list and the spinners finish their posted work before the next step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Scrolls so that row 5 is on screen before its spinner is used.
        toggles.setSelection(5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((Spinner) toggles.getChildAt(5 - toggles.getFirstVisiblePosition()).findViewById(R.id.spinner)).setSelection(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BaseAdapter) toggles.getAdapter()).notifyDataSetChanged();
        // After notifyDataSetChanged the toggle rows are bound again from the adapter's data.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        toggles.setSelection(0); // scrolled back up: every row has been rebuilt
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The bluetooth switch turned off earlier must still read off after the rebuild.
        assertFalse(((SwitchButton) toggles.getChildAt(1).findViewById(R.id.toggle_button)).isChecked());
        addModes.get().findViewById(R.id.btn_save).performClick();
        assertTrue(addModes.get().isFinishing());
        // Going back resumes EditModes, whose list now includes the new mode.
        TestApp.back(addModes, editModes);
    }

    @Test
    public void modesListShowsBuiltInModesThenTheAddRowAndIsSaved() {
        // Built-in modes first, add row last.
        assertEquals(Arrays.asList("Normal", "Boost", "Silent", "Add mode"), TestApp.texts(modeList(), R.id.title));
        assertEquals("Everything stays on", TestApp.texts(modeList(), R.id.subtitle).get(0));
        // MainActivity's onResume has already written the list, add entry included, under modes.
        assertTrue(main.get().prefs.getString("modes", "").contains("\"name\":\"Add mode\""));
    }

    @Test
    public void newModesGetTheLowestUnusedDefaultNameAndTheNextIdAndSurviveARestart() {
        addMode();
        addMode();
        // Each new mode takes the lowest default number not in use, 1 and then 2.
        assertEquals(Arrays.asList("Normal", "Boost", "Silent", "Custom Mode 1", "Custom Mode 2", "Add mode"),
                TestApp.texts(modeList(), R.id.title));
        // Ids 3 and 4 were given out after the built-in 2.
        assertEquals(4, main.get().getMaxModeId());

        main.pause().stop().destroy();
        // A new instance loads modes from preferences, so each field checked below was saved.
        TestApp.start(MainActivity.class);
        ModeInfo mode = MainActivity.modes.get(4);
        assertEquals("Custom Mode 2", mode.name);
        assertEquals("A mode you made", mode.description);
        assertEquals(4, mode.id);
        assertEquals(R.drawable.icon_tan, mode.iconId);
        // Mobile data was left alone and stays on; bluetooth was switched off.
        assertTrue(mode.mobileData);
        assertFalse(mode.bluetooth);
        // Spinner position 2 gives brightness 2 and position 1 gives sound 1.
        assertEquals(2, mode.autoBrightness);
        assertEquals(1, mode.sound);
    }

    @Test
    public void editedModeKeepsUntouchedSwitchesAndItsGamesFollow() {
        addMode();
        // Links the game to the custom mode so the edit can be seen on the main screen.
        MainActivity.apps.get(0).mode = MainActivity.modes.get(3);

        ActivityController<AddModes> addModes = openRow(3);
        EditText name = addModes.get().findViewById(R.id.et_name);
        // The form opens filled in from the mode being edited.
        assertEquals("Custom Mode 1", name.getText().toString());
        assertTrue(((RadioButton) addModes.get().findViewById(R.id.radio_tan)).isChecked());
        name.setText("Racing");
        ((RadioButton) addModes.get().findViewById(R.id.radio_blue)).setChecked(true);
        addModes.get().findViewById(R.id.btn_save).performClick();
        TestApp.back(addModes, editModes);

        ModeInfo mode = MainActivity.modes.get(3);
        assertEquals("Racing", mode.name);
        // Switches not touched in this edit keep the values set by addMode.
        assertTrue(mode.mobileData);
        assertFalse(mode.bluetooth);
        assertEquals(2, mode.autoBrightness);
        // The edit replaced the mode instead of adding one: still four modes before the add entry.
        assertEquals(4, MainActivity.modes.size() - 1);
        editModes.pause().stop().destroy();
        // Resuming the main screen redraws the grid, and the game's badge follows the edit to
        // applymode_blue.
        main.resume();
        assertEquals("applymode_blue", TestApp.drawableName((ImageView) TestApp.row(
                (android.widget.GridView) main.get().findViewById(R.id.GridView), 0).findViewById(R.id.mode_icon)));
    }

    @Test
    public void checkedCustomModesAreDeletedAfterConfirmingAndLeaveTheirGames() {
        addMode();
        addMode();
        // Game 0 uses the second custom mode, which is deleted below.
        MainActivity.apps.get(0).mode = MainActivity.modes.get(4);
        ActivityController<DeleteModes> deleteModes = TestApp.open(editModes, R.id.btn_del_icon);
        ListView list = deleteModes.get().findViewById(R.id.ModeList);
        // Row 2 is a built-in mode, so its box is not visible.
        assertNotEquals("built-in modes stay", View.VISIBLE, TestApp.row(list, 2).findViewById(R.id.checkBox).getVisibility());
        ((CheckBox) TestApp.row(list, 4).findViewById(R.id.checkBox)).setChecked(true);
        assertTrue("a rebuilt row stays checked", ((CheckBox) TestApp.row(list, 4).findViewById(R.id.checkBox)).isChecked());
        deleteModes.get().findViewById(R.id.btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the confirm click finish before the screen is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(deleteModes.get().isFinishing());
        TestApp.back(deleteModes, editModes);

        // Only the checked mode is gone.
        assertEquals(Arrays.asList("Normal", "Boost", "Silent", "Custom Mode 1", "Add mode"), TestApp.texts(modeList(), R.id.title));
        // The game that used it is left with no mode.
        assertNull(MainActivity.apps.get(0).mode);
    }

    @Test
    public void deleteWithNothingCheckedJustCloses() {
        ActivityController<DeleteModes> deleteModes = TestApp.open(editModes, R.id.btn_del_icon);
        deleteModes.get().findViewById(R.id.btn_del).performClick();
        assertTrue(deleteModes.get().isFinishing());
        // With nothing checked, delete closes the screen and all four entries remain.
        assertEquals(4, MainActivity.modes.size());
    }
}
