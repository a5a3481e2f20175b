/*
 * Shows a paged, pull-to-refresh list of stock products for one warehouse and, in picking mode,
 * sends the selected batches back. The rows and the fetcher live in a Data holder, which is reused
 * when restoreInstanceData returns one. A refresh resets the page counter and calls loadData,
 * which increments it and asks the fetcher for that page. Results arrive in onData, which clears
 * the list on page 1, appends otherwise, and updates the empty and load-more states. The fragment
 * is handed to the fetcher as its view in onResume and withdrawn in onPause.
 */
package cn.zenrorel.eky.fragment.stock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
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
import cn.zenrorel.eky.event.stock.StockProductEvent;
import cn.zenrorel.eky.view.stock.StockViewHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.ProductBatch;
import cn.zenrorel.service.bean.stock.StockProduct;
import cn.zenrorel.service.fetcher.stock.StockCommodityFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StockListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    static final String ARG_TYPE = "TYPE";
    static final String ARG_SELECT_BATCH = "select_batch";
    static final String ARG_WAREHOSE_ID = "houseId";
    /**
     * Rows requested per page; sent with the page number on every fetch.
     */
    int PAGE_SIZE = 10;

    @Bind(R.id.view_limit_wrap)
    View _viewLimitWrap;

    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;


    @Bind(R.id.button_warp)
    View _buttonWarp;
    RecyclerView _recyclerView;


    @State
    int _index = 0;

    @State
    long _warehoseId;

    Data _data;

    /**
     * View mode from the arguments. Any non-zero value turns on the action bar and the commit
     * button, and the value is passed to each row holder and to the search screen.
     */
    int _type;

    /**
     * Keeps the loaded rows, the first-load flag and the fetcher together, so a retained instance
     * can be handed back by restoreInstanceData instead of being refetched.
     */
    static class Data {
        ArrayList<StockProduct> products = new ArrayList<StockProduct>();
        /**
         * Set once the first auto-refresh has been scheduled and not cleared in this class, so a
         * view rebuilt on the same Data does not auto-refresh again.
         */
        boolean isLoading = false;
        final StockCommodityFetcher stockCommodityFetcher;

        Data(Context context) {
            stockCommodityFetcher = new StockCommodityFetcher(context);
        }

        void takeView(Fetcher.View view) {
            stockCommodityFetcher.takeView(view);
        }
    }


    /**
     * Creates the fragment with the arguments from getBudle, which onCreate reads back.
     */
    public static StockListFragment buildPickBundle(int viewType,long warehouseId) {
        StockListFragment fragment = new StockListFragment();
        fragment.setArguments(getBudle(viewType,warehouseId));
        return fragment;
    }

    /**
     * These keys match the ones read in onCreate, where an absent key falls back to 0.
     */
    public static Bundle getBudle(int viewType,long warehouseId) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, viewType);
        args.putLong(ARG_WAREHOSE_ID, warehouseId);
        return args;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_back_blue);


        return backView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("物品列表");

        // Mirrors the title text onto the host activity.
        getActivity().setTitle(titleView.getText());

        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));

        return titleView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView() {
        ImageView addView = new ImageView(getContext());
        addView.setImageResource(R.drawable.ic_add);
        return addView;
    }


    @Override
    public void onActionBarLeftClick() {
        // After the base handling, the back icon pops this fragment off the host's back stack; the
        // host activity must implement FragmentTransaction or the cast throws.
        super.onActionBarLeftClick();
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments default to 0 when absent.
        _type = Utils.getArgumentInt(this, ARG_TYPE, 0);
        _warehoseId = Utils.getArgumentLong(this, ARG_WAREHOSE_ID, 0);
        // Reuses a retained Data when one is returned, keeping its loaded rows and fetcher;
        // otherwise a new Data starts with an empty list.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; view binding happens later, in onViewCreated.
        View root = inflater.inflate(R.layout.fragment_stock_list, null);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The compound widget exposes an inner RecyclerView, a pull-to-refresh frame and a
        // load-more listener, and the list itself is configured on the inner view.
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _recyclerView.getItemAnimator().setChangeDuration(300);
        _recyclerView.getItemAnimator().setMoveDuration(300);

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before loadData increments it, so a refresh always requests page 1, and
                // onData then drops the old rows.
                _index = 0;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Continues from the current page: after page 1 has loaded, this requests page 2,
                // whose rows are appended.
                loadData();
            }
        });

        // In picking mode the action bar is shown and the commit button area replaces the limit
        // area.
        if(_type!=0){
            visibleActionBar();

            _viewLimitWrap.setVisibility(View.GONE);
            _buttonWarp.setVisibility(View.VISIBLE);
        }

        if (!_data.isLoading) {
            // Delayed by 100 ms and triggered through the refresh frame, so the first load runs
            // through onRefreshBegin, starts at page 1 and shows the refresh indicator.
            _compoundedLoadRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
                }
            }, 100);
            _data.isLoading = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view for as long as it is resumed.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrap) {
        // 完成刷新
        if(wrap.data!=null){
            // Only responses from this fragment's own fetcher change the list; other responses
            // still reach the completion calls at the end.
            if (fetcher == _data.stockCommodityFetcher) {
                ResponseData data = ((ResponseData) wrap.data);
                // An error is shown as a toast, but processing continues, so any page data in the
                // same response is still applied.
                if (data.getError() != null) {
                    Toast.makeText(getContext(), _data.stockCommodityFetcher.getErrorMessage(data.getError()), Toast.LENGTH_SHORT).show();
                }

                PageWrap WrapModels = (PageWrap) data.getData();
                // Page 1 means a refresh, so old rows are dropped first. Example: a refresh sets
                // _index to 1 and items A,B replace the list; a load more then sets 2 and appends
                // C,D.
                if (_index == 1) _data.products.clear();
                // An absent or empty page marks the end of the data, so load-more is finished with
                // the no-more-data message.
                if (WrapModels == null || WrapModels.items == null || WrapModels.items.isEmpty()) {
                    _compoundedLoadRecyclerView.completeLoadMore(true, "暂无更多数据");
                } else {
                    _data.products.addAll(WrapModels.items);
                }

                // The empty view depends on the whole list, not on the last page: an empty page 3
                // that follows two full pages still leaves the rows showing.
                if (_data.products.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                }

                // 通知数据刷新
                _compoundedLoadRecyclerView.loadComplete();
            }
        }else{
            // A response with no payload at all is shown as a failed load.
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
        }

        // Runs for every callback, whether it succeeded or not, so the pull indicator and the
        // progress flag are reset each time.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        _compoundedLoadRecyclerView.setInProgress(false);
    }

    void loadData() {
        // Increments first, so _index always holds the page just requested, which onData compares
        // with 1.
        _index++;
        // Requests that page for the current warehouse; the result comes back through onData.
        _data.stockCommodityFetcher.getStockCommodity("", _warehoseId, false,false,_index, PAGE_SIZE);
    }

    @OnClick(R.id.ic_search)
    void onSearchClicked() {
        ((FragmentTransaction) getActivity()).transactionToNext((FragmentX) getParentFragment(), StockSearchFragment.buildPickArgs(_type));
    }

    @OnClick(R.id.tv_commit)
    void onCommitClicked() {
        // Action code 2 is the value subscribers to StockProductEvent receive for this commit.
        StockProductEvent productEvent = new StockProductEvent();
        productEvent.action =2;

        ArrayList<StockProduct> selectedProducts = new ArrayList<StockProduct>();
        List<StockProduct> products = _data.products;
        // Batches are removed from each product's own list in _data.products, not from a copy, so
        // the loaded rows also lose their unselected batches.
        for (StockProduct product : products) {

            // drop unselected batches, keep products that still have any
            for (int i = product.batches.size()-1; i >=0 ; i--) {

                // The loop walks backwards, so a removal does not shift the indexes that are still
                // to be visited.
                ProductBatch batch = product.batches.get(i);
                if(!batch._isSelect){
                    product.batches.remove(batch);
                }
            }

            // A product with no selected batch left is not sent.
            if(!product.batches.isEmpty()){
                selectedProducts.add(product);
            }
        }


        productEvent.products =selectedProducts;
        // Posted on the default bus before this screen is popped.
        EventBus.getDefault().post(productEvent);

        ((FragmentTransaction) getActivity()).popBackStack();
    }


    /**
     * Backed directly by _data.products; this adapter issues no change notifications of its own.
     */
    class Adapter extends RecyclerView.Adapter<StockViewHolder> {

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder gets the fragment and the current view mode.
            return new StockViewHolder(StockListFragment.this, parent,_type);
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            StockProduct model = _data.products.get(position);
            holder.onBind(position, model);
        }

        @Override
        public int getItemCount() {
            return _data.products.size();
        }
    }
}
