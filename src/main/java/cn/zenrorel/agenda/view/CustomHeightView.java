/*
 * Forces its own height from the shared time range, with 41 dp per 30-minute row plus a 4 dp
 * offset, and passes the width spec through unchanged. For example, the default 840 minutes gives
 * 28 rows, 1148 dp plus the offset.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;

public class CustomHeightView extends RelativeLayout {
    public CustomHeightView(@NonNull Context context) {
        super(context);
    }

    public CustomHeightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHeightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division drops any part row, but updateTimeRange keeps the span a multiple of
        // 30, so nothing is lost in practice.
        int height = Consts.TOTAL_TIME_IN_MINUTES() / 30;
        int top = DimenUtils.dip2px(this.getContext(), 4.0F);
        int bottom = DimenUtils.dip2px(this.getContext(), 41 * height) + top;
        // EXACTLY makes the parent's height spec irrelevant; the view is always this computed
        // height.
        int spec = MeasureSpec.makeMeasureSpec(bottom, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, spec);
    }
}
