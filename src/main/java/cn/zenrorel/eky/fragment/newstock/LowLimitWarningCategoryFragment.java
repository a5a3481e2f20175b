/*
 * Shows one tab of the low-stock warning list, filtered by a boolean status read from the
 * arguments (true by default). Requests go through a StockFetcher that reports back through
 * onData. The fragment registers with the fetcher in onCreate and unregisters in onDestroy.
 * pageIndex holds the page to request next: pull-to-refresh resets it to 1, load-more sends it
 * unchanged, and onData advances it only after a page arrives and more pages remain. The first
 * page replaces the list and reports its total to the parent tab host, later pages are appended,
 * and tapping a row opens that item's stock detail.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.newstock.StockList;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class LowLimitWarningCategoryFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument key read in onCreate. The parent pager writes it for each tab.
     */
    public static final String BUNDLE_STATUS = "bundle_status";

    /**
     * The next page to request. It starts at 1 and rises only in onData.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request. It also chooses which parent tab shows this list's total: true for
     * tab 1, false for tab 0.
     */
    private boolean status = true;
    private StockFetcher mStockFetcher;
    private StockListAdapter mAdapter;
    /**
     * Rows loaded so far. The click handler looks up positions here, so it must stay in the same
     * order as the adapter's rows.
     */
    private List<StockItem> mItems;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = Utils.getArgumentBoolean(this, BUNDLE_STATUS, true);
        mStockFetcher = new StockFetcher(context);
        // Registers this fragment as the fetcher's view so results arrive in onData. onDestroy
        // clears it to match.
        mStockFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CompoundedLoadRecyclerView loadRecyclerView = new CompoundedLoadRecyclerView(context);
        loadRecyclerView.setId(R.id.compoundedLoadRecyclerView);
        return loadRecyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.compoundedLoadRecyclerView);
        RecyclerView mRecyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = new StockListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mItems, so the click relies on mItems matching what the
                // adapter shows.
                StockItem stockItem = mItems.get(position);
                Intent intent = StockDetailFragment.buildPickIntent(context, stockItem.warehouse.id, stockItem.product.productId);
                startActivity(intent);
            }
        });

        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes onData take the replace branch, which discards the
                // rows shown before.
                pageIndex = 1;
                mStockFetcher.getLowLimitWarningStockList(pageIndex, status);
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Sends the current pageIndex, which onData already moved to the next unseen page
                // after the last result.
                mStockFetcher.getLowLimitWarningStockList(pageIndex, status);
            }
        });

        // Posting delays the first automatic refresh until the view has been attached and
        // processed by the UI thread.
        mCompoundedLoadRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> source, DataWrapper argument) {
        // Ignores callbacks from any other fetcher.
        if (mStockFetcher == source) {
            org.json.JSONObject responseBody = argument.restResponse.responseBody;
            // A missing body or an empty "data" cell is handled here. On a later page it only ends
            // the load-more state. On the first page it stops the refresh spinner and shows the
            // empty-state view.
            if (responseBody == null || TextUtils.isEmpty(RestHelper.getCellJSON(responseBody, "data"))) {
                if (pageIndex > 1) {
                    mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                    return;
                }
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                return;
            }
            if (responseBody != null) {
                String data = RestHelper.getCellJSON(responseBody, "data");
                if (!TextUtils.isEmpty(data)) {
                    StockList listResult = GSONUtil.buildGson().fromJson(data, StockList.class);

                    // The first page replaces everything and is the only point where the total is
                    // reported to the parent.
                    if (pageIndex == 1) {
                        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();

                        // The count is reported only when this list is hosted in
                        // LowLimitWarningFragment. status maps to the tab index the same way the
                        // parent's getItem set it (position != 0).
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof LowLimitWarningFragment) {
                            ((LowLimitWarningFragment) parentFragment).setCount(status ? 1 : 0, listResult.totalCount);
                        }
                        mItems = listResult.items;
                        if (ListUtils.isEmpty(mItems)) {
                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        }

                        mCompoundedLoadRecyclerView.hideErrorView();
                        mAdapter.setItems(mItems);
                        // For example, with pageCount 3: after page 1, pageIndex becomes 2 and
                        // load-more stays open. After page 3, pageIndex stays 3 and loadComplete
                        // ends paging.
                        if (listResult.pageCount > pageIndex) {
                            pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    } else {
                        // A later page is appended to both mItems and the adapter so click
                        // positions keep matching the shown rows.
                        mItems.addAll(listResult.items);
                        mAdapter.addItems(listResult.items);
                        if (listResult.pageCount > pageIndex) {
                            pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    }
                }
            }
        }
    }
}
