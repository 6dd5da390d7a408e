/*
 * Reuses BaseSlotGpsScreenWrapper and sets only its settingsAction and refreshUri fields, to the
 * roaming settings action and the 2G/3G slot's refresh URI.
 */
package com.ixtavik.android.gxsuite.switches;

import android.provider.Settings;

/**
 * Opens the system network mode settings, then asks the 2G/3G slot to refresh once the user
 * returns.
 */
public class BaseSlot2G3GScreenWrapper extends BaseSlotGpsScreenWrapper {

	public BaseSlot2G3GScreenWrapper() {
		settingsAction = Settings.ACTION_DATA_ROAMING_SETTINGS;
		refreshUri = "content://com.ixtavik.android.gxsuite.switches.action/base_slot_2g3g/refresh";
	}
}
