package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

final class ShowAppListener implements View.OnClickListener {
    final PackageManager pm;
    final ComponentName cn;
    final Button button;
    final Context context;
    
    
    ShowAppListener(PackageManager pm, ComponentName cn, Button button, Context context) {
        this.pm = pm;
        this.cn = cn;
        this.button = button;
        this.context = context;
    }
    
    
    /**
     * Brings the launcher entry back, then relabels the button for the new state.
     */
    public void onClick(View v) {
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Settings.setupHideShowButton(button, context);
    }
}
