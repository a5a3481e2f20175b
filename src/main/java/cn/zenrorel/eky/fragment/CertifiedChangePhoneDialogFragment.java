/*
 * Shows an untitled dialog that collects a domain, an account and a password, checks them when
 * confirm is tapped, and passes the three strings to a registered OnNextOkListener. The style is
 * set in onCreate, the layout is inflated in onCreateView, and the fields and buttons are wired in
 * onViewCreated. The listener can therefore be set any time before confirm is tapped.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;

public class CertifiedChangePhoneDialogFragment extends DialogFragment {

    private EditText mDomain;
    private EditText mAccount;
    private EditText mPassword;

    private OnNextOkListener mOnNextOkListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, or STYLE_NO_TITLE would not
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_certified_change_phone_dialog, container,

                false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setCancelable(true);

        mDomain = view.findViewById(R.id.domain);
        mAccount = view.findViewById(R.id.account);
        mPassword = view.findViewById(R.id.password);


        // The checks run in order and stop at the first failure, which shows a toast and focuses
        // that field. For example, a password of 12345 (5 characters) fails the third check even
        // when domain and account are filled.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDomain.length() < 1){
                    ToastUtil.setToast(getString(R.string.tip_input_domain));
                    mDomain.requestFocus();
                    return;
                }
                if(mAccount.length() < 1){
                    ToastUtil.setToast(getString(R.string.tip_input_account));
                    mAccount.requestFocus();
                    return;
                }
                if(mPassword.length() < 6){
                    ToastUtil.setToast(getString(R.string.tip_input_password));
                    mPassword.requestFocus();
                    return;
                }
                // The dialog is dismissed before the callback runs, and the callback is skipped
                // without notice when no listener was set.
                dismiss();
                if(mOnNextOkListener != null){
                    mOnNextOkListener.onNextOk(mDomain.getText().toString(), mAccount.getText().toString(), mPassword.getText().toString());
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void setOnNextOkListener(OnNextOkListener onNextOkListener) {
        mOnNextOkListener = onNextOkListener;
    }

    public interface OnNextOkListener{
        void onNextOk(String domain, String account, String password);
    }

}
