/*
 * Shows a charge order for confirmation before it is saved or billed. It reads items, subtotal and
 * defaults from the shared ConfigChargeCache, lets the user pick times, staff and pay types, and
 * builds a ChargeOrder that ChargeV2Fetcher sends. A Data holder kept through saveInstanceData
 * owns the four fetchers and every picked value; onResume attaches this fragment as their view and
 * onPause detaches it. Fetcher replies arrive in onData and picker results in onActivityResult,
 * and both paths end in updateView. updateView redraws the totals and reads the typed amounts back
 * into the pay rows, and it draws nothing until both the config and the billing period are
 * present.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ConfirmChargeFragment extends FragmentX
        implements Fetcher.View<DataWrapper> {
    /**
     * These request codes route results in onActivityResult. SELECT_TYPE is the pay-type
     * multi-choice. Codes 2 to 6 are the staff pickers, each returning a Doctor. VIEW_DETAIL and
     * VIEW_PAY are the approval-detail screen and the payment screen.
     */
    final static public int REQUEST_CODE_SELECT_TYPE = 1;
    final static public int REQUEST_CODE_SELECT_USER = 2;
    final static public int REQUEST_CODE_SELECT_DOCTOR = 3;
    final static public int REQUEST_CODE_SELECT_NURSE = 4;
    final static public int REQUEST_CODE_SELECT_CONSULTANT = 5;
    final static public int REQUEST_CODE_SELECT_ONLINECONSULTANT = 6;
    final static public int REQUEST_CODE_VIEW_DETAIL = 10;
    final static public int REQUEST_CODE_VIEW_PAY = 11;

    /**
     * These fields are filled by ConfirmChargeFragment$$ViewInject and stay null until
     * BindView.bindView runs in onViewCreated.
     */
    ScrollView mScrollView;
    LinearLayout mAddPay;
    CustomListView mPaymentWrap;
    EditText mFoucsView;
    ClickableItemView mChargeTime;
    ClickableItemView mVisitTime;
    ClickableItemView mChargeName;
    ClickableItemView mChargeDoctor;
    ClickableItemView mChargeNurse;
    ClickableItemView mChargeConsultant;
    ClickableItemView mChargeOnlineConsultant;
    RelativeLayout mNoteWrapper;
    EditText mNote;
    View mNoteClick;
    CustomListView mItemList;
    TextView mTotalPrice;
    LinearLayout mDiscountWrap;
    TextView mTotalDiscount;
    TextView mTotalDiscountPrice;
    ImageView mButtomLine;
    TextView mTotalCost;
    TextView mOweCost;
    TextView mOddChange;
    TextView mSave;
    TextView mPayment;
    /**
     * _pickerView is built only when the billing-period reply arrives. Until then,
     * onChargeTimeClicked ignores taps on the charge-time row.
     */
    TimePickerView _pickerView;
    ChooseApptView _chooseApptView;
    /**
     * _data is stored with saveInstanceData and read back with restoreInstanceData in
     * onViewCreated. A re-created view therefore finds the same holder and keeps its picks,
     * fetchers and pay rows.
     */
    Data _data;

    /**
     * Records whether the layout listener last judged the soft keyboard open. updateView runs only
     * on the change from open to closed, not on every layout pass.
     */
    boolean _isSoftOpen = false;

    PaymentAdapter _paymentAdapter;

    @State
    boolean _needApprove = false;

    /**
     * When the feature switch is on, returns the V2 screen's intent instead. Otherwise it hosts
     * this class in ContainerActivity with from_charge set. That flag makes onViewCreated fetch
     * the config first and run init only when the reply arrives.
     */
    public static Intent buildIntent(Context context) {

        if (AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1")) {
            return ConfirmChargeFragmentV2.buildIntent(context);
        }
        Bundle params = new Bundle();
        params.putBoolean("from_charge", true);
        return ContainerActivity.buildIntent(context, ConfirmChargeFragment.class, params, "");
    }


    /**
     * Uses the same switch as buildIntent. A fragment made here has no from_charge argument, so
     * onViewCreated runs init at once and reads whatever config is already cached.
     */
    public static FragmentX getFragment() {
        if (AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1")) {
            return ConfirmChargeFragmentV2.getFragment();
        }
        return new ConfirmChargeFragment();
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    /**
     * Builds a bold 16sp title view and also copies its text to the activity title.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(getContext());
        view.setText("确认收费信息");
        getActivity().setTitle(view.getText());
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(true);
        view.setTextSize(16f);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        // Walks the whole back stack and looks for an entry whose name equals
        // SearchChargeItemFragment's class name. If one is found, it pops inclusively back past
        // that entry, so the search step closes together with this screen. Otherwise it pops only
        // the top entry.
        boolean search = false;
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backStackEntryAt = getFragmentManager().getBackStackEntryAt(i);
            if (backStackEntryAt.getName().equals(SearchChargeItemFragment.class.getName())) {
                search = true;
                break;
            }
        }

        if (search) {
            ((FragmentTransaction) getActivity()).popBackStack(SearchChargeItemFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            ((FragmentTransaction) getActivity()).popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the view of all four fetchers while it is resumed. onPause
        // passes null to detach it again.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_charge, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because every listener and setup step below reads the bound
        // fields.
        BindView.bindView(this, view);
        visibleActionBar();
        // Each click listener runs its handler first and then reports the click to the analytics
        // helper.
        mChargeTime.setOnClickListener(v -> {
            onChargeTimeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mVisitTime.setOnClickListener(v -> {
            onVisitTimeClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeName.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeDoctor.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeNurse.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargeOnlineConsultant.setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Both the note row and its overlay view open the note editor through onNoteClicked.
        view.findViewById(R.id.note_wrapper).setOnClickListener(v -> {
            onNoteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.note_click).setOnClickListener(v -> {
            onNoteClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.add_pay).setOnClickListener(v -> {
            onAddPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.save).setOnClickListener(v -> {
            onSaveClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.payment).setOnClickListener(v -> {
            onPaymentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // A restored Data means the view is being re-created. needRefresh then stays false, so
        // neither init nor loadAppt runs again and the values already picked survive.
        _data = (Data) restoreInstanceData();
        boolean needRefresh = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needRefresh = true;
        }

        // The office and patient ids are read from the cache's creator info on every view
        // creation, even when Data was restored.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;
        _data.patientId = _data.configChargeCache.getCreatorInfo().patientId;
        // When opened from buildIntent, the config is fetched first and init runs in onData. A
        // restored Data that already has a config skips both. Without the flag, only a fresh Data
        // runs init, and the config must already be cached, because init reads it.
        if (Utils.getArgumentBoolean(this, "from_charge", false)) {
            if (_data.config == null) {
                loading();
                _data.configFetcher.getConfigs(_data.officeId);
            }
        } else if (needRefresh) {
            _data.init();
        }


        // Both adapters read _data.payTypes and _data.items directly. On the from_charge path
        // those lists stay empty until the config reply runs init and both adapters are notified.
        _paymentAdapter = new PaymentAdapter();
        mPaymentWrap.setAdapter(_paymentAdapter);
        mItemList.setAdapter(new ItemAdapter());

        mChargeTime.setTitle("收费时间");
        mChargeTime.setHint("请选择时间");

        mVisitTime.setTitle("就诊时间");
        mVisitTime.setHint("请选择时间");


        mChargeDoctor.setTitle("医生");
        mChargeDoctor.setHint("请选择医生");

        mChargeNurse.setTitle("护士");
        mChargeNurse.setHint("请选择护士");

        mChargeConsultant.setTitle("咨询师");
        mChargeConsultant.setHint("请选择咨询师");

        mChargeName.setTitle("收费人");
        mChargeName.setHint("请选择收费人");

        mChargeOnlineConsultant.setTitle("网电咨询师");
        mChargeOnlineConsultant.setHint("请选择网电咨询师");
        // The appointment picker gets a list here only when Data was restored. On a first load,
        // onData fills the list when the ApptsOfPatientFetcher reply arrives.
        _chooseApptView = new ChooseApptView(getContext(), com.bigkoo.my.TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        _chooseApptView.setAllowFutureAppt(true);
        if (_data.appts != null) {
            _chooseApptView.setAppts(_data.appts, _data.apptIndex);
        }
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appt) {
                if (appt == null) {
                    return;
                }

                // An appointment id of 0 is stored as -1L. The order then carries -1, and onData's
                // reselect-by-id step matches no appointment.
                _data.apptId = appt.getId();
                if (_data.apptId == 0) {
                    _data.apptId = -1L;
                }
                _data.apptTime = RestHelper.getDate(appt.getStartTime());
                // Picking an appointment that has a doctor replaces the chosen doctor with that
                // one. A doctorId of 0 leaves the current choice in place.
                if (appt.getDoctorId() != 0L) {
                    Doctor doctor = new Doctor();
                    doctor.setId(appt.getDoctorId());
                    doctor.setName(appt.getDoctorName());
                    _data.doctor = doctor;
                }
                updateView();
            }
        });

        // The visit time and the payee are always marked as required, and onPaymentClicked
        // enforces both before sending.
        mVisitTime.requiredPoint();
        mChargeName.requiredPoint();
        // Roles from getRequired and roles from getCombined get the same required mark.
        // onPaymentClicked treats them differently: every required role must be filled, while for
        // combined roles one filled role is enough.
        for (String role : _data.configChargeCache.getRequired()) {
            if (TextUtils.equals(role, "counselor")) {
                mChargeConsultant.requiredPoint();
            }

            if (TextUtils.equals(role, "doctor")) {
                mChargeDoctor.requiredPoint();
            }

            if (TextUtils.equals(role, "nurse")) {
                mChargeNurse.requiredPoint();
            }
        }

        for (String role : _data.configChargeCache.getCombined()) {
            if (TextUtils.equals(role, "counselor")) {
                mChargeConsultant.requiredPoint();
            }

            if (TextUtils.equals(role, "doctor")) {
                mChargeDoctor.requiredPoint();
            }

            if (TextUtils.equals(role, "nurse")) {
                mChargeNurse.requiredPoint();
            }
        }
        // Appointments, membership and the patient record are fetched only for a freshly created
        // Data. The fetch runs 200 ms after the post, so a re-created view does not fetch them
        // again.
        if (needRefresh) {
            view.postDelayed(() -> loadAppt(), 200);
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // hight is the display height, read once here. Every later layout pass compares against
        // this same value.
        final int hight = wm.getDefaultDisplay().getHeight();
        mTotalDiscountPrice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A large gap below the bottom line means the soft keyboard is open
                int buttomHeight = hight - mButtomLine.getTop();
                if (getContext() == null) {
                    return;
                }
                // Example: a display 2000 px tall with the bottom line's top at 1500 px gives 500
                // px. At a density of 2, 230 dp is 460 px, so the keyboard is judged open.
                if (buttomHeight > DimenUtils.dip2px(getContext(), 230)) {
                    _isSoftOpen = true;
                } else if (_isSoftOpen) {
                    _isSoftOpen = false;
                    updateView();
                }
            }
        });
        // Check-in orders hide the save button, which leaves payment as the only way to submit.
        // getChargeEditChargeOrder also marks such orders with setIsNotAutoCheckOut.
        if (_data.configChargeCache.isCheckIn()) {
            view.findViewById(R.id.save).setVisibility(View.GONE);
        }

        // The note starts from the cached order's comments. getChargeEditChargeOrder writes the
        // edited text back on each submit.
        mNote.setText(_data.configChargeCache.getChargeOrder().getComments());
        // The billing period is fetched on every view creation. Its reply (what == 2) builds the
        // charge-time picker and unlocks updateView.
        _data.configFetcher.getBillingPeriodLatestClosed(_data.officeId);
    }

    /**
     * Starts three requests, all answered in onData: the patient's appointments, the membership
     * (reply what == 18), and the patient record, which can supply a default online consultant.
     */
    void loadAppt() {
        _data.apptsOfPatientFetcher.go(_data.patientId, 0L);
        _data.patientFetcher.getMembership(_data.patientId);
        Patient patient = new Patient();
        patient.setId(_data.patientId);
        _data.patientFetcher.go(patient);
    }

    /**
     * Returns early until both the config and the billing period exist, so nothing is drawn from a
     * null subtotal. Otherwise it copies the picked values into the rows and shows the total,
     * struck through when a discount applies. It then sums the amounts typed in each pay row into
     * all and shows the amount owed and the change. Each parsed amount is written back into its
     * PayType, which keeps amount in step with the text boxes.
     */
    public void updateView() {
        if (_data.config == null || _data.billingPeriodBean == null) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null chargeTime shows a placeholder. On submit, onSaveClicked and onPaymentClicked
        // then stamp the time of sending.
        if (_data.chargeTime != null) {
            mChargeTime.setValue(formatter.format(_data.chargeTime));
        } else {
            mChargeTime.setValue("当前时间");
        }
        if (_data.apptTime != null) {
            mVisitTime.setValue(formatter.format(_data.apptTime));
        }
        if (_data.chargeUser != null) {
            mChargeName.setValue(_data.chargeUser.getName());
        }
        if (_data.doctor != null) {
            mChargeDoctor.setValue(_data.doctor.getName());
        }
        if (_data.nurse != null) {
            mChargeNurse.setValue(_data.nurse.getName());
        }
        if (_data.consultant != null) {
            mChargeConsultant.setValue(_data.consultant.getName());
        }
        if (_data.onlineConsultant != null) {
            mChargeOnlineConsultant.setValue(_data.onlineConsultant.getName());
        }
        boolean hasPermission = ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.changeOnlineConsultant", false);
        mChargeOnlineConsultant.setClickable(hasPermission);
        double priceDiscount = _data.subtotal.discountPrice;
        // totalDiscount is a fraction, where 1 means no discount. Example: 0.85 strikes out the
        // total, passes 85 to formatDouble with a trailing %, and shows discountPrice as the
        // amount payable.
        if (_data.subtotal.totalDiscount == 1) {
            mTotalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            mTotalPrice.setTextColor(getResources().getColor(R.color.main_text_color));
            mDiscountWrap.setVisibility(View.GONE);
        } else {
            mTotalPrice.setTextColor(getResources().getColor(R.color.color_717e8c));
            mTotalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            TextPaint paint = mTotalPrice.getPaint();
            paint.setAntiAlias(true);
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTotalDiscount.setText(FormatUtils.formatDouble(_data.subtotal.totalDiscount * 100, 10) + "%");
        }
        mTotalDiscountPrice.setText(FormatUtils.formatMoney(priceDiscount, 14, 14, 14));

        double all = 0;
        for (PayType pay : _data.payTypes) {
            Log.e("type ", "type = " + pay.type + " type amount= " + pay.amount);
            if (pay.editText != null) {
                String value = pay.editText.getText().toString();
                // An advance-payment amount above the membership's balance plus present value is
                // rewritten to that sum. Example: balance 300 plus 50 present gives 350, so a
                // typed 500 becomes 350. With no membership loaded the cap is 0, so the row is
                // reset to 0.
                if (TextUtils.equals("预付款", pay.type)) {
                    double balance = 0;
                    if (_data.membership != null) {
                        balance = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "0";
                    }
                    if (Double.parseDouble(value) > balance) {
                        pay.editText.setText(String.valueOf(balance));
                    }
                }
                String value1 = pay.editText.getText().toString();
                if (TextUtils.isEmpty(value1)) {
                    value1 = "0";
                }
                double value2 = Double.parseDouble(value1);
                all += value2;
                pay.amount = value2;
            }
        }

        // Example: payable 100 with rows of 60 and 50 gives all 110. owe is -10, which shows as 0,
        // and the change shows 10.
        double owe = priceDiscount - all;
        double odd = all - priceDiscount;

        mTotalCost.setText(FormatUtils.formatMoney(all, 18, 18, 18));
        mOweCost.setText(FormatUtils.formatMoney(((owe > 0) ? owe : 0), 8, 8, 8));
        mOddChange.setText(FormatUtils.formatMoney(((odd > 0) ? odd : 0), 8, 8, 8));
        // Focus moves to mFoucsView, which takes it away from any amount box being edited.
        mFoucsView.requestFocus();
        Session session = Session.getInstance(getContext());
        // These permission checks only hide or disable views and never restore them, so a view
        // once hidden stays hidden for the life of this view.
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            mPayment.setVisibility(View.GONE);
        }
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
            mChargeDoctor.setClickable(false);
        }
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
            mChargeName.setClickable(false);
        }
    }

    /**
     * Sets the current picks, note and totals on the order returned by getChargeOrder and returns
     * that same object. Before splitting the payments it re-reads every pay row's text into
     * amount, so it is correct even when updateView has not run since the last edit. orderType
     * follows isSimple, and the fee type and the append flag are fixed.
     */
    ChargeOrder getChargeEditChargeOrder() {
        ChargeOrder order = _data.configChargeCache.getChargeOrder();
        order.setItems(_data.configChargeCache.getAllConfigItems());
        order.setOfficeId(_data.officeId);
        order.setPatientId(_data.patientId);
        order.setAppointmentId(_data.apptId);
        order.setPayee(_data.chargeUser);
        order.setDoctor(_data.doctor);
        order.setNurse(_data.nurse);
        order.setCounselor(_data.consultant);
        order.setComments(mNote.getText().toString());
        order.setOnlineCounselor(_data.onlineConsultant);
        if (_data.configChargeCache.isSimple()) {
            order.setOrderType("simple");
        } else {
            order.setOrderType("detail");
        }
        order.setIsAppend(false);
        order.setFeeType(0L);
        if (_data.apptTime != null) {
            order.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }

        // The discount is sent as a percentage, so 0.85 becomes 85. The total and plan prices are
        // rounded with getTwoPointNumber, while discountPrice is sent as it stands.
        order.setDiscount(_data.subtotal.totalDiscount * 100);
        order.setTotalPrice(NubmerCalculation.getTwoPointNumber(_data.subtotal.totalPrice));
        order.setPlanPrice(NubmerCalculation.getTwoPointNumber(_data.subtotal.discountPrice));
        order.setDiscountPrice(_data.subtotal.discountPrice);
        double all = 0;
        for (PayType pay : _data.payTypes) {
            if (pay.editText != null) {
                String value = pay.editText.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    value = "0";
                }
                double value2 = Double.parseDouble(value);
                all += value2;
                pay.amount = value2;
            }
        }
        // Payments are filled in list order until the payable amount is used up. Each row records
        // at most what remains, and later rows get no value set. Example: payable 100 with cash 60
        // then card 50 records cash 60 and card 40, so overpayment never reaches the order.
        double plan = _data.subtotal.discountPrice;
        List<Payment> paymentList = new ArrayList<>();
        for (PayType pay : _data.payTypes) {
            Payment payment = new Payment();
            payment.setName(pay.type);
            if (plan > 0) {
                if (plan > pay.amount) {
                    plan = NubmerCalculation.create(plan).sub(pay.amount).getValue();
                    payment.setValue(NubmerCalculation.getTwoPointNumber(pay.amount));
                } else {
                    payment.setValue(NubmerCalculation.getTwoPointNumber(plan));
                    plan = 0;
                }
            }
            paymentList.add(payment);

        }
        order.setPayments(paymentList);
        // Overdue is the payable amount minus everything paid, floored at 0. The actual price is
        // the smaller of paid and payable. With payable 100 and 110 paid, overdue is 0 and the
        // actual price is 100.
        double owe = NubmerCalculation.create(_data.subtotal.discountPrice).sub(all).getValue();
        if (owe > 0) {
            order.setOverdue(NubmerCalculation.getTwoPointNumber(owe));
        } else {
            order.setOverdue(0.0);
        }
        order.setActualPrice(NubmerCalculation.getTwoPointNumber(all > _data.subtotal.discountPrice ? _data.subtotal.discountPrice : all));
        // Check-in orders are flagged so that they are not checked out automatically.
        if (_data.configChargeCache.isCheckIn()) {
            order.setIsNotAutoCheckOut(true);
        }

        return order;
    }

    /**
     * Scans every row and returns "alipay" or "weixin" for the last network pay type it meets, or
     * an empty string when the list has none.
     */
    String getNetPayType(List<PayType> types) {
        String type = "";
        for (PayType item : types) {
            if (TextUtils.equals("支付宝", item.type)) {
                type = "alipay";
            } else if (TextUtils.equals("微信支付", item.type)) {
                type = "weixin";
            }
        }
        return type;
    }

    boolean isNetPayType(String type) {
        return TextUtils.equals("支付宝", type) || TextUtils.equals("微信支付", type);
    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper data) {
        if (from instanceof ApptsOfPatientFetcher) {
            if (data.data != null) {
                List<Appointment> appts = (List<Appointment>) data.data;
                List<Appointment> apptsp = new ArrayList<>();
                Appointment appt = null;
                for (Appointment temp : appts) {
                    // Cancelled appointments are dropped unless they are also marked failed. Only
                    // the kept ones are listed in the picker.
                    if (temp.isCancelled() && !temp.isFailed()) {
                        continue;
                    } else {
                        apptsp.add(temp);
                    }
                    if (_data.apptTime == null) {
                        if (TextUtils.isEmpty(temp.getStartTime())) {
                            continue;
                        }
                        // With no pick yet, the first appointment with a start time is taken.
                        if (appt == null || appt.getId() == 0) {
                            appt = temp;
                        }
                        Date apptDate = RestHelper.getDate(temp.getStartTime());
                        Date sleDate = RestHelper.getDate(appt.getStartTime());
                        // Past appointments win over future ones. Among past appointments the
                        // latest wins; among future ones the soonest wins. Example at 10:00: 09:00
                        // beats 08:00, 11:00 beats 12:00, and 09:00 beats 11:00.
                        long apptCha = apptDate.getTime() - System.currentTimeMillis();
                        long sleCha = sleDate.getTime() - System.currentTimeMillis();
                        if (apptCha < 0 && sleCha < 0) {
                            if (apptCha > sleCha) {
                                appt = temp;
                            }
                        } else {
                            if (apptCha < sleCha) {
                                appt = temp;
                            }
                        }
                    } else {
                        // When a visit time is already set, the appointment whose id equals apptId
                        // is reselected, and its start time replaces apptTime. If none matches,
                        // apptTime is left as it was.
                        if (temp.getId() != _data.apptId) {
                            continue;
                        }
                        appt = temp;
                    }
                }
                if (appt != null) {
                    _data.apptTime = RestHelper.getDate(appt.getStartTime());
                    _data.apptId = appt.getId();
                }
                // Sorting happens after the selection, and apptIndex is taken from the sorted
                // list. It is -1 when no appointment was selected.
                Collections.sort(apptsp);
                _data.appts = (ArrayList<Appointment>) apptsp;
                _data.apptIndex = apptsp.indexOf(appt);
                _chooseApptView.setAppts(_data.appts, _data.apptIndex);
                updateView();

            } else {
                loadFail();
            }
        } else if (from instanceof ChargeV2Fetcher) {
            if (data.data != null) {
                // what == 1 replies carry a ChargeOrder; what == 3 replies carry a PayResult that
                // opens the payment screen.
                if (data.what == 1) {
                    ResponseData res = (ResponseData) data.data;
                    // A non-null result means success: listeners get a ChargeOrderEvent and isSave
                    // picks the toast. New orders (isCreate) open the approval-detail screen,
                    // whose OK result finishes this one. Other orders finish straight away,
                    // returning the appointment id unless the approval route was taken.
                    if (res.getData() != null) {
                        ChargeOrderEvent event = new ChargeOrderEvent();
                        EventBus.getDefault().post(event);
                        if (_data.isSave) {
                            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            new EventBuilder("SubmitCharge")
                                    .put("is_successed", true)
                                    .postEvent();
                            Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                        }
                        if (_data.configChargeCache.isCreate()) {
                            startActivityForResult(ApprovalChargeFragment.buildPickIntent(getContext(), ((ChargeOrder) res.getData()).getId(), false), REQUEST_CODE_VIEW_DETAIL);
                        } else {
                            if (!_needApprove) {
                                Intent intent = new Intent();
                                intent.putExtra("appointment_id", ((ChargeOrder) res.getData()).getAppointmentId());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            getActivity().finish();
                        }
                    } else {
                        // A null result is handled as needing approval. The user is asked whether
                        // to submit for approval. On yes, _needApprove is set and
                        // billChargeApprove resubmits an order rebuilt from the current screen. A
                        // JSON failure while reading the error only shows a failure toast.
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", false)
                                .postEvent();
                        try {
                            String body = data.restResponse.responseBody.getString("error");
                            ResponseError err = GSONUtil.buildGson().fromJson(body, ResponseError.class);
                            YesNoDialogFragment liulanDlg = new YesNoDialogFragment();
                            liulanDlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment owner, boolean isYes) {
                                    if (isYes) {
                                        _needApprove = true;
                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            liulanDlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "收费失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (data.what == 3) {
                    ResponseData res = (ResponseData) data.data;
                    if (res.getData() != null) {
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", true)
                                .postEvent();
                        // The order is rebuilt from the current screen to get its id. The payment
                        // screen gets that id, the _data.payType set in onPaymentClicked, and the
                        // PayResult.
                        ChargeOrder order = getChargeEditChargeOrder();
                        startActivityForResult(PaymentFragment.buildIntent(getContext(), order.getId(), _data.payType, (PayResult) res.getData()), REQUEST_CODE_VIEW_PAY);

                    } else {
                        // A failed pay request takes the same approval prompt as a failed bill. In
                        // this branch a JSON failure is only printed, with no toast.
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", false)
                                .postEvent();
                        try {
                            String body = data.restResponse.responseBody.getString("error");
                            ResponseError err = GSONUtil.buildGson().fromJson(body, ResponseError.class);
                            YesNoDialogFragment liulanDlg = new YesNoDialogFragment();
                            liulanDlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment owner, boolean isYes) {
                                    if (isYes) {
                                        _needApprove = true;
                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            liulanDlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (data.restResponse.getErrorBody() != null) {
                int code = data.restResponse.getErrorBody().code;
            }
        } else if (from instanceof PatientFetcher) {
            // what == 18 carries the Membership. It sets the balance used to cap advance payments
            // and to label that option in the pay-type chooser.
            if (data.what == 18) {
                if (data.data != null) {
                    _data.membership = (Membership) ((ResponseData) data.data).getData();
                    updateView();
                }
            } else {
                if (data.data != null) {
                    Patient patient = (Patient) data.data;
                    // The patient's online consultant is only a default. It never replaces one
                    // already chosen or loaded from the order.
                    if (!TextUtils.isEmpty(patient.getOnlineConsultantName()) && _data.onlineConsultant == null) {
                        Doctor doctor = new Doctor();
                        doctor.setId(patient.getOnlineConsultantId());
                        doctor.setName(patient.getOnlineConsultantName());
                        _data.onlineConsultant = doctor;
                    }
                    updateView();
                }
            }
        } else if (from instanceof ChargeConfigFetcher) {
            // what == 1 carries the config list. buildConfig must run before init, because init
            // reads that config. Both adapters are then notified, since init fills items and
            // payTypes.
            if (data.what == 1) {
                ResponseData dataList = (ResponseData) data.data;
                if (dataList != null) {
                    _data.configChargeCache.buildConfig(_data.officeId, (List) dataList.getData());
                    _data.init();
                    mItemList.getAdapter().notifyDataSetChanged();
                    mPaymentWrap.getAdapter().notifyDataSetChanged();
                    updateView();
                    loadingOk();
                } else {
                    loadFail();
                }
            } else if (data.what == 2) {
                ResponseData res = (ResponseData) data.data;
                if (res != null) {
                    // When billingPeriodBean.in(chargeTime) holds, the stored charge time is
                    // dropped, so submit falls back to the time of sending. The picker is then
                    // built around the remaining value.
                    _data.billingPeriodBean = (BillingPeriodBean) res.getData();
                    if (_data.billingPeriodBean.in(_data.chargeTime)) {
                        _data.chargeTime = null;
                    }
                    initChargeTimePicker((BillingPeriodBean) res.getData());
                    updateView();
                }
            }

        }
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled picker leaves every value as it was.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                // Rebuilds the pay rows in the order the user selected. Existing rows are reused,
                // keeping their EditText and canDelete flag. New rows can be deleted.
                ArrayList<MultiChoiceFragment.Cell> selected = (ArrayList<MultiChoiceFragment.Cell>) data.getSerializableExtra("data");
                List<PayType> payTypes = new ArrayList<>();
                for (MultiChoiceFragment.Cell cell : selected) {
                    PayType payType = null;
                    for (int j = 0; j < _data.payTypes.size(); j++) {
                        PayType type = _data.payTypes.get(j);
                        if (TextUtils.equals(cell.type, type.type)) {
                            payType = type;
                        }
                    }
                    if (payType == null) {
                        // The network-type check looks only at rows accepted earlier in this same
                        // pass. The first network pay type selected is kept, and later ones are
                        // skipped with a toast.
                        if (!TextUtils.isEmpty(getNetPayType(payTypes)) && isNetPayType(cell.type)) {
                            Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                            continue;
                        }
                        payType = new PayType();
                        payType.type = cell.type;
                        payType.canDelete = true;
                    }

                    payTypes.add(payType);
                }
                if (!_data.payTypes.isEmpty()) {
                    // Old amounts are copied out first because the same PayType objects appear in
                    // both lists. Writing in place would read amounts that have already been
                    // moved.
                    double[] oldAmounts = new double[_data.payTypes.size()];
                    for (int i = 0; i < oldAmounts.length; i++) {
                        oldAmounts[i] = _data.payTypes.get(i).amount;
                    }
                    // Amounts move by position, not by type: row i of the new list takes old row
                    // i's amount, with advance payment capped at the balance. Example: old [cash
                    // 100, card 20] and new [card, cash] give card 100 and cash 20. Rows past the
                    // old count keep their own amount.
                    for (int i = 0; i < _data.payTypes.size(); i++) {
                        if (i < payTypes.size()) {
                            PayType payType1 = payTypes.get(i);
                            if (TextUtils.equals("预付款", payType1.type)) {
                                double balance = 0;
                                if (_data.membership != null) {
                                    balance = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                                }
                                if (oldAmounts[i] > balance) {
                                    payType1.amount = balance;
                                } else {
                                    payType1.amount = oldAmounts[i];
                                }
                            } else {
                                payType1.amount = oldAmounts[i];
                            }

                        }
                    }
                }
                _data.payTypes.clear();
                _data.payTypes.addAll(payTypes);
                _paymentAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_USER) {
                // Each staff picker returns a Doctor under the "doctor" extra, which is stored in
                // the slot matching the request code and then drawn.
                _data.chargeUser = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                _data.doctor = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
                _data.nurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                _data.consultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ONLINECONSULTANT) {
                _data.onlineConsultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (REQUEST_CODE_VIEW_DETAIL == requestCode) {
                // The approval-detail screen returning OK closes this screen too.
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_VIEW_PAY) {
                // After payment, new orders open the approval-detail screen for the returned
                // orderid. Other orders notify listeners and close.
                if (_data.configChargeCache.isCreate()) {
                    long orderId = data.getLongExtra("orderid", 0L);
                    startActivityForResult(ApprovalChargeFragment.buildPickIntent(getContext(), orderId, false), REQUEST_CODE_VIEW_DETAIL);
                } else {
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }
            }
        }
    }

    void onChargeTimeClicked() {
        if (_pickerView == null) {
            return;
        }
        _pickerView.show();
    }

    void onVisitTimeClicked(View view) {
        _chooseApptView.show();
    }

    void onChargeUserClicked(View view) {
        // Maps the clicked row to a staff key and a request code for the chooser. The payee and
        // doctor rows also re-check permission and do nothing without it; the other rows open with
        // no check.
        int requestCode = 0;
        String key = "";
        Session session = Session.getInstance(getContext());
        if (view.getId() == R.id.charge_name) {
            key = "__all";
            requestCode = REQUEST_CODE_SELECT_USER;
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                return;
            }
        } else if (view.getId() == R.id.charge_doctor) {
            key = "医生";
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                return;
            }
        } else if (view.getId() == R.id.charge_nurse) {
            key = "护士";
            requestCode = REQUEST_CODE_SELECT_NURSE;
        } else if (view.getId() == R.id.charge_consultant) {
            key = "咨询师";
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
        } else if (view.getId() == R.id.charge_online_consultant) {
            key = "网电营销";
            requestCode = REQUEST_CODE_SELECT_ONLINECONSULTANT;
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, key, requestCode);
    }


    /**
     * Enables the note box, focuses it, and then opens the keyboard after a short timer, once the
     * focus change has been posted.
     */
    void onNoteClicked() {
        mNote.setEnabled(true);
        mNote.requestFocus();
        timerShowKeyboard(mNote);
    }

    void onAddPayClicked() {
        // The rows already present are passed as chosen, and every type in _data.pays is offered.
        // The advance-payment option is labelled with the membership's balance plus present value,
        // or 0 with no membership. The result returns under REQUEST_CODE_SELECT_TYPE.
        List<MultiChoiceFragment.Cell> payedCells = new ArrayList<>();
        for (PayType payType : _data.payTypes) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.displayName = payType.type;
            cell.type = payType.type;
            payedCells.add(cell);
        }
        List<MultiChoiceFragment.Cell> cells = new ArrayList<>();
        for (String type : _data.pays) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.type = type;
            if (TextUtils.equals("预付款", type)) {
                double balance = 0;
                if (_data.membership != null) {
                    balance = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                }
                cell.displayName = type + " ¥" + NubmerCalculation.NumberFormat(balance);
                cells.add(cell);
            } else {
                cell.displayName = type;
                cells.add(cell);
            }
        }
        startActivityForResult(MultiChoiceFragment.buildIntent(getContext(), cells, payedCells, 1, 3), REQUEST_CODE_SELECT_TYPE);
    }

    void onSaveClicked() {
        // Saving skips the staff and time checks that payment applies. updateView runs first to
        // sync typed amounts and apply the advance-payment cap.
        updateView();
        showProgressDialog("正在保存...");
        ChargeOrder order = getChargeEditChargeOrder();
        if (_data.chargeTime != null) {
            order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
        } else {
            order.setPayDateTime(RestHelper.getDateString(Calendar.getInstance().getTime()));
        }
        // An id of 0 marks an order not yet stored, so it is posted; an order with an id is put.
        // isSave makes a successful reply show the save toast.
        if (order.getId() == 0) {
            _data.chargeFetcher.postCharge(order);
        } else {
            _data.chargeFetcher.putCharge(order);
        }
        _data.isSave = true;
    }

    /**
     * Checks run in a fixed order: payee, visit time, every role in getRequired, then at least one
     * filled role from getCombined. The first failure shows a toast and stops. The pay route is
     * chosen only after the order is built.
     */
    void onPaymentClicked() {
        updateView();
        _data.isSave = false;
        HashMap<String, String> roleMap = new HashMap<String, String>() {
            {
                put("counselor", "咨询师");
                put("doctor", "医生");
                put("nurse", "护士");
            }
        };
        if (_data.chargeUser == null) {
            Toast.makeText(getContext(), "请选择收费人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_data.apptTime == null) {
            Toast.makeText(getContext(), "请选择就诊时间", Toast.LENGTH_SHORT).show();
            return;
        }

        for (String role : _data.configChargeCache.getRequired()) {
            if (TextUtils.equals(role, "doctor") && _data.doctor == null) {
                Toast.makeText(getContext(), "请选择医生", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.equals(role, "nurse") && _data.nurse == null) {
                Toast.makeText(getContext(), "请选择护士", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.equals(role, "counselor") && _data.consultant == null) {
                Toast.makeText(getContext(), "请选择咨询师", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // canPay starts true only when there are no combined roles. Example: combined [doctor,
        // nurse] with only a nurse chosen passes. With neither chosen, the toast joins the two
        // role names with commas and adds the closing phrase.
        boolean canPay = _data.configChargeCache.getCombined().isEmpty();
        String what = "";
        for (String role : _data.configChargeCache.getCombined()) {
            what += roleMap.get(role) + ",";
            if (TextUtils.equals(role, "counselor") && _data.consultant != null) {
                canPay = true;
            }

            if (TextUtils.equals(role, "doctor") && _data.doctor != null) {
                canPay = true;
            }

            if (TextUtils.equals(role, "nurse") && _data.nurse != null) {
                canPay = true;
            }
        }
        what += "至少选择一个";
        if (!canPay) {
            Toast.makeText(getContext(), what, Toast.LENGTH_SHORT).show();
            return;
        }

        final ChargeOrder order = getChargeEditChargeOrder();
        if (_data.chargeTime != null) {
            order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
        } else {
            order.setPayDateTime(RestHelper.getDateString(Calendar.getInstance().getTime()));
        }
        showProgressDialog("正在收费...");
        // payType is kept in _data because the what == 3 reply passes it on to the payment screen.
        _data.payType = getNetPayType(_data.payTypes);
        final ConfigChargeCache.Config config = _data.configChargeCache.getConfig(_data.officeId);
        if (config != null) {
            // Each order item takes allowOrderDiscount from the config item with the same category
            // id and charge-item id. Config items are resolved through getItem, and a later match
            // overwrites an earlier one.
            for (ChargeItem item : order.getItems()) {
                for (ConfigChargeCache.ConfigGroup group : config.groups) {
                    for (ConfigChargeCache.ConfigItem groupItem : group.items) {
                        ConfigChargeCache.ConfigItem item1 = _data.configChargeCache.getItem(groupItem.id);
                        if (item1.itemCatagoryId == item.itemCatagoryId
                                && item1.chargeItemId == item.chargeItemId) {
                            item.allowOrderDiscount = item1.allowOrderDiscount;
                        }
                    }
                }
            }
        }
        // With a network pay type and a config, it pays online when that type is allowed and
        // enableF2FPay is on. It bills when F2F is on but the type is not allowed. With F2F off,
        // it bills directly when the type is disallowed, and otherwise asks the user to confirm
        // billing only. With no network type or no config, it bills directly.
        if (!TextUtils.isEmpty(_data.payType) && config != null) {
            if (TextUtils.equals("alipay", _data.payType) && config.allowAliPay && config.enableF2FPay) {
                _data.chargeFetcher.payCharge(_data.payType, order);
            } else if (TextUtils.equals("weixin", _data.payType) && config.allowWeixinPay && config.enableF2FPay) {
                _data.chargeFetcher.payCharge(_data.payType, order);
            } else if (config.enableF2FPay) {
                _data.chargeFetcher.billCharge(order);
            } else {
                if (TextUtils.equals("alipay", _data.payType) && !config.allowAliPay) {
                    _data.chargeFetcher.billCharge(order);
                } else if (TextUtils.equals("weixin", _data.payType) && !config.allowWeixinPay) {
                    _data.chargeFetcher.billCharge(order);
                } else {
                    YesNoDialogFragment liulanDlg = new YesNoDialogFragment();
                    liulanDlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment owner, boolean isYes) {
                            if (isYes) {
                                _data.chargeFetcher.billCharge(order);
                            } else {
                                // Declining only closes the progress dialog, and nothing is sent.
                                dismissProgressDialog();
                            }
                        }
                    });
                    liulanDlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
                }
            }
        } else {
            _data.chargeFetcher.billCharge(order);
        }
    }

    /**
     * A single pay row. type is the display name, and amount is the last value synced from the
     * box. canDelete is false for rows from the saved order and for the default cash row. editText
     * is the box the adapter last bound to this row.
     */
    static class PayType {
        public String type;
        public double amount;
        public boolean canDelete;
        public EditText editText;
    }


    /**
     * Holds every value the screen edits, plus the four fetchers, which are created once per
     * holder. It is reused across view re-creation, so its fields outlive any single view.
     */
    static class Data {

        Context _context;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final PatientFetcher patientFetcher;
        final ChargeConfigFetcher configFetcher;

        ConfigChargeCache configChargeCache;
        Date apptTime;
        long apptId;
        ArrayList<Appointment> appts;
        int apptIndex;
        Date chargeTime;
        Membership membership;

        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        Doctor onlineConsultant;
        ConfigChargeCache.Config config;
        ConfigChargeCache.Subtotal subtotal;
        /**
         * payTypes are the rows shown on screen; pays are the types enabled in the config and
         * offered by onAddPayClicked.
         */
        List<PayType> payTypes = new ArrayList<>();
        int choosePostion;
        List<String> pays = new ArrayList<>();
        List<ConfigChargeCache.ItemChargeValue> items = new ArrayList<>();
        BillingPeriodBean billingPeriodBean;
        long officeId;
        long patientId;
        String payType;
        boolean isSave;

        Data(Context context) {
            this._context = context;
            this.configChargeCache = ConfigChargeCache.getInstance(_context);
            this.apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            this.chargeFetcher = new ChargeV2Fetcher(_context);
            this.patientFetcher = new PatientFetcher(_context);
            this.configFetcher = new ChargeConfigFetcher(_context);
        }

        /**
         * Loads the defaults for the current office from the cache. The config must already be
         * cached, because enabledPaymentType is read from it. pays and payTypes are appended to
         * without being cleared, while items is cleared first.
         */
        public void init() {
            this.officeId = configChargeCache.getCreatorInfo().officeId;
            this.patientId = configChargeCache.getCreatorInfo().patientId;
            this.subtotal = configChargeCache.getSubTotal(officeId);
            this.config = configChargeCache.getConfig(officeId);
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            ChargeOrder order = configChargeCache.getChargeOrder();
            // Saved payments become fixed rows. A new order gets one undeletable cash row holding
            // the whole payable price.
            if (order.getPayments() != null && !order.getPayments().isEmpty()) {
                for (Payment pay : order.getPayments()) {
                    PayType payType = new PayType();
                    payType.type = pay.getName();
                    payType.amount = pay.getValue();
                    payType.canDelete = false;
                    payTypes.add(payType);
                }
            } else {
                PayType payType = new PayType();
                payType.type = "现金";
                payType.canDelete = false;
                payType.amount = subtotal.discountPrice;
                payTypes.add(payType);

            }
            this.apptId = order.getAppointmentId();

            if (!TextUtils.isEmpty(order.getVisitingTime())) {
                this.apptTime = RestHelper.getDate(order.getVisitingTime());
            }
            if (!TextUtils.isEmpty(order.getPayDateTime())) {
                this.chargeTime = RestHelper.getDate(order.getPayDateTime());
            }
            this.chargeUser = order.getPayee();
            this.doctor = order.getDoctor();
            this.nurse = order.getNurse();
            this.consultant = order.getCounselor();
            this.onlineConsultant = order.getOnlineCounselor();


            // The payee falls back to the session's provider when the order has none.
            if (this.chargeUser == null) {
                this.chargeUser = Session.getInstance(_context).getProvider();
            }
            items.clear();
            // Simple orders list the cached groups and detailed orders list single items; the same
            // flag sets orderType on submit.
            if (configChargeCache.isSimple()) {
                items.addAll(configChargeCache.getCacheGroup(officeId));
            } else {
                items.addAll(configChargeCache.getCacheItems(officeId));
            }
        }

        /**
         * Passing null detaches this holder's fetchers from any view.
         */
        void takeView(Fetcher.View from) {
            apptsOfPatientFetcher.takeView(from);
            chargeFetcher.takeView(from);
            patientFetcher.takeView(from);
            configFetcher.takeView(from);
        }
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return _data.items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_charge, null);
            }
            ConfigChargeCache.ItemChargeValue item = _data.items.get(position);

            ImageView order_type = (ImageView) view.findViewById(R.id.order_type);
            TextView order_desc = (TextView) view.findViewById(R.id.order_desc);
            TextView order_unit = (TextView) view.findViewById(R.id.order_unit);
            TextView tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            TextView tv_cost_actual = (TextView) view.findViewById(R.id.tv_cost_actual);

            TextView tv_cost_total = (TextView) view.findViewById(R.id.tv_cost_total);
            View discount_wrap = view.findViewById(R.id.discount_wrap);
            order_desc.setText(item.getName());
            // Type 1 rows show the count and the unit. Example: a count of 2 with a unit gives
            // "×2/" followed by the unit text. Other types hide the unit line.
            if (item.getType() == 1) {
                String unit = "×" + item.getCount();
                if (!TextUtils.isEmpty(item.getUnit())) {
                    unit = unit + "/";
                }
                unit = unit + Tools.getNoNullString(item.getUnit());
                order_unit.setText(unit);
            } else {
                order_unit.setVisibility(View.GONE);
            }
            tv_cost_total.setText(FormatUtils.formatDouble(item.getPrice() * item.getCount(), 14));

            // A per-item discount of 1 hides the discount block. Otherwise the actual cost is
            // discount × price × count, so 0.9 × 50 × 2 shows 90 beside a struck-out 100.
            if (item.getDisCount() == 1) {
                discount_wrap.setVisibility(View.GONE);
            } else {
                discount_wrap.setVisibility(View.VISIBLE);
                tv_discount.setText(FormatUtils.formatDouble(item.getDisCount() * 100, 10) + "%");
                tv_cost_actual.setText(FormatUtils.formatDouble(item.getDisCount() * item.getPrice() * item.getCount(), 14));
                TextPaint paint = tv_cost_total.getPaint();

                paint.setAntiAlias(true);
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            return view;
        }
    }


    /**
     * Binds each pay row and stores its EditText in the PayType. updateView,
     * getChargeEditChargeOrder and delete read typed amounts through that reference.
     */
    class PaymentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _data.payTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }
            View payway_wrap = view.findViewById(R.id.pay_way_wrap);
            TextView payway = view.findViewById(R.id.pay_way);
            EditText et_amount = view.findViewById(R.id.et_amount);

            // position is the one captured when the row was bound. Rows with canDelete false
            // ignore the click. Before removal, every row's text is copied into amount, because
            // the refresh that follows rewrites each box from amount.
            view.findViewById(R.id.delete).setOnClickListener(view1 -> {
                if (!_data.payTypes.get(position).canDelete) {
                    return;
                }
                for (PayType t : _data.payTypes) {
                    if (t.editText != null) {
                        String s = t.editText.getText().toString();
                        t.amount = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
                    }
                }
                _data.payTypes.remove(position);
                _paymentAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            });
            PayType type = _data.payTypes.get(position);
            type.editText = et_amount;
            payway.setText(type.type);
            // Every bind rewrites the box from amount. Typed text therefore survives a refresh
            // only if it was synced into amount first.
            et_amount.setText(FormatUtils.formatDouble(type.amount, 14));
            Tools.numberLimitEdit(et_amount);
            return view;
        }
    }

    /**
     * The picker starts at the stored charge time, or at now. Its range begins at periodBean's end
     * calendar and has no upper limit. The flags show year through minute and hide seconds.
     * Picking a time stores it and redraws.
     */
    private void initChargeTimePicker(BillingPeriodBean periodBean) {
        Calendar calendar = Calendar.getInstance();
        if (_data.chargeTime != null) {
            calendar.setTime(_data.chargeTime);
        }
        _pickerView = new TimePickerBuilder(context, (Date date, View v) -> {
            _data.chargeTime = date;
            updateView();
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.main_blue))
                .setCancelColor(ContextCompat.getColor(requireContext(), R.color.main_blue))
                .setDate(calendar).setRangDate(periodBean.getEndCalendar(), null).build();
    }

    /**
     * Waits 10 ms on a Timer thread and then toggles the soft keyboard. The task cancels its own
     * timer, so the timer runs only once. Because toggleSoftInput flips the state, a keyboard that
     * is already open would close.
     */
    public static void timerShowKeyboard(final View v) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        timer.schedule(task, 10);
    }
}
