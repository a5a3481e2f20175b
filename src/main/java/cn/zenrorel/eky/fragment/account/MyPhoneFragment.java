/*
 * Shows the phone number bound to the logged-on user and starts a phone change. The change button
 * either opens a dialog whose username, password and verification code are sent through the check
 * fetcher, or, when needCheck returns true, replaces the container with ChangePhone2Fragment at
 * once. A successful check reply arrives in onData, which replaces the container with
 * ChangePhoneFragment; an error reply shows its message.
 */
package cn.zenrorel.eky.fragment.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.CertifiedChangePhoneDialogFragment;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.CheckSassFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyPhoneFragment extends BackTitleFragment implements Fetcher.View<RestResponse>{

    public static Intent buildIntent(Context from) {
        return ContainerActivity.buildIntent(from, MyPhoneFragment.class, null, "");
    }
    private BindingFetcher mBindingFetcher;
    private CheckSassFetcher mCheckSassFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fetchers report to this fragment's onData, which does not tell them apart.
        mCheckSassFetcher = new CheckSassFetcher(context);
        mCheckSassFetcher.takeView(this);
        mBindingFetcher = new BindingFetcher(context);
        mBindingFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCheckSassFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_phone, null);
    }

    @Override
    protected String getTitle() {
        return "我的手机号";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        // A null user or binding list leaves the number view as laid out; with several "mobile"
        // bindings the last one is shown, since the loop does not stop at a match.
        User user = Session.getInstance(context).getCore().getUser();
        if (user != null && user.getBindings() != null) {
            for (Binding binding : user.getBindings()) {
                if ("mobile".equals(binding.getSource())) {
                    ((TextView) view.findViewById(R.id.tv_phone)).setText(String.valueOf(binding.getExternalId()));
                }
            }
        }

        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!needCheck()) {
                    CertifiedChangePhoneDialogFragment fragment = new CertifiedChangePhoneDialogFragment();
                    fragment.setOnNextOkListener(new CertifiedChangePhoneDialogFragment.OnNextOkListener() {
                        @Override
                        public void onNextOk(String username, String password, String vercode) {
                            // The progress dialog stays until onData dismisses it.
                            showProgressDialog("验证中...");
                            mCheckSassFetcher.checkSaasLogin(username, password, vercode);
                        }
                    });
                    fragment.show(getFragmentManager(), "");
                }else {
                    // The transaction adds no back-stack entry, so popping the stack does not
                    // restore this fragment.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new ChangePhone2Fragment()).commit();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onData(Fetcher fetcher, RestResponse restResponse) {
        // Dismissed first, so a reply with no body just ends the wait without any other feedback.
        dismissProgressDialog();
        if (restResponse.responseBody != null) {
            // The body is turned back into JSON text and read as ResponseData<LoginInfo>; only its
            // error field is checked here.
            ResponseData data = new Gson().fromJson(restResponse.responseBody.toString(),new TypeToken<ResponseData<LoginInfo>>(){}.getType());
            if (data.getError() != null) {
                ToastUtil.setToast(data.getError().message);
            }else {
                // Same replacement style as above: no back-stack entry is added.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new ChangePhoneFragment()).commit();
            }
        }
    }

    /**
     * True for a null saas user type and for "saasf" or "saasp"; any other type returns false and
     * leads to the verification dialog.
     */
    boolean needCheck() {
        Session ss = Session.getInstance(getContext());
        if (ss.getSassUser().getType() == null) return true;
        if ("saasf".equals(ss.getSassUser().getType())) return true;
        if ("saasp".equals(ss.getSassUser().getType())) return true;
        return false;
    }
}
