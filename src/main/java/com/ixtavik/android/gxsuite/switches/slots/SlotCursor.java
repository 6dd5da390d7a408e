/*
 * Presents a list of slot descriptors as a cursor with columns _id, type, name, description and
 * orientation. Each read casts the list element at the cursor's current position to
 * SlotDescriptor, so the position set by AbstractCursor's move calls picks the row. Column 0 is
 * the position itself and is the only column readable as int or long; other numeric getters throw.
 * The list is kept by reference, so its contents at read time decide the results.
 */
package com.ixtavik.android.gxsuite.switches.slots;

import android.database.AbstractCursor;

import java.util.List;

/** A cursor on the slot descriptors of the provider.
 */
public final class SlotCursor extends AbstractCursor {
   final ExternalSlotProvider provider;
   /**
    * Any element that is not a SlotDescriptor throws ClassCastException once its row is read.
    */
   private List descriptors;

   public SlotCursor(ExternalSlotProvider externalSlotProvider, List descriptors) {
      super();
      this.provider = externalSlotProvider;
      this.descriptors = descriptors;
   }

   @Override
   public final String[] getColumnNames() {
      return new String[] {"_id", "type", "name", "description", "orientation"};
   }

   @Override
   public final int getCount() {
      // Row count follows the list size at call time, an empty list giving zero rows.
      return descriptors.size();
   }

   @Override
   public final double getDouble(int column) {
      throw new IllegalAccessError("This cursor cannot contains double values.");
   }

   @Override
   public final float getFloat(int column) {
      throw new IllegalAccessError("This cursor cannot contains float values.");
   }

   @Override
   public final int getInt(int column) {
      if (column == 0) return getPosition();
      else throw new IllegalAccessError("This cursor cannot contains int values except for the column 0.");
   }

   @Override
   public final long getLong(int column) {
      if (column == 0) return getPosition();
      else throw new IllegalAccessError("This cursor cannot contains long values except for the column 0.");
   }

   @Override
   public final short getShort(int column) {
      throw new IllegalAccessError("This cursor cannot contains short values.");
   }

   @Override
   public final String getString(int column) {
      // Column 0 gives the position as text, columns 1 to 4 the descriptor fields (null where a
      // field is unset), and any other column null.
      return column == 0 ? "" + getPosition() : column == 1 ? ((SlotDescriptor) descriptors.get(getPosition())).type : column == 2 ? ((SlotDescriptor) descriptors.get(getPosition())).name : column == 3 ? ((SlotDescriptor) descriptors.get(getPosition())).description : column == 4 ? (((SlotDescriptor) descriptors.get(getPosition())).orientation == null ? null : ((SlotDescriptor) descriptors.get(getPosition())).orientation.name()) : null;
   }

   @Override
   public final boolean isNull(int column) {
      // Columns 0 and 1 always report non-null; columns above 4 report null, as getString does.
      return column <= 1 ? false : column == 2 ? ((SlotDescriptor) descriptors.get(getPosition())).name == null : column == 3 ? ((SlotDescriptor) descriptors.get(getPosition())).description == null : column == 4 ? ((SlotDescriptor) descriptors.get(getPosition())).orientation == null : true;
   }
}
