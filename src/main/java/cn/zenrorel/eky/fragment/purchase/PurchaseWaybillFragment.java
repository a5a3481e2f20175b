/*
 * Shows one waybill fetched by its number, and lets the user open the related payment order or
 * start a stock-in from its products. The number arrives in the fragment arguments. onViewCreated
 * binds views and installs the adapter, then asks PurchaseFetcher for the waybill when the number
 * is present. The reply reaches onData while the fragment holds the fetcher's view between
 * onResume and onPause. onData stores the bill in _orderBill and appends it to _orderBillList,
 * which the adapter renders and which isWaitIn and onStockInClicked scan.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PurchaseWaybillFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * The four bound view fields stay null until ButterKnife.bind runs in onViewCreated.
     */
    @Bind(R.id.recycler)
    RecyclerView _recyclerView;
    @Bind(R.id.button_warp)
    View _buttonWarp;
    @Bind(R.id.logistics_wrap)
    View _logisticsWrap;
    @Bind(R.id.order_number)
    TextView _orderNumber;

    /**
     * Most recently loaded bill, null until onData succeeds. updateView, onOrderWrapClicked and
     * onStockInClicked all read it.
     */
    OrderBill _orderBill;
    /**
     * Backs the adapter; onData appends each loaded bill, so every successful callback adds one
     * more row.
     */
    List<OrderBill> _orderBillList = new ArrayList<>();

    /**
     * Argument key under which buildPickIntent stores the waybill number that onViewCreated reads
     * back.
     */
    static final String ARG_JSON = "_json";
    PurchaseFetcher _purchaseFetcher;

    /**
     * Puts the waybill number into an arguments bundle and asks ContainerActivity for an intent
     * that hosts this fragment class with those arguments.
     */
    public static Intent buildPickIntent(Context context, String wayBillNo) {
        Bundle arg = new Bundle();
        arg.putString(ARG_JSON, wayBillNo);
        return ContainerActivity.buildIntent(context, PurchaseWaybillFragment.class, arg, "");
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
        textView.setText("运单信息");
        textView.getPaint().setFakeBoldText(true);
        // setTextSize with a bare float is interpreted in scaled pixels.
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back button finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance in onCreate, before onResume first attaches this
        // fragment as its view.
        _purchaseFetcher = new PurchaseFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is attached as the fetcher's view only while resumed; onPause hands it null
        // again.
        _purchaseFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _purchaseFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        return inflater.inflate(R.layout.fragment_purchase_logistics, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to happen before the adapter setup and the later updateView call, because
        // both touch the bound fields.
        ButterKnife.bind(this, view);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        // When the argument is missing, the default "" makes isEmpty true, so the failure state is
        // shown and no request is sent.
        if (TextUtils.isEmpty(Utils.getArgumentString(this, ARG_JSON, ""))) {
            loadFail(R.drawable.ic_result_data, "无效运单号");
        } else {
            loading();
            _purchaseFetcher.getWayBillDetail(Utils.getArgumentString(this, ARG_JSON, ""));
        }
    }

    void updateView() {
        // Before any bill has loaded this does nothing and leaves the views as inflated.
        if (_orderBill != null) {
            // Example: if the bill statuses are 0 and 4, isWaitIn returns false and the stock-in
            // button is hidden; if they are 0 and 2, it returns true at the second bill and the
            // button shows.
            if (isWaitIn()) {
                _buttonWarp.setVisibility(View.VISIBLE);
            } else {
                _buttonWarp.setVisibility(View.GONE);
            }

            _logisticsWrap.setVisibility(View.VISIBLE);
            _orderNumber.setText(String.valueOf(_orderBill.getPayOrderNo()));
        }
    }

    // True when at least one bill has been shipped (status neither 0 nor 4)
    public boolean isWaitIn(){
        for(OrderBill bill : _orderBillList){
            if(bill.getStatus() != 0 && bill.getStatus() != 4){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // There are three outcomes: no wrapper data gives a plain load failure, a response with a
        // null payload gives a failure with a login hint, and otherwise the bill is shown.
        if(dataWrapper.data != null){
            // The casts expect the fetcher to deliver a ResponseData holding an OrderBill; any
            // other type throws ClassCastException.
            ResponseData responseData = (ResponseData) dataWrapper.data;
            if(responseData.getData() == null){
                loadFail(R.drawable.ic_result_data, "无效的运单号, 请检查是否登入了对应的采购门诊");
            }else{
                _orderBill = (OrderBill) responseData.getData();
                _orderBillList.add(_orderBill);
                // The adapter is refreshed before updateView, so the list and the header reflect
                // the same appended bill.
                _recyclerView.getAdapter().notifyDataSetChanged();
                updateView();
                loadingOk();
            }
        }else{
            loadFail(R.drawable.ic_result_data, "加载失败");
        }
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type, so each new holder simply inflates its own row.
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_orderBillList.get(position));
        }

        @Override
        public int getItemCount() {
            return _orderBillList.size();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.select)
        CheckBox _select;
        @Bind(R.id.company)
        TextView _company;
        @Bind(R.id.wayBillNo)
        TextView _wayBillNo;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.custom_list_view)
        CustomListView _customListView;

        OrderBill _orderBill;

        public ViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // used only to resolve layout params.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_logistics_info, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void onBind(OrderBill orderBill){
            _orderBill = orderBill;

            _company.setText(orderBill.getCompany());
            _wayBillNo.setText(orderBill.getWayBillNo());
            // A null or empty waybill number is replaced by a placeholder message instead of
            // leaving the field blank.
            if(TextUtils.isEmpty(orderBill.getWayBillNo())){
                _wayBillNo.setText("暂无物流信息");
            }
            _status.setText(orderBill.getStatusName());

            // Holders are recycled, so product views from the previously bound bill are removed
            // before this bill's products are added.
            _customListView.removeAllViews();
            if(orderBill.getProducts() != null){
                for(OrderProduct product : orderBill.getProducts()){
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View productView = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
                    _customListView.addView(productView, params);
                    ImageView imageView = productView.findViewById(R.id.image);
                    // A product whose inner product is null still gets an inflated row, but it
                    // keeps the layout's default texts and image.
                    if(product.getProduct() != null) {
                        ((TextView)productView.findViewById(R.id.name)).setText(product.getProduct().getName());
                        ((TextView)productView.findViewById(R.id.type)).setText("规格:" + product.getProduct().getSpecification());
                        ((TextView)productView.findViewById(R.id.brand)).setText("品牌:" + product.getProduct().getProducer());
                        // Glide shows the placeholder drawable while the picture loads, then
                        // centre-crops it into the image view.
                        Glide.with(getContext()).load(product.getProduct().getPictureUrl()).centerCrop().placeholder(R.drawable.ic_order_default).into(imageView);
                        ((TextView)productView.findViewById(R.id.count)).setText("x " + product.getCount() + " " + product.getProduct().getUnit());
                    }
                }
            }

            // The checkbox is set to mirror the bill's isSelect flag and then hidden, while clicks
            // on the item view still toggle the flag.
            if(orderBill.isSelect){
                _select.setChecked(true);
            }else{
                _select.setChecked(false);
            }
            _select.setVisibility(View.GONE);
        }

        @OnClick({R.id.item, R.id.select})
        void onSelectClicked(){
            // Status 0 and 4 mean the parcel has not been shipped and cannot be selected
            if (_orderBill.getStatus() != 0 && _orderBill.getStatus() != 4) {
                // The flag is stored on the bill rather than the holder, so it survives recycling
                // and onBind restores it.
                _orderBill.isSelect = !_orderBill.isSelect;
                _select.setChecked(_orderBill.isSelect);
            } else {
                Toast.makeText(getContext(), "包裹暂未发货", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @OnClick(R.id.logistics_wrap)
    void onOrderWrapClicked(){
        // Opens the payment order detail for _orderBill, the last bill onData loaded.
        startActivity(PurchaseDetailFragment.buildPickIntent(getContext(), _orderBill.getPayOrderId()));
    }

    @OnClick(R.id.button_warp)
    void onStockInClicked(){
        // Items are gathered from every bill in the list whatever its isSelect flag. A product is
        // kept only if its converted stock item still has a positive un-stored count, and its
        // amount is added to the total. Example: two products with unInStorageNum 3 and 0 and
        // amounts 10 and 5 yield one item and an amount of 10.
        List<StockItem> stockItems = new ArrayList<>();
        float amount = 0;
        for(OrderBill bill : _orderBillList){
            if(bill.getProducts() == null){
                continue;
            }
            for(OrderProduct product : bill.getProducts()){
                StockItem stockItem = product.toStockItem();
                if(stockItem.unInStorageNum > 0) {
                    stockItems.add(stockItem);
                    amount += product.getAmount();
                }
            }
        }

        // The list is empty when no bill has products or when every product is already fully
        // stored, and in that case only a toast is shown.
        if(stockItems.isEmpty()){
            Toast.makeText(getContext(),"请选择入库物品",Toast.LENGTH_SHORT).show();
            return;
        }

        // The order number, id and dealer come from _orderBill, the last loaded bill, even though
        // the items may span several bills in the list.
        startActivity(NewInOrderFragment.buildPickIntent(getContext(), stockItems, amount, _orderBill.getPayOrderNo(), (int) _orderBill.getPayOrderId(), _orderBill.getDealer()));
    }

}
