/*
 * Fetches one image URL asynchronously and hands either the raw bytes or an error message to the
 * listener given at construction. Each download call builds a fresh client and enqueues a single
 * request, so the listener runs on the client's callback thread, not the caller's.
 */
package com.valrovan.push.oknet;

import com.ln.okhttp3.Call;
import com.ln.okhttp3.Callback;
import com.ln.okhttp3.Interceptor;
import com.ln.okhttp3.OkHttpClient;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.Response;

import java.io.IOException;

/**
 * 异步下载通知图片，结果在 OkHttp 的线程回调 listener
 */
public class OkHttpDownloader {

    public interface ImgDownloaderListener {
        void onError(String msg);

        void onComplete(byte[] response);
    }

    private String url;
    ImgDownloaderListener listener;

    public OkHttpDownloader(String url, ImgDownloaderListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void download() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        }).build();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                // Every network failure becomes one fixed message; the exception itself is not
                // forwarded.
                listener.onError("Get image failed");
            }

            public void onResponse(Call call, Response response) throws IOException {
                // Any response that arrives is passed on whatever its status code, and the whole
                // body is read into memory.
                listener.onComplete(response.body().bytes());
            }
        });
    }
}
