/*
 * Downloads an image from a URL with Glide at its original size, writes it as a JPEG into a folder
 * under the public Pictures directory, registers it with the MediaStore and asks the media scanner
 * to index it. run() does the blocking load and hands the bitmap to saveImageToGallery(). A toast
 * reports success or failure only when the given context is an Activity, and it is posted to that
 * Activity's UI thread.
 */
package cn.zenrorel.eky.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageRunnable implements Runnable{

    private String mUrl;
    private Context mContext;
    public SaveImageRunnable(Context context, String url){
        this.mContext = context;
        this.mUrl = url;
    }
    @Override
    public void run() {
        try {
            // get() blocks until Glide has finished loading, so this runnable must be executed off
            // the main thread.
            final Bitmap bm = Glide.with(mContext)
                    .load(mUrl)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            saveImageToGallery(bm);
        } catch (Exception e) {
            e.printStackTrace();
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "影像保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File sdDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsoluteFile();
        // Files go to Pictures/eky_img. mkdirs creates any missing parents, and its result is not
        // checked.
        String appDir = "eky_img";
        File appDirFile = new File(sdDir, appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdirs();
        }
        // The name is the millisecond clock value followed by ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDirFile, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            // The success toast is posted after flush but before the stream is closed in the
            // finally block.
            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "影像保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips both the MediaStore insert and the scanner broadcast.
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
            // Adds the written file to the system gallery. A FileNotFoundException is only logged,
            // and the broadcast below is still sent.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner broadcast carries a file URI that points at the saved JPEG.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }
}
