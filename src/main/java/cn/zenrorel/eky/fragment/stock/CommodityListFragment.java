/*
 * Shows a paged, pull-to-refresh list of products for the given office ids, marks those whose ids
 * were passed in as preselected, and on commit posts the chosen products over EventBus before
 * popping the back stack. Arguments are read in onCreate. The fetcher held in Data gets this
 * fragment as its view between onResume and onPause, and its results come back through onData.
 * _index counts pages: a refresh or a ProductEvent resets it to 0, and loadData raises it before
 * each request, so page 1 replaces the list and later pages append to it.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.stock.ProductEvent;
import cn.zenrorel.eky.view.stock.CommodityViewHolder;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.Product;
import cn.zenrorel.service.fetcher.stock.CommodityFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 物品列表
 */
public class CommodityListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Default when the TYPE argument is absent; only TYPE_COMMODITY makes onViewCreated show the
     * action bar and the button container.
     */
    static final int TYPE_STOCK = 0;               //入库选择物品
    static final int TYPE_COMMODITY = 1;  //物品列表选择

    /**
     * Argument keys written by getBudle and read back in onCreate.
     */
    static final String ARG_TYPE = "TYPE";  //物品来源
    static final String ARG_OFFICE_ID = "officeId";
    static final String ARG_SELECT_IDS = "product_id"; //选中的物品的id

    int _type;
    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;
    String _officeIds;
    long[] _selectIds;

    /**
     * Holds the fetcher, the loaded products and the loading flag; onCreate reuses whatever
     * restoreInstanceData returns and builds a new one only when that is null.
     */
    Data _data;

    /**
     * Sent as the page size with every request.
     */
    int PAGE_SIZE = 10;

    /**
     * Page number of the last request, saved and restored through Icepick; 0 means nothing has
     * been requested since the last reset.
     */
    @State
    int _index = 0;
    @Bind(R.id.button_warp)
    View _buttonWarp;

    /**
     * The arguments are empty, so the fragment falls back to TYPE_STOCK, an empty office id string
     * and no preselected ids.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, CommodityListFragment.class, new Bundle(), "");
    }

    /**
     * ids are stored only when non-null, so a null array leaves the key absent.
     */
    public static Bundle getBudle(int type, String officeIds, long[] ids) {
        Bundle budle = new Bundle();
        budle.putInt(ARG_TYPE, type);
        budle.putString(ARG_OFFICE_ID, officeIds);
        if (ids != null)
            budle.putSerializable(ARG_SELECT_IDS, ids);

        return budle;
    }

    public static CommodityListFragment buildPickBundle(int type, String officeIds, long[] ids) {
        CommodityListFragment commodityListFragment = new CommodityListFragment();
        Bundle budle = getBudle(type, officeIds, ids);
        commodityListFragment.setArguments(budle);
        return commodityListFragment;
    }

    //ActionBar布局
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {

        ImageView _back = new ImageView(getContext());
        _back.setImageResource(R.drawable.ic_back_blue);
        return _back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView _title = new TextView(getContext());
        _title.setText("物品列表");
        // Also copies the title text to the hosting activity's title.
        getActivity().setTitle(_title.getText());
        _title.getPaint().setFakeBoldText(true);
        _title.setTextSize(16);
        _title.setTextColor(getResources().getColor(R.color.main_text_color));
        return _title;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        ImageView action_bar_right = new ImageView(getContext());
        action_bar_right.setImageResource(R.drawable.ic_add);
        return action_bar_right;
    }

    @Override
    public void onActionBarLeftClick() {
        // The cast requires the host activity to implement FragmentTransaction, otherwise it
        // throws ClassCastException.
        super.onActionBarLeftClick();
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _type = Utils.getArgumentInt(this, ARG_TYPE, TYPE_STOCK);
        _officeIds = Utils.getArgumentString(this, ARG_OFFICE_ID, "");
        _selectIds = (long[]) Utils.getArgumentSerializable(this, ARG_SELECT_IDS);
        _data = (Data) restoreInstanceData();
        if (_data == null)
            _data = new Data(getContext());
        // Registered here and unregistered only in onDestroy, so ProductEvents still reach
        // onEventMainThread while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view while resumed; onPause detaches it by
        // passing null.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    static class Data {
        final CommodityFetcher commodityFetcher;

        ArrayList<Product> products = new ArrayList<>();

        /**
         * Set once the first auto-refresh is scheduled, so a reused Data that already has it set
         * does not schedule another.
         */
        boolean isLoading;

        Data(Context context) {

            commodityFetcher = new CommodityFetcher(context);
        }

        void takeView(Fetcher.View view) {
            commodityFetcher.takeView(view);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_commodity_list, null);

        return view;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {

        super.onViewCreated(root, savedInstanceState);
        // Must run before any use of _compoundedLoadRecyclerView or _buttonWarp below, which stay
        // null until bound.
        ButterKnife.bind(this, root);

        if (_type == TYPE_COMMODITY) {
            visibleActionBar();
            _buttonWarp.setVisibility(View.VISIBLE);
        }

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        // A pull resets _index to 0, so loadData requests page 1 and onData clears the list before
        // adding that page.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _index = 0;
                loadData();
            }
        });

        // Load-more keeps _index, so loadData asks for the next page; after pages 1 and 2, for
        // example, it requests page 3.
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {

                loadData();
            }
        });

        // autoRefresh on the pull-to-refresh layout runs the handler above, so the first page
        // loads the same way as a manual pull, 100 ms after setup.
        if (!_data.isLoading) {
            _compoundedLoadRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
                }
            }, 100);
            _data.isLoading = true;
        }
    }

    void loadData() {
        // Incremented before the request, so the page sent is one past the last one; a reset to 0
        // becomes page 1.
        _index++;
        _data.commodityFetcher.getCommoditys("", _officeIds, _index, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // With no payload, the list is left as it is and the loading-fail view is shown.
        if (data.data != null) {
            if (fetcher == _data.commodityFetcher) {
                // Any payload from the product fetcher is taken to be a ResponseData of a product
                // page; another type would throw ClassCastException here.
                ResponseData<PageWrap<Product>> responseData = (ResponseData<PageWrap<Product>>) data.data;
                // An error only produces a toast; processing goes on with whatever page data came
                // back.
                if (responseData.getError() != null) {
                    Toast.makeText(getContext(), _data.commodityFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_SHORT).show();
                }
                PageWrap<Product> pageWrap = responseData.getData();
                // Clearing only on page 1 makes a refresh replace the list while later pages
                // append; the clear also happens when that page is empty or missing.
                if (_index == 1)
                    _data.products.clear();

                if (pageWrap != null && pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    for (Product product : pageWrap.items) {
                        // Each product whose id appears in _selectIds is marked selected; with ids
                        // {3, 7}, products 3 and 7 of this page are marked and the rest keep
                        // whatever flag they arrived with.
                        if (_selectIds != null)
                            for (long selectId : _selectIds) {
                                if (selectId == product.id) {
                                    product._isSelect = true;
                                }
                            }
                        _data.products.add(product);
                    }
                }

                // The no-data view depends on the whole accumulated list, so an empty later page
                // keeps the existing rows visible.
                if (_data.products.isEmpty()) {

                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else
                    _compoundedLoadRecyclerView.hideErrorView();

                _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        } else {
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
        }
        // These run on every path, including a missing payload or a result from another fetcher,
        // so the refresh indicator and load-more progress are always reset.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        _compoundedLoadRecyclerView.setInProgress(false);
    }

    @OnClick(R.id.tv_commit)
    void onCommitClicked() {
        ProductEvent productEvent = new ProductEvent();
        // Action 2 is one of the two actions that onEventMainThread answers by reloading.
        productEvent.action = 2;
        ArrayList<Product> products = new ArrayList<>();
        // Starts from the loaded products that are still marked as selected.
        for (Product product : _data.products)
            if (product._isSelect)
                products.add(product);

        // 未在已选列表中的id补一个只带id的物品；已在列表中的id跳过
        if (_selectIds != null) {
            // An id that matches a collected product skips to the next id; otherwise a bare
            // Product with only that id is added. With _selectIds {3, 7} and selected products 3
            // and 5, the event carries 3, 5 and a bare 7; a preselected id whose loaded product
            // was unmarked also comes back as a bare Product.
            selectLoop:
            for (long selectId : _selectIds) {
                for (Product product : products) {

                    if (selectId == product.id) {
                        continue selectLoop;
                    }
                }

                Product p = new Product();
                p.id = selectId;
                products.add(p);
            }
        }

        productEvent.products = products;
        // This fragment is still registered, so its own onEventMainThread also receives action 2
        // and reloads page 1 before the back stack is popped.
        EventBus.getDefault().post(productEvent);
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    /**
     * Opens the search screen as the next step of the parent fragment and passes the current type
     * on.
     */
    @OnClick(R.id.ic_search)
    void onSearchClicked() {

        ((FragmentTransaction) getActivity())
                .transactionToNext((FragmentX) getParentFragment(), CommoditySearchFragment.buildPickArgs(_type));
    }

    @Subscribe
    public void onEventMainThread(ProductEvent event) {

        // Only actions 1 and 2 reload from page 1; a null event or any other action is ignored.
        if (event != null && (event.action == 2 || event.action == 1)) {
            _index = 0;
            loadData();
        }

    }

    /**
     * Reads straight from _data.products, so onData must call notifyDataSetChanged after every
     * change to that list.
     */
    class Adapter extends RecyclerView.Adapter<CommodityViewHolder> {


        @Override
        public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets this fragment and the current _type.
            return new CommodityViewHolder(CommodityListFragment.this, parent, _type);
        }

        @Override
        public void onBindViewHolder(CommodityViewHolder holder, int position) {
            holder.onBind(position, _data.products.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.products.size();
        }
    }
}
