/*
 * Binds the tag editor's views: bindView looks up each layout id inside the given root through the
 * Finder and casts the result into the matching fragment field, so these fields are set only once
 * it has run.
 */
package cn.zenrorel.visit.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitMyTagsFragment$$ViewInject implements Bind<ReVisitMyTagsFragment> {

    @Override
    public void bindView(ReVisitMyTagsFragment target, Object view, Finder finder) {
        // Each cast assumes the layout declares that id with that widget type; any other type
        // makes the cast throw ClassCastException here.
        target.mTagsWrap = (LinearLayout) finder.findView(view, R.id.tags_wrap);
        target.mSearchBox = (RelativeLayout) finder.findView(view, R.id.search_box);
        target.mEdit = (EditText) finder.findView(view, R.id.edit);
        target.mRight = (LinearLayout) finder.findView(view, R.id.right);
        target.mCancel = (ImageView) finder.findView(view, R.id.cancel);
        target.mAddview = (TextView) finder.findView(view, R.id.addview);
        target.mAddTagLayout = (FlowLayout) finder.findView(view, R.id.add_tag_layout);
        target.mMyTagLayout = (FlowLayout) finder.findView(view, R.id.my_tag_layout);
    }
}
