package com.ixtavik.android.gxsuite.switches;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

/**
 * Opens the system network mode settings, then asks the 2G/3G slot to refresh once the user
 * returns.
 */
public class BaseSlot2G3GScreenWrapper extends Activity {

    /**
     * Request and result codes are ignored, so leaving settings by any path triggers the refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // We always ask for a refresh of the 2G/3G slot at this point
        Intent notifyrefresh = new Intent(this, BaseSlotReceiver.class);
        notifyrefresh.setAction(Intent.ACTION_VIEW);
        notifyrefresh.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_2g3g/refresh"));
        sendBroadcast(notifyrefresh);
        finish();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        try {
            Intent launchSettings = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            startActivityForResult(launchSettings, 0);
        } catch (ActivityNotFoundException e) {
            Log.e("gx:BaseSlot2G3GScreenWrapper",
                    "The settings screen is not available anymore.", e);
            finish();
        }
    }
}
