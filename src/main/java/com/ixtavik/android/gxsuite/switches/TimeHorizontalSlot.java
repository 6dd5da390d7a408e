/*
 * Shows a clock slot whose labels are today's day of month, the short month name and the next
 * alarm text, at level 1.0 when baseSlotProvider reports a next alarm and -1.0 otherwise. When
 * matchesIndex is called, index 0 opens the first installed clock activity from a resource list,
 * and any other index opens the first installed alarm activity, or shows a toast if none is found.
 * initDefaults points the slot at time-specific layouts in this package.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ixtavik.android.gxsuite.switches.slots.IndexedSlot;

import java.util.Calendar;
import java.util.GregorianCalendar;

final class TimeHorizontalSlot extends IndexedSlot {

    final BaseSlotProvider baseSlotProvider;
    private Context context;

    public TimeHorizontalSlot(BaseSlotProvider baseSlotProvider, String foreignId, Context context) {
        // Calendar.MONTH is zero-based, so month_short_labels must start with January at index 0;
        // for example 5 March gives the labels "$!5" and the entry at index 2. The single icon
        // package entry is left null.
        super(baseSlotProvider, "base_slot_time_horizontal", foreignId, new String[]{"$!" + GregorianCalendar.getInstance().get(Calendar.DATE), "$!" + baseSlotProvider.getContext().getResources().getStringArray(R.array.month_short_labels)[GregorianCalendar.getInstance().get(Calendar.MONTH)], baseSlotProvider.getNextAlarmText()}, new int[]{R.drawable.ic_audio_alarm}, new String[1], new float[]{baseSlotProvider.hasNextAlarm() ? 1.0F : -1.0F});
        this.baseSlotProvider = baseSlotProvider;
        this.context = context;
        this.lengthRatio = 2;
        rank = R.drawable.base_slot_clock_splash;
    }

    @Override
    protected void initDefaults() {
        // Layout references are resolved in this app's own package, so the four time layouts must
        // exist here.
        layoutPackage = "com.ixtavik.android.gxsuite.switches";
        referenceSlots = R.layout.slot_horizontal_time_slot;
        referenceIndicators = R.layout.slot_horizontal_time_indicator;
        referenceSelectors = R.layout.slot_horizontal_time_selector;
        referenceDividers = R.layout.slot_horizontal_time_divider;
    }

    @Override
    public boolean matchesIndex(int index) {
        String[] packages, classes;
        if (index == 0) {
            // packages and classes are parallel arrays: entry i of each names one component, so
            // classes needs at least as many entries as packages.
            packages = baseSlotProvider.getContext().getResources().getStringArray(R.array.base_slot_time_clock_components);
            classes = baseSlotProvider.getContext().getResources().getStringArray(R.array.base_slot_time_clock_classes);
        } else {
            packages = baseSlotProvider.getContext().getResources().getStringArray(R.array.base_slot_time_alarm_components);
            classes = baseSlotProvider.getContext().getResources().getStringArray(R.array.base_slot_time_alarm_classes);
        }

        Intent launchIntent = null;

        // Use the first known clock or alarm activity that is installed
        for (int i = 0; i < packages.length; i++) {
            Intent candidate = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packages[i], classes[i]));
            // resolveActivity returns null when the component cannot be resolved on this device,
            // so the loop moves on to the next entry; list order sets which app is preferred.
            if (baseSlotProvider.getContext().getPackageManager().resolveActivity(candidate, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                launchIntent = candidate;
                break;
            }
        }

        if (launchIntent == null) {
            Toast.makeText(baseSlotProvider.getContext(), R.string.base_slot_time_no_activity, Toast.LENGTH_LONG).show();
        } else {
            // NEW_TASK lets the activity start from a context that may not be an Activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }

        // false is returned whether or not an activity was found.
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
