/*
 * Fills the fragment's m-prefixed view fields from the layout through the Finder, with one lookup
 * per id and each result cast to the field's concrete widget type. Several of these ids are also
 * bound by the ButterKnife binder, so the fragment holds two references to those views. The top,
 * all and bottom TextViews are reached only through this path, and updateViewButton restyles them.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import cn.zenrorel.eky.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class MedicalToothCodeEditFragment$$ViewInject implements Bind<cn.zenrorel.eky.fragment.medicalrecord.MedicalToothCodeEditFragment> {
  @Override
  public void bindView(cn.zenrorel.eky.fragment.medicalrecord.MedicalToothCodeEditFragment target, Object source, Finder finder) {

    // Each cast throws ClassCastException if the layout declares a different widget for the id; a
    // plain View at tooth_wrap, for example, would fail here.
    target.mToothWrap = (android.widget.LinearLayout) finder.findView(source, R.id.tooth_wrap);
    target.mPermanentTeethBtnWrap = (android.widget.LinearLayout) finder.findView(source, R.id.permanent_teeth_btn_wrap);
    target.mPermanentTeethBtn = (android.widget.TextView) finder.findView(source, R.id.permanent_teeth_btn);
    target.mPermanentTeethBtnLine = (android.widget.ImageView) finder.findView(source, R.id.permanent_teeth_btn_line);
    target.mDeciduousToothBtnWrap = (android.widget.LinearLayout) finder.findView(source, R.id.deciduous_tooth_btn_wrap);
    target.mDeciduousToothBtn = (android.widget.TextView) finder.findView(source, R.id.deciduous_tooth_btn);
    target.mDeciduousToothBtnLine = (android.widget.ImageView) finder.findView(source, R.id.deciduous_tooth_btn_line);
    target.mEditView = (cn.zenrorel.eky.appt.EditToothView) finder.findView(source, R.id.edit_view);
    target.mTop = (android.widget.TextView) finder.findView(source, R.id.top);
    target.mAll = (android.widget.TextView) finder.findView(source, R.id.all);
    target.mBottom = (android.widget.TextView) finder.findView(source, R.id.bottom);
    target.mLlSyncToothWrapper = (android.widget.LinearLayout) finder.findView(source, R.id.ll_sync_tooth_wrapper);
    target.mTvSyncTooth = (android.widget.TextView) finder.findView(source, R.id.tv_sync_tooth);
    target.mSwitchTooth = (androidx.appcompat.widget.SwitchCompat) finder.findView(source, R.id.switch_tooth);
    target.mSyncTooth = (android.widget.LinearLayout) finder.findView(source, R.id.sync_tooth);
  }
}
