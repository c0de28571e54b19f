package com.aldatia.toollist_three.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from their URLs into image views off the UI thread. Pictures are kept in memory
 * for the process, shared by every instance, so a page rebuilt later shows them at once.
 */
public class NPBitmapUtils {
    private static final String TAG = "NPBitmapUtils";
    /**
     * Sized in pixel bytes through sizeOf, up to 8 MiB in all; past that, the least recently used
     * pictures are dropped.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The context is the caller's; the pictures are not tied to it. */
    public NPBitmapUtils(Context context) {
    }

    /**
     * Shows the picture of url in imageView once it is loaded, unless the view has been given
     * another URL meanwhile. No view (a layout without that picture) loads nothing.
     */
    public void disPlay(final ImageView imageView, final String url) {
        if (imageView == null || url == null || url.isEmpty()) {
            return;
        }
        // Tagged before the cache check, so a load still running for an earlier URL won't
        // overwrite a cached picture shown now.
        imageView.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // One thread per picture not yet cached; two calls for the same URL before it lands both
        // download it.
        new Thread(() -> {
            final Bitmap bitmap = load(url);
            // Failed or undecodable pictures are not cached, so the next call tries again.
            if (bitmap == null) {
                return;
            }
            // Put from the worker thread; LruCache is synchronized, so no lock is needed.
            cache.put(url, bitmap);
            mainHandler.post(() -> {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }, TAG).start();
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s each for connecting and reading, so a stalled server ends the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.d(TAG, url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
