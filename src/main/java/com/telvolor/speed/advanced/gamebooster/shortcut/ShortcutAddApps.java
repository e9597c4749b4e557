/*
 * Lists the installed non-system apps that are not already in GameBoosterShortcut.appList, so the
 * user can pick some to add. onCreate starts the ads and runs LoadAppsTask, whose background pass
 * appends to four lists together (appInfos, pids, labelsAndPackages, installTimes). When loading
 * finishes, showList hides the spinner and applies the default name sort. The sort popup rebuilds
 * sortedApps from one of those lists and installs a new AppListAdapter each time. The add button
 * stamps the checked rows, prepends them to GameBoosterShortcut.appList and closes the activity.
 */
package com.telvolor.speed.advanced.gamebooster.shortcut;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.BaseActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.AppListAdapter;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ShortcutAddApps extends BaseActivity {
    /**
     * Used only for the interstitial; onCreate builds its own local request for the banner.
     */
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    public ListView listView;
    public AppListAdapter adapter;
    /**
     * Filled by LoadAppsTask alongside the next three lists. The sort methods look entries up here
     * by package name, install time or pid. The add button clears it and refills it with the
     * selected apps.
     */
    public ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
    public ArrayList<Long> installTimes = new ArrayList<Long>();
    public ArrayList<String> labelsAndPackages = new ArrayList<String>();
    public ArrayList<Integer> pids = new ArrayList<Integer>();
    /**
     * Next placeholder pid for an app with no running process. It starts at 0 and drops by one on
     * each use, so placeholders run 0, -1, -2… and sort below real pids.
     */
    public int fallbackPid = 0;
    public ImageButton addButton;
    public TextView sortTitle;
    public int sortMode = 1; //default to sort by name
    /**
     * Ordered view of appInfos handed to the adapter; each sort clears it and fills it again.
     */
    public ArrayList<AppInfo> sortedApps = new ArrayList<AppInfo>();
    private AdView adView;


    /**
     * Shows the interstitial from onAdLoaded, so it appears as soon as loading completes, without
     * a separate trigger.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Shows the three sort options next to anchor. Each option sets the title text and sortMode,
     * dismisses the popup, then rebuilds the list with the matching sort.
     */
    public void showSortPopupWindow(final View anchor) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_add_app, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout sort_ll = popupView.findViewById(R.id.sort_ll);
        TextView title  = popupView.findViewById(R.id.popup_title);
        // The popup heading mirrors the sort label currently on screen.
        title.setText(sortTitle.getText());
        title.setTypeface(MainActivity.fontTitle);
        sort_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                popupWindow.dismiss();
            }
        });

        // If the PopupWindow should be focusable
        popupWindow.setFocusable(true);

        // A background, even an empty transparent one, lets the focusable popup close on touches
        // outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Where to show popup
        int[] location = new int [2];
        anchor.getLocationOnScreen(location);

        // Places the popup's top-left corner 50 px left of the anchor's screen position, level
        // with its top.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0] - 50, location[1]);

        TextView sort_recent = popupView.findViewById(R.id.sort_recent);
        sort_recent.setTypeface(MainActivity.fontTitle);

        sort_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sortTitle.setText(getResources().getString(R.string.sort_apps_recent));
                sortMode =0;
                popupWindow.dismiss();
                sortByPid();
            }
        });

        TextView sort_name = popupView.findViewById(R.id.sort_name);

        sort_name.setTypeface(MainActivity.fontTitle);
        sort_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sortTitle.setText(getResources().getString(R.string.sort_apps_name));
                popupWindow.dismiss();
                sortMode =1;
                sortByName();
            }
        });


        TextView sort_installed = popupView.findViewById(R.id.sort_installed);
        sort_installed.setTypeface(MainActivity.fontTitle);
        sort_installed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sortTitle.setText(getResources().getString(R.string.sort_apps_installed));
                sortMode =2;
                popupWindow.dismiss();
                sortByInstallDate();
            }
        });

    }

    /**
     * Runs on the UI thread after loading. It swaps the loading images for the list and add
     * button, then shows the default name order.
     */
    public void showList(){
        ImageView loadSymbol = findViewById(R.id.load_consel);
        loadSymbol.setVisibility(View.GONE);

        ImageView wheel = findViewById(R.id.load_wheel);
        wheel.setVisibility(View.GONE);

        addButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        sortByName();

    }

    //sort the list items by name
    public void sortByName (){
        sortedApps.clear();
        // Entries have the form "label_-_package", so sorting orders by label and breaks ties
        // between equal labels by package name. String order compares char codes, so capital
        // letters sort before lower-case ones.
        Collections.sort(labelsAndPackages);
        for (int i = 0; i < labelsAndPackages.size(); i++) {
            String packageName = labelsAndPackages.get(i);
            // The text after the separator is the package name, used to find the matching AppInfo.
            packageName = packageName.split("_-_")[1];
            for (int j = 0; j < appInfos.size(); j++) {
                if (packageName.equals((appInfos.get(j).packageName))) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }
        adapter = new AppListAdapter (this, sortedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void sortByInstallDate (){
        sortedApps.clear();
        // Lists the newest install first; each install time then picks one app not yet placed.
        Collections.sort(installTimes, Collections.<Long>reverseOrder()); //sort in reverse so most recent is first
        for (int i = 0; i < installTimes.size(); i++) {
            Long installTime = installTimes.get(i);
            for (int j = 0; j < appInfos.size(); j++) {
                // An app already placed is passed over, so apps sharing an install time each
                // get a row.
                if (installTime.equals(appInfos.get(j).updatedAt) && !sortedApps.contains(appInfos.get(j))) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }
        // Passes mode 2 here, where the name and pid sorts pass 1.
        adapter = new AppListAdapter (this, sortedApps, 2);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //sort the list items by pid, highest first
    public void sortByPid (){
        sortedApps.clear();
        // Real pids are positive and placeholders are 0 or below. Descending order therefore lists
        // running apps first, highest pid first, then the rest in load order (0, -1, -2…).
        Collections.sort(pids, Collections.<Integer>reverseOrder());
        for (int i = 0; i < pids.size(); i++) {
            int pid= pids.get(i);
            for (int j = 0; j < appInfos.size(); j++) {
                // status holds the pid set in loadInstalledApps. Real pids come from processes
                // named after distinct packages and placeholders are distinct, so each pid matches
                // one app.
                if (pid== appInfos.get(j).status) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }
        adapter = new AppListAdapter (this, sortedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_apps);

        // Initialises the ads SDK before the interstitial and banner requests below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        loadInterstitialAd();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        listView = findViewById(R.id.ListView);
        // Loading runs off the UI thread, and adapter stays null until showList sets it; the
        // sort-row guard below relies on that.
        new LoadAppsTask().execute();

        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInfos.clear(); //clear all previous items so that selection is fresh
                // Scans the rows in the current sort order. A checked row at index i gets now + i
                // ms: at now = 1000000, checked rows 2 and 5 get 1000002 and 1000005, distinct
                // stamps in row order.
                for (int i = 0; i < adapter.apps.size(); i++) {
                    if (adapter.apps.get(i).checked) {// is selected
                        //update time stamp
                        long newTime = Calendar.getInstance().getTimeInMillis() + i; // add i to stagger items
                        adapter.apps.get(i).addedAt = newTime;
                        appInfos.add(adapter.apps.get(i));
                    }
                }

                // Prepends the picks to the list shared with GameBoosterShortcut, then closes this
                // screen.
                GameBoosterShortcut.appList.addAll(0, appInfos);
                ShortcutAddApps.this.finish();
            }
        });

        sortTitle = findViewById(R.id.sort_title);
        sortTitle.setTypeface(MainActivity.fontTitle);
        LinearLayout sort_ll = findViewById(R.id.sort_ll);
        sort_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped sort row serves as the anchor. Sorting waits until loading has
                // finished and showList has built the adapter.
                if (adapter != null) showSortPopupWindow(v);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Releases the banner before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Async task to get app info
     */
    private class LoadAppsTask extends AsyncTask <Void,Void,Void>{

        /**
         * Queries the running processes on each call and returns the pid of the one whose name
         * equals packageName. An app with no such process gets fallbackPid, which is then lowered
         * by one.
         */
        public int getPid (String packageName)
        {
            ActivityManager manager = (ActivityManager) ShortcutAddApps.this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
            for (int i=0;i<procInfos.size();i++)
            {
                if (packageName.equals(procInfos.get(i).processName))
                {
                    return procInfos.get(i).pid;
                }


            }
            //not a running process: hand out a decreasing placeholder pid
            return(ShortcutAddApps.this.fallbackPid--);
        }

        public String formatDate(long timestamp, String formatString)
        {
            // Renders the millisecond timestamp with the given pattern, in the default time zone
            // and locale.
            SimpleDateFormat sdf = new SimpleDateFormat(formatString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp); // timeStamp value
            return sdf.format(calendar.getTime());
        }

        /**
         * Called from doInBackground, so it runs on the worker thread. Each installed app that is
         * neither a system app nor already in GameBoosterShortcut.appList is appended to the
         * activity's lists. Those lists are read only after onPostExecute calls showList.
         */
        protected Void loadInstalledApps(Void... params) {
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(0);
            for (ApplicationInfo appInfo : applicationInfos) {
                // FLAG_SYSTEM is bit 0, so the masked value is 1 exactly for system apps.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    // If it's a system app, not interested.
                    // skip to next iteration right away

                    continue;
                }

                // the app list array is referenced here
                Boolean blnAppFound = false;
                String appLabel = packageManager.getApplicationLabel(appInfo).toString();
                String packageName = appInfo.packageName;


                // An app counts as present when both its label and its package match an appList
                // entry. The self-check sits inside this loop, so it applies only when appList has
                // at least one entry.
                for(int j=0; j< GameBoosterShortcut.appList.size(); j++){
                    if (packageName.equals(getResources().getString(R.string.package_name))  && appLabel.equals("Game Booster")){ //special case - skip this app itself
                        blnAppFound= true;
                        break;
                    }else if (appLabel.equals(GameBoosterShortcut.appList.get(j).appName) && packageName.equals(GameBoosterShortcut.appList.get(j).packageName)){
                        blnAppFound= true;
                        break;
                    }
                }


                if (!blnAppFound) {
                    try {
                        int appPid=getPid(packageName);
                        // The pid, label key and install time are added in step, one set per
                        // listed app, for the three sorts.
                        ShortcutAddApps.this.pids.add(appPid); //its pid can be used for sorting recent items
                        ShortcutAddApps.this.labelsAndPackages.add(appLabel + "_-_" + packageName); //store name and package to sort alphabetically (there may be two entries with the same appLabel)

                        //add time for sorting recent items
                        ShortcutAddApps.this.installTimes.add(packageManager.getPackageInfo(appInfo.packageName,0).firstInstallTime); //time sorted

                        AppInfo item = new AppInfo(appLabel, packageManager.getApplicationIcon(appInfo));
                        item.packageName = packageName;

                        //add timestamp
                        item.updatedAt = packageManager.getPackageInfo(appInfo.packageName,0).firstInstallTime;
                        item.installedDate = formatDate(packageManager.getPackageInfo(appInfo.packageName,0).firstInstallTime, "MM/dd/yy");
                        item.status = appPid; //status holds the pid here
                        //get sizes
                        File file = new File(appInfo.publicSourceDir);

                        // Converts bytes to megabytes: 5242880 bytes / 1048576 gives 5.0, shown as
                        // "5.00 MB". The decimal separator follows the default locale.
                        float appSize= file.length()/(1024.0f*1024.0f);

                        //get size
                        item.fileSize = String.format("%2.02f",appSize) + " MB";
                        ShortcutAddApps.this.appInfos.add(item);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that cannot be found is logged, and the loop moves on to the
                        // next app.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        /**
         * Stops the spin started in onPreExecute; showList then hides the wheel.
         */
        protected void onLoadFinished(Void param) {
            ImageView wheel = findViewById(R.id.load_wheel);
            wheel.clearAnimation();
            showList();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ImageView wheel = findViewById(R.id.load_wheel);
            // Spins the wheel while loading runs; onLoadFinished clears it.
            wheel.startAnimation(AnimationUtils.loadAnimation(ShortcutAddApps.this, R.anim.rotate));
        }
        @Override
        protected Void doInBackground(Void... params) {
            return loadInstalledApps(params);
        }

        @Override
        protected void onPostExecute(Void param) {
            onLoadFinished(param);
        }
    }
}
