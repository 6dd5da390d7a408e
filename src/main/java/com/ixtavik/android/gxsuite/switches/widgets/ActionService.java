/*
 * Handles slot-action intents on the IntentService worker thread in one of two ways, chosen by
 * whether the intent carries a plug-in condition package. With a package, it sends a condition
 * query to that package through a ConditionQueryReceiver. It also records the slot's foreign id in
 * pendingForeignIds, so further intents for that slot are ignored until the receiver removes the
 * id. Without a package, it asks the slot's provider to update the slot. It then reads which slots
 * the provider wants refreshed and starts a service with the ids of the widgets hosting them.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ActionService extends IntentService {
	/**
	 * Synchronized because ids are added from onHandleIntent and removed from
	 * ConditionQueryReceiver callbacks.
	 */
	static List pendingForeignIds = Collections.synchronizedList(new LinkedList());

	public ActionService() {
		super("ActionService");
	}

	@SuppressWarnings("unchecked")
	private void updateSlotWidgets(Intent intent, String foreignId) {
		int widgetId = intent.getIntExtra("widgetId", 0);
		if (widgetId != 0) {
			String storage = "widget_" + widgetId;
			String localSlotProviderUri = getBaseContext().getSharedPreferences(storage, MODE_PRIVATE).getString("slot_" + foreignId + "_slotProviderUri", null);
			// A missing or empty provider URI means no update is attempted.
			if (localSlotProviderUri == null || localSlotProviderUri.equals("")) {
				return;
			}
			int remoteIndex = intent.getIntExtra("index", 0);
			Uri remoteSlotUri = Uri.parse(localSlotProviderUri + "/" + remoteIndex);
			try {
				// Only exactly one updated row counts as success; any exception from the provider
				// is swallowed and no widget is refreshed.
				boolean success = getContentResolver().update(remoteSlotUri, new ContentValues(), null, null) == 1;
				if (success) {
					// Collect the widgets hosting the slots the provider asks to refresh
					Uri toRefreshUri = Uri.parse("content://" + remoteSlotUri.getAuthority() + "/to_refresh");
					Cursor toRefreshCursor = getContentResolver().query(toRefreshUri, null, null, null, null);
					if (toRefreshCursor.getCount() > 0) {
						HashSet<Integer> ids = new HashSet<Integer>();
						while (toRefreshCursor.moveToNext()) {
							String itemForeignId = toRefreshCursor.getString(toRefreshCursor.getColumnIndexOrThrow("foreignId"));
							// Foreign ids absent from the registry yield 0 and are skipped, and
							// the set drops duplicates when several slots share one widget.
							int itemWidgetId = getSharedPreferences("widget_registry", MODE_PRIVATE).getInt("slot_" + itemForeignId + "_widget_id", 0);
							if (itemWidgetId > 0) {
								ids.add(itemWidgetId);
							}
						}
						Intent widgetIntent = new Intent(Intent.ACTION_SYNC, Uri.parse("gxswitches://gxswitchesupdater/widgetId/multiple"));
						// Restricting the intent to this package keeps the widget id list inside
						// the app.
						widgetIntent.setPackage(getPackageName());
						widgetIntent.putIntegerArrayListExtra("widgetIds", new ArrayList<Integer>(ids));
						startService(widgetIntent);
					}
					toRefreshCursor.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Requires a non-empty foreignId; intents without one are dropped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		String foreignId = intent.getStringExtra("foreignId");
		if (foreignId != null && !foreignId.equals("")) {
			if (intent.hasExtra("localePluginConditionPackage")) {
				if (!pendingForeignIds.contains(foreignId)) {
					String pkg = intent.getStringExtra("localePluginConditionPackage");
					if (pkg != null && !pkg.equals("")) {
						Bundle bundle = intent.getBundleExtra("localePluginFullBundle");
						if (bundle == null) {
							return;
						}
						Intent queryIntent = new Intent();
						queryIntent.setAction("com.twofortyfouram.locale.intent.action.QUERY_CONDITION");
						queryIntent.setPackage(pkg);
						queryIntent.putExtras(bundle);
						// The slot is marked pending before the broadcast is sent, so a second
						// intent for it cannot start a parallel query.
						pendingForeignIds.add(foreignId);
						new ConditionQueryReceiver(this, this, foreignId, true, queryIntent, bundle);
					}
				}
			} else {
				updateSlotWidgets(intent, foreignId);
			}
		}
	}
}
