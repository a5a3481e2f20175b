/*
 * Shows a payment screen for one training course order. On first creation, a TrainingFetcher kept
 * in a retained Data object loads the order by its id argument, and onData fills in the title,
 * price, countdown view and the pay-method rows the order allows. Picking WeChat or Alipay sets
 * _payType, and the pay button asks a second fetcher to create the payment. That reply either
 * becomes a WeChat PayReq or runs through the Alipay PayTask on an io thread. After an Alipay
 * success, or when a PayEvent arrives on the EventBus, the screen either goes back or moves on to
 * TrainingEnteredFragment.
 */
package cn.zenrorel.community.fragment.trainingservice;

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

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.TrainingPayView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.WxPay;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import com.alipay.sdk.app.PayTask;
import com.google.common.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程 支付中心页面
 */

@Deprecated
public class TrainingPayFragment extends FragmentX implements Fetcher.View<DataWrapper> {

  /**
   * Argument keys read back through Utils. ARG_ID is the order id passed to getOrderDetail.
   * ARG_NEED_BACK picks popping the back stack over moving on to TrainingEnteredFragment.
   */
  public static final String ARG_ID = "id";
  public static final String ARG_NEED_BACK = "need_back";

  /**
   * Read in onCreate into source and sent as page_source in every tracking event. Only the
   * three-argument buildPickBundle sets it, so the other builders leave it at the empty default.
   */
  public static final String ARG_SOURCE = "source";

  /**
   * Opens this fragment inside ContainerActivity. No source is put in the bundle, so page_source
   * will be empty.
   */
  public static Intent buildPickIntent(Context context, boolean needBack, long id) {
    Bundle bundle = new Bundle();
    bundle.putLong(ARG_ID, id);
    bundle.putBoolean(ARG_NEED_BACK, needBack);
    return ContainerActivity.buildIntent(context, TrainingPayFragment.class, bundle, "");
  }

  /**
   * Builds the fragment for a host that adds it itself. Unlike buildPickIntent, it also carries
   * the source.
   */
  public static TrainingPayFragment buildPickBundle(boolean needBack, long id, String source) {
    TrainingPayFragment bundle = new TrainingPayFragment();
    Bundle arg = new Bundle();
    arg.putLong(ARG_ID, id);
    arg.putString(ARG_SOURCE, source);
    arg.putBoolean(ARG_NEED_BACK, needBack);
    bundle.setArguments(arg);
    return bundle;
  }

  /**
   * With empty arguments, loadData asks for order id 0 and ARG_NEED_BACK reads as false.
   */
  public static Intent buildPickIntent(Context context) {
    return ContainerActivity.buildIntent(context, TrainingPayFragment.class, new Bundle(), "");
  }

  public static TrainingPayFragment buildPickBundle() {
    TrainingPayFragment bundle = new TrainingPayFragment();
    bundle.setArguments(new Bundle());
    return bundle;
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override protected View addActionBarLeftView() {
    ImageView leftView = new ImageView(getContext());
    leftView.setImageResource(R.drawable.ic_back_blue);
    return leftView;
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override protected View addActionBarCenterView() {
    TextView centerView = new TextView(getContext());
    centerView.setText("支付中心");
    // Also sets the activity title to the same text as the bar.
    getActivity().setTitle(centerView.getText());
    centerView.setSingleLine();
    centerView.getPaint().setFakeBoldText(true);
    centerView.setTextSize(16);
    centerView.setTextColor(getResources().getColor(R.color.main_text_color));
    return centerView;
  }

  /**
   * Leaving is done the same way as after a successful payment. Before the order has loaded it
   * simply goes back.
   */
  @Override public void onActionBarLeftClick() {
    super.onActionBarLeftClick();
    if (Utils.getArgumentBoolean(this, ARG_NEED_BACK, false) || _order == null) {
      ((FragmentTransaction) getActivity()).popBackStack();
    } else {
      ((FragmentTransaction) getActivity()).transactionToNext(this,
          TrainingEnteredFragment.buildPickBundle(true, _order.id));
    }
  }

  @Override protected View addActionBarRightView() {
    ImageView rightView = new ImageView(getContext());
    rightView.setImageResource(R.drawable.ic_customer_services);
    return rightView;
  }

  @Override public void onActionBarRightClick() {
    super.onActionBarRightClick();
    init();
  }

  private void init() {
  }

  Data _data;

  /**
   * Registering here pairs with unregister in onDestroy, so PayEvents can reach the fragment even
   * while it is paused; onEventMainThread then defers them to resume. The IWXAPI made here is the
   * one onPayClicked later sends the WeChat request through.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    source = Utils.getArgumentString(this, ARG_SOURCE, "");
    api = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * _data is assigned in onViewCreated, which runs before onResume, so it is set by now. The
   * fetcher gets this fragment as its view while resumed, and onPause hands it null instead.
   */
  @Override public void onResume() {
    super.onResume();
    _data.takeView(this);
  }

  @Override public void onPause() {
    super.onPause();
    _data.takeView(null);
  }

  /**
   * A missing id argument falls back to 0. The reply comes back through onData with what equal to
   * RESP_ORDER.
   */
  public void loadData() {
    _data.trainingFetcher.getOrderDetail(Utils.getArgumentLong(this, ARG_ID, 0));
  }

  IWXAPI api;

  @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_training_pay, null);
  }

  TextView _tvTitle, _tvPrice, _tvSpecifications;
  TrainingPayView _payTick;

  View _alipayWrap, _weixinPayWrap;
  CheckBox _cbAlipay, _cbWeixin;

  String source;


  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    visibleActionBar();
    _tvTitle = (TextView) view.findViewById(R.id.title);
    _tvPrice = (TextView) view.findViewById(R.id.tv_price);
    _tvSpecifications = (TextView) view.findViewById(R.id.tv_specifications);
    _payTick = (TrainingPayView) view.findViewById(R.id.pay_tick);

    _weixinPayWrap = view.findViewById(R.id.weixin_pay_wrap);
    _alipayWrap = view.findViewById(R.id.alipy_pay_wrap);

    _cbWeixin = (CheckBox) view.findViewById(R.id.checkbox_weixin);
    _cbAlipay = (CheckBox) view.findViewById(R.id.checkbox_aliy);

    view.findViewById(R.id.tv_pay).setOnClickListener(v -> {
      onPayClicked();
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

    // Data survives through restoreInstanceData and saveInstanceData, so a recreated view reuses
    // the same fetcher and skips reloading. Only a fresh Data triggers loadData and checks WeChat,
    // matching the initial _payType of wx.
    boolean restored = true;
    _data = (Data) restoreInstanceData();
    if (_data == null) {
      _data = new Data(getContext());
      saveInstanceData(_data);
      restored = false;
    }

    if (!restored) {
      loadData();
      _cbWeixin.setChecked(true);
    }
  }

  Order _order;

  /**
   * Does nothing until an order has arrived. Both pay rows are hidden first and shown again only
   * when payType contains wx or ali as a substring. For example, "wx,ali" shows both, while a null
   * payType or one with neither shows no pay row.
   */
  public void updateView() {

    if (_order != null) {
      _payTick.setOnTimeOutListener(() -> {
      });
      _payTick.setStyle(TrainingPayView.Style.BLUE);
      _payTick.setVisibility(View.VISIBLE);
      // The countdown view is driven by the order's expiry value.
      _payTick.setTime(_order.expired);
      _tvTitle.setText(_order.trainName);
      _tvPrice.setText(Tools.getPrice(_order.price));
      _tvSpecifications.setText(_order.salesName);
      _alipayWrap.setVisibility(View.GONE);
      _weixinPayWrap.setVisibility(View.GONE);
      if (_order.payType != null) {
        if (_order.payType.contains("wx")) _weixinPayWrap.setVisibility(View.VISIBLE);
        if (_order.payType.contains("ali")) _alipayWrap.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Only replies from a TrainingFetcher are handled. Any non-null data ends the loading state,
   * even when it is not the order reply, and null data shows the failure state. An order reply
   * with a null payload leaves the screen unchanged.
   */
  @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
    if (fetcher instanceof TrainingFetcher) {
      if (data.data != null) {
        loadingOk();
        if (data.what == TrainingFetcher.RESP_ORDER) {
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

  /**
   * Returns with a toast when no pay type is set, and silently when the order has not loaded yet.
   */
  public void onPayClicked() {
    if (TextUtils.isEmpty(_payType)) {
      Toast.makeText(getContext(), "请选择付款类型", Toast.LENGTH_SHORT).show();
      return;
    }
    if (_order == null) {
      return;
    }

    // The payment label comes from endsWith("wx"), so "ali" or any other value is labelled Alipay.
    // course_price converts the stored price by dividing by 100; for example, 9900 is reported as
    // 99.0.
    new EventBuilder("Pay").put("course_id", String.valueOf(_order.trainId))
        .put("course_name", _order.trainName)
        .put("order_id", String.valueOf(_order.id))
        .put("course_price", (_order.price / 100d))
        .put("page_source", source)
        .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
        .postEvent();

    ((TrainingFetcher) showProgressDialog(R.string.loading, new TrainingFetcher(getContext()), new Fetcher.View<DataWrapper>() {
      // Reply to payOrder, handled by a fetcher separate from the one in Data and shown behind a
      // progress dialog.
      @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data.data != null) {
          ResponseData responseData = (ResponseData) data.data;
          if (responseData.getData() != null) {
            // The payload's static type is unknown, so it is written back to JSON and parsed into
            // the WxPay shape that matches _payType. For wx the result holds the WeChat signing
            // fields; otherwise it holds a plain Alipay order string.
            String json = GSONUtil.buildGson().toJson(responseData.getData());
            if ("wx".equals(_payType)) {
              WxPay<WxPay.Result> result = GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<WxPay.Result>>() {
              }.getType());
              WxPay.Result resultBean = result.result;
              PayReq request = new PayReq();
              request.appId = resultBean.appid;
              request.partnerId = resultBean.partnerid;
              request.prepayId = resultBean.prepayid;
              // WeChat app payment expects this fixed package value rather than one from the
              // server reply.
              request.packageValue = "Sign=WXPay";
              request.nonceStr = resultBean.noncestr;
              request.timeStamp = resultBean.timestamp;
              request.sign = resultBean.sign;
              // The app id is registered right before sending. The outcome of the WeChat payment
              // is not handled in this callback.
              api.registerApp("YOUR_WECHAT_APP_ID");
              api.sendReq(request);
            } else {
              WxPay<String> result = GSONUtil.buildGson().fromJson(json, new TypeToken<WxPay<String>>() {
              }.getType());
              String paycode = result.result;
              // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler and the
              // result map is read back on the main thread. The second argument, true, lets Alipay
              // show its own loading indicator.
              Observable.just(paycode)
                  .observeOn(Schedulers.io())
                  .map(s -> {
                    PayTask payTask = new PayTask(getActivity());
                    return payTask.payV2(s, true);
                  })
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(map -> {
                    // Alipay reports a successful payment with resultStatus 9000. Any other
                    // status, such as a cancel, goes to the else branch and is tracked with
                    // is_successed false.
                    if (TextUtils.equals(map.get("resultStatus"), "9000")) {
                      new EventBuilder("PaySuccess").put("course_id", String.valueOf(_order.trainId))
                          .put("course_name", _order.trainName)
                          .put("order_id", String.valueOf(_order.id))
                          .put("course_price", (_order.price / 100d))
                          .put("page_source", source)
                          .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                          .put("is_successed", true)
                          .postEvent();
                      // Same navigation as the back button once an order is loaded.
                      if (Utils.getArgumentBoolean(TrainingPayFragment.this, ARG_NEED_BACK, false)) {
                        ((FragmentTransaction) getActivity()).popBackStack();
                      } else {
                        ((FragmentTransaction) getActivity()).transactionToNext(TrainingPayFragment.this,
                            TrainingEnteredFragment.buildPickBundle(true, _order.id));
                      }
                      // Posted on the default bus for the other screens; this fragment has already
                      // moved on, so its own subscriber is left out.
                      EventBus.getDefault().unregister(TrainingPayFragment.this);
                      EventBus.getDefault().post(new PayEvent());
                      EventBus.getDefault().register(TrainingPayFragment.this);
                    } else {
                      new EventBuilder("PaySuccess").put("course_id", String.valueOf(_order.trainId))
                          .put("course_name", _order.trainName)
                          .put("order_id", String.valueOf(_order.id))
                          .put("course_price", (_order.price / 100d))
                          .put("page_source", source)
                          .put("payment", _payType.endsWith("wx") ? "微信" : "支付宝")
                          .put("is_successed", false)
                          .postEvent();
                      // Concatenating with "" shows the text null instead of failing when the map
                      // has no memo.
                      Toast.makeText(getContext(), "" + map.get("memo"), Toast.LENGTH_LONG).show();
                    }
                  });
            }
          }
        }
      }
    })).payOrder(_order.id, _payType);
  }

  /**
   * Starts as wx to match the WeChat checkbox checked on first load. Only the two click handlers
   * below change it, and it is sent unchanged to payOrder.
   */
  String _payType = "wx";

  /**
   * Keeps the two checkboxes mutually exclusive and _payType in step with them.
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
   * Deferred with scheduleOnResume, so an event received while paused is acted on only once the
   * screen is resumed. It then leaves the same way as a successful Alipay payment and needs _order
   * to be loaded.
   */
  @Subscribe public void onEventMainThread(PayEvent event) {
    if (event != null) {
      scheduleOnResume(new Runnable() {
        @Override public void run() {
          if (Utils.getArgumentBoolean(TrainingPayFragment.this, ARG_NEED_BACK, false)) {
            ((FragmentTransaction) getActivity()).popBackStack();
          } else {
            ((FragmentTransaction) getActivity()).transactionToNext(TrainingPayFragment.this,
                TrainingEnteredFragment.buildPickBundle(true, _order.id));
          }
        }
      });
    }
  }


  /**
   * Saved with saveInstanceData so a recreated view reuses the same order fetcher. takeView points
   * that fetcher's results at the current fragment or at null.
   */
  static class Data {

    Data(Context context) {
      trainingFetcher = new TrainingFetcher(context);
    }

    TrainingFetcher trainingFetcher;

    void takeView(Fetcher.View view) {
      trainingFetcher.takeView(view);
    }
  }
}
