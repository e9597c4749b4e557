/*
 * Runs the app once, by one of two start paths chosen by the screen system property, and prints
 * and pictures the activity it ends on. The shortcut path saves two installed games, lets
 * MainActivity store a mode, and opens GameBoosterShortcut from the shortcut's intent. The default
 * path starts SplashScreen from a launcher intent, advances five seconds of main-looper time and
 * builds MainActivity from the intent the splash started. The reached screen's visible views are
 * printed depth-first, then its decor view is drawn with native graphics into a PNG.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;
import com.telvolor.speed.advanced.gamebooster.controller.activity.SplashScreen;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app on Robolectric as a phone would (README): from the launcher activity SplashScreen
 * into MainActivity, or with -Dscreen=GameBoosterShortcut from the launcher shortcut's intent, and
 * prints what the screen it reached shows and draws it to target/<screen>.png. Left out of the plain
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set by whichever start path runs.
        Activity reached;
        // Comparing the constant to the property sends a missing property to the launcher path.
        if ("GameBoosterShortcut".equals(System.getProperty("screen"))) {
            // The shortcut comes from a phone where the app has run: two installed games are
            // saved, the first with the second built-in mode.
            TestApp.install("com.example.racer", "Racer", 2000);
            TestApp.install("com.example.puzzle", "Puzzle", 1000);
            TestApp.saveGames("com.example.racer", "com.example.puzzle");
            ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
            // The first entry in MainActivity's list gets the second built-in mode.
            MainActivity.apps.get(0).mode = MainActivity.modes.get(1);
            // Resume and pause give the screen a chance to store the mode. The full destroy means
            // the shortcut screen then starts alone.
            main.pause().resume().pause().stop().destroy();
            Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), GameBoosterShortcut.class);
            // The same ACTION_MAIN intent aimed at GameBoosterShortcut that the shortcut tests
            // use.
            reached = Robolectric.buildActivity(GameBoosterShortcut.class, shortcut).setup().get();
        } else {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
            ImageView image = splash.findViewById(R.id.image_splash_text);
            // Prints the name of the resource the splash image was created from.
            System.out.println("SplashScreen shows " + splash.getResources().getResourceEntryName(
                    shadowOf(image.getDrawable()).getCreatedFromResId()));
            // Five seconds of main-looper time for the splash's delayed step to run.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // Expects the splash to have started an activity; a null intent ends the run with an
            // exception.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("SplashScreen finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());
            // Always builds MainActivity from that intent, whatever component the line above
            // printed.
            reached = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        }
        System.out.println("== " + reached.getClass().getSimpleName());
        print(reached.getWindow().getDecorView(), "");
        // A second idle lets posted layout and animation work finish before drawing.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String picture = "target/" + reached.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(picture)) {
            View root = reached.getWindow().getDecorView().getRootView();
            // createBitmap rejects a zero width or height, so the root must have been laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The quality value does not affect PNG output, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + picture);
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0) {
            // For images with a resource, the resource name replaces any text label.
            text = " [" + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]";
        }
        if (view.getContentDescription() != null) {
            text += " (" + view.getContentDescription() + ")";
        }
        // Views with no id (below 1) print no id.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // A view with neither label nor id prints no line, but its children are still walked, one
        // indent deeper.
        if (!text.isEmpty() || !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            // Each level adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
