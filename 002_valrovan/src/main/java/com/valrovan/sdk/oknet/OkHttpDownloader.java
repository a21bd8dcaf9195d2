/*
 * Downloads one URL into one file on OkHttp's background thread, starting at a byte offset the
 * caller gives, so an interrupted transfer can carry on. download sends a Range request and writes
 * the body at the matching position in the file, reporting running totals to a ProgressListener.
 * pause cancels the call in flight, and a cancelled call reports no failure. The caller keeps
 * track of where to resume from, using the downloadedBytes it was last given.
 */
package com.valrovan.sdk.oknet;

import com.ln.okhttp3.Call;
import com.ln.okhttp3.Callback;
import com.ln.okhttp3.OkHttpClient;
import com.ln.okhttp3.Request;
import com.ln.okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 文件下载，可暂停并从已下载的位置继续（Range请求）
 */
public class OkHttpDownloader {

    /** 下载进度，在下载线程回调 */
    public interface ProgressListener {
        void onProgress(long downloadedBytes, long totalBytes, boolean done);

        void onFailure(String msg);
    }

    public static class ProgressDownloader {
        private final String url;
        private final File file;
        private final ProgressListener listener;
        private final OkHttpClient client = new OkHttpClient();
        /**
         * The last call started by download; each download replaces it, so pause cancels only the
         * most recent one.
         */
        private Call call;

        public ProgressDownloader(String url, File file, ProgressListener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        /** 从from字节处开始下载，写到文件的同一位置 */
        public void download(final long from) {
            // An open-ended range: from 1024 asks for byte 1024 through the end of the file.
            Request request = new Request.Builder().url(url).header("Range", "bytes=" + from + "-").build();
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    // A call cancelled by pause also ends up here, and it stays silent so that
                    // pausing is not reported as an error.
                    if (!c.isCanceled()) {
                        listener.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    // The body is never read on this path, so the response is closed before
                    // returning.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onFailure("http " + response.code());
                        return;
                    }
                    // A server without Range support answers 200 with the whole file.
                    long start = response.code() == 206 ? from : 0;
                    // The total is the full file size: a 206 reply for bytes from 1024 with a
                    // 3000-byte body gives 4024.
                    long total = start + response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    // Opened in "rw" mode, which creates the file if it is absent and keeps the
                    // bytes before start.
                    RandomAccessFile out = new RandomAccessFile(file, "rw");
                    try {
                        out.seek(start);
                        byte[] buffer = new byte[8192];
                        long done = start;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Reported after each chunk of up to 8192 bytes, on the download
                            // thread.
                            listener.onProgress(done, total, false);
                        }
                        // Cuts off anything past the last byte written, such as the tail left by a
                        // longer earlier file.
                        out.setLength(done);
                        // The report with done set to true comes only after the whole body is
                        // written and trimmed.
                        listener.onProgress(done, total, true);
                    } catch (IOException e) {
                        // Reading also fails when pause cancels the call mid-stream; that case
                        // stays quiet, like the cancelled path in onFailure.
                        if (!c.isCanceled()) {
                            listener.onFailure(e.getMessage());
                        }
                    } finally {
                        // Closed in finally whether the copy succeeded, failed or was cancelled.
                        out.close();
                        response.close();
                    }
                }
            });
        }

        public void pause() {
            // Does nothing before the first download; the next download must be given the offset
            // to resume from.
            if (call != null) {
                call.cancel();
            }
        }
    }
}
