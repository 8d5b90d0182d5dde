/*
 * Serves asset bitmaps through one shared loader. loadDrawable answers from an LRU memory cache or
 * queues a decode on a two-thread pool. A finished decode is posted to the main thread, where it
 * is wrapped, cached and passed to the caller's ImageLoadCallback, so cache writes and view
 * updates happen only on the main looper.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache, one loader per app.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the heap limit, counted in bytes to match sizeOf. A 256 MB limit
     * gives a 32 MB cache, and the least recently used entries are evicted beyond that.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not hold on to an activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or null after starting to decode it; the decoded
     * drawable then goes to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing or undecodable asset ends here. The callback is then never called, and
                // the view keeps its tag and whatever image it already had.
                final Bitmap bitmap = decode(assetPath);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // A path requested twice before its first decode finishes is decoded twice, and the later
        // put replaces the earlier cache entry.
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
