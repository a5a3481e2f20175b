package cn.zenrorel.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtil {

    /** Longest side, in pixels, of a compressed image. */
    private static final int MAX_SIDE = 1280;
    /** Size limit of compressImage's result, in bytes (the limit of a share thumbnail). */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales the image at path down to at most MAX_SIDE pixels on its longest side and writes it as a
     * JPEG into the cache. Returns the new file's path, or "" when the image cannot be read or
     * written.
     */
    public static String compressImageFile(Context context, String path) {
        if (path == null) return "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return "";
        String result = compressImageBitmap(context, bitmap);
        bitmap.recycle();
        return result;
    }

    /**
     * Writes the bitmap as a JPEG into the cache and returns the file's path, or "" on failure.
     */
    public static String compressImageBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return "";
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Lowers the JPEG quality until the image fits in MAX_THUMB_BYTES and returns the result.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : image;
    }

    /**
     * Returns a copy of src with the mark icon and the text in its bottom right corner.
     */
    public static Bitmap WaterMask(Bitmap src, Bitmap mark, String text) {
        return WaterMask(src, mark, text, 0, src.getHeight());
    }

    /**
     * Returns a copy of src with the mark icon and the text at the right end of the band between
     * top and bottom, centred in it.
     */
    public static Bitmap WaterMask(Bitmap src, Bitmap mark, String text, int top, int bottom) {
        int width = src.getWidth();
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int padding = Math.max(width / 40, 1);
        float textSize = Math.max(width / 30f, 12f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0));
        String label = text == null ? "" : text;
        float textWidth = paint.measureText(label);
        float centerY = bottom == src.getHeight() && top == 0
                ? src.getHeight() - padding - textSize / 2
                : (top + bottom) / 2f;
        canvas.drawText(label, width - padding - textWidth, centerY - (paint.ascent() + paint.descent()) / 2, paint);
        if (mark != null) {
            float markHeight = textSize * 1.2f;
            float markWidth = markHeight * mark.getWidth() / Math.max(mark.getHeight(), 1);
            float right = width - padding - textWidth - padding / 2f;
            RectF dst = new RectF(right - markWidth, centerY - markHeight / 2, right, centerY + markHeight / 2);
            canvas.drawBitmap(mark, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * A size x size black on white QR code of content, or null when it cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int size) {
        if (content == null || size <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
