/*
 * Shows a paged list of StockAuditLog records, fetched through a StockFetcher for the string "id"
 * argument. Pull-to-refresh resets the page index to 1 and load-more increments it, and both then
 * call loadData. The fetcher reports back through onData, which clears the list on page 1, appends
 * the page's items and notifies the adapter. MyAdapter and ViewHolder both read the shared
 * _purchaseItems list, so it is the only source of rows. A refresh starts automatically shortly
 * after the view is created, so the first page loads without any user action.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.newstock.StockAuditLog;
import cn.zenrorel.service.fetcher.newstock.StockFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StockDetailChargeListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    CompoundedLoadRecyclerView mList;
    RecyclerView _recyclerView;
    private List<StockAuditLog> _purchaseItems = new ArrayList<>();
    private StockFetcher mStockFetcher;
    /**
     * Page number sent with the next request; it starts at 1 and is reset to 1 on refresh.
     */
    private int _index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStockFetcher = new StockFetcher(context);
        // Registers this fragment as the fetcher's view so that results come back through onData;
        // onDestroy unregisters it by passing null.
        mStockFetcher.takeView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mStockFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindView.bindView(this, view);

        // mList is set by BindView.bindView on the line above, so the binding must run before
        // these lines.
        _recyclerView = mList.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new MyAdapter());

        mList.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _index = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull is allowed only when the default check passes and the parent fragment, cast
                // to StockDetailFragmentV1, reports an offset of 0 or more; the pull gesture then
                // does not compete with the parent's scrolling header.
                return super.checkCanDoRefresh(frame, content, header)
                        && ((StockDetailFragmentV1) getParentFragment()).offset >= 0;
            }
        });

        mList.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request is made, so a load-more after page 1
                // asks for page 2.
                _index++;
                loadData();
            }
        });

        // The 100 ms delay lets the layout settle before autoRefresh runs onRefreshBegin, which
        // loads page 1.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.getSwipeRefreshLayout().autoRefresh();
            }
        }, 100);
    }


    void loadData() {
        // Requests the current page for the "id" argument; if that argument is absent, an empty
        // string is sent.
        mStockFetcher.getStockAuditLogsByBarCode(Utils.getArgumentString(this, "id", ""), _index);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // A null payload counts as a failed load; otherwise the refresh spinner is stopped before
        // the page is read.
        if (data.data != null) {
            loadingOk();
            ResponseData result = (ResponseData) data.data;
            mList.getSwipeRefreshLayout().refreshComplete();
            PageWrap page = (PageWrap) result.getData();
            if (page != null) {
                // Only a first-page response replaces the list; later pages are appended to what
                // is already there.
                if (_index == 1) {
                    _purchaseItems.clear();
                }
                // Load-more is ended with one status text when the page has items and another when
                // it is null or empty. In both cases false is passed.
                if (page.items != null && !page.items.isEmpty()) {
                    mList.completeLoadMore(false, "获取完成");
                } else {
                    mList.completeLoadMore(false, "没有更多");
                }

                if (page.items != null) {
                    _purchaseItems.addAll(((PageWrap) result.getData()).items);
                }

                // The empty view reflects the whole accumulated list, so an empty page 3 still
                // shows the rows loaded from pages 1 and 2.
                if (_purchaseItems.isEmpty()) {
                    mList.showErrorView(R.drawable.ic_result_data, "暂无数据");
                } else {
                    mList.hideErrorView();
                }
                _recyclerView.getAdapter().notifyDataSetChanged();

            } else {
                // A response with no page object shows an error view and leaves the list and the
                // adapter unchanged.
                mList.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            }


        } else {
            loadFail();
        }
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index straight into _purchaseItems, so the list must be changed only
            // together with a notifyDataSetChanged call, as onData does.
            holder.bind(_purchaseItems.get(position));
        }

        @Override
        public int getItemCount() {
            return _purchaseItems.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDate;
        TextView mCharge;
        TextView mChargeWay;
        TextView mAmountPrice;
        TextView mCount;

        /**
         * formatSource parses the server's date-time string, and simpleDateFormat re-renders it as
         * a date only. For example, "2020-01-02 13:04:05" is shown as "2020-01-02".
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_detail_charge, parent, false));
            BindView.bindView(this, itemView);
            // The click is only passed to the analytics helper; nothing else happens when a row is
            // tapped.
            itemView.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        }


        StockAuditLog _item;

        void bind(StockAuditLog data) {
            _item = data;
            // If the date is empty or fails to parse, mDate is left blank.
            mDate.setText("");
            if (!TextUtils.isEmpty(data.orderDate))
                try {
                    mDate.setText(simpleDateFormat.format(formatSource.parse(data.orderDate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Only an exact "In" value counts as stock entering. Any other value, including null,
            // is shown as outgoing, with a minus sign and the orange badge.
            if ("In".equals(data.inventoryType)) {
                mCount.setText("+" + data.count);
                mCharge.setText("入");
                mCharge.setBackgroundResource(R.drawable.bg_blue_circle);
            } else {
                mCount.setText("-" + data.count);
                mCharge.setText("出");
                mCharge.setBackgroundResource(R.drawable.bg_orange_circle);
            }
            mChargeWay.setText(data.actionType);
            // The amount is appended as it stands, with no number formatting.
            mAmountPrice.setText("成本总价: ￥" + data.amount);
        }
    }

}
