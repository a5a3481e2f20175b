/*
 * Volley network image view that cross-fades a newly loaded bitmap over whatever it showed before,
 * unless the bitmap came back quickly. setImageUrl stamps the request time and setImageBitmap
 * compares against it. A bitmap arriving within 100 ms is shown directly; a later one fades in
 * over 100 ms.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class FadeNetworkImageView extends NetworkImageView {

    /**
     * Millisecond time of the last setImageUrl call, or 0 once a bitmap has been shown.
     */
    long _requestTime;

    public FadeNetworkImageView(Context context) {

        super(context);
    }

    public FadeNetworkImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public FadeNetworkImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {

        _requestTime = System.currentTimeMillis();
        super.setImageUrl(url, imageLoader);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // For example, a bitmap arriving 40 ms after the request is set directly, while one
        // arriving 300 ms after fades in; null always skips the fade.
        if (bm == null) {
            super.setImageBitmap(bm);
        } else if (_requestTime == 0 || (_requestTime > 0 &&
                System.currentTimeMillis() - _requestTime < 100)) {
            super.setImageBitmap(bm);
        } else {
            Drawable orig = getDrawable();
            if (orig == null) {
                orig = new ColorDrawable(Color.TRANSPARENT);
            }

            TransitionDrawable td =
                    new TransitionDrawable(
                            new Drawable[]{orig, new BitmapDrawable(getContext().getResources(), bm)});
            setImageDrawable(td);
            td.startTransition(100);
        }
        if (bm != null) {
            // Resetting means later bitmaps not tied to a new setImageUrl call are set without a
            // fade.
            _requestTime = 0;
        }
    }
}
