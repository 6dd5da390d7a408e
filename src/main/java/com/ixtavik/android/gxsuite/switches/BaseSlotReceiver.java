package com.ixtavik.android.gxsuite.switches;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.ixtavik.android.gxsuite.switches.widgets.ActionService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * Catches interactions with settings to update the widgets/notifications.
 */
public class BaseSlotReceiver extends BroadcastReceiver {

    /**
     * Every matching branch adds widget ids to one set, so a broadcast sends at most one refresh
     * request. The plug-in REQUEST_QUERY action takes its own path: it reports slot conditions and
     * never sends that refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The internal refresh broadcasts sent from this class set ACTION_VIEW only to get past
        // this check. Their branches then match on the exact data URI string, so a sender's URI
        // and the string compared here must stay identical.
        if (action == null) return;

        // A set, so a widget matched by several slots or several branches is refreshed only once.
        Set<Integer> widgetIds = new HashSet<Integer>();

        // airplane mode
        if (action.equals("android.intent.action.AIRPLANE_MODE")) {
            widgetIds.addAll(querySlotIds(context, "airplane_mode"));
        }
        // wifi
        if (action.equals("android.net.wifi.WIFI_STATE_CHANGED") || action.equals("android.net.wifi.NETWORK_IDS_CHANGED")) {
            widgetIds.addAll(querySlotIds(context, "wifi"));
        }
        if (action.equals("android.net.wifi.RSSI_CHANGED")) {
            // wifi can change strength without being (de)activated
            SharedPreferences prefs = context.getSharedPreferences("base_slot_provider_main", Context.MODE_PRIVATE);
            // calculateSignalLevel with 5 levels returns 0..4, so the default -1 never equals it
            // and the first RSSI broadcast always counts as a change.
            int oldLevel = prefs.getInt("wifi_signal_strength_category", -1);
            WifiInfo info = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            boolean shouldUpdate = false;
            if (info == null) {
                shouldUpdate = false;
            } else {
                // RSSI is bucketed into 5 levels. Only a bucket change redraws the wifi slots, so
                // jitter within one bucket costs no widget refresh.
                int newLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
                if (newLevel == oldLevel) {
                    shouldUpdate = false;
                } else {
                    shouldUpdate = true;
                    // commit writes synchronously, so an RSSI broadcast arriving right after this
                    // one already compares against the new bucket.
                    prefs.edit().putInt("wifi_signal_strength_category", newLevel).commit();
                }
            }
            if (shouldUpdate) {
                widgetIds.addAll(querySlotIds(context, "wifi"));
            }
        }
        // all time slots
        if (action.equals("android.intent.action.DATE_CHANGED") || action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIMEZONE_CHANGED")
                || action.equals("android.intent.action.ALARM_CHANGED") || action.equals("com.android.deskclock.ALARM_DONE")
                || (intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_time_horizontal/alarm_for_midnight"))) {
            // short pause before reading the time slots
            try { Thread.sleep(200); } catch (InterruptedException e) {}
            // all time slots updated
            widgetIds.addAll(queryTimeSlotIds(context));
            // For these actions none of the earlier branches adds anything, so an empty set here
            // means no time slot is left on any widget.
            if (widgetIds.size() == 0) {
                // if there is no more time slot, don't need any recurrent alarm
                Intent i = new Intent(context, BaseSlotReceiver.class);
                // Cancelling only works if this intent matches the one that scheduled the alarm:
                // same component, action, data URI and request code. Extras and flags play no
                // part in that match. If any of these drifts, cancel silently does nothing and the
                // alarm keeps firing.
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_time_horizontal/alarm_for_midnight"));
                i.setFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 17356925, i, PendingIntent.FLAG_UPDATE_CURRENT); // Unique to only appear in base_slot_time.
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }

        // ring
        if (action.equals("android.media.RINGER_MODE_CHANGED")) {
            widgetIds.addAll(querySlotIds(context, "ring"));
        }
        // sync
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_sync/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "sync"));
        }
        // bt
        if (action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
            || action.equals("android.bluetooth.adapter.action.STATE_CHANGED")
            || action.equals("android.bluetooth.adapter.action.SCAN_MODE_CHANGED")) {
            widgetIds.addAll(querySlotIds(context, "bt"));
        }

        // wifi tether
        if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            widgetIds.addAll(querySlotIds(context, "wifi_tether"));
        }
        // data
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_data/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "data"));
        }

        // rotate
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_rotate/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "rotate"));
        }

        // screen timeout
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_timeout/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "screen_timeout"));
        }

        // brightness
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_brightness/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "screen_brightness"));
        }

        // gps
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_gps/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "gps"));
        }

        // 2g3g
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_2g3g/refresh"))) {
            widgetIds.addAll(querySlotIds(context, "2g3g"));
        }

        // notify activation status to requesters
        if ((intent.getDataString() != null && intent.getDataString().equals("content://com.ixtavik.android.gxsuite.switches.condition/base_slot_locale_action/refresh"))) {
            if (intent.hasExtra("slotId")) {
                // getWidgetId must return a decimal widget id string here. parseInt throws on
                // anything else, and nothing in onReceive catches that.
                widgetIds.addAll(Arrays.asList(Integer.parseInt(BaseSlotProvider.getWidgetId(intent.getExtras().getString("slotId"), context))));
            }
        }
        // The caller's activity class name filters the slots: only slots whose stored edit class
        // equals it are reported. A missing extra gives null, which disables the filter.
        if (action.equals("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")) {
            String callingPlugin = intent.getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY");
            Collection<String> slotIds = queryLocaleActionSlotIds(context, callingPlugin);
            for (String slotId : slotIds) {
                SharedPreferences slotData = context.getSharedPreferences("base_slot_provider_slot_" + slotId, Context.MODE_PRIVATE);
                String localePluginConditionPackage = slotData.getString("localePluginConditionPackage", null);
                // Slots without a stored condition package are skipped without any message.
                if (localePluginConditionPackage != null) {
                    try {
                        // The stored condition is a JSON array of strings, and each element
                        // becomes one entry of blurbs. A missing value or malformed JSON throws
                        // here and lands in the catch below.
                        JSONArray jsonBundle = new JSONArray(slotData.getString("com.twofortyfouram.locale.intent.extra.BUNDLE_condition", null));
                        String[] blurbs = new String[jsonBundle.length()];
                        for (int i = 0; i < jsonBundle.length(); i++) {
                            blurbs[i] = jsonBundle.getString(i);
                        }
                        Bundle localePluginFull = BaseSlotConfigureLocaleAction.loadBundle(blurbs, "base_slot_provider_slot_" + slotId + "_locale-condition_", context);
                        Bundle localePluginBundle = new Bundle();
                        // The loaded bundle is wrapped under the plug-in BUNDLE key together with
                        // its BLURB, which defaults to "" when nothing is stored.
                        localePluginBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", localePluginFull);
                        localePluginBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", slotData.getString("com.twofortyfouram.locale.intent.extra.BLURB_condition", ""));
                        Intent serviceIntent = new Intent(context, ActionService.class);
                        serviceIntent.putExtra("foreignId", slotId);
                        serviceIntent.putExtra("localePluginConditionPackage", localePluginConditionPackage);
                        serviceIntent.putExtra("localePluginFullBundle", localePluginBundle);
                        // One service start per slot. A failure is caught per slot, so one bad
                        // slot is logged and the remaining slots are still reported.
                        context.startService(serviceIntent);
                    } catch (Exception e) {
                        Log.w("gx:BaseSlotReceiver", "Activation level cannot be broadcasted.");
                    }
                }
            }
        } else {
            // refresh all widget slots
            if (widgetIds.size() > 0) {
                // The ids travel as an integer list extra on a fixed "multiple" URI. Nothing is
                // sent when no slot matched.
                Intent serviceIntent = new Intent(Intent.ACTION_SYNC, Uri.parse("gxswitches://gxswitchesupdater/widgetId/multiple"));
                serviceIntent.setPackage(context.getPackageName());
                serviceIntent.putIntegerArrayListExtra("widgetIds", new ArrayList<Integer>(widgetIds));
                // wait_a_second is forwarded only when present and true. setGpsEnabled sets it
                // when a GPS toggle went through the plug-in.
                if (intent.hasExtra("wait_a_second") && intent.getExtras().getBoolean("wait_a_second")) {
                    serviceIntent.putExtra("wait_a_second", true);
                }
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Activates/deactivates the airplane mode.
     * @param context System context.
     * @param enable Enable airplan mode or disable it.
     */
    public static void setAirplaneMode(Context context, boolean enable) {
        // From API 17 the airplane setting can't be written by ordinary apps. The change is
        // therefore sent as a fire-setting broadcast to the plug-in, and any exception while
        // building or sending it falls to the catch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // use SecureSettings on Android 4.2+
            try {
                Bundle localePluginBundle = new Bundle(2);
                localePluginBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", "Airplane");

                Bundle setting = new Bundle(3);
                // Exactly one of the ENABLED and DISABLED flags is put in the bundle.
                if (enable) {
                    setting.putBoolean("com.intangibleobject.securesettings.plugin.extra.ENABLED", true);
                } else {
                    setting.putBoolean("com.intangibleobject.securesettings.plugin.extra.DISABLED", true);
                }
                setting.putString("com.intangibleobject.securesettings.plugin.extra.BLURB", "Airplane");
                setting.putString("com.intangibleobject.securesettings.plugin.extra.SETTING", "airplane_mode");

                localePluginBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", setting);

                Intent sendingIntent = BaseSlotConfigureLocaleAction.findFireSettingIntent(context, "com.intangibleobject.securesettings.plugin");
                sendingIntent.putExtras(localePluginBundle);
                context.sendBroadcast(sendingIntent);
            } catch (Exception e) {
                SharedPreferences prefs = context.getSharedPreferences("base_slot_provider_main", Context.MODE_PRIVATE);
                // Only the key's presence is checked, never its value. The popup receives the key
                // name in do_not_show_checkbox, and once the key exists the popup is replaced by
                // the airplane mode settings screen.
                if (prefs.contains("secure_settings_popup_airplane")) {
                    Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // => switch will not be triggered
                    Intent intent = new Intent(context, UseSecureSettingsPopup.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("do_not_show_checkbox", "secure_settings_popup_airplane");
                    context.startActivity(intent);
                }
            }
        } else {
            // change setting
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, (enable ? 1 : 0));
            // broadcast action in order to apply changes
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // The state extra mirrors the value just written. Its action is one of those onReceive
            // listens for, so the airplane slots refresh from it.
            intent.putExtra("state", enable);
            context.sendBroadcast(intent);
            // notification popup
            showToast(context, (enable ? R.string.base_slot_airplane_mode_toast_activated : R.string.base_slot_airplane_mode_toast_deactivated));
        }
    }

    /**
     * Returns whether the airplane mode is currently on.
     * @param context System context.
     * @return True is airplane mode is on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 the value lives in Settings.Global. A missing setting reads as off.
            return (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        } else {
            // Settings.Global.AIRPLANE_MODE_ON is a compile-time string constant inlined here, so
            // it needs no Global class before API 17. It names the same key as the System
            // constant.
            return (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        }
    }

    /**
     * Returns the Level of the BT (Bluetooth) setting.
     * @return -0.5f=Unknown, 0=Off, .34=Toggling, .66=On, 1=On and discoverable
     */
    public static float getBluetoothLevel() {
        // -0.5 stays when there is no adapter or the state is none of the four handled ones.
        float result = -0.5f;
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) {
            switch (bt.getState()) {
                case BluetoothAdapter.STATE_OFF :
                    result = 0;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF :
                case BluetoothAdapter.STATE_TURNING_ON :
                    result = 0.34f;
                    break;
                case BluetoothAdapter.STATE_ON :
                    // Discoverable only counts once the adapter is fully on. While toggling, the
                    // level is 0.34 whatever the scan mode.
                    if (bt.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                        result = 1;
                    } else {
                        result = 0.66f;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the Level of the Wifi setting.
     * @param context System context.
     * @return -1.0f=Unknown, 0=Off, .34=TOGGLING_ON, .66=TOGGLING_OFF, 1=ON
     */
    public static float getWifiLevel(Context context) {
        // -1 stays for WIFI_STATE_UNKNOWN or any unlisted state. Turning on (0.34) and turning off
        // (0.66) are told apart.
        float result = -1.0f;
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED :
                result = 0;
                break;
            case WifiManager.WIFI_STATE_DISABLING :
                result = 0.66f;
                break;
            case WifiManager.WIFI_STATE_ENABLING :
                result = 0.34f;
                break;
            case WifiManager.WIFI_STATE_ENABLED :
                result = 1;
                break;
        }
        return result;
    }

    /**
     * Tells if the mobile data setting is activated.
     * @param context System context.
     * @return -1.0f=Unknown, 0=Off, 1=ON
     */
    @SuppressLint("NewApi")
    public static float getMobileDataLevel(Context context) {
        float result = -0.5f;
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent,
            // which starts the fallbacks below. Any stored value other than 1 counts as off.
            int dataOn = Settings.Secure.getInt(context.getContentResolver(), "mobile_data");
            result = (dataOn == 1) ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // fall back to the global equivalent
                try {
                    int dataOn = Settings.Global.getInt(context.getContentResolver(), "mobile_data");
                    result = (dataOn == 1) ? 1 : 0;
                    // An early return, so the reflective call below is only tried when neither
                    // settings table has the key.
                    return result;
                } catch (Settings.SettingNotFoundException e1) {
                    // continue
                }
            }

            // fall back to the hidden ConnectivityManager method
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reset before the reflective attempt, so any failure there leaves -1 (unknown).
            result = -1.0f;
            try {
                // The method is looked up by name at runtime. Absence, an access failure or a null
                // result all end in the catch and leave -1.
                Method dataMtd = cm.getClass().getMethod("getMobileDataEnabled");
                dataMtd.setAccessible(true);
                result = ((Boolean)dataMtd.invoke(cm)) ? 1 : 0;
            } catch (Exception e1) {
                // result will stay -1.0f;
            }
        }
        return result;
    }

    /**
     * Returns the Level of the GPS setting.
     * @param context System context.
     * @return -1.0f=Unknown, 0=Off, 1=ON
     */
    public static float getGpsLevel(Context context) {
        float result = -1.0f;
        try {
            // A substring test on the comma-separated list of allowed providers. A null list
            // throws here and leaves -1.
            result = (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) ? 1 : 0;
        } catch (Exception e) {
            // keep result == -1.0;
        }
        return result;
    }

    /**
     * Returns the preferred network mode.
     * @param context System context.
     * @return -1.0f=Unknown, otherwise the mode value.
     */
    public static float getNetworkModeLevel(Context context) {
        float result = -1.0f;
        try {
            // Returns the raw mode number, not a 0..1 fraction like the other levels. A missing
            // setting and a failure both give -1.
            result = Settings.Secure.getInt(context.getContentResolver(), "preferred_network_mode", -1);
        } catch (Exception e) {
            // keep result == -1.0;
        }
        return result;
    }

	/**
     * Reports if the system is equipped with a rotation sensor.
     * @param context System context.
     * @return True if a rotation sensor is detected.
     */
    static boolean hasRotationSensor(Context context) {
        boolean result = false;
        SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
            	result = true;
            	try {
            		Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            	} catch (Settings.SettingNotFoundException e) {
            		result = false;
            	}
            }
        }
        return result;
    }

	/**
     * Returns whether the automated rotation is currently on (will detect a state even if there is no rotation sensor, as the function has no side effect).
     * @param context System context.
     * @return 1 if the automated rotation is on, 0 otherwise.
     */
    public static float getAutoRotateLevel(Context context) {
    	// isAutoRotateOff treats a missing setting as on, so this returns 1 in that case.
    	return isAutoRotateOff(context) ? 0 : 1;
    }

    /**
     * Returns the Level of the ringer setting.
     * @param context System context.
     * @return -1=Unknown, 0=Silent, 0.5=Vibrate, 1=Ring
     */
    public static float getRingerLevel(Context context) {
        float result = -1;
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT :
                result = 0;
                break;
            case AudioManager.RINGER_MODE_VIBRATE :
                result = 0.5f;
                break;
            case AudioManager.RINGER_MODE_NORMAL :
                result = 1;
                break;
        }
        return result;
    }

    /**
     * Unlike wifi, both transition states map to the same 0.5. Any state other than 0..3 gives -1.
     */
    public static float getWifiTetherLevel(Context context) {
        float result = -1;
        // hotspot states: 1=off, 3=on, 0 and 2=toggling
        switch (new WifiApController(context).getHotspotState()) {
            case 3:
                result = 1;
                break;
            case 1:
                result = 0;
                break;
            case 0:
            case 2:
                result = 0.5f;
                break;
        }
        return result;
    }

    /**
     * Find the resources of the current wifi icon.
     * @param context Context of the system.
     * @return Drawable ID.
     */
    public static int getWifiIconResource(Context context) {
        int result;
        WifiInfo info = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (info == null) {
            // With no connection info, the weakest icon is used.
            result = R.drawable.ic_wifi_1;
        } else {
            // This stays only for a level outside 0..4. Levels 3 and 4 share the full icon, so
            // five signal levels map onto four drawables.
            result = R.drawable.ic_wifi;
            switch (WifiManager.calculateSignalLevel(info.getRssi(), 5)) { 
                case 0 :
                    result = R.drawable.ic_wifi_1;
                    break; 
                case 1 :
                    result = R.drawable.ic_wifi_2;
                    break; 
                case 2 :
                    result = R.drawable.ic_wifi_3;
                    break; 
                case 3 :
                case 4 :
                    result = R.drawable.ic_wifi_4;
                    break;
            }
        }
        return result;
    }

    /**
     * Turn on/off the Wifi hotspot.
     * @param context System context.
     * @param enable True to turn it on.
     */
    public static void setWifiTetherEnabled(Context context, boolean enable) {
        // The toast depends only on the controller's returned flag. No refresh broadcast is sent
        // here; the WIFI_AP_STATE_CHANGED broadcast drives the hotspot slots in onReceive.
        if (!new WifiApController(context).setHotspotEnabled(enable)) {
            showToast(context, R.string.base_slot_wifi_tether_toast_error);
        } else {
            showToast(context, enable ? R.string.base_slot_wifi_tether_toast_activating : R.string.base_slot_wifi_tether_toast_deactivated);
        }
    }

    /**
     * Turn on/off the Wifi setting.
     * @param context System context.
     */
    public static void setWifiEnabled(Context context, boolean enable) {
        WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // No refresh broadcast is sent. The system's WIFI_STATE_CHANGED broadcast refreshes the
        // wifi slots through onReceive.
        manager.setWifiEnabled(enable);
        showToast(context, enable ? R.string.base_slot_wifi_toast_activating : R.string.base_slot_wifi_toast_deactivated);
    }

    /**
     * Turn on/off the Bluetooth setting.
     * @param context System context.
     */
    public static void setBluetoothEnabled(Context context, boolean enable) {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) {
            if (enable) {
                // No refresh broadcast is sent. The adapter's STATE_CHANGED broadcast refreshes
                // the bt slots through onReceive.
                bt.enable();
            } else {
                bt.disable();
            }
        }
        // The toast is shown even when there is no adapter.
        showToast(context, enable ? R.string.base_slot_bt_toast_activating : R.string.base_slot_bt_toast_deactivated);
    }

    /**
     * Turn on/off the automated rotation.
     * @param context System context.
     * @param enable True to turn it on.
     */
    public static void setAutoRotate(Context context, boolean enable) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, (enable ? 1 : 0));
        showToast(context, enable ? R.string.base_slot_rotate_toast_activated : R.string.base_slot_rotate_toast_deactivated);
        // refresh slots
        Intent intent = new Intent(context, BaseSlotReceiver.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_rotate/refresh"));
        context.sendBroadcast(intent);
    }

    /**
     * Turn on/off the mobile data setting.
     * @param context System context.
     */
    public static void setMobileDataEnabled(Context context, boolean enable) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method setDataMtd = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
            setDataMtd.setAccessible(true);
            setDataMtd.invoke(cm, enable);
            // The success toast and the refresh only follow a successful reflective call. Any
            // failure shows the error toast and refreshes nothing.
            showToast(context, enable ? R.string.base_slot_data_toast_activated : R.string.base_slot_data_toast_deactivated);
            // refresh slots
            Intent intent = new Intent(context, BaseSlotReceiver.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_data/refresh"));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            showToast(context, R.string.base_slot_data_toast_error);
        }
    }

    /**
     * Turn the master sync settings on or off.
     */
    public static void setMasterSyncEnabled(Context context, boolean enable) {
        // No system broadcast for master sync is watched in onReceive, so the refresh goes through
        // the sync URI below.
        ContentResolver.setMasterSyncAutomatically(enable);
        showToast(context, enable ? R.string.base_slot_sync_toast_activated : R.string.base_slot_sync_toast_deactivated);
        // refresh slots
        Intent intent = new Intent(context, BaseSlotReceiver.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_sync/refresh"));
        context.sendBroadcast(intent);
    }

    /**
     * Returns the Level of the screen timeout setting. By taking into account the "activate on power" setting or the "always on" setting.
     * @param context System context.
     * @return 0=Normal, 0.5f=Only when charging, 1f=Always on.
     */
    public static float getScreenTimeoutLevel(Context context) {
        // A timeout of 0 or less counts as never timing out and wins over stay-on-while-plugged.
        // For example, timeout -1 with plugged stay-on set gives 1, not 0.5. The three results are
        // exact constants, so callers compare them with ==.
        return (getScreenOffTimeout(context) <= 0) ? 1 : (isStayOnWhilePlugged(context) ? 0.5f : 0);
    }

    /**
     * Returns the Level of the screen brightness setting.
     * @param context System context.
     * @return -1.0f=Unknown, otherwise a value between 0 and 1.
     */
    public static float getScreenBrightnessLevel(Context context) {
        float result = -1.0f;
        try {
            // The cast comes before the division, so this is float division over the 0..255 range.
            // For example, 128 gives about 0.502 and 255 gives 1. A missing setting keeps -1.
            result = (float)Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255;
        } catch (Settings.SettingNotFoundException e) {}
        return result;
    }

    private static int getScreenOffTimeout(Context context) {
        // A missing setting reads as 1 ms, which getScreenTimeoutLevel treats as a normal timeout.
        int result = 1;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {}
        return result;

    }

    private static boolean isAutoRotateOff(Context context) {
        boolean result = true;
        // A missing setting leaves 1, so auto-rotate counts as on. Only a stored 0 means off.
        int i = 1;
        try {
            i = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {}
        result = (i == 0);
        return result;
    }

    private static boolean isStayOnWhilePlugged(Context context) {
        boolean result = true;
        // The value is a bitmask of plug types, and any nonzero mask counts as on. A missing
        // setting also counts as on.
        int i = 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                i = Settings.Global.getInt(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
            } else {
                // The Global constant is an inlined string naming the same key, so it is usable
                // before API 17.
                i = Settings.System.getInt(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN);
            }
        } catch (Settings.SettingNotFoundException e) {}
        result = (i > 0);
        return result;
    }

    private static boolean isAutoBrightnessEnabled(Context context) {
        boolean result = true;
        try {
            result = (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Settings.SettingNotFoundException e) {
            // A missing brightness mode counts as manual.
            result = false;
        }
        return result;
    }

    private static void setScreenOffTimeout(Context context, int timeout) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    private static void launchBrightnessChanger(Context context, float percentage) {
        Intent intent = new Intent(context, BaseSlotBrightnessChanger.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("brightness", percentage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts a thread that reports the given message.
     * @param context System context.
     * @param messageId String ID of the message.
     */
    static void showToast(Context context, int messageId) {
        // Each call starts a new thread, so every toggle that reports a message costs one thread.
        new ToastThread(context, messageId).start();
    }

    /**
     * @return 1 if the master sync is on, 0 otherwise.
     */
    public static float getMasterSyncFlag() {
        return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
    }

    /**
     * @return The associated SSID to the current Wi-Fi connection if any, or the default value otherwise.
     */
    public static String getWifiSsidOrDefault(Context c, String def) {
        WifiInfo info = ((WifiManager)c.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            if (ssid != null && !ssid.equals("")) {
                if (info.getHiddenSSID()) {
                    // A hidden network's SSID is wrapped in asterisks; for example, home becomes
                    // *home*. A null or empty SSID returns def.
                    ssid = "*"+ssid+"*";
                }
                return ssid;
            }
        }
        return def;
    }

    /**
     * Cycle between the different screen timeout settings (=activated on power setting, never time out).
     * @param context System context.
     */
    public static void cycleScreenTimeout(Context context, String slotId) {
        // The cycle runs normal (0) → charging (0.5) → always (1) → normal. The exact float
        // comparisons below hold because getScreenTimeoutLevel only returns these three constants.
        float level = getScreenTimeoutLevel(context);
        SharedPreferences prefs = context.getSharedPreferences("base_slot_provider_slot_" + slotId, Context.MODE_PRIVATE);
        // can only identify 0%, 50% and 100% of the range
        // do not use visual switch, only confirmation toast
        if (level == 1) {
            // switch to: saved time out and not stay_on_while_plugged
            setScreenOffTimeout(context, prefs.getInt("screen_timeout", 1*60*1000));
            // The timeout is written before the stay-awake change. On API 17+ that change goes
            // through the plug-in, so if the plug-in can't be reached, the timeout change still
            // stands.
            setStayAwakeWhilePlugged(context, false);
            showToast(context, R.string.base_slot_screen_timeout_toast_normal);
        } else if (level == 0.5f) {
            // switch to: never time out and not stay_on_while_plugged
            prefs.edit().putInt("screen_timeout", getScreenOffTimeout(context)).commit();
            setScreenOffTimeout(context, -1);
            setStayAwakeWhilePlugged(context, false);
            showToast(context, R.string.base_slot_screen_timeout_toast_always);
        } else {
            // switch to: saved time out and stay_on_while_plugged
            int timeout = prefs.getInt("screen_timeout", -1);
            // No saved timeout (-1) leaves the current timeout untouched and only turns on
            // stay-awake.
            if (timeout >= 0) {
                setScreenOffTimeout(context, timeout);
            }
            setStayAwakeWhilePlugged(context, true);
            showToast(context, R.string.base_slot_screen_timeout_toast_charging);
        }
        // refresh slots
        Intent intent = new Intent(context, BaseSlotReceiver.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_timeout/refresh"));
        context.sendBroadcast(intent);
    }

    /**
     * Cycle between automatic, full and minimal screen brightness.
     * @param context System context.
     */
    public static void cycleScreenBrightness(Context context) {
        // A missing brightness setting gives -1, which falls to the dialog branch.
        float level = getScreenBrightnessLevel(context);
        // can only identify 0%, and 100% of the range
        // do not use visual switch, only confirmation toast
        if (isAutoBrightnessEnabled(context)) {
            // switch to 100% brightness
            launchBrightnessChanger(context, 1);
        } else if (level >= 0.9f) {
            // switch to min brightness
            launchBrightnessChanger(context, 0.004f);
        } else {
            // switch to brightness dialog
            launchBrightnessChanger(context, -1);
        }
        // refresh slots
        Intent intent = new Intent(context, BaseSlotReceiver.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_screen_brightness/refresh"));
        context.sendBroadcast(intent);
    }

    /**
     * Turn on/off the GPS setting.
     * @param context System context.
     */
    public static void setGpsEnabled(Context context, boolean newStatus) {
        // do not use visual switch, only confirmation toast
        if ((newStatus && getGpsLevel(context) == 0) || (!newStatus && getGpsLevel(context) == 1)) {
            // The toggle flips whatever the current state is, which is why the current level is
            // checked first. An unknown level (-1) matches neither side, so nothing is toggled or
            // refreshed.
            boolean result = toggleGpsSetting(context);
            if (result) {
                // The toast only appears when the setting was actually toggled, not when the user
                // was sent to another screen.
                showToast(context, newStatus ? R.string.base_slot_gps_toast_activated : R.string.base_slot_gps_toast_deactivated);
            }
            // refresh slots
            Intent intent = new Intent(context, BaseSlotReceiver.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("content://com.ixtavik.android.gxsuite.switches.action/base_slot_gps/refresh"));
            // if widget is not there, and if a system GPS toggle occurred, wait a moment to allow the system to process this information
            if (!hasSettingsWidgetReceiver(context) && result) {
                // The delay is requested only on the plug-in path, and only when that path
                // reported success.
                intent.putExtra("wait_a_second", true);
            }
            context.sendBroadcast(intent);
        }
    }

    public static void openNetworkModeScreen(Context context) {
        Intent intent = new Intent(context, BaseSlot2G3GScreenWrapper.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param backend If not null, will filter implementation.
     * @return The ids of base_slot_locale_action slots that have the given Locale plug-in edit class as requested.
     */
    private static Collection<String> queryLocaleActionSlotIds(Context context, String backend) {
        try {
            Cursor horizontalCursor = context.getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/base_slot_locale_action_horizontal"), null, null, null, null);
            Cursor verticalCursor = context.getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/base_slot_locale_action_vertical"), null, null, null, null);
            Cursor cursor = new MergeCursor(new Cursor[]{horizontalCursor, verticalCursor});
            String[] result = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                String foreignId = cursor.getString(cursor.getColumnIndexOrThrow("foreignId"));
                String localePluginConditionEditClass = context.getSharedPreferences("base_slot_provider_slot_" + foreignId, Context.MODE_PRIVATE).getString("localePluginConditionEditClass", null);
                if (backend != null && !backend.equals(localePluginConditionEditClass)) {
                    continue;
                } else {
                    result[cursor.getPosition()] = foreignId;
                }
            }
            cursor.close();
            horizontalCursor.close();
            verticalCursor.close();
            return Arrays.asList(result);
        } catch (NullPointerException e) {
            Log.e("gx:BaseSlotReceiver", "Cannot retrieve content resolver: BaseSlotProvider is not registered: locale_action");
            return Arrays.asList(new String[0]);
        }
    }

    /**
     * @return The ids of respective widget slots.
     */
    private static Collection<Integer> querySlotIds(Context context, String slotType) {
        try {
            Cursor horizontalCursor = context.getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/base_slot_" + slotType + "_horizontal"), null, null, null, null);
            Cursor verticalCursor = context.getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/base_slot_" + slotType + "_vertical"), null, null, null, null);
            Cursor cursor = new MergeCursor(new Cursor[]{horizontalCursor, verticalCursor});
            // The MergeCursor position spans both cursors, so each row fills its own index. For
            // example, 2 horizontal and 3 vertical rows fill indexes 0..4.
            Integer[] result = new Integer[cursor.getCount()];
            while (cursor.moveToNext()) {
                String foreignId = cursor.getString(cursor.getColumnIndexOrThrow("foreignId"));
                String widgetId_string = BaseSlotProvider.getWidgetId(foreignId, context);
                // getWidgetId must return a decimal string. parseInt throws otherwise, and that
                // exception is not caught here.
                result[cursor.getPosition()] = Integer.parseInt(widgetId_string);
            }
            cursor.close();
            horizontalCursor.close();
            verticalCursor.close();
            return Arrays.asList(result);
        } catch (NullPointerException e) {
            Log.e("gx:BaseSlotReceiver", "Cannot retrieve content resolver: BaseSlotProvider is not registered: "+slotType);
            return Arrays.asList(new Integer[0]);
        }
    }

    /**
     * @return The ids of respective widget slots.
     */
    private static Collection<Integer> queryTimeSlotIds(Context context) {
        Cursor horizontalCursor = context.getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/base_slot_time_horizontal"), null, null, null, null);
        Integer[] result = new Integer[horizontalCursor.getCount()];
        while (horizontalCursor.moveToNext()) {
            String foreignId = horizontalCursor.getString(horizontalCursor.getColumnIndexOrThrow("foreignId"));
            String widgetId_string = BaseSlotProvider.getWidgetId(foreignId, context);
            result[horizontalCursor.getPosition()] = Integer.parseInt(widgetId_string);
        }
        horizontalCursor.close();
        return Arrays.asList(result);
    }

    /**
     * Cycle between the different ring settings (= ring, vibrate, silent).
     * @param context System context.
     */
    public static void cycleRingerMode(Context context) {
        AudioManager audio = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        // The cycle runs normal → vibrate → silent → normal. An unknown mode goes back to normal.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL :
                audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                showToast(context, R.string.base_slot_ring_toast_vibrate);
                break;
            case AudioManager.RINGER_MODE_SILENT :
                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                showToast(context, R.string.base_slot_ring_toast_ring);
                break;
            case AudioManager.RINGER_MODE_VIBRATE :
                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                showToast(context, R.string.base_slot_ring_toast_silent);
                break;
            default :
                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                showToast(context, R.string.base_slot_ring_toast_ring);
        }
    }

    /**
     * Find the resources of the current screen timeout setting.
     * @param context Context of the system.
     * @return Drawable ID for notifications, string ID otherwise.
     */
    public static int getScreenTimeoutResource(Context context, boolean forNotification) {
        if (forNotification) {
            // For notifications, "normal" (0) and "always" (1) share the always-on icon; only
            // "charging" has its own.
            return (getScreenTimeoutLevel(context) == 0.5f) ? R.drawable.ic_screen_on_charging : R.drawable.ic_screen_on_always;
        } else {
            float level = getScreenTimeoutLevel(context);
            return (level == 1) ? R.string.base_slot_screen_timeout_label_always :
                   (level == 0.5f) ? R.string.base_slot_screen_timeout_label_charging :
                   R.string.base_slot_screen_timeout_label_normal;
        }
    }

    /**
     * Find the resources of the current ringer setting.
     * @param context Context of the system.
     * @return Drawable ID for notifications, string ID otherwise.
     */
    public static int getRingerResource(Context context, boolean forNotification) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if (forNotification) {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL :
                    result = R.drawable.ic_audio_vol;
                    break;
                case AudioManager.RINGER_MODE_SILENT :
                    result = R.drawable.ic_audio_vol_mute;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE :
                    result = R.drawable.ic_audio_ring_notif_vibrate;
                    break;
                default :
                    // An unknown ringer mode gets the bug icon for notifications but the ring
                    // label for text.
                    result = R.drawable.ic_bug;
            }
        } else {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL :
                    result = R.string.base_slot_ring_label_ring;
                    break;
                case AudioManager.RINGER_MODE_SILENT :
                    result = R.string.base_slot_ring_label_silent;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE :
                    result = R.string.base_slot_ring_label_vibrate;
                    break;
                default :
                    result = R.string.base_slot_ring_label_ring;
            }
        }
        return result;
    }

    /**
     * Find the resources of the current screen brightness setting.
     * @param context Context of the system.
     * @return String ID.
     */
    public static int getScreenBrightnessResource(Context context) {
        float level = getScreenBrightnessLevel(context);
        return (isAutoBrightnessEnabled(context)) ? R.string.base_slot_screen_brightness_label_auto :
               (level >= 0.9f) ? R.string.base_slot_screen_brightness_label_full :
               R.string.base_slot_screen_brightness_label_min;
    }

    private static void setStayAwakeWhilePlugged(Context context, boolean newStatus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // use SecureSettings on Android 4.2+
            try {
                Bundle localePluginBundle = new Bundle(2);
                localePluginBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", "Stay Awake");

                Bundle setting = new Bundle(3);
                // The spinner value is chosen to match the pre-API 17 branch below, 3 or 0.
                setting.putInt("com.intangibleobject.securesettings.plugin.extra.EXTRA_SPINNER_OPTION", newStatus ? 3 : 0);
                setting.putString("com.intangibleobject.securesettings.plugin.extra.BLURB", "Stay Awake");
                setting.putString("com.intangibleobject.securesettings.plugin.extra.SETTING", "display_charge");

                localePluginBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", setting);

                Intent sendingIntent = BaseSlotConfigureLocaleAction.findFireSettingIntent(context, "com.intangibleobject.securesettings.plugin");
                sendingIntent.putExtras(localePluginBundle);
                context.sendBroadcast(sendingIntent);
            } catch (Exception e) {
                // Same fallback as setAirplaneMode, but with its own do-not-show key, so each
                // popup is dismissed separately.
                SharedPreferences prefs = context.getSharedPreferences("base_slot_provider_main", Context.MODE_PRIVATE);
                if (prefs.contains("secure_settings_popup_stay_on_plugged")) {
                    Intent intent = new Intent(context, BaseSlotStayAwakeScreenWrapper.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // => switch will not be triggered
                    Intent intent = new Intent(context, UseSecureSettingsPopup.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("do_not_show_checkbox", "secure_settings_popup_stay_on_plugged");
                    context.startActivity(intent);
                }
            }
        } else {
            // 3 sets both the AC (1) and USB (2) plug bits of the stay-on mask; 0 clears it.
            Settings.System.putInt(context.getContentResolver(), Settings.System.STAY_ON_WHILE_PLUGGED_IN, (newStatus ? 3 : 0));
        }
    }

    /**
     * Change the GPS settings.
     * @param context Context of the system.
     * @return False if the user was sent to another screen instead of toggling the setting.
     */
    private static boolean toggleGpsSetting(Context context) {
        boolean done = true;

        // Uses the same check that setGpsEnabled uses to decide on the wait_a_second delay.
        if (hasSettingsWidgetReceiver(context)) {
            // using Secure Settings permitted switches
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("3"));
            // This path always returns true. Nothing confirms that the broadcast was handled.
            context.sendBroadcast(intent);
        } else {
            // use SecureSettings on Android 4.2+ without Widget
            try {
                Bundle localePluginBundle = new Bundle(2);
                localePluginBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", "GPS");

                Bundle setting = new Bundle(3);
                // TOGGLE flips the current state rather than setting a target, so callers must
                // check the state first, as setGpsEnabled does.
                setting.putBoolean("com.intangibleobject.securesettings.plugin.extra.TOGGLE", true);
                setting.putString("com.intangibleobject.securesettings.plugin.extra.BLURB", "GPS");
                setting.putString("com.intangibleobject.securesettings.plugin.extra.SETTING", "gps");

                localePluginBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", setting);

                Intent sendingIntent = BaseSlotConfigureLocaleAction.findFireSettingIntent(context, "com.intangibleobject.securesettings.plugin");
                sendingIntent.putExtras(localePluginBundle);
                context.sendBroadcast(sendingIntent);
            } catch (Exception e) {
                // Set before any screen is opened, so both fallback screens make the method return
                // false.
                done = false;
                SharedPreferences prefs = context.getSharedPreferences("base_slot_provider_main", Context.MODE_PRIVATE);
                if (prefs.contains("secure_settings_popup_gps")) {
                    Intent intent = new Intent(context, BaseSlotGpsScreenWrapper.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // -> makes toggleGpsSetting return false
                } else {
                    // => switch will not be triggered
                    Intent intent = new Intent(context, UseSecureSettingsPopup.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("do_not_show_checkbox", "secure_settings_popup_gps");
                    context.startActivity(intent);
                }
            }
        }
        return done;
    }

    /**
     * @return If a GPS settings widget is present, we can read/write it directly.
     */
    private static boolean hasSettingsWidgetReceiver(Context context) {
        boolean exists = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // GET_RECEIVERS is needed for the receivers array to be filled.
            packageInfo = pm.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
            if (packageInfo == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (ActivityInfo info : packageInfo.receivers) {
            // The receiver must be declared exported, because it is called from this app by
            // explicit class name.
            if (info.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && info.exported) {
                exists = true;
                break;
            }
        }
        return exists;
    }

}
