package com.ixtavik.android.gxsuite.switches;

import android.provider.Settings;

/**
 * Opens the system development settings, where "stay awake" is, then asks the screen timeout slot
 * to refresh once the user returns.
 */
public class BaseSlotStayAwakeScreenWrapper extends BaseSlotGpsScreenWrapper {

	public BaseSlotStayAwakeScreenWrapper() {
		settingsAction = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
		refreshUri = "content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_timeout/refresh";
	}
}
