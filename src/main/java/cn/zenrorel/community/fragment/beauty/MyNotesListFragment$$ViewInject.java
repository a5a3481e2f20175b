/*
 * Fills MyNotesListFragment's mRecyclerWrap and mPublish fields by looking up their view ids
 * through the Finder, casting each result to the field's widget type.
 */
package cn.zenrorel.community.fragment.beauty;

import android.widget.TextView;

import cn.zenrorel.community.R;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;

import privivex.api.Bind;
import privivex.api.Finder;

public class MyNotesListFragment$$ViewInject implements Bind<MyNotesListFragment> {
    @Override
    public void bindView(MyNotesListFragment instance, Object contentView, Finder finder) {
        instance.mRecyclerWrap=(CompoundedLoadRecyclerView) finder.findView(contentView, R.id.recycler_wrap);
        instance.mPublish=(TextView) finder.findView(contentView, R.id.publish);
    }
}
