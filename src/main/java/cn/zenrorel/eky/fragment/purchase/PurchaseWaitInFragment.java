/*
 * Shows the current office's purchase orders, fetched by PurchaseFetcher, as a paged list with
 * pull-to-refresh, and lets the user open an order or start stocking it in. onViewCreated builds
 * or reuses a Data holder, wires the adapter and the refresh and load-more callbacks, then sends
 * the first request. loadData sends the shared _pageIndex; onData takes the result, replaces or
 * extends Data.orderSimples and redraws the list. onResume registers the fragment as the fetcher's
 * view and onPause clears it. Each row is a ViewHolder that renders one OrderSimple with its
 * product lines and routes taps to the detail, logistics or new stock-in screens.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.newstock.NewInOrderFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderProduct;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.fetcher.purchase.PurchaseFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the fragment with ARouter under this path, so it can be opened by route as well as
 * through buildPickIntent.
 */
@Route(path = "/workflow/PurchaseWaitInFragment")
public class PurchaseWaitInFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Hosts this fragment in ContainerActivity with an empty argument bundle, since the list needs
     * no input from the caller.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, PurchaseWaitInFragment.class, new Bundle(), "");
    }

    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    /**
     * Holds the fetcher and the loaded orders; it is created once and reused when
     * restoreInstanceData hands back an earlier instance.
     */
    Data _data;
    RecyclerView _recyclerView;
    /**
     * Refresh, load-more and onData all share this value: callers set it before loadData, and
     * onData overwrites it with the page the response reports.
     */
    int _pageIndex = 0;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_back_blue);
        return backView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("待入库订单");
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is set in onViewCreated, which runs before onResume, so it is not null here;
        // attaching the view lets fetcher results reach onData.
        _data.takeView(PurchaseWaitInFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onResume, so the fetcher keeps no reference to the fragment while it is
        // paused.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(PurchaseWaitInFragment.this, view);
        visibleActionBar();

        // Reusing a restored Data keeps its list and fetcher, so orders already loaded are kept; a
        // newly built one is saved at once so a later restore finds it.
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }

        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh always restarts at page 1, which makes onData clear the list
                // before adding the new items.
                _pageIndex = 1;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The isRequesting guard stops repeated scroll events from raising the page while
                // a request is in flight, which would skip pages.
                if (!_data.purchaseFetcher.isRequesting()) {
                    _pageIndex = _pageIndex + 1;
                    loadData();
                }
            }
        });
        loading();

        // The first request goes out with _pageIndex still 0; onData then adopts whatever page
        // index the response reports.
        loadData();
    }

    void loadData() {
        long officeId = Session.getInstance(getContext()).getCurrentOffice().getId();
        // Each request asks for 10 orders of the current office, passing the office id as a string
        // and the page held in _pageIndex.
        _data.purchaseFetcher.getOrderList(String.valueOf(officeId), "4", _pageIndex, 10);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper object) {
        // A null data field counts as a failure; a non-null one whose inner data is null only ends
        // the refresh animation below.
        if (object.data != null) {
            loadingOk();
            ResponseData<PageWrap<OrderSimple>> responseData = (ResponseData<PageWrap<OrderSimple>>) object.data;
            if (responseData.getData() != null) {
                PageWrap<OrderSimple> pageWrap = responseData.getData();
                // Taking the response's page index keeps later load-more requests counting from
                // the page actually returned. Example: a refresh sends 1, the response says 1, the
                // list is cleared and refilled, and the next load-more sends 2.
                _pageIndex = pageWrap.pageIndex;
                if (_pageIndex == 1) {
                    _data.orderSimples.clear();
                }
                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    _data.orderSimples.addAll(pageWrap.items);
                }
                // The empty state depends on the whole accumulated list, not on this page, so an
                // empty later page keeps earlier rows visible.
                if (_data.orderSimples.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }

                // Here only this page's own items decide the footer text: a non-empty page reports
                // that the fetch finished, and an empty page reports that there is nothing more.
                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                } else {
                    _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                }
            }
        } else {
            loadFail();
            // A failed load-more gives its page back, so the next attempt requests it again.
            if (_pageIndex > 1) {
                // Example: a load-more raised the page from 2 to 3 and then failed, so it drops
                // back to 2; page 1 is left unchanged.
                _pageIndex = _pageIndex - 1;
            }
        }
        // The refresh indicator is stopped on every outcome, including a success that carries no
        // inner data.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Holders are recycled, so onBind must reset every field each time; _orderSimple records the
     * order that the click handlers act on.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.order_name)
        TextView _orderName;
        @Bind(R.id.status_name)
        TextView _statusName;
        @Bind(R.id.count)
        TextView _count;
        @Bind(R.id.price)
        TextView _price;
        @Bind(R.id.freight)
        TextView _freight;
        @Bind(R.id.order_number)
        TextView _orderNumber;
        @Bind(R.id.stock_in)
        TextView _stockIn;
        @Bind(R.id.custom_list_view)
        CustomListView _customListView;
        OrderSimple _orderSimple;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_purchase, parent, false));
            ButterKnife.bind(ViewHolder.this, this.itemView);

            // The click reads _orderSimple when the tap happens, so it opens the detail of
            // whichever order the holder was last bound to, keyed by its pay order id.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PurchaseDetailFragment.buildPickIntent(
                            ViewHolder.this.outerFragment().getContext(), _orderSimple.getPayOrderId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        void onBind(OrderSimple orderSimple) {
            _orderSimple = orderSimple;
            _orderName.setText(orderSimple.getDealer());
            _statusName.setText(orderSimple.getStatusName());
            _count.setText("共" + orderSimple.getTotalCount() + "件商品  实付:");
            _price.setText(FormatUtils.formatMoney(_orderSimple.getActualAmount(), 12, 12, 12));
            _freight.setText("(运费: " + FormatUtils.formatMoney(_orderSimple.getFreight(), 12, 12, 12) + ")");
            _orderNumber.setText("订单编号: " + orderSimple.getPayOrderNo());

            // A recycled holder still contains the previous order's product rows, so they are
            // removed before this order's rows are added.
            _customListView.removeAllViews();
            if (orderSimple.getProducts() != null) {
                for (OrderProduct product : orderSimple.getProducts()) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_product, null);
                    // The row is added before the null check, so a product entry without product
                    // data still takes up a row that shows the layout's defaults.
                    _customListView.addView(view, layoutParams);

                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    if (product.getProduct() != null) {
                        ((TextView) view.findViewById(R.id.name)).setText(product.getProduct().getName());
                        ((TextView) view.findViewById(R.id.type)).setText("规格:" + product.getProduct().getSpecification());
                        ((TextView) view.findViewById(R.id.brand)).setText("品牌:" + product.getProduct().getProducer());
                        Glide.with(getContext())
                                .load(product.getProduct().getPictureUrl())
                                .centerCrop()
                                .placeholder(R.drawable.ic_order_default)
                                .into(imageView);

                        ((TextView) view.findViewById(R.id.count)).setText("x " + product.getCount()
                                + " " + product.getProduct().getUnit());
                    }
                }
            }

            // Only orders whose isWaitIn is true show the stock-in button; GONE rather than
            // INVISIBLE lets the row give back its space.
            if (orderSimple.isWaitIn()) {
                _stockIn.setVisibility(View.VISIBLE);
            } else {
                _stockIn.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.stock_in)
        void stockIn() {
            // Orders of type 1 go to the logistics screen with the whole order; any other type
            // builds the stock-in list here.
            if (_orderSimple.getType() == 1) {
                startActivity(PurchaseLogisticsFragment.buildPickIntent(getContext(), _orderSimple));
            } else {
                float count = 0;
                List<StockItem> stockItems = new ArrayList<>();
                // Only lines whose unInStorageNum is above 0 are kept, and count sums getAmount
                // over those kept lines. Example: lines with unInStorageNum 3 and 0 and amounts 5
                // and 2 give one item and a count of 5.
                for (OrderBill waybill : _orderSimple.getWaybills()) {
                    if (waybill.getProducts() != null)
                    for (OrderProduct orderProduct : waybill.getProducts()) {
                        StockItem stockItem = orderProduct.toStockItem();
                        if (stockItem.unInStorageNum > 0) {
                            stockItems.add(stockItem);
                            count += orderProduct.getAmount();
                        }
                    }
                }
                startActivity(NewInOrderFragment.buildPickIntent(getContext(),
                        stockItems, count, _orderSimple.getOrderNo(),
                        (int) _orderSimple.getOrderId(), _orderSimple.getDealer()));
            }
        }

        /**
         * Gives the anonymous row-click listener an explicit handle on the enclosing fragment so
         * it can get its context.
         */
        private PurchaseWaitInFragment outerFragment() {
            return PurchaseWaitInFragment.this;
        }
    }

    /**
     * The adapter reads directly from _data.orderSimples, so onData must call notifyDataSetChanged
     * after each change to that list, as it does.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_data.orderSimples.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.orderSimples.size();
        }
    }

    /**
     * Static, so it holds no reference to a fragment instance; it keeps the fetcher together with
     * the orders loaded through it.
     */
    static class Data {
        final PurchaseFetcher purchaseFetcher;
        List<OrderSimple> orderSimples = new ArrayList<>();

        Data(Context context) {
            purchaseFetcher = new PurchaseFetcher(context);
        }

        /**
         * Passing null detaches the current view, as onPause does.
         */
        void takeView(Fetcher.View view) {
            purchaseFetcher.takeView(view);
        }
    }
}
