/*
 * Searches stock items by text, shows them in a paged recycler view, and opens the stock detail
 * screen for a tapped item. Each text change resets the request to page 1 and fetches it. The
 * load-more listener requests mStockListRequest.pageIndex, which onData advances only after a page
 * that still has more pages behind it. onData replaces the items when a page-1 reply arrives and
 * appends them for later pages. The fetcher is bound to this fragment only while it is resumed.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.newstock.StockList;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import java.util.List;

public class NewStockSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    private StockFetcher mStockFetcher;
    private StockListAdapter mAdapter;
    /**
     * Holds the current search text and the next page to request; a pageIndex of 1 means a fresh
     * search.
     */
    private StockListRequest mStockListRequest = new StockListRequest();
    /**
     * Used to resolve taps by position; later pages are appended both here and to the adapter.
     */
    private List<StockItem> mItems;
    private View mClear_search;
    private EditText mSearchText;


    public static Intent buildNewStockSearchImageIntent(Context context) {

        // Passes no arguments, so the fragment starts with an empty search.
        return ContainerActivity.buildIntent(context, NewStockSearchFragment.class, null, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStockFetcher = new StockFetcher(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound while the fragment is resumed and unbound again in onPause.
        mStockFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_new_stock_search, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSearchText = (EditText) view.findViewById(R.id.search_name);
        mSearchText.setHint("物品名称、物品编码、物品规格");
        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchText.setText("");
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only when there is text to clear.
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                // Every edit, including clearing through the clear button, restarts at page 1 and
                // sends a request at once, with no delay.
                mCompoundedLoadRecyclerView.setInProgress(true);
                mStockListRequest.searchText = s.toString();
                mStockListRequest.pageIndex = 1;
                mStockFetcher.getStockList(-1, mStockListRequest.searchText, null, null, mStockListRequest.pageIndex);
            }


        });
        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.ptr_recyclerView);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = new StockListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // position indexes mItems, which has to stay aligned with the adapter's rows.
                StockItem item = mItems.get(position);
                Intent intent = StockDetailFragment.buildPickIntent(NewStockSearchFragment.this.context,item.warehouse.id,item.product.productId);
                startActivity(intent);
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page that onData last advanced to; for example, after page 1 of 3
                // has loaded, pageIndex is 2.
                mStockFetcher.getStockList(-1, mStockListRequest.searchText, null, null, mStockListRequest.pageIndex);
            }
        });
        // Results are refreshed by typing, not by pulling down.
        mCompoundedLoadRecyclerView.setPullToRefreshEnabled(false);
        mCompoundedLoadRecyclerView.setInProgress(true);
        mStockListRequest.pageIndex = 1;
        // Initial load with empty search text.
        mStockFetcher.getStockList(-1, "", null, null, mStockListRequest.pageIndex);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper wrapper) {
        // Ignores replies from any other fetcher.
        if (mStockFetcher == fetcher) {
            mCompoundedLoadRecyclerView.setInProgress(false);
            if (wrapper.restResponse.responseBody != null) {
                String data = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(data)) {
                    StockList stockList = GSONUtil.buildGson().fromJson(data, StockList.class);
                    // A pageIndex still at 1 means this reply answers a new search, so the items
                    // are replaced; otherwise they are appended.
                    if (mStockListRequest.pageIndex == 1) {
                        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
                        mItems = stockList.items;
                        // An empty first page shows the no-data view and stops here.
                        if (ListUtils.isEmpty(mItems)) {

                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        }
                        mCompoundedLoadRecyclerView.hideErrorView();
                        mAdapter.setItems(mItems);
                        // Example: with pageCount 3, receiving page 1 sets pageIndex to 2 and
                        // keeps load-more going; after page 3, the test 3 > 3 fails and
                        // loadComplete ends paging.
                        if (stockList.pageCount > mStockListRequest.pageIndex) {
                            mStockListRequest.pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }

                    } else {
                        // Later pages are appended to both mItems and the adapter, so tap
                        // positions keep matching the rows.
                        mItems.addAll(stockList.items);
                        mAdapter.addItems(stockList.items);
                        if (stockList.pageCount > mStockListRequest.pageIndex) {
                            mStockListRequest.pageIndex++;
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
