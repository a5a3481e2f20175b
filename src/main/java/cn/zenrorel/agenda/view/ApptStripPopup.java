/*
 * Builds the popup shown when an appointment is tapped on the day board. It fills the popup's text
 * from the Appointment and the Session, and chooses which action buttons to show from the
 * appointment's state and its day relative to today. The constructor inflates the layout and binds
 * the fields before anything reads them, then wires each button to a handler. A handler passes the
 * appointment to the PopupOperationListener set by the caller. Clicks before the listener is set
 * do nothing, and the delete, edit and insert handlers also require a permission check to pass.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Procedure;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约在天预约板上的弹窗
 */

public class ApptStripPopup {

    /**
     * The appointment this popup acts on. It is assigned once in the constructor and passed
     * unchanged to every listener callback.
     */
    private final Appointment _appt;
    LinearLayout mContent;
    TextView mOfficeName;
    TextView mName;
    TextView mDuration;
    TextView mProduceStatus;
    TextView mApptFix;
    TextView mApptCancel;
    TextView mInsert;
    TextView mApptBack;
    TextView mAcceptAppt;
    TextView mRegister;
    TextView mNext;
    TextView mIsFirstVisit;
    TextView mOperation;
    TextView mNotes;
    private Context mContext;
    /**
     * The inflated root layout, returned by getView for the caller to place in a popup container.
     */
    final View view;
    private PopupOperationListener mListener;

    public void setPopupOperationListener(PopupOperationListener listener) {
        mListener = listener;
    }

    public View getView() {
        return view;
    }

    /**
     * The order matters here. The layout is inflated and bound first, so that every view field is
     * non-null before text is set. The button visibilities are decided last, after the listeners
     * are attached.
     */
    public ApptStripPopup(Context context, Appointment appt) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.click_appt_strip_pop_up, null, false);
        BindView.bindView(this, view);
        _appt = appt;
        mName.setText(appt.getDisplayName());
        // When operations are disabled, the procedure, notes and status rows are hidden. The
        // first-visit marker then keeps its layout text. updateOperButton later also hides every
        // action button for the same flag.
        if(appt.isOperationEnable()){
            if (appt.isFirstVisit()) {
                mIsFirstVisit.setText("初");
            }
            // Joins the transaction names of the procedures with commas and skips null names. For
            // example, names "A", null and "B" give "A,B". A null procedure list leaves the text
            // empty.
            String procedure = "";
            if(_appt.getProcedures() !=null){
                for(Procedure proc : _appt.getProcedures()){
                    String name = proc.getTransaction().getName();
                    if(name == null) continue;
                    if(procedure.length()>0){
                        procedure += ",";
                    }
                    procedure += name;
                }
            }
            mOperation.setText(procedure);
            mNotes.setText(appt.getNotes());
        } else {
            mOperation.setVisibility(View.GONE);
            mNotes.setVisibility(View.GONE);
            mProduceStatus.setVisibility(View.GONE);
        }

        // The text stays "?" unless both times parse. The prefix is chosen from the start hour:
        // below 12 selects the first prefix, and 12 or later selects the second.
        Date st = RestHelper.getDate(appt.getStartTime());
        Date et = RestHelper.getDate(appt.getEndTime());
        String txt = "?";
        Calendar ca = Calendar.getInstance();
        if (st != null && et != null) {
            ca.setTime(st);
            txt = ca.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
            txt += Utils.format24hTime(st);
            ca.setTime(et);
            // An end time whose hour of day is 0 is shown as 24:00, so that an appointment ending
            // at midnight reads as the end of the same day rather than 00:00.
            if (ca.get(Calendar.HOUR_OF_DAY) == 0) {
                txt += " - 24:00";
            } else {
                txt += " - " + Utils.format24hTime(et);
            }
        }
        mDuration.setText(txt);


        Session sess = Session.getInstance(context);
        // For user type 0, the office icon is removed. The name comes from the first working
        // office whose id equals the appointment's office id. If no office matches, or the list is
        // null, the text is left as laid out. Other user types show the doctor name with a doctor
        // icon instead.
        if (sess.getUserType() == 0) {
            mOfficeName.setCompoundDrawables(null, null, null, null);
            List<Office> offices = sess.getProvider().getWorkingOffices();
            if (offices != null) {
                for (Office o : offices) {
                    if (_appt.getOfficeId() == o.getId()) {
                        mOfficeName.setText(o.getName());
                        break;
                    }
                }
            }
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_appt_view_doctor);
            // setCompoundDrawables draws a drawable only when its bounds are set, so the bounds
            // are sized to the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mOfficeName.setCompoundDrawables(drawable, null, null, null);
            mOfficeName.setText(_appt.getDoctorName());
        }
        if (Session.getInstance(mContext).isPerssion()) {
            // INVISIBLE hides the office name but keeps its space, so the other rows do not shift.
            mOfficeName.setVisibility(View.INVISIBLE);
        }
        mProduceStatus.setText(_appt.getStatusString());
        mProduceStatus.setBackgroundResource(_appt.getAppStatusRes());
        // Each click runs the popup's handler first and then reports the click to the Sensors Data
        // auto-track helper.
        mApptCancel.setOnClickListener(view -> {
            onDeleteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mApptFix.setOnClickListener(view -> {
            onEditClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mInsert.setOnClickListener(view -> {
            onInsertClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mContent.setOnClickListener(view -> {
            onContentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //退回
        mApptBack.setOnClickListener(view -> {
            back();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //接受预约
        mAcceptAppt.setOnClickListener(view -> {
            accept();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //登记
        mRegister.setOnClickListener(view -> {
            register();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //结账or更改状态
        mNext.setOnClickListener(view -> {
            next();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        updateOperButton();

        ApptBoardEventBuilder.schedulecheck("预约");
    }

    /**
     * Sets every button to GONE first, so each branch below only has to turn buttons on. The final
     * disabled-operation check then overrides everything the branches chose.
     */
    private void updateOperButton() {
        mApptBack.setVisibility(View.GONE);
        mApptFix.setVisibility(View.GONE);
        mAcceptAppt.setVisibility(View.GONE);
        mApptCancel.setVisibility(View.GONE);
        mRegister.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mInsert.setVisibility(View.GONE);

        // Only the sign of this difference is tested, and whether it is zero: below 0 means a past
        // day, 0 means today and above 0 means a later day. An empty start time counts as today.
        final int whichDay = TextUtils.isEmpty(_appt.getStartTime()) ? 0 : YMD
                .ymd(RestHelper.getDate(_appt.getStartTime())) - YMD.today();
        //支付完成，已结账
        if (_appt.isCheckedOut()) {
            if (whichDay < 0) {
                mInsert.setVisibility(View.VISIBLE);
            } else {
                mNext.setVisibility(View.VISIBLE);
            }
        }
         //已取消
         else if (_appt.isLeft()) {
            if (whichDay < 0) {
                mInsert.setVisibility(View.VISIBLE);
            } else {
                mNext.setVisibility(View.VISIBLE);
            }
        }
        else if (!_appt.isCompleted() && !_appt.isSeated() && !_appt.isConsulting() && !_appt.isCheckedIn()) {
            //失败的微信预约 已停诊
            if (_appt.isFailed()) {
                if (whichDay < 0) {
                    mInsert.setVisibility(View.VISIBLE);
                }
            }
            //待确认(new pending)/待确认(pending)/已变更/已登录
            else if(_appt.isConfirmed()){
                if (whichDay < 0) {
                    mInsert.setVisibility(View.VISIBLE);
                }
                if (whichDay == 0) {
                    //新的待确认状态和变更状态不显示登记（门诊系统不讨论，移动端暂时不显示）
                    if(ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.checkIn",false)&&!_appt.isPending()){
                        mRegister.setVisibility(View.VISIBLE);
                    }
                    mApptFix.setVisibility(View.VISIBLE);
                    mApptCancel.setVisibility(View.VISIBLE);
                }
                if (whichDay > 0) {
                    mApptFix.setVisibility(View.VISIBLE);
                    mApptCancel.setVisibility(View.VISIBLE);
                }
            }
            //待确认(新)/新预约
            else if(!_appt.isConfirmed()){
                if (whichDay < 0) {
                    mInsert.setVisibility(View.VISIBLE);
                }
                if (whichDay == 0) {
                    //新的待确认状态和变更状态不显示登记（门诊系统不讨论，移动端暂时不显示）
                    if(ValidateUtil.getInstance(mContext).isHasPermission("patientMgmt.checkIn",false)&&!_appt.isPending()){
                        mRegister.setVisibility(View.VISIBLE);
                    }
                    //变更状态不显示接受预约（门诊系统不讨论，移动端暂时不显示）
                    if(!_appt.isPending()) mAcceptAppt.setVisibility(View.VISIBLE);
                    mApptFix.setVisibility(View.VISIBLE);
                    mApptCancel.setVisibility(View.VISIBLE);

                }
                if (whichDay > 0) {
                    //变更状态不显示接受预约（门诊系统不讨论，移动端暂时不显示）
                    if(!_appt.isPending()) mAcceptAppt.setVisibility(View.VISIBLE);
                    mApptFix.setVisibility(View.VISIBLE);
                    mApptCancel.setVisibility(View.VISIBLE);
                }
            }
        }
        //初诊/复诊/接诊/支付/取药
        else if (whichDay < 0) {
            mInsert.setVisibility(View.VISIBLE);
        } else {
            mApptFix.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.VISIBLE);
        }
        if(!_appt.isOperationEnable()){
            mApptBack.setVisibility(View.GONE);
            mApptFix.setVisibility(View.GONE);
            mAcceptAppt.setVisibility(View.GONE);
            mApptCancel.setVisibility(View.GONE);
            mRegister.setVisibility(View.GONE);
            mNext.setVisibility(View.GONE);
            mInsert.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing unless a listener is set and the user holds the scheduleCenter.cancelAppt
     * permission.
     */
    void onDeleteClicked() {
        if (mListener != null && ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.cancelAppt")) {
            mListener.delete(_appt);
        }
    }

    void onEditClicked() {
        // The edit event is recorded before the permission check, so a click counts even when
        // editing is refused.
        ApptBoardEventBuilder.editAppointment("预约", "点击弹窗修改按钮");
        if (!ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.editAllAppt")) return;
        if (mListener != null) {
            mListener.edit(_appt);
        }
    }

    void onInsertClicked() {
        if (!ValidateUtil.getInstance(mContext).isHasPermission("scheduleCenter.createAppt")) return;
        if (mListener != null) {
            mListener.insert(_appt);
        }
    }


    /**
     * Opens the appointment through the listener only when operations are enabled. Otherwise it
     * shows a short toast. With no listener set, it does nothing.
     */
    void onContentClicked() {
        if (mListener != null) {
            if(_appt.isOperationEnable()){
                mListener.view(_appt);
            } else {
                ToastUtils.showShort("暂无权限");
            }
        }
    }

    /**
     * 退回
     */
    void back() {
        // Unlike delete, edit and insert, this handler and the three below it check no permission
        // here. They rely on updateOperButton having shown the button only in suitable states.
        if (mListener != null) {
            mListener.back(_appt);
        }
    }

    /**
     * 接受预约
     */
    void accept() {
        if (mListener != null) {
            mListener.accept(_appt);
        }
    }

    /**
     * 登记
     */
    void register() {
        if (mListener != null) {
            mListener.register(_appt);
        }
    }

    /**
     * 结账或者更改状态
     */
    void next() {
        if (mListener != null) {
            mListener.next(_appt);
        }
    }
    /**
     * Receives the appointment for each action chosen in the popup. The popup passes the same
     * appointment to every method, and the implementer decides what each action does.
     */
    public interface PopupOperationListener {
        /**
         * click app delete
         */
        void delete(Appointment appt);

        /**
         * click appt edit
         */
        void edit(Appointment appt);

        /**
         * click insert button
         */
        void insert(Appointment appt);

        /**
         * click content , view-appointment
         */
        void view(Appointment appt);

        /**
         * 退回
         */
        void back(Appointment appt);

        /**
         * 接受预约
         */
        void accept(Appointment appt);

        /**
         * 登记
         */
        void register(Appointment appt);

        /**
         * 结账或者更改状态
         */
        void next(Appointment appt);

    }
}
