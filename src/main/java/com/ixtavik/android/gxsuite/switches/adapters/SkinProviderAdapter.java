/*
 * Builds a flat list with one row per skin provider, showing its name, description and icon, and
 * records whether it still needs activation. createAdapter reads each provider's labels and icon
 * and queries its /activation path without listing any skins. It hands row maps and parallel
 * arrays indexed by row position to the private constructor. getView adds the icon, and the
 * getters read package, icon reference, authority and activation URI back by row position.
 */
package com.ixtavik.android.gxsuite.switches.adapters;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ixtavik.android.gxsuite.switches.R;
import com.ixtavik.android.gxsuite.switches.SkinEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Dedicated class to show a list of available skin providers.
 */
public final class SkinProviderAdapter extends SimpleAdapter {

    protected Context context;

    /**
     * Package name at each row position. getView uses it as the key into iconsByPackage.
     */
    private String packageNames[];
    private HashMap<String, Drawable> iconsByPackage;
    /**
     * For each row position, the activation intent string when the provider reports itself as not
     * installed; otherwise null.
     */
    private String[] activationIntents;

    /*
     * Constructor
     */
    private SkinProviderAdapter(Context context, List<? extends Map<String, ?>> groupData, HashMap<String, Drawable> icons, String[] packageNames, String[] activations) {
        // The row layout binds name and description. The icon is set separately in getView.
        super(context, groupData, R.layout.tablet_skin_group_list_item, new String[]{"name", "description"}, new int[]{android.R.id.text1, android.R.id.text2});

        this.context = context;
        this.iconsByPackage = icons;
        this.packageNames = packageNames;
        this.activationIntents = activations;
    }

    /*
     * Static method to obtain SkinProviderAdapter
     */
    public static SkinProviderAdapter createAdapter(Context context){
        List<ProviderInfo> skinProviders = SkinEngine.findSkinProviders(context);

        List<Map<String, ?>> groupData = new ArrayList<Map<String, ?>>();

        HashMap<String, Drawable> iconsByPackage = new HashMap<String, Drawable>();
        String[] packageNames = new String[skinProviders.size()];
        String[] activations = new String[skinProviders.size()];

        int i = 0;
        for (ProviderInfo provider : skinProviders) {
            // Only a NullPointerException is caught here, which logs the provider and skips it.
            // Any other exception leaves createAdapter.
            try{
                // Handling group data (skin provider level)
                Map<String, String> group = new HashMap<String, String>();

                // Handling Package name reference
                group.put("package", provider.applicationInfo.packageName);

                // Handling provider authority
                group.put("authority", provider.authority);

                // Main package uses its own resources
                if (provider.applicationInfo.packageName.equals(context.getApplicationInfo().packageName)) {
                    // main package (provider available in main application)
                    group.put("name", context.getString(R.string.main_skin_package));
                    group.put("description", context.getString(R.string.main_skin_description));
                    // The app's own provider stores a fixed reference string as its iconRef. The
                    // same string is the fallback when another package's icon can't be loaded.
                    group.put("iconRef", "2130837723");
                    iconsByPackage.put(provider.applicationInfo.packageName, context.getResources().getDrawable(R.drawable.ic_launcher));
                    packageNames[i] = provider.applicationInfo.packageName;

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
                    packageNames[i] = provider.applicationInfo.packageName;
                }

                // Adding results
                groupData.add(group);

                // Querying activation
                Cursor cursorActivation = context.getContentResolver().query(Uri.parse("content://" + provider.authority + "/activation"), null, null, null, null);
                // The row is already in groupData at this point. A provider whose activation query
                // returns null or no row is therefore still listed, with a null activation.
                if(cursorActivation != null && cursorActivation.moveToFirst()) {
                    // An activation value of 1 means installed and stores null. Any other value,
                    // for example 0, stores the activationIntent string.
                    boolean installed = cursorActivation.getInt(cursorActivation.getColumnIndexOrThrow("activation")) == 1;
                    activations[i] = installed ? null : cursorActivation.getString(cursorActivation.getColumnIndexOrThrow("activationIntent"));
                } else {
                    activations[i] = null;
                }

                // The cursor is closed only when the resolver returned one; a null result has
                // nothing to release.
                if(cursorActivation != null) {
                    cursorActivation.close();
                }

            } catch (NullPointerException npe) {
                // The provider is logged and passed over; i stays on the next row's position.
                Log.e("acme:ConfigureSkinProvidersAdapter", "NPE occured while trying to retrieve skin provider data.", npe);
            }

            i = groupData.size();
        }

        // The arrays keep their full provider count even when providers were skipped, so any
        // trailing slots stay null.
        return new SkinProviderAdapter(context, groupData, iconsByPackage, packageNames, activations);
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

    public final Uri getAuthorityUri(int position){
        HashMap<String, String> group = (HashMap<String, String>) getItem(position);
        // Rebuilds the provider's content URI from the stored authority.
        return Uri.parse("content://" + group.get("authority"));
    }

    public final Uri getActivationUri(int position) {
        // null means the provider is installed or returned no activation row.
        return activationIntents[position] != null ? Uri.parse(activationIntents[position]) : null;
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
