/*
 * Serves as the base content provider through which the app queries a skin package. query rejects
 * any projection, selection, arguments or sort order, then dispatches on the URI path. "version"
 * and "activation" return one-row MatrixCursors, "skins" or "drawerSkins" alone list skins through
 * SkinListCursor, and "<skins|drawerSkins>/<skinId>/orientation/<orientation>" returns the
 * subclass's SlotCursor. Writes are accepted but change nothing. Subclasses supply createCursor
 * and getSkins, plus getDrawerSkins when they support drawer skins.
 */
package com.ixtavik.android.gxsuite.switches.skins;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SkinProvider extends ContentProvider {
    protected abstract SlotCursor createCursor(String skinId, SkinOrientation orientation);

    protected abstract Map getSkins();

    /**
     * The default rejects drawer listings; a subclass overrides it to list drawer skins.
     */
    protected Map getDrawerSkins() {
        throw new IllegalArgumentException("This skin provider does not support Drawer skins for this version.");
    }

    public final String getType(Uri uri) {
        return "vnd.android.cursor.item/com.ixtavik.android.gxsuite.switches.external_drawable_reference";
    }

    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor matrixCursor;
        if (projection != null) {
            throw new IllegalArgumentException("The projection is not supported for this provider, leave a null value as projection.");
        } else if (selection != null) {
            throw new IllegalArgumentException("The selection is not supported for this provider, leave a null value as selection.");
        } else if (selectionArgs != null) {
            throw new IllegalArgumentException("The selectionArgs is not supported for this provider, leave a null value as selectionArgs.");
        } else if (sortOrder != null) {
            throw new IllegalArgumentException("The sortOrder is not supported for this provider, leave a null value as sortOrder.");
        } else {
            List<String> paths = uri.getPathSegments();
            if (paths.size() <= 0) {
                throw new IllegalArgumentException("You must indicate at least one element in the path Uri");
            } else if (paths.get(0).equals("version")) {
                // One row: interface 2, the package's versionCode as application, activation 1,
                // and no activation intent.
                matrixCursor = new MatrixCursor(new String[]{"_id", "interface", "application", "activation", "activationIntent"}, 1);
                try {
                    matrixCursor.addRow(new Object[]{Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode), Integer.valueOf(1), null});
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("gx:SkinProvider", "This skin provider has no package name. Are you trying to hack it? :(", e);
                    // If the provider's own package cannot be found, application is -1 and
                    // activation is 0.
                    matrixCursor.addRow(new Object[]{Integer.valueOf(0), Integer.valueOf(2), Integer.valueOf(-1), Integer.valueOf(0), null});
                }
                return matrixCursor;
            } else if (paths.get(0).equals("activation")) {
                matrixCursor = new MatrixCursor(new String[]{"_id", "activation", "activationIntent"}, 1);
                // Activation is 1 with no intent.
                matrixCursor.addRow(new Object[]{Integer.valueOf(0), Integer.valueOf(1), null});
                return matrixCursor;
            } else if (!paths.get(0).equals("skins") && !paths.get(0).equals("drawerSkins")) {
                throw new IllegalArgumentException("The content provider accepts only \"skins\" or \"activation\" commands in this version.");
            } else if (paths.size() == 1) {
                if (paths.get(0).equals("drawerSkins")) {
                    // The drawer listing goes through getDrawerSkins, so it throws unless
                    // overridden.
                    return new SkinListCursor(this, getDrawerSkins());
                }
                return new SkinListCursor(this, getSkins());
            } else if (paths.size() < 4 || !paths.get(2).equals("orientation")) {
                return null;
            } else {
                // The first segment is not passed on, so skins and drawerSkins paths reach
                // createCursor alike.
                String skinId = paths.get(1);
                String orientation = paths.get(3);
                if (skinId == null || orientation == null) {
                    return null;
                }
                // The orientation segment is uppercased with English rules, so "vertical" maps to
                // VERTICAL; an unknown name makes valueOf throw IllegalArgumentException.
                return createCursor(skinId, SkinOrientation.valueOf(orientation.toUpperCase(Locale.ENGLISH)));
            }
        }
    }

    /**
     * insert, delete and update ignore their input; insert returns null and the others report 0
     * rows.
     */
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
