/*
 * Loads stock for the selected category, one page at a time, and lets the user pick items and set
 * outbound counts for an outbound order. requestDate records which category and secondary entry a
 * request belongs to, then asks StockFetcher for that entry's current page in the chosen
 * warehouse. onData checks a response against that record, swaps in any items already picked
 * through search, and updates the entry's paging state. Tapping a picked row unpicks it and
 * removes its count from the group's selectedNum. Tapping an unpicked row or the fix button opens
 * the edit screen, and its result replaces the row and corrects selectedNum. The fetcher is bound
 * to this fragment in onCreate and released in onDestroy.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class OutOrderGroupChooseProductFragment extends InOutOrderBaseGroupChooseProductFragment {

    private StockFetcher mProductFetcher;

    /**
     * Read from the same argument key as the parent picker; when null, requests use -1 as the
     * warehouse id.
     */
    private CommonIdNameBean mWarehouse;

    // Category and secondary entry that the latest stock request was sent for.
    private StockConfig.ProductCategoriesBean mRequestGroup;

    /**
     * Typed as Object because it is only compared by reference against the current secondary
     * entry.
     */
    private Object mRequestSecondary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWarehouse = (CommonIdNameBean) Utils.getArgumentSerializable(this, OutOrderChooseProductFragment.Bundle_Warehouse);
        String initCategory = Utils.getArgumentString(this, "category", "");
        // The loop does not break, so when several groups share the name the last match sets the
        // initial index.
        if (!TextUtils.isEmpty(initCategory) && !ListUtils.isEmpty(group)) {
            for (int i = 0; i < group.size(); i++) {
                if (TextUtils.equals(group.get(i).getName(), initCategory)) {
                    mGroupInitIndex = i;
                }
            }
        }
        mProductFetcher = new StockFetcher(context);
        // Registers this fragment to receive onData; onDestroy clears the binding with
        // takeView(null).
        mProductFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mProductFetcher.takeView(null);
    }

    @Override
    protected void requestDate(StockConfig.ProductCategoriesBean selectGroup) {
        mRequestGroup = selectGroup;
        // Recorded before the request so onData can tell whether the user switched category or
        // secondary entry while the request was in flight.
        mRequestSecondary = selectGroup.secondary.get(selectGroup.currentSecondaryId);
        // The secondary id is sent as a string, and the page number comes from the entry's own
        // pageIndex, which onData advances after each page that has more to follow.
        mProductFetcher.getStockList(
                mWarehouse == null ? -1 : mWarehouse.id,
                null,
                "",
                "",
                String.valueOf(selectGroup.currentSecondaryId),
                selectGroup.secondary.get(selectGroup.currentSecondaryId).pageIndex
        );
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper wrapper) {
        // Responses from any other fetcher are ignored.
        if (mProductFetcher == fetcher) {
            if (wrapper.restResponse.responseBody != null) {
                // When there is no data cell, nothing below runs, including the load-more
                // completion.
                String json = RestHelper.getCellJSON(wrapper.restResponse.responseBody, "data");
                if (!TextUtils.isEmpty(json)) {
                    StockList stockList = GSONUtil.buildGson().fromJson(json, StockList.class);
                    StockConfig.ProductCategoriesBean selected = group.get(mGroupAdapter.getSelectedIndex());
                    // A response for a category that is no longer selected is dropped; it still
                    // ends the load-more state.
                    if (selected != mRequestGroup || selected.secondary.get(selected.currentSecondaryId) != mRequestSecondary) {
                        mCommonLoadMoreView.loadMoreComplete();
                        return;
                    }
                    // Page 1 replaces the entry's childs list, and any later page appends to the
                    // list page 1 created.
                    if (stockList.pageIndex == 1) {
                        mCommonLoadMoreView.showContent();
                        selected.secondary.get(selected.currentSecondaryId).childs = new ArrayList<>(stockList.items.size());

                        for (StockItem item : stockList.items) {

                            // A search pick with the same productId replaces the fetched item and
                            // is removed from searchSelectedItems, so the pick keeps its count and
                            // onNextClick does not collect it twice. For example, with product 7
                            // picked by search and a page of products 5 and 7, childs becomes [5,
                            // picked 7] and the search list is emptied.
                            int index = -1;
                            for (int i = 0; i < selected.searchSelectedItems.size(); i++) {
                                StockItem temp = selected.searchSelectedItems.get(i);
                                if (temp.product.productId == item.product.productId) {
                                    item = temp;
                                    index = i;
                                    break;
                                }
                            }

                            if (index != -1) {
                                selected.searchSelectedItems.remove(index);
                            }
                            selected.secondary.get(selected.currentSecondaryId).childs.add(item);
                        }
                        // 判断是否为空
                        if (ListUtils.isEmpty(selected.secondary.get(selected.currentSecondaryId).childs)) {
                            mCommonLoadMoreView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                            // Returning here leaves pageIndex and hasMore unchanged for the empty
                            // entry.
                            return;
                        }
                        // The entry's own counter is advanced. For example, a response of page 1
                        // of 3 moves pageIndex to 2 with hasMore true, and page 3 of 3 sets
                        // hasMore false.
                        if (stockList.pageCount > stockList.pageIndex) {
                            selected.secondary.get(selected.currentSecondaryId).pageIndex++;
                            selected.secondary.get(selected.currentSecondaryId).hasMore = true;
                        } else {
                            selected.secondary.get(selected.currentSecondaryId).hasMore = false;
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // The view scrolls back to the top only after a first page, so appended
                        // pages keep the user's place.
                        mRecyclerView.getLayoutManager().scrollToPosition(0);
                    } else {

                        for (StockItem item : stockList.items) {
                            int index = -1;
                            for (int i = 0; i < selected.searchSelectedItems.size(); i++) {
                                StockItem temp = selected.searchSelectedItems.get(i);
                                if (temp.product.productId == item.product.productId) {
                                    item = temp;
                                    index = i;
                                    break;
                                }
                            }

                            if (index != -1) {
                                selected.searchSelectedItems.remove(index);
                            }
                            selected.secondary.get(selected.currentSecondaryId).childs.add(item);
                        }
                        if (stockList.pageCount > stockList.pageIndex) {
                            selected.secondary.get(selected.currentSecondaryId).pageIndex++;
                            selected.secondary.get(selected.currentSecondaryId).hasMore = true;
                        } else {
                            selected.secondary.get(selected.currentSecondaryId).hasMore = false;
                        }
                        // Appended pages refresh through loadMoreComplete instead of
                        // notifyDataSetChanged.
                        mCommonLoadMoreView.loadMoreComplete();
                    }
                }
            }
        }
    }

    @Override
    protected BaseChildAdapter createChildAdapter() {
        ChildAdapter adapter = new ChildAdapter();
        adapter.setOnItemClickListener(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // 编辑
                StockConfig.ProductCategoriesBean selected = group.get(mGroupAdapter.getSelectedIndex());
                // The position is resolved against the current category and secondary entry when
                // the click happens.
                StockItem stockItem = selected.secondary.get(selected.currentSecondaryId).childs.get(position);

                if (stockItem.selected) {
                    stockItem.selected = false;

                    // The count is subtracted before it is zeroed, because the order of these two
                    // steps keeps selectedNum correct.
                    group.get(mGroupAdapter.getSelectedIndex()).selectedNum -= stockItem.outOrderCount;
                    stockItem.outOrderCount = 0;
                    // 更新分类显示状态
                    mGroupAdapter.notifyDataSetChanged();

                    // 更新物品显示状态
                    mRecyclerView.getAdapter().notifyItemChanged(position);
                } else {
                    Intent intent = OutOrderProductEditFragment.buildPickIntent(context, stockItem, position);
                    // Request code 100 is the code that onActivityResult handles.
                    startActivityForResult(intent, 100);
                }
            }
        });
        return adapter;
    }

    @Override
    protected String getTitle() {
        return "出库物品编辑";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // 修正成功
                    int position = data.getIntExtra("StockPosition", -1);
                    StockItem item = (StockItem) data.getSerializableExtra("StockItem");

                    StockConfig.ProductCategoriesBean selected = group.get(mGroupAdapter.getSelectedIndex());
                    StockItem current_item = selected.secondary.get(selected.currentSecondaryId).childs.get(position);

                    // 更新数据
                    group.get(mGroupAdapter.getSelectedIndex()).selectedNum -= current_item.outOrderCount;
                    group.get(mGroupAdapter.getSelectedIndex()).selectedNum += item.outOrderCount;
                    mGroupAdapter.notifyDataSetChanged();


                    // The returned item replaces the row object in childs, so what onNextClick
                    // later reads is the edited item.
                    selected.secondary.get(selected.currentSecondaryId).childs.set(position, item);
                    mRecyclerView.getAdapter().notifyItemChanged(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the rows of the current category and secondary entry, reading group on every call
     * rather than caching a list.
     */
    private class ChildAdapter extends BaseChildAdapter {

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            StockConfig.ProductCategoriesBean selected = group.get(mGroupAdapter.getSelectedIndex());
            final StockItem stockItem = selected.secondary.get(selected.currentSecondaryId).childs.get(position);
            Glide.with(OutOrderGroupChooseProductFragment.this)
                    .load(stockItem.product.pictureUrl)
                    .placeholder(R.drawable.stock_default)
                    .centerCrop()
                    .into(holder.iv_picture);

            // The overlay is shown only for disabled products.
            holder.enable.setVisibility(stockItem.product.isEnabled?View.INVISIBLE:View.VISIBLE);
            holder.iv_icon.setSelected(stockItem.selected);
            holder.tv_name.setText(stockItem.product.name);
            holder.tv_producer.setText(context.getString(R.string.brand, TextUtils.isEmpty(stockItem.product.producer) ? "暂无品牌" : stockItem.product.producer));
            holder.tv_specification.setText(context.getString(R.string.specification, TextUtils.isEmpty(stockItem.product.specification) ? "暂无规格" : stockItem.product.specification));
            // The count row is visible only for picked items; it stays INVISIBLE rather than GONE
            // so the row height does not change.
            holder.rl_num.setVisibility(stockItem.selected ? View.VISIBLE : View.INVISIBLE);
            holder.tv_num.setText(String.valueOf(stockItem.outOrderCount));
            holder.tv_price.setText(holder.moneyFormat.format(stockItem.outOrderBatchPrice));

            holder.tv_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The adapter position is read at click time, so a row that moved since
                    // binding still opens the right item.
                    Intent intent = OutOrderProductEditFragment.buildPickIntent(context, stockItem, holder.getAdapterPosition());
                    startActivityForResult(intent, 100);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The layout position is also read at click time rather than taken from
                        // the bind position.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            StockConfig.ProductCategoriesBean selected = group.get(mGroupAdapter.getSelectedIndex());
            // Returns 0 when childs is null or empty, so the list shows nothing before the first
            // page arrives.
            return ListUtils.isEmpty(selected.secondary.get(selected.currentSecondaryId).childs) ? 0 : selected.secondary.get(selected.currentSecondaryId).childs.size();
        }
    }
}
