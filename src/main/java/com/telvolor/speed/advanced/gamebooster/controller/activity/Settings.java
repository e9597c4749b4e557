/*
 * Settings screen that shows banner and interstitial ads unless MainActivity.premium is set,
 * styles and animates a column of rows, and wires review, feedback and share buttons plus two
 * switches. Button clicks all go through one onClick dispatcher keyed on view id. The notification
 * switch writes its state to a static field on MainActivity and to MainActivity's shared
 * preferences editor. The shortcut switch broadcasts launcher install or uninstall requests. The
 * screen reads MainActivity.instance, fontTitle, premium and notificationOn, so it relies on those
 * statics being populated before it opens.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.suke.widget.SwitchButton;
import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;
import com.telvolor.speed.advanced.gamebooster.util.MarketLauncher;

public class Settings extends BaseActivity implements View.OnClickListener{
    /**
     * Looked up in onCreate; the review, feedback, share and notification buttons all use this
     * activity as their click listener.
     */
    public FrameLayout toggleLayout;
    public FrameLayout switchLayout;
    public TextView reviewButton;
    public TextView feedbackButton;
    public TextView shareButton;
    public TextView notificationButton;
    /**
     * Two switches whose change listeners are attached only after their initial state has been set
     * in onCreate.
     */
    SwitchButton switchButton;
    SwitchButton notificationSwitch;
    /**
     * Created only for non-premium users, inside loadInterstitialAd.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    @Override
    protected void onDestroy() {
        // adView stays null for premium users because it is only looked up in the non-premium
        // branch of onCreate, hence the null check before destroying it.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    private AdView adView;

    /**
     * Builds an interstitial whose listener shows it as soon as loading finishes, so the ad
     * appears over this screen with no user action; premium users get nothing.
     */
    private void loadInterstitialAd()
    {


        if (!MainActivity.premium) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded()
                {
                    interstitialAd.show();
                }
            });

            interstitialAd.loadAd(adRequest);
        }
    }


    /**
     * Opens a chooser over apps that handle a mailto URI addressed to the feedback mailbox.
     */
    public void sendEmail() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null)), "Send email..."));
    }

    /**
     * Shares the store listing link as plain text through a system chooser.
     */
    public void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.telvolor.speed.advanced.gamebooster");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"Share with"));
    }

    /**
     * Dispatches clicks by view id; ids without a case, such as Notification, are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.Review:
                // Opens the store page through MainActivity.instance's context and then commits
                // rate_on as false, so the stored flag reads false afterwards.
                MarketLauncher.launch(MainActivity.instance, "market://details?id=" + MainActivity.instance.getPackageName());
                MainActivity.instance.prefsEditor.putBoolean("rate_on", false).commit();
                break;
            case R.id.Feedback:
                sendEmail();
                break;
            case R.id.Share:
                shareApp();
                break;
            default:
                //do nothing
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Ads are initialised and requested only when premium is false; the banner request here is
        // a local, separate from the adRequest field used for the interstitial.
        if (!MainActivity.premium) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
            loadInterstitialAd();
        }


        toggleLayout= findViewById(R.id.toggle_lay);
        switchLayout = findViewById(R.id.switch_layout);
        reviewButton = findViewById(R.id.Review);
        feedbackButton = findViewById(R.id.Feedback);
        shareButton = findViewById(R.id.Share);
        notificationButton = findViewById(R.id.Notification);

        // Uses the title typeface held statically by MainActivity.
        reviewButton.setTypeface(MainActivity.fontTitle);
        feedbackButton.setTypeface(MainActivity.fontTitle);
        shareButton.setTypeface(MainActivity.fontTitle);
        notificationButton.setTypeface(MainActivity.fontTitle);

        reviewButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);

        // The three divider lines fade from transparent to opaque over 900, 950 and 1000 ms, so
        // they finish in staggered order.
        final View view = findViewById(R.id.line1);
        final Animation transition = new AlphaAnimation(0f, 1f);
        transition.setInterpolator(new DecelerateInterpolator());
        transition.setDuration(900);
        view.startAnimation(transition);

        final View line2 = findViewById(R.id.line2);
        final Animation anim2 = new AlphaAnimation(0f, 1f);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.setDuration(950);
        line2.startAnimation(anim2);

        final View line3 = findViewById(R.id.line3);
        final Animation anim3 = new AlphaAnimation(0f, 1f);
        anim3.setInterpolator(new DecelerateInterpolator());
        anim3.setDuration(1000);
        line3.startAnimation(anim3);

        // The slide-in durations run 500, 600, 600, 700 and 800 ms down the rows, so lower rows
        // settle later.
        final Animation slideFromLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        slideFromLeftAnimation.setDuration(500);
        slideFromLeftAnimation.setInterpolator(new DecelerateInterpolator());
        toggleLayout.startAnimation(slideFromLeftAnimation);

        final Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        anim4.setDuration(600);
        anim4.setInterpolator(new DecelerateInterpolator());
        switchLayout.startAnimation(anim4);

        final Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        anim5.setDuration(600);
        anim5.setInterpolator(new DecelerateInterpolator());
        reviewButton.startAnimation(anim5);

        final Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        anim6.setDuration(700);
        anim6.setInterpolator(new DecelerateInterpolator());
        feedbackButton.startAnimation(anim6);

        final Animation anim7 = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        anim7.setDuration(800);
        anim7.setInterpolator(new DecelerateInterpolator());
        shareButton.startAnimation(anim7);

        // The change listener is attached only after the initial setChecked and toggle calls.
        // Those calls therefore never trigger a preference save. The toggle leaves the switch at
        // the stored setting.
        notificationSwitch = findViewById(R.id.noty_switch);
        notificationSwitch.setChecked(!MainActivity.notificationOn);
        notificationSwitch.toggle();
        notificationSwitch.setShadowEffect(true);
        notificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The static is updated first, so code that reads MainActivity.notificationOn sees
                // the change before the preferences are committed.
                MainActivity.notificationOn = isChecked;
                BackupData data = new BackupData();
                data.includeApps = MainActivity.notificationOn;
                if (data.includeApps) {
                    data.version = 0;
                }
                // Each put is committed synchronously; notification_count is saved with its
                // current static value, which this listener does not change.
                MainActivity.instance.prefsEditor.putBoolean("notification_on", MainActivity.notificationOn).commit();
                MainActivity.instance.prefsEditor.putInt("notification_count", MainActivity.notificationCount).commit();


            }
        });

        switchButton = findViewById(R.id.switch_button);
        // Calling setChecked(true) and then toggle leaves the shortcut switch off each time the
        // screen opens. Because the listener is attached afterwards, this sends no broadcast.
        switchButton.setChecked(true);
        switchButton.toggle();
        switchButton.setShadowEffect(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // adds or removes the launcher shortcut depending on the switch state
                Intent shortcut = null;
                // Both branches build the same target intent and the name GameBooster, so the
                // removal request describes the same shortcut the install branch creates.
                if (!isChecked) {
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    shortcut = new Intent();
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    shortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                } else {
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    shortcut = new Intent();
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    // Only the install request carries an icon, taken from this app's
                    // game_launcher drawable.
                    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                            getApplicationContext(),
                            R.drawable.game_launcher);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                    shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    // Setting duplicate to false asks the launcher not to add a second shortcut
                    // when one with this name already exists.
                    shortcut.putExtra("duplicate", false);
                }

                getApplicationContext().sendBroadcast(shortcut);
            }
        });



    }


}
