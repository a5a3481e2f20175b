/*
 * Shows a product's batch records in a pull-to-refresh list that loads more pages as the user
 * scrolls. The parent fragment supplies the product and warehouse ids in onCreate. onMyViewCreated
 * wires up the list, the refresh handler and the load-more listener, and loadData starts the first
 * refresh. Requests go through ProductFetcher, and its replies arrive in onData, which replaces
 * the rows for page 1 and appends them for later pages. pageIndex ties these together: it names
 * the page the next request asks for.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.medicalrecord.LazyFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.BatchList;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class BatchRecordFragment extends LazyFragment implements Fetcher.View<DataWrapper> {
    /**
     * Page number the next request asks for; a refresh resets it to 1, and it advances only after
     * a reply shows that more pages remain.
     */
    private int pageIndex = 1;
    private IStockDetail mStockDetail;
    private int id;
    private int warehouseId;
    private ProductFetcher mProductFetcher;
    private CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;
    private PtrFrameLayout mSwipeRefreshLayout;
    private MyAdapter mAdapter;
    /**
     * Rows shown by MyAdapter; null until the first reply, replaced by a page-1 reply and extended
     * by later pages.
     */
    private List<BatchList.ItemsBean> mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProductFetcher = new ProductFetcher(context);


        // When the parent is not an IStockDetail, mStockDetail stays null and both ids stay 0.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IStockDetail) {
            mStockDetail = (IStockDetail) parentFragment;
            id = mStockDetail.getProductId();
            warehouseId = mStockDetail.getWarehouseId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view only while resumed; onPause clears it with
        // null.
        mProductFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mProductFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CompoundedLoadRecyclerView compoundedLoadRecyclerView = new CompoundedLoadRecyclerView(context);
        // The id lets onMyViewCreated find this view again with findViewById.
        compoundedLoadRecyclerView.setId(R.id.compoundedLoadRecyclerView);
        return compoundedLoadRecyclerView;
    }

    @Override
    protected void loadData() {
        // Needs mSwipeRefreshLayout, so it must run after onMyViewCreated. Posting defers the call
        // to the view's message queue, and autoRefresh then goes through the handler's
        // onRefreshBegin, which requests page 1.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.autoRefresh(false);
            }
        });
    }

    @Override
    protected void onMyViewCreated(View parentView, Bundle savedInstanceState) {
        mCompoundedLoadRecyclerView = parentView.findViewById(R.id.compoundedLoadRecyclerView);
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Spaces rows by 10dp, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 10.0F)));
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = mCompoundedLoadRecyclerView.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1, so onData will replace the rows rather
                // than append to them.
                pageIndex = 1;
                mProductFetcher.getBatchList(id, warehouseId, pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only while the parent's app bar offset is zero or more, on
                // top of the default content check.
                return super.checkCanDoRefresh(frame, content, header) && mStockDetail.getAppbarOffset() >= 0;
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for pageIndex as it stands, which onData has already moved on to the next
                // page.
                mProductFetcher.getBatchList(id, warehouseId, pageIndex);
            }
        });
    }

    @Override
    public void onData(Fetcher fromView, DataWrapper data) {
        // Replies from any other fetcher are ignored. A reply to a refresh always ends the refresh,
        // and a reply with no body does nothing more.
        if (mProductFetcher == fromView && pageIndex == 1) {
            mSwipeRefreshLayout.refreshComplete();
        }
        // Example with pageCount 3: page 1 arrives and, since 3 > 1, pageIndex becomes 2.
        // Load-more fetches page 2, which is appended, and pageIndex becomes 3. Load-more fetches
        // page 3; now 3 > 3 fails, loadComplete ends paging, and pageIndex is left at 3.
        if (mProductFetcher == fromView && data.restResponse.responseBody != null) {
            String cellJSON = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(cellJSON)) {
                BatchList batchList = GSONUtil.buildGson().fromJson(cellJSON, BatchList.class);
                if (pageIndex == 1) {//首次刷新
                    mData = batchList.items;
                    mAdapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(mData)) {
                        // An empty first page shows the placeholder view and leaves the load-more
                        // state untouched.
                        mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                    } else {
                        mCompoundedLoadRecyclerView.hideErrorView();
                        if (batchList.pageCount > pageIndex) {
                            pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    }
                } else {//加载更多
                    // Appends to the list built by the page-1 reply.
                    mData.addAll(batchList.items);

                    if (batchList.pageCount > pageIndex) {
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

    private class BatchRecordViewHolder extends RecyclerView.ViewHolder {
        public NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        public TextView tv_batch_number;
        public CommonTitleContentView content_num;
        public CommonTitleContentView content_price;
        public CommonTitleContentView content_amount;
        public CommonTitleContentView content_note;

        public BatchRecordViewHolder(View itemView) {
            super(itemView);
            tv_batch_number = itemView.findViewById(R.id.tv_batch_number);
            content_num = itemView.findViewById(R.id.content_num);
            content_price = itemView.findViewById(R.id.content_price);
            content_amount = itemView.findViewById(R.id.content_amount);
            content_note = itemView.findViewById(R.id.content_note);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<BatchRecordViewHolder> {

        @Override
        public BatchRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_batch_record_list_item, parent, false);
            return new BatchRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BatchRecordViewHolder holder, int position) {
            BatchList.ItemsBean itemsBean = mData.get(position);
            // Starts from the batch number, or a placeholder text when it is empty. It then adds
            // the expiry date in parentheses, parsed by Joda-Time and reformatted as yyyy/MM/dd.
            StringBuilder stringBuilder = new StringBuilder(TextUtils.isEmpty(itemsBean.batchNumber) ? "暂无" : itemsBean.batchNumber);
            if (!TextUtils.isEmpty(itemsBean.expiredDate)) {
                stringBuilder.append("(");
                stringBuilder.append(DateTime.parse(itemsBean.expiredDate).toString("yyyy/MM/dd"));
                stringBuilder.append(")");
            }
            holder.tv_batch_number.setText(stringBuilder);
            // Groups thousands with no decimals, e.g. 12345 shows as 12,345.
            holder.content_num.setContentText(new DecimalFormat(",###").format(itemsBean.count));
            holder.content_price.setContentText(holder.moneyFormat.format(itemsBean.price));
            holder.content_amount.setContentText(holder.moneyFormat.format(itemsBean.amount));
            if (TextUtils.isEmpty(itemsBean.notes)) {
                // Visibility is set in both branches because a recycled holder may still carry the
                // state of an earlier row.
                holder.content_note.setVisibility(View.GONE);
            } else {
                holder.content_note.setVisibility(View.VISIBLE);
                holder.content_note.setContentText(itemsBean.notes);
            }
        }

        @Override
        public int getItemCount() {
            // Reports 0 while ListUtils finds mData empty, as it is before the first reply.
            return ListUtils.isEmpty(mData) ? 0 : mData.size();
        }
    }
}
