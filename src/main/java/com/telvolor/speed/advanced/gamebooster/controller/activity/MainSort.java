/*
 * Screen for choosing how the main list is sorted: 0 for recent, 1 for name, 2 for installed,
 * stored as the int preference "main_sort" through MainActivity.instance. onCreate reads the saved
 * value into sortOrder and checks the matching radio button. It then registers a listener that
 * updates sortOrder as the selection changes, and the save button writes sortOrder back and closes
 * the screen. For non-premium users a native banner ad is requested, and when it loads,
 * showNativeAd inflates and fills its view.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.MobileAds;
import com.telvolor.speed.advanced.gamebooster.R;

import java.util.ArrayList;
import java.util.List;

public class MainSort extends BaseActivity {

	public RadioButton recentButton, nameButton, installedButton;
	public TextView sortTitle;
	public ImageButton saveButton; //will 'save' radio button selections
	public int sortOrder;
	private RelativeLayout adContainer;
	private LinearLayout adUnitView;
	private NativeBannerAd nativeAd;



	/**
	 * Clears any earlier view registration for this ad, inflates the banner unit into the
	 * container, and fills the title, social context, sponsored label and call to action from the
	 * ad. The title and call-to-action button are registered as the clickable views, with
	 * nativeAdIcon passed as the icon view.
	 */
	private void showNativeAd(NativeBannerAd nativeAd){
		nativeAd.unregisterView();

		adContainer = findViewById(R.id.native_banner_ad_container);
		adUnitView = (LinearLayout) LayoutInflater.from(MainSort.this).inflate(R.layout.native_banner_ad_unit, adContainer, false);
		adContainer.addView(adUnitView);


		RelativeLayout adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(MainSort.this, nativeAd, true);
		// The AdChoices view is inserted at child index 0 of its container.
		adChoicesContainer.addView(adChoicesView, 0);


		TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);

		AdIconView nativeAdIcon = adUnitView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);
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

		nativeAd.registerViewForInteraction(adUnitView, nativeAdIcon, clickableViews);
	}


	private void loadNativeAd() {

		nativeAd = new NativeBannerAd(MainSort.this, "YOUR_PLACEMENT_ID");
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for any ad other than the one currently held in nativeAd.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				showNativeAd(nativeAd);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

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
		setContentView(R.layout.main_sort);
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		if (MainActivity.premium == false) {
			loadNativeAd(); //load fb native ad
		}



		//Setup UI
		recentButton = findViewById(R.id.recent);
		nameButton = findViewById(R.id.name);
		installedButton = findViewById(R.id.installed);
		sortTitle = findViewById(R.id.sort_title);
		saveButton = findViewById(R.id.btn_save);

		recentButton.setTypeface(MainActivity.fontTitle);
		nameButton.setTypeface(MainActivity.fontTitle);
		installedButton.setTypeface(MainActivity.fontTitle);
		sortTitle.setTypeface(MainActivity.fontTitle);

		// The three buttons use the same slide animation with durations of 500, 600 and 700 ms, so
		// they finish 100 ms apart from top to bottom.
		Animation recentButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
		recentButtonAnimation.setDuration(500); //duration in ms
		recentButtonAnimation.setInterpolator(new DecelerateInterpolator());
		recentButton.startAnimation(recentButtonAnimation);

		Animation nameButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
		nameButtonAnimation.setDuration(600); //duration in ms
		nameButtonAnimation.setInterpolator(new DecelerateInterpolator());
		nameButton.startAnimation(nameButtonAnimation);

		Animation installedButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
		installedButtonAnimation.setDuration(700); //duration in ms
		installedButtonAnimation.setInterpolator(new DecelerateInterpolator());
		installedButton.startAnimation(installedButtonAnimation);


		RadioGroup radioGroup = findViewById(R.id.radiogroup);

		//start from the saved order so saving without a change keeps it
		sortOrder = MainActivity.instance.prefs.getInt("main_sort", sortOrder);
		// Any stored value outside 0 to 2 leaves every button unchecked while sortOrder keeps that
		// value.
		switch (sortOrder) {
			case 0:
				recentButton.setChecked(true);
				break;
			case 1:
				nameButton.setChecked(true);
				break;
			case 2:
				installedButton.setChecked(true);
				break;
		}

		// Registered after the initial setChecked, so the listener only follows changes the user
		// makes; sortOrder already holds the loaded value.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.recent:
								sortOrder = 0;
								break;
							case R.id.name:
								sortOrder = 1;
								break;
							case R.id.installed:
								sortOrder = 2;
								break;
						}
					}

				});

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// commit writes synchronously before finish, so the order is stored when the
				// screen closes.
				MainActivity.instance.prefsEditor.putInt("main_sort", sortOrder).commit();

				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
