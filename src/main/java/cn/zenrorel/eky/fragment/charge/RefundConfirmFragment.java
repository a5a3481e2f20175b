/*
 * Shows a refund confirmation screen for charge items passed in as JSON. The user picks a refund
 * payment type and a refunder through chooser activities, writes a reason and submits a refund
 * order. Data holds the office, payment types, staff, items and current choices, and is stored
 * through saveInstanceData so a recreated fragment reuses it. The total shown in onViewCreated and
 * the payment built in getChargeWrapV2 follow the same per-item rule. The request goes through
 * ChargeV2Fetcher, and its reply in onData either finishes the activity or offers to resend the
 * refund for approval.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeWrapV2;
import cn.zenrorel.service.bean.charge.Payment;
import cn.zenrorel.service.fetcher.charge.ChargeConfigFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.reports.FormatUtils;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.util.NubmerCalculation;
import cn.zenrorel.eky.widget.ClickableItemView;
import cn.zenrorel.eky.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RefundConfirmFragment extends FragmentX implements Fetcher.View<DataWrapper>{

    @Bind(R.id.item_list)
    CustomListView _customListView;

    @Bind(R.id.refund_type)
    ClickableItemView _refundType;

    @Bind(R.id.refund_man)
    ClickableItemView _refundMan;

    @Bind(R.id.refund_price)
    TextView _refundPrice;

    @Bind(R.id.note)
    EditText _note;

    /**
     * Holds all screen state outside the views; onResume, onActivityResult and the click handlers
     * use it, so they rely on onViewCreated having set it first.
     */
    Data _data;

    /**
     * State kept across recreation: the office id, enabled payment type names, items to refund,
     * staff, the fetchers, and the chosen refunder and type.
     */
    static class Data {
        long officeId;
        List<String> pays = new ArrayList<>();
        List<ChargeItem> items = new ArrayList<>();
        List<Doctor> users = new ArrayList<>();

        Context _context;
        ConfigChargeCache configChargeCache;
        ChargeConfigFetcher configFetcher;
        ChargeV2Fetcher chargeV2Fetcher;

        Doctor refundMan;
        String type;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            configFetcher = new ChargeConfigFetcher(context);
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Must run once after construction; the officeId read first selects whose config supplies
         * the payment types.
         */
        void init(){
            officeId = configChargeCache.getCreatorInfo().officeId;

            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);

            // 查询人员
            List<Doctor> staffs = Session.getInstance(_context).getAllStaff(false);
            // Each staff Doctor has its id set to its provider id before being added, so ids in
            // users are provider ids.
            for (Doctor doctor : staffs) {
                doctor.setId(doctor.getProviderId());
                users.add(doctor);
            }
        }

        /**
         * Hands the same view to both fetchers; the fragment passes itself on resume and null on
         * pause, so replies are wired to it only while resumed.
         */
        void takeView(Fetcher.View view){
            configFetcher.takeView(view);
            chargeV2Fetcher.takeView(view);
        }
    }
    public static final String ARG_LIST = "list";
    /**
     * Serializes the items to JSON under ARG_LIST; onViewCreated reads them back with the same key
     * and a matching list type.
     */
    public static Intent buildIntent(Context context, List<ChargeItem> itemList){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LIST, GSONUtil.toJsonString(itemList));
        return ContainerActivity.buildIntent(context, RefundConfirmFragment.class, bundle,"");
    }

    public static EditChargeFragment getFragment(){
        EditChargeFragment fragment = new EditChargeFragment();


        return fragment;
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
        TextView textView = new TextView(getContext());
        textView.setText("完善退费信息");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();

        getActivity().finish();
    }

    /**
     * Attaching here, paired with detaching in onPause, keeps the fetchers bound only between
     * these two callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();

        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_refund_confirm, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        ButterKnife.bind(this, view);



        // A restored Data skips init and argument parsing, so the items are not added a second
        // time after recreation.
        _data = (Data)restoreInstanceData();
        if (_data == null){
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);

            // A missing argument falls back to "[]", which gives an empty list and a total of
            // zero.
            List<ChargeItem> itemList = GSONUtil.buildGson().fromJson(Utils.getArgumentString(this, ARG_LIST, "[]"), new TypeToken<List<ChargeItem>>(){}.getType());
            _data.items.addAll(itemList);
        }

        _refundType.setTitle("退费方式");
        _refundType.setHint("请选择退费方式");
        // These defaults apply only while nothing is chosen yet, so a restored screen keeps the
        // user's type and refunder. The type is not taken from pays.
        if (_data.type == null) {
            _data.type = "现金";
        }
        _refundMan.setTitle("退费人");
        _refundMan.setHint("请选择退费人");
        if (_data.refundMan == null) {
            _data.refundMan = Session.getInstance(getContext()).getSelfDoctor();
        }
        // The adapter reads _data.items on demand, so it must be set after _data is ready.
        _customListView.setAdapter(new ItemAdapter());

        // Each item adds min(count × planRefundPrice, actualPrice). For example, 2 × 30 = 60
        // capped by 50 adds 50. A full refund adds actualPrice, as in getChargeWrapV2.
        float refundPrice = 0;
        for (ChargeItem item : _data.items) {
            if (item.getCount() == item.srcCount){
                refundPrice = NubmerCalculation.create(refundPrice).add(item.getActualPrice()).getValue();
                continue;
            }
            float refund = NubmerCalculation.create(item.getCount()).ride(item.planRefundPrice).getValue();

            refundPrice = NubmerCalculation.create(refundPrice).add(refund > item.getActualPrice()? item.getActualPrice() : refund)
                    .getValue();
        }
        _refundPrice.setText(FormatUtils.formatMoney(refundPrice, 16, 16, 12));

        updateView();
    }

    /**
     * The refunder label is written only when one is set, while the type is written as is.
     */
    public void updateView() {
        if (_data.refundMan != null) {
            _refundMan.setValue(_data.refundMan.getName());
        }
        _refundType.setValue(_data.type);
    }

    public static final int REQUEST_CODE_REFUND_MAN = 1;
    public static final int REQUEST_CODE_REFUND_TYPE = 2;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancelled chooser, leaves the choices unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND_MAN) {
                _data.refundMan = (Doctor) data.getSerializableExtra("doctor");

                updateView();
            } else if (requestCode == REQUEST_CODE_REFUND_TYPE) {
                // A missing index extra falls back to 0, the first payment type; the index maps
                // into pays because onTypeClicked passes a copy in the same order.
                int index = data.getIntExtra("index", 0);
                _data.type = _data.pays.get(index);

                updateView();
            }
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper> listWrapperFetcher, DataWrapper data) {
        // A reply with no data skips both branches and only dismisses the progress dialog; an
        // order in the reply means success, and its absence means failure.
        if (data.data != null) {
            ResponseData<ChargeOrder> order = (ResponseData<ChargeOrder>) data.data;
            if (order.getData() != null) {
                new EventBuilder("SubmitRefund")
                        .put("is_successed", true)
                        .put("type", "按项目")
                        .postEvent();
                Toast.makeText(getContext(), "退费成功", Toast.LENGTH_SHORT).show();

                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);

                // RESULT_OK tells the caller the refund went through, and the posted
                // ChargeOrderEvent informs other subscribers.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                new EventBuilder("SubmitRefund")
                        .put("is_successed", false)
                        .put("type", "按项目")
                        .postEvent();
                try {
                    // getString throws JSONException when the body has no "error" key; the catch
                    // below then prints the trace and no dialog is shown.
                    String error = data.restResponse.responseBody.getString("error");
                    ResponseError responseError = GSONUtil.buildGson().fromJson(error, ResponseError.class);

                    YesNoDialogFragment dlg = new YesNoDialogFragment();
                    // Confirming rebuilds the wrapper from the current state and sends it to
                    // refundChargeApprove; that reply comes back through onData again.
                    dlg.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment fragment, boolean isOk) {
                            if (isOk) {
                                _data.chargeV2Fetcher.refundChargeApprove(getChargeWrapV2());

                                showProgressDialog("正在提交");
                            }

                        }
                    });
                    dlg.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此退费单需要审批，请确认是否提交？");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }
        // Runs for every reply, so the progress from onConfirmClicked or from the approval path is
        // dismissed by the next reply, whether it succeeds or fails.
        dismissProgressDialog();
    }

    /**
     * Lists the items to refund, each with name, count, planned price and actual price.
     */
    class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return _data.items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and every text view is set on each call, so no values
            // carry over from another item.
            if (view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_refund_confirm, null);
            }

            TextView itemName = (TextView)view.findViewById(R.id.item_name);
            TextView count = (TextView)view.findViewById(R.id.item_count);
            TextView planPrice = (TextView) view.findViewById(R.id.plan_price);
            TextView refundPrice = (TextView)view.findViewById(R.id.received);

            ChargeItem item = _data.items.get(i);
            itemName.setText(item.getItemName());
            count.setText("x" + item.getCount());
            planPrice.setText(FormatUtils.formatMoney(item.getPlanPrice(), 14, 14, 14));
            refundPrice.setText(FormatUtils.formatMoney(item.getActualPrice(), 14, 14, 14));

            return view;
        }
    }

    /**
     * Checks type, refunder and reason in that order and stops at the first gap with a toast, so
     * no request is sent until all three are filled.
     */
    @OnClick(R.id.confirm)
    void onConfirmClicked(){
        if (TextUtils.isEmpty(_data.type)){
            Toast.makeText(getContext(), "请选择退费方式", Toast.LENGTH_SHORT).show();
            return;
        }

        if (_data.refundMan == null){
            Toast.makeText(getContext(), "请选择退费人", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(_note.getText().toString())){
            Toast.makeText(getContext(), "请填写退费原因", Toast.LENGTH_SHORT).show();
            return;
        }

        // The wrapper is built before the progress dialog and request, from the note text as it is
        // at this moment.
        ChargeWrapV2 chargeWrapV2 = getChargeWrapV2();
        showProgressDialog("请稍后...");
        _data.chargeV2Fetcher.refundCharge(chargeWrapV2);

    }

    /**
     * Opens the staff chooser for the current office; the chosen Doctor comes back under "doctor"
     * with REQUEST_CODE_REFUND_MAN.
     */
    @OnClick(R.id.refund_man)
    void onChargeUserClicked(View view) {

        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(), null, _data.officeId, "__all");

        startActivityForResult(intent, REQUEST_CODE_REFUND_MAN);
    }

    @OnClick(R.id.refund_type)
    void onTypeClicked() {
        // Passes a copy of the payment types, so the chooser works on its own list while the
        // returned index still matches _data.pays.
        List<String> pays = new ArrayList<>();
        for (String pay : _data.pays) {
            pays.add(pay);
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), pays);

        startActivityForResult(intent, REQUEST_CODE_REFUND_TYPE);
    }

    /**
     * Builds the request from the cached source order: a refund order linked to it by id, with one
     * refund line per item, one payment for the total, the office, the note and the chosen
     * refunder.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 chargeWrapV2 = new ChargeWrapV2();
        ChargeOrder order = _data.configChargeCache.getChargeOrder();
        chargeWrapV2.setSrcOrder(order);

        ChargeOrder refundOrder = new ChargeOrder();
        refundOrder.setSourceChargeOrderId(order.getId());

        List<ChargeItem> refundItems = new ArrayList<>();
        for (ChargeItem item : _data.items) {
            ChargeItem refundItem = new ChargeItem();
            refundItem.setId(item.getId());
            refundItem.setChargeItemId(item.getChargeItemId());
            // A refund line keeps the item ids but carries the negated count, so refunding 2 units
            // sends -2.
            refundItem.setCount(-item.getCount());
            refundItems.add(refundItem);
        }

        refundOrder.setItems(refundItems);

        Payment payment = new Payment();
        payment.setName(_data.type);
        // Follows the same rule as the total shown on screen, so the amount sent matches the
        // displayed refund price.
        float total = 0.0f;
        for (ChargeItem item : _data.items) {
            // a full refund returns the whole received amount, a partial one is capped by it
            if (item.getCount() == item.srcCount){
                total = NubmerCalculation.create(total).add(item.getActualPrice()).getValue();
                continue;
            }
            float refund = NubmerCalculation.create(item.getCount()).ride(item.planRefundPrice).getValue();

            total = NubmerCalculation.create(total).add(refund > item.getActualPrice()? item.getActualPrice() : refund)
                    .getValue();
        }
        // The payment value is the negated total, so a 50 refund becomes a payment of -50 under
        // the chosen type name.
        payment.setValue(NubmerCalculation.NumberFormat(-total));
        List<Payment> payments = new ArrayList<>();
        payments.add(payment);

        refundOrder.setPayments(payments);

        refundOrder.setOfficeId(order.getOfficeId());
        refundOrder.setComments(_note.getText().toString());

        refundOrder.setFeeSubType(1L);
        // The chosen refunder is set as the payee, and the type name chosen earlier already names
        // the payment.
        refundOrder.setPayee(_data.refundMan);

        refundOrder.setOrderType("detail");

        chargeWrapV2.setRefundOrder(refundOrder);

        return chargeWrapV2;
    }
}
