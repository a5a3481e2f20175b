/*
 * Binds a work account by domain, account name and password. OnLoginClicked checks the input and
 * calls bindSass; the response in onData stores the returned core, tokens and saas users in the
 * session, then chooses where to go. Depending on the session and the launch extra, it returns to
 * the previous screen, reports a logged-in user, finishes with RESULT_OK, or moves on to
 * ChooseAccountFragment.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.AccountEvent;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.AccountFetcher;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class BindAccountFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.domain)
    EditText _domain;

    @Bind(R.id.account)
    EditText _account;

    @Bind(R.id.password)
    EditText _password;

    /**
     * Copied from the launch arguments in onViewCreated, with an empty default; it equals
     * BINDFRAG_COMP only when a caller passed that extra.
     */
    private String bindfrag = "";
    private static final String BINDFRAG = "BINDFRAG";
    public static final String BINDFRAG_COMP = "BINDFRAG_COMP";

    /**
     * Packs the extra under BINDFRAG and hosts this fragment in ContainerActivity, which is how
     * bindfrag later reaches onViewCreated.
     */
    public static Intent buildIntent(Context context,String extra){
        Bundle args = new Bundle();
        args.putString(BINDFRAG, extra);
        return ContainerActivity.buildIntent(context, BindAccountFragment.class, args, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView=new ImageView(getContext());

        imageView.setImageResource(R.drawable.ic_back_blue);

        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("绑定门诊工作账号");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        ((FragmentTransaction)getActivity()).popBackStack();
    }

    class Data {

        final AccountFetcher accountFetcher;

        Data(Context context) {
            accountFetcher = new AccountFetcher(context);
        }

        void takeView(Fetcher.View view) {
            accountFetcher.takeView(view);
        }
    }

    Data _data;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);

        visibleActionBar();
        ButterKnife.bind(this, view);

        // Reuses the Data held over from a previous instance when present, so the same
        // AccountFetcher stays attached; otherwise a new one is created.
        Object obj = restoreInstanceData();
        if (obj instanceof Data) _data = (Data) obj;
        if (_data == null) _data = new Data(getContext());
        bindfrag = Utils.getArgumentString(this,BINDFRAG, "");

    }

    @Override
    public void onResume() {
        super.onResume();
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // The dialog is closed before any branch, so every outcome, including a null payload,
        // removes it.
        dismissProgressDialog();

        if (data.data != null) {
            ResponseData responseData = (ResponseData) data.data;
            if (responseData.getError() != null) {
                Toast.makeText(getActivity(), _data.accountFetcher.getErrorMessage(responseData.getError()), Toast.LENGTH_LONG).show();
            } else if (responseData.getData() != null) {
                LoginInfo loginInfo = (LoginInfo) responseData.getData();
                Core core = loginInfo.getCore();
                String userAccessToken = core.getAccessToken();

                // Core, access token, saas token and saas users are all written before isLogon is
                // checked, so that check sees the new values.
                Session session = Session.getInstance(getContext());
                session.setCore(core);
                session.setAccessToken(userAccessToken);
                session.setSassToken(loginInfo.getSaas().getSassToken());
                session.setSassUsers(loginInfo.getSaas().getUsers());
                if (session.isLogon()) {
                    EventBus.getDefault().post(new AccountEvent());
                    ((FragmentTransaction) getActivity()).popBackStack();
                } else if (loginInfo.getSaas().getUsers() != null &&
                        !loginInfo.getSaas().getUsers().isEmpty()&&
                        !TextUtils.equals(bindfrag, BINDFRAG_COMP)
                        ) {
                    if(getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onUserLoggedIn();
                    }else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
                else{
                    ((FragmentTransaction) getActivity()).transactionToNext(this, ChooseAccountFragment.buildFragment());
                }
            }
        } else {
            Toast.makeText(getContext(), "绑定失败!", Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.binding)
    void OnLoginClicked() {

        Session session = Session.getInstance(getContext());
        // The stored user password is cleared before validation, so it is emptied even when the
        // input is rejected.
        session.setUserPassword("");

        String usr = _account.getText().toString();
        String pwd = _password.getText().toString();
        String dmn = _domain.getText().toString();
        // Checks run in order domain, account, password; the first failure shows its tip, focuses
        // that field and stops. A password of "12345" fails because at least six characters are
        // needed.
        if (dmn.length() < 1) {
            Toast.makeText(getActivity(),
                    R.string.tip_input_domain,
                    Toast.LENGTH_SHORT)
                    .show();
            _domain.requestFocus();
            return;
        }
        if (usr.length() < 1) {
            Toast.makeText(getActivity(),
                    R.string.tip_input_account,
                    Toast.LENGTH_SHORT)
                    .show();
            _account.requestFocus();
            return;
        }
        if (pwd.length() < 6) {
            Toast.makeText(getActivity(),
                    R.string.tip_input_password,
                    Toast.LENGTH_SHORT)
                    .show();
            _password.requestFocus();
            return;
        }

        // The request goes out before the progress dialog is shown; onData closes that dialog.
        _data.accountFetcher.bindSass(dmn, usr, pwd);
        showProgressDialog("正在绑定...");
    }

}
