/*
 * Lists the modes and opens AddModes or DeleteModes from that list. It shares its state with those
 * screens through static fields. onCreate points the static modes and appEntries at MainActivity's
 * lists, so edits made here change those same lists. Before AddModes is started to edit a mode,
 * the fields editing, selectedIndex and selectedMode are set for it to read. Tapping the last list
 * position starts AddModes with editing left false, which adds a new mode. onResume clears
 * editing, rebuilds the adapter and saves the modes as JSON under "modes", so changes made on the
 * other screens are stored when this one returns.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.ModeListAdapter;

import java.util.ArrayList;

public class EditModes extends BaseActivity {

    public static ArrayList<ModeInfo> modes = new ArrayList<ModeInfo> (); //store of modes
    public static Boolean editing = false;
    public static ArrayList<AppInfo> appEntries = new ArrayList<AppInfo>();
    public static ModeListAdapter modeAdapter;
    public ListView modeList;

    public ImageView deleteIcon;

    public static ModeInfo selectedMode = null;
    public static int selectedIndex;

    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Inserts at size-1 so the last entry, which the list click handler treats as the add item,
     * stays last; for example, with 5 modes the new one goes to position 4 and the old last moves
     * to 5.
     */
    public static void addMode(ModeInfo mode) {
        modes.add(modes.size() - 1, mode);
    }

    private void loadInterstitialAd() {

        if (MainActivity.premium == false) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            adRequest = new AdRequest.Builder().build();

            // Set the AdListener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it finishes loading, without waiting
                    // for any user action.
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { //onCreate

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_modes);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        if (MainActivity.premium == false)
            loadInterstitialAd();

        // These are reference assignments: the static fields and MainActivity share one list each.
        modes = MainActivity.modes;
        appEntries = MainActivity.apps;

        //Setup UI
        modeAdapter = new ModeListAdapter(this, modes,false);
        modeList = findViewById(R.id.ModeList);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //launch mode options

                if (position == modes.size() - 1) {
                    startActivity(new Intent(EditModes.this, AddModes.class));
                }
                else {
                    //edit the selected mode
                    editing = true;
                    selectedIndex = position;
                    selectedMode = modes.get(position);
                    startActivity(new Intent(EditModes.this, AddModes.class));

                }

            }});
        modeList.setAdapter(modeAdapter);
        modeAdapter.notifyDataSetChanged();


        deleteIcon = findViewById(R.id.btn_del_icon);
        deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(EditModes.this, DeleteModes.class));
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset on every return, so the next tap on the add entry is not treated as an edit of the
        // previously selected mode.
        editing = false;

        //reset adapter
        modeAdapter = new ModeListAdapter(this, modes,false);
        modeList.setAdapter(modeAdapter);
        modeAdapter.notifyDataSetChanged();

        //persist data
        BackupData backupData = new BackupData();
        backupData.modes = modes;
        String jsonForModes = backupData.modesToJson();
        // commit writes the preferences synchronously, so the saved modes are on disk before this
        // method returns.
        MainActivity.instance.prefsEditor.putString("modes", jsonForModes).commit();

    }
}
