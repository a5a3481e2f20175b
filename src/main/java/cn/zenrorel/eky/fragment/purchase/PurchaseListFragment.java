/*
 * Shows a paged list of purchase orders, filtered by office, order status and month, with summed
 * totals above it. onViewCreated builds the two filter options, sets up the adapter and the
 * refresh and load-more hooks, then calls loadData. loadData sends the current office value,
 * status value, page index and month to the PurchaseFetcher held in Data. Results come back
 * through onData, which replaces or extends Data.orderSimples, updates the totals and notifies the
 * adapter. Chooser screens report back through onActivityResult, which updates the selection and
 * asks the list to refresh. The fragment is attached as the fetcher's view only between onResume
 * and onPause.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.annotation.TargetApi;
import android.app.Activity;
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

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CornerDrawable;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseMonthFragment;
import cn.zenrorel.eky.fragment.newstock.NewInOrderFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.purchase.OrderBill;
import cn.zenrorel.service.bean.purchase.OrderProduct;
import cn.zenrorel.service.bean.purchase.OrderSimple;
import cn.zenrorel.service.bean.purchase.TotalResult;
import cn.zenrorel.service.bean.training.Option;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Registered under this path so the router can open the fragment by path string, in addition to
 * buildPickIntent.
 */
@Route(path = "/workflow/PurchaseListFragment")
public class PurchaseListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.list_view)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    @Bind(R.id.tags_choice)
    ImagChoosePager _imagChoosePager;
    /**
     * Not bound by Butter Knife; onViewCreated takes it from the compounded list view.
     */
    RecyclerView _recyclerView;
    @Bind(R.id.office_name)
    TextView _officeName;
    @Bind(R.id.order_type)
    TextView _orderType;
    @Bind(R.id.total_amount)
    TextView _totalAmount;
    @Bind(R.id.order_amount)
    TextView _orderAmount;
    @Bind(R.id.freight_amount)
    TextView _freightAmount;
    @Bind(R.id.order_discount)
    TextView _orderDiscount;

    /**
     * Created in addActionNoCareRightView and given a new label whenever a different month is
     * picked.
     */
    private TextView mRight;
    /**
     * Always the first day of the chosen month. Its year and month drive both the action bar label
     * and the month sent with each request.
     */
    private DateTime mDateTime;


    /**
     * Assigned in onViewCreated, either from restored instance data or newly created, and read by
     * the adapter, the load callbacks and the lifecycle hooks.
     */
    Data _data;

    /**
     * Index 0 is the office option and index 1 the status option; updateOptions and the two click
     * handlers depend on this order.
     */
    List<Option> _options = new ArrayList<>();
    /**
     * Maps an option name ("office" or "status") to its currently selected item; loadData reads
     * the request values from here.
     */
    Map<String, Item> _optionMaps = new HashMap<>();

    int _optionsIndex = 0;
    int _clickedIndex = 0;
    /**
     * The page to request. A refresh resets it to 1, load-more increments it, and onData
     * overwrites it with the page number the server reports.
     */
    int _pageIndex = 0;

    /**
     * Distinct request codes let onActivityResult tell the three chooser results apart.
     */
    static final int REQUEST_CODE_OFFICE_NAME = 1;
    static final int REQUEST_CODE_ORDER_TYPE = 2;
    static final int REQUEST_CODE_MONTH = 3;

    /**
     * Hosts the fragment in ContainerActivity with an empty argument bundle. No arguments are
     * needed because the filters are initialised from the session.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, PurchaseListFragment.class, bundle, "");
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
        TextView titleView = new TextView(getContext());
        titleView.setText("采购订单");
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    protected View addActionNoCareRightView() {
        mRight = new TextView(getContext());
        // Reads mDateTime, which onCreate sets; the label shows a two-digit year and the month.
        mRight.setText(mDateTime.toString("yy年MM月"));
        mRight.setTextSize(12);
        mRight.setHeight(DimenUtils.dip2px(context, 16));
        mRight.setWidth(DimenUtils.dip2px(context, 56));
        mRight.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        mRight.setBackground(new CornerDrawable());
        return mRight;
    }

    @Override
    public void onActionBarNoCareRightClick() {
        super.onActionBarNoCareRightClick();
        // Passes the current year and month so the chooser can start from them; the answer comes
        // back under REQUEST_CODE_MONTH.
        startActivityForResult(ChooseMonthFragment.buildIntent(getContext(), mDateTime.getYear(),
                mDateTime.getMonthOfYear()), REQUEST_CODE_MONTH);
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the date to day one so the value stands for a month. Only its year and month are
        // ever formatted.
        mDateTime = DateTime.now().withDayOfMonth(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // _data is assigned in onViewCreated, which runs before onResume. Attaching here means
        // fetch results reach onData only while the fragment is resumed.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches the fragment from the fetcher for as long as it is paused.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        invisibleTopLine();

        // Reuses a Data returned by restoreInstanceData, so the fetcher and the loaded orders
        // carry over to the new view; otherwise a fresh Data is created and stored with
        // saveInstanceData.
        Object object = restoreInstanceData();
        if (object instanceof Data) {
            _data = (Data) object;
        }
        if (_data == null) {
            _data = new Data(getContext());
            // 长生命周期数据
            saveInstanceData(_data);
        }

        // 选择部分
        initChoose();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(linearLayoutManager);
        _recyclerView.setAdapter(new Adapter());

        // onRefreshBegin resets to page 1 and reloads. Because checkCanDoRefresh returns false,
        // the user cannot start a refresh by pulling.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _pageIndex = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skips while a request is in flight so one load cannot advance the page twice.
                // For example, two scroll events arriving together while page 2 is loading would
                // otherwise skip page 3.
                if (!_data.purchaseFetcher.isRequesting()) {
                    _pageIndex++;
                    loadData();
                }
            }
        });
        // _pageIndex is still 0 on this first load; onData then replaces it with the page number
        // the server returns.
        loading();
        loadData();
    }

    /**
     * Sends "-1" for a filter with no selection. Page size is fixed at 10, and the month goes out
     * as a four-digit year, a dash and a two-digit month.
     */
    void loadData() {
        String office = "-1";
        if (_optionMaps.get("office") != null) {
            office = _optionMaps.get("office").getValue();
        }
        String orderType = "-1";
        if (_optionMaps.get("status") != null) {
            orderType = _optionMaps.get("status").getValue();
        }
        _data.purchaseFetcher.getOrderList(office, orderType, _pageIndex, 10,
                mDateTime.toString("yyyy-MM"));

    }

    /**
     * Builds the office option from the user's working offices (abbreviation as the display name,
     * id as the value) and the status option from ten fixed entries valued -1 through 8. It then
     * picks a default for each and shows both on the filter labels.
     */
    public void initChoose() {
        List<Option> optionList = new ArrayList<>();
        Option option = new Option();
        option.setName("office");

        List<Item> items = new ArrayList<>();
        Session session = Session.getInstance(getContext());
        List<Office> offices = session.getSassUser().getProvider().getWorkingOffices();
        Item item;
        for (Office office : offices) {
            item = new Item();
            item.setDisplayName(office.getAbbreviation());
            item.setValue(String.valueOf(office.getId()));
            items.add(item);
        }
        option.setItems(items);
        optionList.add(option);

        option = new Option();
        option.setName("status");

        items = new ArrayList<>();

        item = new Item();
        item.setDisplayName("全部状态");
        item.setValue(String.valueOf(-1));
        items.add(item);
        item = new Item();
        item.setDisplayName("待提交");
        item.setValue(String.valueOf(0));
        items.add(item);
        item = new Item();
        item.setDisplayName("待审批");
        item.setValue(String.valueOf(1));
        items.add(item);
        item = new Item();
        item.setDisplayName("已拒绝");
        item.setValue(String.valueOf(2));
        items.add(item);
        item = new Item();
        item.setDisplayName("待支付");
        item.setValue(String.valueOf(3));
        items.add(item);
        item = new Item();
        item.setDisplayName("待入库");
        item.setValue(String.valueOf(4));
        items.add(item);
        item = new Item();
        item.setDisplayName("部分入库");
        item.setValue(String.valueOf(5));
        items.add(item);
        item = new Item();
        item.setDisplayName("已入库");
        item.setValue(String.valueOf(6));
        items.add(item);
        item = new Item();
        item.setDisplayName("已取消");
        item.setValue(String.valueOf(7));
        items.add(item);
        item = new Item();
        item.setDisplayName("待下单");
        item.setValue(String.valueOf(8));
        items.add(item);

        option.setItems(items);
        optionList.add(option);

        // Appended in order, office first and status second, which gives the indices that
        // updateOptions relies on.
        _options.addAll(optionList);

        for (Option option1 : _options) {
            // An option with no items gets no entry in _optionMaps.
            if (option1.getItems() == null || option1.getItems().isEmpty()) {
                continue;
            }
            Item checkItem = null;
            if (TextUtils.equals("office", option1.getName())) {
                Office office = session.getCurrentOffice();
                // Matches the session's current office by comparing id strings. If several items
                // match, the last one wins; with no match, the first office is chosen.
                for (Item item1 : option1.getItems()) {
                    if (TextUtils.equals(item1.getValue(), String.valueOf(office.getId()))) {
                        checkItem = item1;
                    }
                }

                if (checkItem == null) {
                    checkItem = option1.getItems().get(0);
                }
                _optionMaps.put(option1.getName(), checkItem);
            } else {
                // The first status entry, valued -1, is the default, which is the same value
                // loadData sends when no status is selected.
                checkItem = option1.getItems().get(0);
                _optionMaps.put(option1.getName(), checkItem);
            }
        }

        _officeName.setText(_optionMaps.get("office").getDisplayName());
        _orderType.setText(_optionMaps.get("status").getDisplayName());
    }

    /**
     * index selects the option (0 office, 1 status) and position the item within it. For example,
     * updateOptions(1, 3) selects the status entry valued 2. The new filter value is used by the
     * next loadData.
     */
    public void updateOptions(int index, int position) {
        Item item = _options.get(index).getItems().get(position);
        _optionMaps.put(_options.get(index).getName(), item);
        if (index == 0) {
            _officeName.setText(item.getDisplayName());
        } else {
            _orderType.setText(item.getDisplayName());
        }
        _compoundedLoadRecyclerView.autoRefresh();
    }

    /**
     * Does nothing when the response carried no totals, so the previous figures stay on screen.
     */
    public void updateView() {
        if (_data.totalResult != null) {
            _totalAmount.setText(FormatUtils.formatMoney(_data.totalResult.totalAmount, 14, 14, 14));
            _orderAmount.setText(FormatUtils.formatMoney(_data.totalResult.totalOrderAmount, 14, 14, 14));
            _freightAmount.setText("运费: " + FormatUtils.formatMoney(_data.totalResult.totalFreight, 12, 12, 12));
            _orderDiscount.setText("折扣: -" + FormatUtils.formatMoney(_data.totalResult.totalCouponAmount, 12, 12, 12));
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper result) {
        if (result.data != null) {
            loadingOk();
            // The cast assumes every result delivered to this fragment is a page of order
            // summaries.
            ResponseData<PageWrap<OrderSimple>> resp = (ResponseData<PageWrap<OrderSimple>>) result.data;
            if (resp.getData() != null) {
                PageWrap<OrderSimple> data = resp.getData();
                _data.totalResult = data.totalResult;
                // Taking the server's page number keeps _pageIndex in step with what was actually
                // returned. Page 1 means a fresh list, so the old orders are cleared before the
                // new ones are added.
                _pageIndex = data.pageIndex;
                if (_pageIndex == 1) {
                    _data.orderSimples.clear();
                }
                if (data.items != null && !data.items.isEmpty()) {
                    _data.orderSimples.addAll(data.items);
                }
                // Both branches notify the adapter because it reads orderSimples directly.
                if (_data.orderSimples.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
                // An empty or missing page gets the "no more" message; either way load-more is
                // completed with false.
                if (data.items == null || data.items.isEmpty()) {
                    _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                } else {
                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                }

                updateView();
            }
        } else {
            loadFail();
        }
        // Runs on both the success and the failure path, so the refresh header is released in both
        // cases.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OFFICE_NAME) {
                // The chooser returns the position of the chosen display name. That position
                // matches the item position because the list was built in item order; 0 is used
                // when the extra is absent.
                int chooseIndex = data.getIntExtra("index", 0);
                updateOptions(0, chooseIndex);
            } else if (requestCode == REQUEST_CODE_ORDER_TYPE) {
                int chooseIndex = data.getIntExtra("index", 0);
                updateOptions(1, chooseIndex);
            } else if (requestCode == REQUEST_CODE_MONTH) {
                // These fallbacks apply only when the chooser omits the extras.
                int year = data.getIntExtra("arg_year", 2018);
                int month = data.getIntExtra("arg_month", 8);
                // Rebuilt at midnight on day one, matching the month normalisation in onCreate.
                mDateTime = new DateTime(year, month, 1, 0, 0);
                mRight.setText(mDateTime.toString("yy年MM月"));
                _compoundedLoadRecyclerView.autoRefresh();
            }
        }
    }

    @OnClick(R.id.office_wrap)
    void onOfficeNameWrapClicked() {
        // Display names are passed in item order so the returned index maps straight back to
        // _options.get(0).
        List<String> list = new ArrayList<>();
        for (Item item : _options.get(0).getItems()) {
            list.add(item.getDisplayName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_OFFICE_NAME);
    }

    @OnClick(R.id.type_wrap)
    void onTypeWrapClicked() {
        List<String> list = new ArrayList<>();
        for (Item item : _options.get(1).getItems()) {
            list.add(item.getDisplayName());
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_ORDER_TYPE);
    }


    /**
     * An inner class so it can use the fragment's context and start screens. One holder serves
     * many rows and is refilled by onBind each time it is reused.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        OrderSimple _orderSimple;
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

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(PurchaseListFragment.this.getContext()).inflate(R.layout.item_purchase, parent, false));
            ButterKnife.bind(this, itemView);
            final ViewHolder holder = this;
            // Reads holder._orderSimple at click time, so the click follows whichever order onBind
            // set last.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    PurchaseListFragment.this.startActivity(PurchaseDetailFragment.buildPickIntent(getContext(),
                            holder._orderSimple.getPayOrderId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        void onBind(OrderSimple orderSimple) {
            _orderSimple = orderSimple;
            _orderName.setText(orderSimple.getDealer());
            _statusName.setText(orderSimple.getStatusName());
            _count.setText("共" + orderSimple.getTotalCount() + "件商品  实付: ");
            _price.setText(FormatUtils.formatMoney(_orderSimple.getActualAmount(), 14, 14, 14));
            _freight.setText("(运费: " + FormatUtils.formatMoney(_orderSimple.getFreight(), 12, 12, 12) + ")");
            _orderNumber.setText("订单编号: " + orderSimple.getPayOrderNo());
            // Removes the product rows left from the previous order this holder showed; without
            // it, rows would pile up as the holder is reused.
            _customListView.removeAllViews();
            if (orderSimple.getProducts() != null) {
                for (OrderProduct product : orderSimple.getProducts()) {
                    final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each product gets its own inflated row. A product entry without product
                    // details still adds a row, but its texts and image are left unset.
                    View view1 = LayoutInflater.from(PurchaseListFragment.this.getContext()).inflate(R.layout.item_purchase_product, null);
                    _customListView.addView(view1, layoutParams);
                    ImageView imageView = (ImageView) view1.findViewById(R.id.image);
                    if (product.getProduct() != null) {
                        ((TextView) view1.findViewById(R.id.name)).setText(product.getProduct().getName());
                        ((TextView) view1.findViewById(R.id.type)).setText("规格:" + product.getProduct().getSpecification());
                        ((TextView) view1.findViewById(R.id.brand)).setText("品牌:" + product.getProduct().getProducer());

                        Glide.with(PurchaseListFragment.this.getContext()).load(product.getProduct().getPictureUrl()).centerCrop().
                                placeholder(R.drawable.ic_order_default).into(imageView);

                        ((TextView) view1.findViewById(R.id.count)).setText("x " + product.getCount() + " " + product.getProduct().getUnit());

                    }
                }
            }
            // The stock-in button is shown only for orders that report isWaitIn.
            if (orderSimple.isWaitIn()) {
                _stockIn.setVisibility(View.VISIBLE);
            } else {
                _stockIn.setVisibility(View.GONE);
            }
        }

        /**
         * Type 1 orders open the logistics screen with the whole order. Other types collect, from
         * every waybill product, those with unInStorageNum above 0, summing their amounts. For
         * example, products with amounts 30 and 20 where only the first has unInStorageNum above 0
         * give one StockItem and a totalAmount of 30.
         */
        @OnClick(R.id.stock_in)
        void stockIn() {
            if (_orderSimple.getType() == 1) {
                PurchaseListFragment.this.startActivity(PurchaseLogisticsFragment.buildPickIntent(getContext(),
                        _orderSimple));
            } else {
                List<StockItem> list = new ArrayList<>();
                float totalAmount = 0;
                for (OrderBill orderBill : _orderSimple.getWaybills()) {
                    if (orderBill.getProducts() != null)
                    for (OrderProduct product : orderBill.getProducts()) {
                        StockItem stockItem = product.toStockItem();
                        if (stockItem.unInStorageNum > 0) {
                            list.add(stockItem);
                            totalAmount += product.getAmount();
                        }
                    }
                }
                // The order id is cast to int for the new stock-in order screen.
                PurchaseListFragment.this.startActivity(NewInOrderFragment.buildPickIntent(getContext(), list,
                        totalAmount, _orderSimple.getOrderNo(), (int)_orderSimple.getOrderId(), _orderSimple.getDealer()));
            }
        }
    }

    /**
     * Reads straight from _data.orderSimples, so changes to that list appear only after onData
     * notifies the adapter.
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
     * A static class, so it holds no reference to a fragment instance and can be handed to the
     * next view through the instance-data store.
     */
    static class Data {

        final PurchaseFetcher purchaseFetcher;
        List<OrderSimple> orderSimples = new ArrayList<>();
        TotalResult totalResult;

        Data(Context context) {
            purchaseFetcher = new PurchaseFetcher(context);
        }

        /**
         * Forwards the attach (the fragment) and the detach (null) to the fetcher.
         */
        void takeView(Fetcher.View view) {
            purchaseFetcher.takeView(view);
        }
    }
}
