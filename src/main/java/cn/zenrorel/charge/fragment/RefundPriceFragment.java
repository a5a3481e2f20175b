/*
 * Runs a refund-by-amount screen for one charge order held in ConfigChargeCache. When it first
 * opens, it loads the office's charge config. It then fills in the payment types and a default
 * refund person, and shows the refund, remaining and paid totals. On confirm, the input is checked
 * and sent as a ChargeWrapV2 through ChargeV2Fetcher. If the server reply has no payload, the user
 * is asked whether to resend it for approval. Both fetchers report back to onData while the
 * fragment is resumed, and all screen state lives in a retained Data object.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements Fetcher.View so that both the config fetcher and the refund fetcher deliver their
 * results to the one onData method, which tells them apart by fetcher type.
 */
public class RefundPriceFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    View _delete;
    ClickableItemView _refundMan;
    EditText _note;
    TextView _payWay;
    EditText _etAmount;
    TextView _refundPrice;
    TextView _refundNeed;
    TextView _refundAct;
    /**
     * Kept across view recreation through saveInstanceData and restoreInstanceData, so the chosen
     * refund person, type and payment list survive without a new fetch.
     */
    Data _data;
    View _buttomLine;
    /**
     * True while the gap below the bottom line exceeds 200dp; it is used to spot the
     * open-to-closed edge of the soft keyboard.
     */
    boolean _isSoftOpen = false;
    /**
     * Request codes tell onActivityResult whether a staff picker or a payment type picker is
     * returning.
     */
    public static final int REQUEST_CODE_REFUND_MAN =1;
    public static final int REQUEST_CODE_REFUND_TYPE =2;

    /**
     * Holds the state that outlives the view: office id, refund person, chosen type, the enabled
     * payment types, and the two fetchers bound to this fragment.
     */
    static class Data {
        Context _context;
        long officeId;
        Doctor refundMan;
        String type;
        List<String> pays =new ArrayList<>() ;
        ConfigChargeCache configChargeCache;
        ChargeConfigFetcher configFetcher;
        ChargeV2Fetcher chargeV2Fetcher;


        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            configFetcher = new ChargeConfigFetcher(context);
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Must run after buildConfig has stored the config for officeId, because it reads
         * getConfig(officeId). It resets type to the default label and appends the enabled payment
         * types to pays without clearing the list first.
         */
        void init() {
            type="现金";
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            // The default refund person is the session's current provider; the staff picker can
            // replace it.
            refundMan =  Session.getInstance(_context).getProvider();
        }

        /**
         * Attaches the same view to both fetchers; passing null, as onPause does, detaches both.
         */
        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
            chargeV2Fetcher.takeView(view);
        }

    }

    /**
     * Hosts this fragment inside ChatContainerActivity with an empty argument Bundle.
     */
    public static Intent buildIntent(Context context) {
        return ChatContainerActivity.buildIntent(context, RefundPriceFragment.class, new Bundle(), "");
    }

    public static EditChargeFragment getFragment() {
        return new EditChargeFragment();
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("退费(按金额)");
        getActivity().setTitle(titleView.getText());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, so the fetchers hold this fragment only between resume and pause.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _data = (Data) restoreInstanceData();
        // The config is fetched only when Data is newly created; a restored Data already has its
        // config, type and payment list.
        boolean isFirstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isFirstLoad = true;
        }
        _refundMan = (ClickableItemView) view.findViewById(R.id.refund_man);
        _note = (EditText) view.findViewById(R.id.note);
        _delete = view.findViewById(R.id.delete);
        _payWay = (TextView) view.findViewById(R.id.pay_way);
        _etAmount = (EditText) view.findViewById(R.id.et_amount);
        _refundPrice = (TextView) view.findViewById(R.id.refund_price);
        _refundNeed = (TextView) view.findViewById(R.id.refund_need);
        _refundAct = (TextView) view.findViewById(R.id.refund_act);
        _buttomLine = view.findViewById(R.id.buttom_line);

        // Each listener calls its handler first and then reports the click to the analytics
        // helper.
        view.findViewById(R.id.refund_man).setOnClickListener(v -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.pay_way_wrap).setOnClickListener(v -> {
            onTypeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _refundMan.setTitle("退费人");
        _refundMan.setHint("请选择退费人");
        _delete.setVisibility(View.GONE);
        Tools.numberLimitEdit(_etAmount);

        // officeId must be set before the config request and before init, since both use it.
        _data.officeId = _data.configChargeCache.getCreatorInfo().officeId;
        if (isFirstLoad) {
            loading();
            _data.configFetcher.getConfigs(_data.officeId);
        }
        _etAmount.setHint("请输入金额");
        // The amount field starts with the order's actual price, so the default is a full refund;
        // for example 120 is shown as "120.0".
        double string=_data.configChargeCache.getChargeOrder().getActualPrice();
        _etAmount.setText(String.valueOf(string));
        // The display height is read once here and reused on every layout pass.
        int hight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        _etAmount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getTop is taken relative to the parent. For example, height 1920 minus top 1200
                // gives a diff of 720, which is above 200dp at 3x density (600px), so the keyboard
                // counts as open.
                int diff = hight - _buttomLine.getTop();
                //这里多解释一下，我们默认软键盘高度为200dp，当然这里可以根据自己的需求设定
                if(getContext() == null){
                    return;
                }
                if (diff > DimenUtils.dip2px(getContext(), 200)) {
                    _isSoftOpen = true;
                } else {
                    // The totals refresh only when the keyboard goes from open to closed, so an
                    // amount typed while the keyboard was up shows once it is dismissed.
                    if (_isSoftOpen) {
                        updateView();
                    }
                    _isSoftOpen = false;
                }
            }
        });

    }

    /**
     * Recomputes the three figures from the cached order and the typed amount, with the amount
     * capped at the actual price. Example: actual 100, plan 120, overdue 10, typed 150 gives a
     * refund of 100, a remaining amount of 120-10-100=10, and a paid amount of 100-100=0.
     */
    public void updateView() {
        if(_data.refundMan!=null){
            _refundMan.setValue((_data.refundMan).getName());
        }
        _payWay.setText((_data.type));
        ChargeOrder chargeOrder =_data.configChargeCache.getChargeOrder();
        double trqanspay=chargeOrder.getActualPrice();
        double xinbopay=chargeOrder.getPlanPrice();
        double youhuipay=chargeOrder.getOverdue();
        double refundpay=0.0;
        if(!TextUtils.isEmpty(_etAmount.getText().toString())){
            refundpay=Double.parseDouble(_etAmount.getText().toString());
            if(refundpay>trqanspay){
                refundpay=trqanspay;
            }
        }
        _refundPrice.setText(FormatUtils.formatMoney(refundpay,16,16,12));
        _refundNeed.setText(FormatUtils.formatMoney(xinbopay-youhuipay-refundpay,10,10,10));
        _refundAct.setText(FormatUtils.formatMoney(trqanspay-refundpay,10,10,10));

    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof ChargeConfigFetcher) {
            ResponseData restResponseData = (ResponseData) data.data;
            if (restResponseData != null) {
                // The raw list from the response becomes the cached config for the creator's
                // office. Then init, updateView and loadingOk run in that order, because init
                // reads that config. A null response shows the load-failure state instead.
                _data.configChargeCache.buildConfig(_data.configChargeCache.getCreatorInfo().officeId, (List) restResponseData.getData());
                _data.init();
                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            ResponseData restResponseData = (ResponseData) data.data;
            if (data.data != null) {
                if (restResponseData.getData() != null) {
                    // A non-null payload means the refund went through; a null payload inside a
                    // non-null response leads to the approval prompt below.
                    new EventBuilder("SubmitRefund")
                            .put("is_successed", true)
                            .put("type", "按金额")
                            .postEvent();
                    Toast.makeText(getContext(), "退费成功", Toast.LENGTH_SHORT).show();
                    ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();
                    // Posts a ChargeOrderEvent for any subscribers, returns RESULT_OK to the
                    // caller and closes the screen.
                    EventBus.getDefault().post(chargeOrderEvent);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    new EventBuilder("SubmitRefund")
                            .put("is_successed", false)
                            .put("type", "按金额")
                            .postEvent();
                    try {
                        // Reads the "error" field from the raw response body. A JSONException
                        // skips the dialog and shows the failure toast.
                        String confirm = data.restResponse.responseBody.getString("error");
                        ResponseError responseError = GSONUtil.buildGson().fromJson(confirm, ResponseError.class);
                        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                        yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean yesOrNo) {
                                if (yesOrNo) {
                                    // Choosing yes rebuilds the wrap from the current inputs and
                                    // sends it to the approval endpoint; its reply comes back
                                    // through this same branch.
                                    _data.chargeV2Fetcher.refundChargeApprove(getChargeWrapV2());
                                    showProgressDialog("正在提交");
                                }
                            }
                        });
                        yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此退费单需要审批，请确认是否提交？");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "退费失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Every ChargeV2Fetcher reply dismisses the progress dialog, including the one that
            // opened the approval prompt. Choosing yes then shows a new progress dialog for the
            // second request.
            dismissProgressDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the previous refund person and type stay.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND_MAN) {
                _data.refundMan = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_REFUND_TYPE) {
                // The picker returns a position; a missing extra falls back to 0, the first entry
                // in pays. The index is valid because onTypeClicked built the picker list from
                // pays in the same order.
                int index = data.getIntExtra("index", 0);
                _data.type = _data.pays.get(index);
                updateView();
            }
        }
    }

    void onChargeUserClicked(View v) {
        // Opens the staff picker for this office with the "__all" filter; the choice returns under
        // REQUEST_CODE_REFUND_MAN as a "doctor" extra.
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, "__all", REQUEST_CODE_REFUND_MAN);
    }

    void onTypeClicked() {
        // Copies pays into a new list before handing it to the picker.
        List<String> items = new ArrayList<>();
        for (String pay : _data.pays) {
            items.add(pay);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_REFUND_TYPE);
    }

    /**
     * Builds the request pair: the cached order as the source, and a new refund order linked to it
     * by id. The refund order carries the office, order type, payee, comment and a single payment.
     * The amount uses the same cap at the actual price as updateView.
     */
    ChargeWrapV2 getChargeWrapV2(){
        ChargeWrapV2 chargeWrapV2=new ChargeWrapV2();
        ChargeOrder chargeOrdersc=_data.configChargeCache.getChargeOrder();
        chargeWrapV2.setSrcOrder(chargeOrdersc);

        ChargeOrder chargeOrder =new ChargeOrder();
        chargeOrder.setSourceChargeOrderId(chargeOrdersc.getId());
        double trqanspay=_data.configChargeCache.getChargeOrder().getActualPrice();
        double refundpay=0.0;
        if(!TextUtils.isEmpty(_etAmount.getText().toString())){
            refundpay=Double.parseDouble(_etAmount.getText().toString());
            if(refundpay>trqanspay){
                refundpay=trqanspay;
            }
        }

        Payment payment=new Payment();
        payment.setName(_data.type);
        // Refunds are sent as negative values; for example, typing 30 gives a payment of -30 after
        // NubmerCalculation formatting.
        payment.setValue(NubmerCalculation.NumberFormat(-refundpay));

        List<Payment> paynamelist=new ArrayList<>();
        paynamelist.add(payment);
        chargeOrder.setPayments(paynamelist);
        chargeOrder.setOfficeId(chargeOrdersc.getOfficeId());
        chargeOrder.setComments(_note.getText().toString());
        long subtype = 2;
        // The fee subtype is fixed at 2 for every refund built here.
        chargeOrder.setFeeSubType(subtype);
        chargeOrder.setPayee(_data.refundMan);
        chargeOrder.setOrderType(chargeOrdersc.getOrderType());

        chargeWrapV2.setRefundOrder(chargeOrder);
        return chargeWrapV2;
    }

    /**
     * Totals are refreshed before checking, so the shown figures match what is sent. The checks
     * run in this order: type, refund person, reason, then an amount above zero.
     */
    void onConfirmClicked() {
        updateView();
        if (TextUtils.isEmpty(_data.type)) {
            Toast.makeText(getContext(), "请选择退费方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_data.refundMan == null) {
            Toast.makeText(getContext(), "请选择退费人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(_note.getText().toString())) {
            Toast.makeText(getContext(), "请输入退费原因", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a positive number passes this check. An amount above the actual price passes too
        // and is cut down to that price in getChargeWrapV2.
        if (TextUtils.isEmpty(_etAmount.getText().toString())
                || Double.parseDouble(_etAmount.getText().toString()) <= 0) {
            Toast.makeText(getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        // The wrap is built before the progress dialog appears; the result arrives in the
        // ChargeV2Fetcher branch of onData.
        ChargeWrapV2 chargeWrapV2=getChargeWrapV2();
        showProgressDialog("请稍后...");
        _data.chargeV2Fetcher.refundCharge(chargeWrapV2);

    }
}
