/*
 * Edits an existing follow-up record for a patient inside a ContainerActivity. buildIntent packs
 * the FollowupV2 and Patient as arguments; onViewCreated binds the views, reads the arguments
 * back, asks FollowNoteEditPresenter for the office's content templates and setting items, and
 * fills the form. Doctor, staff, item and content pickers start with startActivityForResult, and
 * onActivityResult writes each choice into followupV2 or the labels; the date dialog reports
 * through onDateSelected. Saving copies the form text into followupV2 and hands it to the
 * presenter, whose responseEdit posts an update event and closes the activity on success. The
 * cancel button leaves without saving at once, and the back key does so after a confirm dialog.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.PatientHeaderView;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.eky.mvp.presenter.followup.FollowNoteEditPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowNoteEditView;
import cn.zenrorel.service.Level1SelectFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import icepick.Icepick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Implements FollowNoteEditView to receive presenter results. The other interfaces are the
 * callbacks for the date dialog, the back key and the yes/no dialog, which are shown as child
 * fragments.
 */
public class FollowNoteEditFragment extends FragmentX implements FollowNoteEditView, DatePickerDialogFragment.OnDateSelectedListener,
        OnBackPressListener, YesNoDialogFragment.OnDismissListener {

    /**
     * Argument keys: buildIntent writes under these names and onViewCreated reads under the same
     * ones.
     */
    public static final String FOLLOW = "FOLLOW";
    public static final String PATIENT = "PATIENT";


    /**
     * Callers start the returned intent. The fragment reads both values back in onViewCreated, and
     * code there dereferences the follow-up straight away.
     */
    public static Intent buildIntent(Context context, FollowupV2 followupV2, Patient patient) {
        Bundle data = new Bundle();
        data.putSerializable(FOLLOW, followupV2);
        data.putSerializable(PATIENT, patient);
        return ContainerActivity.buildIntent(context, FollowNoteEditFragment.class, data, "");
    }

    @Bind(R.id.header_info)
    PatientHeaderView headerInfo;
    @Bind(R.id.tv_checkin_date)
    TextView tvCheckinDate;
    @Bind(R.id.checkin_time)
    LinearLayout checkinTime;
    @Bind(R.id.tv_creator)
    TextView tvCreator;
    @Bind(R.id.creator_wrap)
    LinearLayout creatorWrap;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.type_wrap)
    LinearLayout typeWrap;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.followup_time)
    LinearLayout followupTime;
    @Bind(R.id.tv_doctor)
    TextView tvDoctor;
    @Bind(R.id.doctor_wrap)
    LinearLayout doctorWrap;
    @Bind(R.id.tv_item)
    TextView tvItem;
    @Bind(R.id.item_wrap)
    LinearLayout itemWrap;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    @Bind(R.id.person_wrap)
    LinearLayout personWrap;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.content_wrap)
    LinearLayout contentWrap;
    @Bind(R.id.et_content)
    EditText etContent;
    /**
     * Distinct codes let onActivityResult tell which picker returned, so the values must stay
     * unique.
     */
    static final int REQUEST_CODE_PICK_DOCTOR = 1;
    static final int REQUEST_CODE_PICK_STAFF = 2;
    static final int REQUEST_CODE_ITEM = 3;
    static final int REQUEST_CODE_CONTENT = 4;

    /**
     * The record being edited. Picker results and buildFollowUp change it in place before it goes
     * to the presenter.
     */
    FollowupV2 followupV2;
    FollowNoteEditPresenter presenter;
    /**
     * Set asynchronously by getContentList. While it is null, the content picker opens with an
     * empty list.
     */
    ResultTemplate contentTemplate;
    /**
     * Set asynchronously by getConfigs. While it is null, getItems returns an empty list.
     */
    SystemSettingItems systemSettingItems;
    static final String[] STATUS = {"随访完成", "已取消"};
    /**
     * The same pattern is used by fillUI (through Joda), by updateFollowTime and by the parse in
     * buildFollowUp, so tvDate text always round-trips through one format.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Null until the date dialog is first opened or a date is chosen. After that it seeds the
     * dialog so it reopens on the last choice.
     */
    Date pickedDate;
    /**
     * Set only from the item picker's result. getItems uses its id to mark that entry, so on the
     * first open nothing is preselected.
     */
    SystemSettingItems.Item currentItem;
    Patient patient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("修改随访");
        // Also sets the activity title from the same label text.
        getActivity().setTitle(textView.getText());
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);// 字体加粗
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }


    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }


    @Override
    public void onActionBarLeftClick() {
        // Closes without saving and without the confirm dialog used for the back key.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Records the edit action through ApptBoardEventBuilder, then saves.
        ApptBoardEventBuilder.editAppointment("随访", "详情页修改按钮");
        buildFollowUp();
    }

    /**
     * The activity closes only later, when responseEdit reports success, so a failed edit leaves
     * the form open with followupV2 already updated.
     */
    private void buildFollowUp() {
        followupV2.setVisitContent(etContent.getText().toString());
        // The subject is taken from the label, which shows either the stored subject or the name
        // picked in the item picker.
        followupV2.subject = tvItem.getText().toString();
        // The visit time is replaced only when tvDate has text. Text that fails to parse leaves
        // the stored value unchanged and the save still proceeds.
        if (!TextUtils.isEmpty(tvDate.getText().toString())) {
            Date date = null;
            try {
                date = format.parse(tvDate.getText().toString());
                followupV2.setVisitDateTime(RestHelper.getDateString(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        presenter.followupsEdit(followupV2);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_note_edit, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before fillUI, which writes into the bound views.
        ButterKnife.bind(this, view);
        followupV2 = (FollowupV2) Utils.getArgumentSerializable(this, FOLLOW);
        patient = (Patient) Utils.getArgumentSerializable(this, PATIENT);
        presenter = new FollowNoteEditPresenter(this);
        // Both presenter requests start before the form is filled. Their results arrive later in
        // getContentList and getConfigs.
        presenter.followupContentList(followupV2.getOfficeId());
        presenter.systemSettingItems(followupV2.getOfficeId());
        fillUI(followupV2,patient);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.header_info)
    void onHeadClicked() {
        // The patient comes from fillUI, so the detail screen opens only when the arguments held
        // one.
        if(headerInfo.getPatient()!=null){
            Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), headerInfo.getPatient());
            startActivity(intent);
        }

    }

    @OnClick({R.id.type_wrap})
    void onTypeClicked() {
    }

    @OnClick(R.id.followup_time)
    void onDateClicked() {
        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        // The initial date is chosen in this order: last picked date, then stored visit time, then
        // today. If RestHelper.getDate returns null, pickedDate stays null and the dialog gets no
        // arguments.
        if (pickedDate == null) {
            if (!TextUtils.isEmpty(followupV2.getVisitDateTime())) {
                pickedDate = RestHelper.getDate(followupV2.getVisitDateTime());
            } else {
                pickedDate = Calendar.getInstance().getTime();
            }
        }
        if (pickedDate != null) {
            Bundle bundle = new Bundle();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(pickedDate);
            bundle.putInt("year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so January goes out as 0. onDateSelected passes month
            // straight back to Calendar.set, keeping the same base.
            bundle.putInt("month", calendar.get(Calendar.MONTH));
            bundle.putInt("dayOfMonth", calendar.get(Calendar.DAY_OF_MONTH));
            dialogFragment.setArguments(bundle);
        }
        dialogFragment.show(getChildFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    @OnClick(R.id.doctor_wrap)
    void onDoctorClick() {
        Doctor doc = null;
        ArrayList<Doctor> list = new ArrayList<>();
        doc = new Doctor();
        // The current doctor id is wrapped in a one-element list as the preselection. The picker
        // is given today's date and the record's office.
        doc.setId(followupV2.getDoctorId());
        list.add(doc);
        // 回显只加载选中医生
        Intent intent = ChooseDoctorListFragment.buildPickIntent(getContext(), list, YMD.today(), false, followupV2.getOfficeId());
        startActivityForResult(intent, REQUEST_CODE_PICK_DOCTOR);
    }

    @OnClick(R.id.person_wrap)
    void onStaffsClick() {
        Doctor doc = null;
        doc = new Doctor();
        // Only the id is set, so the picker can mark the current staff member as selected.
        doc.setId(followupV2.getOtherProviderId());
        // 回显只加载选中人员
        Intent intent = ChooseStaffListFragment.buildPickIntent(getActivity(), doc, followupV2.getOfficeId());
        startActivityForResult(intent, REQUEST_CODE_PICK_STAFF);
    }

    @OnClick(R.id.item_wrap)
    void onItemClicked() {
        // Items are rebuilt on each open, so the selected mark follows the latest currentItem.
        ArrayList<Level1SelectFragment.Level1Data> items = getItems();
        startActivityForResult(Level1SelectFragment.buildIntent(getContext(), "选择项目", items, 2),
                REQUEST_CODE_ITEM);
    }

    private ArrayList<Level1SelectFragment.Level1Data> getItems() {
        //从系统默认配置中过来的数据,结构一般应该是项目1级项目
        ArrayList<Level1SelectFragment.Level1Data> result = new ArrayList<>();
        // Returns an empty list when the settings have not arrived or contain no consultItem
        // entries.
        if (systemSettingItems == null || ListUtils.isEmpty(systemSettingItems.consultItem)){
            return result;
        }
        // Each consultItem becomes one Level1Data holding its id and name. The entry whose id
        // matches currentItem is flagged as selected.
        for (int i = 0;i < systemSettingItems.consultItem.size();i ++){
            SystemSettingItems.Item item = systemSettingItems.consultItem.get(i);
            Level1SelectFragment.Level1Data data = new Level1SelectFragment.Level1Data();
            data.id = item.id;
            data.name = item.itemName;
            if(currentItem != null){
                if(data.id == currentItem.id){
                    data.isSelect = true;
                }
            }
            result.add(data);
        }
        return result;
    }

    @OnClick(R.id.content_wrap)
    void onContentClick() {
        // The list keeps the order of contentTemplate.items, so the index the picker returns maps
        // back to the same item in updateContent.
        List<String> list = new ArrayList<>();
        if (contentTemplate != null && !ListUtils.isEmpty(contentTemplate.items)) {
            for (ResultTemplate.Item item : contentTemplate.items) {
                list.add(item.name);
            }
        }
        Intent intent = SingleChoiceFragment.buildIntent(getContext(), list);
        startActivityForResult(intent, REQUEST_CODE_CONTENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the record and labels unchanged.
        // super still runs for every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_DOCTOR) {
                //  医生选择
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {
                    followupV2.setDoctorName(doctor.getName());
                    followupV2.setDoctorId(doctor.getId());
                    updateFollowDoctor(doctor);
                }
            } else if (requestCode == REQUEST_CODE_PICK_STAFF) {
                // 随访人选择
                Doctor doctor = (Doctor) data.getSerializableExtra("doctor");
                if (doctor != null) {
                    followupV2.setOtherProviderName(doctor.getName());
                    followupV2.setOtherProviderId(doctor.getId());
                    updatePerson(doctor);
                }
            } else if (requestCode == REQUEST_CODE_ITEM) {
                // 项目选择
                Level1SelectFragment.Level1Data result = Level1SelectFragment.getResultSingleData(data);
                // currentItem is rebuilt from the result with only id and name, not looked up in
                // the settings. followupV2.subject is updated later, from tvItem, when saving.
                currentItem = new SystemSettingItems.Item();
                currentItem.id = result.id;
                currentItem.itemName = result.name;
                updateItem(result.name);
            } else if (requestCode == REQUEST_CODE_CONTENT) {
                // 随访内容选择
                int index = data.getIntExtra("index", 0);
                updateContent(index);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void updateFollowDoctor(Doctor doctor) {
        tvDoctor.setText(doctor.getName());
    }

    void updatePerson(Doctor doctor) {
        tvPerson.setText(doctor.getName());
    }

    void updateItem(String item) {
        tvItem.setText(item);
    }

    /**
     * The label shows the template name, and the edit text is overwritten with the template
     * content, replacing anything typed. index must fall within contentTemplate.items.
     */
    void updateContent(int index) {
        tvContent.setText(contentTemplate.items.get(index).name);
        etContent.setText(contentTemplate.items.get(index).content);
    }

    /**
     * The null check reads the field, which onViewCreated has already set to the same object that
     * is passed in.
     */
    private void fillUI(FollowupV2 followupV2,Patient patient) {
        headerInfo.setContext(this);
        headerInfo.setPatient(patient);
        if (this.followupV2 != null) {
            this.followupV2 = followupV2;
            if(!TextUtils.isEmpty(this.followupV2.getExamDateTime())){
                // DateTime.parse reads an ISO-style string, and the check-in time is shown to the
                // minute.
                DateTime dateTime = DateTime.parse(this.followupV2.getExamDateTime());
                tvCheckinDate.setText(dateTime.toString("yyyy/MM/dd HH:mm"));

            }
            tvCreator.setText(this.followupV2.creatorName);
            tvType.setText(this.followupV2.category);
            if(!TextUtils.isEmpty(this.followupV2.getVisitDateTime())) {
                // The visit date is shown as yyyy/MM/dd only, the pattern that buildFollowUp
                // parses back.
                DateTime followDate = DateTime.parse(this.followupV2.getVisitDateTime());
                tvDate.setText(followDate.toString("yyyy/MM/dd"));
            }
            tvDoctor.setText(this.followupV2.getDoctorName());
            tvPerson.setText(this.followupV2.getOtherProviderName());
            tvItem.setText(this.followupV2.subject);
            etContent.setText(this.followupV2.getVisitContent());
        }
    }

    @Override
    public void getContentList(ResultTemplate template) {
        this.contentTemplate = template;
    }

    @Override
    public void getConfigs(SystemSettingItems systemSettingItems) {
        this.systemSettingItems =systemSettingItems;
    }

    @Override
    public void responseEdit(boolean success) {
        // On failure nothing happens and the screen stays open. On success the event lets other
        // screens refresh before the activity returns RESULT_OK.
        if (success) {
            EventBus.getDefault().post(new AgendFollowupUpdateEvent());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDateSelected(DatePickerDialogFragment fragment, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Hours, minutes and seconds are set to zero, but milliseconds keep the current value.
        // Only the date reaches tvDate and the save.
        calendar.set(year, month, day, 0, 0, 0);
        pickedDate = calendar.getTime();
        updateFollowTime();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.show(getChildFragmentManager(), "TAG", getResources().getString(R.string.prompt_quit_edit_review));
        // Returning true consumes the back key. The screen closes only when onDismiss sees a
        // confirmed answer.
        return true;
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean confirmed) {
        if (confirmed) {
            getActivity().finish();
        }
    }

    void updateFollowTime() {
        // pickedDate must be non-null here. It is called only from onDateSelected, right after
        // that method sets it.
        tvDate.setText(format.format(pickedDate));
    }


}
