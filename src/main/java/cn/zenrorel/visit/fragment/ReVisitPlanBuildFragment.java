/*
 * Creates a new revisit plan or edits an existing one, depending on the REVISIT_EDIT argument.
 * onCreate reads the arguments packed by buildPickIntent and creates the presenter. onViewCreated
 * binds the views and wires the clicks. In edit mode it then asks the presenter for the existing
 * detail; otherwise it fills in defaults. Patient, visitor and type pickers report back through
 * onActivityResult, which updates the header, mItem and the type text. Save copies the screen into
 * mDetail and sends it to the presenter. The presenter's saved or responseEdit callback then
 * finishes the activity with RESULT_OK.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.widget.PatientHeaderView;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;
import cn.zenrorel.visit.mvp.presenter.PlanBuildPresenter;
import cn.zenrorel.visit.mvp.view.PlanBuildView;

import com.bigkoo.my.TimePickerView;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * <p>
 * Description:新建/编辑回访计划页面
 * <p>
 */


public class ReVisitPlanBuildFragment extends FragmentX implements PlanBuildView {

    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        String str = "新建回访计划";
        // The title follows mIsEdit: 新建回访计划 when creating, 编辑回访 when editing.
        if (mIsEdit) {
            str = "编辑回访";
        }
        textView.setText(str);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * 添加actionBar 右侧自定义视图
     *
     * @return actionBar 右侧自定义视图
     */
    @Override
    protected
    @TargetApi(Build.VERSION_CODES.M)
    View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    /**
     * Finishes without calling setResult, so the caller receives Activity's default
     * RESULT_CANCELED.
     */
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // A patient is required only when creating. An empty plan time blocks saving in either
        // mode.
        if (mHeaderInfo.getPatient() == null && !mIsEdit) {
            Toast.makeText(getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTvPlanTime.getText())) {
            Toast.makeText(getContext(), "请选择回访时间", Toast.LENGTH_SHORT).show();
            return;
        }
        mDetail.patientId = mHeaderInfo.getPatient().getId();
        mDetail.patientName = mHeaderInfo.getPatient().name;
        mDetail.officeId = mOfficeId;
        mDetail.notes = mEtNote.getText().toString();
        mDetail.type = mTvType.getText().toString();
        // mItem is null when no visitor was picked or after swichOffice cleared it. In that case
        // visitorId keeps whatever updatePerson or the loaded detail left there.
        if (mItem != null) {
            mDetail.visitorId = mItem.id + "";
        }
        // The time is parsed back from the displayed text with format, not taken from mPickedDate,
        // so the time fillUI shows in edit mode is the one saved. If parsing throws, planTime
        // keeps its previous value.
        try {
            mDetail.planTime = RestHelper.getDateString(format.parse(mTvPlanTime.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The presenter answers visitEdit through responseEdit and saved through saved.
        if (mIsEdit){
            mBuildPresenter.visitEdit(mDetail);
        }else {
            mBuildPresenter.saved(mDetail);
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_returnvisit_plan_new, null);
    }

    /**
     * Packs the arguments onCreate reads back: edit flag, patient id, office id and the customer
     * flag that becomes mSwithOffice. vId is read only in edit mode, in onViewCreated. A pId of -1
     * leaves the header without a patient.
     */
    public static Intent buildPickIntent(Context context, boolean isEdit, long vId, long pId, long officeIds, boolean customer) {
        Bundle args = new Bundle();
        args.putBoolean(Args.REVISIT_EDIT, isEdit);
        args.putLong(Args.REVISITID, vId);
        args.putLong(Args.PID, pId);
        args.putLong(Args.OFFICEID, officeIds);
        args.putBoolean(Args.CUSTOMERDETAIL, customer);
        return ContainerActivity.buildIntent(context, ReVisitPlanBuildFragment.class, args, "");
    }

    /**
     * These codes tell the three picker results apart in onActivityResult.
     */
    private static final int REQUEST_VISITOR = 0; //回访人选择
    private static final int REQUEST_CUSTOMER = 1;//选择客户
    private static final int REQUEST_TYPE = 2;//回访分类

    /**
     * The widget fields below are filled by BindView in onViewCreated and are null before it.
     */
    PatientHeaderView mHeaderInfo;//客户部分
    LinearLayout mPlanWrap;//计划日期
    TextView mTvPlanTime;
    ImageView mIvFollowFlag;
    LinearLayout mTypeWrap;//回访分类
    TextView mTvType;
    ImageView mIvTypeFlag;
    LinearLayout mPeronWrap;//回访人
    TextView mTvPeron;
    ImageView mIvPeronFlag;


    /**
     * This one display pattern is shared by the picker callback, the defaults and save-time
     * parsing, and fillUI formats with the same pattern. All four must stay in step.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    TimePickerView mTimePickerView; //回访时间
    /**
     * Holds the last chosen time, used to open the picker there again. It stays null until
     * defaults are set or a time is picked.
     */
    Date mPickedDate;
    PlanBuildPresenter mBuildPresenter; //回访计划创建

    RevisitSystemSetting mSystemSetting; //系统设置
    Item mItem; //回访人对象

    LinearLayout mNoteWrap;
    EditText mEtNote;

    /**
     * -1 means the argument was not supplied.
     */
    long mPid = -1; //客户id
    long mOfficeId = -1;//院区id
    /**
     * The single object that gathers the user's edits. In edit mode it is replaced by the detail
     * the server returns.
     */
    RevisitDetail mDetail;//回访detail
    boolean mIsEdit; //是否编辑状态
    boolean mSwithOffice; //选择客户后是否随客户切换院区


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsEdit = Utils.getArgumentBoolean(this, Args.REVISIT_EDIT, false);
        mPid = Utils.getArgumentLong(this, Args.PID, -1);
        mOfficeId = Utils.getArgumentLong(this, Args.OFFICEID, -1);
        mSwithOffice = Utils.getArgumentBoolean(this, Args.CUSTOMERDETAIL, false);
        // The presenter is created here so it exists before onViewCreated issues its requests.
        mBuildPresenter = new PlanBuildPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the init calls below, since they all use the bound widgets.
        BindView.bindView(this, view);
        // An existing mDetail is kept if the view is created again for the same fragment instance.
        if (mDetail == null) {
            mDetail = new RevisitDetail();
        }
        // This runs before the detail is loaded, so in edit mode initClick checks state on the
        // freshly created mDetail. fillUI repeats the check once the server's detail arrives.
        initClick();
        initTimePicker();
        initHeaderView();
        if (mIsEdit) {
            mBuildPresenter.visitDetail(Utils.getArgumentLong(this, Args.REVISITID, -1));
        } else {
            initDefaultData();
        }
        // Settings are requested in both modes for the current office. The result is cached in
        // mSystemSetting for the type picker.
        mBuildPresenter.visitSystemSettingItems(mOfficeId);

    }

    private void initHeaderView() {
        // A pid of -1 gives an empty header. Otherwise the header gets a Patient carrying only the
        // id.
        if (mPid == -1) {
            updatePat(null);
        } else {
            Patient patient = new Patient();
            patient.id = mPid;
            updatePat(patient);
        }

    }

    /**
     * 设置创建时，默认的数据
     * 默认当前时间为回访时间，
     * 职位为前台，咨询师，网电营销时默认自己为回访人
     */
    private void initDefaultData() {
        // The visitor defaults to the logged-in provider only for the job titles accepted by
        // canDefaultSelf. Otherwise mItem stays null and the visitor stays blank until picked.
        // visitorId is not set here; save copies mItem.id.
        if (canDefaultSelf()) {
            mItem = new Item();
            mItem.id = Session.getInstance(getContext()).getProvider().getId();
            mTvPeron.setText(Session.getInstance(getContext()).getProvider().getName());
        }
        mPickedDate = Calendar.getInstance().getTime();
        mTvPlanTime.setText(format.format(new Date()));
    }

    /**
     * 判断,回访人是否默认为自己
     *
     * @return true ，是自己
     */
    private boolean canDefaultSelf() {
        // Exact string comparison with the literal first, so any other title, including null,
        // returns false.
        Doctor doctor = Session.getInstance(getContext()).getProvider();
        if ("前台".equals(doctor.getJob())) {
            return true;
        } else if ("咨询师".equals(doctor.getJob())) {
            return true;
        } else if ("网电营销".equals(doctor.getJob())) {
            return true;
        }
        return false;
    }


    /**
     * 回访时间选择器初始化
     */
    private void initTimePicker() {
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.MONTHDAY_HOUR_MIN);
        mTimePickerView.setCyclic(true);
        mTimePickerView.setCancelable(true);
        mTimePickerView.setCommonSytle("确定");
        mTimePickerView.setOnSubmiitListener(new TimePickerView.OnTimeSubmitListener() {
            @Override
            public void onTimeSubmit(Date date) {
                // The chosen date is kept so the next opening starts from it, and it is shown in
                // the shared display pattern.
                mPickedDate = date;
                String time = format.format(mPickedDate);
                mTvPlanTime.setText(time);
                mTimePickerView.dismiss();
            }
        });
    }

    private void initClick() {
        // For an edited plan whose state is non-zero, the time arrow is hidden and no picker
        // listener is attached.
        if (mIsEdit && mDetail.state != 0) {
            mIvFollowFlag.setVisibility(View.GONE);
        } else {
            mTvPlanTime.setOnClickListener(view -> {
                // The picker opens at the last picked time, falling back to now.
                if (mPickedDate == null) {
                    mPickedDate = Calendar.getInstance().getTime();
                }
                mTimePickerView.setTime(mPickedDate, 10);
                mTimePickerView.show();
            });
        }
        // The visitor list is requested for the current mOfficeId, so after swichOffice it lists
        // the new office's visitors.
        mTvPeron.setOnClickListener(view1 -> startActivityForResult(SelectVisitorListFragment.buildPickIntent(getContext(), mOfficeId), REQUEST_VISITOR));
        mHeaderInfo.setOnClickListener(view -> {
            // When creating, tapping the header opens the customer picker. When editing, the
            // patient cannot change, so the tap opens that patient's detail instead.
            if (!mIsEdit) {
                FragmentHelpWorkflow.startSelectCustomer(ReVisitPlanBuildFragment.this, REQUEST_CUSTOMER);
            } else {
                FragmentHelpWorkflow.startCustomerDetailFragment(mHeaderInfo.getPatient());
            }

        });

        mTvType.setOnClickListener(view -> {
            List<String> contents = new ArrayList<>();
            // If settings have not arrived or have no types, the picker opens with an empty list.
            // The index it returns is looked up again in the same revisitType list by updateType,
            // so the order must match.
            if (mSystemSetting != null && !ListUtils.isEmpty(mSystemSetting.revisitType)) {
                for (SystemSettingItems.Item item : mSystemSetting.revisitType) {
                    contents.add(item.itemName);
                }
            }
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), contents), REQUEST_TYPE);
        });
    }

    @Override
    public void saved(RevisitDetail detail) {
        // A null detail leaves the screen open; nothing else happens here.
        if (detail != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void responseDetail(RevisitDetail detail) {
        if (detail != null) {
            // Replacing mDetail means save sends the server's object with the user's changes
            // applied to it.
            mDetail = detail;
            fillUI(mDetail);
        }
    }

    @Override
    public void responseSystem(RevisitSystemSetting systemSetting) {
        mSystemSetting = systemSetting;
    }

    @Override
    public void responseEdit(RevisitDetail detail) {
        if (detail != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * 回填数据
     *
     * @param detail
     */
    void fillUI(RevisitDetail detail) {
        mHeaderInfo.setContext(this);
        // The header patient is rebuilt from only the id and the name stored in the detail.
        Patient patient = new Patient();
        patient.id = detail.patientId;
        patient.name = detail.patientName;
        mHeaderInfo.setPatient(patient);
        if (!TextUtils.isEmpty(detail.planTime)) {
            // planTime is read with Joda's ISO parser and shown in the display pattern, which
            // onActionBarRightClick later parses with format.
            DateTime dateTime = DateTime.parse(detail.planTime);
            mTvPlanTime.setText(dateTime.toString("yyyy/MM/dd HH:mm"));
        }
        // Only the visitor name is shown; mItem stays null, so save keeps the detail's own
        // visitorId.
        mTvPeron.setText(detail.visitorName);
        mTvType.setText(detail.type);
        mEtNote.setText(detail.notes);
        // Repeats initClick's state check with the server's state. Clickability is also switched
        // off because initClick may already have attached the time listener.
        if (mIsEdit && mDetail.state != 0) {
            mIvFollowFlag.setVisibility(View.GONE);
            mTvPlanTime.setClickable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_VISITOR) {//回访人，结果回执
                mItem = (Item) data.getSerializableExtra(Args.SELECT_VISITOR);
                updatePerson(mItem);
            } else if (requestCode == REQUEST_CUSTOMER) {//选择客户，回调
                // The customer picker returns the patient as JSON under "customer". An empty
                // string or a null parse leaves the header unchanged.
                String string = data.getStringExtra("customer");
                Patient patient = null;
                if (!TextUtils.isEmpty(string)) {
                    patient = RestHelper.getInstanceByJSON(string, Patient.class);
                }
                if (patient != null) {
                    updatePat(patient);
                    swichOffice(patient);
                }
            } else if (requestCode == REQUEST_TYPE) {
                // If the picker returns no index, 0 is used, which selects the first type.
                int index = data.getIntExtra("index", 0);
                updateType(index);
            }
        }
    }

    /**
     * 切换院区和数据更新
     *
     * @param patient
     */
    void swichOffice(Patient patient) {
        // Acts only when the customer flag was passed and the patient belongs to another office.
        // For example, with mOfficeId 3 and patient office 5: the office becomes 5, type and
        // visitor are cleared because they came from office 3, and settings for 5 are fetched.
        if (mSwithOffice) {
            if (patient.getOfficeId() != mOfficeId) {
                mOfficeId = patient.getOfficeId();
                updateType(-1);
                mItem = null;
                updatePerson(null);
                mBuildPresenter.visitSystemSettingItems(mOfficeId);
            }
        }
    }

    void updatePerson(Item person) {
        // Keeps the visitor text and mDetail.visitorId in step; null clears both.
        if (person != null) {
            mTvPeron.setText(person.name);
            mDetail.visitorId = String.valueOf(person.id);
        } else {
            mTvPeron.setText("");
            mDetail.visitorId = null;
        }
    }

    void updateType(int index) {
        // -1 clears the text. Any other index must be valid within mSystemSetting.revisitType.
        if (index != -1) {
            List<SystemSettingItems.Item> items = mSystemSetting.revisitType;
            mTvType.setText(items.get(index).itemName);
        } else {
            mTvType.setText("");
        }
    }


    void updatePat(Patient patient) {
        // setContext is called before setPatient here, as in fillUI.
        mHeaderInfo.setContext(this);
        mHeaderInfo.setPatient(patient);
    }


}
