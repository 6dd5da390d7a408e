/*
 * Read-only content provider that answers a query for a widget's drawer skin fields with a one-row
 * cursor. The widget id comes from the first selection argument when the selection starts with
 * "widgetId". That widget's preferences name the skin provider, package and skin id, with built-in
 * defaults. The skin provider's version row must be active and report interface 2 or higher before
 * the vertical drawer skin is read. Insert, update and delete change nothing.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixtavik.android.gxsuite.switches.skins.CommonField;
import com.ixtavik.android.gxsuite.switches.skins.SlotType;

public class DrawerInfoProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor mc = null;
        // Selection, selection arguments and projection must all be present; otherwise null is
        // returned.
        if (selection != null && selection.startsWith("widgetId")) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                if (projection != null && projection.length > 0) {
                    String storage = "widget_" + selectionArgs[0];
                    SharedPreferences sp = getContext().getSharedPreferences(storage, Context.MODE_PRIVATE);
                    // Defaults apply when the widget has no saved skin settings.
                    Uri skinProvider = Uri.parse("content://" + sp.getString("skinProvider", "com.ixtavik.android.gxsuite.switches.base_skin_v2"));
                    String skinPackage = sp.getString("skinPackage", "com.ixtavik.android.gxsuite.switches");
                    String skinId = sp.getString("skinId", "base_v2_drawer_simple");

                    Cursor skinDrawerVersion = null, skinDrawer = null;
                    try {
                        skinDrawerVersion = getContext().getContentResolver().query(Uri.withAppendedPath(skinProvider, "/version"), null, null, null, null);
                        if (!skinDrawerVersion.moveToFirst()) {
                            // An empty version result is raised as a NullPointerException, so the
                            // shared catch below handles it the same way as a null cursor and
                            // returns null.
                            throw new NullPointerException();
                        }
                        int interfaceVersion = skinDrawerVersion.getInt(skinDrawerVersion.getColumnIndex("interface"));
                        boolean activation = skinDrawerVersion.getInt(skinDrawerVersion.getColumnIndex("activation")) != 0;
                        if (!activation) {
                            // An inactive skin provider gets the same treatment.
                            throw new NullPointerException();
                        }
                        skinDrawerVersion.close();
                        // An interface below 2 leaves mc null without raising.
                        if (interfaceVersion >= 2) {
                            skinDrawer = getContext().getContentResolver().query(Uri.withAppendedPath(skinProvider, "/drawerSkins/" + skinId + "/orientation/vertical"), null, null, null, null);
                            if (skinDrawer.getCount() == 0) {
                                throw new NullPointerException();
                            }
                            // The common-field row sits at the position given by SlotType.COMMON's
                            // ordinal.
                            skinDrawer.moveToPosition(SlotType.COMMON.ordinal());
                            // The first column carries the skin package, the rest the requested skin fields
                            String[] localProjection = new String[projection.length + 1];
                            localProjection[0] = "package";
                            String[] row = new String[localProjection.length];
                            row[0] = skinPackage;
                            int index = 1;
                            for (String column : projection) {
                                localProjection[index] = column;
                                // Each requested column name must be a CommonField constant, and
                                // its ordinal picks the skin cursor column; a projection of two
                                // fields yields three output columns, with package first.
                                row[index] = skinDrawer.getString(CommonField.valueOf(localProjection[index]).ordinal());
                                index++;
                            }
                            mc = new MatrixCursor(localProjection, 1);
                            mc.addRow(row);
                            skinDrawer.close();
                        }
                    } catch (NullPointerException e1) {
                        // Either cursor may be null or already closed here, so close failures are
                        // ignored.
                        try {
                            skinDrawer.close();
                        } catch (Exception e) {
                        }
                        try {
                            skinDrawerVersion.close();
                        } catch (Exception e) {
                        }
                    } finally {
                        // An unknown field name propagates, but the drawer cursor is closed first.
                        if (skinDrawer != null) skinDrawer.close();
                    }
                }
            }
        }
        return mc;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type is reported for every URI.
        return "vnd.android.cursor.item/com.ixtavik.android.gxsuite.switches.external_drawable_reference";
    }
}
