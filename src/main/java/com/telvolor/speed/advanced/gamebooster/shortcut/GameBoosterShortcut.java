/*
 * Lists the saved games in a grid and, when one is tapped, plays a timed boost sequence and then
 * launches that game. onCreate reads the saved games and modes from shared preferences, appends an
 * add-games cell and wires the grid taps. A tap waits two seconds, then starts a pulsing label and
 * a timer that steps the number progress bar; when the bar reaches 90, a BoostTask pauses and
 * opens the game. onPostResume refreshes the grid and titles and writes appList back to
 * preferences. Many fields are static, so every instance of this screen shares them and onCreate
 * reassigns them; the screen also shows ads and a notification every few launches.
 */
package com.telvolor.speed.advanced.gamebooster.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.font.util.TypefaceHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.controller.activity.BaseActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.SplashScreen;
import com.telvolor.speed.advanced.gamebooster.controller.fragment.ReviewDialog;
import com.telvolor.speed.advanced.gamebooster.controller.helpers.AnimationHelper;
import com.telvolor.speed.advanced.gamebooster.controller.helpers.FontCache;
import com.telvolor.speed.advanced.gamebooster.controller.helpers.StringResolver;
import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;
import com.telvolor.speed.advanced.gamebooster.model.ModeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the number progress bar's listener and as the review dialog's callback; the three
 * review callbacks at the end do nothing.
 */
public class GameBoosterShortcut extends BaseActivity implements OnProgressBarListener,  ReviewDialog.ReviewCallback{

    // Common
    public static Context appContext;
    /**
     * Set, together with appContext, to the most recently created instance in onCreate.
     */
    public static GameBoosterShortcut instance;
    /**
     * Loaded from bundled asset fonts each time onCreate runs.
     */
    public static Typeface titleFont;
    public static Typeface numberFont;
    public SharedPreferences prefs;
    /**
     * Single editor reused for every write here; each write is followed by commit(), which stores
     * it synchronously.
     */
    public SharedPreferences.Editor prefsEditor;

    // UI
    private NumberProgressBar progressBar;
    public RelativeLayout relativeGrid;
    /**
     * Its height is reset to coverHeight whenever the apply-mode panel closes.
     */
    public static FrameLayout coverFrame;
    public static FrameLayout boostFrame;
    public static GridView gridView;

    // Apps related
    public ImageView spinnerIcon;
    public ImageView iconView1;
    public ImageView iconView2;
    public LinearLayout applyModePanel;
    /**
     * The selected* fields carry the tapped game from the tap to the delayed boost start and the
     * BoostTask.
     */
    public static Drawable selectedIcon;
    public static String selectedName;
    public static int selectedIndex;
    public static AppInfo selectedApp;
    /**
     * Holds the saved games followed by the add-games cell; being static, it persists across
     * instances of this screen.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    public static int minCount = 1;
    public static ShortcutAppAdapter gridAdapter;
    /**
     * Reset to 0 whenever the grid is given a fresh adapter.
     */
    public static int checkedCount = 0;
    public static int defaultIndex = 1;
    public static int baseIndex = 0;
    public static ArrayList<ModeInfo> modeList = new ArrayList<>();

    /**
     * hideApplyMode and onBackPressed change the panel only while this is true.
     */
    public Boolean appListOpen = false;
    /**
     * Once a game tap sets this, later grid taps only reveal the cover views and start nothing.
     */
    public Boolean clickLocked = false;

    // Notification Advanced
    public static Boolean notificationOn = true;
    /**
     * Countdown stored as notification_count; see the notification region of onCreate for how it
     * cycles.
     */
    public static int notificationCount = 0;

    // Etc
    public int coverHeight;

    LinearLayout mainCover; // cover
    TextView centerTitle1; // center_title1
    TextView centerTitle2; // center_title2
    TextView boostingText; // boosting text
    ProgressBar loadingBar;
    private NativeBannerAd nativeAd;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private RelativeLayout adContainer;
    private LinearLayout adView;

    /**
     * Created for each boost by startProgressTimer and shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler;
    public static int resetCount = 0;
    /**
     * Launch count as read from total_execution, before it is incremented.
     */
    public int executionCount = 0;

    /**
     * The first back press arms this for two seconds; a second press inside that window exits.
     */
    boolean exitPending = false;

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so the
     * scheduler's ticks can post UI work to it.
     */
    private Handler uiHandler = new Handler();

    /**
     * Steps the number progress bar during a boost; it is cancelled in onDestroy.
     */
    private Timer progressTimer;

    public Boolean boosting = false;

    /**
     * Builds the banner ad view from native_banner_ad_unit inside the ad container and fills it
     * from the loaded ad. unregisterView first drops any earlier binding so the ad can bind to the
     * new views. Only the title, social context, choices area and call-to-action button are
     * registered as clickable; the icon view is passed separately.
     */
    private void inflateNativeAd(NativeBannerAd nativeAd) {
        nativeAd.unregisterView();
        adContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        // The view is inflated with attachToRoot false and then added explicitly, so it takes the
        // container's layout params and is added only once.
        adContainer.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout stays the same when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdSocialContext);
        clickableViews.add(adChoicesContainer);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a new interstitial on each gift tap and shows it as soon as it loads; only
     * onAdLoaded is handled, so a failed load shows nothing.
     */
    private void showInterstitialAd() {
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

    private void startProgressTimer() {
        // A new pool is made on each call and the field keeps only the latest, which is the one
        // onDestroy shuts down.
        scheduler = Executors.newScheduledThreadPool(2);

        // The task only posts to uiHandler, so the fade runs on the UI thread. A 500 ms delay
        // matches the 250 + 250 ms fade pair in animateAlpha, which gives a steady pulse.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                uiHandler.post(new Runnable() {
                    public void run() {
                        animateAlpha();
                    }
                });
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Fades boostingText from 0 to 1 and back to 0 over 500 ms in total, so each pulse ends with
     * the label invisible.
     */
    private void animateAlpha() {
        List<Animator> animatorsList = new ArrayList<Animator>();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(boostingText, "alpha", 0.0f, 1.0f);
        animator2.setDuration(250);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(boostingText, "alpha", 1.0f, 0.0f);
        animator1.setDuration(250);

        animatorsList.add(animator2);
        animatorsList.add(animator1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorsList);
        animatorSet.start();
    }

    /**
     * Linear interpolation for createProgressAnimator. With start 0 and end 100, fraction 0.25
     * gives round(100 × 0.25) = 25. The result counts from zero rather than from startValue, which
     * matches that animator's start of 0.
     */
    private TypeEvaluator<Integer> intEvaluator = new TypeEvaluator<Integer>() {

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * fraction);
        }
    };

    /**
     * Copies each animated integer into loadingBar.
     */
    private ValueAnimator.AnimatorUpdateListener progressListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            loadingBar.setProgress((Integer) animation.getAnimatedValue());
        }
    };

    /**
     * Animates from 0 to 100 linearly over 2 seconds, about 5 progress points for every 100 ms.
     */
    private Animator createProgressAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, 100);
        animator.setEvaluator(intEvaluator);
        animator.addUpdateListener(progressListener);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000L);
        return animator;
    }

    /**
     * Loads rotate_circle and starts it on spinnerIcon as the idle rotation; the boost start and
     * onDestroy clear it.
     */
    private void startSpinner() {
        Animation rotateCircleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_circle);
        spinnerIcon.setAnimation(rotateCircleAnimation);
        spinnerIcon.startAnimation(rotateCircleAnimation);
    }

    private void updateTitles() {
        // onPostResume runs this again once the adapter holds the current list. One entry, the add
        // cell, or fewer shows the add-game titles.
        if (gridAdapter != null && gridAdapter.getCount() > 1) {
            centerTitle1.setText(StringResolver.loadString(this, R.string.gameboost_top_boost));
            centerTitle2.setText(StringResolver.loadString(this, R.string.gameboost_top_ready));
        } else {
            centerTitle1.setText(StringResolver.loadString(this, R.string.gameboost_top_add));
            centerTitle2.setText(StringResolver.loadString(this, R.string.gameboost_top_game));
        }
    }

    /**
     * Applies the Roboto typeface from FontCache to both center titles.
     */
    private void applyFonts() {
        TypefaceHelper.applyTypeface(centerTitle1, FontCache.getInstance(this).getRobotoFonts());
        TypefaceHelper.applyTypeface(centerTitle2, FontCache.getInstance(this).getRobotoFonts());
    }

    // region Parsers

    public static ArrayList<AppInfo> parseApps(Context context, String jsonString, ArrayList<ModeInfo> modeList) {
        // Builds AppInfo entries from the JSON object's apps array and keeps only packages that
        // are still installed. Any JSONException ends parsing and returns the entries gathered so
        // far, so a bad record drops itself and every record after it. Invalid JSON gives an empty
        // list.
        ArrayList<AppInfo> appsTmpList = new ArrayList<>();

        try {
            JSONObject reader = new JSONObject(jsonString);
            JSONArray jsonArray = reader.getJSONArray("apps");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appObject = jsonArray.getJSONObject(i);
                AppInfo appInfo = new AppInfo();

                appInfo.packageName = appObject.getString("package_name");
                // Uninstalled games are skipped before their other fields are read, so a malformed
                // record for a removed app does not end the parse.
                if (!isPackageInstalled(context, appInfo.packageName)) {
                    continue;
                }

                appInfo.appName = appObject.getString("appname");
                appInfo.updatedAt = appObject.getLong("updated");
                appInfo.addedAt = appObject.getLong("added");
                appInfo.fileSize = appObject.getString("file_size");
                appInfo.installedDate = appObject.getString("installed_date");
                // A mode_id of -1 means no mode. For any other value, the first matching modeList
                // entry found by the loop is attached; without a match, mode keeps whatever
                // AppInfo gives it.
                int modeID = appObject.getInt("mode_id");

                // Set mode
                if (modeID != -1) {
                    for (int j = 0; j < modeList.size()-1; j++) {
                        if (modeID == modeList.get(j).id) {
                            appInfo.mode = modeList.get(j);
                            break;
                        }
                    }
                }

                try {
                    // If the icon lookup fails, the entry is still added, with its icon left as
                    // AppInfo set it.
                    appInfo.icon = context.getPackageManager().getApplicationIcon(appInfo.packageName);
                } catch (PackageManager.NameNotFoundException ignored) {

                }

                appsTmpList.add(appInfo);
            }

        } catch (JSONException ignored) {

        }

        return appsTmpList;
    }

    // endregion

    public static Boolean isPackageInstalled(Context context, String packagename) {
        // getApplicationInfo serves as a probe: a result means the package is installed, and
        // NameNotFoundException means it is not.
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Posts with the fixed id 1, so each new notification replaces the previous one; tapping it
     * opens SplashScreen.
     */
    public void showNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(1,
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_message))
                        .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashScreen.class), 1))
                        .build()
        );
    }

    /**
     * Does nothing unless the panel is open. Otherwise it restores iconView1 and the cover height
     * and hides the panel.
     */
    public void hideApplyMode() {
        if (appListOpen) {
            appListOpen = false;
            iconView1.setVisibility(View.VISIBLE);
            coverFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));
            applyModePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Three states: a second press within two seconds exits. With the apply-mode panel open, the
     * press closes it and rebinds a fresh adapter. Otherwise the press arms exitPending and shows
     * a toast.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else if (appListOpen) {
            hideApplyMode();

            checkedCount = 0;
            // The new adapter rebuilds the grid without any checked state, which matches
            // checkedCount being 0.
            gridAdapter = new ShortcutAppAdapter(appList, false, this, false);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();

            iconView1.setVisibility(View.VISIBLE);
            coverFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));

            // Hide apply mode
            Animation forRightToLeft = AnimationUtils.loadAnimation(this, R.anim.slide_to_right);
            forRightToLeft.setDuration(300);
            forRightToLeft.setInterpolator(new AccelerateInterpolator());
            applyModePanel.startAnimation(forRightToLeft);
            applyModePanel.setVisibility(View.GONE);
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms the exit window closes, and the next back press only shows the toast
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    // region Events

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The views are found before updateTitles and startSpinner use them, prefs
        // is opened before the app list and notification blocks read it, and coverHeight is read
        // before any setLayoutParams replaces the params.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_booster_shortcut);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        nativeAd = new NativeBannerAd(this, "YOUR_FB_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the current one, so a stale load cannot
                // inflate a second unit.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                inflateNativeAd(nativeAd);
            }

            @Override
            public void onError(Ad ad, AdError error) {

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

        // Runs only on a fresh start, so recreating the activity does not ask for a review again.
        if (savedInstanceState == null) {
            ReviewDialog reviewDialog = ReviewDialog.newInstanceWithDefaultFrequency(getString(R.string.app_name));

            reviewDialog.setListener(this);
            reviewDialog.showIfNeeded(this, getSupportFragmentManager(), "");
        }

        mainCover = findViewById(R.id.main_cover);

        // region Assign Controls
        spinnerIcon = findViewById(R.id.iv2);

        iconView2 = findViewById(R.id.iv3);

        centerTitle1 = findViewById(R.id.game_boost_center_title1);
        centerTitle2 = findViewById(R.id.game_boost_center_title2);
        boostingText = findViewById(R.id.game_boost_boosting_text);

        // At this point gridAdapter, being static, may be null or belong to an earlier instance.
        updateTitles();
        startSpinner();
        applyFonts();

        progressBar = findViewById(R.id.game_boost_progressbar);
        progressBar.setOnProgressBarListener(this);
        // endregion

        prefs = getSharedPreferences("my_shared_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The default is 1, so the first launch stores 2; the value read is the count before this
        // launch.
        executionCount = prefs.getInt("total_execution", 1);
        prefsEditor.putInt("total_execution", executionCount + 1).commit();

        titleFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "alieron_regular.otf");
        numberFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "octopus_rounded_300.otf");
        TextView txviewTitle = findViewById(R.id.activity_title);
        txviewTitle.setText(getResources().getString(R.string.app_name));
        // The static references to this activity are replaced each time the screen is created.
        appContext = this;
        instance = this;

        // region Load apps

        String packagesString = prefs.getString("apps", "appsnotfound");

        // The sentinel default means nothing has been saved yet; in that case appList is neither
        // cleared nor parsed.
        if (!packagesString.equals("appsnotfound")) {
            appList.clear();
            // The games link to the modes that MainActivity saved.
            modeList = BackupData.parseModes(prefs.getString("modes", "{\"modes\":[]}"));
            // Parsing uses the modes just loaded, so each game's mode_id resolves against the
            // saved modes.
            appList.addAll(parseApps(this, packagesString, modeList));
        }
        // The add cell comes last, as in MainActivity's list.
        appList.add(new AppInfo(getString(R.string.add_apps), getResources().getDrawable(R.drawable.add_game)));

        // endregion

        // region Notification
        notificationOn = prefs.getBoolean("notification_on", true);
        if (notificationOn) {

            // Countdown: a stored value of 1 or less, including the first run's default of 1,
            // posts the notification and resets the count to 4, and the decrement then stores 3.
            // Later launches read 3, 2 and 1, so with notifications on, launches 1, 4, 7 and so on
            // show it.
            notificationCount = prefs.getInt("notification_count", 1);
            if (notificationCount <= 1) {
                showNotification();
                notificationCount = 4;
            }
            notificationCount--;
            prefsEditor.putInt("notification_count", notificationCount).commit();

        }
        // endregion

        // region UI Initial
        coverFrame = findViewById(R.id.cover_fl);
        boostFrame = findViewById(R.id.boost_fl);
        relativeGrid = findViewById(R.id.RelativeGrid);

        gridView = findViewById(R.id.GridView);

        // Captured before any later setLayoutParams call, so the original height can be restored.
        coverHeight = coverFrame.getLayoutParams().height;
        // endregion

        findViewById(R.id.btn_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
            }
        });

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SplashScreen without finishing this screen.
                Intent intent = new Intent(GameBoosterShortcut.this, SplashScreen.class);
                startActivity(intent);
            }
        });

        iconView1 = findViewById(R.id.iv1);

        applyModePanel = findViewById(R.id.ApplyMode);

        // region List Apps

        gridAdapter = new ShortcutAppAdapter(appList, true, this, false);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

        checkedCount = 0;

        // Replaces the adapter set just above, so only this one, with its second argument false,
        // stays bound; checkedCount is reset before it.
        gridAdapter = new ShortcutAppAdapter(appList, false, this, false);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        iconView1.setVisibility(View.VISIBLE);

        // endregion

        coverFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, coverHeight));

        // Every tap first reveals the cover, iconView1 and the spinner; the rest runs only while
        // clickLocked is false. The add cell is recognised by its name, the add_apps string, not
        // by its position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                mainCover.setVisibility(View.VISIBLE);
                iconView1.setVisibility(View.VISIBLE);
                spinnerIcon.setVisibility(View.VISIBLE);

                if (!clickLocked) {
                    String addappsString = getResources().getString(R.string.add_apps);
                    // The "add apps" entry opens the app picker
                    if (appList.get(i).appName.equals(addappsString)) {
                        startActivity(new Intent(GameBoosterShortcut.this, ShortcutAddApps.class));
                    }
                    else {
                        // Locked at once, so taps during the two-second delay cannot start a
                        // second boost.
                        clickLocked = true;
                        selectedIcon = appList.get(i).icon;
                        selectedName = appList.get(i).appName;

                        // The boost task later reads these static fields.
                        selectedIndex = i;
                        selectedApp = appList.get(selectedIndex);

                        // The boost sequence begins 2000 ms after the tap, on the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = true;
                                // region BoostAnimation

                                boostingText.setVisibility(View.VISIBLE);
                                spinnerIcon.setVisibility(View.INVISIBLE);
                                // Starts transparent, so the first pulse from startProgressTimer
                                // fades the label in.
                                boostingText.setAlpha(0);

                                centerTitle1.setText(selectedName);
                                centerTitle2.setText("");
                                startProgressTimer();

                                progressBar.setVisibility(View.VISIBLE);

                                iconView1.setImageDrawable(selectedIcon);

                                // Stops the idle rotation so the icon's blink takes over.
                                spinnerIcon.clearAnimation();
                                spinnerIcon.setAnimation(null);

                                Animation blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                                iconView1.startAnimation(blink);

                                AnimatorSet bouncer = new AnimatorSet();
                                // These animations are prepared but never handed to the set
                                Animator[] boostAnimators = new Animator[3];
                                boostAnimators[1] = AnimationHelper.playTogether(new Animator[]{
                                        AnimationHelper.fadeIn(boostingText).setDuration(200),
                                        AnimationHelper.fadeIn(centerTitle2).setDuration(200)
                                });
                                boostAnimators[2] = AnimationHelper.playTogether(new Animator[]{
                                        createProgressAnimator(),
                                        AnimationHelper.animateWith(spinnerIcon, new AccelerateDecelerateInterpolator(),
                                                new PropertyValuesHolder[]{AnimationHelper.rotationHolder(0f, 1440f)}).setDuration(2000)
                                });

                                // Ticks begin after 1000 ms and repeat every 100 ms on the timer's
                                // own thread; runOnUiThread moves each step onto the UI thread
                                // because the progress bar is a view.
                                progressTimer = new Timer();
                                progressTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressBar.incrementProgressBy(5);

                                                // Steps of 5 land exactly on 90 only from a start
                                                // that is a multiple of 5. From 0 that is the 18th
                                                // tick, about 1000 + 17 × 100 = 2700 ms after
                                                // scheduling. The test is equality, so the boost
                                                // task starts once per pass through 90, and the
                                                // timer keeps stepping until the screen is
                                                // destroyed.
                                                if (progressBar.getProgress() == 90) {
                                                    new BoostTask(selectedApp, GameBoosterShortcut.this).execute(new String[0]);
                                                }
                                            }
                                        });
                                    }
                                }, 1000, 100);

                                bouncer.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                bouncer.start();

                                // endregion
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        spinnerIcon.clearAnimation();
        spinnerIcon.setAnimation(null);
        // The boost's pulse and progress ticks end with the screen.
        if (scheduler != null) scheduler.shutdownNow();
        if (progressTimer != null) progressTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPostResume() {

        // Runs after every resume, including the first one after onCreate and returns from
        // ShortcutAddApps.
        ImageView iconView = findViewById(R.id.iv3);

        spinnerIcon.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        iconView1.setVisibility(View.VISIBLE);

        hideApplyMode();

        // Games added in ShortcutAddApps are in appList by now.
        gridAdapter.notifyDataSetChanged();
        updateTitles();

        BackupData backupData = new BackupData();
        backupData.apps = appList;
        // Saves appList through BackupData.appsToJson under the apps key, which onCreate reads
        // back with parseApps.
        prefsEditor.putString("apps", backupData.appsToJson()).commit();
        super.onPostResume();
    }

    // endregion

    // region Interfaces

    @Override
    public void onProgressChange(int current, int max) {
        // Called by the progress bar on each change; when progress reaches max, it sets the
        // progress to 100.
        if (current == max) {
            progressBar.setProgress(100);
        }
    }

    // endregion

    @Override
    public void onNeverClicked() {}

    @Override
    public void onReviewClicked() {}

    @Override
    public void onLaterClicked() {}

    /**
     * Raw AsyncTask: the background step waits about 1.6 s. On the UI thread it then shows a toast
     * and, if the game has a launch intent, finishes this screen and starts the game.
     */
    public class BoostTask extends AsyncTask {

        private AppInfo app;
        private ModeInfo mode;
        private Context context;

        public BoostTask(AppInfo _app, Context _context)
        {
            app = _app;
            mode = _app.mode;
            context = _context;
        }

        protected String waitForBoost(String... params) {
            // Four sleeps of 400 ms give a pause of about 1600 ms; an interrupt only cuts one
            // sleep short, and the loop carries on.
            for (int i = 0; i < 4; i++)
            {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void launchBoostedApp(String result) {
            Toast.makeText(GameBoosterShortcut.this, "Boosted", Toast.LENGTH_LONG).show();
            // region Auto Start
            try {
                // Get start intent
                Intent launchApp = GameBoosterShortcut.this.getPackageManager().getLaunchIntentForPackage(app.packageName);

                // A package with no launcher activity gives a null intent. Throwing
                // NameNotFoundException sends that case to the same silent catch as a missing
                // package, so the toast still shows and the screen stays open.
                if(launchApp == null) {
                    throw new PackageManager.NameNotFoundException();
                }

                launchApp.addCategory(Intent.CATEGORY_LAUNCHER);
                launchApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The screen is finished only when a launch intent exists.
                finish();

                // Start app
                startActivity(launchApp);
            } catch (PackageManager.NameNotFoundException ignored) {

            } // endregion
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with new String[0], which the varargs call passes through as the
            // params array itself, so the cast to String[] matches.
            return waitForBoost((String []) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after doInBackground, so showing toasts and calling
            // startActivity are allowed here.
            launchBoostedApp((String) result);
        }
    }

}
