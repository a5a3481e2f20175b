/*
 * Searches stock-in or stock-out orders by document code, fetching page 1 again after every text
 * change and loading further pages on demand. It opens inside ContainerActivity through
 * buildOperateRecordSearchFragment, which stores the record code 100 or 101 in the arguments. The
 * fetcher is attached in onCreate and detached in onDestroy, so this fragment stays its view for
 * its whole life. onData handles pages as the category list does: page 1 replaces mItems and the
 * adapter's list, later pages append, and pageIndex moves forward only while pageCount shows more
 * pages.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.OperateRecordList;
import cn.zenrorel.service.fetcher.newstock.OperateRecordFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import java.util.List;

/**
 * 出/入库搜索界面
 */
public class OperateRecordSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * The key is private, so callers must pass the code through buildOperateRecordSearchFragment.
     */
    private static final String BUNDLE_WHAT = "bundle_what";
    private OperateRecordFetcher mOperateRecordFetcher;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    private OperateRecordCategoryAdapter mAdapter;
    private List<OperateRecordList.ItemsBean> mItems;
    /**
     * Next page to request; each new search resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * 100:入库;101：出库
     */
    private int arg_what;
    private EditText mSearchText;
    private View mClear_search;

    /**
     * The container gets an empty title; the record code travels in the bundle under BUNDLE_WHAT.
     */
    public static Intent buildOperateRecordSearchFragment(Context context, int arg_what) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_WHAT, arg_what);
        return ContainerActivity.buildIntent(context, OperateRecordSearchFragment.class, bundle, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no code passed, the search defaults to 100.
        arg_what = Utils.getArgumentInt(this, BUNDLE_WHAT, 100);
        mOperateRecordFetcher = new OperateRecordFetcher(context);
        // Attached here rather than in onResume, and kept until onDestroy.
        mOperateRecordFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOperateRecordFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_new_stock_search, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        mSearchText = view.findViewById(R.id.search_name);
        mSearchText.setHint("搜索单据编码");
        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and reloads
                // the list with an empty keyword.
                mSearchText.setText("");
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                mCompoundedLoadRecyclerView.setInProgress(true);
                pageIndex = 1;
                // The keyword is the whole current text, so typing RK1 one character at a time
                // sends three page-1 requests: R, then RK, then RK1.
                mOperateRecordFetcher.getOperateRecordList(arg_what, s.toString(), pageIndex);
            }
        });
        // Assigned after the text watcher is added; the watcher only uses it once the user types,
        // by which time it is set.
        mCompoundedLoadRecyclerView = view.findViewById(R.id.ptr_recyclerView);
        final RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = new OperateRecordCategoryAdapter(arg_what);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                OperateRecordList.ItemsBean itemsBean = mItems.get(position);
                Intent pickIntent = arg_what == 100 ? InOrderDetailFragment.buildPickIntent(context, itemsBean.id, true) : OutOrderDetailFragment.buildPickIntent(context, itemsBean.id, true);
                startActivity(pickIntent);
            }
        });
        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more keeps the current text as the keyword and requests the pageIndex that
                // onData has already advanced.
                mOperateRecordFetcher.getOperateRecordList(arg_what, mSearchText.getText().toString(), pageIndex);
            }
        });
        // Only text changes and load-more fetch data here; pull-to-refresh is turned off.
        mCompoundedLoadRecyclerView.setPullToRefreshEnabled(false);
        mCompoundedLoadRecyclerView.setInProgress(true);
        pageIndex = 1;
        // The first load uses an empty keyword, so records are listed before anything is typed.
        mOperateRecordFetcher.getOperateRecordList(arg_what, "", pageIndex);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (mOperateRecordFetcher == fetcher) {
            mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            if (data.restResponse.responseBody != null) {
                String jsonData = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(jsonData)) {
                    OperateRecordList operateRecordList = GSONUtil.buildGson().fromJson(jsonData, OperateRecordList.class);
                    // A page-1 response also ends the progress state that was set when the search
                    // started.
                    if (pageIndex == 1) {
                        mCompoundedLoadRecyclerView.setInProgress(false);
                        mItems = operateRecordList.items;
                        if (ListUtils.isEmpty(mItems)) {
                            // A search with no matches shows the no-data placeholder and skips the
                            // adapter.
                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        }
                        mCompoundedLoadRecyclerView.hideErrorView();
                        mAdapter.setItems(mItems);
                        // For example, with pageCount 1 the first response finds 1 > 1 false and
                        // calls loadComplete, so no further pages are requested.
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
                        // pageIndex is still the page just received, so when it equals pageCount
                        // that page was the last.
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
