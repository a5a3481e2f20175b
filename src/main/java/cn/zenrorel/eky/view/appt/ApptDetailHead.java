/*
 * A vertical header for an appointment detail screen: it inflates its layout into itself, binds a
 * status label and a patient header view, and passes the fragment and appointment on to that
 * header view. The patient getter, the first-visit flag and the click listener all forward to the
 * header view.
 */
package cn.zenrorel.eky.view.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderViewV2;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

public class ApptDetailHead extends LinearLayout {

    @Bind(R.id.status_text)
    TextView _statusText;
    @Bind(R.id.header_info)
    PatientHeaderViewV2 _headerView;

    public ApptDetailHead(Context context) {
        this(context, null);
    }

    public ApptDetailHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_appt_detail_head, this);
        // Must follow the inflate call, since the fields are looked up among the children it adds.
        ButterKnife.bind(this);
    }

    public void init(Fragment fragment, Appointment appointment) {
        _headerView.setContext(fragment);
        _headerView.setAppointment(appointment);
    }

    public void setStatus(String text, int color) {
        _statusText.setText(text);
        // The color goes to setBackgroundColor, so it is a color value, not a resource id.
        _statusText.setBackgroundColor(color);
    }

    public Patient getPatient() {
        return _headerView.getPatient();
    }

    public void setIsFirstVisit(boolean isFirstVisit){
        _headerView.setIsFirstVisit(isFirstVisit);
    }

    public void setOnHeadClickListenre(OnClickListener listener){
        _headerView.setOnClickListener(listener);
    }
}
