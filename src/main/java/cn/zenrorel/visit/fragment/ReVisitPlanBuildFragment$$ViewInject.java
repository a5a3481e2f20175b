/*
 * Binds the views of the revisit plan edit screen to the fields of ReVisitPlanBuildFragment. It
 * looks up each layout id through the Finder and casts the result to the field's widget type.
 * BindView.bindView runs it from onViewCreated, so these fields are null until that call.
 */
package cn.zenrorel.visit.fragment;

import android.view.View;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReVisitPlanBuildFragment$$ViewInject implements Bind<cn.zenrorel.visit.fragment.ReVisitPlanBuildFragment> {
  /**
   * Each lookup runs against object, the root view passed to BindView. A missing id or a widget of
   * the wrong type surfaces here as a null field or a ClassCastException.
   */
  public void bindView(final cn.zenrorel.visit.fragment.ReVisitPlanBuildFragment host, Object object, Finder finder) {
    View view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.header_info);
    host.mHeaderInfo = (cn.zenrorel.service.widget.PatientHeaderView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.plan_wrap);
    host.mPlanWrap = (android.widget.LinearLayout)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.tv_plan_time);
    host.mTvPlanTime = (android.widget.TextView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.iv_follow_flag);
    host.mIvFollowFlag = (android.widget.ImageView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.type_wrap);
    host.mTypeWrap = (android.widget.LinearLayout)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.tv_type);
    host.mTvType = (android.widget.TextView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.iv_type_flag);
    host.mIvTypeFlag = (android.widget.ImageView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.peron_wrap);
    host.mPeronWrap = (android.widget.LinearLayout)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.tv_peron);
    host.mTvPeron = (android.widget.TextView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.iv_peron_flag);
    host.mIvPeronFlag = (android.widget.ImageView)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.note_wrap);
    host.mNoteWrap = (android.widget.LinearLayout)view;
    view = finder.findView(object, cn.zenrorel.visit.R.id.et_note);
    host.mEtNote = (android.widget.EditText)view;
  }
}
