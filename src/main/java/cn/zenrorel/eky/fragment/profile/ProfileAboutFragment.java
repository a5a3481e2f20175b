/*
 * Shows an "about" screen inside ContainerActivity, with a back arrow that finishes the host
 * activity. It displays a fixed version string and flags the version label when stored preferences
 * report a newer version than build code 194. Row clicks check for updates, dial the displayed
 * number, open two web pages, start the unregister flow or open the complaint screen. The update
 * check uses a CheckAutoUpdateFetcher2 that survives recreation via saveInstanceData and
 * restoreInstanceData. It is attached in onResume and detached in onPause, and its result arrives
 * in onData. The unregister result comes back in onActivityResult, which either asks the activity
 * to re-login or logs out and finishes.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.eky.event.LogoutEvent;
import cn.zenrorel.eky.fragment.CheckPhoneFragment;
import cn.zenrorel.eky.fragment.dlg.UpdateDialog2Fragment;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.eky.fragment.web.WebViewFragment;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.system.Update;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.CheckAutoUpdateFetcher2;
import cn.zenrorel.service.util.DownloadService2;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing Fetcher.View<Update> lets the fetcher hand its result to onData once takeView(this)
 * has attached the fragment.
 */
public class ProfileAboutFragment extends FragmentX implements Fetcher.View<Update> {
    @Bind(R.id.version_text)
    TextView _versionText;

    @Bind(R.id.version_text_label)
    TextView _versionTextLabel;

    @Bind(R.id.phone_number)
    TextView _phoneNumber;

    /**
     * Set in onViewCreated, either restored or newly created, before onResume and the click
     * handlers dereference it.
     */
    CheckAutoUpdateFetcher2 _fetcher;

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, ProfileAboutFragment.class, null, "关于我们");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("关于我们");
        // The host activity's title is set to the same text shown in the bar.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_profile_about, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);

        // Binding must come before any use of _versionText, _versionTextLabel or _phoneNumber
        // below.
        ButterKnife.bind(this, v);

        visibleActionBar();

        _versionText.setText("4.8.8");

        // The instanceof test also rejects a null result, so a fresh start falls through to
        // creating a new fetcher.
        Object saved = restoreInstanceData();
        if (saved instanceof CheckAutoUpdateFetcher2)
            _fetcher = (CheckAutoUpdateFetcher2) saved;

        // 194 is the version code of this build
        if (_fetcher == null) {
            _fetcher = new CheckAutoUpdateFetcher2(getContext(), 194);
            // Saving the new fetcher lets a recreated fragment reuse it, including any check still
            // in progress.
            saveInstanceData(_fetcher);
        }

        // The flag is on when the stored actual version exceeds 194: 195 shows it, 194 or lower
        // does not.
        ProfileFragment.setUnreadFlag(_versionTextLabel, "当前版本", new CheckAutoUpdateFetcher.Prefs(getContext()).getActualVersion() > 194);
    }

    @OnClick(R.id.version)
    void onVersionClicked() {
        // The result returns asynchronously through onData, which also closes the progress dialog
        // opened next.
        _fetcher.go(ThisApplication.UPDATE_URI);
        showProgressDialog("正在检查新版本...");
    }

    @OnClick(R.id.contact_us)
    void onContactUsClicked() {
        // stripSeparators keeps only dialable characters, so a displayed "400-123 456" becomes
        // "400123456" before dialing.
        final String phoneNumber = PhoneNumberUtils.stripSeparators(_phoneNumber.getText().toString());
        Utils.dial(this, phoneNumber);
    }

    @OnClick(R.id.user_policy)
    void onUserPolicyClicked() {
        startActivity(WebViewFragment.buildViewIntent(getContext(), "https://app.example/share/article.html?id=15697&mlink=0"));
    }

    @OnClick(R.id.privacy)
    void onPrivacyClicked() {
        startActivity(WebViewFragment.buildViewIntent(getContext(), "https://app.example/share/article.html?id=3336&mlink=0"));
    }

    @OnClick(R.id.unregist)
    void onUnregistClicked() {
        // onActivityResult checks only the result code, not this request code 1.
        startActivityForResult(CheckPhoneFragment.buildViewIntent(getContext()), 1);
    }

    @OnClick(R.id.complaint)
    void onComplaintClicked() {
        startActivity(ComplaintFragment.buildIntent(getContext(), "举报"));

    }

    @Override
    public void onData(Fetcher<Update> sender, final Update update) {
        // The dialog is dismissed first so it closes on both the up-to-date and the new-version
        // paths.
        dismissProgressDialog();

        // A null result or a version of 194 or lower counts as up to date: 194 shows the toast,
        // 195 opens the update dialog.
        if (update == null || update.getVersion() <= 194) {
            Toast.makeText(getContext(), "您已经是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }

        UpdateDialog2Fragment dialog = new UpdateDialog2Fragment();
        dialog.show(this.getFragmentManager(), "", update.getVersionName(), update.getDesc(), false);
        dialog.setOnDismissListener(new UpdateDialog2Fragment.OnDismissListener() {

            @Override
            public void onDismiss(UpdateDialog2Fragment sender, boolean successful) {
                // successful is true only when the user confirmed the dialog; a plain dismissal
                // downloads nothing.
                if (successful) {
                    DownloadService2.downloadNewVersion(getContext(), update.getEspectiveUrl(getContext()), update.getVersion(), update.getDesc());

                    Toast.makeText(getContext(), "正在下载, 下载完成后将提示安装", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching in onResume means a result fetched while paused reaches the fragment once it
        // is visible again.
        _fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching keeps the fetcher from calling onData on a fragment that is not in the
        // foreground.
        _fetcher.takeView(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            // An activity implementing RestStateCallback handles the re-login itself; any other
            // host posts LogoutEvent and finishes with RESULT_OK, so its caller sees the
            // unregistration.
            if (activity instanceof RestStateCallback) {
                ((RestStateCallback) activity).onRelogin();
            } else {
                EventBus.getDefault().post(new LogoutEvent());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
