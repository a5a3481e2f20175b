/*
 * Lets the user keep one account in each group of accounts that share a tenant, and unbind the
 * others. The groups arrive as a list of lists under arg_sass. Myadapter draws one row per group,
 * with a radio button for each account and the first one checked. Confirming builds one
 * UnbindSaasBean per row, listing every id except the checked one, and sends them through
 * UnbindSaasFetcher. onData reads the reply as login info, stores the new tokens and accounts in
 * Session and tells MainActivity the user is logged in.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.UnbindSaasBean;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.fetcher.UnbindSaasFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OneTenantOnlyOneEmployeeFragment extends FragmentX implements Fetcher.View<RestResponse> {

    /**
     * Key for the serializable list of account groups read in onCreate.
     */
    public static final String arg_sass = "arg_sass";

    private SimulateListView mLl_saas;
    /**
     * One inner list per row. Each list's first element supplies the tenant name, type and id, so
     * every list needs at least one account.
     */
    private ArrayList<List<SassUser>> hashMapReturn;

    //点击确定解绑剩余账户
    private ArrayList<UnbindSaasBean> mTenantUsers;
    /**
     * Created in onCreate and attached as this fragment's view until onDestroy.
     */
    private UnbindSaasFetcher mUnbindSaasFetcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnbindSaasFetcher = new UnbindSaasFetcher(context);
        mUnbindSaasFetcher.takeView(this);
        hashMapReturn = (ArrayList<List<SassUser>>) Utils.getArgumentSerializable(this, arg_sass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUnbindSaasFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_tenant_only_one_employee, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLl_saas = (SimulateListView) view.findViewById(R.id.ll_saas);
        Myadapter adapter = new Myadapter();
        mLl_saas.setAdapter(adapter);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Child row i is paired with group i, so the rows must stay in hashMapReturn
                // order.
                int childCount = mLl_saas.getChildCount();
                mTenantUsers = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    RadioGroup rg = (RadioGroup) mLl_saas.getChildAt(i).findViewById(R.id.radio_group);
                    // The checked button's tag is the SassUser set in getView; that account is the
                    // one kept.
                    View viewById = rg.findViewById(rg.getCheckedRadioButtonId());
                    SassUser tag = (SassUser) viewById.getTag();
                    List<SassUser> users = hashMapReturn.get(i);
                    // Type and tenant id come from the group's first account, and the other ids
                    // are narrowed to int. E.g. a group with ids 5, 7 and 9 and 7 checked yields
                    // tuids [5, 9].
                    UnbindSaasBean bean = new UnbindSaasBean(users.get(0).getType(), users.get(0).getTenantId());
                    for (SassUser user : users) {
                        if (user.getId() == tag.getId()) continue;
                        bean.tuids.add((int) user.getId());
                    }
                    mTenantUsers.add(bean);
                }
                // onData dismisses this dialog first, whatever the reply.
                showProgressDialog("解绑中...");
                mUnbindSaasFetcher.unBind(mTenantUsers);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onData(Fetcher fetcher, RestResponse data) {
        dismissProgressDialog();
        // A null or empty body leaves the screen as it is, apart from closing the progress dialog.
        if (data.responseBody != null && !TextUtils.isEmpty(data.responseBody.toString())) {
            Gson gson = new Gson();
            ResponseData<LoginInfo> responseData = gson.fromJson(data.responseBody.toString(), new TypeToken<ResponseData<LoginInfo>>() {
            }.getType());
            // A reply without data changes nothing; otherwise the core and saas parts replace the
            // session's tokens and accounts before MainActivity is told of the login.
            if (responseData.getData() != null) {
                Core core = responseData.getData().getCore();
                String accessToken = core.getAccessToken();
                Session session = Session.getInstance(getContext());
                session.setCore(core);
                session.setAccessToken(accessToken);
                session.setSassToken(responseData.getData().getSaas().getSassToken());
                session.setSassUsers(responseData.getData().getSaas().getUsers());
                ((MainActivity) getActivity()).onUserLoggedIn();
            }
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so callers index hashMapReturn directly, as
     * the confirm handler does.
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hashMapReturn.size();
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
            List<SassUser> list = hashMapReturn.get(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_one_tenant_only_one_employee, parent, false);
            }
            TextView tv_tenant_name = (TextView) convertView.findViewById(R.id.tv_tenant_name);
            tv_tenant_name.setText(list.get(0).getTenantName());
            // Types saasf and saasp get the person icon, and any other type the enterprise icon.
            if ("saasf".equals(list.get(0).getType()) || "saasp".equals(list.get(0).getType())) {
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_mine_person, 0);
            } else {
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_mine_enterprise, 0);
            }

            RadioGroup radio_group = (RadioGroup) convertView.findViewById(R.id.radio_group);
            // One radio button per account, tagged with its SassUser so the confirm handler can
            // read the choice back.
            for (int i = 0; i < list.size(); i++) {
                SassUser tenantUser = list.get(i);
                RadioButton rb = new RadioButton(parent.getContext());
                rb.setButtonDrawable(0);
                rb.setGravity(Gravity.CENTER_VERTICAL);
                rb.setPadding(DimenUtils.dip2px(parent.getContext(), 30), 0,
                        DimenUtils.dip2px(parent.getContext(), 30), 0);
                rb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_multiple_picker_drawable,
                        0, 0, 0);
                rb.setCompoundDrawablePadding(DimenUtils.dip2px(parent.getContext(), 10));
                // An account without a provider is shown with a fixed label instead of a name.
                if (null == tenantUser.getProvider()) {
                    rb.setText("此账号已删除");
                } else {
                    rb.setText(tenantUser.getProvider().getName());
                }
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        DimenUtils.dip2px(parent.getContext(), 44));
                rb.setTag(tenantUser);
                radio_group.addView(rb, layoutParams);
                // The first account starts checked, giving the row a default choice.
                if (i == 0) rb.setChecked(true);
            }
            return convertView;
        }
    }
}
