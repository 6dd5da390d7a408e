package com.ixtavik.android.gxsuite.switches;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the edit activity of the Locale plugin chosen in a dialog.
 */
final class PluginChoiceClickListener implements DialogInterface.OnClickListener {

    /**
     * Reference to activity.
     */
    final BaseSlotConfigureLocaleAction activity;

    /**
     * If the current selection applies to condition (or setting).
     */
    private final boolean isCondition;

    /**
     * List of plugins items.
     */
    private final ChooserItem[] plugins;

    /**
     * Extras to pass to edit activity if necessary.
     */
    private final Bundle extras;

    /**
     * Constructor.
     *
     * @param anActivity
     *      Reference to the {@link BaseSlotConfigureLocaleAction} that we are in.
     * @param isConditionValue
     *      <code>True</code> if the current selection applies to condition, else to setting.
     * @param thePlugins
     *      List of items displayed in dialog.
     * @param theExtras
     *      Extras to pass to edit activity if necessary (can be null).
     */
    PluginChoiceClickListener(final BaseSlotConfigureLocaleAction anActivity, final boolean isConditionValue, final ChooserItem[] thePlugins, final Bundle theExtras) {

        activity = anActivity;
        isCondition = isConditionValue;
        plugins = thePlugins;
        extras = theExtras;
    }



    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {

        // The chooser dialog is closed before the plugin's edit screen is launched.
        dialogInterface.dismiss();

        // The Locale plugin edit action decides whether the plugin opens its condition editor or
        // its setting editor.
        final Intent intent = new Intent(isCondition ? "com.twofortyfouram.locale.intent.action.EDIT_CONDITION" : "com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        // i is the clicked row, so plugins must be in the same order as the dialog items.
        // Otherwise the wrong plugin opens or the index is out of range.
        intent.setClassName(plugins[i].packageName, plugins[i].editClass);
        if (extras != null) {
            intent.putExtras(extras);
        }

        // Request code 1 marks a condition edit and 0 marks a setting edit, so the result can be
        // told apart.
        activity.startActivityForResult(intent, isCondition ? 1 : 0);

        // Remember the chosen plugin package and edit class
        if (isCondition) {
            activity.conditionPackage = plugins[i].packageName;
            activity.conditionEditClass = plugins[i].editClass;
        }
        else {
            activity.pluginPackage = plugins[i].packageName;
            activity.pluginEditClass = plugins[i].editClass;
        }
    }

}
