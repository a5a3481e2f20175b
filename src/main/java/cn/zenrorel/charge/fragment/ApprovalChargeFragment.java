/*
 * Shows the detail of one charge order that has an approval workflow, with two tabbed child pages
 * and context actions that depend on the order's status and workflow status. A retained Data
 * holder owns two fetchers; loadData asks for the order detail and the unbilled-child flag, and
 * onData routes each response by fetcher type and its what code. The detail response stores the
 * order, resets the child pages, requests the latest closed billing period and calls updateView,
 * which shows or hides the menu icon, the void item and the refund, owe or charge buttons. Menu
 * and button actions check the unbilled-child flag, the billing period and permissions, then hand
 * the order to ConfigChargeCache or open another screen. A ChargeOrderEvent from EventBus, or a
 * payment screen returning OK, reloads everything.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.BillingPeriodBean;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 收费详情-操作审核中的数据
 * A simple {@link Fragment} subclass.
 */
@Route(path = "/charge/ApprovalChargeFragment")
public class ApprovalChargeFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Argument keys read in onViewCreated and loadData; a missing id or source id is read as 0.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_SRC_ID = "src_id";
    private static final String ARG_NEED_HEADER = "need_header";
    /**
     * Request codes checked in onActivityResult: the first one returns the chosen refund mode, the
     * second returns from the payment screen.
     */
    public static final int REQUEST_CODE_REFUND_TYPE = 1;
    public static final int REQUEST_CODE_VIEW_PAY = 11;
    private static final int REQUEST_NEW_FOLLOWUP = 0;
    private int _currentIndex = 0;

    /**
     * The pager takes its page count and tab titles from this array, so it must keep the same
     * length and order as _fragments.
     */
    private static String[] titles = {"账单信息", "开单信息"};
    List<FragmentX> _fragments = new ArrayList<>();
    ImageView _rightView;
    Data _data;
    TextView _leftButton;
    TextView _rightButton;
    View _refundWrap;
    TabLayout _tabLayout;
    ViewPager _viewPager;
    /**
     * Filled from the what == 5 response; while true, modify, void, refund and owe actions stop
     * with a toast.
     */
    boolean hasUnbilledChildOrder = false;


    /**
     * Same as the four-argument form with a source id of 0.
     */
    public static Intent buildPickIntent(Context context, long id, boolean needHeader) {
        return buildPickIntent(context, id, 0, needHeader);
    }

    public static Intent buildPickIntent(Context context, long id, long srcId, boolean needHeader) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ID, id);
        arguments.putLong(ARG_SRC_ID, srcId);
        arguments.putBoolean(ARG_NEED_HEADER, needHeader);

        // Packs the arguments into a Bundle and hosts this fragment inside ContainerActivity.
        return ContainerActivity.buildIntent(context, ApprovalChargeFragment.class, arguments, "");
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
        TextView textView = new TextView(getContext());
        textView.setText("收费详情");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        _rightView = new ImageView(getContext());
        _rightView.setImageResource(R.mipmap.ic_more_blue);
        return _rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Returns RESULT_OK to the launching activity before closing.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Uses the same rule as updateView's menu icon: a loaded order whose status is not 0 and
        // whose workflow status is 0.
        if (_charge != null && _charge.getStatus() != 0 && _charge.getWorkflowStatus() == 0) {
            _popupWindow.showAsDropDown(getActionBarRightView());
        }
    }


    /**
     * Holds the fetchers and the online pay type across view recreation; it is stored with
     * saveInstanceData, so a restored instance skips the initial load.
     */
    static class Data {
        final ChargeV2Fetcher chargeV2Fetcher;
        final ChargeConfigFetcher chargeConfigFetcher;
        String type;

        Data(Context context) {
            chargeV2Fetcher = new ChargeV2Fetcher(context);
            chargeConfigFetcher = new ChargeConfigFetcher(context);
        }

        /**
         * Passing null detaches this fragment from both fetchers, as onPause does.
         */
        void takeView(Fetcher.View<DataWrapper> view) {
            chargeV2Fetcher.takeView(view);
            chargeConfigFetcher.takeView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a ChargeOrderEvent reloads the detail even
        // while the view is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        onEvent("revisit_show");
        super.onResume();
        // The fetchers are attached only between onResume and onPause.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_charge_detail, null);
    }

    ChargeOrder _charge;
    ChargeWrapV2 _chargeWrap;
    PopupWindow _popupWindow;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _refundWrap = view.findViewById(R.id.refund_wrap);
        _tabLayout = view.findViewById(R.id.tabLayout);
        _viewPager = view.findViewById(R.id.view_pager);
        _leftButton = view.findViewById(R.id.left_button);
        _rightButton = view.findViewById(R.id.right_button);
        visibleActionBar();
        // A Data restored from a previous view means the fetchers already exist and no new load is
        // started.
        Object old = restoreInstanceData();
        if (old instanceof Data)
            _data = (Data) old;

        boolean needLoad = false;
        if (_data == null) {
            needLoad = true;
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // Index 0 is the bill info page and index 1 the billing info page, matching the two
        // titles.
        _fragments.add(ApprovalBillInfoFragment.buildPickFragment(Utils.getArgumentBoolean(this, ARG_NEED_HEADER, false)));
        _fragments.add(ApprovalBillingInfoFragment.buildPickFragment());
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);


        // Only a freshly created Data triggers the first load; the loading state is shown before
        // the request.
        if (needLoad) {
            loading();
            loadData();
        }

        // updateView reads this popup's content view, so it must be built before a detail response
        // is handled.
        buildPopuWindow();
    }

    public void loadData() {
        long id = Utils.getArgumentLong(this, ARG_ID, 0);
        long srcId = Utils.getArgumentLong(this, ARG_SRC_ID, 0);
        // The detail answer comes back to onData with what == 2 and the unbilled-child flag with
        // what == 5.
        _data.chargeV2Fetcher.getChargeDetailV2(id, srcId);

        // 判断当前收费单是否被合并至未处理的还欠费单中
        _data.chargeV2Fetcher.hasUnbilledChildOrder(id);
    }

    void buildPopuWindow() {
        // Transparent background plus focusable and outside-touchable lets a tap outside close the
        // menu.
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_charge_detail, null);

        _popupWindow.setContentView(view);

        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        _popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);


        view.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first; the checks then run in order: unbilled child, closed
                // billing period, update permission, loaded order.
                _popupWindow.dismiss();
                if (hasUnbilledChildOrder()) {
                    return;
                }
                if (isPayDateTimeInBillingPeriod("修改")) {
                    return;
                }
                if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.updateBilledOrder", true)) {
                    return;
                }
                if (_charge == null)
                    return;
                ChargeOrder chargeOrder = _charge;
                ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                creatorInfo.officeId = chargeOrder.getOfficeId();
                creatorInfo.patientId = chargeOrder.getPatientId();
                creatorInfo.apptId = chargeOrder.getAppointmentId();
                // A status 2 order is rebuilt as a new detail or simple charge according to
                // isDetailOrder; any other status becomes a bill edit.
                if (_charge.getStatus() == 2) {
                    if (chargeOrder.isDetailOrder()) {
                        ConfigChargeCache.getInstance(getContext()).createNewCharge(creatorInfo, chargeOrder);
                    } else {
                        ConfigChargeCache.getInstance(getContext()).createSimpleCharge(creatorInfo, chargeOrder);
                    }
                } else {
                    // 无论是开单审核还是还欠费审核，直接统一为账单修改
                    ConfigChargeCache.getInstance(getContext()).createBillEditCharge(creatorInfo, chargeOrder);
                }
            }
        });
        view.findViewById(R.id.blankout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                // Voiding runs the same unbilled-child and billing-period checks, then checks
                // cancel permission for the current office.
                if (hasUnbilledChildOrder()) {
                    return;
                }
                if (isPayDateTimeInBillingPeriod("作废")) {
                    return;
                }
                Session instance = Session.getInstance(getContext());
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeCancel(instance.getCurrentOffice().getId())) {
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // _charge is read here without a null check; the menu is only shown from
                // onActionBarRightClick once _charge is set.
                startActivity(ChargeCanelFragment.buildIntent(getContext(), _charge.getId(), _charge.getOfficeId()));
            }
        });

    }

    // 重新获取数据
    @Subscribe
    public void onEventMainThread(ChargeOrderEvent event) {
        // Any ChargeOrderEvent, including ones this fragment posts itself, shows loading and
        // fetches the detail again.
        loading();
        loadData();
    }

    public void updateView() {
        // The menu icon is visible only for a loaded order with status not 0 and workflow status
        // 0.
        if (_charge != null && _charge.getStatus() != 0 && _charge.getWorkflowStatus() == 0) {
            _rightView.setVisibility(View.VISIBLE);
        } else {
            _rightView.setVisibility(View.GONE);
        }
        // The void item needs status other than 2 and workflow status other than 1; for example
        // status 1 with workflow 0 shows it, status 2 hides it.
        if (_charge != null && (_charge.getStatus() != 2 && _charge.getWorkflowStatus() != 1)) {
            _popupWindow.getContentView().findViewById(R.id.blankout).setVisibility(View.VISIBLE);
        } else {
            _popupWindow.getContentView().findViewById(R.id.blankout).setVisibility(View.GONE);
        }

        // The refund area appears for status 1 unless the workflow status is 1 or 3; other cases
        // fall through to the charge branch or hide the area.
        if (_charge != null && _charge.getStatus() == 1 && _charge.getWorkflowStatus() != 1 && _charge.getWorkflowStatus() != 3) {
            _refundWrap.setVisibility(View.VISIBLE);

            // 设置左右按钮的可见性和事件
            ChargeOrder chargeOrder = _charge;
            ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
            creatorInfo.officeId = chargeOrder.getOfficeId();
            creatorInfo.patientId = chargeOrder.getPatientId();
            creatorInfo.apptId = chargeOrder.getAppointmentId();

            // Workflow status 2 leaves only the confirm refund button on the right.
            if (_charge.getWorkflowStatus() == 2) {
                _leftButton.setVisibility(View.GONE);
                _rightButton.setVisibility(View.VISIBLE);
                _rightButton.setText("确认退费");
                _rightButton.setOnClickListener(v -> {
                    if(!ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.reimburse", true)){
                        return;
                    }
                    // 发送确认退费的请求
                    List<ChargeOrder> childOrders = _chargeWrap.getChildOrders();
                    // Only the first child order with workflow status 2, fee type 1 or 3 and
                    // status 2 is sent for confirmation; the progress dialog appears only when one
                    // matches.
                    for (ChargeOrder childOrder : childOrders) {
                        if (childOrder.getWorkflowStatus() == 2
                                && (childOrder.getFeeType() == 1L
                                || childOrder.getFeeType() == 3L)
                                && childOrder.getStatus() == 2) {
                            showProgressDialog("请稍后...");
                            _data.chargeV2Fetcher.confirmRefund(childOrder.getId());
                            break;
                        }
                    }

                });
            } else {
                // Opens a two-option choice screen; the picked index comes back through
                // onActivityResult, 0 meaning refund by item and 1 by amount.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasUnbilledChildOrder()) {
                            return;
                        }
                        List<String> options = new ArrayList<>();
                        options.add("按项目退费");
                        options.add("按金额退费");

                        Intent intent = SingleChoiceFragment.buildIntent(getContext(), options);
                        startActivityForResult(intent, REQUEST_CODE_REFUND_TYPE);
                    }
                };
                // Collecting overdue needs the createPayOverdue permission; the order is handed to
                // ConfigChargeCache before ReceiveOweFragment opens.
                View.OnClickListener onOweClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasUnbilledChildOrder()) {
                            return;
                        }
                        Session.getInstance(getContext());
                        if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientCharge.createPayOverdue", false)) {
                            Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ConfigChargeCache.getInstance(getContext()).createReceiveOwe(creatorInfo, chargeOrder);
                        startActivity(ReceiveOweFragment.buildIntent(context));
                    }
                };
                // Buttons follow the amounts: both positive gives refund left and owe right; paid
                // but no overdue gives refund alone; overdue only gives owe alone; otherwise the
                // area hides.
                if (_charge.getActualPrice() > 0 && _charge.getOverdue() > 0) {
                    _leftButton.setVisibility(View.VISIBLE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _leftButton.setText("退费");
                    _rightButton.setText("收欠费");
                    _leftButton.setOnClickListener(onClickListener);
                    _rightButton.setOnClickListener(onOweClickListener);
                } else if (_charge.getActualPrice() > 0 && _charge.getOverdue() <= 0) {
                    _leftButton.setVisibility(View.GONE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _rightButton.setText("退费");
                    _rightButton.setOnClickListener(onClickListener);
                } else if (_charge.getOverdue() > 0) {
                    _leftButton.setVisibility(View.GONE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _rightButton.setText("收欠费");
                    _rightButton.setOnClickListener(onOweClickListener);
                } else {
                    _refundWrap.setVisibility(View.GONE);
                }
            }
        } else if (_charge != null && _charge.getStatus() == 2
                && _charge.getWorkflowStatus() == 2
                && (TextUtils.equals("detail", _charge.getOrderType()) || TextUtils.equals("simple", _charge.getOrderType()))) {
            // A status 2 order in workflow 2 whose order type is detail or simple gets a single
            // charge button.
            _leftButton.setVisibility(View.GONE);
            _rightButton.setVisibility(View.VISIBLE);
            _rightButton.setText("收费");
            _rightButton.setOnClickListener(v -> {
                showProgressDialog("请稍后...");
                // The type is cleared on each tap; if several payments carry an online name, the
                // last one wins.
                _data.type = "";
                if (_charge.getPayments() != null) {
                    for (Payment payment : _charge.getPayments()) {
                        if (isNetPayType(payment.getName())) {
                            _data.type = payment.getName();
                        }
                    }
                }
                // With no online payment the order is billed directly; otherwise the name is
                // mapped, the Alipay name to alipay and any other online name to weixin, and a pay
                // request is sent.
                if (TextUtils.isEmpty(_data.type)) {
                    _data.chargeV2Fetcher.billCharge(_charge);
                } else {
                    if (TextUtils.equals(_data.type, "支付宝")) {
                        _data.type = "alipay";
                    } else {
                        _data.type = "weixin";
                    }
                    _data.chargeV2Fetcher.payCharge(_data.type, _charge);
                }

            });

        } else {
            _refundWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Exact text match on the two online payment names; null or other names give false.
     */
    boolean isNetPayType(String name) {
        return TextUtils.equals("支付宝", name) || TextUtils.equals("微信支付", name);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Responses are routed by fetcher type first, then by the what code; a config response
        // with what == 2 carries the billing period.
        if (fetcher instanceof ChargeConfigFetcher) {
            if (data.what == 2) {
                billingPeriodBean = (BillingPeriodBean) ((ResponseData) data.data).getData();
            }
        } else {
            if (data.what == 2) {
                if (data.data != null) {
                    loadingOk();
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getError() == null) {
                        // The source order drives the buttons and checks, while the wrapper keeps
                        // the child orders used by confirm refund.
                        _charge = ((ChargeWrapV2) responseData.getData()).getSrcOrder();
                        _chargeWrap = (ChargeWrapV2) responseData.getData();

                        // 加载子fragment的数据
                        for (FragmentX fragment : _fragments) {
                            // Resetting each child page makes it reread the new data.
                            fragment.reset();
                        }

                        // 获取营业日账期
                        _data.chargeConfigFetcher.getBillingPeriodLatestClosed(_charge.getOfficeId());

                        // 更新当前页面显示
                        updateView();
                    }
                } else {
                    loadFail("加载失败");
                }

            } else if (data.what == 1) {
                // A bill result with data posts ChargeOrderEvent, which reloads this screen;
                // without data the error JSON string is read from the response body and its
                // message is shown in a yes/no dialog.
                if (data.what == 1 && data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getData() != null) {
                        ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();
                        EventBus.getDefault().post(chargeOrderEvent);
                    } else {
                        String error = null;
                        try {
                            error = data.restResponse.responseBody.getString("error");
                            ResponseError errorObject = GSONUtil.buildGson().fromJson(error, ResponseError.class);
                            YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                            yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(YesNoDialogFragment fragment, boolean isDone) {
                                    if (isDone) {
                                        // Confirming the dialog resubmits the same order for
                                        // approval billing.
                                        _data.chargeV2Fetcher.billChargeApprove(_charge);
                                        showProgressDialog("正在提交");
                                    }
                                }
                            });
                            yesNoDialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), errorObject.message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            } else if (data.what == 3) {
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getData() != null) {
                        // Opens the payment screen with the order id, the mapped type kept in Data
                        // and the returned PayResult; its result comes back with
                        // REQUEST_CODE_VIEW_PAY.
                        startActivityForResult(PaymentFragment.buildIntent(getContext(), _charge.getId(), _data.type, (PayResult) responseData.getData()), REQUEST_CODE_VIEW_PAY);
                    }
                }
            } else if (data.what == 5) {
                if (data.data != null) {
                    ResponseData responseData = (ResponseData) data.data;
                    if (responseData.getData() != null) {
                        // The flag changes only when the answer holds data; otherwise the previous
                        // value stays.
                        hasUnbilledChildOrder = (boolean) responseData.getData();
                    }
                    // 加载子fragment的数据
                    for (FragmentX fragment : _fragments) {
                        fragment.reset();
                    }
                }
            }
        }
        // The progress dialog is dismissed after every response, from either fetcher.
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND_TYPE) {
                // Orders that need confirmation are refused before the permission check.
                if (_charge!=null && _charge.isNeedConfirm()){
                    Toast.makeText(getContext(), "暂不支持划扣收费的退费，请前往网页端操作。", Toast.LENGTH_SHORT).show();
                    return;
                }
                Session instance = Session.getInstance(getContext());
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeReimburse(instance.getCurrentOffice().getId())) {
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chosen option index defaults to 0, which means refund by item.
                int index = data.getIntExtra("index", 0);
                ChargeOrder chargeOrder = _charge;
                ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                creatorInfo.officeId = chargeOrder.getOfficeId();
                creatorInfo.patientId = chargeOrder.getPatientId();
                creatorInfo.apptId = chargeOrder.getAppointmentId();
                if (index == 0) { // 按项目退费
                    // 创建新的退费购物车
                    ConfigChargeCache.getInstance(getContext()).createRefundCharge(creatorInfo, chargeOrder);
                } else { // 按金额退费
                    ConfigChargeCache.getInstance(getContext()).createRefundPrice(creatorInfo, chargeOrder);
                }
            } else if (requestCode == REQUEST_CODE_VIEW_PAY) {
                // Posts ChargeOrderEvent to EventBus subscribers and starts a fresh load of the
                // detail.
                ChargeOrderEvent chargeOrderEvent = new ChargeOrderEvent();
                EventBus.getDefault().post(chargeOrderEvent);
                loading();
                loadData();
            }
        }
    }

    /**
     * Shows the merged-order toast and returns true when the flag is set, so callers can simply
     * return.
     */
    private boolean hasUnbilledChildOrder() {
        if (hasUnbilledChildOrder) {
            ToastUtils.showShort("当前收费单被合并至未处理的还欠费单中，请先至还欠费单中完成收费或删除");
            return true;
        }
        return false;
    }

    /**
     * Set from the config fetcher's what == 2 response; null until then.
     */
    BillingPeriodBean billingPeriodBean;

    /**
     * 判断开单时间是否在关账后
     * @return true表示已关账或账期获取失败，禁止；false表示未关账，可以操作
     */
    private boolean isPayDateTimeInBillingPeriod(String operateStr) {
        // operateStr is the action name placed into both toast texts, such as the modify or void
        // label.
        if (billingPeriodBean == null) {
            ToastUtils.showShort("获取业务账期失败，暂时无法" + operateStr);
            return true;
        }

        if (billingPeriodBean.in(_charge.getPayDateTime())) {
            ToastUtils.showShort("该记录时间已关账，不可" + operateStr);
            return true;
        }
        return false;
    }


}
