/*
 * Shows the payment screen for one training order and drives the payment through WeChat or Alipay.
 * The order id from the arguments is sent to a TrainingFetcher kept in a Data holder that is saved
 * across recreation. The order-detail reply comes back through onData, which fills the views and
 * shows the payment methods the order allows. On pay, a second fetcher requests payment parameters
 * for the chosen method. Those parameters go to the WeChat SDK, whose result returns as a PayEvent
 * on the default EventBus, or to an Alipay PayTask handled inline.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.TrainingPayView;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.bean.training.WxPay;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.KFHelper;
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
 * Acts as the Fetcher.View of the retained Data's TrainingFetcher, attached only between onResume
 * and onPause.
 */
public class TrainingPayV2Fragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Keys of the argument Bundle written by the factory methods below; ARG_ID is read in
     * loadData, ARG_SOURCE in onCreate, and ARG_NEED_BACK is not read anywhere in this class.
     */
    public static final String ARG_NEED_BACK = "need_back";
    public static final String ARG_ID = "id";
    public static final String ARG_SOURCE = "source";

    // WeChat Open Platform app id
    static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Without a source, onCreate falls back to "" for the page_source analytics field.
     */
    public static Intent buildPickIntent(Context context, boolean needBack, long id) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ID, id);
        arguments.putBoolean(ARG_NEED_BACK, needBack);

        return ContainerActivity.buildIntent(context, TrainingPayV2Fragment.class, arguments, "");
    }

    public static Intent buildPickIntent(Context context, boolean needBack, long id, String source) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ID, id);
        arguments.putString(ARG_SOURCE, source);
        arguments.putBoolean(ARG_NEED_BACK, needBack);

        return ContainerActivity.buildIntent(context, TrainingPayV2Fragment.class, arguments, "");
    }

    /**
     * Same arguments as the intent form, but set directly on a new instance for hosts that add the
     * fragment themselves.
     */
    public static TrainingPayV2Fragment buildPickBundle(boolean needBack, long id, String source) {
        TrainingPayV2Fragment fragment = new TrainingPayV2Fragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ID, id);
        arguments.putString(ARG_SOURCE, source);
        arguments.putBoolean(ARG_NEED_BACK, needBack);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * With no ARG_ID, loadData requests the order detail for the default id 0L.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle arguments = new Bundle();

        return ContainerActivity.buildIntent(context, TrainingPayV2Fragment.class, arguments, "");
    }


    /**
     * Empty arguments, so loadData falls back to id 0L here as well.
     */
    public static TrainingPayV2Fragment buildPickBundle() {
        TrainingPayV2Fragment fragment = new TrainingPayV2Fragment();
        Bundle arguments = new Bundle();

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // The same text is copied into the activity title, so both show "支付中心".
        TextView titleView = new TextView(getContext());
        titleView.setText("支付中心");
        getActivity().setTitle(titleView.getText());
        titleView.setSingleLine();
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);

        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        // The host activity must implement FragmentTransaction; otherwise the cast throws
        // ClassCastException.
        super.onActionBarLeftClick();

        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    protected View addActionBarRightView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_customer_services);
        return iv;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        // The right action bar icon opens customer service through KFHelper.
        KFHelper.startKF(getActivity());

    }

    /**
     * Page source sent with every Pay and PaySuccess analytics event; it is "" when the argument
     * is absent.
     */
    String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = Utils.getArgumentString(this, ARG_SOURCE, "");

        // The WeChat API is built on the application context, and registration on the default bus
        // lasts until onDestroy, so PayEvents still reach this fragment while it is paused.
        api = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), WX_APP_ID, false);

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
        // Attaching here and detaching in onPause means the fetcher reports to this fragment only
        // while it is resumed; _data is already set, because onViewCreated runs before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    public void loadData() {
        // The reply arrives in onData with what equal to TrainingFetcher.RESP_ORDER.
        _data.trainingFetcher.getOrderDetail(Utils.getArgumentLong(this, ARG_ID, 0L));
    }

    private void init() {

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // a container.
        return inflater.inflate(R.layout.fragment_training_pay_v2, null);
    }

    TextView _needPay;
    TextView _tvTitle;
    TrainingPayView _payTick;

    TextView _tvDate;

    TextView _tvAddress;
    CommonTitleContentView _cvPrice;
    CommonTitleContentView _cvName;
    CommonTitleContentView _cvPhoneNumber;
    CommonTitleContentView _cvIvNumber;
    CheckBox _cbWeixin;
    CheckBox _cbAlipay;
    View _weixinPayWrap;
    View _alipayWrap;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up the views and wires the clicks, then reuses saved Data when it exists, so only
        // the first creation triggers a load.
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        _tvTitle = (TextView) view.findViewById(R.id.title);
        _payTick = (TrainingPayView) view.findViewById(R.id.pay_tick);

        _weixinPayWrap = view.findViewById(R.id.weixin_pay_wrap);
        _alipayWrap = view.findViewById(R.id.alipy_pay_wrap);
        _cbWeixin = (CheckBox) view.findViewById(R.id.checkbox_weixin);
        _cbAlipay = (CheckBox) view.findViewById(R.id.checkbox_aliy);

        _tvDate = (TextView) view.findViewById(R.id.tv_date);
        _tvAddress = (TextView) view.findViewById(R.id.tv_address);
        _cvPrice = (CommonTitleContentView) view.findViewById(R.id.cv_price);
        _cvName = (CommonTitleContentView) view.findViewById(R.id.cv_name);
        _cvPhoneNumber = (CommonTitleContentView) view.findViewById(R.id.cv_phone_number);
        _cvIvNumber = (CommonTitleContentView) view.findViewById(R.id.cv_iv_number);

        _needPay = (TextView) view.findViewById(R.id.need_pay);

        // Each click handler runs first and then reports the click to the Sensors analytics
        // helper.
        view.findViewById(R.id.tv_pay).setOnClickListener((v) -> {

            onPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.weixin_pay_wrap).setOnClickListener((v) -> {

            onWeiXinPayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.alipy_pay_wrap).setOnClickListener((v) -> {

            onAlipayClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Data passed earlier to saveInstanceData is taken back here; when there is none, a new
        // holder is created and saved.
        _data = (Data) restoreInstanceData();
        boolean needLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoad = true;
        }

        if (needLoad) {
            loadData();
            // Checking the WeChat box matches the "wx" default of _payType on first load.
            _cbWeixin.setChecked(true);
        }

    }

    /**
     * Stays null until the first order-detail reply arrives; onPayClicked returns early while it
     * is null.
     */
    Order _order;

    /**
     * Fills the screen from _order. Forms "2", "3" and "4" hide the address, date, name and phone
     * rows; the other rows are always filled.
     */
    public void updateView() {
        if("2".equals(_order.form.value) || "3".equals(_order.form.value) || "4".equals(_order.form.value)){
            _tvAddress.setVisibility(View.GONE);
            _tvDate.setVisibility(View.GONE);
            _cvName.setVisibility(View.GONE);
            _cvPhoneNumber.setVisibility(View.GONE);
        }
        if (_order != null) {
            // The timeout listener does nothing, so reaching the expiry changes nothing beyond the
            // countdown view's own display.
            _payTick.setOnTimeOutListener(() -> {

            });

            _payTick.setStyle(TrainingPayView.Style.BLUE);
            _payTick.setVisibility(View.VISIBLE);

            // The countdown is driven by the order's expired value.
            _payTick.setTime(_order.expired);

            _tvTitle.setText(_order.trainName);

            // Each period becomes "start - end" in _formatStart's pattern, and periods are joined
            // by newlines; two periods give "时间: A - B\nC - D".
            if (_order.peroids != null) {
                String  period = "";
                for (Peroid peroid : _order.peroids) {
                    if (!TextUtils.isEmpty(period)) {
                        period += "\n";
                    }
                    Calendar start = Calendar.getInstance();
                    start.setTimeInMillis(peroid.start);
                    period += _formatStart.format(start.getTime());
                    Calendar end = Calendar.getInstance();
                    end.setTimeInMillis(peroid.end);
                    if (end.get(Calendar.DAY_OF_MONTH) != start.get(Calendar.DAY_OF_MONTH)) {
                        period += " - " + _formatStart.format(end.getTime());
                    } else {
                        period += " - " + _formatStart.format(end.getTime());
                    }
                }
                _tvDate.setText("时间: " + period);
            }

            _tvAddress.setText("地点: " + _order.address);

            // origin_price fills the price row, while price is the amount due; both are formatted
            // with Tools.getPrice.
            _cvPrice.setContentText(Tools.getPrice(_order.origin_price));
            _cvName.setContentText(_order.enroll_name);
            _cvPhoneNumber.setContentText(_order.enroll_mobile);
            _cvIvNumber.setContentText(_order.invitationCode);

            _needPay.setText(Tools.getPrice(_order.price));

            // Both methods are hidden first and then shown by substring match, so a payType such
            // as "wx,ali" shows both, and a null payType shows neither.
            _alipayWrap.setVisibility(View.GONE);
            _weixinPayWrap.setVisibility(View.GONE);
            if (_order.payType != null) {
                if (_order.payType.contains("wx")) {//"wx"
                    _weixinPayWrap.setVisibility(View.VISIBLE);
                }
                if (_order.payType.contains("ali")) {// "ali"
                    _alipayWrap.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload calls loadFail. Any non-null payload marks loading as done, but only an
        // order reply with non-null data replaces _order and redraws the view.
        if (fetcher instanceof TrainingFetcher) {
            if (data.data != null) {
                loadingOk();
                // 2: order detail response
                if (data.what == TrainingFetcher.RESP_ORDER) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getData() != null) {
                        _order = (Order) responseData.getData();

                        updateView();
                    }

                }

            } else {
                loadFail();
            }

        }
    }

    /**
     * Checks that a method is chosen and the order is loaded, records a Pay analytics event, and
     * then asks the server for payment parameters. The payment label is "微信" when _payType ends in
     * "wx" and "支付宝" otherwise. course_price is price / 100.0, so 1999 is reported as 19.99.
     */
    public void onPayClicked() {

        if (TextUtils.isEmpty(_payType)) {
            Toast.makeText(getContext(), "请选择付款类型", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_order == null) {
            return;
        }

        new EventBuilder("Pay")
                .put("course_id", String.valueOf(_order.trainId))
                .put("course_name", _order.trainName)
                .put("order_id", String.valueOf(_order.id))
                .put("course_price", _order.price / 100.0)
                .put("page_source", source)
                .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                .postEvent();

        // A separate fetcher shown with a progress dialog gets its own anonymous view, so the pay
        // reply never reaches this fragment's onData.
        TrainingFetcher pay = (TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {

            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;

                    if (responseData.getData() != null) {
                        // The untyped payload is turned back into JSON and parsed again with a
                        // TypeToken, so the generic result type, a WeChat Result or an Alipay
                        // String, is kept.
                        String json = GSONUtil.buildGson().toJson(responseData.getData());
                        if ("wx".equals(_payType)) {
                            WxPay<WxPay.Result> wexinV2Pay = (WxPay<WxPay.Result>) GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<WxPay.Result>>() {
                            }.getType());
                            WxPay.Result _result = wexinV2Pay.result;

                            // The PayReq fields come from the server result, except packageValue,
                            // which is fixed. The app is registered before sendReq, and the
                            // outcome comes back later as a PayEvent.
                            PayReq request = new PayReq();
                            request.appId = _result.appid;
                            request.partnerId = _result.partnerid;
                            request.prepayId = _result.prepayid;
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = _result.noncestr;
                            request.timeStamp = _result.timestamp;
                            request.sign = _result.sign;
                            api.registerApp(WX_APP_ID);
                            api.sendReq(request);
                        } else {
                            // Any _payType other than "wx" takes this branch, and the result
                            // string is passed unchanged to PayTask.payV2.
                            WxPay<String> wxV2Resouce = (WxPay<String>) GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<String>>() {
                            }.getType());
                            // payV2 blocks until the Alipay flow ends, so it runs on the io
                            // scheduler; the result is then observed on the main thread, where
                            // toasts and fragment transactions are allowed.
                            Observable.just(wxV2Resouce.result)
                                    .observeOn(Schedulers.io())
                                    .map(v -> {
                                        PayTask task = new PayTask(getActivity());
                                        Map<String, String> result = task.payV2(v, true);
                                        return result;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        // Only a resultStatus of "9000" counts as success: it
                                        // records PaySuccess with true, opens the order detail and
                                        // posts a PayEvent.
                                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                                            new EventBuilder("PaySuccess")
                                                    .put("course_id", String.valueOf(_order.trainId))
                                                    .put("course_name", _order.trainName)
                                                    .put("order_id", String.valueOf(_order.id))
                                                    .put("course_price", _order.price / 100.0)
                                                    .put("page_source", source)
                                                    .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                                                    .put("is_successed", true)
                                                    .postEvent();
                                            ((FragmentTransaction) getActivity()).transactionToNext(TrainingPayV2Fragment.this, TrainingOrderDetailFragment.buildPickBundle(true, _order.id));
                                            // This fragment is registered on the default bus too;
                                            // isSuccess stays false so its onEventMainThread does
                                            // not open the order detail a second time.
                                            EventBus.getDefault().post(new PayEvent());
                                        } else {
                                            // Any other status records the same event with
                                            // is_successed false and shows the memo; a missing
                                            // memo appears as the text "null" because of the
                                            // string concatenation.
                                            new EventBuilder("PaySuccess")
                                                    .put("course_id", String.valueOf(_order.trainId))
                                                    .put("course_name", _order.trainName)
                                                    .put("order_id", String.valueOf(_order.id))
                                                    .put("course_price", _order.price / 100.0)
                                                    .put("page_source", source)
                                                    .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                                                    .put("is_successed", false)
                                                    .postEvent();
                                            // The toast uses LENGTH_LONG so the memo text stays
                                            // readable.
                                            Toast.makeText(getContext(), "" + result.get("memo"), Toast.LENGTH_LONG).show();
                                        }

                                    });
                        }
                    }

                }


            }
        });

        // The request uses _payType as it is now; the reply is handled by the anonymous view
        // above.
        pay.payOrder(_order.id, _payType);

    }

    /**
     * Holds "wx" or "ali"; it is changed only by the two method click handlers, and its default
     * matches the WeChat box checked on first load.
     */
    String _payType = "wx";

    /**
     * Created in onCreate and used only for the WeChat branch of the pay reply.
     */
    IWXAPI api;

    /**
     * The two handlers keep the checkboxes mutually exclusive and set _payType to match.
     */
    public void onWeiXinPayClicked() {
        _cbWeixin.setChecked(true);
        _cbAlipay.setChecked(false);
        _payType = "wx";
    }

    public void onAlipayClicked() {
        _cbWeixin.setChecked(false);
        _cbAlipay.setChecked(true);
        _payType = "ali";
    }

    /**
     * WeChat results arrive only through a PayEvent; the Alipay path in onPayClicked posts one as
     * well, without isSuccess, as it opens the order detail itself.
     */
    @Subscribe
    public void onEventMainThread(final PayEvent event) {
        // The work is passed to scheduleOnResume. It opens the order detail only when isSuccess is
        // set, and it reads _order.id, so the order must be loaded by then.
        if (event != null) {

            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    if (event.isSuccess) {
                        ((FragmentTransaction) getActivity()).transactionToNext(TrainingPayV2Fragment.this, TrainingOrderDetailFragment.buildPickBundle(true, _order.id));
                    }
                }
            });
        }
    }

    /**
     * Date and time pattern for the period rows, using the default locale and time zone; it is
     * used only inside updateView.
     */
    SimpleDateFormat _formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");


    /**
     * Keeps the TrainingFetcher in an object passed to saveInstanceData, so a recreated view
     * reuses the same fetcher instead of starting a new load.
     */
    static class Data {
        TrainingFetcher trainingFetcher;

        Data(Context context) {
            trainingFetcher = new TrainingFetcher(context);
        }

        /**
         * Forwards the view, or null when pausing, to the held fetcher.
         */
        void takeView(Fetcher.View view) {
            trainingFetcher.takeView(view);
        }

    }

    /**
     * Assigned in onViewCreated, either restored or newly created, before onResume first uses it.
     */
    Data _data;
}
