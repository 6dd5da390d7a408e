/*
 * Drives the app's widget code the way a launcher would, inside Robolectric. bind registers a
 * widget id with the shadow AppWidgetManager, using provider info parsed from the manifest.
 * configure, page and tap walk through the configure activity, leave ends it, and update and
 * remove deliver broadcasts straight to the widget's receiver. place chains these steps in the
 * order they need: bind, configure, taps, leave, update. State lives in the Robolectric
 * application and the shadow manager, plus the static id counter.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixtavik.android.gxsuite.switches.adapters.SkinListAdapter;
import com.ixtavik.android.gxsuite.switches.adapters.SlotListAdapter;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the home screen's part for tests and the start runner: reads a widget receiver's
 * appwidget-provider XML from the manifest, binds widgets, opens their configure activity, sends
 * APPWIDGET_UPDATE and hands back what the widget shows.
 */
public final class HomeScreen {

    /**
     * This class never resets the counter. Each bind takes the next number, so the first widget
     * gets 100, the next 101, and so on.
     */
    private static int nextId = 100;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The file that holds the named shared preferences. */
    public static File prefsFile(String name) {
        // The parent of the files dir is the app's data dir. For example, the name widgets
        // resolves to <data dir>/shared_prefs/widgets.xml.
        return new File(app().getFilesDir().getParentFile(), "shared_prefs/" + name + ".xml");
    }

    public static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(app());
    }

    /** The provider info a launcher reads from the receiver's android.appwidget.provider meta-data. */
    public static AppWidgetProviderInfo providerInfo(Class<? extends AppWidgetProvider> receiver) throws Exception {
        // getReceiverInfo throws NameNotFoundException if the receiver is not in the manifest. The
        // meta-data entry gives the resource id of the provider XML.
        Context context = app();
        ComponentName component = new ComponentName(context, receiver);
        ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources().getXml(receiverInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // The loop skips ahead to the first start tag, the root element, whose attributes are read
        // below.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        AttributeSet attrs = Xml.asAttributeSet(xml);
        // Only the provider, sizes, initial layout and configure component are filled in. Every
        // other field keeps its default.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.minWidth = dimension(attrs, android.R.attr.minWidth);
        info.minHeight = dimension(attrs, android.R.attr.minHeight);
        // initialLayout is 0 when the attribute is absent.
        info.initialLayout = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        info.configure = new ComponentName(context, attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
        return info;
    }

    private static int dimension(AttributeSet attrs, int attr) {
        // The array holds only the one requested attr, so it sits at index 0.
        // getDimensionPixelSize converts dp to pixels using the test display and returns 0 if the
        // attribute is missing.
        TypedArray a = app().obtainStyledAttributes(attrs, new int[] {attr});
        int px = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return px;
    }

    /** Binds a new widget of the receiver, as a launcher does when the user drops it. */
    public static int bind(Class<? extends AppWidgetProvider> receiver) throws Exception {
        // addBoundWidget makes getAppWidgetInfo(widgetId) return this info later. No update
        // broadcast is sent at this point.
        int widgetId = nextId++;
        shadowOf(manager()).addBoundWidget(widgetId, providerInfo(receiver));
        return widgetId;
    }

    /** Opens the widget's configure activity through APPWIDGET_CONFIGURE. */
    public static ActivityController<WidgetConfigure> configure(int widgetId) {
        // The id must already be bound, or info is null and the next line throws. setup drives the
        // activity through create, start and resume.
        AppWidgetProviderInfo info = manager().getAppWidgetInfo(widgetId);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetConfigure.class, intent).setup();
    }

    /** The fragment of the configure pager at the page, shown as a user swipes to it. */
    public static Fragment page(WidgetConfigure configure, int page) {
        ((ViewPager) configure.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Idling the main looper runs the pending work, so the fragment for the page exists. The
        // tag follows FragmentPagerAdapter's naming, and the result is null if no such fragment
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        return configure.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
    }

    /** Taps the row of a skin id (page 0) or slot type (page 1) of the built-in provider group. */
    public static void tap(WidgetConfigure configure, int page, String id) {
        ExpandableListView list = (ExpandableListView) page(configure, page).getView().findViewById(android.R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Expanding group 0 gives its children flat list positions. Without that,
        // getFlatListPosition could not locate them.
        list.expandGroup(0);
        for (int child = 0; child < adapter.getChildrenCount(0); child++) {
            // Any adapter that is not a SlotListAdapter is cast to SkinListAdapter, so a third
            // adapter type throws ClassCastException.
            String rowId = adapter instanceof SlotListAdapter ? ((SlotListAdapter) adapter).getType(0, child)
                    : ((SkinListAdapter) adapter).getSkinId(0, child);
            if (id.equals(rowId)) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
                // The click is performed with a null view, using the row id that the flat adapter
                // reports at that position. The looper is idled afterwards so work posted by the
                // click runs.
                list.performItemClick(null, flat, list.getAdapter().getItemId(flat));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // This is also reached when group 0 has no children.
        throw new AssertionError("no row " + id);
    }

    /**
     * Places a widget as a user does: binds it, picks the skin (when given) and the slot types in its
     * configure screen, leaves it and runs the update; the service starts it made are dropped.
     */
    public static int place(Class<? extends AppWidgetProvider> receiver, String skin, String... types) throws Exception {
        // The order matters. configure needs the bound info, the taps need the open activity, and
        // update runs only after leave has finished the configuration. A null skin leaves page 0
        // untouched, and the types are tapped in the order given.
        int widgetId = bind(receiver);
        ActivityController<WidgetConfigure> configure = configure(widgetId);
        if (skin != null) tap(configure.get(), 0, skin);
        for (String type : types) tap(configure.get(), 1, type);
        assertEquals(Activity.RESULT_OK, leave(configure));
        update(widgetId);
        // getNextStartedService removes one recorded start per call. The loop empties the queue,
        // so later checks see only new service starts.
        while (shadowOf(app()).getNextStartedService() != null) {
        }
        return widgetId;
    }

    /** Leaves the configure activity as the back key does. */
    public static int leave(ActivityController<WidgetConfigure> controller) {
        // finish comes first, so the activity is finishing before the lifecycle runs down. The
        // result code set through setResult is then read from its shadow.
        controller.get().finish();
        controller.pause().stop().destroy();
        return shadowOf(controller.get()).getResultCode();
    }

    /** Sends APPWIDGET_UPDATE to the widget's receiver and returns the view the widget shows. */
    public static View update(int widgetId) throws Exception {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(manager().getAppWidgetInfo(widgetId).provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        // Delivered to that receiver alone, as the system does; Robolectric would hand an explicit
        // broadcast to every receiver whose filter matches.
        AppWidgetProvider receiver = (AppWidgetProvider) Class.forName(update.getComponent().getClassName()).newInstance();
        receiver.onReceive(app(), update);
        // getViewFor gives the view built from the last RemoteViews that the receiver posted for
        // this id.
        return shadowOf(manager()).getViewFor(widgetId);
    }

    /** Removes the widget from the home screen: APPWIDGET_DELETED to its receiver alone, as in update. */
    public static void remove(int widgetId) throws Exception {
        // onReceive maps this intent to onDeleted with the one id. The widget stays bound in the
        // shadow manager, because nothing here unbinds it.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(manager().getAppWidgetInfo(widgetId).provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ((AppWidgetProvider) Class.forName(deleted.getComponent().getClassName()).newInstance()).onReceive(app(), deleted);
    }
}
