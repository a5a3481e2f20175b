/*
 * Shows the detail screen for one charge order inside ContainerActivity: two child pages in a
 * tabbed pager, a drop-down action menu, and a bottom button bar whose buttons depend on the
 * order's status codes and amounts. A Data object, kept with saveInstanceData and got back with
 * restoreInstanceData, holds the ChargeV2Fetcher. The fragment is the fetcher's view only between
 * onResume and onPause. Responses arrive in onData, keyed by DataWrapper.what. A detail response
 * stores the order, resets the child pages and calls updateView to choose menu entries and
 * buttons. A ChargeOrderEvent on the EventBus, or an OK result from the payment screen, starts a
 * full reload.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.PayResult;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.imlib.GSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class ApprovalChargeFragment extends FragmentX implements Fetcher.View<DataWrapper>{
    private static final String ARG_ID = "id";
    private static final String ARG_NEED_HEADER = "need_header";
    /**
     * Source order from the last successful detail response, taken from getSrcOrder. It is null
     * until then, and every status check below treats null as "offer no actions".
     */
    ChargeOrder _charge;
    /**
     * The whole detail response. The confirm-refund button scans its child orders.
     */
    ChargeWrapV2 _chargeWrap;
    /**
     * Built by buildPopuWindow at the end of onViewCreated. updateView and onActionBarRightClick
     * dereference it without a null check.
     */
    PopupWindow _popupWindow;
    @Bind(R.id.refund_wrap)
    View _refundWrap;
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    @Bind(R.id.left_button)
    TextView _leftButton;
    @Bind(R.id.right_button)
    TextView _rightButton;
    /**
     * Created in addActionBarRightView. updateView shows or hides it by the same rule that gates
     * the popup in onActionBarRightClick.
     */
    ImageView _rightView;
    /**
     * Created or recovered in onViewCreated. onResume and onPause dereference it, so they depend
     * on onViewCreated having run first.
     */
    Data _data;
    private int _currentIndex = 0;
    /**
     * Child pages in pager order. Index i must line up with titles[i], because getCount returns
     * titles.length, not the size of this list.
     */
    List<FragmentX> _fragments = new ArrayList<>();
    /**
     * Tab labels. Their count (two) sets the page count of the pager.
     */
    private static final String[] titles = new String[]{
            "账单信息","开单信息"
    };
    private static final int REQUEST_NEW_FOLLOWUP = 0;

    /**
     * Request code for the refund-type picker. onActivityResult then branches on the chosen index.
     */
    public static final int REQUEST_CODE_REFUND_TYPE = 1;
    /**
     * onData starts the payment screen with the literal 11, and onActivityResult compares against
     * 11. Both equal this value.
     */
    public static final int REQUEST_CODE_VIEW_PAY = 11;

    /**
     * Opens this fragment in ContainerActivity with the order id and header flag as arguments.
     * loadData reads the id, defaulting to 0. The flag goes to the bill-info child page.
     */
    public static Intent buildPickIntent(Context context,long id,boolean needHeader) {
        Bundle bundle =  new Bundle();
        bundle.putLong(ARG_ID,id);
        bundle.putBoolean(ARG_NEED_HEADER, needHeader);
        return ContainerActivity.buildIntent(context, ApprovalChargeFragment.class, bundle,"");
    }



    @Override
    @TargetApi(Build.VERSION_CODES.M)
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
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        _rightView = new ImageView(getContext());
        _rightView.setImageResource(R.drawable.ic_more_blue);
        return _rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Always reports RESULT_OK to the caller before finishing, whether or not anything
        // changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Same rule that hides the right icon in updateView: the menu opens only for a loaded
        // order with a nonzero status and workflow status 0.
        if (_charge==null||_charge.getStatus()==0||_charge.getWorkflowStatus()!=0){
            return;
        }
        _popupWindow.showAsDropDown(getActionBarRightView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the container's own toolbar, because this fragment supplies its own action-bar
        // views.
        if(getActivity() instanceof ContainerActivity)
            ((ContainerActivity)getActivity()).inVisiableToolBar();
        // Registered in onCreate and unregistered in onDestroy, so onEventMainThread also runs
        // while the fragment is paused.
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
        // Attaches after super.onResume, so fetcher results reach this fragment only while it is
        // resumed.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here keeps responses from reaching views while the fragment is paused.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.layout_charge_detail,null);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before the pager, tabs and buttons below are used.
        ButterKnife.bind(this,view);

        visibleActionBar();

        boolean needLoading = false;
        // Only a freshly created Data sets needLoading. A recovered one starts no new request
        // here.
        _data = (Data) restoreInstanceData();
        if(_data==null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading = true;
        }

        // Order must match titles: index 0 is the bill-info page, which gets the header flag;
        // index 1 is the billing-info page.
        _fragments.add(ApprovalBillInfoFragment.buildPickFragment(Utils.getArgumentBoolean(this,ARG_NEED_HEADER,false)));
        _fragments.add(ApprovalBillingInfoFragment.buildPickFragment());

        // Returns the stored instances instead of creating new pages, so onData can reset the same
        // objects the pager shows.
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
                // A tab change only records an event; it does not reload anything.
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from getPageTitle, so labels come from titles.
        _tabLayout.setupWithViewPager(_viewPager);

        if(needLoading) {
            loading();
            loadData();
        }
        // Built after the request is started. It must exist before updateView first runs, because
        // updateView toggles an item inside it.
        buildPopuWindow();
    }

    public void loadData() {
        // A missing id argument becomes 0. The response comes back through onData, via the view
        // attached in onResume.
        long id = Utils.getArgumentLong(this,ARG_ID,0L);
        _data.chargeV2Fetcher.getChargeDetail(id);
    }
    void buildPopuWindow(){
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_charge_detail,null);
        _popupWindow.setContentView(view);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup dismiss it.
        _popupWindow.setBackgroundDrawable(new BitmapDrawable());
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
                if (!validateUtil.isHasPermission("patientCharge.updateBilledOrder", true)) {
                    return;
                }
                // The popup is dismissed and permission is checked before the null check, so a tap
                // with no order loaded only closes the menu.
                if(_charge==null)return;
                ChargeOrder order = _charge;
                ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
                info.officeId = order.getOfficeId();
                info.patientId = order.getPatientId();
                info.apptId = order.getAppointmentId();
                // Orders with status 2 start a new charge from this order; any other status opens
                // bill editing. Both use the same creator info.
                if (_charge.getStatus() == 2)
                    ConfigChargeCache.getInstance(getContext()).createNewCharge(info, order);
                else
                    ConfigChargeCache.getInstance(getContext()).createBillEditCharge(info, order);
            }
        });
        view.findViewById(R.id.blankout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                Session session = Session.getInstance(getContext());
                // The cancel permission is checked against the session's current office, not the
                // order's office.
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeCancel(session.getCurrentOffice().getId())) {
                    Toast.makeText(getContext(), "暂无权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the cancel screen with the order id and its own office id; no result is
                // requested.
                startActivity(ChargeCanelFragment.buildIntent(getContext(),_charge.getId(),_charge.getOfficeId()));

            }
        });


    }
    @Subscribe
    public void onEventMainThread(ChargeOrderEvent event) {
        loading();
        loadData();
    }


    public void updateView() {

        // Right icon visibility follows the same rule as the guard in onActionBarRightClick.
        if (_charge == null || _charge.getStatus() == 0 || _charge.getWorkflowStatus() != 0) {
            _rightView.setVisibility(View.GONE);
        } else
            _rightView.setVisibility(View.VISIBLE);
        // The cancel entry is hidden when no order is loaded, when status is 2, or when workflow
        // status is 1.
        if(_charge==null||_charge.getStatus()==2 || _charge.getWorkflowStatus() == 1 ){
            _popupWindow.getContentView().findViewById(R.id.blankout).setVisibility(View.GONE);
        }else {
            _popupWindow.getContentView().findViewById(R.id.blankout).setVisibility(View.VISIBLE);
        }

        // Refund bar case: status 1 with workflow status other than 1 and 3. Workflow status 2
        // gets a single confirm-refund button. Any other workflow status picks buttons from actual
        // price and overdue.
        if(_charge != null && _charge.getStatus() == 1 && _charge.getWorkflowStatus() != 1&& _charge.getWorkflowStatus() != 3){
            _refundWrap.setVisibility(View.VISIBLE);

            ChargeOrder order = _charge;
            ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
            info.officeId = order.getOfficeId();
            info.patientId = order.getPatientId();
            info.apptId = order.getAppointmentId();

            if(_charge.getWorkflowStatus()==2) {
                _leftButton.setVisibility(View.GONE);
                _rightButton.setVisibility(View.VISIBLE);
                _rightButton.setText("确认退费");
                _rightButton.setOnClickListener(view -> {
                    ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
                    if (!validateUtil.isHasPermission("patientCharge.reimburse", true))
                        return;
                    // Sends confirmRefund for the first child order with workflow status 2 and fee
                    // type 1 or 3, then stops, so one tap sends at most one request. If no child
                    // matches, nothing is sent and no progress dialog appears.
                    for(ChargeOrder o:_chargeWrap.getChildOrders()){
                        if(o.getWorkflowStatus()!=2)
                            continue;
                        if(o.getFeeType()==1||o.getFeeType()==3){
                            showProgressDialog("请稍后...");
                            _data.chargeV2Fetcher.confirmRefund(o.getId());
                            break;
                        }
                    }
                });
            }else {
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen position returns to onActivityResult under
                        // REQUEST_CODE_REFUND_TYPE. Index 0 is the first entry, which selects the
                        // per-item refund.
                        List<String> datas = new ArrayList<>();
                        datas.add("按项目退费");
                        datas.add("按金额退费");
                        Intent intent = SingleChoiceFragment.buildIntent(getContext(), datas);
                        startActivityForResult(intent, REQUEST_CODE_REFUND_TYPE);
                    }
                };
                View.OnClickListener AmountOwedOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // info and order are captured from _charge as it was when updateView ran.
                        ConfigChargeCache.getInstance(getContext()).createReceiveOwe(info, order);
                    }
                };
                // Example: actual price 100, overdue 20 shows both buttons. Price 100, overdue 0
                // shows refund only. Price 0, overdue 20 shows collect-overdue only. Both zero
                // fall through and hide the bar.
                if (_charge.getActualPrice() > 0 && _charge.getOverdue() > 0){
                    _leftButton.setVisibility(View.VISIBLE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _leftButton.setText("退费");
                    _rightButton.setText("收欠费");
                    _leftButton.setOnClickListener(clickListener);
                    _rightButton.setOnClickListener(AmountOwedOnClick);
                }else if (_charge.getActualPrice() > 0 && _charge.getOverdue() <= 0){
                    _leftButton.setVisibility(View.GONE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _rightButton.setText("退费");
                    _rightButton.setOnClickListener(clickListener);
                }else if (_charge.getOverdue() > 0){
                    _leftButton.setVisibility(View.GONE);
                    _rightButton.setVisibility(View.VISIBLE);
                    _rightButton.setText("收欠费");
                    _rightButton.setOnClickListener(AmountOwedOnClick);
                }else {
                    _refundWrap.setVisibility(View.GONE);
                }
            }
        }else if(_charge!=null&&_charge.getStatus()==2&&_charge.getWorkflowStatus()==2&& TextUtils.equals("detail",_charge.getOrderType())){
            _leftButton.setVisibility(View.GONE);
            _rightButton.setVisibility(View.VISIBLE);
            _rightButton.setText("收费");
            _rightButton.setOnClickListener(view -> {
                   this.showProgressDialog("请稍后...");
                   // type is reset on every tap. The loop keeps the last online payment name
                   // found, so with two online payments the later one wins.
                   _data.type = "";
                   if(_charge.getPayments()!=null){
                       for(Payment p:_charge.getPayments()){
                           if(isNetPayType(p.getName())){
                               _data.type = p.getName();
                           }
                       }
                   }
                   // With no online payment the order is billed directly. Otherwise the Alipay
                   // name maps to "alipay" and any other online name to "weixin". onData later
                   // passes this key to the payment screen.
                   if(TextUtils.isEmpty(_data.type)){
                       _data.chargeV2Fetcher.billCharge(_charge);
                   }else{
                       if(TextUtils.equals(_data.type, "支付宝")){
                           _data.type = "alipay";
                       }else {
                           _data.type = "weixin";
                       }
                       _data.chargeV2Fetcher.payCharge(_data.type, _charge);
                   }

            });
        } else {
            // Every other combination, including no order loaded, hides the bar.
            _refundWrap.setVisibility(View.GONE);
        }

    }

    /**
     * True only for the two literal online payment names; null gives false.
     */
    boolean isNetPayType(String type){
        return TextUtils.equals("支付宝",type)||TextUtils.equals("微信支付",type);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {


        // what 2 carries the detail response. Null data shows a load failure. A response with an
        // error ends loading but leaves the current order and view unchanged.
        if(data.what ==2) {
            if (data.data != null) {
                loadingOk();
                ResponseData<ChargeWrapV2> rd = (ResponseData<ChargeWrapV2>) data.data;
                if(rd.getError()==null) {
                    _charge = rd.getData().getSrcOrder();
                    _chargeWrap = rd.getData();
                    // Every child page is reset before updateView, so the pages can pick up the
                    // new order.
                    for(FragmentX fragment:_fragments) {
                        fragment.reset();
                    }
                    updateView();
                }

            } else {
                loadFail("加载失败");
            }
        }else if(data.what==1) {
            if(data.what==1&&data.data!=null){
                ResponseData<ChargeOrder> reponseData = (ResponseData<ChargeOrder>) data.data;
                if(reponseData.getData()!=null){
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                }else{
                    try {
                        String error = data.restResponse.responseBody.getString("error");
                        ResponseError responseError = GSONUtil.buildGson().fromJson(error, ResponseError.class);
                        YesNoDialogFragment dlg = new YesNoDialogFragment();
                        dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
                                if(yes) {
                                    _data.chargeV2Fetcher.billChargeApprove(_charge);
                                    showProgressDialog("正在提交");
                                }

                            }
                        });
                        dlg.show(getChildFragmentManager(),YesNoDialogFragment.class.getName(),responseError.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(data.what==3) {
            // what 3: a PayResult opens the payment screen with the order id, the channel key
            // chosen in updateView, and the result, under request code 11.
            if(data.data!=null) {
                ResponseData<PayResult> reponseData = (ResponseData<PayResult>) data.data;
                if(reponseData.getData()!=null){
                    startActivityForResult(PaymentFragment.buildIntent(getContext(),
                            _charge.getId(),
                            _data.type,
                            reponseData.getData()),11);
                }
            }
        }

        // Runs for every response, including unhandled what values, so any progress dialog from a
        // button tap is closed.
        dismissProgressDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results from either screen are ignored.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_REFUND_TYPE){
                // Orders flagged isNeedConfirm are refused with a toast before the permission
                // check.
                if(_charge!=null&&_charge.isNeedConfirm()){
                    Toast.makeText(getContext(),"暂不支持划扣收费的退费，请前往网页端操作。",Toast.LENGTH_SHORT).show();
                    return;
                }
                Session session = Session.getInstance(getContext());
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionsPatientChargeReimburse(session.getCurrentOffice().getId())){
                    Toast.makeText(getContext(),"暂无权限",Toast.LENGTH_SHORT).show();
                    return;
                }

                // A missing extra defaults to 0, the per-item refund. Any other index goes to the
                // refund-by-amount flow.
                int index = data.getIntExtra("index", 0);
                ChargeOrder order = _charge;
                ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
                info.officeId = order.getOfficeId();
                info.patientId = order.getPatientId();
                info.apptId = order.getAppointmentId();
                if (index == 0)
                    ConfigChargeCache.getInstance(getContext()).createRefundCharge(info, order); //按项目退
                else
                    ConfigChargeCache.getInstance(getContext()).createRefundPrice(info, order);
            }
            else if(requestCode ==11){
                // Posts the event so subscribers refresh, and also shows loading and reloads
                // directly.
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                loading();
                loadData();
            }
        }
    }

    /**
     * Holds the fetcher and the payment channel key. Stored through saveInstanceData, so it can
     * outlive this fragment's view.
     */
    static class Data{
        final ChargeV2Fetcher chargeV2Fetcher;
        /**
         * "alipay", "weixin" or empty. Set by the charge button and read in onData when starting
         * the payment screen.
         */
        String type;
        Data(Context context){
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        void takeView(Fetcher.View view){
            // Passing null detaches the fragment from the fetcher, as onPause does.
            chargeV2Fetcher.takeView(view);
        }

    }

}
