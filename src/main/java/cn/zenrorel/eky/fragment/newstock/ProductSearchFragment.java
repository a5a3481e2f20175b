/*
 * Searches products by the text in a search box and shows the results, page by page, in a
 * CompoundedLoadRecyclerView backed by ProductListAdapter. Every text change resets pageIndex to 1
 * and requests the first page, and the load-more listener asks for the current pageIndex with the
 * same text. onData replaces mItems on page 1 and appends otherwise, advancing pageIndex while the
 * response's pageCount is larger. A RecyclerListener hands the specification rows of recycled
 * holders back to the adapter's pool and empties their layout, which the adapter's binding relies
 * on.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.ProductList;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ProductSearchFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private EditText mSearchText;
    private View mClear_search;

    private ProductFetcher mProductFetcher;
    /**
     * The next page to request. onData decides between replacing and appending by this field, with
     * 1 meaning replace.
     */
    private int pageIndex = 1;
    /**
     * After setItems this is the same list object the adapter holds, so its appends show here too
     * and click positions index it correctly.
     */
    private List<StockItem.ProductBean> mItems;
    /**
     * Text of the last edit; still null for the first request made in onViewCreated.
     */
    private String searchTest;
    private ProductListAdapter mAdapter;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductFetcher = new ProductFetcher(context);
        mProductFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProductFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_new_stock_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The keyboard is hidden before the fragment is popped so it does not stay open
                // over the previous screen.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);

                getFragmentManager().popBackStack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSearchText = (EditText) view.findViewById(R.id.search_name);
        mSearchText.setHint("搜索名称、规格、品牌、编码");

        mClear_search = view.findViewById(R.id.clear_search);

        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and runs a new
                // search with the empty text.
                mSearchText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

                // INVISIBLE keeps the clear button's space, so the layout does not shift as text
                // appears.
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }

                // Each edit starts over at page 1 and shows progress until onData answers.
                searchTest = s.toString();
                mCompoundedLoadRecyclerView.setInProgress(true);
                pageIndex = 1;
                mProductFetcher.getProductList(searchTest, pageIndex);
            }
        });

        mCompoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.ptr_recyclerView);

        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 10)));

        mAdapter = new ProductListAdapter();
        recyclerView.setAdapter(mAdapter);

        // Return the specification views of recycled items to the adapter's pool
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Only product holders carry specification rows to give back.
                if (holder instanceof ProductListAdapter.ProductListViewHolder) {

                    LinearLayout ll_specifications = ((ProductListAdapter.ProductListViewHolder) holder).ll_specifications;

                    if (ll_specifications.getChildCount() > 0) {

                        // Rows go into the pool first, then removeAllViews detaches them. The
                        // adapter's addView needs this, because a view that still has a parent
                        // cannot be added to another.
                        for (int i = 0; i < ll_specifications.getChildCount(); i++) {
                            View child = ll_specifications.getChildAt(i);
                            if (child instanceof CommonTitleContentView) {
                                mAdapter.mQueue.offer((CommonTitleContentView) child);
                            }
                        }

                        ll_specifications.removeAllViews();
                    }

                }
            }
        });

        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {

                // mItems is the list the adapter binds, so the clicked position indexes the same
                // product.
                StockItem.ProductBean bean = mItems.get(position);
                FragmentHelpProduct.jump2Detail(context, bean.productUnityId);
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageIndex was already advanced by the last onData, so this fetches the following
                // page.
                mProductFetcher.getProductList(searchTest, pageIndex);
            }
        });
        // Only load-more is used; the first page is fetched here with searchTest still null.
        mCompoundedLoadRecyclerView.setPullToRefreshEnabled(false);
        mCompoundedLoadRecyclerView.setInProgress(true);
        pageIndex = 1;
        mProductFetcher.getProductList(searchTest, pageIndex);

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcherX, DataWrapper data) {
        if (mProductFetcher == fetcherX) {
            if (data.restResponse.responseBody != null) {

                String json = RestHelper.getCellJSON(data.restResponse.responseBody, "data");

                if (!TextUtils.isEmpty(json)) {

                    ProductList inOutOrderList = GSONUtil.buildGson().fromJson(json, ProductList.class);

                    // The choice follows the local pageIndex, which text edits reset to 1.
                    if (pageIndex == 1) {

                        mCompoundedLoadRecyclerView.setInProgress(false);
                        mItems = inOutOrderList.items;
                        if (ListUtils.isEmpty(mItems)) {
                            // An empty result shows the empty view and returns before setItems, so
                            // the adapter keeps its previous list.
                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            return;
                        } else {
                            mCompoundedLoadRecyclerView.hideErrorView();
                        }

                        mAdapter.setItems(mItems);

                        // With pageCount 4 and pageIndex 1, 4 > 1, so pageIndex becomes 2 and
                        // load-more stays available. With pageCount 1 the list is marked complete
                        // and pageIndex stays 1.
                        if (inOutOrderList.pageCount > pageIndex) {
                            pageIndex += 1;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(View.INVISIBLE, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }

                    } else {

                        // The adapter holds the same list as mItems
                        mAdapter.addItems(inOutOrderList.items);

                        // Later pages apply the same test: at pageIndex 4 of 4 the list is marked
                        // complete.
                        if (inOutOrderList.pageCount > pageIndex) {
                            pageIndex += 1;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(View.INVISIBLE, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    }

                }

            }
        }
    }
}
