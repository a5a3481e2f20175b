/*
 * Wires the record-detail fragment's view fields: each field is filled by looking up one resource
 * id in the host through the supplied Finder and casting the result to that field's widget type.
 * No state is kept between calls, so a binding can be run again against a new host view.
 */
package cn.zenrorel.medical.fragment;

import cn.zenrorel.medical.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class MedicalRecordDetailFragment$$ViewInject implements Bind<cn.zenrorel.medical.fragment.MedicalRecordDetailFragment> {

    @Override
    public void bindView(cn.zenrorel.medical.fragment.MedicalRecordDetailFragment target, Object host,
                         Finder finder) {
        // Each cast assumes the layout declares that id with the matching widget class; a
        // different class there would throw a ClassCastException during binding.
        target.mScrollView = (android.widget.ScrollView) finder.findView(host, R.id.scroll_view);
        target.mScrollWrap = (android.widget.LinearLayout) finder.findView(host, R.id.scroll_wrap);
        target.mNameAndStatus = (android.widget.TextView) finder.findView(host, R.id.name_and_status);
        target.mTvRecordTime = (android.widget.TextView) finder.findView(host, R.id.tv_record_time);
        target.mTagContainer = (cn.zenrorel.core.widget.AutoLinefeedLayout_right) finder.findView(host, R.id.tag_container);
        target.mRlDoctorWrapper = (android.widget.RelativeLayout) finder.findView(host, R.id.rl_doctor_wrapper);
        target.mTvDoctor = (android.widget.TextView) finder.findView(host, R.id.tv_doctor);
        target.mRlAssistantWrapper = (android.widget.RelativeLayout) finder.findView(host, R.id.rl_assistant_wrapper);
        target.mTvAssistant = (android.widget.TextView) finder.findView(host, R.id.tv_assistant);
        target.mContentView = (cn.zenrorel.medical.view.MedicalContentView) finder.findView(host, R.id.content_view);
        target.mSign = (android.widget.TextView) finder.findView(host, R.id.sign);
    }

}
