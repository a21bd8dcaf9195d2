package com.valrovan.push.oknet;

import com.ln.okhttp3.Interceptor;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.Response;

import java.io.IOException;

class OkHttpDownloader$1 implements Interceptor {
    final OkHttpDownloader downloader;

    OkHttpDownloader$1(OkHttpDownloader downloader) {
        this.downloader = downloader;
    }

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
