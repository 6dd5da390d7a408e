/*
 * Provides a read-only cursor over a skin map, with one row per entry and the columns _id, skinId
 * and skinName. Row i pairs the i-th key with the i-th value, and _id is just the row position.
 * Only column 0 can be read as a number; every other numeric read throws.
 */
package com.ixtavik.android.gxsuite.switches.skins;

import android.database.AbstractCursor;

import java.util.Map;

public final class SkinListCursor extends AbstractCursor {
    private Object[] keys;
    final SkinProvider provider;
    private Object[] values;

    public SkinListCursor(SkinProvider provider, Map skins) {
        this.provider = provider;
        // Keys and values are copied into arrays once, so later changes to the map are not seen by
        // this cursor.
        this.keys = skins.keySet().toArray();
        this.values = skins.values().toArray();
    }

    public final String[] getColumnNames() {
        return new String[]{"_id", "skinId", "skinName"};
    }

    public final int getCount() {
        return this.keys.length;
    }

    public final double getDouble(int column) {
        throw new IllegalAccessError("This cursor cannot contains double values.");
    }

    public final float getFloat(int column) {
        throw new IllegalAccessError("This cursor cannot contains float values.");
    }

    public final int getInt(int column) {
        if (column == 0) {
            // _id is the row position, for example 0 for the first skin.
            return getPosition();
        }
        throw new IllegalAccessError("This cursor cannot contains int values except for the column 0.");
    }

    public final long getLong(int column) {
        if (column == 0) {
            return getPosition();
        }
        throw new IllegalAccessError("This cursor cannot contains long values except for the column 0.");
    }

    public final short getShort(int column) {
        throw new IllegalAccessError("This cursor cannot contains short values.");
    }

    public final String getString(int column) {
        if (column == 0) {
            return "" + getPosition();
        } else if (column == 1) {
            return this.keys[getPosition()].toString();
        } else {
            if (column == 2) {
                return this.values[getPosition()].toString();
            }
            // Columns past skinName give null.
            return null;
        }
    }

    public final boolean isNull(int column) {
        return false;
    }
}
