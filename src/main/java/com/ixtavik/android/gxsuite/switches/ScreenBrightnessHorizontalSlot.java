/*
 * Builds a screen brightness slot whose label and level follow the current brightness. Each tap
 * cycles to the next brightness step, and initDefaults switches the slot to single horizontal
 * indicator, selector and divider layouts from this package.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

/**
 * control for screen brightness
 */
final class ScreenBrightnessHorizontalSlot extends SimpleSlot {
    private Context context;

    public ScreenBrightnessHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
        // A brightness level of 0.1 or less is shown as 0.0, and higher levels pass through
        // unchanged. For example, 0.08 gives 0.0 and 0.4 stays 0.4.
        super(provider, "base_slot_screen_brightness_horizontal", foreignId, context.getString(BaseSlotReceiver.getScreenBrightnessResource(context)), R.drawable.ic_screen_brightness, BaseSlotReceiver.getScreenBrightnessLevel(context) <= 0.1f ? 0.0f : BaseSlotReceiver.getScreenBrightnessLevel(context), null);
        this.context = context;
        rank = R.drawable.base_slot_brightness_splash;
    }

    @Override
    public boolean isAvailable() {
        // Moves to the next brightness step and returns false.
        BaseSlotReceiver.cycleScreenBrightness(context);
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected void initDefaults() {
        // Replaces the SimpleSlot defaults so the layouts are looked up in this package, using the
        // single-indicator horizontal variants.
        layoutPackage = "com.ixtavik.android.gxsuite.switches";
        referenceSlots = -2;
        referenceIndicators = R.layout.slot_horizontal_single_indicator;
        referenceSelectors = R.layout.slot_horizontal_single_selector;
        referenceDividers = R.layout.slot_horizontal_single_divider;
    }
}
