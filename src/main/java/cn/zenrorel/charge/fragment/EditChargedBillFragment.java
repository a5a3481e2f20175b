/*
 * Edits the visit time and the doctor, nurse, consultant and online consultant of the charge order
 * held by ConfigChargeCache, then submits the order through ChargeV2Fetcher. Edit state lives in
 * the nested Data object, which is saved with saveInstanceData so a recreated view reuses it
 * instead of reloading. On first creation Data is filled from the cache and the patient's
 * appointments are fetched for the time picker. Both fetchers report back through onData, and the
 * fragment is attached to them in onResume and detached in onPause. Staff choices return through
 * onActivityResult, and a successful submit posts ChargeOrderEvent and finishes the activity.
 */
package cn.zenrorel.charge.fragment;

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

import cn.zenrorel.charge.R;
import cn.zenrorel.charge.event.ChargeOrderEvent;
import cn.zenrorel.charge.utils.ConfigChargeCache;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.AppVersionCompat;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.widget.ChooseApptView;

import com.bigkoo.my.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditChargedBillFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Request codes passed to the staff chooser and matched in onActivityResult; each value is
     * distinct so one result maps to exactly one field.
     */
    public static final int REQUEST_CODE_SELECT_USER = 0x02;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 0x03;
    public static final int REQUEST_CODE_SELECT_NURSE = 0x04;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 0x05;
    public static final int REQUEST_CODE_SELECT_ONLINE_CONSULTANT = 0x06;
    public static final int REQUEST_CODE_VIEW_DETAIL = 0x0a;

    ClickableItemView _visitTime;
    ClickableItemView _chargeDoctor;
    ClickableItemView _chargeNurse;
    ClickableItemView _chargeConsultant;
    ClickableItemView _chargeOnlineConsultant;
    /**
     * Holds every edited value and both fetchers; UI code reads and writes it, and updateView
     * renders from it.
     */
    Data _data;

    ChooseApptView _chooseApptView;

    public static Intent buildIntent(Context context) {
        // When this feature flag is on, callers get an intent for EditChargedBillFragmentV2
        // instead of this screen.
        if(AppVersionCompat.isEnable("saas_charge_performance_config_enable_v1") == true) {
            return  EditChargedBillFragmentV2.buildIntent(context);
        } else {
            Bundle bundle = new Bundle();
            return ContainerActivity.buildIntent(context, EditChargedBillFragment.class, bundle, "");
        }
    }

    public static EditChargedBillFragment getFragment() {
        return new EditChargedBillFragment();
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
        textView.setText("修改收费信息");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * The hosting activity must implement FragmentTransaction, otherwise this cast throws when
     * back is pressed.
     */
    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause ties fetcher callbacks to the resumed period of
        // this fragment.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_edit_charged_bill, null);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _visitTime = (ClickableItemView)view.findViewById(R.id.visit_time);
        _chargeDoctor = (ClickableItemView)view.findViewById(R.id.charge_doctor);
        _chargeNurse = (ClickableItemView)view.findViewById(R.id.charge_nurse);
        _chargeConsultant = (ClickableItemView)view.findViewById(R.id.charge_consultant);
        _chargeOnlineConsultant = (ClickableItemView)view.findViewById(R.id.charge_online_consultant);

        // Each listener runs the screen's handler first and then the analytics click tracking.
        _visitTime.setOnClickListener((View clicked) -> {
            onVisitTimeClicked(clicked);
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
        });
        _chargeDoctor.setOnClickListener((View clicked) -> {
            onChargeUserClicked(clicked);
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
        });
        _chargeNurse.setOnClickListener((View clicked) -> {
            onChargeUserClicked(clicked);
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
        });
        _chargeConsultant.setOnClickListener((View clicked) -> {
            onChargeUserClicked(clicked);
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
        });
        _chargeOnlineConsultant.setOnClickListener((View clicked) -> {
                    onChargeUserClicked(clicked);
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                }
        );

        view.findViewById(R.id.tv_confirm).setOnClickListener((View clicked )->{
            onConfirmClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
        });

        boolean needsLoad = false;
        // A non-null result means Data survived recreation, so its values and loaded appointments
        // are reused and no reload happens.
        _data = (Data)restoreInstanceData();
        if(_data == null) {
            // Data is built with the application context, so it keeps no reference to the
            // activity.
            _data = new Data(getContext().getApplicationContext());
            _data.init();
            needsLoad = true;

            saveInstanceData(_data);
        }

        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        // On a fresh start appts is still null here; onData hands the list to the picker once it
        // arrives.
        if(_data.appts != null) {
            _chooseApptView.setAppts(_data.appts);
        }

        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appt) {
                // Example: picking an appointment with id 0 stores apptId -1, so the picker never
                // leaves apptId at 0; the visit time becomes that appointment's start time.
                if (appt != null) {
                    _data.apptId = appt.getId();
                    if(_data.apptId == 0){
                        _data.apptId = -1;
                    }
                    _data.apptTime = RestHelper.getDate(appt.getStartTime());

                    updateView();
                }
            }
        });

        _visitTime.setTitle("就诊时间");
        _visitTime.setHint("请选择时间");
        _chargeDoctor.setTitle("医生");
        _chargeDoctor.setHint("请选择医生");
        _chargeNurse.setTitle("护士");
        _chargeNurse.setHint("请选择护士");
        _chargeConsultant.setTitle("咨询师");
        _chargeConsultant.setHint("请选择咨询师");
        _chargeOnlineConsultant.setTitle("网电咨询师");
        _chargeOnlineConsultant.setHint("请选择网电咨询师");
        // Renders the values copied from the cached order before the appointment request finishes.
        updateView();
        if(needsLoad) {
            // The fetch starts 200 ms later, while loading() shows the loading state at once;
            // onData ends it with loadingOk or loadFail.
            view.postDelayed(()->loadAppt(), 200);

            loading();
        }
    }

    void loadAppt(){
        _data.apptsOfPatientFetcher.go(_data.patientId, 0L);
    }

    /**
     * Only non-null fields overwrite row text, so a row keeps its previous value if its field
     * becomes null. The online consultant row is clickable only with the changeOnlineConsultant
     * permission, which defaults to false.
     */
    public void updateView(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(_data.apptTime != null) {
            _visitTime.setValue(format.format(_data.apptTime));
        }
        if(_data.doctor != null) {
            _chargeDoctor.setValue(_data.doctor.getName());
        }
        if(_data.nurse != null) {
            _chargeNurse.setValue(_data.nurse.getName());
        }
        if(_data.consultant != null) {
            _chargeConsultant.setValue(_data.consultant.getName());
        }
        if(_data.onlinecConsultant != null) {
            _chargeOnlineConsultant.setValue(_data.onlinecConsultant.getName());
        }
        ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
        boolean isChangeOnlineConsultantEnable = validateUtil.isHasPermission("patientCharge.changeOnlineConsultant",false);
        _chargeOnlineConsultant.setClickable(isChangeOnlineConsultantEnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave Data unchanged. All four staff pickers return their
        // choice under the same "doctor" extra, and the request code decides which field receives
        // it.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_SELECT_USER){
                int index = data.getIntExtra("index", 0);
                // The returned index selects from _data.users, so it must lie within that list.
                _data.chargeUser = _data.users.get(index);
                updateView();
            }
            else if(requestCode == REQUEST_CODE_SELECT_DOCTOR){
                _data.doctor = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            }
            else if(requestCode == REQUEST_CODE_SELECT_NURSE){
                _data.nurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            }
            else if(requestCode == REQUEST_CODE_SELECT_CONSULTANT){
                _data.consultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            }else if(requestCode == REQUEST_CODE_SELECT_ONLINE_CONSULTANT){
                _data.onlinecConsultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            }
            else if(requestCode == REQUEST_CODE_VIEW_DETAIL){
                // A finished detail view closes this screen as well.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // The shared callback tells the two requests apart by fetcher type.
        if(fetcher instanceof ApptsOfPatientFetcher){
            if(data.data != null) {
                List<Appointment> appointments = (List<Appointment>) data.data;
                List<Appointment> newReservations = new ArrayList();
                for (Appointment appointment : appointments) {
                    // Drops cancelled appointments unless they are also failed; for example, a
                    // cancelled and failed appointment stays in the list.
                    if (appointment.isCancelled() && !appointment.isFailed()) {
                        continue;
                    }
                    newReservations.add(appointment);
                }
                // Sorts by Appointment's natural ordering; the cast on the next line holds because
                // the list was created as an ArrayList.
                Collections.sort(newReservations);
                _data.appts = (ArrayList<Appointment>) newReservations;
                _chooseApptView.setAppts(_data.appts);

                updateView();
                loadingOk();
            } else {
                loadFail();
            }
        }
        else if(fetcher instanceof ChargeV2Fetcher){
            // The screen closes only when the response carries inner data; otherwise it stays open
            // with the edits intact.
            if(data.data != null && ((ResponseData)data.data).getData() != null) {
                ChargeOrderEvent event = new ChargeOrderEvent();
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        }
        // Runs for both fetchers, closing the dialog opened by onConfirmClicked.
        dismissProgressDialog();
    }

    /**
     * Builds the order to submit from the cached ChargeOrder: the order gets all four staff
     * fields, every item gets the doctor, nurse and counselor, and the online counselor is set
     * only at order level.
     */
    ChargeOrder getChargeEditChargeOrder() {
        ChargeOrder edtChargeOrder = _data.configChargeCache.getChargeOrder();
        edtChargeOrder.setDoctor(_data.doctor);
        edtChargeOrder.setNurse(_data.nurse);
        edtChargeOrder.setCounselor(_data.consultant);
        edtChargeOrder.setOnlineCounselor(_data.onlinecConsultant);
        for (ChargeItem item : edtChargeOrder.getItems()) {
            item.setDoctor(_data.doctor);
            item.setNurse(_data.nurse);
            item.setCounselor(_data.consultant);
        }

        // apptId is always written, but the visiting time is written only when a time is known;
        // otherwise the order's existing value is left as is.
        edtChargeOrder.setAppointmentId(_data.apptId);

        if (_data.apptTime != null) {
            edtChargeOrder.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }
        return edtChargeOrder;
    }

    void onVisitTimeClicked(View view){
        _chooseApptView.show();
    }

    /**
     * Doctor and nurse rows each check a permission for the current office and return silently
     * when it is missing; consultant rows have no check here, since clickability of the online row
     * is set in updateView. The chooser is then opened for the current office with the row's title
     * and request code.
     */
    void onChargeUserClicked(View view){
        String title = "";
        int requestCode = 0;
        Session session = Session.getInstance(getContext());
        if(view.getId() == R.id.charge_doctor){
            ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
            if(validateUtil.isHasPermissionsPatientChargeChangePayee(session.getCurrentOffice().getId())==false) {
                return;
            }
            title = "医生";
            requestCode = REQUEST_CODE_SELECT_DOCTOR;
        }
        else if(view.getId() == R.id.charge_nurse){
            ValidateUtil validateUtil = ValidateUtil.getInstance(getContext());
            if(validateUtil.isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())==false) {
                return;
            }
            title = "护士";
            requestCode = REQUEST_CODE_SELECT_NURSE;
        }
        else if(view.getId() == R.id.charge_consultant){
            title = "咨询师";
            requestCode = REQUEST_CODE_SELECT_CONSULTANT;
        }  else if (view.getId() == R.id.charge_online_consultant) {
            title = "网电营销";
            requestCode = REQUEST_CODE_SELECT_ONLINE_CONSULTANT;
        }
        FragmentHelpWorkflow.startChooseStaffListFragment(this, null, _data.officeId, title, requestCode);
    }

    /**
     * The progress dialog stays up until onData receives the ChargeV2Fetcher response.
     */
    void onConfirmClicked(){
        showProgressDialog("正在保存...");
        ChargeOrder chargeOrder = getChargeEditChargeOrder();

        _data.chargeFetcher.putCharge(chargeOrder);
    }

    /**
     * Screen state kept apart from the view so saveInstanceData can carry it across view
     * recreation; the two fetchers are created once per Data and reused.
     */
    static class Data{
        long officeId;
        long patientId;

        long apptId;
        Date apptTime;
        List<Doctor> users = new ArrayList<>();
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        Doctor onlinecConsultant;
        ArrayList<Appointment> appts;
        ConfigChargeCache configChargeCache;
        Context _context;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;

        Data(Context context){
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
        }

        /**
         * Copies ids and staff from the cached order; apptTime is parsed only when the visiting
         * time string is non-empty, so it stays null otherwise, and the payee becomes chargeUser.
         */
        public void init(){
            officeId = configChargeCache.getCreatorInfo().officeId;
            patientId = configChargeCache.getCreatorInfo().patientId;

            ChargeOrder chargeOrder = configChargeCache.getChargeOrder();
            apptId = chargeOrder.getAppointmentId();
            if (!TextUtils.isEmpty(chargeOrder.getVisitingTime())) {
                apptTime = RestHelper.getDate(chargeOrder.getVisitingTime());
            }
            chargeUser = chargeOrder.getPayee();
            doctor = chargeOrder.getDoctor();
            nurse = chargeOrder.getNurse();
            consultant = chargeOrder.getCounselor();
            onlinecConsultant = chargeOrder.getOnlineCounselor();
        }

        /**
         * Forwards the same view, or null, to both fetchers so they attach and detach together.
         */
        void takeView(Fetcher.View view){
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
        }
    }
}
