/*
 * Binds the fragment's view fields by looking up layout ids through a Finder: bindView casts each
 * view it finds to the field's type and stores it on the target. The fragment calls it from
 * onViewCreated through BindView, so the fields are filled before any listener or adapter setup
 * uses them.
 */
package cn.zenrorel.agenda.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.zenrorel.agenda.calendar.view.MonthPager;
import cn.zenrorel.agenda.view.AgendaRecyclerPager;
import cn.zenrorel.agenda.view.CustomNestedScrollView;
import cn.zenrorel.agenda.view.MyPtrFrameLayout;
import cn.zenrorel.agenda.widget.PopupOverlay;

import privivex.api.Bind;
import privivex.api.Finder;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the Bind contract for one target type and holds no state of its own, so the work
 * happens entirely in the one bindView call.
 */
public class AppintmentViewFragment$$ViewInject implements Bind<AppintmentViewFragment> {

    @Override
    public void bindView(final AppintmentViewFragment target, Object source, Finder finder) {
        // Each line is an independent lookup, so their order carries no meaning. A new view needs
        // one line here and a matching field in the fragment, which must not be private, because
        // this class writes it directly from the same package.
        target.mAgendDayView = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.agend_day_view);
        target.mContent = (CoordinatorLayout) finder.findView(source, cn.zenrorel.agenda.R.id.content);
        target.mCalendarView = (MonthPager) finder.findView(source, cn.zenrorel.agenda.R.id.calendar_view);
        target.mScroll = (CustomNestedScrollView) finder.findView(source, cn.zenrorel.agenda.R.id.scroll);
        target.mPullDownView = (RelativeLayout) finder.findView(source, cn.zenrorel.agenda.R.id.pull_down_view);
        target.mIvPull = (ImageView) finder.findView(source, cn.zenrorel.agenda.R.id.iv_pull);
        // Two pull-to-refresh frames are bound: this one for the day and list area, and
        // pull_down_ptr_week for the week area. The fragment gives both the same header setup.
        target.mPullDownPtr = (MyPtrFrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.pull_down_ptr);
        target.mDayContainer = (FrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.day_container);
        target.mAgendRecyclerPager = (AgendaRecyclerPager) finder.findView(source, cn.zenrorel.agenda.R.id.agend_recycler_pager);
        target.mShadowBelow = (RelativeLayout) finder.findView(source, cn.zenrorel.agenda.R.id.shadow_below);
        target.mAgendaWeekView = (RelativeLayout) finder.findView(source, cn.zenrorel.agenda.R.id.agenda_week_view);
        target.mPullDownPtrWeek = (MyPtrFrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.pull_down_ptr_week);
        target.mWeekContainer = (FrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.week_container);
        target.mWeekIndicate = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.week_indicate);
        target.mLastWeek = (FrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.last_week);
        target.mWeekTime = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.week_time);
        target.mNextWeek = (FrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.next_week);
        // The overlay is also passed to AgendaDayAdapter and closed by every popup action, so it
        // must be bound before initCalendarView runs.
        target.mOverlay = (PopupOverlay) finder.findView(source, cn.zenrorel.agenda.R.id.overlay);
        target.mAddPop = (FrameLayout) finder.findView(source, cn.zenrorel.agenda.R.id.add_pop);
        target.mTvAddAppt = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.tv_add_appt);
        target.mTvAddSchedule = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.tv_add_schedule);
        target.mAddAppt = (ImageView) finder.findView(source, cn.zenrorel.agenda.R.id.add_appt);
        target.mTodayAppt = (ImageView) finder.findView(source, cn.zenrorel.agenda.R.id.today_appt);
        target.mAgendaOutData = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.agenda_out_data);
        target.mPaddingWrap = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.padding_wrap);
        target.mPaddingCount = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.padding_count);
        target.mOutdataWrap = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.outdata_wrap);
        target.mOutdataCount = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.outdata_count);
        target.mDialog = (RelativeLayout) finder.findView(source, cn.zenrorel.agenda.R.id.dialog);
        target.mLevelLayout = (LinearLayout) finder.findView(source, cn.zenrorel.agenda.R.id.level_layout);
        target.mName = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.name);
        target.mImageType = (ImageView) finder.findView(source, cn.zenrorel.agenda.R.id.image_type);
        target.mTypeName = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.type_name);
        target.mDesc = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.desc);
        target.mShow = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.show);
        target.mCancel = (TextView) finder.findView(source, cn.zenrorel.agenda.R.id.cancel);
        target.mGif = (GifImageView) finder.findView(source, cn.zenrorel.agenda.R.id.gif);
    }
}
