/*
 * Screen for creating a new mode or editing an existing one, chosen by the static flag
 * EditModes.editing, which is read once in onCreate. A color radio group picks three linked
 * drawables. The name field and a ToggleListAdapter collect the rest, and the public fields
 * toggles, brightnessIndex and soundIndex hold the values the save button writes. When editing,
 * the selected ModeInfo is first copied into these fields; saving then changes that object in
 * place and saves the app list. When adding, saving builds a ModeInfo with the next id and inserts
 * it through EditModes.addMode.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.ToggleListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class AddModes extends BaseActivity {

    public TextView activityTitle;
    public EditText nameField;
    public RadioGroup colorGroup;
    public ImageButton saveButton;
    public ModeInfo mode;
    /**
     * Final name written on save: the typed text, or a generated default when the field is empty.
     */
    public String modeName;
    /**
     * Position of the edited mode in EditModes.modes, copied from EditModes.selectedIndex; saving
     * writes to the object at this position.
     */
    public int modeIndex;
    public Boolean[] toggles = {true,true,true, true}; //mobile data, bluetooth, screen rotate, auto sync
    /**
     * Holds the mode's autoBrightness value and is handed to ToggleListAdapter. When editing, only 0,
     * 1 and 2 are copied from the mode, so any other stored value leaves this at 1.
     */
    public int brightnessIndex = 1;
    public Boolean editing = false; //for checking editing mode
    /**
     * The icon, apply icon and small icon resources always change together in the color listener,
     * and the orange set is what a new mode gets when no color is picked.
     */
    public int iconRes = R.drawable.icon_orange;
    public int applyIconRes = R.drawable.applymode_orange;
    private AdView adView;
    public ArrayList<String> toggleNames = new ArrayList<String>();
    public int smallIconRes = R.drawable.small_orange;
    /**
     * Holds the mode's sound value and is handed to ToggleListAdapter. When editing, only 0 to 2 are
     * copied, so any other value leaves this at 0.
     */
    public int soundIndex = 0;
    /**
     * Filled only when editing, with four values in the order mobile data, bluetooth, screen
     * rotation, auto sync. When adding it stays empty, and toggles keeps its all-true defaults.
     */
    public ArrayList<Boolean> toggleStates = new ArrayList<Boolean>();
    /**
     * Static handle to the most recently created screen, set in onCreate and cleared when it is
     * destroyed.
     */
    public static AddModes instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_modes);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        if(MainActivity.premium==false) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Set before the views are built, so code reached from the adapter can already find this
        // screen.
        instance = this;

        //check for editing mode
        editing = EditModes.editing;

        //Setup UI
        activityTitle = findViewById(R.id.activity_title);
        activityTitle.setText(getResources().getString(R.string.add_modes));
        nameField = findViewById(R.id.et_name);
        colorGroup = findViewById(R.id.radio_group);

        // Registered before the editing block because setChecked there fires this listener, which
        // is what loads the edited mode's three drawables into iconRes, applyIconRes and
        // smallIconRes.
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_green:
                        iconRes = R.drawable.icon_green;
                        applyIconRes = R.drawable.applymode_green;
                        smallIconRes = R.drawable.small_green;
                        break;
                    case R.id.radio_orange:
                        iconRes = R.drawable.icon_orange;
                        applyIconRes = R.drawable.applymode_orange;
                        smallIconRes = R.drawable.small_orange;

                        break;
                    case R.id.radio_blue:
                        iconRes = R.drawable.icon_blue;
                        applyIconRes = R.drawable.applymode_blue;
                        smallIconRes = R.drawable.small_blue;

                        break;
                    case R.id.radio_purple:
                        iconRes = R.drawable.icon_purp;
                        applyIconRes = R.drawable.applymode_purp;
                        smallIconRes = R.drawable.small_purp;

                        break;
                    case R.id.radio_pink:
                        iconRes = R.drawable.icon_pink;
                        applyIconRes = R.drawable.applymode_pink;
                        smallIconRes = R.drawable.small_pink;

                        break;
                    case R.id.radio_tan:
                        iconRes = R.drawable.icon_tan;
                        applyIconRes = R.drawable.applymode_tan;
                        smallIconRes = R.drawable.small_tan;

                        break;
                    case R.id.radio_tour:
                        iconRes = R.drawable.icon_tour;
                        applyIconRes = R.drawable.applymode_tour;
                        smallIconRes = R.drawable.small_tour;

                        break;
                }
            }

        });

        //UPDATE name and icons and toggles if editing
        if (editing) {

            modeIndex = EditModes.selectedIndex;
            mode = EditModes.selectedMode;
            nameField.setText(mode.name);

            // Copies the mode's four switches into toggleStates in the same order the save step
            // reads toggles by index.
            if (mode.mobileData)
                toggleStates.add(true);
            else
                toggleStates.add(false);
            if (mode.bluetooth)
                toggleStates.add(true);
            else
                toggleStates.add(false);
            if (mode.screenRotation)
                toggleStates.add(true);
            else
                toggleStates.add(false);
            if (mode.autoSync)
                toggleStates.add(true);
            else
                toggleStates.add(false);
            // ToggleListAdapter writes toggles only when a switch changes, so untouched switches
            // keep the mode's values.
            toggles = toggleStates.toArray(new Boolean[0]);

            // Checks the radio button matching the stored icon; an iconId that matches none of the
            // seven colors checks nothing, so the orange defaults remain.
            switch (mode.iconId) {
                case R.drawable.icon_green:
                    ((RadioButton) findViewById(R.id.radio_green)).setChecked(true);
                    break;
                case R.drawable.icon_orange:
                    ((RadioButton) findViewById(R.id.radio_orange)).setChecked(true);
                    break;
                case R.drawable.icon_blue:
                    ((RadioButton) findViewById(R.id.radio_blue)).setChecked(true);
                    break;
                case R.drawable.icon_purp:
                    ((RadioButton) findViewById(R.id.radio_purple)).setChecked(true);
                    break;
                case R.drawable.icon_pink:
                    ((RadioButton) findViewById(R.id.radio_pink)).setChecked(true);
                    break;
                case R.drawable.icon_tan:
                    ((RadioButton) findViewById(R.id.radio_tan)).setChecked(true);
                    break;
                case R.drawable.icon_tour:
                    ((RadioButton) findViewById(R.id.radio_tour)).setChecked(true);
                    break;
            }

            switch (mode.autoBrightness) {
                case 0:
                    brightnessIndex = 0;
                    break;
                case 1:
                    brightnessIndex = 1;
                    break;
                case 2:
                    brightnessIndex = 2;
                    break;
            }

            switch (mode.sound) {
                case 0:
                    soundIndex = 0;
                    break;
                case 1:
                    soundIndex = 1;
                    break;
                case 2:
                    soundIndex = 2;
                    break;
            }

        }

        // The adapter gets the toggle labels from resources plus the current states and the sound
        // and brightness indexes, so an edited mode's values show on its rows.
        toggleNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mode_toggles)));
        ((ListView) findViewById(R.id.toggle_list)).setAdapter(new ToggleListAdapter(this, toggleNames, toggleStates, soundIndex, brightnessIndex));

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an empty name, a default of the custom mode name string, a space and a
                // counter is generated.
                if(nameField.getText().toString().equals("")){

                    //find the first unused default name
                    Boolean outer = false;
                    int count = 0;

                    // Raises count until no mode at positions 3 to size-2 has that name. Example:
                    // with modes at positions 3 and 4 named with 1 and 2 and size 6, counts 1 and
                    // 2 are found, then count 3 lets j run up to 5, which equals size-1, and the
                    // loop ends.
                    while(!outer){

                        count++;
                        int j=3; //the first three modes are skipped
                        while(j<EditModes.modes.size()-1 && !EditModes.modes.get(j).name.equals(getResources().getString(R.string.custom_mode_name)+" "+count))
                            j++;

                        // Reaching size-1 means the scan found no match, because the last list
                        // position is never compared.
                        if(j == EditModes.modes.size()-1)
                            outer=true;
                    }

                    modeName = getResources().getString(R.string.custom_mode_name)+" "+count;
                }
                else
                    modeName = nameField.getText().toString();

                if (iconRes==0){
                    iconRes = R.drawable.icon_orange;

                }

                // Editing changes the ModeInfo object in place at modeIndex. Apps are then matched by
                // id and pointed at that object, and the apps list is saved under "apps".
                if (editing) {
                    // Writing into the existing object rather than replacing it keeps every
                    // reference to this mode pointing at the new values.
                    EditModes.modes.get(modeIndex).name = modeName;
                    EditModes.modes.get(modeIndex).mobileData = toggles[0];
                    EditModes.modes.get(modeIndex).bluetooth = toggles[1];
                    EditModes.modes.get(modeIndex).autoBrightness = brightnessIndex;
                    EditModes.modes.get(modeIndex).screenRotation = toggles[2];
                    EditModes.modes.get(modeIndex).autoSync = toggles[3];
                    EditModes.modes.get(modeIndex).sound = soundIndex;
                    EditModes.modes.get(modeIndex).iconId = iconRes;
                    EditModes.modes.get(modeIndex).logoId = applyIconRes;
                    EditModes.modes.get(modeIndex).smallIconId = smallIconRes;

                    //update app entries too
                    for (int i = 0; i < MainActivity.apps.size(); i++)
                        if (MainActivity.apps.get(i).mode != null)
                            if (MainActivity.apps.get(i).mode.id == EditModes.modes.get(modeIndex).id)
                                MainActivity.apps.get(i).mode = EditModes.modes.get(modeIndex);

                    //Persist app entries
                    BackupData data = new BackupData();
                    // Only the apps list is saved here; the modes list is written by
                    // EditModes.onResume when that screen comes back to the front after this one
                    // finishes.
                    data.apps = MainActivity.apps;
                    String jsonForApps = data.appsToJson();
                    MainActivity.instance.prefsEditor.putString("apps", jsonForApps).commit();


                } else {
                    //creates a new mode
                    ModeInfo newMode = new ModeInfo(modeName,
                            getResources().getString(R.string.custom_mode_desc), MainActivity.instance.getMaxModeId() + 1);
                    // The id is taken as the stored maximum plus one and saved right away, so the
                    // next new mode gets a higher id; for example, with a maximum of 7 this mode
                    // gets 8 and 8 is stored.
                    MainActivity.instance.saveMaxModeId(newMode.id);
                    newMode.mobileData = toggles[0];
                    newMode.bluetooth = toggles[1];
                    newMode.autoBrightness = brightnessIndex;
                    newMode.screenRotation = toggles[2];
                    newMode.autoSync = toggles[3];
                    newMode.sound = soundIndex;
                    newMode.iconId = iconRes;
                    newMode.logoId = applyIconRes;
                    newMode.smallIconId = smallIconRes;

                    // addMode inserts before the list's last entry, so that entry stays at the
                    // end.
                    EditModes.addMode(newMode);
                }

                // Closing returns to the EditModes screen, whose onResume clears the editing flag
                // and rebuilds its list.
                finish(); //closes activity

            }
        });

    }

    @Override
    protected void onDestroy() {
        // adView is only assigned for non-premium users, hence the null check.
        if (adView != null) adView.destroy();
        // Only clears the handle if it still points at this screen, so destroying an older screen
        // does not drop a newer one's reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
