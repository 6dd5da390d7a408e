/*
 * Robolectric tests that drive the widget configuration activity through the HomeScreen helpers
 * and check what it leaves behind. Each widget keeps its own preferences file "widget_<id>", and
 * the "widget_registry" file lists the ids of each orientation, each id preceded by "§". The pager
 * holds the skins page at index 0, the slots page at 1 and the parameters page at 2, and a slot's
 * preview view opens the fast-action popup. Tests that wait on posted work idle the main looper
 * before they assert, and the list pages must be measured and laid out before any of their rows
 * can be read.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.adapters.SkinListAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SlotListAdapter;
import com.ixtavik.android.gxsuite.switches.fastactions.FastActionHandler;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;
import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

    /**
     * Opens a preferences file of the application by name in private mode, the same files the
     * activity writes.
     */
    static SharedPreferences prefs(String name) {
        return HomeScreen.app().getSharedPreferences(name, 0);
    }

    /**
     * Reads the pager's current index, so 0 means skins, 1 slots and 2 parameters.
     */
    static int page(WidgetConfigure configure) {
        return ((ViewPager) configure.findViewById(R.id.pager)).getCurrentItem();
    }

    /**
     * Reads the widget's stored slot ids, kept in order in one string joined by "§", so index 0 is
     * the leftmost slot in the preview.
     */
    static String[] slots(int widgetId) {
        return SlotEngine.splitItems(prefs("widget_" + widgetId).getString("slots", ""), "§");
    }

    /**
     * The preview container; its touchable children are the rendered slots, which the tests click
     * and count.
     */
    static ViewGroup preview(WidgetConfigure configure) {
        return (ViewGroup) configure.findViewById(R.id.widget_layout);
    }

    static ActivityController<WidgetConfigure> start(Intent intent) {
        ActivityController<WidgetConfigure> controller = Robolectric.buildActivity(WidgetConfigure.class, intent).create();
        // An activity that finishes while it is being created is returned without start, resume or
        // visible, so the caller can still assert isFinishing on it.
        return controller.get().isFinishing() ? controller : controller.start().resume().visible();
    }

    /** Installs a package with one content provider of the authority and read permission, as a device lists it. */
    static void install(String packageName, String authority, String permission, int flags, int icon) {
        // The readPermission is prefixed with the application package, so "SKIN_PROVIDER" and
        // "SLOT_PROVIDER" select which list the package appears in.
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = packageName + ".Provider";
        provider.authority = authority;
        provider.readPermission = "com.ixtavik.android.gxsuite.switches." + permission;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // One ApplicationInfo is shared by the package and its provider, so the flags and icon are
        // seen the same way from either.
        info.applicationInfo = provider.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.icon = icon;
        info.providers = new ProviderInfo[] {provider};
        shadowOf(HomeScreen.app().getPackageManager()).installPackage(info);
    }

    /**
     * Explicit configure intent carrying only the widget id; callers add "drawerMode" or "mode" to
     * steer the start page.
     */
    static Intent intent(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(HomeScreen.app(), WidgetConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void newWidgetGetsDefaultsOnTheSkinsPageAndLeavingUnchangedRemovesThem() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        ActivityController<WidgetConfigure> controller = HomeScreen.configure(widgetId);
        // A freshly bound widget must already have a prefs file holding the base skin and drawer
        // mode off, before anything is tapped.
        SharedPreferences prefs = prefs("widget_" + widgetId);
        assertEquals("com.ixtavik.android.gxsuite.switches", prefs.getString("skinPackage", null));
        assertEquals("com.ixtavik.android.gxsuite.switches.base_skin_v2", prefs.getString("skinProvider", null));
        assertEquals("base_v2_system_default", prefs.getString("skinId", null));
        assertFalse(prefs.getBoolean("drawerMode", true));
        assertFalse(prefs.getBoolean("remove_add_button", true));
        assertTrue(HomeScreen.prefsFile("widget_" + widgetId).exists());
        assertEquals("§" + widgetId, prefs("widget_registry").getString("widgets_horizontal", null));
        assertEquals(0, page(controller.get()));

        // Leaving with no slot chosen cancels: the result carries INVALID_APPWIDGET_ID, the prefs
        // file is deleted and the registry entry drops to an empty string.
        assertEquals(Activity.RESULT_CANCELED, HomeScreen.leave(controller));
        assertEquals(AppWidgetManager.INVALID_APPWIDGET_ID, shadowOf(controller.get()).getResultIntent().getIntExtra("appWidgetId", 0));
        assertFalse(HomeScreen.prefsFile("widget_" + widgetId).exists());
        assertEquals("", prefs("widget_registry").getString("widgets_horizontal", null));
    }

    @Test
    public void placedWidgetReopensOnTheSlotsPage() throws Exception {
        // Placing with a slot means the widget already has content, so reopening starts on the
        // slots page, leaving returns RESULT_OK and the file survives.
        int widgetId = HomeScreen.place(Horizontal.class, null, "base_slot_bt_horizontal");
        ActivityController<WidgetConfigure> controller = HomeScreen.configure(widgetId);
        assertEquals(1, page(controller.get()));
        assertEquals("§" + widgetId, prefs("widget_registry").getString("widgets_horizontal", null));
        assertEquals(Activity.RESULT_OK, HomeScreen.leave(controller));
        assertTrue(HomeScreen.prefsFile("widget_" + widgetId).exists());
    }

    @Test
    public void verticalPreviewShowsItsSlotsWhole() throws Exception {
        WidgetConfigure configure = HomeScreen.configure(HomeScreen.bind(Vertical.class)).get();
        MainScreenTest.assertReadable((TitlePageIndicator) configure.findViewById(R.id.tabs));
        // A vertical slot is tapped on page 1, then its icon must lie inside the slot's bounds and
        // its label must have a real width.
        HomeScreen.tap(configure, 1, "base_slot_bt_vertical");
        View slot = preview(configure).getTouchables().get(0);
        View icon = slot.findViewById(android.R.id.icon);
        assertTrue(icon.getLeft() >= 0 && icon.getRight() <= slot.getWidth());
        assertTrue(slot.findViewById(R.id.text1).getWidth() > 0);
    }

    @Test
    public void pageAndDrawerModeFollowTheIntentAndTheStoredWidget() throws Exception {
        int vertical = HomeScreen.bind(Vertical.class);
        // Intent extras win for a new widget: mode 2 opens the parameters page, and drawerMode
        // selects the drawer skin and removes the add button.
        WidgetConfigure configure = start(intent(vertical).putExtra("drawerMode", true).putExtra("mode", 2)).get();
        assertEquals(2, page(configure));
        SharedPreferences prefs = prefs("widget_" + vertical);
        assertEquals("base_v2_drawer_simple", prefs.getString("skinId", null));
        assertTrue(prefs.getBoolean("drawerMode", false));
        assertTrue(prefs.getBoolean("remove_add_button", false));
        assertEquals("§" + vertical, prefs("widget_registry").getString("widgets_vertical", null));

        // On a second start the stored drawer mode outlives the intent's false value, and the
        // registry still lists the id only once.
        configure = start(intent(vertical).putExtra("drawerMode", false)).get();
        assertEquals(1, page(configure));
        assertTrue(configure.drawerMode);
        assertEquals("§" + vertical, prefs("widget_registry").getString("widgets_vertical", null));

        // An intent with no id, with INVALID_APPWIDGET_ID, or with an id that is not bound all
        // finish at once, and the unbound id gets no prefs file.
        assertTrue(start(new Intent(HomeScreen.app(), WidgetConfigure.class)).get().isFinishing());
        assertTrue(start(intent(AppWidgetManager.INVALID_APPWIDGET_ID)).get().isFinishing());
        assertTrue(start(intent(12345)).get().isFinishing());
        assertFalse(HomeScreen.prefsFile("widget_" + 12345).exists());
    }

    @Test
    public void providersListedAfterOneThatFailsKeepTheirOwnIconAndFlag() throws Exception {
        // Each provider whose authority does not answer is listed before a working one, so the
        // adapters must not carry its icon or external-storage flag on to the next entry.
        install("org.example.brokenskins", "org.example.gone", "SKIN_PROVIDER", 0, 0);
        install("org.example.skins", "com.ixtavik.android.gxsuite.switches.base_skin_v2", "SKIN_PROVIDER", 0, R.drawable.get_more_slots);
        // Points the package's resources at the app's own, so the icon id
        // R.drawable.get_more_slots resolves to a real drawable.
        ShadowPackageManager.resources.put("org.example.skins", HomeScreen.app().getResources());
        install("org.example.brokenslots", "org.example.gone", "SLOT_PROVIDER", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 0);
        install("org.example.slots", "com.ixtavik.android.gxsuite.switches.base_slot", "SLOT_PROVIDER", 0, 0);

        SkinListAdapter skins = SkinListAdapter.createAdapter(HomeScreen.app(), Orientation.HORIZONTAL, false);
        assertEquals(2, skins.getGroupCount());
        ImageView icon = (ImageView) skins.getGroupView(1, false, null, new FrameLayout(HomeScreen.app())).findViewById(android.R.id.icon);
        // Group 1 is the working skin package, and its icon must be its own drawable rather than
        // the failed package's zero icon.
        assertEquals(HomeScreen.app().getResources().getDrawable(R.drawable.get_more_slots).getConstantState(), icon.getDrawable().getConstantState());
        SlotListAdapter slots = SlotListAdapter.createAdapter(HomeScreen.app(), Orientation.HORIZONTAL);
        assertEquals(2, slots.getGroupCount());
        // The failed slot package carries FLAG_EXTERNAL_STORAGE, yet group 1 must report false.
        assertFalse(slots.isOnExternalStorage(1));
    }

    @Test
    public void registryKeepsEachOrientationsIdsAndDropsOnlyTheCancelledOne() throws Exception {
        for (int id : new int[] {10, 100, 1}) {
            // Binds ids 10 and 100 as horizontal and id 1 as vertical, so each orientation keeps
            // its own list.
            shadowOf(HomeScreen.manager()).addBoundWidget(id, HomeScreen.providerInfo(id == 1 ? Vertical.class : Horizontal.class));
        }
        ActivityController<WidgetConfigure> ten = HomeScreen.configure(10);
        ActivityController<WidgetConfigure> hundred = HomeScreen.configure(100);
        ActivityController<WidgetConfigure> one = HomeScreen.configure(1);
        assertEquals("§10§100", prefs("widget_registry").getString("widgets_horizontal", null));
        assertEquals("§1", prefs("widget_registry").getString("widgets_vertical", null));

        // Dropping 10 must leave 100 intact although its digits begin with "10".
        HomeScreen.leave(ten);
        assertEquals("100", prefs("widget_registry").getString("widgets_horizontal", null));
        // Widget 1 gets a slot before leaving, so it is kept while 100, left empty, is dropped and
        // the horizontal list ends empty.
        HomeScreen.tap(one.get(), 1, "base_slot_bt_vertical");
        HomeScreen.leave(one);
        HomeScreen.leave(hundred);
        assertEquals("", prefs("widget_registry").getString("widgets_horizontal", null));
        assertEquals("§1", prefs("widget_registry").getString("widgets_vertical", null));
    }

    @Test
    public void tappingASkinStoresItRedrawsThePreviewAndMovesToTheSlotsPage() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        WidgetConfigure configure = HomeScreen.configure(widgetId).get();
        ExpandableListView list = (ExpandableListView) HomeScreen.page(configure, 0).getView().findViewById(android.R.id.list);
        list.expandGroup(0);
        // Expanding only marks the group; the rows exist only after the list is measured and laid
        // out.
        layout(list);
        // The skins page lists one package, the application's own, whose skin count must match the
        // rows its content provider returns.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(configure.getString(R.string.main_skin_package), ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(count("content://com.ixtavik.android.gxsuite.switches.base_skin_v2/skins"), list.getExpandableListAdapter().getChildrenCount(0));
        // Row 0 is the group header and the last laid-out row is left out; every row between holds
        // exactly one rendered sample widget.
        for (int row = 1; row < list.getChildCount() - 1; row++) {
            assertEquals(1, ((ViewGroup) list.getChildAt(row).findViewById(R.id.widget)).getChildCount());
        }
        // Keeps the current preview child so the test can prove that choosing a skin builds a new
        // view instead of restyling the old one.
        View before = preview(configure).getChildAt(0);

        HomeScreen.tap(configure, 0, "base_v2_ics");
        SharedPreferences prefs = prefs("widget_" + widgetId);
        assertEquals("base_v2_ics", prefs.getString("skinId", null));
        assertEquals("com.ixtavik.android.gxsuite.switches", prefs.getString("skinPackage", null));
        assertEquals("com.ixtavik.android.gxsuite.switches.base_skin_v2", prefs.getString("skinProvider", null));
        assertNotSame(before, preview(configure).getChildAt(0));
        // The new skin's background colour must reach the preview's slot list.
        assertEquals(0xFF1C1C1C, ((ColorDrawable) preview(configure).findViewById(android.R.id.list).getBackground()).getColor());
        // The move to the slots page is posted, so it shows only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(configure));
    }

    @Test
    public void tappingASlotAddsItUntilThePreviewIsFull() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        WidgetConfigure configure = HomeScreen.configure(widgetId).get();
        ExpandableListView list = (ExpandableListView) HomeScreen.page(configure, 1).getView().findViewById(android.R.id.list);
        list.expandGroup(0);
        layout(list);
        // The slots page group 0 must list as many rows as the base slot provider returns for
        // HORIZONTAL.
        assertEquals(count("content://com.ixtavik.android.gxsuite.switches.base_slot/types/HORIZONTAL"), list.getExpandableListAdapter().getChildrenCount(0));
        for (int row = 1; row < list.getChildCount() - 1; row++) {
            assertEquals(1, ((ViewGroup) list.getChildAt(row).findViewById(R.id.widget)).getChildCount());
        }

        HomeScreen.tap(configure, 1, "base_slot_wifi_horizontal");
        assertEquals(1, slots(widgetId).length);
        // Each added slot is also recorded in the registry under "slot_<slotId>_widget_id",
        // pointing back to its widget.
        assertEquals(widgetId, prefs("widget_registry").getInt("slot_" + slots(widgetId)[0] + "_widget_id", 0));
        assertEquals(1, preview(configure).getTouchables().size());
        for (String type : new String[] {"app", "bt", "ring", "gps"}) {
            // "app" maps to the activity_launcher slot type; the other names are used as they
            // stand.
            HomeScreen.tap(configure, 1, "base_slot_" + (type.equals("app") ? "activity_launcher" : type) + "_horizontal");
        }
        // Five slots fill the horizontal preview, and no toast has appeared yet.
        assertEquals(5, slots(widgetId).length);
        assertFalse(configure.sampleRendered);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A sixth tap only shows the no-more-space toast and leaves the stored list at five.
        HomeScreen.tap(configure, 1, "base_slot_sync_horizontal");
        assertEquals(configure.getString(R.string.configure_slots_no_more_space), ShadowToast.getTextOfLatestToast());
        assertEquals(5, slots(widgetId).length);
    }

    @Test
    public void fastActionMenuMovesRemovesConfiguresAndChangesTheIconOfASlot() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        WidgetConfigure configure = HomeScreen.configure(widgetId).get();
        HomeScreen.tap(configure, 1, "base_slot_wifi_horizontal");
        HomeScreen.tap(configure, 1, "base_slot_activity_launcher_horizontal");
        String wifi = slots(widgetId)[0];
        String app = slots(widgetId)[1];

        // Action 1 only closes the menu: it is no longer showing and the order is unchanged.
        PopupWindow menu = fastAction(configure, 0, 1);
        assertFalse(menu.isShowing());
        assertArrayEquals(new String[] {wifi, app}, slots(widgetId));
        // Action 2 on slot 0 swaps it with its right neighbour, so [wifi, app] becomes [app, wifi]
        // and slot 0's label reads "App".
        fastAction(configure, 0, 2);
        assertArrayEquals(new String[] {app, wifi}, slots(widgetId));
        assertEquals("App", label(configure, 0));
        // Action 2 on the last slot has no right neighbour and changes nothing.
        fastAction(configure, 1, 2);
        assertArrayEquals(new String[] {app, wifi}, slots(widgetId));

        // Action 3 opens settings: the wifi slot has none and shows a toast, while the launcher
        // slot starts its settings activity with its foreignId.
        fastAction(configure, 1, 3);
        assertEquals(configure.getString(R.string.fast_action_slot_no_config), ShadowToast.getTextOfLatestToast());
        fastAction(configure, 0, 3);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseSlotConfigureActivityLauncher.class.getName(), settings.getComponent().getClassName());
        assertEquals(app, settings.getStringExtra("foreignId"));
        // Action 4 starts the icon popup for a result, passing the slot's foreignId.
        fastAction(configure, 0, 4);
        Intent icon = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(OverrideIconPopup.class.getName(), icon.getComponent().getClassName());
        assertEquals(app, icon.getStringExtra("foreignId"));

        // Action 0 removes the slot everywhere: from the stored list, from the registry key, from
        // the provider's foreignId rows, and from the preview.
        fastAction(configure, 1, 0);
        assertArrayEquals(new String[] {app}, slots(widgetId));
        assertFalse(prefs("widget_registry").contains("slot_" + wifi + "_widget_id"));
        assertEquals(0, count("content://com.ixtavik.android.gxsuite.switches.base_slot/foreignId/" + wifi));
        assertEquals(1, preview(configure).getTouchables().size());

        // Showing, dismissing and showing again must not add rows twice: the tracks view ends with
        // exactly one more child than the handler has items.
        FastActionHandler again = new FastActionHandler(preview(configure).getTouchables().get(0), app, configure, true);
        again.show();
        again.dismiss();
        again.show();
        assertEquals(again.items.size() + 1, ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks)).getChildCount());
    }

    /** Taps the slot at the index in the preview, then the fast-action row of the action code. */
    private static PopupWindow fastAction(WidgetConfigure configure, int slot, int action) {
        // A click on a slot's preview view opens its popup, which the shadow application reports
        // as the latest popup window.
        preview(configure).getTouchables().get(slot).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Lets the popup lay out, so a width above zero proves the action row is really shown
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getContentView().findViewWithTag(action).getWidth() > 0);
        menu.getContentView().findViewWithTag(action).performClick();
        // Runs whatever the click posted before the caller checks the stored slots.
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so callers can check whether the click dismissed the popup.
        return menu;
    }

    private static String label(WidgetConfigure configure, int slot) {
        return ((TextView) preview(configure).getTouchables().get(slot).findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void parametersPageAndPopupChangeLabelsAndTheAddButton() throws Exception {
        int widgetId = HomeScreen.bind(Horizontal.class);
        ActivityController<WidgetConfigure> controller = HomeScreen.configure(widgetId);
        WidgetConfigure configure = controller.get();
        HomeScreen.tap(configure, 1, "base_slot_bt_horizontal");
        View page = HomeScreen.page(configure, 2).getView();
        assertEquals(View.VISIBLE, preview(configure).findViewById(R.id.text1).getVisibility());
        // Unticking show_labels on page 2 writes false and hides the label both in the preview and
        // in the view the widget manager holds for the widget.
        page.findViewById(R.id.checkbox_show_labels).findViewById(R.id.preference_checkbox_checkbox).performClick();
        assertFalse(prefs("widget_" + widgetId).getBoolean("show_labels", true));
        assertEquals(View.GONE, preview(configure).findViewById(R.id.text1).getVisibility());
        assertEquals(View.GONE, shadowOf(HomeScreen.manager()).getViewFor(widgetId).findViewById(R.id.text1).getVisibility());
        // Child count of the placed widget's list while the add button is still shown.
        int withAddButton = slotCount(widgetId);

        // The parameters menu item starts a popup that edits the same "widget_<id>" file named in
        // confFileName.
        assertTrue(shadowOf(configure).getOptionsMenu().performIdentifierAction(R.id.menu_parameters, 0));
        Intent popupIntent = shadowOf(configure).getNextStartedActivity();
        assertEquals("widget_" + widgetId, popupIntent.getStringExtra("confFileName"));
        // The configure activity is paused while the popup runs, so resume() later must reread the
        // preferences.
        controller.pause();
        ConfigureParametersPopup popup = Robolectric.buildActivity(ConfigureParametersPopup.class, popupIntent).setup().get();
        // The popup turns remove_add_button on and show_labels back on.
        popup.findViewById(R.id.checkbox_remove_add_button).findViewById(R.id.preference_checkbox_checkbox).performClick();
        popup.findViewById(R.id.checkbox_show_labels).findViewById(R.id.preference_checkbox_checkbox).performClick();
        assertTrue(prefs("widget_" + widgetId).getBoolean("remove_add_button", false));
        assertTrue(prefs("widget_" + widgetId).getBoolean("show_labels", false));
        controller.resume();
        assertEquals(View.VISIBLE, preview(configure).findViewById(R.id.text1).getVisibility());
        assertEquals(Activity.RESULT_OK, HomeScreen.leave(controller));
        // After leaving, the placed widget's list has one child fewer, the add button.
        assertEquals(withAddButton - 1, slotCount(widgetId));
    }

    /**
     * Counts the children of the slot list in the view the widget manager holds for the widget,
     * the add button included while shown.
     */
    private static int slotCount(int widgetId) {
        return ((ViewGroup) shadowOf(HomeScreen.manager()).getViewFor(widgetId).findViewById(android.R.id.list)).getChildCount();
    }

    @Test
    public void aboutAndUpGoBackToTheMainScreen() throws Exception {
        WidgetConfigure configure = HomeScreen.configure(HomeScreen.bind(Horizontal.class)).get();
        // About only starts the main screen; the configure activity stays open.
        assertTrue(shadowOf(configure).getOptionsMenu().performIdentifierAction(R.id.menu_about, 0));
        assertEquals(MainConfigure.class.getName(), shadowOf(configure).getNextStartedActivity().getComponent().getClassName());
        assertFalse(configure.isFinishing());
        // Up starts the main screen with CLEAR_TOP and SINGLE_TOP and finishes the configure
        // activity.
        assertTrue(shadowOf(configure).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(configure).getNextStartedActivity();
        assertEquals(MainConfigure.class.getName(), up.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
        assertTrue(configure.isFinishing());
    }

    /**
     * Counts every row the URI's provider returns with no projection or filter, and closes the
     * cursor before returning.
     */
    static int count(String uri) {
        Cursor cursor = HomeScreen.app().getContentResolver().query(Uri.parse(uri), null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Lays the list out at a fixed 480 by 2000 pixels; ListView creates its row views only during
     * layout, so without this getChildAt would return null.
     */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }
}
