/*
 * Lists a product's stock change records, both entries in and entries out, in a pull-to-refresh
 * list with paged loading. Tapping a row opens the matching order detail. Product and warehouse
 * ids come from the parent fragment in onCreate. onMyViewCreated wires up the list, the tap
 * handler, the refresh handler and the load-more listener, and loadData starts the first refresh.
 * ProductFetcher requests go out with pageIndex, and replies come back through onData, which
 * replaces the rows for page 1 and appends them for later pages.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Intent;
import android.graphics.Color;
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

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.SemicircleTextView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.medicalrecord.LazyFragment;
import cn.zenrorel.eky.widget.LoadMoreRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.newstock.AuditLogList;
import cn.zenrorel.service.fetcher.newstock.ProductFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.GSONUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class ChangeRecordFragment extends LazyFragment implements Fetcher.View<DataWrapper> {
    /**
     * Page the next request asks for: a refresh sets it to 1, and onData raises it only when the
     * reply's pageCount is larger.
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
     * Backing list for both MyAdapter and the tap handler; null until the first reply, replaced on
     * page 1 and appended to afterwards.
     */
    private List<AuditLogList.ItemsBean> mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProductFetcher = new ProductFetcher(context);

        Fragment parentFragment = getParentFragment();
        // If the parent is not an IStockDetail, id and warehouseId remain 0 and mStockDetail
        // remains null.
        if (parentFragment instanceof IStockDetail) {
            mStockDetail = (IStockDetail) parentFragment;
            id = mStockDetail.getProductId();
            warehouseId = mStockDetail.getWarehouseId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while resumed and cleared in onPause, so the fetcher's view follows the
        // fragment's visible lifecycle.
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
        // onMyViewCreated looks the view up by this id.
        compoundedLoadRecyclerView.setId(R.id.compoundedLoadRecyclerView);
        return compoundedLoadRecyclerView;
    }

    @Override
    protected void loadData() {
        // Relies on onMyViewCreated having set mSwipeRefreshLayout; the posted autoRefresh
        // triggers onRefreshBegin, which fetches page 1.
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
        recyclerView.addItemDecoration(new LoadMoreRecycleViewDivider(context));
        mAdapter = new MyAdapter();
        mAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(int position) {
                // Type 0 opens the inbound order detail and any other type opens the outbound one;
                // both builders get the order id and true.
                AuditLogList.ItemsBean itemsBean = mData.get(position);
                Intent intent;
                if (itemsBean.inventoryType == 0) {
                    intent = InOrderDetailFragment.buildPickIntent(context, itemsBean.orderId, true);
                } else {
                    intent = OutOrderDetailFragment.buildPickIntent(context, itemsBean.orderId, true);
                }
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = mCompoundedLoadRecyclerView.getSwipeRefreshLayout();
        mSwipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // Resetting first makes onData treat the reply as a new first page.
                mProductFetcher.getAuditLogList(id, warehouseId, pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks the pull unless the parent's app bar offset is non-negative, in addition
                // to the default content check.
                return super.checkCanDoRefresh(frame, content, header) && mStockDetail.getAppbarOffset() >= 0;
            }
        });

        mCompoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the page that onData advanced to after the last reply.
                mProductFetcher.getAuditLogList(id, warehouseId, pageIndex);
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper> fromView, DataWrapper data) {
        // Replies from any other fetcher are ignored. A reply to a refresh always ends the refresh,
        // and a reply with no body does nothing more.
        if (mProductFetcher == fromView && pageIndex == 1) {
            mSwipeRefreshLayout.refreshComplete();
        }
        // Example with pageCount 2: the page-1 reply ends the refresh and, since 2 > 1, sets
        // pageIndex to 2. The load-more reply for page 2 is appended, and because 2 > 2 fails,
        // loadComplete stops paging.
        if (mProductFetcher == fromView && data.restResponse.responseBody != null) {
            String cellJSON = RestHelper.getCellJSON(data.restResponse.responseBody, "data");
            if (!TextUtils.isEmpty(cellJSON)) {
                AuditLogList auditLogList = GSONUtil.buildGson().fromJson(cellJSON, AuditLogList.class);
                if (pageIndex == 1) {//首次刷新
                    mData = auditLogList.items;
                    mAdapter.notifyDataSetChanged();
                    if (ListUtils.isEmpty(mData)) {
                        // With no rows the placeholder is shown, and neither completeLoadMore nor
                        // loadComplete is called.
                        mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                    } else {
                        mCompoundedLoadRecyclerView.hideErrorView();
                        if (auditLogList.pageCount > pageIndex) {
                            pageIndex++;
                            mAdapter.notifyDataSetChanged();
                            mCompoundedLoadRecyclerView.completeLoadMore(4, "");
                        } else {
                            mCompoundedLoadRecyclerView.loadComplete();
                        }
                    }
                } else {//加载更多
                    mData.addAll(auditLogList.items);

                    if (auditLogList.pageCount > pageIndex) {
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

    private class ChangeRecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Currency formatter for the default locale, built for each holder and used for the total
         * amount.
         */
        public NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        public TextView tv_date;
        public SemicircleTextView tv_icon;
        public TextView tv_action_name;
        public TextView tv_total_price;
        public TextView tv_num_change;

        public ChangeRecordViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_icon = itemView.findViewById(R.id.tv_icon);
            tv_action_name = itemView.findViewById(R.id.tv_action_name);
            tv_total_price = itemView.findViewById(R.id.tv_total_price);
            tv_num_change = itemView.findViewById(R.id.tv_num_change);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<ChangeRecordViewHolder> {
        /**
         * Null until setOnRecyclerItemClick runs; until then a tap reaches only the analytics
         * call.
         */
        private OnRecyclerItemClick mOnRecyclerItemClick;

        public void setOnRecyclerItemClick(OnRecyclerItemClick listener) {
            mOnRecyclerItemClick = listener;
        }

        @Override
        public ChangeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_change_record_list_item, parent, false);
            return new ChangeRecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChangeRecordViewHolder holder, int position) {
            AuditLogList.ItemsBean itemsBean = mData.get(position);
            // operatorTime is parsed by Joda-Time and shown as yyyy/MM/dd.
            holder.tv_date.setText(DateTime.parse(itemsBean.operatorTime).toString("yyyy/MM/dd"));
            // Positive counts get an explicit plus sign: 5 shows as +5, while -3 and 0 show as -3
            // and 0.
            holder.tv_num_change.setText(itemsBean.count > 0 ? "+" + itemsBean.count : String.valueOf(itemsBean.count));
            // Type 0 uses one color for both the count and the icon background, together with the
            // inbound label. Any other type uses the second color and the outbound label.
            holder.tv_num_change.setTextColor(Color.parseColor(itemsBean.inventoryType == 0 ? "#00a6c9" : "#fe7065"));
            holder.tv_action_name.setText(itemsBean.actionName);
            holder.tv_icon.setText(itemsBean.inventoryType == 0 ? "入" : "出");
            holder.tv_icon.setBgColor(Color.parseColor(itemsBean.inventoryType == 0 ? "#00a6c9" : "#fe7065"));
            // The currency-formatted amount is inserted into the total_price string resource.
            holder.tv_total_price.setText(context.getResources().getString(R.string.total_price, holder.moneyFormat.format(itemsBean.amount)));
            // A new listener is set on every bind. It passes the position captured at bind time to
            // the fragment's tap handler, then records the click for analytics.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mOnRecyclerItemClick != null) {
                        mOnRecyclerItemClick.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 while ListUtils finds mData empty, so the list can be attached before any
            // reply arrives.
            return ListUtils.isEmpty(mData) ? 0 : mData.size();
        }
    }
}
