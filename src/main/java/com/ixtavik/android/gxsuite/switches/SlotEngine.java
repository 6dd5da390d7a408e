/*
 * Manages the slots of one widget and the §-separated id lists they are stored in. An instance is
 * bound to one widget id and turns that widget's ordered slot list in preferences into one merged
 * cursor. It does this by querying each slot's content provider and putting an error row in place
 * of any provider that fails. The static helpers remove and reorder items in separator-joined
 * strings, find installed slot providers, render a sample slot into a view, and delete the
 * preferences, files and registry entries of removed widgets. Per-widget data lives in preferences
 * named widget_<id>, keyed by slot id.
 */
package com.ixtavik.android.gxsuite.switches;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.util.Log;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Utils class for the handling of widgets.
 */
public final class SlotEngine {
	public static String storeSearchUrl = "https://play.google.com/store/search?q=%22gX+Switches%22+slot&c=apps";

	/**
	 * this is the widget id
	 */
	private int widgetId;
	/**
	 * this is the widget prefs name
	 */
	private String prefsName;
	private Context context;

	/**
	 * Constructor.
	 * @param context the widget Context
	 * @param widgetId the widget id to get the slots from.
	 */
	public SlotEngine(Context context, int widgetId) {
		// TimingLogger only measures the constructor; its splits are written only when the tag is
		// loggable at VERBOSE level.
		TimingLogger timings = new TimingLogger("gX Switches", "SlotEngine");
		this.widgetId = widgetId;
		this.context = context;
		// Must match the name deleteWidgets builds for the same id, or this engine and the cleanup
		// would work on different preference files.
		prefsName = "widget_"+this.widgetId;
		timings.addSplit("constructor finished");
		timings.dumpToLog();
	}

// =============================================================================
//  Static methods
// =============================================================================

	public static String removeItem(String origin, String item, String separator) {
		// Rebuilds the list, dropping empty entries and every copy of item; each kept entry is
		// prefixed with the separator and the leading one is cut off at the end. Removing 5 from
		// 3§5§7 builds §3§7 and returns 3§7; an empty or fully removed list returns an empty
		// string.
		String finalString = "";
		for ( String s : splitItems(origin, separator)) {
			if (!s.equals("") && !s.equals(item))
				finalString += separator+s;
		}
		return finalString.length() > 0 ? finalString.substring(1) : finalString;
	}

	/**
	 * Puts item in front of the entry at zero-based position pos; if pos is never reached,
	 * including a negative pos, the item is appended. Inserting x at 1 into a§b gives a§x§b, at 5
	 * it gives a§b§x.
	 */
	private static String insertItemAt(String origin, String item, String separator, int pos) {
		String finalString = "";
		boolean addedItem = false;
		int count = 0;
		for (String s : splitItems(origin, separator)) {
			if (count == pos) {
				finalString += separator+item;
				addedItem = true;
			}
			if (!s.equals(""))
			finalString += separator+s;
			count++;
		}
		if (!addedItem)
			finalString += separator+item;
		return finalString.length() > 0 ? finalString.substring(1) : finalString;
	}

	/**
	 * Query all apps' ContentProviders to find those protected by the gX Switches slot provider read permission.
	 * @param context Context
	 * @return List<ProviderInfo>
	 */
	@SuppressWarnings("unchecked")
	public static List querySlotProviders(Context context) {
		// With a null process name the package manager returns providers of every process; one
		// qualifies only when its read permission equals the slot provider permission exactly. The
		// raw List holds ProviderInfo objects.
		List<ProviderInfo> providers = context.getPackageManager().queryContentProviders(null, 0, 0);
		List<ProviderInfo> compliants = new ArrayList<ProviderInfo>();
		for (ProviderInfo info : providers)
			if (info.readPermission!=null && info.readPermission.equals("com.ixtavik.android.gxsuite.switches.SLOT_PROVIDER"))
				compliants.add(info);
		return compliants;
	}

	public static void deleteWidgets(Context context, int[] ids) {
		// The registry holds a slot_<id>_widget_id entry per slot and the per-orientation widget
		// id lists; both are cleaned for every id in ids.
		SharedPreferences reg = context.getSharedPreferences("widget_registry", Context.MODE_PRIVATE);
		for (int widgetId : ids) {
			String prefsName = "widget_"+widgetId;

			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			for (String slotId : splitItems(prefs.getString("slots", ""), "\u00a7")) {
				// delete the slot providers
				if (slotId.length() > 0) {
					String providerUri_s = prefs.getString("slot_"+slotId+"_slotProviderUri", null);
					// Any failure here, such as a missing stored URI or a provider rejecting the
					// delete, is ignored, so the registry entry and icon of the slot are still
					// removed.
					try {
						Uri providerUri = Uri.parse(providerUri_s);
						context.getContentResolver().delete(providerUri, null, null);
					} catch (Exception e){ }
					reg.edit().remove("slot_"+slotId+"_widget_id").commit();

					// delete the icons
					SharedPreferences iconprefs = context.getSharedPreferences("override_icon_"+slotId, Context.MODE_PRIVATE);
					// The icon file <slotId>.png in the files dir is deleted only when the
					// override prefs record an icon; those prefs are then emptied.
					if (iconprefs.contains("icon_override")) {
						new File(context.getFilesDir(), slotId + ".png").delete();
						iconprefs.edit().clear().commit();
					}
				}
			}

			// delete the widget prefs, the values held in memory too
			prefs.edit().clear().commit();
			// Clearing alone would leave the emptied preferences file on disk; it sits in the
			// shared_prefs folder next to the files dir.
			File prefFile = new File((new File(context.getFilesDir().getParentFile(), "shared_prefs")), prefsName+".xml");
			prefFile.delete();
			// The id is taken out of both orientation lists; a list without the id changes only by
			// losing empty entries.
			reg.edit().putString("widgets_horizontal", SlotEngine.removeItem( reg.getString("widgets_horizontal", ""), widgetId+"", "\u00a7")).commit();
			reg.edit().putString("widgets_vertical",   SlotEngine.removeItem( reg.getString("widgets_vertical",   ""), widgetId+"", "\u00a7")).commit();
		}
	}

	/**
	 * Create the RemoteView for a widget and apply it to the placeholder view.
	 * @param slotProviderUri the slot provider's Uri for displaying a sample slot.
	 * @param type type of the slot to be displayed as a preview.
	 * @param context context where the placeholder should be initialized.
	 * @param orientation the target orientation
	 * @param previewHolderView placeholder for adding and configuring the preview
	 */
	public static void showSamplePreview(Uri slotProviderUri, String type, Context context, Orientation orientation, ViewGroup previewHolderView) {
		// Renders one sample slot with the built-in base skin, sized as an 80 by 90 dp widget,
		// into previewHolderView. A NameNotFoundException in the block ends the method silently.
		try {
			SkinEngine engine = new SkinEngine(Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_skin_v2"), "com.ixtavik.android.gxsuite.switches", "base_v2_system_default", orientation, context, 0, false, true);
			AppWidgetProviderInfo dummy = new AppWidgetProviderInfo();
			dummy.minHeight = SkinEngine.dpToPx(90, context);
			dummy.minWidth = SkinEngine.dpToPx(80, context);
			RemoteViews remoteViews;
			Cursor cursor;
			// The provider is asked for a sample row of the given type; a null or empty result
			// keeps the base size and is handed to the skin as is.
			Uri uri = Uri.parse(slotProviderUri+"/type/"+ type + "/sample" );
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor!=null && cursor.moveToFirst()) {
				// lengthRatio is an integer column capped at 4; HORIZONTAL widens and VERTICAL
				// lengthens by that factor, DRAWER keeps the base size. A ratio of 2 in HORIZONTAL
				// turns 80 dp into 160 dp, in pixels.
				float lengthRatio = cursor.getInt(cursor.getColumnIndexOrThrow("lengthRatio"));
				if (lengthRatio > 4) lengthRatio = 4;
				if (lengthRatio!=1 && orientation==Orientation.HORIZONTAL) dummy.minWidth = Float.valueOf(dummy.minWidth*lengthRatio).intValue();
				if (lengthRatio!=1 && orientation==Orientation.VERTICAL) dummy.minHeight = Float.valueOf(dummy.minHeight*lengthRatio).intValue();
			}
			remoteViews = engine.createRemoteViews(dummy, cursor, RenderMode.SNAPSHOT);
			// If applying throws ClassCastException, a bug icon of the same size is added instead,
			// so the holder still gets a child.
			try {
				View preview = remoteViews.apply(context, previewHolderView);
				previewHolderView.addView(preview, dummy.minWidth, dummy.minHeight);
			} catch (ClassCastException e) {
				Log.e( "gx:SlotEngine", "ClassCastException when trying to apply RemoteViews of the sample slot.", e );
				ImageView iv = new ImageView(context);
				iv.setImageResource(R.drawable.ic_bug);
				previewHolderView.addView(iv, dummy.minWidth, dummy.minHeight);
			}
			// Every touchable view in the holder, including any added before this call, is
			// disabled so the preview ignores input.
			for (View v : previewHolderView.getTouchables()) {
				v.setFocusable(false);
				v.setClickable(false);
				v.setEnabled(false);
			}
			if (cursor!=null) cursor.close();
		} catch (PackageManager.NameNotFoundException ignored) { }
	}

	/**
	 * Strips one leading and one trailing character when they equal the separator, so only
	 * one-character separators work, then splits with the separator as a regular expression. §a§b§
	 * becomes a§b and yields a and b; an empty string or a lone separator yields an empty array,
	 * while a§§b yields an empty entry that callers skip.
	 */
	public static String[] splitItems(String origin, String separator) {
		if (origin.startsWith(separator)) origin = origin.substring(1);
		if (origin.endsWith(separator)) origin = origin.substring(0, origin.length() - 1);
		return (origin.equals("")) ? new String[]{} : origin.split(separator);
	}

	/**
	 * Moves the first occurrence of item one place forward: c in a§b§c gives a§c§b. Every copy is
	 * removed before one is reinserted, so duplicates collapse; an item at index 0 or missing
	 * leaves the list unchanged.
	 */
	public static String previousItem(String origin, String item, String separator) {
		int idx = indexOfItem(origin, item, separator);
		if (idx>0) {
			origin = removeItem( origin, item, separator);
			origin = insertItemAt(origin, item, separator, idx - 1);
		}
		return origin;
	}

	/**
	 * Moves the first occurrence one place back: a in a§b§c gives b§a§c. The last or a missing
	 * item leaves the list unchanged.
	 */
	public static String nextItem(String origin, String item, String separator) {
		int idx = indexOfItem(origin, item, separator);
		if (idx>=0 && idx != splitItems(origin, separator).length - 1) {
			origin = removeItem( origin, item, separator);
			origin = insertItemAt(origin, item, separator, idx + 1);
		}
		return origin;
	}

	/**
	 * Zero-based position of the first match among the split entries, or -1 when absent.
	 */
	private static int indexOfItem(String origin, String item, String separator) {
		int count = 0;
		for (String s : splitItems(origin, separator)) {
			if (s.equals(item)) return count;
			count++;
		}
		return -1;
	}

// =============================================================================
//  Nonstatic methods
// =============================================================================

	public final Cursor getSlotCursor(Orientation orientation, boolean simpleList) {
		// Builds one merged cursor with a row per slot, in the order stored under slots; null when
		// the widget has no slots.
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String[] slotIds = SlotEngine.splitItems(prefs.getString("slots", ""), "\u00a7");
		Cursor[] cursors = new Cursor[slotIds.length];
		int cursorsPos = 0;
		Cursor cursor;
		for (String slotId : slotIds) {
			String providerUri_s = prefs.getString("slot_"+slotId+"_slotProviderUri", null);
			// simpleList asks each provider for its simplified form by appending
			// /option/simplified to the stored URI.
			if (simpleList) providerUri_s = providerUri_s + "/option/simplified";
			try {
				Uri providerUri = Uri.parse(providerUri_s);
				cursor = context.getContentResolver().query(providerUri, null, null, null, null);
				// A provider must answer with exactly one row; any other count is closed and,
				// through the thrown NullPointerException, sent to the error branch, which also
				// catches a null cursor.
				if (cursor.getCount() != 1) {
					cursor.close();
					throw new NullPointerException();
				}
				cursors[cursorsPos++] = cursor;
			} catch (NullPointerException e) {
				// missing or invalid provider: show an error slot instead
				boolean fromSdCard = prefs.getBoolean("slot_"+slotId+"_slotProviderSD", false);
				// The error row comes from the base slot provider: error_horizontal for
				// HORIZONTAL, error_vertical for VERTICAL and DRAWER, with _sdcard for slots
				// flagged slotProviderSD. For slots 4§9 with 9 failing horizontally, the rows are
				// slot 4's row then an error_horizontal row for 9.
				String errorType = orientation == Orientation.HORIZONTAL ? "error_horizontal" : "error_vertical";
				if (fromSdCard) errorType = errorType + "_sdcard";
				Uri uri = Uri.parse("content://com.ixtavik.android.gxsuite.switches.base_slot/type/"+ errorType + "/foreignId/" + slotId);
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				cursors[cursorsPos++] = cursor;
			}
		}
		return (cursors.length > 0) ? new MergeCursor(cursors) : null;
	}

}
