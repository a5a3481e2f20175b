/*
 * Shows one training order, identified by the ARG_ID argument, with its status, schedule, prices
 * and a context-dependent action button. A retained Data object owns the TrainingFetcher, which is
 * attached as the view between onResume and onPause. onData stores the returned Order and calls
 * updateView. updateView works out the status text and the button action from enroll_status, form
 * and the periods' time ranges, then fills the text fields. A PayEvent triggers a reload, and
 * ARG_NEED_BACK decides whether back finishes the activity or pops the fragment stack.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.community.R;
import cn.zenrorel.community.utils.Tools;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.KFHelper;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情页
 */
public class TrainingOrderDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys written by both builders. loadData reads ARG_ID and onActionBarLeftClick reads
     * ARG_NEED_BACK.
     */
    public static final String ARG_ID = "id";
    public static final String ARG_NEED_BACK = "need_back";

    /**
     * Minute-precision format used for period times and the order creation time.
     */
    SimpleDateFormat _formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:dd");

    /**
     * 数据提供者
     */
    Data _data;

    /**
     * Last order returned by the server. It stays null until the first successful response.
     */
    Order _order;

    CommonTitleContentView _cvOrderNumber;
    CommonTitleContentView _cvCreateTime;
    CommonTitleContentView _cvPayPrice;
    CommonTitleContentView _cvIvNumber;
    CommonTitleContentView _cvPrice;
    CommonTitleContentView _cvPhoneNumber;
    CommonTitleContentView _cvName;

    /**
     * Container of the action button. It is hidden for states that offer no action.
     */
    View _payWrap;

    ImageView _ivStatus;
    TextView _tvTitle;
    TextView _tvDesc;
    TextView _tvDate;
    TextView _tvAddress;
    TextView _tvPay;

    /**
     * Intent form used when this fragment starts in its own ContainerActivity. needBack is stored
     * for onActionBarLeftClick.
     */
    public static Intent buildPickIntent(Context context, boolean needBack, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_NEED_BACK, needBack);
        return ContainerActivity.buildIntent(context, TrainingOrderDetailFragment.class, bundle, "");
    }

    /**
     * Fragment form with the same arguments, for pushing onto an existing FragmentTransaction
     * host.
     */
    public static TrainingOrderDetailFragment buildPickBundle(boolean needBack, long id) {
        TrainingOrderDetailFragment fragment = new TrainingOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, id);
        bundle.putBoolean(ARG_NEED_BACK, needBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("订单详情");
        getActivity().setTitle(centerView.getText());
        centerView.setSingleLine();
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    /**
     * Customer-service icon. Its click opens KFHelper in onActionBarRightClick.
     */
    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_customer_services);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        KFHelper.startKF(getActivity());
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Defaults to false, which pops the back stack. That path needs the host activity to
        // implement FragmentTransaction, or the cast throws ClassCastException.
        boolean needBack = Utils.getArgumentBoolean(this, ARG_NEED_BACK, false);
        if (needBack) {
            getActivity().finish();
        } else {
            ((FragmentTransaction) getActivity()).popBackStack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for PayEvent, and onDestroy unregisters it.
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
        // Makes this fragment the fetcher's view so the detail response reaches onData.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        _tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        _tvTitle = (TextView) view.findViewById(R.id.title);
        _tvDate = (TextView) view.findViewById(R.id.tv_date);
        _tvAddress = (TextView) view.findViewById(R.id.tv_address);
        _payWrap = view.findViewById(R.id.pay_wrap);
        _tvPay = (TextView) view.findViewById(R.id.tv_pay);

        _cvName = (CommonTitleContentView) view.findViewById(R.id.cv_name);
        _cvPhoneNumber = (CommonTitleContentView) view.findViewById(R.id.cv_phone_number);
        _cvPrice = (CommonTitleContentView) view.findViewById(R.id.cv_price);
        _cvIvNumber = (CommonTitleContentView) view.findViewById(R.id.cv_iv_number);
        _cvPayPrice = (CommonTitleContentView) view.findViewById(R.id.cv_pay_price);
        _cvCreateTime = (CommonTitleContentView) view.findViewById(R.id.cv_create_time);
        _cvOrderNumber = (CommonTitleContentView) view.findViewById(R.id.cv_order_number);

        // Only the first creation shows loading and fetches. A restored Data reuses the earlier
        // fetcher.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            loading();
            loadData();
        }

        // The training-info row opens or returns to the training detail. The click is also
        // reported to the analytics helper.
        view.findViewById(R.id.train_message).setOnClickListener(view1 -> {
                    onTraingMessageClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                }
        );
    }

    void init() {
    }

    public void updateView() {
        // Form values "2", "3" and "4" are handled as online training. Address, date, name and
        // phone are hidden for them whatever the status.
        if ("2".equals(_order.form.value) || "3".equals(_order.form.value) || "4".equals(_order.form.value)) {
            // 线上
            _tvAddress.setVisibility(View.GONE);
            _tvDate.setVisibility(View.GONE);
            _cvName.setVisibility(View.GONE);
            _cvPhoneNumber.setVisibility(View.GONE);
        }
        if (_order != null) {
            if (_order.enroll_status != null) {
                if ("1".equals(_order.enroll_status.value)) { // 待支付
                    _tvDesc.setText("待付款");
                    // Pending orders push TrainingPayV2Fragment for this order id onto the host's
                    // fragment stack.
                    _tvPay.setOnClickListener((view1) -> {
                        ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingPayV2Fragment.buildPickBundle(true, _order.id, "确认支付"));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    });
                } else if ("2".equals(_order.enroll_status.value)) {
                    // For paid orders, opened means now lies inside some period and closed means
                    // the latest period end has passed.
                    boolean closed = false;
                    boolean opened = false;
                    if (_order.peroids != null) {
                        long now = System.currentTimeMillis();
                        long last = 0;
                        // For example, with periods 10:00–12:00 and 14:00–16:00 at 13:00, opened
                        // stays false and last becomes 16:00. closed stays false too, so the "未开始"
                        // text is shown.
                        for (Peroid peroid : _order.peroids) {
                            if (now > peroid.start && now < peroid.end) {
                                opened = true;
                            }
                            if (last < peroid.end) {
                                last = peroid.end;
                            }
                        }
                        // With no periods, or every end at 0 or below, last stays 0 and the order
                        // is never treated as closed.
                        if (last != 0 && last < System.currentTimeMillis()) {
                            closed = true;
                        }
                    }
                    // Online forms take priority over the time checks and always get a "立即观看"
                    // button.
                    if ("2".equals(_order.form.value) || "3".equals(_order.form.value) || "4".equals(_order.form.value)) {
                        _tvDesc.setText("购买成功");
                        _tvPay.setText("立即观看");
                        _tvPay.setOnClickListener((view1) -> {
                            // Without a live source, the form URL is opened through
                            // NavigationUtil. Otherwise a minimal PostV2 (id, live source, empty
                            // counter) opens TrainingDetailV2Fragment.
                            if (_order.liveSource == null) {
                                NavigationUtil.handle(getContext(), Uri.parse(_order.form.url));
                            } else {
                                PostV2 postV2 = new PostV2();
                                postV2.setId(_order.postId);
                                postV2.setLiveSource(_order.liveSource);
                                postV2.setCounter(new Counter());
                                startActivity(TrainingDetailV2Fragment.buildPickIntent(getContext(), postV2));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                        });
                    } else if (closed) {
                        _tvDesc.setText("购买成功，培训已结束");
                        _payWrap.setVisibility(View.GONE);
                    } else {
                        if (opened) {
                            _tvDesc.setText("购买成功，培训已开始");
                            if ("2".equals(_order.form.value) || "3".equals(_order.form.value)) {
                                _payWrap.setVisibility(View.VISIBLE);
                                _tvPay.setText("观看直播");
                                _tvPay.setOnClickListener((view1) -> {
                                    NavigationUtil.handle(getContext(), Uri.parse(_order.form.url));
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                                });
                            } else {
                                _payWrap.setVisibility(View.GONE);
                            }
                        } else {
                            _tvDesc.setText("购买成功，培训未开始");
                            _payWrap.setVisibility(View.GONE);
                        }
                    }
                } else if ("4".equals(_order.enroll_status.value)) { // 取消
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("订单已取消");
                    _payWrap.setVisibility(View.GONE);
                } else if ("3".equals(_order.enroll_status.value)) { // 退款完成
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("退款完成");
                    _payWrap.setVisibility(View.GONE);
                }
            }

            // Builds one "start - end" line per period, separated by newlines, and shows it after
            // the "时间: " prefix.
            if (_order.peroids != null) {
                String time = "";
                for (Peroid peroid : _order.peroids) {
                    if (!TextUtils.isEmpty(time)) {
                        time += "\n";
                    }
                    Calendar calendarTime = Calendar.getInstance();
                    calendarTime.setTimeInMillis(peroid.start);
                    time += _formatStart.format(calendarTime.getTime());
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTimeInMillis(peroid.end);
                    if (calendarEnd.get(Calendar.DAY_OF_MONTH) != calendarTime.get(Calendar.DAY_OF_MONTH)) {
                        time += " - " + _formatStart.format(calendarEnd.getTime());
                    } else {
                        time += " - " + _formatStart.format(calendarEnd.getTime());
                    }
                }
                _tvDate.setText("时间: " + time);
            }
            _tvAddress.setText("地点: " + _order.address);

            // Shows the original price and the price paid, both formatted by Tools.getPrice.
            _cvPrice.setContentText(Tools.getPrice(_order.origin_price));
            _cvName.setContentText(_order.enroll_name);
            _cvPhoneNumber.setContentText(_order.enroll_mobile);
            _cvIvNumber.setContentText(_order.invitationCode);
            _cvPayPrice.setContentText(Tools.getPrice(_order.price));
            _cvCreateTime.setContentText(_formatStart.format(_order.createdAt));
            _cvOrderNumber.setContentText(_order.orderSn);

            _tvTitle.setText(_order.trainName);
        }
    }

    /**
     * Looks through the fragment back stack for an entry named after TrainingDetailFragment. If
     * one exists, the stack is popped back to it with flags 0, which keeps that entry. Otherwise a
     * new TrainingDetailFragment for the order's postId is pushed.
     */
    public void onTraingMessageClicked() {
        boolean match = false;
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            if (getFragmentManager().getBackStackEntryAt(i).getName().equals(TrainingDetailFragment.class.getName())) {
                match = true;
                break;
            }
        }
        if (match) {
            ((FragmentTransaction) getActivity()).popBackStack(TrainingDetailFragment.class.getName(), 0);
        } else {
            ((FragmentTransaction) getActivity()).transactionToNext(this, TrainingDetailFragment.buildPickBundle(_order.postId));
        }
    }

    /**
     * Requests the order with the id from ARG_ID, defaulting to 0 when the argument is absent. The
     * reply arrives in onData.
     */
    public void loadData() {
        _data.trainingFetcher.getOrderDetail(Utils.getArgumentLong(this, ARG_ID, 0L));
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof TrainingFetcher) {
            // A null payload shows the failure state. A response whose data is null still ends
            // loading but leaves the views unchanged.
            if (data.data != null) {
                ResponseData<Order> responseData = (ResponseData<Order>) data.data;
                if (responseData.getData() != null) {
                    _order = responseData.getData();
                    updateView();
                }
                loadingOk();
            } else {
                loadFail();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event != null) {
            loadData();
        }
    }

    /**
     * Holder that lives across view recreation. takeView forwards the attach and detach calls to
     * the fetcher.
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
}
