/*
 * Chat row for a picture. onBind loads the message content as an image URL with Glide. Once the
 * image is ready, it resizes the photo view from the image's size. Clicks on the photo go to the
 * adapter's item click listener with this message.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.imlib.bean.ImMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ImChatImageHolder extends ImChatBaseHolder {
    @Bind(R.id.iv_chart_item_photo)
    ImageView ivImage;

    /**
     * Pixel limits computed from 200 dp and 100 dp in the constructor, so they follow the screen
     * density.
     */
    private final int MAX_WIDTH;
    private final int MIN_WIDTH;

    public ImChatImageHolder(Context context, View view) {
        super(context, view);
        // Lets the ImageView adjust its bounds to keep the drawable's aspect ratio.
        ivImage.setAdjustViewBounds(true);

        MAX_WIDTH = DimenUtils.dip2px(context, 200);
        MIN_WIDTH = DimenUtils.dip2px(context, 100);
    }

    @Override
    public void onBind(ImMessage message, ImMessage lastMessage) {
        super.onBind(message, lastMessage);
        final ImMessage imMessage = message;
        Glide.with(_context).load(message.getContent()).fitCenter()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide, which then shows the error
                        // drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int w = resource.getIntrinsicWidth();
                        int h = resource.getIntrinsicHeight();
                        // wh is the shorter side; when it is at least MIN_WIDTH, the view takes
                        // the image's own size unchanged.
                        int wh = w < h ? w : h;
                        // scale small images up so the shorter side reaches MIN_WIDTH, capping the width at MAX_WIDTH
                        if (wh < MIN_WIDTH) {
                            // With MIN_WIDTH 100 and MAX_WIDTH 200, a 60x40 image gets scale 2.5
                            // and becomes 150x100. A 90x30 image gets scale 3.33; its width of 300
                            // is capped to 200 and its height becomes 30*200/90 = 66.
                            float scale = MIN_WIDTH / (float) wh;
                            float originalW = w;
                            w = (int) (originalW * scale);
                            if (w > MAX_WIDTH) {
                                w = MAX_WIDTH;
                                h = (int) (h * (MAX_WIDTH / originalW));
                            } else {
                                h = (int) (h * scale);
                            }
                        }
                        // The size is written into the view's existing layout params; returning
                        // false lets Glide go on to put the drawable into ivImage.
                        ViewGroup.LayoutParams lps = ivImage.getLayoutParams();
                        lps.width = w;
                        lps.height = h;
                        return false;
                    }
                }).override(MAX_WIDTH, MAX_WIDTH).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ic_img_error).into(ivImage);

        // The adapter must already be set; a click with no item listener is only tracked.
        ivImage.setOnClickListener(v -> {
            if (_adapter.getOnItemClickListener() != null) {
                _adapter.getOnItemClickListener().onClick(imMessage);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
