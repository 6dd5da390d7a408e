/*
 * Acts as the base cursor through which a skin hands its layout values to the app. It has nine
 * rows, one per SlotType in ordinal order, and 14 numbered columns. getInt maps the current row to
 * a field enum and the column to that enum's constant by ordinal, then calls the subclass's
 * matching getter. Only integer reads work: getLong widens getInt, getString formats it, and the
 * other numeric reads throw.
 */
package com.ixtavik.android.gxsuite.switches.skins;

import android.database.AbstractCursor;

public abstract class SlotCursor extends AbstractCursor {
    final SkinProvider provider;

    public abstract int getClockValue(ClockSlotField clockSlotField);

    public abstract int getCommonValue(CommonField commonField);

    public abstract int getGaugeValue(GaugeSlotField gaugeSlotField);

    public abstract int getIconEffectHalfValue(IconEffectField iconEffectField);

    public abstract int getIconEffectOffValue(IconEffectField iconEffectField);

    public abstract int getIconEffectOnValue(IconEffectField iconEffectField);

    public abstract int getIconEffectStaticValue(IconEffectField iconEffectField);

    public abstract int getOtherValue(OtherSlotField otherSlotField);

    public abstract int getSingleValue(SingleSlotField singleSlotField);

    public SlotCursor(SkinProvider provider) {
        this.provider = provider;
    }

    public final String[] getColumnNames() {
        // The 14 names cover the widest field enum, ClockSlotField with 12 constants; the spare
        // columns read as "0" through getString.
        return new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"};
    }

    public final int getCount() {
        // Matches the nine SlotType constants, whose ordinals address the rows.
        return 9;
    }

    public final double getDouble(int column) {
        throw new IllegalAccessError("This cursor cannot contains double values.");
    }

    public final float getFloat(int column) {
        throw new IllegalAccessError("This cursor cannot contains float values.");
    }

    // Each row holds the values of one slot type, each column one field of that type
    public final int getInt(int column) {
        if (getPosition() == SlotType.COMMON.ordinal()) {
            // A column past the row's field enum throws ArrayIndexOutOfBoundsException, for
            // example column 9 on COMMON, which has 8 fields.
            return getCommonValue(CommonField.values()[column]);
        }
        if (getPosition() == SlotType.SINGLE_SLOT.ordinal()) {
            return getSingleValue(SingleSlotField.values()[column]);
        }
        if (getPosition() == SlotType.GAUGE_SLOT.ordinal()) {
            return getGaugeValue(GaugeSlotField.values()[column]);
        }
        if (getPosition() == SlotType.CLOCK_SLOT.ordinal()) {
            return getClockValue(ClockSlotField.values()[column]);
        }
        if (getPosition() == SlotType.OTHER_SLOT.ordinal()) {
            return getOtherValue(OtherSlotField.values()[column]);
        }
        if (getPosition() == SlotType.ICON_EFFECTS_STATIC.ordinal()) {
            // The four icon effect rows share IconEffectField and differ only in the subclass
            // getter, one each for static, off, half and on.
            return getIconEffectStaticValue(IconEffectField.values()[column]);
        }
        if (getPosition() == SlotType.ICON_EFFECTS_OFF.ordinal()) {
            return getIconEffectOffValue(IconEffectField.values()[column]);
        }
        if (getPosition() == SlotType.ICON_EFFECTS_HALF.ordinal()) {
            return getIconEffectHalfValue(IconEffectField.values()[column]);
        }
        if (getPosition() == SlotType.ICON_EFFECTS_ON.ordinal()) {
            return getIconEffectOnValue(IconEffectField.values()[column]);
        }
        throw new IllegalAccessError("Unknown row #" + getPosition());
    }

    public final long getLong(int column) {
        // Widens getInt, so the same out-of-range columns throw here too.
        return getInt(column);
    }

    public final short getShort(int column) {
        throw new IllegalAccessError("This cursor cannot contains short values.");
    }

    public final String getString(int column) {
        try {
            return String.valueOf(getInt(column));
        } catch (IndexOutOfBoundsException e) {
            return "0";
        }
    }

    public final boolean isNull(int column) {
        return false;
    }
}
