/*
 * Copies references to the edit screen's views into the fragment's package-visible fields. Each
 * view is looked up by its layout id through the given Finder on the source object, so the
 * fragment can use the views once binding has run.
 */
package cn.zenrorel.medical.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.view.MedicalContentView;

import privivex.api.Bind;
import privivex.api.Finder;

public class MedicalRecordEditFragment$$ViewInject implements Bind<MedicalRecordEditFragment> {
  @Override
  public void bindView(MedicalRecordEditFragment host, Object source, Finder finder) {
    host.mCommonTreatmentTime = (CommonTitleContentView) finder.findView(source, R.id.common_treatment_time);
    host.mCommonDoctor = (CommonTitleContentView) finder.findView(source, R.id.common_doctor);
    host.mCommonAssistant = (CommonTitleContentView) finder.findView(source, R.id.common_assistant);
    host.mCommonTemplate = (CommonTitleContentView) finder.findView(source, R.id.common_template);
    host.mMedicalContentView = (MedicalContentView) finder.findView(source, R.id.medical_content_view);
    host.mDelete = (LinearLayout) finder.findView(source, R.id.delete);
    host.mSignL = (LinearLayout) finder.findView(source, R.id.signL);
    host.mSave = (TextView) finder.findView(source, R.id.save);
    host.mSign = (TextView) finder.findView(source, R.id.sign);
    host.mImgChoose = (ImagChoosePager) finder.findView(source, R.id.imgChoose);
  }
}
