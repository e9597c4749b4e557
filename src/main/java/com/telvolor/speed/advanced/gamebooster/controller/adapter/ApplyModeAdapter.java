/*
 * Shows mode entries as rows with a name in the shared title font and a small icon looked up from
 * the mode's resource id. The count is one less than the list size, so the last mode in the list
 * never gets a row. Views are inflated anew for every position, with no stored state or listeners.
 */
package com.telvolor.speed.advanced.gamebooster.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;

import java.util.ArrayList;

public class ApplyModeAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<ModeInfo> modes = new ArrayList<ModeInfo>();

    public ApplyModeAdapter(Context context, ArrayList<ModeInfo> modes) {
        this.context = context;
        this.modes = modes;
    }

    @Override
    public int getCount() {
        // With four modes this reports three rows, positions 0 to 2, and the fourth entry is never
        // passed to getView.
        return modes.size() - 1;

    }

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


        // Create new view to render
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.apply_mode_list_item, null, false);

        // Name
        TextView title = view.findViewById(R.id.title);
        ImageView icon = view.findViewById(R.id.image);
        // Set fontTitle
        title.setTypeface(MainActivity.fontTitle);

        title.setText(modes.get(position).name);
        // smallIconId is a drawable resource id; an id that does not resolve makes getDrawable
        // throw Resources.NotFoundException.
        icon.setImageDrawable(context.getResources().getDrawable(modes.get(position).smallIconId));

        return view;
    }
}
