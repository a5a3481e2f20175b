/*
 * Assigns the fragment's thirteen view fields from views found by id under source. These are the
 * scroll view, the line chart, the frames and images for the previous and next arrows, and seven
 * LinearLayout entries: the patient list and six sub-reports.
 */
package cn.zenrorel.report.fragment.patient;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientMainFragment$$ViewInject implements Bind<PatientMainFragment> {
    @Override
    public void bindView(PatientMainFragment target, Object source, Finder finder) {
        target.mScrollView = (ScrollView) finder.findView(source, R.id.scroll_view);
        target.mPatientList = (LinearLayout) finder.findView(source, R.id.patient_list);
        target.mLineChartView = (LineChartView) finder.findView(source, R.id.line_chart_view);
        target.mPreview = (FrameLayout) finder.findView(source, R.id.preview);
        target.mPreviewImage = (ImageView) finder.findView(source, R.id.preview_image);
        target.mNext = (FrameLayout) finder.findView(source, R.id.next);
        target.mNextImage = (ImageView) finder.findView(source, R.id.next_image);
        target.mStoreDistribution = (LinearLayout) finder.findView(source, R.id.store_distribution);
        target.mPatientSex = (LinearLayout) finder.findView(source, R.id.patient_sex);
        target.mPatientAge = (LinearLayout) finder.findView(source, R.id.patient_age);
        target.mPatientVipType = (LinearLayout) finder.findView(source, R.id.patient_vip_type);
        target.mPatientTags = (LinearLayout) finder.findView(source, R.id.patient_tags);
        target.mPatientSouceType = (LinearLayout) finder.findView(source, R.id.patient_souce_type);
    }
}
