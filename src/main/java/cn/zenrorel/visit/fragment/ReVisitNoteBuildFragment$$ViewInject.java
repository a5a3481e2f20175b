/*
 * Looks up each widget of the revisit form layout by resource id through the given Finder and
 * stores it in the matching field of the host fragment, which is why those fields are
 * package-private rather than private. The fragment calls BindView.bindView with its inflated root
 * in onViewCreated before it touches any widget field.
 */
package cn.zenrorel.visit.fragment;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.service.widget.PatientHeaderView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitNoteBuildFragment$$ViewInject implements Bind<ReVisitNoteBuildFragment> {

    /**
     * Each cast must match the widget type of the target field; a layout id whose view has another
     * type makes the cast throw ClassCastException during binding. The assignments are independent
     * of each other, so their order carries no meaning.
     */
    @Override
    public void bindView(ReVisitNoteBuildFragment host, Object source, Finder finder) {
        // source is handed to Finder unchanged, and Finder decides how to search it; the fragment
        // passes its root view here.
        host.mHeaderInfo = (PatientHeaderView) finder.findView(source, R.id.header_info);
        host.mVPlanTime = (CommonTitleContentView) finder.findView(source, R.id.v_plan_time);
        host.mVType = (CommonTitleContentView) finder.findView(source, R.id.v_type);
        host.mVPerson = (CommonTitleContentView) finder.findView(source, R.id.v_person);
        host.mVTime = (CommonTitleContentView) finder.findView(source, R.id.v_time);
        host.mVContact = (CommonTitleContentView) finder.findView(source, R.id.v_contact);
        host.mVStatus = (CommonTitleContentView) finder.findView(source, R.id.v_status);
        host.mVProjects = (CommonTitleContentView) finder.findView(source, R.id.v_projects);
        host.mContentWrap = (LinearLayout) finder.findView(source, R.id.content_wrap);
        host.mContentRequire = (TextView) finder.findView(source, R.id.content_require);
        host.mEtContent = (EditText) finder.findView(source, R.id.et_content);
        host.mTagsWrap = (LinearLayout) finder.findView(source, R.id.tags_wrap);
        host.mPTagWrap = (LinearLayout) finder.findView(source, R.id.p_tag_wrap);
        host.mPTagRequire = (TextView) finder.findView(source, R.id.p_tag_require);
        host.mAddPTag = (TextView) finder.findView(source, R.id.add_p_tag);
        host.mPTagLayout = (FlowLayout) finder.findView(source, R.id.p_tag_layout);
        host.mMTagWrap = (LinearLayout) finder.findView(source, R.id.m_tag_wrap);
        host.mAddTagRequire = (TextView) finder.findView(source, R.id.add_tag_require);
        host.mAddMyTag = (TextView) finder.findView(source, R.id.add_my_tag);
        host.mMyTagLayout = (FlowLayout) finder.findView(source, R.id.my_tag_layout);
        host.mNoteWrap = (LinearLayout) finder.findView(source, R.id.note_wrap);
        host.mNoteRequire = (TextView) finder.findView(source, R.id.note_require);
        host.mEtNote = (EditText) finder.findView(source, R.id.et_note);
    }
}
