/*
 * Checks that AddApps, opened from the main screen's add cell, lists only installed games that are
 * neither system apps nor already saved, and can show them by name, by recent use and by install
 * time. Of five installed packages one is flagged as a system app and one is already saved, which
 * leaves Alpha, Mid and Zed in the list.
 */
package com.telvolor.speed.advanced.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListView;

import com.telvolor.speed.advanced.gamebooster.controller.activity.AddApps;
import com.telvolor.speed.advanced.gamebooster.controller.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** J3: the list of games to add and its three orders. */
@RunWith(RobolectricTestRunner.class)
public class AddAppsTest {

    @Test
    public void listsInstalledGamesNotYetAddedInTheChosenOrder() throws Exception {
        TestApp.freshProcess();
        TestApp.install("com.games.zed", "Zed", 3000);
        TestApp.install("com.games.alpha", "Alpha", 3000);
        TestApp.install("com.games.mid", "Mid", 2000);
        TestApp.install("com.games.old", "Old", 500);
        TestApp.install("com.android.system", "System", 100);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.android.system").applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo("com.games.mid", 500, null);
        // Only Mid is running, and the recent order below puts it first.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(running));
        // Old is already on the main screen, so it must be left out.
        TestApp.saveGames("com.games.old");

        ActivityController<MainActivity> main = TestApp.start(MainActivity.class);
        ((android.widget.GridView) main.get().findViewById(R.id.GridView)).performItemClick(null, 1, 0);
        ActivityController<AddApps> addApps = TestApp.followAndSortWhileLoading(main);
        ListView list = addApps.get().findViewById(R.id.ListView);
        // Once loading ends the list shows and the loading wheel is hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, addApps.get().findViewById(R.id.load_wheel).getVisibility());
        assertEquals(Arrays.asList("Alpha", "Mid", "Zed"), TestApp.texts(list, R.id.title));
        // A size of zero bytes is shown with two decimals.
        assertEquals("0.00 MB", TestApp.texts(list, R.id.subtitle).get(0));

        TestApp.sortBy(addApps, R.id.sort_recent);
        list = addApps.get().findViewById(R.id.ListView);
        assertEquals(Arrays.asList("Mid", "Zed", "Alpha"), TestApp.texts(list, R.id.title));

        TestApp.sortBy(addApps, R.id.sort_installed);
        // Newest install first: Zed and Alpha at 3000 come before Mid at 2000.
        assertEquals(Arrays.asList("Zed", "Alpha", "Mid"), TestApp.texts(list, R.id.title));
        // In this order the subtitle is the install date as MM/dd/yy, formatted here the same way,
        // so the check holds in any time zone.
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(new Date(3000)), TestApp.texts(list, R.id.subtitle).get(0));

        TestApp.sortBy(addApps, R.id.sort_name);
        assertEquals(Arrays.asList("Alpha", "Mid", "Zed"), TestApp.texts(list, R.id.title));
    }
}
