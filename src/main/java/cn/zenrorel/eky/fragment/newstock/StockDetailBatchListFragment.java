/*
 * Shows a paged list of stock batches for the id passed in the fragment arguments. Pull-to-refresh
 * reloads page 1 and load-more requests the next page, both through StockFetcher. onData replaces
 * the rows on page 1 or appends them on later pages, updates the load-more footer and the empty
 * view, then redraws the adapter. The adapter reads _batchItemList directly, so that list is the
 * state shared between fetch results and rows. Refresh is allowed only while the parent
 * StockDetailFragmentV1 reports a non-negative offset, and a first refresh starts by itself
 * shortly after the view is created.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockBatchItem;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StockDetailBatchListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    CompoundedLoadRecyclerView mList;

    RecyclerView _recyclerView;
    private StockFetcher mStockFetcher;
    private List<StockBatchItem> _batchItemList = new ArrayList<>();
    /**
     * Page number of the current request, counted from 1. It is reset to 1 on refresh and raised
     * by one before each load-more.
     */
    private int _index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStockFetcher = new StockFetcher(context);
        mStockFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mList before it is used below.
        BindView.bindView(this, view);
        _recyclerView = mList.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new MyAdapter());
        mList.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _index = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The cast requires the parent fragment to be a StockDetailFragmentV1; pulling is
                // blocked while its offset is negative.
                return super.checkCanDoRefresh(frame, content, header) && ((StockDetailFragmentV1) StockDetailBatchListFragment.this.getParentFragment()).offset >= 0;
            }
        });

        mList.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                _index++;
                loadData();
            }
        });
        // Starts the first refresh 100 ms later, which runs onRefreshBegin and loads page 1.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.getSwipeRefreshLayout().autoRefresh();
            }
        }, 100);
    }

    void loadData() {
        // The id argument falls back to an empty string when absent; the result arrives in onData.
        mStockFetcher.getStockBatchByBarCode(Utils.getArgumentString(this, "id", ""), _index);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload counts as a failed load.
        if (data.data != null) {
            loadingOk();
            ResponseData response = (ResponseData) data.data;
            mList.getSwipeRefreshLayout().refreshComplete();
            PageWrap<StockBatchItem> pageWrap = (PageWrap<StockBatchItem>) response.getData();
            if (pageWrap != null) {
                // Page 1 replaces earlier rows and later pages append. For example, after pages 1
                // and 2 with 20 items each the list holds 40, and a refresh cuts it back to page
                // 1's items.
                if (_index == 1) {
                    _batchItemList.clear();
                }
                // Both branches pass false; only the footer text differs between an empty page and
                // a page with items.
                if (pageWrap.items == null || pageWrap.items.isEmpty()) {
                    mList.completeLoadMore(false, "没有更多");
                } else {
                    mList.completeLoadMore(false, "获取完成");
                }
                if (pageWrap.items != null) {
                    _batchItemList.addAll(pageWrap.items);
                }
                // The empty view depends on the whole accumulated list, not the last page, so an
                // empty later page keeps earlier rows visible.
                if (_batchItemList.isEmpty()) {
                    mList.showErrorView(R.drawable.ic_result_data, "暂无数据");
                } else {
                    mList.hideErrorView();
                }
                _recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mList.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            }
        } else {
            loadFail();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mWarehouseName;
        TextView mCount;
        TextView mBatchNumber;
        TextView mExpireDate;
        TextView mPrice;
        TextView mAmount;
        /**
         * Each holder keeps its own formatters. expiredDate is parsed with the full timestamp
         * pattern and shown as year, month and day only.
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_detail_batch, parent, false));
            BindView.bindView(this, itemView);
        }

        void bind(StockBatchItem bean) {
            mWarehouseName.setText(bean.warehouseName);
            mCount.setText("库存:" + bean.count);
            mBatchNumber.setText("批号: " + bean.batchNumber);
            try {
                // An empty expiredDate shows just the label. On a parse error the exception is
                // printed and the expiry text shows just the label.
                mExpireDate.setText("有效期至: " + (TextUtils.isEmpty(bean.expiredDate) ? "" : simpleDateFormat.format(formatSource.parse(bean.expiredDate))));
            } catch (ParseException e) {
                e.printStackTrace();
                mExpireDate.setText("有效期至: ");
            }
            mPrice.setText("成本均价: ￥" + bean.price);
            mAmount.setText("金额: ￥" + bean.amount);
        }
    }

    /**
     * Row count and contents come straight from _batchItemList, so the notifyDataSetChanged call
     * in onData is what refreshes the rows.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(_batchItemList.get(position));
        }

        @Override
        public int getItemCount() {
            return _batchItemList.size();
        }
    }
}
