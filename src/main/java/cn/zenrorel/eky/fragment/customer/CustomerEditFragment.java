/*
 * Runs a form for creating or editing one customer record and returns the saved record to the
 * calling screen. buildIntent packs the patient, body check, title and source into arguments.
 * onCreate rebuilds _patient, _bodyCheck and the chosen office from them, and onViewCreated fills
 * the views and sets up the retained Data holder with its fetchers and preset lists. The pickers
 * write into _patient or the @State fields, and updatePickedValue, updateTelephone and
 * updateRequiredView redraw from that state. Saving is a chain of calls: onActionBarRightClick,
 * checkPhoneNumber, a server phone check, checkName, a duplicate-name search, then saveCustomer.
 * Each server reply comes back through onData, which moves the chain on, and a saved record sets
 * the activity result and finishes.
 */
package cn.zenrorel.eky.fragment.customer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.eky.CustomerCache;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.newstock.MyTextWatcher;
import cn.zenrorel.eky.fragment.profile.ModifyEditFragment;
import cn.zenrorel.eky.fragment.search.SouceTypeSearchFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.widget.CommonTitleContentViewWithEditText;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.logon.City;
import cn.zenrorel.service.bean.logon.Country;
import cn.zenrorel.service.bean.logon.Province;
import cn.zenrorel.service.fetcher.InsertOrEditCustomerFetcher;
import cn.zenrorel.service.fetcher.PatientFetcher;
import cn.zenrorel.service.fetcher.PrivateIdFetcher;
import cn.zenrorel.service.fetcher.SearchPatientFetcher;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.bigkoo.my.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.Icepick;
import icepick.State;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements Fetcher.View so every fetcher reply reaches onData, OnBackPressListener so back opens
 * a confirm dialog instead of leaving, and YesNoDialogFragment.OnDismissListener so the abort,
 * duplicate-name and delete dialogs report back to onDismiss.
 */
public class CustomerEditFragment extends FragmentX implements Fetcher.View<DataWrapper>, OnBackPressListener, YesNoDialogFragment.OnDismissListener {

    /**
     * Holds the four fetchers and the preset-derived lists. onViewCreated stores it with
     * saveInstanceData and reads it back with restoreInstanceData, so when the view is rebuilt the
     * same fetchers and lists are reused and the first-time fetch and preset setup is skipped.
     */
    static class Data {
        final PrivateIdFetcher privateIdFetcher;
        final InsertOrEditCustomerFetcher insertOrEditCustomerFetcher;
        final SearchPatientFetcher searchPatientFetcher;
        /**
         * Serves two requests, getTags and delete. onData tells their replies apart by data.what
         * == 16, which is the tag list.
         */
        final PatientFetcher fetcher;

        Data(Context context) {
            privateIdFetcher = new PrivateIdFetcher(context);
            insertOrEditCustomerFetcher = new InsertOrEditCustomerFetcher(context);
            searchPatientFetcher = new SearchPatientFetcher(context);
            fetcher = new PatientFetcher(context);
        }

        /**
         * Choices offered by selectType for a phone row. addNewPhone uses the first entry as the
         * default tag when it is given no type.
         */
        List<String> phoneTypes = new ArrayList<>();
        List<Patient.Tag> tags = new ArrayList<>();

        List<String> requiredValues = new ArrayList<>();//必填字段
        /**
         * Keyed by patient type. initRequired copies the list for the current type into
         * requiredValues and replaces whatever buildPhoneType put there.
         */
        Map<String, List<String>> requiredMaps = new HashMap<>();//对应不同客户类型下的必填字段

        /**
         * 根据门诊预设构建电话类型和必填字段
         */
        void buildPhoneType(Context context, long officeId) {
            // All three collections are cleared first, so a second call for another office keeps
            // nothing from the first.
            phoneTypes.clear();
            requiredValues.clear();
            requiredMaps.clear();
            Session session = Session.getInstance(context);
            //预设
            Preset _preset = PresetDataManage.getInstance(context).getPreset(officeId);
            // The lists are filled only when the returned preset carries the requested office id.
            // Otherwise phone types and both required-field collections stay empty.
            if (_preset.getOfficeId() == officeId) {
                //如果有电话预设
                if (_preset.getPhoneNumberTags() != null) {
                    // Mobile tags are added only when phone tags exist, and after them, so the
                    // list order is phone tags then mobile tags.
                    phoneTypes.addAll(_preset.getPhoneNumberTags());
                    phoneTypes.addAll(_preset.getMobileNumberTags());// 增加可选的手机号码
                }
                //如果有必填字段
                if (_preset.getPatientRequiredFields() != null) {
                    requiredValues.addAll(_preset.getPatientRequiredFields());
                }
                if (_preset.getPatientTypesAndRequiredFields() != null) {
                    requiredMaps.putAll(_preset.getPatientTypesAndRequiredFields());
                }
            }
        }
    }

    static final String ARG_JSON = "json";
    static final String ARG_RESOURCE = "resource";
    static final String ARG_JSON_BODY_CHECK = "bodyCheck";
    /**
     * The key string is used as written by both buildIntent and onData, so the two must stay in
     * step.
     */
    static final String ARG_VIEW_CUSTOMER_DETAIL = "viewCutomerDetail";
    public static final String ARG_TITLE = "title";
    /**
     * Extras put on the result intent after a save. The body-check key has the same text as
     * ARG_JSON_BODY_CHECK.
     */
    public static final String RESULT_EXTRA_CUSTOMER_JSON = "customer";
    public static final String RESULT_EXTRA_BODY_CHECK_JSON = "bodyCheck";
    /**
     * Used to show both the birthday and the first-visit date as year-month-day, for example
     * 1990-05-01.
     */
    static final SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Each picker launch passes one of these codes to startActivityForResult so that a returned
     * result can be matched to its request, so the values must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_MEDICINE = 1;
    private static final int REQUEST_CODE_SELECT_DISEASE = 2;
    private static final int REQUEST_CODE_SELECT_SOURCE_TYPE = 3;
    private static final int REQUEST_CODE_SELECT_PREGNANT = 4;
    private static final int REQUEST_CODE_SELECT_GENDER = 5;
    private static final int REQUEST_CODE_PICK_OFFICE = 6;
    private static final int REQUEST_CODE_PICK_TYPE = 7;
    private static final int REQUEST_CODE_PICK_PHONE_TYPE = 8;
    private static final int REQUEST_CODE_AGE = 9;
    private static final int REQUEST_CODE_SELECT_DOCTOR = 10; //首诊医生
    private static final int REQUEST_CODE_SELECT_DUTYDOCTOR = 11; //责任医生
    private static final int REQUEST_CODE_SELECT_CONSULTANT = 12; //顾问
    private static final int REQUEST_CODE_SELECT_SERVICE = 13; //客服
    private static final int REQUEST_CODE_ADDRESS_DETAIL = 14;//详细地址
    private static final int REQUEST_CODE_ADDRESS_TAG = 15;//用户标签
    private static final int REQUEST_CODE_SOURCE_TYPE = 16;//来源
    private static final int REQUEST_CODE_SELECT_ONLINE_CONSULTANT = 20; //网电营销
    /**
     * These three wrappers hold the QQ, email and ID-card fields. onViewCreated takes out their
     * inner EditTexts, and updateRequiredView turns their red marker on or off and can move them
     * to the top of ll_contact_info_container.
     */
    @Bind(R.id.common_qq)
    CommonTitleContentViewWithEditText common_qq;
    @Bind(R.id.common_email)
    CommonTitleContentViewWithEditText common_email;
    @Bind(R.id.common_id_card)
    CommonTitleContentViewWithEditText common_id_card;

    /**
     * Both rows are hidden when the session user type is not "saas". Row 1 also moves to the top
     * of ll_self_container when tags are required.
     */
    @Bind(R.id.ll_saasp_or_sassf_delete2)
    View ll_saasp_or_sassf_delete2;

    @Bind(R.id.ll_saasp_or_sassf_delete1)
    View ll_saasp_or_sassf_delete1;

    /**
     * The three containers whose order updateRequiredView changes: each required row is moved to
     * index 0 of its container.
     */
    @Bind(R.id.ll_self_container)
    ViewGroup ll_self_container;
    @Bind(R.id.ll_people_container)
    ViewGroup ll_people_container;
    @Bind(R.id.ll_contact_info_container)
    ViewGroup ll_contact_info_container;
    @Bind(R.id.ll_source_type)
    View ll_source_type;
    @Bind(R.id.ll_gender)
    View ll_gender;
    @Bind(R.id.ll_birthday)
    View ll_birthday;
    @Bind(R.id.ll_age)
    View ll_age;
    @Bind(R.id.ll_advisor)
    View ll_advisor;
    @Bind(R.id.ll_consultant)
    ViewGroup ll_consultant;
    @Bind(R.id.ll_online_consultant)
    View ll_online_consultant;
    @Bind(R.id.ll_duty_doctor)
    View ll_duty_doctor;
    @Bind(R.id.ll_first_doctor)
    View ll_first_doctor;
    @Bind(R.id.ll_first_visit)
    View ll_first_visit;

    @Bind(R.id.name)
    EditText _name;
    @Bind(R.id.type_wrap)
    View _typeWrap;
    @Bind(R.id.source_type)
    ClickableTextView _sourceType;
    @Bind(R.id.private_id)
    EditText _privateId;
    @Bind(R.id.age)
    EditText _age;
    @Bind(R.id.gender)
    TextView _gender;
    @Bind(R.id.birthday)
    TextView _birthday;
    @Bind(R.id.phone_number_wrap)
    LinearLayout _phoneNumberWrap;
    @Bind(R.id.add_phone)
    View _addPhone;
    @Bind(R.id.tag)
    ClickableTextView _tag;
    @Bind(R.id.first_visit)
    ClickableTextView _firstVisit;
    @Bind(R.id.first_doctor)
    ClickableTextView _firstDoctor;
    @Bind(R.id.duty_doctor)
    ClickableTextView _dutyDoctor;
    @Bind(R.id.consultant)
    ClickableTextView _consultant;

    @Bind(R.id.online_consultant)
    ClickableTextView _online_consultant;
    @Bind(R.id.advisor)
    ClickableTextView _advisor;
    @Bind(R.id.card_type)
    ClickableTextView _cardType;
    @Bind(R.id.notes)
    EditText _notes;
    @Bind(R.id.delete)
    TextView _delete;
    @Bind(R.id.address_detail)
    ClickableTextView _addressDetail;
    @Bind(R.id.address_area)
    ClickableTextView _addressArea;

    /**
     * Assigned from the wrappers' content views in onViewCreated rather than bound by ButterKnife,
     * so they are null before the view exists.
     */
    EditText _idCard;
    EditText _email;
    EditText _tvQq;

    InputMethodManager _imm;

    /**
     * Null until onViewCreated either restores it or builds a new one. The methods that read
     * presets or fetchers rely on this having run.
     */
    Data _data;

    /**
     * Created in onCreate. It gets its area data only after the asset load in onViewCreated
     * finishes, and its select listener writes the picked area into the patient's family address.
     */
    OptionsPickerView _optionsPickerView;

    /**
     * These three lists run in parallel and are indexed by the picker's option positions.
     * _citys.get(p) holds the cities of province p, and _countries.get(p).get(c) holds the
     * counties of city c in that province, so options (2, 0, 3) mean the 4th county of the first
     * city of the 3rd province.
     */
    ArrayList<Province> _provinces;
    ArrayList<ArrayList<City>> _citys;
    ArrayList<ArrayList<ArrayList<Country>>> _countries;

    /**
     * The working copy of the record. Pickers and text watchers write into it, and saveCustomer
     * clones it to build the request.
     */
    @State
    Patient _patient;

    /**
     * Not saved by Icepick. onCreate always sets it, from the patient or the arguments or as an
     * empty object, so it is not null afterwards.
     */
    BodyCheck _bodyCheck;

    /**
     * Read from ARG_TITLE with a default of 0. addActionBarCenterView passes it to getString.
     */
    @State
    int _titleRes;

    /**
     * Set to true by the name and notes watcher and by both date pickers.
     */
    @State
    boolean _changed;

    /**
     * The one source for the birthday text, the derived age and the birth value sent by
     * saveCustomer.
     */
    @State
    Date _pickedBirthDay;

    /**
     * An index into R.array.genders, used both to show the gender and as the sex value that is
     * saved.
     */
    @State
    int _pickedGender;

    /**
     * Copied from _bodyCheck on each updatePickedValue and written back into it by saveCustomer.
     */
    @State
    boolean _pickedPregnant;

    /**
     * Supplies the office id for the presets, the private-id request, all staff and source
     * pickers, and the saved record's officeId.
     */
    @State
    Office _selectOffice;

    /**
     * Read from ARG_RESOURCE. When it is not empty, every save outcome posts an "Appnewpatient"
     * event carrying this value and the result.
     */
    private String resource = "";

    /**
     * The title depends on the patient id. A null patient or id 0 gives insert_customer, and id 42
     * gives edit_customer. The same resource is put in the arguments and passed to
     * ContainerActivity. A null patient or body check is left out, so onCreate falls back to empty
     * objects.
     */
    public static Intent buildIntent(Context context, Patient patient, BodyCheck bodyCheck, boolean viewCustomerDetail, String resource) {
        Bundle args = new Bundle();
        if (patient != null) {
            args.putString(ARG_JSON, patient.toJsonString());
        }
        args.putString(ARG_RESOURCE, resource);

        args.putInt(ARG_TITLE, patient == null || patient.getId() <= 0 ? R.string.insert_customer : R.string.edit_customer);

        if (bodyCheck != null) {
            args.putString(ARG_JSON_BODY_CHECK, bodyCheck.toJsonString());
        }

        args.putBoolean(ARG_VIEW_CUSTOMER_DETAIL, viewCustomerDetail);

        return ContainerActivity.buildIntent(context, CustomerEditFragment.class, args, patient == null || patient.getId() <= 0 ? R.string.insert_customer : R.string.edit_customer);

    }


    /**
     * Uses false for viewCustomerDetail, so a successful save only finishes and does not open the
     * detail screen.
     */
    public static Intent buildIntent(Context context, Patient patient, BodyCheck bodyCheck, String resource) {
        return buildIntent(context, patient, bodyCheck, false, resource);
    }

    public CustomerEditFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Always returns true to consume back. The activity finishes only when the abort dialog is
     * confirmed, in onDismiss. The prompt depends on whether the patient already has an id.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        boolean isEdit = _patient.getId() > 0;
        YesNoDialogFragment dlg = new YesNoDialogFragment();
        dlg.show(getChildFragmentManager(), TAG_YES_NO_ABORT, getString(isEdit ? R.string.prompt_quit_edit_customer : R.string.prompt_quit_new_customer));
        return true;
    }

    /**
     * With a preset map of {"VIP": ["sex"]} and patient type "VIP", requiredValues becomes
     * ["sex"]. When the map has no entry for the type, requiredValues ends up empty even if
     * buildPhoneType filled it.
     */
    void initRequired() {
        List<String> requiredList = _data.requiredMaps.get(_patient.getPatientType());
        _data.requiredValues.clear();
        if (requiredList != null) {
            _data.requiredValues.addAll(requiredList);
        }
    }

    /**
     * The tag given to each YesNoDialogFragment.show call. onDismiss compares dialog.getTag()
     * against these to know which question was answered.
     */
    static final String TAG_YES_NO_ABORT = "abort";
    static final String TAG_YES_NO_DUPED = "duped";
    static final String TAG_YES_NO_DELETE = "delete";

    /**
     * A "no" answer does nothing for all three dialogs. A "yes" on the duplicate-name dialog goes
     * straight to saveCustomer and skips the remaining checks. A "yes" on delete starts the
     * request whose reply lands in onData's PatientFetcher branch.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        if (yes) {
            if (TAG_YES_NO_ABORT.equals(dialog.getTag())) {
                getActivity().finish();
            } else if (TAG_YES_NO_DUPED.equals(dialog.getTag())) {
                saveCustomer();
            } else if (TAG_YES_NO_DELETE.equals(dialog.getTag())) {
                showProgressDialog("正在删除...");
                _data.fetcher.delete(_patient.getId());
            }
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        // A plain "cancel" label. Its click goes to onActionBarLeftClick, which does the same as
        // pressing back.
        TextView txt = new TextView(getContext());
        txt.setText("取消");
        txt.setTextSize(14);
        txt.setTextColor(getResources().getColor(R.color.main_blue));
        return txt;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // Also copies the title resource into the activity title, so both show the same insert or
        // edit title.
        TextView txt = new TextView(getContext());
        txt.setText(getResources().getString(_titleRes));
        getActivity().setTitle(txt.getText());
        txt.getPaint().setFakeBoldText(true);
        txt.setTextSize(16);
        txt.setTextColor(getResources().getColor(
                R.color.main_text_color));
        return txt;
    }


    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {
        // A plain "save" label. Its click starts the save chain in onActionBarRightClick.
        TextView txt = new TextView(getContext());
        txt.setText("保存");
        txt.setTextSize(14);
        txt.setTextColor(getResources().getColor(R.color.main_blue));
        return txt;
    }

    @Override
    public void onActionBarLeftClick() {
        onBackPressed(getActivity());
    }

    /**
     * The first link of the save chain. A blank or whitespace-only name such as "  " is rejected
     * with a toast and focus goes to the name field. Otherwise control passes to checkPhoneNumber.
     */
    @Override
    public void onActionBarRightClick() {
        String name = _name.getText().toString();
        if (name == null || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(getContext(), R.string.name_is_empty, Toast.LENGTH_LONG).show();
            _name.requestFocus();
            return;
        }
        checkPhoneNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the argument parsing below, so the argument JSON is what _patient holds once
        // onCreate returns.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // "{}" is the default when there is no patient argument, so a new-customer launch parses
        // to an empty Patient.
        String json = Utils.getArgumentString(this, ARG_JSON, "{}");
        resource = Utils.getArgumentString(this, ARG_RESOURCE, "");
        _patient = RestHelper.getInstanceByJSON(json, Patient.class);

        // A fallback for JSON that RestHelper could not parse, so _patient is never null after
        // onCreate.
        if (_patient == null) {
            _patient = RestHelper.getInstanceByJSON("{}", Patient.class);
        }

        // A body check embedded in the patient wins over the separate body-check argument.
        if (_patient.getBodyCheck() != null) {
            _bodyCheck = _patient.getBodyCheck();
        } else {
            String bodyCheckJSON = Utils.getArgumentString(this, CustomerEditFragment.ARG_JSON_BODY_CHECK, "");
            _bodyCheck = RestHelper.getInstanceByJSON(bodyCheckJSON, BodyCheck.class);

            if (_bodyCheck == null) _bodyCheck = RestHelper.getInstanceByJSON("{}", BodyCheck.class);
        }


        _titleRes = Utils.getArgumentInt(this, ARG_TITLE, 0);

        // User type 1 always uses the current office. Other users get it with a single office or
        // when isPerssion is set, and with several offices too, as this form has no office picker.
        // An office stored on the patient overrides these choices.
        if (Session.getInstance(getContext()).getUserType() == 1) {
            _selectOffice = Session.getInstance(getContext()).getCurrentOffice();
        } else {
            if (Session.getInstance(getContext()).getOffices().size() == 1 || Session.getInstance(getContext()).isPerssion()) {
                _selectOffice = Session.getInstance(getContext()).getCurrentOffice();
            }
        }
        if (_selectOffice == null) _selectOffice = Session.getInstance(getContext()).getCurrentOffice();

        // A patient that already has an office keeps that office, whatever the session rules above
        // chose.
        if (_patient.getOfficeId() != 0) {
            _selectOffice = Session.getInstance(getContext()).getOfficeById(_patient.getOfficeId());
        }

        // Runs only for a record without an id, that is, a new customer.
        if (_patient.getId() == 0) {
            initType();
        }
        _optionsPickerView = new OptionsPickerView<>(context);

    }

    void initType() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_edit, container, false);
    }

    /**
     * The order here matters: the Data holder and presets must exist before the views are filled,
     * because updateTelephone and updateRequiredView read _data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        _idCard = common_id_card.getContentView();
        _email = common_email.getContentView();
        _tvQq = common_qq.getContentView();
        // Limits the QQ field to digit input.
        _tvQq.setInputType(InputType.TYPE_CLASS_NUMBER);
        _imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        Object instance = restoreInstanceData();
        if (instance instanceof Object) {
            _data = (Data) instance;
        }
        // Runs only on the first creation. It loads the presets, asks for a suggested private id
        // for a new patient only, works out the required fields for the patient type and requests
        // the tag list. buildPhoneType must run before initRequired, because initRequired reads
        // requiredMaps.
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            if (_selectOffice != null) _data.buildPhoneType(getContext(), _selectOffice.getId());
            if (_selectOffice != null && _patient.getId() < 1) {
                _data.privateIdFetcher.go(_selectOffice.getId(), _patient.getPatientType());
            }
            initRequired();
            _data.fetcher.getTags();
        }

        // For an existing patient without the privateId permission, the private id field and the
        // patient-type row cannot be changed.
        if (_patient.getId() > 0 && !ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.privateId", false)) {
            _privateId.setEnabled(false);
            _cardType.setClickable(false);
        }

        // Fields are filled from the patient only on a fresh start. After a restore, the EditTexts
        // keep the text the system restored.
        if (savedInstanceState == null) {
            _name.setText(_patient.getName());
            _privateId.setText(_patient.getPrivateId());
            _notes.setText(_patient.getNotes());

            _idCard.setText(_patient.getIdentityCard());
            _email.setText(_patient.getEmail());

            // 新建客户时，网电营销默认为当前用户
            Doctor mProvider = Session.getInstance(context).getSassUser().getProvider();
            // The default applies only when the current user's job equals that exact label and the
            // record is new. The id and name go onto _patient so they are saved even if the row is
            // never touched.
            if (TextUtils.equals(mProvider.getJob(), "网电营销") && _patient.getId() == 0) {
                _online_consultant.setText(mProvider.getName());
                _patient.onlineConsultantId = mProvider.getId();
                _patient.onlineConsultantName_ = mProvider.getName();
            }
        }

        _name.requestFocus();

        if (_patient.getId() == 0) {
            _delete.setVisibility(View.GONE);
        }

        // When isPerssion is set, the patient-type row is hidden.
        if (Session.getInstance(getContext()).isPerssion()) {
            _typeWrap.setVisibility(View.GONE);
        }

        if (!ValidateUtil.getInstance(getContext()).isHasPermission("deletePatients", false)) {
            _delete.setVisibility(View.GONE);
        }

        // All picker rows start clickable. The permission blocks below switch some back off for
        // existing patients.
        _tag.setClickable(true);
        _firstVisit.setClickable(true);
        _firstDoctor.setClickable(true);
        _dutyDoctor.setClickable(true);
        _consultant.setClickable(true);
        _advisor.setClickable(true);
        _addressArea.setClickable(true);
        _addressDetail.setClickable(true);

        // 来源
        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.editSourceType", false)) {
            _sourceType.setHint("暂无修改权限");
            _sourceType.setClickable(false);
        } else {
            _sourceType.setClickable(true);
        }

        // 首诊医生、首次到诊
        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.editFirstVisit", false)) {
            _firstDoctor.setHint("暂无修改权限");
            _firstDoctor.setClickable(false);
            _firstVisit.setHint("暂无修改权限");
            _firstVisit.setClickable(false);
        } else {
            _firstDoctor.setClickable(true);
            _firstVisit.setClickable(true);
        }

        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getViewContext()).isHasPermission("patientMgmt.editDutyDoctor", false)) {
            _dutyDoctor.setClickable(false);
            _dutyDoctor.setHint("暂无修改权限");
        } else {
            _dutyDoctor.setClickable(true);
        }

        // The consultant row is controlled by the consultRecord permission key, not by an
        // edit-specific key.
        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getViewContext()).isHasPermission("patientMgmt.consultRecord", false)) {
            _consultant.setClickable(false);
            _consultant.setHint("暂无修改权限");
        } else {
            _consultant.setClickable(true);
        }

        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getViewContext()).isHasPermission("patientMgmt.editOnlineConsultant", false)) {
            _online_consultant.setClickable(false);
            _online_consultant.setHint("暂无修改权限");
        } else {
            _online_consultant.setClickable(true);
        }

        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getViewContext()).isHasPermission("patientMgmt.editAdvisor", false)) {
            _advisor.setClickable(false);
            _advisor.setHint("暂无修改权限");
        } else {
            _advisor.setClickable(true);
        }

        // 来源
        if (_patient.getId() != 0 && !ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.editSourceType", false)) {
            _sourceType.setHint("暂无修改权限");
            _sourceType.setClickable(false);
        } else {
            _sourceType.setClickable(true);
        }

        // Accounts whose type is not "saas" lose both rows.
        String type = Session.getInstance(context).getSassUser().getType();
        if (!TextUtils.equals(type, "saas")) {
            ll_saasp_or_sassf_delete1.setVisibility(View.GONE);
            ll_saasp_or_sassf_delete2.setVisibility(View.GONE);
        }

        // Loads the province, city and county tree off the main thread. The first time, it reads
        // and parses city.json from assets and stores the result in the shared Cache. Later it
        // reuses the cached lists, so the file is parsed at most once per Cache. The map step sets
        // the fields as a side effect and returns nothing useful.
        Observable.just("city.json")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    if (Cache.getInstance(getContext())._provinces == null) {
                        InputStream is = null;
                        try {
                            is = context.getAssets().open(s);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        StringBuilder stringBuilder = new StringBuilder();

                        try {
                            // Reads the asset line by line as UTF-8, joining the lines with a
                            // newline, before Gson parses the whole text as a list of Province.
                            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "utf-8"));
                            String line;
                            while ((line = bf.readLine()) != null) {
                                stringBuilder.append(line);
                                stringBuilder.append("\n");
                            }
                            bf.close();
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        _provinces = new Gson().fromJson(stringBuilder.toString(), new TypeToken<ArrayList<Province>>() {
                        }.getType());

                        _citys = new ArrayList<>();
                        _countries = new ArrayList<>();

                        // Builds the nested lists province by province in the same order as
                        // _provinces, so the picker's three indexes point to matching entries.
                        for (Province province : _provinces) {//遍历省份
                            _citys.add(province.cities);//城市添加到数组
                            ArrayList<ArrayList<Country>> arrayList = new ArrayList<>();
                            _countries.add(arrayList);
                            for (City city : province.cities) {//遍历该省份的所有城市
                                arrayList.add(city.counties);//区县数组
                            }
                        }

                        Cache.getInstance(getContext())._provinces = _provinces;
                        Cache.getInstance(getContext())._citys = _citys;
                        Cache.getInstance(getContext())._countries = _countries;

                    } else {
                        _provinces = Cache.getInstance(getContext())._provinces;
                        _citys = Cache.getInstance(getContext())._citys;
                        _countries = Cache.getInstance(getContext())._countries;
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    _optionsPickerView.setPicker(_provinces, _citys, _countries, true);
                    _optionsPickerView.setCyclic(false);
                });
        _optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {//选择回调
                // Creates and attaches a family address when the patient has none. It then writes
                // the province, city and district names and redraws the area text through
                // updatePickedValue.
                Patient.Area area = _patient.getFamilyAddress();
                if (area == null) {
                    area = new Patient.Area();
                    _patient.setFamilyAddress(area);
                }
                area.city = _citys.get(options1).get(option2).areaName;
                area.province = _provinces.get(options1).areaName;
                area.district = _countries.get(options1).get(option2).get(options3).areaName;
                updatePickedValue();
            }
        });
        hideSoftInput();
        // A non-empty age entry is stored on the patient and can move the birthday through
        // isNeedUpdateBirthDay. Clearing the field leaves both unchanged.
        _age.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String age = s.toString();

                if (!TextUtils.isEmpty(age)) {
                    int space = Integer.parseInt(age);
                    _patient.setAge(space);//手动输入年龄，按年龄推算生日
                    isNeedUpdateBirthDay(space);
                }

            }
        });

        // The birthday comes from the patient's birth string only when there is one. Otherwise
        // _pickedBirthDay keeps its current value.
        if (!TextUtils.isEmpty(_patient.getBirth())) {
            _pickedBirthDay = RestHelper.getDate(_patient.getBirth());
        }

        _pickedGender = _patient.getSex();

        // Redraws the picked values, rebuilds the phone rows and then marks and reorders the
        // required rows. updateRequiredView looks views up through getView(), so it can only run
        // once the view exists.
        updatePickedValue();
        updateTelephone();
        updateRequiredView();
    }

    /**
     * Compares the typed age with the age of the current birthday (0 when there is none or
     * RestHelper fails). Only when they differ is the birthday reset to January 1st of the current
     * year minus the typed age. For example, typing 30 in year Y gives Y−30-01-01, which keeps a
     * birthday whose age already equals the typed value.
     */
    private void isNeedUpdateBirthDay(int space) {
        int age = 0;
        if (_pickedBirthDay != null) {
            try {
                age = RestHelper.getAge(_pickedBirthDay);
            } catch (Exception e) {
                age = 0;
            }
        }
        if (space != age) {
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);//获取年份
            // Month 0 is January in Calendar. The time of day stays at the current time.
            ca.set(year - space, 0, 1);
            _pickedBirthDay = ca.getTime();
            updatePickedValue();
        }
    }

    /**
     * Derives the age from _pickedBirthDay, or 0 when there is none. The age field therefore shows
     * "0" for a patient without a birthday. setText runs only when the text would change.
     */
    private void updateAge() {
        int age = 0;
        if (_pickedBirthDay != null) {
            try {
                age = RestHelper.getAge(_pickedBirthDay);
            } catch (Exception e) {
            }
        }
        _patient.setAge(age);
        if (!String.valueOf(age).equals(_age.getText().toString())) {
            _age.setText(String.valueOf(age));
        }
    }

    /**
     * Rebuilds every phone row from the patient's list. A patient without a list first gets two
     * entries: "本人" (self) as a mobile number and "家" as a non-mobile one. Rows are created in
     * list order, and each one's nativeId is set to its position plus the list size, so three
     * numbers get 3, 4 and 5. selectType later receives that id.
     */
    void updateTelephone() {

        if (_patient.getTelephoneNumberList() == null) {
            addNewPhone("本人", true);
            addNewPhone("家", false);
        }

        final List<TelephoneNumber> list = _patient.getTelephoneNumberList();

        _phoneNumberWrap.removeAllViews();

        int i = 0;
        boolean hasLocation = false;
        boolean hasGps = false;
        for (final TelephoneNumber number : list) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_add_telephone_v1, _phoneNumberWrap, false);
            TextView txtTitle = (TextView) v.findViewById(R.id.title);
            EditText txtNumber = (EditText) v.findViewById(R.id.phone_number);

            boolean isMobilerequired = _data.requiredValues.contains("mobile");

            txtTitle.setText(number.getTag());
            number.nativeId = i + list.size();

            // Numbers can be edited with the contact permission or for a new patient. Typing then
            // writes straight into the TelephoneNumber object inside _patient's list. Otherwise
            // the row shows six asterisks and cannot be focused, so the stored number never
            // reaches the view.
            if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false) || (_patient.getId() <= 0)) {
                txtNumber.setText(number.getNumber());
                txtNumber.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        number.setNumber(s.toString());
                    }
                });
                v.setEnabled(true);
            } else {
                txtNumber.setText("******");
                txtNumber.setClickable(false);
                txtNumber.setFocusable(false);
                v.setEnabled(false);
            }

            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectType(number.nativeId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 同类号码中第一条不可删除
            if (number.isMobile()) {
                // hasLocation tracks mobile rows and hasGps tracks other rows, so only the first
                // row of each kind hides its delete icon. For [mobile, home, home] the icon shows
                // only on the third row.
                if (hasLocation) {
                    v.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                }
                hasLocation = true;
            } else {
                if (hasGps) {
                    v.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.iv_delete).setVisibility(View.GONE);
                }
                hasGps = true;
            }
            // Finds the row's own object in the list by reference, removes it and redraws all
            // rows.
            v.findViewById(R.id.iv_delete).setOnClickListener(v1 -> {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) == number) {
                        _patient.getTelephoneNumberList().remove(j);
                        updateTelephone();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });

            _phoneNumberWrap.addView(v);

            i++;
        }

    }

    /**
     * Only onTextChanged does anything: any edit to the name or notes marks the form as changed.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            _changed = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The watcher is added after super has restored the view state, and fragment lifecycle runs
     * onViewCreated before this, so neither the initial fill nor the restored text sets _changed.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        _name.addTextChangedListener(watcher);
        _notes.addTextChangedListener(watcher);
    }

    /**
     * For each field key found in requiredValues, shows that field's marker and, for most fields,
     * moves its row to index 0 of its container. Keys not present set the marker INVISIBLE, so the
     * layout keeps its space. Because each moved row goes to the top, the last one checked ends up
     * first. If both "sex" and "age" are required, the age row sits above the gender row. The key
     * strings must match the preset values exactly.
     */
    void updateRequiredView() {
        // 姓名
        if (_data.requiredValues.contains("patientName")) {
            getView().findViewById(R.id.required_name).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.required_name).setVisibility(View.INVISIBLE);
        }

        // 附注
        if (_data.requiredValues.contains("notes")) {
            getView().findViewById(R.id.required_note).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.required_note).setVisibility(View.INVISIBLE);
        }

        // 客户类型
        if (_data.requiredValues.contains("patientType")) {
            getView().findViewById(R.id.required_type).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.required_type).setVisibility(View.INVISIBLE);
        }

        // 病历号
        if (_data.requiredValues.contains("privateId")) {
            getView().findViewById(R.id.required_patient_id).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.required_patient_id).setVisibility(View.INVISIBLE);
        }

        // 用户标签
        if (_data.requiredValues.contains("tags")) {
            getView().findViewById(R.id.required_tag).setVisibility(View.VISIBLE);

            // 源容器，标签
            ll_self_container.removeView(ll_saasp_or_sassf_delete1);
            ll_self_container.addView(ll_saasp_or_sassf_delete1, 0);
        } else {
            getView().findViewById(R.id.required_tag).setVisibility(View.INVISIBLE);
        }

        // 来源
        if (_data.requiredValues.contains("sourceType")) {
            getView().findViewById(R.id.required_source_type).setVisibility(View.VISIBLE);
            // 源容器，来源
            ll_self_container.removeView(ll_source_type);
            ll_self_container.addView(ll_source_type, 0);
        } else {
            getView().findViewById(R.id.required_source_type).setVisibility(View.INVISIBLE);
        }

        // 性别
        if (_data.requiredValues.contains("sex")) {
            getView().findViewById(R.id.required_sex).setVisibility(View.VISIBLE);

            // 源容器，性别
            ll_self_container.removeView(ll_gender);
            ll_self_container.addView(ll_gender, 0);
        } else {
            getView().findViewById(R.id.required_sex).setVisibility(View.INVISIBLE);
        }

        // 生日
        if (_data.requiredValues.contains("birthDay")) {
            getView().findViewById(R.id.required_birth).setVisibility(View.VISIBLE);

            // 源容器，生日
            ll_self_container.removeView(ll_birthday);
            ll_self_container.addView(ll_birthday, 0);
        } else {
            getView().findViewById(R.id.required_birth).setVisibility(View.INVISIBLE);
        }

        // 年龄
        if (_data.requiredValues.contains("age")) {
            getView().findViewById(R.id.required_age).setVisibility(View.VISIBLE);

            // 源容器，年龄
            ll_self_container.removeView(ll_age);
            ll_self_container.addView(ll_age, 0);
        } else {
            getView().findViewById(R.id.required_age).setVisibility(View.INVISIBLE);
        }

        // 客服
        if (_data.requiredValues.contains("attendantId")) {
            getView().findViewById(R.id.required_attendant).setVisibility(View.VISIBLE);

            // 源容器，客服
            ll_people_container.removeView(ll_advisor);
            ll_people_container.addView(ll_advisor, 0);
        } else {
            getView().findViewById(R.id.required_attendant).setVisibility(View.INVISIBLE);
        }

        // 顾问
        if (_data.requiredValues.contains("consultantId")) {
            getView().findViewById(R.id.required_consultant).setVisibility(View.VISIBLE);

            // 源容器，顾问
            ll_people_container.removeView(ll_consultant);
            ll_people_container.addView(ll_consultant, 0);
        } else {
            getView().findViewById(R.id.required_consultant).setVisibility(View.INVISIBLE);
        }

        // 网络营销
        if (_data.requiredValues.contains("onlineConsultantId")) {
            getView().findViewById(R.id.required_online_consultant).setVisibility(View.VISIBLE);

            // 源容器，网络营销
            ll_people_container.removeView(ll_online_consultant);
            ll_people_container.addView(ll_online_consultant, 0);
        } else {
            getView().findViewById(R.id.required_online_consultant).setVisibility(View.INVISIBLE);
        }

        // 责任医生
        if (_data.requiredValues.contains("dutyDoctorId")) {
            getView().findViewById(R.id.required_duty_doctor).setVisibility(View.VISIBLE);

            // 源容器，责任医生
            ll_people_container.removeView(ll_duty_doctor);
            ll_people_container.addView(ll_duty_doctor, 0);
        } else {
            getView().findViewById(R.id.required_duty_doctor).setVisibility(View.INVISIBLE);
        }

        // 首诊医生
        if (_data.requiredValues.contains("doctorId")) {
            getView().findViewById(R.id.required_first_doctor).setVisibility(View.VISIBLE);

            // 源容器，首诊医生
            ll_people_container.removeView(ll_first_doctor);
            ll_people_container.addView(ll_first_doctor, 0);
        } else {
            getView().findViewById(R.id.required_first_doctor).setVisibility(View.INVISIBLE);
        }

        // 首次到诊
        if (_data.requiredValues.contains("firstVisit")) {
            getView().findViewById(R.id.required_first_visit).setVisibility(View.VISIBLE);

            // 源容器，首次到诊
            ll_people_container.removeView(ll_first_visit);
            ll_people_container.addView(ll_first_visit, 0);
        } else {
            getView().findViewById(R.id.required_first_visit).setVisibility(View.INVISIBLE);
        }

        // 家庭住址
        if (_data.requiredValues.contains("homeAddress")) {
            // Home address only gets its two markers and its rows are not moved.
            getView().findViewById(R.id.required_area).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.required_address_detail).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.required_area).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.required_address_detail).setVisibility(View.INVISIBLE);
        }

        // 身份证
        if (_data.requiredValues.contains("identityCard")) {
            // For these wrappers the marker is their red state rather than a separate view. QQ is
            // checked last, so when required it ends at the very top of the contact container.
            common_id_card.red(true);
            // 源容器，身份证
            ll_contact_info_container.removeView(common_id_card);
            ll_contact_info_container.addView(common_id_card, 0);
        } else {
            common_id_card.red(false);
        }

        // email
        if (_data.requiredValues.contains("email")) {
            common_email.red(true);
            // 源容器，邮箱地址
            ll_contact_info_container.removeView(common_email);
            ll_contact_info_container.addView(common_email, 0);
        } else {
            common_email.red(false);
        }

        // qq
        if (_data.requiredValues.contains("qq")) {
            common_qq.red(true);
            // 源容器，qq
            ll_contact_info_container.removeView(common_qq);
            ll_contact_info_container.addView(common_qq, 0);
        } else {
            common_qq.red(false);
        }

    }

    void updatePickedValue() {
        _gender.setText(getResources().getStringArray(R.array.genders)[_pickedGender]);

        _cardType.setText(_patient.getPatientType());

        if (_pickedBirthDay != null) {
            _birthday.setText(BIRTHDAY_FORMAT.format(_pickedBirthDay));
        } else {
            _birthday.setText(null);
        }

        if (!TextUtils.isEmpty(_patient.getFirstVisit())) {
            _firstVisit.setText(BIRTHDAY_FORMAT.format(RestHelper.getDate(_patient.getFirstVisit())));
        }

        if (_patient.getDoctorId() != 0) {
            _firstDoctor.setText(_patient.getDoctorName());
        }

        if (_patient.getDutyDoctorId() != 0) {
            _dutyDoctor.setText(_patient.getDutyDoctorName());
        }

        if (_patient.getConsultantId() != 0) {
            _consultant.setText(_patient.getConsultantName());
        }

        if (_patient.onlineConsultantId != 0) {
            _online_consultant.setText(_patient.onlineConsultantName_);
        }

        if (_patient.getAttendantId() != 0) {
            _advisor.setText(_patient.getAttendantName());
        }

        // Joins the tag names with commas and no spaces, so tags A and B show as "A,B".
        if (_patient.getPatientTagUseFullList() != null) {
            String sbTags = "";
            for (Patient.Tag tag : _patient.getPatientTagUseFullList()) {
                if (!TextUtils.isEmpty(sbTags)) {
                    sbTags += ",";
                }
                sbTags += tag.tagName;
            }
            _tag.setText(sbTags);
        }
        _sourceType.setText(_patient.getNewSourceType(getContext()));

        // 无联系方式权限时，已有客户的联系信息以星号遮盖
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false) || (_patient.getId() < 1)) {
            _email.setText(_patient.getEmail());
            _idCard.setText(_patient.getIdentityCard());
            if (_patient.getFamilyAddress() != null) {
                Patient.Area area = _patient.getFamilyAddress();

                _addressArea.setText(Tools.getNoNullString(area.province) + " "
                        + Tools.getNoNullString(area.city) + " "
                        + Tools.getNoNullString(area.district));
                _addressDetail.setText(Tools.getNoNullString(area.content));
                _addressArea.setClickable(true);
                _addressDetail.setClickable(true);
            }
            _tvQq.setText(_patient.getQq());
            _tvQq.setClickable(true);
            _addPhone.setVisibility(View.VISIBLE);
        } else {
            _email.setText("**********");

            _email.setFocusable(false);
            _email.setClickable(false);

            _idCard.setText("**********");

            _idCard.setFocusable(false);
            _idCard.setClickable(false);

            _addressDetail.setText("**********");
            _addressDetail.setClickable(false);
            _addressArea.setText("**********");
            _addressArea.setClickable(false);

            _tvQq.setText("**********");
            _tvQq.setFocusable(false);
            _tvQq.setClickable(false);

            _addPhone.setVisibility(View.GONE);
        }

        // A new patient's gender index 0 becomes 1. saveCustomer sends this value unless the user
        // picks another.
        if (_patient.getId() < 1 && _pickedGender == 0) {
            _pickedGender = 1;
        }

        _pickedPregnant = _bodyCheck.isPregnant();
        // updateAge writes the age text when it differs, which fires the age watcher and calls
        // isNeedUpdateBirthDay. The chain stops there because the typed age now matches the age of
        // the picked birthday.
        updateAge();
    }

    /**
     * The last link of the save chain. It builds the request from a clone of _patient plus the
     * current view values. If cloning throws, it builds from an empty Patient instead.
     */
    void saveCustomer() {
        Patient builder = new Patient();
        try {
            builder = (Patient) _patient.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        builder.setOfficeId(_selectOffice.getId());
        builder.setName(_name.getText().toString());

        builder.setSex(_pickedGender);
        if (_pickedBirthDay != null) builder.setBirth(RestHelper.getDateString(_pickedBirthDay));

        builder.setNotes(_notes.getText().toString());
        builder.setPrivateId(_privateId.getText().toString());
        // Email, ID card and QQ are read from the views only with the contact permission or for a
        // new patient. Otherwise the builder keeps the clone's values, so the asterisks shown on
        // screen are never sent.
        if (ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false) || (_patient.getId() == 0)) {
            if (_patient.getTelephoneNumberList() != null) {
                for (TelephoneNumber number : _patient.getTelephoneNumberList()) {
                }
            }

            builder.setEmail(_email.getText().toString());
            builder.setIdentityCard(_idCard.getText().toString());
            builder.setQq(_tvQq.getText().toString());
        }

        // The request is given _patient's own phone list object, the one the row watchers edit.
        builder.setTelephoneNumberList(_patient.getTelephoneNumberList());

        // 本人号码须为11位手机号
        if (!ListUtils.isEmpty(builder.getTelephoneNumberList())) {
            for (TelephoneNumber telephoneNumber : builder.getTelephoneNumberList()) {
                if (!TextUtils.isEmpty(telephoneNumber.getNumber()) && TextUtils.equals("本人", telephoneNumber.getTag())) {
                    if (telephoneNumber.getNumber().length() != 11) {
                        ToastUtil.setToast("请输入正确的手机号!");
                        dismissProgressDialog();
                        return;
                    }
                }
            }
        }

        // The body check gets the current id, which is 0 for a new patient, and the picked
        // pregnancy flag before it is attached to the request.
        _bodyCheck.setPatientId(_patient.getId());
        _bodyCheck.setIsPregnant(_pickedPregnant);
        builder.setBodyCheck(_bodyCheck);

        // validatePatient checks the request against the required keys in requiredValues. A
        // failure only closes the progress dialog and stops.
        if (!ValidateUtil.getInstance(context).validatePatient(_data.requiredValues, builder)) {// 必填项未填写
            dismissProgressDialog();
            return;
        }

        // Id 0 means a new record and is sent with post. Any other id is sent with put. The reply
        // arrives in onData.
        if (builder.getId() == 0) {
            _data.insertOrEditCustomerFetcher.post(builder);
        } else {
            _data.insertOrEditCustomerFetcher.put(builder);
        }

        showProgressDialog(R.string.saving);
    }

    /**
     * The check needs the contact permission or a new patient, and a phone list. The first tag
     * that contains "本人" sends the whole list for server validation and returns, and onData's what
     * == 1 branch then continues. Without such a tag the chain moves straight on to checkName.
     */
    void checkPhoneNumber() {
        // 有本人号码时先校验号码是否与其他患者重复
        if ((ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.contact", false) || (_patient.getId() == 0)) && _patient.getTelephoneNumberList() != null) {
            for (TelephoneNumber num : _patient.getTelephoneNumberList()) {
                if (!TextUtils.isEmpty(num.getTag()) && num.getTag().contains("本人")) {
                    _checkPhone = true;
                    showProgressDialog("正在检查本人号码...");
                    _data.privateIdFetcher.validation(_patient.getId(), _patient.getTelephoneNumberList());
                    return;
                }
            }
        }
        checkName();

    }

    /**
     * Set to true just before the phone validation request is sent, and kept across state saves by
     * Icepick.
     */
    @State
    boolean _checkPhone = false;

    /**
     * Only new patients are checked for a name already in use. Existing ones go straight to
     * saveCustomer. onData reads the search reply and tells one match from several.
     */
    void checkName() {
        if (_patient.getId() == 0) {
            showProgressDialog("正在检查昵称...");
            _data.searchPatientFetcher.go(_name.getText().toString(), 1, 2);
        } else {
            saveCustomer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends each reply on by which fetcher produced it. The identity checks for privateIdFetcher
     * and searchPatientFetcher come before the PatientFetcher type check. Any other sender with a
     * non-null, non-RestResponse payload counts as a save result, and everything else falls into
     * the error branch.
     */
    @Override
    public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
        if (sender == _data.privateIdFetcher) {
            if (data.data != null) {
                // what == 1 is the phone validation reply. Boolean.parseBoolean accepts "true" in
                // any letter case, and any other text counts as a failed check. Other replies with
                // a payload are the suggested private id, read from the "id" key and put into the
                // private id field.
                if (data.what == 1) {
                    boolean passValidation = Boolean.parseBoolean((String) data.data);
                    if (passValidation) {
                        checkName();
                    } else {
                        Toast.makeText(getContext(), "联系方式与其他患者重复，请重新输入!", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                } else {
                    try {
                        String id = ((JSONObject) data.data).getString("id");
                        _privateId.setText(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(getContext(), "数据校验失败!", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        } else if (sender == _data.searchPatientFetcher) {
            // No matches, or no payload, saves at once. One match names its private id in the
            // question and several matches give a general question. Either way the duplicate
            // dialog decides whether saveCustomer runs.
            List patients = data.data != null ? ((PageInfo) data.data).getItems() : null;
            if (patients == null || patients.isEmpty()) {
                saveCustomer();
                return;
            } else {
                dismissProgressDialog();

                String text = patients.size() > 1 ? "存在多个名为\"" + _name.getText().toString() + "\"的客户, 确定要保存吗?" :
                        "已经存在名为\"" + _name.getText().toString() + "\"(病历号:" + ((Patient) patients.get(0)).getPrivateId() + ")的客户, 确定要保存吗?";

                YesNoDialogFragment dlg = new YesNoDialogFragment();
                dlg.show(getChildFragmentManager(), TAG_YES_NO_DUPED, text);
            }
            dismissProgressDialog();
        } else if (sender instanceof PatientFetcher) {
            if (data.data != null && (data.what == 16)) {
                //成功获取到标签
                _data.tags.clear();
                ResponseData d = (ResponseData) data.data;
                _data.tags.addAll((Collection<Patient.Tag>) d.getData());
            } else {
                // A non-null reply other than the tag list is taken as a successful delete. The
                // result carries the patient JSON and a "delete" tag, and the activity finishes.
                if (data.data != null) {
                    Intent resultData = new Intent();
                    resultData.putExtra(RESULT_EXTRA_CUSTOMER_JSON, _patient.toJsonString());
                    resultData.putExtra("tag", "delete");
                    getActivity().setResult(Activity.RESULT_OK, resultData);
                    getActivity().finish();
                    Toast.makeText(getContext(), "删除成功!", Toast.LENGTH_LONG).show();
                }
                dismissProgressDialog();
            }

        } else if (data.data != null && !(data.data instanceof RestResponse)) {
            if (sender == _data.insertOrEditCustomerFetcher && data.data instanceof Patient) {
                if (!TextUtils.isEmpty(resource)) {
                    new EventBuilder("Appnewpatient").put("resource", resource).put("is_successed", true).postEvent();//客户来源统计
                }
                // The server copy replaces _patient and is cached together with the body check
                // before both are returned as JSON. The detail screen is started after finish when
                // ARG_VIEW_CUSTOMER_DETAIL was true.
                _patient = (Patient) data.data;
                CustomerCache.getInstance().put(_patient, _bodyCheck);
                Intent resultData = new Intent();
                resultData.putExtra(RESULT_EXTRA_CUSTOMER_JSON, _patient.toJsonString());
                resultData.putExtra(RESULT_EXTRA_BODY_CHECK_JSON, _bodyCheck.toJsonString());
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();

                if (Utils.getArgumentBoolean(this, ARG_VIEW_CUSTOMER_DETAIL, false)) {
                    startActivity(CustomerDetailFragment.buildPickIntent(getContext(), _patient));
                }
            }
        } else {
            if (!TextUtils.isEmpty(resource)) {
                new EventBuilder("Appnewpatient").put("resource", resource).put("is_successed", false).postEvent();//客户来源统计
            }
            // The payload may be null here, and then the toast gives no error code.
            // PrivateIdNotUniqueException gets its own message about a repeated private id.
            RestResponse errorData = (RestResponse) data.data;
            dismissProgressDialog();

            String code = errorData != null ? errorData.getErrorResponseName() : null;

            if ("PrivateIdNotUniqueException".equals(code)) {
                Toast.makeText(getContext(), "保存失败, 重复的病历号", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "保存失败" + (TextUtils.isEmpty(code) ? "" : "(" + code + ")"), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Ignored unless the fragment is resumed. It opens a single-choice list of the preset phone
     * types, passing the row's nativeId along with the request.
     */
    void selectType(int id) {
        if (!isResumed()) return;

        List<String> items = _data.phoneTypes;
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items, id), REQUEST_CODE_PICK_PHONE_TYPE);
    }

    /**
     * The tag comes from the given type, else the first preset phone type, else it stays unset.
     * With phone types ["A", "B"], addNewPhone("", false) gives tag "A". nativeId is the list size
     * plus one before the add, so the first number gets 1.
     */
    void addNewPhone(String type, boolean mobile) {
        List<TelephoneNumber> list = _patient.getTelephoneNumberList();
        if (list == null) {
            list = new ArrayList<>();
            _patient.setTelephoneNumberList(list);
        }

        TelephoneNumber number = new TelephoneNumber();
        if (!TextUtils.isEmpty(type)) {
            number.setTag(type);
        } else if (_data.phoneTypes.size() > 0) {
            number.setTag(_data.phoneTypes.get(0));
        }
        number.setIsMobile(mobile);
        number.nativeId = list.size() + 1;
        list.add(number);
    }

    @OnClick(R.id.type_wrap)
    void onTypeClick() {
        if (!isResumed()) return;
    }


    /**
     * The gender string array serves as the choice list.
     */
    @OnClick(R.id.gender)
    void onGenderClicked() {
        if (!isResumed()) return;

        ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.genders)));
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), items), REQUEST_CODE_SELECT_GENDER);
    }

    /**
     * A date after now is rejected with a toast and the birthday is kept. An accepted date is
     * stored at midnight and the view is redrawn. When a birthday exists, the dialog opens on it.
     */
    @OnClick(R.id.birthday)
    void onBirthdayClicked() {
        if (!isResumed()) return;

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setOnDateSelectedListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerDialogFragment fragment, int year, int month, int dayOfMonth) {
                _changed = true;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth, 0, 0, 0);
                if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                    Toast.makeText(getContext(), "生日不能大于当前时间", Toast.LENGTH_LONG).show();
                } else {
                    _pickedBirthDay = cal.getTime();
                    updatePickedValue();
                }
            }
        });

        if (_pickedBirthDay != null) {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            cal.setTime(_pickedBirthDay);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putInt("month", cal.get(Calendar.MONTH));
            args.putInt("dayOfMonth", cal.get(Calendar.DAY_OF_MONTH));
            fragment.setArguments(args);
        }

        fragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
    }


    /**
     * Adds a blank, non-mobile entry, which gets the default phone type, then rebuilds every row.
     */
    @OnClick(R.id.add_phone)
    void onAddPhoneClicked() {
        if (_patient.getTelephoneNumberList() != null) {
            for (TelephoneNumber num : _patient.getTelephoneNumberList()) {
            }
        }
        addNewPhone("", false);
        updateTelephone();
    }


    /**
     * Three checks run in order before the confirm dialog: office-level delete permission, no
     * membership (membershipId must not be above 0), and the patient's isSafeToDelete_ flag.
     */
    @OnClick(R.id.delete)
    void onDeleteClicked() {
        if (!ValidateUtil.getInstance(getContext()).isHasPermissionDeletePatients(_patient.getOfficeId())) {
            Toast.makeText(getContext(), "暂无权限!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_patient.getMembershipId() > 0) {
            Toast.makeText(getContext(), "该患者为会员，无法删除!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_patient.isSafeToDelete_()) {
            YesNoDialogFragment dlg = new YesNoDialogFragment();
            dlg.show(getChildFragmentManager(), TAG_YES_NO_DELETE, "是否删除?");
        } else {
            Toast.makeText(getContext(), "当前患者在系统中有就诊记录，无法删除!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the birthday, any date is accepted here. It is stored on the patient as a RestHelper
     * date string and shown through BIRTHDAY_FORMAT.
     */
    @OnClick(R.id.first_visit)
    void onFirstVisitDateClicked() {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setOnDateSelectedListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerDialogFragment fragment, int year, int month, int dayOfMonth) {
                _changed = true;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth, 0, 0, 0);

                _patient.setFirstVisit(RestHelper.getDateString(cal.getTime()));
                updatePickedValue();
            }
        });

        fragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    /**
     * The staff pickers all work alike: a Doctor holding the current id as the preselected entry,
     * the selected office id, and a role label that limits the list.
     */
    @OnClick(R.id.first_doctor)
    void onFirstDoctorClicked() {
        Doctor staff = new Doctor();
        staff.setId(_patient.getDoctorId());
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), staff, _selectOffice.getId(), "医生"), REQUEST_CODE_SELECT_DOCTOR);
    }

    @OnClick(R.id.duty_doctor)
    void onDutyDoctorClicked() {
        Doctor staff = new Doctor();
        staff.setId(_patient.getDutyDoctorId());
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), staff, _selectOffice.getId(), "医生"), REQUEST_CODE_SELECT_DUTYDOCTOR);
    }

    @OnClick(R.id.consultant)
    void onConsultantClicked() {
        Doctor staff = new Doctor();
        staff.setId(_patient.getConsultantId());
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), staff, _selectOffice.getId(), "咨询师"), REQUEST_CODE_SELECT_CONSULTANT);
    }

    @OnClick(R.id.online_consultant)
    void onOnlineConsultantClicked(View view) {
        Doctor staff = new Doctor();
        staff.setId(_patient.onlineConsultantId);
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), staff, _selectOffice.getId(), "网电营销"), REQUEST_CODE_SELECT_ONLINE_CONSULTANT);
    }

    /**
     * The advisor row edits the attendant fields and uses the "客服" role label.
     */
    @OnClick(R.id.advisor)
    void onServiceClicked() {
        Doctor staff = new Doctor();
        staff.setId(_patient.getAttendantId());
        startActivityForResult(ChooseStaffListFragment.buildPickIntent(getContext(), staff, _selectOffice.getId(), "客服"), REQUEST_CODE_SELECT_SERVICE);
    }

    /**
     * Shows the area picker that onViewCreated filled from city.json. A pick goes to the select
     * listener set up there.
     */
    @OnClick(R.id.address_area)
    void onAddressClicked() {
        _optionsPickerView.show();
    }

    /**
     * Opens the shared edit screen with the current detail text as its starting value and "地址" as
     * its title.
     */
    @OnClick(R.id.address_detail)
    void onAddressDetailClicked() {
        startActivityForResult(ModifyEditFragment.buildIntent(getContext(), _addressDetail.getText().toString(), "", "地址", "请输入详细地址", 3, 0, 500, 1), REQUEST_CODE_ADDRESS_DETAIL);
    }

    /**
     * Needs the tag list that Data's first setup requested, and shows a toast until it has
     * arrived. All tags go into one group (parentIndex 0), and tags the patient already has start
     * checked. For tags [A, B, C] where the patient has B, only index 1 has isSelect true.
     */
    @OnClick(R.id.tag)
    void onTagClicked() {
        if (!isResumed()) {
            return;
        }


        if (_data.tags.isEmpty()) {
            Toast.makeText(getActivity(), "未获取到标签信息", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Patient.Tag> tags = _data.tags;
        List<String> items = new ArrayList<>();

        Set<Integer> selects = new HashSet<>();
        ArrayList<MultiItemSelectFragment.Data> listsChoices = new ArrayList<>();

        MultiItemSelectFragment.Data data = new MultiItemSelectFragment.Data();
        listsChoices.add(data);

        for (int i = 0; i < tags.size(); i++) {
            MultiItemSelectFragment.CheckData checkData = new MultiItemSelectFragment.CheckData();
            Patient.Tag tag = tags.get(i);
            if (_patient.getPatientTagUseFullList() != null && _patient.getPatientTagUseFullList().contains(tag)) {
                selects.add(i);
                checkData.isSelect = true;
            }
            items.add(tag.tagName);
            checkData.id = tag.tagId;
            checkData.parentIndex = 0;
            checkData.index = i;
            checkData.name = tag.tagName;
            data.items.add(checkData);
        }

        startActivityForResult(MultiItemSelectFragment.buildPickIntent(getContext(), "用户标签", listsChoices), REQUEST_CODE_ADDRESS_TAG);
    }

    /**
     * Opens the source-type search for the selected office.
     */
    @OnClick(R.id.source_type)
    void onSouceTypeClicked() {
        startActivityForResult(SouceTypeSearchFragment.buildPickIntent(getContext(), _selectOffice.getId()), REQUEST_CODE_SOURCE_TYPE);
    }


}
