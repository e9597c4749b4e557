/*
 * Review prompt dialog that counts launches in shared preferences and appears on every
 * frequency-th call to showIfNeeded while the stored show flag allows it. newInstance puts its
 * settings into both the fields and the arguments bundle, so onCreateDialog can rebuild them after
 * recreation; onSaveInstanceState writes them back. Each of the three buttons notifies the
 * optional ReviewCallback from ListenerFragment and dismisses the dialog. Never and Review also
 * store the show flag as false, and Review then opens the store.
 */
package com.telvolor.speed.advanced.gamebooster.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvolor.speed.advanced.gamebooster.R;
import com.telvolor.speed.advanced.gamebooster.data.market.MarketLinks;
import com.telvolor.speed.advanced.gamebooster.data.prefs.ReviewPrefs;

public class ReviewDialog extends ListenerFragment<ReviewDialog.ReviewCallback> {
    private static final String KEY_APP_NAME = "key_app_name";
    private static final String KEY_FREQUENCY = "key_frequency";

    private String appName;
    private int frequency;

    /**
     * The fields are set for immediate use by showIfNeeded; the same values go into the arguments
     * so they survive the system recreating the fragment.
     */
    public static ReviewDialog newInstance(String appName, int frequency) {
        ReviewDialog dialog = new ReviewDialog();
        dialog.appName = appName;
        dialog.frequency = frequency;

        Bundle args = new Bundle();
        args.putString(KEY_APP_NAME, appName);
        args.putInt(KEY_FREQUENCY, frequency);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * A frequency of 4 shows the dialog on the 4th, 8th, 12th call, and so on.
     */
    public static ReviewDialog newInstanceWithDefaultFrequency(String appName) {
        return newInstance(appName, 4);
    }


    /**
     * decides whether to show dialog or not based on counted launch number, and "Do Not Show Again" settings.
     */
    private boolean shouldShowReview(Context context) {
        SharedPreferences prefs = ReviewPrefs.getPreferences(context);

        // Adds one because showIfNeeded increments the counter only after this check. For example,
        // a stored count of 3 gives 4, and 4 % 4 == 0, so the dialog shows on the fourth call.
        // frequency must be nonzero, since the modulo divides by it.
        int launchCount = ReviewPrefs.getLaunchCount(prefs) + 1;
        boolean canShowDialogByUserRule = ReviewPrefs.isShowReviewDialogAllowed(prefs);

        return launchCount % frequency == 0 && canShowDialogByUserRule;
    }

    /**
     * increments the counter for gettting launch counts.
     *
     * @param context
     */
    private void incrementCounter(Context context) {
        SharedPreferences preferences = ReviewPrefs.getPreferences(context);
        // Runs on every call; apply writes to disk asynchronously but updates the in-memory
        // preferences at once.
        int count = ReviewPrefs.getLaunchCount(preferences) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        ReviewPrefs.putLaunchCount(editor, count);
        editor.apply();
    }

    /**
     * opens store on the device
     */
    private void openStore(Context context) {
        try {
            // A NameNotFoundException while building the market URL is only logged, and no store
            // page opens.
            Uri uri = Uri.parse(MarketLinks.getMarketUrl(context));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * saves if dialog allowed to be shown again
     *
     * @param context
     * @param showAgain
     */
    public void setNeverAsk(Context context, boolean showAgain) {
        SharedPreferences preferences = ReviewPrefs.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        ReviewPrefs.putShowReviewDialog(editor, showAgain);
        editor.apply();
    }

    /**
     * shows Review Dialog if enough runs, based on counter
     *
     * @param context   context used for prefs
     * @param manager   fragmentmanager
     * @param fragmentName tag name to save
     */
    public boolean showIfNeeded(Context context, FragmentManager manager, String fragmentName) {
        // Decides before incrementing, so the counter advances whether or not the dialog is shown.
        boolean shouldShow = shouldShowReview(context);

        if (shouldShow) {
            super.show(manager, fragmentName);
        }

        incrementCounter(context);
        return shouldShow;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fresh dialog reads its values from the arguments; a recreated one uses the bundle
        // written by onSaveInstanceState. Both paths feed the getInt below.
        if (savedInstanceState == null) {
            appName = getArguments().getString(KEY_APP_NAME);
            savedInstanceState = getArguments();
        } else {
            appName = savedInstanceState.getString(KEY_APP_NAME);
        }

        frequency = savedInstanceState.getInt(KEY_FREQUENCY);

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The transparent window background lets the layout draw its own shape; with cancelling
        // disabled, only the three buttons close the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        AppCompatTextView textView = dialog.findViewById(R.id.text_title);
        // review_title is a format string that receives the app name.
        textView.setText(getString(R.string.review_title, appName));

        AppCompatButton neverButton = dialog.findViewById(R.id.button_never);
        neverButton.setOnClickListener(new NeverClickListener());

        AppCompatButton reviewButton = dialog.findViewById(R.id.button_review);
        reviewButton.setOnClickListener(new ReviewClickListener());

        AppCompatButton laterButton = dialog.findViewById(R.id.button_later);
        laterButton.setOnClickListener(new LaterClickListener());

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APP_NAME, appName);
        outState.putInt(KEY_FREQUENCY, frequency);
    }

    /**
     * Implemented by the host activity or target fragment; each button calls its method only when
     * a listener is set.
     */
    public interface ReviewCallback {
        void onNeverClicked();

        void onReviewClicked();

        void onLaterClicked();
    }

    class NeverClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onNeverClicked();
            }

            dismiss();
            // Passes false as the stored show flag, the same write the Review button makes.
            setNeverAsk(getActivity(), false);
        }
    }

    class ReviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onReviewClicked();
            }

            dismiss();
            setNeverAsk(getActivity(), false);
            openStore(getActivity());
        }
    }

    class LaterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onLaterClicked();
            }

            // Later leaves the show flag unchanged, so the dialog can appear again after another
            // frequency launches.
            dismiss();
        }
    }
}
