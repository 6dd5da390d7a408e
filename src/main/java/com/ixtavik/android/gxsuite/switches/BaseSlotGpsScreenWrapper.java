package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Opens the system location settings, then asks the GPS slot to refresh once the user returns.
 */
public class BaseSlotGpsScreenWrapper extends Activity {

	/** The settings screen opened, and the slot refresh asked for on return. */
	String settingsAction = "android.settings.LOCATION_SOURCE_SETTINGS";
	String refreshUri = "content://com.ixtavik.android.gxsuite.switches.action/base_slot_gps/refresh";

	/**
	 * Request and result codes are ignored, so leaving settings by any path triggers the refresh.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// We always ask for a refresh of the slot at this point
		Intent notifyrefresh = new Intent(this, BaseSlotReceiver.class);
		notifyrefresh.setAction(Intent.ACTION_VIEW);
		notifyrefresh.setData(Uri.parse(refreshUri));
		sendBroadcast(notifyrefresh);
		finish();
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		try {
			Intent launchSettings = new Intent(settingsAction);
			startActivityForResult(launchSettings, 0);
		} catch(ActivityNotFoundException e) {
			Log.e("gx:BaseSlotGpsScreenWrapper",
					"The settings screen is not available anymore.", e);
			finish();
		}
	}
}
