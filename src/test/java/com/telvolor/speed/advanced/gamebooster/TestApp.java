package com.telvolor.speed.advanced.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telvolor.speed.advanced.gamebooster.data.storage.BackupData;
import com.telvolor.speed.advanced.gamebooster.model.AppInfo;
import com.telvolor.speed.advanced.gamebooster.shortcut.GameBoosterShortcut;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Test support: installed games, the saved games, and moving between screens as a user does. */
final class TestApp {

    /** A fresh process: static lists empty, background tasks run as soon as they start. */
    static void freshProcess() {
        GameBoosterShortcut.appList.clear();
        GameBoosterShortcut.gridAdapter = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Follows the tap to a game list, tries its sort row while the apps load, then lets them load. */
    static <T extends Activity> ActivityController<T> followAndSortWhileLoading(ActivityController<?> from) {
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<T> screen = follow(from);
        screen.get().findViewById(R.id.sort_ll).performClick();
        Assert.assertNull("no sorting while loading", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        loading.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Taps a screen's sort row and picks an option in the popup it opens. */
    static void sortBy(ActivityController<?> screen, int optionId) {
        screen.get().findViewById(R.id.sort_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(optionId).performClick();
    }

    /** A game installed on the phone, with a launcher activity. */
    static void install(String packageName, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /** Saves installed games as the app saves them: each added at its index and installed in the reverse order. */
    static void saveGames(String... packageNames) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        BackupData data = new BackupData();
        for (int i = 0; i < packageNames.length; i++) {
            AppInfo app = new AppInfo(packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageNames[i], 0)).toString(), null);
            app.packageName = packageNames[i];
            app.addedAt = (long) i;
            app.updatedAt = (long) -i;
            app.fileSize = "0.00 MB";
            app.installedDate = "01/01/70";
            data.apps.add(app);
        }
        data.apps.add(new AppInfo());
        RuntimeEnvironment.getApplication().getSharedPreferences("my_shared_pref", 0).edit()
                .putString("apps", data.appsToJson()).commit();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup();
    }

    /** Taps a view and opens the screen that the tap started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from, int viewId) {
        from.get().findViewById(viewId).performClick();
        return follow(from);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        try {
            Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
            ShadowLooper.idleMainLooper();
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes a finished screen and brings the one below it back. */
    static void back(ActivityController<?> closed, ActivityController<?> below) {
        closed.pause().stop().destroy();
        below.resume();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of a view id in each row or cell an adapter view shows. */
    static List<String> texts(AdapterView<?> view, int textId) {
        Adapter adapter = view.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) row(view, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static View row(AdapterView<?> view, int position) {
        return view.getAdapter().getView(position, null, view);
    }

    static String drawableName(android.widget.ImageView image) {
        return image.getDrawable() == null ? null : image.getResources().getResourceEntryName(
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
