// Stand-in for Luban 1.1 (not served by any registry): shrinks images by decoding with a sample size and re-encoding.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1920;

    private final List<File> files;
    private final int ignoreBy;
    private final CompressionPredicate predicate;
    /** When set, images with transparency are written as PNG so the alpha channel is kept. */
    private boolean focusAlpha;

    private Luban(Builder builder) {
        files = builder.files;
        ignoreBy = builder.ignoreBy;
        predicate = builder.predicate;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    /** Compresses every loaded file that is above ignoreBy KB and accepted by the filter; the others pass through. */
    public List<File> get(Context context) throws IOException {
        List<File> results = new ArrayList<>();
        for (File file : files) {
            String path = file.getAbsolutePath();
            boolean compress = file.length() > ignoreBy * 1024L && (predicate == null || predicate.apply(path));
            results.add(compress ? compress(context, file) : file);
        }
        return results;
    }

    private File compress(Context context, File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) return file;
        boolean png = focusAlpha && bitmap.hasAlpha();
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().hashCode() + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out.length() < file.length() ? out : file;
    }

    public static class Builder {
        private final List<File> files = new ArrayList<>();
        private int ignoreBy = 100;
        private CompressionPredicate predicate;

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreBy = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Called by reflection from the app, which sets focusAlpha on the result before get(context). */
        public Luban build() {
            return new Luban(this);
        }
    }
}
