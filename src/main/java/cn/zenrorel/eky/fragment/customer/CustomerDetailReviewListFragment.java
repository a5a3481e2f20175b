/*
 * Screen that lists a customer's follow-up records, with an action-bar button to add a new one.
 * Arguments carry the customer id and the appointment as JSON. A retained IData object holds one
 * multi-fetcher that runs the reviews request and the appointments request together, plus the
 * lists the adapter reads. onData receives both results in one array, rebuilds those lists and
 * drives the error, empty and refresh states of the CompoundedRecyclerView. Returning OK from the
 * edit screen, whether it was opened by adding or by tapping a row, triggers a reload.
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

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.DividerItemDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.MultiRestFetcher;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.fetcher.ReviewsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CustomerDetailReviewListFragment extends FragmentX implements Fetcher.View<DataWrapper<DataWrapper[]>> {
 
     /**
      * Argument keys written by buildIntent and read back in onCreate and onViewCreated.
      */
     static final String ARG_CUSTOMER_ID= "customerId";
     static final String ARG_JSON_APPT = "appt";

     /**
      * Used both for new follow-ups and for editing existing ones, so either kind of OK result
      * reloads the list.
      */
     private static final int REQUEST_NEW_FOLLOWUP = 0;

     /**
      * Both fields are persisted by the generated Icepick class. onViewCreated and onCreate still
      * overwrite them from the arguments.
      */
     @State long _customerId;
     @State Appointment _appt;

     @Bind(R.id.list) CompoundedRecyclerView _compoundedRecyclerView;

    RecyclerView _list;

    Adapter _adapter;

     /**
      * Kept through saveInstanceData so that fetchers and loaded lists survive a view re-creation.
      */
     IData _iData;

     /**
      * The customer id is stored only when the appointment has a patient, and the JSON only when
      * the appointment is non-null. Otherwise the fragment later falls back to id 0 and an empty
      * JSON string.
      */
     public static Intent buildIntent(Context context, @Nullable Appointment appt) {
         Bundle bundle = new Bundle();

         Patient patient = appt != null ? appt.getPatient() : null;
         if (patient != null) {
             bundle.putLong(ARG_CUSTOMER_ID, patient.getId());
         }
         if (appt != null) {
             bundle.putString(ARG_JSON_APPT, appt.toJsonString());
         }
         return ContainerActivity.buildIntent(context, CustomerDetailReviewListFragment.class, bundle, "");
     }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("随访记录");
        // Also sets the activity title to the same text.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));

        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("新增");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        onEvent("visitlist_add");

        // Without this permission the tap only records the event and opens nothing.
        boolean isPerssion = ValidateUtil.getInstance(getContext()).isHasPermission("patientFollowup.create");
        if (isPerssion) {
            List<Appointment> appointmentList = new ArrayList<>();
            Followup followup = new Followup();
            followup.setPid(_customerId);
            // The editor gets a list holding just the current appointment; if _appt is null the
            // list holds one null entry.
            appointmentList.add(_appt);

            Intent intent = ReviewEditFragment.buildIntent(getContext(), followup, appointmentList, true);
            startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled edit leaves the list as it is; only an OK result for this request code shows
        // loading and refetches.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode ==REQUEST_NEW_FOLLOWUP){
                loading();
                refresh();
            }
        }
    }

    public CustomerDetailReviewListFragment() {
        // Needed so that the invalidateOptionsMenu call at the end of onData has a menu to
        // rebuild.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("visitlist_show");

        String apptJson = Utils.getArgumentString(this, ARG_JSON_APPT, "");
         // Reparsed on every creation, so the appointment always comes from the arguments rather
         // than only from saved state.
         _appt = (Appointment) RestHelper.getInstanceByJSON(apptJson, Appointment.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_customer_detail_review_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // Defaults to 0 when buildIntent had no patient to read an id from.
        _customerId = Utils.getArgumentLong(this, ARG_CUSTOMER_ID, 0);

        boolean refresh = true;
        // A retained IData means data and any running request already exist, so the automatic
        // fetch below is skipped.
        Object instanceData = restoreInstanceData();
        if (instanceData instanceof IData) {
            _iData = (IData) instanceData;
        }
        if (_iData == null) {
            _iData = new IData(getContext());
            saveInstanceData(_iData);
        } else {
            // 自动恢复
            refresh = false;
        }

        ButterKnife.bind(this, view);
        _list = _compoundedRecyclerView.getRecyclerView();
        _list.setHasFixedSize(true);

        _list.setLayoutManager(new LinearLayoutManager(getActivity()));


        _adapter = new Adapter();
        _list.setAdapter(_adapter);

        // 1: vertical divider orientation
        _list.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, R.drawable.list_divider));

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        // Attaches this fragment as the receiver of onData. It must happen after the views and
        // adapter exist, because a retained fetcher may deliver results right away.
        _iData.fetcher.takeView(this);

        if (refresh) {
            refresh();
            loading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view so the retained fetcher does not call onData on a destroyed view.
        _iData.fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher, DataWrapper<DataWrapper[]> data) {
        // Index 0 is read as follow-ups and index 1 as appointments, the order in which refresh
        // passes the two wrappers. If either one is null, the whole result is treated as a
        // failure. The reviews are cleared, but appts keeps its old content.
        if (data.data[0].data == null || data.data[1].data == null) {
            _iData.reviews.clear();
            _adapter.notifyDataSetChanged();

            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                // The message depends on whether the user started a pull-to-refresh; this check
                // must run before refreshComplete below.
                _compoundedRecyclerView.showErrorView(0, R.string.refresh_failed);
            } else {
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_review_failed);
            }

        } else {
            List<Appointment> apptList = (List<Appointment>) data.data[1].data;
            _iData.appts.clear();
            _iData.appts.addAll(apptList);

            List<Followup> followUpList = (List<Followup>)data.data[0].data;
            // Sorts by the natural ordering of Followup. The loop below then copies the items in
            // reverse, so a sorted [a, b, c] is shown as c, b, a.
            Collections.sort(followUpList);
            _iData.reviews.clear();

            Session.getInstance(getContext()).getDoctorId();
            for (int i = followUpList.size() - 1; i >= 0; i--){
                Followup followup = followUpList.get(i);
                _iData.reviews.add(followup);
            }

            _adapter.notifyDataSetChanged();

            // The success toast appears only for a pull-to-refresh, not for the initial load or a
            // reload after an edit.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }

            if (_iData.reviews.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_review);
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        }

        // Runs on both success and failure: it ends the page loading state, the pull spinner and
        // the list progress indicator, then rebuilds the options menu.
        loadingOk();
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        _compoundedRecyclerView.setInProgress(false);

        getActivity().invalidateOptionsMenu();
    }


    public void refresh() {
        // Both requests go through one MultiRestFetcher, so onData gets a single combined result.
        // Each wrapper supplies the call that starts its request and the fetcher the combined
        // fetcher watches.
        _iData.fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                _iData.reviewsFetcher.go(_customerId);
            }

            @Override
            public RestFetcher fetcher() {
                return _iData.reviewsFetcher;
            }
        },new MultiRestFetcher.RestFetcherWrapper() {
        @Override
        public void go() {
            // Appointments are filtered by both the customer id and the signed-in doctor's id from
            // Session.
            _iData.apptsOfPatientFetcher.go(_customerId, Session.getInstance(getContext()).getDoctorId());
        }

        @Override
        public RestFetcher fetcher() {
            return _iData.apptsOfPatientFetcher;
        }
    });

        // The list's own progress indicator is shown only when the refresh did not come from a
        // pull gesture, which already shows a spinner.
        if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
            _compoundedRecyclerView.setInProgress(false);
        } else {
            _compoundedRecyclerView.setInProgress(true);
        }
    }

    /**
     * Holds everything that must outlive the fragment's view: the fetchers and the two lists
     * filled by onData.
     */
    static class IData {

        final MultiRestFetcher fetcher = new MultiRestFetcher();

        /**
         * reviews backs the adapter, and appts is passed to the editor when a row is tapped.
         */
        final ArrayList<Followup> reviews = new ArrayList<>();
        final ArrayList<Appointment> appts = new ArrayList<>();

        final ReviewsFetcher reviewsFetcher;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;

        IData(Context context) {

            reviewsFetcher = new ReviewsFetcher(context);

            apptsOfPatientFetcher = new ApptsOfPatientFetcher(context);

        }
    }

    /**
     * Reads straight from _iData.reviews, so every change to that list must be followed by
     * notifyDataSetChanged, as onData does.
     */
    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FollowUpHoler(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((FollowUpHoler) holder).onBind(_iData.reviews.get(position), getItemCount(), position);
        }

        @Override
        public int getItemCount() {
            return _iData.reviews.size();
        }
    }

    class FollowUpHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.name_and_time) TextView nameAndTime;
        @Bind(R.id.content) TextView content;
        @Bind(R.id.result) TextView result;
        @Bind(R.id.doctor_name) TextView doctorName;
        @Bind(R.id.left_line2)
        View left_line;
        @Bind(R.id.top_line)
        View top_line;

        Followup _followup;

        /**
         * Formats dates as year/month/day separated by slashes; one instance per holder.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        public FollowUpHoler( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        public void onBind(Followup followup, int itemCount, int pos) {

            this._followup = followup;
            // The visit time string is converted to a Date by RestHelper before formatting.
            Date date = RestHelper.getDate(_followup.getVisitDateTime());
            nameAndTime.setText(format.format(date));
            content.setText(_followup.getVisitContent());
            result.setText(_followup.getVisitResult());
            doctorName.setText(followup.getDoctorName());

            // The doctor name is hidden when the session's isPerssion() is true or the name is
            // empty, and shown otherwise. Both branches set visibility, because holders are
            // recycled.
            if (Session.getInstance(getContext()).isPerssion() || TextUtils.isEmpty(followup.getDoctorName())) {
                doctorName.setVisibility(View.GONE);
            } else {
                doctorName.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            onEvent("visitlist_choose");
            // Opens the editor for this existing record with all loaded appointments, passing
            // false where the add button passes true.
            Intent intent = ReviewEditFragment.buildIntent(getContext(), _followup, _iData.appts, false);
            startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
