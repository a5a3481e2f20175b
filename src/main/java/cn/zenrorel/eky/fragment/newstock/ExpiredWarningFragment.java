/*
 * Shows a paged list of stock items returned by the fetcher's expired-warning request.
 * Pull-to-refresh resets pageIndex to 1 and requests that page; load-more requests the current
 * pageIndex. onData parses the reply's "data" cell into a StockList. Page 1 replaces the items and
 * later pages are appended. pageIndex grows only while more pages remain. The fetcher is attached
 * to this view only between onResume and onPause, and tapping a row opens the stock detail for its
 * warehouse and product.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.newstock.StockList;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@Route(path = "/workflow/ExpiredWarningFragment")
public class ExpiredWarningFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {
    public static Intent buildPickIntent(Context context){
        return ContainerActivity.buildIntent(context,ExpiredWarningFragment.class,null,"");
    }
    /**
     * Number of the next page to request. After page 1 of 3 arrives it becomes 2; it stays at 3
     * once the last page has loaded.
     */
    private int pageIndex = 1;
    private StockFetcher mStockFetcher;
    private StockListAdapter mAdapter;
    /**
     * Items loaded so far, indexed by row position when a row is clicked. Page 1 replaces the list
     * and later pages are added to it.
     */
    private List<StockItem> mItems;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStockFetcher = new StockFetcher(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        mStockFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mStockFetcher.takeView(null);
    }

    @Override
    protected String getTitle() {
        return "有效期预警";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        CompoundedLoadRecyclerView compoundedLoadRecyclerView = new CompoundedLoadRecyclerView(context);
        // The id lets onViewCreated find this view again with findViewById.
        compoundedLoadRecyclerView.setId(R.id.compoundedLoadRecyclerView);
        return compoundedLoadRecyclerView;
    }

    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCompoundedLoadRecyclerView = view.findViewById(R.id.compoundedLoadRecyclerView);
        RecyclerView mRecyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemDecoration mDivider = new LoadMoreRecycleViewDivider(context);
        mRecyclerView.addItemDecoration(mDivider);
        mAdapter = new StockListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail for this item's warehouse id and product id.
                StockItem stockItem = mItems.get(position);
                {
                    Intent detail = StockDetailFragment.buildPickIntent(
                            context, stockItem.warehouse.id,
                            stockItem.product.productId
                    );
                    startActivity(detail);
                }
            }
        });
        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts over from page 1, so onData replaces the list instead of
                // appending.
                pageIndex = 1;
                mStockFetcher.getExpiredWarningStockList(pageIndex);
            }
        });
        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mStockFetcher.getExpiredWarningStockList(pageIndex);
            }
        });
        // Posting runs the first auto-refresh after the current view setup has finished.
        mCompoundedLoadRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh(false);
            }
        });

    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper data) {
        // Replies without a body, or with an empty "data" cell, only end the pending refresh or load.
        if (from == mStockFetcher && data.restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(data.restResponse.responseBody,"data");
            if (!TextUtils.isEmpty(json)){
                StockList stockList = GSONUtil.buildGson().fromJson(json,StockList.class);
                // Page 1 replies end the refresh spinner and either show the empty view or set the
                // items.
                if (pageIndex == 1) {
                    mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    mItems = stockList.items;
                    if (ListUtils.isEmpty(mItems)){
                        mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data,"暂无数据");
                        return;
                    } else {
                        mCompoundedLoadRecyclerView.hideErrorView();
                    }
                    mAdapter.setItems(mItems);
                    // For example, with pageCount 3: page 1 moves pageIndex to 2, page 2 moves it
                    // to 3, and page 3 fails the check and calls loadComplete.
                    if (stockList.pageCount > pageIndex) {
                        pageIndex ++ ;
                        mAdapter.notifyDataSetChanged();
                        mCompoundedLoadRecyclerView.completeLoadMore(4,"");
                    } else {
                        mCompoundedLoadRecyclerView.loadComplete();
                    }
                } else {
                    // Later pages extend both mItems and the adapter, keeping positions aligned
                    // with mItems.
                    mItems.addAll(stockList.items);
                    mAdapter.addItems(stockList.items);
                    if (stockList.pageCount > pageIndex) {
                        pageIndex ++ ;
                        mAdapter.notifyDataSetChanged();
                        mCompoundedLoadRecyclerView.completeLoadMore(4,"");
                    } else {
                        mCompoundedLoadRecyclerView.loadComplete();
                    }
                }
            } else {
                finishLoading();
            }
        } else if (from == mStockFetcher) {
            finishLoading();
        }
    }

    /**
     * Ends whichever load is pending. pageIndex 1 means a refresh is waiting; any other value
     * means a load-more is waiting.
     */
    private void finishLoading() {
        if (pageIndex == 1) {
            mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        } else {
            mCompoundedLoadRecyclerView.completeLoadMore(4,"");
        }
    }
}
