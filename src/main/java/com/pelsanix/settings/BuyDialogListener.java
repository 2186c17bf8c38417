/*
 * Buy-button handler of the paid-feature dialog: marks the dialog dismissed, which
 * shouldShowPaidPrompt reads, then opens the pro package's store listing.
 */
package com.pelsanix.settings;

import android.content.DialogInterface;

import com.pelsanix.wallpaper.SettingsActivity;

final class BuyDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    
    
    BuyDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    public void onClick(DialogInterface dialog, int which) {
        Settings.dialogDismissed = true;
        Settings.openProListing(activity);
    }
}
