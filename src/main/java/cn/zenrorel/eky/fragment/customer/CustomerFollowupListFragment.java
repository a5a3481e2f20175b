/*
 * Shows one patient's follow-up records in a pull-to-refresh list and opens an editor for a new or
 * an existing record. The patient arrives as JSON in the fragment arguments, and its id drives
 * every fetch. ReviewsFetcher replies reach onData, which refills the shared list that ApptAdapter
 * reads and FollowUpHoler renders. The fetcher and that list live in a Data object kept through
 * saveInstanceData, so a recreated view reuses them instead of loading again. The fragment is
 * attached to the fetcher in onViewCreated before the first refresh and detached in onDestroyView.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.TitleContentWithLine;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.eky.widget.help.GradientDrawableBuilder;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.fetcher.ReviewsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerFollowupListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Request code for opening an existing record from a row tap; onActivityResult reloads only
     * when a result with this code comes back OK.
     */
    static final int REQUEST_CODE_VIEW_FOLLOWUP = 2;

    public static final String ARG_JSON = "json";

    /**
     * Hosts this fragment in ContainerActivity and stores the patient as JSON under ARG_JSON;
     * onCreate and reset rebuild the patient from it.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, patient.toJsonString());

        return ContainerActivity.buildIntent(context, CustomerFollowupListFragment.class, bundle, "");
    }

    ApptAdapter _adapter;
    RecyclerView _list;

    Patient _patient;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * Retained state shared across view recreation: the fetcher and the follow-up list that the
     * adapter indexes directly.
     */
    Data _iData;

    /**
     * Both fields are final, so the list is only cleared and refilled, never replaced, and the
     * adapter keeps reading the same instance.
     */
    static class Data {
        final ReviewsFetcher followUpFetcher;

        final List<Followup> followups = new ArrayList<>();

        Data(Context context) {
            followUpFetcher = new ReviewsFetcher(context);
        }
    }

    TextView _centerView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imgBack = new ImageView(getContext());
        imgBack.setImageResource(R.drawable.ic_back_blue);


        return imgBack;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        // Besides building the header text, this also copies that text into the hosting activity's
        // title.
        _centerView = new TextView(getContext());
        _centerView.setText("随访记录");
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16f);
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
        TextView textView = new TextView(getContext());
        textView.setText("新建");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Only users holding the patientFollowup.create permission can start a new record; for
        // anyone else the tap does nothing. The draft is prefilled with the patient's name, id and
        // last doctor id, and comes with an empty appointment list.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create")) {
            ArrayList<Appointment> appts = new ArrayList<>();
            Followup fUp = new Followup();
            fUp.setPatientName(_patient.getName());
            fUp.setPid(_patient.getId());
            fUp.setDoctorId(_patient.getLastDoctorId());
            // Started without a request code, so returning from a new record does not pass through
            // the reload in onActivityResult.
            startActivity(ReviewEditFragment.buildIntent(getContext(), fUp, appts, true));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds the patient from the JSON that buildPickIntent stored; an empty string is the
        // fallback when the argument is absent.
        _patient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup contentWrapper, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appt_notes, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of _compoundedRecyclerView below, because that field
        // stays null until the ViewBinder sets it.
        ButterKnife.bind(this, view);

        visibleActionBar();


        _list = _compoundedRecyclerView.getRecyclerView();

        // A pull is always allowed and calls refresh(true), which turns off the in-progress state
        // while the pull header shows.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh(true);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View v, final View v2) {
                return true;
            }
        });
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
                if (!_list.canScrollVertically(-1)) {
                    // to top
                }
                if (!_list.canScrollVertically(1)) {
                    // to bottom

                }
            }
        });

        // A restored Data means the list and fetcher already exist, so no automatic load runs.
        // Only a freshly created Data is saved, and only that case calls loading() and the first
        // refresh.
        boolean isFirstLoading = false;
        // 尝试获取
        Object instance = restoreInstanceData();
        if (instance instanceof Data) {
            _iData = (Data) instance;
        }

        // 第一次启动执行自动刷新
        if (_iData == null) {
            _iData = new Data(getContext());
            isFirstLoading = true;
            saveInstanceData(_iData);
        }

        // Attached before the first refresh below; onDestroyView passes null to undo this.
        _iData.followUpFetcher.takeView(this);

        // 第一次启动执行自动刷新
        if (isFirstLoading) {
            loading();
            refresh(isFirstLoading);
        }
    }

    @Override
    public void reset() {
        // 刷新前请求参数
        _patient = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);

        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the fetcher, which lives on in the retained Data after this
        // view is gone.
        _iData.followUpFetcher.takeView(null);
    }

    /**
     * Asks the fetcher for the current patient's follow-ups; the reply is handled in onData. With
     * true, the in-progress view is turned off. With false, it is turned on and the pull header is
     * closed. Every call in this class passes true.
     */
    public void refresh(boolean isRefreshFromView) {

        // 刷新随访.
        _iData.followUpFetcher.go(_patient.getId());

        if (isRefreshFromView) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }

    }

    /**
     * Acts only on ReviewsFetcher replies. A non-null payload is cast to a Followup list, sorted
     * in place by Followup's natural order and copied into the shared list. A null payload empties
     * the list. In both cases the empty-state view shows when no rows remain, and the progress
     * state and pull header are reset at the end.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        loadingOk();

        if ((fetcher instanceof ReviewsFetcher)) {
            if (data.data != null) {
                List<Followup> followups = (List<Followup>) data.data;
                Collections.sort(followups);
                _iData.followups.clear();
                _iData.followups.addAll(followups);
                _adapter.notifyDataSetChanged();

                // The success toast appears only if the pull header is still refreshing at this
                // point; refreshComplete is called only after this check.
                if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                    Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
                }
                if (_iData.followups.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无随访记录");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }

            } else {
                _iData.followups.clear();
                _adapter.notifyDataSetChanged();
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无随访记录");

            }

            _compoundedRecyclerView.setInProgress(false);
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when the editor opened from a row tap returns RESULT_OK, after clearing the
        // patient's cure-history limit flag. The superclass still receives every result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIEW_FOLLOWUP) {

            _patient.setCureHistoryLimited_(false);
            refresh(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads rows straight from _iData.followups, so any change there must be followed by
     * notifyDataSetChanged, as onData and reset do.
     */
    class ApptAdapter extends RecyclerView.Adapter<FollowUpHoler> {

        @Override
        public FollowUpHoler onCreateViewHolder(ViewGroup parent, int viewType) {

            return new FollowUpHoler(LayoutInflater.from(getContext()).inflate(R.layout.item_followup_content_copy, null));
        }

        @Override
        public void onBindViewHolder(FollowUpHoler holder, int position) {
            holder.onBind(_iData.followups.get(position), getItemCount(), position);
        }

        @Override
        public int getItemCount() {
            return _iData.followups.size();
        }
    }

    /**
     * One row per follow-up, showing visit time, a colored status badge, content, result and, in
     * some cases, the other provider's name. Tapping the row opens that record in
     * ReviewEditFragment.
     */
    class FollowUpHoler extends RecyclerView.ViewHolder
        implements View.OnClickListener {

        Followup _followup;
        Reminder _reminder;

        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.wrapper_content)
        TitleContentWithLine wrapperContent;
        @Bind(R.id.wrapper_result)
        TitleContentWithLine wrapperResult;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        /**
         * Sets the selectable background, binds the five views through the ViewBinder, and makes
         * the whole row the click target.
         */
        public FollowUpHoler(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }



        public void onBind(Followup followup, int itemCount, int position) {
            // The follow-up is kept so onClick can open the same record later.
            _followup = followup;

            // An empty visit time clears tvTime.
            if (!TextUtils.isEmpty(followup.getVisitDateTime())) {
                tvTime.setText(YMD.getDataAndWeekday(followup.getVisitDateTime()));
            } else {
                tvTime.setText("");
            }

            initStatusTextView(tvStatus, followup.getStatus());
            wrapperContent.initTitleAndContent("内容", _followup.getVisitContent());
            wrapperResult.initTitleAndContent("结果", _followup.getVisitResult()
            );

            // The provider name is hidden when the session's isPerssion() is true or the follow-up
            // has no other provider name; it is shown only when both checks fail.
            if (Session.getInstance(getContext()).isPerssion()
                || TextUtils.isEmpty(_followup.getOtherProviderName())) {
                tvName.setVisibility(View.GONE);

            } else {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(_followup.getOtherProviderName());

            }
        }

        /**
         * Builds a badge with a 2dp corner radius converted to pixels. Each of the four known
         * status strings gets its own stroke and fill color. Any other status, including null,
         * gets only the radius from this method. The text is always white.
         */
        private void initStatusTextView(TextView tvStatus, String status) {
            GradientDrawableBuilder builder = new GradientDrawableBuilder(getContext());
            builder.setCornerRadius(DimenUtils.dip2px(getContext(), 2));

            if (TextUtils.equals("待计划", status)) {
                builder.setStrokeColor(R.color.color_ffc020)
                    .setBgColor(R.color.color_ffc020);
            } else if (TextUtils.equals("随访完成", status)) {
                builder.setStrokeColor(R.color.color_00a6c9)
                    .setBgColor(R.color.color_00a6c9);
            } else if (TextUtils.equals("未成功", status)) {
                builder.setStrokeColor(R.color.color_575d6a)
                    .setBgColor(R.color.color_575d6a);
            } else if (TextUtils.equals("已取消", status)) {
                builder.setStrokeColor(R.color.main_green)
                    .setBgColor(R.color.main_green);
            }

            tvStatus.setText(status);
            tvStatus.setTextColor(getResources().getColor(R.color.main_white));

            tvStatus.setBackgroundDrawable(builder.build());
        }



        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A follow-up with id -1 is not opened, but the click is still recorded for tracking
            // before returning.
            if (_followup.getId() == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Opens the existing record with an empty appointment list, passing false where the
            // new-record path passes true. The editor's result returns to onActivityResult under
            // REQUEST_CODE_VIEW_FOLLOWUP.
            Intent it = ReviewEditFragment.buildIntent(getContext(), _followup, new ArrayList<Appointment>(), false);
            startActivityForResult(it, REQUEST_CODE_VIEW_FOLLOWUP);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
