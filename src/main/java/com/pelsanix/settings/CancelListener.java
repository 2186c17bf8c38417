/*
 * Cancelling the paid-feature dialog counts as dismissing it.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    public void onCancel(DialogInterface dialog) {
        Settings.dialogDismissed = true;
    }
}
