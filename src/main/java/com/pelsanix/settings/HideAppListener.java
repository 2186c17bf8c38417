/*
 * Fixes the target state to DISABLED, so a click removes the launcher entry without killing the
 * running app and relabels the button.
 */
package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;

/**
 * Hides the launcher entry.
 */
final class HideAppListener extends AppVisibilityListener {
    HideAppListener(PackageManager pm, ComponentName cn, Button button, Context context) {
        super(pm, cn, button, context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }
}
