package cn.zenrorel.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks. Each returns true when the permission is already granted; otherwise
 * it asks the user for it and returns false, so the caller tries again after the user agreed.
 */
public class SystemUtils {

    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_STORE = 1002;

    public static boolean requestCamera(Activity activity) {
        return request(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean requestStore(Activity activity) {
        return request(activity, REQUEST_STORE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean request(Activity activity, int requestCode, String... permissions) {
        if (activity == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
