/*
 * Holds the wallpaper's settings as a static array of UiElement values, builds the settings
 * screens from it and pushes edits to the registered GL renderers. Setup calls initElements with a
 * count, then addElement once per entry; when the array fills, paid flags are gathered, state is
 * optionally saved and each registered activity gets a RefreshRunnable on its UI thread. Widgets
 * from buildElementsView write mVal in place and call notifyChanged, which saves the array to the
 * "state" file and forwards the value to renderers. registerRenderer reloads that file, replacing
 * the array.
 */
package com.pelsanix.settings;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.MainActivity;
import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;
import com.pelsanix.gl.NativeGlRenderer;
import com.pelsanix.settings.colorpicker.ColorButton;
import com.pelsanix.wallpaper.SettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class Settings {
    
    /**
     * Shared layout params reused for every view added below; FILL_PARENT is the older name of
     * MATCH_PARENT.
     */
    private final static FrameLayout.LayoutParams fillParams          = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    private final static FrameLayout.LayoutParams matchWidthParams    = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private final static FrameLayout.LayoutParams wrapParams          = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    /**
     * Registered NativeGlRenderer instances; notifyChanged does nothing while this is empty.
     */
    private final static ArrayList renderers  = new ArrayList(); 
    /**
     * Registered SettingsActivity instances, each sent a RefreshRunnable once addElement fills the
     * array.
     */
    private final static ArrayList activities = new ArrayList();
    
    /**
     * Current settings, shared with every widget listener, which write mVal on these objects in
     * place; null when there are none.
     */
    private static UiElement[] elements = null;
    /**
     * Next slot addElement fills; reset to 0 by initElements.
     */
    private static int elementIndex = 0;
    /**
     * Set by the paid dialog's buy, close and cancel handlers, and by createSettingsView when
     * nothing is paid; read by shouldShowPaidPrompt.
     */
    static boolean dialogDismissed = false;
    /**
     * Cleared after the first non-empty buildElementsView, so createSettingsView shows the paid
     * dialog only before that.
     */
    private static boolean firstBuild = true;
    
    /**
     * OR-accumulated by updatePaidState; true once any added or loaded element is paid.
     */
    private static boolean hasPaidElements = false;
    
    /**
     * Taken from the low three bits of the flags passed to getElementValues: 0x1, 0x2 (use the
     * accelerometer) and 0x4 (use the gyroscope).
     */
    private static boolean flagFirst  = false;
    private static boolean accelerometer = false;
    private static boolean gyroscope = false;
    
    
    /**
     * Not instantiable; every member is static.
     */
    private Settings() {}
    
    
    /**
     * The label and listener come from setupHideShowButton, based on the launcher activity's
     * enabled state.
     */
    private static View createToggleButton(Context context) {
        Button view = new Button(context);
        setupHideShowButton(view, context);
        return view;
    }
    
    
    /**
     * Builds the bottom-anchored action list: an optional buy button, a rate row, About, the
     * developer page and the hide/show toggle, wrapped in a ScrollView.
     */
    public static View createSettingsView(final SettingsActivity activity) {
        LinearLayout topLayout = new LinearLayout(activity);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.BOTTOM);
        
        // The buy button and the first-build dialog appear only when some element is paid;
        // otherwise the dialog counts as already dismissed.
        if(hasPaidElements) {
            ColorButton buyView = new ColorButton(activity);
            buyView.setText(R.string.buy_pro);
            buyView.setColor(0xffffb932);
            buyView.setOnClickListener(new BuyButtonListener(activity));
            topLayout.addView(buyView);
            
            if(firstBuild) {
                showPaidDialog(R.string.paid_man_title, activity);
            }
        } else {
            dialogDismissed = true;
        }
        
        Button aboutView = new Button(activity);
        aboutView.setText(R.string.about);
        aboutView.setOnClickListener(new AboutClickListener(activity));
        
        // A one-star bar shown full; a rating change goes to RatingChangeListener.
        RatingBar rateBar = new RatingBar(activity);
        rateBar.setNumStars(1);
        rateBar.setStepSize(1.0f);
        rateBar.setRating(1.0f);
        rateBar.setOnRatingBarChangeListener(new RatingChangeListener(activity));
        
        TextView rateText = new TextView(activity);
        rateText.setText(R.string.rate);
        rateText.setTextColor(0xff3f73db);
        rateText.setPaintFlags(rateText.getPaintFlags()
                               | Paint.UNDERLINE_TEXT_FLAG
                               | Paint.FAKE_BOLD_TEXT_FLAG);
        rateText.setLinksClickable(true);
        // 10 dp of right padding converted to pixels with the screen density, e.g. 20 px at
        // density 2.0.
        rateText.setPadding(0, 0, (int) (10 * activity.getResources().getDisplayMetrics().density), 0);
        rateText.setOnClickListener(new RateClickListener(activity));
        
        LinearLayout rateView = new LinearLayout(activity);
        rateView.setOrientation(LinearLayout.HORIZONTAL);
        rateView.setGravity(Gravity.CENTER);
        rateView.addView(rateBar);
        rateView.addView(rateText);
        
        topLayout.addView(rateView, matchWidthParams);
        topLayout.addView(aboutView, matchWidthParams);
        
        Button devPage = new Button(activity);
        devPage.setText(R.string.more);
        devPage.setOnClickListener(new MoreClickListener(activity));
        
        topLayout.addView(devPage, matchWidthParams);
        topLayout.addView(createToggleButton(activity));
        
        ScrollView vertScrollView = new ScrollView(activity);
        vertScrollView.addView(topLayout);
        
        return vertScrollView;
    }
    
    
    /**
     * Resolves a string resource by its name in this package; getIdentifier returns 0 for an
     * unknown name, and getString then throws Resources.NotFoundException.
     */
    private static String getStringByName(String localizedName, Context context) {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier(localizedName, "string", context.getPackageName()));
    }
    
    
    /**
     * elements must be non-null here.
     */
    private static void updatePaidState() {
        for(UiElement currentElement : elements) {
            hasPaidElements |= currentElement.mIsPaid;
        }
    }
    
    
    // initializes elements array
    public static void initElements(int size) {
        // Size 0 leaves no array, so buildElementsView returns an empty layout and
        // getElementValues returns null.
        elements = size == 0 ? null : new UiElement[size];
        elementIndex = 0;
    }
    
    
    // shows dialog
    private static void showPaidDialog(int textId, SettingsActivity activity) {
        // Buy, close and cancel all set dialogDismissed; buy also opens the pro listing.
        Resources resources = activity.getResources();
        
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(textId)
                .setMessage(R.string.paid_man)
                .setPositiveButton(resources.getString(R.string.buy), new BuyDialogListener(activity))
                .setNegativeButton(resources.getString(R.string.close), new NegativeClickListener())
                .setOnCancelListener(new CancelListener())
                .create();
        
        alertDialog.setIcon(new IconDrawable(activity, 5.0f));
        
        alertDialog.show();
        // Kept in the activity's dialog list, as ColorClickListener does with color pickers.
        activity.dialogs.add(alertDialog);
    }
    
    
    // adds one element; once all are added, saves state and refreshes the open activities
    public static void addElement(int type, String[] strings, int id, int value, int min, int max, boolean isPaid, Context context, boolean update) {
        // Type codes 1 to 4 pick CheckBox, SeekBar, ComboBox and ColorPicker; 0 or any other code
        // gives a Button.
        UiElement.UiType uiType = UiElement.UiType.Button;
        switch(type) {
            case 1: uiType = UiElement.UiType.CheckBox; break;
            case 2: uiType = UiElement.UiType.SeekBar; break;
            case 3: uiType = UiElement.UiType.ComboBox; break;
            case 4: uiType = UiElement.UiType.ColorPicker; break;
        }
        // initElements must have run with a non-zero size first; the assert only checks when
        // assertions are enabled, and calls past the array's length throw
        // ArrayIndexOutOfBoundsException.
        assert(elements != null);
        elements[elementIndex] = new UiElement(uiType, strings, id, value, min, max, isPaid);
        ++elementIndex;
        
        // Completion runs once, on the call that fills the last slot: after initElements(3), on
        // the third addElement.
        if(elementIndex == elements.length) {
            updatePaidState();
            // With update false the elements are added without writing the state file.
            if(update) {
                saveState(context);
            }
            
            // runOnUiThread runs the refresh at once if already on that activity's UI thread and
            // posts it otherwise.
            for(Object aActivity : activities) {
                final SettingsActivity activity = (SettingsActivity) aActivity;
                activity.runOnUiThread(new RefreshRunnable(activity));
            }
        }
    }
    
    
    // setBackground is only available from API 16
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackground(View iconPaint, Drawable drawable) {
        // Older platforms get the deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconPaint.setBackground(drawable);
        } else {
            iconPaint.setBackgroundDrawable(drawable);
        }
    }
    
    
    // sets renderer
    public static void registerRenderer(NativeGlRenderer renderer) {
        // Registering a renderer reloads the saved elements from its context's files dir,
        // replacing any array in memory.
        renderers.add(renderer);
        loadState(renderer.getContext());
    }
    
    
    // sets activity
    public static void registerActivity(SettingsActivity activity) {
        activities.add(activity);
    }
    
    
    /**
     * Reflects bit 0x2 of the flags from the last getElementValues call.
     */
    public static boolean usesAccelerometer() {
        return accelerometer;
    }
    
    
    /**
     * Returns a flat id, value, id, value array: every element when returnIds is true, only
     * non-paid elements otherwise. The sensor flags are latched first, even when there are no
     * elements and null is returned.
     */
    public static int[] getElementValues(int flags, boolean returnIds) {
        flagFirst  = (flags & 0x1) != 0;
        accelerometer = (flags & 0x2) != 0;
        gyroscope = (flags & 0x4) != 0;
        
        if(elements == null) {
            return null;
        }
        
        int length = 0;
        
        if(returnIds) {
            length = elements.length;
        } else {
            for(UiElement element : elements) {
                if(!element.mIsPaid) {
                    ++length;
                }
            }
        }
        
        // Two ints per element, e.g. 3 counted elements give 6 ints.
        int[] results = new int[length * 2];
        
        if(returnIds) {
            for(int i = 0; i < length; ++i) {
                results[2 * i]     = elements[i].mId;
                results[2 * i + 1] = elements[i].mVal;
            }
        } else {
            // currentElement walks the array while i counts written pairs, skipping paid entries:
            // for id 3 val 7 free, id 5 val 1 paid, id 8 val 2 free the result is 3, 7, 8, 2. The
            // loop ends after length free elements, so it stays inside the array.
            int currentElement = 0;
            
            for(int i = 0; i < length; ) {
                if(!elements[currentElement].mIsPaid) {
                    results[2 * i]     = elements[currentElement].mId;
                    results[2 * i + 1] = elements[currentElement].mVal;
                    ++i;
                }
                
                ++currentElement;
            }
        }
        
        return results;
    }
    
    
    /**
     * Builds one widget per element in array order, each followed by a grey separator, with its
     * listener bound to the shared element object.
     */
    public static View buildElementsView(final SettingsActivity activity) {
        LinearLayout topLayout = new LinearLayout(activity);
        // 10 dp in pixels, used for text padding and, divided by 5, for the separator height.
        int padding = DensityUtil.toPixels(10.0f, activity);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        
        if(elements == null) {
            return topLayout;
        } else {
            topLayout.setDrawingCacheEnabled(true);
            for(UiElement currentElement : elements) {
                // options[0] names the label's string resource; for combo boxes options[1] onward
                // name the choices.
                String option = getStringByName(currentElement.options[0], activity);
                
                switch(currentElement.type) {
                    case Button: {
                        Button view = new Button(activity);
                        view.setText(option);
                        view.setOnClickListener(new ButtonClickListener(currentElement, activity));
                        topLayout.addView(view, matchWidthParams);
                        break;
                    }
                    
                    case CheckBox: {
                        TextView text = new TextView(activity);
                        text.setPadding(padding, 0, padding, 0);
                        text.setText(option);
                        text.setTextColor(0xffffffff);
                        
                        CheckBox checkBox = new CheckBox(activity);
                        // Set before the listener is attached, so the initial state fires no
                        // change.
                        checkBox.setChecked(currentElement.mVal == 1);
                        checkBox.setOnCheckedChangeListener(new CheckChangeListener(currentElement, activity));
                        
                        LinearLayout wrapLayout = new LinearLayout(activity);
                        wrapLayout.setOrientation(LinearLayout.VERTICAL);
                        wrapLayout.setGravity(Gravity.CENTER_VERTICAL);
                        wrapLayout.addView(text, wrapParams);
                        wrapLayout.addView(checkBox);
                        
                        topLayout.addView(wrapLayout);
                        
                        break;
                    }
                    
                    case SeekBar: {
                        TextView text = new TextView(activity);
                        text.setPadding(padding, 0, padding, 0);
                        text.setText(option);
                        text.setTextColor(0xffffffff);
                        
                        SeekBar seekBar = new SeekBar(activity);
                        // The bar is zero-based, so range and value are shifted by min: min 10,
                        // max 50, value 30 gives max 40 and progress 20.
                        seekBar.setMax(currentElement.max - currentElement.min);
                        seekBar.setProgress(currentElement.mVal - currentElement.min);
                        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(currentElement, activity));
                        
                        LinearLayout wrapLayout = new LinearLayout(activity);
                        wrapLayout.setOrientation(LinearLayout.VERTICAL);
                        wrapLayout.setGravity(Gravity.CENTER_VERTICAL);
                        wrapLayout.addView(text, wrapParams);
                        wrapLayout.addView(seekBar, matchWidthParams);
                        
                        topLayout.addView(wrapLayout);
                        
                        break;
                    }
                    
                    case ComboBox: {
                        TextView text = new TextView(activity);
                        text.setPadding(padding, 0, padding, 0);
                        text.setText(option + ": ");
                        text.setTextColor(0xffffffff);
                        
                        Spinner spinner = new Spinner(activity);
                        spinner.setPadding(padding, 0, padding, 0);
                        // One choice per option after the label, so mVal indexes from options[1]:
                        // mVal 0 selects options[1].
                        String[] cStrings = new String[currentElement.options.length - 1];
                        for(int i = 0; i < cStrings.length; ++i) {
                            cStrings[i] = getStringByName(currentElement.options[i + 1], activity);
                        }
                        spinner.setAdapter(new StringArrayAdapter(activity, cStrings));
                        spinner.setSelection(currentElement.mVal);
                        spinner.setPrompt(getStringByName(currentElement.options[0], activity));
                        spinner.setOnItemSelectedListener(new ComboSelectListener(currentElement, activity));
                        
                        LinearLayout wrapLayout = new LinearLayout(activity);
                        wrapLayout.setOrientation(LinearLayout.VERTICAL);
                        wrapLayout.setGravity(Gravity.CENTER_VERTICAL);
                        wrapLayout.addView(text, wrapParams);
                        wrapLayout.addView(spinner, matchWidthParams);
                        
                        topLayout.addView(wrapLayout);
                        
                        break;
                    }
                    
                    case ColorPicker: {
                        final ColorButton colorButton = new ColorButton(activity);
                        colorButton.setText(option);
                        colorButton.setColor(currentElement.mVal);
                        
                        colorButton.setOnClickListener(new ColorClickListener(activity, currentElement, colorButton));
                        topLayout.addView(colorButton, matchWidthParams);
                        break;
                    }
                }
                
                // A paid element's widget, the child just added, is moved into a FrameLayout with
                // an IconDrawable overlay filling it on top.
                if(currentElement.mIsPaid) {
                    FrameLayout wrapLayout = new FrameLayout(activity);
                    FrameLayout iconPaint = new FrameLayout(activity);
                    View elementView = topLayout.getChildAt(topLayout.getChildCount() - 1);
                    topLayout.removeView(elementView);
                    wrapLayout.addView(elementView, matchWidthParams);
                    wrapLayout.addView(iconPaint, fillParams);
                    setBackground(iconPaint, new IconDrawable(activity));
                    topLayout.addView(wrapLayout);
                }
                
                FrameLayout linePaint = new FrameLayout(activity);
                // Separator thickness, e.g. 30 px padding gives 6 px.
                linePaint.setMinimumHeight(padding / 5);
                linePaint.setBackgroundColor(0xff808080);
                topLayout.addView(linePaint, fillParams);
            }
            
            ScrollView vertScrollView = new ScrollView(activity);
            vertScrollView.addView(topLayout);
            
            // Only reached on non-empty builds, since the null case returns early.
            firstBuild = false;
            
            return vertScrollView;
        }
    }
    
    
    /**
     * A disabled MainActivity component gets a Show button with ShowAppListener; any other state,
     * enabled or default, gets a Hide button with HideAppListener.
     */
    static void setupHideShowButton(Button view, Context context) {
        PackageManager pm = context.getPackageManager();
        String realName = context.getPackageName();
        ComponentName cn = new ComponentName(realName, MainActivity.class.getName());
        if(pm.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            view.setText(R.string.show_app);
            view.setOnClickListener(new ShowAppListener(pm, cn, view, context));
        } else {
            view.setText(R.string.hide_app);
            view.setOnClickListener(new HideAppListener(pm, cn, view, context));
        }
    }
    
    
    // unsets renderer
    public static void unregisterRenderer(NativeGlRenderer renderer) {
        // Stops this renderer receiving further setParameter calls.
        renderers.remove(renderer);
    }
    
    
    /**
     * Saves the array and forwards one element's value to the renderers; full also asks for the
     * paid dialog when the element is paid.
     */
    static void notifyChanged(UiElement element, boolean full, SettingsActivity activity) {
        // With no renderer registered the change stays in memory only and nothing is saved.
        if(!renderers.isEmpty()) {
            saveState(activity);
            
            if(element.mIsPaid && full) {
                showPaidDialog(R.string.paid_option_title, activity);
            }
            for(Object aRenderer : renderers) {
                final NativeGlRenderer renderer = (NativeGlRenderer) aRenderer;
                // Paid values reach only preview renderers; other renderers keep their current
                // value for that id.
                if(renderer.isPreview() || !element.mIsPaid) {
                    renderer.setParameter(element.mId, element.mVal);
                }
            }
        }
    }
    
    
    // unsets activity
    public static void unregisterActivity(SettingsActivity activity) {
        activities.remove(activity);
    }
    
    
    /**
     * Reflects bit 0x4 of the flags from the last getElementValues call.
     */
    public static boolean usesGyroscope() {
        return gyroscope;
    }
    
    
    /**
     * True when bit 0x1 of the last flags was clear and the paid dialog was dismissed, or never
     * needed because nothing is paid.
     */
    public static boolean shouldShowPaidPrompt() {
        return !flagFirst && dialogDismissed;
    }
    
    
    /**
     * Deserializes the UiElement array from files/state; a missing or unreadable file is swallowed
     * and leaves elements as they were.
     */
    private static void loadState(Context context) {
        try (FileInputStream file = new FileInputStream(new File(context.getFilesDir() + "/" + "state"));
             ObjectInput input = new ObjectInputStream(file)) {
            elements = (UiElement[]) input.readObject();
            updatePaidState();
        } catch(Throwable e) {
        }
    }
    
    
    /**
     * Serializes the whole array, current mVal values included, over files/state; write failures
     * are ignored.
     */
    private static void saveState(Context context) {
        try (FileOutputStream file = new FileOutputStream(new File(context.getFilesDir() + "/" + "state"));
             ObjectOutput output = new ObjectOutputStream(file)) {
            output.writeObject(elements);
        } catch(Throwable e) {
        }
    }
    
    
    // opens the store page of the pro version
    static void openProListing(Context context) {
        String realName = context.getPackageName();
        
        // The pro listing is this package name plus _PRO, e.g. package a.b gives
        // details?id=a.b_PRO.
        final String appPackageName = "details?id=" + realName + "_PRO";
        
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Tries the market: scheme first; if no app handles it, falls back to the web store URL,
        // and any further failure is only printed.
        try {
            goToMarket.setData(Uri.parse("market://" + appPackageName));
            context.startActivity(goToMarket);
        } catch(android.content.ActivityNotFoundException anfe) {
            try {
                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/" + appPackageName));
                context.startActivity(goToMarket);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    
    // opens the store page of this app
    static void openAppListing(Context context) {
        // Same market-then-web fallback as openProListing, for this package's own listing.
        String realName = context.getPackageName();
        
        final String appPackageName = "details?id=" + realName;
        
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
            goToMarket.setData(Uri.parse("market://" + appPackageName));
            context.startActivity(goToMarket);
        } catch(android.content.ActivityNotFoundException anfe) {
            try {
                goToMarket.setData(Uri.parse("https://play.google.com/store/apps/" + appPackageName));
                context.startActivity(goToMarket);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    
    // launches play market, opens developer page
    static void openDeveloperPage(Context context) {
        // Opens a publisher search in the store, falling back to the web search page when no app
        // handles market: links.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try {
            goToMarket.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
            context.startActivity(goToMarket);
        } catch(android.content.ActivityNotFoundException anfe) {
            try {
                goToMarket.setData(Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio"));
                context.startActivity(goToMarket);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
