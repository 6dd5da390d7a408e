/*
 * Builds a flat list with one row per slot provider, showing its name, description and icon, and
 * records whether each provider's app is installed on external storage. createAdapter reads each
 * provider's labels and icon without querying the provider itself. It hands row maps and parallel
 * arrays indexed by row position to the private constructor. getView adds the icon, and the
 * getters read package, icon reference, authority and storage flag back by row position.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.SlotEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Dedicated class to show a list of available slot providers.
 */
public final class SlotProviderAdapter extends SimpleAdapter {

    protected Context context;

    private String packageNames[];
    /**
     * For each row position, true when the provider's app carries the external-storage flag. The
     * app's own provider is always false.
     */
    private boolean[] externalStorageFlags;
    private HashMap<String, Drawable> iconsByPackage;

    /*
     * Constructor
     */
    private SlotProviderAdapter(Context context, List<? extends Map<String, ?>> groupData, HashMap<String, Drawable> icons, String[] packageNames, boolean[] externalStorageFlags) {
        // The row layout binds name and description. The icon is set separately in getView.
        super(context, groupData, R.layout.tablet_skin_group_list_item, new String[]{"name", "description"}, new int[]{android.R.id.text1, android.R.id.text2});

        this.context = context;
        this.iconsByPackage = icons;
        this.packageNames = packageNames;
        this.externalStorageFlags = externalStorageFlags;
    }

    /*
     * Static method to obtain SlotProviderAdapter
     */
    public static SlotProviderAdapter createAdapter(Context context){
        // externalStorageFlags is sized for every provider found and filled at the row's position.
        List<ProviderInfo> slotProviders = SlotEngine.querySlotProviders(context);

        List<Map<String, ?>> groupData = new ArrayList<Map<String, ?>>();

        HashMap<String, Drawable> iconsByPackage = new HashMap<String, Drawable>();
        String[] packageNames = new String[slotProviders.size()];
        boolean[] externalStorageFlags = new boolean[slotProviders.size()];

        int i = 0;
        for (ProviderInfo provider : slotProviders) {
            // Only a NullPointerException is caught here, which logs the provider and skips it.
            // Any other exception leaves createAdapter.
            try {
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
                    // The app's own provider stores a fixed reference string as its iconRef. The
                    // same string is the fallback when another package's icon can't be loaded.
                    group.put("iconRef", "2130837723");
                    iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                    packageNames[i] = provider.applicationInfo.packageName;

                    externalStorageFlags[i] = false;

                } else {

                    // Name
                    try {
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
                        // The provider's raw icon resource id is stored as decimal text before the
                        // drawable is loaded. If loading fails, the catch replaces it with the
                        // fixed fallback string.
                        group.put("iconRef", provider.applicationInfo.icon + "");
                        iconsByPackage.put(provider.applicationInfo.packageName, context.getPackageManager()
                                .getResourcesForApplication(provider.applicationInfo.packageName)
                                .getDrawable(provider.applicationInfo.icon));
                    } catch (Exception e) {
                        group.put("iconRef", "2130837723");
                        iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                    }

                    // The storage check masks the flags with FLAG_EXTERNAL_STORAGE, so the flag is
                    // true only when that bit is set.
                    packageNames[i] = provider.applicationInfo.packageName;

                    // installed on external storage
                    externalStorageFlags[i] = (provider.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
                }

                // Adding results
                groupData.add(group);

            } catch (NullPointerException npe) {
                // The provider is logged and passed over; i stays on the next row's position.
                Log.e("acme:ConfigureSlotProvidersAdapter", "NPE occured while trying to retrieve slot provider data.", npe);
            }
            i = groupData.size();
        }

        // The arrays keep their full provider count even when providers were skipped, so any
        // trailing slots stay null or false.
        return new SlotProviderAdapter(context, groupData, iconsByPackage, packageNames, externalStorageFlags);
    }

    /*
     * Map-Like object getter methods
     */
    public final String getPackageName(int position) {
        // The cast holds because createAdapter builds every row as a HashMap of strings.
        HashMap<String, String> group = (HashMap<String, String>) getItem(position);
        return group.get("package");
    }

    public final String getIconRef(int position) {
        HashMap<String, String> group = (HashMap<String, String>) getItem(position);
        // Returns either the decimal icon id text or the fixed fallback string stored in
        // createAdapter.
        return group.get("iconRef");
    }

    public final Uri getAuthorityUri(int position) {
        HashMap<String, String> group = (HashMap<String, String>) getItem(position);
        // Rebuilds the provider's content URI from the stored authority.
        return Uri.parse("content://" + group.get("authority"));
    }

    public final boolean isOnExternalStorage(int position) {
        // Indexed by row position, matching the order of groupData.
        return this.externalStorageFlags[position];
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // SimpleAdapter binds only the text fields, so the icon is looked up through the package
        // name at the same row position.
        View view = super.getView(position, convertView, parent);
        ((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(iconsByPackage.get(packageNames[position]));
        return view;
    }
}
