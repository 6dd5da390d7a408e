/*
 * Defines a horizontal GPS slot labelled from a string resource with the GPS icon, its level read
 * from BaseSlotReceiver when constructed. Asking whether it is available switches GPS through
 * BaseSlotReceiver, yet it still reports unavailable and not selectable.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

final class GpsHorizontalSlot extends SimpleSlot {
	final BaseSlotProvider slotProvider;
	private Context context;
	public GpsHorizontalSlot(BaseSlotProvider provider, String foreignId, Context context) {
		super(provider, "base_slot_gps_horizontal", foreignId, context.getString(R.string.base_slot_gps_label), R.drawable.ic_gps, BaseSlotReceiver.getGpsLevel(context), null);
		slotProvider = provider;
		this.context = context;
		rank = R.drawable.base_slot_gps_splash;
	}

	// Toggles GPS: enables it when the current level is at most half
	@Override
	public final boolean isAvailable() {
		BaseSlotReceiver.setGpsEnabled(context, !(BaseSlotReceiver.getGpsLevel(context)>0.5f));
		// Returns false on every call, after the GPS change, so the slot never reports itself
		// available.
		return false;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}
}
