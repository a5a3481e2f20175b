/*
 * A vertical header for registering an appointment that binds a patient header view, time and
 * doctor labels and an operations row. init branches on the appointment id: a non-zero id shows
 * the appointment, its time range, the doctor and the row, while 0 shows only the patient and
 * hides the row.
 */
package cn.zenrorel.eky.view.appt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderViewV2;
import cn.zenrorel.service.bean.Appointment;

import org.joda.time.DateTime;

public class ApptRegisterHead extends LinearLayout {

    @Bind(R.id.appt_time)
    TextView _apptTime;
    @Bind(R.id.header_info)
    PatientHeaderViewV2 _headerView;
    @Bind(R.id.appt_doctor)
    TextView _apptDoctor;
    @Bind(R.id.ll_operate)
    View llOperate;

    public ApptRegisterHead(Context context) {
        this(context, null);
    }

    public ApptRegisterHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_appt_register_head, this);
        ButterKnife.bind(this);
    }

    public void init(Fragment fragment, Appointment appointment) {
        // Cleared on every init, before the fragment or appointment reaches the header view.
        _headerView._needSource = false;
        _headerView.setContext(fragment);
        if (appointment.getId() != 0) {
            _headerView.setAppointment(appointment);
            // The time label is written only when both ends are present, otherwise it keeps its
            // old text; a start at 09:00 and an end at 09:30 become "09:00-09:30" after the label
            // prefix.
            if (!TextUtils.isEmpty(appointment.getStartTime()) && !TextUtils.isEmpty(appointment.getEndTime())) {
                DateTime start = DateTime.parse(appointment.getStartTime());
                DateTime end = DateTime.parse(appointment.getEndTime());
                StringBuilder apptTime = new StringBuilder(start.toString("HH:mm"));
                apptTime.append("-").append(end.toString("HH:mm"));
                _apptTime.setText("今日预约 " + apptTime);
            }
            _apptDoctor.setText(appointment.getDoctorName());
            llOperate.setVisibility(VISIBLE);
        } else {
            // With id 0, the time and doctor labels are left untouched.
            _headerView.setPatient(appointment.getPatient());
            llOperate.setVisibility(GONE);
        }
    }

    public void setIsFirstVisit(boolean isFirstVisit){
        _headerView.setIsFirstVisit(isFirstVisit);
    }
    public void setOnHeadClickListenre(OnClickListener listener){
        _headerView.setOnClickListener(listener);
    }
}
