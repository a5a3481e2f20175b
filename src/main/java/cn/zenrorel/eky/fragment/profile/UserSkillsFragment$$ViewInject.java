/*
 * Fills the skills fragment's eight view fields from the inflated layout. Each finder lookup by id
 * is cast to its field's widget type, so a layout whose view has a different type would throw
 * ClassCastException. The fragment calls BindView.bindView(this, view) in onViewCreated before
 * initView, and initView's listeners need these fields.
 */
package cn.zenrorel.eky.fragment.profile;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class UserSkillsFragment$$ViewInject implements Bind<UserSkillsFragment> {
    @Override
    public void bindView(UserSkillsFragment host, Object object, Finder finder) {
        host.mTagsWrap = (LinearLayout) finder.findView(object, R.id.tags_wrap);
        host.mSearchBox = (RelativeLayout) finder.findView(object, R.id.search_box);
        host.mEdit = (EditText) finder.findView(object, R.id.edit);
        host.mRight = (LinearLayout) finder.findView(object, R.id.right);
        host.mCancel = (ImageView) finder.findView(object, R.id.cancel);
        host.mAddview = (TextView) finder.findView(object, R.id.addview);
        host.mAddTagLayout = (FlowLayout) finder.findView(object, R.id.add_tag_layout);
        host.mMyTagLayout = (FlowLayout) finder.findView(object, R.id.my_tag_layout);
    }
}
