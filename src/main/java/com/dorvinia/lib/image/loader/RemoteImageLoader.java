package com.dorvinia.lib.image.loader;

import android.widget.ImageView;

import com.dorvinia.subfm.AppIntents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads remote images into ImageViews, handing the work on to Universal Image Loader: fetched and
 * decoded off the UI thread, set on the UI thread only while the (possibly recycled) view still
 * wants that URL, kept in its memory and disk caches.
 */
public final class RemoteImageLoader {

    private static RemoteImageLoader instance;

    /**
     * One options object for every call: each image goes to both the memory and the disk cache, so
     * showing the same URL again needs no fetch.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    private RemoteImageLoader() {
        // The library's shared loader is set up once, here, from AppIntents.appContext, which must
        // already be set before the first getInstance call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(AppIntents.appContext));
    }

    /**
     * Synchronized so two threads cannot both see null and set up the library twice.
     */
    public static synchronized RemoteImageLoader getInstance() {
        if (instance == null) {
            instance = new RemoteImageLoader();
        }
        return instance;
    }

    /** Shows the image at url in view, once loaded; the view keeps what it shows until then. */
    public void display(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
