/*
 * Assigns every widget field of ReVisitDetailFragment from the revisit detail layout through a
 * Finder, implementing the Bind contract for that fragment type. Each lookup passes the container
 * and an R.id and casts the result to the field's declared type. The fields carry no access
 * modifier, so this class has to stay in the same package to write them.
 */
package cn.zenrorel.visit.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.service.widget.PatientHeaderView;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitDetailFragment$$ViewInject implements Bind<ReVisitDetailFragment> {
    /**
     * Must run before any of the fragment's listeners or fillUI touch these fields, because they
     * stay null until assigned here. The order of assignments has no effect, since each one is
     * independent. If a layout view's class differs from the cast, for example a plain ViewGroup
     * where a FlowLayout is expected, that line fails with ClassCastException.
     */
    @Override
    public void bindView(ReVisitDetailFragment view, Object container, Finder finder) {
        view.mTvApprovalStatus = (TextView) finder.findView(container, R.id.tv_approval_status);
        // The header is a custom view, so the header_info id must point at a PatientHeaderView
        // element in the layout.
        view.mHeaderInfo = (PatientHeaderView) finder.findView(container, R.id.header_info);
        view.mPlanTime = (LinearLayout) finder.findView(container, R.id.plan_time);
        view.mTvDate = (TextView) finder.findView(container, R.id.tv_date);
        view.mPersonWrap = (LinearLayout) finder.findView(container, R.id.person_wrap);
        view.mTvPerson = (TextView) finder.findView(container, R.id.tv_person);
        view.mRvTypeWrap = (LinearLayout) finder.findView(container, R.id.rv_type_wrap);
        view.mRvTvType = (TextView) finder.findView(container, R.id.rv_tv_type);
        view.mRevisitPersonWrap1 = (LinearLayout) finder.findView(container, R.id.revisit_person_wrap1);
        view.mTvRevisitPerson1 = (TextView) finder.findView(container, R.id.tv_revisit_person1);
        view.mTvNote = (TextView) finder.findView(container, R.id.tv_note);
        view.mExcutoreWrap = (LinearLayout) finder.findView(container, R.id.excutore_wrap);
        view.mExcutortime = (TextView) finder.findView(container, R.id.excutortime);
        view.mEditWrap = (LinearLayout) finder.findView(container, R.id.edit_wrap);
        view.mRevisitPersonWrap2 = (LinearLayout) finder.findView(container, R.id.revisit_person_wrap2);
        view.mTvRevisitPerson2 = (TextView) finder.findView(container, R.id.tv_revisit_person2);
        view.mContactWrap = (LinearLayout) finder.findView(container, R.id.contact_wrap);
        view.mTvContact = (TextView) finder.findView(container, R.id.tv_contact);
        view.mItemWrap = (LinearLayout) finder.findView(container, R.id.item_wrap);
        view.mTvItem = (TextView) finder.findView(container, R.id.tv_item);
        view.mContentWrap = (LinearLayout) finder.findView(container, R.id.content_wrap);
        view.mTvContent = (TextView) finder.findView(container, R.id.tv_content);
        view.mTagsWrap = (LinearLayout) finder.findView(container, R.id.tags_wrap);
        view.mPTagWrap = (LinearLayout) finder.findView(container, R.id.p_tag_wrap);
        view.mPTagRequire = (TextView) finder.findView(container, R.id.p_tag_require);
        view.mAddPTag = (TextView) finder.findView(container, R.id.add_p_tag);
        // The two FlowLayout fields hold the tag chips the fragment builds in setLayoutTags, so
        // their ids must name FlowLayout views.
        view.mPTagLayout = (FlowLayout) finder.findView(container, R.id.p_tag_layout);
        view.mMTagWrap = (LinearLayout) finder.findView(container, R.id.m_tag_wrap);
        view.mAddTagRequire = (TextView) finder.findView(container, R.id.add_tag_require);
        view.mAddMyTag = (TextView) finder.findView(container, R.id.add_my_tag);
        view.mMyTagLayout = (FlowLayout) finder.findView(container, R.id.my_tag_layout);
        view.mBottomWrap = (LinearLayout) finder.findView(container, R.id.bottom_wrap);
        view.mTvLeft = (TextView) finder.findView(container, R.id.tv_left);
        view.mTvRight = (TextView) finder.findView(container, R.id.tv_right);
    }
}
