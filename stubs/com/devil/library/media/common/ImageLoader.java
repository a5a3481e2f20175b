// Stand-in for DevilMediaSelector (not served by any registry): the app's thumbnail loader hook.
package com.devil.library.media.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
