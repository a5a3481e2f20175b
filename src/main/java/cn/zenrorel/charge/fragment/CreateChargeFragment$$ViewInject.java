/*
 * Binds the views of the charge-item selection screen onto CreateChargeFragment's fields. bindView
 * looks up each layout id through the supplied Finder in the given source and casts the result to
 * the field's declared widget type. CreateChargeFragment calls it through BindView.bindView in
 * onViewCreated, before any field is read.
 */
package cn.zenrorel.charge.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CreateChargeFragment$$ViewInject implements Bind<CreateChargeFragment> {
    @Override
    public void bindView(CreateChargeFragment target, Object source, Finder finder) {
        // Each field receives whatever the finder returns for its id. A view of a different class
        // under that id makes the cast throw ClassCastException, so the layout's widget types must
        // match these casts.
        target.mSearchWrap = (RelativeLayout) finder.findView(source,R.id.search_wrap);
        target.mSearchBox = (RelativeLayout) finder.findView(source,R.id.search_box);
        target.mIcSearch = (TextView) finder.findView(source,R.id.ic_search);
        target.mCatagoryList = (RecyclerView) finder.findView(source,R.id.catagory_list);
        target.mChildList = (RecyclerView) finder.findView(source,R.id.child_list);
        target.mButtonWarp = (RelativeLayout) finder.findView(source,R.id.button_warp);
        target.mNoWrap = (RelativeLayout) finder.findView(source,R.id.no_wrap);
        target.mCountWrap = (LinearLayout) finder.findView(source, R.id.count_wrap);
        target.mLlMoneyDetail = (LinearLayout) finder.findView(source,R.id.ll_money_detail);
        target.mDiscountPrice = (TextView) finder.findView(source,R.id.discount_price);
        target.mDiscountWrap = (LinearLayout) finder.findView(source,R.id.discount_wrap);
        target.mTotalPrice = (TextView) finder.findView(source,R.id.total_price);
        target.mTvDiscount = (TextView) finder.findView(source,R.id.tv_discount);
        target.mNext = (TextView) finder.findView(source,R.id.next);
        target.mIconWrap = (RelativeLayout) finder.findView(source,R.id.icon_wrap);
        target.mTotalCount = (TextView) finder.findView(source,R.id.total_count);
    }
}
