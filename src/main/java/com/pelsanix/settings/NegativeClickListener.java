/*
 * Close-button handler of the paid-feature dialog; it only marks the dialog dismissed.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        Settings.dialogDismissed = true;
    }
}
