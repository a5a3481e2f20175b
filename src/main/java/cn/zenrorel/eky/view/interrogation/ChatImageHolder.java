/*
 * Renders an image chat row. After the shared base binding it loads the message content into the
 * photo view with Glide, and once the image is ready it resizes the view so that small images are
 * enlarged within fixed bounds. Tapping the photo passes the message to the adapter's item click
 * listener.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.interrogation.MessageItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ChatImageHolder extends ChatBaseHolder {
    @Bind(R.id.iv_chart_item_photo)
    ImageView ivImage;
    private final int MAX_WIDTH;
    private final int MIN_WIDTH;

    public ChatImageHolder(Context context, View itemView) {
        super(context, itemView);
        // Lets the view keep the drawable's aspect ratio when it is sized.
        ivImage.setAdjustViewBounds(true);
        // Both bounds are converted from dp to pixels once for each holder.
        MAX_WIDTH = DimenUtils.dip2px(context, 200);
        MIN_WIDTH = DimenUtils.dip2px(context, 100);
    }

    @Override
    public void onBind(final MessageItem item, MessageItem lastItem) {
        super.onBind(item, lastItem);
        Glide.with(_context)
                .load(item.getContent())
                .fitCenter()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // If the smaller side is below MIN_WIDTH, both sides are scaled so that it
                        // reaches MIN_WIDTH. If the width then exceeds MAX_WIDTH, the width is
                        // capped and the height is scaled by MAX_WIDTH over the original width.
                        // With MIN 100 and MAX 200 px, 50x80 becomes 100x160, and 150x60 (a 1.67
                        // scale gives width 250) becomes 200x80. Sizes with both sides at or above
                        // MIN_WIDTH are kept.
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        int originMin = Math.min(intrinsicWidth,intrinsicHeight);
                        if(originMin<MIN_WIDTH){
                            float percent = MIN_WIDTH/(float)originMin;
                            int originWidth = intrinsicWidth;
                            intrinsicWidth = (int) (intrinsicWidth * percent);
                            if(intrinsicWidth > MAX_WIDTH){
                                intrinsicWidth = MAX_WIDTH;
                                float percentWidth = MAX_WIDTH/(float)originWidth;
                                intrinsicHeight = (int) (intrinsicHeight * percentWidth);
                            }else {
                                intrinsicHeight = (int) (intrinsicHeight * percent);
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                        layoutParams.width = intrinsicWidth;
                        layoutParams.height = intrinsicHeight;
                        // Returning false lets Glide still set the drawable on the view.
                        return false;
                    }
                })
                .override(MAX_WIDTH,MAX_WIDTH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_img_error)
                .into(ivImage);

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_adapter.getOnItemClickListener() != null) {
                    _adapter.getOnItemClickListener().onClick(item);
                }
            }
        });
    }
}
