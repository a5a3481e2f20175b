/*
 * Shows one training enrollment order and lets the user pay, watch, or go back to the training.
 * The order id comes from the fragment arguments, and a TrainingFetcher kept in a retained Data
 * object loads the order detail. onData stores the Order and calls updateView, which sets the
 * status area, the pay countdown, the action button and the contact rows. The Data object is saved
 * with saveInstanceData, so a recreated view reuses it and skips the reload. The fetcher is bound
 * to this fragment from onResume to onPause, and any PayEvent on the EventBus triggers a fresh
 * load.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.community.view.TrainingPayView;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TrainingEnteredFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key for the order id that loadData sends to the fetcher; a missing value defaults
     * to 0.
     */
    public static final String ARG_ID = "id";
    /**
     * Argument key; when true, the back button pops past the training detail or pay screen instead
     * of popping only this fragment.
     */
    public static final String ARG_NEED_BACK = "need_back";

    /**
     * Builds an Intent that hosts this fragment in ContainerActivity, with the same two arguments
     * as buildPickBundle.
     */
    public static Intent buildPickIntent(Context context, boolean needBack, long orderId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, orderId);
        args.putBoolean(ARG_NEED_BACK, needBack);
        return ContainerActivity.buildIntent(context, TrainingEnteredFragment.class, args, "");
    }

    /**
     * Creates the fragment for in-activity transactions, carrying the order id and the
     * back-navigation flag as arguments.
     */
    public static TrainingEnteredFragment buildPickBundle(boolean needBack, long orderId) {
        TrainingEnteredFragment f = new TrainingEnteredFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, orderId);
        args.putBoolean(ARG_NEED_BACK, needBack);
        f.setArguments(args);
        return f;
    }

    /**
     * Fetcher holder kept across view recreation through saveInstanceData and restoreInstanceData;
     * it is assigned in onViewCreated, which runs before onResume dereferences it.
     */
    Data _data;

    ImageView _ivStatus;
    TrainingPayView _payTick;

    TextView _tvDesc;

    TextView _tvTitle;
    TextView _tvPrice;
    TextView _tvSpecifications;
    View _orderStatus;

    View _payWrap;
    TextView _tvPay;

    ClickableItemView _ctName;
    ClickableItemView _ctNumber;
    ClickableItemView _ctOrderTime;
    ClickableItemView _ctOrderNumber;

    /**
     * Formats Order.createdAt for the order-time row, for example "2020/01/31 14:05:09" in the
     * pattern's layout.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView v = new TextView(getContext());
        // "订单详情" means "order details"; it is used both as the bar text and as the activity title.
        v.setText("订单详情");
        getActivity().setTitle(v.getText());
        v.setSingleLine();
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(16);

        v.setTextColor(getResources().getColor(R.color.main_text_color));

        return v;
    }

    @Override
    protected View addActionBarRightView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_customer_services);

        return v;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        init();
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();

        // With need_back set, the back stack is searched by class name for a
        // TrainingDetailFragment entry. If one is found, the stack is popped inclusively through
        // it, so the detail screen goes too. Otherwise it is popped inclusively through
        // TrainingPayFragment.
        if (Utils.getArgumentBoolean(this, ARG_NEED_BACK, false)) {

            boolean contain = false;

            for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                if (getFragmentManager().getBackStackEntryAt(i).getName()
                        .equals(TrainingDetailFragment.class.getName())) {
                    contain = true;
                    break;
                }
            }

            if (contain) {
                ((FragmentTransaction) getActivity()).popBackStack
                        (TrainingDetailFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                ((FragmentTransaction) getActivity()).popBackStack
                        (TrainingPayFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        else {
            ((FragmentTransaction) getActivity()).popBackStack();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so a PayEvent posted while another
        // screen, such as payment, is in front still reaches onEventMainThread.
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
        // Binds the fetcher to this view so results arrive in onData; onPause detaches it by
        // passing null.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_entered, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        _ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        _tvDesc = (TextView) view.findViewById(R.id.tv_desc);

        _tvTitle = (TextView) view.findViewById(R.id.title);
        _tvPrice = (TextView) view.findViewById(R.id.tv_price);
        _tvSpecifications = (TextView) view.findViewById(R.id.tv_specifications);

        _payTick = (TrainingPayView) view.findViewById(R.id.pay_tick);

        _orderStatus = view.findViewById(R.id.order_status);

        _ctName = (ClickableItemView) view.findViewById(R.id.ct_name);
        _ctNumber = (ClickableItemView) view.findViewById(R.id.ct_number);
        _ctOrderTime = (ClickableItemView) view.findViewById(R.id.ct_order_time);
        _ctOrderNumber = (ClickableItemView) view.findViewById(R.id.ct_order_number);

        _payWrap = view.findViewById(R.id.pay_wrap);
        _tvPay = (TextView) view.findViewById(R.id.tv_pay);

        _ctName.setTitle("姓名");
        _ctName.setClickable(false);
        _ctNumber.setTitle("手机号");
        _ctNumber.setClickable(false);
        _ctOrderTime.setTitle("订单时间");
        _ctOrderTime.setClickable(false);
        _ctOrderNumber.setTitle("订单号");
        _ctOrderNumber.setClickable(false);

        // Returns the Data saved by an earlier view of this fragment, or null the first time. Only
        // the null case creates a fetcher and starts a load, so a recreated view does not refetch.
        _data = (Data) restoreInstanceData();

        boolean needLoad = false;

        if (_data == null) {
            needLoad = true;
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // The training-message row leads back to the training detail screen; see
        // onTraingMessageClicked.
        view.findViewById(R.id.train_message).setOnClickListener
                (v -> {
                    onTraingMessageClicked();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                });

        if (needLoad) {
            loading();
            loadData();
        }
    }

    /**
     * Does nothing until onData has stored an order. It first hides the countdown and shows the
     * time and number rows, then branches on enroll_status.value. Status "1" shows the pay
     * countdown, "2" works out enrolled, started or ended, "4" shows closed and "3" shows
     * refunded. Common fields are filled last for every status. Any other status value leaves the
     * status area as it was.
     */
    public void updateView() {

        if (_order != null) {
            _payTick.setVisibility(View.GONE);
            _ctOrderTime.setVisibility(View.VISIBLE);
            _ctOrderNumber.setVisibility(View.VISIBLE);

            if (_order.enroll_status != null) { // 去支付
                if ("1".equals(_order.enroll_status.value)) {
                    // When the countdown runs out, the screen switches locally to the cancelled
                    // look ("支付超时, 报名已取消", payment timed out, enrollment cancelled) without
                    // reloading the order.
                    _payTick.setOnTimeOutListener(() -> {
                        _payTick.setVisibility(View.GONE);
                        _payWrap.setVisibility(View.GONE);
                        _orderStatus.setVisibility(View.VISIBLE);
                        _ivStatus.setImageResource(R.drawable.ic_entered_over);
                        _tvDesc.setText("支付超时, 报名已取消");
                    });

                    _payTick.setVisibility(View.VISIBLE);
                    _orderStatus.setVisibility(View.GONE);

                    // The countdown runs toward Order.expired; the order time and number rows are
                    // hidden while the order awaits payment ("待付款").
                    _payTick.setTime(_order.expired);
                    _payTick.setStyle(TrainingPayView.Style.BLUE);

                    // The pay button pushes TrainingPayV2Fragment for this order id, with
                    // need_back true and "订单详情" as its title.
                    _tvPay.setOnClickListener(v -> {
                        ((FragmentTransaction) getActivity()).transactionToNext(TrainingEnteredFragment.this,
                                TrainingPayV2Fragment.buildPickBundle(true, _order.id, "订单详情"));

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    });

                    _tvDesc.setText("待付款");
                    _ctOrderTime.setVisibility(View.GONE);
                    _ctOrderNumber.setVisibility(View.GONE);
                } // 已报名 / 开始 / 结束
                else if ("2".equals(_order.enroll_status.value)) {
                    // isStarted is true when now lies strictly inside any period. isEnd is true
                    // when the latest period end is before now. A null or empty peroids list
                    // leaves both false, which shows not-started.
                    boolean isStarted = false;
                    boolean isEnd = false;

                    _orderStatus.setVisibility(View.VISIBLE);

                    if (_order.peroids != null) {
                        // Example with periods [10,20] and [30,40]: at now 25 no period contains
                        // now and maxTime 40 is not past, so the screen shows not-started. At now
                        // 45, isEnd becomes true. A now equal to a start or an end counts as
                        // outside that period.
                        long now = System.currentTimeMillis();
                        long maxTime = 0;
                        for (Peroid p : _order.peroids) {
                            if (now > p.start && now < p.end) {
                                isStarted = true;
                            }

                            if (maxTime < p.end) {
                                maxTime = p.end;
                            }
                        }

                        // With maxTime still 0 (no positive end), isEnd stays false. The clock is
                        // read again here instead of reusing now.
                        if (maxTime != 0 && maxTime < System.currentTimeMillis()) {
                            isEnd = true;
                        }
                    }

                    // Form "4" always shows a watch-video button that opens form.url through
                    // NavigationUtil, whatever the period timing.
                    if ("4".equals(_order.form.value)) {
                        _payWrap.setVisibility(View.VISIBLE);
                        _tvDesc.setText("报名成功");

                        _tvPay.setText("观看视频");
                        _tvPay.setOnClickListener(v -> {
                            NavigationUtil.handle(
                                    TrainingEnteredFragment.this.getContext(), Uri.parse(_order.form.url));

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        });
                    } else {
                        // The two flags can never both be true: isStarted needs now before some
                        // end, and isEnd needs every end before now.
                        if (isEnd) {
                            _tvDesc.setText("报名成功，培训已结束");
                            _payWrap.setVisibility(View.GONE);
                        } else if (isStarted) {
                            _tvDesc.setText("报名成功，培训已开始");
                            // Only forms "2" and "3" get a watch-live button while the training
                            // runs; other forms hide the button area.
                            if ("2".equals(_order.form.value) || "3".equals(_order.form.value)) {
                                _payWrap.setVisibility(View.VISIBLE);

                                _tvPay.setText("观看直播");
                                _tvPay.setOnClickListener(v -> {
                                    NavigationUtil.handle(TrainingEnteredFragment.this.getContext(), Uri.parse(_order.form.url));

                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                                });
                            } else {
                                _payWrap.setVisibility(View.GONE);
                            }
                        } else {
                            _tvDesc.setText("报名成功，培训未开始");
                            _payWrap.setVisibility(View.GONE);
                        }
                    }
                } // 已关闭
                else if ("4".equals(_order.enroll_status.value)) {
                    // Closed ("4") and refunded ("3") both use the ended icon and hide the pay
                    // area; they differ only in the text.
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("报名已取消");
                    _orderStatus.setVisibility(View.VISIBLE);
                    _payWrap.setVisibility(View.GONE);
                } // 退款完成
                else if ("3".equals(_order.enroll_status.value)) {
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("退款完成");
                    _orderStatus.setVisibility(View.VISIBLE);
                    _payWrap.setVisibility(View.GONE);
                }
            }

            _tvTitle.setText(_order.trainName);
            _tvPrice.setText(Tools.getPrice(_order.price));
            // TextUtils.isEmpty treats null as empty, so a null or blank salesName hides the
            // specification line.
            if (TextUtils.isEmpty(_order.salesName)) {
                _tvSpecifications.setVisibility(View.GONE);
            } else {
                _tvSpecifications.setVisibility(View.VISIBLE);
                _tvSpecifications.setText(_order.salesName);
            }
            _ctName.setValue(_order.enroll_name);
            _ctNumber.setValue(_order.enroll_mobile);
            _ctOrderNumber.setValue(_order.orderSn);
            // A null createdAt shows an empty value instead of a formatted date.
            _ctOrderTime.setValue(_order.createdAt == null ? "" : format.format(_order.createdAt));
        }

    }

    /**
     * If TrainingDetailFragment is on the back stack, it is popped to with flag 0, so the detail
     * entry itself stays on top. Otherwise, once an order is loaded, a new detail fragment for
     * _order.postId is pushed. Before the first load, nothing happens.
     */
    public void onTraingMessageClicked() {
        boolean contain = false;

        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            if (getFragmentManager().getBackStackEntryAt(i).getName()
                    .equals(TrainingDetailFragment.class.getName())) {
                contain = true;
                break;
            }
        }

        if (contain) {
            ((FragmentTransaction) getActivity()).popBackStack
                    (TrainingDetailFragment.class.getName(), 0);

        } else if (_order != null) {
            ((FragmentTransaction) getActivity()).transactionToNext(TrainingEnteredFragment.this,
                    TrainingDetailFragment.buildPickBundle(_order.postId));
        }

    }

    void init() {

    }

    public void loadData() {
        // Requests the order named by the id argument; the result comes back through onData.
        _data.trainingFetcher.getOrderDetail(Utils.getArgumentLong(TrainingEnteredFragment.this, ARG_ID, 0));
    }

    /**
     * Last order received; it stays null until the first response with non-null inner data.
     */
    Order _order;

    /**
     * Only TrainingFetcher results are handled. A null payload calls loadFail. A response whose
     * inner data is null still calls loadingOk but keeps the previous order and view.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {

        if (fetcher instanceof TrainingFetcher) {
            if (data.data != null) {
                ResponseData rd = (ResponseData) data.data;

                if (rd.getData() != null) {
                    _order = (Order) rd.getData();
                    updateView();
                }
                loadingOk();
            } else {
                loadFail();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        // Any non-null PayEvent reloads the order, and onData then redraws it with the new status.
        if (payEvent != null) loadData();
    }

    /**
     * Holds the fetcher as a static nested class, so the retained object keeps no reference to a
     * fragment instance.
     */
    static class Data {
        TrainingFetcher trainingFetcher;

        Data(Context context) {
            trainingFetcher = new TrainingFetcher(context);
        }

        /**
         * Forwards view binding to the fetcher; null detaches the view.
         */
        void takeView(Fetcher.View view) {
            trainingFetcher.takeView(view);
        }
    }
}
