package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.ptr.PullToRefreshBase;

/**
 * The sideways chart list of the reports, pulled at its left end for older days: a RecyclerView
 * that can be pulled once it is scrolled to either end.
 */
public class ReportPullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public ReportPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public ReportPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollHorizontally(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollHorizontally(1);
    }
}
