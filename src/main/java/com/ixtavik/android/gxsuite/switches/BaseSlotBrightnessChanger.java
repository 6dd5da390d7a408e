/*
 * Activity that writes the screen brightness settings from its launch intent and shows the change
 * in its own window straight away. It then schedules its own finish and broadcasts a refresh for
 * the brightness slot.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Applies the brightness given in the "brightness" extra (0 to 1, or below 0 for automatic), then
 * finishes after a short delay and asks the brightness slot to refresh.
 */
public class BaseSlotBrightnessChanger extends Activity {

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// A missing extra reads as -1, so the automatic branch is taken.
		float brightness = getIntent().getFloatExtra("brightness", -1);
		if(brightness >= 0) {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// The 0 to 1 fraction is scaled to the 0 to 255 setting and truncated: 0.5 gives 127
			// and 1 gives 255.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (brightness * 255));
		} else {
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		// The setting only reaches the screen on its next update; this window applies it at once
		// (a negative value hands the brightness back to the system).
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness;
		getWindow().setAttributes(params);
		new DelayedActivityFinisher(this, this).start();

		// refresh slots
		Intent notifyrefresh = new Intent(this, BaseSlotReceiver.class);
		notifyrefresh.setAction(Intent.ACTION_VIEW);
		notifyrefresh.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_brightness/refresh"));
		// The broadcast is addressed explicitly to BaseSlotReceiver, and the URI path names the
		// slot to refresh.
		sendBroadcast(notifyrefresh);
	}
}
