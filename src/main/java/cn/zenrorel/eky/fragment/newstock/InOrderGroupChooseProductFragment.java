/*
 * Lets the user pick products for an inbound stock order, browsing them by category group and
 * secondary category. onCreate reads the fragment arguments, chooses the starting group and
 * attaches a ProductFetcher. requestDate asks the fetcher for one page of the current secondary
 * category, and onData merges the returned page into that secondary's childs and updates its
 * paging state. Tapping an unselected product opens an edit screen under request code 100, and
 * onActivityResult writes the edited item back while adjusting the group's selectedNum. Tapping a
 * selected product clears it instead.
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
import cn.zenrorel.service.bean.newstock.ProductList;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.newstock.StockItem;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class InOrderGroupChooseProductFragment extends InOutOrderBaseGroupChooseProductFragment {

    /**
     * Created in onCreate and registered with takeView so that page results arrive in onData; it
     * is detached again in onDestroy.
     */
    private ProductFetcher mProductFetcher;

    /**
     * Secondary category of the most recent product page request.
     */
    private StockConfig.SecondaryProductCategoriesBean mRequestedSecondary;

    /**
     * Set once in onCreate from the "items" argument and read by showSearch and flagLoadMore, so
     * both features depend on it.
     */
    private boolean isDataNotEmpty = false;//传入了items参数时,就不进行搜索和加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化定位
        String initCategory = Utils.getArgumentString(this, "category", "");
        // Only whether this argument is empty is used here; its content is never parsed.
        String keywords = Utils.getArgumentString(this, "items", "");

        if(!TextUtils.isEmpty(keywords)){
            isDataNotEmpty = true;
        }

        // The loop does not break, so the last group with a matching name wins. For example, with
        // names A, B, A and category A, mGroupInitIndex becomes 2. With no match, or an empty
        // category or group list, the base class value is kept.
        if (!TextUtils.isEmpty(initCategory) && !ListUtils.isEmpty(group)) {
            for (int i =0;i<group.size();i++){
                if(TextUtils.equals(group.get(i).getName(), initCategory)){
                    mGroupInitIndex = i;
                }
            }
        }

        // takeView must come after the fetcher is built and before any requestDate call, or
        // results would have no view to reach.
        mProductFetcher = new ProductFetcher(context);
        mProductFetcher.takeView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Refreshes the group list once the base class has built its adapter, since mGroupAdapter
        // is used here only after super.onViewCreated.
        if(isDataNotEmpty){
            //由其它界面过来的逻辑
            mGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean showSearch() {

        //当其它页面跳转过来时,不需要支持搜索功能
        return !isDataNotEmpty;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the view stops a late response from calling onData on a destroyed fragment.
        mProductFetcher.takeView(null);
    }

    @Override
    protected void requestDate(StockConfig.ProductCategoriesBean productCategoriesBean) {
        // The secondary object is remembered so that onData can tell, by reference, whether the
        // user has since switched group or secondary. The page requested is that secondary's own
        // pageIndex, which onData advances after each full page.
        mRequestedSecondary = productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId);
        mProductFetcher.getNewProductList(null,productCategoriesBean.currentSecondaryId,productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex);
    }

    @Override
    protected BaseChildAdapter createChildAdapter() {
        ChildAdapter childAdapter =  new ChildAdapter();
        childAdapter.setOnItemClickListener(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int layoutPosition) {
                // The item is looked up through the currently selected group and its current
                // secondary, the same list the adapter binds from.
                StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                final StockItem stockItem = productCategoriesBean.
                        secondary.get(productCategoriesBean.currentSecondaryId).childs.get(layoutPosition);
                // Deselecting removes this item's count from the group total. For example, a
                // selectedNum of 5 with a count of 2 becomes 3, and the count is then reset to 0
                // so a later selection starts fresh.
                if(stockItem.selected){//已选中时点击则取消选择
                    stockItem.selected=false;
                    //减数量
                    group.get(mGroupAdapter.getSelectedIndex()).selectedNum=group.get(mGroupAdapter.getSelectedIndex()).selectedNum-stockItem.count;
                    stockItem.count = 0;
                    mGroupAdapter.notifyDataSetChanged();
                    mRecyclerView.getAdapter().notifyItemChanged(layoutPosition);
                    return;
                }

                // The edit screen gets the item and its position. The result comes back in
                // onActivityResult under the same request code 100.
                Intent intent = InOrderProductEditFragment.buildPickIntent(context, stockItem, layoutPosition);
                startActivityForResult(intent, 100);
            }
        });
        return childAdapter;
    }

    @Override
    protected boolean flagLoadMore() {

        //当其它页面跳转过来时,不需要支持加载更多
        return !isDataNotEmpty;
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // Responses from any other fetcher, or responses without a body, are ignored.
        if (mProductFetcher == fetcher && data.restResponse.responseBody != null) {
            String jsonData = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(jsonData)) {
                ProductList newProductList = GSONUtil.buildGson().fromJson(jsonData, ProductList.class);
                // Results are applied only when the selected group and secondary are the ones last
                // requested; a dropped page still ends the load-more state.
                StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
                if (productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId) != mRequestedSecondary) {
                    mCommonLoadMoreView.loadMoreComplete();
                    return;
                }
                // Page 1 replaces the secondary's list with a fresh one; any other page appends to
                // the existing list.
                if (newProductList.pageIndex == 1) {
                    mCommonLoadMoreView.showContent();
                    productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs =
                            new ArrayList<>(newProductList.items.size());
                    for (StockItem.ProductBean productBean : newProductList.items) {
                        StockItem stockItem = new StockItem();
                        stockItem.product = productBean;
                        int index = -1;
                        // Items chosen earlier through search are matched by productId. The stored
                        // StockItem, with its selection and count, is reused in place of the new
                        // one and removed from searchSelectedItems, so it is placed in the list
                        // once.
                        for(int i = 0 ;i <productCategoriesBean.searchSelectedItems.size();i++){
                            StockItem stockItem_i = productCategoriesBean.searchSelectedItems.get(i);
                            if(stockItem_i.product.productId == productBean.productId){
                                stockItem = stockItem_i;
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            productCategoriesBean.searchSelectedItems.remove(index);
                        }
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.add(stockItem);
                    }

                    // An empty first page shows the empty view and returns before hasMore and
                    // pageIndex are touched.
                    if(ListUtils.isEmpty(productCategoriesBean.
                            secondary.get(productCategoriesBean.currentSecondaryId).childs)){
                        mCommonLoadMoreView.showErrorView(R.drawable.ic_result_data,"暂无数据");
                        return;
                    }


                    // Paging example: with pageCount 3 and pageIndex 1, hasMore becomes true and
                    // the secondary's own pageIndex is incremented, so the next requestDate asks
                    // for the following page. On the last page, hasMore is set to false and
                    // pageIndex stays as it is.
                    if (newProductList.pageCount > newProductList.pageIndex) {
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = true;
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex++;
                    } else {
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = false;
                    }

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // After a fresh first page, the list returns to the top instead of keeping the
                    // scroll offset of the previous content.
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                } else {
                    // This append path uses the same merge with searchSelectedItems as the
                    // first-page path but does not notify the adapter itself. Only
                    // loadMoreComplete follows.
                    for (StockItem.ProductBean productBean : newProductList.items) {
                        StockItem stockItem = new StockItem();
                        stockItem.product = productBean;
                        int index = -1;
                        for(int i = 0 ;i <productCategoriesBean.searchSelectedItems.size();i++){
                            StockItem stockItem_i = productCategoriesBean.searchSelectedItems.get(i);
                            if(stockItem_i.product.productId == productBean.productId){
                                stockItem = stockItem_i;
                                index = i;
                                break;
                            }
                        }
                        if(index != -1){
                            productCategoriesBean.searchSelectedItems.remove(index);
                        }
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.add(stockItem);
                    }
                    if (newProductList.pageCount > newProductList.pageIndex) {
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = true;
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).pageIndex++;
                    } else {
                        productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).hasMore = false;
                    }

                    mCommonLoadMoreView.loadMoreComplete();
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only edit results with request code 100 are handled here; data is read as the Intent
        // that the edit screen returns with RESULT_OK.
        if(resultCode==Activity.RESULT_OK && requestCode == 100){
            // The position travels out and back with the Intent, so it addresses the list as it
            // was when the edit began.
            int stockPosition = data.getIntExtra("StockPosition",-1);
            StockItem stockItem = (StockItem) data.getSerializableExtra("StockItem");
            StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
            StockItem rawStockItem = productCategoriesBean.
                    secondary.get(productCategoriesBean.currentSecondaryId).childs.get(stockPosition);
            // The group total is shifted by the change in count. For example, an old count of 2, a
            // new count of 5 and a selectedNum of 7 give 7 - 2 + 5 = 10.
            group.get(mGroupAdapter.getSelectedIndex()).selectedNum=group.get(mGroupAdapter.getSelectedIndex()).selectedNum-rawStockItem.count;
            group.get(mGroupAdapter.getSelectedIndex()).selectedNum=group.get(mGroupAdapter.getSelectedIndex()).selectedNum+stockItem.count;
            mGroupAdapter.notifyDataSetChanged();
            // The returned object replaces the one in the list rather than updating it field by
            // field, so later taps and binds see the edited selection and count.
            productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.set(stockPosition,stockItem);
            mRecyclerView.getAdapter().notifyItemChanged(stockPosition);
        }

    }

    @Override
    protected String getTitle() {
        return "入库物品编辑";
    }

    /**
     * Binds rows straight from the childs of the selected group's current secondary, so any change
     * to those lists needs a matching notify call on the adapter.
     */
    private class ChildAdapter extends BaseChildAdapter {
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
            final StockItem stockItem = productCategoriesBean.
                    secondary.get(productCategoriesBean.currentSecondaryId).childs.get(position);

            // 图片
            Glide.with(InOrderGroupChooseProductFragment.this).load(stockItem.product.pictureUrl)
                    .placeholder(R.drawable.stock_default).centerCrop().into(holder.iv_picture);

            // 禁用图标
            holder.enable.setVisibility(stockItem.product.isEnabled?View.INVISIBLE:View.VISIBLE);

            // 是否选中
            holder.iv_icon.setSelected(stockItem.selected);

            // 品名
            holder.tv_name.setText(stockItem.product.name);

            // 品牌
            holder.tv_producer.setText(InOrderGroupChooseProductFragment.this.context.getString(R.string.brand,
                    TextUtils.isEmpty(stockItem.product.producer) ? "暂无品牌":stockItem.product.producer));

            // 规格
            holder.tv_specification.setText(InOrderGroupChooseProductFragment.this.context.getString(R.string.specification,
                    TextUtils.isEmpty(stockItem.product.specification) ? "暂无规格":stockItem.product.specification));

            // 数量区域
            holder.rl_num.setVisibility(stockItem.selected ? View.VISIBLE : View.INVISIBLE);

            // 数量
            holder.tv_num.setText(String.valueOf(stockItem.count));

            // 金额
            holder.tv_price.setText(holder.moneyFormat.format(stockItem.price));

            //点击"修改"
            holder.tv_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it follows rows that have moved since binding.
                    Intent intent = InOrderProductEditFragment.buildPickIntent(InOrderGroupChooseProductFragment.this.context, stockItem, holder.getAdapterPosition());
                    startActivityForResult(intent, 100);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The row click is wired only if a listener was set before binding. createChildAdapter
            // sets it right after building the adapter.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The layout position at click time is passed on, which is the index that
                        // the listener uses into childs.
                        final int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(layoutPosition);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty childs list counts as zero rows, so a secondary that has not been
            // loaded yet renders nothing.
            StockConfig.ProductCategoriesBean productCategoriesBean = group.get(mGroupAdapter.getSelectedIndex());
            return ListUtils.isEmpty(productCategoriesBean.
                    secondary.get(productCategoriesBean.currentSecondaryId).childs) ? 0
                    : productCategoriesBean.secondary.get(productCategoriesBean.currentSecondaryId).childs.size();
        }
    }
}
