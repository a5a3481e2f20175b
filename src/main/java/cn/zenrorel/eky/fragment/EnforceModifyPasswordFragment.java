/*
 * Shows a member's account and two password fields, and once both are filled and match, sends the
 * new password through ModifyPasswordFetcher. The fetcher is created and given this fragment as
 * its view in onCreate and released in onDestroy, and its response arrives in onData. If the
 * response's data is true, every stored session user with the member's tenant id is flagged
 * pwdChanged, the list is saved back to the Session, and the screen finishes with RESULT_OK.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.fetcher.ModifyPasswordFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 重置密码
 */

public class EnforceModifyPasswordFragment extends FragmentX implements Fetcher.View<RestResponse> {

    public static final String ARG_TENANTID = "tenantId";
    public static final String ARG_MEMBER = "member";


    /**
     * Read from the arguments in onCreate; onViewCreated and the confirm handler read its fields,
     * so buildIntent must have put a member in.
     */
    private Member mMember;


    private EditText mPassword;
    private EditText mConfirm_password;


    private ModifyPasswordFetcher mModifyPasswordFetcher;

    /**
     * The member goes in under ARG_MEMBER, and the fragment is hosted in ContainerActivity with a
     * fixed title.
     */
    public static Intent buildIntent(Context context, Member member) {

        Bundle arg = new Bundle();
        arg.putSerializable(ARG_MEMBER, member);
        return ContainerActivity.buildIntent(context, EnforceModifyPasswordFragment.class, arg, "邀请");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModifyPasswordFetcher = new ModifyPasswordFetcher(context);
        // takeView(this) makes this fragment the receiver of the fetcher's onData callback.
        mModifyPasswordFetcher.takeView(this);
        mMember = (Member) getArguments().getSerializable(ARG_MEMBER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes null so the fetcher no longer holds this fragment once it is destroyed.
        mModifyPasswordFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enforce_modify_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView mTv_Phone = (TextView) view.findViewById(R.id.tv_phone);

        mTv_Phone.setText(mMember.account);

        mPassword = (EditText) view.findViewById(R.id.password);
        mConfirm_password = (EditText) view.findViewById(R.id.confirm_password);

        final ImageView iv_eye = (ImageView) view.findViewById(R.id.iv_eye1);
        // The tag records whether the password is shown in plain text and starts false (masked).
        // On each click a true tag switches to the closed-eye icon and masking, a false tag to the
        // open-eye icon and plain text, and then the tag flips.
        iv_eye.setTag(false);
        iv_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean tag = (Boolean) view.getTag();
                if (tag)
                    iv_eye.setImageResource(R.drawable.eye_close);
                else
                    iv_eye.setImageResource(R.drawable.eye_open);

                mPassword.setTransformationMethod(tag ?
                        PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());
                view.setTag(!tag);
            }
        });

        // Same toggle as the first eye icon, applied to the confirm field.
        final ImageView iv_eye2 = (ImageView) view.findViewById(R.id.iv_eye2);
        iv_eye2.setTag(false);
        iv_eye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean tag = (Boolean) view.getTag();
                if (tag)
                    iv_eye2.setImageResource(R.drawable.eye_close);
                else
                    iv_eye2.setImageResource(R.drawable.eye_open);

                mConfirm_password.setTransformationMethod(tag ?
                        PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());
                view.setTag(!tag);
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is checked before equality, so one blank field gives the
                // empty-password toast even if the other has text.
                if (TextUtils.isEmpty(mPassword.getText())
                        || TextUtils.isEmpty(mConfirm_password.getText())) {
                    ToastUtil.setToast("密码不能为空");
                } else {

                    if (TextUtils.equals(mPassword.getText(), mConfirm_password.getText())) {
                        // The progress dialog opened here is closed in onData; the request sends
                        // the member's source, tenant id and tenantUserId with the new password
                        // text.
                        showProgressDialog("修改中...");
                        mModifyPasswordFetcher.modifyPassword(mMember.source,mMember.getTenantId(), mMember.tenantUserId,
                                mPassword.getText().toString());
                    } else {
                        ToastUtil.setToast("前后密码不一致");
                    }
                }
            }
        });
    }


    @Override
    public void onData(Fetcher fetcher, RestResponse data) {
        // The dialog is dismissed on every response, including one with no body.
        dismissProgressDialog();
        if (data.responseBody != null) {

            // The body is turned into a string and parsed as JSON into a ResponseData whose data
            // is a Boolean.
            String jsonStr = data.responseBody.toString();

            Gson gson = new Gson();
            ResponseData<Boolean> responseData = gson.fromJson(jsonStr, new TypeToken<ResponseData<Boolean>>() {
            }.getType
                    ());
            // Only data equal to true is treated as success. A missing body, null or false data
            // leaves the screen open with no message.
            if (Boolean.TRUE.equals(responseData.getData())) {
                // Every stored user whose tenant id matches the member's is flagged;
                // TextUtils.equals also counts two null ids as a match.
                List<SassUser>  sassUsers  = Session.getInstance(context).getSassUsers();
                for(SassUser sassUser :sassUsers){
                    if(TextUtils.equals(sassUser.getTenantId(),mMember.getTenantId())){
                        sassUser.pwdChanged =true;
                    }
                }
                // The changed list is written back through setSassUsers, so later reads of the
                // session see the flag.
                Session.getInstance(context).setSassUsers(sassUsers);
                // Finishes with RESULT_OK and no data intent, so the caller only learns that the
                // change succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        }
    }

}
