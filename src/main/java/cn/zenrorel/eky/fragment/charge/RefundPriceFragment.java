/*
 * Screen for refunding a charge order by an entered amount rather than per item. On first creation
 * it builds a Data holder, saves it as instance data and asks the config fetcher for the office's
 * charge configs; onData then fills the payment types, default type and refund person and draws
 * the totals. The user picks a refund person and payment type through result-returning pickers and
 * types an amount and a reason. Confirm validates them before sending a refund order built by
 * getChargeWrapV2. A reply without data leads to a prompt that resubmits the same refund for
 * approval.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.common.bean.charge.ConfigCharge;
import cn.zenrorel.service.bean.charge.Payment;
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
import cn.zenrorel.imlib.GSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 功能描述：退费（依据金额退费）界面
 */
public class RefundPriceFragment extends FragmentX implements Fetcher.View<DataWrapper>{
    /**
     * //////////////////////////////////////Constants////////////////////////////////////////////
     */
    public static final int REQUEST_CODE_REFUND_MAN = 1;
    public static final int REQUEST_CODE_REFUND_TYPE = 2;

    /**
     * ///////////////////////////////////Static Method///////////////////////////////////////////
     */
    public static Intent buildIntent(Context context) {
        // The order being refunded is not passed in the bundle; it is read from ConfigChargeCache.
        Bundle bundle = new Bundle();
        return ChatContainerActivity.buildIntent(context, RefundPriceFragment.class, bundle, "");
    }

    public static EditChargeFragment getFragment() {
        EditChargeFragment fragment = new EditChargeFragment();
        return fragment;
    }


    /**
     * //////////////////////////////////////Life Cycle///////////////////////////////////////////
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("退费(按金额)");
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishes the host without setting a result, so the caller gets the default cancelled
        // result.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetchers get this fragment as their view while it is resumed; onPause hands them
        // null instead.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_price_refund, null);
    }

    /**
     * Display height read once in onViewCreated; the layout listener compares it with the bottom
     * line's top to judge whether the soft keyboard is up.
     */
    int hight;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        boolean needLoading = false;
        // Data survives view recreation through the instance store, so configs are requested and
        // defaults set only when the holder is new.
        this._data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading =true;
        }

        ButterKnife.bind(this, view);
        _refundMan.setTitle("退费人");
        _refundMan.setHint("请选择退费人");
        _delete.setVisibility(View.GONE);
        Tools.numberLimitEdit(_etAmount);
        // officeId comes from the cache's creator info and is used for the config request, the
        // config lookup in init and the staff picker.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;

        if (needLoading) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }



        _etAmount.setHint("请输入金额");
        float actualPrice = _data.configChargeCache.getChargeOrder().getActualPrice();
        // The amount starts at the order's actual price, so leaving it untouched refunds the whole
        // paid amount, e.g. 88.0f is shown as "88.0".
        _etAmount.setText(String.valueOf(actualPrice));

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        hight = wm.getDefaultDisplay().getHeight();
        _etAmount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//当键盘弹出隐藏的时候会 调用此方法。
            @Override
            public void onGlobalLayout() {

                // The keyboard pushes the layout up, lifting the bottom line's top and widening
                // the gap. A gap over 200 dp, converted by DimenUtils, counts as open. Example:
                // display 1920 px and top at 1100 px give 820 px, which is above the 600 px that
                // 200 dp makes at a density of 3.
                int heightDiff = hight - _buttomLine.getTop();
                if (getContext()!=null) {
                    if (heightDiff > DimenUtils.dip2px(getContext(), 200)) { // 说明键盘是弹出状态

                        _isSoftOpen = true;
                    } else {
                        // From this listener, totals are redrawn only on an open-to-closed
                        // transition, so a typed amount shows in the totals once the keyboard
                        // hides.
                        if (_isSoftOpen) {
                            updateView();
                        }
                        _isSoftOpen = false;//没弹出
                    }
                }
            }
        });
    }
/**
 * Last keyboard state seen by the layout listener.
 */
boolean _isSoftOpen =false;
    /**
     * Redraws the chosen person and type and three money fields from the cached order and the
     * amount box. The refund is the entered amount capped at the actual price. With actual 100,
     * plan 120, overdue 20 and input 150, the refund is 100, still-needed shows 120 − 20 − 100 = 0
     * and actual-after shows 0. An empty box gives a refund of 0.
     */
    public void updateView() {
        if (_data.refundMan != null) {
            _refundMan.setValue(_data.refundMan.getName());
        }
        _payWay.setText(_data.type);
        ChargeOrder chargeOrder =  _data.configChargeCache.getChargeOrder();
        float actualPrice = chargeOrder.getActualPrice();
        float planPrice = chargeOrder.getPlanPrice();
        float refundPrice = 0;
        float oveDue = chargeOrder.getOverdue();
        if (!TextUtils.isEmpty(_etAmount.getText().toString())) {
            float price =Float.parseFloat(_etAmount.getText().toString());
            if (price > actualPrice) {
                refundPrice = actualPrice;
            } else {
                refundPrice = price;
            }
        }
        _refundPrice.setText(FormatUtils.formatMoney(refundPrice, 16, 16, 12));
        _refundNeed.setText(FormatUtils.formatMoney(planPrice - oveDue -refundPrice, 10, 10, 10));
        _refundAct.setText(FormatUtils.formatMoney(actualPrice-refundPrice, 10, 10, 10));
    }
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Config reply: the cache is built for the office, then init fills payment types and
        // defaults, which must happen before updateView reads _data.type.
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData<List<ConfigCharge>> responseData = (ResponseData<List<ConfigCharge>>) data.data;
            if (responseData != null) {
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, ((ResponseData<List<ConfigCharge>>) data.data).getData());
                _data.init();
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            ResponseData<ChargeOrder> reponseData = (ResponseData) data.data;
            if (data.data != null) {
                // Refund reply with data is reported by an analytics event, a toast, a
                // ChargeOrderEvent on the EventBus and RESULT_OK to the caller.
                if ( reponseData.getData() != null) {
                    new EventBuilder("SubmitRefund").put("is_successed", true)
                            .put("type", "按金额").postEvent();
                    Toast.makeText(getContext(), "退费成功", Toast.LENGTH_SHORT).show();
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // A reply body without data has its error JSON read and parsed. The user is
                    // then asked whether to submit the refund for approval; yes sends a freshly
                    // built wrap with the current inputs to refundChargeApprove.
                    new EventBuilder("SubmitRefund").put("is_successed", false)
                            .put("type", "按金额").postEvent();
                    try {
                        String json = data.restResponse.responseBody.getString("error");
                        ResponseError e = GSONUtil.buildGson().fromJson(json, ResponseError.class);
                        YesNoDialogFragment dlg = new YesNoDialogFragment();
                        dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                if (yes) {
                                    _data.chargeV2Fetcher.refundChargeApprove(getChargeWrapV2());
                                    showProgressDialog("正在提交");
                                }
                            }
                        });
                        dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此退费单需要审批，请确认是否提交？");
                    } catch (JSONException e) {
                        // If the error field cannot be read, no prompt appears and only a failure
                        // toast is shown.
                        e.printStackTrace();
                        Toast.makeText(getContext(), "退费失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Reached for every refund reply, including a null data.data, closing any progress
            // dialog opened by confirm or by the approval prompt.
            dismissProgressDialog();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND_MAN) {
                _data.refundMan = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_REFUND_TYPE) {
                // The picker returns a position in the list copied from pays in onTypeClicked, so
                // the index maps straight back; a missing extra falls back to the first type.
                int index = data.getIntExtra("index", 0);
                _data.type = _data.pays.get(index);
                updateView();
            }
        }
    }

    @OnClick(R.id.refund_man)
    void onChargeUserClicked(View view) {
        // Picks staff from the current office; the chosen Doctor comes back in onActivityResult
        // under "doctor".
        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(), null, _data.officeId, "__all");
        startActivityForResult(intent, REQUEST_CODE_REFUND_MAN);
    }

    @OnClick(R.id.pay_way_wrap)
    void onTypeClicked() {
        List<String> items = new ArrayList<>();
        // The list is built in pays order, so the index returned by the picker matches pays in
        // onActivityResult.
        for (String type : _data.pays) {
            items.add(type);
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
        startActivityForResult(intent, REQUEST_CODE_REFUND_TYPE);
    }

    /**
     * Builds the submission pair: the cached order as source and a new refund order linked to it
     * by source id. The amount is capped as in updateView and stored as a negative payment of the
     * chosen type, e.g. input 30 becomes -30 formatted by NubmerCalculation. The order also
     * carries the office, reason text, chosen refund person and the fixed sub type and order type.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 chargeWrapV2 = new ChargeWrapV2();
        ChargeOrder srcOrder = _data.configChargeCache.getChargeOrder();
        chargeWrapV2.setSrcOrder(srcOrder);
        ChargeOrder chargeOrder = new ChargeOrder();
        chargeOrder.setSourceChargeOrderId(srcOrder.getId());
        float actualPrice = _data.configChargeCache.getChargeOrder().getActualPrice();
        float refundPrice = 0;
        if (!TextUtils.isEmpty(_etAmount.getText().toString())) {
            float price =Float.parseFloat(_etAmount.getText().toString());
            if (price > actualPrice) {
                refundPrice = actualPrice;
            } else {
                refundPrice = price;
            }
        }
        Payment payment = new Payment();
        payment.setName(_data.type);
        payment.setValue( NubmerCalculation.NumberFormat(-refundPrice));
        List<Payment> payments = new ArrayList();
        payments.add(payment);
        chargeOrder.setPayments(payments);
        chargeOrder.setOfficeId(srcOrder.getOfficeId());
        chargeOrder.setComments(_note.getText().toString());
        chargeOrder.setFeeSubType(2L);
        chargeOrder.setPayee(_data.refundMan);
        chargeOrder.setOrderType("detail");
        chargeWrapV2.setRefundOrder(chargeOrder);
        return chargeWrapV2;
    }

    @OnClick(R.id.confirm)
    void onConfirmClicked() {
        // Refreshes the totals so they match the amount being submitted even if the keyboard was
        // never closed.
        updateView();

        // Checks run in order: type, refund person, reason, then amount, and only the first
        // failure is shown; a zero or negative amount is rejected.
        if (TextUtils.isEmpty(_data.type)) {
            Toast.makeText(getContext(), "请选择退费方式", Toast.LENGTH_SHORT).show();
        } else if (_data.refundMan == null) {
            Toast.makeText(getContext(), "请选择退费人", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(_note.getText().toString())) {
            Toast.makeText(getContext(), "请输入退费原因", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(_etAmount.getText().toString())
                || Float.parseFloat(_etAmount.getText().toString()) <= 0) {
            Toast.makeText(getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            ChargeWrapV2 chargeWrapV2 = getChargeWrapV2();
            showProgressDialog("请稍后...");
            _data.chargeV2Fetcher.refundCharge(chargeWrapV2);
        }
    }

    /**
     * /////////////////////////////////////Fields/////////////////////////////////////////////////
     */
    static class Data {
        Context _context;
        /**
         * 收费产品缓存
         */
        ConfigChargeCache configChargeCache;
        ChargeConfigFetcher configFetcher;
        ChargeV2Fetcher chargeV2Fetcher;

        /**
         * 机构ID
         */
        long officeId;

        List<String> pays = new ArrayList<>();
        String type;
        /**
         * 退费人
         */
        Doctor refundMan;

        List<Doctor> users = new ArrayList<>();


        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            configFetcher = new ChargeConfigFetcher(context);
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Called after the configs arrive. The type defaults to 现金 and the refund person to the
         * signed-in doctor. Payment types from the office config are appended to any already in
         * the list, and each staff Doctor gets its provider id as its id before joining users.
         */
        void init() {
            this.type = "现金";
            this.pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);
            List<Doctor> staffs = Session.getInstance(_context).getAllStaff(false);
            for (Doctor doctor : staffs) {
                doctor.setId(doctor.getProviderId());
                users.add(doctor);
            }
            refundMan = Session.getInstance(_context).getSelfDoctor();
        }

        /**
         * Passes the same view, or null, to both fetchers so their replies reach onData.
         */
        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
            chargeV2Fetcher.takeView(view);
        }

    }

    /**
     * Set in onViewCreated before the view fields are bound and used by every handler.
     */
    Data _data;
    /**
     * The view fields below are assigned when ButterKnife.bind runs in onViewCreated and are
     * nulled on unbind.
     */
    @Bind(R.id.refund_man)
    ClickableItemView _refundMan;
    @Bind(R.id.note)
    EditText _note;
    @Bind(R.id.delete)
    View _delete;
    @Bind(R.id.pay_way)
    TextView _payWay;


    @Bind(R.id.et_amount)
    EditText _etAmount;
    @Bind(R.id.refund_price)
    TextView _refundPrice;
    @Bind(R.id.refund_need)
    TextView _refundNeed;
    @Bind(R.id.refund_act)
    TextView _refundAct;
    @Bind(R.id.buttom_line)
    View _buttomLine;
}
