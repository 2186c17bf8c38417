package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

/**
 * Puts the launcher entry into one enabled state, then relabels the button for the new state.
 * HideAppListener and ShowAppListener pick the state.
 */
class AppVisibilityListener implements View.OnClickListener {
    final PackageManager pm;
    final ComponentName cn;
    final Button button;
    final Context context;
    final int state;
    
    
    AppVisibilityListener(PackageManager pm, ComponentName cn, Button button, Context context, int state) {
        this.pm = pm;
        this.cn = cn;
        this.button = button;
        this.context = context;
        this.state = state;
    }
    
    
    public void onClick(View v) {
        pm.setComponentEnabledSetting(cn, state, PackageManager.DONT_KILL_APP);
        Settings.setupHideShowButton(button, context);
    }
}
