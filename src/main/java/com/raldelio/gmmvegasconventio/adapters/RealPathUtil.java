/*
 * Turns a content Uri for a picked image into a file path by reading the MediaStore DATA column.
 * Every public method ends in getDataColumn, which returns null whenever the provider gives no
 * row.
 */
package com.raldelio.gmmvegasconventio.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Ruta de archivo de una imagen elegida en la galeria (Uri de contenido).
 */
public class RealPathUtil {

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        return getDataColumn(context, contentUri, null, null);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        return getDataColumn(context, contentUri, null, null);
    }

    /**
     * A document Uri is resolved by taking the numeric part of its document id and looking that
     * _ID up in the external images table. Any other Uri is queried directly.
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // El id del documento tiene la forma "image:123"
            String wholeID = DocumentsContract.getDocumentId(uri);
            // With no ':' indexOf gives -1, so the whole id is used.
            String id = wholeID.substring(wholeID.indexOf(':') + 1);
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read, and the cursor is closed whether or not it had one.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
