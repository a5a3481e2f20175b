/*
 * Shows one patient's appointment history as a pull-to-refresh list, and opens the appointment
 * editor or detail screen from it. onCreate parses the patient from a JSON argument. onViewCreated
 * builds the list and, when restoreInstanceData yields no IData, creates one and asks the
 * presenter for that patient's appointments. The presenter answers through
 * responseListAppointments, which filters and sorts the results into IData's list; the adapter
 * reads that list directly. An OK result from the editor or detail screen triggers another load.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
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
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentDetailFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.mvp.presenter.appt.CustomerApptNotesPresenter;
import cn.zenrorel.eky.mvp.view.appt.CustomerApptNotesView;
import cn.zenrorel.eky.widget.help.GradientDrawableBuilder;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

// 预约记录

public class CustomerApptNotesFragment extends FragmentX implements CustomerApptNotesView {
    private static final int REQUEST_CODE_NEW_APPT = 2;
    /**
     * Request code shared by the new-appointment editor and the detail screen. onActivityResult
     * reloads the list on an OK result with this code.
     */
    static final int REQUEST_CODE_VIEW_APPT = 2;

    /**
     * Back icon for the action bar, paired with onActionBarLeftClick, which finishes the hosting
     * activity.
     */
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
        // Also copies the label into the activity title, and keeps the view in _centerView.
        _centerView = new TextView(getContext());

        _centerView.setText("预约记录");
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
    protected  View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("新建");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("scheduleCenter.createAppt"))//没有权限直接返回
            return;
        Appointment appointment = new Appointment();
        appointment.setPatient(_patient);

        startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), appointment, 0), REQUEST_CODE_VIEW_APPT);
    }


    @Bind(R.id.list)        CompoundedRecyclerView  _compoundedRecyclerView;
    /**
     * Reads _iData.appointments directly, so every change to that list must be followed by a
     * notify call.
     */
    ApptAdapter                     _adapter;
    RecyclerView                    _list;

    public static final String ARG_JSON = "json";
    /**
     * Parsed from the ARG_JSON argument in onCreate, and again in reset.
     */
    Patient                         _patient;

    /**
     * Holds the rows shown by the adapter. It is created on the first view creation and handed to
     * saveInstanceData.
     */
    IData                           _iData;
    /**
     * Parent fragment cast. The cast throws if the parent is another type, and the field is null
     * when there is no parent.
     */
    CustomerDetailFragment          _customerDetailFragment;
    CustomerApptNotesPresenter customerApptNotesPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before the view exists, because refresh needs _patient.id.
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_appt_notes, null);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every later step uses _compoundedRecyclerView.
        ButterKnife.bind(this, view);

        visibleActionBar();
        customerApptNotesPresenter = new CustomerApptNotesPresenter(this);
        _customerDetailFragment = (CustomerDetailFragment) getParentFragment();

        _list = _compoundedRecyclerView.getRecyclerView();

        // Pull-to-refresh is always allowed and reloads through the presenter.
        // responseListAppointments ends it with refreshComplete.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return true;
            }
        });
        _adapter = new ApptAdapter();
        _list.setAdapter(_adapter);
        _compoundedRecyclerView.setInProgress(false);

        LinearLayoutManager linearLayoutManger = new LinearLayoutManager(getActivity());
        _list.setLayoutManager(linearLayoutManger);
        _list.setHasFixedSize(true);
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A previously saved IData is reused, so its rows show without a reload. Only when none is
        // found is a new one saved and a load started.
        Object obj = restoreInstanceData();
        if (obj instanceof IData) {
            _iData = (IData) obj;
        }
        boolean needLoad = false;
        if (_iData == null) {
            _iData = new IData();
            saveInstanceData(_iData);
            needLoad = true;
        }

        if (needLoad) {
            // refresh sends the request and loading shows the progress state, which
            // responseListAppointments ends with loadingOk.
            refresh();
            loading();
        }

        _compoundedRecyclerView.needTopMargin();
    }

    @Override
    public void reset() {
        _patient = (Patient) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, ""), Patient.class);

        RecyclerView.Adapter adapter = _compoundedRecyclerView.getRecyclerView().getAdapter();
        adapter.notifyDataSetChanged();
        refresh();
    }

    public void refresh() {
        // The presenter reports back through responseListAppointments.
        customerApptNotesPresenter.listAppointment(_patient.id);
    }

    @Override
    public void responseListAppointments(List<Appointment> appointments) {
        loadingOk();
        if (appointments != null) {
            List<Appointment> listAppointmentTemp = new ArrayList<>();
            for (Appointment appointment : appointments) {
                // Drops cancelled appointments unless they are also failed. Example: three
                // results, one cancelled and not failed, one cancelled and failed, one active,
                // leave two rows.
                if (appointment.isCancelled() && !appointment.isFailed()) //取消预约
                    continue;
                listAppointmentTemp.add(appointment);
            }

            // Uses Appointment's natural ordering, so Appointment must be Comparable.
            Collections.sort(listAppointmentTemp);

            // Cleared and refilled in place because the adapter reads this list, not a copy.
            _iData.appointments.clear();
            _iData.appointments.addAll(listAppointmentTemp);
            _adapter.notifyDataSetChanged();

            // Toasts only for a pull-to-refresh. This is checked before refreshComplete below ends
            // the refreshing state.
            if (_compoundedRecyclerView.getSwipeRefreshLayout().isRefreshing()) {
                Toast.makeText(getActivity(), R.string.refresh_success, Toast.LENGTH_SHORT).show();
            }
            if (_iData.appointments.isEmpty()) {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_appointment);
            } else {
                _compoundedRecyclerView.hideErrorView();
            }
        } else {
            _iData.appointments.clear();
            _adapter.notifyDataSetChanged();

            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_appointment);
        }
        // Both branches end here: the progress state is cleared and any pull-to-refresh is closed.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @OnClick(R.id.btn_add_appt)
    void onApptClick() {
        onEvent("patientdetail_neworder");
        Appointment appointment = new Appointment();
        appointment.setPatient(_patient);

        startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), appointment, 0), REQUEST_CODE_VIEW_APPT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result under REQUEST_CODE_VIEW_APPT reloads, after first clearing the
        // patient's cure-history-limited flag. Other results go straight to the superclass.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_VIEW_APPT:
                    _patient.setCureHistoryLimited_(false);
                    refresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an intent that hosts this fragment in ContainerActivity, with the patient serialized
     * as JSON under ARG_JSON for onCreate to parse.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, patient.toJsonString());
        return ContainerActivity.buildIntent(context, CustomerApptNotesFragment.class, bundle, "");
    }

    /**
     * Container for the loaded appointments. The list is final and only ever cleared and refilled.
     */
    static class IData {
        final List<Appointment> appointments = new ArrayList<>() ;
    }

    /**
     * Row count and row contents both come from _iData.appointments.
     */
    class ApptAdapter extends RecyclerView.Adapter<ApptHolder> {
        @Override
        public ApptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_appt_note, null);
            return new ApptHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ApptHolder holder, int position) {
            // The size and position let the holder hide the top divider on the first row and the
            // bottom divider on the last.
            holder.bind(_iData.appointments.get(position),_iData.appointments.size(),position);
        }

        @Override
        public int getItemCount() {
            return _iData.appointments.size();
        }
    }

    /**
     * One appointment row. The whole row is clickable and opens that appointment's detail screen.
     */
    class ApptHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.bottom_line)     View lineButton;
        @Bind(R.id.top_line)     View topLine;
        @Bind(R.id.date)            TextView _date;
        @Bind(R.id.appt_status)     TextView _apptStatus;
        @Bind(R.id.office_name)     TextView _addr;
        @Bind(R.id.doctor_name)     TextView _doctorName;
        @Bind(R.id.procedure)       TextView _procedure;
        @Bind(R.id.content)         View _msgContent;

        /**
         * E adds the weekday name in the default locale. The trailing space separates it from the
         * time or pending text.
         */
        SimpleDateFormat            _formatYear = new SimpleDateFormat("yyyy/MM/dd E ");

        SimpleDateFormat            _formatTime = new SimpleDateFormat("HH:mm");

        Appointment                 _appt;

        public ApptHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Date line example: a start at 09:30 and an end whose hour is 0 give "yyyy/MM/dd weekday
         * 09:30-24:00". A pending appointment shows the date followed by the pending label instead
         * of times.
         */
        void bind(Appointment appointment,int listSize,int position) {
            _appt = appointment;
            StringBuilder dateStr = new StringBuilder();

            Date dateDt = RestHelper.getDate(appointment.getStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateDt);

            dateStr.append(_formatYear.format(dateDt));

            // Pending appointments show "待定" (to be determined) instead of a time range.
            if (_appt.isPending()) {
                dateStr.append("待定");

            } else {

                // From here the calendar holds the end time, while dateDt still holds the start.
                calendar.setTime(RestHelper.getDate(appointment.getEndTime()));
                dateStr.append(_formatTime.format(dateDt)).append("-");
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // An end time in hour 0 prints as 24:00, so a slot ending at midnight reads
                // 22:00-24:00 rather than 22:00-00:00.
                if (hour == 0) {
                    dateStr.append("24:00");
                } else {

                    dateStr.append(_formatTime.format(calendar.getTime()));
                }
            }
            _date.setText(dateStr.toString());

            // 预约状态
            _apptStatus.setVisibility(View.VISIBLE);

            _apptStatus.setText(_appt.getStatusString());

            // The status view's background must be a GradientDrawable, or this cast throws. Its
            // fill takes the status color.
            GradientDrawable bg = (GradientDrawable) _apptStatus.getBackground();
            bg.setColor(_appt.getAppStatusColor(getContext()));

            _addr.setText(appointment.getOfficeName());
            _doctorName.setText(appointment.getDoctorName());
            _procedure.setText(appointment.getProceduresString());
            // Example with three rows: position 2 hides the bottom line, position 0 hides the top
            // line, and position 1 shows both.
            if(listSize - 1 == position){
                lineButton.setVisibility(View.INVISIBLE);
            }else {
                lineButton.setVisibility(View.VISIBLE);
            }
            if(position == 0){
                topLine.setVisibility(View.INVISIBLE);
            }else {
                topLine.setVisibility(View.VISIBLE);
            }

            // When the session's isPerssion flag is set, the content area is hidden.
            boolean isDoctor = Session.getInstance(CustomerApptNotesFragment.this.getContext()).isPerssion();

            if (isDoctor) {
                _msgContent.setVisibility(View.GONE);
            }
        }

        /**
         * Gives a status label its text, a text color from a color resource, and a background with
         * 2dp rounded corners in the given stroke and fill colors.
         */
        private void initStatusTextView(TextView apptStatus, int strokeColor, int bgColor, String content, int textColor) {
            GradientDrawableBuilder gdBuilder = new GradientDrawableBuilder(getContext());
            gdBuilder.setStrokeColor(strokeColor)
                    .setBgColor(bgColor)
                    .setCornerRadius(DimenUtils.dip2px(getContext(), 2));

            apptStatus.setText(content);
            apptStatus.setTextColor(getResources().getColor(textColor));
            apptStatus.setBackgroundDrawable(gdBuilder.build());
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            onEvent("patientdetail_order");
            Intent intent = AppointmentDetailFragment.buildViewIntent(getContext(), _appt);
            startActivityForResult(intent, REQUEST_CODE_VIEW_APPT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Set in addActionBarCenterView.
     */
    TextView _centerView;
    private TextView centerView;
}
