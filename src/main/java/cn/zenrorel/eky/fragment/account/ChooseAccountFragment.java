/*
 * Lets the user choose between linking an existing enterprise account and opening a new one, each
 * button pushing the next fragment through the host activity's FragmentTransaction. The back arrow
 * and the hardware back key both pop the back stack when the session is logged on, and otherwise
 * ask a RestStateCallback host to log in again; only the back arrow also pops for the MAIN flag.
 * That flag comes from the ARG_FROM_FLAG argument and is read in onViewCreated, so it holds its
 * empty default before then.
 */
package cn.zenrorel.eky.fragment.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.fragment.inf.FragmentTransaction;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

public class ChooseAccountFragment extends FragmentX implements OnBackPressListener {

    public static final String FLAG_MAIN = "MAIN";
    public static final String ARG_FROM_FLAG = "ARG_FROM_FLAG";


    /**
     * Stays empty unless the fragment was built with a flag; only an exact FLAG_MAIN match changes
     * how the back arrow behaves.
     */
    private String fFlag = "";

    public static Intent buildIntent(Context from) {
        return ContainerActivity.buildIntent(from, ChooseAccountFragment.class, new Bundle(), "");
    }

    /**
     * Sets no arguments, so no ARG_FROM_FLAG value reaches onViewCreated.
     */
    public static ChooseAccountFragment buildFragment() {
        Bundle args = new Bundle();
        ChooseAccountFragment fragment = new ChooseAccountFragment();
        return fragment;
    }

    /**
     * Pass FLAG_MAIN to let the back arrow pop the stack even when the session is not logged on.
     */
    public static ChooseAccountFragment buildFragment(String flag) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM_FLAG, flag);
        ChooseAccountFragment fragment = new ChooseAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tvCenter = new TextView(getContext());
        tvCenter.setText("开通/绑定账户");
        // The same text also becomes the activity title.
        getActivity().setTitle(tvCenter.getText());
        tvCenter.getPaint().setFakeBoldText(true);
        tvCenter.setTextSize(16);
        tvCenter.setTextColor(getResources().getColor(R.color.main_text_color));
        return tvCenter;
    }

    @Override
    public void onActionBarLeftClick() {
        Session ss = Session.getInstance(context);
        // The host must implement FragmentTransaction for the pop; a host that is neither logged
        // on nor a RestStateCallback gets no action at all.
        if (ss.isLogon() || FLAG_MAIN.equals(fFlag)) {
            ((FragmentTransaction) getActivity()).popBackStack();
        } else {
            if (getActivity() instanceof RestStateCallback) {
                ((RestStateCallback) getActivity()).onRelogin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed(Activity act) {
        Session ss = Session.getInstance(context);
        if (ss.isLogon()) {
            ((FragmentTransaction) getActivity()).popBackStack();
        } else {
            if (getActivity() instanceof RestStateCallback) {
                ((RestStateCallback) getActivity()).onRelogin();
            }
        }
        // Always consumes the key, even when nothing was done because the host is not a
        // RestStateCallback.
        return true;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_choose, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Installs the two click handlers declared with @OnClick below.
        ButterKnife.bind(this, view);
        fFlag = Utils.getArgumentString(this, ARG_FROM_FLAG, "");
    }

    @OnClick(R.id.link_enterprise)
    public void onLinkEnterprise() {
        ((FragmentTransaction) getActivity()).transactionToNext(this, new BindAccountFragment());
    }

    @OnClick(R.id.open_enterprise)
    public void onOpenEnterprise() {
        // A user with any binding whose source is "saasf" gets a toast and stays on this screen; a
        // missing user or binding list skips the check and opens the form.
        Session ss = Session.getInstance(getContext());
        //判断用户是否绑定了免费企业, 如果绑定就不让再次开通
        if (ss.getCore().getUser() != null && ss.getCore().getUser().getBindings() != null) {
            for (Binding bind : ss.getCore().getUser().getBindings()) {
                if ("saasf".equals(bind.getSource())) {
                    Toast.makeText(getContext(), "已有免费企业账户, 不允许重复开通!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        ((FragmentTransaction) getActivity()).transactionToNext(this, new BasicsInfoEnterpriseFragment());
    }

}
