/*
 * Re-sends the event report with the id and event type of the owner's NotifyActionHandler, using
 * the given callback.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;

class RetryRunnable implements Runnable
{
	final RetryCallback owner;
	final PushCallback callback;
	
	RetryRunnable(RetryCallback owner, PushCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		// 重新执行
		owner.manager.reportEvent(callback, owner.handler.id, owner.handler.eventType);
	}
	
}
