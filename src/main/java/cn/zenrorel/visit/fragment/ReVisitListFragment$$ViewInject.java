/*
 * Binds each view field of a ReVisitListFragment to the view found under its layout ID and casts
 * it to the field's declared type. bindView takes the fragment as host and passes the given object
 * with each ID to the Finder, so these fields can only be used after this has run.
 */
package cn.zenrorel.visit.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.view.ChoosePopupView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitListFragment$$ViewInject implements Bind<ReVisitListFragment> {
    @Override
    public void bindView(ReVisitListFragment host, Object object, Finder finder) {
        // Only these ten fields are set here; mList and mTitleCenter are filled by the fragment
        // itself.
        host.mSelectWrap = (LinearLayout) finder.findView(object, R.id.select_wrap);
        host.mDTitle = (LinearLayout) finder.findView(object, R.id.d_title);
        host.mDSelect = (TextView) finder.findView(object, R.id.d_select);
        host.mIvArrow1 = (ImageView) finder.findView(object, R.id.iv_arrow1);
        host.mSTitle = (LinearLayout) finder.findView(object, R.id.s_title);
        host.mSSelect = (TextView) finder.findView(object, R.id.s_select);
        host.mIvArrow2 = (ImageView) finder.findView(object, R.id.iv_arrow2);
        host.mSelectLine = (ImageView) finder.findView(object, R.id.select_line);
        host.mListWrap = (CompoundedLoadRecyclerView) finder.findView(object, R.id.list_wrap);
        host.mChoosePopupView = (ChoosePopupView) finder.findView(object, R.id.choose_popup_view);
    }
}
