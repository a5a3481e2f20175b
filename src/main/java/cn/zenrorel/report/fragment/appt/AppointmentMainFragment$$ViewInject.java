/*
 * Copies views from an inflated layout into the package-visible fields of AppointmentMainFragment.
 * Each view is looked up by resource id through the supplied Finder and cast to its field's type.
 * The fragment's click listeners and chart code dereference these fields, so this binding has to
 * run before any of them.
 */
package cn.zenrorel.report.fragment.appt;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentMainFragment$$ViewInject implements Bind<AppointmentMainFragment> {

    @Override
    public void bindView(AppointmentMainFragment target, Object source, Finder finder) {
        // Each cast must match the widget type that the layout declares for that id. A mismatch
        // throws ClassCastException while binding, before any listener is set.
        target.mScrollView=(ScrollView) finder.findView(source,R.id.scroll_view);
        target.mApptList=(LinearLayout) finder.findView(source,R.id.appt_list);
        target.mLineChartView=(LineChartView) finder.findView(source,R.id.line_chart_view);
        target.mPreview=(FrameLayout) finder.findView(source,R.id.preview);
        target.mPreviewImage=(ImageView) finder.findView(source,R.id.preview_image);
        target.mNext=(FrameLayout) finder.findView(source,R.id.next);
        target.mNextImage=(ImageView) finder.findView(source,R.id.next_image);
        target.mApptPrecent=(TextView) finder.findView(source,R.id.appt_precent);
        target.mVisitPrecent=(TextView) finder.findView(source,R.id.visit_precent);
        target.mDealPrecent=(TextView) finder.findView(source,R.id.deal_precent);
        target.mStoreDistribution=(LinearLayout) finder.findView(source,R.id.store_distribution);
        target.mApptTypeDistribution=(LinearLayout) finder.findView(source,R.id.appt_type_distribution);
        target.mApptDoctor=(LinearLayout) finder.findView(source,R.id.appt_doctor);
        target.mApptItem=(LinearLayout) finder.findView(source,R.id.appt_item);
        target.mApptPatient=(LinearLayout) finder.findView(source,R.id.appt_patient);
        target.mApptType=(LinearLayout) finder.findView(source,R.id.appt_type);
    }
}
