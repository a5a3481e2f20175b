/*
 * Shows a paged list of AuditLog change entries for one commodity id and office id, requested
 * PAGE_SIZE at a time through a StockCommodityFetcher. Pull-to-refresh restarts at page 1,
 * load-more asks for the next page, and onData adds each page to the list that the inner Adapter
 * draws. Both the fetcher and the list sit in a Data holder that restoreInstanceData may return.
 * The fragment is the fetcher's receiver only from onResume until onPause.
 */
package cn.zenrorel.eky.fragment.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.stock.ChangeItemViewHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.stock.AuditLog;
import cn.zenrorel.service.fetcher.stock.StockCommodityFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CommodityChangeRecordFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Keys for the two arguments, set in buildPickBundle and read in onCreate.
     */
    public static final String ARG_ID = "id";
    public static final String ARG_OFFICE_ID = "office_id";


    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;


    /**
     * The last page number requested, 0 before any load; saved in state so paging continues after
     * re-creation.
     */
    @State
    int _index = 0;
    int PAGE_SIZE = 10;


    long _id, _officeId;
    int _type;


    /**
     * Created or restored in onViewCreated, which has to run before onResume calls into it.
     */
    Data _data;


    /**
     * Builds the fragment with its commodity id and office id as arguments.
     */
    public static CommodityChangeRecordFragment buildPickBundle(long id, long officeId) {
        CommodityChangeRecordFragment instance = new CommodityChangeRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ID, id);
        arguments.putLong(ARG_OFFICE_ID, officeId);
        instance.setArguments(arguments);
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either id becomes 0 when its argument is absent.
        _id = Utils.getArgumentLong(this, ARG_ID, 0);
        _officeId = Utils.getArgumentLong(this, ARG_OFFICE_ID, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the receiver of the fetcher's results.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the fragment as receiver so paused fragments get no results.
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the batch list, which supplies the view with id list that is
        // bound below.
        return inflater.inflate(R.layout.fragment_commodity_batch, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // When an earlier Data is returned its entries are kept and no first load is scheduled.
        _data = (Data) restoreInstanceData();
        boolean loadData = false;
        if (_data == null) {
            loadData = true;
            _data = new Data(getContext());
        }


        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _recyclerView.getItemAnimator().setChangeDuration(300);
        _recyclerView.getItemAnimator().setMoveDuration(300);

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // From 0, loadData asks for page 1, and onData then clears the old entries.
                _index = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down works only while the parent StockDetailFragment has _isPullDown set;
                // any other parent type fails the cast.
                return ((StockDetailFragment) getParentFragment())._isPullDown;
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });

        if (loadData) {
            // After 100 ms this starts the refresh handler, which requests page 1 with the
            // indicator showing.
            _compoundedLoadRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
                }
            }, 100);
        }


    }

    /**
     * Increments first, then fetches: a refresh moves 0 to 1, and each load-more requests the page
     * after that.
     */
    void loadData() {
        _index++;
        _data.fetcher.getStockCommodityLog(_id, String.valueOf(_officeId), _index, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper result) {
        if (result.data != null) {
            Fetcher commodityDetailFetcher = _data.fetcher;
            if (fetcher == commodityDetailFetcher) {
                ResponseData<PageWrap<AuditLog>> responseData = (ResponseData<PageWrap<AuditLog>>) result.data;
                if (responseData.getError() != null) {
                    Toast.makeText(getContext(), _data.fetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_SHORT).show();
                }
                PageWrap<AuditLog> pageWrap = responseData.getData();
                // Page 1 starts the list afresh.
                if (_index == 1) {
                    _data.productBatches.clear();
                }
                if (pageWrap != null && pageWrap.items != null) {
                    if (!pageWrap.items.isEmpty()) {
                        _data.productBatches.addAll(pageWrap.items);
                    }
                }
                // The empty view reflects the total of all loaded entries.
                if (_data.productBatches.isEmpty()) {
                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else {
                    _compoundedLoadRecyclerView.hideErrorView();
                }
                // Page 1 refreshes the whole list, while a later page closes the load-more state.
                if (_index == 1) {
                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    String loadCompleteText = "没有更多";
                    // A full page suggests more may follow: with PAGE_SIZE 10, a page of 10
                    // entries gives true and a page of 7 gives false.
                    boolean hasMore = pageWrap != null && pageWrap.items != null && pageWrap.items.size() >= PAGE_SIZE;
                    _compoundedLoadRecyclerView.completeLoadMore(hasMore, loadCompleteText);
                }

            }
        } else {
            // Shows the failure view when the response carries no data.
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.loading_fail);
            // The failed page is requested again on the next load.
            _index--;
        }
        // Always ends the pull-down indicator, whatever the outcome.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Draws each AuditLog in _data.productBatches with a ChangeItemViewHolder.
     */
    class Adapter extends RecyclerView.Adapter<ChangeItemViewHolder> {
        @Override
        public ChangeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChangeItemViewHolder holder = new ChangeItemViewHolder(CommodityChangeRecordFragment.this, parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(ChangeItemViewHolder holder, int position) {
            holder.onBind(position, _data.productBatches.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.productBatches.size();
        }
    }


    /**
     * Groups the fetcher with the entries it loaded, so a restore brings back both together.
     */
    static class Data {

        final StockCommodityFetcher fetcher;

        ArrayList<AuditLog> productBatches = new ArrayList<>();

        Data(Context context) {
            fetcher = new StockCommodityFetcher(context);
        }

        /**
         * A null view clears the fetcher's receiver.
         */
        void takeView(Fetcher.View view) {
            fetcher.takeView(view);
        }
    }

}
