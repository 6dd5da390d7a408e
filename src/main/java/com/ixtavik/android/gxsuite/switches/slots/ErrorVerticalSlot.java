/*
 * One-level vertical slot reporting either a missing SD card or a general error; never selectable,
 * and available only in the error case.
 */
package com.ixtavik.android.gxsuite.switches.slots;

import android.content.Context;

import com.ixtavik.android.gxsuite.switches.R;

/** Vertical slot shown on an error or when the SD card is missing.
 */
final class ErrorVerticalSlot extends SimpleSlot {
   private boolean sdcard;

   public ErrorVerticalSlot(ExternalSlotProvider provider, String foreignId, Context contextApplication, boolean sdcard) {
      // One flag picks both label and icon, so they always agree; the type stays error_vertical
      // either way.
      super(provider, "error_vertical", foreignId, contextApplication.getString(sdcard ? R.string.base_slot_no_sdcard : R.string.base_slot_error), sdcard ? R.drawable.ic_sdcard : R.drawable.ic_bug, -1.0f, null);
      this.sdcard = sdcard;
   }

   @Override
   public final boolean isAvailable() {
      return !sdcard;
   }

   @Override
   public final boolean isSelectable() {
      return false;
   }
}
