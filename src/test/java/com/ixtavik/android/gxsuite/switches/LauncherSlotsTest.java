/*
 * Tests the three launcher slot types (shortcut, activity and bookmark) end to end: a slot is
 * added to a bound widget, its settings screen is driven, and then the stored preferences, the
 * provider row the widget draws from, the widget label and the intent a tap starts are checked.
 * The static helpers install, open and pick build the test's fake app and answer the system
 * activity picker, and LocaleActionTest's helpers do the slot adding, reading and tapping.
 * Activities installed into the shadow package manager stay only for the current test, since
 * Robolectric resets its state between tests. The last two tests write preferences and provider
 * rows directly to check the label fallback order and slots whose app is missing.
 */
package com.ixtavik.android.gxsuite.switches;

import static com.ixtavik.android.gxsuite.switches.HomeScreen.app;
import static com.ixtavik.android.gxsuite.switches.LocaleActionTest.addSlot;
import static com.ixtavik.android.gxsuite.switches.LocaleActionTest.label;
import static com.ixtavik.android.gxsuite.switches.LocaleActionTest.prefs;
import static com.ixtavik.android.gxsuite.switches.LocaleActionTest.row;
import static com.ixtavik.android.gxsuite.switches.LocaleActionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavik.android.gxsuite.switches.widgets.Horizontal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LauncherSlotsTest {
    /**
     * Package of the fake app whose activities the launcher slots pick and start.
     */
    static final String APP = "com.example.contacts";

    /** An activity of the stand-in app, answering the action when one is given. */
    static ComponentName install(String name, String label, String action) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = APP;
        info.name = APP + "." + name;
        info.nonLocalizedLabel = label;
        // Registering the ActivityInfo makes the package manager resolve the component and return
        // nonLocalizedLabel as its label.
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
        ComponentName component = new ComponentName(APP, info.name);
        // The intent filter is added only when an action is given, so an activity installed with
        // null answers only explicit starts and ACTION_MAIN picks.
        if (action != null) {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(action));
        }
        return component;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent settings) {
        // Checks that the slot started the expected settings screen before building it, so a wrong
        // screen fails here and not on a later missing view.
        assertEquals(screen.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(screen, settings).setup();
    }

    /** The system's activity picker, answering with the component. */
    static IntentForResult pick(Activity settings, ComponentName chosen, String listed) {
        // button1 on the settings screen starts the system's ACTION_PICK_ACTIVITY picker for a
        // result.
        settings.findViewById(android.R.id.button1).performClick();
        IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.intent.getAction());
        // The picker's EXTRA_INTENT is the query intent it lists activities by; its action tells
        // which activities the screen asked for.
        assertEquals(listed, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Answers the picker as if the user chose the component; the screen may react by starting
        // a further activity for a result.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setComponent(chosen));
        // Returns that follow-up start, for example the shortcut maker itself when the picked
        // activity makes shortcuts.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    @Test
    public void shortcutLauncherStoresThePickedShortcutShowsItAndStartsItsIntent() throws Exception {
        // The ACTION_CREATE_SHORTCUT filter lets the picker's query find this activity.
        ComponentName maker = install("DirectDial", "Direct dial", Intent.ACTION_CREATE_SHORTCUT);
        int widgetId = HomeScreen.bind(Horizontal.class);
        // addSlot returns the settings intent the slot started; its foreignId extra keys both the
        // slot's preferences file and its provider row.
        Intent settings = addSlot(widgetId, "base_slot_shortcut_launcher_horizontal");
        String id = settings.getStringExtra("foreignId");
        ActivityController<BaseSlotConfigureShortcutLauncher> controller = open(BaseSlotConfigureShortcutLauncher.class, settings);
        Activity screen = controller.get();

        // Picking a shortcut maker makes the screen start it with ACTION_CREATE_SHORTCUT, aimed at
        // exactly that component.
        IntentForResult make = pick(screen, maker, Intent.ACTION_CREATE_SHORTCUT);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, make.intent.getAction());
        assertEquals(maker, make.intent.getComponent());
        // The screen shows the maker's label, taken from the installed ActivityInfo.
        assertEquals("Direct dial", ((TextView) screen.findViewById(R.id.activity)).getText().toString());
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"));
        // The icon resource is one the host can load: Robolectric has no resources for stand-in packages.
        shadowOf(screen).receiveResult(make.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app(), R.drawable.ic_bookmark)));
        // The shortcut name from the maker's result fills the edit field.
        assertEquals("Call Bob", ((EditText) screen.findViewById(android.R.id.edit)).getText().toString());
        ((CheckBox) screen.findViewById(android.R.id.checkbox)).setChecked(true);
        // The assertions below read what the screen stored while being taken down, so the
        // preferences are only checked after destroy.
        controller.pause().stop().destroy();

        assertEquals("Call Bob", prefs(id).getString("label", null));
        assertEquals("Call Bob", label(widgetId));
        // The icon is stored as the drawable's resource id in decimal and the package that owns
        // it, here the app itself.
        assertEquals("" + R.drawable.ic_bookmark, row(id, "iconReferences"));
        assertEquals(app().getPackageName(), row(id, "iconPackages"));
        // A configured shortcut slot reports an activation level of 1.0.
        assertEquals("1.0", row(id, "activationLevels"));

        // The tap runs ActionService, which starts the stored shortcut intent.
        tap(widgetId);
        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, launched.getAction());
        assertEquals(call.getData(), launched.getData());
        // The flags are exactly FLAG_ACTIVITY_NEW_TASK, which starting an activity outside an
        // activity context requires.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
    }

    @Test
    public void shortcutLauncherWhoseStoredIconNoLongerResolvesOpensOnTheActivity() throws Exception {
        install("DirectDial", "Direct dial", Intent.ACTION_CREATE_SHORTCUT);
        int widgetId = HomeScreen.bind(Horizontal.class);
        Intent settings = addSlot(widgetId, "base_slot_shortcut_launcher_horizontal");
        // Writes the preferences a stored shortcut would have, but with an icon resource name that
        // does not exist in the package.
        prefs(settings.getStringExtra("foreignId")).edit().putString("activity", APP + ".DirectDial").putString("activityPackage", APP)
                .putString("shortcutIconPackageName", app().getPackageName())
                .putString("shortcutIconResourceName", app().getPackageName() + ":drawable/ic_gone").commit();
        Activity screen = open(BaseSlotConfigureShortcutLauncher.class, settings).get();
        TextView activity = (TextView) screen.findViewById(R.id.activity);
        // With the icon unresolvable the screen still names the picked activity by its label.
        assertEquals("Direct dial", activity.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable; an icon is still drawn there
        // despite the missing resource.
        assertTrue(activity.getCompoundDrawables()[0] != null);
    }

    @Test
    public void activityLauncherStoresThePickedActivityAndStartsIt() throws Exception {
        ComponentName notes = install("Notes", "Notes", null);
        int widgetId = HomeScreen.bind(Horizontal.class);
        Intent settings = addSlot(widgetId, "base_slot_activity_launcher_horizontal");
        String id = settings.getStringExtra("foreignId");
        ActivityController<BaseSlotConfigureActivityLauncher> controller = open(BaseSlotConfigureActivityLauncher.class, settings);
        // An activity launcher asks the picker for ACTION_MAIN activities, which the filterless
        // install above still matches by component.
        pick(controller.get(), notes, Intent.ACTION_MAIN);
        assertEquals("Notes", ((TextView) controller.get().findViewById(R.id.activity)).getText().toString());
        controller.pause().stop().destroy();

        assertEquals(notes.getClassName(), prefs(id).getString("activity", null));
        // No label is stored for an activity launcher, so the widget label below comes from the
        // activity itself.
        assertFalse(prefs(id).contains("label"));
        assertEquals("Notes", label(widgetId));
        // A configured activity launcher reports -1.0, unlike the 1.0 of a shortcut.
        assertEquals("-1.0", row(id, "activationLevels"));

        tap(widgetId);
        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals(notes, launched.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());

        // Editing again shows the stored activity.
        controller = open(BaseSlotConfigureActivityLauncher.class, settings);
        assertEquals("Notes", ((TextView) controller.get().findViewById(R.id.activity)).getText().toString());
    }

    @Test
    public void bookmarkStoresAddressAndTitleAndOpensTheAddress() throws Exception {
        // A browser activity with a VIEW filter for https, BROWSABLE and DEFAULT lets
        // resolveActivity find a target for the bookmark's launch intent.
        ActivityInfo browser = new ActivityInfo();
        browser.packageName = "com.example.browser";
        browser.name = "com.example.browser.Browse";
        shadowOf(app().getPackageManager()).addOrUpdateActivity(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(browser.packageName, browser.name), web);
        int widgetId = HomeScreen.bind(Horizontal.class);
        Intent settings = addSlot(widgetId, "base_slot_bookmark_horizontal");
        String id = settings.getStringExtra("foreignId");
        ActivityController<BaseSlotConfigureBookmark> controller = open(BaseSlotConfigureBookmark.class, settings);
        ((EditText) controller.get().findViewById(android.R.id.input)).setText("https://example.org/news");
        ((EditText) controller.get().findViewById(android.R.id.edit)).setText("News");
        // button2 saves the address and title and finishes the screen.
        controller.get().findViewById(android.R.id.button2).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        assertEquals("https://example.org/news", prefs(id).getString("uri", null));
        assertEquals("News", prefs(id).getString("title", null));
        assertEquals("News", label(widgetId));

        tap(widgetId);
        Intent launched = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        assertEquals(Uri.parse("https://example.org/news"), launched.getData());
        assertTrue(launched.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The launched intent resolves to the browser registered above, showing it carries the
        // category and scheme that filter needs.
        assertEquals(browser.name, app().getPackageManager().resolveActivity(launched, 0).activityInfo.name);

        // Opening the same settings intent again reloads the stored address and title into the
        // fields.
        controller = open(BaseSlotConfigureBookmark.class, settings);
        assertEquals("https://example.org/news", ((EditText) controller.get().findViewById(android.R.id.input)).getText().toString());
        assertEquals("News", ((EditText) controller.get().findViewById(android.R.id.edit)).getText().toString());
    }

    @Test
    public void labelsFallBackFromTheStoredLabelToTheChosenItemToTheDefault() {
        install("Notes", "Notes", null);
        // Each row drives one slot type through three label stages: default, stored label, chosen
        // item, then stored label again.
        String[][] cases = {
            // type, default label, key of the chosen item, its value, label it then shows
            {"base_slot_locale_action_vertical", "Action", "localePluginPackage", LocaleActionTest.PKG, "Wifi on"},
            {"base_slot_activity_launcher_vertical", "App", "activityPackage", APP, "Notes"},
            {"base_slot_shortcut_launcher_vertical", "Shortcut", "activityPackage", APP, "Notes"},
            {"base_slot_bookmark_vertical", "Bookmark", "uri", "https://example.org", "Example"},
        };
        // An edit activity for the Locale slot, so its stored editor class resolves like the
        // activity launcher's Notes.
        ActivityInfo edit = new ActivityInfo();
        edit.packageName = LocaleActionTest.PKG;
        edit.name = LocaleActionTest.PKG + ".Wifi";
        shadowOf(app().getPackageManager()).addOrUpdateActivity(edit);
        for (String[] slot : cases) {
            // One id per type, such as base_slot_bookmark_vertical_1, so the four slots never
            // share preferences.
            String id = slot[0] + "_1";
            ContentValues values = new ContentValues();
            values.put("foreignId", id);
            values.put("type", slot[0]);
            // Inserting straight into the slot provider creates the row without any widget or
            // settings screen.
            app().getContentResolver().insert(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot"), values);
            // Before anything is chosen the row shows the type's default label.
            assertEquals(slot[1], row(id, "labels"));
            prefs(id).edit().putString("label", "Mine").commit();
            // A stored label shows at once for every type except the bookmark, which keeps its
            // default, "Bookmark", until an address is stored.
            assertEquals(slot[0], slot[2].equals("uri") ? slot[1] : "Mine", row(id, "labels"));
            // Every type's keys are written at once, so each slot finds whatever it reads for its
            // chosen item; the stored label is removed first so the chosen item's label shows.
            prefs(id).edit().remove("label").putString(slot[2], slot[3]).putString("activity", APP + ".Notes")
                    .putString("localePluginEditClass", edit.name).putString(LocaleActionTest.BLURB, "Wifi on")
                    .putString("title", "Example").commit();
            // The chosen item names the slot, for example "Notes" from the installed activity for
            // both launcher types, or the title "Example" for the bookmark.
            assertEquals(slot[0], slot[4], row(id, "labels"));
            prefs(id).edit().putString("label", "Mine").commit();
            // Once a label is stored again it wins over the chosen item for all four types.
            assertEquals(slot[0], "Mine", row(id, "labels"));
        }
    }

    @Test
    public void unconfiguredSlotsAndSlotsOfAGoneAppShowTheDefaultsAndTapToNothing() {
        // A null default marks the bookmark rows, which get only the tap check.
        String[][] cases = {
            // type, default label when its app is gone (a bookmark has none)
            {"base_slot_activity_launcher_horizontal", "App"},
            {"base_slot_activity_launcher_vertical", "App"},
            {"base_slot_shortcut_launcher_horizontal", "Shortcut"},
            {"base_slot_shortcut_launcher_vertical", "Shortcut"},
            {"base_slot_bookmark_horizontal", null},
            {"base_slot_bookmark_vertical", null},
        };
        for (String[] slot : cases) {
            String id = slot[0] + "_1";
            ContentValues values = new ContentValues();
            values.put("foreignId", id);
            values.put("type", slot[0]);
            // insert returns the new row's URI, to which the tap appends its slot index.
            Uri uri = app().getContentResolver().insert(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot"), values);
            // Clearing first means any started activity seen below can only come from this tap.
            shadowOf(app()).clearNextStartedActivities();
            // The tap, as ActionService sends it for the slot's first index.
            assertEquals(slot[0], 0, app().getContentResolver().update(Uri.withAppendedPath(uri, "0"), new ContentValues(), null, null));
            assertNull(slot[0], shadowOf(app()).getNextStartedActivity());
            if (slot[1] == null) continue;
            // Points the slot at an activity never installed, in a package the test never
            // registers.
            prefs(id).edit().putString("activityPackage", APP).putString("activity", APP + ".Gone").commit();
            assertEquals(slot[0], slot[1], row(id, "labels"));
            // With the app gone the icon falls back to ic_activity, stored as its resource id in
            // decimal.
            assertEquals(slot[0], "" + R.drawable.ic_activity, row(id, "iconReferences"));
        }
        // The same tap addressed by foreignId path to the now-dangling activity launcher also
        // starts nothing.
        app().getContentResolver().update(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/foreignId/base_slot_activity_launcher_horizontal_1/0"), new ContentValues(), null, null);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
