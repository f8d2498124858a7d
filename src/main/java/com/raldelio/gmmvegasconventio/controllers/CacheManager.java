package com.raldelio.gmmvegasconventio.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * Singleton that keeps bitmaps in a memory LRU cache and a disk cache under the same keys.
 */
public class CacheManager {

    /**
     * Synchronization object
     */
    private static Object syncObj = new Object();

    /**
     * Cache manager singleton instance.
     */
    private static CacheManager instance = null;

    /**
     * Android context.
     */
    private Context ctx;

    /**
     * General purpose memory cache
     */
    private LruCache<String, Bitmap> mMemoryCache;
    
    /**
     * Disk cache
     */
    private DiskLruImageCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;
    /**
     * 1024 * 1024 * 100 = 104,857,600.
     */
    private final int DISK_CACHE_SIZE = 1024 * 1024 * 100;

    /**
     * Hidden constructor for {@link CacheManager} singleton pattern.
     * 
     * @param ctx Android context.
     */
    private CacheManager(Context ctx) {
        init(ctx);
    }

    /**
     * Static method to retrieve the singleton {@link CacheManager} instance.
     * 
     * @param ctx Android context.
     * @return the {@link CacheManager} singleton instance.
     */
    public static CacheManager getInstance(Context ctx) {
        synchronized (syncObj) {
            // Only the first caller's context is kept; the context passed on later calls is
            // ignored.
            if (instance == null)
                instance = new CacheManager(ctx);
        }
        
        return instance;
    }

    /**
     * Initializes {@link CacheManager} resources.
     * 
     * @param ctx Android context.
     */
    private void init(Context ctx) {
        this.ctx = ctx;
        
        // The disk cache is built and mDiskCacheStarting is cleared inside the same lock. A
        // waiting getBitmapFromDiskCache therefore resumes only after the disk cache exists.
        synchronized (mDiskCacheLock) {
            mDiskLruCache = new DiskLruImageCache(ctx, "cache_conoce_lista", DISK_CACHE_SIZE, Bitmap.CompressFormat.JPEG, 70);
                mDiskCacheStarting = false;
                mDiskCacheLock.notifyAll();
        }
        
        // Maximum heap available to the app, in KB; exceeding it throws an
        // OutOfMemoryError.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8; // KB

        Log.d("cache_test_MEMORY_", "init mem cache with size " + cacheSize + " KB");
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * Retrieves a Bitmap from the mem cache.
     * 
     * @param key the key to locate the bitmap.
     * @return the bitmap itself.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Adds a bitmap to the Memory and Disk cache. Each cache is only written if it doesn't hold the key yet.
     * 
     * @param key the key.
     * @param bitmap the bitmap itself.
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        // An existing entry is kept; a second add with the same key does not replace the stored
        // bitmap.
        if (getBitmapFromMemCache(key) == null) {
        	Log.d("cache_manager_MEMORY_", "addBitmapToCache image put on mem cache " + key);
            mMemoryCache.put(key, bitmap);
        }
        
        synchronized (mDiskCacheLock) {
                if(mDiskLruCache != null && mDiskLruCache.getBitmap(key) == null) {
                    Log.d("cache_manager_DISK_", "addBitmapToCache image put on disk cache " + key);
                    mDiskLruCache.put(key, bitmap);
                }
        }
    }

    /**
     * Retrieves a bitmap from the disk cache.
     * 
     * @param key the key to locate the bitmap.
     * @return the bitmap itself.
     */
     public Bitmap getBitmapFromDiskCache(String key) {
        synchronized (mDiskCacheLock) {
            // Wait until the disk cache is ready
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            Bitmap bitmap = null;
            if (mDiskLruCache != null) {
                bitmap = mDiskLruCache.getBitmap(key);
                
                if (bitmap != null){
                    Log.d("cache_manager_DISK_", "getBitmapFromDiskCache image retrieved from disk cache " + key);
                    
                    // A disk hit is promoted into the memory cache, so later getBitmapFromMemCache
                    // calls find it there.
                    if(getBitmapFromMemCache(key) == null) {
                        Log.d("cache_manager_MEMORY_", "getBitmapFromDiskCache image put on mem cache " + key);
                        mMemoryCache.put(key, bitmap);
                    }
                }
            }
            return bitmap;
        }
    }
}
