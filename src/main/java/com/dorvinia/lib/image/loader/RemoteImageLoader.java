package com.dorvinia.lib.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Loads remote images into ImageViews. The bitmap is fetched and decoded off the UI thread and set
 * on the UI thread, but only if the view still wants that URL: the URL is kept in the view's tag,
 * so a recycled list row that was rebound to another URL is left alone. Decoded bitmaps are kept
 * in a small memory cache.
 */
public final class RemoteImageLoader {

    private static RemoteImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RemoteImageLoader-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private RemoteImageLoader() {
    }

    public static synchronized RemoteImageLoader getInstance() {
        if (instance == null) {
            instance = new RemoteImageLoader();
        }
        return instance;
    }

    /** Shows the image at url in view, once loaded; the view keeps what it shows until then. */
    public void display(final String url, final ImageView view) {
        if (view == null) {
            return;
        }
        view.setTag(url);
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** fetches and decodes the image; null when it can not be had */
    Bitmap load(String url) {
        final Bitmap[] result = new Bitmap[1];
        try {
            HttpClientUtils.sendRequest(url, null, null, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    HttpEntity entity = response.getEntity();
                    if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
                        return;
                    }
                    InputStream in = entity.getContent();
                    try {
                        result[0] = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug("image load failed: " + url + " (" + e + ")");
        }
        return result[0];
    }
}
