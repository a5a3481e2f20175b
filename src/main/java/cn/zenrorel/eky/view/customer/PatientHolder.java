/*
 * A RecyclerView row holder that shows one patient in a customer list and turns taps on the row
 * and its buttons into navigation or listener calls. The constructor inflates the row, binds its
 * views with ButterKnife and reads the direct check-in switch from the session config once. onBind
 * copies a Patient into the views, then hides controls according to session mode, pick mode and
 * permissions. The flags isPick and _needSelect and the canDirect switch are read only inside
 * onBind, so they must be set before it runs. Check-in first fetches the patient's appointments
 * and decides from them whether to confirm and whether to forward the call.
 */
package cn.zenrorel.eky.view.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Every click handler and the copy button act on _patient, which only onBind assigns, so the
 * holder must be bound before its buttons are used.
 */
public class PatientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.name)
    TextView _name;
    @Bind(R.id.age)
    TextView _age;
    @Bind(R.id.tv_child)
    TextView _tvChild;
    @Bind(R.id.tv_patient_id)
    TextView _privateId;
    @Bind(R.id.private_id_wrap)
    View _privateWrap;
    @Bind(R.id.notes)
    TextView _notes;
    @Bind(R.id.office)
    TextView _office;
    @Bind(R.id.souce_type)
    TextView _soucreType;
    @Bind(R.id.tv_age_type_wrap)
    View _tvAgeTypeWrap;

    @Bind(R.id.iv_photo)
    ImageView _photo;
    @Bind(R.id.sex)
    ImageView _sex;
    @Bind(R.id.status)
    TextView _status;
    @Bind(R.id.qian)
    View _qian;
    @Bind(R.id.first)
    View _first;
    @Bind(R.id.last_doctor)
    TextView _lastDoctor;
    @Bind(R.id.last_time)
    TextView _lastTime;
    @Bind(R.id.weichat)
    View _weiChat;
    @Bind(R.id.huiyuan)
    TextView _huiyuan;
    @Bind(R.id.patient_tags)
    LinearLayout patientTags;
    @Bind(R.id.operate)
    View _operate;
    @Bind(R.id.ic_isCheck)
    ImageView _tvCheck;

    @Bind(R.id.change)
    TextView _change;
    @Bind(R.id.check_in)
    TextView _checkIn;
    @Bind(R.id.appt)
    TextView _appt;

    @Bind(R.id.status_wrap)
    View _statusWrap;


    /**
     * The patient from the latest onBind; a recycled holder replaces it on each rebind.
     */
    Patient _patient;

    /**
     * Set once in the constructor from the session's v2 config and never changed afterwards;
     * onBind hides the check-in button whenever it is false.
     */
    boolean canDirect = false;

    /**
     * Read only in onBind, so a change takes effect at the next bind; true hides the whole
     * operation bar.
     */
    public boolean isPick = false;

    public void setOnPatientClickedListener(OnPatientClickedListener onPatientClickedListener) {
        _onPatientClickedListener = onPatientClickedListener;
    }

    /**
     * When set, a row tap goes to this listener instead of opening the customer detail screen.
     */
    OnPatientClickedListener _onPatientClickedListener;

    public interface OnPatientClickedListener {
        void onClick(Patient patient);
    }

    public void setOnPatientOperationClickedListener(OnPatientOperationClickedListener onPatientOperationClickedListener) {
        _onPatientOperationClickedListener = onPatientOperationClickedListener;
    }

    /**
     * Receives check-in and charge actions only after the holder's own permission and appointment
     * checks pass; when null, those buttons end after the checks.
     */
    OnPatientOperationClickedListener _onPatientOperationClickedListener;

    public interface OnPatientOperationClickedListener {
        void onCheckInClicked(Patient patient);

        void onChangeClicked(Patient patient);
    }

    /**
     * Supplies the context, the Glide lifecycle, startActivity, the progress dialog and the child
     * fragment manager used by this holder.
     */
    FragmentX _fragmentX;

    public PatientHolder(FragmentX fragment, ViewGroup root) {
        // attachToRoot is false because RecyclerView attaches itemView itself.
        super(LayoutInflater.from(fragment.getContext()).inflate(R.layout.customer_list_item, root, false));

        _fragmentX = fragment;

        // Binding here also wires the @OnClick methods for the change, check-in and appt buttons.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        Session mSession = Session.getInstance(fragment.getContext());
        // 是否开启直接挂号
        if (mSession.getV2Config().saas_appt_patient_direct_checkin_v1) {
            canDirect = true;
        } else {
            canDirect = false;
        }
        // tv_copy is not a bound field; it copies the private id of whichever patient is bound
        // when tapped.
        itemView.findViewById(R.id.tv_copy).setOnClickListener(view -> {
            copy(_patient.getPrivateId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void onBind(Patient patient) {
        _patient = patient;
        _name.setText(patient.getName());

        // RestHelper.getAge turns the birth string into whole years, e.g. an age of 7 shows as
        // "7岁"; an empty birth clears the text.
        if (!TextUtils.isEmpty(patient.getBirth())) {
            int age = RestHelper.getAge(patient.getBirth());

            _age.setText(age + "岁");

        } else {
            _age.setText("");
        }
        // Age badge: under 18 shows "儿", 60 or over shows "老", and 18 to 59 or a missing birth
        // hides the wrap; e.g. 17 gives "儿", 60 gives "老".
        if (TextUtils.isEmpty(_patient.getBirth())) {
            _tvAgeTypeWrap.setVisibility(View.GONE);
        } else if (RestHelper.getAge(_patient.getBirth()) < 18) {
            _tvAgeTypeWrap.setVisibility(View.VISIBLE);
            _tvChild.setText("儿");
            _tvChild.setVisibility(View.VISIBLE);
        } else if (RestHelper.getAge(_patient.getBirth()) >= 60) {
            _tvAgeTypeWrap.setVisibility(View.VISIBLE);
            _tvChild.setText("老");
            _tvChild.setVisibility(View.VISIBLE);
        } else {
            _tvAgeTypeWrap.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(_patient.getPictureUrl_())) {

            GlideUrl glideUrl = new GlideUrl(_patient.getPictureUrl_(),
                    new LazyHeaders.Builder().addHeader(
                            "Authorization", Session.getInstance(_fragmentX.getContext()).getAccessToken())
                            .build());

            // 头像请求需带上授权头
            Glide.with(_fragmentX).using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                // The loader hands every request to MyHttpUrlFetcher, which receives the GlideUrl
                // that carries the headers below.
                @Override
                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                    return new MyHttpUrlFetcher(model);
                }
            }) {

                // The String model is already the full avatar URL, so it is passed through
                // unchanged.
                @Override
                protected String getUrl(String model, int width, int height) {
                    return model;
                }

                // Headers are rebuilt for each load from the session's current access token, so a
                // refreshed token is picked up on the next bind.
                @Override
                protected Headers getHeaders(java.lang.String model, int width, int height) {

                    return new LazyHeaders.Builder().addHeader("Authorization", Session.getInstance(_fragmentX.getContext()).getAccessToken()).build();
                }

            }).load(_patient.getPictureUrl_()).centerCrop().into(_photo);
        } else {

            // Clearing cancels any avatar load still pending from an earlier bind of this recycled
            // view, so it cannot overwrite the placeholder; sex 2 gets the female placeholder and
            // every other value the male one.
            Glide.clear(_photo);
            if (patient.getSex() == 2) {
                _photo.setImageResource(R.drawable.photo_female);
            } else {
                _photo.setImageResource(R.drawable.photo_male);
            }
        }

        // Sex icon: 1 shows the male icon, 2 the female icon, and any other value hides it.
        int sex = _patient.getSex();
        if (sex == 1) {
            _sex.setVisibility(View.VISIBLE);
            _sex.setImageResource(R.drawable.ic_sex_blue_man);
        } else if (sex == 2) {
            _sex.setVisibility(View.VISIBLE);
            _sex.setImageResource(R.drawable.ic_red_femal);
        } else {
            _sex.setVisibility(View.GONE);
        }
        if (_patient.isFirstVisit) {
            _first.setVisibility(View.VISIBLE);
        } else {
            _first.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(_patient.getLastDoctorName())) {
            _lastDoctor.setVisibility(View.GONE);
        } else {
            _lastDoctor.setVisibility(View.VISIBLE);
            _lastDoctor.setText("上次就诊医生：" + Tools.getNoNullString(_patient.getLastDoctorName()));
        }
        // The last-visit string is parsed by RestHelper.getDate and shown with the year/month/day
        // hour:minute pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        if (TextUtils.isEmpty(_patient.getLastVisit())) {
            _lastTime.setVisibility(View.GONE);
        } else {
            _lastTime.setVisibility(View.VISIBLE);
            _lastTime.setText("上次就诊时间：" + simpleDateFormat.format(RestHelper.getDate(_patient.getLastVisit())));
        }
        if (!TextUtils.isEmpty(_patient.getPrivateId())) {
            _privateWrap.setVisibility(View.VISIBLE);
            _privateId.setText("病历号：" + _patient.getPrivateId());
        } else {
            _privateWrap.setVisibility(View.GONE);
        }
        // Only the first character of the patient type is shown as the status badge; a type
        // starting with "普" hides the wrap, e.g. "VIP" shows "V".
        if (!TextUtils.isEmpty(_patient.getPatientType())) {
            _statusWrap.setVisibility(View.VISIBLE);
            String type = _patient.getPatientType().substring(0, 1);
            if (TextUtils.equals("普", type)) {
                _statusWrap.setVisibility(View.GONE);
            } else {
                _statusWrap.setVisibility(View.VISIBLE);
            }
            _status.setText(type);
        } else {
            _statusWrap.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
            _weiChat.setVisibility(View.VISIBLE);
        } else {
            _weiChat.setVisibility(View.GONE);
        }

        // The marker shows only for a positive overdue value; zero or negative hides it.
        if (_patient.getOverdue() > 0) {
            _qian.setVisibility(View.VISIBLE);
        } else {
            _qian.setVisibility(View.GONE);
        }

        // The check icon shows only in select mode, and its image follows the patient's isSelect
        // flag in both modes.
        if (_needSelect) {
            _tvCheck.setVisibility(View.VISIBLE);
        } else {
            _tvCheck.setVisibility(View.GONE);
        }
        if (_patient.isSelect()) {
            _tvCheck.setImageResource(R.drawable.ic_blue_checked);
        } else {
            _tvCheck.setImageResource(R.drawable.ic_blue_uncheck);
        }
        // A null or non-positive membership id hides the member badge; the null test comes first
        // so the unboxing in the comparison is not reached with null.
        if ((_patient.getMembershipId() != null) && (_patient.getMembershipId() > 0)) {

            _huiyuan.setVisibility(View.VISIBLE);
        } else {
            _huiyuan.setVisibility(View.GONE);
        }

        // Tags are rebuilt on every bind and cleared when there are none, so a recycled row keeps
        // no tags from an earlier patient.
        if (_patient.getPatientTagUseFullList() != null && !_patient.getPatientTagUseFullList().isEmpty()) {
            setLayoutTags(patientTags, _patient.getPatientTagUseFullList());
        } else {
            patientTags.removeAllViews();
        }

        // Joins the private id, with null turned into a string by Tools.getNoNullString, and the
        // office name.
        _office.setText(Tools.getNoNullString(patient.getPrivateId()) + " · " + patient.getOfficeName());
        // Sets the label again without the empty check; the wrap visibility chosen earlier still
        // decides whether it appears.
        _privateId.setText("病历号：" + patient.getPrivateId());


        // An empty source type is shown as "暂无".
        String newSourceType = patient.getNewSourceType(_fragmentX.getContext());
        _soucreType.setText("来源: " + (TextUtils.isEmpty(newSourceType) ? "暂无" : newSourceType));


        // When the session's isPerssion flag is true, the office, overdue, WeChat, member and
        // status views are hidden after the values above were set.
        if (Session.getInstance(_fragmentX.getContext()).isPerssion()) {
            _office.setVisibility(View.GONE);
            _qian.setVisibility(View.GONE);
            _weiChat.setVisibility(View.GONE);
            _huiyuan.setVisibility(View.GONE);
            _status.setVisibility(View.GONE);
        }

        if (isPick) {  // pick 模式 隐藏 挂号 收款
            _operate.setVisibility(View.GONE);
        }

        // Check-in is hidden if either the check-in permission is missing or direct check-in is
        // off; the charge permission is checked here with office id 0.
        if (!ValidateUtil.getInstance(_fragmentX.getContext()).isHasPermission("scheduleCenter.createAppt", false)) {
            _appt.setVisibility(View.GONE);
        }
        if (!ValidateUtil.getInstance(_fragmentX.getContext()).isHasPermission("patientMgmt.checkIn", false)) {
            _checkIn.setVisibility(View.GONE);
        }
        if (!canDirect) {   // 未开启 直接挂号
            _checkIn.setVisibility(View.GONE);
        }
        if (!ValidateUtil.getInstance(_fragmentX.getContext()).isHasPermissionPatientChargeCreate(0)) {     //  权限
            _change.setVisibility(View.GONE);
        }
    }


    /***
     * 设置下方题目Tag
     */
    void setLayoutTags(LinearLayout mLinearLayout, List<Patient.Tag> patientTags) {
        mLinearLayout.removeAllViews();

        if (ListUtils.isEmpty(patientTags)) {
            return;
        }
        for (int i = 0; i < patientTags.size(); i++) {
            Patient.Tag patientInfo = patientTags.get(i);
            TextView childView = new TextView(_fragmentX.getContext());
            childView.setText(patientInfo.getAbbreviation());
            childView.setTextSize(10);
            childView.setGravity(Gravity.CENTER);
            childView.setTextColor(_fragmentX.getContext().getResources().getColor(R.color.main_white));
            childView.setEllipsize(TextUtils.TruncateAt.END);
            childView.setSingleLine(true);

            childView.setBackground(getBackground(patientInfo.backgroundColor));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dip2px(_fragmentX.getContext(), 16), DimenUtils.dip2px(_fragmentX.getContext(), 16));
            layoutParams.rightMargin = DimenUtils.dip2px(_fragmentX.getContext(), 5);
            mLinearLayout.addView(childView, layoutParams);
        }

    }

    /**
     * Builds a tag background with 4dp rounded corners; an empty colour falls back to main_blue,
     * otherwise Color.parseColor reads strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for anything else.
     */
    private GradientDrawable getBackground(String backgroundColor) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(DimenUtils.dip2px(_fragmentX.getContext(), 4));
        if (TextUtils.isEmpty(backgroundColor)) {
            mGradientDrawable.setColor(_fragmentX.getContext().getResources().getColor(R.color.main_blue));
        } else {
            mGradientDrawable.setColor(Color.parseColor(backgroundColor));
        }
        return mGradientDrawable;
    }

    /**
     * Read only in onBind, where it shows or hides the check icon.
     */
    boolean _needSelect = false;

    public void needSelect(boolean value) {
        _needSelect = value;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (_onPatientClickedListener == null) {
            Intent intent = CustomerDetailFragment.buildPickIntent(_fragmentX.getContext(), _patient);
            _fragmentX.startActivity(intent);

        } else {
            _onPatientClickedListener.onClick(_patient);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnClick(R.id.change)
    void onChangeClicked() {
        // Unlike onBind, which tests office 0, this check uses the current office id; on denial a
        // toast is shown and the listener is not called.
        Context context = _fragmentX.getContext();
        Session mSession = Session.getInstance(context);
        if (!ValidateUtil.getInstance(context).isHasPermissionPatientChargeCreate(mSession.getCurrentOffice().getId())) {
            Toast.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_onPatientOperationClickedListener != null) {
            _onPatientOperationClickedListener.onChangeClicked(_patient);
        }
    }

    @OnClick(R.id.check_in)
    void onCheckInClicked() {
        Context context = _fragmentX.getContext();
        // The current office id is sent only when the user type is 1; any other type sends 0.
        long officeId = Session.getInstance(context).getSassUser().getUserType() == 1 ? Session.getInstance(context).getCurrentOffice().getId() : 0l;
        // The fetcher runs behind a progress dialog; onData receives the result, whose data.data
        // is cast to a page of appointments.
        PatientFetcher fetcher = (PatientFetcher) _fragmentX.showProgressDialog(R.string.message_wait, new PatientFetcher(context), new Fetcher.View<DataWrapper>() {
            @Override
            public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                if (data.data != null) {
                    ResponseData<PageWrap<Appointment>> response = (ResponseData<PageWrap<Appointment>>) data.data;
                    boolean isCanCheckIn = false;
                    boolean isCanCheckInAppt = false;
                    if (response.getData() != null && response.getData().items != null) {
                        // Scans all appointments: any that canCheckIn sets isCanCheckInAppt, and
                        // any already checked in sets isCanCheckIn, which therefore means at least
                        // one check-in exists today.
                        for (Appointment appointment : response.getData().items) {
                            if (appointment.canCheckIn()) {
                                isCanCheckInAppt = true;
                            }
                            if (appointment.isCheckedIn()) {
                                isCanCheckIn = true;
                            }
                        }
                    }
                    // An existing check-in leads to a yes/no dialog; on yes, the same permission
                    // rules as the else branch decide whether the listener is called.
                    if (isCanCheckIn) {    // 已经直接挂号 的患者
                        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
                        // A final copy is needed because the anonymous dismiss listener can only
                        // capture effectively final locals, and isCanCheckInAppt is reassigned in
                        // the loop.
                        boolean finalIsCanCheckInAppt = isCanCheckInAppt;
                        yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismiss(YesNoDialogFragment dialog, boolean which) {
                                if (which) {
                                    if (!ValidateUtil.getInstance(context).isHasPermission("scheduleCenter.createAppt", false)) {
                                        // 无创建预约权限 有checkIn
                                        if (finalIsCanCheckInAppt) {
                                            if (_onPatientOperationClickedListener != null) {
                                                _onPatientOperationClickedListener.onCheckInClicked(_patient);
                                            }
                                        } else {
                                            ToastUtil.setToast(context, "您无创建预约权限，无法完成挂号");
                                        }
                                    } else {
                                        if (_onPatientOperationClickedListener != null) {
                                            _onPatientOperationClickedListener.onCheckInClicked(_patient);
                                        }
                                    }
                                }
                            }
                        });

                        yesNoDialogFragment.show(_fragmentX.getChildFragmentManager(), "tag", "患者['" + _patient.getName() + "']今日已有挂号，是否新建挂号？");
                    } else {       //  新的 患者
                        // Without the create-appointment permission, check-in is forwarded only
                        // when some appointment can be checked in, otherwise a toast explains the
                        // refusal; with the permission it is always forwarded.
                        if (!ValidateUtil.getInstance(context).isHasPermission("scheduleCenter.createAppt", false)) {
                            if (isCanCheckInAppt) {
                                if (_onPatientOperationClickedListener != null) {
                                    _onPatientOperationClickedListener.onCheckInClicked(_patient);
                                }
                            } else {
                                ToastUtil.setToast(context, "您无创建预约权限，无法完成挂号");
                            }
                        } else {
                            if (_onPatientOperationClickedListener != null) {
                                _onPatientOperationClickedListener.onCheckInClicked(_patient);
                            }
                        }
                    }
                }

            }
        });

        // The request is sent after the callback is registered, so the decision above runs when
        // the appointments arrive.
        fetcher.getPatitenAppts(_patient.getId(), officeId);
    }

    @OnClick(R.id.appt)
    void onApptClicked() {
        // Uses the single-argument permission overload, unlike onBind, which passes false as a
        // second argument.
        boolean isHasPermission = ValidateUtil.getInstance(_fragmentX.getContext()).isHasPermission("scheduleCenter.createAppt");
        if (!isHasPermission) {   // 该用户无预约权限
            return;
        }
        // The new appointment carries only the patient and is opened in the edit screen with 0 as
        // the second argument.
        Appointment appointment = new Appointment();
        appointment.setPatient(_patient);
        Intent intent = AppointmentEditFragment.buildIntent(_fragmentX.getContext(), appointment, 0);
        _fragmentX.startActivity(intent);
    }

    // 复制内容到剪切板
    private boolean copy(String text) {
        // Any exception, including a failed clipboard lookup, returns false without a toast; on
        // success the text is placed as plain text and "已复制" is shown.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) _fragmentX.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(_fragmentX.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
