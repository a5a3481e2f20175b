/*
 * Shows the details of one purchase order, identified by an id passed in the arguments, inside a
 * container activity. onViewCreated binds the views, reuses or creates a Data holding a
 * PurchaseFetcher, shows a loading state and requests the order. The fragment is attached as the
 * fetcher's view from onResume to onPause, and results reach onData. onData stores the OrderSimple
 * and calls updateView, which fills the header fields and builds one row per product. The order's
 * type and waiting-for-stock-in state decide which action-bar entry, bottom bar and click targets
 * lead on to logistics, operation or stock-in screens.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.newstock.NewInOrderFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderProduct;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Bundle key for the order id. buildPickIntent writes it and loadData reads it back,
     * defaulting to 0.
     */
    static final String ARG_ID = "_id";
    @Bind(R.id.custom_list_view)
    CustomListView _customListView;
    @Bind(R.id.status)
    TextView _status;
    @Bind(R.id.company_name)
    TextView _companyName;
    @Bind(R.id.total_price)
    TextView _totalPrice;
    @Bind(R.id.freight)
    TextView _freight;
    @Bind(R.id.discount)
    TextView _discount;
    @Bind(R.id.amount)
    TextView _amount;
    @Bind(R.id.order_number)
    TextView _orderNumber;
    @Bind(R.id.creator)
    TextView _creator;
    @Bind(R.id.create_time)
    TextView _createTime;
    @Bind(R.id.approval)
    TextView _approval;
    @Bind(R.id.notes)
    TextView _notes;
    @Bind(R.id.bottom_wrap)
    View _bottomWrap;
    /**
     * Created in addActionNoCareRightView rather than bound, and shown by updateView only for type
     * 1 orders.
     */
    TextView _rightView;

    /**
     * Kept through saveInstanceData and restoreInstanceData, so the same fetcher is reused when
     * the view is created again.
     */
    Data _data;
    /**
     * Stays null until onData receives an order. Most handlers check it before use.
     */
    OrderSimple _orderSimple;

    public static Intent buildPickIntent(Context context, long _id) {

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, _id);

        return ContainerActivity.buildIntent(context, PurchaseDetailFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView =new TextView(getContext());
        textView.setText("采购订单详情");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionNoCareRightView() {
        // Kept in a field so updateView can hide or show this entry once the order type is known.
        _rightView = new TextView(getContext());
        _rightView.setText("物流信息");
        _rightView.setTextSize(14f);
        _rightView.setTextColor(getResources().getColor(R.color.main_blue));
        return _rightView;
    }

    /**
     * Acts only when the order type is 1. It does nothing until onData has delivered an order.
     */
    @Override
    public void onActionBarNoCareRightClick() {
        if(_orderSimple != null && _orderSimple.getType()==1) {
            startActivity(PurchaseOperationFragment.buildPickIntent(getContext(), _orderSimple));
        }
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Runs the base handling first, then closes the whole hosting activity, not just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here means fetch results are delivered only while the fragment is resumed.
        // _data already exists because onViewCreated runs before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching with null stops results from reaching a paused fragment.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to happen before any result arrives, because updateView writes to these
        // fields.
        ButterKnife.bind(this, view);

        // Reuses a Data returned from an earlier view of this fragment when one exists. Otherwise
        // a new one is created and saved for next time.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) {
            _data = (Data) obj;
        }

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        // The loading state ends in onData with either loadingOk or loadFail.
        loading();

        loadData();
    }

    void loadData() {
        // Reads the order id from the arguments, or 0 when it is absent. The response comes back
        // asynchronously through onData.
        _data.purchaseFetcher.getOrderDetail(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    /**
     * Returns early when there is no order. In this code it is called only from onData after an
     * order has been stored.
     */
    public void updateView() {
        if (_orderSimple == null) {
            return;
        }
        _status.setText(_orderSimple.getStatusName());
        _status.setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
        // The creation date goes through RestHelper.getDate and is then formatted as date and time
        // to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        _companyName.setText(_orderSimple.getDealer());
        _createTime.setText(sdf.format(RestHelper.getDate(_orderSimple.getCreateDate())));
        _totalPrice.setText(FormatUtils.formatMoney(_orderSimple.getTotalAmount(), 14, 14, 14));
        // Freight is shown with a leading plus and the discount with a leading minus. The total
        // and actual amount get no sign.
        _freight.setText("+" + FormatUtils.formatMoney(_orderSimple.getFreight(), 14, 14, 14));
        _discount.setText("-" + FormatUtils.formatMoney(_orderSimple.getDiscountAmount(), 14, 14, 14));
        _amount.setText(FormatUtils.formatMoney(_orderSimple.getActualAmount(), 14, 14, 14));
        _orderNumber.setText(_orderSimple.getPayOrderNo());
        _creator.setText(_orderSimple.getPurchaserName());
        // With no checking user, the approval text is left as it was, whether that is the layout
        // default or a previous order's value.
        if (_orderSimple.getCheckUser() != null) {
            _approval.setText(_orderSimple.getCheckUser().getName());
        }
        _notes.setText(_orderSimple.getNotes());

        // Cleared first so that calling updateView again replaces the product rows instead of
        // appending duplicates.
        _customListView.removeAllViews();
        if (_orderSimple.getProducts() != null) {
            for (final OrderProduct orderProduct : _orderSimple.getProducts()) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflated without a parent and then added with explicit full-width, wrap-height
                // params.
                View productRow = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
                _customListView.addView(productRow, layoutParams);

                ImageView imageView = (ImageView) productRow.findViewById(R.id.image);
                // When the product is null, the name, spec, brand, price and image keep their
                // layout defaults, and only the count line is filled.
                if (orderProduct.getProduct() != null) {
                    ((TextView) productRow.findViewById(R.id.name)).setText(orderProduct.getProduct().getName());
                    ((TextView) productRow.findViewById(R.id.type)).setText("规格:" + orderProduct.getProduct().getSpecification());
                    ((TextView) productRow.findViewById(R.id.brand)).setText("品牌:" + orderProduct.getProduct().getProducer());
                    ((TextView) productRow.findViewById(R.id.price)).setText(""+ FormatUtils.formatMoney(orderProduct.getActualPrice(), 12,12,12));
                    productRow.findViewById(R.id.price).setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(orderProduct.getProduct().getPictureUrl())
                            .centerCrop()
                            .placeholder(R.drawable.ic_order_default)
                            .into(imageView);
                }
                // An empty unit leaves a trailing space. For example, a count of 3 with no product
                // gives "x 3 ".
                String unit = orderProduct.getProduct() != null ? orderProduct.getProduct().getUnit() : "";
                ((TextView) productRow.findViewById(R.id.count)).setText("x " + orderProduct.getCount()+" "+ unit);
            }
        }
        // Mirrors the check in onActionBarNoCareRightClick: only type 1 orders show the entry that
        // opens PurchaseOperationFragment.
        if(_orderSimple.getType() ==1) {
            _rightView.setVisibility(View.VISIBLE);
        }else{
            _rightView.setVisibility(View.GONE);
        }
        // The bottom bar holds the stock-in button and is shown only while the order is waiting to
        // be stocked in.
        if(_orderSimple.isWaitIn()){
            _bottomWrap.setVisibility(View.VISIBLE);
        }else{
            _bottomWrap.setVisibility(View.GONE);
        }


    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // On a null payload the previous _orderSimple, if any, is kept and the fail state is
        // shown. On success the payload is taken to be a ResponseData wrapping an OrderSimple.
        if (data.data != null) {
            loadingOk();
            _orderSimple = (OrderSimple) ((ResponseData) data.data).getData();
            updateView();
        } else {
            loadFail();
        }
    }

    @OnClick(R.id.order_number_copy)
    void onOrderNumberCopyClicked() {
        if (_orderSimple != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the pay order number as plain text under the label "text" and confirms with a
            // toast.
            ClipData clip = ClipData.newPlainText("text", _orderSimple.getPayOrderNo());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.stock_in)
    void onStockInClicked() {
        // Type 1 orders open the logistics screen. Any other type gathers the products still to be
        // stocked in and opens the stock-in screen with them.
        if(_orderSimple.getType()==1){
            startActivity(PurchaseLogisticsFragment.buildPickIntent(getContext(), _orderSimple));
        }else {
            List<StockItem> stockItemList = new ArrayList<>();
            List<OrderBill> orderBillList = _orderSimple.getWaybills();
            float price = 0;
            // Walks every waybill's products and skips waybills that have no product list.
            for (OrderBill orderBill : orderBillList) {
                if (orderBill.getProducts() != null)
                for (OrderProduct orderProduct : orderBill.getProducts()) {
                    StockItem stockItem = orderProduct.toStockItem();
                    if (stockItem.unInStorageNum > 0) {
                        stockItemList.add(stockItem);
                        // Only products with a positive unInStorageNum count toward the sum. For
                        // example, amounts 10.5 and 4.5 on two such products give 15.0, and fully
                        // stocked products add nothing.
                        price += orderProduct.getAmount();
                    }
                }
            }
            startActivity(NewInOrderFragment.buildPickIntent(getContext(), stockItemList, price, _orderSimple.getOrderNo(), (int) _orderSimple.getOrderId(), _orderSimple.getDealer()));
        }
    }

    /**
     * Holds the fetcher so it outlives view recreation through the saved instance data.
     */
    static class Data {

        final PurchaseFetcher purchaseFetcher;

        Data(Context context) {
            purchaseFetcher = new PurchaseFetcher(context);
        }

        /**
         * Forwards to the fetcher. Passing null detaches the current view.
         */
        void takeView(Fetcher.View view) {
            purchaseFetcher.takeView(view);
        }
    }
}
