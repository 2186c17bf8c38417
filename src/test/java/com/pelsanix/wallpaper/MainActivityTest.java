/*
 * Robolectric tests of what the launcher activity does when it opens, one test per outcome.
 * launch() runs the activity through setup, and the tests then read the activity it started,
 * whether it is finishing, and its content view. With checkActivities(true), Robolectric throws on
 * a started intent that no installed activity resolves. The second and third tests therefore
 * control which pickers exist: only a fake chooser, then none at all.
 */
package com.pelsanix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.MainActivity;
import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherOpensLivePreviewOfService() {
        // Activity checking is off here, so the live-preview intent is recorded even though no
        // installed activity handles it.
        Activity activity = launch();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The preview must name this app's Service as the wallpaper component.
        assertEquals(new ComponentName(activity, Service.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherFallsBackToChooser() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName chooser = new ComponentName("com.example.picker", "com.example.picker.Chooser");
        packageManager.addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // Implicit intents from startActivity only match filters that hold CATEGORY_DEFAULT, so
        // without it the chooser would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(chooser, filter);
        Activity activity = launch();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsHowToWhenNoPickerOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no picker started, the activity stays open and shows the how_to string as the first
        // view of its content.
        assertEquals(activity.getString(R.string.how_to), ((TextView) content.getChildAt(0)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
