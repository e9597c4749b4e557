/*
 * Fills a list with one row per AppInfo, showing its name, icon, a subtitle chosen by mode, and a
 * checkbox whose state is written straight back into the shared AppInfo objects. Rows drawn within
 * one second of the adapter being built slide in from the left, each later row a little slower.
 * Each getView call inflates a fresh row, so every redraw re-reads the model.
 */
package com.telvolor.speed.advanced.gamebooster.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Picks the subtitle: 0 or 2 show the install date, 1 the file size, and any other value
     * leaves the subtitle as the layout inflates it.
     */
    public int mode;
    /**
     * Held by reference, so checkbox changes are visible to whoever passed the list in.
     */
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Construction time in milliseconds; getView compares against it so that only the first burst
     * of rows animates.
     */
    private Long createdAt;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps, int mode) {
        this.context = context;
        this.apps = apps;
        this.mode = mode;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        return apps.size();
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
        // convertView is ignored and a new row is inflated each time, so state lives only in the
        // AppInfo entries, not in views.
        View view = inflater.inflate(R.layout.list_item, null, false);

        // Sub Title
        TextView subtitle = view.findViewById(R.id.subtitle);

        // Icon
        ImageView icon = view.findViewById(R.id.image);

        // Put app name, date, defaultIcon into Adapter
        TextView title = view.findViewById(R.id.title);
        title.setText(apps.get(position).appName);
        switch (mode) {
            case 0: // Date
            case 2:
                subtitle.setText(apps.get(position).installedDate);
                break;
            case 1: // File size
                subtitle.setText(apps.get(position).fileSize);
                break;
        }
        icon.setImageDrawable(apps.get(position).icon);

        // CheckBox
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        // Restored before the listener is attached, so restoring the model's value does not write
        // back into it.
        checkBox.setChecked(apps.get(position).checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                apps.get(position).checked = isChecked;
            }
        });

        // True only in the first 1000 ms after construction; rows scrolled into view later appear
        // without animation.
        if (this.createdAt + 1000 >= System.currentTimeMillis()) {
            Animation slide = AnimationUtils.loadAnimation(this.context, R.anim.slide_from_left);
            // Staggered duration: position 0 takes 400 ms, position 5 takes 400 + 5 × 40 = 600 ms.
            slide.setDuration(400 + position * 40);
            slide.setInterpolator(new AccelerateInterpolator());
            view.startAnimation(slide);
        }

        return view;
    }
}
