/*
 * Starts a new thread for each call. The thread downloads with a shared OkHttpClient, decodes the
 * body and posts the bitmap to the view's thread; failures are only logged.
 */
package com.zendevan.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zendevan.library1.util.UcLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Loads an image from its address into a view, off the main thread. */
public final class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        // A null view or an empty address returns at once, without starting a thread.
        if (view == null || TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-success status or a body that cannot be decoded gives a null bitmap, which
                // leaves the view unchanged.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                UcLog.e("ImageLoader", "load " + url + ": " + e);
            }
        }).start();
    }
}
