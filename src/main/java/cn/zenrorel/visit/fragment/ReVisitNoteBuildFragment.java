/*
 * Runs the form for recording one executed patient revisit and submits it through
 * NoteBuildPresenter. onViewCreated binds the widgets, pre-fills patient, tags, visitor, status
 * and time, then asks the presenter for the office's option lists and field rules; responseSystem,
 * responseSettings and responsePatient store those answers and show or hide fields. Each picker
 * row starts a child screen under its own request code, and onActivityResult writes the choice
 * back into shared fields such as mPTags, mMyTags, mItem and mTransactionToTags. Saving checks the
 * form against the stored rules, builds a RevisitDetail from the widgets and fields, and saved()
 * closes the screen with RESULT_OK.
 */
package cn.zenrorel.visit.fragment;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.service.widget.PatientHeaderView;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.PatientPrivateTag;
import cn.zenrorel.visit.bean.PatientTags;
import cn.zenrorel.visit.bean.Require;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;
import cn.zenrorel.visit.bean.RevisitTransaction;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.mvp.presenter.NoteBuildPresenter;
import cn.zenrorel.visit.mvp.view.NoteBuildView;

import com.bigkoo.my.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the presenter's view, receiving its callbacks, and as a listener for
 * DatePickerDialogFragment day picks.
 */
public class ReVisitNoteBuildFragment extends FragmentX implements DatePickerDialogFragment.OnDateSelectedListener, NoteBuildView {


    /**
     * Each code is matched in onActivityResult to route a child screen's answer to the right
     * field, so the values must stay distinct.
     */
    public static final int REQUEST_CODE_CUSTOMER = 1;
    public static final int REQUEST_CODE_VISITOR = 2;
    public static final int REQUEST_CODE_STATUS = 3;
    public static final int REQUEST_CODE_TYPES = 4;
    public static final int REQUEST_CODE_CONTACT = 5;
    public static final int REQUEST_CODE_PROJECTS = 6;
    public static final int REQUEST_CODE_PTAGS = 10;
    public static final int REQUEST_CODE_MYTAGS = 12;
    /**
     * Widget fields are null until ReVisitNoteBuildFragment$$ViewInject fills them during
     * onViewCreated.
     */
    PatientHeaderView mHeaderInfo;
    CommonTitleContentView mVPlanTime;
    CommonTitleContentView mVType;
    CommonTitleContentView mVPerson;
    CommonTitleContentView mVTime;
    CommonTitleContentView mVContact;
    CommonTitleContentView mVStatus;
    CommonTitleContentView mVProjects;

    EditText mEtContent;
    EditText mEtNote;

    TextView mPTagRequire;

    LinearLayout mTagsWrap;
    LinearLayout mPTagWrap;
    LinearLayout mMTagWrap;
    LinearLayout mNoteWrap;
    TextView mNoteRequire;
    LinearLayout mContentWrap;

    TextView mContentRequire;
    // 标签
    List<Tags> mPTags = new ArrayList<Tags>();
    /**
     * Personal tag strings; replaced by the personal-tag picker result and shrunk in place when a
     * chip is tapped.
     */
    List<String> mMyTags = new ArrayList<String>();
    /**
     * Field rules from the presenter. Until responseSettings arrives the list is empty, so
     * getRequire answers false for every key and only the patient and visitor checks can block a
     * save.
     */
    List<Require> mRequires = new ArrayList<Require>();
    /**
     * Revisit projects chosen in ReVisitProjectsFragment; sent as the detail's transactions.
     */
    List<Tags> mTransactionToTags = new ArrayList<Tags>();

    TextView mAddPTag;
    TextView mAddMyTag;

    TextView mAddTagRequire;

    FlowLayout mPTagLayout;
    FlowLayout mMyTagLayout;

    /**
     * Built once in initTimePicker and reused on every tap of the time row.
     */
    TimePickerView mTimePickerView;

    /**
     * Renders a four-digit year, slash-separated month and day, then 24-hour hour and minute; used
     * for the time row only, while the saved value goes through RestHelper.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Source of visitTime in the saved detail; starts at the current time and changes only through
     * the time picker or onDateSelected.
     */
    Date mPickedDate;

    NoteBuildPresenter mPresenter;

    /**
     * Selected visitor whose id becomes visitorId; stays null unless canDefaultSelf pre-fills it
     * or a visitor is picked.
     */
    Item mItem;
    Patient mPatient;

    /**
     * Supplies the type and contact option lists; null until responseSystem arrives.
     */
    RevisitSystemSetting mRevisitSystemSetting;

    /**
     * Packs the patient and office id into fragment arguments, which onViewCreated and officeId()
     * read back under the same Args keys, and hosts the fragment in ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, Patient patient, long officeId) {

        Bundle args = new Bundle();
        args.putSerializable(Args.PATIENT, patient);
        args.putLong(Args.OFFICEID, officeId);
        return ContainerActivity.buildIntent(context, ReVisitNoteBuildFragment.class, args, "");
    }

    /**
     * Cancel label; its tap is handled by onActionBarLeftClick.
     */
    @Override
    protected View addActionBarLeftView() {

        TextView v = new TextView(getContext());
        v.setText("取消");
        v.setTextSize(14);
        v.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return v;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView v = new TextView(getContext());
        v.getPaint().setFakeBoldText(true);
        v.setText("新建回访执行");
        v.setTextSize(16);
        v.setTextColor(getResources().getColor(R.color.main_text_color));
        return v;
    }

    /**
     * Save label; its tap runs the validation in onActionBarRightClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView v = new TextView(getContext());
        v.setText("保存");
        v.setTextSize(14);
        v.setTextColor(getResources().getColor(R.color.main_blue));
        return v;
    }

    @Override
    public void onActionBarLeftClick() {

        // Finishes without setResult, so the caller gets Android's default canceled result.
        getActivity().finish();
    }

    /**
     * The patient check reads the header view, not mPatient, so a customer picked after launch
     * satisfies it.
     */
    @Override
    public void onActionBarRightClick() {

        if (null == mHeaderInfo.getPatient()) {

            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks run in a fixed order, and the first missing field stops the save with its toast.
        // A patient and a visitor are always required; every other field depends on the office
        // settings.
        if (TextUtils.isEmpty(mVPlanTime.getContentView().getText()) && getRequire("visitTime")) {
            Toast.makeText(getContext(), "请选择回访时间", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mVType.getContentView().getText()) && getRequire("type")) {
            Toast.makeText(getContext(), "请选择回访类型", Toast.LENGTH_SHORT).show();

            return;
        }

        // The visitor check looks only at the shown text, so a name pre-filled for the logged-in
        // provider passes without opening the picker.
        if (TextUtils.isEmpty(mVPerson.getContentView().getText())) {
            Toast.makeText(getContext(), "请选择回访人", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mVContact.getContentView().getText()) && getRequire("method")) {
            Toast.makeText(getContext(), "请选择沟通方式", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mVStatus.getContentView().getText()) && getRequire("state")) {
            Toast.makeText(getContext(), "请选择回访状态", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mVProjects.getContentView().getText()) && getRequire("revisitItems")) {
            Toast.makeText(getContext(), "请选择回访项目", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mEtContent.getText()) && getRequire("content")) {
            Toast.makeText(getContext(), "请填写回访内容", Toast.LENGTH_SHORT).show();

            return;
        }

        // Tag checks test the lists themselves, so tags removed by tapping their chips count as
        // gone.
        if (ListUtils.isEmpty(mPTags) && getRequire("revisitTags")) {
            Toast.makeText(getContext(), "请添加患者标签", Toast.LENGTH_SHORT).show();

            return;
        }

        if (ListUtils.isEmpty(mMyTags) && getRequire("revisitPrivateTag")) {
            Toast.makeText(getContext(), "请添加个人标签", Toast.LENGTH_SHORT).show();

            return;
        }

        if (TextUtils.isEmpty(mEtNote.getText()) && getRequire("revisitNotes")) {
            Toast.makeText(getContext(), "请填写备注", Toast.LENGTH_SHORT).show();

            return;
        }


        // The outcome comes back through saved(); the screen stays open until then.
        RevisitDetail detail = buildRevisitDetail();
        mPresenter.saved(detail);

    }

    /**
     * Reads the widgets and fields directly. Type and method are sent as their displayed text,
     * while state is turned into an id by Args.getStatusId from the shown label.
     */
    private RevisitDetail buildRevisitDetail() {

        RevisitDetail revisitDetail = new RevisitDetail();
        revisitDetail.patientName = mHeaderInfo.getPatient().name;
        revisitDetail.patientId = mHeaderInfo.getPatient().id;
        revisitDetail.visitTime = RestHelper.getDateString(mPickedDate);// 回访时间 填写这个时间
        if (null != mItem) {
            // Concatenating with an empty string turns the id into its decimal text.
            revisitDetail.visitorId = mItem.id + "";
        }

        revisitDetail.method = mVContact.getContentView().getText().toString();
        revisitDetail.state = Args.getStatusId(mVStatus.getContentView().getText().toString());
        revisitDetail.content = mEtContent.getText().toString();
        revisitDetail.notes = mEtNote.getText().toString();
        revisitDetail.type = mVType.getContentView().getText().toString();
        revisitDetail.transactions = RevisitTransaction.listToRevisitTransaction(mTransactionToTags);
        revisitDetail.patientTags = PatientTags.listToPatientTags(mPTags);
        revisitDetail.officeId = officeId();
        PatientPrivateTag patientPrivateTag = new PatientPrivateTag();
        StringBuilder builder = new StringBuilder();
        // Each tag gets a trailing comma: tags a and b give "a,b,", and an empty list gives an
        // empty string.
        for (String tag : mMyTags) {
            builder.append(tag + ",");
        }
        patientPrivateTag.tagStr = builder.toString();
        revisitDetail.patientPrivateTag = patientPrivateTag;

        return revisitDetail;

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_revisit_note_new, null);

        return view;
    }

    /**
     * Order matters: binding must come before initClick, initTimePicker and any widget call, and
     * the presenter is created last, so its requests start only once every widget is ready.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        // Null when the screen is opened without a patient argument.
        mPatient = (Patient) Utils.getArgumentSerializable(this, Args.PATIENT);
        initClick();
        initTimePicker();

        mHeaderInfo.setContext(this);

        if (null == mPatient) {
            // With no patient the header stays empty and the save check forces the user to pick a
            // customer first.
            mHeaderInfo.setPatient(null);
        } else {
            mHeaderInfo.setPatient(mPatient);
            // 带入患者已有的标签
            mPTags = getPatientTagsToRevPTags(mPatient);
            setLayoutTags(mPTagLayout, mPTags);
            mMyTags = getPatientTagsToRevMyTags(mPatient);
            setLayoutTags(mMyTagLayout, mMyTags);
        }

        // Pre-fill the visitor with the logged-in provider. Without this, mItem stays null until a
        // visitor is picked.
        if (canDefaultSelf()) {
            mItem = new Item();
            mItem.id = Session.getInstance(getContext()).getProvider().getId();
            mVPerson.setContentText(Session.getInstance(getContext()).getProvider().getName());
        }


        // The visitor row always shows its arrow and required marker, independent of the office
        // rules.
        mVPerson.setHaveArrow(true);
        mVPerson.setRequire(true);

        // Status starts at the first entry of Args.execute_status; the status picker maps its
        // index back into the same array.
        mVStatus.setContentText(Args.execute_status[0]);

        // Both the stored date and the shown text start at the current time, so an unchanged form
        // saves the moment it was opened.
        mPickedDate = Calendar.getInstance().getTime();
        mVPlanTime.setContentText(format.format(new Date()));
        mVTime.setVisibility(View.GONE);
        mPresenter = new NoteBuildPresenter(this);
        // The answers arrive in responseSystem and responseSettings, in whatever order the
        // presenter delivers them.
        mPresenter.visitSystemSettingItems(officeId());
        mPresenter.revisitFields(officeId());

    }

    /**
     * Turns the patient's existing tags into Tags entries marked select=true, keeping name and id;
     * an empty source gives an empty, mutable ArrayList.
     */
    private List getPatientTagsToRevPTags(Patient patient) {

        List<Tags> tags = new ArrayList<Tags>();
        ArrayList<Patient.Tag> tagsOld = patient.getPatientTagUseFullList();
        if (!ListUtils.isEmpty(tagsOld)) {

            for (Patient.Tag tag : tagsOld) {
                Tags tags1 = new Tags();
                tags1.name = tag.tagName;
                tags1.id = tag.tagId;
                tags1.select = true;
                tags.add(tags1);
            }
        }
        return tags;
    }


    /**
     * The patient's private tag string loses its first comma before being split, so ",a,b" becomes
     * "a,b". A missing private tag gives a new empty list, and an empty tag string leaves tagStr
     * null.
     */
    private List getPatientTagsToRevMyTags(Patient patient) {
        Patient.PrivateTag tagsTemp = patient.getPrivateTag();
        if (null != tagsTemp) {
            PatientPrivateTag patientPrivateTag = new PatientPrivateTag();
            String src = null;
            if (!TextUtils.isEmpty(tagsTemp.tagStr)) {
                src = tagsTemp.tagStr.replaceFirst(",", "");
            }
            patientPrivateTag.tagStr = src;

            return patientPrivateTag.toTagStringList();

        } else {

            return new ArrayList<>();
        }
    }


    // 前台、咨询师、网电营销 默认自己为回访人
    private boolean canDefaultSelf() {

        // The literal is the receiver of equals, so a null job title simply returns false.
        Doctor user = Session.getInstance(getContext()).getProvider();
        if ("前台".equals(user.getJob())) {

            return true;
        }
        if ("咨询师".equals(user.getJob())) {

            return true;
        }

        if ("网电营销".equals(user.getJob())) {

            return true;
        }


        return false;
    }

    /**
     * The picker selects month, day, hour and minute, with cyclic wheels, and closes on cancel.
     */
    private void initTimePicker() {

        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.MONTHDAY_HOUR_MIN);
        mTimePickerView.setCyclic(true);
        mTimePickerView.setCancelable(true);
        mTimePickerView.setCommonSytle("确定");
        // 时间控件点击确定的回调按钮
        mTimePickerView.setOnSubmiitListener(new TimePickerView.OnTimeSubmitListener() {

            @Override
            public void onTimeSubmit(Date date) {
                // A future choice keeps the picker open, since dismiss is not reached, and leaves
                // mPickedDate unchanged.
                if (date.after(new Date())) {
                    Toast.makeText(getContext(), "不能选择未来的时间!", Toast.LENGTH_SHORT).show();
                    return;
                }

                mPickedDate = date;
                updateTime();
                mTimePickerView.dismiss();
            }
        });
    }

    /**
     * Every handler ends with the Sensors Data click-tracking call, including the early return
     * when time permission is missing.
     */
    private void initClick() {
        mHeaderInfo.setOnClickListener(v -> {
            FragmentHelpWorkflow.startSelectCustomer(ReVisitNoteBuildFragment.this, REQUEST_CODE_CUSTOMER);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVPlanTime.setOnClickListener(v -> {

            // Without this permission the time cannot be changed and the opening-time default is
            // what gets saved.
            if (!ValidateUtil.getInstance(getContext()).isHasPermission("patientMgmt.executeRevisitTime", false)) {
                ToastUtil.setToast(getContext(), "暂无权限");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Guards the picker's setTime against a null date.
            if (null == mPickedDate) {
                mPickedDate = Calendar.getInstance().getTime();
            }
            mTimePickerView.setTime(mPickedDate, 10);
            mTimePickerView.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAddPTag.setOnClickListener(v -> {
            // Passes the current selection so the tag picker can show it; the new list comes back
            // under REQUEST_CODE_PTAGS.
            startActivityForResult(ReVisitPTagsListFragment.buildPickIntent(getContext(), (ArrayList<Tags>) mPTags, officeId()), REQUEST_CODE_PTAGS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mAddMyTag.setOnClickListener(v -> {

            // Falls back to an empty list because a personal-tag result may have set mMyTags to
            // null.
            startActivityForResult(ReVisitMyTagsFragment.buildPickIntent(getContext(), mMyTags != null ? (ArrayList<String>) mMyTags : new ArrayList<String>(), officeId()), REQUEST_CODE_MYTAGS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVPerson.setOnClickListener(v -> {
            startActivityForResult(SelectVisitorListFragment.buildPickIntent(getContext(), officeId()), REQUEST_CODE_VISITOR);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVStatus.setOnClickListener(v -> {
            // The choices are a copy of Args.execute_status in the same order, so the returned
            // index maps straight back into that array.
            List<String> status = new ArrayList<String>(Arrays.asList(Args.execute_status));
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), status), REQUEST_CODE_STATUS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVType.setOnClickListener(v -> {

            List<String> types = new ArrayList<String>();
            // Option order follows revisitType, which onActivityResult relies on to turn the
            // returned index into a name; before the settings arrive the list is empty.
            if (null != mRevisitSystemSetting && !ListUtils.isEmpty(mRevisitSystemSetting.revisitType)) {
                for (SystemSettingItems.Item item : mRevisitSystemSetting.revisitType) {
                    types.add(item.itemName);
                }
            }

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), types), REQUEST_CODE_TYPES);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        mVContact.setOnClickListener(v -> {

            List<String> contacts = new ArrayList<String>();
            // Same index contract as the type list, with communicationMethod as the source.
            if (null != mRevisitSystemSetting && !ListUtils.isEmpty(mRevisitSystemSetting.communicationMethod)) {

                for (SystemSettingItems.Item item : mRevisitSystemSetting.communicationMethod) {

                    contacts.add(item.itemName);
                }
            }

            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), contacts), REQUEST_CODE_CONTACT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVProjects.setOnClickListener(v -> {
            startActivityForResult(ReVisitProjectsFragment.buildPickIntent(getContext(), (ArrayList<Tags>) mTransactionToTags, officeId()), REQUEST_CODE_PROJECTS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }

    /**
     * Only RESULT_OK answers are handled; any other result code leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_PTAGS) {

                // Replaces the whole list, so the chips are rebuilt from the new object.
                mPTags = (List<Tags>) data.getSerializableExtra(Args.P_SELECT_TAGS);
                setLayoutTags(mPTagLayout, mPTags);

            } else if (requestCode == REQUEST_CODE_MYTAGS) {
                mMyTags = data.getStringArrayListExtra(Args.MY_SELECT_TAGS);
                setLayoutTags(mMyTagLayout, mMyTags);

            } else if (REQUEST_CODE_VISITOR == requestCode) {
                // Overrides any visitor pre-filled for the logged-in provider.
                mItem = (Item) data.getSerializableExtra(Args.SELECT_VISITOR);
                mVPerson.setContentText(mItem.name);

            } else if (requestCode == REQUEST_CODE_CUSTOMER) {

                // The customer arrives as a JSON string and is parsed into a Patient; on success
                // the header switches patient and the presenter fetches that patient, whose tags
                // then replace both lists in responsePatient.
                String customerStr = data.getStringExtra("customer");
                Patient patient = null;

                if (!TextUtils.isEmpty(customerStr)) {
                    patient = (Patient) RestHelper.getInstanceByJSON(customerStr, Patient.class);
                }
                if (null != patient) {
                    mHeaderInfo.setContext(this);
                    mHeaderInfo.setPatient(patient);
                    mPresenter.patient(patient.id);
                }
            } else if (requestCode == REQUEST_CODE_STATUS) {

                // A missing index falls back to 0, the first option.
                int index = data.getIntExtra("index", 0);
                mVStatus.setContentText(Args.execute_status[index]);
            } else if (requestCode == REQUEST_CODE_TYPES) {
                int index = data.getIntExtra("index", 0);
                // The index points into revisitType in the same order the type click handler
                // listed it.
                mVType.setContentText(mRevisitSystemSetting.revisitType.get(index).itemName);
            } else if (requestCode == REQUEST_CODE_CONTACT) {
                int index = data.getIntExtra("index", 0);
                mVContact.setContentText(mRevisitSystemSetting.communicationMethod.get(index).itemName);
            } else if (requestCode == REQUEST_CODE_PROJECTS) {

                // Project names are joined with a full-width comma and no trailing separator: A,
                // B, C show as "A，B，C", and a single project shows alone.
                mTransactionToTags = (List<Tags>) data.getSerializableExtra(Args.P_SELECT_TAGS);

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mTransactionToTags.size(); i++) {
                    Tags transactionTag = mTransactionToTags.get(i);

                    if (i != mTransactionToTags.size() - 1) {
                        builder.append(transactionTag.name + "，");
                    } else {
                        builder.append(transactionTag.name);
                    }
                }
                mVProjects.setContentText(builder.toString());

            }
        }
    }

    /**
     * Reads the id stored by buildPickIntent, or -1 when the argument is absent.
     */
    long officeId() {

        return Utils.getArgumentLong(this, Args.OFFICEID, -1);
    }

    <T> void setLayoutTags(final FlowLayout layout, final List<T> tags) {

        // Clears and rebuilds the chips. Each chip keeps a reference to the list passed in, so
        // tapping it removes the entry from that same list object, which is the field read by
        // validation and buildRevisitDetail. An element that is neither Tags nor String gets a
        // chip with no text and no tap handler.
        layout.removeAllViews();

        if (!ListUtils.isEmpty(tags)) {
            for (T t : tags) {

                final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_patient_tag_data, layout, false);
                TextView nameV = (TextView) view.findViewById(R.id.name);
                if (t instanceof Tags) {
                    final Tags tag = (Tags) t;
                    nameV.setText(tag.name);
                    view.setOnClickListener(new View.OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            tags.remove(tag);
                            layout.removeView(view);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                } else if (t instanceof String) {
                    final String tag = (String) t;
                    nameV.setText(tag);
                    view.setOnClickListener(new View.OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            tags.remove(tag);
                            layout.removeView(view);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                layout.addView(view);
            }
        }
    }


    /**
     * Works at day precision: the chosen day is set to midnight and compared with today through
     * YMD.ymd, so today is accepted and only later days are refused.
     */
    @Override
    public void onDateSelected(DatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

        if (YMD.ymd(calendar.getTimeInMillis()) > YMD.ymd(System.currentTimeMillis())) {
            Toast.makeText(getContext(), "不能选择未来的时间!", Toast.LENGTH_SHORT).show();
            return;
        }

        mPickedDate = calendar.getTime();
        updateTime();

    }

    /**
     * Updates only the shown text; callers set mPickedDate first.
     */
    void updateTime() {

        mVPlanTime.setContentText(format.format(mPickedDate));
    }


    /**
     * A null detail leaves the screen open with nothing changed.
     */
    @Override
    public void saved(RevisitDetail detail) {

        if (null != detail) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Stored for the type and contact pickers; it changes no widget by itself.
     */
    @Override
    public void responseSystem(RevisitSystemSetting systemSetting) {
        mRevisitSystemSetting = systemSetting;

    }

    /**
     * Each known rule name shows or hides its row and its required marker; names not matched here
     * are ignored on screen but are still kept in mRequires for getRequire.
     */
    @Override
    public void responseSettings(List<Require> requiresList) {

        mRequires = requiresList;
        for (Require require : mRequires) {
            if ("visitTime".equals(require.name)) {
                setRequire(mVPlanTime, require);
            } else if ("type".equals(require.name)) {
                setRequire(mVType, require);
            } else if ("method".equals(require.name)) {
                setRequire(mVContact, require);
            } else if ("state".equals(require.name)) {
                setRequire(mVStatus, require);
            } else if ("revisitItems".equals(require.name)) {
                setRequire(mVProjects, require);
            } else if ("revisitTags".equals(require.name)) {
                mPTagRequire.setVisibility(require.isRequired ? View.VISIBLE : View.GONE);
                mPTagWrap.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);
            } else if ("revisitPrivateTag".equals(require.name)) {
                mAddTagRequire.setVisibility(require.isRequired ? View.VISIBLE : View.GONE);
                mMTagWrap.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);

            } else if ("revisitNotes".equals(require.name)) {
                mNoteRequire.setVisibility(require.isRequired ? View.VISIBLE : View.GONE);
                mNoteWrap.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);
            } else if ("content".equals(require.name)) {
                mContentRequire.setVisibility(require.isRequired ? View.VISIBLE : View.GONE);
                mContentWrap.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);
            }
        }
        // The tag section is hidden only when both tag groups are hidden, and this method never
        // shows it again.
        if (mPTagWrap.getVisibility() == View.GONE && mMTagWrap.getVisibility() == View.GONE) {

            mTagsWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces both tag lists with the fetched patient's tags, dropping any tags chosen for the
     * previous patient.
     */
    @Override
    public void responsePatient(Patient patient) {

        mPTags = getPatientTagsToRevPTags(patient);
        setLayoutTags(mPTagLayout, mPTags);
        mMyTags = getPatientTagsToRevMyTags(patient);
        setLayoutTags(mMyTagLayout, mMyTags);
    }

    /**
     * Visibility follows isEnabled, the marker follows isRequired, and the arrow is always shown.
     */
    private void setRequire(CommonTitleContentView titleContentView, Require require) {
        titleContentView.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);
        titleContentView.setRequire(require.isRequired);
        titleContentView.setHaveArrow(true);

    }


    /**
     * Returns isRequired of the first rule with this name that is enabled; a disabled or absent
     * rule gives false, so a hidden field never blocks saving. For example, a disabled "type" rule
     * with isRequired true yields false.
     */
    private boolean getRequire(String key) {

        for (Require require : mRequires) {
            if (key.equals(require.name) && require.isEnabled) {
                return require.isRequired;
            }
        }
        return false;
    }
}
