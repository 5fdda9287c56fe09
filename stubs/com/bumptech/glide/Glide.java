/*
 * Stand-in for Glide (com.github.bumptech.glide), whose AAR needs the R classes and the fragment
 * library of an Android build. Only what the app calls: with(Context).asBitmap().load(url).submit(),
 * a Future that fetches the URL with OkHttp and decodes it with BitmapFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Glide {

    private static final OkHttpClient client = new OkHttpClient();

    private Glide() {
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public BitmapRequest asBitmap() {
        return new BitmapRequest();
    }

    public static final class BitmapRequest {
        private String url;

        public BitmapRequest load(String url) {
            this.url = url;
            return this;
        }

        /** Starts the load on a thread of its own; get() gives the bitmap, or null if it cannot be decoded. */
        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    byte[] bytes = response.body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            });
            new Thread(task, "glide-load").start();
            return task;
        }
    }
}
