/*
 * Finds each view of ReVisitExecuteFragment's layout by its id through the Finder, casts it to the
 * field's widget type and stores it in the matching package-visible field. The fragment starts
 * this binding from onViewCreated through BindView.bindView, so every one of these fields is null
 * until then. A view whose class differs from the cast throws ClassCastException.
 */
package cn.zenrorel.visit.fragment;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.visit.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitExecuteFragment$$ViewInject implements Bind<ReVisitExecuteFragment> {
  @Override
  public void bindView(ReVisitExecuteFragment target, Object source, Finder finder) {
    target.mVTime = (CommonTitleContentView)finder.findView(source, R.id.v_time);
    target.mVContact = (CommonTitleContentView)finder.findView(source, R.id.v_contact);
    target.mVStatus = (CommonTitleContentView)finder.findView(source, R.id.v_status);
    target.mVProjects = (CommonTitleContentView)finder.findView(source, R.id.v_projects);
    target.mContentWrap = (LinearLayout)finder.findView(source, R.id.content_wrap);
    target.mContentRequire = (TextView)finder.findView(source, R.id.content_require);
    target.mEtContent = (EditText)finder.findView(source, R.id.et_content);
    target.mTagsWrap = (LinearLayout)finder.findView(source, R.id.tags_wrap);
    target.mPTagWrap = (LinearLayout)finder.findView(source, R.id.p_tag_wrap);
    target.mPTagRequire = (TextView)finder.findView(source, R.id.p_tag_require);
    target.mAddPTag = (TextView)finder.findView(source, R.id.add_p_tag);
    target.mPTagLayout = (FlowLayout)finder.findView(source, R.id.p_tag_layout);
    target.mMTagWrap = (LinearLayout)finder.findView(source, R.id.m_tag_wrap);
    target.mAddTagRequire = (TextView)finder.findView(source, R.id.add_tag_require);
    target.mAddMyTag = (TextView)finder.findView(source, R.id.add_my_tag);
    target.mMyTagLayout = (FlowLayout)finder.findView(source, R.id.my_tag_layout);
    target.mNoteWrap = (LinearLayout)finder.findView(source, R.id.note_wrap);
    target.mNoteRequire = (TextView)finder.findView(source, R.id.note_require);
    target.mEtNote = (EditText)finder.findView(source, R.id.et_note);
  }
}
