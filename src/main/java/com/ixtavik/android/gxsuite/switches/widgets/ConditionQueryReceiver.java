/*
 * Sends an ordered condition-query broadcast as soon as it is constructed, then acts as the final
 * receiver of that broadcast. It turns the plug-in's result code into an activation level and
 * caches that level for 30 seconds in the slot's preferences. It then sends a refresh broadcast to
 * BaseSlotReceiver. An unknown result (level 0.5) triggers one delayed retry through
 * ConditionRetryTask when retries are enabled; otherwise the slot id is released from
 * ActionService.pendingForeignIds.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ixtavik.android.gxsuite.switches.BaseSlotReceiver;

import java.util.Date;

final class ConditionQueryReceiver extends BroadcastReceiver {
	private boolean retryEnabled;
	Intent queryIntent;
	Bundle queryBundle;
	final ActionService service;
	Context context;
	String slotId;

	public ConditionQueryReceiver(ActionService service, Context context, String foreignId, boolean retryEnabled, Intent queryIntent, Bundle bundle) {
		this.service = service;
		this.slotId = foreignId;
		this.retryEnabled = retryEnabled;

		// The query data is kept only when a retry may follow, because ConditionRetryTask rebuilds
		// the query from these fields.
		if (retryEnabled) {
			this.queryIntent = queryIntent;
			this.queryBundle = bundle;
			this.context = context;
		}

		context.sendOrderedBroadcast(queryIntent, null, this, null, 0, null, bundle);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Map the plug-in's result code to an activation level
		float btnState;
		if (getResultCode() == 17) {
			btnState = 0;
		} else if (getResultCode() == 16) {
			btnState = 1;
		} else if (getResultCode() == 18) {
			btnState = 0.5f;
		} else {
			btnState = -1;
		}

		// The cached level expires 30000 ms after the result arrives.
		long validity = new Date().getTime() + 30000;
		SharedPreferences sp = context.getSharedPreferences("base_slot_provider_slot_" + slotId, Context.MODE_PRIVATE);
		SharedPreferences.Editor se = sp.edit();
		se.putLong("condition_state_validity", validity).putFloat("condition_state_activation_level", btnState).apply();
		se.commit();

		Intent i = new Intent(context, BaseSlotReceiver.class);
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse("content://" + "com.ixtavik.android.gxsuite.switches.condition" + "/base_slot_locale_action/" + "refresh"));
		i.putExtra("slotId", slotId);
		context.sendBroadcast(i);

		if (btnState == 0.5f && retryEnabled) {
			// Query once more later unless the condition is configured to stay unknown
			Bundle bundle = queryBundle.getBundle("com.twofortyfouram.locale.intent.extra.BUNDLE");
			// Retry unless the inner plug-in bundle sets CONDITION to 4; in that case the slot is
			// released right away.
			if (!(bundle != null && bundle.containsKey("com.ixtavik.android.gxsuite.domotique.locale.extra.CONDITION") && bundle.getInt("com.ixtavik.android.gxsuite.domotique.locale.extra.CONDITION") == 4)) {
				// The retry receiver runs with retries off, so it releases the slot id itself
				// whatever its result.
				new Handler().postDelayed(new ConditionRetryTask(this), 12000);
			} else {
				ActionService.pendingForeignIds.remove(slotId);
			}
		} else {
			ActionService.pendingForeignIds.remove(slotId);
		}
	}
}
