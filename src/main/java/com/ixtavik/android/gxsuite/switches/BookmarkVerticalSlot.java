package com.ixtavik.android.gxsuite.switches;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * Bookmark Slot
 */
final class BookmarkVerticalSlot extends SimpleSlot {
    private Context context;
    private Intent viewIntent;

    /**
     * Creates the slot with the given parameters
     * @param provider The provider of this slot
     * @param foreignId The identifier of the widget's configurable slot
     * @param context A context
     */
    public BookmarkVerticalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        super(
                provider,
                "base_slot_bookmark_vertical",
                foreignId,
                context.getString(R.string.base_slot_bookmark_label),
                R.drawable.ic_bookmark,
                -1.0f,
                null
        );
        this.context = context;
        rank = R.drawable.base_slot_bookmark_splash;

        // Each widget slot has its own preferences file, named after foreignId, so bookmarks on
        // different slots stay apart.
        SharedPreferences preferences = this.context.getSharedPreferences("base_slot_provider_slot_" + this.foreignId, Context.MODE_PRIVATE);
        // With no stored uri, viewIntent stays unset and the slot keeps the default label and
        // level -1.0f.
        if (preferences.getString("uri", null) != null) {
            viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getString("uri", null)));
            // The context may not be an activity, so the view intent starts a new task.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The label falls back from "label" to "title" to the default bookmark label.
            setLabels(new String[] {
                    preferences.getString("label", preferences.getString("title", context.getString(R.string.base_slot_bookmark_label)))
            });
            // A stored activationLevel of true gives 1, and false or absent gives -1.
            setActivationLevels(new float[] {
                    preferences.getBoolean("activationLevel", false) ? 1f : -1f
            });
        }
    }

    @Override
    public boolean isAvailable() {
        // viewIntent is only set when a uri was stored at construction; without one, nothing opens.
        if (viewIntent == null) return false;
        context.startActivity(viewIntent);
        return false;
    }

    @Override
    public boolean isSelectable() {
        // Opens the bookmark configuration screen for this slot's foreignId, then returns true.
        Intent appIntent = new Intent(context, BaseSlotConfigureBookmark.class);
        appIntent.putExtra("foreignId", foreignId);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
        return true;
    }
}
