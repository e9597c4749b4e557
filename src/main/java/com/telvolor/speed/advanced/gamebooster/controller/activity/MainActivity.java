/*
 * Keeps the game list and the mode list in two static lists, restores both from shared preferences
 * in onCreate and writes both back on every onResume. The grid shows the games in the saved order
 * with the add cell kept last, and tapping that cell opens AddApps. The apply button turns the
 * grid into its checkbox form and shows the mode list. Picking a mode copies it onto every checked
 * game, leaves that form and saves the games. Back while the mode list shows leaves the form
 * instead of closing the screen.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.ApplyModeAdapter;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.GridModeAdapter;
import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main screen: the saved games in a grid with the add cell last, and a mode list to apply a mode to
 * the checked games. Both lists end with their add entry and are saved under "apps" and "modes".
 */
public class MainActivity extends BaseActivity {

    // No purchase code exists, so the ads always show.
    public static boolean premium = false;
    public static Typeface fontTitle;
    /**
     * Assigned in onCreate to the newest instance; the tests reach prefs through it.
     */
    public static MainActivity instance;
    /**
     * Both are opened in onCreate; every write in this class uses commit, which finishes writing
     * before it returns.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Static, so these outlive one activity instance, and other screens and the tests read them
     * directly; after onCreate apps always ends with the add cell, which sortApps and the grid
     * click rely on.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    public static ArrayList<ModeInfo> modes = new ArrayList<>();

    /**
     * Refreshed from preferences on each onResume; the defaults are on and 1.
     */
    public static Boolean notificationOn = true;
    public static int notificationCount = 1;

    // Number of games checked while a mode is being applied.
    public static int selectedCount = 0;

    private GridView gridView;
    private LinearLayout applyModePanel;
    private ListView modeListView;

    /**
     * Gives each checked game the tapped ModeInfo itself, not a copy of its fields. It is attached
     * to the list only while a game is checked, by updateApplyButtons.
     */
    private final AdapterView.OnItemClickListener applyModeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (AppInfo app : apps) {
                if (app.checked) {
                    app.mode = modes.get(position);
                }
            }
            // Leaves apply mode first, then saves the games with their new modes under apps.
            leaveApplyMode();
            saveApps();
        }
    };

    /**
     * ModesTest shows two added modes raise this to 4, so new ids run 3, 4 and on.
     */
    public int getMaxModeId() {
        // The built-in modes use ids 0 to 2.
        return prefs.getInt("max_mode_id", 2);
    }

    public void saveMaxModeId(int id) {
        prefsEditor.putInt("max_mode_id", id).commit();
    }

    /**
     * A mode can be picked only while at least one game is checked.
     */
    public void updateApplyButtons() {
        // With no game checked the list is dimmed to 40% and loses its listener, so a tap does
        // nothing and performItemClick returns false.
        modeListView.setAlpha(selectedCount > 0 ? 1f : 0.4f);
        modeListView.setOnItemClickListener(selectedCount > 0 ? applyModeListener : null);
    }

    /**
     * Default list for a first start: three modes with ids 0 to 2, then the add entry with id -1,
     * which uses add_mode for all three images.
     */
    private ArrayList<ModeInfo> builtInModes() {
        ArrayList<ModeInfo> list = new ArrayList<>();
        list.add(builtInMode(0, R.string.mode_normal_name, R.string.mode_normal_desc, R.drawable.icon_blue,
                R.drawable.applymode_blue, R.drawable.small_blue, true, 0, 0));
        list.add(builtInMode(1, R.string.mode_boost_name, R.string.mode_boost_desc, R.drawable.icon_green,
                R.drawable.applymode_green, R.drawable.small_green, false, 2, 0));
        list.add(builtInMode(2, R.string.mode_silent_name, R.string.mode_silent_desc, R.drawable.icon_pink,
                R.drawable.applymode_pink, R.drawable.small_pink, false, 1, 2));
        ModeInfo addMode = new ModeInfo(getString(R.string.add_modes), "", -1);
        addMode.iconId = R.drawable.add_mode;
        addMode.logoId = R.drawable.add_mode;
        addMode.smallIconId = R.drawable.add_mode;
        list.add(addMode);
        return list;
    }

    /**
     * connected sets mobile data, bluetooth, auto sync and screen rotation together, so each
     * built-in mode has all four on or all four off.
     */
    private ModeInfo builtInMode(int id, int name, int description, int icon, int logo, int smallIcon,
                                 boolean connected, int brightness, int sound) {
        ModeInfo mode = new ModeInfo(getString(name), getString(description), id);
        mode.iconId = icon;
        mode.logoId = logo;
        mode.smallIconId = smallIcon;
        mode.mobileData = connected;
        mode.bluetooth = connected;
        mode.autoSync = connected;
        mode.screenRotation = connected;
        mode.autoBrightness = brightness;
        mode.sound = sound;
        return mode;
    }

    /**
     * Orders the games, not the add cell, by main_sort: 0 recently added, 1 name, 2 newest install.
     */
    private void sortApps() {
        Comparator<AppInfo> order;
        // Any stored value other than 1 or 2 falls through to the default order.
        switch (prefs.getInt("main_sort", 0)) {
            case 1:
                order = new Comparator<AppInfo>() {
                    public int compare(AppInfo a, AppInfo b) {
                        // String.compareTo is case-sensitive, so capitalised names sort before
                        // lower-case ones.
                        return a.appName.compareTo(b.appName);
                    }
                };
                break;
            case 2:
                order = new Comparator<AppInfo>() {
                    public int compare(AppInfo a, AppInfo b) {
                        // Comparing b to a puts the newest first.
                        return b.updatedAt.compareTo(a.updatedAt);
                    }
                };
                break;
            default:
                order = new Comparator<AppInfo>() {
                    public int compare(AppInfo a, AppInfo b) {
                        // Newest addition first: MainScreenTest saves Zed, Alpha, Mid and expects
                        // Mid, Alpha, Zed.
                        return b.addedAt.compareTo(a.addedAt);
                    }
                };
        }
        // Sorting the subList reorders apps in place but leaves the last element, the add cell,
        // where it is; apps always holds at least that cell, so size - 1 is never negative.
        Collections.sort(apps.subList(0, apps.size() - 1), order);
    }

    private void showGrid() {
        sortApps();
        // A new adapter on each call shows the freshly sorted list and any games added or changed
        // on other screens.
        gridView.setAdapter(new GridModeAdapter(apps, false, this, true));
    }

    private void saveApps() {
        BackupData backupData = new BackupData();
        backupData.apps = apps;
        // Writes the whole list under apps; onCreate reads it back through
        // GameBoosterShortcut.parseApps.
        prefsEditor.putString("apps", backupData.appsToJson()).commit();
    }

    /**
     * No game is checked. Games just added through AddApps still carry that list's checks.
     */
    private void clearSelection() {
        for (AppInfo app : apps) {
            app.checked = false;
        }
        selectedCount = 0;
    }

    private void enterApplyMode() {
        clearSelection();
        // Rebuilds the grid in its checkbox form; MainScreenTest sees three cells for three games,
        // so the add cell is not among them.
        gridView.setAdapter(new GridModeAdapter(apps, true, this, false));
        modeListView.setAdapter(new ApplyModeAdapter(this, modes));
        applyModePanel.setVisibility(View.VISIBLE);
        // selectedCount is 0 here, so the mode list starts dimmed and ignores taps.
        updateApplyButtons();
    }

    private void leaveApplyMode() {
        clearSelection();
        applyModePanel.setVisibility(View.GONE);
        // Redraws the plain grid, sorted again, which brings back the add cell.
        showGrid();
    }

    /**
     * The screen class is captured by the listener, so one helper wires each of the three buttons
     * below.
     */
    private void openOnClick(int viewId, final Class<?> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance = this;
        prefs = getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Loaded on each create and kept in a static field for other classes.
        fontTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), "alieron_regular.otf");

        // The saved modes end with their add entry; a first start gets the built-in ones.
        String savedModes = prefs.getString("modes", null);
        // Cleared first because the static lists survive when the activity is created again in the
        // same process; without this each start would add a second copy.
        modes.clear();
        modes.addAll(savedModes == null ? builtInModes() : BackupData.parseModes(savedModes));

        apps.clear();
        // Modes are loaded first because parseApps gets them to match each saved game to its mode;
        // MainScreenTest shows it also drops games that are no longer installed.
        String savedApps = prefs.getString("apps", null);
        if (savedApps != null) {
            apps.addAll(GameBoosterShortcut.parseApps(this, savedApps, modes));
        }
        // Appended after parsing, so the add cell is last whatever was saved.
        apps.add(new AppInfo(getString(R.string.add_apps), getResources().getDrawable(R.drawable.add_game)));

        gridView = findViewById(R.id.GridView);
        applyModePanel = findViewById(R.id.ApplyMode);
        modeListView = findViewById(R.id.mode_list);

        // Only the last position opens AddApps; taps on other positions do nothing here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the plain grid shows the add cell.
                if (position == apps.size() - 1) {
                    startActivity(new Intent(MainActivity.this, AddApps.class));
                }
            }
        });

        openOnClick(R.id.btn_modes, EditModes.class);
        openOnClick(R.id.btn_sort, MainSort.class);
        openOnClick(R.id.btn_settings, Settings.class);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApplyMode();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so values saved on another screen take effect on return.
        notificationOn = prefs.getBoolean("notification_on", true);
        notificationCount = prefs.getInt("notification_count", 1);

        // Games added, modes changed or the order chosen on another screen show on return.
        if (applyModePanel.getVisibility() != View.VISIBLE) {
            // Skipped in apply mode, where a plain redraw would replace the checkbox grid.
            showGrid();
        }
        // Saving on each resume writes the built-in modes on a first start and removes games that
        // parseApps dropped; ModesTest and MainScreenTest check both in preferences.
        saveApps();
        BackupData backupData = new BackupData();
        backupData.modes = modes;
        prefsEditor.putString("modes", backupData.modesToJson()).commit();
    }

    @Override
    public void onBackPressed() {
        // In apply mode Back only leaves that mode, clearing the checks without applying a mode.
        if (applyModePanel.getVisibility() == View.VISIBLE) {
            leaveApplyMode();
        } else {
            super.onBackPressed();
        }
    }
}
