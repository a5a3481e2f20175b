/*
 * Collects the profile part of a registration (name, workplace and professional title) and submits
 * it with a phone number and code read from the fragment arguments. One RegisterFetcher, kept
 * across recreation through saveInstanceData, sends the request, and the fragment is attached as
 * its view from onResume to onPause. updateView locks the form while the fetcher reports a request
 * in flight; it runs when the view is created, after submitting and on each reply. saveToBundle
 * and the prefill in onCreateView let the typed values be carried into a later instance.
 */
package cn.zenrorel.eky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.system.RegisterResponse;
import cn.zenrorel.service.fetcher.RegisterFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

public class RegisterProfileFragment extends FragmentX implements Fetcher.View<RestResponse> {

    // 提交资料
    public static final String ARG_BUNDLE = "bundle";
    // 注册号码
    public static final String ARG_PHONE = "phone";
    // 注册验证码
    public static final String ARG_CODE = "code";

    /**
     * Created or restored in onCreate, so it is set before onCreateView calls updateView.
     */
    RegisterFetcher _fetcher;

    /**
     * Keys shared by saveToBundle and the prefill in onCreateView.
     */
    static final String KEY_NAME = "name";
    static final String KEY_OFFICENAME = "officeName";
    static final String KEY_TITLE = "title";

    @Bind(R.id.name)
    EditText _name;

    @Bind(R.id.officeName)
    EditText _officeName;

    @Bind(R.id.title)
    EditText _title;

    @Bind(R.id.commit)
    Button _commit;

    @Bind(R.id.accept_agreement)
    CheckBox _acceptAgreement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_register_profile, container, false);
        ButterKnife.bind(this, view);

        // The prefill reads a Bundle nested under ARG_BUNDLE, not the arguments themselves; if
        // either level is absent, the fields stay empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle = bundle.getBundle(ARG_BUNDLE);
            if (bundle != null) {
                _name.setText(bundle.getString(KEY_NAME));
                _officeName.setText(bundle.getString(KEY_OFFICENAME));
                _title.setText(bundle.getString(KEY_TITLE));
            }
        }

        updateView();
        return view;
    }

    void updateView() {
        if (_fetcher.isRequesting()) {
            _name.setEnabled(false);
            _officeName.setEnabled(false);
            _title.setEnabled(false);
            _commit.setEnabled(false);
            _commit.setText("正在提交...");

        } else {
            _name.setEnabled(true);
            _officeName.setEnabled(true);
            _title.setEnabled(true);
            _commit.setEnabled(true);
            _commit.setText("提交");
        }
    }

    @OnClick(R.id.commit)
    void onCommitClicked() {

        String name = _name.getText().toString();
        // Checks run in form order and stop at the first failure; only the name field takes focus
        // when it fails.
        if (TextUtils.isEmpty(name)) {
            _name.requestFocus();
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String officeName = _officeName.getText().toString();
        if (TextUtils.isEmpty(officeName)) {
            Toast.makeText(getContext(), "请输入您所在的医院/诊所", Toast.LENGTH_SHORT).show();
            return;
        }

        String title = _title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(getContext(), "请输入您的职称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!_acceptAgreement.isChecked()) {
            Toast.makeText(getContext(), "必须同意服务条款", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing phone or code argument falls back to an empty string rather than blocking the
        // submit.
        String phone = Utils.getArgumentString(this, ARG_PHONE, "");
        String code = Utils.getArgumentString(this, ARG_CODE, "");

        _fetcher.go(phone, code, name, officeName, title);
        // Runs right after go, so the form locks once the fetcher reports that a request is
        // running.
        updateView();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a fetcher saved by an earlier instance when one is found; otherwise a new one is
        // created and saved for the next instance.
        Object o = restoreInstanceData();
        if (o instanceof RegisterFetcher) {
            _fetcher = (RegisterFetcher) o;
        }
        if (_fetcher == null) {
            _fetcher = new RegisterFetcher(getContext());
            saveInstanceData(_fetcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<RestResponse> fetcher, RestResponse dataWrapper) {
        // A null response body is treated as a network failure; otherwise the body text is parsed
        // with Gson into a RegisterResponse, and a toast appears only when it carries an error.
        if (dataWrapper.responseBody != null) {
            RegisterResponse response = GSONUtil.buildGson().fromJson(dataWrapper.responseBody.toString(),
                    RegisterResponse.class);
            final cn.zenrorel.service.bean.system.Error error = response.getError();
            if (error != null) {
                Toast.makeText(getContext(), "提交失败, " + error.translate(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), "提交失败, 请检查网络", Toast.LENGTH_LONG).show();
        }
        // Runs on every reply, so the form unlocks once the fetcher is no longer requesting.
        updateView();
    }

    @OnClick(R.id.agreement)
    void onAgreementClicked() {
        // Clicks that arrive while the fragment is not resumed open nothing.
        if (!isResumed()) return;
        final Intent intent = AgreementFragment.buildIntent(getContext(), "用户服务条款",
                "http://update.app.example:9002/agreement.html");
        startActivity(intent);
    }

    /**
     * Writes the current field text under the same keys that onCreateView reads back from the
     * ARG_BUNDLE bundle.
     */
    public void saveToBundle(Bundle bundle) {
        bundle.putString(KEY_NAME, _name.getText().toString());
        bundle.putString(KEY_OFFICENAME, _officeName.getText().toString());
        bundle.putString(KEY_TITLE, _title.getText().toString());
    }
}
