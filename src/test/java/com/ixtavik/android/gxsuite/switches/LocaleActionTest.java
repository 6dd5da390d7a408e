/*
 * Tests the slot that hands a setting, and optionally a condition, to a Locale plug-in: choosing
 * an editor, storing its bundle and blurb, firing the setting on a tap, and turning the plug-in's
 * condition answers into activation levels. Its static helpers are shared with LauncherSlotsTest:
 * prefs and row read a slot's stored state, addSlot and tap drive a bound widget through
 * HomeScreen, and runService and idle run the ActionService work a tap or query starts. configured
 * builds a complete slot through the settings screen, so the later tests begin from stored state.
 * Services started by the app pile up in the shadow application's list, so tests drain it with
 * started before counting.
 */
package com.ixtavik.android.gxsuite.switches;

import static com.ixtavik.android.gxsuite.switches.HomeScreen.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.ActionService;
import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;
import com.ixtavik.android.gxsuite.switches.widgets.UpdaterService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocaleActionTest {
    /**
     * LOCALE prefixes every plug-in action and extra, for example LOCALE + "action.EDIT_SETTING".
     */
    static final String PKG = "com.example.plugin", LOCALE = "com.twofortyfouram.locale.intent.";
    static final String BUNDLE = LOCALE + "extra.BUNDLE", BLURB = LOCALE + "extra.BLURB";
    static final String TYPE = "base_slot_locale_action_horizontal";

    /**
     * Each slot keeps its settings in its own private preferences file named after its foreignId.
     */
    static SharedPreferences prefs(String foreignId) {
        return app().getSharedPreferences("base_slot_provider_slot_" + foreignId, 0);
    }

    /** Adds a slot of the type to the widget through its configure screen; returns the settings screen it started. */
    static Intent addSlot(int widgetId, String type) throws Exception {
        // The configure screen is left right after the tap, which is when the slot's settings
        // screen is started.
        ActivityController<WidgetConfigure> configure = HomeScreen.configure(widgetId);
        HomeScreen.tap(configure.get(), 1, type);
        HomeScreen.leave(configure);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The widget's first slot as the home screen shows it. */
    static View slot(int widgetId) throws Exception {
        // The widget root's first child holds the slots; that child's first child is the first
        // slot.
        return ((ViewGroup) ((ViewGroup) HomeScreen.update(widgetId).findViewById(R.id.widget_root)).getChildAt(0)).getChildAt(0);
    }

    /** Taps the widget's first slot and runs the ActionService intent its PendingIntent starts. */
    static void tap(int widgetId) throws Exception {
        View slot = slot(widgetId);
        // Clearing first makes the next started service the one this click's PendingIntent
        // started.
        shadowOf(app()).clearStartedServices();
        slot.findViewById(android.R.id.button1).performClick();
        runService(shadowOf(app()).getNextStartedService());
    }

    static String label(int widgetId) throws Exception {
        return ((TextView) slot(widgetId).findViewById(R.id.text1)).getText().toString();
    }

    static void runService(Intent intent) {
        assertEquals(ActionService.class.getName(), intent.getComponent().getClassName());
        // Creates ActionService and delivers the intent with flags 0 and start id 1, as one start
        // would.
        Robolectric.buildService(ActionService.class, intent).create().startCommand(0, 1);
        idle();
    }

    static void idle() {
        // Three passes give work posted from one looper to another, and on to a third, a chance to
        // run.
        for (int k = 0; k < 3; k++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** Started services of the class (by component or by the filter it is started with), taken off the list. */
    static List<Intent> started(Class<?> service) {
        List<Intent> result = new ArrayList<Intent>();
        // Every started service is taken off the list; those of other classes are dropped.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            // Resolving the intent matches implicit starts too, by the service its filter leads
            // to.
            if (service.getName().equals(app().getPackageManager().resolveService(intent, 0).serviceInfo.name)) {
                result.add(intent);
            }
        }
        return result;
    }

    /** The toast a slot's background thread shows. */
    static String toast() throws InterruptedException {
        // Waits up to 200 times 25 ms, 5 seconds in all, for the background thread's toast to
        // appear.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** A column of the slot's row in the slot provider, which the widget draws from. */
    static String row(String foreignId, String column) {
        Cursor row = app().getContentResolver().query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/foreignId/" + foreignId), null, null, null, null);
        // The foreignId path selects a single row, which moveToFirst positions on.
        row.moveToFirst();
        String value = row.getString(row.getColumnIndexOrThrow(column));
        row.close();
        return value;
    }

    static float level(String foreignId) {
        return Float.parseFloat(row(foreignId, "activationLevels"));
    }

    /** A plug-in editor activity of the stand-in Locale plug-in package. */
    static void plugin(String name, String action) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = PKG;
        info.name = PKG + "." + name;
        info.nonLocalizedLabel = name;
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
        // Each editor answers one plug-in action, such as EDIT_SETTING or EDIT_CONDITION, and
        // choose counts editors by that action.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(PKG, info.name), new IntentFilter(LOCALE + "action." + action));
    }

    /** The stand-in plug-in's QUERY_CONDITION receiver: answers codes[0] and counts the queries in codes[1]. */
    static int[] conditionPlugin() {
        // The receiver writes into this array, so a test can change codes[0] between queries and
        // read the query count from codes[1].
        final int[] codes = {0, 0};
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each condition query must be sent to the plug-in's package, not broadcast to
                // all.
                assertEquals(PKG, intent.getPackage());
                codes[1]++;
                // The result code of the ordered broadcast is the plug-in's answer to the
                // condition.
                setResultCode(codes[0]);
            }
        }, new IntentFilter(LOCALE + "action.QUERY_CONDITION"));
        return codes;
    }

    static ActivityController<BaseSlotConfigureLocaleAction> open(Intent settings) {
        assertEquals(BaseSlotConfigureLocaleAction.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(BaseSlotConfigureLocaleAction.class, settings).setup();
    }

    /** Taps the button and picks the plug-in row of that label; returns the editor intent started. */
    static IntentForResult choose(Activity settings, int button, String plugin, int rows) {
        settings.findViewById(button).performClick();
        ListAdapter list = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // rows is the number of editors listed for the button, for example 2 when Wifi and Sound
        // both answer EDIT_SETTING.
        assertEquals(rows, list.getCount());
        for (int row = 0; row < rows; row++) {
            if (list.getItem(row).toString().equals(plugin)) {
                // Clicking the row makes the screen start that editor for a result, which is
                // returned for answering.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
                return shadowOf(settings).getNextStartedActivityForResult();
            }
        }
        // Failing when no row matches keeps a missing plug-in from passing silently.
        throw new AssertionError("no plug-in " + plugin);
    }

    static void answer(Activity settings, IntentForResult asked, String blurb, Bundle bundle) {
        // The reply carries the plug-in bundle and blurb the way an editor returns them.
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(BUNDLE, bundle).putExtra(BLURB, blurb));
    }

    static Bundle bundle(String key, Object value) {
        Bundle bundle = new Bundle();
        // Every bundle built here carries ssid "home" besides its one key, so a reload can be
        // checked on two values.
        bundle.putString("ssid", "home");
        // putSerializable lets boxed ints and other values share one helper.
        bundle.putSerializable(key, (java.io.Serializable) value);
        return bundle;
    }

    /** A locale slot on a new widget, set through its settings screen; returns {widgetId, foreignId}. */
    static String[] configured(Bundle condition) throws Exception {
        plugin("Wifi", "EDIT_SETTING");
        plugin("Battery", "EDIT_CONDITION");
        int widgetId = HomeScreen.bind(Horizontal.class);
        Intent settings = addSlot(widgetId, TYPE);
        ActivityController<BaseSlotConfigureLocaleAction> controller = open(settings);
        // button1 chooses the setting editor; the only EDIT_SETTING plug-in registered here is
        // Wifi, hence one row.
        answer(controller.get(), choose(controller.get(), android.R.id.button1, "Wifi", 1), "Wifi on", bundle("state", 1));
        if (condition != null) {
            // button3 chooses the condition editor, answered only when a condition bundle is
            // given.
            answer(controller.get(), choose(controller.get(), android.R.id.button3, "Battery", 1), "Battery low", condition);
        }
        // Taking the screen down stores the choices, so the slot is complete when this returns.
        controller.pause().stop().destroy();
        // Both ids are returned as strings; callers parse the widget id back.
        return new String[] {"" + widgetId, settings.getStringExtra("foreignId")};
    }

    @Test
    public void addedSlotOpensSettingsThatStoreShowAndHandBackThePluginResults() throws Exception {
        plugin("Wifi", "EDIT_SETTING");
        plugin("Sound", "EDIT_SETTING");
        plugin("Battery", "EDIT_CONDITION");
        int widgetId = HomeScreen.bind(Horizontal.class);
        Intent settings = addSlot(widgetId, TYPE);
        String id = settings.getStringExtra("foreignId");
        ActivityController<BaseSlotConfigureLocaleAction> controller = open(settings);
        Activity screen = controller.get();

        // Two rows list Wifi and Sound, the two EDIT_SETTING editors; the EDIT_CONDITION editor is
        // not among them.
        IntentForResult asked = choose(screen, android.R.id.button1, "Wifi", 2);
        assertEquals(LOCALE + "action.EDIT_SETTING", asked.intent.getAction());
        assertEquals(new ComponentName(PKG, PKG + ".Wifi"), asked.intent.getComponent());
        // A first edit gets no bundle, since nothing is stored yet.
        assertFalse(asked.intent.hasExtra(BUNDLE));
        answer(screen, asked, "Wifi on", bundle("state", 1));
        assertEquals("Wifi on", ((TextView) screen.findViewById(R.id.activity)).getText().toString());
        // The chosen editor's class is stored so later edits and taps can find it.
        assertEquals(PKG + ".Wifi", prefs(id).getString("localePluginEditClass", null));

        asked = choose(screen, android.R.id.button3, "Battery", 1);
        assertEquals(LOCALE + "action.EDIT_CONDITION", asked.intent.getAction());
        answer(screen, asked, "Battery low", bundle("level", 20));
        assertEquals("Battery low", ((TextView) screen.findViewById(R.id.activity_condition)).getText().toString());
        // The condition editor's class is stored under its own key, beside the setting's.
        assertEquals(PKG + ".Battery", prefs(id).getString("localePluginConditionEditClass", null));
        ((EditText) screen.findViewById(android.R.id.edit)).setText("Heating");
        controller.pause().stop().destroy();
        // The text in the edit field becomes the stored label and the widget's label.
        assertEquals("Heating", prefs(id).getString("label", null));
        assertEquals("Heating", label(widgetId));

        // Editing again, as the slot's settings item asks the provider for its config.
        String slotUri = app().getSharedPreferences("widget_" + widgetId, 0).getString("slot_" + id + "_slotProviderUri", null);
        // Querying that URI with /config starts the slot's settings screen, which the next started
        // activity picks up.
        app().getContentResolver().query(Uri.parse(slotUri + "/config"), null, null, null, null).close();
        controller = open(shadowOf(app()).getNextStartedActivity());
        screen = controller.get();
        assertEquals("Wifi on", ((TextView) screen.findViewById(R.id.activity)).getText().toString());
        assertEquals("Battery low", ((TextView) screen.findViewById(R.id.activity_condition)).getText().toString());
        assertEquals("Heating", ((EditText) screen.findViewById(android.R.id.edit)).getText().toString());
        asked = choose(screen, android.R.id.button1, "Sound", 2);
        // Choosing Sound still hands it the bundle and blurb the Wifi editor returned: the stored
        // bundle goes to whichever editor is picked.
        assertEquals("home", asked.intent.getBundleExtra(BUNDLE).getString("ssid"));
        assertEquals(1, asked.intent.getBundleExtra(BUNDLE).getInt("state"));
        assertEquals("Wifi on", asked.intent.getStringExtra(BLURB));
        asked = choose(screen, android.R.id.button3, "Battery", 1);
        assertEquals(20, asked.intent.getBundleExtra(BUNDLE).getInt("level"));
        assertEquals("Battery low", asked.intent.getStringExtra(BLURB));
        ((EditText) screen.findViewById(android.R.id.edit)).setText("");
        controller.pause().stop().destroy();
        assertFalse(prefs(id).contains("label"));
        assertEquals("Wifi on", label(widgetId));
    }

    @Test
    public void tapFiresTheStoredBundleAndShowsTheBlurbOrTheErrorToast() throws Exception {
        ComponentName fire = new ComponentName(PKG, PKG + ".Fire");
        // The FIRE_SETTING receiver in the plug-in package is where a tap sends the stored
        // setting.
        shadowOf(app().getPackageManager()).addReceiverIfNotPresent(fire);
        shadowOf(app().getPackageManager()).addIntentFilterForReceiver(fire, new IntentFilter(LOCALE + "action.FIRE_SETTING"));
        String[] slot = configured(null);
        int widgetId = Integer.parseInt(slot[0]);
        // Threads alive before the taps are noted so only the toast threads started by them are
        // checked at the end.
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();

        tap(widgetId);
        // The first broadcast after the tap is the fire; it carries the stored bundle and blurb
        // and targets the receiver by component.
        Intent fired = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(LOCALE + "action.FIRE_SETTING", fired.getAction());
        assertEquals(fire, fired.getComponent());
        assertEquals(1, fired.getBundleExtra(BUNDLE).getInt("state"));
        assertEquals("home", fired.getBundleExtra(BUNDLE).getString("ssid"));
        assertEquals("Wifi on", fired.getStringExtra(BLURB));
        // A successful fire shows the blurb as a toast.
        assertEquals("Wifi on", toast());

        // The plug-in is gone: the error toast, nothing sent.
        shadowOf(app().getPackageManager()).removeReceiver(fire);
        shadowOf(app()).clearBroadcastIntents();
        ShadowToast.reset();
        tap(widgetId);
        assertEquals(app().getString(R.string.base_slot_locale_action_error), toast());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());

        // Nothing stored: the settings screen was left without a choice.
        int bare = HomeScreen.bind(Horizontal.class);
        // The slot is added but its settings screen is never driven, so no editor or bundle is
        // stored.
        addSlot(bare, TYPE);
        ShadowToast.reset();
        tap(bare);
        assertEquals(app().getString(R.string.base_slot_locale_action_error), toast());
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());

        // Each toast's thread ends once the toast has had its time: the clock moves on once each
        // thread waits in its loop, so its quit is already posted.
        List<Thread> toasts = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!earlier.contains(thread) && (thread instanceof LocaleActionHorizontalNotifier || thread instanceof ToastThread)) toasts.add(thread);
        // Each toast thread is waited on until it stops running, meaning it has reached its loop
        // and is blocked there.
        for (Thread thread : toasts) while (thread.getState() == Thread.State.RUNNABLE) Thread.sleep(10);
        // Moving the main looper's clock 10 seconds lets each toast's time run out, so the posted
        // quit reaches every thread.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        for (Thread thread : toasts) {
            // Each thread gets up to 5 seconds to end before it is reported alive by class name.
            thread.join(5000);
            assertFalse(thread.getClass().getSimpleName(), thread.isAlive());
        }
    }

    @Test
    public void conditionLevelIsThePluginAnswerCachedAndRefreshedOnRequest() throws Exception {
        // The plug-in receiver must be registered before the slot exists so no query goes
        // unanswered.
        int[] plugin = conditionPlugin();
        String[] slot = configured(bundle("level", 20));
        int widgetId = Integer.parseInt(slot[0]);
        String id = slot[1];
        // Drains services started while configuring so the counts below start from zero.
        started(ActionService.class);

        // The configure screen draws the simplified list: no query; leaving it redraws the widget.
        ActivityController<WidgetConfigure> configure = HomeScreen.configure(widgetId);
        // Opening the configure screen starts no condition query.
        assertTrue(started(ActionService.class).isEmpty());
        HomeScreen.leave(configure);
        // Leaving it redraws the widget, which starts exactly one query through ActionService.
        List<Intent> queries = started(ActionService.class);
        assertEquals(1, queries.size());
        // The plug-in will answer 16, which the slot turns into level 1.
        plugin[0] = 16;
        long before = System.currentTimeMillis();
        runService(queries.get(0));
        assertEquals(1, plugin[1]);
        assertEquals(1f, level(id), 0f);
        long validity = prefs(id).getLong("condition_state_validity", 0);
        // The answer stays valid for 30 seconds from the query, so the deadline lies between
        // before + 30000 and now + 30000 ms.
        assertTrue(validity >= before + 30000 && validity <= System.currentTimeMillis() + 30000);
        // The new level makes the app start UpdaterService for this widget so it is redrawn.
        assertEquals(widgetId, (int) started(UpdaterService.class).get(0).getIntegerArrayListExtra("widgetIds").get(0));

        // Cached for its validity.
        HomeScreen.update(widgetId);
        assertTrue(started(ActionService.class).isEmpty());

        // A REQUEST_QUERY naming another activity of the plug-in is ignored.
        app().sendBroadcast(new Intent(LOCALE + "action.REQUEST_QUERY").putExtra(LOCALE + "extra.ACTIVITY", PKG + ".Other"));
        idle();
        assertTrue(started(ActionService.class).isEmpty());
        // A REQUEST_QUERY naming the slot's condition editor starts a query for this slot.
        app().sendBroadcast(new Intent(LOCALE + "action.REQUEST_QUERY").putExtra(LOCALE + "extra.ACTIVITY", PKG + ".Battery"));
        idle();
        queries = started(ActionService.class);
        assertEquals(1, queries.size());
        assertEquals(id, queries.get(0).getStringExtra("foreignId"));
        // An answer of 17 turns into level 0.
        plugin[0] = 17;
        runService(queries.get(0));
        assertEquals(0f, level(id), 0f);
    }

    @Test
    public void conditionAnswersMapToLevelsAndAnUnknownOneIsAskedOnceMore() throws Exception {
        int[] plugin = conditionPlugin();
        String id = configured(bundle("level", 20))[1];
        // Plug-in answers and the levels they become, pair by pair: 16 to 1, 17 to 0, 0 to -1, 18
        // to 0.5.
        int[] codes = {16, 17, 0, 18};
        float[] levels = {1f, 0f, -1f, 0.5f};
        for (int i = 0; i < codes.length; i++) {
            plugin[0] = codes[i];
            // A REQUEST_QUERY without an activity extra starts a query for the slot, one per loop
            // pass.
            app().sendBroadcast(new Intent(LOCALE + "action.REQUEST_QUERY"));
            idle();
            runService(started(ActionService.class).get(0));
            assertEquals(levels[i], level(id), 0f);
        }
        // One query per answer, four in all.
        assertEquals(4, plugin[1]);
        // After the answer 18 another query is due; 12 seconds of main-looper time brings it,
        // making five.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        idle();
        assertEquals(5, plugin[1]);
        // A further 12 seconds brings no sixth query: the unknown answer is asked again only once.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        assertEquals(5, plugin[1]);

        // A condition set to stay unknown is not asked again.
        String steady = configured(bundle("com.ixtavik.android.gxsuite.domotique.locale.extra.CONDITION", 4))[1];
        app().sendBroadcast(new Intent(LOCALE + "action.REQUEST_QUERY"));
        idle();
        // Only the new slot's query is run; the first slot's query from the same request is
        // dropped.
        for (Intent query : started(ActionService.class)) {
            if (query.getStringExtra("foreignId").equals(steady)) {
                runService(query);
                break;
            }
        }
        assertEquals(0.5f, level(steady), 0f);
        // The sixth query is the new slot's one.
        assertEquals(6, plugin[1]);
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        idle();
        // After 12 more seconds there is still no seventh query for it.
        assertEquals(6, plugin[1]);
    }

    @Test
    public void bundleIsSavedAndReloadedWithEveryValueUnderItsKey() throws Exception {
        String id = configured(null)[1];
        // Opens the settings screen straight for the slot's foreignId, as the slot's /config query
        // would.
        Intent settings = new Intent(app(), BaseSlotConfigureLocaleAction.class).putExtra("foreignId", id);
        ActivityController<BaseSlotConfigureLocaleAction> controller = open(settings);
        Bundle sent = bundle("state", 1);
        // Boolean, long, string array and double values check that the stored bundle keeps each
        // type under its key.
        sent.putBoolean("on", true);
        sent.putLong("delay", 5000000000L);
        sent.putStringArray("names", new String[] {"a", "b"});
        sent.putDouble("ratio", 0.25);
        answer(controller.get(), choose(controller.get(), android.R.id.button1, "Wifi", 1), "Many", sent);
        controller.pause().stop().destroy();

        controller = open(settings);
        Bundle back = choose(controller.get(), android.R.id.button1, "Wifi", 1).intent.getBundleExtra(BUNDLE);
        // The reloaded bundle has exactly the keys sent, none lost or added.
        assertEquals(sent.keySet(), back.keySet());
        assertEquals("home", back.getString("ssid"));
        assertEquals(1, back.getInt("state"));
        assertTrue(back.getBoolean("on"));
        // 5000000000 exceeds the int range, so this checks the value came back as a long.
        assertEquals(5000000000L, back.getLong("delay"));
        assertArrayEquals(new String[] {"a", "b"}, back.getStringArray("names"));
        assertEquals(0.25, back.getDouble("ratio"), 0);

        // A smaller bundle replaces it.
        Bundle one = new Bundle();
        one.putInt("state", 0);
        answer(controller.get(), choose(controller.get(), android.R.id.button1, "Wifi", 1), "One", one);
        controller.pause().stop().destroy();
        controller = open(settings);
        back = choose(controller.get(), android.R.id.button1, "Wifi", 1).intent.getBundleExtra(BUNDLE);
        // The reload has only the new bundle's key, so ssid and the other keys are gone.
        assertEquals(one.keySet(), back.keySet());
        assertEquals(0, back.getInt("state"));
        controller.pause().stop().destroy();

        // A lost file: the editor opens without the earlier bundle.
        assertTrue(new File(app().getFilesDir(), "base_slot_provider_slot_" + id + "_locale_0").delete());
        controller = open(settings);
        // With the file gone the editor is started with no extras at all, not even a blurb.
        assertNull(choose(controller.get(), android.R.id.button1, "Wifi", 1).intent.getExtras());
    }
}
