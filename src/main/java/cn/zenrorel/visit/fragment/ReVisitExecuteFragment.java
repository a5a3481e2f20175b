/*
 * Lets the user complete a revisit record. The RevisitDetail passed in the arguments fills the
 * form, and pickers opened with startActivityForResult replace the contact method, status,
 * projects and the two tag lists. The save button checks required fields before handing the
 * updated detail to ExecuteEditPresenter. Which sections show and which are required come from the
 * Require list given to responseSettings, and save uses the same list, so nothing is enforced
 * before it arrives. fillView reads mDetail, buildRevisitDetail writes the edits back into that
 * same object, and a successful save finishes the host activity with RESULT_OK.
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
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.fragment.DatePickerDialogFragment;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.PatientPrivateTag;
import cn.zenrorel.visit.bean.PatientTags;
import cn.zenrorel.visit.bean.Require;
import cn.zenrorel.visit.bean.RevisitDetail;
import cn.zenrorel.visit.bean.RevisitSystemSetting;
import cn.zenrorel.visit.bean.RevisitTransaction;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.mvp.presenter.ExecuteEditPresenter;
import cn.zenrorel.visit.mvp.view.ExecuteEditView;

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

import org.joda.time.DateTime;

/**
 * 回访详情修改页
 */
public class ReVisitExecuteFragment
        extends FragmentX
        implements ExecuteEditView, DatePickerDialogFragment.OnDateSelectedListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult handles only PTAGS, MYTAGS,
     * STATUS, CONTACT and PROJECTS, so a result for any other code is ignored here.
     */
    public static final int REQUEST_CODE_CUSTOMER = 1;
    public static final int REQUEST_CODE_VISITOR = 2;
    public static final int REQUEST_CODE_STATUS = 3;
    public static final int REQUEST_CODE_TYPES = 4;
    public static final int REQUEST_CODE_CONTACT = 5;
    public static final int REQUEST_CODE_PROJECTS = 6;
    public static final int REQUEST_CODE_PTAGS = 10;
    public static final int REQUEST_CODE_MYTAGS = 12;

    // Views below are bound by ReVisitExecuteFragment$$ViewInject
    CommonTitleContentView mVTime;
    CommonTitleContentView mVContact;
    CommonTitleContentView mVStatus;
    CommonTitleContentView mVProjects;
    LinearLayout mContentWrap;
    TextView mContentRequire;
    EditText mEtContent;
    LinearLayout mTagsWrap;
    LinearLayout mPTagWrap;
    TextView mPTagRequire;
    TextView mAddPTag;
    FlowLayout mPTagLayout;
    LinearLayout mMTagWrap;
    TextView mAddTagRequire;
    TextView mAddMyTag;

    FlowLayout mMyTagLayout;

    LinearLayout mNoteWrap;
    TextView mNoteRequire;
    EditText mEtNote;
    /**
     * The record being edited, read from the arguments in onCreate; every later step dereferences
     * it, so it must be present.
     */
    RevisitDetail mDetail;
    /**
     * Uses the same pattern as the Joda string in fillView, so a loaded time and a picked time are
     * shown in the same form.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    TimePickerView mTimePickerView;
    RevisitSystemSetting mRevisitSystemSetting;
    ExecuteEditPresenter mExecutePresenter;
    /**
     * Null until the time picker accepts a date; the time shown from mDetail.visitTime in fillView
     * is not stored here.
     */
    Date mPickedDate;
    /**
     * Selected revisit projects as Tags, built from mDetail.transactions in fillView and replaced
     * by the projects picker result.
     */
    List<Tags> mTransactionToTags = new ArrayList<>();
    List<Tags> mPTags = new ArrayList<>();
    /**
     * Private tag strings; stays this empty list when the detail has no private tag.
     */
    List<String> mMyTags = new ArrayList<>();
    /**
     * Field rules from responseSettings; empty until then, which makes getRequire return false for
     * every field.
     */
    List<Require> mRequires = new ArrayList<>();

    /**
     * The detail travels serialized in the arguments Bundle, and ContainerActivity hosts this
     * fragment with an empty title string.
     */
    public static Intent buildPickIntent(Context context, RevisitDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Args.REVISIT_DETAIL, detail);
        return ContainerActivity.buildIntent(context, ReVisitExecuteFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetail = (RevisitDetail) Utils.getArgumentSerializable(this, Args.REVISIT_DETAIL);
        mPTags = PatientTags.listToTags(mDetail.patientTags);
        if (mDetail.patientPrivateTag != null) {
            mMyTags = mDetail.patientPrivateTag.toTagStringList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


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
        textView.setText("执行回访");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Cancel finishes without calling setResult, so the edits are dropped and the caller sees
        // the default cancelled result.
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        // Checks run in a fixed order and stop at the first field that is empty while getRequire
        // reports it required, showing a toast for that field. For example, with no contact method
        // and no notes, only the contact toast appears. Empty optional fields pass.
        if (TextUtils.isEmpty(mVContact.getContentView().getText())) {
            if (getRequire("method")) {
                Toast.makeText(getContext(), "请选择沟通方式", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(mVStatus.getContentView().getText())) {
            if (getRequire("state")) {
                Toast.makeText(getContext(), "请选择回访状态", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(mVProjects.getContentView().getText())) {
            if (getRequire("revisitItems")) {
                Toast.makeText(getContext(), "请选择回访项目", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(mEtContent.getText())) {
            if (getRequire("content")) {
                Toast.makeText(getContext(), "请填写回访内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Tag lists are checked by their contents, so chips removed by tapping no longer count.
        if (ListUtils.isEmpty(mPTags)) {
            if (getRequire("revisitTags")) {
                Toast.makeText(getContext(), "请添加患者标签", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (ListUtils.isEmpty(mMyTags)) {
            if (getRequire("revisitPrivateTag")) {
                Toast.makeText(getContext(), "请添加个人标签", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (TextUtils.isEmpty(mEtNote.getText())) {
            if (getRequire("revisitNotes")) {
                Toast.makeText(getContext(), "请填写备注", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The presenter's reply comes back through revisitEdit, which decides whether the page
        // closes.
        mExecutePresenter.revisitEdit(buildRevisitDetail());

    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_revisit_execute, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before fillView and initClick, which dereference the bound fields.
        BindView.bindView(this, view);
        fillView();
        initClick();
        initTimePicker();
        mExecutePresenter = new ExecuteEditPresenter(this);
        // Both requests use the record's office. Until their replies arrive, the contact picker
        // has no options and no field counts as required.
        mExecutePresenter.revisitFields(mDetail.officeId);
        mExecutePresenter.visitSystemSettingItems(mDetail.officeId);
    }

    /**
     * Status always starts at the first execute_status entry, whatever state the record had. The
     * time shows mDetail.visitTime parsed by Joda DateTime.parse, which reads an ISO 8601 string,
     * or the current time when it is empty.
     */
    void fillView() {
        mVContact.setContentText(mDetail.method);
        mVProjects.setContentText(mDetail.transactionNames);
        mVStatus.setContentText(Args.execute_status[0]);

        mEtContent.setText(mDetail.content);
        mEtNote.setText(mDetail.notes);

        mTransactionToTags = RevisitTransaction.listToTags(mDetail.transactions);
        setLayoutTags(mPTagLayout, mPTags);
        setLayoutTags(mMyTagLayout, mMyTags);

        if (!TextUtils.isEmpty(mDetail.visitTime)) {
            DateTime dateTime = DateTime.parse(mDetail.visitTime);
            mVTime.setContentText(dateTime.toString("yyyy/MM/dd HH:mm"));
        } else {
            mVTime.setContentText(format.format(new Date()));
        }
    }

    <T> void setLayoutTags(final FlowLayout layout, final List<T> tags) {
        // Rebuilds the layout from scratch, so calling it again after a picker result never
        // duplicates chips; an empty list leaves the layout empty.
        layout.removeAllViews();
        if (ListUtils.isEmpty(tags)) {
            return;
        }
        for (final T t : tags) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_patient_tag_data, layout, false);
            final TextView tv = (TextView) view.findViewById(R.id.name);
            // Items are shown by name when they are Tags and as text when they are Strings; an
            // item of any other type still gets a chip, but with no text and no click handler.
            if (t instanceof Tags) {
                tv.setText(((Tags) t).name);

                // Tapping a tag removes it from the list and the layout
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Removes from the caller's own list object, so tapping a chip shrinks
                        // mPTags or mMyTags directly and the change reaches the save checks and
                        // buildRevisitDetail.
                        tags.remove(t);
                        layout.removeView(view);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else if (t instanceof String) {

                tv.setText((String) t);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        tags.remove(t);
                        layout.removeView(view);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
            layout.addView(view);
        }

    }

    private void initClick() {
        final ReVisitExecuteFragment fragment = this;
        mAddPTag.setOnClickListener(v -> {
            // The current selection is cast to ArrayList for the picker, so the list held here
            // must be an ArrayList instance for the cast to succeed.
            fragment.startActivityForResult(ReVisitPTagsListFragment.buildPickIntent(fragment.getContext(), (ArrayList) fragment.mPTags, mDetail.officeId), REQUEST_CODE_PTAGS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mAddMyTag.setOnClickListener(v -> {
            // mMyTags may hold whatever onActivityResult stored, so a null list is swapped for an
            // empty one before launching.
            fragment.startActivityForResult(ReVisitMyTagsFragment.buildPickIntent(fragment.getContext(), fragment.mMyTags != null ? (ArrayList) fragment.mMyTags : new ArrayList<String>(), mDetail.officeId), REQUEST_CODE_MYTAGS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mVStatus.setOnClickListener(v -> {
            // Options are copied from execute_status in order, so the returned index maps straight
            // back into that array in onActivityResult.
            List<String> strings = new ArrayList<>(Arrays.asList(Args.execute_status));
            fragment.startActivityForResult(SingleChoiceFragment.buildIntent(fragment.getContext(), (ArrayList<String>) strings), REQUEST_CODE_STATUS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVTime.setOnClickListener(v -> {
            // Without the executeRevisitTime permission the picker never opens, and the time keeps
            // the value it was loaded with.
            if (!ValidateUtil.getInstance(fragment.getContext()).isHasPermission("patientMgmt.executeRevisitTime", false)) {
                ToastUtil.setToast(fragment.getContext(), "暂无权限");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The picker opens at the current time until a time has been picked.
            fragment.mTimePickerView.setTime(fragment.mPickedDate != null ? fragment.mPickedDate : Calendar.getInstance().getTime(), 10);
            fragment.mTimePickerView.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVContact.setOnClickListener(v -> {
            List<String> communicationMethod = new ArrayList<>();
            // Options come from the system settings once they are loaded; before that, or when
            // none are configured, the picker opens with an empty list. The list keeps
            // communicationMethod's order, so the result index can be looked up there.
            if (fragment.mRevisitSystemSetting != null && !ListUtils.isEmpty(fragment.mRevisitSystemSetting.communicationMethod)) {
                for (SystemSettingItems.Item item : fragment.mRevisitSystemSetting.communicationMethod) {
                    communicationMethod.add(item.itemName);
                }
            }
            fragment.startActivityForResult(SingleChoiceFragment.buildIntent(fragment.getContext(), (ArrayList<String>) communicationMethod), REQUEST_CODE_CONTACT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVProjects.setOnClickListener(v -> {
            fragment.startActivityForResult(ReVisitProjectsFragment.buildPickIntent(fragment.getContext(), (ArrayList<Tags>) fragment.mTransactionToTags, mDetail.officeId), REQUEST_CODE_PROJECTS);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private RevisitDetail buildRevisitDetail() {
        // Writes the form back into mDetail and returns that same object rather than a copy; the
        // status text is turned back into an id through Args.getStatusId.
        mDetail.method = mVContact.getContentView().getText().toString();
        mDetail.state = Args.getStatusId(mVStatus.getContentView().getText().toString());
        mDetail.content = mEtContent.getText().toString();
        mDetail.notes = mEtNote.getText().toString();
        mDetail.transactions = RevisitTransaction.listToRevisitTransaction(mTransactionToTags);
        mDetail.patientTags = PatientTags.listToPatientTags(mPTags);
        // visitTime is the time chosen with the picker, or the moment of saving if none is held.
        mDetail.visitTime = RestHelper.getDateString(mPickedDate != null ? mPickedDate : new Date());
        PatientPrivateTag tag = new PatientPrivateTag();
        StringBuilder builder = new StringBuilder();
        // Private tags are joined with a trailing comma: [a, b] becomes "a,b," and an empty list
        // becomes an empty string.
        for (String myT : mMyTags) {
            builder.append(myT + ",");
        }
        tag.tagStr = builder.toString();
        mDetail.patientPrivateTag = tag;
        return mDetail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; a cancelled picker leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PTAGS) {
                // The returned list replaces mPTags entirely, and the chips are rebuilt from it.
                mPTags = (List<Tags>) data.getSerializableExtra(Args.P_SELECT_TAGS);
                setLayoutTags(mPTagLayout, mPTags);
            } else if (requestCode == REQUEST_CODE_MYTAGS) {
                mMyTags = data.getStringArrayListExtra(Args.MY_SELECT_TAGS);
                setLayoutTags(mMyTagLayout, mMyTags);
            } else if (requestCode == REQUEST_CODE_STATUS) {
                // A missing index falls back to 0, the first status.
                int index = data.getIntExtra("index", 0);
                mVStatus.setContentText(Args.execute_status[index]);
            } else if (requestCode == REQUEST_CODE_CONTACT) {
                int index = data.getIntExtra("index", 0);
                // Looks the index up in the list the contact picker was built from, so
                // mRevisitSystemSetting must still hold those items.
                mVContact.setContentText(mRevisitSystemSetting.communicationMethod.get(index).itemName);
            } else if (requestCode == REQUEST_CODE_PROJECTS) {
                mTransactionToTags = (List<Tags>) data.getSerializableExtra(Args.P_SELECT_TAGS);
                // Joins project names with a full-width comma and none after the last: A, B, C
                // becomes "A，B，C", a single project shows just its name, and an empty list clears
                // the text.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mTransactionToTags.size(); i++) {
                    Tags tags = mTransactionToTags.get(i);
                    if (i != mTransactionToTags.size() - 1) {
                        builder.append(tags.name + "，");
                    } else {
                        builder.append(tags.name);
                    }
                }
                mVProjects.setContentText(builder.toString());
            }
        }
    }


    @Override
    public void revisitEdit(RevisitDetail revisitDetail) {
        // Only a non-null reply closes the page with RESULT_OK; otherwise the form stays open and
        // can be saved again.
        if (revisitDetail != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void responseSystem(RevisitSystemSetting revisitSystemSetting) {
        // Kept for the contact picker's options and for mapping that picker's result index back to
        // a name.
        mRevisitSystemSetting = revisitSystemSetting;
    }

    @Override
    public void responseSettings(List<Require> settings) {
        // Stored for getRequire's save checks, then applied per known field name: enabled sets
        // visibility and required shows the marker. Unknown names are skipped, and fields with no
        // rule keep their layout defaults.
        mRequires = settings;
        for (Require require : settings) {
            if ("method".equals(require.name)) {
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
        // The shared tags section is hidden once both tag groups are gone; this code never makes
        // it visible again.
        if (mPTagWrap.getVisibility() == View.GONE && mMTagWrap.getVisibility() == View.GONE) {
            mTagsWrap.setVisibility(View.GONE);
        }

    }

    private void setRequire(CommonTitleContentView v, Require require) {
        // Used for the three picker rows, each of which gets an arrow whatever the rule says.
        v.setVisibility(require.isEnabled ? View.VISIBLE : View.GONE);
        v.setRequire(require.isRequired);
        v.setHaveArrow(true);
    }

    // A field only counts as required when it is also enabled
    private boolean getRequire(String name) {
        // The first enabled entry with the name decides; disabled entries are skipped. For
        // example, a field that is required but disabled returns false, and an unknown name also
        // returns false.
        for (Require require : mRequires) {
            if (name.equals(require.name)) {
                if (require.isEnabled) {
                    return require.isRequired;
                }
            }
        }
        return false;
    }

    private void initTimePicker() {
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.MONTHDAY_HOUR_MIN);
        mTimePickerView.setCyclic(true);
        mTimePickerView.setCancelable(true);
        mTimePickerView.setCommonSytle("确定");
        mTimePickerView.setOnSubmiitListener(new TimePickerView.OnTimeSubmitListener() {
            @Override
            public void onTimeSubmit(Date date) {

                // A future time is rejected with a toast and the picker stays open. An accepted
                // time goes into mPickedDate, is shown in mVTime and is later saved by
                // buildRevisitDetail.
                if (date.after(new Date())) {
                    Toast.makeText(ReVisitExecuteFragment.this.getContext(), "不能选择未来的时间!", Toast.LENGTH_SHORT).show();
                } else {
                    mPickedDate = date;
                    updateTime();
                    mTimePickerView.dismiss();
                }

            }
        });
    }

    void updateTime() {
        // Relies on mPickedDate being set, which holds because the picker's accepting branch is
        // the only caller.
        mVTime.setContentText(format.format(mPickedDate));
    }

    @Override
    public void onDateSelected(DatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

    }

}
