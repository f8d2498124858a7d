/*
 * Stores and reads bitmaps in a DiskLruCache folder under the app cache directory, keyed by the
 * MD5 hex of the caller's key. If opening the cache fails, the handle stays null and getBitmap and
 * put do nothing. Each entry holds one value, read and written as stream 0, and is compressed with
 * the format and quality given at construction.
 */
package com.raldelio.gmmvegasconventio.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Cache de imagenes en disco (carpeta uniqueName dentro del cache de la app) sobre DiskLruCache.
 * Las llaves se guardan como MD5 en hexadecimal; ningun metodo lanza excepciones verificadas.
 */
public class DiskLruImageCache {

    private static final String TAG = "DiskLruImageCache";
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;

    private DiskLruCache mDiskCache;
    private Bitmap.CompressFormat mCompressFormat;
    private int mCompressQuality;

    public DiskLruImageCache(Context ctx, String uniqueName, int diskCacheSize, Bitmap.CompressFormat format, int quality) {
        mCompressFormat = format;
        mCompressQuality = quality;
        try {
            File diskCacheDir = new File(ctx.getCacheDir(), uniqueName);
            // diskCacheSize is the byte limit past which the library evicts the least recently
            // used entries.
            mDiskCache = DiskLruCache.open(diskCacheDir, APP_VERSION, VALUE_COUNT, diskCacheSize);
        } catch (Exception e) {
            Log.e(TAG, "Exception at open", e);
        }
    }

    public Bitmap getBitmap(String key) {
        if (mDiskCache == null)
            return null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(hashKey(key));
            if (snapshot == null)
                return null;
            InputStream in = snapshot.getInputStream(0);
            // Returns null on a miss, on a decode failure or on any exception; the snapshot is
            // closed in finally on each path.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "Exception at getBitmap", e);
            return null;
        } finally {
            if (snapshot != null)
                snapshot.close();
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (mDiskCache == null)
            return;
        DiskLruCache.Editor editor = null;
        try {
            editor = mDiskCache.edit(hashKey(key));
            // edit returns null while another edit of the same key is open, and the write is then
            // skipped.
            if (editor == null)
                return;
            OutputStream out = editor.newOutputStream(0);
            boolean written = bitmap.compress(mCompressFormat, mCompressQuality, out);
            out.close();
            // A failed compress aborts the edit so no partial entry is kept; a successful one is
            // committed and flushed to the journal.
            if (written) {
                editor.commit();
                mDiskCache.flush();
            } else {
                editor.abort();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception at put", e);
            if (editor != null)
                editor.abortUnlessCommitted();
        }
    }

    private static String hashKey(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] hash = digest.digest(key.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // The & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff"; the 16
            // digest bytes give 32 hex characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
