// Stand-in for PhotoPicker 0.9 (not served by any registry): builder that starts the photo picking screen.
package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_GRID_COLUMN = "column";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            intent.putExtra(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public void start(Context context, Fragment fragment, int requestCode) {
            intent.setClass(context, PhotoPickerActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
