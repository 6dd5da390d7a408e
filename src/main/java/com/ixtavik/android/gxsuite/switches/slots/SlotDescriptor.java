package com.ixtavik.android.gxsuite.switches.slots;

/** Describes a slot type offered by the provider.
 */
public abstract class SlotDescriptor {
   /** The provider of this descriptor. */
   final ExternalSlotProvider provider;
   /**
    * The slot type to draw.
    */
   protected String type;
   /**
    * The slot name, can be null.
    */
   protected String name;
   /**
    * The slot description, can be null.
    */
   protected String description;

   /** The orientation of the slot.
    */
   public Orientation orientation;

   /**
    *
    * @param type the slot type as declared.
    * @param name the slot name as declared (can be null).
    * @param description the slot description as declared (can be null).
    */
   public SlotDescriptor(ExternalSlotProvider provider, String type, String name, String description, Orientation orientation) {
      // name and description may be null, which SlotCursor reports through isNull; the cursor
      // writes orientation out as its enum name.
      this.provider = provider;
      this.type = type;
      this.name = name;
      this.description = description;
      this.orientation = orientation;
   }

   /**
    *
    * @param foreignId the foreignId of the slot to build.
    * @return the slot instance for this descriptor.
    */
   public abstract Slot toSlot(String foreignId);
}
