/*
 * Reruns a condition query from a receiver's saved state with retries disabled, so each slot is
 * retried at most once.
 */
package com.ixtavik.android.gxsuite.switches.widgets;

final class ConditionRetryTask implements Runnable {
	final ConditionQueryReceiver receiver;

	ConditionRetryTask(ConditionQueryReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		new ConditionQueryReceiver(receiver.service, receiver.context, receiver.slotId, false, receiver.queryIntent, receiver.queryBundle);
	}
}
