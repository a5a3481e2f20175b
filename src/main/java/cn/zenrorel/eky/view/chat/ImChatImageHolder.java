/*
 * Shows an image message: Glide loads the message content into the photo view. Once the image is
 * ready, a listener resizes the view so small images are scaled up until their shorter side
 * reaches MIN_WIDTH, with the scaled width kept within MAX_WIDTH. Tapping the photo passes the
 * message to the adapter's item click listener, if one is set.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImChatImageHolder extends ImChatBaseHolder {

    @Bind(R.id.iv_chart_item_photo)
    ImageView ivImage;

    private final int MAX_WIDTH;
    private final int MIN_WIDTH;

    public ImChatImageHolder(Context context, View viewItem) {
        super(context, viewItem);
        ivImage.setAdjustViewBounds(true);
        MAX_WIDTH = DimenUtils.dip2px(context, 200);
        MIN_WIDTH = DimenUtils.dip2px(context, 100);
    }

    @Override
    public void onBind(ImMessage item, ImMessage previous) {
        super.onBind(item, previous);
        Glide.with(_context).load(item.getContent())
                .fitCenter()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The local height holds the intrinsic width and width holds the intrinsic
                        // height; they end up in layoutParams.width and layoutParams.height
                        // respectively.
                        int height = resource.getIntrinsicWidth();
                        int width = resource.getIntrinsicHeight();
                        int size;
                        if (height < width) size = height;
                        else size = width;

                        // Images whose shorter side already reaches MIN_WIDTH keep their size.
                        // Smaller ones are scaled so the shorter side equals MIN_WIDTH. If that
                        // pushes the width past MAX_WIDTH, the width becomes MAX_WIDTH and the
                        // height is recomputed from the original ratio. With MIN_WIDTH 300 and
                        // MAX_WIDTH 600 px, 150x100 becomes 450x300, while 250x100 first becomes
                        // 750x300 and then 600x240.
                        if (size >= MIN_WIDTH) {
                            height = resource.getIntrinsicWidth();
                            width = resource.getIntrinsicHeight();
                        } else {
                            float zoom = ((float) MIN_WIDTH) / size;
                            height = (int) (resource.getIntrinsicWidth() * zoom);
                            width = (int) (resource.getIntrinsicHeight() * zoom);
                            if (height > MAX_WIDTH) {
                                height = MAX_WIDTH;
                                width = (int) (resource.getIntrinsicHeight() * (((float) MAX_WIDTH) / resource.getIntrinsicWidth()));
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                        layoutParams.width = height;
                        layoutParams.height = width;
                        // Returning false lets Glide go on to set the drawable into the view.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .override(MAX_WIDTH, MAX_WIDTH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_img_error)
                .into(ivImage);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (_adapter.getOnItemClickListener() != null) {
                    _adapter.getOnItemClickListener().onClick(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
