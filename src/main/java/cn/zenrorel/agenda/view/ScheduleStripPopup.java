/*
 * Builds the popup card for one appointment. It inflates the layout, fills in the subject, date,
 * time range and assignee, and adds the clinic row for role 0 users. Cancel, edit and whole-card
 * clicks are routed to an optional PopupOperationListener. All display work happens once in the
 * constructor, and the caller takes getView() and places it. Each handler reads mListener when it
 * fires, so the listener can be set at any time before a click. Each construction also sends one
 * schedule-check analytics event.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description self made strip popup
 * @ObjectName ScheduleStripPopup
 */
public class ScheduleStripPopup {

    /**
     * Package-private so the binding step can assign them; the constructor reads them right after
     * BindView.bindView, so they must be set by then.
     */
    TextView mSubject;
    TextView mDate;
    TextView mDuration;
    TextView mOwner;
    TextView mClinic;

    TextView mCancel;
    TextView mEdit;
    final View view;
    private PopupOperationListener mListener;
    /**
     * The appointment given at construction; every listener callback receives this same instance.
     */
    private final Appointment _appt;
    private Context mContext;


    public void setPopupOperationListener(PopupOperationListener l) {
        this.mListener = l;
    }

    public View getView() {
        return view;
    }

    public ScheduleStripPopup(Context context, Appointment appt) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.click_schedule_strip_pop_up, null, false);
        BindView.bindView(this, view);
        _appt = appt;

        // Start and end come back as Date or null; a null on either side leaves the range text as
        // "?".
        Date start = RestHelper.getDate(appt.getStartTime());
        Date end = RestHelper.getDate(appt.getEndTime());
        String timeFormat = "?";
        Calendar calendar = Calendar.getInstance();

        if (start != null && end != null) {
            calendar.setTime(start);
            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            String formatDuration = "";

            formatDuration = formatDuration + Utils.format24hTime(start);

            calendar.setTime(end);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);

            // An end in hour 0 is written as 24:00 rather than 00:00, e.g. 22:00 to 00:00 shows
            // "22:00 - 24:00".
            if (endHour == 0) {
                formatDuration = formatDuration + " - 24:00";
            } else {
                formatDuration = formatDuration + " - " + Utils.format24hTime(end);
            }
            timeFormat = formatDuration;
        }
        // An appointment from 00:00 to 23:45 is shown as all-day instead of a range; the null
        // checks are repeated because timeFormat alone cannot tell this case apart.
        if (start != null && end != null
                && Utils.format24hTime(start).equals("00:00") && Utils.format24hTime(end).equals("23:45")) {
            mDuration.setText("时间：全天");
        } else {
            mDuration.setText(timeFormat);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A start time that fails to parse is shown as "?", since SimpleDateFormat.format throws
        // NullPointerException on a null date.
        String currentdate = start != null ? sdf.format(start) : "?";
        mDate.setText("日期：" + currentdate);
        mOwner.setText("参与人：" + _appt.getAssigneeProviderName());
        mSubject.setText(_appt.getContent());
        // Only users whose role is 0 see the clinic row; for others it is GONE, so it takes no
        // space in the card.
        if (Session.getInstance(mContext).getSassUser().getRole() == 0) {
            mClinic.setVisibility(View.VISIBLE);
            mClinic.setText("诊所：" + _appt.getOfficeName());
        } else {
            mClinic.setVisibility(View.GONE);
        }
        // Each handler runs the popup action first and then the analytics helper, so the click is
        // tracked even when no listener is set.
        mCancel.setOnClickListener(view -> {

            onDeleteClicked();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mEdit.setOnClickListener(view -> {
            onEditClicked();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        view.setOnClickListener(view -> {
            onDetailClicked();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        String psoition = "随访";
        ApptBoardEventBuilder.schedulecheck(psoition);
    }

    void onDeleteClicked() {
        if (mListener != null) {
            mListener.scheduleDelete(_appt);
        }
    }

    /**
     * The edit analytics event is sent only when a listener exists, unlike the click tracking in
     * the constructor.
     */
    void onEditClicked() {
        if (mListener != null) {
            mListener.scheduleEdit(_appt);
            ApptBoardEventBuilder.editAppointment("日程", "点击弹窗修改按钮");
        }
    }

    void onDetailClicked() {
        if (mListener != null) {
            mListener.scheduleDetail(_appt);
        }
    }

    public interface PopupOperationListener {
        void scheduleDelete(Appointment appt);

        void scheduleEdit(Appointment appt);

        void scheduleDetail(Appointment appt);
    }
}
