/*
 * Feeds the result of one message's icon download back into NotifyResponseRunnable.handleMsgData,
 * pairing the downloaded bytes with the message they belong to.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.GetImageResponse;
import com.valrovan.push.dto.GetNotifyResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.util.Logger;

class ImageCallback implements PushCallback<GetImageResponse> {
    final PushManager.NotifyResponseRunnable dispatcher;
    final GetNotifyResponse.Data.MsgData data;

    ImageCallback(PushManager.NotifyResponseRunnable dispatcher, GetNotifyResponse.Data.MsgData data) {
        this.dispatcher = dispatcher;
        this.data = data;
    }

    @Override
    public void onStart() {
        Logger.log(PushManager.TAG, "handle: NOTIFY_IMG_TASK");
    }

    @Override
    public void onSuccess(GetImageResponse response) {
        dispatcher.handleMsgData(data, response.data.getImg());
    }

    @Override
    public void onError(BaseException error) {
        // A failed download still hands the message on with a null image, so it is stored and
        // counted toward the queue restore all the same.
        dispatcher.handleMsgData(data, null);
    }
}
