/*
 * Taps each base slot toggle on a placed horizontal widget and checks the host setting it changes,
 * the toast it shows and the label the widget redraws with. The helpers follow the widget's real
 * path. place binds a widget with the given slot types, and areas collects its clickable views
 * from the shadow AppWidgetManager's rendered view. tap runs pending refreshes, clicks an area and
 * runs the ActionService the click started. refresh drains started UpdaterService intents and
 * joins the redraw threads they spawn. installPlugin makes the secure-settings plug-in resolvable
 * and records what is fired at it. The last test reads BaseSlotReceiver's level and icon getters
 * directly.
 */
package com.ixtavik.android.gxsuite.switches;

import static com.ixtavik.android.gxsuite.switches.HomeScreen.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.ActionService;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.UpdaterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class TogglesTest {
    /**
     * Package name and FIRE_SETTING action used by the secure-settings plug-in. Toggles broadcast
     * this action to the plug-in when it is resolvable.
     */
    static final String PLUGIN = "com.intangibleobject.securesettings.plugin";
    static final String FIRE = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

    static ContentResolver cr() {
        return app().getContentResolver();
    }

    static String s(int id) {
        return app().getString(id);
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted work and delivered broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal widget holding the slot types, in the default skin. */
    static int place(String... types) throws Exception {
        // The null argument selects the default skin. Types fill the slots in the order given.
        return HomeScreen.place(Horizontal.class, null, types);
    }

    static String slotId(int widgetId, int slot) {
        // The widget's slots preference joins slot ids with §. The index picks one, and an index
        // past the number of slots throws.
        return SlotEngine.splitItems(app().getSharedPreferences("widget_" + widgetId, 0).getString("slots", ""), "§")[slot];
    }

    /** The tap areas the widget shows, in order: one per slot (two for the clock), then the add button. */
    static List<View> areas(int widgetId) {
        List<View> areas = new ArrayList<View>();
        // Walks the rendered widget view from widget_root.
        collect(shadowOf(HomeScreen.manager()).getViewFor(widgetId).findViewById(R.id.widget_root), areas);
        return areas;
    }

    private static void collect(View view, List<View> areas) {
        // Descent stops at the first view with a click listener, so clickable children of a
        // clickable view are not counted again. Depth-first child order gives slot order.
        if (view.hasOnClickListeners()) areas.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), areas);
    }

    static String label(int widgetId, int area) {
        return ((TextView) areas(widgetId).get(area).findViewById(R.id.text1)).getText().toString();
    }

    /** Runs the pending refreshes, then taps the area: its PendingIntent starts ActionService. */
    static void tap(int widgetId, int area) {
        // refresh runs first so the widget holds current PendingIntents before the click. The
        // click must start ActionService, which handleIntent then runs synchronously.
        refresh();
        areas(widgetId).get(area).performClick();
        idle();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(ActionService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(ActionService.class, service).create().handleIntent();
        idle();
    }

    /** Taps and returns the toast the tap shows (ToastThread shows it from its own thread). */
    static String tapToast(int widgetId, int area) throws InterruptedException {
        // Counts toasts before the tap, then polls up to 500 times at 10 ms, about five seconds,
        // for a new one. Returns null if none appeared.
        int shown = ShadowToast.shownToastCount();
        tap(widgetId, area);
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) Thread.sleep(10);
        return ShadowToast.shownToastCount() == shown ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the UpdaterService starts the app made; returns the widget ids they carried. */
    static List<Integer> refresh() {
        List<Integer> ids = new ArrayList<Integer>();
        idle();
        // Each started service must resolve to UpdaterService. Its widgetIds are collected, one
        // command is run and the redraw threads are joined before the next intent. The list
        // therefore repeats an id once per update request, e.g. [w, w] after two.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            assertEquals(UpdaterService.class.getName(), app().getPackageManager().resolveService(i, 0).serviceInfo.name);
            ids.addAll(i.getIntegerArrayListExtra("widgetIds"));
            Robolectric.buildService(UpdaterService.class, i).create().startCommand(0, 1);
            idle();
            joinUpdates();
        }
        return ids;
    }

    /** Waits for the redraw threads UpdaterService started; returns how many ran. */
    static int joinUpdates() {
        int running = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matches running threads whose class name begins with the UpdaterService package plus
            // .Update, then joins each to wait for every redraw. An interrupt becomes an
            // AssertionError.
            if (t.getClass().getName().startsWith(UpdaterService.class.getPackage().getName() + ".Update")) {
                running++;
                try {
                    t.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return running;
    }

    /** The secure-settings plug-in's FIRE_SETTING receiver; applies stay-awake as the plug-in does. */
    static List<Bundle> installPlugin() {
        final List<Bundle> fired = new ArrayList<Bundle>();
        // This ResolveInfo makes the plug-in's receiver resolvable for the FIRE action, so toggles
        // see the plug-in as installed. The receiver registered below catches the broadcast.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PLUGIN;
        info.activityInfo.name = PLUGIN + ".FireReceiver";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(FIRE), info);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast must be addressed explicitly to the plug-in's FireReceiver
                // component.
                assertEquals(new ComponentName(PLUGIN, PLUGIN + ".FireReceiver"), intent.getComponent());
                Bundle setting = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
                fired.add(setting);
                // Every bundle is recorded. Only display_charge is applied, writing its spinner
                // option as STAY_ON_WHILE_PLUGGED_IN.
                if ("display_charge".equals(setting.getString(PLUGIN + ".extra.SETTING")))
                    Settings.Global.putInt(cr(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, setting.getInt(PLUGIN + ".extra.EXTRA_SPINNER_OPTION"));
            }
        }, new IntentFilter(FIRE));
        return fired;
    }

    @Test
    public void wifiTurnsOffAndOn() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        int w = place("base_slot_wifi_horizontal");
        // The first tap shows the deactivated toast, so Wi-Fi begins enabled on this host. The
        // second tap turns it back on.
        assertEquals(s(R.string.base_slot_wifi_toast_deactivated), tapToast(w, 0));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(s(R.string.base_slot_wifi_toast_activating), tapToast(w, 0));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void bluetoothTurnsOnAndOff() throws Exception {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is forced off first, so the taps run on, then off.
        shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
        int w = place("base_slot_bt_horizontal");
        assertEquals(s(R.string.base_slot_bt_toast_activating), tapToast(w, 0));
        assertEquals(BluetoothAdapter.STATE_ON, bt.getState());
        assertEquals(s(R.string.base_slot_bt_toast_deactivated), tapToast(w, 0));
        assertEquals(BluetoothAdapter.STATE_OFF, bt.getState());
    }

    @Test
    public void mobileDataShowsTheErrorToastOnAHostWithoutTheHiddenCall() throws Exception {
        Settings.Global.putInt(cr(), "mobile_data", 1);
        int w = place("base_slot_data_horizontal");
        // With the hidden call missing, the toggle shows the error toast and mobile_data stays at
        // 1.
        assertEquals(s(R.string.base_slot_data_toast_error), tapToast(w, 0));
        assertEquals(1, Settings.Global.getInt(cr(), "mobile_data"));
    }

    @Test
    public void ringerCyclesNormalVibrateSilent() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int w = place("base_slot_ring_horizontal");
        // Each tap moves one step through the cycle normal, vibrate, silent and back to normal,
        // with a matching toast.
        assertEquals(s(R.string.base_slot_ring_toast_vibrate), tapToast(w, 0));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(s(R.string.base_slot_ring_toast_silent), tapToast(w, 0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(s(R.string.base_slot_ring_toast_ring), tapToast(w, 0));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void autoRotateTurnsOffAndOnWithAnAccelerometer() throws Exception {
        // Rotation needs an accelerometer. With one added and rotation at 1, taps alternate the
        // setting between 0 and 1.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Settings.System.putInt(cr(), Settings.System.ACCELEROMETER_ROTATION, 1);
        int w = place("base_slot_rotate_horizontal");
        assertEquals(s(R.string.base_slot_rotate_toast_deactivated), tapToast(w, 0));
        assertEquals(0, Settings.System.getInt(cr(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(s(R.string.base_slot_rotate_toast_activated), tapToast(w, 0));
        assertEquals(1, Settings.System.getInt(cr(), Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void syncTurnsOffAndOn() throws Exception {
        // Master sync starts on, so the first tap turns it off.
        ContentResolver.setMasterSyncAutomatically(true);
        int w = place("base_slot_sync_horizontal");
        assertEquals(s(R.string.base_slot_sync_toast_deactivated), tapToast(w, 0));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(s(R.string.base_slot_sync_toast_activated), tapToast(w, 0));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void brightnessCyclesAutoFullMinimum() throws Exception {
        Settings.System.putInt(cr(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(cr(), Settings.System.SCREEN_BRIGHTNESS, 100);
        int w = place("base_slot_screen_brightness_horizontal");
        assertEquals(s(R.string.base_slot_screen_brightness_label_auto), label(w, 0));
        // From automatic mode, a tap goes to manual 255 (full), then manual 1 (minimum), then back
        // to automatic with the level left at 1.
        int[][] steps = {{Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 255}, {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 1}, {Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 1}};
        String[] labels = {s(R.string.base_slot_screen_brightness_label_full), s(R.string.base_slot_screen_brightness_label_min), s(R.string.base_slot_screen_brightness_label_auto)};
        for (int i = 0; i < 3; i++) {
            tap(w, 0);
            // The brightness tap starts BaseSlotBrightnessChanger. Once created, it has written
            // the settings and set its window brightness to the intent's brightness extra.
            Intent changer = shadowOf(app()).getNextStartedActivity();
            BaseSlotBrightnessChanger activity = Robolectric.buildActivity(BaseSlotBrightnessChanger.class, changer).create().get();
            assertEquals(steps[i][0], Settings.System.getInt(cr(), Settings.System.SCREEN_BRIGHTNESS_MODE));
            assertEquals(steps[i][1], Settings.System.getInt(cr(), Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(changer.getFloatExtra("brightness", 0), activity.getWindow().getAttributes().screenBrightness, 0);
            // Waits up to about three seconds for the activity to finish itself.
            for (int t = 0; t < 300 && !activity.isFinishing(); t++) Thread.sleep(10);
            assertTrue(activity.isFinishing());
            // Each brightness change yields two refresh requests for the same widget.
            assertEquals(Arrays.asList(w, w), refresh());
            assertEquals(labels[i], label(w, 0));
        }
    }

    @Test
    public void screenTimeoutCyclesThroughThePluginOrOpensTheDevelopmentSettings() throws Exception {
        // A 60000 ms timeout with stay-awake 0 is the state the widget labels normal.
        Settings.System.putInt(cr(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.Global.putInt(cr(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
        int w = place("base_slot_screen_timeout_horizontal");
        assertEquals(s(R.string.base_slot_screen_timeout_label_normal), label(w, 0));
        // Without the plug-in, once its popup is refused, stay-awake opens the development settings.
        tapToast(w, 0);
        // The first tap, without the plug-in, shows UseSecureSettingsPopup. Checking its
        // do-not-show box makes the next tap skip the popup and start
        // BaseSlotStayAwakeScreenWrapper.
        Intent popup = shadowOf(app()).getNextStartedActivity();
        ((CheckBox) Robolectric.buildActivity(UseSecureSettingsPopup.class, popup).setup().get().findViewById(android.R.id.checkbox)).setChecked(true);
        tapToast(w, 0);
        Intent wrapper = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseSlotStayAwakeScreenWrapper.class.getName(), wrapper.getComponent().getClassName());
        BaseSlotStayAwakeScreenWrapper screen = Robolectric.buildActivity(BaseSlotStayAwakeScreenWrapper.class, wrapper).create().get();
        // The wrapper opens the development settings for a result. Delivering any result, here
        // RESULT_CANCELED, then requests one refresh of the widget.
        Intent development = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, development.getAction());
        // Drains the refreshes queued so far, so the next refresh returns only the one the result
        // caused.
        refresh();
        shadowOf(screen).receiveResult(development, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(w), refresh());
        List<Bundle> fired = installPlugin();
        int[] toasts = {R.string.base_slot_screen_timeout_toast_charging, R.string.base_slot_screen_timeout_toast_always, R.string.base_slot_screen_timeout_toast_normal};
        int[] labels = {R.string.base_slot_screen_timeout_label_charging, R.string.base_slot_screen_timeout_label_always, R.string.base_slot_screen_timeout_label_normal};
        // Each pair is SCREEN_OFF_TIMEOUT and STAY_ON_WHILE_PLUGGED_IN after a tap. Charging keeps
        // 60000 and sets 3, always sets -1 and 0, and normal restores 60000 and 0.
        int[][] settings = {{60000, 3}, {-1, 0}, {60000, 0}};
        for (int i = 0; i < 3; i++) {
            assertEquals(s(toasts[i]), tapToast(w, 0));
            assertEquals(settings[i][0], Settings.System.getInt(cr(), Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(settings[i][1], Settings.Global.getInt(cr(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN));
            assertEquals(Arrays.asList(w), refresh());
            assertEquals(s(labels[i]), label(w, 0));
        }
        // Each of the three taps fired exactly one plug-in bundle.
        assertEquals(3, fired.size());
    }

    @Test
    public void gpsTogglesThroughThePlugin() throws Exception {
        List<Bundle> fired = installPlugin();
        // With gps among the allowed providers, the tap reports deactivation and fires a gps
        // bundle with TOGGLE set.
        Settings.Secure.putString(cr(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
        int w = place("base_slot_gps_horizontal");
        assertEquals(s(R.string.base_slot_gps_toast_deactivated), tapToast(w, 0));
        assertEquals("gps", fired.get(0).getString(PLUGIN + ".extra.SETTING"));
        assertTrue(fired.get(0).getBoolean(PLUGIN + ".extra.TOGGLE"));
        idle();
        // The refresh after the plug-in fires carries wait_a_second. It is peeked, not taken, so
        // refresh can still consume it.
        assertTrue(shadowOf(app()).peekNextStartedService().getBooleanExtra("wait_a_second", false));
        assertEquals(Arrays.asList(w), refresh());
    }

    @Test
    public void gpsWithoutThePluginShowsThePopupThenTheSettingsScreen() throws Exception {
        Settings.Secure.putString(cr(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
        int w = place("base_slot_gps_horizontal");
        tap(w, 0);
        Intent popup = shadowOf(app()).getNextStartedActivity();
        assertEquals(UseSecureSettingsPopup.class.getName(), popup.getComponent().getClassName());
        // The extra names the setting behind this popup's do-not-show checkbox, specific to gps.
        assertEquals("secure_settings_popup_gps", popup.getStringExtra("do_not_show_checkbox"));
        UseSecureSettingsPopup refused = Robolectric.buildActivity(UseSecureSettingsPopup.class, popup).setup().get();
        ((CheckBox) refused.findViewById(android.R.id.checkbox)).setChecked(true);
        tap(w, 0);
        Intent wrapper = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseSlotGpsScreenWrapper.class.getName(), wrapper.getComponent().getClassName());
        // The GPS wrapper opens the location source settings for a result. When the result arrives
        // it finishes and requests one refresh of the widget.
        BaseSlotGpsScreenWrapper screen = Robolectric.buildActivity(BaseSlotGpsScreenWrapper.class, wrapper).create().get();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        refresh();
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(w), refresh());
    }

    @Test
    public void airplaneModeGoesThroughThePopupTheSettingsScreenOrThePlugin() throws Exception {
        // Airplane mode has three paths. Without the plug-in, the first tap shows the popup. Once
        // it is refused, a tap opens the airplane-mode settings directly. With the plug-in
        // installed, a tap fires an ENABLED bundle and starts no activity.
        Settings.Global.putInt(cr(), Settings.Global.AIRPLANE_MODE_ON, 0);
        int w = place("base_slot_airplane_mode_horizontal");
        tap(w, 0);
        Intent popup = shadowOf(app()).getNextStartedActivity();
        assertEquals("secure_settings_popup_airplane", popup.getStringExtra("do_not_show_checkbox"));
        UseSecureSettingsPopup refused = Robolectric.buildActivity(UseSecureSettingsPopup.class, popup).setup().get();
        ((CheckBox) refused.findViewById(android.R.id.checkbox)).setChecked(true);
        tap(w, 0);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        List<Bundle> fired = installPlugin();
        tap(w, 0);
        assertEquals("airplane_mode", fired.get(0).getString(PLUGIN + ".extra.SETTING"));
        assertTrue(fired.get(0).getBoolean(PLUGIN + ".extra.ENABLED"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void networkModeOpensTheSettingsScreenAndRefreshesOnReturn() throws Exception {
        int w = place("base_slot_2g3g_horizontal");
        tap(w, 0);
        Intent wrapper = shadowOf(app()).getNextStartedActivity();
        // The network-mode tap goes through BaseSlot2G3GScreenWrapper. It opens data roaming
        // settings and, on an OK result, finishes and refreshes the widget.
        BaseSlot2G3GScreenWrapper screen = Robolectric.buildActivity(BaseSlot2G3GScreenWrapper.class, wrapper).create().get();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, settings.getAction());
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList(w), refresh());
    }

    @Test
    public void wifiTetherShowsTheErrorToastOnThisHost() throws Exception {
        int w = place("base_slot_wifi_tether_horizontal");
        // Wi-Fi tethering cannot be toggled on this host, so the tap shows the error toast.
        assertEquals(s(R.string.base_slot_wifi_tether_toast_error), tapToast(w, 0));
    }

    @Test
    public void timeSlotOpensClockAndAlarmAndItsRemovalCancelsTheMidnightAlarm() throws Exception {
        int w = place("base_slot_time_horizontal");
        // The clock slot has two tap areas, 0 and 1. With no clock app present, area 1 shows the
        // no-activity toast.
        assertEquals(s(R.string.base_slot_time_no_activity), tapToast(w, 1));
        String[] clockApp = {"com.android.deskclock.DeskClock", "com.android.deskclock.AlarmClock"};
        for (int i = 0; i < 2; i++) {
            ComponentName activity = new ComponentName("com.android.deskclock", clockApp[i]);
            // Registers DeskClock and AlarmClock with MAIN filters. Area 0 then opens the first
            // and area 1 the second.
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(activity);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter(Intent.ACTION_MAIN));
        }
        for (int i = 0; i < 2; i++) {
            tap(w, i);
            assertEquals(clockApp[i], shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // This is the midnight alarm scheduled when the time slot was placed. Once the widget is
        // removed, firing it leaves no alarm scheduled.
        ShadowAlarmManager.ScheduledAlarm midnight = alarms.getScheduledAlarms().get(0);
        HomeScreen.remove(w);
        alarms.fireAlarm(midnight);
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void levelsFollowTheHostStates() {
        int[] icons = {R.drawable.ic_wifi_1, R.drawable.ic_wifi_2, R.drawable.ic_wifi_3, R.drawable.ic_wifi_4};
        for (int bucket = 0; bucket < 4; bucket++) {
            // Signal levels 0, 0.25, 0.5 and 0.75 map to ic_wifi_1 through ic_wifi_4.
            ShadowWifiManager.setSignalLevelInPercent(bucket / 4f);
            assertEquals(icons[bucket], BaseSlotReceiver.getWifiIconResource(app()));
        }
        int[] wifiStates = {WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_ENABLING, WifiManager.WIFI_STATE_DISABLING, WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_UNKNOWN};
        // Disabled gives 0, enabling 0.34, disabling 0.66, enabled 1 and unknown -1.
        float[] wifiLevels = {0, 0.34f, 0.66f, 1, -1};
        for (int i = 0; i < 5; i++) {
            shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiState(wifiStates[i]);
            assertEquals(wifiLevels[i], BaseSlotReceiver.getWifiLevel(app()), 0);
        }
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        int[] btStates = {BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON};
        float[] btLevels = {0, 0.34f, 0.66f};
        for (int i = 0; i < 3; i++) {
            shadowOf(bt).setState(btStates[i]);
            assertEquals(btLevels[i], BaseSlotReceiver.getBluetoothLevel(), 0);
        }
        // Discoverable scan mode raises an adapter that is on from 0.66 to level 1.
        shadowOf(bt).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        assertEquals(1, BaseSlotReceiver.getBluetoothLevel(), 0);
        // In manual mode 230 reads as full and 229 as minimum, so the threshold lies between them.
        // Automatic mode reads auto even at 255.
        int[][] brightness = {{Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 230, R.string.base_slot_screen_brightness_label_full},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 229, R.string.base_slot_screen_brightness_label_min},
                {Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 255, R.string.base_slot_screen_brightness_label_auto}};
        for (int[] b : brightness) {
            Settings.System.putInt(cr(), Settings.System.SCREEN_BRIGHTNESS_MODE, b[0]);
            Settings.System.putInt(cr(), Settings.System.SCREEN_BRIGHTNESS, b[1]);
            assertEquals(b[2], BaseSlotReceiver.getScreenBrightnessResource(app()));
        }
        // Timeout -1 gives 1 even with stay-awake 3. Timeout 60000 with stay-awake 3 gives 0.5,
        // and with stay-awake 0 gives 0.
        int[][] timeouts = {{-1, 3}, {60000, 3}, {60000, 0}};
        float[] timeoutLevels = {1, 0.5f, 0};
        for (int i = 0; i < 3; i++) {
            Settings.System.putInt(cr(), Settings.System.SCREEN_OFF_TIMEOUT, timeouts[i][0]);
            Settings.Global.putInt(cr(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, timeouts[i][1]);
            assertEquals(timeoutLevels[i], BaseSlotReceiver.getScreenTimeoutLevel(app()), 0);
        }
    }
}
