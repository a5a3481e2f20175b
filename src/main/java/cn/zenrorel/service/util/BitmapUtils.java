/*
 * Both methods cut the decoded size before any scaling. resampleDecode opens the uri twice: the
 * first read gets only the bounds, and the second decodes with the sample size worked out from
 * them. centerCropScale uses that reduced bitmap and crops the middle square to exactly targetSize
 * by targetSize. The drawable overload turns a resource id into a uri and goes the same way.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes images scaled down to about the size they are shown at.
 */
public class BitmapUtils {

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least the
     * maximum. Null when the image cannot be read.
     */
    public static Bitmap resampleDecode(final Context context, final Uri uri, final int maxWidth, final int maxHeight) {
        Bitmap bitmap;
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyDecodeBounds = new BitmapFactory.Options();
            onlyDecodeBounds.inJustDecodeBounds = true;
            // A bounds-only decode allocates no pixels and only fills outWidth and outHeight. The
            // stream is used up by it, which is why a second stream is opened for the real decode.
            BitmapFactory.decodeStream(input, null, onlyDecodeBounds);
            input.close();

            int w = onlyDecodeBounds.outWidth;
            int h = onlyDecodeBounds.outHeight;
            BitmapFactory.Options normalOptions = new BitmapFactory.Options();
            normalOptions.inSampleSize = 1;
            // A zero or negative maximum skips the loop and decodes at full size.
            if (maxWidth > 0 && maxHeight > 0) {
                // Doubles while both sides would still be at least the maximum after one more
                // halving. For a 4000x3000 image and a 500x500 maximum: at 1, 4000 and 3000 are
                // both at least 1000, so it becomes 2; at 2, both are at least 2000, so it becomes
                // 4; at 4, 3000 is less than 4000, so it stops at 4 and decodes 1000x750.
                while (w >= normalOptions.inSampleSize * maxWidth * 2 && h >= normalOptions.inSampleSize * maxHeight * 2) {
                    normalOptions.inSampleSize *= 2;
                }
            }

            input = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(input, null, normalOptions);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A targetSize square cut from the middle of the image. Null when the image cannot be read.
     */
    public static Bitmap centerCropScale(final Context context, final Uri uri, final int targetSize) {
        // A null result makes the getWidth call throw, which the catch turns into a null return.
        Bitmap input = resampleDecode(context, uri, targetSize, targetSize);
        try {
            int width = input.getWidth();
            int height = input.getHeight();
            // A bitmap that already has the target size is returned as decoded, without a copy.
            if (width != targetSize || height != targetSize) {
                Bitmap output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // Trims the longer side equally at both ends. For 1000x750, snipX = 125 and the
                // source rectangle is 125..875 by 0..750, a 750 square that is drawn scaled into
                // targetSize by targetSize.
                int snipX = width > height ? (width - height) / 2 : 0;
                int snipY = height > width ? (height - width) / 2 : 0;
                Rect src = new Rect(snipX, snipY, width - snipX, height - snipY);
                Rect dst = new Rect(0, 0, targetSize, targetSize);
                canvas.drawBitmap(input, src, dst, paint);
                input = output;
            }
        } catch (Exception e) {
            input = null;
        }
        return input;
    }

    public static Bitmap centerCropScale(final Context context, int drawableId, final int targetSize) {
        return centerCropScale(context, Utils.resourceIdToUri(context, drawableId), targetSize);
    }
}
