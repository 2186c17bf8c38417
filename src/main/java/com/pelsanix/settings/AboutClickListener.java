/*
 * Click handler that starts the About activity, with FLAG_ACTIVITY_NEW_TASK added, from the
 * settings activity it was built with.
 */
package com.pelsanix.settings;

import android.content.Intent;
import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class AboutClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    
    AboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    public void onClick(View v) {
        Intent intent = new Intent(activity, About.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
