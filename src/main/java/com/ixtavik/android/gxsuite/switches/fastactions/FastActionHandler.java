/*
 * Shows a pop-up menu of edit actions for one widget slot, anchored to a view inside
 * WidgetConfigure. The constructor adds up, delete, config, an optional icon item and down, in
 * that display order, and each item sends its click to onClick. onClick edits the "§"-separated
 * "slots" list and related entries in the configure's prefsName preferences. It then always
 * dismisses the menu and calls applyWidget so the widget redraws.
 */
package com.ixtavik.android.gxsuite.switches.fastactions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.OverrideIconPopup;
import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.SlotEngine;
import com.ixtavik.android.gxsuite.switches.WidgetConfigure;
import com.ixtavik.android.gxsuite.ui.ActionItem;
import com.ixtavik.android.gxsuite.ui.FastActionMenu;

import java.io.File;

public final class FastActionHandler extends FastActionMenu implements View.OnClickListener {
    private ActionItem configButton;
    private WidgetConfigure configure;
    private ActionItem deleteButton;
    private ActionItem downButton;
    private ActionItem iconButton;
    /**
     * Slot id as stored in the "slots" list and in the "slot_<id>_..." keys.
     */
    private String slotId;
    private ActionItem upButton;

    public FastActionHandler(View anchor, String slotId, WidgetConfigure configure, boolean enableIconEdition) {
        super(anchor, configure);
        this.configure = configure;
        this.slotId = slotId;
        this.upButton = new ActionItem(configure.getResources().getDrawable(R.drawable.fast_action_back), configure.getString(R.string.fast_action_slot_up), Integer.valueOf(1));
        this.upButton.clickListener = this;
        this.items.add(this.upButton);
        this.deleteButton = new ActionItem(configure.getResources().getDrawable(R.drawable.fast_action_delete), configure.getString(R.string.fast_action_slot_delete), Integer.valueOf(0));
        this.deleteButton.clickListener = this;
        this.items.add(this.deleteButton);
        this.configButton = new ActionItem(configure.getResources().getDrawable(R.drawable.fast_action_edit), configure.getString(R.string.fast_action_slot_config), Integer.valueOf(3));
        this.configButton.clickListener = this;
        this.items.add(this.configButton);
        // The icon item exists only when icon editing is enabled; otherwise iconButton stays null.
        if (enableIconEdition) {
            this.iconButton = new ActionItem(configure.getResources().getDrawable(R.drawable.fast_action_edit), configure.getString(R.string.fast_action_slot_icon), Integer.valueOf(4));
            this.iconButton.clickListener = this;
            this.items.add(this.iconButton);
        }
        this.downButton = new ActionItem(configure.getResources().getDrawable(R.drawable.fast_action_forward), configure.getString(R.string.fast_action_slot_down), Integer.valueOf(2));
        this.downButton.clickListener = this;
        this.items.add(this.downButton);
        this.placement = PLACEMENT_DEFAULT;
    }

    public final void onClick(View v) {
        SharedPreferences settings = this.configure.getSharedPreferences(this.configure.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.configure.getSharedPreferences(this.configure.prefsName, Context.MODE_PRIVATE).edit();
        String slots = settings.getString("slots", "");
        String newslots;
        // The view tag picks the action, using the numbers given to the items: 0 delete, 1 up, 2
        // down, 3 config, 4 icon.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                String providerUri = settings.getString("slot_" + this.slotId + "_slotProviderUri", null);
                newslots = SlotEngine.removeItem(slots, this.slotId, "§");
                // Nothing changes unless the slot has a provider URI and its provider reports at
                // least one deleted row; only then are the slot list, the URI key, the registry
                // link and any override icon removed.
                if (providerUri != null && this.configure.getContentResolver().delete(Uri.parse(providerUri), null, null) > 0) {
                    editor.putString("slots", newslots).remove("slot_" + this.slotId + "_slotProviderUri").commit();
                    this.configure.getSharedPreferences("widget_registry", Context.MODE_PRIVATE).edit().remove("slot_" + this.slotId + "_widget_id").commit();
                    SharedPreferences overrideIconPrefs = this.configure.getSharedPreferences("override_icon_" + this.slotId, Context.MODE_PRIVATE);
                    if (overrideIconPrefs.contains("icon_override")) {
                        // The override icon is stored in the app files directory as "<slotId>.png"
                        // and is deleted together with its preferences.
                        new File(this.configure.getFilesDir(), this.slotId + ".png").delete();
                        overrideIconPrefs.edit().clear().commit();
                    }
                }
                break;
            case 1:
                // The string returned by SlotEngine replaces the whole "slots" entry; the down
                // action uses nextItem the same way.
                editor.putString("slots", SlotEngine.previousItem(slots, this.slotId, "§")).commit();
                break;
            case 2:
                editor.putString("slots", SlotEngine.nextItem(slots, this.slotId, "§")).commit();
                break;
            case 3:
                // Asks the slot provider for "<uri>/config"; the toast appears when there is no
                // cursor, no row, or has_config is 0.
                Cursor configCursor = this.configure.getContentResolver().query(Uri.parse(settings.getString("slot_" + this.slotId + "_slotProviderUri", null) + "/config"), null, null, null, null);
                if (configCursor == null || !configCursor.moveToFirst() || configCursor.getInt(configCursor.getColumnIndexOrThrow("has_config")) == 0) {
                    Toast.makeText(this.configure, R.string.fast_action_slot_no_config, Toast.LENGTH_SHORT).show();
                }
                if (configCursor != null) {
                    // Closed on every path that obtained a cursor.
                    configCursor.close();
                    break;
                }
                break;
            case 4:
                Intent iconIntent = new Intent(this.configure, OverrideIconPopup.class);
                iconIntent.putExtra("foreignId", this.slotId);
                // The result comes back to the configure activity with request code 2; the popup
                // receives the slot id as foreignId.
                this.configure.startActivityForResult(iconIntent, 2);
                break;
        }
        // Runs for every action, including the icon one, whose result arrives later.
        dismiss();
        this.configure.applyWidget();
    }
}
