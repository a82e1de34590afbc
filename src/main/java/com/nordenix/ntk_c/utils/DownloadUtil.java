/*
 * Downloads one URL with a single lazily created OkHttpClient and streams the body into a file,
 * reporting progress after every chunk. download validates the URL, enqueues the call, and on a
 * 2xx reply writes the file, then calls onDownloadSuccess once the streams are closed. A network
 * failure, a non-2xx status or an IOException while writing ends in onDownloadFailed instead.
 */
package com.nordenix.ntk_c.utils;

import com.nordenix.merchant.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载 (OkHttp), 存到应用外部 files 目录下的 saveDir 里, 文件名取 url 最后一段.
 * 回调都在 OkHttp 的后台线程, 调用方自己切回主线程.
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * synchronized, so concurrent first calls create one instance; every caller then shares
     * mClient and its connection pool.
     */
    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // A null or unparseable URL fails at once, on the caller's thread, before any request is
        // made.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onDownloadFailed();
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file;
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // saveDir names a folder under app-specific external storage; a file with the
                    // same name is overwritten, since FileOutputStream truncates it.
                    File dir = MyApplication.getAppContext().getExternalFilesDir(saveDir);
                    dir.mkdirs();
                    // Takes everything after the last '/', query included: a url ending in
                    // /files/app.apk?v=2 gives app.apk?v=2.
                    file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[4096];
                    int len;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            // contentLength is -1 when unknown, so progress stays 0; 2048 of 4096
                            // bytes gives 50, and sum*100 is computed in long so large files do
                            // not overflow int.
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            listener.onDownloading(progress, sum, total);
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams and the body closed without an IOException.
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度 (0-100) 与已下载/总字节数
         */
        void onDownloading(int progress, long currentLen, long totalLen);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
