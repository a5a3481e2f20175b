/*
 * Base for report detail panels. It holds the selected Entry and ObjectObj, a shared yyyy-MM-dd
 * formatter, the report font and a loading dialog, and it switches between a detail container and
 * an empty-text view. setData stores its arguments and calls the subclass's onHaveData when the
 * entry's y is non-zero, and onEmptyData otherwise. initDataDetailView must run before
 * onEmptyData, showDetail or getDetailContainer, because it is what finds both views.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.Entry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseOperateView extends LinearLayout {
    protected Entry mEntry;
    /**
     * loading() checks this flag so the dialog is never shown for a view that is not in a window.
     */
    protected boolean isAttached = false;
    protected LinearLayout.LayoutParams mLayoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    protected ObjectObj mObjectObj;

    protected Typeface mTypeface;

    private LinearLayout mLl_detail;
    protected TextView tv_empty;

    protected static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    /**
     * Like mTypeface, this is created only by the two-argument constructor, hence the null checks.
     */
    private MyDialog myDialog;

    /**
     * True when the current setData call is a refresh; loading() then shows no dialog.
     */
    protected boolean mRefresh1;

    public BaseOperateView(Context context) {
        super(context);
    }

    public BaseOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myDialog = new MyDialog(context);
        setOrientation(LinearLayout.VERTICAL);
        mTypeface = Typeface.createFromAsset(context.getAssets(), "FuturaStd-Medium.otf");
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        if (myDialog != null) {
            // A dialog still open when the view leaves the window is closed here.
            myDialog.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    /**
     * 初始化详情视图框架
     */

    protected void initDataDetailView(ViewGroup rootView) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_data_detail, rootView);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        mLl_detail = (LinearLayout) rootView.findViewById(R.id.ll_data_detail);

    }

    /**
     * 如果无数据
     */

    protected void onEmptyData() {
        mLl_detail.setVisibility(GONE);
        tv_empty.setVisibility(VISIBLE);
    }

    protected LinearLayout getDetailContainer() {
        return mLl_detail;
    }

    protected void showDetail() {
        mLl_detail.setVisibility(VISIBLE);
        tv_empty.setVisibility(GONE);
    }

    protected void loading() {
        if (!isAttached) {
            return;
        }
        if (!mRefresh1 && myDialog != null) {
            myDialog.show();
        }
    }

    protected void dismissLoading() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    /**
     * 如果有数据
     */
    protected abstract void onHaveData();

    public void setData(Entry entry, ObjectObj objectObj, boolean refresh) {
        this.mRefresh1=refresh;
        this.mEntry = entry;
        this.mObjectObj = objectObj;
        // A zero y skips onHaveData entirely. On a refresh, a DismissEvent is posted here because
        // no request will be made whose reply would post it.
        if (this.mEntry.y != 0) {
            onHaveData();
        } else {
            if(refresh){
                EventBus.getDefault().post(new DismissEvent());
            }
            onEmptyData();
        }
    }

}
