/*
 * Exercises the base slot provider's content URIs end to end. These cover version and
 * per-orientation type lists, sample and screenshot rows, slots inserted by foreign id with a
 * preferences file each, the to_refresh list, and deletion. Tests also check the side effects of
 * slot and widget bookkeeping: one shared midnight alarm for time slots, configure activities
 * started on insert, and error labels for slots whose provider is unreachable. Removing a widget
 * must clean up its files and registry entries, and types appear or vanish with host settings,
 * sensors and phone type. Helpers query, column and insert build URIs under BASE. TogglesTest and
 * HomeScreen supply the resolver, widget placement, slot ids and labels.
 */
package com.ixtavik.android.gxsuite.switches;

import static com.ixtavik.android.gxsuite.switches.HomeScreen.app;
import static com.ixtavik.android.gxsuite.switches.HomeScreen.prefsFile;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.cr;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.label;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.place;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.s;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.slotId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SlotProviderTest {
    /**
     * Root URI of the base slot provider. Paths such as version, types/HORIZONTAL or foreignId/a
     * are appended to it.
     */
    static final String BASE = "content://com.ixtavik.android.gxsuite.switches.base_slot/";

    /**
     * Passes no projection or selection, so each path decides which columns it answers.
     */
    static Cursor query(String path) {
        return cr().query(Uri.parse(BASE + path), null, null, null, null);
    }

    /** The values of one column of the answer to the path, row by row. */
    static List<String> column(String path, String name) {
        // Reads the named column of every row in order, then closes the cursor. An empty answer
        // gives an empty list; an unknown column name throws from getColumnIndexOrThrow.
        Cursor c = query(path);
        List<String> values = new ArrayList<String>();
        while (c.moveToNext()) values.add(c.getString(c.getColumnIndexOrThrow(name)));
        c.close();
        return values;
    }

    /**
     * Every insert uses widget 7, which the provider stores as the string "7". The returned URI is
     * BASE plus foreignId/ and the id, e.g. foreignId/a.
     */
    static Uri insert(String foreignId, String type) {
        ContentValues values = new ContentValues();
        values.put("foreignId", foreignId);
        values.put("type", type);
        values.put("widgetId", 7);
        return cr().insert(Uri.parse(BASE), values);
    }

    /** The types the provider registers when it starts on the host as set up. */
    static List<String> types() {
        // Sets up a fresh provider instance so its startup runs again against the host as
        // currently configured. Without this, settings, sensors or phone type changed earlier in a
        // test would not show in the type list.
        Robolectric.setupContentProvider(BaseSlotProvider.class, "com.ixtavik.android.gxsuite.switches.base_slot");
        return column("types", "type");
    }

    @Test
    public void answersVersionTypesSamplesAndScreenshots() throws Exception {
        Cursor version = query("version");
        version.moveToFirst();
        // Column 1 of the version row is 1. Column 2 is the app's versionCode read from its own
        // package info.
        assertEquals(1, version.getInt(1));
        assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode, version.getInt(2));
        List<String> horizontal = column("types/HORIZONTAL", "type"), vertical = column("types/VERTICAL", "type");
        // The horizontal and vertical lists together have exactly as many rows as the unfiltered
        // type list. The VERTICAL filter returns no horizontal rows.
        assertEquals(column("types", "type").size(), horizontal.size() + vertical.size());
        assertTrue(horizontal.contains("base_slot_time_horizontal") && vertical.contains("base_slot_wifi_vertical"));
        assertFalse(column("types/VERTICAL", "orientation").contains("HORIZONTAL"));
        // samples/<orientation>/<n> answers n types in a fixed order. Both orientations begin with
        // airplane demo, sync and ring; the vertical five add bt and wifi.
        assertEquals(Arrays.asList("base_slot_airplane_demo_horizontal", "base_slot_sync_horizontal", "base_slot_ring_horizontal"), column("samples/HORIZONTAL/3", "type"));
        assertEquals(Arrays.asList("base_slot_airplane_demo_vertical", "base_slot_sync_vertical", "base_slot_ring_vertical", "base_slot_bt_vertical", "base_slot_wifi_vertical"), column("samples/VERTICAL/5", "type"));
        // A type's sample row has foreignId equal to the type's sample name and the slot's label
        // text.
        assertEquals(Arrays.asList("base_slot_bt_horizontal_sample"), column("type/base_slot_bt_horizontal/sample", "foreignId"));
        assertEquals(Arrays.asList(s(R.string.base_slot_bt_label)), column("type/base_slot_bt_horizontal/sample", "labels"));
        // screenshotReference holds a drawable resource id as decimal text. Two types with
        // different names show how types map to splash drawables: gps uses the gps splash and time
        // uses the clock splash.
        assertEquals(Arrays.asList("" + R.drawable.base_slot_gps_splash), column("type/base_slot_gps_vertical/screenshot", "screenshotReference"));
        assertEquals(Arrays.asList("" + R.drawable.base_slot_clock_splash), column("type/base_slot_time_horizontal/screenshot", "screenshotReference"));
    }

    @Test
    public void insertedSlotAnswersByForeignIdUntilDeleted() {
        // The slot's fields land in a preferences file named base_slot_provider_slot_ plus the
        // foreign id. This is the file that deletion later removes.
        assertEquals(Uri.parse(BASE + "foreignId/a"), insert("a", "base_slot_wifi_horizontal"));
        SharedPreferences slot = app().getSharedPreferences("base_slot_provider_slot_a", 0);
        assertEquals("base_slot_wifi_horizontal", slot.getString("type", null));
        assertEquals("7", slot.getString("widgetId", null));
        assertEquals(Arrays.asList("base_slot_wifi_horizontal"), column("foreignId/a", "type"));
        assertEquals(Arrays.asList("a"), column("foreignId/a/option/simplified", "foreignId"));
        // Wi-Fi has no configuration, so has_config is 0 and nothing starts. The bookmark type has
        // a configuration: its insert starts BaseSlotConfigureBookmark carrying the foreign id,
        // and has_config is 1.
        assertEquals(Arrays.asList("0"), column("foreignId/a/config", "has_config"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        insert("b", "base_slot_bookmark_horizontal");
        Intent configure = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseSlotConfigureBookmark.class.getName(), configure.getComponent().getClassName());
        assertEquals("b", configure.getStringExtra("foreignId"));
        assertEquals(Arrays.asList("1"), column("foreignId/b/config", "has_config"));
        // to_refresh lists every inserted slot in insertion order, while type/<type> lists only
        // the slots of that type.
        assertEquals(Arrays.asList("a", "b"), column("to_refresh", "foreignId"));
        assertEquals(Arrays.asList("a"), column("type/base_slot_wifi_horizontal", "foreignId"));

        // Deleting by foreign id removes the slot's preferences file and drops the slot from every
        // listing. The other slot stays.
        cr().delete(Uri.parse(BASE + "foreignId/a"), null, null);
        assertFalse(prefsFile("base_slot_provider_slot_a").exists());
        assertTrue(column("foreignId/a", "type").isEmpty());
        assertEquals(Arrays.asList("b"), column("to_refresh", "foreignId"));
    }

    @Test
    public void timeSlotInsertSchedulesTheDailyMidnightAlarmOnce() {
        // Two time slots are inserted but exactly one alarm is scheduled, so the midnight alarm is
        // kept per type, not per slot.
        insert("t1", "base_slot_time_horizontal");
        insert("t2", "base_slot_time_horizontal");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        // The trigger must fall at 00:00:05 local time, strictly after now and at most one day
        // ahead, and repeat every INTERVAL_DAY. For example, at 14:00 it fires 10 h 0 m 5 s later.
        Calendar at = Calendar.getInstance();
        long now = at.getTimeInMillis();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        assertArrayEquals(new int[] {0, 0, 5}, new int[] {at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)});
        assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
        // The alarm's PendingIntent targets BaseSlotReceiver. Its data URI on the action authority
        // names the type and ends in alarm_for_midnight.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(BaseSlotReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("content://com.ixtavik.android.gxsuite.switches.action/base_slot_time_horizontal/alarm_for_midnight", fired.getDataString());
    }

    @Test
    public void widgetSlotWhoseProviderIsGoneShowsTheErrorSlot() throws Exception {
        // Both slots are pointed at an unreachable provider authority. Slot 1 also has
        // slotProviderSD set, which selects the no-SD-card label instead of the generic error
        // label.
        int w = place("base_slot_wifi_horizontal", "base_slot_bt_horizontal");
        String gone = "content://com.example.gone.slots/foreignId/";
        app().getSharedPreferences("widget_" + w, 0).edit()
                .putString("slot_" + slotId(w, 0) + "_slotProviderUri", gone + "x")
                .putString("slot_" + slotId(w, 1) + "_slotProviderUri", gone + "y")
                .putBoolean("slot_" + slotId(w, 1) + "_slotProviderSD", true).commit();
        // Redraws the widget so its labels are built from the edited preferences.
        HomeScreen.update(w);
        assertEquals(s(R.string.base_slot_error), label(w, 0));
        assertEquals(s(R.string.base_slot_no_sdcard), label(w, 1));
    }

    @Test
    public void removingAWidgetDeletesItsSlotsPreferencesAndRegistryEntries() throws Exception {
        // A second widget is placed first, so the test can show that removal touches only the
        // removed widget's slots and registry entries.
        int kept = place("base_slot_ring_horizontal");
        int w = place("base_slot_wifi_horizontal", "base_slot_time_horizontal");
        String a = slotId(w, 0), b = slotId(w, 1);
        // An icon-override preference and a png named after slot a are created, so removal's
        // cleanup of both can be observed.
        app().getSharedPreferences("override_icon_" + a, 0).edit().putString("icon_override", "x").commit();
        File icon = new File(app().getFilesDir(), a + ".png");
        assertTrue(icon.createNewFile() && prefsFile("widget_" + w).exists());

        HomeScreen.remove(w);
        assertFalse(prefsFile("widget_" + w).exists());
        assertFalse(prefsFile("base_slot_provider_slot_" + a).exists() || prefsFile("base_slot_provider_slot_" + b).exists());
        // Afterwards only the kept widget's slot is left to refresh. Its registry entry survives,
        // and widgets_horizontal holds just its id.
        assertEquals(Arrays.asList(slotId(kept, 0)), column("to_refresh", "foreignId"));
        SharedPreferences registry = app().getSharedPreferences("widget_registry", 0);
        assertFalse(registry.contains("slot_" + a + "_widget_id") || registry.contains("slot_" + b + "_widget_id"));
        assertTrue(registry.contains("slot_" + slotId(kept, 0) + "_widget_id"));
        assertEquals("" + kept, registry.getString("widgets_horizontal", null));
        assertFalse(icon.exists() || app().getSharedPreferences("override_icon_" + a, 0).contains("icon_override"));
    }

    @Test
    public void typesDependOnTheHostAndSlotsOfMissingTypesAreDropped() {
        // mobile_data is set and an accelerometer is added before the provider starts. The data
        // and wifi-tether types then register, but rotate stays absent while
        // ACCELEROMETER_ROTATION is unset.
        Settings.Global.putInt(cr(), "mobile_data", 1);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        List<String> types = types();
        assertFalse(types.contains("base_slot_rotate_horizontal"));
        assertTrue(types.containsAll(Arrays.asList("base_slot_data_horizontal", "base_slot_data_vertical", "base_slot_wifi_tether_vertical")));
        // Writing the rotation setting, even as 0, makes both rotate types register on the next
        // provider start.
        Settings.System.putInt(cr(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertTrue(types().containsAll(Arrays.asList("base_slot_rotate_horizontal", "base_slot_rotate_vertical")));

        insert("d", "base_slot_data_horizontal");
        insert("w", "base_slot_wifi_horizontal");
        // With phone type NONE the data type no longer registers. Restarting the provider drops
        // the existing data slot from to_refresh and from the slot-list preferences, while the
        // Wi-Fi slot stays.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertFalse(types().contains("base_slot_data_horizontal"));
        assertEquals(Arrays.asList("w"), column("to_refresh", "foreignId"));
        assertFalse(app().getSharedPreferences("base_slot_provider_slot_list", 0).contains("d"));
    }

    @Test
    public void savedSlotOfATypeNotRegisteredHereHasNoConfigAndTapsToNothing() {
        assertFalse(types().contains("base_slot_rotate_horizontal"));
        // Writes a slot's preferences directly, using a type this host does not register. The
        // provider then reports has_config 0, and an update on foreignId/r/0 changes no rows.
        app().getSharedPreferences("base_slot_provider_slot_r", 0).edit().putString("foreignId", "r").putString("type", "base_slot_rotate_horizontal").commit();
        assertEquals(Arrays.asList("0"), column("foreignId/r/config", "has_config"));
        assertEquals(0, cr().update(Uri.parse(BASE + "foreignId/r/0"), new ContentValues(), null, null));
    }
}
