package cn.zenrorel.medical.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class Tools {

    /**
     * The photo picker with the camera tile, without GIFs, for up to count photos.
     */
    public static Intent buildPickImageIntent(Context context, String title, int count) {
        PhotoPickerIntent intent = new PhotoPickerIntent(context);
        intent.setPhotoCount(count);
        intent.setShowCamera(true);
        intent.setShowGif(false);
        return intent;
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}
