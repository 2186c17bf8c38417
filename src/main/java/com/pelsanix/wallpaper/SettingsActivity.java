/*
 * Settings screen with a live GL preview above a settings panel on the left half and an elements
 * panel on the right half. Settings is told about the activity on create and destroy, and update
 * swaps the right panel. The resumed flag is read by AdThread, which is started on the first
 * resume. On destroy, every dialog in dialogs is dismissed and the ad thread is interrupted.
 */
package com.pelsanix.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsanix.gl.NativeSurfaceView;
import com.pelsanix.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;

public final class SettingsActivity extends Activity {

	/**
	 * Raw collection; onDestroy casts each element to Dialog, so only Dialogs may be added.
	 */
	public final Collection dialogs = new ArrayList();
	/**
	 * One params object shared by all children: weight 1 each, so with the container's weight sum
	 * of 2 its two children take half each.
	 */
	private final LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	private final AdThread adThread = new AdThread(SettingsActivity.this);
	private NativeSurfaceView glView = null;
	private LinearLayout container = null;
	/**
	 * Set on the UI thread and polled by AdThread's loop.
	 */
	boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Settings.registerActivity(this);
		View settings = Settings.createSettingsView(this);
		View elements = Settings.buildElementsView(this);
		glView = new NativeSurfaceView(this);
		final LinearLayout viewHolder = new LinearLayout(this);
		viewHolder.setOrientation(LinearLayout.VERTICAL);
		container = new LinearLayout(this);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setWeightSum(2);
		viewHolder.addView(glView, childParams);
		viewHolder.addView(settings, childParams);
		container.addView(viewHolder, childParams);
		container.addView(elements, childParams);
		setContentView(container);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Settings.unregisterActivity(this);

		for (Object o : dialogs) {

			((Dialog) o).dismiss();
		}

		if (adThread.isAlive())
			adThread.interrupt();
	}

	@Override
	protected void onPause() {

		super.onPause();
		resumed = false;
		glView.setVisibility(false);
	}

	@Override
	protected void onResume() {

		super.onResume();
		resumed = true;
		glView.setVisibility(true);

		// A Thread can be started only once: isAlive covers the moment before run sets started,
		// and hasStarted blocks a restart after the thread ends.
		if (!(adThread.isAlive() || adThread.hasStarted()))
			adThread.start();
	}

	public void update(View view) {

		// Assumes the last child is the right-hand panel; the new view gets the same half-width
		// params.
		container.removeViewAt(container.getChildCount() - 1);
		container.addView(view, childParams);
	}
}
