/*
 * Builds grid cells for a list of AppInfo entries. In selectable mode each cell shows a checkbox
 * bound to the entry's checked flag. Toggles keep GameBoosterShortcut.checkedCount in step, and
 * the cell is highlighted while pressed. Otherwise the checkbox is hidden. When animateNew is set
 * and the adapter is not selectable, cells built within one second of creation fade and grow in,
 * taking longer the further down they are.
 */
package com.telvolor.speed.advanced.gamebooster.shortcut;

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

public class ShortcutAppAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppInfo> apps;
    private Boolean selectable; // indicates if listItems have checkboxes
    public Boolean animateNew = true;
    /**
     * Start of the one-second window in which getView animates cells.
     */
    private Long creationTime;


    public ShortcutAppAdapter(ArrayList<AppInfo> apps, Boolean selectable, Context context,Boolean animateNew) {
        this.context = context;
        this.selectable =selectable;
        this.apps = apps;
        this.animateNew = animateNew;
        creationTime = System.currentTimeMillis();

    }


    /**
     * In selectable mode the last entry of apps is left out of the count, so no cell is built for
     * it.
     */
    @Override
    public int getCount() {
        int count=apps.size();
        if(selectable){ //adding
            count=count-1;
        }

        return count;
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
    public View getView(final int position, View customView, ViewGroup parent) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // A new cell is inflated on every call; the view passed in is replaced rather than reused.
        customView = mInflater.inflate(R.layout.list_item_grid, null);

        final View layout = customView; // used to animate backgrounds - must be final for inner class access

        TextView title = customView.findViewById(R.id.title);
        title.setTypeface(MainActivity.fontTitle);
        title.setTextColor(Color.BLACK);
        ImageView icon = customView.findViewById(R.id.image);
        CheckBox checkBox;

        if (selectable){ // if adding game mode
            checkBox = customView.findViewById(R.id.checkBox); //get a reference to checkbox
            checkBox.setVisibility(View.VISIBLE);
            // A rebuilt cell shows the model's state; set before the listener, so it counts nothing.
            checkBox.setChecked(apps.get(position).checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes through to the shared AppInfo, so the state survives the cell being
                    // rebuilt and reaches the caller's list.
                    apps.get(position).checked = isChecked;
                    if (isChecked) {
                        // The shared count of checked items is raised and lowered on each
                        // toggle.
                        GameBoosterShortcut.checkedCount++;
                    } else {
                        GameBoosterShortcut.checkedCount--;
                    }
                }
            });
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Down sets the highlight and up clears it. Returning false lets the
                            // checkbox handle the touch and toggle itself.
                            layout.setBackgroundColor(Color.parseColor("#92d5e8"));
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            layout.setBackgroundColor(Color.TRANSPARENT);
                            return false;
                    }
                    return false;
                }
            });

        }else{
            checkBox = customView.findViewById(R.id.checkBox); //get a reference to checkbox
            checkBox.setVisibility(View.INVISIBLE); // hide checkbox
        }

        //get reference to the mode icon
        if (apps.get(position).mode !=null) {
            // Only entries with a mode get this icon; the others keep the layout's default image.
            ImageView modeIcon = customView.findViewById(R.id.mode_icon);
            modeIcon.setImageDrawable(context.getResources().getDrawable(apps.get(position).mode.iconId));
        }

        title.setText(apps.get(position).appName);
        icon.setImageDrawable(apps.get(position).icon);

        // True only within 1000 ms of construction, with animateNew set and not selectable. Cells
        // built later, such as on scrolling, appear without animation.
        if ((creationTime+1000) >= System.currentTimeMillis()&&animateNew&& !selectable) { //animate items for 1 second and don't animate if adding more items

            Animation fadeIn = new AlphaAnimation(0, 1);
            // Grows from nothing to 105% about the cell's centre; zoom2 then settles it back to
            // 100%.
            Animation zoom1 = new ScaleAnimation(0f,1.05f,0f,1.05f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            final Animation zoom2 = new ScaleAnimation(1.05f,1f,1.05f,1f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);

            // Position 0 takes 300 ms and position 5 takes 500 ms, so cells further down finish
            // later.
            long fadeDuration = (position * 40) + 300; // stagger fade-in
            fadeIn.setDuration(fadeDuration);
            zoom1.setDuration(fadeDuration);

            zoom2.setDuration(200);
            zoom2.setInterpolator(new AccelerateInterpolator());

            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(fadeIn);
            animation.addAnimation(zoom1);
            // Holds the end state at full opacity and 105% until zoom2 starts.
            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart( Animation animation) {
                }
                @Override
                public void onAnimationEnd( Animation animation) {
                // After the fade ends, shrinks the cell from 105% back to full size over 200 ms.
                layout.startAnimation(zoom2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(animation);

        }
        return customView;
    }


}
