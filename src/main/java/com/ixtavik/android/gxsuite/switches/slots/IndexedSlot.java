package com.ixtavik.android.gxsuite.switches.slots;

/** The representation of an indexed slot on the external content provider.
 */
public abstract class IndexedSlot extends Slot {
   /** The provider of this slot. */
   final ExternalSlotProvider provider;

   /**
    * @param provider The provider to use.
    * @param type      The slot type to draw.
    * @param foreignId The id of the slot.
    * @param labels The labels of the slot.
    * @param iconReferences The icon references of the previous labels.
    * @param iconPackages The icon packages.
    * @param activationLevels The activation levels.
    */
   public IndexedSlot(ExternalSlotProvider provider, String type, String foreignId, String[] labels, int[] iconReferences, String[] iconPackages, float[] activationLevels) {
      super(provider, type, foreignId, labels, iconReferences, iconPackages, activationLevels);
      // This field hides Slot.provider; both are set to the same provider, so code in either class
      // sees one value.
      this.provider = provider;
   }

   /**
    * @param rank the rank considered as valid.
    * @return true if this slot matches this rank.
    */
   public abstract boolean matchesIndex(int rank);
}
