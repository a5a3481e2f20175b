/*
 * Collects refund details for charge items passed as JSON, shows them with a computed refund
 * total, and submits a refund order built from the cached source charge order. Data holds the
 * config cache, both fetchers, the office's enabled payment types, the items and the chosen refund
 * type and person; it is saved so a recreated view keeps the items and choices, and init and item
 * parsing run only on first creation. The refund person and type are picked on other screens via
 * request codes, and onActivityResult stores the result. Confirm validates the inputs and sends
 * refundCharge; a reply without data offers to resubmit the same refund for approval, and a
 * successful reply notifies listeners and closes the screen.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.imlib.GSONUtil;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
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
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.NubmerCalculation;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RefundConfirmFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    Data _data;
    TextView _refundPrice;
    ClickableItemView _refundMan;
    EditText _note;
    ClickableItemView _refundType;
    CustomListView _customListView;

    static class Data {
        Context _context;
        final ConfigChargeCache configChargeCache;
        final ChargeConfigFetcher configFetcher;
        final ChargeV2Fetcher chargeV2Fetcher;

        /**
         * Enabled payment types of the creator's office; their order is the order shown on the
         * choice screen, so the returned index maps back by position.
         */
        List<String> pays = new ArrayList<>();
        /**
         * Items being refunded; getCount is the refund count and srcCount the count originally
         * charged.
         */
        List<ChargeItem> items = new ArrayList<>();
        String type;
        Doctor refundMan;
        long officeId;


        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(context);
            configFetcher = new ChargeConfigFetcher(context);
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Reads the office id first because the payment types come from that office's config;
         * called only for new Data so restoring does not add the types twice.
         */
        void init() {
            officeId = configChargeCache.getCreatorInfo().officeId;
            pays.addAll(configChargeCache.getConfig(officeId).enabledPaymentType);
        }

        void takeView(Fetcher.View view) {
            configFetcher.takeView(view);
            chargeV2Fetcher.takeView(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("完善退费信息");
        getActivity().setTitle(textView.getText());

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

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_confirm, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _customListView = (CustomListView) view.findViewById(R.id.item_list);
        _refundType = (ClickableItemView) view.findViewById(R.id.refund_type);
        _refundMan = (ClickableItemView) view.findViewById(R.id.refund_man);
        _refundPrice = (TextView) view.findViewById(R.id.refund_price);
        _note = (EditText) view.findViewById(R.id.note);
        // Each click handler runs the action and then reports the click to the SensorsData
        // tracker.
        view.findViewById(R.id.confirm).setOnClickListener((v) -> {
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.refund_man).setOnClickListener((v) -> {
            onChargeUserClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.refund_type).setOnClickListener((v) -> {
            onTypeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
            // The default "[]" yields an empty list when the argument is absent, giving no rows
            // and a total of 0.
            List<ChargeItem> tmps = GSONUtil.buildGson().fromJson(Utils.getArgumentString(this, ARG_LIST, "[]"), new TypeToken<List<ChargeItem>>() {}.getType());
            _data.items.addAll(tmps);
        }
        _refundType.setTitle("退费方式");
        _refundType.setHint("请选择退费方式");
        // Refund type and refund person default to "现金" and the session provider only while
        // nothing is chosen yet, so a restored Data keeps the earlier choice.
        if (_data.type == null) {
            _data.type = "现金";
        }
        _refundMan.setTitle("退费人");
        _refundMan.setHint("请选择退费人");
        if (_data.refundMan == null) {
            _data.refundMan = Session.getInstance(getContext()).getProvider();
        }
        _customListView.setAdapter(new ItemAdapter());
        // Partial refund example: count 2, planRefundPrice 15, actual price 25 gives 30, capped to
        // 25; with count 1 it adds 15.
        double total = 0;
        // Each item refunds count * planned refund price, capped at what was actually paid; a
        // full refund adds the actual price, as getChargeWrapV2 submits it
        for (ChargeItem chargeItem : _data.items) {
            if (chargeItem.getCount() == chargeItem.srcCount) {
                total = NubmerCalculation.create(total).add(chargeItem.getActualPrice()).getValue();
                continue;
            }
            double chargeTotal = NubmerCalculation.create(chargeItem.getCount()).ride(chargeItem.planRefundPrice).getValue();
            total = NubmerCalculation.create(total).add(chargeTotal > chargeItem.getActualPrice() ? chargeItem.getActualPrice() : chargeTotal).getValue();
        }
        // The total is formatted as money with the size arguments 16, 16, 12.
        _refundPrice.setText(FormatUtils.formatMoney(total, 16, 16, 12));
        updateView();
    }

    /**
     * Rows are built by position straight from _data.items, showing name, count, planned and
     * actual price.
     */
    class ItemAdapter extends BaseAdapter {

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
            // A recycled row view is reused and only its texts are rewritten.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_refund_confirm, null);
            }
            TextView itemName = view.findViewById(R.id.item_name);
            TextView itemCount = view.findViewById(R.id.item_count);
            TextView price = view.findViewById(R.id.plan_price);
            TextView real = view.findViewById(R.id.received);
            ChargeItem chargeItem = _data.items.get(i);
            itemName.setText(chargeItem.getItemName());
            itemCount.setText("x" + chargeItem.getCount());
            price.setText(FormatUtils.formatMoney(chargeItem.getPlanPrice(), 14, 14, 14));
            real.setText(FormatUtils.formatMoney(chargeItem.getActualPrice(), 14, 14, 14));
            return view;
        }
    }

    /**
     * The refund person may still be null if the session had no provider; the field is then left
     * unchanged.
     */
    public void updateView() {
        if (_data.refundMan != null)
            _refundMan.setValue(_data.refundMan.getName());
        _refundType.setValue(_data.type);
    }

    /**
     * Only RESULT_OK results are applied, so a cancelled choice keeps the earlier value; a missing
     * "index" extra picks the first payment type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_CODE_REFUND_MAN) {
                _data.refundMan = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_REFUND_TYPE) {
                int pos = data.getIntExtra("index", 0);
                _data.type = _data.pays.get(pos);
                updateView();
            }
        }
    }

    /**
     * A reply whose inner data is present counts as success; one without it is treated as needing
     * approval and asks whether to resubmit. If the body has no "error" field the JSONException is
     * only logged and no dialog appears. The progress dialog is dismissed after every reply,
     * including the approval submission's.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (dataWrapper.data != null) {
            if (((ResponseData<ChargeOrder>) dataWrapper.data).getData() != null) {
                new EventBuilder("SubmitRefund")
                        .put("is_successed", true)
                        .put("type","按项目")
                        .postEvent();
                Toast.makeText(getContext(), "退费成功", Toast.LENGTH_SHORT).show();
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                getActivity().setResult(getActivity().RESULT_OK);
                getActivity().finish();
            } else {
                new EventBuilder("SubmitRefund")
                        .put("is_successed", false)
                        .put("type","按项目")
                        .postEvent();
                try {
                    String error = dataWrapper.restResponse.responseBody.getString("error");
                    ResponseError responseError = GSONUtil.buildGson().fromJson(error, ResponseError.class);
                    YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
                    dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(YesNoDialogFragment dialogFragment, boolean confirm) {
                            if (confirm) {
                                // The refund wrap is built again from the current fields rather
                                // than reusing the first one.
                                _data.chargeV2Fetcher.refundChargeApprove(getChargeWrapV2());
                                showProgressDialog("正在提交");
                            }
                        }
                    });
                    dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "此退费单需要审批，请确认是否提交？");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        dismissProgressDialog();
    }

    public static EditChargeFragment getFragment() {
        return new EditChargeFragment();
    }

    /**
     * Items travel as a JSON string under ARG_LIST and are parsed back in onViewCreated.
     */
    public static Intent buildIntent(Context context, List<ChargeItem> tmps) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LIST, GSONUtil.toJsonString(tmps));
        return ContainerActivity.buildIntent(context, RefundConfirmFragment.class, bundle, "");
    }

    /**
     * Builds the source and refund orders for submission; the cached source charge order must be
     * present because its id, office and order type are copied. Partial example: count 2,
     * planRefundPrice 15, actual 25 gives a refund line of -2 and a payment value of -25.
     */
    ChargeWrapV2 getChargeWrapV2() {
        ChargeWrapV2 wrap = new ChargeWrapV2();
        ChargeOrder srcOrder = _data.configChargeCache.getChargeOrder();
        wrap.setSrcOrder(srcOrder);
        ChargeOrder refundOrder = new ChargeOrder();
        refundOrder.setSourceChargeOrderId(srcOrder.getId());
        List<ChargeItem> newList = new ArrayList<>();
        for (ChargeItem chargeItem : _data.items) {
            ChargeItem newItem = new ChargeItem();
            newItem.setId(chargeItem.getId());
            newItem.setChargeItemId(chargeItem.getChargeItemId());
            // Refund lines carry negative counts, so refunding 2 of an item is sent as -2.
            newItem.setCount(-chargeItem.getCount());
            newItem.allowOrderDiscount = chargeItem.allowOrderDiscount;
            newList.add(newItem);
        }
        refundOrder.setItems(newList);
        Payment payment = new Payment();
        payment.setName(_data.type);
        double total = 0;
        for (int i = 0; i < _data.items.size(); i++) {
            ChargeItem chargeItem = _data.items.get(i);
            // When the whole original count is refunded, the full actual price is used without a
            // cap. Otherwise the capped count × price rule from the screen total applies. Example:
            // count 3 equal to srcCount 3, price 10, actual 40 gives 40, on screen and
            // submitted.
            if (chargeItem.getCount() == chargeItem.srcCount) {
                total = NubmerCalculation.create(total).add(chargeItem.getActualPrice()).getValue();
            } else {
                double chargeTotal = NubmerCalculation.create(chargeItem.getCount()).ride(chargeItem.planRefundPrice).getValue();
                total = NubmerCalculation.create(total).add(chargeTotal > chargeItem.getActualPrice() ?
                        chargeItem.getActualPrice() : chargeTotal).getValue();
            }
        }
        // The payment is recorded as a negative amount under the chosen refund type's name.
        payment.setValue(NubmerCalculation.NumberFormat(-total));
        List<Payment> payments = new ArrayList<>();
        payments.add(payment);
        refundOrder.setPayments(payments);
        refundOrder.setOfficeId(srcOrder.getOfficeId());
        refundOrder.setComments(_note.getText().toString());
        refundOrder.setFeeSubType(1L);
        refundOrder.setPayee(_data.refundMan);
        refundOrder.setOrderType(srcOrder.getOrderType());
        wrap.setRefundOrder(refundOrder);
        return wrap;
    }

    /**
     * The checks run in order type, refund person, then note, and only the first missing one is
     * reported.
     */
    void onConfirmClicked() {
        if (TextUtils.isEmpty(_data.type)) {
            Toast.makeText(getContext(), "请选择退费方式", Toast.LENGTH_SHORT).show();
            return;
        } else if (_data.refundMan == null) {
            Toast.makeText(getContext(), "请选择退费人", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(_note.getText().toString())){
            Toast.makeText(getContext(), "请填写退费原因", Toast.LENGTH_SHORT).show();
            return;
        }
        ChargeWrapV2 chargeWrap = getChargeWrapV2();
        showProgressDialog("请稍后...");
        _data.chargeV2Fetcher.refundCharge(chargeWrap);
    }

    void onChargeUserClicked(View view) {
        // Opens the staff picker for the office; the chosen doctor comes back under
        // REQUEST_CODE_REFUND_MAN.
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, "__all", REQUEST_CODE_REFUND_MAN);
    }

    void onTypeClicked() {
        // A copy of the payment types is passed to the choice screen.
        List<String> pays = new ArrayList<>();
        for (String pay : _data.pays) {
            pays.add(pay);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), pays), REQUEST_CODE_REFUND_TYPE);
    }

    /**
     * Request codes that onActivityResult uses to tell the staff result from the type result.
     */
    public static final int REQUEST_CODE_REFUND_MAN = 1;
    public static final int REQUEST_CODE_REFUND_TYPE = 2;
    public static final String ARG_LIST = "list";
}
