/*
 * Shows a paged list of approvals of one type for one calendar month and keeps it in step with the
 * server. A Data object owns the list and a WorkFlowFetcher; restoreInstanceData can hand it back
 * when the view is rebuilt, so the list and the fetcher outlive the view. Pull-to-refresh resets
 * the page to 1 and load-more advances it. Both go through loadData, which asks for ten items
 * between the first and last second of the month in mDateTime. The fetcher reports to onData only
 * while the fragment is between onResume and onPause, since takeView attaches and detaches it.
 * onData adopts the server's page number, replaces or extends the list, and switches between the
 * list and an empty or error view.
 */
package cn.zenrorel.eky.fragment.approval;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.approval.ApprovalEvent;
import cn.zenrorel.eky.view.approval.ApprovalListHolder;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.approval.Approval;
import cn.zenrorel.service.fetcher.approval.WorkFlowFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * Receives fetch results for pages of approvals through the Fetcher.View callback.
 */
public class ApprovalFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData<PageWrap>>> {
    public static final String ARG_TYPE = "type";
    public static final String ARG_DATE = "date";

    /**
     * Holds the shared list and fetcher; it is set in onViewCreated, which the lifecycle runs
     * before onResume dereferences it.
     */
    Data _data;

    private CompoundedLoadRecyclerView _compoundedRecyclerView;

    /**
     * Page last requested or confirmed by the server. It starts at 0, and the first load comes
     * through the refresh handler, which sets it to 1 before fetching.
     */
    int _pageIndex = 0;

    ItemAdapter itemAdapter;

    /**
     * Approval type sent with every request and passed to each row holder; it is empty when no
     * argument was given.
     */
    public String _type = "";

    /**
     * Any instant within the month to list; loadData uses only its year and month.
     */
    DateTime mDateTime;

    /**
     * Arguments for a new instance; the DateTime goes in as a Serializable and is read back in
     * onCreate.
     */
    public static Bundle buildPickBundle(String type, DateTime dateTime) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        bundle.putSerializable(ARG_DATE, dateTime);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause keeps results that arrive in the background from
        // touching views.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _type = Utils.getArgumentString(this, ARG_TYPE, "");
        // The cast assumes the date argument was supplied; loadData dereferences mDateTime without
        // a check.
        mDateTime = (DateTime) Utils.getArgumentSerializable(this, ARG_DATE);
        // Registered for the fragment's whole lifetime so onEventMainThread can reload; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Data kept from an earlier view is reused so the loaded approvals and the fetcher's
        // state carry over; anything else is ignored.
        Object data = restoreInstanceData();
        if (data instanceof Data) {
            _data = (Data) data;
        }
        if (_data == null)
            _data = new Data(getContext());

        _compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, which onData treats as a signal to clear
                // the list.
                _pageIndex = 1;
                loadData();
            }
        });
        _compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Moves to the next page before fetching; a failed fetch steps it back in onData.
                _pageIndex++;
                loadData();
            }
        });
        // Runs the first refresh once the fragment is shown, not while the view is being built.
        scheduleOnShow(new Runnable() {
            @Override
            public void run() {
                _compoundedRecyclerView.getSwipeRefreshLayout().autoRefresh();
            }
        });
    }

    /**
     * Builds the month range from mDateTime: a time on the 15th of a 31-day month gives a start on
     * the 1st at 00:00:00 and an end, one month on minus one second, on the 31st at 23:59:59. The
     * page size is fixed at ten.
     */
    public void loadData() {
        DateTime start = mDateTime.withDayOfMonth(1).withTimeAtStartOfDay();
        _data.workFlowFetcher.getApprovalList(_type, _pageIndex, 10, RestHelper.getDateString(start.toDate()),
                RestHelper.getDateString(start.plusMonths(1).minusSeconds(1).toDate()));
    }

    /**
     * Switches to another month. The refresh is posted to the list view's queue, so it runs after
     * work already waiting there, and the next loadData picks up the new date.
     */
    public void refresh(DateTime dateTime) {
        mDateTime = dateTime;
        _compoundedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                _compoundedRecyclerView.autoRefresh();
            }
        });
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<PageWrap>>> fetcher, DataWrapper<ResponseData<PageWrap>> data) {
        // The progress and refresh indicators are cleared on both success and failure.
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();

        if (data.data != null && data.data.getError() == null) {
            PageWrap pageWrap = data.data.getData();
            List<Approval> approvals = pageWrap != null ? pageWrap.items : null;
            if (pageWrap != null) {
                // The server's page number overrides the local counter, so the next load-more
                // continues from what was actually returned.
                _pageIndex = pageWrap.pageIndex;
                // Page 1 replaces the list; any other page is appended to it.
                if (_pageIndex == 1) {
                    _data.approvals.clear();
                }
                if (approvals != null) {
                    _data.approvals.addAll(approvals);
                }
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                // An empty or missing page ends paging with the no-more message; a non-empty page
                // allows another load-more.
                if (pageWrap.items != null && !pageWrap.items.isEmpty())
                    _compoundedRecyclerView.completeLoadMore(false, "");
                else
                    _compoundedRecyclerView.completeLoadMore(false, "没有更多");
            }
            // Emptiness is checked on the whole accumulated list, so an empty later page still
            // leaves earlier rows visible.
            if (_data.approvals.isEmpty())
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            else
                _compoundedRecyclerView.hideErrorView();
        } else {
            // Undoes the load-more increment so the same page is asked for again: a failed page 3
            // puts the counter back to 2, and the next load-more requests 3. Page 1 stays at 1.
            if (_pageIndex > 1)
                _pageIndex--;
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
        }
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Subscribe
    public void onEventMainThread(ApprovalEvent event) {
        if (event != null) {
            _pageIndex = 1;
            loadData();
        }
    }

    /**
     * Reads _data.approvals directly, so the list is changed only alongside a notifyDataSetChanged
     * call in onData.
     */
    class ItemAdapter extends RecyclerView.Adapter<ApprovalListHolder> {
        @Override
        public ApprovalListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ApprovalListHolder(ApprovalFragment.this, parent, _type);
        }

        @Override
        public void onBindViewHolder(ApprovalListHolder holder, int position) {
            holder.onBind(_data.approvals.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.approvals.size();
        }
    }

    /**
     * Survives view recreation through restoreInstanceData, together with its fetcher and the
     * accumulated approvals.
     */
    static class Data {
        final List<Approval> approvals = new ArrayList<>();
        final WorkFlowFetcher workFlowFetcher;

        Data(Context context) {
            workFlowFetcher = new WorkFlowFetcher(context);
        }

        /**
         * Passing null detaches the fragment so the fetcher stops delivering to it.
         */
        void takeView(Fetcher.View v) {
            workFlowFetcher.takeView(v);
        }
    }
}
