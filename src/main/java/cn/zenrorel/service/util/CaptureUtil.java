package cn.zenrorel.service.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures views to bitmaps and keeps bitmaps as files for sharing and upload.
 */
public class CaptureUtil {

    /**
     * The whole content of the scroll view, including the part scrolled out of sight. Only works
     * after layout.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG under the app's cache directory and returns its path; null when
     * there is no bitmap or it cannot be written.
     */
    public static String savePhotoPath(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        try {
            // A fresh name per call, so several captures in the same moment do not overwrite.
            File file = File.createTempFile("capture_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
