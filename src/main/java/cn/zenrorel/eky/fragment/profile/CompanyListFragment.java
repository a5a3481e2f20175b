/*
 * Lists the tenant accounts kept in the Session and lets the user open one or bind a new company.
 * onViewCreated binds the views, shows the add button only in the mobile login mode and installs a
 * TenantsAdapter whose row clicks open ProfileAccountInfoFragment; setAdapter reloads the rows
 * from the Session. onActivityResult reloads after either child screen returns RESULT_OK, and
 * after a bind it also finishes the hosting activity with RESULT_OK.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.account.BindAccountFragment;
import cn.zenrorel.eky.util.AccountStateUtil;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;

import java.util.List;

public class CompanyListFragment extends FragmentX{

    /**
     * Request codes that onActivityResult compares to tell a return from the bind-account screen
     * (1) from a return from the account-info screen (2).
     */
    public static int REQ_CODE_ENTERPRISE = 1;
    public static int REQ_CODE_ACCOUNT_INFO = 2;

    @Bind(R.id.add)
    TextView mAdd;
    @Bind(R.id.ll_tenants)
    SimulateListView mllTenants;
    TenantsAdapter mAdapter;


    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, CompanyListFragment.class, new Bundle(), "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);


        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {

        TextView tv_title = new TextView(getContext());
        tv_title.setText("企业信息");
        getActivity().setTitle(tv_title.getText());
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setTextSize(16);
        tv_title.setTextColor(getResources().getColor(R.color.main_text_color));


        return tv_title;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.fragment_company_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        visibleActionBar();


        //权限控制
        if ("mobile".equals(Session.getInstance(getContext()).getLoginMode())) {
            // Only the mobile login mode may add a company; any other mode hides the button, and
            // calling equals on the literal keeps a null mode from throwing.
            mAdd.setVisibility(View.VISIBLE);
        } else {
            mAdd.setVisibility(View.GONE);
        }



        // An adapter already on the list is reused, so the adapter and the item click listener are
        // installed only when none is set yet.
        mAdapter = (TenantsAdapter) mllTenants.getAdapter();
        if (mAdapter == null) {

            mAdapter = new TenantsAdapter();

            mllTenants.setAdapter(mAdapter);

            mllTenants.setOnItemClickListener(new SimulateListView.OnItemClickListener() {
                @Override
                public void onItemClick(SimulateListView parent, View view, int position, long id) {
                    // The adapter is read from the clicked list, and the chosen account goes to
                    // the info screen with true, whose result comes back under
                    // REQ_CODE_ACCOUNT_INFO.
                    TenantsAdapter adapter = (TenantsAdapter) parent.getAdapter();
                    startActivityForResult(ProfileAccountInfoFragment.buildIntent(context, adapter.getSassUser(position), true), REQ_CODE_ACCOUNT_INFO);
                }
            });

        }

        setAdapter();
    }

    /**
     * 获取tenant list
     */
    private void setAdapter() {
        // Reads the tenant users held by the Session; a null or empty list gives zero rows because
        // getCount checks ListUtils.isEmpty.
        List<SassUser> sassUsers = Session.getInstance(getContext()).getSassUsers();
        mAdapter.setTenantUsers(sassUsers);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @OnClick(R.id.add)
    public void onAddClicked() {
        // The bind screen is opened with the tag BINDFRAG_COMP and answers under
        // REQ_CODE_ENTERPRISE.
        startActivityForResult(BindAccountFragment.buildIntent(getContext(), "BINDFRAG_COMP"), REQ_CODE_ENTERPRISE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled child screen, leaves the list as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_ENTERPRISE) {
                // After a company is bound the list is reloaded, then RESULT_OK is passed to the
                // activity that started this one and this screen closes.
                setAdapter();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (requestCode == REQ_CODE_ACCOUNT_INFO) {
                setAdapter();
            }
        }

    }

    /**
     * Adapts the Session's SassUser list for SimulateListView; getItem and getItemId return null
     * and 0, so callers fetch rows through getSassUser.
     */
    private class TenantsAdapter extends BaseAdapter {

        private List<SassUser> user;

        @Override
        public int getCount() {
            return ListUtils.isEmpty(user) ? 0 : user.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SassUser userTmp = user.get(position);

            View view = convertView;
            // Recycled rows skip inflation; avatar, name and icon are set below on every call, so
            // nothing from a previous row stays visible.
            if (view == null) {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_tenant_list, parent, false);
            }

            ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            Glide.with(context).load(userTmp.logoImage).placeholder(R.drawable.icon_default_tenant_logo).into(iv_avatar);


            TextView tv_tenantName = (TextView) view.findViewById(R.id.tv_tenant_name);

            // An account that AccountStateUtil does not judge normal shows its status message in
            // place of the tenant name.
            if (!AccountStateUtil.normal(userTmp)) {
                tv_tenantName.setText(AccountStateUtil.stateMessage(userTmp.getAccountStatus()));
            } else {
                tv_tenantName.setText(userTmp.getTenantName());
            }

            //图标处理
            if ("saasf".equals(userTmp.getType()) || "saasp".equals(userTmp.getType())) {
                // Types saasf and saasp get the person icon at the right end of the name; every
                // other type, null included, gets the enterprise icon.
                tv_tenantName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_person, 0);
            } else {
                tv_tenantName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_enterprise, 0);
            }


            return view;
        }

        public void setTenantUsers(List<SassUser> user) {
            this.user = user;
            // Keeps the list as given and redraws; getView and getSassUser index it directly, so a
            // position must be below its size.
            notifyDataSetChanged();
        }

        public SassUser getSassUser(int position) {
            return user.get(position);
        }


    }


}
