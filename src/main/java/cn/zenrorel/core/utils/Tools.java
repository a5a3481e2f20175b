package cn.zenrorel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

public class Tools {

    /**
     * Opens the camera for the fragment, which gets the result under requestCode. Returns the path
     * of the file the camera writes the photo to, or "" when no camera app can take it.
     */
    public static String takePhoto(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return "";
        }
        File dir = context.getExternalFilesDir("photos");
        if (dir == null) dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photo);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }

    public static String getNotNullString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatPercent(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * One decimal, e.g. 33.333 gives "33.3".
     */
    public static String formatPercentOnePoint(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /**
     * A yuan amount with two decimals, e.g. 12.5 gives "¥12.50".
     */
    public static String getPrice(double price) {
        return "¥" + formatPercent(price);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 90000 gives "01:30".
     */
    public static String getTimeString(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Opens the WeChat app, or says so when it is not installed.
     */
    public static void jumpToWeiXin(Activity activity) {
        if (activity == null) return;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtil.setToast(activity, "未安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
