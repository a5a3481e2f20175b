/*
 * Settings screen for one message subtype with two checkboxes, one flipping the up flag and one
 * the disturb flag. On view creation it shows a progress dialog and asks the presenter for the
 * current setting. getSetting closes the dialog and, when a setting arrives, replaces mSetting and
 * checks both boxes to match. Each click flips its flag in mSetting, sets the subtype from the
 * arguments, sends the whole setting through putSetting and sets the activity result to OK.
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
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.mvp.model.message.MessageService;
import cn.zenrorel.service.mvp.presenter.message.NewMessagePresenter2;
import cn.zenrorel.service.mvp.view.message.NewMessageView2;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BmsMessageSettingFragment extends BackTitleFragment implements NewMessageView2 {

    /**
     * Uses BmsMessageFragment's ARG_SUBTYPE key, so both screens read the subtype under one name.
     */
    public static Intent buildViewIntent(Context context, String subType) {
        Bundle bundle = new Bundle();
        bundle.putString(BmsMessageFragment.ARG_SUBTYPE, subType);
        return ContainerActivity.buildIntent(context, BmsMessageSettingFragment.class, bundle, 0);
    }

    private CheckBox mCb_up;
    private CheckBox mUnNotice;
    private TextView mTvTenantName;
    /**
     * Holds default values until getSetting replaces it with the loaded values; clicks change
     * whichever object is current at that moment.
     */
    public MessageService.Setting mSetting = new MessageService.Setting();
    private NewMessagePresenter2 mNewMessagePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onViewCreated requests the setting.
        mNewMessagePresenter = new NewMessagePresenter2(this);
    }

    @Override
    protected String getTitle() {
        return "流量大使日报";
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eky_secretary_setting, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCb_up = view.findViewById(R.id.cb_up);
        mUnNotice = view.findViewById(R.id.un_notice);
        mTvTenantName = view.findViewById(R.id.tv_tenant_name);
        mTvTenantName.setText("流量大使日报");
        Settings.getInstance(getContext());
        mCb_up.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The result is set on every click, before the update request is sent.
                getActivity().setResult(Activity.RESULT_OK);
                // The flag is flipped rather than read from the box, so the value sent matches the
                // box only if getSetting checked the box from the same object.
                mSetting.up = !mSetting.up;
                mSetting.subType = Utils.getArgumentString(BmsMessageSettingFragment.this, BmsMessageFragment.ARG_SUBTYPE, null);
                // The whole setting, both flags, is sent on each click, together with the clicked
                // box.
                mNewMessagePresenter.putSetting((CheckBox) view, mSetting);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mUnNotice.setOnClickListener(v-> {
            getActivity().setResult(Activity.RESULT_OK);
            mSetting.disturb = !mSetting.disturb;
            mSetting.subType = Utils.getArgumentString(BmsMessageSettingFragment.this, BmsMessageFragment.ARG_SUBTYPE, null);
            mNewMessagePresenter.putSetting((CheckBox) v, mSetting);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        showProgressDialog();
        // The progress dialog shown above is dismissed in getSetting.
        mNewMessagePresenter.getSetting(7, Utils.getArgumentString(this,BmsMessageFragment.ARG_SUBTYPE, null));
    }

    @Override
    public void getSetting(MessageService.GetSetting setting) {
        dismissProgressDialog();
        // On a null setting the defaults in mSetting stay and the boxes keep their current state.
        if (setting != null) {
            mSetting = new MessageService.Setting(7, setting);
            mCb_up.setChecked(mSetting.up);
            mUnNotice.setChecked(mSetting.disturb);
        }
    }

}
