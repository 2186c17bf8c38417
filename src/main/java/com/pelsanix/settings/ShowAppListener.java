/*
 * Fixes the target state to ENABLED, which undoes HideAppListener; the parent then relabels the
 * same button for hiding again.
 */
package com.pelsanix.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;

/**
 * Brings the launcher entry back.
 */
final class ShowAppListener extends AppVisibilityListener {
    ShowAppListener(PackageManager pm, ComponentName cn, Button button, Context context) {
        super(pm, cn, button, context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }
}
