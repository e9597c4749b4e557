/*
 * Builds the rows of a mode editor list from titles and writes each change straight into
 * AddModes.instance. Row 2 and the last row are spinners for brightness and sound. Their picks go
 * to brightnessIndex and soundIndex, both here and in AddModes.instance. Every other row is a
 * switch bound to AddModes.instance.toggles. Because the brightness row sits at position 2, switch
 * rows after it map to toggles one index lower. AddModes.instance is read by every row, so it must
 * exist before any row is built.
 */
package com.telvolor.speed.advanced.gamebooster.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.suke.widget.SwitchButton;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.AddModes;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public class ToggleListAdapter extends BaseAdapter {

    /**
     * One title per row. Its size sets the row count and decides which position is the sound row.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Boolean> checkedStates = new ArrayList<>();
    /**
     * The spinner positions used when the sound and brightness rows are built. Each pick updates
     * them.
     */
    public int soundIndex, brightnessIndex;
    private Context context;

    public ToggleListAdapter(Context context, ArrayList<String> titles, ArrayList<Boolean> checkedStates,
                             int soundIndex, int brightnessIndex){
        this.context = context;
        this.titles = titles;
        this.checkedStates = checkedStates;
        this.soundIndex = soundIndex;
        this.brightnessIndex = brightnessIndex;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Rows have no item objects behind them, so every position gets null from getItem and 0 from
     * getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row and attaches new listeners. A
        // row's state comes only from the two indices and AddModes.
        View v = null;
        final View.OnTouchListener backgroundOnTouchListener;

        // The last-row check comes first, so with exactly three titles, position 2 becomes the
        // sound row, not the brightness row.
        if(position == titles.size() - 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);
            TextView title = v.findViewById(R.id.toggle_title);
            title.setTypeface(MainActivity.fontTitle);
            title.setText(titles.get(position));
            final ToggleButton backgroundTB = v.findViewById(R.id.background_changer);
            final Spinner spinner = v.findViewById(R.id.spinner);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.sounds_option, R.layout.spinner_item_switch);
            adapter.setDropDownViewResource(R.layout.spinner_drop_item);
            spinner.setAdapter(adapter);
            // The listener is attached before setSelection, so the initial selection also reaches
            // AddModes.instance.soundIndex once the spinner lays out. The adapter's soundIndex keeps
            // the choice for a rebuilt row.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each pick writes the index to AddModes.instance and to this adapter, then
                    // recolours the spinner's shown item, which is its first child.
                    AddModes.instance.soundIndex = i;
                    soundIndex = i;
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#068dff"));
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            spinner.setSelection(soundIndex);

            // On release, the touch opens the spinner's drop-down. Returning false leaves the
            // toggle button's own touch handling in place.
            backgroundOnTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                            break;
                    }
                    return false;
                }
            };
            backgroundTB.setOnTouchListener(backgroundOnTouchListener);

        } else if(position == 2){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);
            TextView title = v.findViewById(R.id.toggle_title);
            title.setTypeface(MainActivity.fontTitle);
            title.setText(titles.get(position));
            final ToggleButton backgroundTB = v.findViewById(R.id.background_changer);
            final Spinner spinner = v.findViewById(R.id.spinner);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.brightness_option, R.layout.spinner_item_switch);
            adapter.setDropDownViewResource(R.layout.spinner_drop_item);
            spinner.setAdapter(adapter);
            // This writes AddModes.instance.brightnessIndex. The listener is set before
            // setSelection(brightnessIndex), so the starting index is written too. The adapter's
            // brightnessIndex keeps the choice for a rebuilt row.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    AddModes.instance.brightnessIndex = i;
                    brightnessIndex = i;
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.parseColor("#068dff"));
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            spinner.setSelection(brightnessIndex);

            backgroundOnTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                            break;
                    }
                    return false;
                }
            };
            backgroundTB.setOnTouchListener(backgroundOnTouchListener);

        } else {
            // A switch row for every other position. With six titles, rows 0, 1, 3 and 4 map to
            // toggles 0, 1, 2 and 3.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle, null);
            TextView title = v.findViewById(R.id.toggle_title);
            title.setTypeface(MainActivity.fontTitle);
            title.setText(titles.get(position));
            final SwitchButton toggleButton = v.findViewById(R.id.toggle_button);
            toggleButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // Row 2 is the brightness spinner, so toggles after it are shifted down by one
                    if(position > 2)
                        AddModes.instance.toggles[position - 1] = isChecked;
                    else AddModes.instance.toggles[position] = isChecked;
                }
            });
            // This listener acts on no event and returns false, so the switch handles touches as
            // usual.
            toggleButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });
            // A switch shows the current toggles value, with the same shift, so row 4 reads entry
            // 3. When editing, toggles starts from checkedStates.
            if(position > 2)
                toggleButton.setChecked(AddModes.instance.toggles[position - 1]);
            else toggleButton.setChecked(AddModes.instance.toggles[position]);

        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        anim.setInterpolator(new AccelerateInterpolator());
        // Each row slides in 100 ms longer than the row above it: 500 ms for row 0 and 800 ms for
        // row 3. The slide replays whenever a row is rebuilt.
        anim.setDuration(500 + position * 100);
        v.startAnimation(anim);
        return v;
    }
}
