package com.valrovan.push.oknet;

import com.ln.okhttp3.Call;
import com.ln.okhttp3.Callback;
import com.ln.okhttp3.Response;

import java.io.IOException;

class OkHttpDownloader$2 implements Callback {
    final OkHttpDownloader downloader;

    OkHttpDownloader$2(OkHttpDownloader downloader) {
        this.downloader = downloader;
    }

    public void onFailure(Call call, IOException e) {
        this.downloader.listener.onError("Get image failed");
    }

    public void onResponse(Call call, Response response) throws IOException {
        byte[] bytes = response.body().bytes();
        this.downloader.listener.onComplete(bytes);
    }
}
