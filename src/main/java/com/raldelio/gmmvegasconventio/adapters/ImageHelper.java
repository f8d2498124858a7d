package com.raldelio.gmmvegasconventio.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

/**
 * Utilerias para las fotos de perfil (camara o galeria).
 */
public class ImageHelper {

    /**
     * Mayor potencia de 2 que deja la imagen al menos del tamaño pedido.
     * Con un tamaño pedido de 0 (vista aun sin medir) no se reduce.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // outWidth and outHeight must already be filled, for example by a bounds-only decode.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }

        // Example: a 4000x3000 image with 1000x750 requested has halves 2000x1500. Steps 1 and 2
        // pass the check and 4 fails (375 < 750), so the result is 4 and the decode is 1000x750.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Grados que hay que girar la foto segun su orientacion EXIF (0 si no se puede leer).
     */
    public static int orientacion(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Log.e("ImageHelper", "Sin datos EXIF: " + path, e);
        }
        // Only the plain rotations are mapped. Flipped and transposed orientations fall through to
        // 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

    /**
     * Gira el bitmap los grados indicados; matrix es la transformacion de partida (null: ninguna).
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, Matrix matrix) {
        if (degrees == 0) {
            return bitmap;
        }
        // Copies the given matrix so postRotate does not change the caller's object.
        Matrix m = (matrix == null) ? new Matrix() : new Matrix(matrix);
        m.postRotate(degrees);
        // Returns a new bitmap and leaves the source as it is. The filter flag smooths the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static float smallest_side_from_bitmap(Bitmap bitmap) {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Recorta el centro cuadrado del bitmap y redondea sus esquinas con el radio dado.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // Example: 400x300 gives side 300, left 50 and top 0, so 50 px are cut from each side.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;

        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect src = new Rect(left, top, left + side, top + side);
        final Rect dst = new Rect(0, 0, side, side);

        // Order matters. The rounded rect is drawn first as a mask. SRC_IN then keeps the bitmap's
        // pixels only where the mask is opaque, so the corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }
}
