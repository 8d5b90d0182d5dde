/*
 * Robolectric tests of the launcher entry and the home screen. The first test asks the package
 * manager for the single launcher activity of the app's own package and builds it by reflection.
 * It then checks the home title, and that the home list shows one row per gallery in
 * Galleries.NAMES order, each tap starting that gallery's screen. The second test checks that the
 * home action bar has no up arrow.
 */
package com.ixlerel.dev1046765.app1210186;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheGalleriesAndOpensTheTappedOne() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        // asSubclass in the next step throws ClassCastException if the manifest's launcher class
        // is not an Activity.
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        Activity home = Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().get();
        assertEquals(home.getString(R.string.app_name), home.getTitle().toString());

        ListView list = home.findViewById(R.id.list);
        assertEquals(Galleries.NAMES.length, list.getCount());
        for (int i = 0; i < Galleries.NAMES.length; i++) {
            assertEquals(home.getString(Galleries.resource(home, "string", i, "_activity_title")),
                    list.getItemAtPosition(i));
            // The view, the position and the id are all i, so row i acts as if tapped.
            list.performItemClick(list.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent from its own tap.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(Galleries.screen(Galleries.NAMES[i]).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void homeScreenHasNoUpArrow() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Masking with DISPLAY_HOME_AS_UP keeps just that flag, and 0 means the up arrow is off.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
