/*
 * Screen for removing modes, which reuses the edit_modes layout, swaps the delete icon for a
 * delete button, and lists EditModes.modes through a ModeListAdapter built with its flag set to
 * true. Each list item carries a checked flag. Pressing delete looks for any checked item. If one
 * is found, a confirmation dialog removes each checked mode and clears it from every app entry
 * that points to it; otherwise the screen just closes. The shorter modes list is saved by
 * EditModes.onResume after this screen finishes.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.ModeListAdapter;

import java.util.ArrayList;

public class DeleteModes extends BaseActivity {

    //ListViewer Item Choice/Selection
    public ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public TextView titleView;
    /**
     * Set to true once the delete button finds a checked item, and decides whether the
     * confirmation dialog is shown.
     */
    private Boolean hasSelection = false;
    public ListView modeList;
    public ModeListAdapter modeAdapter;
    public ImageButton deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) { //onCreate

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_modes);

        //Setup UI
        titleView = findViewById(R.id.activity_title);
        titleView.setText(getResources().getString(R.string.del_modes));

        modeList = findViewById(R.id.ModeList);
        // The adapter shares the static EditModes.modes list, so the checked flags it keeps can be
        // read back by position when deleting.
        modeAdapter = new ModeListAdapter(this, EditModes.modes,true);
        modeList.setAdapter(modeAdapter);
        modeAdapter.notifyDataSetChanged();

        //hide the delete mode icon
        findViewById(R.id.btn_del_icon).setVisibility(View.INVISIBLE);

        deleteButton = findViewById(R.id.btn_del);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //modes are marked for deletion in adapter
                //check if user has selected a mode
                for (int i = modeAdapter.getCount(); i >= 0; i--)
                    if (modeAdapter.modes.get(i).checked) {
                        hasSelection = true;
                        break;
                    }

                if (hasSelection) {
                    // The dialog's positive button deletes; the negative button has an empty
                    // handler, so it only closes the dialog and the screen stays open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeleteModes.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    builder.setTitle("Delete Mode");
                    builder.setMessage("Are you sure you want to delete selected mode(s)?");

                    //if the user confirms, delete the selected modes
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //delete modes and detach them from app entries
                            int j = modeAdapter.getCount();
                            while (j >= 0) {

                                // The checked flag is read from the adapter's list and the id from
                                // EditModes.modes at the same position.
                                if (modeAdapter.modes.get(j).checked) {

                                    for (int i = 0; i < MainActivity.apps.size(); i++) {
                                        if (MainActivity.apps.get(i).mode != null) {
                                            if (EditModes.modes.get(j).id == MainActivity.apps.get(i).mode.id) {
                                                // App entries that used the deleted mode are left
                                                // with no mode rather than with a mode that no
                                                // longer exists.
                                                MainActivity.apps.get(i).mode = null;
                                            }
                                        }
                                    }

                                    EditModes.modes.remove(j);
                                }
                                j--;

                            }

                            // Finishing returns to EditModes, whose onResume rebuilds its list and
                            // saves the remaining modes.
                            DeleteModes.this.finish();

                        }
                    });

                    //User presses no - denied!
                    builder.setNegativeButton("No Thankx", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.show();

                } else {
                    DeleteModes.this.finish(); //returns to where we were since there's nothing to do here!
                }


            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
