/*
 * Replaces the inherited loading layout's content with an inflated view that holds a Lottie
 * animation, then drives that animation from the pull-to-refresh callbacks. Pull progress sets the
 * animation frame, refreshing plays it, and reset cancels it. The base class's label and drawable
 * hooks are left empty.
 */
package cn.zenrorel.core.widget.ptr.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import cn.zenrorel.core.R;
import cn.zenrorel.core.widget.ptr.PullToRefreshBase;

import com.airbnb.lottie.LottieAnimationView;

import java.math.BigDecimal;

/**
 * 自定义下拉刷新UI控件
 */
@SuppressLint("ViewConstructor")
public class CustomLoadingLayout extends LoadingLayout {
    private LottieAnimationView mLottieAnimationView;

    public CustomLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        //重置父类布局
        mInnerLayout.removeAllViews();
        switch (scrollDirection) {
            case HORIZONTAL:
                // Horizontal mode inflates nothing, and the null checks in the Impl methods cover
                // the case where no animation view is then found.
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.common_custom_loading_layout, mInnerLayout);
                break;
        }
        mLottieAnimationView = (LottieAnimationView) mInnerLayout.findViewById(R.id.loading);
    }

    //显示下拉刷新自定义动画默认图标
    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    //随手势
    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Only the fractional part is kept, so a scale of about 1.35 gives a progress of about
        // 0.35, and each full pull length starts the frames again. remainder keeps the sign of the
        // dividend.
        float mInc = new BigDecimal(scaleOfLayout).remainder(BigDecimal.ONE).floatValue();//取小数部分作为动画进度
        if(null != mLottieAnimationView) mLottieAnimationView.setProgress(mInc);
    }

    //手势松开，刷新
    @Override
    protected void refreshingImpl() {
        if(null != mLottieAnimationView) mLottieAnimationView.playAnimation();
    }

    //完成或重置
    @Override
    protected void resetImpl() {
        if(null != mLottieAnimationView) mLottieAnimationView.cancelAnimation();
    }

    @Override
    public void reset() {
        resetImpl();
    }

    @Override
    protected void pullToRefreshImpl() {
        // 不做处理
    }

    @Override
    protected void releaseToRefreshImpl() {
        // 不做处理
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // 不做处理
    }
}
