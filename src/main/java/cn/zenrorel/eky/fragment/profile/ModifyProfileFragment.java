/*
 * Lets the signed-in user edit their introduction and skills. onCreate copies the user's skills,
 * gender, introduction and nickname from the session into a ProfileModify and registers with a
 * UserFetcher. The confirm button writes the two edited fields back into it and sends it. onData
 * then stores the returned user in the session and closes with RESULT_OK, and onDestroy drops the
 * fetcher registration.
 */
package cn.zenrorel.eky.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ProfileModify;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/profile/ModifyProfileFragment")
public class ModifyProfileFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {
    /**
     * Request body kept for the screen's whole life; gender and nickname are copied into it in
     * onCreate so they are sent back unchanged.
     */
    private ProfileModify profileModify = new ProfileModify();
    private EditText mintroduce;
    private EditText mGood_at;
    private Core mCore;
    private UserFetcher userFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCore = Session.getInstance(getContext()).getCore();
        User user = mCore.getUser();
        userFetcher = new UserFetcher(context);
        // Registers this fragment to receive the fetcher's results in onData.
        userFetcher.takeView(this);
        profileModify.setSkills(user.getSkills());
        profileModify.setGender(user.getGender());
        profileModify.setIntroduction(user.getIntroduction());
        profileModify.setNickname(user.getNickname());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view that was registered in onCreate.
        userFetcher.takeView(null);
    }

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context,
                ModifyProfileFragment.class,
                null,"");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_profile,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mintroduce = (EditText) view.findViewById(R.id.introduce);
        mintroduce.setText(profileModify.getIntroduction());
        mGood_at = (EditText) view.findViewById(R.id.good_at);
        mGood_at.setText(profileModify.getSkills());
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The edited text is copied into profileModify before each request, so a second
                // tap sends the latest values.
                profileModify.setIntroduction(mintroduce.getText().toString());
                profileModify.setSkills(mGood_at.getText().toString());
                userFetcher.profile("~", profileModify);
                // The dialog stays up until onData dismisses it.
                showProgressDialog("正在保存...");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected String getTitle() {
        // Uses the nickname loaded in onCreate, so the title is the user's name.
        return profileModify.getNickname();
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        dismissProgressDialog();
        // If the response holds no data or no user, only the dialog closes: there is no toast and
        // no session update, and the screen stays open.
        if (data.data != null) {
            User user = (User) ((ResponseData) data.data).getData();
            if (user != null) {
                mCore.setUser(user);
                // Writes the core back to the session so later screens see the updated user.
                Session.getInstance(getContext()).setCore(mCore);
                ToastUtil.setToast("保存成功");
                FragmentActivity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

}
