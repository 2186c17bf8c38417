/*
 * Launcher activity that sends the user to the system live wallpaper screen and then finishes. On
 * Jelly Bean and later it opens the preview for this app's Service directly; on older versions, or
 * if that launch throws, it falls back to the generic live wallpaper chooser. If the chooser also
 * throws, the activity stays open showing the how_to text instead of finishing.
 */
package com.pelsanix.wallpaper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;

public class MainActivity extends Activity {

	/**
	 * The annotation lets the Jelly Bean constants compile for older targets; the runtime SDK
	 * check guards their use.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void launchLiveWallpaper() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, Service.class));
			// NEW_TASK with CLEAR_TASK starts the wallpaper screen in a fresh task, and NO_HISTORY
			// keeps it off the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		else {

			openWallpaperChooser();
		}
	}

	private void openWallpaperChooser() {

		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	void startWallpaperPicker() {

		try {

			launchLiveWallpaper();
		}
		catch (Throwable error) {

			try {

				openWallpaperChooser();
			}
			catch (Throwable secondError) {

				TextView view = new TextView(MainActivity.this);
				view.setText(R.string.how_to);
				setContentView(view);
				secondError.printStackTrace();
				return;
			}
		}

		// Reached only when one of the two launches succeeded.
		finish();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// An empty frame is shown until the picker opens or the fallback text replaces it.
		setContentView(new FrameLayout(MainActivity.this));
		startWallpaperPicker();
	}
}
