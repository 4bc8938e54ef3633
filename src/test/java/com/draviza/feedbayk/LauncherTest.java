/*
 * Finds the launcher activity through the package manager instead of naming it, and builds it with
 * the same MAIN/LAUNCHER intent. It then waits for the category grid to fill. It prints every
 * visible text on the first screen plus the category names, and asserts the four categories in
 * order.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.DashboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the manifest's launcher, opened through its MAIN/LAUNCHER intent, shows the backend's categories.
 * It prints what the first screen shows, so the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheBackendsCategories() throws Exception {
        Backend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity on a MAIN/LAUNCHER intent limited to this package returns the manifest's
        // launcher entry. The class is then loaded by name.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        GridView grid = activity.findViewById(R.id.listview_dashboard);
        // Categories arrive from the backend after setup, so the test polls until the adapter has
        // items.
        Backend.await(() -> grid.getAdapter().getCount() > 0);

        List<String> categories = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            categories.add(((DashboardData) grid.getAdapter().getItem(i)).getCat_name());
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen (" + launcher.getSimpleName() + "): " + texts);
        System.out.println("Categories: " + categories);
        // Category order matters: HomeTest clicks positions 0 and 3 on the strength of it.
        assertEquals(List.of("Bike", "Car", "Mobile", "Others"), categories);
    }

    /**
     * Walks the view tree depth-first. An INVISIBLE or GONE view is skipped together with its
     * whole subtree. The text of each visible TextView with non-empty text is added, and button
     * labels count too, since Button extends TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
