/*
 * Shows one paged list of charge records for one of the two tabs of its parent, which tab being
 * chosen by the boolean ARG_TYPE argument. onViewCreated restores or creates a Data holder that
 * owns the list and the fetcher, and wires pull-to-refresh and load-more to loadData. loadData
 * requests the next page for the user's working offices and a today-to-tomorrow date range.
 * onData, the Fetcher.View callback, receives each result: it replaces or extends the list,
 * reports the total to the parent's tab, and sets the empty view and the load-more footer. The
 * fetcher's view is attached in onResume and cleared in onPause.
 */
package cn.zenrorel.eky.fragment.charge;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.common.bean.charge.ChargeSimple;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.approval.ChargeListHolder;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChargeListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {

    /**
     * Key of a boolean argument; readers default it to true when it is missing, and the parent
     * passes false for tab 0 and true for tab 1.
     */
    public static final String ARG_TYPE = "_type";

    public static Bundle getBundle(boolean refund) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_TYPE, refund);
        return bundle;
    }

    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    RecyclerView _recyclerView;


    /**
     * Holds the page most recently asked for; loadData increments it before each request, so
     * resetting it to 0 makes the next request ask for page 1.
     */
    int _pageIndex = 1;

    /**
     * Kept across view recreation through restoreInstanceData, so a restored fragment shows its
     * old list without reloading.
     */
    Data _data;
    ChargeScheduleFragment _chargeScheduleFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which passes null, so the fetcher points at this fragment only
        // between resume and pause.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        boolean isNeedLoading = false;
        // A non-null restored holder means the list is already filled, so isNeedLoading stays
        // false and no automatic refresh is started.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            isNeedLoading = true;
        }

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter itemAdapter = new ItemAdapter();
        _recyclerView.setAdapter(itemAdapter);

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set to 0 because loadData increments first, making a refresh always request page
                // 1, which onData treats as a replace rather than an append.
                _pageIndex = 0;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListner() {
            @Override
            public void loadMore() {
                // Requests the page after the current _pageIndex and appends it in onData.
                loadData();
            }
        });

        if (isNeedLoading) {
            // Runs only for a freshly created Data; autoRefresh starts the pull-to-refresh handler
            // above 100 ms later, so the first load goes through the same path as a manual
            // refresh.
            _compoundedLoadRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
                }
            }, 100);
        }

        // onData calls setTabCount on this, so the fragment must be a child of a
        // ChargeScheduleFragment.
        _chargeScheduleFragment = (ChargeScheduleFragment) getParentFragment();

    }

    /**
     * Builds officeIds as each working office id followed by a comma, for example ids 3 and 7 give
     * "3,7,"; the string stays empty when there is no provider or office list. The page size is
     * 10.
     */
    void loadData() {
        _pageIndex++;
        Session session = Session.getInstance(getContext());
        SassUser sassUser = session.getSassUser();
        String officeIds = "";
        if (sassUser.getProvider() != null && sassUser.getProvider().getWorkingOffices() != null) {
            for (Office office : sassUser.getProvider().getWorkingOffices()) {
                officeIds += office.getId() + ",";
            }
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String today = simpleDateFormat.format(calendar.getTime());
        // Adding one day through Calendar rolls over month and year ends, so tomorrow is always
        // the day after today.
        calendar.add(Calendar.DATE, 1);
        String tomorrow = simpleDateFormat.format(calendar.getTime());
        _data.chargeV2Fetcher.getChargeList(officeIds, _pageIndex, 10, today, tomorrow, Utils.getArgumentBoolean(this, ARG_TYPE, true));
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> dataDataWrapper) {
        // Ends the pull-to-refresh indicator on every result, successful or not.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        // On an error or a missing body the list is left unchanged; the page counter steps back and
        // the load-more footer ends with the failure, so the next load-more asks for the same page.
        if (dataDataWrapper.data != null && dataDataWrapper.data.getError() == null) {
            PageWrap<ChargeSimple> pageWrap = (PageWrap<ChargeSimple>) dataDataWrapper.data.getData();

            List<ChargeSimple> pageData = pageWrap != null ? pageWrap.items : null;
            // Page 1 means a refresh, so the old items are dropped before the new ones are added.
            if (_pageIndex == 1) {
                _data.chargeArrayList.clear();
            }
            if (pageWrap != null) {
                // The server's page index overwrites the local counter, so the next load-more
                // continues from the page the server reports.
                _pageIndex = pageWrap.pageIndex;
                if (pageData != null) _data.chargeArrayList.addAll(pageData);
                _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                // A false flag reports to tab 0 and a true flag to tab 1, matching how the
                // parent's adapter assigns the flag to pages.
                if (!Utils.getArgumentBoolean(this, ARG_TYPE, true)) {
                    _chargeScheduleFragment.setTabCount(0, pageWrap.totalCount);
                } else {
                    _chargeScheduleFragment.setTabCount(1, pageWrap.totalCount);
                }
            }

            // Checked after the merge, so a later empty page does not hide items already shown.
            if (_data.chargeArrayList.isEmpty()) {
                _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            }else{
                _compoundedLoadRecyclerView.hideErrorView();
            }

            // An empty or missing page ends load-more with the "no more" message; a page with
            // items ends it with the "done" message.
            if (pageWrap == null || pageWrap.items == null || pageWrap.items.isEmpty()) {
                _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
            } else {
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
            }
        } else {
            _pageIndex--;
            _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
        }
    }


    /**
     * Reads _data.chargeArrayList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as onData does.
     */
    class ItemAdapter extends RecyclerView.Adapter<ChargeListHolder> {

        @Override
        public ChargeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChargeListHolder holder = new ChargeListHolder(ChargeListFragment.this, parent, true);
            return holder;
        }

        @Override
        public void onBindViewHolder(ChargeListHolder holder, int position) {
            holder.onBind(_data.chargeArrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.chargeArrayList.size();
        }
    }

    /**
     * Owns the list and the fetcher; an instance outlives the fragment's view when it is handed
     * back by restoreInstanceData.
     */
    static class Data {
        final List<ChargeSimple> chargeArrayList = new ArrayList<>();
        final ChargeV2Fetcher chargeV2Fetcher;

        Context _context;

        Data(Context context) {
            _context = context;
            chargeV2Fetcher = new ChargeV2Fetcher(context);
        }

        /**
         * Forwards the view to the fetcher; null detaches it.
         */
        void takeView(Fetcher.View view) {
            this.chargeV2Fetcher.takeView(view);
        }
    }
}
