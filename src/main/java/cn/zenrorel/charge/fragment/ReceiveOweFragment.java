/*
 * Screen for collecting the outstanding balance of an existing charge order. On first creation it
 * builds a Data holder, stores it so it survives fragment recreation, and requests the office
 * charge config and the patient's membership; the Fetcher results arrive in onData, which seeds
 * the payment rows. The user sets the receivable amount or discount against the order's overdue
 * amount, picks payee, doctor, nurse and payment methods on child screens that report back through
 * onActivityResult, and types amounts into list rows whose EditTexts are kept on each PayType.
 * updateView recomputes paid, owed and change from those fields. getChargeWrapV2 turns the same
 * state into a repay order, which is sent as an online payment, a booked receipt or a saved draft.
 */
package cn.zenrorel.charge.fragment;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Membership;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 收欠费入口
 */
public class ReceiveOweFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * REQUEST_CODE_SELECT_TYPE serves both the multi-choice "add payment" screen and the
     * single-choice row picker; onActivityResult tells them apart by whether a "data" cell list
     * comes back.
     */
    public static final int REQUEST_CODE_SELECT_TYPE = 0x01;
    public static final int REQUEST_CODE_SELECT_USER = 0x02;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 0x03;
    public static final int REQUEST_CODE_SELECT_NURSE = 0x04;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 0x05;
    public static final int REQUEST_CODE_VIEW_DETAIL = 0x0A;
    public static final int REQUEST_CODE_VIEW_PAY = 0x0B;
    /**
     * 跳转到该页面
     */
    public static Intent buildIntent(Context context) {
        // The feature flag sends callers to ReceiveOweFragmentV2 instead; otherwise this fragment
        // is hosted in ChatContainerActivity with an empty argument bundle.
        if (AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1")) {
            return ReceiveOweFragmentV2.buildIntent(context);
        } else {
            return ChatContainerActivity.buildIntent(context, ReceiveOweFragment.class, new Bundle(), "");
        }
    }

    /**
     * These view fields stay null until BindView.bindView runs in onViewCreated.
     */
    ScrollView mScrollView;

    EditText mEtDiscount;
    EditText mEtTotal;
    LinearLayout mAddPay;
    CustomListView mPaymentWrap;
    EditText mFoucsView;
    ClickableItemView mChargeName;
    ClickableItemView mChargeDoctor;
    ClickableItemView mChargeNurse;
    RelativeLayout mNoteWrapper;
    EditText mNote;
    View mNoteClick;
    ImageView mButtomLine;
    TextView mTotalCost;
    TextView mOweCost;
    TextView mOddChange;
    TextView mSave;
    TextView mPayment;

    /**
     * Screen state and fetchers; restored through restoreInstanceData, so a recreated fragment
     * reuses them and does not fetch again.
     */
    Data _data;
    /**
     * Set by the global layout listener while the soft keyboard is judged open, so that its
     * closing can be detected.
     */
    boolean _isSoftOpen = false;
    PaymentAdapter _paymentAdapter;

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
        TextView textView = new TextView(getContext());
        textView.setText("收欠费");
        // Also copies the title text onto the hosting activity.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetchers deliver results to this fragment only between onResume and onPause.
        _data.takeView(this);
        // Re-enables the note field, which a row tap disables before opening the payment-type
        // picker.
        mNote.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the fetchers so results arriving while paused do not reach this fragment.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_owe, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the listeners below, since every view field is null until bound.
        BindView.bindView(this, view);

        // Each click handler below also reports the click to SensorsData analytics after doing its
        // work.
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
        // 保存
        boolean enable = Session.getInstance(getContext()).getV2Config().saas_charge_overdue_save_enable_v1;
        // The save button is shown only when the session's V2 config enables saving overdue
        // charges.
        if (enable) {
            mSave.setVisibility(View.VISIBLE);
        } else {
            mSave.setVisibility(View.GONE);
        }

        visibleActionBar();

        // A null result means this is the first creation, so a new Data is stored and a config and
        // membership load is triggered further down.
        _data = (Data) restoreInstanceData();
        boolean isAutoLoad = false;
        if (null == _data) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isAutoLoad = true;
        }
        // The order is re-read from the cache on every view creation, including when Data was
        // restored.
        _data.chargeOrder = _data.configChargeCache.getChargeOrder();
        _paymentAdapter = new PaymentAdapter();
        mPaymentWrap.setAdapter(_paymentAdapter);


        mChargeDoctor.setTitle("医生");
        mChargeDoctor.setHint("请选择医生");

        mChargeNurse.setTitle("护士");
        mChargeNurse.setHint("请选择护士");

        mChargeName.setTitle("收费人");
        mChargeName.setHint("请选择收费人");

        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

        // On losing focus the discount is clamped to 0..100 and the receivable is recomputed as
        // overdue × discount / 100; for example, overdue 200 and discount 85 give 170.
        mEtDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String discount = mEtDiscount.getText().toString();
                    double value = TextUtils.isEmpty(discount) ? 0d : Double.parseDouble(discount);
                    //最大为100
                    if (value > 100d) {
                        value = 100d;
                    } else if (value < 0) {
                        value = 0;
                    }

                    // String.valueOf writes a double, so 85 is shown as "85.0".
                    mEtDiscount.setText(String.valueOf(value));

                    double total = NubmerCalculation.create(_data.chargeOrder.getOverdue()).ride(value / 100).getValue();
                    mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(total)));

                    updateView();
                }
            }
        });

        // On losing focus the receivable is capped at the order's overdue amount and the discount
        // is recomputed from it; for example, overdue 200 and total 150 give a discount of 75.
        // There is no lower clamp here.
        mEtTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String totalStr = mEtTotal.getText().toString();
                    double totalVal = TextUtils.isEmpty(totalStr) ? 0d : Double.parseDouble(totalStr);
                    if (totalVal > _data.chargeOrder.getOverdue()) {
                        totalVal = _data.chargeOrder.getOverdue();
                    }

                    mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(totalVal)));

                    double value = totalVal / (_data.chargeOrder.getOverdue());
                    mEtDiscount.setText(String.valueOf(NubmerCalculation.NumberFormat(value * 100)));

                    updateView();
                }
            }
        });

        // Full screen height, used below to judge whether the soft keyboard covers the bottom of
        // the layout.
        final int hight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        mEtTotal.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The gap between mButtomLine's top and the screen height; more than 200dp
                        // is treated as the keyboard being open.
                        int keyHight = hight - mButtomLine.getTop();
                        // The listener can still fire after the fragment detaches, when there is
                        // no context for the dp conversion.
                        if (getContext() == null) {
                            return;
                        }
                        if (keyHight > DimenUtils.dip2px(getContext(), 200)) {
                            _isSoftOpen = true;
                        } else {
                            if (_isSoftOpen) {
                                // When the keyboard closes, focus moves to the mFoucsView field,
                                // so the discount or total field loses focus and its listener
                                // commits the value before the refresh.
                                mFoucsView.requestFocus();
                                updateView();
                            }
                            _isSoftOpen = false;
                        }
                    }
                });


        // Only a fresh Data loads; the config response then runs Data.init in onData to build the
        // payment rows.
        if (isAutoLoad) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
            _data.patientFetcher.getMembership(_data.configChargeCache.getCreatorInfo().patientId);
        }


        // The receivable starts at the full overdue amount, and this runs on every view creation,
        // overwriting any text restored into the field.
        mEtTotal.setText(String.valueOf(NubmerCalculation.NumberFormat(_data.chargeOrder.getOverdue())));
    }

    /**
     * 更新界面，显示当前model中的数据
     */
    public void updateView() {
        // A name is only written when its person is set, so a null never clears a value already
        // shown.
        if (_data.chargeUser != null) {
            mChargeName.setValue(_data.chargeUser.getName());
        }
        if (_data.doctor != null) {
            mChargeDoctor.setValue(_data.doctor.getName());
        }
        if (_data.nurse != null) {
            mChargeNurse.setValue(_data.nurse.getName());
        }

        // An empty total, cleared while the field still has focus, counts as 0.
        double total = TextUtils.isEmpty(mEtTotal.getText()) ? 0 : Double.parseDouble(mEtTotal.getText().toString());
        double paid = 0;

        // Rows the adapter has not yet drawn have no EditText and are left out of the paid sum.
        for (PayType payType : _data.payTypes) {
            if (payType.editText == null) {
                continue;
            }

            String value = payType.editText.getText().toString();
            // A prepaid row is capped at the membership's advance balance plus present price, or
            // at 0 before the membership loads; for example, balance 100 and present 20 turn a
            // typed 150 into 120.
            if (TextUtils.equals("预付款", payType.type)) {
                double membershipTotal = 0;
                if (_data.membership != null) {
                    membershipTotal = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                }

                value = TextUtils.isEmpty(value) ? "0" : value;
                if (Double.parseDouble(value) > membershipTotal) {
                    payType.editText.setText(String.valueOf(membershipTotal));
                }
            }

            // Re-read after the possible cap so that the capped value is what gets summed.
            value = payType.editText.getText().toString();
            value = TextUtils.isEmpty(value) ? "0" : value;

            double a = Double.parseDouble(value);
            paid += a;

            // Stored so the adapter shows this amount when it redraws the row.
            payType.amount = a;
        }

        // Example: total 170 and paid 200 give owed 0 and change 30; total 170 and paid 100 give
        // owed 70 and change 0.
        double oweCost = total - paid;
        double oddCost = paid - total;

        mTotalCost.setText(FormatUtils.formatMoney(paid, 18, 18, 18));
        mOweCost.setText(FormatUtils.formatMoney(oweCost > 0 ? oweCost : 0, 8, 8, 8));
        mOddChange.setText(FormatUtils.formatMoney(oddCost > 0 ? oddCost : 0, 8, 8, 8));

        Tools.numberLimitEdit(mEtDiscount);
        Tools.numberLimitEdit(mEtTotal);

        Session instance = Session.getInstance(getContext());
        ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
        // Without charge-bill permission for the current office the payment button is hidden;
        // nothing here shows it again.
        if (!validateUtil.isHasPermissionPatientChargeBill(instance.getCurrentOffice().getId())) {
            mPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from what is on screen: the cached order as source, and a new repay order
     * carrying the chosen staff, amounts, payment split and note.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 chargeWrap = new ChargeWrapV2();

        ChargeOrder chargeOrder = _data.configChargeCache.getChargeOrder();
        chargeWrap.setSrcOrder(chargeOrder);

        ChargeOrder repayOrder = new ChargeOrder();
        repayOrder.setSourceChargeOrderId(chargeOrder.getId());
        repayOrder.setPayee(_data.chargeUser);
        repayOrder.setDoctor(_data.doctor);
        repayOrder.setNurse(_data.nurse);

        // 应收
        String newTotal = mEtTotal.getText().toString();
        double planCost = TextUtils.isEmpty(newTotal) ? 0 : Double.parseDouble(newTotal);
        repayOrder.setPlanPrice(planCost);
        // The discount is the receivable as a percentage of overdue; for example, 170 of 200 gives
        // 85.
        repayOrder.setDiscount(planCost * 100 / _data.chargeOrder.getOverdue());

        // 实收
        double paid = 0;
        // Sums the row amounts the same way updateView does, but without re-applying the prepaid
        // cap.
        for (PayType payType : _data.payTypes) {
            if (payType.editText == null) {
                continue;
            }

            String value = payType.editText.getText().toString();
            value = TextUtils.isEmpty(value) ? "0" : value;

            double a = Double.parseDouble(value);
            paid += a;
            payType.amount = a;
        }

        // The receivable is shared out over the rows in list order, each row taking at most its
        // typed amount; for example, receivable 170 with rows of 100 and 100 gives 100 and 70.
        // Once nothing is left, later rows get a Payment whose value is never set.
        List<Payment> paymentList = new ArrayList<>();
        double rest = planCost;
        for (PayType payType : _data.payTypes) {
            Payment payment = new Payment();
            payment.setName(payType.type);

            if (rest > 0) {
                if (rest > payType.amount) {
                    payment.setValue(payType.amount);
                    rest = NubmerCalculation.create(rest).sub(payType.amount).getValue();
                } else {
                    payment.setValue(rest);
                    rest = 0f;
                }
            }

            paymentList.add(payment);
        }
        repayOrder.setPayments(paymentList);


        // The remaining debt is receivable minus paid, floored at 0, and the actual price is the
        // smaller of paid and receivable, so change is never recorded as payment.
        double overdue = planCost - paid;
        if (overdue > 0) {
            repayOrder.setOverdue(overdue);
        } else {
            repayOrder.setOverdue(0d);
        }
        repayOrder.setActualPrice(paid > planCost ? planCost : paid);

        repayOrder.setOrderType("detail");
        repayOrder.setOfficeId(chargeOrder.getOfficeId());
        repayOrder.setComments(mNote.getText().toString());

        chargeWrap.setRepayOrder(repayOrder);

        return chargeWrap;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A config response rebuilds the office config in the cache, then Data.init seeds the
        // payment rows; a null response shows the load failure state.
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData response = (ResponseData) data.data;
            if (response != null) {
                List mOriginConfigData = (List) response.getData();
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, mOriginConfigData);
                _data.init();

                _paymentAdapter.notifyDataSetChanged();
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {

            // A result with what == 3 and a payload opens PaymentFragment with the net pay code
            // and the PayResult, and its result comes back under REQUEST_CODE_VIEW_PAY.
            if (data.data != null && data.what == 3) {
                ResponseData response = (ResponseData) data.data;
                if (response.getData() != null) {
                    new EventBuilder("SubmitArrears")
                            .put("is_successed", true)
                            .postEvent();
                    ChargeOrder order = _data.chargeOrder;
                    startActivityForResult(PaymentFragment.buildIntent(getContext(), order.getId(), _data.payType, (PayResult) response.getData()), REQUEST_CODE_VIEW_PAY);
                } else {
                    new EventBuilder("SubmitArrears")
                            .put("is_successed", false)
                            .postEvent();
                }
            } else if (data.what == 6) {
                // A result with what == 6 and a payload notifies listeners through EventBus and
                // closes with RESULT_OK.
                if (data.data != null) {
                    EventBus.getDefault().post(new ChargeOrderEvent());
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else if (data.data != null) {
                ResponseData response = (ResponseData) data.data;
                // On success the screen reports, notifies and closes. On failure the "error" JSON
                // from the response body is shown in a yes/no dialog, and confirming resubmits a
                // freshly built receive request.
                if (response.getData() != null) {
                    new EventBuilder("SubmitArrears")
                            .put("is_successed", true)
                            .postEvent();
                    Toast.makeText(getContext(), "收费成功", Toast.LENGTH_SHORT).show();
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    new EventBuilder("SubmitArrears")
                            .put("is_successed", false)
                            .postEvent();
                    try {
                        String errorStr = data.restResponse.responseBody.getString("error");
                        ResponseError responseError = GSONUtil.buildGson().fromJson(errorStr, ResponseError.class);
                        YesNoDialogFragment fragment = new YesNoDialogFragment();
                        fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment fragment, boolean isConfirm) {
                                if (isConfirm) {
                                    showProgressDialog("正在提交");
                                    _data.chargeFetcher.receiveOweCharge(getChargeWrapV2());
                                }
                            }
                        });
                        fragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), responseError.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "收费失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs after every ChargeV2Fetcher result; a confirmed retry shows its own progress
            // dialog again.
            dismissProgressDialog();
        } else if (fetcher instanceof PatientFetcher) {
            if (data.data != null) {
                loadingOk();
                ResponseData resData = (ResponseData) data.data;
                // The membership feeds the prepaid caps in updateView and the balance labels in
                // both pickers.
                _data.membership = (Membership) resData.getData();
            }
        }
    }


    /**
     * Returns "alipay" or "weixin" for the last online method in the list, or "" when there is
     * none; for example, [现金, 微信支付] gives "weixin".
     */
    String getNetPayType(List<PayType> payTypeList) {
        String payType = "";
        for (PayType type : payTypeList) {
            if (TextUtils.equals("支付宝", type.type)) {
                payType = "alipay";
            } else if (TextUtils.equals("微信支付", type.type)) {
                payType = "weixin";
            }
        }
        return payType;
    }

    boolean isNetPayType(String type) {
        return TextUtils.equals("支付宝", type) || TextUtils.equals("微信支付", type);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_TYPE) {

                ArrayList<MultiChoiceFragment.Cell> cells = (ArrayList<MultiChoiceFragment.Cell>) data.getSerializableExtra("data");
                // No cell list means the single-choice row picker answered: the chosen index
                // replaces the type of the row stored in choosePostion, and the index defaults to
                // 0.
                if (cells == null) {
                    _data.payTypes.get(_data.choosePostion).type = _data.pays.get(data.getIntExtra("index", 0));
                    _paymentAdapter.notifyDataSetChanged();
                    return;
                }


                List<PayType> payTypes = new ArrayList<>();
                PayType payType;
                // Each selected cell reuses an existing row of the same type, keeping its amount
                // and EditText. Only newly created rows are checked against an online method
                // already in the new list; those are skipped with a toast.
                for (MultiChoiceFragment.Cell cell : cells) {
                    payType = null;
                    for (int j = 0; j < _data.payTypes.size(); j++) {
                        PayType type = _data.payTypes.get(j);
                        if (TextUtils.equals(cell.type, type.type)) {
                            payType = type;
                        }
                    }
                    if (payType == null) {
                        // 如果已经有支付宝、微信支付，直接toast提示，不添加了
                        if (!TextUtils.isEmpty(getNetPayType(payTypes))
                                && isNetPayType(cell.type)) {
                            Toast.makeText(getContext(), "支付宝和微信支付只能选择一个", Toast.LENGTH_SHORT).show();
                            continue;
                        }

                        payType = new PayType();
                        payType.type = cell.type;
                    }

                    payTypes.add(payType);
                }
                // Replaced in place because the adapter reads _data.payTypes directly.
                _data.payTypes.clear();
                _data.payTypes.addAll(payTypes);


                _paymentAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_SELECT_USER) {
                // The staff picker returns its choice under the "doctor" extra for payee, doctor
                // and nurse alike.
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
            } else if (requestCode == REQUEST_CODE_VIEW_PAY) {
                // After the payment screen finishes, listeners are notified and this screen
                // closes.
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        }
    }

    /**
     * Changing the payee or doctor needs a permission for the current office and returns silently
     * without it; the nurse has no check. The payee list uses the "__all" role, and the request
     * code sends the result back to the matching field.
     */
    void onChargeUserClicked(View view) {
        String role = "";
        int req = 0;
        Session instance = Session.getInstance(getContext());
        if (view.getId() == R.id.charge_name) {
            // 收费人
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeChangePayee(instance.getCurrentOffice().getId())) {
                return;
            }
            role = "__all";
            req = REQUEST_CODE_SELECT_USER;
        } else if (view.getId() == R.id.charge_doctor) {
            // 医生
            if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(instance.getCurrentOffice().getId())) {
                return;
            }
            role = "医生";
            req = REQUEST_CODE_SELECT_DOCTOR;
        } else if (view.getId() == R.id.charge_nurse) {
            // 护士
            role = "护士";
            req = REQUEST_CODE_SELECT_NURSE;
        }

        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, role, req);
    }

    /**
     * Opens the multi-choice picker with every enabled method as an option and the current rows
     * preselected; the prepaid option shows the patient's available balance.
     */
    void onAddPayClicked() {

        List<MultiChoiceFragment.Cell> selectCellList = new ArrayList<>();
        for (PayType payType : _data.payTypes) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.displayName = payType.type;
            cell.type = payType.type;

            selectCellList.add(cell);
        }


        List<MultiChoiceFragment.Cell> cells = new ArrayList<>();
        // 支付方式
        for (String payType : _data.pays) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.type = payType;

            // 因为预付款 要显示 当前患者会员卡的金额
            if (TextUtils.equals("预付款", payType)) {
                double membershipTotal = 0;
                if (_data.membership != null) {
                    membershipTotal = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                }
                cell.displayName = payType + " ¥" + NubmerCalculation.NumberFormat(membershipTotal);
                cells.add(cell);
            } else {
                cell.displayName = payType;
                cells.add(cell);
            }

        }

        Intent intent = MultiChoiceFragment.buildIntent(getContext(), cells, selectCellList, 1, 3);
        startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
    }


    /**
     * The request is built before routing. An online method goes to payOweCharge only when the
     * office allows it and enables face-to-face pay. Otherwise it is booked with receiveOweCharge,
     * except when face-to-face pay is off but the method is allowed, where the user must first
     * confirm bookkeeping only. With no online method or no config, it is booked directly.
     */
    void onPaymentClicked() {
        final ChargeWrapV2 chargeWrapV2 = getChargeWrapV2();

        showProgressDialog("正在收费...");
        _data.payType = getNetPayType(_data.payTypes);
        ConfigChargeCache.Config config = _data.configChargeCache.getConfig(_data.officeId);

        if (!TextUtils.isEmpty(_data.payType) && config != null) {
            // 支付宝
            if (TextUtils.equals("alipay", _data.payType)
                    && config.allowAliPay
                    && config.enableF2FPay) {
                _data.chargeFetcher.payOweCharge(_data.payType, chargeWrapV2);
            } else // 微信
                if (TextUtils.equals("weixin", _data.payType)
                        && config.allowWeixinPay
                        && config.enableF2FPay) {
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
                    YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                    dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment fragment, boolean isConfirm) {
                            if (isConfirm) {
                                _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
                            } else {
                                // Declining clears the progress dialog, since no request was sent.
                                dismissProgressDialog();
                            }
                        }
                    });
                    dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "app不支持扫码枪收款，仅支持记账，请确认是否继续?");
                }

        } else {
            _data.chargeFetcher.receiveOweCharge(chargeWrapV2);
        }

    }

    /**
     * Saves the repay order as built from the screen through createRepay, without collecting
     * payment.
     */
    private void onSaveClick() {
        showProgressDialog("正在保存...");
        _data.chargeFetcher.createRepay(getChargeWrapV2());
    }

    /**
     * One payment row. editText is set by the adapter whenever the row is drawn, and amount is
     * refreshed from it by updateView and getChargeWrapV2.
     */
    static class PayType {
        public String type;
        public boolean canDelete;

        public double amount;
        public EditText editText;
    }

    /**
     * Screen state and fetchers kept across fragment recreation. The fetchers are created once
     * here and attached or detached through takeView.
     */
    static class Data {
        ChargeOrder chargeOrder;

        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Membership membership;

        long officeId;
        long patientId;

        List<PayType> payTypes = new ArrayList<>();
        List<String> pays = new ArrayList<>();
        List<ConfigChargeCache.ConfigItem> items = new ArrayList<>();
        ConfigChargeCache.Subtotal subtotal;

        // 点击选择支付方式时所在的位置
        int choosePostion;

        /**
         * Online pay code chosen in onPaymentClicked and passed on to PaymentFragment.
         */
        String payType;

        ConfigChargeCache configChargeCache;

        Context _context;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;
        final ChargeConfigFetcher configFetcher;
        final PatientFetcher patientFetcher;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
            configFetcher = new ChargeConfigFetcher(_context);
            patientFetcher = new PatientFetcher(_context);
        }

        /**
         * Runs after the config is built. Enabled methods are appended to pays without clearing
         * it, while payTypes and items are cleared first. The single starting row uses the first
         * enabled method, so at least one is required, and is pre-filled with the full overdue
         * amount. The payee taken from the order is then replaced by the session's provider.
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

            chargeUser = chargeOrder.getPayee();
            doctor = chargeOrder.getDoctor();
            nurse = chargeOrder.getNurse();

            items.clear();
            items.addAll(configChargeCache.getCacheItems(officeId));

            subtotal = configChargeCache.getSubTotal(officeId);

            chargeUser = Session.getInstance(_context).getProvider();
        }

        /**
         * Pass null to detach all four fetchers.
         */
        void takeView(Fetcher.View view) {
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
            configFetcher.takeView(view);
            patientFetcher.takeView(view);
        }
    }

    static public ConfirmChargeFragment getFragment() {
        return new ConfirmChargeFragment();
    }

    /**
     * One row per PayType; getItem and getItemId are placeholders that the list does not need
     * here.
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
                // Recycled rows are reused; a new row is inflated without a parent.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_payment, null);
            }
            View wrap = convertView.findViewById(R.id.pay_way_wrap);
            TextView payWay = (TextView) convertView.findViewById(R.id.pay_way);
            EditText amount = (EditText) convertView.findViewById(R.id.et_amount);
            View delete = convertView.findViewById(R.id.delete);

            if (position == 0) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.GONE);
            }
            // Removes the row at the position captured when this view was last bound.
            delete.setOnClickListener(v -> {
                _data.payTypes.remove(position);
                _paymentAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            final PayType item = _data.payTypes.get(position);
            // Binds the row's EditText to its PayType so the totals read what the user typed; a
            // recycled view is rebound to whichever row it now shows.
            item.editText = amount;
            payWay.setText(item.type);
            amount.setText(FormatUtils.formatDouble(item.amount, 14));

            wrap.setOnClickListener(v -> {
                // The note field stays disabled until onResume, after the picker screen returns.
                mNote.setEnabled(false);
                List<String> items = new ArrayList<>();

                for (String pay : _data.pays) {
                    if (TextUtils.equals("预付款", pay)) {
                        double membershipTotal = 0;
                        if (_data.membership != null) {
                            membershipTotal = _data.membership.getAdvancePaymentBalance() + _data.membership.getAdvancePaymentPresentPrice();
                        }

                        items.add(pay + " ¥" + NubmerCalculation.NumberFormat(membershipTotal));
                    } else {
                        items.add(pay);
                    }
                }
                // Remembers which row to retype when the single-choice result arrives.
                _data.choosePostion = position;
                Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            Tools.numberLimitEdit(amount);

            return convertView;
        }
    }
}
