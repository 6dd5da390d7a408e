package com.ixtavik.android.gxsuite.switches.slots;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/** External slot provider base.
 */
@SuppressWarnings("ConstantConditions") //Android considers the context etc. always nonnull.
public abstract class ExternalSlotProvider extends ContentProvider {
   /** The options given by the "option" path segments of the last query. */
   public List options = null;

   /**
    * @param slotType the slot type whose screenshot is requested.
    * @return the reference of the screenshot for this slot type.
    */
   protected abstract int getScreenshotReference(String slotType);

   /**
    * List all possible slots.
    */
   protected abstract Slot[] getAllSlots();

   /**
    * Create the slot indicated by the type and foreignId.
    * @param foreignId the slot foreignId to create.
    * @param type the slot type to use.
    * @param widgetId the widget id given with the insertion, may be null.
    * @return true if the addition succeed, false otherwise.
    */
   protected abstract boolean createSlot(String foreignId, String type, String widgetId);

   /**
    * Find the sample slot of the given type.
    * @param slotType the slot type to find.
    * @return the slot associated.
    */
   protected abstract Slot findSlot(String slotType);

   /**
    * List the slot descriptors for the given orientation.
    * @param orientation the orientation of the slot, null for all orientations.
    * @return a list of slot descriptors.
    */
   protected abstract List listSlots(Orientation orientation);

   /**
    * Provide sample slots.
    * @param amount the number of samples to list.
    * @param orientation the orientation of the sample.
    * @return an array of sample slots.
    */
   protected abstract Slot[] listSamples(int amount, Orientation orientation);

   /**
    * @param foreignId the foreignId of the slot to activate.
    * @param activationLevel the activation level to set.
    * @return true if the slot was updated, false otherwise.
    */
   protected abstract boolean setActivated(String foreignId, int activationLevel);

   /**
    * Delete the slot indicated by the given foreignId.<br/>
    * @param foreignId the foreignId of the slot to delete.
    * @return true if the deletion succeeded, false otherwise.
    * @see ExternalSlotProvider#delete(android.net.Uri, String, String[])
    */
   protected abstract boolean deleteSlot(String foreignId);

   /**
    * @param foreignId that of the slot to check.
    * @return true if the slot has a configuration.
    */
   protected abstract boolean hasConfig(String foreignId);

   /**
    * Base of the URIs this provider hands out; insert appends foreignId/<id> to it.
    */
   public abstract Uri getBaseUri();

   /**
    * Each path segment is taken as one foreignId and passed to deleteSlot; the returned count is
    * the number of segments, e.g. 2 for the path a/b.
    */
   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      if (selection != null) throw new IllegalArgumentException("The selection is not supported for this provider, leave a null value as selection.");
      if (selectionArgs != null) throw new IllegalArgumentException("The selectionArgs is not supported for this provider, leave a null value as selectionArgs.");

      int count = 0;
      List<String> path = uri.getPathSegments();
      for (String foreignId : path) {
         deleteSlot(foreignId);
         count++;
      }

      return count;
   }

   /**
    * Every URI gets the same item MIME type, whatever its path.
    */
   @Override
   public final String getType(Uri uri) {
      return "vnd.android.cursor.item/com.ixtavik.android.gxsuite.switches.external_slots";
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      // foreignId and type are required; widgetId is optional and reaches createSlot as null when
      // absent.
      if (values == null) throw new IllegalArgumentException("The given ContentValues object is null");
      if (!values.containsKey("foreignId")) throw new IllegalArgumentException("The foreignId is not present in the given ContentValues object");
      if (!values.containsKey("type")) throw new IllegalArgumentException("The type is not present in the given ContentValues object");

      // A slot that was not created gives null, as a failed insert does.
      if (!createSlot(values.getAsString("foreignId"), values.getAsString("type"), values.getAsString("widgetId"))) return null;

      // The result ends in foreignId/<id>, a form that query and update both accept back as a
      // path.
      return Uri.withAppendedPath(getBaseUri(), "foreignId" + "/" + values.getAsString("foreignId"));
   }

   /**
    * Only the URI path selects the request, so all four standard query arguments must be null. The
    * first segment picks version, types, samples, to_refresh, or the keyword form handled last.
    */
   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      if (projection != null) throw new IllegalArgumentException("The projection is not supported for this provider, leave a null value as projection.");
      if (selection != null) throw new IllegalArgumentException("The selection is not supported for this provider, leave a null value as selection.");
      if (selectionArgs != null) throw new IllegalArgumentException("The selectionArgs is not supported for this provider, leave a null value as selectionArgs.");
      if (sortOrder != null) throw new IllegalArgumentException("The sortOrder is not supported for this provider, leave a null value as sortOrder.");

      Cursor cursor;
      List<String> seg = uri.getPathSegments();
      // Reset on every query so options never carry over; only the keyword form fills it.
      options = new LinkedList<String>();

      if (seg.size() > 0)
         if (seg.get(0).equals("version")) {
            // One row holding _id 0, interface 1 and the application versionCode, or -1 when the
            // package lookup fails.
            MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "interface", "application"}, 1);
            cursor = matrixCursor;
            Context context = getContext();
            try {
               matrixCursor.addRow(new Integer[] { 0, 1, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode });
            } catch (PackageManager.NameNotFoundException e) {
               Log.e("gx:SkinProvider", "This slot provider has no package name. Are you trying to hack it? :(", e);
               matrixCursor.addRow(new Integer[] { 0, 1, -1 });
            }
         } else if (seg.get(0).equals("types")) {
            // types/HORIZONTAL or types/VERTICAL restricts the list; the segment must match an
            // Orientation name exactly or valueOf throws.
            if (seg.size() >= 2) cursor = new SlotCursor(this, listSlots(Orientation.valueOf(seg.get(1)))); //Only for the given orientation.
            else cursor = new SlotCursor(this, listSlots(null)); //All types.
         } else if (seg.get(0).equals("samples")) {
            // Expects samples/<orientation>/<amount>, e.g. samples/VERTICAL/3; a name or number
            // that cannot be parsed throws.
            Orientation orientation = Orientation.valueOf(seg.get(1));
            cursor = samplesCursor(Integer.valueOf(seg.get(2)), orientation);
         } else if (seg.get(0).equals("to_refresh")) {
            // The URI is registered for change notification, so a notifyChange on it refreshes
            // this cursor.
            cursor = allSlotsCursor(uri);
         } else {
            String toRefreshType = null, toRefreshForeignId = null;
            boolean toSample = false;
            // type, foreignId and option each consume the next segment as their value, so
            // type/t/option/o sets type t and adds option o.
            for (int z = 0; z < seg.size(); z++) {
               if (seg.get(z).equals("type"))
                  toRefreshType = seg.get(++z);
               else if (seg.get(z).equals("foreignId"))
                  toRefreshForeignId = seg.get(++z);
               else if (seg.get(z).equals("option"))
                  options.add(seg.get(++z));
               else if (seg.get(z).equals("sample"))
                  toSample = true;
               else if (seg.get(z).equals("screenshot")) {
                  // Order matters: screenshot only answers once a type segment came before it;
                  // otherwise the segment is skipped and parsing goes on.
                  if (toRefreshType != null) { //It MUST indicate a type for which the screenshot is found, not a foreignId.
                     MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "screenshotReference"}, 1);
                     cursor = matrixCursor;
                     matrixCursor.addRow(new Integer[] { 0, getScreenshotReference(toRefreshType) });
                     return cursor;
                  }
               } else if (seg.get(z).equals("config"))
                  if (toRefreshForeignId != null) { //It MUST indicate a foreignId for which the config boolean is, not a type.
                     // Same rule for config, which needs an earlier foreignId segment and reports
                     // has_config as 1 or 0.
                     MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "has_config"}, 1);
                     matrixCursor.addRow(new Integer[] { 0, hasConfig(toRefreshForeignId) ? 1 : 0 });
                     return matrixCursor;
                  }
            }

            // Without a type or foreignId the path matched nothing known, and it is rejected.
            if (toRefreshType != null || toRefreshForeignId != null) {
               // Refresh the specified type in the path or the selected foreignId.
               cursor = slotsCursor(toRefreshType, toRefreshForeignId, toSample, uri);
            } else throw new IllegalArgumentException("You must indicate at least one valid element in the path Uri (types, to_refresh, version, ...)");
         }
      else throw new IllegalArgumentException("You must indicate at least one element in the path Uri");

      return cursor;
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      if (selection != null) throw new IllegalArgumentException("The selection is not supported for this provider, leave a null value as selection.");
      if (selectionArgs != null) throw new IllegalArgumentException("The selectionArgs is not supported for this provider, leave a null value as selectionArgs.");

      boolean done;
      List<String> seg = uri.getPathSegments();
      if (seg.size() > 0) {
         if (seg.get(0).equals("foreignId")) {
            // Accepts foreignId/<id>/<level>, foreignId/<id>, <id>/<level> or <id>; a missing
            // level means 0, and a non-integer level throws NumberFormatException.
            if (seg.size() > 2) done = setActivated(seg.get(1), Integer.parseInt(seg.get(2)));
            else done = setActivated(seg.get(1), 0);
         } else if (seg.size() > 1) done = setActivated(seg.get(0), Integer.parseInt(seg.get(1)));
         else done = setActivated(seg.get(0), 0);
      } else throw new IllegalArgumentException("You must indicate a foreignId in the Uri");
      // Reports one updated row when setActivated succeeded, else zero.
      return done ? 1 : 0;
   }

   private Cursor samplesCursor(int amount, Orientation orientation) {
      MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "type", "foreignId", "layoutPackage", "layoutReferenceIndicators", "layoutReferenceSlots", "layoutReferenceSelectors", "layoutReferenceDividers", "iconReferences", "iconPackages", "labels", "activationLevels", "lengthRatio"}, 3);
      Slot[] samples = listSamples(amount, orientation);
      // _id runs from 0 in the order listSamples returns; the row count follows the returned
      // array, not the requested amount.
      int i = -1;
      for (Slot slot : samples)
         matrixCursor.addRow(new Object[] { ++i, slot.type, slot.foreignId, slot.layoutPackage, slot.referenceIndicators, slot.referenceSlots, slot.referenceSelectors, slot.referenceDividers, slot.iconReferences, slot.iconPackages, slot.labels, slot.activationLevels, slot.lengthRatio });
      return matrixCursor;
   }

   private Cursor allSlotsCursor(Uri uri) {
      MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "type", "foreignId", "layoutPackage", "layoutReferenceIndicators", "layoutReferenceSlots", "layoutReferenceSelectors", "layoutReferenceDividers", "iconReferences", "iconPackages", "labels", "activationLevels", "lengthRatio"}, 4);
      Slot[] slots = getAllSlots();
      int i = -1;
      for (Slot slot : slots)
         matrixCursor.addRow(new Object[] { ++i, slot.type, slot.foreignId, slot.layoutPackage, slot.referenceIndicators, slot.referenceSlots, slot.referenceSelectors, slot.referenceDividers, slot.iconReferences, slot.iconPackages, slot.labels, slot.activationLevels, slot.lengthRatio });
      matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
      return matrixCursor;
   }

   /**
    * Checks run in this order: sample lookup by type, error slots, one slot by foreignId, then all
    * slots of the type. Row values must stay in the column order declared here.
    */
   private Cursor slotsCursor(String slotType, String foreignId, boolean getSample, Uri uri) {
      MatrixCursor matrixCursor = new MatrixCursor(new String[] {"_id", "type", "foreignId", "layoutPackage", "layoutReferenceIndicators", "layoutReferenceSlots", "layoutReferenceSelectors", "layoutReferenceDividers", "iconReferences", "iconPackages", "labels", "activationLevels", "lengthRatio"}, 4);
      Slot samples;
      if (getSample) {
         samples = findSlot(slotType);
         matrixCursor.addRow(new Object[] { 0, samples.type, samples.foreignId, samples.layoutPackage, samples.referenceIndicators, samples.referenceSlots, samples.referenceSelectors, samples.referenceDividers, samples.iconReferences, samples.iconPackages, samples.labels, samples.activationLevels, samples.lengthRatio });
      } else if (slotType != null && slotType.startsWith("error_horizontal") && foreignId != null) {
         // Error types need a foreignId; a type ending in _sdcard, e.g. error_horizontal_sdcard,
         // gives the SD card variant.
         samples = new ErrorHorizontalSlot(this, foreignId, getContext(), slotType.endsWith("_sdcard"));
         matrixCursor.addRow(new Object[] { 0, samples.type, samples.foreignId, samples.layoutPackage, samples.referenceIndicators, samples.referenceSlots, samples.referenceSelectors, samples.referenceDividers, samples.iconReferences, samples.iconPackages, samples.labels, samples.activationLevels, samples.lengthRatio });
      } else if (slotType != null && slotType.startsWith("error_vertical") && foreignId != null) {
         samples = new ErrorVerticalSlot(this, foreignId, getContext(), slotType.endsWith("_sdcard"));
         matrixCursor.addRow(new Object[] { 0, samples.type, samples.foreignId, samples.layoutPackage, samples.referenceIndicators, samples.referenceSlots, samples.referenceSelectors, samples.referenceDividers, samples.iconReferences, samples.iconPackages, samples.labels, samples.activationLevels, samples.lengthRatio });
      } else {
         Slot[] slots = getAllSlots();
         int i;
         if (foreignId != null) {
            for (Slot slot : slots) {
               // Only the first slot with this foreignId is returned.
               if (slot.foreignId.equals(foreignId)) {
                  matrixCursor.addRow(new Object[] { 0, slot.type, slot.foreignId, slot.layoutPackage, slot.referenceIndicators, slot.referenceSlots, slot.referenceSelectors, slot.referenceDividers, slot.iconReferences, slot.iconPackages, slot.labels, slot.activationLevels, slot.lengthRatio });
                  break;
               }
            }
         } else {
            i = -1;
            for (Slot slot : slots) {
               // All slots of the type are listed, with _id counting from 0.
               if (slot.type.equals(slotType) || slotType == null)
                  matrixCursor.addRow(new Object[] { ++i, slot.type, slot.foreignId, slot.layoutPackage, slot.referenceIndicators, slot.referenceSlots, slot.referenceSelectors, slot.referenceDividers, slot.iconReferences, slot.iconPackages, slot.labels, slot.activationLevels, slot.lengthRatio });
            }
         }
      }
      matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
      return matrixCursor;
   }
}
