/*
 * Phone-and-code login screen. The user enters a phone number, requests a verification code, then
 * submits. Three fetchers are created in onCreate, registered with the fragment in onResume and
 * given null in onPause. Their replies all arrive in onData, which tells them apart by identity or
 * type. The resend countdown is driven by Cache.lastValidateTime through updateIdentifyView, which
 * reschedules itself every second while the fragment is resumed. On success the host activity
 * finishes with RESULT_OK and the extras "phone" (the number) and "number" (the entered code).
 */
package cn.zenrorel.eky;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoginByPhoneFragment extends FragmentX implements Fetcher.View<DataWrapper>{
    /**
     * Number of seconds the get-code button stays disabled after a request.
     */
    public static final int MAX_TIME = 60 ;//最大间隔时间
    /**
     * When a child activity started with this request code returns RESULT_OK, this screen closes
     * too.
     */
    public static final int REQUEST_CODE_RESET = 1;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("无密码快捷登录");
        getActivity().setTitle(centerView.getText());
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16F);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Passes no fragment arguments and an empty title string.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, LoginByPhoneFragment.class, null, "");
    }


    @Bind(R.id.current_password)
    EditText _phoneNumber;

    @Bind(R.id.get_identify)
    TextView _getIdentify;
    @Bind(R.id.identify)
    EditText _identify;

    @Bind(R.id.new_password_again)
    EditText _password;

    /**
     * Set in onViewCreated from Cache.getInstance. Its lastValidateTime stamps the last code
     * request, so the countdown reads from the shared cache rather than from the fragment.
     */
    Cache _cache;

    BindingFetcher _bindingFetcher;

    /**
     * A separate instance from _bindingFetcher. onData matches _bindingFetcher by identity, so
     * code-request replies are never taken for validation replies.
     */
    BindingFetcher _getIdetifyFetcher;

    UserFetcher _userFetcher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _bindingFetcher = new BindingFetcher(getContext());
        _getIdetifyFetcher = new BindingFetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        _bindingFetcher.takeView(this);
        _userFetcher.takeView(this);
        _getIdetifyFetcher.takeView(this);
        // A countdown started before a pause stops, because updateIdentifyView returns without
        // rescheduling when not resumed. This call restarts it.
        updateIdentifyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
        _userFetcher.takeView(null);
        _getIdetifyFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is built without the container's layout
        // params.
        return inflater.inflate(R.layout.fragment_login_phone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _cache = Cache.getInstance(getContext());
        // _cache and the bound views are both ready before onResume calls updateIdentifyView.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.get_identify)
    void onIdentifyClicked() {
        // An invalid number shows a toast and sends no request.
        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        // The stamp is set before the view refresh, so the button disables and shows the full
        // count at once.
        _cache.lastValidateTime = System.currentTimeMillis();
        updateIdentifyView();
        _getIdetifyFetcher.postIdentify("login",_phoneNumber.getText().toString());
    }

    @OnClick(R.id.next)
    void onRegisterClicked() {
        if (!ValidateUtil.isMobileNO(_phoneNumber.getText().toString())) {
            Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        // Only checks that a code was typed. The code is sent later, in onData.
        if (TextUtils.isEmpty(_identify.getText())) {
            Toast.makeText(getContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog("正在校验...");
        // Only the number and "mobile" go out here. The reply in onData decides between
        // validateToken and register.
        _bindingFetcher.validateIdentify(_phoneNumber.getText().toString(),"mobile");



    }

    void updateIdentifyView() {
        // Ends the one-second loop while the fragment is not resumed.
        if (!isResumed()) {
            return ;
        }
        long t = System.currentTimeMillis();
        // Elapsed seconds, truncated by integer division. For example, 15,900 ms elapsed gives
        // 15.
        final long elapsedSeconds = (t - _cache.lastValidateTime) / 1000L;
        // Strictly greater: at 60 seconds elapsed the label shows 0, and at 61 the button becomes
        // clickable again.
        if ( elapsedSeconds > MAX_TIME ) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText( ((long) MAX_TIME - elapsedSeconds) + " 秒后重发");

            // Each tick recomputes the count from the clock, so late callbacks don't make the
            // count drift.
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RESET) {
            getActivity().finish();
        }
        // The superclass runs after the possible finish, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper output) {
        // Replies from _bindingFetcher. When what is 1 the data is read as a User; any other value
        // is read as a JSON answer.
        if (_bindingFetcher == fetcher) {
            // With null data, every _bindingFetcher reply ends here with a toast.
            if (output.data == null) {
                Toast.makeText(getContext(),"校验失败",Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                return;
            }
            if (output.what == 1) {
                if (output.data != null) {
                    // A non-zero id is followed by validateToken with the number and code. A zero
                    // id leads to register with the password, code and number, whose reply reaches
                    // the UserFetcher branch.
                    if (((User)output.data).getId() != 0) {
                        _bindingFetcher.validateToken("login",_phoneNumber.getText().toString(),_identify.getText().toString());
                    } else {
                        _userFetcher.register(_password.getText().toString(),_identify.getText().toString(),_phoneNumber.getText().toString(),"mobile");
                    }

                } else {
                    Toast.makeText(getContext(),"校验失败",Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }

            } else {
                JSONObject object = null;
                try {
                    object = new JSONObject(output.data.toString());
                    // Success only when the "$" cell equals the string "true". Anything else shows
                    // a failure toast.
                    if ("true".equals(RestHelper.getCellJSON(object, "$"))) {
                        Intent data = new Intent();
                        data.putExtra("number",_identify.getText().toString());
                        data.putExtra("phone",_phoneNumber.getText().toString());
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();

                    } else {
                        Toast.makeText(getContext(),"校验失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. The dialog is still dismissed below.
                    e.printStackTrace();
                }
                dismissProgressDialog();

            }

        } else if (fetcher instanceof  UserFetcher) {
            if (output.data != null) {

                User user = (User) output.data;
                Core core = Session.getInstance(getContext()).getCore();
                // The user is written into the session's Core, and the Core is saved back.
                core.setUser(user);
                Session.getInstance(getContext()).setCore(core);

                //修改 用户名和密码 修改session 中用户名密码
                Session session = Session.getInstance(getContext());
                // The session keeps the phone number as the account name, with the typed password.
                session.setUserAccount(_phoneNumber.getText().toString());
                session.setUserPassword(_password.getText().toString());

                Intent data = new Intent();
                data.putExtra("number",_identify.getText().toString());
                data.putExtra("phone",_phoneNumber.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();

            } else {
                Toast.makeText(getContext(),"验证码错误",Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed whether registration succeeded or not.
            dismissProgressDialog();
        }

    }


}
