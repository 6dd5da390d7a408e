/*
 * Serves the built-in switch slots through a content provider: onCreate fills a type-keyed map of
 * slot descriptors, and the slot methods build Slot objects from that map. Each created slot gets
 * its own private preferences file, "base_slot_provider_slot_" plus the slot name, which holds its
 * type and widget id. A shared list file maps every slot name to that file's name. createSlot
 * writes both files, getAllSlots reads them back and drops entries whose stored type no longer
 * yields a slot, and deleteSlot removes them along with related XML files. Descriptor lookups need
 * onCreate to have run first, and the time slot also schedules a daily broadcast just after
 * midnight.
 */
package com.ixtavik.android.gxsuite.switches;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixtavik.android.gxsuite.switches.slots.ExternalSlotProvider;
import com.ixtavik.android.gxsuite.switches.slots.IndexedSlot;
import com.ixtavik.android.gxsuite.switches.slots.Orientation;
import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;
import com.ixtavik.android.gxsuite.switches.slots.Slot;
import com.ixtavik.android.gxsuite.switches.slots.SlotDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseSlotProvider extends ExternalSlotProvider {
	
	/**
	 * Reads the widget id that createSlot stored in the slot's own preferences file; gives null
	 * for a slot never created or already cleared by deleteSlot.
	 */
	protected static String getWidgetId(String slotName, Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("base_slot_provider_slot_"+slotName, Context.MODE_PRIVATE);
		return sp.getString("widgetId",null);
	}
	
	@Override
	public final Uri getBaseUri() {
		// Fixed content URI for this provider; declared final, so subclasses keep it.
		return Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot");
	}

	/**
	 * Maps each slot type key to its SlotDescriptor. LinkedHashMap keeps the order of the put
	 * calls in onCreate, so listSlots returns descriptors in registration order. The map is a raw
	 * type, hence the casts at every get.
	 */
	private LinkedHashMap descriptors;

	/**
	 * Compiled from string resources on the first alarm read that finds a setting, then reused by
	 * this instance; null until then.
	 */
	Pattern hourMinutePattern = null;
	Pattern amPmPattern = null;

	// Next alarm as "hh:mm" (plus AM/PM on a second line): "" when no alarm is set, "$null" when unreadable
	String getNextAlarmText() {
		String nextAlarm = Settings.System.getString(getContext().getContentResolver(), "next_alarm_formatted");
		String result;
		if (nextAlarm == null) {
			result = "";
		} else {
			if (hourMinutePattern == null) {
				hourMinutePattern = Pattern.compile(getContext().getString(R.string.alarm_format_hour_minute), Pattern.CASE_INSENSITIVE);
			}
			if (amPmPattern == null) {
				amPmPattern = Pattern.compile(getContext().getString(R.string.alarm_format_am_pm), Pattern.CASE_INSENSITIVE);
			}
			// Both matchers search anywhere in the text with find, so surrounding words in the
			// formatted alarm do not stop a match.
			Matcher hourMinuteMatcher = hourMinutePattern.matcher(nextAlarm);
			Matcher amPmMatcher = amPmPattern.matcher(nextAlarm);
			if (!hourMinuteMatcher.find()) {
				result = "$null";
			} else {
				// group(0) is the whole first hour:minute match, not a capture group.
				result = hourMinuteMatcher.group(0);
				// The AM/PM pattern is searched independently, so the second line is added only
				// when it also matches; it is uppercased with the device's default locale.
				if (amPmMatcher.find()) {
					result = result + "\n" + amPmMatcher.group(0).toUpperCase(Locale.getDefault());
				}
			}
		}
		return result;
	}

	/**
	 * A null options list holds no option.
	 */
	boolean hasOption(String name) {
		return options == null ? false : options.contains(name);
	}

	boolean hasNextAlarm() {
		String nextAlarm = Settings.System.getString(getContext().getContentResolver(), "next_alarm_formatted");
		// An empty setting counts as no alarm here, while getNextAlarmText treats only a null
		// setting as no alarm.
		return nextAlarm != null && !nextAlarm.equals("");
	}

	@Override
	protected final Slot findSlot(String slotName) {
		// The two refresh-widget names have no descriptor and are built directly; any other name
		// must be a type key registered in onCreate. Sample slots get the key plus "_sample" as
		// their id, which keeps them apart from slots made by createSlot.
		if (slotName.equals("base_slot_refresh_widget_horizontal")) {
			return new RefreshWidgetHorizontalSlot(this, slotName+"_sample", getContext());
		} else if (slotName.equals("base_slot_refresh_widget_vertical")) {
			return new RefreshWidgetVerticalSlot(this, slotName+"_sample", getContext());
		} else {
			return ((SlotDescriptor)descriptors.get(slotName)).toSlot(slotName+"_sample");
		}
	}

	@Override
	protected final List listSlots(Orientation orientation) {
		ArrayList<SlotDescriptor> wlist;
		// Orientations are compared by reference; a null orientation means no filter and copies
		// every descriptor. The capacity 4 is only an initial size.
		if (orientation != null) {
			wlist = new ArrayList<SlotDescriptor>(4);
			for (SlotDescriptor sd : (Collection<SlotDescriptor>)descriptors.values()) {
				if (sd.orientation == orientation) {
					wlist.add(sd);
				}
			}
		} else {
			wlist = new ArrayList<SlotDescriptor>(descriptors.values());
		}
		return wlist;
	}

	@Override
	protected final boolean setActivated(String slotName, int state) {
		SharedPreferences sp = getContext().getSharedPreferences("base_slot_provider_slot_"+slotName, Context.MODE_PRIVATE);
		boolean result;
		String type = sp.getString("type",null);
		// The answer depends on the type stored for the slot, not on its name. A missing or
		// unregistered type, such as a data slot on a device where onCreate skipped the data
		// descriptors, yields false.
		if (type == null || !descriptors.containsKey(type)) {
			result = false;
		} else {
			SlotDescriptor sd = (SlotDescriptor)descriptors.get(type);
			Slot newSlot = sd.toSlot(slotName);
			// A simple slot ignores state and reports its availability, an indexed slot compares
			// its own index with state, and any other slot kind is never activated.
			if (newSlot instanceof SimpleSlot) {
				result = ((SimpleSlot)newSlot).isAvailable();
			} else if (newSlot instanceof IndexedSlot) {
				result = ((IndexedSlot)newSlot).matchesIndex(state);
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	protected final boolean createSlot(String slotName, String type, String widgetId) {
		SharedPreferences sp;
		Editor ed;
		// The slot's own file is committed before its list entry, so any name found in the list
		// already has its type stored. commit() writes synchronously, so getAllSlots can read both
		// right after.
		sp = getContext().getSharedPreferences("base_slot_provider_slot_"+slotName, Context.MODE_PRIVATE);
		ed = sp.edit();
		ed.putString("foreignId", slotName);
		ed.putString("type", type);
		ed.putString("widgetId", widgetId);
		ed.commit();

		sp = getContext().getSharedPreferences("base_slot_provider_slot_list", Context.MODE_PRIVATE);
		ed = sp.edit();
		ed.putString(slotName, "base_slot_provider_slot_"+slotName);
		ed.commit();

		if (type.equals("base_slot_time_horizontal")) { // start alarm for midnight
			Intent intent = new Intent(getContext(), BaseSlotReceiver.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_time_horizontal/alarm_for_midnight"));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The fixed request code with FLAG_UPDATE_CURRENT makes every time slot share one
			// PendingIntent. Creating another time slot therefore reschedules the same alarm
			// instead of adding a second one.
			PendingIntent pI =  PendingIntent.getBroadcast(getContext(), 17356925, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			// Get the time of 00:00:05 (ms)
			GregorianCalendar calendar = new GregorianCalendar();
			long nowTime = calendar.getTimeInMillis();
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.set(Calendar.SECOND, 5);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			long alarmTime = calendar.getTimeInMillis();
			// If today's 00:00:05 has passed, the alarm moves to tomorrow: for a slot created at
			// 14:30, today's 00:00:05 is earlier than now, so 86,400,000 ms are added. RTC does
			// not wake the device, and the inexact daily repeat lets the system shift each
			// delivery.
			if (alarmTime < nowTime) alarmTime += (long)24*60*60*1000;
			// Set time
			alarm.setInexactRepeating(AlarmManager.RTC, alarmTime , AlarmManager.INTERVAL_DAY , pI);
		}

		SlotDescriptor sd = (SlotDescriptor)descriptors.get(type);
		sd.toSlot(slotName).isSelectable();
		return true;
	}

	@Override
	protected final Slot[] listSamples(int countExpected, Orientation orientation) {
		// Entries are filled by fall-through from the case matching countExpected down to case 1,
		// so a count of 3 fills indices 2, 1 and 0. A count above 5 matches no case and returns an
		// array of nulls. Index 0 is always the airplane demo slot, which is not a registered
		// type.
		Slot[] samples = new Slot[countExpected];
		if (orientation == Orientation.HORIZONTAL) {
			switch (countExpected) {
			case 5:
				samples[4] = findSlot("base_slot_wifi_horizontal");
			case 4:
				samples[3] = findSlot("base_slot_bt_horizontal");
			case 3:
				samples[2] = findSlot("base_slot_ring_horizontal");
			case 2:
				samples[1] = findSlot("base_slot_sync_horizontal");
			case 1:
				samples[0] = new AirplaneDemoHorizontalSlot(this, "base_slot_airplane_demo_horizontal", getContext());
			}
		} else {
			// Any orientation other than HORIZONTAL, null included, gets the vertical samples.
			switch (countExpected) {
			case 5:
				samples[4] = findSlot("base_slot_wifi_vertical");
			case 4:
				samples[3] = findSlot("base_slot_bt_vertical");
			case 3:
				samples[2] = findSlot("base_slot_ring_vertical");
			case 2:
				samples[1] = findSlot("base_slot_sync_vertical");
			case 1:
				samples[0] = new AirplaneDemoVerticalSlot(this, "base_slot_airplane_demo_vertical", getContext());
			}
		};
		return samples;
	}

	@Override
	protected final int getScreenshotReference(String slotName) {
		// Builds a throwaway sample slot only to read its rank, so the name must be one findSlot
		// accepts.
		return findSlot(slotName).rank;
	}

	@Override
	protected final Slot[] getAllSlots() {
		SharedPreferences sp;
		// Keys of the list file are slot names, and values are the names of each slot's own
		// preferences file, as createSlot writes them.
		sp = getContext().getSharedPreferences("base_slot_provider_slot_list", Context.MODE_PRIVATE);
		Object[] idList = sp.getAll().keySet().toArray();
		Object[] slotPrefsNames = sp.getAll().values().toArray();
		ArrayList<Slot> slotResult = new ArrayList<Slot>(idList.length);
		for (int i = 0; i < idList.length; i++) {
			sp = getContext().getSharedPreferences((String)slotPrefsNames[i], Context.MODE_PRIVATE);
			Slot slot;
			// Any failure while building the slot deletes the stored slot and skips it. That
			// covers a missing type, where get(null) returns null, and a type onCreate did not
			// register on this device, so slots of unsupported types are purged on the next read.
			try {
				String slotType = sp.getString("type", null);
				slot = ((SlotDescriptor)descriptors.get(slotType)).toSlot((String)idList[i]);
			} catch (Exception e) { // slot entry is unusable: remove it
				deleteSlot((String)idList[i]);
				continue;
			}
			slotResult.add(slot);
		}
		return slotResult.toArray(new Slot[0]);
	}

	@Override
	protected final boolean deleteSlot(String slotName) {
		// shared_prefs sits next to the app's files directory inside its data directory, where
		// SharedPreferences keeps its XML files.
		File dir = new File(getContext().getFilesDir().getParentFile(), "shared_prefs");
		File file = new File(dir, "base_slot_provider_slot_"+slotName+".xml");
		// Cleared first, so this process's cached preferences no longer hold the deleted slot.
		getContext().getSharedPreferences("base_slot_provider_slot_"+slotName, Context.MODE_PRIVATE).edit().clear().commit();
		// With the preferences emptied, the XML file itself is removed so the slot leaves no file
		// of that name.
		file.delete();
		SharedPreferences sp = getContext().getSharedPreferences("base_slot_provider_slot_list", Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		// Dropping the list entry stops getAllSlots from visiting the slot again.
		ed.remove(slotName);
		ed.commit();
		// Also deletes every file in shared_prefs that SlotXmlFileFilter accepts for this slot
		// name; the method returns true whatever the deletions report.
		File[] fileTab = dir.listFiles(new SlotXmlFileFilter(this, slotName));
		for (File f : fileTab) {
			f.delete();
		}
		return true;
	}

	@Override
	protected final boolean hasConfig(String slotName) {
		// Returns false when no type, or one not registered on this device, is stored for the
		// slot. Otherwise the slot's selectable flag decides.
		SharedPreferences sp = getContext().getSharedPreferences("base_slot_provider_slot_"+slotName, Context.MODE_PRIVATE);
		boolean result = false;
		String type = sp.getString("type", null);
		if (type != null && descriptors.containsKey(type)) {
			SlotDescriptor sd = (SlotDescriptor)descriptors.get(type);
			result = sd.toSlot(slotName).isSelectable();
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// Rebuilt each time the provider is created. Each descriptor receives its own type key,
		// which is also its map key. Keep the two strings equal, since findSlot, listSamples and
		// the stored "type" values all look descriptors up by key.
		descriptors = new LinkedHashMap<String,SlotDescriptor>();

		SlotDescriptor sd;
		sd = new ActivityLauncherHorizontalSlotFactory(this, this, "base_slot_activity_launcher_horizontal", getContext().getString(R.string.base_slot_activity_launcher_widget_name), 
				getContext().getString(R.string.base_slot_activity_launcher_widget_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_activity_launcher_horizontal", sd);
		sd = new ActivityLauncherVerticalSlotFactory(this, this, "base_slot_activity_launcher_vertical", getContext().getString(R.string.base_slot_activity_launcher_widget_name), 
				getContext().getString(R.string.base_slot_activity_launcher_widget_description), Orientation.VERTICAL);
		descriptors.put("base_slot_activity_launcher_vertical", sd);
		sd = new ShortcutLauncherHorizontalSlotFactory(this, this, "base_slot_shortcut_launcher_horizontal", getContext().getString(R.string.base_slot_shortcut_launcher_widget_name), 
				getContext().getString(R.string.base_slot_shortcut_launcher_widget_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_shortcut_launcher_horizontal", sd);
		sd = new ShortcutLauncherVerticalSlotFactory(this, this, "base_slot_shortcut_launcher_vertical", getContext().getString(R.string.base_slot_shortcut_launcher_widget_name), 
				getContext().getString(R.string.base_slot_shortcut_launcher_widget_description), Orientation.VERTICAL);
		descriptors.put("base_slot_shortcut_launcher_vertical", sd);
		sd = new AirplaneModeHorizontalSlotFactory(this, this, "base_slot_airplane_mode_horizontal", getContext().getString(R.string.base_slot_airplane_mode_name), 
				getContext().getString(R.string.base_slot_airplane_mode_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_airplane_mode_horizontal", sd);
		sd = new AirplaneModeVerticalSlotFactory(this, this, "base_slot_airplane_mode_vertical", getContext().getString(R.string.base_slot_airplane_mode_name), 
				getContext().getString(R.string.base_slot_airplane_mode_description), Orientation.VERTICAL);
		descriptors.put("base_slot_airplane_mode_vertical", sd);
		sd = new RingHorizontalSlotFactory(this, this, "base_slot_ring_horizontal", getContext().getString(R.string.base_slot_ring_name), 
				getContext().getString(R.string.base_slot_ring_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_ring_horizontal", sd);
		sd = new RingVerticalSlotFactory(this, this, "base_slot_ring_vertical", getContext().getString(R.string.base_slot_ring_name), 
				getContext().getString(R.string.base_slot_ring_description), Orientation.VERTICAL);
		descriptors.put("base_slot_ring_vertical", sd);
		sd = new BluetoothHorizontalSlotFactory(this, this, "base_slot_bt_horizontal", getContext().getString(R.string.base_slot_bt_name), 
				getContext().getString(R.string.base_slot_bt_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_bt_horizontal", sd);
		sd = new BluetoothVerticalSlotFactory(this, this, "base_slot_bt_vertical", getContext().getString(R.string.base_slot_bt_name), 
				getContext().getString(R.string.base_slot_bt_description), Orientation.VERTICAL);
		descriptors.put("base_slot_bt_vertical", sd);
		sd = new WifiHorizontalSlotFactory(this, this, "base_slot_wifi_horizontal", getContext().getString(R.string.base_slot_wifi_name), 
				getContext().getString(R.string.base_slot_wifi_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_wifi_horizontal", sd);
		sd = new WifiVerticalSlotFactory(this, this, "base_slot_wifi_vertical", getContext().getString(R.string.base_slot_wifi_name), 
				getContext().getString(R.string.base_slot_wifi_description), Orientation.VERTICAL);
		descriptors.put("base_slot_wifi_vertical", sd);
		// The wifi tether pair is registered only when the receiver reports a level other than -1.
		// Otherwise stored tether slots count as unknown types in setActivated, hasConfig and
		// getAllSlots.
		if (BaseSlotReceiver.getWifiTetherLevel(getContext()) != -1.0F) {
			sd = new WifiTetherHorizontalSlotFactory(this, this, "base_slot_wifi_tether_horizontal", getContext().getString(R.string.base_slot_wifi_tether_name), 
					getContext().getString(R.string.base_slot_wifi_tether_description), Orientation.HORIZONTAL);
			descriptors.put("base_slot_wifi_tether_horizontal", sd);
			sd = new WifiTetherVerticalSlotFactory(this, this, "base_slot_wifi_tether_vertical", getContext().getString(R.string.base_slot_wifi_tether_name), 
					getContext().getString(R.string.base_slot_wifi_tether_description), Orientation.VERTICAL);
			descriptors.put("base_slot_wifi_tether_vertical", sd);
		}
		// The time slot has only a horizontal form, and createSlot schedules its midnight alarm by
		// this same key.
		sd = new TimeHorizontalSlotFactory(this, this, "base_slot_time_horizontal", getContext().getString(R.string.base_slot_time_name), 
				getContext().getString(R.string.base_slot_time_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_time_horizontal", sd);
		sd = new SyncHorizontalSlotFactory(this, this, "base_slot_sync_horizontal", getContext().getString(R.string.base_slot_sync_name), 
				getContext().getString(R.string.base_slot_sync_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_sync_horizontal", sd);
		sd = new SyncVerticalSlotFactory(this, this, "base_slot_sync_vertical", getContext().getString(R.string.base_slot_sync_name), 
				getContext().getString(R.string.base_slot_sync_description), Orientation.VERTICAL);
		descriptors.put("base_slot_sync_vertical", sd);

		// Check mobile data availability on this device
		TelephonyManager telephonyService = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Needs a telephony service, a phone type other than none, and a mobile data level other
		// than -1. Short-circuiting means getMobileDataLevel is queried only when the first two
		// hold.
		if((telephonyService != null) && (telephonyService.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) && (BaseSlotReceiver.getMobileDataLevel(getContext()) != -1.0F)) {
			sd = new DataHorizontalSlotFactory(this, this, "base_slot_data_horizontal", getContext().getString(R.string.base_slot_data_name), 
					getContext().getString(R.string.base_slot_data_description), Orientation.HORIZONTAL);
			descriptors.put("base_slot_data_horizontal", sd);
			sd = new DataVerticalSlotFactory(this, this, "base_slot_data_vertical", getContext().getString(R.string.base_slot_data_name), 
					getContext().getString(R.string.base_slot_data_description), Orientation.VERTICAL);
			descriptors.put("base_slot_data_vertical", sd);
		}
		// The rotation pair is registered only on devices the receiver reports as having a
		// rotation sensor.
		if (BaseSlotReceiver.hasRotationSensor(getContext())) {
			sd = new RotateHorizontalSlotFactory(this, this, "base_slot_rotate_horizontal", getContext().getString(R.string.base_slot_rotate_name), 
					getContext().getString(R.string.base_slot_rotate_description), Orientation.HORIZONTAL);
			descriptors.put("base_slot_rotate_horizontal", sd);
			sd = new RotateVerticalSlotFactory(this, this, "base_slot_rotate_vertical", getContext().getString(R.string.base_slot_rotate_name), 
					getContext().getString(R.string.base_slot_rotate_description), Orientation.VERTICAL);
			descriptors.put("base_slot_rotate_vertical", sd);
		}
		sd = new ScreenTimeoutHorizontalSlotFactory(this, this, "base_slot_screen_timeout_horizontal", getContext().getString(R.string.base_slot_screen_timeout_name), 
				getContext().getString(R.string.base_slot_screen_timeout_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_screen_timeout_horizontal", sd);
		sd = new ScreenTimeoutVerticalSlotFactory(this, this, "base_slot_screen_timeout_vertical", getContext().getString(R.string.base_slot_screen_timeout_name), 
				getContext().getString(R.string.base_slot_screen_timeout_description), Orientation.VERTICAL);
		descriptors.put("base_slot_screen_timeout_vertical", sd);
		sd = new ScreenBrightnessHorizontalSlotFactory(this, this, "base_slot_screen_brightness_horizontal", getContext().getString(R.string.base_slot_screen_brightness_name), 
				getContext().getString(R.string.base_slot_screen_brightness_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_screen_brightness_horizontal", sd);
		sd = new ScreenBrightnessVerticalSlotFactory(this, this, "base_slot_screen_brightness_vertical", getContext().getString(R.string.base_slot_screen_brightness_name), 
				getContext().getString(R.string.base_slot_screen_brightness_description), Orientation.VERTICAL);
		descriptors.put("base_slot_screen_brightness_vertical", sd);
		sd = new BookmarkHorizontalSlotFactory(this, this, "base_slot_bookmark_horizontal", getContext().getString(R.string.base_slot_bookmark_name), 
				getContext().getString(R.string.base_slot_bookmark_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_bookmark_horizontal", sd);
		sd = new BookmarkVerticalSlotFactory(this, this, "base_slot_bookmark_vertical", getContext().getString(R.string.base_slot_bookmark_name), 
				getContext().getString(R.string.base_slot_bookmark_description), Orientation.VERTICAL);
		descriptors.put("base_slot_bookmark_vertical", sd);
		sd = new GpsHorizontalSlotFactory(this, this, "base_slot_gps_horizontal", getContext().getString(R.string.base_slot_gps_name), getContext().getString(R.string.base_slot_gps_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_gps_horizontal", sd);
		sd = new GpsVerticalSlotFactory(this, this, "base_slot_gps_vertical", getContext().getString(R.string.base_slot_gps_name), getContext().getString(R.string.base_slot_gps_description), Orientation.VERTICAL);
		descriptors.put("base_slot_gps_vertical", sd);
		sd = new Cellular2g3gHorizontalSlotFactory(this, this, "base_slot_2g3g_horizontal", getContext().getString(R.string.base_slot_2g3g_name), getContext().getString(R.string.base_slot_2g3g_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_2g3g_horizontal", sd);
		sd = new Cellular2g3gVerticalSlotFactory(this, this, "base_slot_2g3g_vertical", getContext().getString(R.string.base_slot_2g3g_name), getContext().getString(R.string.base_slot_2g3g_description), Orientation.VERTICAL);
		descriptors.put("base_slot_2g3g_vertical", sd);
		sd = new FullSpaceHorizontalSlotFactory(this, this, "base_slot_full_space_horizontal", getContext().getString(R.string.base_slot_full_space_name), getContext().getString(R.string.base_slot_full_space_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_full_space_horizontal", sd);
		sd = new FullSpaceVerticalSlotFactory(this, this, "base_slot_full_space_vertical", getContext().getString(R.string.base_slot_full_space_name), getContext().getString(R.string.base_slot_full_space_description), Orientation.VERTICAL);
		descriptors.put("base_slot_full_space_vertical", sd);
		sd = new LocaleActionHorizontalSlotFactory(this, this, "base_slot_locale_action_horizontal", getContext().getString(R.string.base_slot_locale_action_name), getContext().getString(R.string.base_slot_locale_action_description), Orientation.HORIZONTAL);
		descriptors.put("base_slot_locale_action_horizontal", sd);
		sd = new LocaleActionVerticalSlotFactory(this, this, "base_slot_locale_action_vertical", getContext().getString(R.string.base_slot_locale_action_name), getContext().getString(R.string.base_slot_locale_action_description), Orientation.VERTICAL);
		descriptors.put("base_slot_locale_action_vertical", sd);
		// Returning true reports that the provider started.
		return true;
	}

}
