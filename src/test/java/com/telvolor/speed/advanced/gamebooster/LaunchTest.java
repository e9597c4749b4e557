/*
 * Checks that the splash screen picks its text image from the default locale, then starts
 * MainActivity and finishes itself once its animation ends.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.SplashScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** J1: the splash image by language, then MainActivity when its animation ends. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Locale.setDefault changes the whole process, so the default in use before each test is kept
     * here and put back afterwards, or it would carry into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void splashShowsEnglishImageThenOpensMainScreen() {
        Locale.setDefault(Locale.ENGLISH);
        ActivityController<SplashScreen> splash = TestApp.start(SplashScreen.class);
        assertEquals("text_en_splash", TestApp.drawableName((ImageView) splash.get().findViewById(R.id.image_splash_text)));

        // Moving the main looper five seconds on lets the splash animation end and its follow-up
        // run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // getNextStartedActivity returns the intent that the splash screen passed to
        // startActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashShowsJapaneseImageInJapanese() {
        Locale.setDefault(Locale.JAPANESE);
        ActivityController<SplashScreen> splash = TestApp.start(SplashScreen.class);
        // Only the image is checked here; the move to the main screen is covered by the test
        // above.
        assertEquals("text_jp_splash", TestApp.drawableName((ImageView) splash.get().findViewById(R.id.image_splash_text)));
    }
}
