/*
 * Screen for collecting an outstanding balance on an existing charge order: the user splits the
 * amount due across payment-type rows, picks payee, doctor and nurse, then submits a repayment
 * order. State lives in a retained Data object that owns four fetchers, the cached source order
 * and the payment rows; the fragment attaches itself as their view while resumed and gets their
 * replies in onData. On first creation it loads the office's charge config and the patient's
 * membership, and the config reply builds the payment rows and refreshes the adapter. Discount and
 * total recompute each other on focus loss, updateView turns the rows into paid, owed and change,
 * and onPaymentClicked builds the order with getChargeWrapV2 and either records it or starts a
 * face-to-face network payment.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.common.bean.charge.ConfigCharge;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.common.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.common.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ChatContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.ClickableItemView;
import cn.zenrorel.eky.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements Fetcher.View so the Data fetchers can deliver DataWrapper replies to onData;
 * listeners and adapter callbacks all work against the shared _data.
 */
public class ReceiveOweFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.et_discount)
    EditText _etDiscount;
    @Bind(R.id.et_total)
    EditText _etTotal;
    @Bind(R.id.payment_wrap)
    CustomListView _customListView;
    @Bind(R.id.scroll_view)
    ScrollView _scrollView;
    @Bind(R.id.charge_name)
    ClickableItemView _chargeName;
    @Bind(R.id.charge_doctor)
    ClickableItemView _chargeDoctor;
    @Bind(R.id.charge_nurse)
    ClickableItemView _chargeNurse;

    @Bind(R.id.total_cost)
    TextView _totalCost;
    @Bind(R.id.owe_cost)
    TextView _oweCost;
    @Bind(R.id.odd_change)
    TextView _oddChange;
    @Bind(R.id.note)
    EditText _note;
    @Bind(R.id.buttom_line)
    View _buttomLine;
    /**
     * Receives focus when the soft keyboard closes, which pulls focus off the discount and total
     * fields so their focus-loss recalculation runs.
     */
    @Bind(R.id.foucs_view)
    EditText _requestEdit;
    /**
     * Set by the global-layout listener while the keyboard looks open; the open-to-closed
     * transition is what triggers the refocus and refresh.
     */
    boolean _isSoftOpen = false;

    PaymentAdapter _paymentAdapter;

    /**
     * Request codes matched in onActivityResult: 1 returns a chosen payment type, 2 to 4 return a
     * Doctor extra for payee, doctor and nurse, and 10 and 11 close this screen on return.
     */
    public static final int REQUEST_CODE_SELECT_TYPE = 1;
    public static final int REQUEST_CODE_SELECT_USER = 2;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    public static final int REQUEST_CODE_SELECT_NURSE = 4;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_VIEW_DETAIL = 10;
    public static final int REQUEST_CODE_VIEW_PAY = 11;

    /**
     * Hosts this fragment in ChatContainerActivity with an empty argument bundle; the screen reads
     * its order and creator info from ConfigChargeCache instead.
     */
    public static Intent buildIntent(Context context) {
        Class<ReceiveOweFragment> clazz = ReceiveOweFragment.class;
        Bundle args = new Bundle();
        return ChatContainerActivity.buildIntent(context, clazz, args, "");
    }

    public static ConfirmChargeFragment getFragment(){
        return new ConfirmChargeFragment();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("收欠费");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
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
     * Kept across view recreation through saveInstanceData and restoreInstanceData, so fetchers,
     * rows and selections survive while the view fields are bound again.
     */
    Data _data;

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is the view of every fetcher only between onResume and onPause, where
        // takeView(null) detaches it again.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_owe, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        boolean isInit = false;

        // A restored Data means the config and membership were already requested, so the initial
        // fetches further down are skipped.
        _data = (Data) restoreInstanceData();

        if (_data == null) {
            _data = new Data(getContext());

            saveInstanceData(_data);

            isInit = true;
        }
        // Re-read on every view creation so the discount and total maths use the order the cache
        // currently holds.
        _data.chargeOrder = _data.configChargeCache.getChargeOrder();

        _paymentAdapter = new PaymentAdapter();

        _customListView.setAdapter(_paymentAdapter);

        _chargeDoctor.setTitle("医生");
        _chargeDoctor.setHint("请选择医生");
        _chargeNurse.setTitle("护士");
        _chargeNurse.setHint("请选择护士");
        _chargeName.setTitle("收费人");
        _chargeName.setHint("请选择收费人");


        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

        // Discount is a percentage of the overdue amount. On focus loss it is clamped to 0–100 and
        // the total is derived from it: overdue 200 with discount 80 gives 200 × 0.8 = 160.
        _etDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = _etDiscount.getText().toString();

                    float result = 0;

                    if (TextUtils.isEmpty(str)) {
                        result = 0;
                    } else {
                        result = Float.parseFloat(str);
                    }

                    if (result > 100f) {
                        result = 100f;
                    } else if (result < 0) {
                        result = 0f;
                    }

                    _etDiscount.setText(String.valueOf(result));

                    result = NubmerCalculation.create(_data.chargeOrder.getOverdue()).ride(result / 100f).getValue();

                    _etTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(result)));

                    updateView();
                }
            }
        });

        // Reverse direction: a typed total is capped at the overdue amount (there is no lower
        // bound) and the discount is recomputed as total / overdue × 100, so 150 of 200 gives 75.
        _etTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = _etTotal.getText().toString();

                    float result = 0;

                    if (TextUtils.isEmpty(str)) {
                        result = 0;
                    } else {
                        result = Float.parseFloat(str);
                    }

                    if (result > _data.chargeOrder.getOverdue()) {
                        result = _data.chargeOrder.getOverdue();
                    }

                    _etTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(result)));

                    float discount = result / _data.chargeOrder.getOverdue();

                    _etDiscount.setText(String.valueOf(NubmerCalculation.NumberFormat(discount * 100f)));

                    updateView();
                }
            }
        });

        // Keyboard detection: the gap between the display height and the top of _buttomLine grows
        // when the soft keyboard pushes the layout up.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        final int hight = wm.getDefaultDisplay().getHeight();
        _etTotal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap above 200dp counts as keyboard open. On the first layout after it closes,
                // focus moves to _requestEdit so a pending discount or total edit commits through
                // its focus listener, and then the totals refresh.
                int heightDiff = hight - _buttomLine.getTop();

                // getContext() returns null when the fragment is not attached; this check keeps
                // dip2px and updateView from running then.
                if (getContext() != null) {
                    if (heightDiff > DimenUtils.dip2px(getContext(), 200)) { // 说明键盘是弹出状态
                        _isSoftOpen = true;
                    } else {
                        if (_isSoftOpen) {
                            _requestEdit.requestFocus();
                            updateView();
                        }
                        _isSoftOpen = false;
                    }
                }
            }
        });

        // Only a fresh Data fetches here. The config reply fills the payment rows, and the
        // membership reply supplies the advance-payment balance.
        if (isInit) {
            loading();

            _data.configFetcher.getConfigs(_data.officeId);
            _data.patientFetcher.getMembership(_data.configChargeCache.getCreatorInfo().patientId);
        }

        // Start with the full overdue amount as the total to collect.
        _etTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(_data.chargeOrder.getOverdue())));
    }

    /**
     * Refreshes staff labels and totals from the current row inputs. Each row's text is parsed
     * (empty counts as 0), copied into PayType.amount and summed. Owed is total minus paid and
     * change is paid minus total, each shown only when positive: total 100 with rows 60 and 50
     * gives paid 110, owed 0, change 10.
     */
    public void updateView() {

        // Only a non-null selection overwrites a label, so the previous name stays shown when a
        // selection is null.
        if (_data.chargeUser != null) {
            _chargeName.setValue(_data.chargeUser.getName());
        }
        if (_data.doctor != null) {
            _chargeDoctor.setValue(_data.doctor.getName());
        }
        if (_data.nurse != null) {
            _chargeNurse.setValue(_data.nurse.getName());
        }

        String totalNeedStr = _etTotal.getText().toString();
        float totalNeedCost = TextUtils.isEmpty(totalNeedStr) ? 0f : Float.parseFloat(totalNeedStr);

        float totalAmount = 0f;
        for (PayType paymentSource : _data.payTypes) {

            if (paymentSource.editText != null) {

                String editNum = paymentSource.editText.getText().toString();

                // The advance-payment row is capped at the member's balance plus present price, or
                // 0 without membership data. An entry above that is replaced in the EditText
                // before it is read again below.
                if (TextUtils.equals("预付款", paymentSource.type)) {

                    float money = 0f;

                    if (_data.membership != null) {
                        money = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                    }

                    if (TextUtils.isEmpty(editNum)) {
                        editNum = "0";
                    }

                    float temp = Float.parseFloat(editNum);

                    if (temp > money) {
                        paymentSource.editText.setText(String.valueOf(money));
                    }
                }

                // Read again after a possible cap so the summed amount matches what the field now
                // shows.
                editNum = paymentSource.editText.getText().toString();

                if (TextUtils.isEmpty(editNum)) {
                    editNum = "0";
                }

                float fa = Float.parseFloat(editNum);

                totalAmount = totalAmount + fa;

                paymentSource.amount = fa;
            }
        }

        float owe = totalNeedCost - totalAmount;
        float odd = totalAmount - totalNeedCost;
        _totalCost.setText(FormatUtils.formatMoney(totalAmount, 18, 18, 18));
        _oweCost.setText(FormatUtils.formatMoney(owe > 0 ? owe : 0, 8, 8, 8));
        _oddChange.setText(FormatUtils.formatMoney(odd > 0 ? odd : 0, 8, 8, 8));

        Tools.numberLimitEdit(_etDiscount);
        Tools.numberLimitEdit(_etTotal);
    }

    /**
     * Dispatches on fetcher type. Config replies build the office's config in the cache and
     * initialise Data, ChargeV2Fetcher replies are cast to a PayResult when what is 3 and to a
     * ChargeOrder otherwise, and patient replies store the membership.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData<List<ConfigCharge>> responseData = (ResponseData<List<ConfigCharge>>) data.data;

            if (responseData != null) {
                // buildConfig must run before _data.init, which reads getConfig(officeId) and the
                // cached items back from the cache.
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, responseData.getData());
                _data.init();

                _paymentAdapter.notifyDataSetChanged();

                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {

            // A non-null PayResult opens PaymentFragment for the source order id and the network
            // type saved by onPaymentClicked; its return is handled under REQUEST_CODE_VIEW_PAY.
            if (data.data != null && data.what == 3) {
                ResponseData<PayResult> responseData = (ResponseData<PayResult>) data.data;

                if (responseData.getData() != null) {

                    new EventBuilder("SubmitArrears").put("is_successed", true).postEvent();

                    ChargeOrder chargeOrder = _data.chargeOrder;

                    startActivityForResult(PaymentFragment.buildIntent(getContext(), chargeOrder.getId(), _data.payType, responseData.getData()), REQUEST_CODE_VIEW_PAY);

                } else {
                    new EventBuilder("SubmitArrears").put("is_successed", false).postEvent();
                }

            } else {
                if (data.data != null) {
                    ResponseData<ChargeOrder> reponseData = (ResponseData<ChargeOrder>) data.data;

                    // A returned order means the repayment was recorded: a ChargeOrderEvent is
                    // posted on EventBus and the activity finishes with RESULT_OK.
                    if (reponseData.getData() != null) {
                        new EventBuilder("SubmitArrears").put("is_successed", true).postEvent();
                        Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();

                        ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();

                        EventBus.getDefault().post(chargeOrderEvent);

                        getActivity().setResult(Activity.RESULT_OK);

                        getActivity().finish();
                    } else {
                        new EventBuilder("SubmitArrears").put("is_successed", false).postEvent();
                        // On failure the body's error field is parsed as a ResponseError and its
                        // message is shown in a yes/no dialog. Choosing yes resubmits through
                        // onPaymentClicked, which rebuilds the order from the current fields.
                        try {
                            String erromsg = data.restResponse.responseBody.getString("error");

                            ResponseError responseError = GSONUtil.buildGson().fromJson(erromsg, ResponseError.class);

                            YesNoDialogFragment dlg = new YesNoDialogFragment();

                            dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean dialogValue) {
                                    if (dialogValue) {
                                        onPaymentClicked();
                                    }
                                }
                            });
                            dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), responseError.message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Reached for every ChargeV2Fetcher reply and closes the progress dialog opened by
            // onPaymentClicked; a retry from the error dialog opens a new one.
            dismissProgressDialog();

        } else if (fetcher instanceof PatientFetcher) {
            // A null reply leaves membership null, which caps the advance-payment row at 0 in
            // updateView.
            if (data.data != null) {
                loadingOk();

                _data.membership = ((ResponseData<Membership>) data.data).getData();
            }
        }
    }

    /**
     * Builds the request from the cached source order plus a new detail order that repays it. The
     * total field becomes planPrice, and discount is total × 100 / overdue of the held order. Row
     * amounts are refreshed from their EditTexts as in updateView, but without the advance-payment
     * cap.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 chargeWrapV2 = new ChargeWrapV2();

        ChargeOrder srcOrder = _data.configChargeCache.getChargeOrder();

        chargeWrapV2.setSrcOrder(srcOrder);

        ChargeOrder chargeOrder = new ChargeOrder();

        chargeOrder.setSourceChargeOrderId(srcOrder.getId());
        chargeOrder.setPayee(_data.chargeUser);
        chargeOrder.setDoctor(_data.doctor);
        chargeOrder.setNurse(_data.nurse);

        String totalStr = _etTotal.getText().toString();
        float total = 0f;

        if (TextUtils.isEmpty(totalStr)) {
            total = 0f;
        } else {
            total = Float.parseFloat(totalStr);
        }
        chargeOrder.setPlanPrice(total);
        float discount = total * 100f / _data.chargeOrder.getOverdue();
        chargeOrder.setDiscount(discount);

        float totalAmount = 0f;
        for (PayType paymentSource : _data.payTypes) {

            if (paymentSource.editText != null) {

                String editNum = paymentSource.editText.getText().toString();

                if (TextUtils.isEmpty(editNum)) {
                    editNum = "0";
                }

                float fa = Float.parseFloat(editNum);

                totalAmount = totalAmount + fa;

                paymentSource.amount = fa;
            }
        }

        // Distributes the total over the rows greedily in list order, each row getting the smaller
        // of its amount and what remains. Total 100 with rows 60 and 70 yields payments 60 and 40;
        // once nothing remains, later rows get a Payment carrying only a name.
        float have = total;

        List<Payment> payments = new ArrayList<>();

        for (PayType paymentSource : _data.payTypes) {
            Payment payment = new Payment();

            payment.setName(paymentSource.type);

            if (have > 0) {
                if (have > paymentSource.amount) {

                    have = NubmerCalculation.create(have).sub(paymentSource.amount).getValue();
                    payment.setValue(paymentSource.amount);
                } else {
                    payment.setValue(have);
                    have = 0;
                }
            }

            payments.add(payment);
        }

        chargeOrder.setPayments(payments);

        // Owed is whatever the rows do not cover and is never negative: 100 against 130 gives 0.
        float owd = total - totalAmount;

        if (owd > 0) {
            chargeOrder.setOverdue(owd);
        } else {
            chargeOrder.setOverdue(0);
        }

        // Actual price is the smaller of total and paid, so an overpayment is not recorded as
        // paid: 100 and 130 gives 100.
        total = totalAmount > total ? (total) : totalAmount;

        chargeOrder.setActualPrice(total);
        chargeOrder.setOrderType("detail");
        chargeOrder.setOfficeId(srcOrder.getOfficeId());
        chargeOrder.setComments(_note.getText().toString());

        chargeWrapV2.setRepayOrder(chargeOrder);

        return chargeWrapV2;
    }

    /**
     * Scans every row except the one at index except (-1 skips none) and returns "alipay" or
     * "weixin" for a network type found, with the last one winning, or an empty string. It also
     * writes the result into _data.payType, so callers find that field changed.
     */
    String getNetPayType(int except) {
        _data.payType = "";

        int i = 0;

        for (PayType payment : _data.payTypes) {

            if (except == i) {
                i++;
                continue;
            }

            if (TextUtils.equals("支付宝", payment.type)) {
                _data.payType = "alipay";
            } else if (TextUtils.equals("微信支付", payment.type)) {
                _data.payType = "weixin";
            }
            i++;
        }

        return _data.payType;
    }

    boolean isNetPayType(String payType) {
        return TextUtils.equals("支付宝", payType)
                || TextUtils.equals("微信支付", payType);
    }

    /**
     * Only RESULT_OK replies act; a cancelled picker leaves all state unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_SELECT_TYPE) {

                // The index refers to _data.pays, because PaymentAdapter builds the choice list
                // from pays in the same order.
                int index = data.getIntExtra("index", 0);

                String type = _data.pays.get(index);

                // Checks the choice against every other row: the same type may not appear twice,
                // and a network type is refused when a row other than the one being changed
                // already holds one.
                for (int i = 0; i < _data.payTypes.size(); i++) {
                    PayType payType = _data.payTypes.get(i);

                    if (_data.choosePostion == i) {
                        continue;
                    }

                    if (TextUtils.equals(payType.type, type)) {
                        Toast.makeText(getContext(), "不能选择两个相同的支付方式", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!TextUtils.isEmpty(getNetPayType(_data.choosePostion)) && isNetPayType(type)) {
                        Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Only the type changes; the row keeps its amount.
                _data.payTypes.get(_data.choosePostion).type = type;
                _paymentAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_USER) {
                // All staff pickers return the selection as a Doctor under the "doctor" extra.
                _data.chargeUser = (Doctor) data.getSerializableExtra("doctor");

                updateView();

            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                _data.doctor = (Doctor) data.getSerializableExtra("doctor");

                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
                _data.nurse = (Doctor) data.getSerializableExtra("doctor");

                updateView();
            } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_VIEW_PAY){
                // Returning from the network payment screen posts ChargeOrderEvent and closes, as
                // a recorded charge does in onData.
                ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();

                EventBus.getDefault().post(chargeOrderEvent);

                getActivity().finish();
            }
        }
    }

    /**
     * One handler serves three rows: the view id picks the request code and the job filter passed
     * to the staff picker, with "__all" for the payee.
     */
    @OnClick({R.id.charge_name, R.id.charge_doctor, R.id.charge_nurse})
    void onChargeUserClicked(View view) {

        int requsetCode = 0;
        String job = "";

        switch (view.getId()) {
            case R.id.charge_name:
                requsetCode = REQUEST_CODE_SELECT_USER;
                job = "__all";
                break;
            case R.id.charge_doctor:
                requsetCode = REQUEST_CODE_SELECT_DOCTOR;
                job = "医生";
                break;
            case R.id.charge_nurse:
                requsetCode = REQUEST_CODE_SELECT_NURSE;
                job = "护士";
                break;
        }

        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(),
                null, _data.officeId, job);

        startActivityForResult(intent, requsetCode);
    }

    /**
     * Adds a deletable row unless the list already holds more than two. The loop walks pays
     * backwards and overwrites type on each unused entry, so the lowest-index unused type wins:
     * pays [A, B, C] with A taken gives B, and when all are taken the type is an empty string.
     */
    @OnClick(R.id.add_pay)
    void onAddPayClicked() {

        if (_data.payTypes.size() > 2) {
            Toast.makeText(getContext(), "最多添加两个方式", Toast.LENGTH_SHORT).show();
            return;
        }

        PayType payType = new PayType();

        String type = "";

        for (int i = _data.pays.size() - 1; i >= 0; i--) {

            String str = _data.pays.get(i);

            boolean isIn = false;

            for (PayType p : _data.payTypes) {
                if (TextUtils.equals(p.type, str)) {
                    isIn = true;
                }
            }

            if (!isIn) type = str;
        }

        payType.type = type;
        payType.canDelete = true;

        _data.payTypes.add(payType);

        _paymentAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * The order is built before anything else, and then the network type is derived over all rows.
     */
    @OnClick(R.id.payment)
    void onPaymentClicked() {
        final ChargeWrapV2 chargeWrapV2 = getChargeWrapV2();

        showProgressDialog("正在收费...");

        _data.payType = getNetPayType(-1);

        ConfigChargeCache.Config config;
        config = _data.configChargeCache.getConfig(_data.officeId);

        // With no network row, or no config for the office, the repayment is recorded without
        // online payment.
        if (TextUtils.isEmpty(_data.payType) || config == null) {
            _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
            return;
        }

        // A network row goes through payOweCharge only when its channel is allowed and
        // face-to-face pay is enabled. Otherwise it is recorded directly, except when the channel
        // is allowed but face-to-face pay is off; then the user must confirm recording in the
        // dialog.
        if (TextUtils.equals("alipay", _data.payType)
                && config.allowAliPay && config.enableF2FPay) {
            _data.chargeFetcher.payOweCharge(_data.payType, chargeWrapV2);
        } else if (TextUtils.equals("weixin", _data.payType)
                && config.allowWeixinPay && config.enableF2FPay) {
            _data.chargeFetcher.payOweCharge(_data.payType, chargeWrapV2);
        } else if (config.enableF2FPay) {
            _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
        } else if (TextUtils.equals("alipay", _data.payType)
                && !config.allowAliPay) {
            _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
        } else if (TextUtils.equals("weixin", _data.payType)
                && !config.allowWeixinPay) {
            _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
        } else {
            final YesNoDialogFragment dlg = new YesNoDialogFragment();
            dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(YesNoDialogFragment fragment,
                                      boolean dialogValue) {
                    if (dialogValue) {
                        _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
                    } else {
                        // Declining cancels the submission, so the progress dialog opened above is
                        // closed here.
                        dismissProgressDialog();
                    }
                }
            });
            dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
        }
    }

    /**
     * Retained state for the screen: fetchers, cache, selected staff, payment rows and membership.
     * payTypes backs the adapter, and pays holds the office's enabled payment types in config
     * order.
     */
    static class Data {
        ConfigChargeCache.Subtotal subtotal;

        final ChargeConfigFetcher configFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final PatientFetcher patientFetcher;
        ConfigChargeCache configChargeCache;
        Context _context;
        List<PayType> payTypes = new ArrayList<PayType>();
        List<String> pays = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        long officeId;
        long patientId;
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        List<Doctor> users = new ArrayList<>();
        List<Doctor> doctors = new ArrayList<>();
        List<Doctor> nurses = new ArrayList<>();
        String payType;

        Membership membership;
        ChargeOrder chargeOrder;

        /**
         * Index of the row whose type picker is open, read when REQUEST_CODE_SELECT_TYPE returns.
         */
        int choosePostion;

        /**
         * All four fetchers are created with the same context and have no view until takeView is
         * called.
         */
        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);

            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            configFetcher = new ChargeConfigFetcher(_context);
            patientFetcher = new PatientFetcher(_context);
        }

        /**
         * Runs after the config reply has been cached. It needs getConfig(officeId) to exist and
         * list at least one enabled type, because the first row takes pays.get(0) with the whole
         * overdue amount and cannot be deleted.
         */
        public void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            ChargeOrder chargeOrder = configChargeCache.getChargeOrder();

            payTypes.clear();

            PayType payType = new PayType();

            payType.type = pays.get(0);
            payType.amount = configChargeCache.getChargeOrder().getOverdue();
            payType.canDelete = false;

            payTypes.add(payType);

            // Staff are read from the source order, but the payee is replaced at the end by the
            // session's own doctor.
            chargeUser = chargeOrder.getPayee();
            doctor = chargeOrder.getDoctor();
            nurse = chargeOrder.getNurse();

            List<Doctor> staffs = Session.getInstance(_context).getAllStaff(false);

            for (Doctor doctor : staffs) {
                // Each staff member's id is set to its provider id before it is sorted into the
                // user, doctor and nurse lists by job.
                doctor.setId(doctor.getProviderId());
                users.add(doctor);

                if (TextUtils.equals("医生", doctor.getJob())) {
                    doctors.add(doctor);
                }
                if (TextUtils.equals("护士", doctor.getJob())) {
                    nurses.add(doctor);
                }
                if (TextUtils.equals("咨询师", doctor.getJob())) {

                }
            }

            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));

            subtotal = configChargeCache.getSubTotal(officeId);

            chargeUser = Session.getInstance(_context).getSelfDoctor();
        }

        /**
         * Passing null detaches the fragment from all four fetchers.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            configFetcher.takeView(view);
            patientFetcher.takeView(view);
        }
    }

    /**
     * One payment row. editText is the row's live input, set by PaymentAdapter.getView; amount is
     * the last value copied from it by updateView or getChargeWrapV2, and it is what a redraw
     * shows.
     */
    static class PayType {
        public String type;
        public float amount;
        public EditText editText;
        public boolean canDelete;
    }

    /**
     * Renders _data.payTypes by position; getItem and getItemId return fixed values because rows
     * are looked up directly in that list.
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

            // Rows are recycled, so every binding below is applied again for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }

            View payWayWrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText amount = (EditText) convertView.findViewById(R.id.et_amount);
            View deleteView = convertView.findViewById(R.id.delete);

            // The first row cannot be removed, so its delete control is hidden.
            if (position == 0) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }

            // position is captured at bind time, so the lambda removes the row this view showed
            // when it was last drawn.
            deleteView.setOnClickListener(v -> {
                _data.payTypes.remove(position);

                _paymentAdapter.notifyDataSetChanged();
            });

            ReceiveOweFragment.PayType payType = _data.payTypes.get(position);

            // Points the row at the EditText it is drawn in, so totals read the visible input.
            payType.editText = amount;

            payWay.setText(payType.type);
            // The field is reset from payType.amount on every redraw, so text typed since the last
            // updateView is replaced by the stored amount.
            amount.setText(FormatUtils.formatDouble(payType.amount, 14));
            payWayWrap.setOnClickListener(v -> {

                _note.setEnabled(false);

                List<String> items = new ArrayList<>();

                // The choice list mirrors pays in order and labels the advance-payment entry with
                // the member's available balance, so the returned index maps straight back to
                // pays.
                for (String type : _data.pays) {
                    if (TextUtils.equals("预付款", type)) {
                        float money = 0;
                        if (_data.membership != null) {
                            money = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                        }

                        items.add(type + " ¥" + NubmerCalculation.NumberFormat(money));
                    } else {
                        items.add(type);
                    }
                }

                // Remembers which row is being changed, for onActivityResult.
                _data.choosePostion = position;

                Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);

                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
            });

            Tools.numberLimitEdit(amount);

            return convertView;
        }
    }
}
