/*
 * Collects clinic details for an application form. Each of five rows starts an editor or a
 * single-choice screen for a result, and onActivityResult writes the returned value into that
 * row's text view. The request code used when a screen is started is the only thing that routes
 * its result to the right field. The action bar shows a back icon, which pops the host's back
 * stack, and a bold centred title that is also set as the activity title.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.profile.ModifyEditFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;

import java.util.ArrayList;

public class OpenEnterpriseAccountFragment extends FragmentX {
    /**
     * One request code per row; onActivityResult matches on these to pick which field gets the
     * result.
     */
    public static final int REQUEST_CODE_NAME = 0;
    public static final int REQUEST_CODE_ADDRESS = 1;
    public static final int REQUEST_CODE_CONTACTS = 2;
    public static final int REQUEST_CODE_PHONENUMBER = 3;
    public static final int REQUEST_CODE_CHANNEL = 4;

    /**
     * Choices for the channel row; the picker returns an index into this array.
     */
    public static final String[] STATUS = {"线上推广", "线下宣传", "他人介绍", "其他"};
    @Bind(R.id.office_name)
    TextView _officeName;

    @Bind(R.id.office_addr)
    TextView _officeAddr;

    @Bind(R.id.contacts)
    TextView _contacts;

    @Bind(R.id.phone_number)
    TextView _phoneNumber;

    @Bind(R.id.channel)
    TextView _channel;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("申请开通企业管理系统");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction) getActivity()).popBackStack();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_enterprise_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled editor leaves its row
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_NAME) {
                // The editor screens return their text under the "content" extra.
                String content = data.getStringExtra("content");
                _officeName.setText(content);
            } else if (requestCode == REQUEST_CODE_ADDRESS) {
                String content = data.getStringExtra("content");
                _officeAddr.setText(content);
            } else if (requestCode == REQUEST_CODE_CONTACTS) {
                String content = data.getStringExtra("content");
                _contacts.setText(content);
            } else if (requestCode == REQUEST_CODE_PHONENUMBER) {
                String content = data.getStringExtra("content");
                _phoneNumber.setText(content);
            } else if (requestCode == REQUEST_CODE_CHANNEL) {
                // The picker returns the chosen position under "index". A missing extra defaults
                // to 0, which is the first channel.
                int index = data.getIntExtra("index", 0);
                _channel.setText(STATUS[index]);
            }
        }
    }

    @OnClick(R.id.office_name_wrap)
    void onOfficeNameWrapClicked() {
        // The current row text is passed in, so editing starts from what is already shown.
        startActivityForResult(ModifyEditFragment.buildIntent(
                getContext(), _officeName.getText().toString(), "", "诊所名称", "请输入诊所名称", 1, 0, 30), REQUEST_CODE_NAME);
    }

    @OnClick(R.id.office_addr_wrap)
    void onOfficeAddrWrapClicked() {
        startActivityForResult(ModifyEditFragment.buildIntent(
                getContext(), _officeAddr.getText().toString(), "", "诊所地址", "请输入诊所地址", 1, 0, 30), REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.contacts_wrap)
    void onContactsWrapClicked() {
        startActivityForResult(ModifyEditFragment.buildIntent(
                getContext(), _contacts.getText().toString(), "", "联系人", "请输联系人", 1, 0, 30), REQUEST_CODE_CONTACTS);
    }

    @OnClick(R.id.phone_number_wrap)
    void onPhoneNumberClicked() {
        // Unlike the other rows, this one also passes a numeric input type.
        startActivityForResult(ModifyEditFragment.buildIntent(
                getContext(), _phoneNumber.getText().toString(), "", "手机号码", "请输入手机号码", 1, 0, 11, InputType.TYPE_CLASS_NUMBER), REQUEST_CODE_PHONENUMBER);
    }

    @OnClick(R.id.channel_wrap)
    void onChannelClicked() {
        // Copies the array into an ArrayList, the type SingleChoiceFragment.buildIntent takes.
        ArrayList<String> status = new ArrayList<>();
        for (String s : STATUS) {
            status.add(s);
        }
        startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), status, null, R.color.main_blue), REQUEST_CODE_CHANNEL);
    }

}
