/*
 * Looks up the views of an OweMainFragment by layout id through the given Finder and assigns them
 * to its fields. These fields are the overdue and repaid tabs with their underlines, the line
 * chart, the previous and next paging buttons and their images, the advance-overdue text, and the
 * store, patient and doctor entries with their labels.
 */
package cn.zenrorel.report.fragment.owe;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class OweMainFragment$$ViewInject implements Bind<OweMainFragment> {
  @Override
  public void bindView(final OweMainFragment tar, final Object source, final Finder finder) {
    // Each lookup is cast to the field's declared type, so the layout has to hold that widget
    // class under each id.
    tar.mScrollView = (ScrollView) finder.findView(source, R.id.scroll_view);
    tar.mNewOverdue = (RelativeLayout) finder.findView(source, R.id.new_overdue);
    tar.mOverdueLine = (ImageView) finder.findView(source, R.id.overdue_line);
    tar.mPayOverdue = (RelativeLayout) finder.findView(source, R.id.pay_overdue);
    tar.mPayLine = (ImageView) finder.findView(source, R.id.pay_line);
    tar.mLineChartView = (LineChartView) finder.findView(source, R.id.line_chart_view);
    // The paging frames and their images are kept apart: the frames take the clicks, while
    // updateDirView swaps the drawable of mNextImage.
    tar.mPreview = (FrameLayout) finder.findView(source, R.id.preview);
    tar.mPreviewImage = (ImageView) finder.findView(source, R.id.preview_image);
    tar.mNext = (FrameLayout) finder.findView(source, R.id.next);
    tar.mNextImage = (ImageView) finder.findView(source, R.id.next_image);
    tar.mIncomeReport = (LinearLayout) finder.findView(source, R.id.income_report);
    tar.mAdvanceOverdue = (TextView) finder.findView(source, R.id.advanceOverdue);
    tar.mIncomeStore = (LinearLayout) finder.findView(source, R.id.income_store);
    tar.mOverduePatient = (LinearLayout) finder.findView(source, R.id.overdue_patient);
    tar.mTvOverduePatientLabel = (TextView) finder.findView(source, R.id.tvOverduePatientLabel);
    tar.mOverdueDoctor = (LinearLayout) finder.findView(source, R.id.overdue_doctor);
    tar.mTvOverdueDoctorLabel = (TextView) finder.findView(source, R.id.tvOverdueDoctorLabel);
  }
}
