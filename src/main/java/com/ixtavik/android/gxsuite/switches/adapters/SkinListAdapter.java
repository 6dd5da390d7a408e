/*
 * Builds a two-level list of skin providers, each expanding to the skins it offers. createAdapter
 * asks SkinEngine for the providers and reads each one's label, description and icon. It then
 * queries the provider for its skins and, when there are none, for its activation state. The
 * results go to the private constructor as group and child maps plus parallel arrays indexed by
 * group position. Group rows add the provider icon, and child rows draw a skin preview sized by
 * the orientation's column count. The getters read values back by position, so those positions
 * must match the order createAdapter produced.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.content.Context;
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
import com.ixtavik.android.gxsuite.switches.SkinEngine;
import com.ixtavik.android.gxsuite.switches.Orientation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Dedicated class to show a list of available skin providers and their internal skins.
 */
public final class SkinListAdapter extends SimpleExpandableListAdapter {

    /**
     * Child row layout for each orientation. The constructor looks it up with the chosen mode, so
     * every Orientation passed in needs an entry here.
     */
    private static final EnumMap<Orientation, Integer> layoutByMode = new EnumMap<Orientation, Integer>(Orientation.class);
    /**
     * Column count handed to the skin preview: 4 for HORIZONTAL and 2 for VERTICAL.
     */
    private static final EnumMap<Orientation, Integer> columnsByMode = new EnumMap<Orientation, Integer>(Orientation.class);

    static {
        layoutByMode.put(Orientation.HORIZONTAL, R.layout.skin_child_list_item_horizontal);
        layoutByMode.put(Orientation.VERTICAL, R.layout.skin_child_list_item_vertical);
        columnsByMode.put(Orientation.HORIZONTAL, 4);
        columnsByMode.put(Orientation.VERTICAL, 2);
    }

    protected Context context;
    private Orientation mode;

    /**
     * Package name at each group position. getGroupView uses it as the key into iconsByPackage.
     */
    private String packageNames[];
    private HashMap<String, Drawable> iconsByPackage;
    /**
     * For each group position, the activation intent string when a provider lists no skins and
     * reports itself as not activated; otherwise null.
     */
    private String[] activationIntents;

    /*
     * Constructor
     */
    private SkinListAdapter(Context context, List<? extends Map<String, ?>> groupData, List<? extends List<? extends Map<String, ?>>> childData
            , HashMap<String, Drawable> icons, String[] packageNames, String[] activations, Orientation mode) {
        // Group rows bind "name" and "description" to text1 and text2. Child rows bind only the
        // skin "name", because the preview is drawn in getChildView.
        super(context, groupData, R.layout.skin_group_list_item, new String[]{"name", "description"}, new int[]{android.R.id.text1, android.R.id.text2},
                childData, layoutByMode.get(mode), new String[]{"name"}, new int[]{android.R.id.text1});

        this.context = context;
        this.iconsByPackage = icons;
        this.packageNames = packageNames;
        this.activationIntents = activations;
        this.mode = mode;
    }

    /*
     * Static method to obtain SkinListAdapter
     */
    public static SkinListAdapter createAdapter(Context context, Orientation mode, boolean drawerMode){
        // One group per provider that answers its queries. packageNames and activations are sized
        // for every provider found, readable or not, and filled at the group's position.
        List<ProviderInfo> skinProviders = SkinEngine.findSkinProviders(context);

        List<Map<String, ?>> groupData = new ArrayList<Map<String, ?>>();
        List<List<Map<String, ?>>> childData = new ArrayList<List<Map<String, ?>>>();

        HashMap<String, Drawable> iconsByPackage = new HashMap<String, Drawable>();
        String[] packageNames = new String[skinProviders.size()];
        String[] activations = new String[skinProviders.size()];

        // i is the position the current provider will take in groupData if its skin query
        // succeeds, so the arrays are written at that position.
        int i = 0;
        for (ProviderInfo provider : skinProviders) {

            // Handling group data (skin provider level)
            Map<String, String> group = new HashMap<String, String>();

            // Handling Package name reference
            group.put("package", provider.applicationInfo.packageName);

            // Handling provider authority
            group.put("authority", provider.authority);

            // Main package uses its own resources
            if (provider.applicationInfo.packageName.equals(context.getApplicationInfo().packageName)) {
                // (provider available in main application)
                group.put("name", context.getString(R.string.main_skin_package));
                group.put("description", context.getString(R.string.main_skin_description));
                // The app's own provider uses the launcher icon and this app's strings, so it
                // never asks the package manager for another package's resources.
                iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                packageNames[i] = provider.applicationInfo.packageName;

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
                    // If the icon can't be loaded, the launcher icon stands in so the group row
                    // still shows an image.
                    iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                }
                packageNames[i] = provider.applicationInfo.packageName;
            }

            // Any exception in this block skips the provider, including a null cursor from the
            // resolver. Both list adds come last, so groupData and childData stay the same length
            // and keep the same order. The query path is /drawerSkins in drawer mode and /skins
            // otherwise.
            try {
                // Handling child data (skin level)
                ArrayList<Map<String, ?>> children = new ArrayList<Map<String, ?>>();

                // Querying provider
                Cursor cursorSkins = context.getContentResolver().query(Uri.parse("content://" + provider.authority + (drawerMode ? "/drawerSkins" : "/skins")), null, null, null, null);

                // A provider that lists skins needs no activation, so it gets null. A provider
                // with an empty list is asked for its activation row instead.
                if (cursorSkins.getCount() != 0) {
                    while (cursorSkins.moveToNext()) {
                        HashMap<String, String> child = new HashMap<String, String>();
                        child.put("name", cursorSkins.getString(cursorSkins.getColumnIndexOrThrow("skinName")));
                        child.put("id", cursorSkins.getString(cursorSkins.getColumnIndexOrThrow("skinId")));
                        children.add(child);
                    }
                    activations[i] = null;

                } else {
                    // Querying activation
                    Cursor cursorActivation = context.getContentResolver().query(Uri.parse("content://" + provider.authority + "/activation"), null, null, null, null);
                    cursorActivation.moveToFirst();
                    // An activation value of 1 means installed and stores null. Any other value,
                    // for example 0, stores the activationIntent string, which getActivationUri
                    // parses later.
                    boolean installed = cursorActivation.getInt(cursorActivation.getColumnIndexOrThrow("activation")) == 1;
                    activations[i] = installed ? null : cursorActivation.getString(cursorActivation.getColumnIndexOrThrow("activationIntent"));
                    cursorActivation.close();
                }
                // The skins cursor stays open until after the activation query and is closed here
                // on both branches.
                cursorSkins.close();

                // Adding results
                groupData.add(group);
                // Index n in groupData and index n in childData always describe the same provider,
                // which getChild and getGroup depend on.
                childData.add(children);

            } catch (Exception e) {
                // provider not readable: skipped
            }
            // i is the next group's position, so a skipped provider's slot goes to the next one.
            i = groupData.size();
        }

        // The arrays keep their full provider count even when providers were skipped, so any
        // trailing slots stay null.
        return new SkinListAdapter(context, groupData, childData, iconsByPackage, packageNames, activations, mode);
    }

    /*
     * Map-Like object getter methods
     */
    public final String getPackageName(int groupPosition) {
        // The cast holds because createAdapter builds every group as a HashMap of strings.
        HashMap<String, String> group = (HashMap<String, String>) getGroup(groupPosition);
        return group.get("package");
    }

    public final String getSkinId(int groupPosition, int childPosition) {
        HashMap<String, String> child = (HashMap<String, String>) getChild(groupPosition, childPosition);
        // "id" holds the provider's skinId column for that skin.
        return child.get("id");
    }

    public final Uri getAuthorityUri(int groupPosition){
        HashMap<String, String> group = (HashMap<String, String>) getGroup(groupPosition);
        return Uri.parse("content://" + group.get("authority"));
    }

    public final Uri getActivationUri(int groupPosition) {
        // null means the provider listed skins or reported itself as installed; otherwise the
        // stored intent string is parsed into a Uri.
        return activationIntents[groupPosition] != null ? Uri.parse(activationIntents[groupPosition]) : null;
    }

    /*
     * SimpleExpandableListAdapter methods overrided for custom display (what it's made for !)
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        RelativeLayout previewArea = (RelativeLayout) view.findViewById(R.id.widget);
        // Recycled child views keep their old preview, so it is removed before the new one is
        // drawn.
        previewArea.removeAllViews();
        // The preview reads this skin's data from the group's provider URI and package. It is
        // sized by the column count for the current orientation, for example 2 when the mode is
        // VERTICAL.
        SkinEngine.showPreview(getAuthorityUri(groupPosition), getPackageName(groupPosition), getSkinId(groupPosition, childPosition), context, columnsByMode.get(mode), mode, previewArea);
        return view;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // SimpleExpandableListAdapter binds only text, so the icon is looked up through the
        // package name stored at the same group position.
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(iconsByPackage.get(packageNames[groupPosition]));
        return view;
    }
}
