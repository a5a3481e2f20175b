/*
 * Fills the view fields of a PadMedicalRecordEditFragment from its inflated layout. Each widget is
 * looked up by resource id through the Finder and cast to the field's type. This must run before
 * the fragment reads any of these fields. mSelectLabelView is not among them.
 */
package cn.zenrorel.medical.fragment;

import android.widget.LinearLayout;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.view.PadMedicalContentView;

import privivex.api.Bind;
import privivex.api.Finder;

public class PadMedicalRecordEditFragment$$ViewInject implements Bind<PadMedicalRecordEditFragment> {
    @Override
    public void bindView(PadMedicalRecordEditFragment target, Object source, Finder finder) {
        // Each cast assumes the layout holds that widget type under that id. A different non-null
        // type throws ClassCastException when the fragment is bound.
        target.mCommonTreatmentTime = (CommonTitleContentView)finder.findView(source, R.id.common_treatment_time);
        target.mCommonDoctor = (CommonTitleContentView)finder.findView(source, R.id.common_doctor);
        target.mCommonAssistant = (CommonTitleContentView)finder.findView(source, R.id.common_assistant);
        target.mCommonTemplate = (CommonTitleContentView) finder.findView(source,R.id.common_template);
        target.mMedicalContentView = (PadMedicalContentView)finder.findView(source,R.id.medical_content_view);
        target.mDelete = (LinearLayout)finder.findView(source,R.id.delete);
        target.mImgChoose = (ImagChoosePager) finder.findView(source,R.id.imgChoose);
    }
}
