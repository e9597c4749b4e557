/*
 * Splash screen that shows a language-specific title image, plays its animation once and then
 * hands over to MainActivity. The animation listener is the only path forward, so the next screen
 * opens only when the animation ends.
 */
package com.telvolor.speed.advanced.gamebooster.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvolor.speed.advanced.gamebooster.R;

import java.util.Locale;

public class SplashScreen extends BaseActivity {


    private ImageView splashText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        splashText = findViewById(R.id.image_splash_text);

        // Japanese device locales get the Japanese title image; every other language falls back to
        // English.
        if (Locale.getDefault().getLanguage().equals("ja")){
            splashText.setImageDrawable(getResources().getDrawable(R.drawable.text_jp_splash));
        }else {
            splashText.setImageDrawable(getResources().getDrawable(R.drawable.text_en_splash));
        }


                Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_text_anim);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish removes the splash from the back stack, so pressing Back from
                // MainActivity does not return here.
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashText.startAnimation(fadeInAnimation);
    }
}
