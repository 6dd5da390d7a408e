/*
 * Exercises the app's skin content providers through the Robolectric ContentResolver. It checks
 * the base skin provider's version, activation and skin-list answers, the drawer_info provider,
 * and a grid query run under a tr-TR default locale. The drawer_info provider looks up a widget's
 * drawer skin from that widget's own preferences file. The static helpers query and list append a
 * path to BASE and read the returned cursor. drawerInfo queries the separate drawer_info authority
 * with a widgetId selection. HomeScreen supplies the application and the bound widget ids.
 */
package com.ixtavik.android.gxsuite.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SlotType;
import com.ixtavik.android.gxsuite.switches.widgets.DrawerInfoProvider;
import com.ixtavik.android.gxsuite.switches.widgets.Vertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SkinProviderTest {

    /**
     * BASE ends with a slash, so paths such as version, skins or drawerSkins are appended without
     * one.
     */
    static final String BASE = "content://com.ixtavik.android.gxsuite.switches.base_skin_v2/";

    /**
     * No projection, selection or sort order is passed, so the provider chooses the columns. The
     * result can be null, which the unknown-skin assertion relies on.
     */
    static Cursor query(String uri) {
        return HomeScreen.app().getContentResolver().query(Uri.parse(uri), null, null, null, null);
    }

    /** skinId -> skinName of the skins or drawerSkins list. */
    static Map<String, String> list(String path) {
        // LinkedHashMap keeps the provider's row order. A repeated skinId would overwrite the
        // earlier name, so the size checks below would also catch duplicate ids.
        Map<String, String> skins = new LinkedHashMap<>();
        Cursor c = query(BASE + path);
        // moveToNext starts before the first row, so an empty cursor gives an empty map. The
        // cursor is left open.
        while (c.moveToNext()) {
            skins.put(c.getString(c.getColumnIndexOrThrow("skinId")), c.getString(c.getColumnIndexOrThrow("skinName")));
        }
        return skins;
    }

    @Test
    public void providerAnswersVersionActivationAndSkinLists() {
        Cursor version = query(BASE + "version");
        assertTrue(version.moveToFirst());
        // The version row answers interface 2 and activation 1 in separate columns, found by name
        // rather than by position.
        assertEquals(2, version.getInt(version.getColumnIndexOrThrow("interface")));
        assertEquals(1, version.getInt(version.getColumnIndexOrThrow("activation")));
        Cursor activation = query(BASE + "activation");
        assertTrue(activation.moveToFirst());
        assertEquals(1, activation.getInt(activation.getColumnIndexOrThrow("activation")));

        Map<String, String> skins = list("skins");
        Map<String, String> drawers = list("drawerSkins");
        // There are 22 regular skins and 2 drawer skins, 24 ids in all.
        assertEquals(22, skins.size());
        assertEquals("System default", skins.get("base_v2_system_default"));
        assertEquals("Sense", skins.get("base_v2_sense"));
        assertEquals(2, drawers.size());
        assertEquals("Simple drawer", drawers.get("base_v2_drawer_simple"));
        // The two maps are merged by id and their names collected in a HashSet. If any two of the
        // 24 skins shared a display name, the set would hold fewer than 24.
        Map<String, String> all = new LinkedHashMap<>(skins);
        all.putAll(drawers);
        assertEquals(24, new HashSet<>(all.values()).size());
        // An unknown skin id answers a null cursor, not an empty one.
        assertNull(query(BASE + "skins/base_v2_unknown/orientation/horizontal"));
    }

    /**
     * The projection names the one field wanted, and the selection binds the widget id as a
     * string. The answer carries a package column first and the named field after it.
     */
    static Cursor drawerInfo(int widgetId, String field) {
        return HomeScreen.app().getContentResolver().query(
                Uri.parse("content://com.ixtavik.android.gxsuite.switches.drawer_info"),
                new String[] {field}, "widgetId=?", new String[] {"" + widgetId}, null);
    }

    @Test
    public void drawerInfoProviderAnswersTheNamedFieldOfTheWidgetsDrawerSkin() throws Exception {
        // Resolves the drawer_info authority through the package manager to show it is served by
        // DrawerInfoProvider.
        assertEquals(DrawerInfoProvider.class.getName(), HomeScreen.app().getPackageManager()
                .resolveContentProvider("com.ixtavik.android.gxsuite.switches.drawer_info", 0).name);
        int widgetId = HomeScreen.bind(Vertical.class);
        // The drawer lookup reads these four keys from the widget's preferences file. commit
        // writes them synchronously, so they are visible before the query.
        HomeScreen.app().getSharedPreferences("widget_" + widgetId, 0).edit()
                .putString("skinProvider", "com.ixtavik.android.gxsuite.switches.base_skin_v2")
                .putString("skinPackage", "com.ixtavik.android.gxsuite.switches")
                .putString("skinId", "base_v2_drawer_no_bg").putBoolean("drawerMode", true).commit();

        Cursor info = drawerInfo(widgetId, "DRAWER_BACKGROUND");
        assertTrue(info.moveToFirst());
        // Column 0 is the package that owns the resource id, so the id can be resolved against
        // that package's resources.
        assertEquals("package", info.getColumnName(0));
        assertEquals("com.ixtavik.android.gxsuite.switches", info.getString(0));
        assertEquals(R.drawable.base_skin_ics_bg, info.getInt(info.getColumnIndexOrThrow("DRAWER_BACKGROUND")));
        info = drawerInfo(widgetId, "LAYOUT_REF");
        info.moveToFirst();
        // LAYOUT_REF is read at index 1 because the package column precedes it. For the
        // no-background drawer skin on a Vertical widget, it is the vertical layout.
        assertEquals(R.layout.base_skin_v2_drawer_no_bg_layout_vertical, info.getInt(1));

        // A widget whose skin provider is gone, and a query without a selection, answer null.
        HomeScreen.app().getSharedPreferences("widget_" + widgetId, 0).edit().putString("skinProvider", "gone.skins").commit();
        // Only skinProvider changes here; the other three keys stay set. The null answer therefore
        // comes from the provider lookup alone.
        assertNull(drawerInfo(widgetId, "DRAWER_BACKGROUND"));
        ContentResolver resolver = HomeScreen.app().getContentResolver();
        assertNull(resolver.query(Uri.parse("content://com.ixtavik.android.gxsuite.switches.drawer_info"),
                new String[] {"DRAWER_BACKGROUND"}, null, null, null));
    }

    @Test
    public void skinQueryAnswersInATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Cursor grid = query(BASE + "skins/base_v2_gb_blue/orientation/vertical");
            // Rows are indexed by SlotType ordinal and columns by CommonField ordinal. Reordering
            // either enum would move the positions this read depends on.
            assertTrue(grid.moveToPosition(SlotType.COMMON.ordinal()));
            assertEquals(R.layout.base_skin_v2_gb_layout_vertical, grid.getInt(CommonField.LAYOUT_REF.ordinal()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
