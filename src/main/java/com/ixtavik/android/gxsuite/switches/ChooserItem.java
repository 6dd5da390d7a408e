/*
 * Holds one entry of the Locale plug-in chooser: the display label, the icon, and the package and
 * class of the edit activity to start. toString returns the label, so a list adapter can show the
 * item directly.
 */
package com.ixtavik.android.gxsuite.switches;

import android.graphics.drawable.Drawable;

/**
 * One Locale plug-in edit activity offered in the chooser dialog. The adapter prints toString(),
 * the label.
 */
final class ChooserItem {

    private final String label;
    final Drawable icon;
    final String packageName;
    final String editClass;

    ChooserItem(final BaseSlotConfigureLocaleAction activity, final String label, final Drawable icon, final String packageName, final String editClass) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.editClass = editClass;
    }

    @Override
    public final String toString() {
        return label;
    }
}
