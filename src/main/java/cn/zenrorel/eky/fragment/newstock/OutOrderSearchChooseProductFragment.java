/*
 * Shows stock search results for one warehouse and lets the user pick items and set their outbound
 * quantities. requestData asks StockFetcher for a page of stock. onData maps each returned row
 * onto the StockItem instance already held by the matching category in group, or by
 * mNoProductCategoriesBean when no category name matches, so earlier selections and counts survive
 * a new search. Tapping a selected row clears it, while tapping an unselected row or its fix
 * button opens the edit screen with request code 106. onActivityResult writes the edited item back
 * into mItems and the category bookkeeping, and the adapter's range-change observer then tells
 * mIBaseChooseProduct to refresh the group totals.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.bean.newstock.StockList;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

public class OutOrderSearchChooseProductFragment extends InOutOrderBaseSearchChooseProductFragment {
    /**
     * Argument key under which the caller puts the warehouse; onCreate reads it back with the same
     * string.
     */
    private static final String Bundle_Warehouse = "Warehouse";

    private StockFetcher mProductFetcher;
    /**
     * Warehouse whose stock is listed. Its id is passed on every page request, so the argument
     * must be set before requestData runs.
     */
    private CommonIdNameBean mWarehouse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProductFetcher = new StockFetcher(context);
        // The fragment registers as the fetcher's view so that responses arrive in onData;
        // onDestroy unregisters it by passing null.
        mProductFetcher.takeView(this);

        mWarehouse = (CommonIdNameBean) Utils.getArgumentSerializable(this, Bundle_Warehouse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProductFetcher.takeView(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchText.setHint("物品名称、物品编码、物品规格");
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Only responses from this fragment's own fetcher are handled. A null body or an empty
        // "data" cell leaves the list unchanged.
        if (mProductFetcher == fetcher) {
            if (data.restResponse.responseBody != null) {
                String cellJSON = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(cellJSON)) {
                    StockList stockList = GSONUtil.buildGson().fromJson(cellJSON, StockList.class);
                    // Page 1 means a fresh search: mItems is replaced rather than appended to, and
                    // the list scrolls back to the top.
                    if (pageIndex == 1) {
                        mCompoundedLoadRecyclerView.setInProgress(false);
                        mItems = new ArrayList<>(stockList.items.size());
                        // Each row is swapped for the instance already kept in the category
                        // bookkeeping, if there is one, so its selected flag and outOrderCount
                        // carry over. Otherwise the freshly parsed item is shown.
                        for (StockItem stockItem : stockList.items) {
                            boolean found = false;
                            for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                                if (TextUtils.equals(productCategoriesBean.getName(), stockItem.product.category)) {
                                    // A matching category is searched only in its own group and search selection
                                    found = true;
                                    StockItem stockItem1 = groupSearch(productCategoriesBean, stockItem.product);
                                    if (stockItem1 != null) {
                                        stockItem = stockItem1;
                                    } else {
                                        for (StockItem item : productCategoriesBean.searchSelectedItems) {
                                            if (item.product.productId == stockItem.product.productId) {
                                                stockItem = item;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            // Items whose category name matches no entry in group are looked up
                            // among the uncategorized selections instead.
                            if (!found) {
                                for (StockItem item : mNoProductCategoriesBean.noGroupItems) {
                                    if (item.product.productId == stockItem.product.productId) {
                                        stockItem = item;
                                        break;
                                    }
                                }
                            }
                            mItems.add(stockItem);
                        }
                        // An empty first page shows the no-data placeholder and leaves pageIndex
                        // at 1.
                        if (ListUtils.isEmpty(mItems)) {
                            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                        } else {
                            mCompoundedLoadRecyclerView.hideErrorView();
                            // pageIndex advances only while pages remain. For example, with
                            // pageCount 3, loading page 1 sets it to 2; with pageCount 1 it stays
                            // at 1.
                            if (stockList.pageCount > pageIndex) {
                                pageIndex += 1;
                            }
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
                        }
                    } else {
                        // Later pages append to mItems using the same reuse lookup as the first
                        // page.
                        for (StockItem stockItem : stockList.items) {
                            boolean found = false;
                            for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                                if (TextUtils.equals(productCategoriesBean.getName(), stockItem.product.category)) {
                                    found = true;
                                    StockItem stockItem1 = groupSearch(productCategoriesBean, stockItem.product);
                                    if (stockItem1 != null) {
                                        stockItem = stockItem1;
                                    } else {
                                        for (StockItem item : productCategoriesBean.searchSelectedItems) {
                                            if (item.product.productId == stockItem.product.productId) {
                                                stockItem = item;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            if (!found) {
                                for (StockItem item : mNoProductCategoriesBean.noGroupItems) {
                                    if (item.product.productId == stockItem.product.productId) {
                                        stockItem = item;
                                        break;
                                    }
                                }
                            }
                            mItems.add(stockItem);
                        }
                        // While more pages remain, the page index advances and the list accepts
                        // another load-more. On the last page the loader is marked complete
                        // instead.
                        if (stockList.pageCount > pageIndex) {
                            pageIndex += 1;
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

    @Override
    protected void requestData() {
        // searchTest holds the current query and pageIndex picks the page; the other two filter
        // arguments are fixed as an empty string and null.
        mProductFetcher.getStockList(mWarehouse.id, searchTest, "", null, pageIndex);
    }

    @Override
    protected BaseChildAdapter createAdapter() {
        ChildAdapter adapter = new ChildAdapter();

        adapter.setOnItemClickListener(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // A selected item toggles off directly without opening the editor. Its count is
                // taken out of the category total and then reset to 0.
                final StockItem stockItem = mItems.get(position);
                if (stockItem.selected) {
                    stockItem.selected = false;

                    StockConfig.ProductCategoriesBean bean = null;
                    for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                        if (TextUtils.equals(productCategoriesBean.getName(), stockItem.product.category)) {
                            bean = productCategoriesBean;
                            break;
                        }
                    }
                    // No matching category means the item lives in noGroupItems, so besides
                    // lowering selectedNum its entry is removed from that list. Categorized items
                    // keep their entry and only the total drops.
                    if (bean == null) {
                        mNoProductCategoriesBean.selectedNum -= stockItem.outOrderCount;
                        Iterator<StockItem> is = mNoProductCategoriesBean.noGroupItems.iterator();
                        while (is.hasNext()) {
                            StockItem next = is.next();
                            if (next.product.productId == stockItem.product.productId) {
                                is.remove();
                                break;
                            }
                        }
                    } else {
                        bean.selectedNum -= stockItem.outOrderCount;
                    }
                    stockItem.outOrderCount = 0;
                    // notifyItemChanged reaches the observer registered below through
                    // onItemRangeChanged, which refreshes the group totals.
                    adapter.notifyItemChanged(position);
                } else {
                    Intent intent = OutOrderProductEditFragment.buildPickIntent(context, stockItem, position);
                    startActivityForResult(intent, 106);
                }
            }
        });
        // Only range changes trigger notifyGroupChange. notifyDataSetChanged after a page load
        // goes to onChanged, which is not overridden here.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mIBaseChooseProduct.notifyGroupChange();
            }
        });

        return adapter;
    }

    private class ChildAdapter extends BaseChildAdapter {
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final StockItem stockItem = mItems.get(position);

            Glide.with(OutOrderSearchChooseProductFragment.this)
                    .load(stockItem.product.pictureUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into((holder.iv_picture));

            // The quantity area is shown only for selected items. It is set INVISIBLE rather than
            // GONE, so it keeps its space in the row layout.
            holder.iv_icon.setSelected(stockItem.selected);
            holder.tv_name.setText(stockItem.product.name);
            // An empty producer or specification is replaced by a placeholder label before it is
            // formatted into the string resource.
            holder.tv_producer.setText(context.getString(R.string.brand, TextUtils.isEmpty(stockItem.product.producer) ? "暂无品牌" : stockItem.product.producer));
            holder.tv_specification.setText(context.getString(R.string.specification, TextUtils.isEmpty(stockItem.product.specification) ? "暂无规格" : stockItem.product.specification));
            holder.rl_num.setVisibility(stockItem.selected ? View.VISIBLE : View.INVISIBLE);
            holder.tv_num.setText(String.valueOf(stockItem.outOrderCount));
            holder.tv_price.setText(holder.moneyFormat.format(stockItem.outOrderBatchPrice));
            holder.tv_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the position sent to the editor
                    // follows later list changes rather than the position bound here.
                    Intent intent = OutOrderProductEditFragment.buildPickIntent(context, stockItem, holder.getAdapterPosition());
                    startActivityForResult(intent, 106);
                }
            });

            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position read at click time is what the listener uses to
                        // index mItems.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(mItems) ? 0 : mItems.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the editor request is handled. data carries the edited item
        // and the row position the editor was opened from.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            int stockPosition = data.getIntExtra("StockPosition", -1);
            StockItem stockItem = (StockItem) data.getSerializableExtra("StockItem");

            // The previous instance is kept so its outOrderCount can be taken out of the total
            // before the new count is added. For example, an old count of 3 and a new count of 5
            // raise selectedNum by 2.
            StockItem oldPosition = mItems.get(stockPosition);

            StockConfig.ProductCategoriesBean bean = null;
            for (StockConfig.ProductCategoriesBean productCategoriesBean : group) {
                if (TextUtils.equals(productCategoriesBean.getName(), stockItem.product.category)) {
                    bean = productCategoriesBean;
                    break;
                }
            }
            // An uncategorized item replaces its noGroupItems entry by productId, or is appended
            // when it is selected for the first time.
            if (bean == null) {
                mNoProductCategoriesBean.selectedNum -= oldPosition.outOrderCount;
                mNoProductCategoriesBean.selectedNum += stockItem.outOrderCount;

                int index = -1;
                for (int i = 0; i < mNoProductCategoriesBean.noGroupItems.size(); i++) {
                    if (mNoProductCategoriesBean.noGroupItems.get(i).product.productId == stockItem.product.productId) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mNoProductCategoriesBean.noGroupItems.set(index, stockItem);
                } else {
                    mNoProductCategoriesBean.noGroupItems.add(stockItem);
                }
            } else {
                bean.selectedNum -= oldPosition.outOrderCount;
                bean.selectedNum += stockItem.outOrderCount;

                // A categorized item replaces the entry in the first secondary bucket whose childs
                // already holds its productId. Only when no bucket holds it is searchSelectedItems
                // updated or appended to, so that list gains only items no secondary bucket has.
                boolean hasSecondary = false;
                if (bean.secondary != null && bean.secondary.size() != 0) {
                    for (int i = 0; i < bean.secondary.size(); i++) {
                        StockConfig.SecondaryProductCategoriesBean secondary = bean.secondary.valueAt(i);
                        int index = -1;
                        if (!ListUtils.isEmpty(secondary.childs)) {
                            for (int j = 0; j < secondary.childs.size(); j++) {
                                if (secondary.childs.get(j).product.productId == stockItem.product.productId) {
                                    index = j;
                                    break;
                                }
                            }
                        }
                        if (index != -1) {
                            secondary.childs.set(index, stockItem);
                            hasSecondary = true;
                            break;
                        }
                    }
                }

                if (!hasSecondary) {
                    int index = -1;
                    for (int i = 0; i < bean.searchSelectedItems.size(); i++) {
                        if (bean.searchSelectedItems.get(i).product.productId == stockItem.product.productId) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        bean.searchSelectedItems.set(index, stockItem);
                    } else {
                        bean.searchSelectedItems.add(stockItem);
                    }
                }
            }

            // The list row gets the edited instance too, and notifyItemChanged fires the observer
            // that refreshes the group totals.
            mItems.set(stockPosition, stockItem);
            mAdapter.notifyItemChanged(stockPosition);
        }
    }
}
