/*
 * Lets the user pick a launcher activity for a slot and stores its component in the slot's
 * preferences. onClick starts the system activity picker with request code 0, and onActivityResult
 * updates the preview row and saves the choice. Clicks on other buttons go to the shortcut
 * launcher's handler.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.widget.TextView;

/**
 * Switch configuration page using activity selection: the shortcut launcher's page without its
 * shortcut creation step.
 */
public class BaseSlotConfigureActivityLauncher extends BaseSlotConfigureShortcutLauncher {

	/** Activity execution result after return from the activity picker. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) { // Result with an activity selected
			// Update the layout
			try {
				// If the picked activity cannot be looked up, the label and icon stay as they
				// were, but the component is still saved below.
				ActivityInfo activityInfo = getPackageManager().getActivityInfo(data.getComponent(), 0);
				((TextView) findViewById(R.id.activity)).setText(activityInfo.loadLabel(getPackageManager()));
				((TextView) findViewById(R.id.activity)).setCompoundDrawablesWithIntrinsicBounds(activityInfo.loadIcon(getPackageManager()), null, null, null);
			} catch (NameNotFoundException e) {
			}
			// Saving current activity
			getSharedPreferences("base_slot_provider_slot_" + getIntent().getStringExtra("foreignId"), MODE_PRIVATE).edit()
				.putString("activity", data.getComponent().getClassName())
				.putString("activityPackage", data.getComponent().getPackageName()).commit();
		}
	}

	/** Handling click on pick button.
	 * Opening a selector of the launchable activities; the close button acts as on the shortcut page.
	 * @param v current view
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == android.R.id.button1) {
			Intent pickIntent = new Intent(Intent.ACTION_MAIN, null);
			pickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			Intent chooserIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
			// This is the only request the page starts, so onActivityResult reads any OK result as
			// a picked component.
			startActivityForResult(chooserIntent, 0);
		} else {
			super.onClick(v);
		}
	}
}
