package cn.zenrorel.eky.fragment.dlg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.zenrorel.eky.fragment.profile.BindingUserPhoneNumberFragment;
import cn.zenrorel.service.app.ContainerActivity;

/**
 * The phone binding screen that publishing and commenting ask for when the account has no bound
 * phone: the profile's phone binding, reached by route or intent.
 */
@Route(path = "/profile/bindPhoneNumber")
public class BindPhoneNumberFragment extends BindingUserPhoneNumberFragment {

    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, BindPhoneNumberFragment.class, new Bundle(), "");
    }
}
