/*
 * Drives the main configuration screen through Robolectric and checks its pages, menu, widget
 * lists and dialogs. Each test places any widgets it needs first, then builds the screen with
 * open, so the lists are filled from the widgets already placed. The list helper switches the
 * pager to a page, idles the main looper and lays the list out at a fixed size, so rows exist
 * before they are read or tapped. The static helpers are package-visible, and other tests in the
 * package reuse open, viewed and welcomeText.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Opens MainConfigure as the launcher does, with the extra showOrientation when given. */
    static MainConfigure open(String showOrientation) {
        // The launch intent of the app's own package stands in for a launcher tap; the extra, when
        // given, picks the page the screen opens on.
        Intent launch = HomeScreen.app().getPackageManager().getLaunchIntentForPackage(HomeScreen.app().getPackageName());
        if (showOrientation != null) {
            launch.putExtra("showOrientation", showOrientation);
        }
        MainConfigure main = Robolectric.buildActivity(MainConfigure.class, launch).setup().get();
        // Idling the main looper runs work the setup posted, such as fragment transactions, before
        // the caller inspects the pager or its pages.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the data URI of the next activity the screen started, after checking that it was a
     * view intent; each call consumes one started intent.
     */
    static String viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Page titles stand out from the light theme's background. */
    static void assertReadable(TitlePageIndicator titles) {
        // Color.luminance gives 0 for black and 1 for white, so under 0.5 means both title colours
        // are dark.
        assertTrue(Color.luminance(titles.getTextColor()) < 0.5f);
        assertTrue(Color.luminance(titles.getSelectedColor()) < 0.5f);
    }

    static String welcomeText() {
        // The delimiter \A matches only at the start of input, so next() returns the whole raw
        // resource as one token.
        return new Scanner(HomeScreen.app().getResources().openRawResource(R.raw.welcome), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void homePageShowsTheWelcomeTextAndVerticalPaneOpensTheVerticalPage() {
        MainConfigure main = open(null);
        // On a phone the pager pages are 0 for the horizontal list, 1 for the welcome page and 2
        // for the vertical gallery, and no extra opens page 1.
        assertEquals(1, main.pager.getCurrentItem());
        assertReadable((TitlePageIndicator) main.findViewById(R.id.tabs));
        ShadowWebView web = shadowOf((android.webkit.WebView) main.findViewById(R.id.web_view));
        // The phone page loads the raw welcome text through loadDataWithBaseURL; the tablet test
        // below expects plain loadData instead.
        assertEquals(welcomeText(), web.getLastLoadDataWithBaseURL().data);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Welcome"));

        // Only verticalPane moves the pager; horizontalPane leaves it on page 1, as asserted here.
        assertEquals(2, open("verticalPane").pager.getCurrentItem());
        assertEquals(1, open("horizontalPane").pager.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletTabsAndWelcomeButtonsOpenTheStoreSearches() {
        MainConfigure main = open(null);
        // With the large qualifier the title indicator is absent and the action bar tabs take
        // over, in the order Welcome, Horizontal, Vertical, so the welcome tab is index 0 rather
        // than the phone's page 1.
        assertNull(main.findViewById(R.id.tabs));
        ActionBar bar = main.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals("Welcome", bar.getTabAt(0).getText());
        assertEquals("Horizontal", bar.getTabAt(1).getText());
        assertEquals("Vertical", bar.getTabAt(2).getText());
        assertEquals(0, bar.getSelectedNavigationIndex());
        assertEquals(welcomeText(), shadowOf((android.webkit.WebView) main.findViewById(R.id.web_view)).getLastLoadData().data);

        // The two welcome buttons each start one view intent, read back in turn with viewed.
        main.findViewById(android.R.id.button1).performClick();
        assertEquals(SkinEngine.storeSearchUrl, viewed(main));
        main.findViewById(android.R.id.button2).performClick();
        assertEquals(SlotEngine.storeSearchUrl, viewed(main));

        // Selecting the Horizontal tab replaces the welcome content, so after idling the list is
        // present and the web view is gone.
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(android.R.id.list) instanceof ListView);
        assertNull(main.findViewById(R.id.web_view));

        // On a tablet verticalPane selects tab 2, whose list is a Gallery rather than a ListView.
        MainConfigure vertical = open("verticalPane");
        assertEquals(2, vertical.getActionBar().getSelectedNavigationIndex());
        assertTrue(vertical.findViewById(android.R.id.list) instanceof Gallery);
    }

    @Test
    public void menuOpensTheStoresAndRefreshesEveryPlacedWidget() throws Exception {
        // Both widgets are placed before the screen opens.
        int horizontal = HomeScreen.place(Horizontal.class, null, "base_slot_bt_horizontal");
        int vertical = HomeScreen.place(Vertical.class, null, "base_slot_bt_vertical");
        MainConfigure main = open(null);

        assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_get_skins, 0));
        assertEquals(SkinEngine.storeSearchUrl, viewed(main));
        assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_get_slots, 0));
        assertEquals(SlotEngine.storeSearchUrl, viewed(main));

        for (int id : new int[] {horizontal, vertical}) {
            assertEquals(View.VISIBLE, label(id).getVisibility());
            // Turning labels off straight in each widget's preferences changes nothing on screen
            // until the refresh below re-renders the widgets.
            HomeScreen.app().getSharedPreferences("widget_" + id, 0).edit().putBoolean("show_labels", false).commit();
        }
        assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_refresh_all_widgets, 0));
        // Labels now GONE show that refresh-all reached both widgets and read their updated
        // preferences.
        assertEquals(View.GONE, label(horizontal).getVisibility());
        assertEquals(View.GONE, label(vertical).getVisibility());
        assertEquals(main.getString(R.string.menu_refreshing_all_widgets), ShadowToast.getTextOfLatestToast());
    }

    private static TextView label(int widgetId) {
        // Reads the label from the view the shadow app widget manager holds for the widget id.
        return (TextView) shadowOf(HomeScreen.manager()).getViewFor(widgetId).findViewById(R.id.text1);
    }

    @Test
    public void widgetListsShowSnapshotsOpenTheConfigureScreenAndDeleteOnYes() throws Exception {
        int horizontal = HomeScreen.place(Horizontal.class, null, "base_slot_bt_horizontal");
        int vertical = HomeScreen.place(Vertical.class, null, "base_slot_wifi_vertical");
        MainConfigure main = open(null);

        // Page 0 lists only horizontal widgets and page 2 only vertical ones, so each holds one
        // row whose item id is the widget id.
        ListView list = (ListView) list(main, 0);
        assertEquals(1, list.getCount());
        assertEquals(horizontal, list.getItemIdAtPosition(0));
        View row = list.getChildAt(0);
        // The row label comes from the slot the widget was placed with, here a bluetooth slot.
        assertEquals("Bluetooth", ((TextView) row.findViewById(R.id.text1)).getText().toString());

        Gallery gallery = (Gallery) list(main, 2);
        assertEquals(1, gallery.getCount());
        assertEquals(vertical, gallery.getItemIdAtPosition(0));
        assertNotNull(gallery.getChildAt(0).findViewById(android.R.id.icon));
        // Tapping a gallery item starts WidgetConfigure for that widget id and finishes the main
        // screen.
        gallery.performItemClick(gallery.getChildAt(0), 0, vertical);
        Intent configure = shadowOf(main).getNextStartedActivity();
        assertEquals(WidgetConfigure.class.getName(), configure.getComponent().getClassName());
        assertEquals(vertical, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(main.isFinishing());
        assertEquals(1, WidgetConfigureTest.page(Robolectric.buildActivity(WidgetConfigure.class, configure).setup().get()));

        // The main screen finished after the tap above, so a fresh one is opened for the delete
        // flow.
        main = open(null);
        list = (ListView) list(main, 0);
        longTap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.main_widget_dialog_delete_message), shadowOf(dialog).getMessage());
        // The negative button only dismisses the dialog; the widget stays listed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        longTap(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // A confirmed delete removes the widget's preferences file and its id from the registry;
        // the horizontal entry becomes an empty string while the vertical entry still holds the
        // other id as its decimal string.
        assertFalse(HomeScreen.prefsFile("widget_" + horizontal).exists());
        assertTrue(main.getSharedPreferences("widget_" + horizontal, 0).getAll().isEmpty());
        assertEquals("", main.getSharedPreferences("widget_registry", 0).getString("widgets_horizontal", null));
        assertEquals("" + vertical, main.getSharedPreferences("widget_registry", 0).getString("widgets_vertical", null));
    }

    @Test
    public void leftwardDragOnTheVerticalPageGoesToThePagerWhenTheGalleryIsOnItsLastWidget() throws Exception {
        HomeScreen.place(Vertical.class, null, "base_slot_bt_vertical");
        MainConfigure main = open("verticalPane");
        Gallery gallery = (Gallery) list(main, 2);
        // Opening on the vertical pane selects the gallery's last item.
        assertEquals(gallery.getCount() - 1, gallery.getSelectedItemPosition());
        long t = SystemClock.uptimeMillis();
        // The down event at x 250 is not intercepted; the move to x 100, a 150 pixel leftward
        // drag, is taken by the pager because the gallery has no later item to scroll to.
        assertFalse(main.pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0)));
        assertTrue(main.pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0)));
    }

    private static AdapterView<?> list(MainConfigure main, int page) {
        main.pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's fragment adapter tags each page fragment as android:switcher, the pager id
        // and the position, so this finds the fragment for that page.
        AdapterView<?> list = (AdapterView<?>) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(android.R.id.list);
        // Measuring and laying out at 480 by 480 makes the adapter view create its children;
        // without it getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 480);
        return list;
    }

    private static void longTap(AdapterView<?> list, int position) {
        // Calls the long-click listener directly with the row's view, position and id instead of
        // simulating a long-press gesture.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }
}
