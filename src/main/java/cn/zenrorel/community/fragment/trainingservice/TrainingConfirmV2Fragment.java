/*
 * Shows a training order confirmation screen and carries the purchase through to payment. The
 * fragment arguments hold JSON for the post, training detail, sale and order number. onCreate
 * parses them into fields, and updateView renders them together with the signed-in user's
 * certified name and mobile binding. Confirming checks name and phone and asks TrainingFetcher to
 * create the order, then either opens the order detail directly or calls onPayClicked, which
 * fetches payment parameters for the chosen channel and hands them to the WeChat SDK or Alipay's
 * PayTask. PayEvent on the default EventBus links completion back here, and navigation runs once
 * the fragment resumes.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.trainingservice.dialog.AddInvitaionCodeDialog;
import cn.zenrorel.community.fragment.trainingservice.dialog.InvitaionCodeDialog;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.training.InvitaionCode;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.OrderNumber;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.bean.training.WxPay;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainInvitaionCodeFetcher;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alipay.sdk.app.PayTask;
import com.google.common.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosted through ContainerActivity or pushed with buildPickBundle; the host activity must
 * implement FragmentTransaction, because back navigation, order-detail navigation and the PayEvent
 * handler all cast getActivity() to it.
 */
public class TrainingConfirmV2Fragment extends FragmentX {

    /**
     * Argument keys; each value is a JSON string made by the bean's toJsonString and parsed back
     * in onCreate through RestHelper.
     */
    public static String ARG_POSTV2 = "postV2";
    public static String ARG_TRAINING = "train";
    public static String ARG_SALE = "sale";
    public static String ARG_ORDER_NUMBER = "ordernumber";
    TextView _tvTitle;
    TextView _tvDate;
    TextView _tvAddress;
    CommonTitleContentView _cvPrice;
    CommonTitleEditView _cvName;
    CommonTitleEditView _cvPhoneNumber;
    CommonTitleContentView _cvIvNumber;

    CheckBox _cbWeixin;
    CheckBox _cbAlipay;
    TextView _needPay;


    View _weixinPayWrap;
    View _alipayWrap;
    View _payLabel;

    /**
     * Parsed once in onCreate and read by updateView, onConfirmClicked and the invitation-code
     * lookup, which sends _trainingDetail.id.
     */
    TrainingDetail _trainingDetail;
    Sale _sale;
    PostV2 _postV2;
    OrderNumber _orderNumber;
    /**
     * Order awaiting payment: set just before onPayClicked, cleared after an Alipay success, and
     * read by the deferred PayEvent navigation.
     */
    Order _order;
    /**
     * WeChat API handle created in onCreate and used only to send the PayReq built in
     * onPayClicked.
     */
    IWXAPI api;
    /**
     * Null while no code is applied; its price is subtracted from the sale price in updateView and
     * its code is sent with postOrderCreate.
     */
    InvitaionCode _invitaionCode;
    /**
     * Formats period start and end as year/month/day hour:minute in 24-hour time, using the
     * device's default time zone.
     */
    SimpleDateFormat _formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");


    /**
     * Carries an empty bundle, so onCreate falls back to the "{}" default for every argument.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = ContainerActivity.buildIntent(context, TrainingConfirmV2Fragment.class, bundle, "");
        return intent;
    }

    /**
     * Each bean must be non-null, since toJsonString is called on all four before the intent is
     * built.
     */
    public static Intent buildPickIntent(Context context, PostV2 postV2, TrainingDetail trainingDetail, Sale sale, OrderNumber orderNumber) {
        Bundle bundle = new Bundle();

        bundle.putString(ARG_POSTV2, postV2.toJsonString());
        bundle.putString(ARG_TRAINING, trainingDetail.toJsonString());
        bundle.putString(ARG_SALE, sale.toJsonString());
        bundle.putString(ARG_ORDER_NUMBER, orderNumber.toJsonString());

        Intent intent = ContainerActivity.buildIntent(context, TrainingConfirmV2Fragment.class, bundle, "");
        return intent;
    }

    /**
     * Same four JSON arguments as the intent variant, but returns a fragment for in-stack
     * navigation instead of a container activity intent.
     */
    public static TrainingConfirmV2Fragment buildPickBundle(PostV2 postV2, TrainingDetail trainingDetail, Sale sale, OrderNumber orderNumber) {
        TrainingConfirmV2Fragment fragment = new TrainingConfirmV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSTV2, postV2.toJsonString());
        bundle.putString(ARG_TRAINING, trainingDetail.toJsonString());
        bundle.putString(ARG_SALE, sale.toJsonString());
        bundle.putString(ARG_ORDER_NUMBER, orderNumber.toJsonString());
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Back-arrow icon; tapping it reaches onActionBarLeftClick.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    /**
     * The centre title text is also copied into the activity title.
     */
    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("确认支付");
        getActivity().setTitle(tv.getText());
        tv.setSingleLine();
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16f);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }


    /**
     * Pops this fragment off the host's stack after the base handling.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument yields "{}", so parsing is attempted on an empty JSON object rather
        // than skipped.
        _postV2 = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_POSTV2, "{}"), PostV2.class);
        _trainingDetail = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_TRAINING, "{}"), TrainingDetail.class);
        _sale = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_SALE, "{}"), Sale.class);
        _orderNumber = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_ORDER_NUMBER, "{}"), OrderNumber.class);
        // Built on the application context, so the handle does not reference the hosting activity.
        api = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        // Registered here and unregistered in onDestroy, so PayEvents still arrive while the
        // fragment is stopped; onEventMainThread defers their navigation until resume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Inflated without a parent; the base class decides where the returned view goes.
        return inflater.inflate(R.layout.fragment_training_confirm_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _tvTitle = (TextView) view.findViewById(R.id.title);
        _tvDate = (TextView) view.findViewById(R.id.tv_date);
        _tvAddress = (TextView) view.findViewById(R.id.tv_address);
        _cvPrice = (CommonTitleContentView) view.findViewById(R.id.cv_price);
        _cvName = (CommonTitleEditView) view.findViewById(R.id.cv_name);
        _cvPhoneNumber = (CommonTitleEditView) view.findViewById(R.id.cv_phone_number);
        _cvIvNumber = (CommonTitleContentView) view.findViewById(R.id.cv_iv_number);
        _needPay = (TextView) view.findViewById(R.id.need_pay);
        _weixinPayWrap = view.findViewById(R.id.weixin_pay_wrap);
        _alipayWrap = view.findViewById(R.id.alipy_pay_wrap);

        _cbWeixin = (CheckBox) view.findViewById(R.id.checkbox_weixin);
        _cbAlipay = (CheckBox) view.findViewById(R.id.checkbox_aliy);
        // WeChat starts checked, matching the "wx" default of _payType.
        _cbWeixin.setChecked(true);
        _payLabel = view.findViewById(R.id.pay_label);
        // Each click handler runs the action first and then reports the view to SensorsData
        // tracking.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.weixin_pay_wrap).setOnClickListener(v -> {
            onWeiXinPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.alipy_pay_wrap).setOnClickListener(v -> {
            onAlipayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the invitation row toggles: it removes an applied code or opens the dialog to
        // enter one.
        _cvIvNumber.setOnClickListener(v -> {
            onAddInvitationCodeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Must follow the findViewById calls above, because updateView writes into every bound
        // view.
        updateView();
    }


    /**
     * Re-renders the whole screen from the current fields and is called again whenever
     * _invitaionCode changes. _sale must be non-null, because its price is read in both invitation
     * branches.
     */
    public void updateView() {
        if (_trainingDetail != null) {
            _tvTitle.setText(_trainingDetail.getTitle());
            if (_trainingDetail.peroids != null) {
                // Periods are joined with a newline, each one shown as "start - end".
                StringBuilder builder = new StringBuilder();
                for (Peroid peroid : _trainingDetail.peroids) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append("\n");
                    }
                    // peroid.start and peroid.end are epoch milliseconds converted through
                    // Calendar before formatting.
                    Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(peroid.start);
                    builder.append(_formatStart.format(start.getTime()));
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(peroid.end);
                    if (end.get(Calendar.DAY_OF_MONTH) != start.get(Calendar.DAY_OF_MONTH)) {
                        builder.append(" - ").append(_formatStart.format(end.getTime()));
                    } else {
                        builder.append(" - ").append(_formatStart.format(end.getTime()));
                    }
                }
                _tvDate.setText("时间: " + builder.toString());
            }
            _tvAddress.setText("地点: " + _trainingDetail.address);
            _cvPrice.setContentText(Tools.getPrice(_sale.getPrice()));
            // Form values "2", "3" and "4" hide address, date, name and phone; onConfirmClicked
            // checks the same three values to relax the name requirement.
            if ("2".equals(_trainingDetail.form.value) || "3".equals(_trainingDetail.form.value) || "4".equals(_trainingDetail.form.value)) {
                _tvAddress.setVisibility(View.GONE);
                _tvDate.setVisibility(View.GONE);
                _cvName.setVisibility(View.GONE);
                _cvPhoneNumber.setVisibility(View.GONE);
            }

            // A price of zero or less hides the payment choice, but _payType keeps its "wx"
            // default and is still sent if payment is requested.
            if (_sale.getPrice() <= 0) {
                _weixinPayWrap.setVisibility(View.GONE);
                _alipayWrap.setVisibility(View.GONE);
                _payLabel.setVisibility(View.GONE);
            }
        }
        // Pre-fills name from the certified profile and phone from a binding whose source is
        // "mobile"; if several match, the last one in the list wins.
        User user = Session.getInstance(context).getCore().getUser();

        if (user != null) {
            if (user.getCertedProfile() != null && !TextUtils.isEmpty(user.getCertedProfile().getName())) {
                _cvName.setContentText(user.getCertedProfile().getName());
            }
            if (user.getBindings() != null) {
                for (Binding bb : user.getBindings()) {
                    if ("mobile".equals(bb.getSource())) {
                        _cvPhoneNumber.setContentText(String.valueOf(bb.getExternalId()));
                    }
                }
            }
        }
        // The amount due is the sale price minus the code's price, floored at zero: 5000 minus
        // 2000 shows 3000, while 5000 minus 8000 shows 0.
        if (_invitaionCode != null) {
            _cvPrice.setContentText(Tools.getPrice(_sale.getPrice()));
            long need = _sale.getPrice() - _invitaionCode.price;
            if (need < 0) {
                need = 0;
            }
            if (_sale != null) {
                _needPay.setText(Tools.getPrice(need));
            }
            _cvIvNumber.setContentText(_invitaionCode.code);
        } else {
            _cvPrice.setContentText(Tools.getPrice(_sale.getPrice()));
            _needPay.setText(Tools.getPrice(_sale.getPrice()));
            _cvIvNumber.setContentText("");
        }
    }


    /**
     * Checks the entered fields, then creates the order with the order number, training id, sale
     * id, name, phone and the applied code, or "" when there is none.
     */
    void onConfirmClicked() {
        String nickname = _cvName.getEvValue().toString();
        String phone = _cvPhoneNumber.getEvValue().toString();
        // For forms "2", "3" and "4" an empty name falls back to the phone number; for every other
        // form the name is mandatory.
        if ("2".equals(_trainingDetail.form.value) || "3".equals(_trainingDetail.form.value) || "4".equals(_trainingDetail.form.value)) {
            if (TextUtils.isEmpty(nickname)) {
                nickname = phone;
            }
        } else {
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(getContext(), "请输入名称", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The phone is required for every form, so with both fields empty the fallback above still
        // ends here with a toast.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        ((TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> dataWrapperFetcher, DataWrapper data) {
                // The payload is cast to ResponseData<Order>; when either data layer is null,
                // nothing further happens.
                if (data.data != null) {
                    ResponseData<Order> responseData = (ResponseData<Order>) data.data;
                    if (responseData.getData() != null) {
                        final Order order = responseData.getData();
                        if (_postV2 != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("");
                            if (!ListUtils.isEmpty(_postV2.getTags())) {
                                for (Item item : (java.util.ArrayList<Item>) _postV2.getTags()) {
                                    builder.append(item.getName());
                                }
                            }
                        }
                        // Enroll status "2" skips payment: PayEvent is posted and the order detail
                        // opens at once. _order is not assigned on this path.
                        if ("2".equals(responseData.getData().enroll_status.value)) {
                            EventBus.getDefault().post(new PayEvent());
                            ((FragmentTransaction) getActivity())
                                    .transactionToNext(TrainingConfirmV2Fragment.this, TrainingOrderDetailFragment.buildPickBundle(true, responseData.getData().id));
                        } else {
                            // Kept so the PayEvent that follows a WeChat payment can open this
                            // order's detail.
                            _order = order;
                            onPayClicked(_order);
                        }
                    }
                }
            }
        })).postOrderCreate(_orderNumber.orderSn, String.valueOf(_trainingDetail.id), String.valueOf(_sale.id), nickname, phone, _invitaionCode == null ? "" : _invitaionCode.code);
    }

    /**
     * Either "wx" or "ali", set by the two channel handlers; it picks both the server payment
     * channel and the SDK used.
     */
    String _payType = "wx";

    /**
     * Logs a "Pay" analytics event, then asks the server for payment parameters. Price is stored
     * in hundredths, so an order price of 12900 is reported as 129.0.
     */
    public void onPayClicked(Order order) {
        if (TextUtils.isEmpty(_payType)) {
            Toast.makeText(getContext(), "请选择付款类型", Toast.LENGTH_SHORT).show();
            return;
        }

        new EventBuilder("Pay")
                .put("course_id", String.valueOf(order.trainId))
                .put("course_name", order.trainName)
                .put("order_id", String.valueOf(order.id))
                .put("course_price", (double) order.price / 100)
                .put("page_source", "")
                .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                .postEvent();

        ((TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> dataWrapperFetcher, DataWrapper data) {
                // The untyped payload is re-serialised to JSON and parsed again as WxPay, so that
                // result can be typed per channel: a parameter object for WeChat, a plain order
                // string for Alipay.
                if (data.data != null) {
                    ResponseData<Object> responseData = (ResponseData<Object>) data.data;
                    if (responseData.getData() != null) {
                        String json = GSONUtil.buildGson().toJson(responseData.getData());
                        if ("wx".equals(_payType)) {
                            WxPay<WxPay.Result> wxpay = GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<WxPay.Result>>() {
                            }.getType());
                            // Copies the server-signed fields into the WeChat request;
                            // packageValue is the fixed value the WeChat app-pay request expects.
                            PayReq req = new PayReq();
                            req.appId = wxpay.result.appid;
                            req.partnerId = wxpay.result.partnerid;
                            req.prepayId = wxpay.result.prepayid;
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = wxpay.result.noncestr;
                            req.timeStamp = wxpay.result.timestamp;
                            req.sign = wxpay.result.sign;
                            // Registers the app id before sending. The payment outcome is not
                            // awaited here; completion arrives later as a PayEvent.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                        } else {
                            WxPay<String> wxpay = GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<String>>() {
                            }.getType());
                            // payV2 blocks until the Alipay flow ends, so it runs on the io
                            // scheduler, and its result map is observed back on the main thread.
                            Observable.just(wxpay.result).observeOn(Schedulers.io()).map(
                                    payInfo -> {
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(payInfo, true);
                                        return result;
                                    }
                            ).observeOn(AndroidSchedulers.mainThread()).subscribe(stringStringMap -> {
                                String resultStatus = stringStringMap.get("resultStatus");
                                // Only resultStatus "9000" counts as success and leads to the
                                // order detail; any other status toasts the memo, which shows
                                // "null" if absent.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    ((FragmentTransaction) getActivity()).transactionToNext(TrainingConfirmV2Fragment.this,
                                            TrainingOrderDetailFragment.buildPickBundle(true, order.id));
                                    // Cleared before the PayEvent is posted, so this fragment's
                                    // own handler finds no order and does not navigate a second
                                    // time.
                                    _order = null;
                                    EventBus.getDefault().post(new PayEvent());
                                } else {
                                    Toast.makeText(getContext(), "" + stringStringMap.get("memo"), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }
        })).payOrder(order.id, _payType);
    }

    /**
     * Runs on the posting thread, which is the main thread for the posts in this class. Navigation
     * is deferred with scheduleOnResume so the transaction happens only once the fragment is
     * resumed, for example after returning from the WeChat app.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event != null) {
            if (TextUtils.equals(event.paytype, "wx")) {
            }
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    // a free enrolment posts the event before any order was paid here
                    if (_order == null) {
                        return;
                    }
                    ((FragmentTransaction) getActivity()).transactionToNext(
                            TrainingConfirmV2Fragment.this, TrainingOrderDetailFragment.buildPickBundle(true, _order.id));
                }
            });
        }
    }

    /**
     * Keeps the two checkboxes mutually exclusive and records the channel for onPayClicked.
     */
    public void onWeiXinPayClicked() {
        _cbWeixin.setChecked(true);
        _cbAlipay.setChecked(false);
        _payType = "wx";
    }

    /**
     * Selecting Alipay unchecks WeChat and makes onPayClicked use PayTask instead of the WeChat
     * API.
     */
    public void onAlipayClicked() {
        _cbWeixin.setChecked(false);
        _cbAlipay.setChecked(true);
        _payType = "ali";
    }

    /**
     * Shows the code dialog with an empty fragment tag.
     */
    void onInvitaionCodeClicked() {
        new InvitaionCodeDialog().show(getFragmentManager(), "");
    }

    /**
     * With a code applied, a tap clears it and restores the full price; otherwise it opens the
     * entry dialog, which looks the code up for this training.
     */
    void onAddInvitationCodeClicked() {
        if (_invitaionCode != null) {
            _invitaionCode = null;
            updateView();
        } else {
            AddInvitaionCodeDialog f = new AddInvitaionCodeDialog();
            f.setOnCodeListener(new AddInvitaionCodeDialog.OnAddInvitaionCodeDialogListener() {
                @Override
                public void onDissMiss(String number) {
                    ((TrainInvitaionCodeFetcher) showProgressDialog(R.string.loading, new TrainInvitaionCodeFetcher(getContext()), new Fetcher.View<DataWrapper>() {
                        @Override
                        public void onData(Fetcher<DataWrapper> dataWrapperFetcher, DataWrapper data) {
                            // A valid code is stored, the screen re-renders and the entry dialog
                            // closes; a null payload leaves the dialog open so another code can be
                            // tried.
                            if (data.data != null) {
                                ResponseData<InvitaionCode> responseData = (ResponseData<InvitaionCode>) data.data;
                                if (responseData.getData() != null) {
                                    _invitaionCode = responseData.getData();
                                    updateView();
                                    f.dismiss();
                                }
                            }
                            // The progress dialog is dismissed on every response, whether or not a
                            // code came back.
                            dismissProgressDialog();
                        }
                    })).getInvitaionNumber(_trainingDetail.id, number);
                }
            });
            // The listener is attached before showing, so the entered number reaches onDissMiss.
            f.show(getFragmentManager(), "");
        }
    }
}
