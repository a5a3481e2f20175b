/*
 * Shows a floating dialog for entering a new nickname, with the current one as a hint, and returns
 * the entry to the caller as the "name" extra with RESULT_OK. Cancelling finishes the activity
 * with no result set.
 */
package cn.zenrorel.eky.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/profile/RemindChageNameFragment")
public class RemindChageNameFragment extends FragmentX{

    /**
     * Hosts this fragment in FloatingCenterActivity with an empty bundle and an empty title.
     */
    public static Intent buildIntent(Context context){
        Bundle bundle = new Bundle();
        return FloatingCenterActivity.buildIntent(context,RemindChageNameFragment.class,bundle,"");
    }

    @Bind(R.id.et_name)
    EditText _etName;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_chage_user_name,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        User user = Session.getInstance(getContext()).getCore().getUser();
        // The current nickname is only a hint, so submitting an untouched field sends nothing.
        _etName.setHint(user.getNickname());
    }

    @OnClick({R.id.iv_close,R.id.positiveButton})
    void onCancelClicked(){
        getActivity().finish();
    }

    @OnClick(R.id.negativeButton)
    void onOkClicked(){
        String str = _etName.getText().toString();
        // Accepts 1 to 15 chars as counted by String.length. "" or a 16-char name shows the toast
        // and keeps the dialog open, while "Alice" is returned and the activity finishes.
        if(!TextUtils.isEmpty(str) && str.length() <=15){
            Intent intent = new Intent();
            intent.putExtra("name",str);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }else {
            Toast.makeText(getContext(),"请输入正确的昵称!",Toast.LENGTH_SHORT).show();
        }
    }
}
