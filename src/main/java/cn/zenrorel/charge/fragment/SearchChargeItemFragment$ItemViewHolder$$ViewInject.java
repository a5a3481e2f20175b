/*
 * Fills the six view fields of a SearchChargeItemFragment.ItemViewHolder by looking up fixed
 * layout ids under a root object through the given Finder.
 */
package cn.zenrorel.charge.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.charge.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SearchChargeItemFragment$ItemViewHolder$$ViewInject implements Bind<SearchChargeItemFragment.ItemViewHolder>
{

    @Override
    public void bindView(SearchChargeItemFragment.ItemViewHolder host, Object root, Finder finder)
    {
        // Each lookup is cast to the widget type its field declares, so a layout whose view at
        // that id has another type throws ClassCastException here.
        host.mBgWrap = (LinearLayout) finder.findView(root, R.id.bg_wrap);
        host.mName = (TextView) finder.findView(root, R.id.name);
        host.mSelect = (CheckBox) finder.findView(root, R.id.select);
        host.mCount = (TextView) finder.findView(root, R.id.count);
        host.mTvPrice = (TextView) finder.findView(root, R.id.tv_price);
        host.mLine = (ImageView) finder.findView(root, R.id.line);
    }
}
