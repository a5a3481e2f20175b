/*
 * Inflates the popup for a tapped appointment strip, fills its labels from the Appointment and the
 * current Session, and shows only the action buttons that fit the appointment's status and its day
 * relative to today. updateOperButton runs last in the constructor, so button visibility reflects
 * the state at build time. Clicks reach the handlers through the bound listeners. Some handlers
 * first check a permission, then forward the appointment to the PopupOperationListener. A popup
 * whose listener was never set ignores every click.
 */
package cn.zenrorel.eky.view.appt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Procedure;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApptStripPopup {

    @Bind(R.id.name) TextView _name;
    @Bind(R.id.is_first_visit) TextView _isFirstVisit;
    @Bind(R.id.operation) TextView _operation;
    @Bind(R.id.duration) TextView _duration;
    @Bind(R.id.notes) TextView _notes;
    @Bind(R.id.produce_status) TextView _status;
    @Bind(R.id.office_name) TextView _officeName;
    @Bind(R.id.insert) View _insert;
    @Bind(R.id.appt_back) View _apptBack;
    @Bind(R.id.appt_fix) TextView _appt_fix;
    @Bind(R.id.accept_appt) View _acceptAppt;
    @Bind(R.id.appt_cancel) View appt_cancel;
    @Bind(R.id.register) View _register;
    @Bind(R.id.next) View _next;

    /**
     * Fixed at construction. Every listener callback receives this same instance.
     */
    private final Appointment _appt;
    private Context mContext;
    private PopupOperationListener mListener;
    /**
     * Root of the inflated layout. Callers obtain it through getView to place it in a popup
     * window.
     */
    final View view;

    public void setPopupOperationListener(PopupOperationListener listener)
    {
        mListener = listener;
    }
    public View getView()
    {
        return view;
    }
    /**
     * Order matters here: the layout is inflated and bound before any field is touched, because
     * the bound TextViews are null until bind returns.
     */
    public ApptStripPopup(Context context , Appointment appt) {
        mContext = context;
        // Inflated with no parent, so layout params from the XML root are not applied until the
        // caller attaches the view.
        view = LayoutInflater.from(context).inflate(R.layout.click_appt_strip_pop_up , null , false);
        ButterKnife.bind(this, view);

        _appt = appt;

        Patient pat = appt.getPatient();
        if (pat != null) {
            _name.setText(pat.getName());
        } else {
            // A missing patient shows "?" instead of leaving the name empty.
            _name.setText("?");
        }

        // The first-visit marker is only ever set, never cleared, so a non-first visit keeps the
        // layout's default text.
        if (appt.isFirstVisit()) {
            _isFirstVisit.setText("初");
        }

        // 操作
        String operations = "";
        // Transaction names are joined with commas and null names are skipped. For procedures
        // named A, null and B the text becomes "A,B". No procedures gives an empty string.
        if(_appt.getProcedures() != null) {
            for (Procedure procedure: _appt.getProcedures()) {
                String action = procedure.getTransaction().getName();
                if (action == null){
                    continue;
                }
                if (operations.length() > 0) {
                    operations += "," ;
                }
                operations += action;
            }
        }
        _operation.setText(operations);

        _notes.setText(appt.getNotes());

        Date start = RestHelper.getDate(appt.getStartTime());
        Date end = RestHelper.getDate(appt.getEndTime());
        Calendar cal = Calendar.getInstance();
        String time = "?";
        // If either time fails to parse, the range stays "?".
        if (start != null && end != null) {
            cal.setTime(start);
            // The prefix depends only on the start hour. A 09:00 start takes the morning label,
            // and a 12:00 start takes the afternoon one because 12 is not below 12.
            String prefix = cal.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
             time = prefix + Utils.format24hTime(start);
            time += " - ";
            time += Utils.format24hTime(end);
        }
        _duration.setText(time);

        Session session = Session.getInstance(context);

        // User type 0 shows the office name with no icon. Any other type shows the doctor's name
        // with a doctor icon.
        if(session.getUserType() == 0) {

            _officeName.setCompoundDrawables(null, null, null, null);

            List<Office> offices = session.getProvider().getWorkingOffices();

            if(offices != null) {
            // The first office whose id matches the appointment's office id wins. With no match or
            // a null list, the text keeps its layout default.
            for(Office office : offices) {
                if (_appt.getOfficeId() == office.getId()) {
                    _officeName.setText(office.getName());
                    break;
                }
            }
            }
        } else {
            Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.ic_appt_view_doctor);
            // setCompoundDrawables draws a drawable only within the bounds already set on it, so
            // the bounds are sized to the icon's minimum dimensions first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            _officeName.setCompoundDrawables(drawableLeft,null,null,null);
            _officeName.setText(_appt.getDoctorName());
        }

        _status.setVisibility(View.VISIBLE);

        if(Session.getInstance(mContext).isPerssion()) {
            // INVISIBLE hides the office line but keeps its space, so the rows below do not shift.
            _officeName.setVisibility(View.INVISIBLE);
        }
        _status.setText(_appt.getStatusString());
        _status.setBackgroundResource(_appt.getAppStatusRes());

        updateOperButton();
    }


    /**
     * 更新操作按钮的状态
     */
    private void updateOperButton() {

        // Every button is hidden first, so each branch below only has to turn on the buttons it
        // needs.
        _apptBack.setVisibility(View.GONE);
        _appt_fix.setVisibility(View.GONE);
        _acceptAppt.setVisibility(View.GONE);
        appt_cancel.setVisibility(View.GONE);
        _register.setVisibility(View.GONE);
        _next.setVisibility(View.GONE);
        _insert.setVisibility(View.GONE);

        // The sign of date_state places the start day against today: negative is past, 0 is today,
        // positive is future. An empty start time leaves it at 0, so such an appointment is
        // treated as today.
        int date_state = 0;
        if(!TextUtils.isEmpty(_appt.getStartTime())){
            date_state = YMD.ymd(RestHelper.getDate(_appt.getStartTime())) - YMD.today();
        }

        // Checks run in this order, so an appointment matching several status flags takes the
        // first match. Checked out wins over left, and both win over the in-progress states.
        if(_appt.isCheckedOut()){// 已结账
            if(date_state < 0){//之前
                _insert.setVisibility(View.VISIBLE);
            }else if(date_state >= 0){//今天,之后
                _next.setVisibility(View.VISIBLE);
            }
        }else if(_appt.isLeft()){// 已离开
            if(date_state < 0){
                _insert.setVisibility(View.VISIBLE);
            }else if(date_state >= 0){
                _next.setVisibility(View.VISIBLE);
            }
        }else if(_appt.isCompleted()||_appt.isSeated()||_appt.isConsulting()||_appt.isCheckedIn()){// 已治疗,已入座,就诊中,已签到
            if(date_state < 0){
                _insert.setVisibility(View.VISIBLE);
            }else{
                _appt_fix.setVisibility(View.VISIBLE);
                _next.setVisibility(View.VISIBLE);
            }
        }else if(_appt.isFailed()){// 约失败
            if(date_state < 0){
                _insert.setVisibility(View.VISIBLE);
            }
        }else if(_appt.isConfirmed()){// 已确认
            if(date_state < 0){
                _insert.setVisibility(View.VISIBLE);
            }
            if(date_state == 0){//今天
                // Check-in appears only today and only with the check-in permission. Edit and
                // cancel appear today regardless of that permission.
                if (ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.checkIn", false)) {
                    _register.setVisibility(View.VISIBLE);
                }

                _appt_fix.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);
            }
            if(date_state > 0){
                _appt_fix.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);
            }
        }else if(!_appt.isConfirmed()){// 待确认
            if(date_state < 0){
                _insert.setVisibility(View.VISIBLE);
            }

            if(date_state == 0){//今天
                if (ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.checkIn", false)) {
                    _register.setVisibility(View.VISIBLE);
                }

                _appt_fix.setVisibility(View.VISIBLE);
                _acceptAppt.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);
            } else if (date_state > 0){//之后
                _appt_fix.setVisibility(View.VISIBLE);
                _acceptAppt.setVisibility(View.VISIBLE);
                appt_cancel.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(R.id.appt_cancel)
    void onDeleteClicked() {
        // A null listener short-circuits before the permission lookup. Without the cancel
        // permission the click does nothing.
        if (mListener != null&&ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.cancelAppt")) {
            mListener.delete(_appt);
        }
    }

    @OnClick(R.id.appt_fix)
    void onEditClicked() {
        // The edit permission is checked before the listener, so the lookup runs even when no
        // listener is set.
        if(ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.editAllAppt")) {
            if (mListener != null) {
                mListener.edit(_appt);
            }
        }
    }

    @OnClick(R.id.insert)
    void onInsertClicked() {
        // Without the create permission, insert returns silently with no message.
        if(!ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.createAppt")){
            return;
        }

        if (mListener != null) {
            mListener.insert(_appt);
        }
    }

    @OnClick(R.id.content)
    void onContentClicked() {
        if (mListener != null) {
            mListener.view(_appt);
        }
    }

    @OnClick(R.id.appt_back)
    void back() {
        if (mListener != null) {
            mListener.back(_appt);
        }
    }
    @OnClick(R.id.accept_appt)
    void accept() {
        if (mListener != null) {
            mListener.accept(_appt);
        }
    }
    @OnClick(R.id.register)
    void register() {
        if (mListener != null) {
            mListener.register(_appt);
        }
    }
    @OnClick(R.id.next)
    void next() {
        if (mListener != null) {
            mListener.next(_appt);
        }
    }

    /**
     * Each callback receives the popup's appointment. Implementations decide what each action
     * does, and the popup performs no changes itself.
     */
    public interface PopupOperationListener {
        void delete(Appointment appt);
        void edit(Appointment appt);
        void insert(Appointment appt);
        void view(Appointment appt);
        void back(Appointment appointment);
        void accept(Appointment appointment);
        void register(Appointment appointment);
        void next(Appointment appointment);

    }
}
