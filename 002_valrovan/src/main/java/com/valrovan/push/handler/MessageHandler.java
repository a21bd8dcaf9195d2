/*
 * Drives the push cycle as a small state machine on one Handler. Each state message carries its
 * delay in arg1 and its payload in obj. It remembers the context and the time of the last init
 * start, which later states reuse.
 */
package com.valrovan.push.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.util.Logger;

/**
 * Cycle: INIT_START posts InitRequestRunnable, then INIT_OK, then NOTIFY_START posts
 * NotifyRequestRunnable, then NOTIFY_OK posts NotifyResponseRunnable. While stopped, every message
 * but START and STOP is ignored.
 */
final class MessageHandler extends Handler {
	final static int MSG_START = 1;
	final static int MSG_STOP = 0;
	final static int MSG_INIT_START = 10;
	final static int MSG_INIT_OK = 11;
	final static int MSG_NOTIFY_START = 12;
	final static int MSG_NOTIFY_OK = 13;
	
	/**
	 * Gate checked before every state message; state messages that arrive while stopped are
	 * dropped.
	 */
	private boolean started = false;
	/**
	 * Set only by MSG_INIT_START and reused by the later states, so an init start must come first.
	 */
	private Context context;
	/**
	 * Marks when the latest init was scheduled, not when it finished, so its delay counts toward
	 * token age.
	 */
	private long lastInitTimestamp;
	
	@Override
	public void handleMessage(Message msg) {
		// START and STOP are applied before the gate so they take effect in either state.
		if (msg.what == MSG_START) {
			Logger.log(PushManager.TAG, "handle: MSG_START");
			started = true;
		} else if (msg.what == MSG_STOP) {
			Logger.log(PushManager.TAG, "handle: MSG_STOP");
			started = false;
		}
		if (!started) {
			return;
		}
		switch (msg.what) {
		case MSG_START:
			break;
		case MSG_STOP:
			break;
		case MSG_INIT_START: {
			Logger.log(PushManager.TAG, "handle: INIT_START");
			context = (Context) msg.obj;
			postDelayed(new PushManager.InitRequestRunnable(context, true), msg.arg1);
			lastInitTimestamp = System.currentTimeMillis();
			break;
		}
		case MSG_INIT_OK: {
			Logger.log(PushManager.TAG, "handle: INIT_OK");
			InitResponse response = (InitResponse) msg.obj;
			// Delay before the decision message is sent: 0 after a successful init, 30000 after a
			// failed notify fetch.
			int delayTime = msg.arg1;
			
			// Decide whether to re-init or to go on fetching notifications
			Message nextMsg = Message.obtain();
			if (response == null) {
				nextMsg.what = MSG_INIT_START;
				nextMsg.arg1 = 30 * 1000;
				nextMsg.obj = context;
			} else if (!response.isCallOutGameOn()) {
				nextMsg.what = MSG_INIT_START;
				// call_out_game is in seconds; a value of 600 gives a 600,000 ms wait before the
				// next init.
				nextMsg.arg1 = response.data.getCall_out_game() * 1000;
				nextMsg.obj = context;
			} else if (System.currentTimeMillis() > lastInitTimestamp + response.data.getToken_alive() * 1000) {
				nextMsg.what = MSG_INIT_START;
				nextMsg.arg1 = 1000;
				nextMsg.obj = context;
			} else {
				nextMsg.what = MSG_NOTIFY_START;
				nextMsg.arg1 = 0;
				nextMsg.obj = response;
			}
			sendMessageDelayed(nextMsg, delayTime);
			break;
		}
		case MSG_NOTIFY_START: {
			Logger.log(PushManager.TAG, "handle: NOTIFY_START");
			postDelayed(new PushManager.NotifyRequestRunnable(context, (InitResponse) msg.obj), msg.arg1);
			break;
		}
		case MSG_NOTIFY_OK: {
			Logger.log(PushManager.TAG, "handle: NOTIFY_OK");
			postDelayed(new PushManager.NotifyResponseRunnable(context, (GetNotifyResponse) msg.obj), msg.arg1);
			break;
		}
		default:
			break;
		}
	}
}
