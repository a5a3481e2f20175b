/*
 * Shows one appointment application, passed in as JSON, and lets the user accept or reject it.
 * Accepting requires order status 2 and then opens a customer picker; the picked patient is set on
 * the appointment, which is handed to AppointmentEditFragment before this screen finishes.
 * Rejecting marks the matching cached apply reminder cancelled and read and sends it through
 * MessagesFetcher. That fetcher's onData callback removes the application from the cache, posts an
 * AgendaEvent and finishes. The fetcher is attached only between onResume and onPause.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.event.AgendaEvent;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约申请详情
 */
public class AppointmentApplyDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_APPT_JSON_STR = "apptJsonStr";

    /**
     * The appointment travels as a JSON string in the arguments and is parsed back into _appt in
     * onCreate, so only Bundle-storable data is needed.
     */
    public static Intent buildIntent(Context context, Appointment appt) {
        Bundle args = new Bundle();
        args.putString(ARG_APPT_JSON_STR, appt.toJsonString());
        return ContainerActivity.buildIntent(context, AppointmentApplyDetailFragment.class,
                args, "");
    }

    Appointment _appt;
    /**
     * Two-digit year, then month, day and 24-hour time; used for both the appointment start and
     * the submission time.
     */
    SimpleDateFormat _format = new SimpleDateFormat("yy/MM/dd HH:mm");

    public AppointmentApplyDetailFragment() {
        setHasOptionsMenu(true);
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
        textView.setText("申请信息");
        getActivity().setTitle("申请信息");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        return null;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument passes an empty string to the JSON parse.
        _appt = (Appointment) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_APPT_JSON_STR, ""),
                Appointment.class);
        _messagesFetcher = new MessagesFetcher(getContext());
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_apply_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        updateView();
    }

    /**
     * Fills each label only when its source value is present; absent values leave the layout's own
     * text. The office name comes from the session's office list by id and is skipped when not
     * found.
     */
    private void updateView() {
        if (!TextUtils.isEmpty(_appt.getStartTime()))
            _appt_date.setText(_format.format(RestHelper.getDate(_appt.getStartTime())));
        if (!TextUtils.isEmpty(_appt.getDoctorName()))
            _appt_doctor.setText(_appt.getDoctorName());
        Office office = Session.getInstance(getContext()).getOfficeById(_appt.getOfficeId());
        if (office != null) {
            _appt_office.setText(office.getName());
        }
        if (!TextUtils.isEmpty(_appt.getNotes()))
            _appt_note.setText(_appt.getNotes());
        if (!TextUtils.isEmpty(_appt.getRecordCreatedTime()))
            _commit_time.setText(_format.format(RestHelper.getDate(_appt.getRecordCreatedTime())));
        if (_appt.getPatient() != null && !TextUtils.isEmpty(_appt.getPatient().getNickName()))
            _nike_name.setText(_appt.getPatient().getNickName());
        if (_appt.getPatient() != null && !TextUtils.isEmpty(_appt.getPatient().getName()))
            _name.setText(_appt.getPatient().getName());
        if (_appt.getPatient() != null && !TextUtils.isEmpty(_appt.getPatient().getMobile()))
            _phone_number.setText(_appt.getPatient().getMobile());
        if (_appt.getPatient() != null) {
            // Sex code 1 shows 男, 2 shows 女, and any other value shows 未知.
            if (_appt.getPatient().getSex() == 1) {
                _sex.setText("男");
            } else if (_appt.getPatient().getSex() == 2) {
                _sex.setText("女");
            } else {
                _sex.setText("未知");
            }
        }
        if (_appt.getPatient() != null) {
            _age.setText(String.valueOf(_appt.getPatient().getAge()));
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
        // appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // While attached, results of puts on _messagesFetcher come back through onData.
        _messagesFetcher.takeView(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        _messagesFetcher.takeView(null);
    }

    @Bind(R.id.appt_date)
    ClickableTextView _appt_date;
    @Bind(R.id.appt_doctor)
    ClickableTextView _appt_doctor;

    @Bind(R.id.appt_office)
    ClickableTextView _appt_office;
    @Bind(R.id.appt_note)
    ClickableTextView _appt_note;
    @Bind(R.id.commit_time)
    ClickableTextView _commit_time;
    @Bind(R.id.nike_name)
    ClickableTextView _nike_name;
    @Bind(R.id.name)
    ClickableTextView _name;

    @Bind(R.id.phone_number)
    ClickableTextView _phone_number;
    @Bind(R.id.sex)
    ClickableTextView _sex;
    @Bind(R.id.age)
    ClickableTextView _age;

    MessagesFetcher _messagesFetcher;
    /**
     * Request code for the customer picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CUSTOMER = 0;

    @OnClick(R.id.accept)
    public void accept() {
        // Only order status 2 can be accepted; any other status shows the not-paid toast and stays
        // on screen.
        if (_appt.getOrderStatus() != 2) {
            Toast.makeText(getContext(), "暂未付费", Toast.LENGTH_SHORT).show();
            return;
        }
        // The appointment's current patient is passed to the picker.
        startActivityForResult(CustomerListFragment.buildPickIntent(context, _appt
                .getPatient()), REQUEST_CODE_PICK_CUSTOMER);

    }

    @OnClick(R.id.reject)
    public void reject() {
        // Searches the cached apply reminders for the one with this application id. Only the first
        // match is cancelled, marked read and put, with a progress dialog shown until onData. If
        // none matches, nothing happens and no dialog is shown.
        for (Reminder<Appointment> reminder : Cache.getInstance(getContext()).getApptApply()) {
            if (reminder.getPayload().getAppointApplyId() == _appt.getAppointApplyId()){
                reminder.setCancel(true);
                reminder.setRead(true);
                _messagesFetcher.put(reminder);
                showProgressDialog("正在取消...");
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result leaves the screen as it is.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
            // The picker returns the chosen patient as JSON under the customer extra; it replaces
            // the appointment's patient before the edit screen opens with argument 2.
            String customerString = data.getStringExtra("customer");
            Patient customer = (Patient) RestHelper.getInstanceByJSON(customerString, Patient.class);
            _appt.setPatient(customer);
            //从预约申请到预约
            startActivity(AppointmentEditFragment.buildIntent(getContext(), _appt, 2));
            // Finishing here means back from the edit screen does not return to this application.
            getActivity().finish();
        }

    }


    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // Any callback from _messagesFetcher is handled as a successful cancellation, whatever
        // dataWrapper holds: the dialog is dismissed, the application removed from the cache, a
        // toast shown, an AgendaEvent with isModify posted for other subscribers and the screen
        // finished. Callbacks from other fetchers are ignored.
        AgendaEvent event = new AgendaEvent();
        if (fetcher == _messagesFetcher){
            dismissProgressDialog();
            Cache.getInstance(getContext()).removeAppt(_appt.getAppointApplyId());
            Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
            event.isModify = true;
            EventBus.getDefault().post(event);
            getActivity().finish();
        }

    }
}
