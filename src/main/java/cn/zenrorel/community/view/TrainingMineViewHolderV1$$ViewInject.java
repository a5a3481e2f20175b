/*
 * Fills each view field of a TrainingMineViewHolderV1 by asking the Finder for the view with a
 * layout id under source and casting it to that field's widget type. The holder's onBind uses
 * these fields without null checks, so this binding must happen before the first bind.
 */
package cn.zenrorel.community.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.community.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class TrainingMineViewHolderV1$$ViewInject implements Bind<TrainingMineViewHolderV1> {
    @Override
    public void bindView(TrainingMineViewHolderV1 target, Object source, Finder finder) {
        // Each cast throws ClassCastException if the layout behind source gives that id to a
        // different widget type, so the ids and field types here must stay in step with that
        // layout.
        target.mTopLine = (ImageView) finder.findView(source, R.id.top_line);
        target.mTopAbout = (TextView) finder.findView(source, R.id.top_about);
        target.mTvTitle = (TextView) finder.findView(source, R.id.tv_title);
        target.mValueOneWrap = (LinearLayout) finder.findView(source, R.id.value_one_wrap);
        target.mTitleOne = (TextView) finder.findView(source, R.id.title_one);
        target.mValueOne = (TextView) finder.findView(source, R.id.value_one);
        target.mValueTwoWrap = (LinearLayout) finder.findView(source, R.id.value_two_wrap);
        target.mTitleTwo = (TextView) finder.findView(source, R.id.title_two);
        target.mValueTwo = (TextView) finder.findView(source, R.id.value_two);
        target.mPrice = (TextView) finder.findView(source, R.id.price);
        target.mOrderStatusWrap = (LinearLayout) finder.findView(source, R.id.order_status_wrap);
        target.mTvStatus = (TextView) finder.findView(source, R.id.tv_status);
        target.mTvOperation = (TextView) finder.findView(source, R.id.tv_operation);
        target.mOrderWaitStatusWrap = (LinearLayout) finder.findView(source, R.id.order_wait_status_wrap);
        target.mRemainingTime = (TextView) finder.findView(source, R.id.remaining_time);
        target.mGoToPay = (TextView) finder.findView(source, R.id.go_to_pay);
    }
}
