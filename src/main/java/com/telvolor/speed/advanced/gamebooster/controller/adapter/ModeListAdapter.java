/*
 * Lists modes as rows with name, description and icon in the shared title font, sliding each row
 * in from the left when it is drawn within a second of construction. With a header the count drops
 * by one, and rows from position 3 on show a checkbox that writes to the ModeInfo's checked flag;
 * the first three positions never get one configured. Rows are inflated anew on each call, so the
 * ModeInfo list holds all state.
 */
package com.telvolor.speed.advanced.gamebooster.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;

import java.util.ArrayList;

public class ModeListAdapter extends BaseAdapter {

    public ArrayList<ModeInfo> modes = new ArrayList<>();
    private Context context;
    private Long createdAt;
    private Boolean hasHeader;

    public ModeListAdapter(Context context, ArrayList<ModeInfo> modes, Boolean hasHeader) {
        this.context = context;
        this.modes = modes;
        this.hasHeader = hasHeader;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        if (hasHeader) {
            // With a header and five modes, positions 0 to 3 are shown and the fifth mode has no
            // row.
            return modes.size() - 1;

        } else {
            return modes.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Create new view to render
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_mode, null, false);

        // Name
        TextView title = view.findViewById(R.id.title);
        // Description
        TextView subtitle = view.findViewById(R.id.subtitle);
        // Icon
        ImageView icon = view.findViewById(R.id.image);

        // Both texts use the same static font from MainActivity, which must be set first.
        title.setTypeface(MainActivity.fontTitle);
        subtitle.setTypeface(MainActivity.fontTitle);

        title.setText(modes.get(position).name);
        subtitle.setText(modes.get(position).description);
        // Uses the large iconId, unlike the smallIconId used by ApplyModeAdapter.
        icon.setImageDrawable(context.getResources().getDrawable(modes.get(position).iconId));

        CheckBox checkBox = view.findViewById(R.id.checkBox);

        // Positions 0, 1 and 2 skip this block, so their checkbox keeps its layout-defined
        // visibility and gets no listener; position 3 with a header gets both.
        if (position > 2) {
            if (hasHeader) {
                checkBox.setVisibility(View.VISIBLE);
                // Set before the listener, so restoring the model's value does not trigger a
                // write.
                checkBox.setChecked(modes.get(position).checked);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        modes.get(position).checked = isChecked;
                    }
                });
            }
        }

        // Same one-second window as the other lists; rows drawn later appear without sliding.
        if (this.createdAt + 1000 >= System.currentTimeMillis()) {
            Animation slide = AnimationUtils.loadAnimation(this.context, R.anim.slide_from_left);
            // Position 0 takes 500 ms, position 4 takes 500 + 4 × 40 = 660 ms.
            slide.setDuration(500 + position * 40);
            slide.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(slide);
        }
        return view;
    }
}
