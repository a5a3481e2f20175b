/*
 * Binds the six views of one charge item row onto an ItemViewHolder. The Finder resolves each id
 * inside the row view, and each result is cast to the field's type. The holder's constructor runs
 * this before it sets its click listeners on those fields.
 */
package cn.zenrorel.charge.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.charge.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CreateChargeFragment$ItemViewHolder$$ViewInject implements Bind<CreateChargeFragment.ItemViewHolder> {
    @Override
    public void bindView(CreateChargeFragment.ItemViewHolder target, Object source, Finder finder) {
        target.mBgWrap = (LinearLayout) finder.findView(source,R.id.bg_wrap);
        target.mName = (TextView) finder.findView(source,R.id.name);
        target.mSelect = (CheckBox) finder.findView(source,R.id.select);
        target.mCount = (TextView) finder.findView(source, R.id.count);
        target.mTvPrice = (TextView) finder.findView(source, R.id.tv_price);
        target.mLine = (ImageView) finder.findView(source,R.id.line);
    }
}
