/*
 * Shows the details of one training enrollment order, fetched by the order id in the fragment
 * arguments. onViewCreated binds the views and creates or restores a Data holder whose
 * TrainingFetcher performs the request, starting a load only when the holder is new. The fragment
 * is attached to that fetcher in onResume and detached in onPause, and results arrive in onData,
 * which stores the Order and calls updateView to pick the status layout. A PayEvent from EventBus
 * reloads the order. Both back navigation and the training message link inspect the back stack for
 * TrainingDetailFragment to decide how far to pop.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.training.PayEvent;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.training.TrainingPayView;
import cn.zenrorel.eky.widget.ClickableItemView;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Fetcher.View so the TrainingFetcher held in Data can deliver responses to onData.
 */
public class TrainingEnteredFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * ARG_ID is read by loadData and ARG_NEED_BACK by onActionBarLeftClick; both factory methods
     * write these keys.
     */
    public static final String ARG_ID = "id";
    public static final String ARG_NEED_BACK = "need_back";
    @Bind(R.id.iv_status)
    ImageView _ivStatus;
    @Bind(R.id.tv_desc)
    TextView _tvDesc;
    @Bind(R.id.title)
    TextView _tvTitle;
    @Bind(R.id.tv_price)
    TextView _tvPrice;
    @Bind(R.id.tv_specifications)
    TextView _tvSpecifications;
    @Bind(R.id.pay_tick)
    TrainingPayView _payTick;
    @Bind(R.id.order_status)
    View _orderStatus;

    @Bind(R.id.ct_name)
    ClickableItemView _ctName;
    @Bind(R.id.ct_number)
    ClickableItemView _ctNumber;
    @Bind(R.id.ct_order_time)
    ClickableItemView _ctOrderTime;
    @Bind(R.id.ct_order_number)
    ClickableItemView _ctOrderNumber;

    @Bind(R.id.pay_wrap)
    View _payWrap;

    @Bind(R.id.tv_pay)
    TextView _tvPay;

    /**
     * _data is kept through saveInstanceData and restoreInstanceData, so a fragment whose holder
     * is restored reuses the existing fetcher and does not start a second load in onViewCreated.
     */
    Data _data;
    /**
     * _order stays null until onData receives a non-null order; updateView does nothing and the
     * message link cannot push a detail page while it is null.
     */
    Order _order;

    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Opens this fragment in a new ContainerActivity, while buildPickBundle below creates an
     * instance for a transaction inside the current activity; both carry the same two arguments.
     */
    public static Intent buildPickIntent(Context context,boolean needBack,long id){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID,id);
        bundle.putBoolean(ARG_NEED_BACK,needBack);
        return ContainerActivity.buildIntent(context,TrainingEnteredFragment.class,bundle,"");
    }

    public static TrainingEnteredFragment buildPickBundle(boolean needBack, long id){
        TrainingEnteredFragment fragment = new TrainingEnteredFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID,id);
        bundle.putBoolean(ARG_NEED_BACK,needBack);
        fragment.setArguments(bundle);
        return fragment;
    }



    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView _centerView = new TextView(getContext());
        // The title text reads "enrollment details".
        _centerView.setText("报名详情");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    /**
     * With need_back set, the whole enrollment flow is removed: if TrainingDetailFragment is on
     * the stack, it and every entry above it are popped; otherwise the stack is popped down to
     * TrainingPayFragment inclusive. For example, a stack of detail, pay, entered pops back to
     * below detail. Without the flag, only one entry is popped.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        if(Utils.getArgumentBoolean(this,ARG_NEED_BACK,false)){
            boolean hasConfim = false;
            for(int i=0;i<getFragmentManager().getBackStackEntryCount();i++){
                if(getFragmentManager().getBackStackEntryAt(i).getName().equals(TrainingDetailFragment.class.getName())){
                    hasConfim = true;
                    break;
                }
            }
            if(hasConfim){
                ((FragmentTransaction)getActivity()).popBackStack(TrainingDetailFragment.class.getName(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else {
                ((FragmentTransaction)getActivity()).popBackStack(TrainingPayFragment.class.getName(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }else{
            ((FragmentTransaction)getActivity()).popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered from onCreate to onDestroy, so a PayEvent still reaches it
        // while its view is paused or detached.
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
        // The fragment is attached as the fetcher's view only while resumed and detached in
        // onPause, so onData is delivered to a visible fragment.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_entered,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the setTitle calls below, because the item fields are null
        // until ButterKnife assigns them.
        ButterKnife.bind(this,view);
        _ctName.setTitle("姓名");
        _ctName.setClickable(false);

        _ctNumber.setTitle("手机号");
        _ctNumber.setClickable(false);

        _ctOrderTime.setTitle("订单时间");
        _ctOrderTime.setClickable(false);

        _ctOrderNumber.setTitle("订单号");
        _ctOrderNumber.setClickable(false);

        // A restored holder means an earlier instance already started a load, so loading() and
        // loadData() run only for a newly created holder.
        _data = (Data) restoreInstanceData();
        boolean needLoading = false;
        if(_data == null){
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading = true;
        }

        if(needLoading){
            loading();
            loadData();
        }
    }

    /**
     * The status-dependent parts are reset at the top on each call, because a PayEvent reload can
     * call this method again on views left in another state.
     */
    public void updateView(){
        if(_order != null){
            _payTick.setVisibility(View.GONE);
            _ctOrderTime.setVisibility(View.VISIBLE);
            _ctOrderNumber.setVisibility(View.VISIBLE);
            if(_order.enroll_status != null) {
                if ("1".equals(_order.enroll_status.value)) {//未支付
                    // When the payment countdown runs out, the timer and pay button are hidden and
                    // the canceled status with its icon is shown without fetching the order again.
                    _payTick.setOnTimeOutListener(()-> {
                        _payTick.setVisibility(View.GONE);
                        _payWrap.setVisibility(View.GONE);
                        _orderStatus.setVisibility(View.VISIBLE);
                        _ivStatus.setImageResource(R.drawable.ic_entered_over);
                        _tvDesc.setText("支付超时, 报名已取消");
                    });
                    _payTick.setVisibility(View.VISIBLE);
                    _orderStatus.setVisibility(View.GONE);
                    _payTick.setTime(_order.expired);
                    _payTick.setStyle(TrainingPayView.Style.BLUE);
                    // The pay button pushes TrainingPayFragment with needBack true, so leaving
                    // that flow later pops back past this page.
                    _tvPay.setOnClickListener(view->{
                        ((FragmentTransaction)getActivity()).transactionToNext(this,TrainingPayFragment.buildPickBundle(true,_order.id,"订单详情"));
                    });
                    _tvDesc.setText("待付款");
                    // An unpaid order has no order time or number to show, so these rows are
                    // hidden again after the reset above.
                    _ctOrderTime.setVisibility(View.GONE);
                    _ctOrderNumber.setVisibility(View.GONE);
                } else if("2".equals(_order.enroll_status.value)) {//已支付
                    _orderStatus.setVisibility(View.VISIBLE);
                    // begin means the current time falls strictly inside some period, and isOver
                    // means the latest period end has already passed. For periods 100–200 and
                    // 300–400 at time 250, begin is false and timeEnd is 400, so the text shows
                    // that training has not started. With an empty list, timeEnd stays 0, so
                    // isOver is true. With a null list, both flags stay false.
                    boolean begin = false;
                    boolean isOver = false;
                    if(_order.peroids != null){
                        long currentTime = System.currentTimeMillis();
                        long timeEnd = 0;
                        for(Peroid peroid:_order.peroids){
                            if(currentTime > peroid.start && currentTime < peroid.end){
                                begin = true;
                            }
                            if(timeEnd < peroid.end){
                                timeEnd = peroid.end;
                            }
                        }
                        if(timeEnd < System.currentTimeMillis()){
                            isOver = true;
                        }
                    }
                    //是否是视频，视频的状态显示不一样
                    if("4".equals(_order.form.value)){
                        _payWrap.setVisibility(View.VISIBLE);
                        _tvDesc.setText("报名成功");
                        _tvPay.setText("观看视频");
                        _tvPay.setOnClickListener(view->{
                            NavigationUtil.handle(getContext(), Uri.parse(_order.form.url));
                        });
                    }else {
                        if (isOver) {
                            _tvDesc.setText("报名成功，培训已结束");
                            _payWrap.setVisibility(View.GONE);
                        } else if (begin) {
                            _tvDesc.setText("报名成功，培训已开始");
                            // Only forms "2" and "3" get a watch-live button once a period has
                            // begun; other forms hide the button.
                            if ("2".equals(_order.form.value) || "3".equals(_order.form.value)) {
                                _payWrap.setVisibility(View.VISIBLE);
                                _tvPay.setText("观看直播");
                                _tvPay.setOnClickListener(view->{
                                    NavigationUtil.handle(getContext(), Uri.parse(_order.form.url));
                                });
                            }else{
                                _payWrap.setVisibility(View.GONE);
                            }

                        } else {
                            _tvDesc.setText("报名成功，培训未开始");
                            _payWrap.setVisibility(View.GONE);
                        }
                    }
                }else if("4".equals(_order.enroll_status.value)){
                    // Statuses "4" (canceled) and "3" (refund complete) share the ended icon and
                    // hide the pay area. Any other status value leaves the reset defaults in
                    // place.
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("报名已取消");
                    _orderStatus.setVisibility(View.VISIBLE);
                    _payWrap.setVisibility(View.GONE);
                }else if("3".equals(_order.enroll_status.value)){
                    _ivStatus.setImageResource(R.drawable.ic_entered_over);
                    _tvDesc.setText("退款完成");
                    _orderStatus.setVisibility(View.VISIBLE);
                    _payWrap.setVisibility(View.GONE);
                }

            }
            // These fields are filled for every order, whatever its status or missing status.
            _tvTitle.setText(_order.trainName);
            _tvPrice.setText(Tools.getPrice(_order.price));
            if(TextUtils.isEmpty(_order.salesName)){
                _tvSpecifications.setVisibility(View.GONE);
            }else{
                _tvSpecifications.setVisibility(View.VISIBLE);
                _tvSpecifications.setText(_order.salesName);
            }

            _ctName.setValue(_order.enroll_name);
            _ctNumber.setValue(_order.enroll_mobile);
            _ctOrderNumber.setValue(_order.orderSn);
            // A missing createdAt shows an empty order time instead of a formatted date.
            _ctOrderTime.setValue(_order.createdAt!=null?format.format(_order.createdAt):"");
        }
    }

    /**
     * If TrainingDetailFragment is already on the back stack, the stack is popped back to it with
     * flags 0, which keeps the detail page itself. Otherwise a new detail page for the order's
     * postId is pushed, but only once an order has loaded.
     */
    @OnClick(R.id.train_message)
    public void onTraingMessageClicked() {
        boolean hasDetail = false;
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            if (getFragmentManager().getBackStackEntryAt(i).getName().equals(TrainingDetailFragment.class.getName())) {
                hasDetail = true;
                break;
            }
        }
        if(hasDetail){
            ((FragmentTransaction)getActivity()).popBackStack(TrainingDetailFragment.class.getName(),0);
        }else if(_order != null){
            ((FragmentTransaction)getActivity()).transactionToNext(this,TrainingDetailFragment.buildPickBundle(_order.postId));
        }
    }

    public void loadData(){
        // A missing id argument defaults to 0, and that value is still sent to the fetcher.
        _data.trainingFetcher.getOrderDetail(Utils.getArgumentLong(this,ARG_ID,0L));
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only TrainingFetcher results are handled. A null payload calls loadFail, while a payload
        // with no order still calls loadingOk but leaves the view unchanged.
        if((fetcher instanceof TrainingFetcher)){
            if(data.data != null){
                ResponseData<Order> responseData = (ResponseData<Order>)data.data;
                if(responseData.getData() != null){
                    _order = responseData.getData();
                    updateView();
                }
                loadingOk();
            }else{
                loadFail();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event){
        // A payment event re-fetches the order so the status section reflects the new payment
        // state.
        if(event != null){
            loadData();
        }
    }

    /**
     * Data holds the fetcher so it can be saved with saveInstanceData; takeView forwards the
     * fragment, or null, to that fetcher.
     */
    static class Data{
        TrainingFetcher trainingFetcher;

        Data(Context context){
            trainingFetcher = new TrainingFetcher(context);
        }

        void takeView(Fetcher.View view){
            trainingFetcher.takeView(view);
        }
    }
}
