/*
 * Copies views from an inflated layout into ReportSwitchBaseFragment's package-private fields by
 * resource id, one findView call per field through the supplied Finder.
 */
package cn.zenrorel.report.fragment;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zenrorel.report.R;
import cn.zenrorel.service.view.ChoosePopupView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.Bind;
import privivex.api.Finder;

public class ReportSwitchBaseFragment$$ViewInject implements Bind<ReportSwitchBaseFragment> {
    @Override
    public void bindView(ReportSwitchBaseFragment target, Object source, Finder finder) {
        // Containers are cast to the concrete layout types the fields declare, while the select_*
        // markers stay plain Views because the fragment only toggles their visibility; a layout
        // whose view type differs fails here with a ClassCastException.
        target.mDaySelects = (LinearLayout) finder.findView(source, R.id.day_selects);
        target.mTypeDay = (RelativeLayout) finder.findView(source, R.id.type_day);
        target.mSelectDay = finder.findView(source, R.id.select_day);
        target.mTypeWeek = (RelativeLayout) finder.findView(source, R.id.type_week);
        target.mSelectWeek = finder.findView(source, R.id.select_week);
        target.mTypeMonth = (RelativeLayout) finder.findView(source, R.id.type_month);
        target.mSelectMonth = finder.findView(source, R.id.select_month);
        target.mSwipeRefresh = (PtrFrameLayout) finder.findView(source, R.id.swipe_refresh);
        target.mContainerReport = (FrameLayout) finder.findView(source, R.id.container_report);
        target.mChoosePopupView = (ChoosePopupView) finder.findView(source, R.id.choose_popup_view);
    }
}
