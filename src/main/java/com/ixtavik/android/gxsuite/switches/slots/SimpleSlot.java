package com.ixtavik.android.gxsuite.switches.slots;

/** The representation of a simple slot on the external content provider.
 */
public abstract class SimpleSlot extends Slot {
   /** The provider of this slot. */
   final ExternalSlotProvider provider;

   /**
    * @param provider The provider to use.
    * @param type The slot type to draw.
    * @param foreignId The id of the slot.
    * @param label The label of the slot (one level).
    * @param iconReference The icon reference of the label.
    * @param activationLevel The activation level.
    * @param iconPackage The icon package.
    */
   public SimpleSlot(ExternalSlotProvider provider, String type, String foreignId, String label, int iconReference, float activationLevel, String iconPackage) {
      // Each value becomes a one-element array, so the joined fields hold one entry and no §; the
      // provider field hides Slot.provider with the same value.
      super(provider, type, foreignId, new String[] {label}, new int[] {iconReference}, new String[] {iconPackage}, new float[] {activationLevel});
      this.provider = provider;
   }

   public abstract boolean isAvailable();
}
