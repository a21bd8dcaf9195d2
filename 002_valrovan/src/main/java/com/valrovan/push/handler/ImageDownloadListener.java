/*
 * Adapts the downloader's byte-array listener to the PushCallback interface by wrapping the bytes
 * in a GetImageResponse built here.
 */
package com.valrovan.push.handler;

import com.valrovan.push.PushCallback;
import com.valrovan.push.dto.GetImageResponse;
import com.valrovan.push.error.BaseException;
import com.valrovan.push.oknet.OkHttpDownloader;

class ImageDownloadListener implements OkHttpDownloader.ImgDownloaderListener {
    final NetworkManager manager;
    final PushCallback callback;

    ImageDownloadListener(NetworkManager manager, PushCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String msg) {
        // Download failures get code -103, the same code downloadImage uses for an empty URL, so
        // callers see one error kind for both.
        if (callback != null) {
            callback.onError(new BaseException(-103, msg));
        }
    }

    @Override
    public void onComplete(byte[] response) {
        // The response is filled in locally with ret 0 and msg "ok", not parsed from a server
        // reply.
        if (callback != null) {
            GetImageResponse result = new GetImageResponse();
            result.ret = 0;
            result.msg = "ok";
            result.data = new GetImageResponse.Data();
            result.data.setImg(response);
            callback.onSuccess(result);
        }

    }
}
