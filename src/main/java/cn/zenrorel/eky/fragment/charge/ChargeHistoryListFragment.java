/*
 * Lists a patient's charge records and offers a way to start a new charge. A reload first requests
 * a plain list, which is sorted and becomes the head of the list, and then requests a page of size
 * 10 that is appended after it. Only when that page arrives does the adapter see the combined
 * list, and the page's totals fill the two labels. Reloads start on first creation, on
 * pull-to-refresh and on each ChargeOrderEvent from EventBus. The fetcher and both lists live in a
 * Data object that restoreInstanceData can hand back, and in that case no load is started.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.charge.ChargeOrder;
import cn.zenrorel.common.bean.charge.ChargeSimple;
import cn.zenrorel.service.fetcher.approval.ChargeFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.view.approval.ChargeListHolder;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收费记录列表
 */
public class ChargeHistoryListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {

    /**
     * Argument keys: the patient id goes to the fetchers and to new charges, and the office id is
     * used when a charge is created directly.
     */
    public static final String ARG_ID = "_id";
    public static final String ARG_OFFICE_ID = "_officeid";
    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedRecyclerView;
    @Bind(R.id.tv_actual_total)
    TextView _tvActualTotal;
    @Bind(R.id.tv_owe_total)
    TextView _tvOweTotal;


    /**
     * Survives restoration through restoreInstanceData. It is set in onViewCreated, so onResume
     * and onPause rely on that having run first.
     */
    Data _data;
    /**
     * Page counter. It is reset to 0 before each reload, advanced by loadData, and then
     * overwritten with the page index the server reports.
     */
    int _pageIndex;
    ItemAdapter itemAdapter;
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Both ids are stored as longs in the arguments of a ContainerActivity intent that hosts this
     * fragment.
     */
    public static Intent buildPickIntent(Context context, long id, long officeId) {
        final Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putLong(ARG_OFFICE_ID, officeId);

        return ContainerActivity.buildIntent(
                context, ChargeHistoryListFragment.class, args, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);

        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("收费记录");
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));

        return centerView;
    }

    @Override
    protected View addActionBarRightView() {

        TextView centerView = new TextView(getContext());
        centerView.setText("新建");

        centerView.setTextSize(14);
        centerView.setTextColor(getResources().getColor(R.color.main_blue));
        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        Session session = Session.getInstance(getContext());
        // A new charge is created at once for user type 1, for a session with exactly one office,
        // or when the argument office is not a regular chain; in those cases the office id comes
        // from the arguments. Otherwise the office picker opens, and creation waits for
        // onActivityResult.
        if (session.getUserType() == 1 ||
                session.getOffices().size() == 1 ||
                !session.isRegularChain(Utils.getArgumentLong(this, ARG_OFFICE_ID, 0))) {
            // Posts the entry-point event before the charge is created. The picker path posts the
            // same event.
            new EventBuilder("NewCharge").put("entrypage", "收费记录").postEvent();
            ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
            creatorInfo.patientId = Utils.getArgumentLong(this, ARG_ID, 0);
            creatorInfo.officeId = Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_OFFICE_ID, 0);

            ConfigChargeCache.getInstance(getContext()).createNewCharge(creatorInfo, new ChargeOrder());
        } else {
            onOfficeClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and paired with the unregister call in
        // onDestroy, so a ChargeOrderEvent triggers a reload even while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view only while it is resumed. onPause detaches
        // it by passing null.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.fragment_charge_history_list_fragment, null);

        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        ButterKnife.bind(this, view);

        boolean isNeedLoading = false;

        // A kept Data brings back its lists and fetcher, so a restored fragment shows them without
        // sending a new request.
        _data = (Data) restoreInstanceData();

        if (_data == null) {
            _data = new Data(getContext());
            isNeedLoading = true;
        }

        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAdapter = new ItemAdapter();
        recyclerView.setAdapter(itemAdapter);

        // Pull-to-refresh resets the page counter, so the loadData call that follows asks for page
        // 1.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _pageIndex = 0;
                loadUnChageOrder();
            }
        });

        // loading() is ended by loadingOk() in onData, which runs only on the paged response or on
        // a failure.
        if (isNeedLoading) {
            loading();
            loadUnChageOrder();
        }
    }


    /**
     * First step of each reload. The what-3 branch of onData then calls loadData.
     */
    void loadUnChageOrder() {
        _data.chargeFetcher.getPatientUnCharge(Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_ID, 0));
    }

    /**
     * Advances the counter before the request, so starting from 0 this call asks for page 1 with
     * size 10.
     */
    void loadData() {
        _pageIndex += 1;
        _data.chargeFetcher.getPatientCharge(Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_ID, 0), _pageIndex, 10);
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> data) {
        _compoundedRecyclerView.setInProgress(false);
        // A missing payload or a set error goes to the failure branch. That branch shows an error
        // view and ends the refresh, but leaves the current rows in place.
        if (data.data != null && data.data.getError() == null) {
            // The what-3 response carries a plain list. Sorting uses ChargeSimple's natural order
            // and covers only this head part. This is the only place chargeTempList is cleared, so
            // each reload must pass through this branch before its page arrives, or the page items
            // would be added after the old ones.
            if (data.what == 3) {
                List<ChargeSimple> pageInfo = (List<ChargeSimple>) data.data.getData();
                Collections.sort(pageInfo);
                _data.chargeTempList.clear();
                _data.chargeTempList.addAll(pageInfo);
                loadData();
            } else {
                loadingOk();
                // Page items are appended after the head in the order the server sent them, and
                // _pageIndex follows the page index the server reports.
                PageWrap<ChargeSimple> pageInfo = (PageWrap<ChargeSimple>) data.data.getData();
                if (pageInfo != null) {
                    List<ChargeSimple> patientList = pageInfo.items;
                    _pageIndex = pageInfo.pageIndex;

                    if (patientList != null) {
                        _data.chargeTempList.addAll(patientList);
                    }
                }

                // The adapter reads only chargeArrayList, so copying the buffer here keeps a
                // half-built list out of view until both steps have arrived.
                _data.chargeArrayList.clear();
                _data.chargeArrayList.addAll(_data.chargeTempList);

                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                if (_data.chargeArrayList.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
                // A non-empty page ends load-more with a done message, and an empty or missing
                // page with a no-more message. Both calls pass false.
                if (pageInfo != null && pageInfo.items != null && !pageInfo.items.isEmpty()) {
                    _compoundedRecyclerView.completeLoadMore(false, "获取完成");
                } else {
                    _compoundedRecyclerView.completeLoadMore(false, "没有更多");
                }

                // The totals come from the page wrapper, so the labels keep their old text when
                // the page is null.
                if (pageInfo != null) {
                    _tvActualTotal.setText("" + Tools.getPrice(pageInfo.totalPrice));
                    _tvOweTotal.setText("" + Tools.getPrice(pageInfo.totalOverdue));
                }

                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }

        } else {
            loadingOk();
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Subscribe
    public void onEventMainThread(ChargeOrderEvent event) {
        _pageIndex = 0;
        loadUnChageOrder();
    }

    /**
     * Binds rows from chargeArrayList by position. Each holder is created with this fragment
     * passed in.
     */
    class ItemAdapter extends RecyclerView.Adapter<ChargeListHolder> {

        @Override
        public ChargeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChargeListHolder holder = new ChargeListHolder(ChargeHistoryListFragment.this, parent, false);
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
     * Holds everything a restored fragment reuses: the shown list, the buffer being built, and the
     * fetcher whose view is swapped by takeView.
     */
    static class Data {

        final List<ChargeSimple> chargeArrayList = new ArrayList<>();
        final List<ChargeSimple> chargeTempList = new ArrayList<>();

        final ChargeFetcher chargeFetcher;

        Data(Context context) {
            this.chargeFetcher = new ChargeFetcher(context);
        }

        void takeView(Fetcher.View view) {
            chargeFetcher.takeView(view);
        }

    }

    //联锁诊所，点击添加按钮弹出诊所选择列表
    private static final int REQUEST_CODE_PICK_OFFICE = 1;

    /**
     * Does nothing unless the fragment is resumed. Names are listed in the session's office order,
     * so the picked index maps back to the same list in onActivityResult.
     */
    void onOfficeClick() {
        if (isResumed()) {
            List<Office> offices = Session.getInstance(getContext()).getOffices();
            List<String> items = new ArrayList<>();
            for (Office of : offices) {
                items.add(of.getName());
            }

            Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
            startActivityForResult(intent, REQUEST_CODE_PICK_OFFICE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_OFFICE: {
                    // The chosen index is checked against the size of the current office list, and
                    // an index that is too large creates no charge. Unlike the direct path, the
                    // office id here comes from the picked office.
                    int index = data.getIntExtra("index", 0);
                    List<Office> offices = Session.getInstance(getContext()).getOffices();
                    if (offices != null && offices.size() > index) {
                        new EventBuilder("NewCharge")
                                .put("entrypage", "收费记录")
                                .postEvent();

                        ConfigChargeCache.CreatorInfo creatorInfo = new ConfigChargeCache.CreatorInfo();
                        creatorInfo.patientId = Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_ID, 0);
                        creatorInfo.officeId = offices.get(index).getId();

                        ConfigChargeCache.getInstance(getContext()).createNewCharge(creatorInfo, new ChargeOrder());
                    }
                    break;
                }
            }
        }
    }
}
