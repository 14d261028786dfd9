/*
 * Downloads an image over HTTP with one OkHttp client shared by all instances and decodes it into
 * a Bitmap. Results go to the listener's success or error method. A bad address fails at once on
 * the caller's thread; network results arrive later on OkHttp's thread.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片；回调在 OkHttp 的工作线程上，调用方自行切回 UI 线程。
 */
public class GetPhotoUtil {
    private static final String ERROR_MSG = "头像加载失败";
    private static OkHttpClient client;

    public interface GetPhotoUtilListener {
        void getPhotoSuccess(Bitmap bitmap);

        void getPhotoError(String msg);
    }

    public void loadURLimage(Context context, String url, final GetPhotoUtilListener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null or unparsable address reports the error synchronously, before any request is
        // made.
        if (httpUrl == null) {
            listener.getPhotoError(ERROR_MSG);
            return;
        }
        getClient().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugUtil.error("GetPhotoUtil", "load " + call.request().url() + " failed: " + e.getMessage());
                listener.getPhotoError(ERROR_MSG);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    // A non-2xx status and a body that does not decode both leave bitmap null and
                    // end in the error callback.
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    // Closing releases the connection. Decoding has finished by then, so the
                    // bitmap stays usable.
                    response.close();
                }
                if (bitmap != null) {
                    listener.getPhotoSuccess(bitmap);
                } else {
                    listener.getPhotoError(ERROR_MSG);
                }
            }
        });
    }

    /**
     * Synchronized so concurrent first calls create only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
