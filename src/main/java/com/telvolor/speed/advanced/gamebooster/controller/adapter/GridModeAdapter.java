/*
 * Renders apps as grid cells showing name, icon and, when the app has a mode, that mode's logo.
 * With a header the grid is in selection mode: each cell shows a checkbox that writes to its
 * AppInfo, keeps MainActivity's static selectedCount in step and asks MainActivity to refresh its
 * apply buttons, and pressing the checkbox tints the cell. Without a header and with animate set,
 * cells drawn within a second of construction fade in and grow to 105%, then settle back to full
 * size. Each getView inflates a fresh cell, so the AppInfo list is the only state.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;

import java.util.ArrayList;

public class GridModeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppInfo> apps;
    /**
     * Selects between selection mode and display mode; it also reduces the count by one.
     */
    private Boolean hasHeader;
    private Long createdAt;
    /**
     * Only consulted in display mode; selection-mode cells never animate.
     */
    public Boolean animate = true;

    public GridModeAdapter(ArrayList<AppInfo> apps, Boolean hasHeader, Context context, Boolean animate) {
        this.context = context;
        this.hasHeader = hasHeader;
        this.apps = apps;
        this.animate = animate;
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        if (hasHeader) {
            // One fewer cell than apps, so in selection mode the last app in the list has no cell.
            return apps.size() - 1;

        } else {
            return apps.size();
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Create new view to render
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Final so the touch listener and the animation listener can reach the cell.
        final View view = inflater.inflate(R.layout.list_item_grid, null, false);

        // Name
        TextView title = view.findViewById(R.id.title);
        // Set fontTitle
        title.setTypeface(MainActivity.fontTitle);

        // Title text in black
        title.setTextColor(Color.BLACK);

        // Icon
        ImageView icon = view.findViewById(R.id.image);

        // CheckBox if has header
        if (hasHeader) {
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);
            // A rebuilt cell shows the model's state; set before the listener, so it counts nothing.
            checkBox.setChecked(apps.get(position).checked);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Writes through to the shared AppInfo before the counter changes.
                    apps.get(position).checked = isChecked;
                    // Update the number of selected applications
                    int selectedCount;
                    if (isChecked) {
                        // The counter moves by one per toggle rather than being recounted, so it
                        // stays right only if every change to checked in selection mode goes
                        // through this listener.
                        selectedCount = MainActivity.selectedCount + 1;
                    } else {
                        selectedCount = MainActivity.selectedCount - 1;
                    }
                    MainActivity.selectedCount = selectedCount;
                    // Reached through a static instance, so MainActivity must exist before any
                    // checkbox is toggled.
                    MainActivity.instance.updateApplyButtons();
                }
            });

            // Highlight the item on touch
            checkBox.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                    // ACTION_DOWN sets the highlight; ACTION_UP and ACTION_CANCEL clear it.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view.setBackgroundColor(Color.TRANSPARENT);
                            break;

                        case MotionEvent.ACTION_DOWN: {
                            view.setBackgroundColor(Color.parseColor("#92d5e8"));
                            break;
                        }

                        default:
                            break;
                    }

                    // Returning false leaves the event unconsumed, so the checkbox still receives
                    // the tap and toggles.
                    return false;
                }
            });

        } else {
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            // INVISIBLE rather than GONE keeps the checkbox's space, so the cell keeps the same
            // layout as in selection mode.
            checkBox.setVisibility(View.INVISIBLE);

        }

        // A cell whose app has no mode keeps whatever the layout gives the mode icon.
        if (apps.get(position).mode != null) {
            // Mode Image
            ImageView modeIcon = view.findViewById(R.id.mode_icon);
            modeIcon.setImageDrawable(context.getResources().getDrawable(apps.get(position).mode.logoId));
        }

        title.setText(apps.get(position).appName);
        icon.setImageDrawable(apps.get(position).icon);

        // Animates only when all three hold: within 1000 ms of construction, animate set, and no
        // header.
        if (this.createdAt + 1000 >= System.currentTimeMillis() && this.animate && !this.hasHeader) {


            AlphaAnimation animAlpha = new AlphaAnimation(0F, 1.0F);
            // Grows from nothing to 105% around the cell's centre; the next scale shrinks it back
            // from 105% to 100%.
            final ScaleAnimation animScale = new ScaleAnimation(0F, 1.05F, 0F, 1.05F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
            final ScaleAnimation anim2Scale = new ScaleAnimation(1.05F, 1F, 1.05F, 1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
            // Fade and growth share this length: position 0 takes 300 ms, position 5 takes 40 × 5
            // + 300 = 500 ms, so later cells arrive later.
            long delay = 40 * position + 300;
            animAlpha.setDuration(delay);
            animScale.setDuration(delay);
            anim2Scale.setDuration(200);

            anim2Scale.setInterpolator(new AccelerateInterpolator());

            // Passing true makes the set's DecelerateInterpolator apply to both the fade and the
            // growth.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animAlpha);
            animationSet.addAnimation(animScale);
            // Holds the cell faded in at 105% after the set ends, so it does not jump back before
            // the settle starts.
            animationSet.setFillAfter(true);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 200 ms settle starts only after the set finishes, giving an overshoot
                    // and then rest.
                    view.startAnimation(anim2Scale);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animationSet);
        }


        return view;
    }
}
