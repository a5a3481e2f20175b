/*
 * Saves an image to the device gallery, either downloaded from a URL or decoded from a base64 data
 * string, and reports the result with a toast. run picks the source by mType, which stays 0 with
 * the two-argument constructor, and must run off the UI thread because the load blocks. Toasts are
 * posted to the UI thread only when the context is an Activity. saveImageToGallery is a separate
 * path: it writes a JPEG into a public pictures folder itself, then registers the file with the
 * media store and the media scanner.
 */
package cn.zenrorel.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description :   保存图片到图库.
 */

public class SaveImageRunnable implements Runnable {

    private String mUrl;
    private Context mContext;

    public SaveImageRunnable(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public SaveImageRunnable(Context context, String url, int type) {
        mContext = context;
        mUrl = url;
        mType = type;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = null;
            if (mType == 0) {
                // Blocks on the future until the full-size bitmap is loaded; a failed load throws
                // from get and ends up in the catch below.
                FutureTarget<Bitmap> future = Glide.with(mContext).load(mUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                bitmap = future.get();
            } else {
                // Any non-zero type treats mUrl as a data string rather than a URL.
                bitmap = stringToBitmap(mUrl);
            }
            // A failed base64 decode returns null, which exits here with no toast at all.
            if (bitmap == null) {
                return;
            }
            ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true);
            // Contexts that are not an Activity get no feedback, on success or on failure.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }
    }

    /**
     * Declared after run but set only by the three-argument constructor; otherwise it defaults to
     * 0.
     */
    private int mType;

    /**
     * base 64 转 Bitmap
     *
     * @param base64Data 带前缀的 base64 数据, 取逗号后的部分解码
     * @return 解码失败时返回 null
     */
    public static Bitmap stringToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            // Example: "data:image/png;base64,<data>" yields "<data>". Input with no comma throws
            // ArrayIndexOutOfBoundsException, which is caught below, so the result is null; bytes
            // that do not decode also give null.
            String code = base64Data.split(",")[1];
            byte[] bytes = Base64.decode(code, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存Bitmap图片到公共图片目录并通知图库
     *
     * @param mbitmap 需要保存的Bitmap图片
     */
    public void saveImageToGallery(Bitmap mbitmap) {
        // The target is a fixed subfolder of the public Pictures directory, created on first use.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "eky_img");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is a millisecond timestamp, so two saves in the same millisecond write to the
        // same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the maximum JPEG quality; the success toast is queued before the
            // stream is closed.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure it returns before touching the media store, and no failure toast
            // is shown.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 其次把文件插入到系统图库
        try {
            // A failed insert is only printed; the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }


}
