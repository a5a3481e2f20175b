/*
 * Runs a paged product search for the stock-in flow and turns each result into a selectable
 * StockItem, reusing any item already picked so its count and selection carry across searches.
 * requestData sends the query and pageIndex through ProductFetcher, and onData matches each
 * returned product against the shared group list and mNoProductCategoriesBean, then fills or
 * extends mItems. Tapping a selected row clears it; tapping an unselected row or the edit button
 * opens InOrderProductEditFragment, and onActivityResult writes the edited item back into both the
 * category bookkeeping and mItems.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.ProductList;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 入库搜索
 */
public class InOrderSearchChooseProductFragment extends InOutOrderBaseSearchChooseProductFragment {
    /**
     * Created in onCreate and bound to this fragment with takeView, so its replies come back
     * through onData.
     */
    private ProductFetcher mProductFetcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductFetcher = new ProductFetcher(context);
        // Binding after construction lets onData tell this fetcher's replies apart by comparing
        // the sender with mProductFetcher.
        mProductFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        mProductFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchText.setHint("搜索名称、规格、品牌、编码");
    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper dataWrapper) {
        // Replies from any other fetcher, or without a body, are ignored; the payload is the
        // "data" field of the body, and an empty value leaves the list as it was.
        if (mProductFetcher == from && dataWrapper.restResponse.responseBody != null) {
            String json = RestHelper.getCellJSON(dataWrapper.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(json)) {
                ProductList productList = GSONUtil.buildGson().fromJson(json, ProductList.class);
                // pageIndex 1 means a fresh search: mItems is replaced rather than appended to,
                // and the list scrolls back to the top.
                if (pageIndex == 1) {
                    mCompoundedLoadRecyclerView.setInProgress(false);
                    mItems = new ArrayList<>(productList.items.size());
                    for (StockItem.ProductBean productBean : productList.items) {
                        // flag records that the product's category name was found in group; once
                        // it is set, noGroupItems is not consulted for this product.
                        boolean flag = false;
                        StockItem stockItem = new StockItem();
                        stockItem.product = productBean;
                        //先找是否在已选商品里
                        for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                            if (TextUtils.equals(productCategoriesBean.getName(), productBean.category)) {
                                StockItem item = groupSearch(productCategoriesBean, productBean);
                                if (item != null) {
                                    stockItem = item;
                                    flag = true;
                                }
                                if (!flag) {
                                    for (StockItem si : productCategoriesBean.searchSelectedItems) {
                                        if (si.product.productId == productBean.productId) {
                                            stockItem = si;
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                                // Set even when neither lookup hits, so a product whose category
                                // exists in group keeps the fresh unselected item and is never
                                // looked up among the ungrouped items.
                                flag = true;
                                break;
                            }
                        }
                        // Only products whose category matched no entry in group reach this
                        // lookup, which compares productId.
                        if (!flag) {
                            for (StockItem item : mNoProductCategoriesBean.noGroupItems) {
                                if (item.product.productId == productBean.productId) {
                                    stockItem = item;
                                    break;
                                }
                            }
                        }

                        // When a match was found, the very instance held in the selection lists is
                        // added, so changes made through mItems are seen by the category
                        // bookkeeping as well.
                        mItems.add(stockItem);
                    }

                    // An empty first page shows the error view and returns before the page counter
                    // moves.
                    if (ListUtils.isEmpty(mItems)) {
                        mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                        return;
                    }
                    mCompoundedLoadRecyclerView.hideErrorView();
                    // Example: with pageCount 3 and pageIndex 1 the counter becomes 2, so the next
                    // requestData asks for page 2; on the last page pageIndex stays unchanged.
                    if (productList.pageCount > pageIndex) {
                        pageIndex++;
                    }
                    mAdapter.notifyDataSetChanged();
                    mCompoundedLoadRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
                } else {
                    // Later pages append to mItems using the same lookup as the first page.
                    for (StockItem.ProductBean productBean : productList.items) {
                        boolean flag = false;
                        StockItem stockItem = new StockItem();
                        stockItem.product = productBean;
                        //先找是否在已选商品里
                        for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                            if (TextUtils.equals(productCategoriesBean.getName(), productBean.category)) {
                                StockItem item = groupSearch(productCategoriesBean, productBean);
                                if (item != null) {
                                    stockItem = item;
                                    flag = true;
                                }
                                if (!flag) {
                                    for (StockItem si : productCategoriesBean.searchSelectedItems) {
                                        if (si.product.productId == productBean.productId) {
                                            stockItem = si;
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            for (StockItem item : mNoProductCategoriesBean.noGroupItems) {
                                if (item.product.productId == productBean.productId) {
                                    stockItem = item;
                                    break;
                                }
                            }
                        }
                        mItems.add(stockItem);
                    }
                    // While more pages remain the counter advances and load-more is completed; on
                    // the last page loadComplete is called and pageIndex is left as it is.
                    if (productList.pageCount > pageIndex) {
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

    @Override
    protected void requestData() {
        // searchTest and pageIndex come from the base class; the answer arrives in onData.
        mProductFetcher.getProductListWithSearch(searchTest, pageIndex);
    }

    @Override
    protected BaseChildAdapter createAdapter() {
        final ChildAdapter adapter = new ChildAdapter();
        adapter.setOnItemClickListener(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(final int position) {
                final StockItem stockItem = mItems.get(position);
                // A selected row is deselected in place without opening the editor.
                if (stockItem.selected) {
                    //取消选中
                    stockItem.selected = false;
                    StockConfig.ProductCategoriesBean productCategoriesBean = null;
                    // Finds the category by name; null means the product belongs to the ungrouped
                    // bucket.
                    for (StockConfig.ProductCategoriesBean p : group) {
                        if (TextUtils.equals(p.getName(), stockItem.product.category)) {
                            productCategoriesBean = p;
                            break;
                        }
                    }
                    if (productCategoriesBean == null) {
                        //无分组
                        mNoProductCategoriesBean.selectedNum -= stockItem.count;
                        for (StockItem item : mNoProductCategoriesBean.noGroupItems) {
                            if (item.product.productId == stockItem.product.productId) {
                                mNoProductCategoriesBean.noGroupItems.remove(item);
                                break;
                            }
                        }
                    } else {
                        // Grouped case: only the category's selectedNum is lowered here.
                        productCategoriesBean.selectedNum -= stockItem.count;
                    }
                    // The count is zeroed only after it has been subtracted, so the totals and the
                    // row agree.
                    stockItem.count = 0;
                    // This also reaches the data observer below, which tells the group page to
                    // refresh.
                    adapter.notifyItemChanged(position);
                } else {
                    //转用编辑页编辑，成功后再直接修改数据，不刷新页面
                    Intent intent = InOrderProductEditFragment.buildPickIntent(context, stockItem, position);
                    startActivityForResult(intent, 106);
                }

            }
        });
        // Each notifyItemChanged, here and in onActivityResult, lands in onItemRangeChanged and
        // makes the parent notify the group fragment; notifyDataSetChanged goes to onChanged
        // instead and does not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mIBaseChooseProduct.notifyGroupChange();
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 106 is the one used by both the row click and the edit button, so both
        // paths end here.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            int position = data.getIntExtra("StockPosition", -1);
            StockItem newStockItem = (StockItem) data.getSerializableExtra("StockItem");
            // The old item's count is needed so selectedNum moves by the difference between old
            // and new counts.
            StockItem oldStockItem = mItems.get(position);
            // The category is looked up from the edited item's category name.
            StockConfig.ProductCategoriesBean productCategoriesBean = null;
            for (StockConfig.ProductCategoriesBean p : group) {
                if (TextUtils.equals(p.getName(), newStockItem.product.category)) {
                    productCategoriesBean = p;
                    break;
                }
            }
            if (productCategoriesBean == null) {
                // Example: old count 2 and new count 5 raise selectedNum by 3 in net.
                mNoProductCategoriesBean.selectedNum -= oldStockItem.count;
                mNoProductCategoriesBean.selectedNum += newStockItem.count;

                // Replaces an existing ungrouped entry with the same productId, or appends the
                // edited item when none is there.
                int find = -1;
                for (int i = 0; i < mNoProductCategoriesBean.noGroupItems.size(); i++) {
                    if (mNoProductCategoriesBean.noGroupItems.get(i).product.productId == newStockItem.product.productId) {
                        find = i;
                        break;
                    }
                }
                if (find != -1) {
                    mNoProductCategoriesBean.noGroupItems.set(find, newStockItem);
                } else {
                    mNoProductCategoriesBean.noGroupItems.add(newStockItem);
                }
            } else {
                productCategoriesBean.selectedNum -= oldStockItem.count;
                productCategoriesBean.selectedNum += newStockItem.count;
                boolean flag = false;
                // secondary is walked by position with valueAt; the first subgroup whose childs
                // list holds the productId gets the edited item, and the search stops there.
                if (productCategoriesBean.secondary != null && productCategoriesBean.secondary.size() != 0) {
                    for (int i = 0; i < productCategoriesBean.secondary.size(); i++) {
                        StockConfig.SecondaryProductCategoriesBean sec = productCategoriesBean.secondary.valueAt(i);
                        int find = -1;
                        if (!ListUtils.isEmpty(sec.childs)) {
                            for (int j = 0; j < sec.childs.size(); j++) {
                                if (sec.childs.get(j).product.productId == newStockItem.product.productId) {
                                    find = j;
                                    break;
                                }
                            }
                        }
                        if (find != -1) {
                            sec.childs.set(find, newStockItem);
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    //二级分组中没有该商品，联合搜索集合中遍历查找是否存在该商品
                    int find = -1;
                    for (int i = 0; i < productCategoriesBean.searchSelectedItems.size(); i++) {
                        if (productCategoriesBean.searchSelectedItems.get(i).product.productId == newStockItem.product.productId) {
                            find = i;
                            break;
                        }
                    }
                    // Replaces the matching entry in place, or appends the edited item.
                    if (find != -1) {
                        productCategoriesBean.searchSelectedItems.set(find, newStockItem);
                    } else {
                        productCategoriesBean.searchSelectedItems.add(newStockItem);
                    }
                }
            }
            // mItems gets the same new instance, so the row and the bookkeeping share one object.
            mItems.set(position, newStockItem);
            mAdapter.notifyItemChanged(position);
        }

    }

    /**
     * Binds rows from mItems; the selection icon and the quantity block both follow
     * stockItem.selected.
     */
    private class ChildAdapter extends BaseChildAdapter {

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final StockItem stockItem = mItems.get(position);

            // Image loading is tied to this fragment's lifecycle, with stock_default shown while
            // the picture loads.
            Glide.with(InOrderSearchChooseProductFragment.this)
                    .load(stockItem.product.pictureUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into(holder.iv_picture);
            if (stockItem.selected) {
                holder.iv_icon.setSelected(true);
            } else {
                holder.iv_icon.setSelected(false);
            }
            holder.tv_name.setText(stockItem.product.name);
            // A missing brand or specification is replaced by fixed text before it goes into the
            // formatted string.
            holder.tv_producer.setText(context.getString(R.string.brand, TextUtils.isEmpty(stockItem.product.producer) ? "暂无品牌" : stockItem.product.producer));
            holder.tv_specification.setText(context.getString(R.string.specification, TextUtils.isEmpty(stockItem.product.specification) ? "暂无规格" : stockItem.product.specification));

            // INVISIBLE rather than GONE keeps the row height the same whether or not the item is
            // selected.
            holder.rl_num.setVisibility(stockItem.selected ? View.VISIBLE : View.INVISIBLE);
            holder.tv_num.setText(String.valueOf(stockItem.count));
            holder.tv_price.setText(holder.moneyFormat.format(stockItem.price));
            // The edit button opens the editor for selected and unselected rows alike, with the
            // position read when clicked because holders are reused.
            holder.tv_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = InOrderProductEditFragment.buildPickIntent(context, stockItem, holder.getAdapterPosition());
                    InOrderSearchChooseProductFragment.this.startActivityForResult(intent, 106);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The position is read at click time because the holder may have been
                        // rebound since binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(pos);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero until mItems holds data, as judged by ListUtils.isEmpty.
            return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
        }
    }

}
