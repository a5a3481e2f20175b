/*
 * Fills each view field of a purchase-help list row holder by looking up its layout id through the
 * given finder in the source, casting each result to the field's declared widget type.
 */
package cn.zenrorel.eky.fragment.purchase;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * InjectViewBinder
 */
public class PurchaseHelpFragment$MyViewHolder$$ViewInject
        implements Bind<PurchaseHelpFragment.MyViewHolder> {

    /**
     * Each cast assumes the layout declares that id with exactly this widget type; a mismatch
     * raises ClassCastException when binding runs.
     */
    @Override
    public void bindView(PurchaseHelpFragment.MyViewHolder target, Object source, Finder finder) {
        target.mTvTime = (android.widget.TextView) finder.findView(
                source, R.id.tv_time);
        target.mIvAvatar = (cn.zenrorel.core.widget.CircleImageView) finder.findView(
                source, R.id.iv_avatar);
        target.mLlContent = (android.widget.LinearLayout) finder.findView(
                source, R.id.ll_content);
        target.mTvTitle = (android.widget.TextView) finder.findView(
                source, R.id.tv_title);
        target.mOrderNumber = (android.widget.TextView) finder.findView(
                source, R.id.order_number);
        target.mCompany = (android.widget.TextView) finder.findView(
                source, R.id.company);
        target.mWillNumber = (android.widget.TextView) finder.findView(
                source, R.id.will_number);
        target.mDesc = (android.widget.TextView) finder.findView(
                source, R.id.desc);
    }
}
