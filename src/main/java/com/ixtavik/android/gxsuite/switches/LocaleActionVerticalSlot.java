/*
 * Drives one Locale plugin action whose settings live in a SharedPreferences file keyed by
 * foreignId. The constructor picks the label and icon from the stored plugin, and it may ask
 * ActionService to refresh a cached condition level. isAvailable decodes and broadcasts the stored
 * action bundle, starts a toast of the blurb and then refreshes the condition. isSelectable opens
 * BaseSlotConfigureLocaleAction to edit the action.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;
import com.ixtavik.android.gxsuite.switches.widgets.ActionService;

import java.util.Date;

import org.json.JSONArray;

/**
 * control for locale plugin (any action)
 */
final class LocaleActionVerticalSlot extends SimpleSlot {
    /**
     * Package-private so that LocaleActionVerticalNotifier can read the context and preferences
     * through its owner.
     */
    Context context;
    protected SharedPreferences preferences;
    private Intent editIntent;
    private ActivityInfo activityInfo;

    public LocaleActionVerticalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // The defaults are this label and icon, a level of -1.0f and this app's package. They stay
        // in place unless the plugin branch below replaces them.
        super(provider, "base_slot_locale_action_vertical", foreignId, context.getString(R.string.base_slot_locale_action_label), R.drawable.ic_locale_action, -1.0f, context.getApplicationInfo().packageName);
        this.context = context;

        // Each foreignId has its own preferences file, which every key in this class is read from.
        preferences = this.context.getSharedPreferences("base_slot_provider_slot_" + this.foreignId, Context.MODE_PRIVATE);

        if (preferences.getString("localePluginPackage", null) != null) {
            editIntent = new Intent();
            editIntent.setClassName(preferences.getString("localePluginPackage", null), preferences.getString("localePluginEditClass", null));
            try {
                ComponentName componentName = new ComponentName(preferences.getString("localePluginPackage", null), preferences.getString("localePluginEditClass", null));
                activityInfo = this.context.getPackageManager().getActivityInfo(componentName, 0);
                // The label uses the stored label if set, otherwise the stored blurb, otherwise
                // null.
                setLabels(new String[] {preferences.getString("label",  preferences.getString("com.twofortyfouram.locale.intent.extra.BLURB", null))});
                // The plugin's icon resource id only makes sense inside the plugin's package,
                // which is why the icon package is set to it as well.
                setIconReferences(new int[] {activityInfo.getIconResource()});
                setIconPackages(new String[] {preferences.getString("localePluginPackage", null)});

            } catch (PackageManager.NameNotFoundException ignored) {}
        } else {
            setLabels(new String[] {preferences.getString("label", context.getString(R.string.base_slot_locale_action_label))});
            setIconReferences(new int[] {R.drawable.ic_locale_action});
        }

        // The cached condition level, -1.0f by default, is applied only when a condition plugin is
        // stored and the provider does not have the "simplified" option.
        if (preferences.getString("localePluginConditionPackage", null) != null && !provider.hasOption("simplified")) {
            setActivationLevels(new float[]{preferences.getFloat("condition_state_activation_level", -1.0f)});
            // A refresh starts once the current time in milliseconds passes the stored validity.
            // With no validity stored, the default of -1 always triggers one. For example, a
            // validity of 5000 and a time of 6000 refreshes.
            if (new Date().getTime() > preferences.getLong("condition_state_validity", -1)) {
                startConditionService();
            }
        }
    }

    // Hands the stored condition bundle to ActionService so the activation level gets refreshed.
    private void startConditionService() {
        String localePluginConditionPackage = preferences.getString("localePluginConditionPackage", null);
        try {
            if (localePluginConditionPackage != null) {
                // The stored condition bundle is a JSON array of strings. It is decoded under the
                // "_locale-condition_" prefix, which is separate from the action's "_locale_"
                // prefix.
                JSONArray jsonArrayFull = new JSONArray(preferences.getString("com.twofortyfouram.locale.intent.extra.BUNDLE_condition", null));
                String[] encodedBundle = new String[jsonArrayFull.length()];
                for (int i = 0; i< jsonArrayFull.length(); i++) {
                    encodedBundle[i] = jsonArrayFull.getString(i);
                }

                Bundle bundle = BaseSlotConfigureLocaleAction.loadBundle(encodedBundle,"base_slot_provider_slot_"+foreignId+"_locale-condition_", context);
                Bundle fullBundle = new Bundle();
                fullBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
                fullBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", preferences.getString("com.twofortyfouram.locale.intent.extra.BLURB_condition", ""));

                Intent intent = new Intent(context, ActionService.class);
                intent.putExtra("foreignId", foreignId);
                intent.putExtra("localePluginConditionPackage", localePluginConditionPackage);
                intent.putExtra("localePluginFullBundle", fullBundle);
                // ActionService is given the foreignId, the condition package and the bundle
                // wrapped with the condition blurb.
                context.startService(intent);
            }
        } catch (Exception e) {
            // A missing or bad stored array is only logged, and the cached level stays as it is.
            Log.w("BaseSlotProvider::LocaleActionVertical", "Activation level cannot be broadcasted.");
        }
    }

    @Override
    public boolean isAvailable() {
        try {
            // A null stored bundle makes the JSONArray constructor throw. Any failure in this
            // block reports the error through showToast, and no broadcast is sent.
            JSONArray jsonArrayFull = new JSONArray(preferences.getString("com.twofortyfouram.locale.intent.extra.BUNDLE", null));
            String[] encodedBundle = new String[jsonArrayFull.length()];
            for (int i = 0; i< jsonArrayFull.length(); i++) {
                encodedBundle[i] = jsonArrayFull.getString(i);
            }

            // Decoded under this slot's "_locale_" prefix, then wrapped with the blurb under the
            // keys the plugin's fire intent expects.
            Bundle bundle = BaseSlotConfigureLocaleAction.loadBundle(encodedBundle, "base_slot_provider_slot_"+foreignId+"_locale_", context);
            Bundle fullBundle = new Bundle();
            fullBundle.putBundle("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
            fullBundle.putString("com.twofortyfouram.locale.intent.extra.BLURB", preferences.getString("com.twofortyfouram.locale.intent.extra.BLURB", ""));

            Intent firingIntent = BaseSlotConfigureLocaleAction.findFireSettingIntent(context, preferences.getString("localePluginPackage", null));
            firingIntent.putExtras(fullBundle);
            context.sendBroadcast(firingIntent);

            // A separate looper thread shows the toast, so this method returns without waiting.
            new LocaleActionVerticalNotifier(this).start();

        } catch (Exception e) {
            BaseSlotReceiver.showToast(context, R.string.base_slot_locale_action_error);
        }

        // Runs after the try block whatever its outcome, so a condition refresh is attempted on
        // every tap.
        startConditionService();

        return false;
    }

    @Override
    public boolean isSelectable() {
        Intent intent = new Intent(context, BaseSlotConfigureLocaleAction.class);
        intent.putExtra("foreignId", foreignId);
        // Starting an activity from a context that may not be an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
