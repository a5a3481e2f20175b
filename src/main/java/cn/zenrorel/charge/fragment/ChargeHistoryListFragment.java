/*
 * Shows one patient's charge records as a list of uncharged orders followed by paged charge
 * history, with actual and owed totals, and lets the user start a new simple or detailed charge.
 * Loading runs in two steps through the ChargeFetcher held in Data. getPatientUnCharge goes first,
 * and when its reply reaches onData, loadData requests a history page whose items are appended
 * after the uncharged orders. Pull-to-refresh and any ChargeOrderEvent received from EventBus
 * restart this sequence from page zero. Data can be restored across view recreation through
 * restoreInstanceData, and the fragment is handed to the fetcher as its view only between onResume
 * and onPause.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.charge.utils.Tools;
import cn.zenrorel.charge.view.ChargeListHolder;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.bean.charge.ChargeSimple;
import cn.zenrorel.service.fetcher.approval.ChargeFetcher;
import cn.zenrorel.service.fragment.SingleSelectionDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under an ARouter path so it can be opened by route as well as through
 * buildPickIntent.
 */
@Route(path = "/charge/ChargeHistoryListFragment")
public class ChargeHistoryListFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData>> {

    TextView mTvActualTotal;

    TextView mTvOweTotal;

    CompoundedLoadRecyclerView mCompoundedLoadRecyclerView;

    /**
     * Recreated on every onViewCreated; it renders Data.chargeArrayList and never reads the temp
     * list directly.
     */
    ItemAdapter itemAdapter;

    /**
     * Argument key for the id that is sent to both fetch calls and set as patientId on new
     * charges; it is read back with a default of 0.
     */
    public static final String ARG_ID = "_id";
    /**
     * Argument key for the office whose preset decides whether the user must pick an office before
     * a new charge.
     */
    public static final String ARG_OFFICE_ID = "_officeid";
    /**
     * Request code that onActivityResult matches to recognise the office picker's reply.
     */
    private static final int REQUEST_CODE_PICK_OFFICE = 1;
    /**
     * Lists and fetcher shared by the load chain; when restored instead of created, the initial
     * request in onViewCreated is skipped.
     */
    Data _data;
    /**
     * History page last requested or last reported by the server; a reset to 0 makes the next
     * loadData ask for page 1.
     */
    int _pageIndex;

    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");


    /**
     * Packs the two ids into the argument bundle under ARG_ID and ARG_OFFICE_ID and wraps this
     * fragment in a ContainerActivity intent.
     */
    public static Intent buildPickIntent(Context context, long appointId, long officeId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, appointId);
        bundle.putLong(ARG_OFFICE_ID, officeId);
        return ContainerActivity.buildIntent(context, ChargeHistoryListFragment.class, bundle, "");

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.setText("收费记录");

        // The same text also becomes the host activity's title.
        getActivity().setTitle(textView.getText());

        textView.getPaint().setFakeBoldText(true);

        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView later = new TextView(getContext());
        later.setText("新建");
        later.setTextSize(14);
        later.setTextColor(getResources().getColor(R.color.main_blue));
        return later;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Loads the preset for this fragment's office, then either opens the office picker or goes
     * straight to newCharge with the current office id.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        final ChargeHistoryListFragment that = this;
        PresetDataManage.getInstance(getContext()).getPreset(this, Utils.getArgumentLong(this, ARG_OFFICE_ID, 0), preset -> {
            Session session = Session.getInstance(that.getContext());
            // False when the preset has no group office list, so a missing list always leads to
            // the direct newCharge path.
            boolean isGroupOffice = preset.getGroupOfficeIds() != null && preset.getGroupOfficeIds().contains(Utils.getArgumentLong(that, ARG_OFFICE_ID, 0));
            // The picker is used only when all three conditions hold: the user type is not 1, the
            // session has anything other than exactly one office, and this office is in the
            // preset's group list.
            if (session.getUserType() != 1
                    && session.getOffices().size() != 1
                    && isGroupOffice) {
                that.onOfficeClick();
            } else {
                that.newCharge(Utils.getArgumentLong(that, ARG_OFFICE_ID, 0));
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a ChargeOrderEvent that arrives while the
        // fragment is paused still starts a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause hands the fetcher null, so the fetcher is given this fragment as its view only
        // while the fragment is resumed.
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
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_charge_history_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        // A Data kept from an earlier view is reused along with its lists and fetcher; in that
        // case firstLoad stays false and no request is sent here.
        if (restoreInstanceData() instanceof Data) {
            _data = (Data) restoreInstanceData();
        }
        boolean firstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            firstLoad = true;
        }
        RecyclerView recyclerView = mCompoundedLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(itemAdapter = new ItemAdapter());

        mCompoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before reloading so that the loadData chained from the uncharged reply
                // asks for page 1.
                _pageIndex = 0;
                loadUnChageOrder();
            }
        });
        // Only a freshly created Data shows the loading indicator and sends the first
        // uncharged-order request; that reply then chains into loadData.
        if (firstLoad) {
            loading();
            _data.chargeFetcher.getPatientUnCharge(Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_ID, 0));
        }
    }

    /**
     * 获取可编辑的单子
     */
    void loadUnChageOrder() {
        // First step of every reload; onData recognises its reply by what == 3 and then calls
        // loadData for the history page.
        _data.chargeFetcher.getPatientUnCharge(Utils.getArgumentLong(this, ARG_ID, 0));
    }

    /**
     * Advances the page before asking for 10 history records; for example, after a reset to 0 this
     * requests page 1.
     */
    void loadData() {
        _pageIndex++;
        _data.chargeFetcher.getPatientCharge(Utils.getArgumentLong(this, ARG_ID, 0), _pageIndex, 10);
    }

    @Override
    public void onData(Fetcher<DataWrapper<ResponseData>> fetcher, DataWrapper<ResponseData> data) {
        // Progress is cleared before the branch, so it ends on success and on failure alike.
        mCompoundedLoadRecyclerView.setInProgress(false);
        // A null payload or an error object shows the failure view and ends the refresh, leaving
        // both lists and _pageIndex as they were.
        if (data.data == null || data.data.getError() != null) {
            // 获取数据为空 或 请求返回错误
            loadingOk();
            mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        } else {
            // A reply tagged what == 3 is treated as the uncharged list. It is sorted by
            // ChargeSimple's natural order, replaces the temp list and immediately triggers the
            // history request, so loadingOk waits for that second reply.
            if (data.what == 3) {
                List<ChargeSimple> list = (List<ChargeSimple>) data.data.getData();
                Collections.sort(list);
                _data.chargeTempList.clear();
                _data.chargeTempList.addAll(list);
                loadData();
            } else {
                loadingOk();
                // History reply: its items are appended after the uncharged orders already in the
                // temp list, and the server's pageIndex replaces the local count.
                PageWrap object = (PageWrap) data.data.getData();
                if (object != null) {
                    List<ChargeSimple> items = object.items;
                    _pageIndex = object.pageIndex;
                    if (items != null) {
                        _data.chargeTempList.addAll(items);
                    }
                }
                // The visible list is rebuilt as a full copy of the temp list, so the adapter sees
                // uncharged orders and history together; for example, 2 uncharged orders plus a
                // page of 10 records give 12 rows.
                _data.chargeArrayList.clear();
                _data.chargeArrayList.addAll(_data.chargeTempList);
                mCompoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();

                if (_data.chargeArrayList.isEmpty()) {
                    mCompoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, "暂无数据");
                } else {
                    mCompoundedLoadRecyclerView.hideErrorView();
                }
                // Load-more is reported as having no more data when the page is missing, its items
                // are null or the page is empty.
                if (object == null || object.items == null || object.items.isEmpty()) {
                    mCompoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                } else {
                    mCompoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                }

                // The totals change only when a page object arrived; otherwise the labels keep
                // their previous values.
                if (object != null) {
                    String price = Tools.getPrice(object.totalPrice);
                    String overdue = Tools.getPrice(object.totalOverdue);
                    mTvActualTotal.setText(price + "");
                    mTvOweTotal.setText(overdue + "");
                }

                mCompoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }

    /**
     * Asks the user to choose simple or detailed charging, then passes a CreatorInfo carrying the
     * patient id and the given office, together with a new ChargeOrder, to ConfigChargeCache.
     */
    public void newCharge(long officeid) {

        SingleSelectionDialogFragment ssdf = new SingleSelectionDialogFragment();
        ssdf.setItems(Arrays.asList("简易收费", "明细收费"));
        ssdf.setOnSingleItemSelected(new SingleSelectionDialogFragment.OnSingleItemSelected() {
            @Override
            public void onSingleItemSelected(Object object, int which) {
                ConfigChargeCache.CreatorInfo info = new ConfigChargeCache.CreatorInfo();
                info.patientId = Utils.getArgumentLong(ChargeHistoryListFragment.this, ARG_ID, 0);
                info.officeId = officeid;
                ChargeOrder chargeOrder = new ChargeOrder();
                Session session = Session.getInstance(ChargeHistoryListFragment.this.getContext());
                // For a SaaS user of type 0, the session's provider is preset as the order's
                // doctor; other user types leave the doctor unset.
                if (session.getSassUser().getUserType() == 0) {
                    Doctor doctor = new Doctor();
                    doctor.setId(session.getProvider().getId());
                    doctor.setName(session.getProvider().getName());
                    chargeOrder.setDoctor(doctor);
                }

                // Index 1, the second item, creates a detailed charge, and any other index,
                // including 0, creates a simple one; each path first posts a NewCharge event with
                // its own entrypage value.
                if (which == 1) {
                    new EventBuilder("NewCharge")
                            .put("entrypage", "收费记录").postEvent();
                    ConfigChargeCache.getInstance(getContext()).createNewCharge(info, chargeOrder);
                } else {
                    new EventBuilder("NewCharge")
                            .put("entrypage", "简易收费").postEvent();
                    ConfigChargeCache.getInstance(ChargeHistoryListFragment.this.getContext()).createSimpleCharge(info, chargeOrder);
                }
            }
        });
        ssdf.show(getFragmentManager(), "SingleSelectionDialogFragment");
    }

    /**
     * Any ChargeOrderEvent reloads from the start, the same way pull-to-refresh does.
     */
    @Subscribe
    public void onEventMainThread(ChargeOrderEvent event) {
        _pageIndex = 0;
        loadUnChageOrder();
    }

    //选择诊所
    void onOfficeClick() {
        // Lets the user pick one of the session's offices for a new charge, but does nothing while
        // the fragment is not resumed. Names are listed in session order, so the index returned in
        // onActivityResult maps back to the same list.
        if (!isResumed()) {
            return;
        }
        List<Office> offices = Session.getInstance(getContext()).getOffices();
        List<String> data = (new ArrayList<>());
        for (Office office : offices) {
            data.add(office.getName());
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), data);
        startActivityForResult(intent, REQUEST_CODE_PICK_OFFICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_OFFICE) {
                // A missing index extra falls back to 0, and the size check ignores an index that
                // the current office list no longer covers.
                int index = data.getIntExtra("index", 0);
                List<Office> mOffice = Session.getInstance(getContext()).getOffices();
                if (mOffice != null && mOffice.size() > index) {
                    newCharge(mOffice.get(index).getId());
                }
            }
        }

    }

    /**
     * Binds each row of chargeArrayList into a ChargeListHolder; the item count follows the list
     * size at the moment of each notifyDataSetChanged.
     */
    class ItemAdapter extends RecyclerView.Adapter<ChargeListHolder> {

        @Override
        public ChargeListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChargeListHolder(ChargeHistoryListFragment.this, parent, false, true);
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
     * Static, so it keeps no reference to the fragment. chargeTempList collects uncharged orders
     * plus history items before onData copies them into chargeArrayList for display.
     */
    static class Data {
        final List<ChargeSimple> chargeArrayList = new ArrayList<>();
        final List<ChargeSimple> chargeTempList = new ArrayList<>();
        final ChargeFetcher chargeFetcher;

        Data(Context context) {
            this.chargeFetcher = new ChargeFetcher(context);
        }

        /**
         * Passing null detaches the fragment; onResume and onPause call this in pairs.
         */
        void takeView(Fetcher.View view) {
            this.chargeFetcher.takeView(view);
        }
    }
}
