/*
 * Shows a paged list of charges for every working office of the current provider, limited to the
 * range from today to tomorrow, with the ARG_TYPE flag passed through to each request.
 * Pull-to-refresh restarts at page 1 and replaces the list, while load-more appends the next page.
 * Each successful reply also updates the matching tab count on the parent ChargeScheduleFragment.
 * The list and the ChargeV2Fetcher live in a Data object that can be restored across view
 * recreation, and the fragment is handed to the fetcher as its view between onResume and onPause.
 */
package cn.zenrorel.charge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.view.ChargeListHolder;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChargeListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {
    CompoundedLoadRecyclerView mList;

    TextView mOrderType;
    ImageView mIvShangepin;
    TextView mOrderDesc;
    TextView mOrderUnit;
    LinearLayout mDiscountWrap;
    TextView mTvLinkProduct;
    TextView mTvDiscount;
    TextView mTvCostActual;
    TextView mTvCostTotal;
    /**
     * Boolean argument, read with a default of true, that is sent with every request and selects
     * tab 1 when true and tab 0 when false.
     */
    public final static String ARG_TYPE = "_type";
    RecyclerView _recyclerView;
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    Data _data;
    /**
     * Page last loaded. loadData increments it before requesting, and a reply arriving while it is
     * 1 clears the list first.
     */
    int _pageIndex = 1;
    /**
     * Parent fragment that receives tab counts; onData calls it whenever a page object arrives, so
     * it must be set by then.
     */
    ChargeScheduleFragment _chargeScheduleFragment;

    /**
     * Bundle carrying the type flag that loadData and onData read through ARG_TYPE.
     */
    public static Bundle getBundle(boolean type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_TYPE, type);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_charge_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _compoundedLoadRecyclerView = view.findViewById(R.id.list);
        // The restored object is cast directly to Data; a null result creates a fresh Data and
        // marks this as a first load.
        _data = (Data) restoreInstanceData();
        boolean firstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            firstLoad = true;
        }
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter itemAdapter = new ItemAdapter();
        _recyclerView.setAdapter(itemAdapter);

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset to 0 so that loadData requests page 1, and onData then clears the old
                // rows.
                _pageIndex = 0;
                loadData();
            }
        });
        // Load-more requests the page after the current _pageIndex.
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData();
            }
        });
        if (firstLoad) {
            // On a fresh Data, the pull-to-refresh layout is told to auto-refresh after 100 ms,
            // which starts the refresh handled above instead of calling loadData directly.
            _compoundedLoadRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
                }
            }, 100);
        }
        _chargeScheduleFragment = (ChargeScheduleFragment) getParentFragment();
    }


    void loadData() {
        _pageIndex++;
        Session session = Session.getInstance(getContext());
        SassUser user = session.getSassUser();
        String officeIds = "";
        // Office ids are joined with a trailing comma, so offices 5 and 8 give "5,8,"; without a
        // provider or working offices, nothing is added.
        if (user.getProvider() != null && user.getProvider().getWorkingOffices() != null) {
            for (Office office : user.getProvider().getWorkingOffices()) {
                officeIds += office.getId() + ",";
            }
        }
        // The start is today's date and the end is the next day, both formatted as yyyy-MM-dd;
        // adding one DATE rolls over month and year ends.
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String startTime = mSDF.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String endTime = mSDF.format(calendar.getTime());

        _data.chargeV2Fetcher.getChargeList(officeIds, _pageIndex, 10, startTime, endTime, Utils.getArgumentBoolean(this, ARG_TYPE, true));
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> data) {
        // The refresh indicator is completed before the branch, so it stops on failure as well.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        if (data.data == null || data.data.getError() != null) {
            // 获取数据为空 或 请求返回错误
            _pageIndex--;
            _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
        } else {
            PageWrap pageWrap = (PageWrap) data.data.getData();
            List<ChargeSimple> items = pageWrap != null ? pageWrap.items : null;
            // The clear check runs before the server's pageIndex is adopted below, so it depends
            // only on the locally incremented value.
            if (_pageIndex == 1) {
                _data.chargeArrayList.clear();
            }
            if (pageWrap != null) {
                _pageIndex = pageWrap.pageIndex;
                if (items != null) _data.chargeArrayList.addAll(items);
                _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                // A false type updates tab 0 and a true type updates tab 1, each with the server's
                // totalCount.
                if (!Utils.getArgumentBoolean(this, ARG_TYPE, true)) {
                    _chargeScheduleFragment.setTabCount(0, pageWrap.totalCount);
                } else {
                    _chargeScheduleFragment.setTabCount(1, pageWrap.totalCount);
                }
            }
            if (_data.chargeArrayList.isEmpty()) {
                _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
            } else {
                _compoundedLoadRecyclerView.hideErrorView();
            }
            // Load-more is reported as having no more data when the page is missing, its items are
            // null or the page is empty.
            if (pageWrap == null || pageWrap.items == null || pageWrap.items.isEmpty()) {
                _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
            } else {
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
            }
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ChargeListHolder> {

        @Override
        public ChargeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChargeListHolder(ChargeListFragment.this, parent, true, false);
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
     * Holds the list and the fetcher across view recreation.
     */
    static class Data {
        final List<ChargeSimple> chargeArrayList = new ArrayList<>();
        final ChargeV2Fetcher chargeV2Fetcher;
        Context _context;

        Data(Context context) {
            // Stores the application context, which outlives any single activity, and builds the
            // fetcher from it.
            this._context = context.getApplicationContext();
            this.chargeV2Fetcher = new ChargeV2Fetcher(this._context);
        }

        void takeView(Fetcher.View view) {
            this.chargeV2Fetcher.takeView(view);
        }
    }
}
