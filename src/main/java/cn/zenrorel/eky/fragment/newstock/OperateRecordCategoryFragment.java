/*
 * Shows one paged list of stock-in or stock-out orders, chosen by the arg_what argument, with
 * pull-to-refresh and load-more. Requests go through OperateRecordFetcher, which reports back
 * through onData; the fragment attaches itself as the fetcher's view in onResume and detaches in
 * onPause. pageIndex is the shared cursor: a refresh resets it to 1, onData replaces the list on
 * page 1 and appends on later pages, and it advances only while pageCount shows more pages remain.
 * Tapping a row opens the in-order or out-order detail screen for that item's id.
 */
package cn.zenrorel.eky.fragment.newstock;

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
import cn.zenrorel.eky.fragment.medicalrecord.LazyFragment;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.OperateRecordList;
import cn.zenrorel.service.fetcher.newstock.OperateRecordFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 出/入库订单
 */
public class OperateRecordCategoryFragment extends LazyFragment implements Fetcher.View<DataWrapper> {
    /**
     * Argument key read in onCreate; OperateRecordFragment stores 100 or 101 under it.
     */
    public static final String ARG_WHAT = "arg_what";
    /**
     * 100:入库;101：出库
     */
    private int arg_what;
    private OperateRecordFetcher mOperateRecordFetcher;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    private PtrFrameLayout mSwipeRefreshLayout;
    private OperateRecordCategoryAdapter mAdapter;
    /**
     * After page 1 this is the same list instance the adapter holds, so appending to it adds rows.
     */
    private List<OperateRecordList.ItemsBean> mItems;
    /**
     * Next page to request: 1 for a fresh load, raised in onData after each page while more
     * remain.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to 100.
        arg_what = Utils.getArgumentInt(this, ARG_WHAT, 100);
        mOperateRecordFetcher = new OperateRecordFetcher(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view while it is visible; onPause detaches it
        // again.
        mOperateRecordFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mOperateRecordFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole layout is this one widget; the id lets onMyViewCreated find it again.
        final CompoundedLoadRecyclerView compoundedLoadRecyclerView = new CompoundedLoadRecyclerView(context);
        compoundedLoadRecyclerView.setId(R.id.compoundedLoadRecyclerView);
        return compoundedLoadRecyclerView;
    }

    @Override
    protected void loadData() {
        // Posted so the automatic refresh runs after the current UI work; autoRefresh starts the
        // pull handler, whose onRefreshBegin makes the page-1 request.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.autoRefresh(false);
            }
        });
    }

    @Override
    protected void onMyViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mCompoundedLoadRecyclerView = view.findViewById(R.id.compoundedLoadRecyclerView);
        mSwipeRefreshLayout = mCompoundedLoadRecyclerView.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes onData treat the response as a fresh first page rather than
                // an append; no keyword is passed.
                pageIndex = 1;
                mOperateRecordFetcher.getOperateRecordList(arg_what, null, pageIndex);
            }
        });
        final RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = new OperateRecordCategoryAdapter(arg_what);
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                OperateRecordList.ItemsBean itemsBean = mItems.get(position);
                // The same 100 test as in the adapter picks the detail screen, and the item's id
                // selects the order.
                Intent pickIntent = arg_what == 100 ? InOrderDetailFragment.buildPickIntent(context, itemsBean.id, true) : OutOrderDetailFragment.buildPickIntent(context, itemsBean.id, true);
                startActivity(pickIntent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests pageIndex as already advanced by the last onData, so no increment is
                // needed here.
                mOperateRecordFetcher.getOperateRecordList(arg_what, null, pageIndex);
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Callbacks from any other fetcher are ignored.
        if (mOperateRecordFetcher == fetcher) {
            mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            if (data.restResponse.responseBody != null) {
                // Only the data field of the response body is parsed; an empty result leaves the
                // list as it was.
                String jsonData = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(jsonData)) {
                    OperateRecordList operateRecordList = GSONUtil.buildGson().fromJson(jsonData, OperateRecordList.class);
                    // Page 1 replaces the list and later pages append. For example, with pageCount
                    // 3 the first response sets pageIndex to 2, the second sets it to 3, and the
                    // third finds 3 > 3 false and calls loadComplete.
                    if (pageIndex == 1) {
                        mSwipeRefreshLayout.refreshComplete();
                        mItems = operateRecordList.items;
                        if (ListUtils.isEmpty(mItems)) {
                            // An empty first page shows the no-data placeholder and returns before
                            // touching the adapter.
                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        }
                        mCompoundedLoadRecyclerView.hideErrorView();
                        mAdapter.setItems(mItems);
                        if (operateRecordList.pageCount > pageIndex) {
                            pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    } else {
                        // the adapter holds the same list as mItems
                        mItems.addAll(operateRecordList.items);
                        // pageIndex here is still the page just received, so when it equals
                        // pageCount that page was the last.
                        if (operateRecordList.pageCount > pageIndex) {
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
