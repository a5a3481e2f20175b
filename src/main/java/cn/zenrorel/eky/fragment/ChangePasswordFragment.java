/*
 * Lets the user change their password. Three bound EditTexts are validated in save, and the
 * request goes through one of two fetchers depending on a session flag. onData handles the reply
 * by storing the new password in the session and closing the activity. The fetchers are created in
 * initView, attached as views in onResume and detached in onPause, so initView must run before the
 * first resume. The action bar gets a back icon and a bold title, and tapping the left side
 * finishes the host activity.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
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

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fetcher.ChangePasswordFetcher;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

public class ChangePasswordFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Builds an Intent for ContainerActivity that hosts this fragment with no arguments and uses
     * the change_password string as its title.
     */
    public static Intent buildViewIntent(Context c) {
        return ContainerActivity.buildIntent(c, ChangePasswordFragment.class, null, R.string.change_password);
    }

    @Bind(R.id.current_password)
    EditText _currentPassword;
    @Bind(R.id.new_password)
    EditText _newPassword;
    @Bind(R.id.new_password_again)
    EditText _newPasswordAgain;

    ChangePasswordFetcher _fetcher;
    UserFetcher _userFetcher;

    public ChangePasswordFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // A ChangePasswordFetcher returned by restoreInstanceData is reused; otherwise a new one
        // is created and passed to saveInstanceData. The UserFetcher is not saved this way and is
        // only created while its field is still null.
        Object data = restoreInstanceData();
        if (data instanceof ChangePasswordFetcher)
            _fetcher = (ChangePasswordFetcher)data;
        if (_fetcher == null) {
            _fetcher = new ChangePasswordFetcher(getContext());
            saveInstanceData(_fetcher);
        }
        if (_userFetcher == null)
            _userFetcher = new UserFetcher(getContext());

        return inflater.inflate(R.layout.fragment_change_password, root, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen here, after inflation, so the three password fields are set before
        // save reads them.
        ButterKnife.bind(this, view);
        visibleActionBar();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView(){
        ImageView imageView=new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView(){
        TextView text = new TextView(getContext());
        text.setText("修改密码");
        getActivity().setTitle(text.getText());
        text.getPaint().setFakeBoldText(true);
        text.setTextSize(16);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        return text;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarRightView(){
        TextView text = new TextView(getContext());
        text.setText("确定");
        text.setTextSize(18);
        text.setTextColor(getResources().getColor(R.color.main_blue));
        return null;
    }
    @Override
    public void onActionBarLeftClick(){
        getActivity().finish();
    }
    boolean save() {
        String cur = _currentPassword.getText().toString();
        String newpwd = _newPassword.getText().toString();
        String newpwdAgain = _newPasswordAgain.getText().toString();
        // The checks run in this order. The current password must equal the one stored in Session,
        // both new entries must match, and the new password needs at least 6 characters. For
        // example, a correct old password with abc typed twice passes the second check and fails
        // the third.
        if (!TextUtils.equals(Session.getInstance(getContext()).getUserPassword(), cur)) {
            Toast.makeText(getContext(), R.string.current_password_incorrect, Toast.LENGTH_SHORT).show();
            _currentPassword.requestFocus();
        } else if (!TextUtils.equals(newpwd, newpwdAgain)) {
            Toast.makeText(getContext(), R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
            _newPassword.requestFocus();
        } else if (newpwd.length() < 6) {
            Toast.makeText(getContext(), R.string.new_password_too_short, Toast.LENGTH_SHORT).show();
            _newPassword.requestFocus();
        } else {
            // The session flag picks the request. When it is set, UserFetcher.changePassword gets
            // the old and new passwords; otherwise ChangePasswordFetcher.go gets only the new one.
            if(Session.getInstance(getContext()).isPerssion()){
                _userFetcher.changePassword("~",cur,newpwd,"","","");
            }else {
                _fetcher.go(newpwd);//修改密码修改
            }

            // The progress dialog is shown after either request starts and is dismissed in onData.
            showProgressDialog(R.string.changing_password);
            return true;
        }
        return true;
    }

    @Override
    public void onData(Fetcher<DataWrapper> dataFetcher, DataWrapper dataWrapper) {
        dismissProgressDialog();

        // Success is judged only by a non-null data field. The session password is then replaced
        // with the text still in the new password field.
        if (dataWrapper.data != null) {
            Session.getInstance(getContext()).setUserPassword(_newPassword.getText().toString());
            getActivity().finish();
            Toast.makeText(getContext(), R.string.change_passwrod_success, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getContext(), R.string.change_passwrod_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fetchers report to this fragment only between onResume and onPause, where
        // takeView(null) clears them.
        _fetcher.takeView(this);
        _userFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _fetcher.takeView(null);
        _userFetcher.takeView(null);
    }

    @OnClick(R.id.sure)
    void onSureClicked() {
        save();
    }
}
