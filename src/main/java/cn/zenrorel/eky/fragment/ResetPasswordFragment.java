/*
 * Lets a user set a new password for a phone number, using the number and a token that buildIntent
 * passes in the arguments. After local checks, the new password goes out through
 * UserFetcher.changePassword. The reply comes back through onData, which reacts only to
 * UserFetcher results and closes the activity with RESULT_OK when the payload is non-null. Both
 * fetchers are attached as the fragment's view from onResume to onPause.
 */
package cn.zenrorel.eky.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fetcher.BindingFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

/**
 * 密码重置界面
 */
public class ResetPasswordFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    public static final int MAX_TIME = 60;
    public static final String ARG_TOKEN = "token";
    public static final String ARG_NUMBER = "phoneNumber";


    BindingFetcher _bindingFetcher;
    UserFetcher _userFetcher;

    Cache _cache;


    @Bind(R.id.new_password)
    EditText _password;

    @Bind(R.id.new_password_again)
    EditText _passwordAgain;



    /**
     * The token and number travel as fragment arguments under ARG_TOKEN and ARG_NUMBER, which
     * onRegisterClicked reads back.
     */
    public static Intent buildIntent(Context context, String number, String token) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TOKEN, token);
        bundle.putString(ARG_NUMBER, number);
        return ContainerActivity.buildIntent(context, ResetPasswordFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("重置密码");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so both exist before onResume attaches them.
        _bindingFetcher = new BindingFetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        _bindingFetcher.takeView(this);
        _userFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
        _userFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_reset, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _cache = Cache.getInstance(getContext());
        ButterKnife.bind(this, view);
    }


    @OnClick(R.id.next)
    void onRegisterClicked() {

        // A password shorter than six characters is refused first; six or more goes on to the
        // match check against the second field.
        if (_password.getText().length() < 6) {
            Toast.makeText(getContext(), "密码长度需要大于6位", Toast.LENGTH_SHORT).show();
            return;
        }

        else if(!_password.getText().toString().equals(_passwordAgain.getText().toString())){
            Toast.makeText(getContext(), "两次密码不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        // The number is sent twice, once with "@mobile" appended so "X" becomes "X@mobile" and
        // once bare next to the token. The second argument is an empty string, and the password
        // comes from the confirmation field, which equals the first after the check above.
        _userFetcher.changePassword(Utils.getArgumentString(this, ARG_NUMBER, "") + "@mobile",
                "",
                _passwordAgain.getText().toString(),
                Utils.getArgumentString(this, ARG_TOKEN, ""),
                Utils.getArgumentString(this, ARG_NUMBER, ""), "mobile");
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
       // Results from BindingFetcher fall through with no effect; a null payload from UserFetcher
       // means the change failed and the screen stays open.
       if (fetcher instanceof UserFetcher){
            if (dataWrapper.data != null){
                Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();

                // RESULT_OK lets the activity that started this screen see that the change
                // succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }else {
                Toast.makeText(getContext(), "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
