/*
 * Edits the visit time, doctor, nurse and consultant of the charge order held in
 * ConfigChargeCache, then sends it back through ChargeV2Fetcher. All screen state lives in the
 * nested Data, which is saved with saveInstanceData and restored when the view is recreated, so
 * picks and loaded appointments survive. Only a freshly built Data triggers the appointment load.
 * Both fetchers report to onData while the fragment is resumed. Staff picks return through
 * onActivityResult, and a successful save posts ChargeOrderEvent and closes the activity.
 */
package cn.zenrorel.eky.fragment.charge;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.charge.ChargeItem;
import cn.zenrorel.service.bean.charge.ChargeOrder;
import cn.zenrorel.common.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fetcher.charge.ChargeV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.ChargeOrderEvent;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.ConfigChargeCache;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.eky.widget.ChooseApptView;
import cn.zenrorel.eky.widget.ClickableItemView;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing Fetcher.View lets Data's fetchers deliver their results to onData.
 */
public class EditChargedBillFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.visit_time)
    ClickableItemView _visitTime;
    @Bind(R.id.charge_doctor)
    ClickableItemView _chargeDoctor;
    @Bind(R.id.charge_nurse)
    ClickableItemView _chargeNurse;
    @Bind(R.id.charge_consultant)
    ClickableItemView _chargeConsultant;
    Data _data;
    ChooseApptView _chooseApptView;
    /**
     * These request codes are matched in onActivityResult. A RESULT_OK reply to VIEW_DETAIL
     * finishes the host activity.
     */
    public static final int REQUEST_CODE_SELECT_USER = 2;
    public static final int REQUEST_CODE_SELECT_DOCTOR = 3;
    public static final int REQUEST_CODE_SELECT_NURSE = 4;
    public static final int REQUEST_CODE_SELECT_CONSULTANT = 5;
    public static final int REQUEST_CODE_VIEW_DETAIL = 10;

    public EditChargedBillFragment() {
    }

    public static Intent buildIntent(Context context) {
        // The arguments Bundle is empty because Data.init reads all input from ConfigChargeCache.
        return ContainerActivity.buildIntent(context, EditChargedBillFragment.class, new Bundle(), "");
    }

    public static EditChargedBillFragment getFragment() {
        return new EditChargedBillFragment();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_back_blue);

        return backView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tickle = new TextView(getContext());
        tickle.setText("修改收费信息");
        tickle.getPaint().setFakeBoldText(true);
        tickle.setTextSize(16);
        tickle.setTextColor(getResources().getColor(R.color.main_text_color));
        return tickle;
    }

    @Override
    public void onActionBarLeftClick() {
        (( FragmentTransaction)getActivity()).popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with both fetchers. onPause passes null to detach it.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_charged_bill, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the item fields further down.
        ButterKnife.bind(this, view);
        visibleActionBar();

        boolean needLoad = false;
        // A non-null result is the Data saved before the view was recreated. Null means this is
        // the first creation, so Data is built, filled from the cache, saved, and marked for
        // loading.
        _data = (Data)restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            _data.init();
            saveInstanceData(_data);
            needLoad = true;
        }

        // 初始化预约选择器
        _chooseApptView = new ChooseApptView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        _chooseApptView.setCyclic(true);
        _chooseApptView.setCancelable(true);
        // appts stays null until the first load finishes. A restored Data hands its list to the
        // new picker here.
        if (_data.appts != null) {
            _chooseApptView.setAppts(_data.appts);
        }
        _chooseApptView.setOnTimeSelectListener(new ChooseApptView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Appointment appointment) {
                if (null != appointment){
                _data.apptId = appointment.getId();
                // An appointment id of 0 is stored as -1. For example, picking an entry whose
                // getId() is 0 sends -1 as the order's appointment id.
                if (_data.apptId == 0){
                    _data.apptId = -1;
                }
                _data.apptTime = RestHelper.getDate(appointment.getStartTime());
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

        if (needLoad) {
            final View tmpView = view;
            // The load starts 200 ms later, while loading() shows the loading state at once.
            // onData ends that state with loadingOk or loadFail.
            tmpView.postDelayed(()->{
                loadAppt();
            }, 200);
            loading();
        }
    }

    void loadAppt(){
        // patientId is the one read from the cache in Data.init.
        _data.apptsOfPatientFetcher.go(_data.patientId, 0);
    }

    public void updateView() {
        // Each row is written only when its value is non-null. A null field leaves the row's
        // previous text in place.
        SimpleDateFormat self_simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (_data.apptTime != null) {
            _visitTime.setValue(self_simpleDateFormat.format(_data.apptTime));
        }
        if (_data.doctor != null) {
            _chargeDoctor.setValue(_data.doctor.getName());
        }
        if (_data.nurse != null) {
            _chargeNurse.setValue(_data.nurse.getName());
        }
        if (_data.consultant != null) {
            _chargeConsultant.setValue(_data.consultant.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves Data untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_USER) {
                // The returned index points into Data.users and defaults to 0 when the extra is
                // absent.
                int index = data.getIntExtra("index", 0);
                _data.chargeUser = _data.users.get(index);
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_DOCTOR) {
                // Every staff picker returns its choice as the Serializable extra "doctor",
                // whatever the role.
                _data.doctor = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_NURSE) {
                _data.nurse = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_SELECT_CONSULTANT) {
                _data.consultant = (Doctor) data.getSerializableExtra("doctor");
                updateView();
            } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if(fetcher instanceof ApptsOfPatientFetcher) {
            if(null != data.data) {
                List<Appointment> appts = (List<Appointment>) data.data;
                ArrayList<Appointment> limitAppt = new ArrayList<>();
                for(Appointment a : appts) {
                    // Only appointments that are cancelled and not failed are dropped. Cancelled
                    // and failed ones, and all non-cancelled ones, are kept.
                    if (a.isCancelled() && !a.isFailed()) continue;
                    limitAppt.add(a);
                }

                // The sort uses Appointment's natural ordering.
                Collections.sort(limitAppt);

                _data.appts = limitAppt;
                _chooseApptView.setAppts(_data.appts);
                updateView();
                loadingOk();
            }else{
                // A reply without data marks the load as failed.
                loadFail();
            }
        } else if (fetcher instanceof ChargeV2Fetcher) {
            if(null != data.data) {
                ResponseData<ChargeOrder> responseData = (ResponseData<ChargeOrder>) data.data;
                // The screen closes only when the reply carries an order. Otherwise it stays open
                // with the dialog dismissed, so the user can retry.
                if(responseData.getData()!=null){
                    ChargeOrderEvent event = new ChargeOrderEvent();
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }
            }
        }

        // This runs for both fetchers and closes the dialog opened in onConfirmClicked.
        dismissProgressDialog();
    }

    ChargeOrder getChargeEditChargeOrder() {
        // The same three staff are written onto the order and onto every item, replacing any staff
        // the items had before.
        ChargeOrder chargeOrder = _data.configChargeCache.getChargeOrder();
        chargeOrder.setDoctor(_data.doctor);
        chargeOrder.setNurse(_data.nurse);
        chargeOrder.setCounselor(_data.consultant);
        for (ChargeItem chargeItem : chargeOrder.getItems()) {
            chargeItem.setDoctor(_data.doctor);
            chargeItem.setNurse(_data.nurse);
            chargeItem.setCounselor(_data.consultant);
        }
        // apptId is either the value read in Data.init or the one set by the picker, possibly -1.
        chargeOrder.setAppointmentId(_data.apptId);
        // Without a chosen time, the order keeps the visiting time it already had.
        if (_data.apptTime != null) {
            chargeOrder.setVisitingTime(RestHelper.getDateString(_data.apptTime));
        }

        return chargeOrder ;
    }

    @OnClick(R.id.visit_time)
    void onVisitTimeClicked(View view) {
        _chooseApptView.show();
    }


    @OnClick({R.id.charge_doctor, R.id.charge_nurse, R.id.charge_consultant})
    void onChargeUserClicked(View view) {

        Session session = Session.getInstance(getContext());
        // An id that matches no case leaves request code 0 and an empty job.
        int requestCode = 0;
        String job = "";
        switch (view.getId()) {
            case R.id.charge_name:
                requestCode = REQUEST_CODE_SELECT_USER;
                job = "__all";
                break;
            case R.id.charge_doctor:
                requestCode = REQUEST_CODE_SELECT_DOCTOR;
                job = "医生";
                // Changing the doctor requires permission for the current office. Without it the
                // click does nothing.
                if (!ValidateUtil.getInstance(getContext()).isHasPermissionPatientChargeChangeDoctor(session.getCurrentOffice().getId())) {
                    return;
                }
                break;
            case R.id.charge_nurse:
                requestCode = REQUEST_CODE_SELECT_NURSE;
                job = "护士";
                break;
            case R.id.charge_consultant:
                requestCode = REQUEST_CODE_SELECT_CONSULTANT;
                job = "咨询师";
                break;
        }

        // The picker lists staff of Data's office filtered by the job string.
        Intent intent = ChooseStaffListFragment.buildPickIntent(getContext(), null, _data.officeId, job);
        startActivityForResult(intent, requestCode);
    }



    @OnClick(R.id.tv_confirm)
    void onConfirmClicked() {
        // The dialog is dismissed in onData when the save reply arrives.
        showProgressDialog("正在保存...");
        ChargeOrder chargeOrder = getChargeEditChargeOrder();
        _data.chargeFetcher.putCharge(chargeOrder);
    }

    /**
     * Holds the editable values and both fetchers, and outlives view recreation through
     * saveInstanceData. init must run once before the fragment reads any field.
     */
    static class Data {
        List<Doctor> users = new ArrayList<>();
        List<Doctor> doctors = new ArrayList<>();
        List<Doctor> nurses = new ArrayList<>();
        List<Doctor> consultantes = new ArrayList<>();
        ConfigChargeCache configChargeCache;
        Context _context;

        long officeId;
        long apptId;
        Date apptTime;
        Doctor chargeUser;
        Doctor doctor;
        Doctor nurse;
        Doctor consultant;
        ArrayList<Appointment> appts;

        long patientId;
        final ApptsOfPatientFetcher apptsOfPatientFetcher;
        final ChargeV2Fetcher chargeFetcher;

        Data(Context context) {
            _context = context;
            configChargeCache = ConfigChargeCache.getInstance(_context);
            apptsOfPatientFetcher = new ApptsOfPatientFetcher(_context);
            chargeFetcher = new ChargeV2Fetcher(_context);
        }

        public void init() {
            // officeId and patientId come from the cached creator info, and the other values come
            // from the cached order.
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

            List<Doctor> staffs = Session.getInstance(_context).getAllStaff(false);
            for (Doctor doctor : staffs) {
                // 手动调整ID
                doctor.setId(doctor.getProviderId());
                // Every staff member goes into users. Only exact job matches also go into the
                // doctor, nurse or consultant lists.
                users.add(doctor);
                if (TextUtils.equals("医生", doctor.getJob())) {
                    doctors.add(doctor);
                }
                if (TextUtils.equals("护士", doctor.getJob())) {
                    nurses.add(doctor);
                }
                if (TextUtils.equals("咨询师", doctor.getJob())) {
                    consultantes.add(doctor);
                }
            }

        }

        void takeView(Fetcher.View view) {
            // Passing null detaches both fetchers from the fragment.
            apptsOfPatientFetcher.takeView(view);
            chargeFetcher.takeView(view);
        }

    }
}
