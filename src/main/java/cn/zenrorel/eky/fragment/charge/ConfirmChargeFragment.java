/*
 * Shows the final confirmation screen of a charge order: the cached line items and totals, the
 * visit and charge times, the payee and staff, and a list of payment rows with editable amounts.
 * State lives in a Data object that is saved with the fragment and shared with two inner adapters.
 * updateView recomputes paid, owed and change amounts from the live amount fields. Save and Pay
 * validate the input, build a ChargeOrder through getChargeEditChargeOrder and send it through
 * ChargeV2Fetcher. onData receives every fetcher result, and onActivityResult handles picker
 * results and the follow-up screens.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.common.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.common.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.dlg.DatePickerDialogFragment;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.eky.widget.ChooseApptView;
import cn.zenrorel.eky.widget.ClickableItemView;
import cn.zenrorel.eky.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;

import com.bigkoo.pickerview.TimePickerView;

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

/**
 * Receives asynchronous results from the appointment, patient and charge fetchers through
 * Fetcher.View.onData. It also acts as a listener for DatePickerDialogFragment date choices.
 */
public class ConfirmChargeFragment extends FragmentX implements Fetcher.View<DataWrapper>, DatePickerDialogFragment.OnDateSelectedListener {
    /**
     * Codes 1 to 5 identify which picker returned a selection. Codes 10 and 11 identify the
     * order-detail and payment screens that this fragment opens after submitting. onActivityResult
     * matches each of them.
     */
    public static final int REQUEST_CODE_SELECT_TYPE = 1;
    public static final int REQUEST_CODE_SELECT_USER = 2;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    public static final int REQUEST_CODE_SELECT_NURSE = 4;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_VIEW_DETAIL = 10;
    public static final int REQUEST_CODE_VIEW_PAY = 11;
    @Bind(R.id.foucs_view)
    EditText _focusView;
    @Bind(R.id.payment_wrap)
    CustomListView _customListView;
    @Bind(R.id.scroll_view)
    ScrollView _scrollView;
    @Bind(R.id.charge_time)
    ClickableItemView _chargeTime;
    @Bind(R.id.visit_time)
    ClickableItemView _visitTime;
    @Bind(R.id.charge_name)
    ClickableItemView _chargeName;
    @Bind(R.id.charge_doctor)
    ClickableItemView _chargeDoctor;
    @Bind(R.id.charge_nurse)
    ClickableItemView _chargeNurse;
    @Bind(R.id.charge_consultant)
    ClickableItemView _chargeConsultant;
    @Bind(R.id.total_price)
    TextView _totalPrice;
    @Bind(R.id.total_discount)
    TextView _totalDiscount;
    @Bind(R.id.total_discount_price)
    TextView _totalDiscountPrice;
    @Bind(R.id.total_cost)
    TextView _totalCost;
    @Bind(R.id.owe_cost)
    TextView _oweCost;
    @Bind(R.id.odd_change)
    TextView _oddChange;
    @Bind(R.id.payment)
    TextView _payment;
    @Bind(R.id.item_list)
    CustomListView _itemList;
    @Bind(R.id.note)
    EditText _note;
    @Bind(R.id.buttom_line)
    View _buttomLine;
    @Bind(R.id.discount_wrap)
    View _discountWrap;

    /**
     * _data is restored from saved instance data when the fragment is recreated, so selections and
     * payment rows survive. _isSoftOpen records whether the last layout pass looked like the soft
     * keyboard was open.
     */
    ChooseApptView _chooseApptView;
    PaymentAdapter _paymentAdapter;
    TimePickerView _pickerView;
    Data _data;
    boolean _isSoftOpen = false;

    /**
     * The fragment is shown inside ContainerActivity with an empty argument bundle. All of its
     * input comes from the shared ConfigChargeCache, not from intent extras.
     */
    public static Intent buildIntent(Context context) {
        Class c = ConfirmChargeFragment.class;
        Bundle args = new Bundle();

        return ContainerActivity.buildIntent(context, c, args, "");
    }

    public static ConfirmChargeFragment getFragment() {
        return new ConfirmChargeFragment();
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("确认收费信息");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * If a SearchChargeItemFragment entry is on the back stack, the back stack is popped by that
     * entry's name with flag 1. Otherwise only the top entry is popped. Each entry's getName() is
     * compared, so the loop stops at the first match.
     */
    @Override
    public void onActionBarLeftClick() {
        boolean hasConfim = false;
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            if (getFragmentManager().getBackStackEntryAt(i).getName().equals(SearchChargeItemFragment.class.getName())) {
                hasConfim = true;
                break;
            }

        }

        if (hasConfim) {
            ((FragmentTransaction) getActivity()).popBackStack(SearchChargeItemFragment.class.getName(), 1);
        } else {
            ((FragmentTransaction) getActivity()).popBackStack();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * onResume makes this fragment the receiver for all three fetchers, and onPause detaches it by
     * passing null. _data is set in onViewCreated, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Binding must happen before any @Bind field is used below. The generated
        // ConfirmChargeFragment$$ViewBinder fills those fields.
        ButterKnife.bind(this, view);
        visibleActionBar();
        boolean needLoad = false;
        // Data is only created, initialised from the cache and saved on the first creation.
        // needLoad records this, so a recreated fragment reuses its appointments and membership
        // instead of fetching them again.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
            needLoad = true;
        }
        _paymentAdapter = new PaymentAdapter();

        _customListView.setAdapter(_paymentAdapter);
        _itemList.setAdapter(new ItemAdapter());

        _chargeTime.setTitle("收费时间");
        _chargeTime.setHint("请选择时间");

        _visitTime.setTitle("就诊时间");
        _visitTime.setHint("请选择时间");

        _chargeDoctor.setTitle("医生");
        _chargeDoctor.setHint("请选择医生");

        _chargeNurse.setTitle("护士");
        _chargeNurse.setHint("请选择护士");

        _chargeConsultant.setTitle("咨询师");
        _chargeConsultant.setHint("请选择咨询师");

        _chargeName.setTitle("收费人");
        _chargeName.setHint("请选择收费人");

        // _data.appts is non-null only after an appointment response has arrived. On a fresh start
        // the picker gets its list later, in onData.
        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        if (_data.appts != null) {
            _chooseApptView.setAppts(_data.appts);
        }
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appt) {
                if (appt != null) {
                    // An appointment id of 0 is stored as -1. For example, picking an appointment
                    // whose getId() is 0 leaves apptId at -1, and that value is later copied into
                    // the order as its appointment id.
                    _data.apptId = appt.getId();
                    if (_data.apptId == 0) {
                        _data.apptId = -1;
                    }
                    _data.apptTime = RestHelper.getDate(appt.getStartTime());
                    updateView();
                }
            }
        });
        // Visit time and payee are always marked as required. The doctor, nurse and consultant
        // rows are marked when their key appears in either the required list or the combined list,
        // with the key "counselor" matching the consultant row.
        _visitTime.requiredPoint();
        _chargeName.requiredPoint();
        for (String req : _data.configChargeCache.getRequired()) {
            if (TextUtils.equals(req, "counselor")) {
                _chargeConsultant.requiredPoint();
            }
            if (TextUtils.equals(req, "doctor")) {
                _chargeDoctor.requiredPoint();
            }
            if (TextUtils.equals(req, "nurse")) {
                _chargeNurse.requiredPoint();
            }

        }
        for (String req : _data.configChargeCache.getCombined()) {
            if (TextUtils.equals(req, "counselor")) {
                _chargeConsultant.requiredPoint();
            }
            if (TextUtils.equals(req, "doctor")) {
                _chargeDoctor.requiredPoint();
            }
            if (TextUtils.equals(req, "nurse")) {
                _chargeNurse.requiredPoint();
            }
        }

        // The loading state is shown at once, and the fetch requests start 200 ms later through
        // the root view's message queue.
        if (needLoad) {
            view.postDelayed(() -> {
                loadAppt();
            }, 200);
            loading();
        }

        // The soft keyboard is detected from layout changes. The distance from the top of
        // _buttomLine to the display height must exceed 230 dp. For example, at density 3 that is
        // 690 px, so a 1920 px display with the line's top at 1100 gives 820 and counts as open.
        final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int hight = wm.getDefaultDisplay().getHeight();
        _totalDiscountPrice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = hight - _buttomLine.getTop();
                /**
                 *高度差超过230时认为软键盘显示
                 */
                if (getContext() == null) {
                    //not attached to an activity
                } else if (heightDiff > DimenUtils.dip2px(getContext(), 230)) {
                    _isSoftOpen = true;
                } else {

                    // When the keyboard goes from open to closed, totals are recomputed, so
                    // amounts typed into payment rows take effect as soon as the keyboard hides.
                    if (_isSoftOpen) {
                        updateView();
                    }
                    _isSoftOpen = false;
                }

            }
        });
        // This picker chooses the charge time, with month, day, hour and minute. Only onTimeSelect
        // acts, storing the date and refreshing the view.
        _pickerView = new TimePickerView(getContext(), TimePickerView.Type.MONTHDAY_HOUR_MIN);
        _pickerView.setCyclic(true);
        _pickerView.setCancelable(true);
        _pickerView.normalTimePicker();
        _pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                _data.chargeTime = date;
                updateView();
            }

            @Override
            public void undetermined(Date date) {

            }

            @Override
            public void toDateView() {

            }
        });
    }

    //加载默认预约
    void loadAppt() {
        _data.apptsOfPatientFetcher.go(_data.patientId, 0);
        _data.patientFetcher.getMembership(_data.patientId);
    }

    /**
     * Refreshes every displayed value from _data and the live payment fields. It also writes each
     * parsed amount back into PayType.amount, which lets PaymentAdapter show the same value when
     * it re-binds a row. Save and Pay both call it first.
     */
    public void updateView() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (_data.chargeTime != null) {
            _chargeTime.setValue(format.format(_data.chargeTime));
        } else {
            _chargeTime.setValue("当前时间");
        }
        if (_data.apptTime != null) {
            _visitTime.setValue(format.format(_data.apptTime));
        }
        if (_data.chargeUser != null) {
            _chargeName.setValue(_data.chargeUser.getName());
        }
        if (_data.doctor != null) {
            _chargeDoctor.setValue(_data.doctor.getName());
        }

        if (_data.nurse != null) {
            _chargeNurse.setValue(_data.nurse.getName());
        }
        if (_data.consultant != null) {
            _chargeConsultant.setValue(_data.consultant.getName());
        }
        // The amount due is the discounted subtotal. A totalDiscount of exactly 1 means no
        // discount, so only the plain total is shown and the discount block is hidden.
        float totalNeedCost = _data.subtotal.discountPrice;
        if (_data.subtotal.totalDiscount == 1) {
            _totalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            _totalPrice.setTextColor(getResources().getColor(R.color.main_text_color));
            _discountWrap.setVisibility(View.GONE);
        } else {
            _totalPrice.setTextColor(getResources().getColor(R.color.color_717e8c));
            _totalPrice.setText(FormatUtils.formatMoney(_data.subtotal.totalPrice, 14, 14, 14));
            _totalPrice.getPaint().setAntiAlias(true);
            _totalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The discount factor is shown as a percentage. For example, 0.85 becomes "85%", and
            // the original total is drawn struck through.
            _totalDiscount.setText(FormatUtils.formatDouble((_data.subtotal.totalDiscount) * 100, 10) + "%");
        }

        _totalDiscountPrice.setText(FormatUtils.formatMoney(totalNeedCost, 14, 14, 14));

        float totalAmount = 0;
        // Only rows whose EditText has already been bound by PaymentAdapter are counted. An empty
        // field counts as 0.
        for (PayType type : _data.payTypes) {
            if (type.editText != null) {
                String amount = type.editText.getText().toString();

                if (TextUtils.equals("预付款", type.type)) {
                    float price = 0;
                    if (_data.membership != null) {
                        // The advance-payment row is capped at the member's balance plus the
                        // present amount. For example, a balance of 30 plus 10 with 50 entered
                        // rewrites the field to 40.0, and that capped text is what gets summed.
                        price = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();

                    }
                    if (TextUtils.isEmpty(amount)) {
                        amount = "0";
                    }
                    float temp = Float.parseFloat(amount);
                    if (temp > price) {
                        type.editText.setText(String.valueOf(price));
                    }

                }
                String amountOrZero = type.editText.getText().toString();
                if (TextUtils.isEmpty(amountOrZero)) {
                    amountOrZero = "0";
                }
                float fa = Float.parseFloat(amountOrZero);
                totalAmount += fa;
                type.amount = fa;
            }
        }

        // For example, with 100 due and rows of 60 and 50, the total paid is 110, the owed amount
        // shows 0 and the change shows 10. Negative values are shown as 0.
        float owe = totalNeedCost - totalAmount;
        float odd = totalAmount - totalNeedCost;

        _totalCost.setText(FormatUtils.formatMoney(totalAmount, 18, 18, 18));

        _oweCost.setText(FormatUtils.formatMoney(owe > 0 ? owe : 0, 8, 8, 8));

        _oddChange.setText(FormatUtils.formatMoney(odd > 0 ? odd : 0, 8, 8, 8));
        // Focus moves to _focusView, away from the amount and note fields, after the totals are
        // refreshed.
        _focusView.requestFocus();


        // The Pay button is hidden, and the doctor and payee rows become unclickable, when the
        // current office lacks the matching permission. Nothing here turns them back on if the
        // permission check later succeeds.
        Session session = Session.getInstance(getContext());
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            _payment.setVisibility(View.GONE);
        }

        //无权改变医生
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
            _chargeDoctor.setClickable(false);
        }
        //无权改变收费人
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
            _chargeName.setClickable(false);
        }

    }

    /**
     * 获得收费单
     */
    ChargeOrder getChargeEditChargeOrder() {
        ChargeOrder chargeOrder = _data.configChargeCache.getChargeOrder();
        chargeOrder.setItems(_data.configChargeCache.getAllConfigItems());
        chargeOrder.setOfficeId(_data.officeId);
        chargeOrder.setPatientId(_data.patientId);
        chargeOrder.setAppointmentId(_data.apptId);

        chargeOrder.setPayee(_data.chargeUser);
        chargeOrder.setDoctor(_data.doctor);
        chargeOrder.setNurse(_data.nurse);
        chargeOrder.setCounselor(_data.consultant);
        chargeOrder.setComments(_note.getText().toString());
        chargeOrder.setOrderType("detail");
        chargeOrder.setIsAppend(false);
        chargeOrder.setFeeType(0);

        if (_data.apptTime != null) {
            chargeOrder.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }
        //更新总额 实际 折减总金额
        chargeOrder.setDiscount(_data.subtotal.totalDiscount * 100);
        chargeOrder.setTotalPrice(_data.subtotal.totalPrice);
        chargeOrder.setPlanPrice(_data.subtotal.discountPrice);

        // Amounts are read again from the live fields here, without the advance-payment cap.
        // Callers run updateView first, and that applies the cap to the fields.
        float totalAmount = 0;
        for (PayType type : _data.payTypes) {
            if (type.editText != null) {

                String amount = type.editText.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    amount = "0";
                }
                float fa = Float.parseFloat(amount);
                totalAmount += fa;
                type.amount = fa;
            }
        }
        // The amount due is spread over the rows in order, and each row is capped at what remains.
        // For example, with 100 due and rows of 60 and 50, the rows get 60 and 40. Rows after the
        // due amount reaches 0 are added with no value set.
        float totalHave = _data.subtotal.discountPrice;
        List<Payment> payments = new ArrayList<>();
        for (PayType payType : _data.payTypes) {
            Payment payment = new Payment();
            payment.setName(payType.type);
            if (totalHave > 0) {
                if (totalHave > payType.amount) {
                    totalHave = NubmerCalculation.create(totalHave).sub(payType.amount).getValue();
                    payment.setValue(payType.amount);
                } else {
                    payment.setValue(totalHave);
                    totalHave = 0;
                }
            }
            payments.add(payment);
        }
        chargeOrder.setPayments(payments);

        // The overdue amount is what is still unpaid, and never below 0. The actual price is the
        // smaller of the amount paid and the amount due, so overpayment is not recorded as
        // revenue.
        float owd = _data.subtotal.discountPrice - totalAmount;
        if (owd > 0) {
            chargeOrder.setOverdue(owd);
        } else {
            chargeOrder.setOverdue(0F);
        }

        float actualPrice = totalAmount > _data.subtotal.discountPrice ? _data.subtotal.discountPrice : totalAmount;
        chargeOrder.setActualPrice(actualPrice);

        return chargeOrder;
    }

    //获得网络支付方式（支付宝/微信）
    String getNetPayType(int except) {
        _data.payType = "";
        int i = 0;
        for (PayType payment : _data.payTypes) {
            if (except == i) {
                ++i;
                continue;
            }
            if (TextUtils.equals("支付宝", payment.type)) {
                _data.payType = "alipay";
            } else if (TextUtils.equals("微信支付", payment.type)) {
                _data.payType = "weixin";
            }

            ++i;
        }
        return _data.payType;
    }

    boolean isNetPayType(String payType) {
        return TextUtils.equals("支付宝", payType) || TextUtils.equals("微信支付", payType);
    }

    /**
     * One entry point for all fetcher results, dispatched by fetcher class. The progress dialog is
     * dismissed at the end, whatever the outcome.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ApptsOfPatientFetcher) {
            if (data.data != null) {
                List<Appointment> appts = (List<Appointment>) data.data;
                List<Appointment> limitAppt = new ArrayList<>();
                for (Appointment appointment : appts) {
                    // Cancelled appointments are dropped unless they are also marked as failed.
                    if (appointment.isCancelled() && !appointment.isFailed()) {
                        continue;
                    }
                    limitAppt.add(appointment);
                    // If no visit time was set yet, the first appointment in response order that
                    // has a start time earlier than now becomes the default visit time and
                    // appointment. This happens before the list is sorted.
                    if (_data.apptTime == null && !TextUtils.isEmpty(appointment.getStartTime())) {
                        Date date = RestHelper.getDate(appointment.getStartTime());
                        if (date.getTime() < System.currentTimeMillis()) {
                            _data.apptTime = date;
                            _data.apptId = appointment.getId();
                        }
                    }
                }
                // Sorting relies on Appointment's natural ordering. The cast is valid because
                // limitAppt was created as an ArrayList.
                Collections.sort(limitAppt);
                _data.appts = (ArrayList<Appointment>) limitAppt;
                _chooseApptView.setAppts(_data.appts);
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
            //预约

        } else if (fetcher instanceof ChargeV2Fetcher) {
            if (data.data != null) {
                // A response with what 1 carries a ChargeOrder. If its data is present, the save
                // or charge succeeded. isSave, set by the button that sent the request, picks the
                // toast.
                if (data.what == 1) {
                    ResponseData<ChargeOrder> reponseData = (ResponseData<ChargeOrder>) data.data;
                    if (reponseData.getData() != null) {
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

                        // A newly created order opens its detail screen, whose result ends this
                        // activity. An edited order ends the activity right away.
                        if (_data.configChargeCache.isCreate()) {
                            startActivityForResult(ApprovalChargeFragment.buildPickIntent(getContext(), reponseData.getData().getId(), false), REQUEST_CODE_VIEW_DETAIL);
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", false)
                                .postEvent();
                        // A missing order means the server refused the request. The "error" field
                        // is read from the response body, and a dialog offers to send the same
                        // order again through billChargeApprove. If that field is absent,
                        // getString throws JSONException and a failure toast is shown instead.
                        try {
                            String json = data.restResponse.responseBody.getString("error");
                            ResponseError e = GSONUtil.buildGson()
                                    .fromJson(json, ResponseError.class);
                            YesNoDialogFragment dlg = new YesNoDialogFragment();
                            dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                    if (yes) {
                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "收费失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (data.what == 3) {
                    // A response with what 3 carries a PayResult from payCharge. Success opens the
                    // payment screen with the order id, the network pay type chosen in
                    // onPaymentClicked and the pay result.
                    ResponseData<PayResult> responseData = (ResponseData<PayResult>) data.data;
                    if (responseData.getData() != null) {
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", true)
                                .postEvent();
                        ChargeOrder order = getChargeEditChargeOrder();
                        startActivityForResult(PaymentFragment.buildIntent(getContext(), order.getId(), _data.payType, responseData.getData()), REQUEST_CODE_VIEW_PAY);
                    } else {
                        new EventBuilder("SubmitCharge")
                                .put("is_successed", false)
                                .postEvent();
                        try {
                            String json = data.restResponse.responseBody.getString("error");
                            ResponseError e = GSONUtil.buildGson()
                                    .fromJson(json, ResponseError.class);
                            YesNoDialogFragment dlg = new YesNoDialogFragment();
                            dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                    if (yes) {
                                        _data.chargeFetcher.billChargeApprove(getChargeEditChargeOrder());
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此收费单需要审批，请确认是否提交?");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            } else {
                if (data.restResponse.getErrorBody() != null) {
                    if (data.restResponse.getErrorBody().code == 100) {
                    }

                }
            }


        } else if (fetcher instanceof PatientFetcher) {
            // The membership is only kept when present. Until it arrives, the advance-payment cap
            // in updateView and the chooser label use 0.
            if (data.data != null) {
                loadingOk();
                _data.membership = ((ResponseData<Membership>) data.data).getData();
            }


        }
        dismissProgressDialog();
    }

    /**
     * The chosen day is set to midnight, with monthOfYear 0-based as Calendar expects. It is
     * compared with today by year, month and day only, so today is accepted and any earlier day is
     * rejected with a toast.
     */
    @Override
    public void onDateSelected(DatePickerDialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        if (YMD.ymd(c.getTimeInMillis()) < YMD.ymd(System.currentTimeMillis())) {
            Toast.makeText(getContext(), "不能选择过去的时间!", Toast.LENGTH_SHORT).show();
        } else {
            _data.chargeTime = c.getTime();
            updateView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Every branch below assumes data is the returned Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                int index = data.getIntExtra("index", 0);
                // The returned index points into _data.pays, which is the same order
                // PaymentAdapter used to build the choice list.
                String type = _data.pays.get(index);
                for (int i = 0; i < _data.payTypes.size(); ++i) {
                    PayType payType = _data.payTypes.get(i);
                    if (_data.choosePostion == i) {

                    } else {
                        // The choice is rejected if another row already has the same type. It is
                        // also rejected if another row already holds a network pay type and the
                        // new one is a network type too. For example, with rows [cash, Alipay],
                        // choosing WeChat Pay for row 0 is refused.
                        if (TextUtils.equals(payType.type, type)) {
                            Toast.makeText(getContext(), "不能选择两个相同的支付方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(getNetPayType(_data.choosePostion))) {

                            if (isNetPayType(type)) {
                                Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                _data.payTypes.get(_data.choosePostion).type = type;
                _paymentAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_USER) {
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
            } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_VIEW_PAY) {
                // After the payment screen, a new order opens its detail screen using the
                // "orderid" extra. An edited order posts ChargeOrderEvent and ends the activity.
                if (_data.configChargeCache.isCreate()) {
                    long id = data.getLongExtra("orderid", 0);
                    startActivityForResult(ApprovalChargeFragment.buildPickIntent(getContext(), id, false), REQUEST_CODE_VIEW_DETAIL);
                } else {
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }

            }

        }
    }

    @OnClick(R.id.charge_time)
    void onChargeTimeClicked() {
        _pickerView.show();
    }

    @OnClick(R.id.visit_time)
    void onVisitTimeClicked(View view) {
        _chooseApptView.show();
    }

    /**
     * Opens the staff picker filtered by job, where "__all" is used for the payee, and uses the
     * request code that tells onActivityResult which field to fill. Changing the payee or doctor
     * returns silently without the office permission. Nurse and consultant have no check.
     */
    @OnClick({R.id.charge_name, R.id.charge_doctor, R.id.charge_nurse, R.id.charge_consultant})
    void onChargeUserClicked(View view) {
        int requestCode = 0;
        String job = "";
        Session session = Session.getInstance(getContext());
        switch (view.getId()) {
            case R.id.charge_name:
                requestCode = REQUEST_CODE_SELECT_USER;
                job = "__all";
                if (!ValidateUtil.getInstance(getContext())
                        .isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                    return;
                }
                break;
            case R.id.charge_doctor:
                requestCode = REQUEST_CODE_SELECT_DOCTOR;
                job = "医生";

                if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                    return;
                }
                break;
            case R.id.charge_nurse:
                requestCode = REQUEST_CODE_SELECT_NURSE;
                job = "护士";

                break;
            case R.id.charge_consultant:
                requestCode = REQUEST_CODE_SELECT_CONSULTANT;
                job = "咨询师";
                break;
            default:
                break;
        }

        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(), null, _data.officeId, job);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The note field is disabled while the pay-type chooser is opened, so it is enabled again here
     * before it takes focus and the keyboard is shown.
     */
    @OnClick({R.id.note_wrapper, R.id.note_click})
    void onNoteClicked() {
        _note.setEnabled(true);
        _note.requestFocus();
        timerShowKeyboard(_note);
    }

    @OnClick(R.id.add_pay)
    void onAddPayClicked() {
        // Adding a row is refused once the list holds more than two rows.
        if (_data.payTypes.size() > 2) {
            Toast.makeText(getContext(), "最多添加两个方式", Toast.LENGTH_SHORT).show();
        } else {
            PayType payType = new PayType();
            String type = "";
            // The loop walks the available types from last to first and keeps overwriting type
            // with each unused one, so it ends on the earliest unused type. For example, with pays
            // [cash, card, alipay] and one cash row, it picks card. If every type is used, the new
            // row gets an empty type.
            for (int i = _data.pays.size() - 1; i >= 0; i--) {
                String str = _data.pays.get(i);
                boolean isIn = false;

                for (PayType p : _data.payTypes) {
                    if (TextUtils.equals(p.type, str)) {
                        isIn = true;
                    }
                }
                if (!isIn) {
                    type = str;
                }
            }
            payType.type = type;
            payType.canDelete = true;
            _data.payTypes.add(payType);
            _paymentAdapter.notifyDataSetChanged();
            updateView();
        }
    }

    /**
     * Saves without charging. An order id of 0 means the order has not been stored yet, so it is
     * posted. Any other id is put as an update. The charge time is only sent when one was chosen.
     */
    @OnClick(R.id.save)
    void onSaveClicked() {
        updateView();
        showProgressDialog("正在保存...");
        ChargeOrder order = getChargeEditChargeOrder();
        if (_data.chargeTime != null) {
            order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
        }
        if (order.getId() == 0) {
            _data.chargeFetcher.postCharge(order);
        } else {
            _data.chargeFetcher.putCharge(order);
        }
        _data.isSave = true;
    }

    @OnClick(R.id.payment)
    void onPaymentClicked() {
        updateView();
        _data.isSave = false;
        // Maps the keys of the combined requirement to the role labels used in the message of the
        // at-least-one check.
        HashMap reqMap = new HashMap() {{
            put("counselor", "咨询师");
            put("doctor", "医生");
            put("nurse", "护士");
        }};

        // The checks run in this order: payee, then visit time (whose toast is the final else),
        // then each required role, then at least one role from the combined list. The first
        // failure shows a toast and stops.
        if (_data.chargeUser == null) {
            Toast.makeText(getContext(), "请选择收费人", Toast.LENGTH_SHORT).show();
        } else {
            if (_data.apptTime != null) {
                for (String req : _data.configChargeCache.getRequired()) {
                    if (TextUtils.equals(req, "doctor")) {
                        if (_data.doctor == null) {
                            Toast.makeText(getContext(), "请选择医生", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (TextUtils.equals(req, "nurse")) {
                        if (_data.nurse == null) {
                            Toast.makeText(getContext(), "请选择护士", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (TextUtils.equals(req, "counselor")) {
                        if (_data.consultant == null) {
                            Toast.makeText(getContext(), "请选择咨询师", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // An empty combined list passes. Otherwise at least one listed role must be
                // chosen. For example, with [doctor, nurse] and neither chosen, the toast reads
                // "医生,护士,至少选择一个".
                boolean hasCombined = false;
                if (_data.configChargeCache.getCombined().isEmpty()) {
                    hasCombined = true;
                }
                String msg = "";
                for (String combinedReq : _data.configChargeCache.getCombined()) {
                    msg += (String) reqMap.get(combinedReq) + ",";
                    if (TextUtils.equals(combinedReq, "counselor")) {
                        if (_data.consultant != null) {
                            hasCombined = true;
                        }
                    }
                    if (TextUtils.equals(combinedReq, "doctor")) {
                        if (_data.doctor != null) {
                            hasCombined = true;
                        }
                    }

                    if (TextUtils.equals(combinedReq, "nurse")) {
                        if (_data.nurse != null) {
                            hasCombined = true;
                        }
                    }

                }
                msg += "至少选择一个";

                if (!hasCombined) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                final ChargeOrder order = getChargeEditChargeOrder();
                // With no charge time chosen, the current time is sent as the pay time.
                if (_data.chargeTime != null) {
                    order.setPayDateTime(RestHelper.getDateString(_data.chargeTime));
                } else {
                    order.setPayDateTime(RestHelper.getDateString(Calendar.getInstance().getTime()));
                }
                showProgressDialog("正在收费...");
                // A network pay type goes through payCharge only when the office config allows
                // that type and enableF2FPay is on. With enableF2FPay on but the type not allowed,
                // the order is only billed. With it off, an allowed network type asks for
                // confirmation before billing. No network type or no config means billCharge right
                // away.
                _data.payType = getNetPayType(-1);
                final ConfigChargeCache.Config config = _data.configChargeCache.getConfig(_data.officeId);
                if (!TextUtils.isEmpty(_data.payType) && config != null) {
                    if (TextUtils.equals("alipay", _data.payType) && config.allowAliPay && config.enableF2FPay) {
                        _data.chargeFetcher.payCharge(_data.payType, order);
                    } else if (TextUtils.equals("weixin", _data.payType) && config.allowWeixinPay && config.enableF2FPay) {
                        _data.chargeFetcher.payCharge(_data.payType, order);
                    } else {
                        if (config.enableF2FPay) { //当支持扫码枪收款时
                            _data.chargeFetcher.billCharge(order);
                        } else {
                            if (TextUtils.equals("alipay", _data.payType)) {
                                if (!config.allowAliPay) { //不允许支付宝支付时
                                    _data.chargeFetcher.billCharge(order);
                                } else {
                                    YesNoDialogFragment dlg = new YesNoDialogFragment();
                                    dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                        @Override
                                        public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                            if (yes) {
                                                _data.chargeFetcher.billCharge(order);
                                            } else {
                                                // Declining the confirmation leaves no request
                                                // running, so the progress dialog shown above is
                                                // closed here.
                                                dismissProgressDialog();
                                            }
                                        }
                                    });
                                    dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
                                }
                            } else if (TextUtils.equals("weixin", _data.payType)) {
                                if (!config.allowWeixinPay) { //不允许微信支付时
                                    _data.chargeFetcher.billCharge(order);
                                } else {
                                    YesNoDialogFragment dlg = new YesNoDialogFragment();
                                    dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                        @Override
                                        public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                            if (yes) {
                                                _data.chargeFetcher.billCharge(order);
                                            } else {
                                                dismissProgressDialog();
                                            }
                                        }
                                    });
                                    dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
                                }

                            }
                        }
                    }

                } else {
                    _data.chargeFetcher.billCharge(order);
                }

            } else {
                Toast.makeText(getContext(), "请选择就诊时间", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows the soft keyboard about 10 ms later on a Timer thread, once the view has had a chance
     * to take focus. SHOW_FORCED keeps it open until it is explicitly hidden. The timer cancels
     * itself after one run, which ends its thread.
     */
    public static void timerShowKeyboard(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 10);
    }

    /**
     * A payment row. editText is attached by PaymentAdapter.getView and is the live source of the
     * amount. amount holds the last parsed value, used to refill the field on re-bind and to split
     * the payments.
     */
    static class PayType {
        public boolean canDelete;
        public float amount;
        public String type;
        public EditText editText;
    }


    /**
     * State kept across fragment recreation: the fetchers, payment rows, available pay types, line
     * items, staff lists and the current selections taken from the cached order.
     */
    static class Data {
        List<PayType> payTypes = new ArrayList<>();
        List<String> pays = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        List<Doctor> users = new ArrayList<>();
        List<Doctor> doctors = new ArrayList<>();
        List<Doctor> nurses = new ArrayList<>();
        List<Doctor> consultantes = new ArrayList<>();
        ConfigChargeCache configChargeCache;
        ChargeV2Fetcher chargeFetcher;
        ConfigChargeCache.Subtotal subtotal;
        long officeId;
        long patientId;
        Date chargeTime;
        long apptId;
        Date apptTime;
        ArrayList<Appointment> appts;
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        ApptsOfPatientFetcher apptsOfPatientFetcher;
        PatientFetcher patientFetcher;
        Membership membership;
        Context _context;
        /**
         * The row index whose pay type is being chosen, set before the chooser opens and read in
         * onActivityResult.
         */
        int choosePostion;
        public String payType;
        public boolean isSave;// true  为保存;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);

            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            patientFetcher = new PatientFetcher(_context);
        }

        /**
         * Reads office, patient, subtotal and enabled pay types from ConfigChargeCache, and
         * expects a config for that office to exist. With no saved payments it starts one
         * non-deletable cash row carrying the whole discounted total. Otherwise it rebuilds one
         * row per saved payment.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;
            subtotal = configChargeCache.getSubTotal(officeId);
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);
            //设置默认
            ChargeOrder order = configChargeCache.getChargeOrder();
            if (order.getPayments()==null || order.getPayments().isEmpty()) {
                PayType payType = new PayType();
                payType.type = "现金";
                payType.canDelete = false;
                payType.amount = subtotal.discountPrice;
                payTypes.add(payType);
            } else {
                for (Payment payment : order.getPayments()) {
                    PayType payType = new PayType();
                    payType.type = payment.getName();
                    payType.amount = payment.getValue();
                    payType.canDelete = false;
                    payTypes.add(payType);
                }
            }
            apptId = order.getAppointmentId();
            if (!TextUtils.isEmpty(order.getVisitingTime())) {
                apptTime = RestHelper.getDate(order.getVisitingTime());
            }
            if (!TextUtils.isEmpty(order.getPayDateTime())) {
                chargeTime = RestHelper.getDate(order.getPayDateTime());
            }
            chargeUser = order.getPayee();
            doctor = order.getDoctor();
            nurse = order.getNurse();
            consultant = order.getCounselor();
            // Each staff member's id is replaced by its provider id before grouping by job text,
            // so selections made from these lists carry provider ids.
            List<Doctor> staffs = Session.getInstance(_context).getAllStaff(false);
            for (Doctor doctor : staffs) {
                doctor.setId(doctor.getProviderId());
                users.add(doctor);
                if (TextUtils.equals("医生", doctor.getJob())) {
                    doctors.add(doctor);
                }
                if (TextUtils.equals("护士", doctor.getJob())) {
                    nurses.add(doctor);
                }

                if (TextUtils.equals("咨询师", doctor.getJob())) {
                    consultantes.add(doctor);
                }
            }

            // With no saved payee, the signed-in user's own doctor record becomes the default
            // payee.
            if (chargeUser == null) {
                chargeUser = Session.getInstance(_context).getSelfDoctor();
            }
            if (doctor == null) {
                if (!doctors.isEmpty()) {
                }
            }
            if (nurse == null) {
                if (!nurses.isEmpty()) {
                }
            }
            if (consultant == null) {
                if (!consultantes.isEmpty()) {
                }
            }

            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));
        }

        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            patientFetcher.takeView(view);
        }

    }

    /**
     * Renders the cached line items for reading only. getItem and getItemId are not used by the
     * screen and return null and 0.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _data.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_charge, null);
            }
            ConfigChargeCache.ConfigItem configItem = _data.items.get(position);
            ImageView view = (ImageView) convertView.findViewById(R.id.order_type);
            TextView order_desc = (TextView) convertView.findViewById(R.id.order_desc);
            TextView order_unit = (TextView) convertView.findViewById(R.id.order_unit);
            TextView tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            TextView tv_cost_actual = (TextView) convertView.findViewById(R.id.tv_cost_actual);
            TextView tv_cost_total = (TextView) convertView.findViewById(R.id.tv_cost_total);
            View discountWrap = convertView.findViewById(R.id.discount_wrap);
            order_desc.setText(configItem.itemName);
            // The quantity is shown with an optional unit. For example, count 2 with unit "次"
            // gives "×2/次", and an empty unit gives "×2".
            String unit = "×" + configItem.count;
            if (!TextUtils.isEmpty(configItem.unit)) {
                unit += "/";
            }
            unit += Tools.getNoNullString(configItem.unit);
            order_unit.setText(unit);

            tv_cost_total.setText(FormatUtils.formatDouble(configItem.price * configItem.count, 14));

            // When a line item has a discount, the full price is struck through and the discounted
            // total is shown. For example, price 50, count 2 and discount 0.9 show 100 struck
            // through, 90 and "90%".
            if (configItem.discount == 1) {
                discountWrap.setVisibility(View.GONE);
            } else {
                discountWrap.setVisibility(View.VISIBLE);
                tv_discount.setText(FormatUtils.formatDouble(configItem.discount * 100, 10) + "%");
                tv_cost_actual.setText(FormatUtils.formatDouble(configItem.discount * configItem.price * configItem.count, 14));
                tv_cost_total.getPaint().setAntiAlias(true);
                tv_cost_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return convertView;
        }
    }

    /**
     * Renders one editable row per PayType. Each row's EditText is stored back into its PayType,
     * so updateView and getChargeEditChargeOrder read what the user typed.
     */
    class PaymentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _data.payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }
            View payWayWrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText amount = (EditText) convertView.findViewById(R.id.et_amount);

            View deleteView = convertView.findViewById(R.id.delete);
            // The first row never shows the delete button. The click handler removes the row at
            // the position captured when the view was bound.
            if (position == 0) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }

            deleteView.setOnClickListener(view -> {
                _data.payTypes.remove(position);
                _paymentAdapter.notifyDataSetChanged();
            });
            PayType payType = _data.payTypes.get(position);
            payType.editText = amount;
            payWay.setText(payType.type);
            // The field is refilled from payType.amount on every bind. updateView keeps that value
            // in step with the text, so typed amounts survive re-binding.
            amount.setText(FormatUtils.formatDouble(payType.amount, 14));

            payWayWrap.setOnClickListener(v -> {
                _note.setEnabled(false);
                List<String> items = new ArrayList<>();
                // The choice list follows _data.pays in order, and the advance-payment entry shows
                // the member's available balance. onActivityResult depends on that matching order
                // when it maps the returned index back to a type.
                for (String type : _data.pays) {
                    if (TextUtils.equals("预付款", type)) {
                        float price = 0;
                        if (_data.membership != null) {
                            price = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                        }
                        items.add(type + " ¥" + NubmerCalculation.NumberFormat(price));
                    } else {
                        items.add(type);
                    }
                }
                _data.choosePostion = position;
                Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
            });
            Tools.numberLimitEdit(amount);
            return convertView;
        }
    }
}
