/*
 * Builds a follow-up plan for one patient and saves it as a single FollowupV2 through
 * FollowPlanBuildPresenter. The plan is a list of nodes (mRules) shown by FollowPlanAdapter, plus
 * a visit time, a category and an optional template. The patient comes from the arguments or the
 * customer picker, and each new patient starts an appointment fetch. That fetch ends in onData,
 * which picks the current appointment and so the office, default doctor and node dates. Per-office
 * settings and templates are loaded by requestConfig and cached in presenter callbacks. Row taps
 * launch pickers by request code, and onActivityResult writes each result into the adapter's
 * selected node.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment;
import cn.zenrorel.eky.fragment.followup.adapter.FollowPlanAdapter;
import cn.zenrorel.eky.fragment.main.CustomerListFragment;
import cn.zenrorel.eky.mvp.presenter.followup.FollowPlanBuildPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowPlanBuildView;
import cn.zenrorel.service.Level1SelectFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupRuleActions;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.bean.followup.PlanTemplate;
import cn.zenrorel.service.bean.followup.PlanTemplateItem;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.fetcher.ApptsOfPatientFetcher;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.CloneUtils;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.service.widget.ChooseVisitTimeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.collect.Lists;

import icepick.Icepick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * 创建随访计划
 */
@Route(path = "/workflow/FollowPlansBuildFragment")
public class FollowPlansBuildFragment extends FragmentX implements FollowPlanBuildView, Fetcher.View<DataWrapper>, DatePickerDialogFragment.OnDateSelectedListener, YesNoDialogFragment.OnDismissListener, OnBackPressListener {
    /**
     * Request codes passed to startActivityForResult. onActivityResult dispatches on them, so
     * every value must stay distinct.
     */
    static final int REQUEST_CODE_PICK_DOCTOR = 0X01;//选择医生
    static final int REQUEST_CODE_PICK_STAFF = 0X02;//选择人员
    static final int REQUEST_CODE_ITEM = 0X03;//选择项目

    static final int REQUEST_CODE_PICK_CUSTOMER = 0X04;//选择患者

    static final int REQUEST_CODE_TYPE = 0X05;
    static final int REQUEST_CODE_CONTENT = 0X06;
    static final int REQUEST_CODE_TEMPLATE = 0X07;


    /**
     * Office whose configuration was last requested; -1 means none yet, and requestConfig ignores
     * -1. Comparing this field with getOfficeId() is how a patient or appointment switch is
     * detected as an office change.
     */
    long officeId = -1L;
    @Bind(R.id.header_info)
    PatientHeaderView mHeaderInfo;

    @Bind(R.id.tv_date)
    TextView mTvDate;

    @Bind(R.id.iv_date_flag)
    ImageView mIvDateFlag;

    @Bind(R.id.tv_type)
    TextView mTvType;

    @Bind(R.id.iv_type_flag)
    ImageView mIvTypeFlag;

    @Bind(R.id.tv_board)
    TextView mTvBoard;

    @Bind(R.id.iv_board_flag)
    ImageView mIvBoardFlag;

    @Bind(R.id.plan_container)
    RecyclerView mRecyclerView;

    @Bind(R.id.nestview)
    NestedScrollView nestview;

    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    LinearLayoutManager mLayoutManager;


    FollowPlanBuildPresenter mPresenter;

    ChooseVisitTimeView mChooseVisitTimeView;

    /**
     * Plan nodes being edited and shown by the adapter. setAdapter seeds the list with one default
     * node. Rows can then be added or deleted, or the whole list replaced by a template's nodes.
     */
    List<FollowupRuleActions> mRules;
    /**
     * The fields below are filled by presenter callbacks and the template picker. Each stays null
     * until its request answers or a choice is made, and until then the pickers that read it offer
     * an empty list.
     */
    SystemSettingItems.Item mCurrentItem;
    SystemSettingItems mSystemSettingItems;
    ResultTemplate mContentTemplate;
    PlanTemplate mPlanTemplate;
    /**
     * Template chosen on the template picker, or null for none. Saving clones it instead of
     * modifying it.
     */
    PlanTemplateItem mTemplateItem;

    FollowPlanAdapter mAdapter;

    /**
     * Last date picked for any row. This one value seeds the date dialog for every row, not per
     * row.
     */
    Date mPickedDate;

    /**
     * The patient's appointments that are neither cancelled nor failed, sorted. mAppointment is
     * the one the plan is tied to, and it drives node dates, the default doctor and, for type-0
     * users, the office.
     */
    ArrayList<Appointment> mAppointments;
    Appointment mAppointment;
    ApptsOfPatientFetcher mApptsOfPatientFetcher;

    /**
     * Format of a node's plan date (plan.data), used by every node-date computation here.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");


    public static final String ARG_JSON = "json";

    /**
     * Builds the container intent that hosts this fragment. The patient travels serialized under
     * ARG_JSON and is read back in onViewCreated.
     */
    public static Intent buildIntent(Context context, Patient appointment) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_JSON, appointment);
        return ContainerActivity.buildIntent(context, FollowPlansBuildFragment.class, arguments, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = context;
        // The flags turn on the year, month, day, hour and minute columns of the time picker and
        // hide seconds.
        pickerOptions.type = new boolean[]{true, true, true, true, true, false};
        mChooseVisitTimeView = new ChooseVisitTimeView(pickerOptions);
        mAppointments = new ArrayList<>();
        mPresenter = new FollowPlanBuildPresenter(this);
        // Loads a patient's appointments. onResume gives it this fragment as its view and onPause
        // takes that away; results arrive in onData.
        mApptsOfPatientFetcher = new ApptsOfPatientFetcher(getContext());
    }

    @TargetApi(23)
    @Nullable
    @Override
    protected View addActionBarLeftView() {
        TextView tv = new TextView(getContext());
        tv.setText("取消");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return tv;
    }

    @TargetApi(23)
    @Nullable
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("创建随访计划");
        // Sets the activity title as well as the action bar's center view.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Nullable
    @Override
    protected View addActionBarRightView() {
        TextView tv = new TextView(getContext());
        tv.setText("保存");
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return tv;
    }


    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Saving needs a selected patient and at least one plan node; otherwise a toast is shown
        // and nothing is sent.
        if (mHeaderInfo.getPatient() == null) {
            Toast.makeText(getContext(), "请选择患者!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ListUtils.isEmpty(this.mRules)) {
            Toast.makeText(getContext(), "请配置计划节点!", Toast.LENGTH_SHORT).show();
            return;
        }

        FollowupV2 followupV2 = new FollowupV2();
        followupV2.setOfficeId(officeId);
        if (!TextUtils.isEmpty(mTvDate.getText())) {

            // The visit text, written as yyyy/MM/dd HH:mm by updateCheckInTime, is parsed back by
            // the Date(String) constructor and reformatted as yyyy-MM-dd'T'HH:mm:ss for the exam
            // time.
            String f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(mTvDate.getText().toString()));

            followupV2.setExamDateTime(f);

        }
        followupV2.setPid(mHeaderInfo.getPatient().getId());
        followupV2.setPatientName(mHeaderInfo.getPatient().getName());
        if (mAppointment != null) {
            followupV2.setAppointId(mAppointment.getId());
        }

        // With a template chosen, a clone of it carries the edited nodes so mTemplateItem stays
        // unchanged; otherwise a blank PlanTemplateItem carries them. Either way the category is
        // taken from the type text on screen.
        if (mTemplateItem != null) {
            PlanTemplateItem copy = CloneUtils.clone(mTemplateItem);
            copy.followupRuleActions = mRules;
            followupV2.followupRule = copy;
            followupV2.followupRule.category = mTvType.getText().toString();
        } else {
            PlanTemplateItem copy = new PlanTemplateItem();
            copy.followupRuleActions = mRules;
            followupV2.followupRule = copy;
            followupV2.followupRule.category = mTvType.getText().toString();
        }


        // On success the presenter calls saved(), which notifies listeners and closes the screen.
        mPresenter.saved(followupV2);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_plans_build, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before anything below touches mHeaderInfo, mRecyclerView or the
        // other bound fields.
        ButterKnife.bind(this, view);

        Patient patient = (Patient) Utils.getArgumentSerializable(this, ARG_JSON);
        mHeaderInfo.setContext(this);
        if (patient != null) {
            mHeaderInfo.setPatient(patient);
            mHeaderInfo.setBodyCheck(patient.getBodyCheck());
            // The fetch ends in onData, which sets the current appointment and the visit text, and
            // may load a new office's configuration.
            mApptsOfPatientFetcher.go(patient.getId(), 0L);
        } else {
            mHeaderInfo.setPatient(null);
        }

        // Configuration is requested only when the office differs from the last one requested. A
        // type-0 user with no patient gets -1, the same as the initial value, so nothing loads
        // yet.
        if (officeId != getOfficeId()) {
            officeId = getOfficeId();
            requestConfig(officeId);
        }

        mChooseVisitTimeView.setOnConfirmListener(new ChooseVisitTimeView.OnConfirmListener() {
            @Override
            public void onConfirm(@Nullable Appointment appointment) {
                if (appointment != null) {
                    // Choosing another visit makes it current. updateCheckInTime runs before
                    // officeId is updated, so it still sees an office change and can reset
                    // category, template and nodes.
                    mAppointment = appointment;
                    updateCheckInTime();
                    if (officeId != getOfficeId()) {
                        officeId = getOfficeId();
                        requestConfig(officeId);
                    }
                }


            }
        });


        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        setAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView page.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Creates the adapter over a fresh one-node list and connects each row callback to a picker.
     * Picker results return in onActivityResult and are applied to getCurrentRuls(), the adapter's
     * selected node, not to the position passed to the callback.
     */
    void setAdapter() {

        mRules = Lists.newArrayList(initRule());

        mAdapter = new FollowPlanAdapter(getContext(), mRules);

        FollowPlansBuildFragment that = this;
        mAdapter.setContentListner(position -> {
            // Offers content template names in their stored order, so the index that comes back
            // maps directly into mContentTemplate.items.
            List<String> list = new ArrayList<>();
            if (that.mContentTemplate != null && !ListUtils.isEmpty(that.mContentTemplate.items)) {

                for (ResultTemplate.Item item : that.mContentTemplate.items) {
                    list.add(item.name);
                }
            }
            that.startActivityForResult(SingleChoiceFragment.buildIntent(that.getContext(), list), REQUEST_CODE_CONTENT);
        });

        mAdapter.setDoctorListner(position -> {

            // The tapped node's doctor is passed as a one-element preselection; only its id is
            // filled in.
            ArrayList<Doctor> ds = new ArrayList<>();
            Doctor doctor = new Doctor();
            doctor.setId(that.mRules.get(position).dutyDoctorId);
            ds.add(doctor);
            that.startActivityForResult(ChooseDoctorListFragment.buildPickIntent(that.getContext(), ds, YMD.today(), false, officeId), REQUEST_CODE_PICK_DOCTOR);
        });

        mAdapter.setItemListner(position -> {

            ArrayList<Level1SelectFragment.Level1Data> items = FollowPlansBuildFragment.this.getItems();

            that.startActivityForResult(Level1SelectFragment.buildIntent(that.getContext(), "选择项目", items, 2), REQUEST_CODE_ITEM);

        });

        mAdapter.setPersonListner(position -> {

            // Choosing a responsible staff member requires a patient with a non-zero id.
            if (that.mHeaderInfo.getPatient() == null || that.mHeaderInfo.getPatient().getId() == 0) {
                Toast.makeText(that.getContext(), "请选择患者", Toast.LENGTH_SHORT).show();
            } else {

                Doctor patient = new Doctor();
                that.startActivityForResult(ChooseStaffListFragment.buildPickIntent(FollowPlansBuildFragment.this.getActivity(), patient, officeId), REQUEST_CODE_PICK_STAFF);
            }

        });

        mAdapter.setTimeListner(position -> {

            DatePickerDialogFragment dialog = new DatePickerDialogFragment();
            // The dialog opens on the last picked date, or on today the first time. After this
            // assignment the null check below always passes.
            if (mPickedDate == null) {
                mPickedDate = Calendar.getInstance().getTime();
            }

            if (mPickedDate != null) {
                Bundle args = new Bundle();
                Calendar c = Calendar.getInstance();
                c.setTime(mPickedDate);
                args.putInt("year", c.get(Calendar.YEAR));
                args.putInt("month", c.get(Calendar.MONTH));
                args.putInt("dayOfMonth", c.get(Calendar.DAY_OF_MONTH));
                dialog.setArguments(args);
            }

            dialog.show(that.getChildFragmentManager(), DatePickerDialogFragment.class.getName());

        });

        // The row position becomes the dialog's tag. onDismiss parses it back to know which node
        // to remove.
        mAdapter.setDeleteListner(position -> new YesNoDialogFragment().show(that.getChildFragmentManager(), String.valueOf(position), "确定删除随访节点?"));
    }

    /**
     * Lists the office's consult items for the item picker. The item whose name equals the current
     * node's plan.item is marked selected. An empty list is returned when settings are not loaded.
     */
    private ArrayList<Level1SelectFragment.Level1Data> getItems() {
        FollowupRuleActions ruls = getCurrentRuls();

        ArrayList<Level1SelectFragment.Level1Data> datas = new ArrayList<>();

        if (mSystemSettingItems == null || ListUtils.isEmpty(mSystemSettingItems.consultItem)) {
            return datas;
        } else {
            SystemSettingItems.Item c;
            for (int i = 0; i < mSystemSettingItems.consultItem.size(); i++) {
                c = mSystemSettingItems.consultItem.get(i);
                Level1SelectFragment.Level1Data level1Data = new Level1SelectFragment.Level1Data();
                level1Data.id = c.id;
                level1Data.name = c.itemName;

                if (ruls != null && level1Data.name.equals(ruls.plan.item)) {
                    level1Data.isSelect = true;
                }

                datas.add(level1Data);

            }
        }

        return datas;
    }

    /**
     * Users of a non-zero type use the session's current office. Type-0 users take the office from
     * the current appointment when any appointments are loaded, else from the header patient. The
     * result is -1 when none of these applies.
     */
    private long getOfficeId() {
        long officeId = -1;
        int userType = Session.getInstance(getContext()).getUserType();
        if (userType != 0) {
            if (Session.getInstance(getContext()).getCurrentOffice() != null) {
                officeId = Session.getInstance(getContext()).getCurrentOffice().getId();
            }
        } else {
            if (ListUtils.isEmpty(mAppointments)) {
                if (mHeaderInfo.getPatient() != null) {
                    officeId = mHeaderInfo.getPatient().officeId;
                }
            } else {
                officeId = mAppointment.getOfficeId();
            }
        }
        return officeId;
    }

    /**
     * Loads three per-office lists. Their answers arrive in getConfigs, getContentList and
     * getPlanTemplate.
     */
    private void requestConfig(long officeId) {
        if (officeId != -1) {
            mPresenter.systemSettingItems(officeId);
            mPresenter.followupContentList(officeId);
            mPresenter.followupTemplateList(officeId);
        }

    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mApptsOfPatientFetcher.takeView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mApptsOfPatientFetcher.takeView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.header_info)
    void onHeadClicked() {
        startActivityForResult(CustomerListFragment.buildPickIntent(getContext(), true), REQUEST_CODE_PICK_CUSTOMER);
    }

    @OnClick(R.id.type_wrap)
    void onTypeClicked() {
        List<String> list = new ArrayList<>();
        // The picker returns an index into followupCategory, so this list must keep that order.
        if (mSystemSettingItems != null && !ListUtils.isEmpty(mSystemSettingItems.followupCategory)) {

            for (SystemSettingItems.Item item : mSystemSettingItems.followupCategory) {
                list.add(item.itemName);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_TYPE);

    }

    @OnClick(R.id.followup_time)
    void onDateClicked() {

        // A visit can be chosen only from the patient's loaded appointments; with none, a toast is
        // shown instead.
        if (mHeaderInfo.getPatient() == null) {

            Toast.makeText(getContext(), "请选择患者!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (ListUtils.isEmpty(mAppointments)) {
            Toast.makeText(getContext(), "无就诊记录", Toast.LENGTH_SHORT).show();
        } else {
            mChooseVisitTimeView.show();
        }

    }

    @OnClick(R.id.board_wrap)
    void onBoardClick() {

        if (mHeaderInfo.getPatient() == null) {

            Toast.makeText(getContext(), "请选择患者!", Toast.LENGTH_SHORT).show();
            return;
        }

        // When templates exist, a placeholder meaning "no template" goes at index 0, so picker
        // index i maps to template i - 1.
        List<String> list = new ArrayList<>();
        if (mPlanTemplate != null && !ListUtils.isEmpty(mPlanTemplate.items)) {
            for (PlanTemplateItem item : mPlanTemplate.items) {
                list.add(item.ruleName);
            }
            list.add(0, "请选择随访模版");
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_TEMPLATE);

    }

    @OnClick(R.id.config_wrap)
    void onAddPlanClicked() {

        // Appends a default node and rebinds the adapter. The scroll is posted so it runs after
        // the new row has been laid out.
        mRules.add(initRule());
        mAdapter.setPlans(mRules);
        mAdapter.notifyDataSetChanged();
        fullScroll();
    }

    private void fullScroll() {
        FollowPlansBuildFragment that = this;
        nestview.post(() -> that.nestview.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All branches act only on a successful result. ruls is the node at the adapter's
        // selection and is null when that selection is outside the list.
        if (resultCode == Activity.RESULT_OK) {
            FollowupRuleActions ruls = getCurrentRuls();

            if (requestCode == REQUEST_CODE_PICK_CUSTOMER) {
                //选择患者
                String json = data.getStringExtra("customer");
                String checkJson = data.getStringExtra("bodyCheck");
                Patient customer = null;

                if (!TextUtils.isEmpty(json)) {
                    customer = (Patient) RestHelper.getInstanceByJSON(json, Patient.class);
                }

                // A body check in the result replaces the header's. A new customer without one
                // clears the old body check.
                if (!TextUtils.isEmpty(checkJson)) {
                    BodyCheck check = (BodyCheck) RestHelper.getInstanceByJSON(checkJson, BodyCheck.class);
                    mHeaderInfo.setBodyCheck(check);
                } else if (customer != null) {
                    mHeaderInfo.setBodyCheck(null);
                }

                if (customer != null) {
                    mHeaderInfo.setPatient(customer);
                    // Loading the new patient's appointments triggers onData, which updates the
                    // visit, the office and the nodes.
                    mApptsOfPatientFetcher.go(customer.getId(), 0);
                }

            } else if (requestCode == REQUEST_CODE_TYPE) {
                int index = data.getIntExtra("index", 0);
                updateType(mSystemSettingItems.followupCategory.get(index).itemName);

            } else if (requestCode == REQUEST_CODE_TEMPLATE) {
                int index = data.getIntExtra("index", 0);
                // Index 0 is the placeholder, so the screen goes back to one default node with no
                // template and no category. For example, with templates A and B, index 2 picks B.
                if (index == 0) {
                    mRules.clear();
                    mRules.add(initRule());
                    mTvBoard.setText("");
                    mTemplateItem = null;
                    updateType("");
                } else {

                    mTemplateItem = mPlanTemplate.items.get(index - 1);
                    mTvBoard.setText(mTemplateItem.ruleName);
                    updateType(mTemplateItem.category);
                    // The rule list becomes a copy of the template's list, so edits leave the
                    // template intact; updateChooseTemplet below fills in its people, content and
                    // dates and hands it to the adapter.
                    this.mRules = CloneUtils.clone(mTemplateItem).followupRuleActions;
                }

                // Fills in each node's people, content and date for the current patient and
                // appointment, then rebinds the adapter.
                updateChooseTemplet();

            } else if (requestCode == REQUEST_CODE_PICK_DOCTOR) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {
                    // A doctor pick sets both the stored id and name and the doctor text shown in
                    // the row's plan.
                    ruls.dutyDoctorId = doctor.getId();
                    ruls.dutyDoctorName = doctor.getName();

                    ruls.plan.doctor = doctor.getName();
                    mAdapter.setPlans(mRules);
                    mAdapter.notifyDataSetChanged();

                }

            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {

                    // For staff, the provider id, not the doctor id, identifies the chosen person.
                    ruls.dutyProviderId = doctor.getProviderId();
                    ruls.dutyProviderName = doctor.getName();
                    ruls.plan.person = doctor.getName();
                    mAdapter.setPlans(mRules);
                    mAdapter.notifyDataSetChanged();
                }

            } else if (requestCode == REQUEST_CODE_ITEM) {
                Level1SelectFragment.Level1Data level1Data = Level1SelectFragment.getResultSingleData(data);
                mCurrentItem = new SystemSettingItems.Item();
                mCurrentItem.id = level1Data.id;
                mCurrentItem.itemName = level1Data.name;
                // The picked item becomes the node's subject and its displayed item; mCurrentItem
                // keeps a copy as an item object.
                ruls.subject = level1Data.name;
                ruls.plan.item = level1Data.name;
                mAdapter.setPlans(mRules);
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_CONTENT) {
                int index = data.getIntExtra("index", 0);
                // index maps directly into mContentTemplate.items, in the order the content list
                // was offered.
                ruls.customContent = mContentTemplate.items.get(index).content;
                ruls.followupContentId = mContentTemplate.items.get(index).id;
                ruls.plan.contentTitle = mContentTemplate.items.get(index).name;
                ruls.plan.content = mContentTemplate.items.get(index).content;
                mAdapter.setPlans(mRules);
                mAdapter.notifyDataSetChanged();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Default node: a delay of 0 days and a provider from the session user, since provider() finds
     * no name on a new node. The doctor comes from the current appointment when there is one, and
     * the plan date is today.
     */
    FollowupRuleActions initRule() {
        FollowupRuleActions actions = new FollowupRuleActions();
        actions.delay = "0天";

        Doctor provider = provider(actions);
        actions.dutyProviderId = provider.getId();
        actions.dutyProviderName = provider.getName();

        if (mAppointment != null) {
            actions.dutyDoctorName = mAppointment.getDoctorName();
            actions.dutyDoctorId = mAppointment.getDoctorId();
        }


        FollowupRuleActions.Plan plan = new FollowupRuleActions.Plan();

        plan.data = format.format(new Date());

        plan.person = provider.getName();

        if (mAppointment != null) {
            plan.doctor = mAppointment.getDoctorName();
        }
        actions.plan = plan;
        return actions;
    }

    /**
     * Resolves a node's doctor by dutyDoctorType: the patient's first-visit doctor, the node's own
     * doctor, the appointment's doctor or the patient's responsible doctor. An unrecognised type
     * gives an empty Doctor, and no type falls back to the appointment's doctor. The patient-based
     * types read the header patient.
     */
    Doctor doctor(FollowupRuleActions actions) {
        Doctor re = new Doctor();
        if (actions != null && !TextUtils.isEmpty(actions.dutyDoctorType)) {
            if ("PatientFirstVisitDoctor".equals(actions.dutyDoctorType)) {

                re.setName(mHeaderInfo.getPatient().doctorName);

                if (mHeaderInfo.getPatient().doctorId != null) {
                    re.setId(mHeaderInfo.getPatient().doctorId);
                }
            } else if ("SpecifiedProvider".equals(actions.dutyDoctorType)) {

                re.setName(actions.dutyDoctorName);
                re.setId(actions.dutyDoctorId);

            } else if ("PatientAppointmentDoctor".equals(actions.dutyDoctorType)) {
                if (mAppointment != null) {

                    re.setName(mAppointment.getDoctorName());
                    re.setId(mAppointment.getDoctorId());
                }
            } else if ("PatientDutyDoctor".equals(actions.dutyDoctorType)) {
                re.setName(mHeaderInfo.getPatient().dutyDoctorName);
                re.setId(mHeaderInfo.getPatient().dutyDoctorId);
            }
        } else {
            if (mAppointment != null) {
                re.setName(mAppointment.getDoctorName());
                re.setId(mAppointment.getDoctorId());
            }

        }

        return re;
    }

    /**
     * Returns the content template whose id equals the node's followupContentId. Failing that, it
     * returns an unnamed item holding the node's custom content.
     */
    ResultTemplate.Item item(FollowupRuleActions actions) {

        if (mContentTemplate != null) {
            for (ResultTemplate.Item item : mContentTemplate.items) {
                if (item.id == actions.followupContentId) {
                    return item;
                }
            }
        }
        ResultTemplate.Item item = new ResultTemplate.Item();
        item.content = actions.customContent;
        return item;
    }

    /**
     * Keeps the node's own provider when it has a name. Otherwise it uses the logged-in user's
     * provider, or leaves an empty Doctor when that is null.
     */
    Doctor provider(FollowupRuleActions actions) {
        Doctor provider = new Doctor();
        if (!TextUtils.isEmpty(actions.dutyProviderName)) {
            provider.setId(actions.dutyProviderId);
            provider.setName(actions.dutyProviderName);
        } else {
            Doctor u = Session.getInstance(getContext()).getSassUser().getProvider();
            if (u != null) {
                provider.setId(u.getId());
                provider.setName(u.getName());
            }
        }
        return provider;
    }

    /**
     * The adapter's selected position picks the rule that the picker results apply to. Null when
     * no rule is left at that position, as after deleting the selected last row.
     */
    FollowupRuleActions getCurrentRuls() {
        if (ListUtils.isEmpty(mRules) || mAdapter.getSelect() >= mRules.size()) {
            return null;
        }
        return mRules.get(mAdapter.getSelect());
    }

    void updateCheckInTime() {
        // Callers run this before updating officeId, so a mismatch here means the office changed
        // and category and template are cleared.
        if (getOfficeId() != officeId) {
            updateType("");
            mTvBoard.setText("");
            mTemplateItem = null;
        }

        if (mAppointment != null) {
            // Shows the appointment start as yyyy/MM/dd HH:mm; the save path parses this text
            // back.
            mTvDate.setText(DateTime.parse(mAppointment.getStartTime()).toString("yyyy/MM/dd HH:mm"));
        } else {
            mTvDate.setText("");
        }

        // After an office change the nodes reset to one default. Otherwise each node's doctor is
        // re-resolved against the new appointment and its date recomputed.
        if (getOfficeId() != officeId) {
            mRules.clear();
            mRules.add(initRule());
        } else {
            for (FollowupRuleActions re : mRules) {
                re.plan.doctor = doctor(re).getName();
                re.dutyDoctorId = doctor(re).getId();
                re.dutyDoctorName = doctor(re).getName();
                updateRuleCheckinDate(re);
            }
        }
        mAdapter.setPlans(mRules);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after every template choice, including the reset to one default node, so each node
     * matches the current patient, appointment and content list.
     */
    void updateChooseTemplet() {
        for (FollowupRuleActions re : mRules) {
            Doctor provider = provider(re);
            Doctor doctor = doctor(re);
            re.dutyProviderName = provider.getName();
            re.dutyProviderId = provider.getId();
            re.dutyDoctorId = doctor.getId();
            re.dutyDoctorName = doctor.getName();
            re.plan.content = item(re).content;
            re.plan.contentTitle = item(re).name;
            re.plan.item = re.subject;
            re.plan.doctor = doctor.getName();
            re.plan.person = provider.getName();

            updateRuleCheckinDate(re);

        }
        mAdapter.setPlans(mRules);
        mAdapter.notifyDataSetChanged();
    }

    void updateRuleCheckinDate(FollowupRuleActions rule) {
        // delay is a number followed by a one-character unit; for example "3天" splits into "3" and
        // "天", which are passed to YMD.addDays. A node with a non-zero id is dated delay after the
        // appointment start. A node with id 0 instead gets today as its date, with its delay
        // recomputed as days from the appointment to today. Without an appointment the date is
        // delay after today.
        if (!TextUtils.isEmpty(rule.delay)) {

            if (mAppointment != null) {
                if (rule.id != 0) {

                    String after = rule.delay.substring(0, rule.delay.length() - 1);
                    String unit = rule.delay.substring(rule.delay.length() - 1, rule.delay.length());


                    Date date = YMD.addDays(RestHelper.getDate(mAppointment.getStartTime()), Integer.parseInt(after), unit);
                    rule.plan.data = format.format(date);
                } else {
                    rule.delay = differentDaysByMillisecond(RestHelper.getDate(mAppointment.getStartTime()), new Date()) + "天";
                    rule.plan.data = format.format(new Date());
                }

            } else {
                String after = rule.delay.substring(0, rule.delay.length() - 1);
                String unit = rule.delay.substring(rule.delay.length() - 1, rule.delay.length());

                Date date = YMD.addDays(new Date(), Integer.parseInt(after), unit);
                rule.plan.data = format.format(date);

            }

        }
    }

    void updateType(String type) {
        mTvType.setText(type);
    }

    @Override
    public void saved(FollowupList followupList) {
        // Tells other screens that follow-ups changed, then closes with RESULT_OK for the caller.
        EventBus.getDefault().post(new AgendFollowupUpdateEvent());

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void getConfigs(SystemSettingItems systemSettingItems) {
        // These three callbacks only cache the data for the pickers; nothing is redrawn.
        this.mSystemSettingItems = systemSettingItems;
    }

    @Override
    public void getContentList(ResultTemplate contents) {
        this.mContentTemplate = contents;
    }

    @Override
    public void getPlanTemplate(PlanTemplate template) {
        this.mPlanTemplate = template;
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Keeps appointments that are neither cancelled nor failed, sorts them by Appointment's
        // own ordering and makes the one at lastAppt() current. The visit picker gets the same
        // list and index. Both branches then refresh the visit and load configuration if the
        // office changed. An empty result clears the current appointment.
        List<Appointment> appointments = (List<Appointment>) data.data;

        if (appointments != null && appointments.size() != 0) {

            mAppointments.clear();
            List<Appointment> filtes = new ArrayList<>();
            for (Appointment appointment : appointments) {
                if (!appointment.isCancelled() && !appointment.isFailed()) {
                    filtes.add(appointment);
                }
            }
            Collections.sort(filtes);
            mAppointments.addAll(filtes);
            // All appointments may have been filtered out, which leaves no current appointment.
            if (mAppointments.size() > 0) {
                mAppointment = mAppointments.get(lastAppt());
            } else {
                mAppointment = null;
            }
            mChooseVisitTimeView.setAppointmentList(mAppointments, lastAppt());
            mChooseVisitTimeView.setViewStyle(2);
            updateCheckInTime();

            if (officeId != getOfficeId()) {
                officeId = getOfficeId();
                requestConfig(officeId);
            }
        } else {
            mAppointments.clear();
            mAppointment = null;
            updateCheckInTime();
            if (officeId != getOfficeId()) {
                officeId = getOfficeId();
                requestConfig(officeId);
            }
        }
    }

    /**
     * Index of the first appointment in sorted order whose start is before now, or 0 when none is.
     */
    int lastAppt() {
        for (int i = 0; i < mAppointments.size(); i++) {
            if (RestHelper.getDate(mAppointments.get(i).getStartTime()).before(new Date())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDateSelected(DatePickerDialogFragment dialogFragment, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The time is set to midnight so the day difference counts whole days.
        c.set(year, month, day, 0, 0, 0);

        FollowupRuleActions ruls = getCurrentRuls();

        mPickedDate = c.getTime();

        if (mAppointment != null) {
            // The delay counts from the appointment start when there is one, else from today. For
            // example, a date three days after the appointment gives "3天".
            ruls.delay = differentDaysByMillisecond(RestHelper.getDate(mAppointment.getStartTime()), mPickedDate) + "天";
            ruls.plan.data = format.format(mPickedDate);
        } else {
            ruls.delay = differentDaysByMillisecond(new Date(), mPickedDate) + "天";
            ruls.plan.data = format.format(mPickedDate);
        }

        // Only the selected row is redrawn.
        mAdapter.notifyItemChanged(mAdapter.getSelect());
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean isPositive) {
        if (isPositive) {
            // "TAG" marks the quit dialog shown by onBackPressed; any other tag is a row index set
            // by the delete listener.
            if ("TAG".equals(dialog.getTag())) {
                getActivity().finish();
            } else {
                int index = Integer.parseInt(dialog.getTag());
                mRules.remove(index);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Always consumes the back press and asks for confirmation. A positive answer finishes the
        // activity in onDismiss.
        new YesNoDialogFragment().show(getChildFragmentManager(), "TAG", getResources().getString(R.string.prompt_quit_new_follow_plan));
        return true;
    }

    /**
     * Callback types for the adapter's rows, each receiving a row position; setAdapter supplies
     * lambdas for them.
     */
    public interface TimeListner {
        void onTimeClick(int postion);
    }

    public interface DoctorListner {
        void onDoctorClick(int postion);
    }

    public interface ItemListner {
        void onItemClick(int postion);
    }

    public interface PersonListner {
        void onPersonClick(int postion);
    }

    public interface ContentListner {
        void onContentClick(int postion);
    }

    public interface DeleteListner {
        void onDeleteClick(int postion);
    }

    /**
     * 计算日期间隔相减取天数
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Counts days between two calendar dates. Both dates are cut to midnight by formatting and
        // reparsing as yyyy-MM-dd, then the millisecond gap is divided by one day and rounded up.
        // For example, 15:00 on one day to 09:00 three days later gives 3. A date1 later than
        // date2 gives a negative count.
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date2 = sdf.parse(sdf.format(date2));
            date1 = sdf.parse(sdf.format(date1));
        } catch (ParseException e) {
            // On a parse failure the trace is printed and the dates stay as they were, not cut to
            // midnight.
            e.printStackTrace();
        }

        long diff = date2.getTime() - date1.getTime();


        days = (int) Math.ceil((double) diff / (1000 * 3600 * 24));
        return days;
    }


}
