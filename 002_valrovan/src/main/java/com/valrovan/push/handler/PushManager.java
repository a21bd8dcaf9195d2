/*
 * Public entry point that starts and stops the push cycle and holds the Runnables the cycle posts.
 * One static MessageHandler is shared by this class and the callbacks, so each step of init, fetch
 * and message handling is sequenced through its queue. Each Runnable creates its own
 * NetworkManager and passes itself to a callback, which then sends the next message.
 * NotifyResponseRunnable finally stores or removes each message in PushQueue.
 */
package com.valrovan.push.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.dto.InitResponse;
import com.valrovan.push.vo.PushInfo;

public class PushManager {
	/**
	 * Per-instance guard so repeated start calls send START and INIT_START only once until stop.
	 */
	private boolean started = false;
	/**
	 * Created when the class loads, so it binds to the Looper of the thread that first touches
	 * PushManager.
	 */
	static Handler handler = new MessageHandler();
	static final String TAG = PushManager.class.getSimpleName();
	
	private static PushManager instance;
	public synchronized static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}
	
	
	public void start(Context context) {
		if (!started) {
			started = true;
			// START is queued before INIT_START on the same handler, so the gate is open when the
			// init message is handled. Its arg1 of 100 then delays the init request by 100 ms.
			handler.sendEmptyMessage(MessageHandler.MSG_START);
			Message msg = new Message();
			msg.what = MessageHandler.MSG_INIT_START;
			msg.arg1 = 100;
			msg.obj = context;
			handler.sendMessage(msg);
		}
	}
	public void stop() {
		started = false;
		// Pending state messages are removed before STOP is queued.
		handler.removeMessages(MessageHandler.MSG_INIT_START);
		handler.removeMessages(MessageHandler.MSG_INIT_OK);
		handler.removeMessages(MessageHandler.MSG_NOTIFY_START);
		handler.removeMessages(MessageHandler.MSG_NOTIFY_OK);
		handler.sendEmptyMessage(MessageHandler.MSG_STOP);
	}
	
	static class NotifyResponseRunnable implements Runnable {
		private Context context;
		private GetNotifyResponse response;
		/**
		 * Counts messages passed through handleMsgData; the queue is restored when the count
		 * reaches the list size.
		 */
		private int processedCount;
		private PushQueue queue;
		
		NotifyResponseRunnable(Context context, GetNotifyResponse response) {
			this.context = context;
			this.response = response;
			this.processedCount = 0;
			this.queue = new PushQueue(context);
		}
		
		@Override
		public void run() {
			// An empty response restores the queue at once, since no image callback would ever
			// trigger it.
			if (response.data.msg_data.size() == 0) {
				queue.restoreQueue();
			} else {
				for (int i = 0; i < response.data.msg_data.size(); ++i) {
					GetNotifyResponse.Data.MsgData originData = response.data.msg_data.get(i);
					NetworkManager client = new NetworkManager(context);
					// Each message finishes asynchronously through its image callback, in whatever
					// order the downloads end.
					client.downloadImage(new ImageCallback(this, originData), originData.getM_icon());
				}
			}
		}
		
		final void handleMsgData(GetNotifyResponse.Data.MsgData originData, byte[] imgBuffer) {
			PushInfo pushInfo = new PushInfo();
			pushInfo.setId(originData.getMsid());
			pushInfo.setType(originData.getM_type());
			pushInfo.setAction(originData.getO_type());
			pushInfo.setBody(originData.getO_body());
			pushInfo.setTitle(originData.getM_title());
			pushInfo.setContent(originData.getM_content());
			pushInfo.setImg(imgBuffer);
			pushInfo.setImgUrl(originData.getM_icon());
			pushInfo.setLogo(PushInfo.getLogoId(context, originData.getM_logo()));
			pushInfo.setScene(originData.getScene());
			// Seconds from the server become milliseconds here; for example, an interval of 90
			// becomes 90,000.
			pushInfo.setPushTime(originData.getTime() * 1000L);
			pushInfo.setInterval(originData.getInterval() * 1000L);
			pushInfo.setKeepAlive(originData.getM_alive() * 1000);
			// s_type 0 removes the id and 1 saves as given. 2 saves with push time 0 and
			// keep-alive -1, and 3 keeps the push time but sets keep-alive -1. Any other value
			// stores nothing yet is still counted.
			switch (originData.getS_type()) {
			case 0:
				queue.remove(pushInfo.getId());
				break;
			case 1:
				queue.save(pushInfo);
				break;
			case 2:
				pushInfo.setPushTime(0L);
				pushInfo.setKeepAlive(-1L);
				queue.save(pushInfo);
				break;
			case 3:
				pushInfo.setKeepAlive(-1L);
				queue.save(pushInfo);
				break;
			default:
				break;
			}
			processedCount += 1;
			// Once every message of the response has been handled, the queue is restored
			if (processedCount >= response.data.msg_data.size()) {
				queue.restoreQueue();
			}
		}
	}
	
	static class NotifyRequestRunnable implements Runnable {
		Context context;
		/**
		 * Kept so NotifyCallback can read call_out_game for the next init and resend this response
		 * after an error.
		 */
		InitResponse response;
		
		NotifyRequestRunnable(Context context, InitResponse response) {
			this.context = context;
			this.response = response;
		}
		
		@Override
		public void run() {
			NetworkManager client = new NetworkManager(context);
			client.requestNotify(new NotifyCallback(this));
		}
	}
	
	static class InitRequestRunnable implements Runnable {
		Context context;
		/**
		 * false lets requestInit answer from the cache; MessageHandler always passes true.
		 */
		boolean refresh;
		
		InitRequestRunnable(Context context, boolean refresh) {
			this.context = context;
			this.refresh = refresh;
		}
		@Override
		public void run() {
			NetworkManager client = new NetworkManager(context);
			client.requestInit(new InitCallback(this), refresh);
		}
	}

}
