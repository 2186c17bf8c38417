/*
 * Builds a single TextView with the app name, a space and the installed version name, e.g. the
 * name plus " 1.0". If the package lookup fails, only the name is shown and the stack trace is
 * printed.
 */
package com.pelsanix.settings;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;

/**
 * Shows the app's name and version.
 */
public final class About extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        String text = getString(R.string.app_name);
        try {
            // Flag 0 asks for no extra package data; versionName is the only field used.
            text += " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        view.setText(text);
        setContentView(view);
    }
}
