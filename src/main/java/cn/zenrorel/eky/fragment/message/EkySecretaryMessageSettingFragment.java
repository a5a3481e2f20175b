/*
 * Lets the user toggle two message options: an "up" flag stored on the server through
 * NewMessagePresenter2, and a system-notice flag kept locally in Settings. The server value is
 * requested at the end of onViewCreated under a progress dialog, and getSetting fills mSetting and
 * its checkbox when the value arrives. Toggling "up" marks the hosting activity RESULT_OK, which
 * EkySecretaryMessageFragment forwards to its own caller.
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
import cn.zenrorel.service.util.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 消息设置fragment
 */
public class EkySecretaryMessageSettingFragment extends BackTitleFragment implements NewMessageView2 {

    /**
     * This object is sent on every toggle. getSetting replaces it with the server copy, so a click
     * before that arrives flips a default instance.
     */
    public   MessageService.Setting mSetting = new MessageService.Setting();
    private NewMessagePresenter2 mNewMessagePresenter;
    private CheckBox mCb_up;
    private CheckBox mUnNotice;

    public EkySecretaryMessageSettingFragment() {
    }

    public static Intent buildViewIntent(Context context) {
        return ContainerActivity.buildIntent(context, EkySecretaryMessageSettingFragment.class, null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewMessagePresenter = new NewMessagePresenter2(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eky_secretary_setting, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        mCb_up = view.findViewById(R.id.cb_up);
        mUnNotice = view.findViewById(R.id.un_notice);

        Settings settings = Settings.getInstance(getContext());


        mCb_up.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                // The stored flag is flipped rather than read from the checkbox, and then both are
                // passed to the presenter.
                mSetting.up = !mSetting.up;
                mNewMessagePresenter.putSetting((CheckBox) v, mSetting);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mUnNotice.setOnClickListener(v -> {
            // setSystemNotice takes no value, so the checkbox is re-synced from getSystemNotice
            // instead of keeping its own toggled state.
            settings.setSystemNotice();
            mUnNotice.setChecked(settings.getSystemNotice());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mUnNotice.setChecked(settings.getSystemNotice());

        showProgressDialog();
        // Requests the setting with 1, the same value getSetting passes to the Setting
        // constructor.
        mNewMessagePresenter.getSetting(1, null);
    }

    //获取配置
    @Override
    public void getSetting(MessageService.GetSetting getSetting) {
        dismissProgressDialog();
        // A null result only closes the dialog, leaving mSetting and the checkbox unchanged.
        if (getSetting != null) {
            mSetting = new MessageService.Setting(1,getSetting);
            mCb_up.setChecked(mSetting.up);
        }
    }

    @Override
    protected String getTitle() {
        return "e看牙管理助手";
    }
}
