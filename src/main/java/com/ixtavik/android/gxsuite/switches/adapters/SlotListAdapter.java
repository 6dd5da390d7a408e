/*
 * Builds a two-level list of slot providers, each expanding to the slot types it offers for the
 * current orientation. createAdapter gets the providers from SlotEngine, reads their labels and
 * icons, and records whether each provider's app is installed on external storage. It then queries
 * the provider's types path for the current mode. Groups, children and parallel arrays indexed by
 * group position go to the private constructor. Child rows draw a sample preview of each type, and
 * the getters read authority, type and storage flag back by position.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.Orientation;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Dedicated class to show a list of available slot providers and their internal slots.
 */
public final class SlotListAdapter extends SimpleExpandableListAdapter {
    protected Context context;
    private Orientation mode;

    /**
     * Package name at each group position. getGroupView uses it as the key into iconsByPackage.
     */
    private String packageNames[];
    private HashMap<String, Drawable> iconsByPackage;
    /**
     * For each group position, true when the provider's app carries the external-storage flag. The
     * app's own provider is always false.
     */
    private boolean[] externalStorageFlags;

    /*
     * Constructor
     */
    private SlotListAdapter(Context context, List<? extends Map<String, ?>> groupData, List<? extends List<? extends Map<String, ?>>> childData
            , HashMap<String, Drawable> icons, String[] packageNames, boolean[] externalStorageFlags, Orientation mode) {
        // Unlike the skin list, child rows bind both the type's name and its description.
        super(context, groupData, R.layout.skin_group_list_item, new String[]{"name", "description"}, new int[]{android.R.id.text1, android.R.id.text2},
                childData, R.layout.slot_child_list_item, new String[]{"name", "description"}, new int[]{android.R.id.text1, android.R.id.text2});

        this.context = context;
        this.iconsByPackage = icons;
        this.packageNames = packageNames;
        this.externalStorageFlags = externalStorageFlags;
        this.mode = mode;
    }

    /*
     * Static method to obtain SlotListAdapter
     */
    public static SlotListAdapter createAdapter(Context context, Orientation mode){
        // packageNames and externalStorageFlags are sized for every provider found, whether or not it later
        // answers its query, and filled at the group's position.
        List<ProviderInfo> slotProviders = SlotEngine.querySlotProviders(context);

        List<Map<String, ?>> groupData = new ArrayList<Map<String, ?>>();
        List<List<Map<String, ?>>> childData = new ArrayList<List<Map<String, ?>>>();

        HashMap<String, Drawable> iconsByPackage = new HashMap<String, Drawable>();
        String[] packageNames = new String[slotProviders.size()];
        boolean[] externalStorageFlags = new boolean[slotProviders.size()];

        // i is the position the current provider will take in groupData if its types query
        // succeeds, so the arrays are written at that position.
        int i = 0;
        for (ProviderInfo provider : slotProviders) {

            // Handling group data (slot provider level)
            Map<String, String> group = new HashMap<String, String>();

            // Handling Package name reference
            group.put("package", provider.applicationInfo.packageName);

            // Handling provider authority
            group.put("authority", provider.authority);

            // Main package uses its own resources
            if (provider.applicationInfo.packageName.equals(context.getApplicationInfo().packageName)) {
                // main package (provider available in main application)
                group.put("name", context.getString(R.string.main_slots_package));
                group.put("description", context.getString(R.string.main_slots_description));
                // The app's own provider uses the launcher icon and this app's strings, so it
                // never asks the package manager for another package's resources.
                iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                packageNames[i] = provider.applicationInfo.packageName;

                externalStorageFlags[i] = false;

            } else {

                // Name
                try {
                    // Each lookup has its own try, so a missing label falls back to the
                    // unknown-package string without losing the description or the icon.
                    group.put("name", context.getPackageManager()
                            .getResourcesForApplication(provider.applicationInfo.packageName)
                            .getString(provider.applicationInfo.labelRes));
                } catch (Exception e) {
                    group.put("name", context.getString(R.string.unknown_skin_package));
                }

                // Description
                try {
                    group.put("description", context.getPackageManager()
                            .getResourcesForApplication(provider.applicationInfo.packageName)
                            .getString(provider.applicationInfo.descriptionRes));
                } catch (Exception e) {
                    group.put("description", context.getString(R.string.unknown_skin_description));
                }

                // Icon
                try {
                    iconsByPackage.put(provider.applicationInfo.packageName, context.getPackageManager()
                            .getResourcesForApplication(provider.applicationInfo.packageName)
                            .getDrawable(provider.applicationInfo.icon));
                } catch (Exception e) {
                    iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                }

                // The storage check masks the flags with FLAG_EXTERNAL_STORAGE and compares the
                // result to it. The flag is true only when that bit is set, whatever other bits
                // the flags hold.
                packageNames[i] = provider.applicationInfo.packageName;

                // installed on external storage
                externalStorageFlags[i] = (provider.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            }

            try {
                // Handling child data (slot level)
                ArrayList<Map<String, ?>> children = new ArrayList<Map<String, ?>>();

                // Querying provider
                Cursor cursorTypes = context.getContentResolver().query(Uri.parse("content://" + provider.authority + "/types/" + mode.name()), null, null, null, null);

                // moveToNext starts from before the first row. An empty cursor therefore yields an
                // empty child list, and the group is still added.
                while (cursorTypes.moveToNext()) {
                    HashMap<String, String> child = new HashMap<String, String>();
                    child.put("name", cursorTypes.getString(cursorTypes.getColumnIndexOrThrow("name")));
                    child.put("type", cursorTypes.getString(cursorTypes.getColumnIndexOrThrow("type")));
                    child.put("description", cursorTypes.getString(cursorTypes.getColumnIndexOrThrow("description")));
                    children.add(child);
                }
                cursorTypes.close();

                // Adding results
                groupData.add(group);
                // groupData and childData are added together, so index n in both describes the
                // same provider.
                childData.add(children);

            } catch (Exception e) {
                // provider not readable: skipped
            }
            // i is the next group's position, so a skipped provider's slot goes to the next one.
            i = groupData.size();
        }

        // The arrays keep their full provider count even when providers were skipped, so any
        // trailing slots stay null or false.
        return new SlotListAdapter(context, groupData, childData, iconsByPackage, packageNames, externalStorageFlags, mode);
    }

    /*
     * Map-Like object getter methods
     */
    public final Uri getAuthorityUri(int groupPosition){
        HashMap<String, String> group = (HashMap<String, String>) getGroup(groupPosition);
        return Uri.parse("content://" + group.get("authority"));
    }

    public final String getType(int groupPosition, int childPosition) {
        HashMap<String, String> child = (HashMap<String, String>) getChild(groupPosition, childPosition);
        // "type" is the provider's type column for that child, as read in createAdapter.
        return child.get("type");
    }

    /*
     * SimpleExpandableListAdapter methods overrided for custom display (what it's made for !)
     */

    public final boolean isOnExternalStorage(int groupPosition) {
        // Indexed by group position, so it is only meaningful for positions that groupData holds.
        return externalStorageFlags[groupPosition];
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        RelativeLayout previewArea = (RelativeLayout) view.findViewById(R.id.widget);
        // Recycled child views keep their old preview, so it is removed before the new one is
        // drawn.
        previewArea.removeAllViews();
        Uri authority = getAuthorityUri(groupPosition);
        // The sample preview is drawn from the group's provider URI with this child's type in the
        // current orientation.
        SlotEngine.showSamplePreview(authority, getType(groupPosition, childPosition), context, mode, previewArea);
        return view;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // SimpleExpandableListAdapter binds only text, so the icon is looked up through the
        // package name at the same group position.
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(iconsByPackage.get(packageNames[groupPosition]));
        return view;
    }
}
