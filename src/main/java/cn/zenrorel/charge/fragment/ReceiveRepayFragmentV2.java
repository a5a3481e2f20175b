/*
 * Collects an outstanding balance against an existing charge order and submits it as a repay
 * order. On view creation it restores or builds a retained Data holder, then loads office payment
 * config, membership and performance config through fetchers whose results arrive in onData.
 * onResume and onPause attach and detach the fragment as the fetchers' view. Discount and total
 * fields are kept in step with planPrice, and the payment rows in PaymentAdapter are backed by
 * Data.payTypes, from which updateView recomputes paid, owed and change. Staff and department
 * picks return through onActivityResult into Data, and getChargeWrapV2 turns that state into a
 * source order plus repay order for billRepay or updateRepay.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.bean.charge.PerformanceConfig;
import cn.zenrorel.service.bean.system.Deparment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收欠费Fragment
 */
public class ReceiveRepayFragmentV2 extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Request codes let onActivityResult tell picker results apart; every staff picker returns a
     * Doctor under the "doctor" extra, while department pickers return an "index".
     */
    public static final int REQUEST_CODE_SELECT_TYPE              = 0x0001;
    public static final int REQUEST_CODE_SELECT_USER              = 0x0002;
    public static final int REQUEST_CODE_SELECT_DOCTOR            = 0x0003;
    public static final int REQUEST_CODE_SELECT_NURSE             = 0x0004;
    public static final int REQUEST_CODE_SELECT_CONSULTANT        = 0x0005;
    public static final int REQUEST_CODE_SELECT_ONLINECONSULTANT  = 0x0006;
    public static final int REQUEST_CODE_SELECT_SALES             = 0x000c;
    public static final int REQUEST_CODE_SELECT_ASSISTANT         = 0x000d;
    public static final int REQUEST_CODE_SELECT_ASSISTANT_NURSE   = 0x000e;
    public static final int REQUEST_CODE_SELECT_FRONT_DESK        = 0x000f;
    public static final int REQUEST_CODE_SELECT_ORDER_OWNER       = 0x0010;
    public static final int REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT = 0x0011;
    public static final int REQUEST_CODE_SELECT_ORDER_DEPARTMENT = 0x0012;
    /**
     * Used only by the per-row payment-method picker opened from PaymentAdapter; its result
     * carries an index into Data.pays.
     */
    private static final int REQUEST_CODE_SELECT_PAY_WAY          = 0x0007;

    ClickableItemView mChargeName;
    ClickableItemView mChargeDoctor;
    ClickableItemView mChargeNurse;
    ClickableItemView mChargeConsultant;
    ClickableItemView mChargeOnlineConsultant;
    ClickableItemView _sales;
    ClickableItemView _executiveDepartment;
    ClickableItemView _assistant;
    ClickableItemView _assistantNurse;
    ClickableItemView _frontDesk;
    ClickableItemView _orderOwner;
    ClickableItemView _orderDepartment;
    View mAddPay;
    View mPayment;
    View mSave;
    CustomListView mPaymentWrap;
    EditText mEtDiscount;
    EditText mEtTotal;
    EditText mNote;
    /**
     * Takes focus when the soft keyboard closes, so the discount and total fields lose focus and
     * their recalculation listeners run.
     */
    EditText mFoucsView;
    /**
     * Its top edge, measured against the screen height, is how the layout listener infers whether
     * the keyboard is showing.
     */
    View mButtomLine;
    TextView mTotalCost;
    TextView mOweCost;
    TextView mOddChange;
    /**
     * Remembers the last inferred keyboard state so the closed-after-open transition is handled
     * once, not on every layout pass.
     */
    boolean _isSoftOpen=false;
    PaymentAdapter _paymentAdapter;

    /**
     * Retained through saveInstanceData/restoreInstanceData, so it outlives a recreated view along
     * with its fetchers and loaded data.
     */
    Data _data;

    /**
     * Undiscounted order price; the base for converting between the discount percentage and the
     * payable total.
     */
    double planPrice=0;


    /**
     * The order itself is not passed in the intent; the fragment reads it from ConfigChargeCache,
     * so the cache must hold it before this screen opens.
     */
    public static Intent buildIntent(Context context) {
        return ChatContainerActivity.buildIntent(context, ReceiveRepayFragmentV2.class, new Bundle(), "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("收欠费");
        // Also sets the hosting activity's title to the same text.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Attaching here and detaching in onPause means fetcher results are delivered only while the
     * fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        _data.takeView(this);
        // The payment-method picker disables the note before leaving the screen; returning
        // re-enables it.
        mNote.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_owe_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChargeName = (ClickableItemView) view.findViewById(R.id.charge_name);
        mChargeDoctor = (ClickableItemView) view.findViewById(R.id.charge_doctor);
        mChargeNurse = (ClickableItemView) view.findViewById(R.id.charge_nurse);
        mChargeConsultant = (ClickableItemView) view.findViewById(R.id.charge_consultant);
        mChargeOnlineConsultant = (ClickableItemView) view.findViewById(R.id.charge_online_consultant);
        mAddPay = view.findViewById(R.id.add_pay);
        mPayment = view.findViewById(R.id.payment);
        mSave = view.findViewById(R.id.save);
        mPaymentWrap = (CustomListView) view.findViewById(R.id.payment_wrap);
        mEtDiscount = (EditText) view.findViewById(R.id.et_discount);
        mEtTotal = (EditText) view.findViewById(R.id.et_total);
        mNote = (EditText) view.findViewById(R.id.note);
        mFoucsView = (EditText) view.findViewById(R.id.foucs_view);
        mButtomLine =  view.findViewById(R. id.buttom_line);
        mTotalCost = (TextView) view.findViewById(R.id.total_cost);
        mOweCost = (TextView) view.findViewById(R.id.owe_cost);
        mOddChange = (TextView) view.findViewById(R.id.odd_change);
        _sales=(ClickableItemView) view.findViewById(R.id.sales);
        _executiveDepartment=(ClickableItemView) view.findViewById(R.id.executive_department);
        _assistant=(ClickableItemView) view.findViewById(R.id.assistant);
        _assistantNurse=(ClickableItemView) view.findViewById(R.id.assistant_nurse);
        _frontDesk=(ClickableItemView) view.findViewById(R.id.front_desk);
        _orderOwner=(ClickableItemView) view.findViewById(R.id.order_owner);
        _orderDepartment=(ClickableItemView) view.findViewById(R.id.order_department);


        mChargeConsultant.setTitle("咨询师");
        mChargeConsultant.setHint("请选择咨询师");
        mChargeOnlineConsultant.setTitle("网电咨询师");
        mChargeOnlineConsultant.setHint("请选择网电咨询师");
        _sales.setTitle("销售人员");
        _sales.setHint("请选择销售人员");
        _executiveDepartment.setTitle("执行科室");
        _executiveDepartment.setHint("请选择执行科室");
        _assistant.setTitle("牙医助理");
        _assistant.setHint("请选择牙医助理");
        _assistantNurse.setTitle("辅助护士");
        _assistantNurse.setHint("请选择辅助护士");
        _frontDesk.setTitle("前台");
        _frontDesk.setHint("请选择前台");
        _orderOwner.setTitle("开单人");
        _orderOwner.setHint("请选择开单人");
        _orderDepartment.setTitle("开单科室");
        _orderDepartment.setHint("请选择开单科室");

        // These rows share one handler that picks the role and request code from the clicked
        // view's id.
        mChargeConsultant.setOnClickListener(this::onChargeUserClicked);
        mChargeOnlineConsultant.setOnClickListener(this::onChargeUserClicked);
        _sales.setOnClickListener(this::onChargeUserClicked);

        _assistant.setOnClickListener(this::onChargeUserClicked);
        _assistantNurse.setOnClickListener(this::onChargeUserClicked);
        _frontDesk.setOnClickListener(this::onChargeUserClicked);
        _orderOwner.setOnClickListener(this::onChargeUserClicked);

        // Both department rows open the same single-choice list; the view id decides which Data
        // field the result fills.
        _executiveDepartment.setOnClickListener(this::onDepartmentClick);
        _orderDepartment.setOnClickListener(this::onDepartmentClick);


        mChargeName.setOnClickListener(this::onChargeUserClicked);
        mChargeDoctor.setOnClickListener(this::onChargeUserClicked);
        mChargeNurse.setOnClickListener(this::onChargeUserClicked);


        mAddPay.setOnClickListener(v -> {
            onAddPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPayment.setOnClickListener(v -> {
            onPaymentClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSave.setOnClickListener(v -> {
            onSaveClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        visibleActionBar();
        // A Data instance is created only when none was retained, and only then are configs and
        // membership fetched, so a recreated view reuses what was already loaded.
        _data = (Data) restoreInstanceData();
        boolean needLoadServices = _data == null;
        if (_data == null) {
            _data = new Data(context);
            saveInstanceData(_data);
        }
        // Re-read from the cache on every view creation, so planPrice and the initial discount
        // always follow the cached order.
        _data.chargeOrder = _data.configChargeCache.getChargeOrder();
        _paymentAdapter = new PaymentAdapter();
        mPaymentWrap.setAdapter(_paymentAdapter);
        mChargeDoctor.setTitle("医生");
        mChargeDoctor.setHint("请选择医生");
        mChargeNurse.setTitle("护士");
        mChargeNurse.setHint("请选择护士");
        mChargeName.setTitle("收费人");
        mChargeName.setHint("请选择收费人");
        // The office id must be set before the config, membership and performance requests below,
        // which all use it.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

        // On losing focus the discount is clamped to 0–100, written back, and the total becomes
        // planPrice × discount/100; for example planPrice 200 and discount 85 give a total of 170.
        mEtDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    double discount = getPrice(mEtDiscount);
                    discount = Math.min(discount, 100.0);
                    if (discount > 100) {
                        discount = 100;
                    } else if (discount < 0) {
                        discount = 0;
                    }
                    mEtDiscount.setText(String.valueOf(discount));
                    double ride = NubmerCalculation.create(planPrice).ride(discount / 100).getValue();
                    setPrice(mEtTotal, ride);
                    updateView();
                }
            }
        });


        // On losing focus the total is capped at planPrice and the discount percentage is derived
        // back from it; for example planPrice 200 and total 150 give a discount of 75.
        mEtTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    double total = getPrice(mEtTotal);
                    total = Math.min(total, planPrice);
                    setPrice(mEtTotal, total);
                    double discount = total / planPrice;
                    setPrice(mEtDiscount, discount * 100);
                    updateView();
                }

            }
        });

        // Keyboard state is inferred from how far the bottom line sits above the screen bottom: a
        // gap over 200dp counts as open. When the gap shrinks again after being open, focus moves
        // to mFoucsView so the edited field's focus-loss listener recalculates, and updateView
        // refreshes the sums.
        final int hight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();  // 屏幕高度
        mEtTotal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int cha = hight - mButtomLine.getTop();            // 获取键盘高度
                // The layout callback can run after the fragment is detached, when there is no
                // context to convert dip values.
                if (getContext()==null)return;
                if (cha > DimenUtils.dip2px(getContext(), 200)) {  // 键盘显示
                    _isSoftOpen = true;
                } else {
                    if (_isSoftOpen) {
                        //派发一个焦点使得之前的键盘失效
                        mFoucsView.requestFocus();
                        updateView();
                    }
                    // 键盘隐藏
                    _isSoftOpen = false;
                }
            }
        });


        // First creation only: the config result (what 1) runs Data.init and ends loading, and the
        // membership result supplies the advance-payment balance.
        if (needLoadServices) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
            _data.patientFetcher.getMembership(_data.configChargeCache.getCreatorInfo().patientId);
        }

        // Initial discount and total come from the order; for example planPrice 300 with discount
        // 90 gives a total of 270 after passing through getTwoPointNumber.
        planPrice=_data.chargeOrder.getPlanPrice();
        double discount=_data.chargeOrder.getDiscount();
        double ride = NubmerCalculation.create(planPrice).ride(discount / 100).getValue();
        ride= NubmerCalculation.getTwoPointNumber(ride);
        setPrice(mEtDiscount,discount);
        setPrice(mEtTotal,ride);

        // Requested on every view creation; the what 3 result sets performanceConfig, which
        // updateView needs before it refreshes anything.
        _data.chargeConfigFetcher.performanceConfig(_data.officeId);

        loadPreset();
    }

    /**
     * Builds parallel lists from the office preset: operators holds id/name pairs, and
     * operatorNames holds the same names plus a trailing "未指定科室" entry. A picked index equal to
     * operators.size() therefore means no department; with 3 departments, index 3 clears the field
     * in onActivityResult.
     */
    void loadPreset(){
        PresetDataManage.getInstance(getContext()).getPreset(this, Session.getInstance(getContext()).getCurrentOffice().id,
                (preset -> {
                    if(null!=preset){
                        List<Deparment> deparments = preset.departments;

                        _data.operators = new ArrayList<>(deparments.size());
                        _data.operatorNames = new ArrayList<>(deparments.size() + 1);
                        for (Deparment department: deparments) {
                            _data.operators.add(new CommonIdNameBean(department.id,department.itemName));
                            _data.operatorNames.add(department.itemName);
                        }
                        _data.operatorNames.add("未指定科室");
                    }
                }));
    }


    /**
     * Does nothing until performanceConfig has loaded, so selections and typed amounts are not
     * reflected on screen before the what 3 response.
     */
    public void updateView() {
        if (_data.performanceConfig == null) {
            return;
        }
        updateField("chargeUser", mChargeName);
        updateField("doctor", mChargeDoctor);
        updateField("nurse", mChargeNurse);
        updateField("consultant", mChargeConsultant);
        updateField("onlineConsultant", mChargeOnlineConsultant);
        updateField("seller", _sales);
        updateField("assistant", _assistant);
        updateField("assistNurse", _assistantNurse);
        updateField("receptionist", _frontDesk);
        updateField("orderOwner", _orderOwner);
        updateField("orderDepartment", _orderDepartment);
        updateField("executeDepartment", _executiveDepartment);


        // The amount due after discount is read from the total field, not recomputed from
        // planPrice.
        double disCount = getPrice(mEtTotal);
        double total = 0;
        double price;
        // Reads each bound row's typed amount back into its PayType, so the adapter can redraw
        // rows from amount without losing input.
        for (PayType type : _data.payTypes) {

            if (type.editText != null) {
                String text = type.editText.getText().toString();

                // 设置预付款最大值
                if(TextUtils.equals("预付款",type.type)){
                    double amount = 0;
                    if(null != _data.membership){
                        amount = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                    }
                    String currAmount = TextUtils.isEmpty(text) ? "0" : text;
                    if(Double.parseDouble(currAmount) > amount){
                        type.editText.setText(String.valueOf(amount));
                    }
                }

                text = type.editText.getText().toString();
                // An empty field counts as 0.
                price = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
                total += price;
                type.amount = price;
            }
        }
        //欠费
        double owe = disCount - total;
        //找零
        double odd_change = total - disCount;

        mTotalCost.setText(FormatUtils.formatMoney(total, 18, 18, 18));
        mOweCost.setText(FormatUtils.formatMoney(owe > 0 ? owe : 0, 8, 8, 8));
        mOddChange.setText(FormatUtils.formatMoney(odd_change > 0 ? odd_change : 0, 8, 8, 8));
        Tools.numberLimitEdit(mEtDiscount);
        Tools.numberLimitEdit(mEtTotal);

        Session session=Session.getInstance(getContext());
        // Without the charge-bill permission the charge button is hidden; nothing here makes it
        // visible again.
        if(!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeBill(session.getCurrentOffice().getId())) {
            mPayment.setVisibility(View.GONE);
        }

    }

    /**
     * The performance config decides each row's value, read from Data by field name, its
     * visibility, and whether it is required; the required flag also depends on whether any charge
     * item has deduction enabled.
     */
    private void updateField(String fieldName, ClickableItemView field) {
        PerformanceConfig performanceConfig = _data.performanceConfig;
        if (performanceConfig == null) {
            return;
        }
        field.setValue(performanceConfig.getFieldValue(_data, fieldName));
        field.setVisibility(performanceConfig.isFieldEnable(fieldName) ? View.VISIBLE : View.GONE);
        field.setRequired(performanceConfig.isFieldRequired(fieldName, _data.isAnyChargeItemDeductionEnabled));
    }

    /**
     * Builds the request body: the cached order as source, and a new order linked to it by id,
     * carrying the staff and departments chosen in Data, the discount, the payments, the overdue
     * amount and the note.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 chargeWrapV2 = new ChargeWrapV2();
        ChargeOrder order = _data.configChargeCache.getChargeOrder();
        chargeWrapV2.setSrcOrder(order);
        ChargeOrder reply = new ChargeOrder();
        reply.setSourceChargeOrderId(order.getId());
        reply.setPayee(_data.chargeUser);
        reply.setDoctor(_data.doctor);
        reply.setNurse(_data.nurse);
        reply.setCounselor(_data.consultant);
        reply.setOnlineCounselor(_data.onlineConsultant);
        reply.setSeller(_data.seller);
        reply.setExecuteDepartment(_data.executeDepartment);
        reply.setAssistant(_data.assistant);
        reply.setAssistNurse(_data.assistNurse);
        reply.setReceptionist(_data.receptionist);
        reply.setOrderOwner(_data.orderOwner);
        reply.setOrderDepartment(_data.orderDepartment);
        // disCount is the amount due after discount taken from the total field, while discountCut
        // is the percentage sent as the order discount.
        double disCount = getPrice(mEtTotal);
        double discountCut = getPrice(mEtDiscount);
        //订单的折扣率 替换订单优惠
        reply.setDiscount(discountCut);
        double total = 0;
        double price = 0;
        // Amounts are read again from the row fields rather than trusting values stored by the
        // last updateView.
        for (PayType type : _data.payTypes) {
            if (type.editText != null) {
                price = getPrice(type.editText);
                total += price;
                type.amount = price;
            }
        }
        // The amount due is spread over the rows in list order, each taking the smaller of its
        // amount and what remains, so any overpayment is not recorded. For example, with 170 due
        // and two rows of 100, the payments are 100 and 70; once nothing remains, later rows get a
        // payment with no value set.
        List<Payment> payments = new ArrayList<>();
        double disCost = disCount;
        for (PayType type : _data.payTypes) {
            Payment payment = new Payment();
            payment.setName(type.type);
            if (disCost > 0) {
                if (disCost > type.amount) {
                    disCost = NubmerCalculation.create(disCost).sub(type.amount).getValue();
                    payment.setValue(type.amount);
                } else {
                    payment.setValue(disCost);
                    disCost = 0;
                }
            }
            payments.add(payment);
        }
        reply.setPayments(payments);
        // Overdue is the unpaid part of the amount due, and 0 when paid in full or overpaid.
        double owe = disCount - total;
        if (owe > 0) {
            //欠费
            reply.setOverdue(owe);
        } else {
            //没欠费
            reply.setOverdue(0);
        }
        //实收总费用 = 实付金额与优惠后金额中的较小值
        reply.setActualPrice(total > disCount ? disCount : total);
        reply.setOrderType("detail");
        reply.setOfficeId(order.getOfficeId());
        reply.setComments(mNote.getText().toString());
        chargeWrapV2.setRepayOrder(reply);
        return chargeWrapV2;
    }

    /**
     * Routes results by fetcher type and the what code. For ChargeConfigFetcher, what 1 carries
     * office configs, which build the cache, run Data.init and refresh the rows, and what 3
     * carries the performance config. PatientFetcher delivers membership. ChargeV2Fetcher answers
     * a save (7) or a charge (8): on success it posts ChargeOrderEvent, returns RESULT_OK and
     * closes the screen. A null payload only dismisses the progress dialog.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ChargeConfigFetcher) {
            if (data.what == 1) {
                ResponseData<List<ConfigChargeCache.ConfigItem>> responseData = (ResponseData<List<ConfigChargeCache.ConfigItem>>) data.data;
                if (responseData != null) {
                    // The cache must be built before Data.init, which reads payment types, items
                    // and subtotal from it for this office.
                    _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, (List) responseData.getData());
                    _data.init();
                    _paymentAdapter.notifyDataSetChanged();

                    updateView();

                    loadingOk();
                } else {
                    loadFail();
                }
            } else if (data.what == 3) {
                ResponseData<PerformanceConfig> performanceConfig = (ResponseData<PerformanceConfig>) data.data;
                if (performanceConfig != null) {
                    _data.performanceConfig = performanceConfig.getData();
                    updateView();
                }
            }
        } else if (fetcher instanceof PatientFetcher) {
            if (data.data != null) {
                loadingOk();
                _data.membership = ((ResponseData<Membership>) data.data).getData();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            dismissProgressDialog();
            String msg = "";
            if (data.what == 7) {
                msg = "保存";
            } else if (data.what == 8) {
                msg = "收费";
            }
            if (data.data != null) {
                ToastUtils.showShort(msg + "成功");
                EventBus.getDefault().post(new ChargeOrderEvent());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * Returns the gateway code of the last online payment type in the list, or an empty string
     * when the list holds none.
     */
    String getNetPayType(List<PayType> payTypes) {
        String type = "";
        for (PayType payType : payTypes) {
            if (TextUtils.equals(payType.type, "支付宝")) {
                type = "alipay";
            } else if (TextUtils.equals(payType.type, "微信支付")) {
                type = "weixin";
            }
        }
        return type;
    }

    boolean isNetPayType(String type) {
        return TextUtils.equals(type, "支付宝") || TextUtils.equals(type, "微信支付");
    }

    /**
     * Ignores cancelled pickers; every branch stores the selection in Data and then refreshes the
     * rows or the fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                // Rebuilds the rows in the order of the picked cells, reusing existing PayType
                // objects so their amounts and bound fields carry over. A newly added online type
                // is rejected with a toast when the list being built already holds one.
                ArrayList<MultiChoiceFragment.Cell> cells = (ArrayList<MultiChoiceFragment.Cell>) data.getSerializableExtra("data");
                List<PayType> payTypes = new ArrayList<>();
                for (MultiChoiceFragment.Cell cell : cells) {
                    PayType type = null;
                    for (int i = 0; i < _data.payTypes.size(); i++) {
                        PayType t = _data.payTypes.get(i);
                        if (TextUtils.equals(cell.type, t.type)) {
                            type = t;
                        }
                    }
                    if (type == null) {
                        if (!TextUtils.isEmpty(getNetPayType(payTypes)) && isNetPayType(cell.type)) {
                            Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                            continue;
                        }
                        type = new PayType();
                        type.type = cell.type;
                    }
                    payTypes.add(type);
                }
                // The list is refilled in place because the adapter reads this same list instance.
                _data.payTypes.clear();
                _data.payTypes.addAll(payTypes);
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
            } else if (requestCode == REQUEST_CODE_SELECT_ONLINECONSULTANT) {
                _data.onlineConsultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_SALES) {
                _data.seller = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT) {
                _data.assistant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ASSISTANT_NURSE) {
                _data.assistNurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_FRONT_DESK) {
                _data.receptionist = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_ORDER_OWNER) {
                _data.orderOwner = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            }else if(requestCode== REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT){
                // The index points into operatorNames; the trailing "unassigned" entry lies past
                // operators and clears the department.
                int position = data.getIntExtra("index", 0);
                if (position < _data.operators.size()) {
                    _data.executeDepartment = _data.operators.get(position);
                }else{
                    _data.executeDepartment = null;
                }
                updateView();
            }else if(requestCode== REQUEST_CODE_SELECT_PAY_WAY){
                int position = data.getIntExtra("index", 0);
                // The row remembered in choosePostion gets the plain type name from pays, not the
                // label with the balance appended that the picker showed.
                _data.payTypes.get(_data.choosePostion).type = _data.pays.get(position);
                _paymentAdapter.notifyDataSetChanged();
                updateView();
            }else if(requestCode== REQUEST_CODE_SELECT_ORDER_DEPARTMENT){
                int position = data.getIntExtra("index", 0);
                if (position < _data.operators.size()) {
                    _data.orderDepartment = _data.operators.get(position);
                }else{
                    _data.orderDepartment = null;
                }
                updateView();
            }
        }
    }

    /**
     * Changing the payee or the doctor needs a permission, and without it the click silently does
     * nothing. The role string filters the staff list, with "__all" used for payee, sales and
     * order owner; the result returns under the matching request code.
     */
    @SensorsDataInstrumented
    void onChargeUserClicked(View view) {
        String role = "";
        int requestCode = 0;
        Session session=Session.getInstance(getContext());
        if (view.getId() == R.id.charge_name) {
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            role = "__all";
            requestCode = REQUEST_CODE_SELECT_USER;
        } else if (view.getId() == R.id.charge_doctor) {
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            role = "医生";
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
        } else if (view.getId() == R.id.charge_nurse) {
            role = "护士";
            requestCode = REQUEST_CODE_SELECT_NURSE;
        } else if (view.getId() == R.id.charge_consultant) {
            role = "咨询师";
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
        } else if (view.getId() == R.id.charge_online_consultant) {
            role = "网电营销";
            requestCode = REQUEST_CODE_SELECT_ONLINECONSULTANT;
        }else if (view.getId() == R.id.sales) {
            role = "__all";
            requestCode = REQUEST_CODE_SELECT_SALES;
        }
        else if (view.getId() == R.id.assistant) {
            role = "牙医助理";
            requestCode = REQUEST_CODE_SELECT_ASSISTANT;
        }
        else if (view.getId() == R.id.assistant_nurse) {
            role = "护士";
            requestCode = REQUEST_CODE_SELECT_ASSISTANT_NURSE;
        }
        else if (view.getId() == R.id.front_desk) {
            role = "前台";
            requestCode = REQUEST_CODE_SELECT_FRONT_DESK;
        }
        else if (view.getId() == R.id.order_owner) {
            role = "__all";
            requestCode = REQUEST_CODE_SELECT_ORDER_OWNER;
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, role, requestCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Ids other than the two department rows return without opening a picker.
     */
    @SensorsDataInstrumented
    void onDepartmentClick(View view){
        int requestCode;
        if(view.getId()==R.id.executive_department){
            requestCode=REQUEST_CODE_SELECT_EXECUTIVE_DEPARTMENT;
        }else if(view.getId()==R.id.order_department){
            requestCode=REQUEST_CODE_SELECT_ORDER_DEPARTMENT;
        }else{
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), _data.operatorNames);
        startActivityForResult(intent, requestCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens a multi-choice list of every enabled payment type with the current rows pre-checked;
     * the advance-payment entry shows the member's usable balance, or 0 without membership.
     */
    void onAddPayClicked() {
        List<MultiChoiceFragment.Cell> checked = new ArrayList<>();
        for (PayType payType : _data.payTypes) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.displayName = payType.type;
            cell.type = payType.type;
            checked.add(cell);
        }

        List<MultiChoiceFragment.Cell> all = new ArrayList<>();
        for (String pay : _data.pays) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.type = pay;
            if(TextUtils.equals("预付款",pay)){
                double amount = 0;
                if(null != _data.membership){
                    amount = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                }
                cell.displayName = pay + " ¥" + NubmerCalculation.NumberFormat(amount);
                all.add(cell);
            } else {
                cell.displayName = pay;
                all.add(cell);
            }
        }
        Intent intent = MultiChoiceFragment.buildIntent(getContext(), all, checked, REQUEST_CODE_SELECT_TYPE, 3);
        startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
    }

    /**
     * Required-field validation runs only once the performance config has loaded; before that,
     * charging is submitted unchecked.
     */
    void onPaymentClicked() {
        if (_data.performanceConfig != null && !_data.performanceConfig.validateFields(_data, _data.isAnyChargeItemDeductionEnabled)) {
            return;
        }
        showProgressDialog("正在收费...");
        _data.chargeFetcher.billRepay(getChargeWrapV2());
    }

    /**
     * Unlike charging, saving submits without field validation.
     */
    private void onSaveClick() {
        showProgressDialog("正在保存...");
        _data.chargeFetcher.updateRepay(getChargeWrapV2());
    }

    /**
     * Empty text counts as 0; any other non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    private double getPrice(EditText editText) {
        String editPrice = editText.getText().toString();
        return TextUtils.isEmpty(editPrice) ? 0 : Double.parseDouble(editPrice);
    }

    /**
     * The value passes through NubmerCalculation.NumberFormat before display, so the field shows
     * its formatted form rather than the raw double.
     */
    private void setPrice(EditText editText, double text) {
        editText.setText(String.valueOf(NubmerCalculation.NumberFormat(text)));
    }

    /**
     * One row per entry of Data.payTypes; getItem and getItemId carry nothing, and rows are
     * addressed by position.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }
            View payWayWrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText amount = (EditText) convertView.findViewById(R.id.et_amount);
            View delete = convertView.findViewById(R.id.delete);

            if(position==0){
                delete.setVisibility(View.GONE);
            }else{
                delete.setVisibility(View.GONE);
            }
            delete.setOnClickListener(v -> {
                outer$0()._data.payTypes.remove(position);
                outer$0()._paymentAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Binding the row's EditText to its PayType is what lets updateView and
            // getChargeWrapV2 read typed amounts straight from the views.
            PayType payType = _data.payTypes.get(position);
            payType.editText = amount;
            payWay.setText(payType.type);
            // Each rebind writes the stored amount back into the field, so amounts must be saved
            // into PayType, as updateView does, before any notifyDataSetChanged.
            amount.setText(FormatUtils.formatDouble(payType.amount, 14));
            // Opens a single-choice list of payment types for this row; the note is disabled until
            // onResume re-enables it.
            payWayWrap.setOnClickListener(v -> {
                mNote.setEnabled(false);
                List<String> list = new ArrayList<>();
                for (String s : _data.pays) {
                    if(TextUtils.equals("预付款",s)){
                        double amount1 = 0;
                        if(null != _data.membership){
                            amount1 = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                        }
                        list.add(s + " ¥" + NubmerCalculation.NumberFormat(amount1));
                    } else {
                        list.add(s);
                    }
                }
                // Remembers which row opened the picker, since the result carries only the
                // chosen index.
                _data.choosePostion = position;
                Intent intent = SingleChoiceFragment.buildIntent(getContext(), list);
                startActivityForResult(intent, REQUEST_CODE_SELECT_PAY_WAY);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            Tools.numberLimitEdit(amount);
            return convertView;
        }

        private ReceiveRepayFragmentV2 outer$0() {
            return ReceiveRepayFragmentV2.this;
        }
    }

    /**
     * State kept across view recreation: the fetchers, so in-flight requests still reach the newly
     * attached view, plus the loaded config, membership and the user's selections. configFetcher
     * serves office configs and chargeConfigFetcher serves the performance config; both are
     * ChargeConfigFetcher, so onData tells them apart only by the what code.
     */
    static class Data {
        final ChargeConfigFetcher configFetcher;
        final ChargeConfigFetcher chargeConfigFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final PatientFetcher patientFetcher;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;

        List<PayType> payTypes = new ArrayList<>();
        List<String> pays = new ArrayList<>();
        ConfigChargeCache configChargeCache;
        /**
         * Index of the payment row whose method picker is open, needed because the picker result
         * carries only the chosen index.
         */
        int choosePostion;
        Context _context;
        ChargeOrder chargeOrder;
        long patientId;
        ConfigChargeCache.Subtotal subtotal;
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        long officeId;
        Membership membership;//membership 查询到预付款的金额
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        Doctor onlineConsultant;//网电咨询师
        Doctor seller;//销售人员
        Doctor assistant;    //助理
        Doctor assistNurse;  //辅助护士
        Doctor receptionist; //前台
        Doctor orderOwner; //开单人

        CommonIdNameBean executeDepartment;
        List<CommonIdNameBean> operators;
        CommonIdNameBean orderDepartment;
        List<String> operatorNames;//科室名称
        PerformanceConfig performanceConfig;
        /**
         * Set by init when any cached charge item has deduction enabled, which can change which
         * staff fields are required.
         */
        boolean isAnyChargeItemDeductionEnabled = false;
        BillingPeriodBean billingPeriodBean;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(context);
            chargeFetcher = new ChargeV2Fetcher(context);
            configFetcher = new ChargeConfigFetcher(context);
            chargeConfigFetcher=new ChargeConfigFetcher(context);
            patientFetcher = new PatientFetcher(context);
        }

        /**
         * Runs after the config cache is built. Rows come from the order's existing payments; when
         * there are none, a single row uses the first enabled payment type and the order's actual
         * price, so for example 500 goes into the first type. Staff and departments start from the
         * order.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;
            // Appended rather than replaced, so the list keeps whatever it already held.
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);
            ChargeOrder chargeOrder = configChargeCache.getChargeOrder();
            payTypes.clear();
            List<Payment> payments = chargeOrder.getPayments();
            if (ListUtils.isEmpty(payments)) {
                PayType payType = new PayType();
                payType.type = pays.get(0);
                payType.amount = configChargeCache.getChargeOrder().getActualPrice();
                payType.canDelete = false;
                payTypes.add(payType);
            } else {
                for (Payment payment : payments) {
                    PayType payType = new PayType();
                    payType.type = payment.getName();
                    payType.amount = payment.getValue();
                    payType.canDelete = false;
                    payTypes.add(payType);
                }
            }
            chargeUser = chargeOrder.getPayee();
            doctor = chargeOrder.getDoctor();
            nurse = chargeOrder.getNurse();
            consultant = chargeOrder.getCounselor();
            onlineConsultant = chargeOrder.getOnlineCounselor();
            seller=chargeOrder.getSeller();
            executeDepartment=chargeOrder.getExecuteDepartment();

            assistant=chargeOrder.getAssistant();
            assistNurse=chargeOrder.getAssistNurse();
            receptionist=chargeOrder.getReceptionist();
            orderOwner=chargeOrder.getOrderOwner();
            orderDepartment=chargeOrder.getOrderDepartment();

            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));

            subtotal = configChargeCache.getSubTotal(officeId);
            // Replaces the payee just read from the order, so the current session provider is
            // always the default payee.
            chargeUser = Session.getInstance(_context).getProvider();
            //检查是否含有扣点的收费项目
            for (ConfigChargeCache.ItemChargeValue value:items){
                if(value.isDeductionEnabled()){
                    isAnyChargeItemDeductionEnabled=true;
                    break;
                }
            }
        }

        /**
         * Passing null detaches all five fetchers, which onPause uses to stop callbacks.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            configFetcher.takeView(view);
            chargeConfigFetcher.takeView(view);
            patientFetcher.takeView(view);


        }
    }


    /**
     * One payment row: the method name, the amount last read from or shown in its field, and the
     * EditText currently bound to it by the adapter; init sets canDelete false.
     */
    static class PayType {
        public String type;
        public double amount;
        public boolean canDelete;
        public EditText editText;
    }

}
