/*
 * Shows a training order's title, price, specification and countdown, lets the user pick WeChat or
 * Alipay, and starts payment through the chosen SDK. onViewCreated creates or restores a retained
 * Data holder whose TrainingFetcher loads the order. onResume and onPause attach and detach this
 * fragment as that fetcher's view, and onData stores the order and fills the screen. onPayClicked
 * asks a separate fetcher to create the payment, then either sends a WeChat PayReq, whose outcome
 * is handled through a PayEvent on the EventBus, or runs Alipay off the main thread and handles
 * its result directly. Both success paths end with the same pop-or-forward navigation as the back
 * button.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.service.bean.training.WxPay;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.training.PayEvent;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.training.TrainingPayView;
import cn.zenrorel.imlib.GSONUtil;

import com.alipay.sdk.app.PayTask;
import com.google.common.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrainingPayFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Order id read by loadData; the factories that omit it leave loadData requesting id 0.
     */
    public static final String ARG_ID = "id";
    /**
     * 如果需要将后退键换成回到上一个页面，以此字段标识
     */
    public static final String ARG_NEED_BACK = "need_back";

    /**
     * Page name copied into analytics events as page_source; neither buildPickIntent factory sets
     * it, so source then falls back to an empty string.
     */
    public static final String ARG_SOURCE = "source";

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @Bind(R.id.title)
    TextView _tvTitle;
    @Bind(R.id.tv_price)
    TextView _tvPrice;
    @Bind(R.id.tv_specifications)
    TextView _tvSpecifications;
    @Bind(R.id.pay_tick)
    TrainingPayView _payTick;

    @Bind(R.id.weixin_pay_wrap)
    View _weixinPayWrap;
    @Bind(R.id.alipy_pay_wrap)
    View _alipayWrap;

    @Bind(R.id.checkbox_weixin)
    CheckBox _cbWeixin;
    @Bind(R.id.checkbox_aliy)
    CheckBox _cbAlipay;

    /**
     * Builds an Intent that opens this fragment inside ContainerActivity with the order id and
     * back flag, but without a source.
     */
    public static Intent buildPickIntent(Context context, boolean needBack, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_NEED_BACK, needBack);
        return ContainerActivity.buildIntent(context, TrainingPayFragment.class, bundle, "");
    }

    /**
     * Creates the fragment directly with id, source and back flag all set, for handing to a
     * fragment transaction.
     */
    public static TrainingPayFragment buildPickBundle(boolean needBack, long id, String source) {
        TrainingPayFragment fragment = new TrainingPayFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putString(ARG_SOURCE, source);
        bundle.putBoolean(ARG_NEED_BACK, needBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The argument-less variants leave ARG_ID and ARG_NEED_BACK to their read defaults of 0 and
     * false.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, TrainingPayFragment.class, bundle, "");
    }

    public static TrainingPayFragment buildPickBundle() {
        TrainingPayFragment fragment = new TrainingPayFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Selected payment channel, "wx" or "ali"; it starts as "wx" to match the WeChat checkbox
     * ticked on first load, is sent to payOrder, and decides which SDK handles the response.
     */
    String _payType = "wx";

    /**
     * Loaded order; it stays null until onData receives the detail response, and onPayClicked does
     * nothing while it is null.
     */
    Order _order;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView _backButton = new ImageView(getContext());
        _backButton.setImageResource(R.drawable.ic_back_blue);
        return _backButton;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView _centerView = new TextView(getContext());
        _centerView.setText("支付中心");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    /**
     * When need_back is true, or before the order has loaded, the page is popped. Otherwise it
     * moves on to TrainingEnteredFragment with the loaded order's id.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        boolean needBack = Utils.getArgumentBoolean(this, ARG_NEED_BACK, false);
        if (needBack || _order == null) {
            ((FragmentTransaction) getActivity()).popBackStack();
        } else {
            ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingEnteredFragment
                    .buildPickBundle(true, _order.id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // source is read here so that every later analytics event can include it.
        source = Utils.getArgumentString(this, ARG_SOURCE, "");
        // The WeChat API handle is created once per fragment and reused by every WeChat payment
        // request.
        api = WXAPIFactory.createWXAPI(getContext(), WX_APP_ID, false);
        // Registering in onCreate and unregistering in onDestroy keeps PayEvents arriving while
        // the fragment is paused; the navigation they trigger is handed to scheduleOnResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is attached as the fetcher's view only between onResume and onPause, where
        // passing null detaches it.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    public void loadData() {
        // A missing id reads as 0L and is still sent to getOrderDetail.
        long id = Utils.getArgumentLong(this, ARG_ID, 0L);
        _data.trainingFetcher.getOrderDetail(id);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_pay, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before the checkbox below is touched.
        ButterKnife.bind(this, view);

        boolean loadData = false;
        // When restoreInstanceData returns an existing Data, its fetcher is reused, and neither
        // the fetch nor the default WeChat tick happens again.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            // Saving the new holder lets a later onViewCreated find it through
            // restoreInstanceData.
            saveInstanceData(_data);
            loadData = true;
        }

        if (loadData) {
            loadData();
            // Ticks WeChat to agree with the default _payType of "wx".
            _cbWeixin.setChecked(true);
        }
    }

    /**
     * Copies the loaded order into the views, and returns without changes while _order is null.
     */
    public void updateView() {
        if (_order != null) {
            _payTick.setOnTimeOutListener(new TrainingPayView.OnTimeOutListener() {
                @Override
                public void onTimeOut() {

                }
            });
            _payTick.setVisibility(View.VISIBLE);
            _payTick.setTime(_order.expired);
            _tvTitle.setText(_order.trainName);
            _tvPrice.setText(Tools.getPrice(_order.price));
            _tvSpecifications.setText(_order.salesName);
            // Both channels are hidden first, then re-shown by substring match: a payType of
            // "wx,ali" shows both, "ali" shows only Alipay, and null shows neither.
            _alipayWrap.setVisibility(View.GONE);
            _weixinPayWrap.setVisibility(View.GONE);
            if (_order.payType != null) {
                if (_order.payType.contains("wx")) {
                    _weixinPayWrap.setVisibility(View.VISIBLE);
                }
                if (_order.payType.contains("ali")) {
                    _alipayWrap.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only TrainingFetcher results are handled; a null data.data switches the page to its
        // failure state.
        if (fetcher instanceof TrainingFetcher) {
            if (data.data != null) {
                loadingOk();
                // what == 2: order detail response
                if (data.what == 2) {
                    // The unchecked cast relies on what == 2 carrying a ResponseData of Order.
                    ResponseData<Order> responseData = (ResponseData<Order>) data.data;
                    if (responseData.getData() != null) {
                        _order = responseData.getData();
                        updateView();
                    }
                }
            } else {
                loadFail();
            }
        }
    }

    @OnClick(R.id.tv_pay)
    public void onPayClicked() {
        // Checks that a channel is chosen before anything is sent.
        if (TextUtils.isEmpty(_payType)) {
            Toast.makeText(getContext(), "请选择付款类型", Toast.LENGTH_SHORT).show();
        } else if (_order != null) {
            // The Pay analytics event is posted before the payment request, so it records attempts
            // rather than outcomes; course_price divides the stored price by 100.0, e.g. 1999
            // becomes 19.99.
            new EventBuilder("Pay")
                    .put("course_id", String.valueOf(_order.trainId))
                    .put("course_name", _order.trainName)
                    .put("order_id", String.valueOf(_order.id))
                    .put("course_price", _order.price / 100.0)
                    .put("page_source", source)
                    .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝").postEvent();
            // A fresh TrainingFetcher with its own anonymous view handles payOrder, separate from
            // the retained fetcher that loads the order; it is passed through showProgressDialog
            // with R.string.loading.
            TrainingFetcher fetcher = (TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher
                    (getContext()), new Fetcher.View<DataWrapper>() {
                @Override
                public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                    if (data.data != null) {
                        ResponseData responseData = (ResponseData) data.data;
                        if (responseData.getData() != null) {
                            // The untyped ResponseData payload is written back to JSON and
                            // reparsed with a TypeToken, giving a typed WxPay whose result is
                            // either an object of WeChat fields or a plain Alipay order string.
                            String json = GSONUtil.buildGson()
                                    .toJson(responseData
                                            .getData());
                            // Any channel other than "wx" takes the Alipay branch.
                            if ("wx".equals(_payType)) {
                                WxPay<WxPay.Result> wxPayResult = GSONUtil
                                        .buildGson().fromJson(json, new
                                                TypeToken<WxPay<WxPay.Result>>() {
                                                }.getType());
                                WxPay.Result wxPay = wxPayResult.result;
                                PayReq request = new
                                        PayReq();
                                request.appId = wxPay.appid;
                                request.partnerId = wxPay.partnerid;
                                request.prepayId = wxPay.prepayid;
                                // packageValue is the fixed string "Sign=WXPay" and is not taken
                                // from the response; the other fields are copied one to one.
                                request.packageValue =
                                        "Sign=WXPay";
                                request.nonceStr = wxPay
                                        .noncestr;
                                request.timeStamp = wxPay
                                        .timestamp;
                                request.sign = wxPay
                                        .sign;
                                // No result is handled here; this fragment reacts to WeChat
                                // outcomes only through PayEvent in onEventMainThread.
                                api.registerApp(WX_APP_ID);
                                api.sendReq(request);
                            } else {
                                WxPay<String> wxPay =
                                        GSONUtil.buildGson().fromJson(json, new
                                                TypeToken<WxPay<String>>() {
                                                }.getType());
                                String orderInfo = wxPay.result;
                                // payV2 blocks until the Alipay flow ends, so it runs inside map
                                // on the io scheduler, and the result map is observed back on the
                                // main thread for the toast and navigation.
                                Observable.just(orderInfo).observeOn(Schedulers.io()).map(new
                                                                                                  Func1<String, Map<String, String>>() {
                                    @Override
                                    public Map<String, String> call(String s) {
                                        PayTask alipay = new PayTask
                                                (getActivity());
                                        Map<String, String> result = alipay.payV2
                                                (s, true);
                                        return result;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Map<String, String>>() {
                                            @Override
                                            public void call(Map<String, String> result) {
                                                // Only a resultStatus of "9000" is treated as
                                                // success; any other status logs a PaySuccess event
                                                // with is_successed false and shows the memo text.
                                                if (TextUtils.equals(result.get("resultStatus"),
                                                        "9000")) {
                                                    new EventBuilder("PaySuccess").put
                                                            ("course_id", String.valueOf
                                                                    (_order.trainId))
                                                            .put("course_name", _order
                                                                    .trainName).put("order_id",
                                                                    String.valueOf(_order.id))
                                                            .put("course_price",
                                                                    _order.price / 100.0).put
                                                                    ("page_source", source)
                                                            .put("payment", _payType.endsWith
                                                            ("wx") ? "微信" : "支付宝").put
                                                            ("is_successed", true).postEvent();
                                                    // Navigation mirrors onActionBarLeftClick: pop when
                                                    // need_back is set, otherwise forward to
                                                    // TrainingEnteredFragment for this order.
                                                    boolean needBack =
                                                            Utils.getArgumentBoolean
                                                                    (TrainingPayFragment.this,
                                                                            ARG_NEED_BACK, false);
                                                    if (needBack) {
                                                        ((FragmentTransaction) getActivity())
                                                                .popBackStack();
                                                    } else {
                                                        ((FragmentTransaction) getActivity())
                                                                .transactionToNext(
                                                                        TrainingPayFragment.this,
                                                                        TrainingEnteredFragment
                                                                                .buildPickBundle
                                                                                        (true,
                                                                                                _order
                                                                                                        .id));
                                                    }
                                                    // Unregistering around the post keeps this
                                                    // fragment's own onEventMainThread from receiving
                                                    // the PayEvent and navigating a second time, while
                                                    // other subscribers still get it.
                                                    EventBus.getDefault().unregister(
                                                            TrainingPayFragment.this);
                                                    EventBus.getDefault().post(new
                                                                                       PayEvent());
                                                    EventBus.getDefault().register(
                                                            TrainingPayFragment.this);

                                                } else {
                                                    new EventBuilder("PaySuccess").put
                                                            ("course_id", String.valueOf
                                                                    (_order.trainId))
                                                            .put("course_name", _order
                                                                    .trainName).put("order_id",
                                                                    String.valueOf(_order.id))
                                                            .put("course_price",
                                                                    _order.price / 100.0).put
                                                                    ("page_source", source)
                                                            .put("payment", _payType.endsWith
                                                            ("wx") ? "微信" : "支付宝").put
                                                            ("is_successed", false).postEvent();
                                                    // Concatenating with an empty string turns a missing
                                                    // memo into the text "null" instead of failing.
                                                    Toast.makeText(getContext(), "" + result.get
                                                            ("memo"), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            });
            // The request is sent only after the anonymous view above is attached, so its response
            // reaches that onData.
            fetcher.payOrder(_order.id, _payType);
        }

    }

    @OnClick(R.id.weixin_pay_wrap)
    public void onWeiXinPayClicked() {
        // Keeps the two checkboxes mutually exclusive; onPayClicked reads _payType, not the
        // checkbox state.
        _cbWeixin.setChecked(true);
        _cbAlipay.setChecked(false);
        _payType = "wx";
    }

    @OnClick(R.id.alipy_pay_wrap)
    public void onAlipayClicked() {
        _cbWeixin.setChecked(false);
        _cbAlipay.setChecked(true);
        // "ali" is the value sent to payOrder, and it routes the response into the Alipay branch.
        _payType = "ali";
    }

    /**
     * Holder saved through saveInstanceData so that onViewCreated can reuse the same
     * TrainingFetcher; takeView forwards attach and detach calls to it.
     */
    static class Data {
        TrainingFetcher trainingFetcher;

        Data(Context context) {
            trainingFetcher = new TrainingFetcher(context);
        }

        void takeView(Fetcher.View view) {
            trainingFetcher.takeView(view);
        }
    }

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onResume uses it.
     */
    Data _data;
    IWXAPI api;
    String source;

    /**
     * Only events whose paytype is "wx" produce a PaySuccess analytics event carrying the event's
     * isSuccess flag, but every non-null event leads to the same navigation.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event != null) {
            if (TextUtils.equals(event.paytype, "wx")) {
                new EventBuilder("PaySuccess").put("course_id", String.valueOf(_order.trainId))
                        .put("course_name", _order.trainName).put("order_id", String.valueOf
                                (_order.id))
                        .put("course_price", _order.price / 100.0).put("page_source", source)
                        .put("payment", "微信").put
                        ("is_successed", event.isSuccess).postEvent();
            }
            // The navigation is handed to scheduleOnResume instead of running here, and follows
            // the back button's pop-or-forward rule using _order.id.
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    boolean needBack = Utils.getArgumentBoolean(TrainingPayFragment.this, ARG_NEED_BACK,
                            false);
                    if (needBack) {
                        ((FragmentTransaction) getActivity()).popBackStack();
                    } else {
                        ((FragmentTransaction) getActivity()).transactionToNext(
                                TrainingPayFragment.this, TrainingEnteredFragment
                                        .buildPickBundle(true, _order.id));
                    }
                }
            });
        }
    }
}
