/*
 * Robolectric tests of the settings screen. Each test opens SettingsActivity, finds views by type
 * or label in the elements column or the left panel, and acts on them. It then checks the renderer
 * calls logged under "renderer", the files/state save file, the dialog shown or the data of the
 * next started intent. Every screen and engine created is kept in a list and torn down after the
 * test. Tests share static state in Settings, such as dialogDismissed and the declared elements,
 * and several set or reset it explicitly.
 */
package com.pelsanix.settings;

import static com.pelsanix.Hosts.count;
import static com.pelsanix.Hosts.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsanix.Hosts;
import com.pelsanix.Valentine_Heart_Live_Wallpaper.MainActivity;
import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;
import com.pelsanix.settings.colorpicker.ColorButton;
import com.pelsanix.wallpaper.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String PACKAGE = "com.pelsanix.Valentine_Heart_Live_Wallpaper";
    /**
     * Screens opened through open() and engines started by a test, kept so close() can pause, stop
     * and destroy each one afterwards.
     */
    private final List<ActivityController<SettingsActivity>> screens = new ArrayList<>();
    private final List<WallpaperService.Engine> engines = new ArrayList<>();

    /** Opens the settings screen as the wallpaper picker does. */
    private SettingsActivity open() {
        // setup() runs create, start and resume, so the column and panel exist when this returns.
        screens.add(Robolectric.buildActivity(SettingsActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    @After
    public void close() {
        for (ActivityController<SettingsActivity> screen : screens)
            screen.pause().stop().destroy();
        for (WallpaperService.Engine engine : engines)
            engine.onDestroy();
    }

    private static ViewGroup container(SettingsActivity activity) {
        // The content frame's first child is the screen's root container; the column is its last
        // child, and the panel is the second child of its first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The elements column, the screen's right half. */
    static View column(SettingsActivity activity) {
        ViewGroup container = container(activity);
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static View panel(SettingsActivity activity) {
        return ((ViewGroup) container(activity).getChildAt(0)).getChildAt(1);
    }

    private static <T extends TextView> T labelled(View root, Class<T> type, String text) {
        // Returns the first match in layout order; the text must equal the label exactly.
        for (T view : find(root, type))
            if (view.getText().toString().equals(text))
                return view;
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    private static File state(SettingsActivity activity) {
        // The file Settings writes the element array to; tests delete it to prove a change saved
        // it, or to see whether a later change saves again.
        return new File(activity.getFilesDir(), "state");
    }

    private static String nextStarted() {
        // Takes one queued activity launch per call and returns its data URI, so consecutive calls
        // check launches in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void columnShowsRowPerDeclaredElementWithPaidRowMarked() {
        View column = column(open());
        assertEquals(1, find(column, CheckBox.class).size());
        assertEquals(1, find(column, SeekBar.class).size());
        assertEquals(1, find(column, Spinner.class).size());
        assertEquals(1, find(column, ColorButton.class).size());
        // The Reset button is a paid element: its row is a FrameLayout whose second child carries
        // the IconDrawable mark.
        FrameLayout paidRow = (FrameLayout) labelled(column, Button.class, "Reset").getParent();
        assertTrue(paidRow.getChildAt(1).getBackground() instanceof IconDrawable);
    }

    @Test
    public void elementChangesSaveAndReachRendererAndComeBack() {
        SettingsActivity activity = open();
        View column = column(activity);

        CheckBox checkBox = find(column, CheckBox.class).get(0);
        checkBox.toggle();
        // Exactly one send of the new value; deleting state then proves the toggle also saved.
        assertEquals(1, count("renderer", "nParameter 1 " + (checkBox.isChecked() ? 1 : 0)));
        assertTrue(state(activity).delete());

        // The bar runs from 0 and is offset by the element's min, 10.
        find(column, SeekBar.class).get(0).setProgress(25);
        // Progress 25 plus min 10 gives 35 sent for element 2.
        assertEquals(1, count("renderer", "nParameter 2 35"));
        assertTrue(state(activity).delete());

        Spinner spinner = find(column, Spinner.class).get(0);
        // Moving to the next choice modulo 3 always picks a different one of the three, so a
        // change fires.
        int choice = (spinner.getSelectedItemPosition() + 1) % 3;
        spinner.setSelection(choice);
        // The looper is idled so the selection callback runs before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("renderer", "nParameter 3 " + choice));
        assertTrue(state(activity).exists());

        // Only what files/state holds is left for a new renderer to read back.
        Settings.initElements(0);
        View reopened = column(open());
        // The new screen's renderer reads files/state back and applies each stored value, logged
        // as "apply id value"; the bar shows 35 minus min 10, which is 25.
        assertEquals(1, count("renderer", "apply 2 35"));
        assertEquals(1, count("renderer", "apply 3 " + choice));
        assertEquals(25, find(reopened, SeekBar.class).get(0).getProgress());
    }

    @Test
    public void paidElementReachesPreviewOnlyAndAsksToBuy() throws Exception {
        // A visible wallpaper engine plus the screen's own preview means two renderers, so a free
        // element is logged twice.
        WallpaperService.Engine wallpaper = Hosts.startEngine(false);
        engines.add(wallpaper);
        wallpaper.onVisibilityChanged(true);
        View column = column(open());

        CheckBox checkBox = find(column, CheckBox.class).get(0);
        checkBox.toggle();
        assertEquals(2, count("renderer", "nParameter 1 " + (checkBox.isChecked() ? 1 : 0)));

        Settings.dialogDismissed = false;
        labelled(column, Button.class, "Reset").performClick();
        // The paid Reset element, id 5, is sent once, to the preview only, and a buy dialog opens.
        assertEquals(1, count("renderer", "nParameter 5 0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the pro listing in the store and sets dialogDismissed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + PACKAGE + "_PRO", nextStarted());
        assertTrue(Settings.dialogDismissed);

        // Cleared again so the dialog reappears; the negative button sets dialogDismissed too.
        Settings.dialogDismissed = false;
        labelled(column, Button.class, "Reset").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Settings.dialogDismissed);
    }

    @Test
    public void proListingFallsBackToWebWithoutStore() {
        // With checkActivities on, a launch that no activity resolves fails; only a browser
        // handles https here, so the expected launch is the web listing URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        Settings.openProListing(open());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE + "_PRO", nextStarted());
    }

    @Test
    public void panelOpensStoreListingsAndAbout() {
        open();
        // Elements declared by a first screen's renderer give the next panel its Buy button.
        SettingsActivity activity = open();
        View panel = panel(activity);

        // The panel's ColorButton acts as the Buy button, and its click opens the pro listing.
        find(panel, ColorButton.class).get(0).performClick();
        assertEquals("market://details?id=" + PACKAGE + "_PRO", nextStarted());
        labelled(panel, TextView.class, activity.getString(R.string.rate)).performClick();
        assertEquals("market://details?id=" + PACKAGE, nextStarted());
        // Any rating change, here to 0, opens the app listing as the rate text does.
        find(panel, RatingBar.class).get(0).setRating(0);
        assertEquals("market://details?id=" + PACKAGE, nextStarted());
        labelled(panel, Button.class, activity.getString(R.string.more)).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", nextStarted());

        labelled(panel, Button.class, activity.getString(R.string.about)).performClick();
        // About is started by explicit component; building it from that same intent checks the
        // shown text, the name plus version 1.0.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name) + " 1.0", text.getText().toString());
    }

    @Test
    public void hideAndShowAppToggleLauncher() {
        SettingsActivity activity = open();
        PackageManager packageManager = activity.getPackageManager();
        ComponentName launcher = new ComponentName(activity, MainActivity.class);

        // The toggle starts labelled for hiding; each click flips the launcher component's state
        // and relabels this same button.
        Button toggle = labelled(panel(activity), Button.class, activity.getString(R.string.hide_app));
        toggle.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(launcher));
        assertEquals(activity.getString(R.string.show_app), toggle.getText().toString());

        toggle.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(launcher));
        assertEquals(activity.getString(R.string.hide_app), toggle.getText().toString());
    }

    @Test
    public void elementValuesAndFlagsFollowTheirRules() {
        open();
        // With the flag true, ten values come back and index 8 holds 5; with it false, the result
        // equals the first eight values of that array.
        int[] all = Settings.getElementValues(6, true);
        int[] free = Settings.getElementValues(6, false);
        assertEquals(10, all.length);
        assertEquals(5, all[8]);
        assertArrayEquals(java.util.Arrays.copyOf(all, 8), free);
        // The declared elements also make the renderer ask for both sensors.
        assertTrue(Settings.usesAccelerometer() && Settings.usesGyroscope());

        Settings.dialogDismissed = true;
        // With dialogDismissed true, the prompt follows the latest call: a first argument of 1
        // gives false and 6 gives true.
        Settings.getElementValues(1, true);
        assertFalse(Settings.shouldShowPaidPrompt());
        Settings.getElementValues(6, true);
        assertTrue(Settings.shouldShowPaidPrompt());

        // After initElements(0) there are no elements, and getElementValues returns null.
        Settings.initElements(0);
        assertNull(Settings.getElementValues(6, true));
    }

    @Test
    public void checkBoxAtItsOwnValueSavesAndSendsNothing() {
        SettingsActivity activity = open();
        CheckBox checkBox = find(column(activity), CheckBox.class).get(0);
        assertTrue(state(activity).delete());
        // The listener is read by reflection and called with the box's current state, so the value
        // does not change.
        CompoundButton.OnCheckedChangeListener listener = ReflectionHelpers.getField(checkBox, "mOnCheckedChangeListener");
        listener.onCheckedChanged(checkBox, checkBox.isChecked());
        // Neither value is sent and state stays deleted: an unchanged value is neither forwarded
        // nor saved.
        assertEquals(0, count("renderer", "nParameter 1 0") + count("renderer", "nParameter 1 1"));
        assertFalse(state(activity).exists());
    }
}
