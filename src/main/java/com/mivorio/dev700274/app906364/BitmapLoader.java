/*
 * Loads bitmaps from the app's assets on a background worker and hands them back through a Handler
 * on the thread that built the loader. load() answers from the in-memory cache at once when it
 * can; otherwise it queues a request, starts a worker if none is running, and returns null. The
 * worker takes requests in order, decodes each asset within a screen-sized bound, caches it and
 * posts the callback. load() and the worker share the queue's lock, so a request is never left
 * queued with no worker to take it.
 */
package com.mivorio.dev700274.app906364;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {
	
    /**
     * Holds soft references, so an entry can report contains() as true while get() returns null
     * after the bitmap was reclaimed.
     */
    final ImageCache cache;
    private final ArrayList<LoadRequest> queue;
    /**
     * Bound to the Looper of the constructing thread, which is where every callback runs; that
     * thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private final LoaderTask loader = new LoaderTask();
    /**
     * Weak so the loader does not keep the Context alive; once it is collected, queued requests
     * are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Created unstarted; load() starts it, and the worker replaces it with a fresh unstarted
     * thread when it finds the queue empty.
     */
    private Thread thread = new Thread(loader);

    private static final String TAG = "com.mivorio.dev700274.app906364.z";

    protected interface ImageCache {
        Bitmap get(String path);
        void put(String path, Bitmap bitmap);
        boolean contains(String path);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bitmap);
    }

    protected static final class MemoryImageCache implements ImageCache {
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryImageCache() {
        }

        @Override
        public final synchronized Bitmap get(String path) {
            // Call only after contains(path): an absent key makes map.get return null and this
            // dereference throws.
            return map.get(path).get();
        }

        @Override
        public final synchronized void put(String path, Bitmap bitmap) {
            map.put(path, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String path) {
            return map.containsKey(path);
        }
    }

    final class LoadRequest {
        final String path;
        final LoadCallback callback;
        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        @Override
        public final void run() {
            // Every worker thread runs this same LoaderTask instance, so this lock lets only one
            // of them drain the queue at a time.
            synchronized (this) {
                while (true) {
                    // The loop ends when the queue is empty. Under the queue's lock it leaves an
                    // unstarted thread, so a request that load() adds after this one starts it.
                    final LoadRequest request;
                    synchronized (queue) {
                        request = queue.size() > 0 ? queue.remove(0) : null;
                        if (request == null) thread = new Thread(loader);
                    }
                    if (request != null) {
                        // Both checks are needed because of the soft references; a cleared entry
                        // falls through and the asset is decoded again.
                        if (cache.contains(request.path) && cache.get(request.path) != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        // Read again at delivery time because the bitmap may be
                                        // reclaimed between posting and running, in which case the
                                        // callback is skipped.
                                        final Bitmap bitmap = cache.get(request.path);
                                        if (bitmap != null) request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            });

                        } else {
                            final Context context = contextRef != null ? contextRef.get() : null;
                            if (context != null) {
                                // An IOException from opening, decoding or closing lands in the
                                // empty catch, so that request gets no callback.
                                try {
                                    InputStream imageAssetInput = context.getResources().getAssets().open(request.path);
                                    try {
										// Limit the decoded size to the screen size once it is known
										if (!BitmapDecoder.isSizeSet()) {
											int screenSize = ScreenUtils.getScreenSize();
											if (screenSize > 0) {
												BitmapDecoder.maxHeight = screenSize;
												BitmapDecoder.maxWidth = screenSize;
											}
										}
                                        final Bitmap bitmap = BitmapDecoder.decode(imageAssetInput, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                        // A failed decode leaves the cache unchanged and calls
                                        // back nothing.
                                        if (bitmap != null) {
                                            cache.put(request.path, bitmap);
                                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (request.callback != null) {
                                                        request.callback.onLoaded(drawable);
                                                    }
                                                }
                                            });
                                        }
                                    } finally {
                                        imageAssetInput.close();
                                    }
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else break;
                }
            }
        }
    }

    /**
     * Private; create() is the way in and always supplies a MemoryImageCache.
     */
    private BitmapLoader(ImageCache imageCache, Context context) {
        this.cache = imageCache;
        this.queue = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static BitmapLoader create(Context context) {
        return new BitmapLoader(new MemoryImageCache(), context);
    }

    /**
     * A cached path returns a drawable at once and never calls the callback; otherwise it returns
     * null and the callback runs later. For example, the first load of "a.png" returns null, and a
     * second load returns the drawable unless the bitmap has been reclaimed.
     */
    public final BitmapDrawable load(String path, LoadCallback callback) {
        if (cache.contains(path)) {
            Bitmap bitmap = cache.get(path);
            if (bitmap != null) return new BitmapDrawable(bitmap);
        }

        LoadRequest request = new LoadRequest(path, callback);
        // Holding the queue lock while checking the thread state means the worker either still
        // sees this request or has already installed a NEW thread that is started here.
        synchronized (queue) {
            queue.add(request);
            // Start the worker, or a new one if the previous one has finished
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(loader);
                thread.start();
            }
        }

        return null;
    }

}
