/*
 * Lets the user pick a time span inside the working hours and returns it to the hosting activity
 * as a result. The span comes from the TimeGridView, which is bounded by the working hours. The
 * grid's change listener keeps the begin, end and duration labels and the stored strings and
 * minutes up to date. Arguments can preset either all-day mode or an existing start and end. The
 * OK button sends the start string and the duration, and the padding button sends only a flag;
 * both then finish the activity.
 */
package cn.zenrorel.agenda.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.TimeGridView;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Route(path = "/agenda/AppointmentTimeChoiceFragment")
public class AppointmentTimeChoiceFragment extends FragmentX {
    TextView mStart;
    TextView mBeginTime;
    TextView mEndTime;
    TextView mDuration;
    ImageView mIsAllDay;
    TimeGridView mTimeGridView;
    TextView mPadding;
    TextView mOk;

    /**
     * Empty means that end is unset; the OK button refuses to finish while either string is empty.
     * The strings start from the "start" and "end" arguments, and after that they hold
     * RestHelper.getDateString output.
     */
    private String mStartTimeString = "";
    private String mEndTimeString = "";
    /**
     * Length of the chosen span in whole minutes, sent as the "duration" extra.
     */
    private long duration = 0;

    /**
     * Read from the "isPadding" argument. When true, the grid opens in all-day mode and any start
     * and end arguments are ignored.
     */
    private boolean isPadding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTimeString = Utils.getArgumentString(this, "start", "");
        mEndTimeString = Utils.getArgumentString(this, "end", "");
        isPadding = Utils.getArgumentBoolean(this, "isPadding", false);
    }

    @Nullable
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_time_choice, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        this.invisibleTopLine();
        setTitle("就诊时长");
        // The view fields are null until this binding runs, so it must come before any code below
        // that touches them.
        BindView.bindView(this, view);

        final Session session = Session.getInstance(this.getViewContext());
        WorkTime workTime = null;
        // User type 1 uses the work time of the session's current office. Every other type uses
        // the mask work time.
        if (session.getUserType() == 1) {
            workTime = session.getWorkTime(Session.getInstance(getContext()).getCurrentOffice().getId());
        } else {
            workTime = session.getMaskWorkTime();
        }

        // Working hours are stored without a year; pin them to the current year
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        calendar.setTime(RestHelper.getDate(workTime.getStartTime(), RestHelper.FMT));
        calendar.set(Calendar.YEAR, year);
        final long start = calendar.getTimeInMillis();
        calendar.setTime(RestHelper.getDate(workTime.getEndTime(), RestHelper.FMT));
        calendar.set(Calendar.YEAR, year);
        long end = calendar.getTimeInMillis();
        mTimeGridView.initTime(start, end);

        // The calendar is shared with the setup code above. This is harmless because the listener
        // sets its time before each use.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Zero for either end means that end is not chosen. The label then shows 00:00 and the
        // stored string is cleared.
        mTimeGridView.setOnTimeChangeListener((isAllDay, startTime, endTime) -> {
            if (startTime != 0) {
                calendar.setTimeInMillis(startTime);
                mBeginTime.setText(sdf.format(calendar.getTime()));
                mStartTimeString = RestHelper.getDateString(calendar.getTime());
            } else {
                mBeginTime.setText("00:00");
                mStartTimeString = "";
            }

            if (endTime != 0) {
                calendar.setTimeInMillis(endTime);
                mEndTime.setText(sdf.format(calendar.getTime()));
                mEndTimeString = RestHelper.getDateString(calendar.getTime());
            } else {
                mEndTime.setText("00:00");
                mEndTimeString = "";
            }

            if (startTime != 0 && endTime != 0) {
                // Milliseconds are converted to minutes with integer division, so a partial minute
                // is dropped. Example: 09:00 to 10:30 is 5,400,000 ms, giving 5,400 s, then 90, so
                // the label shows "90min".
                long d = (endTime - startTime) / 1000 / 60;
                mDuration.setText(d + "min");
                // Duration holds a value only when both ends are set; otherwise it is reset to 0.
                duration = d;
            } else {
                mDuration.setText("0min");
                duration = 0;
            }

            if (isAllDay) {
                mIsAllDay.setImageResource(R.drawable.ic_button_on);
            } else {
                mIsAllDay.setImageResource(R.drawable.ic_button_off);
            }
        });

        // The toggle asks the grid for its current state rather than keeping its own flag, so the
        // grid stays the single source of the all-day setting.
        mIsAllDay.setOnClickListener(v -> {
            mTimeGridView.setIsAllDay(!mTimeGridView.getIsAllDay());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The listener is registered before these presets are applied, so any change notice they
        // raise also updates the labels.
        if (isPadding) {
            mTimeGridView.setIsAllDay(true);
        } else if (!TextUtils.isEmpty(mStartTimeString) && !TextUtils.isEmpty(mEndTimeString)) {
            Date startTime = RestHelper.getDate(mStartTimeString);
            Date endTime = RestHelper.getDate(mEndTimeString);
            mTimeGridView.setDefaultTime(startTime, endTime);
        }

        // Returns only a boolean extra under the key "isPedding". No times are sent.
        mPadding.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("isPedding", true);
            this.getActivity().setResult(Activity.RESULT_OK, data);
            this.getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sends the start string and the minute count but no end string; a receiver that needs the
        // end must add the duration to the start.
        mOk.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mStartTimeString) || TextUtils.isEmpty(mEndTimeString)) {
                ToastUtil.setToast(this.getContext(), "请选择时长");
            } else {
                Intent data = new Intent();
                data.putExtra("startTime", mStartTimeString);
                data.putExtra("duration", duration);
                this.getActivity().setResult(Activity.RESULT_OK, data);
                this.getActivity().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
