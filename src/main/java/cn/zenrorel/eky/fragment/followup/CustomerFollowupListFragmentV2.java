/*
 * Shows one patient's follow-up records as a pull-to-refresh list, and lets the user open a record
 * or start creating a new record or plan. The patient arrives as JSON in the arguments and is
 * parsed in onCreate and reset; its id drives every request sent through FollowListPresenter. The
 * presenter answers through getList, which sorts the items, replaces the shared list and refreshes
 * ApptAdapter, whose FollowUpHoler rows read from that same list. Screens opened with
 * startActivityForResult report back to onActivityResult, which either reloads the list or, after
 * the create-type choice, launches the matching build screen.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.followup.FollowListPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowListView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerFollowupListFragmentV2 extends FragmentX implements FollowListView {

    /**
     * Argument key under which buildPickIntent stores the patient JSON, and from which onCreate
     * and reset read it back.
     */
    public static final String ARG_JSON = "json";
    /**
     * Request codes let onActivityResult tell apart the choice screen, the record detail screen
     * and the build screens. Both build screens share REQUEST_NEW_FOLLOWUP because their results
     * are handled the same way.
     */
    static final int REQUEST_CODE_FOLLOW = 4;
    static final int REQUEST_CODE_VIEW_FOLLOWUP = 2;
    private static final int REQUEST_NEW_FOLLOWUP = 6;
    ApptAdapter _adapter;
    TextView _centerView;
    Patient _patient;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _list;
    /**
     * Backing data for ApptAdapter. getList clears and refills this same instance, so the adapter
     * never needs a new reference.
     */
    List<FollowupV2> list = new ArrayList<>();
    FollowListPresenter presenter;

    public CustomerFollowupListFragmentV2() {
    }

    /**
     * Packs the patient as JSON under ARG_JSON and hosts this fragment in ContainerActivity;
     * patient must be non-null because toJsonString is called on it directly.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle arg = new Bundle();
        arg.putString(ARG_JSON, patient.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerFollowupListFragmentV2.class, arg, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("随访记录");
        // Mirrors the action-bar text as the host activity's title.
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        TextView view = new TextView(getContext());
        view.setText("新建");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.main_blue));
        return view;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        showFollow();
    }

    /**
     * Opens a single-choice screen only when the user holds the create permission; without it, the
     * tap does nothing. The chosen position comes back to onActivityResult under
     * REQUEST_CODE_FOLLOW. selectFollow maps position 0 to a new record and position 1 to a new
     * plan, so the option order here must match that mapping.
     */
    private void showFollow() {
        boolean hasPermission = ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create");
        if (hasPermission) {
            ArrayList<String> list = Lists.newArrayList("创建随访记录",
                    "创建随访计划");
            Intent intent = SingleChoiceFragment.buildIntent(getContext(), list);
            startActivityForResult(intent, REQUEST_CODE_FOLLOW);
        }
    }

    /**
     * Presenter callback for the list request. It ends the loading state, then either sorts the
     * returned items by their natural order and replaces the list contents, or, for a null
     * response, empties the list. Both paths show the empty-state view when nothing is left, stop
     * the inline progress and close the pull-to-refresh header.
     */
    @Override
    public void getList(FollowupList response) {
        loadingOk();
        if (response != null) {
            List<FollowupV2> items = response.items;

            Collections.sort(items);
            list.clear();
            list.addAll(items);
            _adapter.notifyDataSetChanged();
            // The success toast appears only when a pull gesture started the request. This check
            // must run before refreshComplete below closes the header.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }

            if (list.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无随访记录");
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            list.clear();
            _adapter.notifyDataSetChanged();
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无随访记录");
        }
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed here so that _patient is ready before onViewCreated issues the first request with
        // its id.
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appt_notes, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every later step reads _compoundedRecyclerView, which is null until
        // bound.
        ButterKnife.bind(this, view);

        visibleActionBar();

        _list = _compoundedRecyclerView.getRecyclerView();
        // A pull gesture always starts a refresh, because checkCanDoRefresh returns true
        // regardless of scroll position.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }
        });

        // The adapter is attached before the first request so that getList can notify it when the
        // presenter answers.
        _adapter = new ApptAdapter();
        _list.setAdapter(_adapter);

        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.needTopMargin();

        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _list.setHasFixedSize(true);

        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (_list.canScrollVertically(-1)) {
                    _list.canScrollVertically(1);
                }
            }
        });

        // The presenter holds this fragment as its view. The first load asks for the current
        // patient's follow-ups, with the two leading arguments left null.
        presenter = new FollowListPresenter(this);
        presenter.followupsList(null, null, "" + _patient.getId());
        // loading is switched on after the request is issued; getList calls loadingOk to clear it.
        loading();
    }

    @Override
    public void reset() {
        _patient = (Patient) RestHelper
                .getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);
        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reissues the list request for the current patient. With pullRefresh, the pull header already
     * shows activity, so the inline progress stays off. Otherwise the inline progress is turned on
     * and any open pull header is closed. In both cases getList later turns the inline progress
     * off.
     */
    public void refresh(boolean pullRefresh) {
        loading();
        presenter.followupsList(null, null, "" + _patient.getId());
        if (pullRefresh) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on, so a cancelled screen leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_VIEW_FOLLOWUP) {
                // A change reported by the detail screen also clears the patient's limited
                // cure-history flag before the reload.
                _patient.setCureHistoryLimited_(false);
                refresh(true);

            } else if (requestCode == REQUEST_CODE_FOLLOW) {
                selectFollow(data);
            } else if (requestCode == REQUEST_NEW_FOLLOWUP) {
                refresh(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the chosen position from the "index" extra, defaulting to 0, so a result without that
     * extra opens the record build screen. Positions other than 0 and 1 start nothing.
     */
    private void selectFollow(Intent data) {
        int selectIndex = data.getIntExtra("index", 0);
        if (selectIndex == 0) {
            Intent intent = FollowNoteBuildFragment.buildIntent(getContext(), _patient);
            startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
        } else if (selectIndex == 1) {
            Intent intent = FollowPlansBuildFragment.buildIntent(getContext(), _patient);
            startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
        }
    }

    /**
     * Row holder for one follow-up. It keeps the bound item so that a click can open that item's
     * detail.
     */
    class FollowUpHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDateFormat format;
        @Bind(R.id.content)
        TextView _content;
        @Bind(R.id.content_wrap)
        LinearLayout _contentWrap;
        FollowupV2 _followup;
        @Bind(R.id.lable_result)
        TextView _lableResult;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.over)
        TextView _over;
        @Bind(R.id.result)
        TextView _result;
        Reminder _reminder;
        @Bind(R.id.status)
        TextView _status;
        @Bind(R.id.time)
        TextView _time;
        @Bind(R.id.v_line)
        View vLine;

        public FollowUpHoler(View itemView) {
            super(itemView);

            // Date pattern for the visit day; onBind appends the weekday after a space.
            format = new SimpleDateFormat("yyyy/MM/dd");

            itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Sets every view on each call, including the visibility of _over and vLine, so a recycled
         * row carries nothing over from its previous item.
         */
        public void onBind(FollowupV2 item, int count, int index) {
            _followup = item;
            // When the visit time is empty, _time is cleared so that a recycled row does not keep
            // the previous item's date.
            if (!TextUtils.isEmpty(item.getVisitDateTime())) {
                String time = format.format(RestHelper.getDate(item.getVisitDateTime())) + " "
                        + YMD.getWeek(RestHelper.getDate(item.getVisitDateTime()));
                _time.setText(time);
            } else {
                _time.setText("");
            }
            _name.setText(_followup.getPatientName());
            _content.setText(_followup.getVisitContent());
            _result.setText(_followup.getOtherProviderName());
            _status.setText(_followup.getStatus());
            // The status colour comes from the item itself, resolved against the fragment's
            // context.
            _status.setTextColor(item.getStatusColor(getContext()));

            // The overdue marker is visible only while the item reports its visit time as
            // exceeded.
            if (_followup.isVisitTimeExceed()) {
                _over.setVisibility(View.VISIBLE);
            } else {
                _over.setVisibility(View.GONE);
            }
            vLine.setVisibility(View.GONE);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (_followup.getId() == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = FollowNoteDetailFragment.buildIntent(getContext(), _followup.getId());
            // 打开随访记录详情

            startActivityForResult(intent, REQUEST_CODE_VIEW_FOLLOWUP);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Adapter over the fragment's list field. Positions map one-to-one to list entries, so
     * getList's notifyDataSetChanged is enough to redraw after a reload.
     */
    class ApptAdapter extends RecyclerView.Adapter<FollowUpHoler> {
        @Override
        public FollowUpHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FollowUpHoler(LayoutInflater.from(getContext()).inflate(R.layout.item_follow_note, null));
        }

        @Override
        public void onBindViewHolder(FollowUpHoler holder, int position) {
            holder.onBind(list.get(position), getItemCount(), position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
