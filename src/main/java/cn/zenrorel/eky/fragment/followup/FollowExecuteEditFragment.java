/*
 * Edits one follow-up execution record, whose FollowupV2 and edit flag arrive as fragment
 * arguments packed by buildIntent. After the view is created, the fields are filled from the
 * record (or only the status is defaulted), and the presenter is asked for communication-method
 * settings and result templates for the record's office; its callbacks store them for the pickers.
 * Each tappable row opens a single-choice list, and onActivityResult maps the returned index back
 * into the same source list. Save copies the on-screen text into the record and hands it to the
 * presenter; responseEdit closes the screen on success.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.followup.FollowExecuteEditPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowExecuteEditView;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.bean.followup.ResultTemplate;
import cn.zenrorel.service.bean.followup.SystemSettingItems;
import cn.zenrorel.service.event.AgendFollowupUpdateEvent;
import cn.zenrorel.service.util.Utils;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowExecuteEditFragment extends FragmentX implements FollowExecuteEditView {
    public static final String FOLLOW = "FOLLOW";
    public static final String ISEDIT = "ISEDIT";

    /**
     * Keys must match those read in onViewCreated; the record travels as a Serializable, and the
     * container gets an empty title string.
     */
    public static Intent buildIntent(Context context, FollowupV2 followupV2, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOLLOW, followupV2);
        bundle.putBoolean(ISEDIT, isEdit);
        return ContainerActivity.buildIntent(context, FollowExecuteEditFragment.class, bundle, "");
    }

    /**
     * Created in onCreate so it exists before onViewCreated issues its two requests.
     */
    FollowExecuteEditPresenter mPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FollowExecuteEditPresenter(this);
    }

    /**
     * Distinct codes let onActivityResult tell which picker returned.
     */
    static final int REQUEST_CODE_CONTACT = 10;
    static final int REQUEST_CODE_RESULT = 11;
    static final int REQUEST_CODE_STATUS = 12;

    /**
     * The picker returns a position in this array, so its order matters; entry 0 is the default
     * for a new record.
     */
    static final String[] STATUS = {"随访完成", "未成功"};

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("修改执行记录");
        // Also sets the hosting activity's title to the same text.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Writes into mFollowupV2 in place, so the argument object itself is changed; status is stored
     * as its label text, e.g. the second STATUS entry.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        mFollowupV2.channel = mTvContact.getText().toString();
        mFollowupV2.setVisitResult(mEtResult.getText().toString());
        mFollowupV2.notes = mEtNote.getText().toString();
        mFollowupV2.setStatus(mTvStatus.getText().toString());
        mPresenter.followupsEdit(mFollowupV2);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_execute_edit, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Bind(R.id.tv_contact)
    TextView mTvContact;
    @Bind(R.id.tv_result)
    TextView mTvResult;
    @Bind(R.id.et_result)
    EditText mEtResult;
    @Bind(R.id.et_note)
    EditText mEtNote;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    FollowupV2 mFollowupV2;
    boolean isEdit;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        // Requires the FOLLOW argument; the record is dereferenced unconditionally below for its
        // office id.
        mFollowupV2 = (FollowupV2) Utils.getArgumentSerializable(this, FOLLOW);
        isEdit = Utils.getArgumentBoolean(this, ISEDIT, false);
        // When editing, all four fields are prefilled from the record; otherwise only status is
        // set, and the rest keep the layout's contents.
        if (isEdit) {
            mTvContact.setText(mFollowupV2.channel);
            mEtResult.setText(mFollowupV2.getVisitResult());
            mTvStatus.setText(mFollowupV2.getStatus());
            mEtNote.setText(mFollowupV2.notes);
        } else {
            mTvStatus.setText(STATUS[0]);
        }
        // Both answers come back later through getConfigs and getResultList; until then those
        // fields are null and the contact and result pickers open with an empty list.
        mPresenter.systemSettingItems(mFollowupV2.getOfficeId());
        mPresenter.followupContentResultList(mFollowupV2.getOfficeId());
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
    public void responseEdit(boolean isSuccess) {
        if (isSuccess) {
            // Posts the update event for other listeners, then reports RESULT_OK to whichever
            // activity started this one.
            EventBus.getDefault().post(new AgendFollowupUpdateEvent());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    SystemSettingItems mSystemSettingItems;
    ResultTemplate mResultTemplate;

    @Override
    public void getConfigs(SystemSettingItems systemSettingItems) {
        mSystemSettingItems = systemSettingItems;
    }

    @Override
    public void getResultList(ResultTemplate resultTemplate) {
        mResultTemplate = resultTemplate;
    }

    @OnClick(R.id.contact_wrap)
    void onContactClicked() {
        List<String> list = new ArrayList<>();
        // Names are added in list order, so position i in the picker corresponds to
        // communicationMethod.get(i) in updateContact.
        if (mSystemSettingItems != null && !ListUtils.isEmpty(mSystemSettingItems.communicationMethod)) {
            for (SystemSettingItems.Item item : mSystemSettingItems.communicationMethod) {
                list.add(item.itemName);
            }
        }
        // The picker is started even when the list is empty.
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_CONTACT);
    }

    @OnClick(R.id.result_wrap)
    void onResultClicked() {
        List<String> list = new ArrayList<>();
        // Same ordering rule as the contact list: position i maps to mResultTemplate.items.get(i).
        if (mResultTemplate != null && !ListUtils.isEmpty(mResultTemplate.items)) {
            for (ResultTemplate.Item item : mResultTemplate.items) {
                list.add(item.name);
            }
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_RESULT);
    }

    @OnClick(R.id.status_wrap)
    void onStatusClicked() {
        List<String> list = new ArrayList<>();
        for (String s : STATUS) {
            list.add(s);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), list), REQUEST_CODE_STATUS);
    }

    /**
     * Results other than RESULT_OK are ignored; a missing "index" extra falls back to position 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CONTACT) {
                updateContact(data.getIntExtra("index", 0));
            } else if (requestCode == REQUEST_CODE_RESULT) {
                updateReSult(data.getIntExtra("index", 0));
            } else if (requestCode == REQUEST_CODE_STATUS) {
                updateStatus(data.getIntExtra("index", 0));

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void updateContact(int index) {
        // Relies on mSystemSettingItems still holding the list the picker was built from, so index
        // stays in range.
        mTvContact.setText(mSystemSettingItems.communicationMethod.get(index).itemName);
    }

    void updateReSult(int index) {
        // The label shows the template's name while the editor receives its content; the editor
        // text is what save sends, e.g. picking position 2 copies items.get(2).content into
        // mEtResult.
        mTvResult.setText(mResultTemplate.items.get(index).name);
        mEtResult.setText(mResultTemplate.items.get(index).content);
    }

    void updateStatus(int index) {
        // The index is a position in STATUS, so only 0 or 1 come back from the two-entry picker.
        mTvStatus.setText(STATUS[index]);
    }
}
