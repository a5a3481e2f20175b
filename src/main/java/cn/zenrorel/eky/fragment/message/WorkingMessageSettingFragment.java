/*
 * Edits the work-notification preferences through three checkboxes backed by one
 * MessageService.Setting. onViewCreated wires up the boxes, then asks NewMessagePresenter2 for the
 * stored setting behind a progress dialog. The presenter answers through getSetting, which
 * replaces mSetting and sets the boxes. Each click flips one field and sends the whole setting
 * object through putSetting, together with the clicked box.
 */
package cn.zenrorel.eky.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.mvp.model.message.MessageService;
import cn.zenrorel.service.mvp.presenter.message.NewMessagePresenter2;
import cn.zenrorel.service.mvp.view.message.NewMessageView2;

public class WorkingMessageSettingFragment extends BackTitleFragment implements NewMessageView2 {

    private CheckBox mCb_day;
    private CheckBox mCb_month;
    private CheckBox mCb_up;

    /**
     * Starts with default values, so a click before getSetting answers sends those defaults with
     * one field flipped.
     */
    public MessageService.Setting mSetting = new MessageService.Setting();
    private NewMessagePresenter2 mNewMessagePresenter;

    public static Intent buildViewIntent(Context ctx) {
        return ContainerActivity.buildIntent(ctx, WorkingMessageSettingFragment.class, null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewMessagePresenter = new NewMessagePresenter2(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_working_message_setting, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCb_day = view.findViewById(R.id.cb_day);

        mCb_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day and month boxes show the opposite of their disturb flags, matching how
                // getSetting sets them.
                mSetting.dayAttendanceDisturb = !mSetting.dayAttendanceDisturb;
                mNewMessagePresenter.putSetting((CheckBox) v, mSetting);
            }
        });
        mCb_month = view.findViewById(R.id.cb_month);
        mCb_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetting.monthAttendanceDisturb = !mSetting.monthAttendanceDisturb;
                mNewMessagePresenter.putSetting((CheckBox) v, mSetting);
            }
        });
        mCb_up = view.findViewById(R.id.cb_up);
        mCb_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the result OK so the message list screen passes an OK result on to its own
                // caller.
                getActivity().setResult(Activity.RESULT_OK);
                mSetting.up = !mSetting.up;
                mNewMessagePresenter.putSetting((CheckBox) v, mSetting);
            }
        });

        // The dialog stays up until getSetting is called back.
        showProgressDialog();
        mNewMessagePresenter.getSetting(2, null);
    }

    @Override
    public void getSetting(MessageService.GetSetting setting) {
        dismissProgressDialog();
        // A null reply keeps the default mSetting and leaves the boxes as the layout set them.
        if (setting != null) {
            mSetting = new MessageService.Setting(2, setting);

            mCb_up.setChecked(mSetting.up);
            // Checked means the disturb flag is false: for example, dayAttendanceDisturb true
            // leaves cb_day unchecked.
            mCb_day.setChecked(!mSetting.dayAttendanceDisturb);
            mCb_month.setChecked(!mSetting.monthAttendanceDisturb);
        }
    }

    @Override
    protected String getTitle() {
        return "工作通知";
    }
}
