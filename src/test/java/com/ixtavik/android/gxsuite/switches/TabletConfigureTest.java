/*
 * Drives WidgetConfigure in the large-screen layout, where provider lists on the left fill a
 * right-hand pane and no tabs exist. The provider helper taps a provider row and polls until the
 * loading view hides, idling the main looper each time, then lays out the right pane's list so its
 * rows exist. position and text then find rows by tag and read text views. The tests cover
 * get-more footers that open store searches, applying a tapped skin with the button or a long
 * press, adding slots the same two ways, and an installed external provider keeping its icon and
 * storage flag when the activity is recreated. WidgetConfigureTest supplies layout, count, prefs,
 * slots and install.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The large qualifier makes the tablet layout load, which has no R.id.tabs view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletConfigureTest {

    /** Taps the row of a provider list and waits for the loader to show the provider on the right. */
    static ListView provider(WidgetConfigure configure, int listId, int position) throws Exception {
        ListView list = (ListView) configure.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // The loading view must be visible right after the tap, which shows that the right pane
        // fills asynchronously.
        assertEquals(View.VISIBLE, configure.findViewById(R.id.right_part_loading).getVisibility());
        // Polls up to 50 times at 100 ms, about five seconds, idling the main looper each round so
        // the loader's result is delivered. If the view never hides, the loop simply ends and the
        // later assertions fail.
        for (int wait = 0; wait < 50 && configure.findViewById(R.id.right_part_loading).getVisibility() == View.VISIBLE; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // A ListView creates its row views only after it is measured and laid out, so layout runs
        // before getChildAt is used on the result.
        ListView right = (ListView) configure.findViewById(R.id.right_part).findViewById(android.R.id.list);
        WidgetConfigureTest.layout(right);
        return right;
    }

    @Test
    public void providerListsHaveGetMoreFootersThatOpenTheStores() throws Exception {
        WidgetConfigure configure = HomeScreen.configure(HomeScreen.bind(Horizontal.class)).get();
        assertNull(configure.findViewById(R.id.tabs));
        for (int listId : new int[] {R.id.list_skin_providers, R.id.list_slot_providers}) {
            ListView list = (ListView) configure.findViewById(listId);
            // Each list holds one provider row plus a footer at position 1, and both rows fit
            // within the list's height.
            assertEquals(2, list.getCount());
            assertEquals(2, list.getChildCount());
            assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
            // Tapping the footer starts an ACTION_VIEW intent on the store search URL of the
            // matching engine: SkinEngine's for skins, SlotEngine's for slots.
            list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
            Intent store = shadowOf(configure).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(listId == R.id.list_skin_providers ? SkinEngine.storeSearchUrl : SlotEngine.storeSearchUrl, store.getDataString());
        }
        // text returns the first text1 found under the list, which is the base skin provider's
        // row.
        assertEquals(configure.getString(R.string.main_skin_package), text(configure.findViewById(R.id.list_skin_providers), android.R.id.text1));
        assertEquals(configure.getString(R.string.menu_get_slots), text(((ListView) configure.findViewById(R.id.list_slot_providers)).getChildAt(1), android.R.id.text1));
    }

    @Test
    public void skinProviderShowsItsSkinsAndTheButtonAppliesTheTappedOne() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        WidgetConfigure configure = HomeScreen.configure(widgetId).get();
        ListView skins = provider(configure, R.id.list_skin_providers, 0);
        assertEquals(configure.getString(R.string.main_skin_package), text(configure.findViewById(R.id.right_part), android.R.id.text1));
        assertEquals(WidgetConfigureTest.count("content://com.ixtavik.android.gxsuite.switches.base_skin_v2/skins"), skins.getCount());
        // Each row previews its item inside a widget container holding exactly one child.
        assertEquals(1, ((ViewGroup) skins.getChildAt(0).findViewById(R.id.widget)).getChildCount());

        // Rows are found by their view tag, the skin id.
        int row = position(skins, "base_v2_gb_blue");
        skins.performItemClick(skins.getChildAt(row), row, skins.getItemIdAtPosition(row));
        // A tap only shows the details and a screenshot. The stored skinId stays the default until
        // button1 is pressed.
        assertEquals(View.GONE, configure.findViewById(R.id.details_empty).getVisibility());
        assertEquals(View.VISIBLE, configure.findViewById(R.id.details).getVisibility());
        assertEquals(View.VISIBLE, configure.findViewById(R.id.details_screenshot).getVisibility());
        assertTrue(((ImageView) configure.findViewById(R.id.details_screenshot)).getDrawable() != null);
        assertEquals("base_v2_system_default", WidgetConfigureTest.prefs("widget_" + widgetId).getString("skinId", null));

        // Applying a skin rebuilds the preview, so the first child of widget_layout becomes a
        // different view object.
        View before = ((ViewGroup) configure.findViewById(R.id.widget_layout)).getChildAt(0);
        configure.findViewById(R.id.button1).performClick();
        assertTrue(before != ((ViewGroup) configure.findViewById(R.id.widget_layout)).getChildAt(0));
        assertEquals("base_v2_gb_blue", WidgetConfigureTest.prefs("widget_" + widgetId).getString("skinId", null));

        row = position(skins, "base_v2_gb_pink");
        // A long press applies the skin directly, without the button.
        skins.getOnItemLongClickListener().onItemLongClick(skins, skins.getChildAt(row), row, skins.getItemIdAtPosition(row));
        assertEquals("base_v2_gb_pink", WidgetConfigureTest.prefs("widget_" + widgetId).getString("skinId", null));
    }

    @Test
    public void slotProviderShowsItsSlotsAndAddsTheTappedOne() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        WidgetConfigure configure = HomeScreen.configure(widgetId).get();
        // The skin provider is opened first. Opening the slot provider then replaces it, leaving a
        // single child in the right pane.
        provider(configure, R.id.list_skin_providers, 0);
        ListView slots = provider(configure, R.id.list_slot_providers, 0);
        assertEquals(1, ((ViewGroup) configure.findViewById(R.id.right_part)).getChildCount());
        assertEquals(configure.getString(R.string.main_slots_package), text(configure.findViewById(R.id.right_part), android.R.id.text1));
        assertEquals(WidgetConfigureTest.count("content://com.ixtavik.android.gxsuite.switches.base_slot/types/HORIZONTAL"), slots.getCount());
        assertEquals(1, ((ViewGroup) slots.getChildAt(0).findViewById(R.id.widget)).getChildCount());

        int row = position(slots, "base_slot_bt_horizontal");
        slots.performItemClick(slots.getChildAt(row), row, slots.getItemIdAtPosition(row));
        assertEquals(View.VISIBLE, configure.findViewById(R.id.details).getVisibility());
        // As with skins, a tap alone adds nothing. button1 adds the slot, and the preview shows
        // its Bluetooth label.
        assertEquals(0, WidgetConfigureTest.slots(widgetId).length);
        configure.findViewById(R.id.button1).performClick();
        assertEquals(1, WidgetConfigureTest.slots(widgetId).length);
        assertEquals("Bluetooth", text(configure.findViewById(R.id.widget_layout), R.id.text1));

        row = position(slots, "base_slot_wifi_horizontal");
        // A long press reports the event as handled and adds a second slot at once.
        assertTrue(slots.getOnItemLongClickListener().onItemLongClick(slots, slots.getChildAt(row), row, slots.getItemIdAtPosition(row)));
        assertEquals(2, WidgetConfigureTest.slots(widgetId).length);
    }

    @Test
    public void slotProviderOnTheRightKeepsItsIconAndStorageFlagWhenTheScreenIsRecreated() throws Exception {
        // Installs a second slot provider package flagged FLAG_EXTERNAL_STORAGE, with
        // get_more_slots as its icon. Its resources are mapped to the app's own so the provider's
        // drawables and layouts resolve.
        WidgetConfigureTest.install("org.example.slots", "com.ixtavik.android.gxsuite.switches.base_slot", "SLOT_PROVIDER", ApplicationInfo.FLAG_EXTERNAL_STORAGE, R.drawable.get_more_slots);
        ShadowPackageManager.resources.put("org.example.slots", HomeScreen.app().getResources());
        int widgetId = HomeScreen.bind(Horizontal.class);
        ActivityController<WidgetConfigure> controller = HomeScreen.configure(widgetId);
        // Opens the row at position 1, then recreates the activity. The assertions that follow
        // check what the rebuilt right pane shows.
        provider(controller.get(), R.id.list_slot_providers, 1);
        controller.recreate();

        View right = controller.get().findViewById(R.id.right_part);
        // The provider icon is the title's end compound drawable, index 2. Constant states are
        // compared because each getDrawable call can return a new instance.
        assertEquals(HomeScreen.app().getResources().getDrawable(R.drawable.get_more_slots).getConstantState(),
                ((TextView) right.findViewById(android.R.id.text1)).getCompoundDrawables()[2].getConstantState());
        ListView slots = (ListView) right.findViewById(android.R.id.list);
        WidgetConfigureTest.layout(slots);
        int row = position(slots, "base_slot_bt_horizontal");
        assertTrue(slots.getOnItemLongClickListener().onItemLongClick(slots, slots.getChildAt(row), row, slots.getItemIdAtPosition(row)));
        String slot = WidgetConfigureTest.slots(widgetId)[0];
        // A slot added after recreation still records slotProviderSD as true, so the
        // external-storage flag survived with the restored provider.
        assertTrue(WidgetConfigureTest.prefs("widget_" + widgetId).getBoolean("slot_" + slot + "_slotProviderSD", false));
    }

    /**
     * Searches only the rows currently laid out as children, so a row outside the visible area is
     * not found. When nothing matches, it throws an AssertionError naming the tag.
     */
    private static int position(ListView list, String tag) {
        for (int row = 0; row < list.getChildCount(); row++) {
            if (tag.equals(list.getChildAt(row).getTag())) {
                return row;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /**
     * Casts the found view to TextView and returns its text as a String.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
