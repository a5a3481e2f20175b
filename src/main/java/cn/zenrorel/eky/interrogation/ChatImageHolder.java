/*
 * Image chat row: after the shared binding it loads the image named by the message content through
 * Glide. It then resizes the view from the loaded picture's intrinsic size and forwards taps to
 * the adapter's item click listener. The size bounds are converted from dp once per holder in the
 * constructor.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片聊天视图
 */
public class ChatImageHolder extends ChatBaseHolder {
    @Bind(R.id.iv_chart_item_photo)
    ImageView ivImage;

    /**
     * Pixel bounds from 200 dp and 100 dp; the resize step scales up pictures whose shorter side
     * is under MIN_WIDTH and caps the width at MAX_WIDTH.
     */
    private final int MAX_WIDTH;
    private final int MIN_WIDTH;

    public ChatImageHolder(Context context, View itemView) {
        super(context, itemView);
        ivImage.setAdjustViewBounds(true);

        MAX_WIDTH = Tools.dip2px(context, 200);
        MIN_WIDTH = Tools.dip2px(context, 100);
    }

    @Override
    public void onBind(final MessageItem item, MessageItem lastItem){
        super.onBind(item, lastItem);
        // override with MAX_WIDTH on both sides plus fitCenter limits the decoded picture to a
        // MAX_WIDTH square, which bounds the intrinsic size seen in onResourceReady.
        Glide.with(_context).load(item.getContent())
                .fitCenter()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which shows the
                        // ic_img_error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int sourceWidth = resource.getIntrinsicWidth();
                        int sourceHeight = resource.getIntrinsicHeight();
                        int rsWidth = sourceWidth;
                        int rsHeight = sourceHeight;

                        //调整尺寸, 如果length小于最小值, 那么就进行等比缩放到最小值, 缩放后宽度超过最大值时按最大宽度缩放
                        int length = rsWidth > rsHeight ? rsHeight : rsWidth;
                        if(length < MIN_WIDTH){
                            float percent = (float)MIN_WIDTH / length;
                            rsWidth *= percent;
                            if(rsWidth > MAX_WIDTH) {
                                rsWidth = MAX_WIDTH;
                                percent = (float)MAX_WIDTH / sourceWidth;
                                rsHeight *= percent;
                            }else {
                                rsHeight *= percent;
                            }
                        }
                        // Only the layout params change here. Pictures whose shorter side already
                        // reaches MIN_WIDTH keep their intrinsic size, and returning false
                        // afterwards lets Glide still set the drawable into ivImage.
                        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
                        lp.width = rsWidth; lp.height = rsHeight;

                        return false;
                    }
                }).override(MAX_WIDTH, MAX_WIDTH)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_img_error)
                .into(ivImage);
        // The listener is read from the adapter at tap time, so a listener set after binding still
        // receives the item.
        ivImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(_adapter.getOnItemClickListener() != null)
                    _adapter.getOnItemClickListener().onClick(item);
            }
        });
    }
}
