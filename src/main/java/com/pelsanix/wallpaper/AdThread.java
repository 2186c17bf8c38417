/*
 * A background thread that wakes every 50 seconds while its settings activity is not destroyed,
 * and shows an interstitial when the activity is resumed and Settings reports a paid prompt is
 * due. The started flag lets the activity avoid starting the thread twice.
 */
package com.pelsanix.wallpaper;

import com.pelsanix.ads.InterstitialAds;
import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;
import com.pelsanix.settings.Settings;

class AdThread extends Thread {

	final SettingsActivity activity;
	private boolean started = false;

	AdThread(SettingsActivity activity) {

		this.activity = activity;
	}

	boolean hasStarted() {

		return started;
	}

	@Override
	public void run() {

		started = true;

		try {

			while (!activity.isDestroyed()) {

				if (activity.resumed) {

					if (Settings.shouldShowPaidPrompt())
						InterstitialAds.showInterstitial(activity, R.string.settings_ad);
				}

				// An interrupt from onDestroy ends this sleep with an exception, which the catch
				// below swallows, ending the thread.
				sleep(50000);
			}
		}
		catch (Throwable ignored) {}
	}
}
