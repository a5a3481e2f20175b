/*
 * Routable fragment with no screen logic of its own: both overrides only delegate to FragmentX, so
 * its view and behavior are whatever that base class provides.
 */
package cn.zenrorel.account.fragment.signature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.service.app.FragmentX;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/newAccount/SignatureSetFragment")
public class SignatureSetFragment extends FragmentX {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
