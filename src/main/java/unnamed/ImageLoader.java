/*
 * Loads images asynchronously on top of one shared BitmapCache. A cache hit calls back at once on
 * the calling thread. A miss queues a download on a static pool of three threads and posts the
 * result through a Handler. The public load methods set the shared cache directory and disk flag
 * before each request. The worker reads these settings only when it runs, so a later call can
 * change them for downloads still queued.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.valnolor.creditloan.view.page.comm.App;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Static, so every ImageLoader instance shares one cache, one memory map and one cache
     * setting.
     */
    private static BitmapCache downloader;
    private static ExecutorService executor;
    private static Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<>();
    /**
     * Created on the thread that constructs the loader, so callbacks for downloads run on that
     * thread's looper.
     */
    private Handler handler = new Handler();

    static {
        downloader = new BitmapCache(memoryCache);
    }

    public ImageLoader(Context context) {
        ImageLoader.ensureExecutor();
        this.setCacheDir(context.getCacheDir().getAbsolutePath());
    }

    public void setCacheDir(String path) {
        downloader.setCacheDir(path);
    }

    public static void ensureExecutor() {
        // Replaces the pool when it is missing, shut down or terminated, so submissions keep
        // working after a shutdown.
        if(ImageLoader.executor == null || ImageLoader.executor.isShutdown() || ImageLoader.executor.isTerminated()) {
            ImageLoader.executor = Executors.newFixedThreadPool(3);
        }
    }

    public void loadImage(String imageUrl, ImageCallback callback) {
        // Disk caching is off here and cacheInMemory is false, so the image is cached nowhere and
        // each load downloads it again.
        downloader.setCacheDir(App.getInstance().getImageCacheDir());
        downloader.setDiskCacheEnabled(false);
        this.loadImageInternal(imageUrl, false, callback);
    }

    public void loadImageToDisk(String imageUrl, ImageCallback callback) {
        downloader.setCacheDir(App.getInstance().getImageCacheDir());
        downloader.setDiskCacheEnabled(true);
        this.loadImageInternal(imageUrl, true, callback);
    }

    public void loadImageWithUpdate(String imageUrl, ImageCallback callback) {
        downloader.setCacheDir(App.getInstance().getForeverCacheDir());
        downloader.setDiskCacheEnabled(true);
        this.loadImageInternal(imageUrl, true, callback);
    }
    
    /**
     * Leaves the cache directory as the last call set it.
     */
    public void loadImageToMemory(String imageUrl, ImageCallback callback) {
        downloader.setDiskCacheEnabled(false);
        this.loadImageInternal(imageUrl, true, callback);
    }
    
    /**
     * The callback may receive a null bitmap when the download fails.
     */
    public void loadImageInternal(final String imageUrl, final boolean cacheInMemory, final ImageCallback callback) {
        Bitmap bitmap = downloader.getBitmap(imageUrl);
        if(bitmap != null) {
            if(callback != null) {
                callback.onImageLoaded(bitmap, imageUrl);
            }
        } else {
            executor.submit(new Runnable() {
                public void run() {
                    // Locking on the executor lets only one download run at a time, even with
                    // three pool threads.
                    synchronized(ImageLoader.executor) {
                        final Bitmap bitmap = ImageLoader.downloader.download(imageUrl, cacheInMemory);
                        ImageLoader.this.handler.post(new Runnable() {
                            public void run() {
                            	if(callback != null) {
                            		callback.onImageLoaded(bitmap, imageUrl);
                            	}

                            }
                        });
                    }
                }
            });
        }
    }

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String url);
    }
}
