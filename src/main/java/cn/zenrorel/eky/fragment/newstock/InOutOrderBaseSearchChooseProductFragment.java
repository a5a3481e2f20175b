/*
 * Base search page for picking products in in/out orders, shown as a child fragment whose parent
 * implements IBaseChooseProduct. Each change to the search box stores the text in searchTest,
 * resets pageIndex to 1 and calls the subclass's requestData. Load more calls requestData without
 * resetting, so advancing pages is up to the subclass. groupSearch lets a subclass match a search
 * result to the item already held in a category list.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.Editable;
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
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.List;

/**
 * 出入库搜索物品列表
 */
public abstract class InOutOrderBaseSearchChooseProductFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Request code for this page; it differs from the 100 used by the group page.
     */
    protected static final int req_code = 106;

    /**
     * Page to request; set back to 1 for every new query and for the first load.
     */
    protected int pageIndex = 1;

    protected List<StockConfig.ProductCategoriesBean> group;
    protected IBaseChooseProduct mIBaseChooseProduct;
    /**
     * Items without a category, taken from the parent along with the category list.
     */
    protected StockConfig.NoProductCategoriesBean mNoProductCategoriesBean;

    protected BaseChildAdapter mAdapter;
    protected EditText mSearchText;
    protected String searchTest;

    protected View mClear_search;

    protected CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    protected List<StockItem> mItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() instanceof IBaseChooseProduct) {
            mIBaseChooseProduct = (IBaseChooseProduct) getParentFragment();
            group = mIBaseChooseProduct.getProductGroup();
            mNoProductCategoriesBean = mIBaseChooseProduct.getNoGroupItems();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_out_order_base_search_choose_product, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel pops the parent's child back stack to leave the search page.
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });
        mSearchText = view.findViewById(R.id.search_name);

        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(v->{
            // Clearing the text fires afterTextChanged, which hides this button and reloads with
            // an empty query.
            mSearchText.setText("");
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
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                searchTest = s.toString();
                // Every text change, including clearing, shows progress and starts a fresh
                // first-page request.
                mCompoundedLoadRecyclerView.setInProgress(true);
                pageIndex = 1;
                requestData();
            }
        });
        mCompoundedLoadRecyclerView = view.findViewById(R.id.ptr_recyclerView);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requestData();
            }
        });
        // The first load runs as soon as the view is created; searchTest is still null here
        // because nothing has been typed.
        mCompoundedLoadRecyclerView.setPullToRefreshEnabled(false);
        mCompoundedLoadRecyclerView.setInProgress(true);
        pageIndex = 1;
        requestData();
    }

    protected abstract void requestData();

    protected abstract BaseChildAdapter createAdapter();

    /**
     * 在分组中查找同一物品, 找不到返回null
     */
    protected StockItem groupSearch(StockConfig.ProductCategoriesBean bean, StockItem.ProductBean item) {
        // Returns the first item with the same productId, scanning each secondary category's
        // childs in stored order. For example, with productId 5 in both the first and third
        // secondary categories, the one in the first is returned. It returns null when secondary
        // is null, empty or holds no match.
        if (bean.secondary == null) {
            return null;
        }
        if (bean.secondary.size() == 0) {
            return null;
        }
        for (int i = 0; i < bean.secondary.size(); i++) {
            StockConfig.SecondaryProductCategoriesBean categoriesBean = bean.secondary.valueAt(i);
            if (!ListUtils.isEmpty(categoriesBean.childs)) {
                for (StockItem sItem : categoriesBean.childs) {
                    if (sItem.product.productId == item.productId) {
                        return sItem;
                    }
                }
            }
        }
        return null;
    }

    interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
