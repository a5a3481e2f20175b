/*
 * Shows a calendar panel for picking a date range and returns it through TimeSelect. Three
 * calendar listeners store the chosen dates in mStart and mEnd. They then call updateTime, which
 * redraws the range label and enables the search button once any date is set. The search button
 * passes the range to startAndEnd, using the start as the end when only one day was picked. Clear
 * resets the calendar and both fields and passes two nulls. The calendar listeners record dates
 * only when a TimeSelect is set, so setTimeSelect should be called before the user picks.
 */
package cn.zenrorel.eky.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrorel.core.widget.calendar.CalendarView;
import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DentalLabTimeChoosePop extends PopupWindow {
    TimeSelect mTimeSelect;

    View mPopView;
    TextView mTvTime;
    CalendarView mCalendarView;
    TextView mSearch;
    View mClear;

    /**
     * Both stay null until the calendar reports a date, and both return to null on clear.
     */
    Date mStart, mEnd;

    public DentalLabTimeChoosePop(Context context) {
        super(context);
        init(context);
        setPopupWindow(context);
    }

    public DentalLabTimeChoosePop(Context context, int height) {
        super(context);
        init(context, height);
        setPopupWindow(context);
    }

    public void setTimeSelect(TimeSelect timeSelect) {
        this.mTimeSelect = timeSelect;
    }

    private void init(Context context) {
        setList(context);
    }

    private void init(Context context, int height) {
        init(context);
        setListHeight(context, height);

    }

    private void setListHeight(Context context, int height) {
    }

    private void setList(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.layout_dentallab_time_pop, null);
        mTvTime = mPopView.findViewById(R.id.tv_time);
        mCalendarView = mPopView.findViewById(R.id.calendarview);
        mSearch = mPopView.findViewById(R.id.search);
        // Registering a listener makes the view clickable. The setClickable(false) below turns
        // that off again, so search stays inert until updateTime enables it.
        mSearch.setOnClickListener(view -> {
            if (mTimeSelect != null) {
                // Example: with only a start picked, start and end become the same day, so a
                // one-day range is sent.
                if (mEnd == null) { //当没选结束时间时,将结束时间设为开始时间
                    mEnd = mStart;
                }
                mTimeSelect.startAndEnd(mStart, mEnd);
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mClear = mPopView.findViewById(R.id.clear);
        mSearch = mPopView.findViewById(R.id.search);
        mSearch.setBackgroundResource(R.drawable.dentallab_pop_bottom_bg);
        mSearch.setClickable(false);
        mSearch.setText("请筛选时间段");
        mClear.setOnClickListener(view -> {
            // Clearing reports a null start and a null end, so implementers of startAndEnd must
            // accept nulls.
            mCalendarView.reset();
            mStart = null;
            mEnd = null;
            updateTime();
            mTimeSelect.startAndEnd(mStart, mEnd);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mPopView.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mCalendarView.setSTimeSelListener(new CalendarView.CalendarSTimeSelListener() {
            @Override
            public void onSTimeSelect(Date date) {
                // mStart changes only when a listener is set, yet the label is refreshed either
                // way.
                if (mTimeSelect != null) {
                    mStart = date;
                }
                updateTime();
            }
        });
        mCalendarView.setETimeSelListener(new CalendarView.CalendatEtimSelListener() {
            @Override
            public void onETimeSelect(Date date) {
                if (mTimeSelect != null) {
                    mEnd = date;
                    updateTime();
                    Log.e("onSTimeSelect", "ss2 " + mEnd);
                }
            }
        });
        mCalendarView.setSETimeSelectListener(new CalendarView.CalendarSETimeSelListener() {

            @Override
            public void onSETimeSelect(Date s, Date end) {
                if (mTimeSelect != null) {
                    mStart = s;
                    mEnd = end;
                    updateTime();
                }
            }
        });
    }

    private void updateTime() {
        // Dates print as yyyy.MM.dd. With no end, the label shows the start followed by a tilde
        // and blank padding.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        if (mStart == null && mEnd == null) {
            mSearch.setBackgroundResource(R.drawable.dentallab_pop_bottom_bg);
            mSearch.setText("请选择时间段");
            mSearch.setTextColor(Color.WHITE);
            mTvTime.setText("请选择时间段");
            mTvTime.setTextColor(Color.parseColor("#999999"));
        } else {
            if (mEnd == null) {
                mTvTime.setText(formatter.format(mStart) + " ~           ");
            } else {
                mTvTime.setText(formatter.format(mStart) + " ~ " + formatter.format(mEnd));
            }
            mTvTime.setTextColor(Color.parseColor("#333333"));
            mSearch.setBackgroundResource(R.drawable.bg_blue_gradient_left);
            mSearch.setText("查看技加工订单");
            mSearch.setTextColor(Color.WHITE);
            mSearch.setClickable(true);
        }
    }

    /**
     * Passes the range to the calendar only; mStart and mEnd are not assigned here.
     */
    public void setStartEnd(Date start, Date end) {
        mCalendarView.setStartAndEnd(start, end);
    }

    private void setPopupWindow(Context context) {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(true);
    }


    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {//7.0及其以上
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Same height rule from API 24: screen height minus anchor bottom plus 100 px. For
            // example, 1920 − 500 + 100 = 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + 100;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    /**
     * startAndEnd is the method invoked in this class. Search sends an end that is null only if
     * the start is, and clear sends two nulls.
     */
    public interface TimeSelect {
        void startSelect(Date date);

        void endSelect(Date date);

        void startAndEnd(Date start, Date end);

    }

}
