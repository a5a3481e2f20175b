/*
 * Shows a paged list of purchase records for the stock id in its arguments, as one tab of the
 * stock detail screen. Pull-to-refresh resets the page number to 1 and load-more increments it;
 * both call loadData, and onData clears the list on page 1, appends the page's items, updates the
 * footer and empty state, and redraws. The adapter and view holders read the shared _purchaseItems
 * list, and refresh is gated on the parent fragment's app bar offset.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockPurchaseItem;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockDetailPurchaseListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    CompoundedLoadRecyclerView mList;
    private StockFetcher mStockFetcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as the fetcher's view so loaded pages arrive in onData; onDestroy clears it.
        mStockFetcher = new StockFetcher(context);
        mStockFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    /**
     * Rows shown by MyAdapter; grows with each page and is cleared only when a page-1 result
     * arrives.
     */
    private List<StockPurchaseItem> _purchaseItems = new ArrayList<>();
    /**
     * 1-based page number sent with each request; after two load-more calls it is 3, and a refresh
     * sets it back to 1.
     */
    private int _index = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindView.bindView(this, view);


        _recyclerView = mList.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new MyAdapter());

        mList.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _index = 1;
                loadData();
            }

            // Pull-to-refresh only while the parent's app bar is fully expanded
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The cast requires this fragment to be a child of StockDetailFragmentV1; under
                // another parent it throws ClassCastException, and with no parent reading offset
                // throws NullPointerException.
                return super.checkCanDoRefresh(frame, content, header) && ((StockDetailFragmentV1) getParentFragment()).offset >= 0;
            }
        });
        mList.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                _index++;
                loadData();
            }
        });


        // Starts the first load 100 ms after view creation by triggering the refresh, which runs
        // onRefreshBegin with page 1.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.getSwipeRefreshLayout().autoRefresh();
            }
        }, 100);
    }

    RecyclerView _recyclerView;

    void loadData() {
        // Requests the page at _index for the stock id argument, empty when absent; the result
        // comes back through onData.
        mStockFetcher.getStockpRocurementByBarCode(Utils.getArgumentString(this, StockDetailFragmentV1.ARG_STOCK_ID, ""), _index);
    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data.data != null) {
            loadingOk();
            ResponseData rd = (ResponseData) data.data;
            mList.getSwipeRefreshLayout().refreshComplete();
            // Unchecked cast: the payload is taken to be a page of purchase items.
            PageWrap<StockPurchaseItem> items = (PageWrap<StockPurchaseItem>) rd.getData();
            if (items != null) {
                // Clearing here rather than in onRefreshBegin keeps the old rows visible until
                // page 1 comes back.
                if (_index == 1) {
                    _purchaseItems.clear();
                }
                // An empty or missing page shows the no-more footer text and any other page the
                // fetch-complete text; both calls pass false.
                if (items.items == null || items.items.isEmpty()) {
                    mList.completeLoadMore(false, "没有更多");
                } else {
                    mList.completeLoadMore(false, "获取完成");
                }
                if (items.items != null) {
                    _purchaseItems.addAll(((PageWrap<StockPurchaseItem>) rd.getData()).items);
                }
                // The empty view depends on the accumulated list, so an empty later page keeps the
                // earlier rows on screen.
                if (_purchaseItems.isEmpty()) {
                    mList.showErrorView(R.drawable.ic_result_data, "暂无数据");
                } else {
                    mList.hideErrorView();
                }
                _recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                // A response whose page is null shows the fetch-failed view, after the refresh
                // indicator was already completed, and leaves the rows untouched.
                mList.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            }
        } else {
            loadFail();
        }
    }

    /**
     * Row count and content come straight from _purchaseItems; onData calls notifyDataSetChanged
     * after each change.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(_purchaseItems.get(position));
        }

        @Override
        public int getItemCount() {
            return _purchaseItems.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        StockPurchaseItem _item;
        TextView mDate;
        TextView mCount;
        TextView mDealerName;
        TextView mPayOrderNo;
        TextView mPlatformOrderNo;
        TextView mApplyAfter;

        /**
         * orderDate is parsed with formatSource and shown with simpleDateFormat, dropping the time
         * part.
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public ViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_detail_purchase, parent, false));
            BindView.bindView(this, itemView);
            // Reads _item when tapped, so it opens the after-sales URL of whichever record was
            // bound last, wrapped in a Note as JSON.
            mApplyAfter.setOnClickListener((v) -> {
                Note note = new Note();
                note.setUrl(_item.applyAfterSalesUrl);
                FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(),false);
            });
        }

        void bind(StockPurchaseItem item) {
            _item = item;
            // An empty or unparsable orderDate leaves mDate blank.
            mDate.setText("");
            if (!TextUtils.isEmpty(item.orderDate)) {
                try {
                    Date date = formatSource.parse(item.orderDate);
                    mDate.setText(simpleDateFormat.format(date));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Count and unit are joined with no separator; the following lines add fixed Chinese
            // labels for supplier, purchase order number and mall order number.
            mCount.setText(item.count + item.unit);
            mDealerName.setText("供应商: " + item.dealerName);
            mPayOrderNo.setText("采购单号: " + item.payOrderNo);
            mPlatformOrderNo.setText("商城订单号: " + item.platformOrderNo);
        }
    }
}
