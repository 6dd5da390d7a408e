/*
 * Builds a slot that launches a configured shortcut or activity, with everything it needs read
 * from a SharedPreferences file named after the slot's foreignId. The constructor turns the stored
 * shortcut URI, or else the stored package and class, into launchIntent. It then asks the
 * PackageManager for that activity to supply a default label and icon, and falls back to a generic
 * label and icon when nothing is configured or the activity is missing. isAvailable starts
 * launchIntent, and isSelectable opens BaseSlotConfigureShortcutLauncher for the same foreignId.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

import java.net.URISyntaxException;

final class ShortcutLauncherHorizontalSlot extends SimpleSlot {

    private Context context;
    private ActivityInfo activityInfo;
    private Intent launchIntent;

    public ShortcutLauncherHorizontalSlot(BaseSlotProvider baseSlotProvider, String foreignId, Context context) {
        // The empty label, icon 0 and level -1.0 passed up here are replaced below by setLabels,
        // setIconReferences and setActivationLevels.
        super(baseSlotProvider, "base_slot_shortcut_launcher_horizontal", foreignId, "", 0, -1.0F, null);
        this.context = context;
        rank = R.drawable.base_slot_app_launcher_splash;
        // Each foreignId has its own preferences file, for example foreignId "3" reads
        // "base_slot_provider_slot_3", so two shortcut slots keep separate settings.
        SharedPreferences sharedPref = this.context.getSharedPreferences("base_slot_provider_slot_" + this.foreignId, Context.MODE_PRIVATE);

        // A stored "activity" marks the slot as configured; without it launchIntent stays null and
        // isAvailable launches nothing.
        if (sharedPref.getString("activity", null) != null) {
            if (sharedPref.getString("shortcutUri", null) != null) {
                try {
                    // A stored shortcut URI is preferred because Intent.parseUri restores the
                    // shortcut's own action, data and extras; if the URI fails to parse, the slot
                    // falls back to an explicit intent for the stored package and class.
                    launchIntent = Intent.parseUri(sharedPref.getString("shortcutUri", null), 0);
                } catch (URISyntaxException e) {
                    launchIntent = new Intent();
                    launchIntent.setClassName(sharedPref.getString("activityPackage", null), sharedPref.getString("activity", null));
                }
            } else {
                // With no shortcut URI, the stored activity is launched directly by package and
                // class name.
                launchIntent = new Intent();
                launchIntent.setClassName(sharedPref.getString("activityPackage", null), sharedPref.getString("activity", null));
            }

            // If the activity is no longer installed, the slot shows the generic label and icon;
            // the shortcut intent is kept, as another app may still answer it.
            try {
                ComponentName launcherActivity = new ComponentName(sharedPref.getString("activityPackage", null), sharedPref.getString("activity", null));
                activityInfo = this.context.getPackageManager().getActivityInfo(launcherActivity, 0);
                // A stored "label" wins over the activity's own label; loadLabel still runs even
                // when a label is stored, because the default argument is evaluated first.
                setLabels(new String[]{sharedPref.getString("label", activityInfo.loadLabel(context.getPackageManager()).toString())});
                String resourcePackage = sharedPref.getString("shortcutIconPackageName", null);
                int shortcutIconReference = BaseSlotConfigureShortcutLauncher.getResourceId(resourcePackage, sharedPref.getString("shortcutIconResourceName", null), context);

                // A positive id means the shortcut's own icon was found in resourcePackage;
                // otherwise the activity's icon is used. Each icon id is set together with its
                // package, since a resource id only has meaning inside the package that defines
                // it.
                if (shortcutIconReference > 0) {
                    setIconReferences(new int[]{shortcutIconReference});
                    setIconPackages(new String[]{resourcePackage});
                } else {
                    setIconReferences(new int[]{activityInfo.getIconResource()});
                    setIconPackages(new String[]{sharedPref.getString("activityPackage", null)});
                }
            } catch (PackageManager.NameNotFoundException ignore) {
                setLabels(new String[]{sharedPref.getString("label", context.getString(R.string.base_slot_shortcut_launcher_widget_label))});
                setIconReferences(new int[]{R.drawable.ic_activity});
            }
        } else {
            setLabels(new String[]{sharedPref.getString("label", context.getString(R.string.base_slot_shortcut_launcher_widget_label))});
            setIconReferences(new int[]{R.drawable.ic_activity});
        }

        // The stored boolean becomes level 1.0 when true, and -1.0 when false or missing.
        setActivationLevels(new float[]{sharedPref.getBoolean("activationLevel", false) ? 1.0F : -1.0F});
    }

    @Override
    public boolean isAvailable() {
        // setFlags replaces any flags parsed from the shortcut URI. NEW_TASK is needed because
        // this context may not be an Activity. An unconfigured slot has nothing to launch.
        if (launchIntent == null) return false;
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
        return false;
    }

    @Override
    public boolean isSelectable() {
        // foreignId is passed so the configuration activity can tell which slot it was opened for.
        Intent intent = new Intent(context, BaseSlotConfigureShortcutLauncher.class);
        intent.putExtra("foreignId", foreignId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Run the configuration activity for the corresponding service
        return true;
    }

}
