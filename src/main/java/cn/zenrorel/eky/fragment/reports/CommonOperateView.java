/*
 * Shows the inherited entry's y value as "y=" followed by the number in one TextView added at
 * construction; onEmptyData leaves the text as it was, e.g. y 12 shows y=12.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CommonOperateView extends BaseOperateView {

    private TextView mTv;

    public CommonOperateView(Context context) {
        this(context, null);
    }

    public CommonOperateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTv = new TextView(context);
        addView(mTv);
    }

    @Override
    protected void onHaveData() {
        mTv.setText("y=" + mEntry.y);
    }

    @Override
    protected void onEmptyData() {

    }

}
