/*
 * Draws widgets through the skin code with Robolectric native graphics and checks the resulting
 * view tree: container colour, slot and divider counts, the more button, indicator bars, icon
 * pixels, labels and the intents that taps send. place() writes a widget's skin preferences and
 * inserts one base slot row per type, keeping the generated foreignIds in order. draw() asks
 * HomeScreen for the widget view and returns its list container. slots(), bars(), color() and
 * iconPixel() read back what was drawn. Bluetooth state and system settings are set before each
 * draw, because the level read at draw time picks the bars and the icon effect row. StandInSkin
 * and StandInGrid serve a skin from another authority, whose position layouts and tint rows the
 * position and effect tests depend on.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.skins.ClockSlotField;
import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.GaugeSlotField;
import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;
import com.ixtavik.android.gxsuite.switches.skins.OtherSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SingleSlotField;
import com.ixtavik.android.gxsuite.switches.skins.SkinOrientation;
import com.ixtavik.android.gxsuite.switches.skins.SkinProvider;
import com.ixtavik.android.gxsuite.switches.skins.SlotCursor;
import com.ixtavik.android.gxsuite.switches.skins.SlotType;
import com.ixtavik.android.gxsuite.switches.widgets.ActionService;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinDrawingTest {

    /**
     * BASE is the authority of the skin provider, and APP is also the skinPackage written by
     * place().
     */
    static final String APP = "com.ixtavik.android.gxsuite.switches";
    static final String BASE = APP + ".base_skin_v2";
    /**
     * H and V each put bt first and the brightness gauge second, so slots(list).get(0) is the
     * bluetooth slot in the tests below.
     */
    static final String[] H = {"base_slot_bt_horizontal", "base_slot_screen_brightness_horizontal", "base_slot_time_horizontal"};
    static final String[] V = {"base_slot_bt_vertical", "base_slot_screen_brightness_vertical", "base_slot_wifi_vertical"};

    final Context context = HomeScreen.app();
    /** foreignIds of the slots placed last, in order. */
    final List<String> foreignIds = new ArrayList<>();

    /** A widget whose preferences name the skin and hold slots inserted as WidgetConfigure.addSlot does. */
    int place(Class<? extends AppWidgetProvider> receiver, String provider, String skinId, String... types) throws Exception {
        int widgetId = HomeScreen.bind(receiver);
        // Each widget keeps its settings in its own preferences file named widget_<id>. The editor
        // only gathers values until the commit at the end of the method.
        SharedPreferences.Editor prefs = context.getSharedPreferences("widget_" + widgetId, 0).edit()
                .putString("skinProvider", provider).putString("skinPackage", APP).putString("skinId", skinId);
        foreignIds.clear();
        for (String type : types) {
            // The id is the widget id followed by the slot's index, so widget 7's third slot gets
            // "72". It later keys the slot's preferences, its override icon file and its action
            // URI.
            String foreignId = "" + widgetId + foreignIds.size();
            ContentValues values = new ContentValues();
            values.put("foreignId", foreignId);
            values.put("type", type);
            values.put("widgetId", widgetId);
            // Inserts the row into the base slot provider. The returned URI is saved under the
            // slot's preferences so the drawing code can query that row.
            Uri slot = context.getContentResolver().insert(Uri.parse("content://" + APP + ".base_slot"), values);
            prefs.putString("slot_" + foreignId + "_slotProviderUri", slot.toString()).putBoolean("slot_" + foreignId + "_slotProviderSD", false);
            foreignIds.add(foreignId);
        }
        // The slot order is stored as foreignIds joined with §. A single commit() writes the skin
        // and all slot keys together.
        prefs.putString("slots", TextUtils.join("§", foreignIds)).commit();
        return widgetId;
    }

    /** The skin's slot container of the drawn widget. */
    static ViewGroup draw(int widgetId) throws Exception {
        // The skin's slot container is the view with id android.R.id.list inside the widget view
        // that HomeScreen.update returns.
        return (ViewGroup) HomeScreen.update(widgetId).findViewById(android.R.id.list);
    }

    /** The slot views of the container (dividers and the more button hold no icon). */
    static List<View> slots(ViewGroup list) {
        List<View> slots = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold android.R.id.icon count, so index 0 of the result is always
            // the first slot, whatever dividers come between.
            if (list.getChildAt(i).findViewById(android.R.id.icon) != null) {
                slots.add(list.getChildAt(i));
            }
        }
        return slots;
    }

    /** The visible bars of a slot's indicator, e.g. "001" for the third bar only. */
    static String bars(View slot) {
        ViewGroup indicator = slot.findViewById(R.id.indicator);
        String bars = "";
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // One character per child in child order, so a four-bar gauge at half level reads like
            // "1110".
            bars += indicator.getChildAt(i).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return bars;
    }

    static int color(View view) {
        Drawable background = view.getBackground();
        // Any background that is not a ColorDrawable reads as 0, so two such backgrounds compare
        // equal.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    /** The centre pixel of the slot's drawn icon. */
    static int iconPixel(View slot) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) slot.findViewById(android.R.id.icon)).getDrawable()).getBitmap();
        // Samples the centre pixel, e.g. (16, 16) for a 32-pixel icon. A drawable that is not a
        // BitmapDrawable makes the cast throw.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    static String text(View slot, int id) {
        return ((TextView) slot.findViewById(id)).getText().toString();
    }

    /** Sets the adapter's state and scan mode. */
    static void bluetooth(int[] stateAndScanMode) {
        // Works on the shadow of the default adapter, which the drawing code reads when it
        // computes the bluetooth level.
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setState(stateAndScanMode[0]);
        adapter.setScanMode(stateAndScanMode[1]);
    }

    /**
     * The centre pixel of the bluetooth icon drawn unchanged, as the system default skin draws it
     * at full level and as the static row draws it.
     */
    static final int BT_ICON = 0xFF2E6FE0;
    /** Bluetooth states whose slot levels are 0, 0.34, 0.66 and 1. */
    static final int[][] BT_LEVELS = {
            {BluetoothAdapter.STATE_OFF, BluetoothAdapter.SCAN_MODE_NONE},
            {BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.SCAN_MODE_NONE},
            {BluetoothAdapter.STATE_ON, BluetoothAdapter.SCAN_MODE_CONNECTABLE},
            {BluetoothAdapter.STATE_ON, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE}};

    @Test
    public void placedWidgetIsDrawnWithSkinContainerSlotsDividersAndMoreButton() throws Exception {
        // Bluetooth off gives level 0, so the first bar lights and the icon goes through the off
        // row.
        bluetooth(BT_LEVELS[0]);
        int widgetId = place(Horizontal.class, BASE, "base_v2_gb_blue", H);
        ViewGroup list = draw(widgetId);

        View container = LayoutInflater.from(context).inflate(R.layout.base_skin_v2_gb_layout_horizontal, null);
        assertEquals(color(container), color(list));
        // Six children: bt, divider, brightness, divider, time, and the more button.
        assertEquals(6, list.getChildCount());
        View bt = list.getChildAt(0);
        assertEquals("Bluetooth", text(bt, R.id.text1));
        assertEquals(View.VISIBLE, bt.findViewById(R.id.text1).getVisibility());
        assertEquals("100", bars(bt));
        // The expected colour is the bar_on colour of the base_v2_gb_blue skin.
        assertEquals(0xFF2979FF, color(bt.findViewById(R.id.bar_on)));
        // Off: the skin's off row draws the blue icon grey.
        int pixel = iconPixel(bt);
        // Grey is checked as non-transparent, with red and blue within 3 of each other, which the
        // unchanged blue icon would fail.
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) > 0 && Math.abs(Color.red(pixel) - Color.blue(pixel)) < 4);
        Bitmap icon = ((BitmapDrawable) ((ImageView) bt.findViewById(android.R.id.icon)).getDrawable()).getBitmap();
        assertEquals(SkinEngine.dpToPx(32, context), icon.getWidth());
        int divider = color(LayoutInflater.from(context).inflate(R.layout.base_skin_v2_gb_divider_horizontal, null));
        assertEquals(divider, color(list.getChildAt(1)));
        assertEquals(divider, color(list.getChildAt(3)));
        assertNotNull(list.getChildAt(4).findViewById(R.id.text3));

        // Child 5 is the more button. Its click must start WidgetConfigure for this widget with
        // mode 1.
        list.getChildAt(5).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetConfigure.class.getName(), more.getComponent().getClassName());
        assertEquals(widgetId, more.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(1, more.getIntExtra("mode", 0));

        // With remove_add_button set, the redraw drops the more button and leaves five children,
        // with the time slot still at index 4.
        context.getSharedPreferences("widget_" + widgetId, 0).edit().putBoolean("remove_add_button", true).commit();
        list = draw(widgetId);
        assertEquals(5, list.getChildCount());
        assertNotNull(list.getChildAt(4).findViewById(R.id.text3));
    }

    @Test
    public void everySkinDrawsInBothOrientations() throws Exception {
        List<String> skins = new ArrayList<>(SkinProviderTest.list("skins").keySet());
        skins.addAll(SkinProviderTest.list("drawerSkins").keySet());
        for (String skinId : skins) {
            // Skins whose id contains drawer are drawn vertically only; every other skin is drawn
            // in both orientations.
            for (Class<? extends AppWidgetProvider> receiver : skinId.contains("drawer") ? List.of(Vertical.class) : List.of(Horizontal.class, Vertical.class)) {
                String orientation = receiver == Horizontal.class ? "horizontal" : "vertical";
                ViewGroup list = draw(place(receiver, BASE, skinId, receiver == Horizontal.class ? H : V));
                Cursor grid = SkinProviderTest.query("content://" + BASE + "/skins/" + skinId + "/orientation/" + orientation);
                // The SlotType.COMMON row of the skin's grid gives the container layout and the
                // divider layout. A divider ref of 0 means no dividers, so 3 slots plus the more
                // button give 4 children instead of 6.
                grid.moveToPosition(SlotType.COMMON.ordinal());
                View container = LayoutInflater.from(context).inflate(grid.getInt(CommonField.LAYOUT_REF.ordinal()), null);
                boolean dividers = grid.getInt(CommonField.DIVIDER_REF.ordinal()) != 0;
                grid.close();

                String where = skinId + " " + orientation;
                // The container colour is compared on the first child of the root view.
                assertEquals(where, color(container), color(((ViewGroup) list.getRootView()).getChildAt(0)));
                assertEquals(where, dividers ? 6 : 4, list.getChildCount());
                assertEquals(where, 3, slots(list).size());
                for (View slot : slots(list)) {
                    assertNotNull(where, ((ImageView) slot.findViewById(android.R.id.icon)).getDrawable());
                }
                View bt = slots(list).get(0);
                // base_v2_sense hides the bluetooth label; every other skin shows it.
                assertEquals(where, skinId.equals("base_v2_sense") ? View.GONE : View.VISIBLE, bt.findViewById(R.id.text1).getVisibility());
                assertTrue(where, list.getChildAt(list.getChildCount() - 1) instanceof ImageView);
            }
        }
    }

    @Test
    public void slotTapSendsItsIntentToActionService() throws Exception {
        int widgetId = place(Horizontal.class, BASE, "base_v2_system_default", "base_slot_bt_horizontal", "base_slot_time_horizontal");
        List<View> slots = slots(draw(widgetId));
        String action = "content://" + APP + ".action/" + widgetId + "/";

        // A plain slot's own click sends index 0. On the time slot, button2 sends 1 and button1
        // sends 0.
        slots.get(0).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ActionService.class.getName(), tap.getComponent().getClassName());
        assertEquals(action + foreignIds.get(0) + "/0", tap.getDataString());
        slots.get(1).findViewById(android.R.id.button2).performClick();
        assertEquals(action + foreignIds.get(1) + "/1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getDataString());
        slots.get(1).findViewById(android.R.id.button1).performClick();
        assertEquals(action + foreignIds.get(1) + "/0", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getDataString());
    }

    @Test
    public void widgetWhoseSkinIsGoneIsDrawnWithTheSystemDefault() throws Exception {
        // The two baseline bar colours must differ, or the fallback check below would prove
        // nothing.
        int defaultBar = color(slots(draw(place(Horizontal.class, BASE, "base_v2_system_default", H))).get(0).findViewById(R.id.bar_on));
        int blueBar = color(slots(draw(place(Horizontal.class, BASE, "base_v2_gb_blue", H))).get(0).findViewById(R.id.bar_on));
        assertTrue(defaultBar != blueBar);

        // Three ways the skin can be missing: an unknown provider authority, a skinPackage
        // overwritten after placing, and an unknown skin id. Each must still draw 3 slots with the
        // default bar colour.
        int providerGone = place(Horizontal.class, "gone.skins", "base_v2_gb_blue", H);
        int packageGone = place(Horizontal.class, BASE, "base_v2_gb_blue", H);
        context.getSharedPreferences("widget_" + packageGone, 0).edit().putString("skinPackage", "gone.skins").commit();
        int skinGone = place(Vertical.class, BASE, "base_v2_gone", V);
        for (int widgetId : new int[] {providerGone, packageGone, skinGone}) {
            ViewGroup list = draw(widgetId);
            assertEquals(3, slots(list).size());
            assertEquals(defaultBar, color(slots(list).get(0).findViewById(R.id.bar_on)));
        }
    }

    @Test
    public void slotWithAnOverrideIconIsDrawnWithThatIcon() throws Exception {
        bluetooth(BT_LEVELS[3]);
        // Two bluetooth slots at full level; only the second gets an override, so the first shows
        // the unchanged icon side by side with it.
        int widgetId = place(Horizontal.class, BASE, "base_v2_system_default", "base_slot_bt_horizontal", "base_slot_bt_horizontal");
        Bitmap override = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        override.eraseColor(Color.MAGENTA);
        // The override is a magenta PNG in the app's files, named after the slot's foreignId.
        try (FileOutputStream out = context.openFileOutput(foreignIds.get(1) + ".png", 0)) {
            override.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The override preferences file is override_icon_<foreignId>, and its icon_override key
        // names that file.
        context.getSharedPreferences("override_icon_" + foreignIds.get(1), 0).edit().putString("icon_override", foreignIds.get(1) + ".png").commit();

        List<View> slots = slots(draw(widgetId));
        assertEquals(BT_ICON, iconPixel(slots.get(0)));
        assertEquals(Color.MAGENTA, iconPixel(slots.get(1)));
    }

    @Test
    public void timeSlotDrawsWithAndWithoutNextAlarm() throws Exception {
        int widgetId = place(Horizontal.class, BASE, "base_v2_system_default", "base_slot_time_horizontal");
        View clock = slots(draw(widgetId)).get(0);
        Calendar now = Calendar.getInstance();
        // With no next alarm, text1 is the day of the month, text2 is the short month label, text3
        // is empty, and no bar is lit.
        assertEquals("" + now.get(Calendar.DATE), text(clock, R.id.text1));
        assertEquals(context.getResources().getStringArray(R.array.month_short_labels)[now.get(Calendar.MONTH)], text(clock, R.id.text2));
        assertEquals("", text(clock, R.id.text3));
        assertEquals("000", bars(clock));

        // With next_alarm_formatted set to "Mon 7:30 am", text3 must read "7:30\nAM": the weekday
        // is dropped, AM/PM moves to its own line in upper case, and the last bar lights.
        Settings.System.putString(context.getContentResolver(), "next_alarm_formatted", "Mon 7:30 am");
        clock = slots(draw(widgetId)).get(0);
        assertEquals("7:30\nAM", text(clock, R.id.text3));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.text3).getVisibility());
        assertEquals("001", bars(clock));
    }

    /** The widget drawn at its minimum size, as the configure preview and the main list show it. */
    static View drawAtMinimumSize(int widgetId) throws Exception {
        View widget = HomeScreen.update(widgetId);
        AppWidgetProviderInfo info = HomeScreen.manager().getAppWidgetInfo(widgetId);
        // Measures exactly at the provider's minimum width and height, then lays out at that size,
        // so each TextView has its layout at the tightest size.
        widget.measure(View.MeasureSpec.makeMeasureSpec(info.minWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(info.minHeight, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, info.minWidth, info.minHeight);
        return widget;
    }

    static void assertNoLabelEllipsized(String where, View view) {
        // Walks the tree depth first. Every visible TextView must have no ellipsised characters on
        // any line; the failure message names the skin and the text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            Layout layout = ((TextView) view).getLayout();
            for (int line = 0; line < layout.getLineCount(); line++) {
                assertEquals(where + ": " + ((TextView) view).getText(), 0, layout.getEllipsisCount(line));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoLabelEllipsized(where, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void shortLabelsAndTheNextAlarmShowWholeInEverySkin() throws Exception {
        // An alarm text with a two-digit period form is set once, before any skin is drawn.
        Settings.System.putString(context.getContentResolver(), "next_alarm_formatted", "Mon 9:30 pm");
        List<String> skins = new ArrayList<>(SkinProviderTest.list("skins").keySet());
        skins.addAll(SkinProviderTest.list("drawerSkins").keySet());
        for (String skinId : skins) {
            // Every skin is drawn vertically with sync, ring and gps slots, whose short labels
            // must fit at minimum size.
            assertNoLabelEllipsized(skinId, drawAtMinimumSize(place(Vertical.class, BASE, skinId,
                    "base_slot_sync_vertical", "base_slot_ring_vertical", "base_slot_gps_vertical")));
            if (!skinId.contains("drawer")) {
                View clock = slots((ViewGroup) drawAtMinimumSize(place(Horizontal.class, BASE, skinId, "base_slot_time_horizontal"))
                        .findViewById(android.R.id.list)).get(0);
                TextView alarm = clock.findViewById(R.id.text3);
                // Skins that hide the alarm field must leave it empty; those that show it must
                // give "9:30\nPM".
                assertEquals(skinId, alarm.getVisibility() == View.VISIBLE ? "9:30\nPM" : "", alarm.getText().toString());
                assertNoLabelEllipsized(skinId, clock);
            }
        }
    }

    /** Another app's skin: the system default's grid with its own position layouts and effect rows. */
    public static class StandInSkin extends SkinProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric register the provider.
            return true;
        }

        @Override
        protected Map getSkins() {
            return Collections.singletonMap("stand_in", "Stand-in");
        }

        @Override
        protected SlotCursor createCursor(String skinId, SkinOrientation orientation) {
            // Every orientation gets a StandInGrid wrapping a GbSkinResolver for that orientation.
            return new StandInGrid(new GbSkinResolver(null, orientation));
        }
    }

    static class StandInGrid extends SlotCursor {
        final SlotCursor gb;

        StandInGrid(SlotCursor gb) {
            // Values are served by the overrides below, most of them delegated to gb.
            super(null);
            this.gb = gb;
        }

        @Override public int getCommonValue(CommonField field) { return gb.getCommonValue(field); }
        @Override public int getClockValue(ClockSlotField field) { return gb.getClockValue(field); }
        @Override public int getOtherValue(OtherSlotField field) { return gb.getOtherValue(field); }

        @Override
        public int getSingleValue(SingleSlotField field) {
            // Single-state slots get a plain layout plus blue, pink and red layouts for the first,
            // last and orphan positions, so the bar_on colour shows which position was chosen.
            switch (field) {
                case LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_horizontal;
                case FIRST_LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_blue_horizontal;
                case LAST_LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_pink_horizontal;
                case ORPHAN_LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_red_horizontal;
                default: return gb.getSingleValue(field);
            }
        }

        @Override
        public int getGaugeValue(GaugeSlotField field) {
            // Gauge slots have no first-position layout (0), but keep the last and orphan layouts.
            switch (field) {
                case LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_gauge_horizontal;
                case FIRST_LAYOUT_REF: return 0;
                case LAST_LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_pink_gauge_horizontal;
                case ORPHAN_LAYOUT_REF: return R.layout.base_skin_v2_gb_slot_red_gauge_horizontal;
                default: return gb.getGaugeValue(field);
            }
        }

        /** Static draws the icon as it is; off, half and on tint it red, green and blue. */
        static int effect(IconEffectField field, int tint) {
            // EFFECTS gets the fixed value 0x4000 and MONOCHROME_COLOR gets the tint; every other
            // field reads 0.
            return field == IconEffectField.EFFECTS ? 0x4000 : field == IconEffectField.MONOCHROME_COLOR ? tint : 0;
        }

        /**
         * Every static field is 0, so the static row leaves the icon unchanged, and the no-adapter
         * case expects BT_ICON back.
         */
        @Override public int getIconEffectStaticValue(IconEffectField field) { return 0; }
        @Override public int getIconEffectOffValue(IconEffectField field) { return effect(field, 0xFFFF0000); }
        @Override public int getIconEffectHalfValue(IconEffectField field) { return effect(field, 0xFF00FF00); }
        @Override public int getIconEffectOnValue(IconEffectField field) { return effect(field, 0xFF0000FF); }
    }

    int placeStandIn(String... types) throws Exception {
        // Registers the provider under stand.in.skins on each call, then places a Horizontal
        // widget on its single stand_in skin.
        Robolectric.setupContentProvider(StandInSkin.class, "stand.in.skins");
        return place(Horizontal.class, "stand.in.skins", "stand_in", types);
    }

    @Test
    public void slotPositionTakesFirstLastOrphanOrPlainLayout() throws Exception {
        String bt = "base_slot_bt_horizontal", gauge = "base_slot_screen_brightness_horizontal";
        // Blue, pink and red mark the first, last and orphan layouts, and green is the plain
        // layout's bar. Red is read from the red layout itself rather than written out.
        int blue = 0xFF2979FF, green = 0xFF8BC34A, pink = 0xFFFF4081, red = color(LayoutInflater.from(context)
                .inflate(R.layout.base_skin_v2_gb_slot_red_horizontal, null).findViewById(R.id.bar_on));
        // Three bluetooth slots are drawn blue, green and pink. A single slot is both first and
        // last, and takes the orphan red.
        List<View> slots = slots(draw(placeStandIn(bt, bt, bt)));
        assertEquals(blue, color(slots.get(0).findViewById(R.id.bar_on)));
        assertEquals(green, color(slots.get(1).findViewById(R.id.bar_on)));
        assertEquals(pink, color(slots.get(2).findViewById(R.id.bar_on)));
        assertEquals(red, color(slots(draw(placeStandIn(bt))).get(0).findViewById(R.id.bar_on)));

        // A gauge first slot whose skin gives no first layout (0) takes the plain one.
        slots = slots(draw(placeStandIn(gauge, bt, gauge)));
        // Gauges colour bar1 instead of bar_on, because they have no single on bar.
        assertEquals(green, color(slots.get(0).findViewById(R.id.bar1)));
        assertEquals(pink, color(slots.get(2).findViewById(R.id.bar1)));
        assertEquals(red, color(slots(draw(placeStandIn(gauge))).get(0).findViewById(R.id.bar1)));
    }

    @Test
    public void indicatorBarsShowForTheSlotsLevel() throws Exception {
        int widgetId = place(Horizontal.class, BASE, "base_v2_system_default", "base_slot_bt_horizontal", "base_slot_screen_brightness_horizontal");
        // Levels 0, 0.34 and 1 light the first, middle and last bar.
        int[] levels = {0, 1, 3};
        String[] single = {"100", "010", "001"};
        for (int i = 0; i < levels.length; i++) {
            // Indices 0, 1 and 3 of BT_LEVELS pick the off, turning-on and discoverable states.
            bluetooth(BT_LEVELS[levels[i]]);
            assertEquals("bluetooth " + i, single[i], bars(slots(draw(widgetId)).get(0)));
        }
        // Brightness 20/255 reads as level 0; the others as 0.12, 0.25, 0.5 and 1.
        int[] brightness = {20, 30, 64, 128, 255};
        // Gauge bars fill from the left: 30 lights one bar, and each doubling of brightness lights
        // one more, up to all four at 255.
        String[] gauge = {"0000", "1000", "1100", "1110", "1111"};
        for (int i = 0; i < brightness.length; i++) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness[i]);
            assertEquals("brightness " + brightness[i], gauge[i], bars(slots(draw(widgetId)).get(1)));
        }
    }

    @Test
    public void iconEffectRowFollowsTheLevel() throws Exception {
        int widgetId = placeStandIn("base_slot_bt_horizontal");
        bluetooth(BT_LEVELS[0]);
        // At level 0 the off row tints the icon red, so the red channel gives the grey intensity.
        // It must be strictly between 0 and 255 for the channel checks to mean anything.
        int grey = Color.red(iconPixel(slots(draw(widgetId)).get(0)));
        assertTrue(grey > 0 && grey < 255);
        // Levels 0, 0.34, 0.66 and 1 select the off, half, half and on rows, which tint the icon
        // red, green, green and blue.
        int[] expected = {Color.rgb(grey, 0, 0), Color.rgb(0, grey, 0), Color.rgb(0, grey, 0), Color.rgb(0, 0, grey)};
        for (int i = 0; i < BT_LEVELS.length; i++) {
            bluetooth(BT_LEVELS[i]);
            // Compared as hex strings so a failure shows the channels.
            assertEquals("level " + i, Integer.toHexString(expected[i]), Integer.toHexString(iconPixel(slots(draw(widgetId)).get(0))));
        }
        // No adapter: level -0.5, the static row.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals(BT_ICON, iconPixel(slots(draw(widgetId)).get(0)));
    }

    @Test
    public void samplePreviewOfAGoneSlotProviderShowsTheEmptySkin() throws Exception {
        FrameLayout preview = new FrameLayout(context);
        // Asks for a sample preview from a slot provider authority that does not exist.
        SlotEngine.showSamplePreview(Uri.parse("content://gone.slots"), "base_slot_bt_horizontal", context, Orientation.HORIZONTAL, preview);
        // The preview must still get one child, the skin's container, with no slots in its list.
        assertEquals(1, preview.getChildCount());
        assertTrue(slots((ViewGroup) preview.findViewById(android.R.id.list)).isEmpty());
    }
}
