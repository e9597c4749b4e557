/*
 * Lets the user pick installed non-system apps and add them to MainActivity.apps. onCreate starts
 * LoadAppsTask, whose background step reads the package manager and fills appInfos along with
 * three key lists: pids, labelsWithPackages and installTimes. When loading ends, onAppsLoaded
 * shows the list sorted by name. Each sort from the popup rebuilds sortedApps by matching every
 * sorted key back to an AppInfo, then sets a new AppListAdapter over it. The add button copies the
 * checked rows to the front of MainActivity.apps and finishes. Unless MainActivity.premium is set,
 * an interstitial ad and a native banner ad are also requested.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.adapter.AppListAdapter;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AddApps extends BaseActivity{

    /**
     * Holds every AppInfo loaded for selection. After the add button is pressed it holds only the
     * checked apps.
     */
    public ArrayList<AppInfo> appInfos = new ArrayList<>();
    /**
     * Holds the firstInstallTime of each loaded app. sortByInstallTime uses it as the sort key and
     * matches it against AppInfo.updatedAt.
     */
    public ArrayList<Long> installTimes = new ArrayList<>();
    /**
     * Each entry is the label, then "_-_", then the package, so a plain string sort orders by
     * label and sortByName can split the package back out.
     */
    public ArrayList<String> labelsWithPackages = new ArrayList<>();
    public ListView appList;
    public TextView sortTitle;
    public ImageButton addButton;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Holds a process id or fallback value for each loaded app. sortByPid matches these against
     * AppInfo.status.
     */
    public ArrayList<Integer> pids = new ArrayList<>();
    public AppListAdapter appAdapter;
    /**
     * The next fallback value for findPid. It counts down from 0, so apps that are not running get
     * 0, -1, -2 and so on, in load order.
     */
    public int fallbackPidCounter = 0;
    /**
     * 0 is recent (pid), 1 is name and 2 is install time, as set by the popup choices. It starts
     * at 1 to match the name sort done after loading.
     */
    public int sortMode = 1;
    /**
     * The rows the adapter shows. Each sort method clears and refills it, then hands it to a new
     * AppListAdapter.
     */
    public ArrayList<AppInfo> sortedApps = new ArrayList<>();

    private NativeBannerAd nativeAd;
    private RelativeLayout nativeAdContainer;
    private LinearLayout nativeAdView;


    /**
     * Binds a loaded native banner into a newly inflated ad view. unregisterView runs first so the
     * ad is no longer tied to an earlier view when registerViewForInteraction runs at the end.
     * Only the title and the call-to-action button are registered as clickable; the icon view is
     * passed separately.
     */
    private void showNativeAd(NativeBannerAd nativeAd) {
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

    }


    /**
     * The listener shows the interstitial as soon as it finishes loading, so it appears over this
     * screen with no user action.
     */
    private void loadInterstitialAd(){
        if(!MainActivity.premium) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }


    private void loadNativeAd(){
        nativeAd = new NativeBannerAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the current nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                showNativeAd(nativeAd);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_apps);

        // The SDK is set up on every create, before the premium check that guards both ad loads.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        if(!MainActivity.premium) {
            loadInterstitialAd();
            loadNativeAd();
        }

        appList = findViewById(R.id.ListView);

        addButton = findViewById(R.id.btn_add);

        addButton.setOnClickListener(new View.OnClickListener() {

            // Walks the adapter's rows in their current sort order. addedAt is the current time
            // plus the row index, so picks made in one press still get distinct, rising values:
            // rows 0 and 3 get now+0 and now+3. The checked apps are inserted at index 0 of
            // MainActivity.apps in that order, ahead of the apps already there.
            public void onClick(View v) {
                int i;
                // appInfos is reused to collect the picks, which drops the loaded list before the
                // activity finishes.
                appInfos.clear();
                for (i = 0; i < appAdapter.apps.size(); i++) {
                    if(appAdapter.apps.get(i).checked) {
                        appAdapter.apps.get(i).addedAt = Calendar.getInstance().getTimeInMillis() + i;
                        appInfos.add(appAdapter.apps.get(i));
                    }
                }
                MainActivity.apps.addAll(0,appInfos);
                finish();
            }
        });

        // Loading runs off the main thread, and onAppsLoaded makes the list and add button visible
        // when it is done.
        LoadAppsTask task = new LoadAppsTask();
        task.execute();


        sortTitle = findViewById(R.id.sort_title);
        sortTitle.setTypeface(MainActivity.fontTitle);
        LinearLayout sortLayout = findViewById(R.id.sort_ll);
        sortLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Sorting waits until loading has finished and built appAdapter.
                        if (appAdapter != null) showSortPopupWindow(v);
                    }
                }
        );
    }

    /**
     * Opens a popup at the sort row's screen position, shifted 50 px left, titled with the current
     * sort label. Each of the three choices sets sortTitle and sortMode, closes the popup and
     * re-sorts. Tapping the popup's own title row only closes it.
     */
    public void showSortPopupWindow(final View view){
        View popView = getLayoutInflater().inflate(R.layout.popup_add_app, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout sort_ll = popView.findViewById(R.id.sort_ll);
        TextView title = popView.findViewById(R.id.popup_title);
        title.setText(sortTitle.getText());
        title.setTypeface(MainActivity.fontTitle);
        sort_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        // With a background drawable and focus both set, the popup also closes on a touch outside
        // it or on back.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0]-50, location[1]);

        TextView recent = popView.findViewById(R.id.sort_recent);
        recent.setTypeface(MainActivity.fontTitle);
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_recent));
                sortMode = 0;
                popupWindow.dismiss();
                sortByPid();
            }
        });

        TextView name = popView.findViewById(R.id.sort_name);
        name.setTypeface(MainActivity.fontTitle);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_name));
                popupWindow.dismiss();
                sortMode = 1;
                sortByName();
            }
        });

        TextView installDate = popView.findViewById(R.id.sort_installed);
        installDate.setTypeface(MainActivity.fontTitle);
        installDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTitle.setText(getResources().getString(R.string.sort_apps_installed));
                sortMode = 2;
                popupWindow.dismiss();
                sortByInstallTime();
            }
        });

    }

    /**
     * Runs on the main thread after loading. It hides the loading views and shows the first list,
     * sorted by name.
     */
    public void onAppsLoaded(){
        findViewById(R.id.load_consel).setVisibility(View.GONE);
        findViewById(R.id.load_wheel).setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        appList.setVisibility(View.VISIBLE);

        sortByName();
    }


    /**
     * Sorting the key strings orders apps by label, and by package where labels are equal, because
     * the separator comes right after the label. For each key, the package after "_-_" is looked
     * up in appInfos and the first match is added.
     */
    public void sortByName(){
        sortedApps.clear();
        Collections.sort(labelsWithPackages);
        for(int i = 0; i < labelsWithPackages.size(); i++){
            String splitted[] = labelsWithPackages.get(i).split("_-_");
            String packageName = splitted[1];
            for(int j = 0; j < appInfos.size(); j++){
                if(packageName.equals(appInfos.get(j).packageName)) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }

        // A new adapter is made on each sort, so appAdapter always points at the list now on
        // screen, which is the one the add button reads.
        appAdapter = new AppListAdapter(this, sortedApps, 1);
        appList.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
    }

    public void sortByInstallTime(){
        sortedApps.clear();
        // Newest install comes first. appInfos is matched by updatedAt, which holds the same
        // firstInstallTime.
        Collections.sort(installTimes, Collections.reverseOrder());
        for(int i = 0; i < installTimes.size(); i++){
            Long time = installTimes.get(i);
            for(int j = 0; j < appInfos.size(); j++){
                // An app already placed is passed over, so apps sharing an install time each
                // get a row.
                if(time.equals(appInfos.get(j).updatedAt) && !sortedApps.contains(appInfos.get(j))) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }

        appAdapter = new AppListAdapter(this, sortedApps, 2);
        appList.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
    }

    public void sortByPid(){
        sortedApps.clear();
        // Highest value comes first. Running apps with real pids come before non-running ones,
        // whose fallback values 0, -1, -2 then follow in load order.
        Collections.sort(pids, Collections.reverseOrder());
        for(int i = 0; i < pids.size(); i++){
            int pidToCheck = pids.get(i);
            for(int j = 0; j < appInfos.size(); j++){
                if(pidToCheck == appInfos.get(j).status) {
                    sortedApps.add(appInfos.get(j));
                    break;
                }
            }
        }

        appAdapter = new AppListAdapter(this, sortedApps, 1);
        appList.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Loads the selectable apps on a background thread while a wheel spins. onPostExecute passes
     * control back to the activity's main-thread methods.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {


        // Returns the pid of a running process, or a unique negative number if it is not running
        public int findPid(String packageName) {
            int i;
            // 0 means not found. A running process counts as a match only when its process name
            // equals the package name.
            int pid = 0;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                    manager.getRunningAppProcesses();
            for (i = 0; i < runningProcesses.size(); i++) {
                if(packageName.equals(runningProcesses.get(i).processName)){
                    pid = runningProcesses.get(i).pid;
                    break;
                }
            }
            // Post-decrement returns the counter's current value and then lowers it, so the first
            // miss gives 0 and the next gives -1.
            if(pid == 0) pid = fallbackPidCounter--;
            return pid;
        }

        /**
         * Uses the default locale and time zone, with a new SimpleDateFormat on each call.
         */
        public String formatDate(long date, String format){
            DateFormat simpleDateFormat = new SimpleDateFormat(format);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            return simpleDateFormat.format(calendar.getTime());
        }

        /**
         * Goes through every installed package. It skips packages with FLAG_SYSTEM and packages
         * already in MainActivity.apps with the same label and package. For each kept app it
         * appends the pid, label-package key and first install time to the sort lists, and an
         * AppInfo to appInfos. These activity lists are written on the background thread and are
         * read after onPostExecute.
         */
        protected Void loadInstalledApps(Void... n) {
            final PackageManager pm = getPackageManager();
            Boolean exists = false;

            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                    continue;
                String appName = pm.getApplicationLabel(packageInfo).toString();
                String myPackageName = packageInfo.packageName;
                // The own-package check sits inside this loop, so it is reached only when
                // MainActivity.apps is non-empty.
                for(int i = 0; i < MainActivity.apps.size(); i++){
                    //jika game booster, maka skip
                    if(myPackageName.equals(getResources().getString(R.string.package_name)) && appName.equals("Game Booster")) {
                        exists = true;
                        break;
                    }
                    if (appName.equals(MainActivity.apps.get(i).appName) && myPackageName.equals(MainActivity.apps.get(i).packageName)){
                        exists = true;
                        break;
                    }
                }
                // Reset so the next package starts as not found.
                if(exists)
                    exists = false;
                else {
                    try{
                        int pid = findPid(myPackageName);
                        pids.add(pid);
                        labelsWithPackages.add(appName + "_-_" + myPackageName);
                        installTimes.add(pm.getPackageInfo(packageInfo.packageName, 0).firstInstallTime);
                        AppInfo app = new AppInfo(appName, pm.getApplicationIcon(packageInfo));
                        app.packageName = packageInfo.packageName;
                        app.updatedAt = pm.getPackageInfo(packageInfo.packageName, 0).firstInstallTime;
                        app.installedDate =
                                formatDate(pm.getPackageInfo(packageInfo.packageName, 0).firstInstallTime, "MM/dd/yy");
                        app.status = pid;
                        // The size of the APK at publicSourceDir in megabytes, with two decimals.
                        // For example, 5,242,880 bytes gives 5.00 MB.
                        app.fileSize = String.format("%2.02f",
                                ((float) new File(packageInfo.publicSourceDir).length()/(1024*1024)))+" MB";
                        appInfos.add(app);
                    }
                    catch(PackageManager.NameNotFoundException e){
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Stops the wheel's rotation before onAppsLoaded hides it.
         */
        protected void onLoadComplete(Void result) {
            ImageView load_wheel = findViewById(R.id.load_wheel);
            load_wheel.clearAnimation();
            onAppsLoaded();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadInstalledApps();
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadComplete(result);
        }

        /**
         * Starts the wheel spinning on the main thread before loading begins.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ImageView load_wheel = findViewById(R.id.load_wheel);
            Animation myRotation = AnimationUtils.loadAnimation(AddApps.this, R.anim.rotate);
            load_wheel.startAnimation(myRotation);
        }
    }

}
