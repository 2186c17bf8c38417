package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

final class HideAppListener implements View.OnClickListener {
    final PackageManager pm;
    final ComponentName cn;
    final Button button;
    final Context context;
    
    
    HideAppListener(PackageManager pm, ComponentName cn, Button button, Context context) {
        this.pm = pm;
        this.cn = cn;
        this.button = button;
        this.context = context;
    }
    
    
    /**
     * Hides the launcher entry, then relabels the button for the new state.
     */
    public void onClick(View v) {
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Settings.setupHideShowButton(button, context);
    }
}
