package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.zenrorel.core.R;

import com.airbnb.lottie.LottieAnimationView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header of the app: the same animation as the list loading layout, following the
 * finger while pulled and playing while the refresh runs. Give it to the PtrFrameLayout both as
 * header view and as UI handler.
 */
public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {

    private LottieAnimationView mLoading;

    public CustomPtrHeader(Context context) {
        this(context, null);
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_custom_loading_layout, this);
        mLoading = (LottieAnimationView) findViewById(R.id.loading);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if (mLoading != null) {
            mLoading.cancelAnimation();
            mLoading.setProgress(0f);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (mLoading != null) mLoading.playAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mLoading != null) mLoading.cancelAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // While the finger pulls, the animation follows: each header height pulled is one loop.
        if (mLoading != null && isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            float percent = ptrIndicator.getCurrentPercent();
            mLoading.setProgress(percent - (float) Math.floor(percent));
        }
    }
}
