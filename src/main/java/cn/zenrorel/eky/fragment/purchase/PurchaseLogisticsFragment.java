/*
 * Shows the shipped waybills of one purchase order as a selectable list and turns the selection
 * into a stock-in request. onCreate parses the order from a JSON argument and keeps in
 * _orderBillList only the waybills whose status is neither 0 nor 4. The Adapter and its ViewHolder
 * render that list and flip each bill's isSelect flag, and the action bar's right view selects
 * every bill. onStockInClicked gathers the products still awaiting storage from the selected bills
 * and opens NewInOrderFragment; its button is visible only while the order reports isWaitIn.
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
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderProduct;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PurchaseLogisticsFragment extends FragmentX {
    @Bind(R.id.recycler)
    RecyclerView _recyclerView;

    @Bind(R.id.button_warp)
    View _buttonWarp;

    /**
     * Bundle key that buildPickIntent writes and onCreate reads; the order travels as its JSON
     * string.
     */
    static final String ARG_JSON = "_json";
    OrderSimple _orderSimple;
    /**
     * Filtered waybills and the only data source for Adapter; selection state lives on the
     * OrderBill objects themselves, not in the adapter.
     */
    List<OrderBill> _orderBillList = new ArrayList<>();

    /**
     * Serializes the order into the arguments and returns a ContainerActivity intent that hosts
     * this fragment; the caller starts it.
     */
    public static Intent buildPickIntent(Context context, OrderSimple orderSimple) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, orderSimple.toJsonString());
        return ContainerActivity.buildIntent(context, PurchaseLogisticsFragment.class, args, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView backImage = new ImageView(getContext());
        backImage.setImageResource(R.drawable.ic_back_blue);
        return backImage;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("选择入库");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("全选");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    /**
     * Acts as select-all. It only sets flags to true, so a second tap changes nothing, and
     * notifyDataSetChanged makes each visible row rebind and check its box from the new flags.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        for (OrderBill orderBill : _orderBillList) {
            orderBill.isSelect = true;
        }
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to "{}" instead of a null string.
        String orderSimpleJSON = Utils.getArgumentString(this, ARG_JSON, "{}");
        _orderSimple = (OrderSimple) RestHelper.getInstanceByJSON(orderSimpleJSON, OrderSimple.class);

        // If waybills is null, the list stays empty and no rows are shown. Example: statuses [0,
        // 2, 4, 3] keep only the bills with 2 and 3, in their original order.
        if (_orderSimple.getWaybills() != null)
            for (OrderBill orderBill : _orderSimple.getWaybills()) {
                // waybills in status 0 or 4 are not shipped yet and are left out
                if (orderBill.getStatus() != 0 && orderBill.getStatus() != 4) {
                    _orderBillList.add(orderBill);
                }
            }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_logistics, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        if (_orderSimple.isWaitIn()) {
            _buttonWarp.setVisibility(View.VISIBLE);
        } else {
            _buttonWarp.setVisibility(View.GONE);
        }
    }


    /**
     * Collects stock items from every selected bill, skips products whose unInStorageNum is 0 or
     * less, and sums the amount of only the kept products. Example: a selected bill with products
     * A (unInStorageNum 3, amount 12.5) and B (unInStorageNum 0, amount 8) yields one item and
     * amount 12.5; unselected bills contribute nothing.
     */
    @OnClick(R.id.button_warp)
    void onStockInClicked() {
        float amount = 0;
        List<StockItem> stockItemList = new ArrayList<>();
        for (OrderBill orderBill : _orderBillList) {
            if (orderBill.isSelect && orderBill.getProducts() != null) {
                for (OrderProduct orderProduct : orderBill.getProducts()) {
                    StockItem stockItem = orderProduct.toStockItem();
                    if (stockItem.unInStorageNum > 0) {
                        stockItemList.add(stockItem);
                        amount += orderProduct.getAmount();
                    }
                }
            }
        }
        // An empty result, whether from no selection or from nothing left to store, shows a toast
        // and opens nothing.
        if (stockItemList.isEmpty()) {
            Toast.makeText(getContext(), "请选择入库物品", Toast.LENGTH_SHORT).show();
        } else {
            // The order number, the order id cast to int and the dealer come from the order
            // itself, not from the selected bills.
            startActivity(NewInOrderFragment.buildPickIntent(getContext(), stockItemList, amount, _orderSimple.getOrderNo(),
                    (int) _orderSimple.getOrderId(), _orderSimple.getDealer()));
        }

    }

    /**
     * Row holder for one waybill. It keeps the bound OrderBill so that click handling changes the
     * same object that the adapter's list holds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.company)
        TextView _company;

        @Bind(R.id.wayBillNo)
        TextView _wayBillNo;

        @Bind(R.id.status)
        TextView _status;

        @Bind(R.id.custom_list_view)
        CustomListView _customListView;

        @Bind(R.id.select)
        CheckBox _select;

        OrderBill _orderBill;


        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_logistics_info, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, including reuse of a recycled holder, so each widget is rewritten
         * from the bill rather than keeping a previous row's values.
         */
        void onBind(OrderBill orderBill) {
            _orderBill = orderBill;
            _company.setText(orderBill.getCompany());
            _wayBillNo.setText(orderBill.getWayBillNo());
            if (TextUtils.isEmpty(orderBill.getWayBillNo())) {
                _wayBillNo.setText("暂无物流信息");
            }
            _status.setText(orderBill.getStatusName());
            // Product rows are added by hand, so the old ones must be removed first; without this,
            // a recycled row would also show the previous bill's products.
            _customListView.removeAllViews();
            if (orderBill.getProducts() != null)
                for (OrderProduct orderProduct : orderBill.getProducts()) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
                    _customListView.addView(view, params);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    // An entry without a product object still gets an inflated row, which keeps
                    // the layout's default texts and image.
                    if (orderProduct.getProduct() != null) {
                        ((TextView) view.findViewById(R.id.name)).setText(orderProduct.getProduct().getName());
                        ((TextView) view.findViewById(R.id.type)).setText("规格:" + orderProduct.getProduct().getSpecification());
                        ((TextView) view.findViewById(R.id.brand)).setText("品牌:" + orderProduct.getProduct().getProducer());
                        Glide.with(getContext())
                                .load(orderProduct.getProduct().getPictureUrl())
                                .centerCrop()
                                .placeholder(R.drawable.ic_order_default)
                                .into(imageView);
                        ((TextView) view.findViewById(R.id.count)).setText("x " + orderProduct.getCount() + " " + orderProduct.getProduct().getUnit());
                    }

                }
            if (orderBill.isSelect) {
                _select.setChecked(true);
            } else {
                _select.setChecked(false);
            }
        }


        /**
         * Both the checkbox and the whole row land here. The OrderBill flag is the source of truth
         * and the checkbox is set to match it, so the row and the list data stay in step.
         */
        @OnClick({R.id.select, R.id.item})
        void onSelectClicked() {
            // Bills in status 0 or 4 are refused with a toast and keep their flag unchanged.
            if (_orderBill.getStatus() == 0 || _orderBill.getStatus() == 4) {
                Toast.makeText(getContext(), "包裹暂未发货", Toast.LENGTH_SHORT).show();
            } else {
                _orderBill.isSelect = !_orderBill.isSelect;
                _select.setChecked(_orderBill.isSelect);
            }

        }

    }


    /**
     * Reads _orderBillList directly, so changed bill flags appear only after a rebind, such as the
     * notifyDataSetChanged in onActionBarRightClick.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
}
