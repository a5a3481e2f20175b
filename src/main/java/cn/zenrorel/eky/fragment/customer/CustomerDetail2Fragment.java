/*
 * Shows one customer's details, including contacts, doctors, body-check data, photo and chat
 * binding, and offers call, SMS, appointment and chat-binding actions. The patient and body check
 * come first from the fragment arguments; onViewCreated then asks PatientFetcher for fresh data,
 * and onData stores the reply and redraws through updateView. Actions that need a user choice open
 * a picker or dialog with startActivityForResult, and onActivityResult routes each reply by
 * request code. Chat binding runs through PatientWxFetcher, whose replies come back to onData
 * tagged by a numeric code. updateView is the single place that fills the views, and it returns
 * early until ButterKnife has bound them.
 */
package cn.zenrorel.eky.fragment.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.service.fragment.PupopAlertFragment;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.patientWx.PatientWx;
import cn.zenrorel.service.bean.patientWx.QrUrl;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.PatientWxFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for two fetchers (Fetcher.View) and as the listener for the confirmation dialog
 * used when removing a chat binding.
 */
public class CustomerDetail2Fragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener {
    @Bind(R.id.photo)
    ImageView _photo;

    @Bind(R.id.name)
    TextView _name;

    @Bind(R.id.phone)
    TextView _phone;

    @Bind(R.id.private_id)
    TextView _privateId;

    @Bind(R.id.gender)
    TextView _gender;

    @Bind(R.id.birthday)
    TextView _birthday;

    @Bind(R.id.age)
    TextView _age;

    @Bind(R.id.office_name)
    TextView _officeName;

    @Bind(R.id.is_pregnant)
    TextView _isPregnant;

    @Bind(R.id.tv_tel)
    TextView _telNumber;

    @Bind(R.id.tv_phonenumber)
    TextView _phoneNumber;

    @Bind(R.id.tv_email)
    TextView _email;

    @Bind(R.id.tv_id_number)
    TextView _idNumber;

   @Bind(R.id.medicine)
    TextView _medicine;

    @Bind(R.id.disease)
    TextView _disease;

    @Bind(R.id.source_type)
    TextView _sourceType;

    @Bind(R.id.notes)
    TextView _notes;

    @Bind(R.id.weichat_name)
    TextView _weichatName;

    @Bind(R.id.tv_addr)
    TextView _addr;

    @Bind(R.id.status)
    TextView _status;

    @Bind(R.id.yun)
    View _yun;

    @Bind(R.id.first_time_wrap)
    View _firstVisitTimeWrap;

    @Bind(R.id.first_doctor_wrap)
    View _firstDoctorWrap;

    @Bind(R.id.main_doctor_wrap)
    View _mainDoctorWrap;

    @Bind(R.id.consultant_wrapper)
    View consultant_wrapper;

    @Bind(R.id.online_consultant_wrapper)
    View online_consultant_wrapper;

    @Bind(R.id.customer_server_wrapper)
    View customer_server_wrapper;

    @Bind(R.id.weixin_wrapper)
    View weixin_wrapper;

    @Bind(R.id.tv_consultant)
    TextView _tvConsultant;

    @Bind(R.id.tv_online_consultant)
    TextView tv_online_consultant;

    @Bind(R.id.tv_service)
    TextView _tvService;

    @Bind(R.id.first_visit_time)
    TextView _firstVisitTime;

    @Bind(R.id.first_doctor)
    TextView _firstDoctor;

    @Bind(R.id.main_doctor)
    TextView _mainDoctor;

    @Bind(R.id.tv_weichat)
    TextView _tvWeiChat;

    @Bind(R.id.tv_qq)
    TextView _tvQq;

    @Bind(R.id.tv_mail)
    TextView _tvMail;

    @Bind(R.id.sms)
    View _sms;

    @Bind(R.id.call)
    View _call;

    @Bind(R.id.weichat_lable)
    View _weiChatLable;


    @Bind(R.id.weichat_wrap)
    View _weichatWrap;

    @Bind(R.id.phone_number_wrap)
    LinearLayout _phoneNumberWrap;

    @Bind(R.id.progress)
    DelayedProgressBar _progress;

    @Bind(R.id.error_view)
    ErrorView _errorView;

    /**
     * The body-check record behind the pregnancy, medicine and disease rows. It is taken from the
     * patient when the patient carries one, and otherwise parsed from the ARG_BODY argument.
     */
    BodyCheck _bodyCheck;

    public static final String ARG_JSON = "json";
    public static final String ARG_BODY = "body";
    private static final int REQUEST_CODE_NEW_APPT = 2;
    /**
     * A shared formatter for the birthday row. The first-visit row builds its own formatter with a
     * different pattern in each updateView call.
     */
    static final SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    static final int REQUEST_CODE_EDIT = 1;
    /**
     * The customer being shown. It is replaced by argument parsing, by edit results and by
     * PatientFetcher replies, and updateView always reads the current value.
     */
    Patient _patient;

    PatientFetcher _patientFetcher;

    PatientWxFetcher _patientWxFetcher;

    /**
     * Puts only the patient JSON under ARG_JSON. With this bundle the body check has to come from
     * the patient itself, because ARG_BODY is not set.
     */
    public static Bundle buildPickBundle(Patient patient) {
        Bundle b = new Bundle();
        b.putString(ARG_JSON, patient.toJsonString());
        return b;
    }

    /**
     * Request codes 1 to 6 are distinct, and onActivityResult uses them to tell which picker or
     * screen is replying.
     */
    static final int REQUEST_DIAL_ACTIONS = 3;
    static final int REQUEST_DIAL_ACTIONS_SIM = 4;
    static final int REQUEST_QRCODE = 5;
    static final int REQUEST_CODE_SELECT_BIND = 6;

    /**
     * Only RESULT_OK replies are acted on. The edit branch returns before super.onActivityResult;
     * every other path falls through to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                // The editor sends back the changed patient and body check as JSON extras. Both
                // replace the current ones, and the same intent is passed on as the host
                // activity's result so that its caller also sees the edit.
                final String patientJson = data.getStringExtra("customer");
                final String bodyCheckDataJson = data.getStringExtra("bodyCheck");
                _patient = RestHelper.getInstanceByJSON(patientJson, Patient.class);
                _bodyCheck = RestHelper.getInstanceByJSON(bodyCheckDataJson, BodyCheck.class);
                updateView();
                getActivity().setResult(Activity.RESULT_OK, data);
                return;
            } else if (requestCode == REQUEST_CODE_NEW_APPT) {
                // A new appointment was saved, so the parent fragment, when there is one, is
                // reset.
                if (getParentFragment() != null) {
                    ((FragmentX) getParentFragment()).reset();
                }
            } else if (requestCode == REQUEST_DIAL_ACTIONS) {
                // The picker's choices come from getPhoneNumbersString, which skips empty numbers
                // in the same order as getPhoneNumbers and adds a cancel label at the end. With
                // two usable numbers the choices are number 0, number 1 and cancel at index 2.
                // Index 2 is not below the size of 2, so the bounds check below dials nothing.
                final int index = data.getIntExtra("index", 0);
                // The dial is handed to scheduleOnResume instead of being run here inside the
                // result callback.
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (getPhoneNumbers() != null && !getPhoneNumbers().isEmpty() && index < getPhoneNumbers().size()) {
                            Utils.dial(getContext(), getPhoneNumbers().get(index).getNumber());
                        }
                    }
                });
            } else if (requestCode == REQUEST_DIAL_ACTIONS_SIM) {
                // Same index mapping as the dial branch, but the chosen number gets an SMS.
                final int index = data.getIntExtra("index", 0);
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if (getPhoneNumbers() != null && !getPhoneNumbers().isEmpty() && index < getPhoneNumbers().size()) {
                            Utils.sendSmsTo(getContext(), getPhoneNumbers().get(index).getNumber());
                        }
                    }
                });
            } else if (requestCode == REQUEST_QRCODE) {
                // The QR popup finished, so the patient is fetched again. Its binding account, if
                // it changed, then shows through onData and updateView.
                _patientFetcher.go(_patient);
            } else if (requestCode == REQUEST_CODE_SELECT_BIND) {
                // The unbind menu has a single entry at index 0. The default of 1 means a missing
                // extra does nothing. Only a real selection opens the confirmation dialog, whose
                // answer arrives in onDismiss.
                int index = data.getIntExtra("index", 1);
                if (index == 0) {
                    scheduleOnResume(new Runnable() {
                        @Override
                        public void run() {
                            YesNoDialogFragment yes_no_dialog = new YesNoDialogFragment();
                            Bundle bundle = new Bundle();
                            yes_no_dialog.show(getChildFragmentManager(),
                                    YesNoDialogFragment.class.getName(),
                                    getString(R.string.prompt_remove_bind));
                        }
                    });
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses the starting patient and body check from the arguments, then creates both fetchers
     * and registers this fragment as their view so replies reach onData. _patient must not be null
     * after parsing, because getBodyCheck is called on it right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String patientJson = Utils.getArgumentString(this, ARG_JSON, "");
        String bodyCheckJson = Utils.getArgumentString(this, ARG_BODY, "");
        _patient = RestHelper.getInstanceByJSON(patientJson, Patient.class);
        if (_patient.getBodyCheck() != null) {
            _bodyCheck = _patient.getBodyCheck();
        } else {
            _bodyCheck = RestHelper.getInstanceByJSON(bodyCheckJson, BodyCheck.class);
        }
        _patientFetcher = new PatientFetcher(getContext());
        _patientWxFetcher = new PatientWxFetcher(getContext());
        _patientWxFetcher.takeView(this);
        _patientFetcher.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it. The views are bound later, in onViewCreated.
        return inflater.inflate(R.layout.fragment_customer_detail2, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume so the views reflect a _patient that changed while the fragment
        // was not resumed.
        updateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the fetch starts, because the reply calls updateView, which
        // writes to the bound fields.
        ButterKnife.bind(this, view);
        _patientFetcher.go(_patient);

    }

    @Override
    public void onDestroy() {
        // Detaches this fragment from both fetchers so replies that arrive later are not delivered
        // to it.
        super.onDestroy();
        _patientFetcher.takeView(null);
        _patientWxFetcher.takeView(null);
    }

    /**
     * Discards any fetched or edited patient and goes back to the objects parsed from the
     * arguments, applying the same body-check fallback as onCreate, then redraws.
     */
    @Override
    public void reset() {
        String patientJson = Utils.getArgumentString(this, ARG_JSON, "");
        String bodyCheckJson = Utils.getArgumentString(this, ARG_BODY, "");
        _patient = RestHelper.getInstanceByJSON(patientJson, Patient.class);
        if (_patient.getBodyCheck() != null) {
            _bodyCheck = _patient.getBodyCheck();
        } else {
            _bodyCheck = RestHelper.getInstanceByJSON(bodyCheckJson, BodyCheck.class);
        }
        updateView();
    }

    /**
     * Writes every field of _patient and _bodyCheck into the bound views and decides which rows
     * and actions are visible. It can run several times, so rows that are rebuilt get cleared
     * first.
     */
    void updateView() {
        // _weiChatLable is bound together with all the other views, so a null value means the
        // views are not bound yet or have been unbound.
        if (_weiChatLable == null || _patient == null) {
            return;
        }


        // Hides the chat-binding row when the session is not bound to SCRM2. Nothing in this
        // method makes it visible again.
        if (!Session.getInstance(getContext()).isBoundToScrm2()){//绑定标签
            weixin_wrapper.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())){
            // When an account is present, the display name is requested asynchronously and filled
            // in by the what == 4 branch of onData. Otherwise both name views get a not-bound
            // placeholder.
            _patientWxFetcher.getBindName(_patient.getMarketCenterAccount().trim());
        }else {
            _weichatName.setText("暂未绑定");
            _tvWeiChat.setText("暂未绑定");
        }

        _name.setText(_patient.getName());
        _phone.setText(_patient.getPhoneNumber());
        _privateId.setText(_patient.getPrivateId());
        SimpleDateFormat informat = new SimpleDateFormat("yyyy年MM月dd日");

        // Cleared first so an earlier patient's date does not remain when the current one has no
        // first visit.
        _firstVisitTime.setText("");
        if (!TextUtils.isEmpty(_patient.getFirstVisit())) {
            _firstVisitTime.setText(informat.format(RestHelper.getDate(_patient.getFirstVisit())));
        }

        _firstDoctor.setText(_patient.getDoctorName());
        _mainDoctor.setText(_patient.getDutyDoctorName());

        _tvConsultant.setText(_patient.getConsultantName());
        tv_online_consultant.setText(_patient.onlineConsultantName_);
        _tvService.setText(_patient.getAttendantName());

        _tvQq.setText(_patient.getQq());

        Date birth = RestHelper.getDate(_patient.getBirth());
        if (birth != null) {
            _birthday.setText(BIRTHDAY_FORMAT.format(birth));
        } else {
            _birthday.setText("");
        }

        // Age is only the difference between calendar years, so a birthday later in the year has
        // not yet been counted. A person born in the last month of the year 30 years ago is
        // already shown as 30 from the first day of this year. When the birth date does not parse,
        // the age view is left unchanged.
        if (birth != null) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR), birthYear;
            now.setTime(birth);
            birthYear = now.get(Calendar.YEAR);
            _age.setText((year - birthYear) + " 岁");
        }

        int sex = _patient.getSex();
        _gender.setText(Tools.getGenderString(getContext(), sex));
        _officeName.setText(_patient.getOfficeName());
        // This line reads _bodyCheck without the null check used further down.
        _isPregnant.setText(_bodyCheck.isPregnant() ? "是" : "否");

        String mobile = _patient.getMobile();

        // Reads the contact permission with a default of false, so an unknown permission masks the
        // contact details.
        boolean access = ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false);

        List<TelephoneNumber> pNumbers = _patient.getTelephoneNumberList();
        // A patient with no numbers gets two empty placeholder entries, one mobile and one home,
        // which are saved back onto the patient. The rows still render, and getPhoneNumbers and
        // getPhoneNumbersString later iterate a non-null list.
        if (pNumbers == null || pNumbers.isEmpty()) {
            pNumbers = new ArrayList<TelephoneNumber>();
            TelephoneNumber myPhoneNo = new TelephoneNumber();
            myPhoneNo.setTag("本人");
            myPhoneNo.setIsMobile(true);
            TelephoneNumber homePhoneNo = new TelephoneNumber();
            homePhoneNo.setTag("家");
            homePhoneNo.setIsMobile(false);
            pNumbers.add(myPhoneNo);
            pNumbers.add(homePhoneNo);
            _patient.setTelephoneNumberList(pNumbers);
        }
        boolean hasPhone = false;
        if (pNumbers != null) {
            // Rows are removed before being inflated again so repeated calls do not add
            // duplicates.
            _phoneNumberWrap.removeAllViews();
            for (TelephoneNumber pn : pNumbers) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_telephone, _phoneNumberWrap, false);
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView number = (TextView) v.findViewById(R.id.number);
                title.setText((pn.isMobile() ? "手机" : "电话") + " (" + pn.getTag() + ")");
                if (!access) {
                    number.setText("**********");
                } else {
                    number.setText(pn.getNumber());
                }

                // Call, SMS and the phone line are shown only when at least one entry has a
                // number. With only the two placeholders, hasPhone stays false and all three are
                // hidden.
                if (!TextUtils.isEmpty(pn.getNumber())) {
                    hasPhone = true;
                }
                _phoneNumberWrap.addView(v);
            }
        }
        if (!hasPhone) {
            _call.setVisibility(View.GONE);
            _sms.setVisibility(View.GONE);
            _phone.setVisibility(View.GONE);
        } else {
            _call.setVisibility(View.VISIBLE);
            _sms.setVisibility(View.VISIBLE);
            _phone.setVisibility(View.VISIBLE);
        }

        // This block runs after the hasPhone block, so lacking the permission hides call and SMS
        // even when numbers exist. It also overwrites the QQ value set earlier with the mask.
        if (!access) {
            _telNumber.setText("**********");
            _phoneNumber.setText("**********");
            _email.setText("**********");
            _idNumber.setText("**********");
            _addr.setText("**********");
            _tvMail.setText("**********");
            _tvQq.setText("**********");

            _call.setVisibility(View.GONE);
            _sms.setVisibility(View.GONE);
        } else {
            _phoneNumber.setText(TextUtils.isEmpty(_patient.getPhoneNumber()) ? "无" : _patient.getPhoneNumber());
            _telNumber.setText(TextUtils.isEmpty(_patient.getMobile()) ? "无" : _patient.getMobile());
            _email.setText(TextUtils.isEmpty(_patient.getEmail()) ? "无" : _patient.getEmail());
            _tvMail.setText(TextUtils.isEmpty(_patient.getEmail()) ? "无" : _patient.getEmail());
            _idNumber.setText(TextUtils.isEmpty(_patient.getIdentityCard()) ? "无" : _patient.getIdentityCard());
            _addr.setText(_patient.getFamilyAddress() == null ? "无" : _patient.getFamilyAddress().getAddress());
        }
        // Sex code 2 picks the female placeholder; every other code gets the male one.
        int photoRes = sex == 2 ? R.drawable.photo_female : R.drawable.photo_male;
        if (TextUtils.isEmpty(_patient.getPictureUrl_())) {
            // The placeholder is scaled to the photo view's layout width, and a corner radius of
            // half the bitmap width turns it into a circle.
            Bitmap b = BitmapUtils.centerCropScale(getActivity(), photoRes, _photo.getLayoutParams().width);
            RoundedBitmapDrawable sff = RoundedBitmapDrawableFactory.create(getResources(), b);
            sff.setCornerRadius(b.getWidth() / 2);
            sff.setAntiAlias(true);
            _photo.setImageDrawable(sff);
        } else {

            // Remote photos are loaded through a loader that sends the session access token as an
            // Authorization header. The token is read each time Glide asks for the headers. getUrl
            // passes the string model through unchanged, and MyHttpUrlFetcher performs the
            // download.
            Glide.with(this)
                    .using(new BaseGlideUrlLoader<String>(
                                    new ModelLoader<GlideUrl, InputStream>() {

                                        @Override
                                        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                            return new MyHttpUrlFetcher(model);
                                        }
                                    }

                            ) {
                                @Override
                                protected Headers getHeaders(String model, int width, int height) {
                                    return new LazyHeaders.Builder().addHeader("Authorization", Session.getInstance(getContext()).getAccessToken()).build();
                                }

                                @Override
                                protected String getUrl(String model, int width, int height) {
                                    return model;
                                }
                            }
                    )
                    .load(_patient.getPictureUrl_())
                    .centerCrop()
                    .into(_photo);

        }

        _notes.setText(_patient.getNotes());
        _sourceType.setText(_patient.getSourceType());

        _status.setText("");
        // getCompoundDrawables returns left, top, right and bottom in that order. Only the left
        // icon is replaced, to match the patient type, and the other three are set back as they
        // were.
        Drawable[] drawables = _status.getCompoundDrawables();

        if ("临时".equals(_patient.getPatientType())) {
            drawables[0] = getResources().getDrawable(R.drawable.ic_temporary);
        } else {
            drawables[0] = getResources().getDrawable(R.drawable.ic_average);
        }

        _status.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);

        if (_bodyCheck != null) {
            _medicine.setText(RestHelper.normalizeItemsString(_bodyCheck.getMedicine()));
            _disease.setText(RestHelper.normalizeItemsString(_bodyCheck.getDisease()));
        }
        // The options menu is rebuilt so any items that depend on the patient reflect the new
        // data.
        getActivity().invalidateOptionsMenu();

        // The error view and progress bar are hidden only once both the patient and the body check
        // are present.
        if (_patient != null && _bodyCheck != null) {
            //加载成功
            _errorView.setVisibility(View.INVISIBLE);
            _progress.hide();
        }

        // Users whose type is not "saas" never see the staff, first-visit and chat rows. This runs
        // last, so it overrides any visibility set earlier in the method.
        if (!TextUtils.equals("saas", Session.getInstance(getContext()).getSassUser().getType())) {
            weixin_wrapper.setVisibility(View.GONE);
            _firstVisitTimeWrap.setVisibility(View.GONE);
            _mainDoctorWrap.setVisibility(View.GONE);
            _firstDoctorWrap.setVisibility(View.GONE);
            consultant_wrapper.setVisibility(View.GONE);
            online_consultant_wrapper.setVisibility(View.GONE);
            customer_server_wrapper.setVisibility(View.GONE);
            weixin_wrapper.setVisibility(View.GONE);

        }
    }

    /**
     * Builds the chooser labels in the form number(tag), skipping entries with no number, and adds
     * a cancel label at the end. The index of that last label is therefore one more than the last
     * usable number. The method expects a non-null telephone list, which updateView ensures.
     */
    ArrayList<String> getPhoneNumbersString() {
        ArrayList<String> numbers = new ArrayList<>();

        for (TelephoneNumber no : _patient.getTelephoneNumberList()) {
            if (TextUtils.isEmpty(no.getNumber())) continue;

            StringBuilder builder = new StringBuilder();
            builder.append(no.getNumber());
            builder.append("(");
            builder.append(no.getTag());
            builder.append(")");

            numbers.add(builder.toString());
        }

        numbers.add("取消");
        return numbers;
    }

    /**
     * Returns the usable numbers in the same filtered order as getPhoneNumbersString, so a picker
     * index maps straight to an element of this list.
     */
    ArrayList<TelephoneNumber> getPhoneNumbers() {
        ArrayList<TelephoneNumber> numbers = new ArrayList<>();

        for (TelephoneNumber no : _patient.getTelephoneNumberList()) {
            if (TextUtils.isEmpty(no.getNumber())) continue;
            numbers.add(no);
        }

        return numbers;
    }


    /**
     * Logs the event and opens the number picker. The reply, in REQUEST_DIAL_ACTIONS, dials the
     * chosen number.
     */
    @OnClick(R.id.call)
    public void onCallClicked() {
        onEvent("patientdetail_call");
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), getPhoneNumbersString(), null, R.color.main_blue), REQUEST_DIAL_ACTIONS);
    }

    @OnClick(R.id.sms)
    public void onSmsClicked() {
        onEvent("patientdetail_cms");
        // Uses the same picker as calling, but the reply code routes the chosen number to SMS
        // instead.
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), getPhoneNumbersString(), null, R.color.main_blue), REQUEST_DIAL_ACTIONS_SIM);
    }

    @OnClick(R.id.appt)
    void onApptClicked() {
        // Taps that arrive while the fragment is not resumed are ignored.
        if (!isResumed()) {
            return;
        }
        startActivity(CustomerDetailAppointmentListFragment.buildIntent(getContext(), _patient));
    }

    @OnClick(R.id.review)
    void onReviewClicked() {
        if (!isResumed()) {
            return;
        }
    }

    @OnClick(R.id.emr)
    void onEMRClicked() {
        if (!isResumed()) {
            return;
        }

    }

    @OnClick(R.id.imaging)
    void onImagingClicked() {
        if (!isResumed()) {
            return;
        }
    }

    /**
     * Replies are told apart by fetcher type, and chat replies further by the what code: 0 carries
     * the bind QR code, 1 the unbind outcome and 4 the bound name.
     */
    @Override
    public void onData(Fetcher<DataWrapper> who, DataWrapper dataWrapper) {
        if (who instanceof PatientWxFetcher) {
            if (dataWrapper.what == 0) {
                //获取到绑定二维码
                if (dataWrapper.data != null) {
                    ResponseData data = (ResponseData) dataWrapper.data;
                    // The QR key is nested one level deep inside the reply data. The popup opens
                    // only when both levels are present, but the progress dialog is dismissed
                    // either way.
                    if (data.getData() != null && ((QrUrl) data.getData()).getUrl() != null) {
                        String qrCodeKey = ((QrUrl) data.getData()).getUrl().getUrl();
                        startActivityForResult(PupopAlertFragment.buildIntent(getContext(), qrCodeKey), REQUEST_QRCODE);
                    }
                }
                dismissProgressDialog();
            } else if (dataWrapper.what == 1) {
                //解除微信
                if (dataWrapper.data != null) {
                    ResponseData data = (ResponseData) dataWrapper.data;
                    if (data.getError() == null) {
                        Toast.makeText(getContext(), "解除绑定成功。", Toast.LENGTH_SHORT).show();
                        // After a successful unbind the account is cleared locally, so updateView
                        // shows the not-bound placeholder without a refetch.
                        _patient.setMarketCenterAccount(null);
                        updateView();
                    } else {
                        Toast.makeText(getContext(), "解除绑定失败!", Toast.LENGTH_SHORT).show();
                    }
                }
                dismissProgressDialog();
            } else if (dataWrapper.what == 4) {
                // Answers the getBindName request from updateView. No progress dialog was shown
                // for it, so none is dismissed here.
                if (dataWrapper.data != null) {
                    ResponseData data = (ResponseData) dataWrapper.data;
                    if ((data.getData()) != null) {
                        _weichatName.setText(((PatientWx) data.getData()).getName());
                        _tvWeiChat.setText(((PatientWx) data.getData()).getName());
                    }
                }
            }

        } else if (who instanceof PatientFetcher) {
            // Replaces the patient with the server copy. The body check is kept as it was.
            _patient = (Patient) dataWrapper.data;
            updateView();
        }
    }

    /**
     * A bound patient is offered a single unbind choice, handled through REQUEST_CODE_SELECT_BIND
     * and then the confirmation dialog. An unbound patient gets a progress dialog while the QR
     * code is requested, and onData's what == 0 branch dismisses it.
     */
    @OnClick(R.id.tv_weichat)
    void onBindWeichatClicked() {
        if (!TextUtils.isEmpty(_patient.getMarketCenterAccount())) {
            ArrayList<String> data =new ArrayList<>();
            data.add("解除绑定");
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(),data), REQUEST_CODE_SELECT_BIND);
        }else {
            showProgressDialog("正在获取二维码...");
            _patientWxFetcher.getBindImg(_patient.getId());
        }
    }

    /**
     * Runs when the unbind confirmation closes. Only a positive answer sends the delete request,
     * and the what == 1 branch of onData later reports the outcome and dismisses the progress
     * dialog.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean result) {
        if (result) {
            _patientWxFetcher.deleteBind(_patient.getId(), _patient.getMarketCenterAccount());
            showProgressDialog("正在解除绑定...");
        }
    }

    /**
     * Opens the appointment editor with a new appointment that already carries this patient. A
     * RESULT_OK reply resets the parent fragment.
     */
    @OnClick(R.id.btn_add_appt)
    void onApptClick() {
        onEvent("patientdetail_neworder");
        Appointment appointment = new Appointment();
        appointment.setPatient(_patient);
        startActivityForResult(AppointmentEditFragment.buildIntent(getContext(), appointment,0), REQUEST_CODE_NEW_APPT);
    }

    @OnClick(R.id.error_view)
    void onErrorViewClicked(){
    }
}
