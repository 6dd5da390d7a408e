/*
 * Checks, under Robolectric, which placed widgets are redrawn after system broadcasts, after slot
 * taps, and after requests to the updater service. Widgets are placed with the HomeScreen and
 * TogglesTest helpers, each holding a list of slot types. After a broadcast or tap, the ids
 * returned by refresh() are compared with the expected widgets. The redrawn views are then read
 * back through label() and bar(). update() starts UpdaterService directly with widgetIds, skinIds
 * or an everybody extra and returns how many redraw threads it started.
 */
package com.ixtavik.android.gxsuite.switches;

import static com.ixtavik.android.gxsuite.switches.HomeScreen.app;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.areas;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.label;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.place;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.refresh;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.s;
import static com.ixtavik.android.gxsuite.switches.TogglesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.UpdaterService;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Builds the expected id set from the tail of a case row. Every element must be an Integer or
     * the cast throws ClassCastException. Duplicates collapse, and an empty row gives an empty
     * set, which the {} rows of the wifi signal test need.
     */
    static HashSet<Integer> set(Object... ids) {
        HashSet<Integer> set = new HashSet<Integer>();
        for (Object id : ids) set.add((Integer) id);
        return set;
    }

    /** The indicator bar the slot's area shows (bar_off, bar_half or bar_on). */
    static String bar(int widgetId, int area) {
        ViewGroup indicator = (ViewGroup) areas(widgetId).get(area).findViewById(R.id.indicator);
        // Returns the entry name of the first visible child only, so a slot showing two bars would
        // report the earlier one. Returns null when every child is hidden or gone.
        for (int i = 0; i < indicator.getChildCount(); i++)
            if (indicator.getChildAt(i).getVisibility() == View.VISIBLE) return app().getResources().getResourceEntryName(indicator.getChildAt(i).getId());
        return null;
    }

    /** Returns how many redraw threads the request started. */
    static int update(Intent extras) {
        // The extras carried on this ACTION_SYNC intent choose which widgets are redrawn; the
        // tests below use widgetIds, skinIds or everybody.
        Intent intent = new Intent(Intent.ACTION_SYNC, Uri.parse("gxswitches://gxswitchesupdater/x")).putExtras(extras);
        // Robolectric creates the service with this intent, then runs onCreate and a single
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpdaterService.class, intent).create().startCommand(0, 1);
        TogglesTest.idle();
        // The count comes from joinUpdates(), which runs after idle() has run the pending
        // main-looper work; every request in this class expects exactly 1.
        return TogglesTest.joinUpdates();
    }

    @Test
    public void systemBroadcastsRefreshExactlyTheWidgetsShowingThatSlotType() throws Exception {
        // Slot types overlap across the four widgets: wifi sits on a and c, while d holds only
        // time and sync, so each broadcast below has a distinct expected set.
        int a = place("base_slot_wifi_horizontal", "base_slot_ring_horizontal");
        int b = place("base_slot_bt_horizontal", "base_slot_airplane_mode_horizontal");
        // c is a Vertical widget placed with a null provider, so the wifi slot is checked in both
        // orientations.
        int c = HomeScreen.place(Vertical.class, null, "base_slot_wifi_vertical", "base_slot_wifi_tether_vertical");
        int d = place("base_slot_time_horizontal", "base_slot_sync_horizontal");
        // Each row is an action followed by the widgets that must be redrawn. For example,
        // RINGER_MODE_CHANGED expects {a}, because only a has a ring slot, and the AP state action
        // expects {c}, the only widget with a tether slot.
        Object[][] cases = {
                {WifiManager.WIFI_STATE_CHANGED_ACTION, a, c}, {WifiManager.NETWORK_IDS_CHANGED_ACTION, a, c},
                {AudioManager.RINGER_MODE_CHANGED_ACTION, a}, {BluetoothAdapter.ACTION_STATE_CHANGED, b},
                {BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED, b}, {BluetoothAdapter.ACTION_SCAN_MODE_CHANGED, b},
                {Intent.ACTION_AIRPLANE_MODE_CHANGED, b}, {"android.net.wifi.WIFI_AP_STATE_CHANGED", c},
                {Intent.ACTION_DATE_CHANGED, d}, {Intent.ACTION_TIME_CHANGED, d}, {Intent.ACTION_TIMEZONE_CHANGED, d},
                {"android.intent.action.ALARM_CHANGED", d}, {"com.android.deskclock.ALARM_DONE", d}};
        for (Object[] broadcast : cases) {
            app().sendBroadcast(new Intent((String) broadcast[0]));
            // Comparing sets ignores redraw order and repeated ids; the action string is the
            // failure message, so the failing row is named.
            assertEquals((String) broadcast[0], set(Arrays.copyOfRange(broadcast, 1, broadcast.length)), new HashSet<Integer>(refresh()));
        }
    }

    @Test
    public void wifiSignalRefreshesOnlyWhenItsBucketChanges() throws Exception {
        int w = place("base_slot_wifi_horizontal");
        // With readings of 1, 1 and 0.25, the first broadcast redraws w, the repeat at the same
        // level redraws nothing, and the drop to 0.25 redraws w again.
        float[] signal = {1, 1, 0.25f};
        Object[][] expected = {{w}, {}, {w}};
        for (int i = 0; i < 3; i++) {
            // The shadow's level is set before the broadcast so the receiver reads the new value.
            ShadowWifiManager.setSignalLevelInPercent(signal[i]);
            app().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
            assertEquals(set(expected[i]), new HashSet<Integer>(refresh()));
        }
    }

    @Test
    public void afterAToggleOrASystemChangeTheWidgetIsRedrawn() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Ringer normal and master sync on give a known start: ring label, and a lit bar on the
        // sync slot.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentResolver.setMasterSyncAutomatically(true);
        int w = place("base_slot_ring_horizontal", "base_slot_wifi_horizontal", "base_slot_sync_horizontal");
        assertEquals(s(R.string.base_slot_ring_label_ring), label(w, 0));
        assertEquals("bar_on", bar(w, 1));
        assertEquals("bar_on", bar(w, 2));

        tap(w, 0);
        // The ringer broadcast after the tap is what makes refresh() report w. The label then
        // reads vibrate, so a tap on ring from normal mode moves it to vibrate.
        app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(Arrays.asList(w), refresh());
        assertEquals(s(R.string.base_slot_ring_label_vibrate), label(w, 0));

        tap(w, 1);
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        assertEquals(Arrays.asList(w), refresh());
        assertEquals("bar_off", bar(w, 1));

        // No broadcast follows the sync tap, yet refresh() must still report w, so toggling sync
        // has to cause the redraw by itself.
        tap(w, 2);
        assertEquals(Arrays.asList(w), refresh());
        assertEquals("bar_off", bar(w, 2));
    }

    @Test
    public void updaterServiceRedrawsTheGivenWidgetsTheWidgetsOfGivenSkinsOrAll() throws Exception {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // a uses the default skin, and b and c use base_v2_ics in the two orientations. All three
        // labels are read together, so each request is shown to touch only its targets.
        int a = place("base_slot_ring_horizontal");
        int b = HomeScreen.place(Horizontal.class, "base_v2_ics", "base_slot_ring_horizontal");
        int c = HomeScreen.place(Vertical.class, "base_v2_ics", "base_slot_ring_vertical");
        String ring = s(R.string.base_slot_ring_label_ring), silent = s(R.string.base_slot_ring_label_silent), vibrate = s(R.string.base_slot_ring_label_vibrate);

        // The ringer goes silent but only a is named, so b and c keep the stale ring label.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent extras = new Intent().putIntegerArrayListExtra("widgetIds", new ArrayList<Integer>(Arrays.asList(a)));
        // Each request is redrawn on a thread of its own, not on the main thread.
        assertEquals(1, update(extras));
        assertEquals(Arrays.asList(silent, ring, ring), Arrays.asList(label(a, 0), label(b, 0), label(c, 0)));

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Naming the base_v2_ics skin redraws b and c with vibrate, while a, which is outside that
        // skin, still shows silent.
        assertEquals(1, update(new Intent().putStringArrayListExtra("skinIds", new ArrayList<String>(Arrays.asList("base_v2_ics")))));
        assertEquals(Arrays.asList(silent, vibrate, vibrate), Arrays.asList(label(a, 0), label(b, 0), label(c, 0)));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The everybody extra redraws all three, so each returns to ring.
        assertEquals(1, update(new Intent().putExtra("everybody", true)));
        assertEquals(Arrays.asList(ring, ring, ring), Arrays.asList(label(a, 0), label(b, 0), label(c, 0)));
    }
}
