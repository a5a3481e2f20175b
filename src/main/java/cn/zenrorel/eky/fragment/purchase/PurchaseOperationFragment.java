/*
 * Displays every waybill of one purchase order with its products and lets each shipped waybill be
 * stocked in on its own. onCreate parses the order from the JSON argument that buildPickIntent
 * writes. The Adapter reads the order's waybill list directly, unfiltered, and each ViewHolder
 * shows a stock-in area only for bills whose status is neither 0 nor 4. Tapping that area builds
 * stock items from that single bill and opens NewInOrderFragment with the order's number, id and
 * dealer.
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
import android.widget.ImageView;
import android.widget.TextView;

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

public class PurchaseOperationFragment extends FragmentX {

    @Bind(R.id.recycler)
    RecyclerView _recyclerView;

    static final String ARG_JSON = "_json";
    /**
     * Set once in onCreate and read by the adapter and by every holder's stockIn, so it must exist
     * before the view is created.
     */
    OrderSimple _orderSimple;

    public static Intent buildPickIntent(Context context, OrderSimple orderSimple) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, orderSimple.toJsonString());
        return ContainerActivity.buildIntent(context, PurchaseOperationFragment.class, args, "");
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
        textView.setText("物流信息");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to "{}" instead of a null string.
        String orderSimpleJSON = Utils.getArgumentString(this, ARG_JSON, "{}");
        _orderSimple = (OrderSimple) RestHelper.getInstanceByJSON(orderSimpleJSON, OrderSimple.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_operation, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds no copy of the waybills; it reads them from _orderSimple on each call.
        _recyclerView.setAdapter(new Adapter());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.company)
        TextView _company;

        @Bind(R.id.wayBillNo)
        TextView _wayBillNo;

        @Bind(R.id.status)
        TextView _status;

        @Bind(R.id.custom_list_view)
        CustomListView _customListView;

        @Bind(R.id.in_wrap)
        View _inWrap;


        /**
         * The last bill bound to this holder; stockIn reads it, so a tap acts on the row currently
         * shown.
         */
        OrderBill _orderBill;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_logistics, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rewrites every widget on each bind because holders are reused across positions; an empty
         * or null waybill number is replaced by a fixed no-logistics text.
         */
        void onBind(OrderBill orderBill) {
            _orderBill = orderBill;
            _company.setText(orderBill.getCompany());
            _wayBillNo.setText(orderBill.getWayBillNo());
            if (TextUtils.isEmpty(orderBill.getWayBillNo())) {
                _wayBillNo.setText("暂无物流信息");
            }
            _status.setText(orderBill.getStatusName());
            // Clears the product rows left from a previous bind before adding this bill's
            // products; otherwise recycled rows would accumulate entries.
            _customListView.removeAllViews();
            if (orderBill.getProducts() != null)
                for (OrderProduct orderProduct : orderBill.getProducts()) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
                    _customListView.addView(view, params);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    // Entries with a null product keep the inflated row with its layout defaults.
                    // Otherwise the name, specification, producer, image and count with unit are
                    // filled in; for example, count 3 with unit "box" shows as "x 3 box".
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

            // stock-in is only offered for waybills that are not in status 0 or 4
            if (_orderBill.getStatus() == 0 || _orderBill.getStatus() == 4) {
                _inWrap.setVisibility(View.GONE);
            } else {
                _inWrap.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds stock items from this bill only, keeps products whose unInStorageNum is above 0
         * and sums their amounts. Example: products (unInStorageNum 2, amount 30) and
         * (unInStorageNum 0, amount 10) give one item and amount 30. There is no empty check here,
         * so NewInOrderFragment opens even when no product qualifies.
         */
        @OnClick(R.id.stock_in)
        void stockIn() {
            float amount = 0;
            List<StockItem> stockItemList = new ArrayList<>();
            if (_orderBill.getProducts() != null)
            for (OrderProduct orderProduct : _orderBill.getProducts()) {
                StockItem stockItem = orderProduct.toStockItem();
                if (stockItem.unInStorageNum > 0) {
                    stockItemList.add(stockItem);
                    amount += orderProduct.getAmount();
                }

            }
            // The order number, the id cast to int and the dealer come from the enclosing
            // fragment's order, not from the bill.
            startActivity(NewInOrderFragment.buildPickIntent(getContext(), stockItemList, amount, _orderSimple.getOrderNo(),
                    (int) _orderSimple.getOrderId(), _orderSimple.getDealer()));
        }
    }


    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions map one to one onto the order's waybills, so getWaybills must return the
            // same list for getItemCount and for binding.
            holder.onBind(_orderSimple.getWaybills().get(position));
        }

        @Override
        public int getItemCount() {
            // A null waybill list counts as zero rows, so onBindViewHolder is never called on it.
            return _orderSimple.getWaybills() == null ? 0 : _orderSimple.getWaybills().size();
        }
    }
}
