/*
 * Runs the phone-verification step of a password change. The user requests a verification code and
 * enters it; once the server confirms it, the screen opens ResetPasswordFragment and finishes with
 * RESULT_OK when that screen succeeds. The three fetchers are created in onCreate and attached to
 * this fragment as their view only between onResume and onPause. The resend countdown comes from a
 * timestamp on the Cache object and a once-a-second repost in updateIdentifyView. The phone number
 * is read from the editable field or, when editing is off, from the ARG_PHONE argument.
 */
package cn.zenrorel.eky.fragment;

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
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    public static final String ARG_TITLE = "title";
    public static final String ARG_PHONE = "phone";
    public static final String ARG_CANEDIT = "edit";

    public static final int REQUEST_CODE_RESET = 1;

    /**
     * canEdit decides whether the phone field is editable and where the number is read from. The
     * container gets an empty title because addActionBarCenterView shows ARG_TITLE instead.
     */
    public static Intent buildIntent(Context context, String title, String phone,  boolean canEdit){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_PHONE, phone);
        bundle.putBoolean(ARG_CANEDIT, canEdit);

        return ContainerActivity.buildIntent(context, RegisterPasswordFragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView(){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView(){
        TextView textView = new TextView(getContext());
        textView.setText(Utils.getArgumentString(this, ARG_TITLE,""));
        // Also copies the title to the activity so that it matches the custom action bar text.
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

    /**
     * Number of seconds the get-code button stays disabled after a request.
     */
    public static final int MAX_TIME = 60;
    @Bind(R.id.current_password)
    EditText _phoneNumber;

    @Bind(R.id.get_identify)
    TextView _getIdentify;

    @Bind(R.id.identify)
    EditText _identify;

    @Bind(R.id.new_password_again)
    EditText _password;

    /*供获取验证码*/
    BindingFetcher _getFetcher;

    /*供判断验证码是否正确*/
    BindingFetcher _bindingFetcher;

    /**
     * Attached and detached along with the other fetchers, but onData reacts only to
     * _bindingFetcher.
     */
    UserFetcher _userFetcher;

    Cache _cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two separate BindingFetcher instances let onData tell the code-request reply
        // (_getFetcher) apart from the code-check reply (_bindingFetcher) by identity.
        _bindingFetcher = new BindingFetcher(getContext());
        _getFetcher = new BindingFetcher(getContext());
        _userFetcher = new UserFetcher(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        _bindingFetcher.takeView(this);
        _userFetcher.takeView(this);
        _getFetcher.takeView(this);
        // Restarts the countdown on return, because updateIdentifyView stops reposting itself once
        // the fragment is no longer resumed.
        updateIdentifyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        _bindingFetcher.takeView(null);
        _userFetcher.takeView(null);
        _getFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_find, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _cache = Cache.getInstance(getContext());
        ButterKnife.bind(this, view);

        // Both calls default to editable when the argument is missing.
        _phoneNumber.setClickable(Utils.getArgumentBoolean(this, ARG_CANEDIT, true));
        _phoneNumber.setEnabled(Utils.getArgumentBoolean(this, ARG_CANEDIT, true));

        String phone = Utils.getArgumentString(this, ARG_PHONE, "");
        // Masks the fourth to seventh characters, so "12345678901" becomes "123****8901"; numbers
        // of 7 characters or fewer are not shown at all.
        if (!TextUtils.isEmpty(phone) && phone.length()>7) {
            String phones = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            _phoneNumber.setText(phones);
        }
    }

    /**获取验证码*/
    @OnClick(R.id.get_identify)
    void onIdentifyClicked() {
        String phone = "";
        // When editing is off the field holds the masked text, so the full number comes from the
        // argument instead.
        if(Utils.getArgumentBoolean(this, ARG_CANEDIT, true)){
            phone = _phoneNumber.getText().toString();
        }else{
            phone = Utils.getArgumentString(this, ARG_PHONE, "");
        }

        if (!ValidateUtil.isMobileNO(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stamping the time and refreshing the view before the request disables the button at
        // once, before the server answers.
        _cache.lastValidateTime = System.currentTimeMillis();

        updateIdentifyView();

        _getFetcher.postIdentify("changePassword", phone);
    }

    @OnClick(R.id.next)
    void onRegisterClicked() {
        String phone = "";
        if(Utils.getArgumentBoolean(this, ARG_CANEDIT, true)){
            phone = _phoneNumber.getText().toString();
        }else{
            phone = Utils.getArgumentString(this, ARG_PHONE, "");
        }

        if (!ValidateUtil.isMobileNO(phone)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(_identify.getText())) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The answer arrives in onData through _bindingFetcher.
        _bindingFetcher.validateToken("changePassword", phone, _identify.getText().toString());
    }

    void updateIdentifyView() {
        // This check also ends the repost loop once the fragment pauses.
        if (!isResumed()) return;

        // Example: 15 s after a request, seconds is 15, so the button reads "45 秒后重发" and is
        // checked again a second later. At 61 s it returns to the get-code label and becomes
        // clickable.
        long seconds = (System.currentTimeMillis() - _cache.lastValidateTime) / 1000;

        //若当前时间与提交验证码时间超过一分钟
        if (seconds > MAX_TIME) {
            _getIdentify.setTextColor(getResources().getColor(R.color.style_blue_3_0));
            _getIdentify.setText("获取验证码");
            _getIdentify.setClickable(true);
        } else {
            _getIdentify.setClickable(false);
            _getIdentify.setTextColor(getResources().getColor(R.color.text_gray_sub));
            _getIdentify.setText((MAX_TIME - seconds) + " 秒后重发");
            // Reschedules itself on the view one second later, and the chain continues while the
            // fragment is resumed and seconds stays at or below MAX_TIME.
            _getIdentify.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIdentifyView();
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards success from ResetPasswordFragment, which was started with REQUEST_CODE_RESET,
        // to this screen's caller and closes this screen.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RESET){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Replies from _getFetcher and _userFetcher are ignored here.
        if (fetcher == _bindingFetcher) {
            if (data.data != null) {
                try {
                    JSONObject json = new JSONObject(data.data.toString());
                    // The reply's "$" cell must equal the string "true" for the code to count as
                    // valid. Any other value shows the wrong-code toast, and a parse failure is
                    // only logged.
                    Object realData = RestHelper.getCellJSON(json, "$");
                    if ("true".equals(realData)) {
                        String phone = "";
                        if(Utils.getArgumentBoolean(this, ARG_CANEDIT, true)){
                            phone = _phoneNumber.getText().toString();
                        }else{
                            phone = Utils.getArgumentString(this, ARG_PHONE, "");
                        }
                        // Passes the phone and the verified code to the reset screen's intent
                        // builder, and REQUEST_CODE_RESET routes its result back to
                        // onActivityResult.
                        startActivityForResult(ResetPasswordFragment.buildIntent(getContext(), phone, _identify.getText().toString()), REQUEST_CODE_RESET);
                    } else {
                        Toast.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
