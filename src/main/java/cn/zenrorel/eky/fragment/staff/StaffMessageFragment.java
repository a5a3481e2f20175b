/*
 * Shows another staff member's profile. It loads the user by id through UserInfoFetcher, fills the
 * header from the first tenant record, and lists every tenant record in a SimulateListView through
 * MyAdapter. The fragment registers itself as the fetcher's view in onCreate and detaches in
 * onDestroy. onViewCreated starts the request only after the views and adapter exist, so onData
 * can write into them. The call button collects distinct provider mobiles from the adapter's list,
 * lets the user pick one in SingleChoiceFragment, and dials it in onActivityResult. The
 * send-message button opens or creates an IM conversation from the user and tenant kept by onData.
 */
package cn.zenrorel.eky.fragment.staff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.cmlib.ImChatManager;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.chat.CmChatFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.logon.SassInfo;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.UserInfoFetcher;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工信息
 */

public class StaffMessageFragment extends BackTitleFragment implements Fetcher.View<RestResponse> {

    /**
     * Argument key read back in onCreate; buildIntent puts the user id under it.
     */
    public static final String ARG_USER_ID = "userId";

    /**
     * Id of the staff member to show; it is 0 when the argument is absent.
     */
    private int mUserId;
    private TextView mName;
    private TextView mCompany_name;
    private TextView mTv_other_company;
    private ImageView mPhoto;
    private View mIv_certify;
    private UserInfoFetcher mUserInfoFetcher;
    /**
     * User from the last successful onData. It is null until then, which makes sendMessageClicked
     * do nothing.
     */
    User _user;
    /**
     * First tenant record of that user, set together with _user, so it is non-null whenever _user
     * is.
     */
    SassUser _sassUser;
    private View mLl_send_msg;
    private MyAdapter mAdapter;
    /**
     * Distinct mobiles offered by the last call-button tap; onActivityResult indexes into it with
     * the chosen position.
     */
    private ArrayList<String> mList;
    /**
     * Request code that ties the SingleChoiceFragment result back to the dial branch of
     * onActivityResult.
     */
    public static final int REQ_CALL = 100;

    /**
     * Builds an intent that hosts this fragment in ContainerActivity, with the user id as its
     * argument and a fixed title.
     */
    public static Intent buildIntent(Context context, int userId) {

        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        return ContainerActivity.buildIntent(context, StaffMessageFragment.class, args, "员工信息");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument yields 0, which is passed to getUserInfo unchanged.
        mUserId = Utils.getArgumentInt(this, ARG_USER_ID, 0);
        mUserInfoFetcher = new UserInfoFetcher(context);
        // Registers this fragment so the fetcher delivers results to onData; onDestroy undoes this
        // by passing null.
        mUserInfoFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mUserInfoFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff_message, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this, view);
        View ll_call = view.findViewById(R.id.fl_call);
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The list comes from the adapter, so a tap before onData fills it opens no
                // chooser.
                List<SassUser> sassUsers = mAdapter.getSassUsers();
                if (!ListUtils.isEmpty(sassUsers)) {
                    mList = new ArrayList<>();
                    for (SassUser sassUser : sassUsers) {
                        if (sassUser.getProvider() != null) {
                            // Duplicate mobiles are skipped: providers with mobiles A, B, A give
                            // the list [A, B].
                            if (!mList.contains(sassUser.getProvider().getMobile())) {
                                mList.add(sassUser.getProvider().getMobile());
                            }
                        }
                    }
                    // The chosen row index comes back as the index extra in onActivityResult under
                    // REQ_CALL.
                    startActivityForResult(SingleChoiceFragment.buildIntent(context, mList, null, R.color.main_blue), REQ_CALL);
                }
                // Analytics tracking runs on every tap, including taps that open no chooser.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLl_send_msg = view.findViewById(R.id.ll_send_msg);

        // 姓名
        mName = (TextView) view.findViewById(R.id.name);
        // 单位
        mCompany_name = (TextView) view.findViewById(R.id.company_name);
        // 单位数量
        mTv_other_company = (TextView) view.findViewById(R.id.tv_other_company);
        // 头像
        mPhoto = (ImageView) view.findViewById(R.id.photo);
        // 认证
        mIv_certify = view.findViewById(R.id.iv_certify);


        // 员工姓名、手机号、科室
        SimulateListView ll_tenants = (SimulateListView) view.findViewById(R.id.ll_tenants);
        // The adapter starts empty; onData fills it once the user info arrives.
        mAdapter = new MyAdapter();
        ll_tenants.setAdapter(mAdapter);

        // Shows the loading state before the request; onData ends it with loadingOk or loadFail.
        loading();
        mUserInfoFetcher.getUserInfo(mUserId);
    }


    @Override
    public void onData(Fetcher fetcher, RestResponse data) {
        // A response without a body, or without data and tenant users, ends in loadFail. Only the
        // complete path calls loadingOk and returns early.
        if (data.responseBody != null) {
            // The raw body is parsed with Gson into ResponseData of LoginInfo, which carries both
            // the core user and the tenant list.
            ResponseData<LoginInfo> result = (new Gson().fromJson(data.responseBody.toString(), new TypeToken<ResponseData<LoginInfo>>() {
            }.getType()));
            if (result.getData() != null && !ListUtils.isEmpty(result.getData().getSaas().getUsers())) {
                loadingOk();
                Session session = Session.getInstance(context);
                User user = session.getCore().getUser();
                this._user = result.getData().getCore().getUser();
                // 判断是否是同一用户，如果是自己则隐藏
                if (user.getId() == _user.getId()) {
                    mLl_send_msg.setVisibility(View.GONE);
                } else {
                    mLl_send_msg.setVisibility(View.VISIBLE);
                }

                SassInfo sass = result.getData().getSaas();
                // The header shows the first tenant and keeps it for sendMessageClicked. An empty
                // users list ends in loadFail above.
                SassUser sassUser = sass.getUsers().get(0);
                this._sassUser = sassUser;
                mName.setText(this._user.getNickname());
                mCompany_name.setText(sassUser.getTenantName());
                // Types saasf and saasp get the person icon to the right of the company name. Any
                // other type, including null, gets the enterprise icon. MyAdapter applies the same
                // rule to each row.
                if ("saasf".equals(sassUser.getType()) || "saasp".equals(sassUser.getType())) {
                    mCompany_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_person, 0);
                } else {
                    mCompany_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_enterprise, 0);
                }
                // With more than one tenant the label shows the total count, so three users give
                // 等3家公司. With exactly one tenant the label is hidden.
                if (sass.getUsers().size() > 1) {
                    mTv_other_company.setVisibility(View.VISIBLE);
                    mTv_other_company.setText("等" + sass.getUsers().size() + "家公司");
                } else {
                    mTv_other_company.setVisibility(View.GONE);
                }
                // Without an avatar no image request is made, so the view keeps what the layout
                // sets.
                if (this._user.getAvatar() != null) {
                    Glide.with(context).load(this._user.getAvatar().getThumbnailUrl()).placeholder(R.drawable.photo_male).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mPhoto);
                }

                // Hands the full tenant list to the adapter, which redraws the rows and also
                // supplies the call button.
                mAdapter.setSassUsers(sass.getUsers());
                return;
            }
            loadFail();
            return;
        }
        loadFail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a dismissed chooser, dial nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CALL:
                    // A missing index extra reads as 0. The bounds check keeps an empty or shorter
                    // mList from being indexed out of range.
                    int index = data.getIntExtra("index", 0);
                    if (!ListUtils.isEmpty(mList) && index < mList.size()) {
                        Utils.dial(getContext(), mList.get(index));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.send_msg)
    void sendMessageClicked() {
        // Requires a completed onData; before that _user is null and the tap is ignored.
        if (_user != null) {
            ImUser user = new ImUser();
            // The IM user carries the id as a string, the avatar thumbnail if there is one, and
            // the display name.
            user.setId(_user.getId() + "");
            user.setAvatar(_user.getAvatar() != null ? _user.getAvatar().getThumbnailUrl() : null);
            // The real name wins; the nickname is used only when the name is null or empty.
            String name = TextUtils.isEmpty(_user.getName()) ? _user.getNickname() : _user.getName();
            user.setName(name);
            ImConversationCenter.getInstance().chatManager()
                    .getOrNewConversation(_sassUser.getTenantId(), name, _sassUser.getId(), _user.getId(), user, new ImChatManager.ConversationCallBack() {
                        @Override
                        public void callBack(ImConversation conversation) {
                            // Closes the progress dialog that needLoad may have shown. A null
                            // conversation only shows a toast.
                            dismissProgressDialog();
                            if (conversation == null) {
                                Toast.makeText(getContext(), "获取会话信息失败!", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(CmChatFragment.buildPickIntent(getContext(), conversation.getCid(), "single"));
                            }
                        }

                        @Override
                        public void needLoad() {
                            // Called by the chat manager when it must load the conversation first;
                            // callBack closes the dialog.
                            showProgressDialog("请稍后...");
                        }
                    });

        }
    }

    @Override
    protected String getTitle() {
        return "员工信息";
    }


    /**
     * Binds each tenant record to a row with the tenant name and type icon. When a provider
     * exists, the row also shows its mobile, name and office.
     */
    private class MyAdapter extends BaseAdapter {

        private List<SassUser> sassUsers;

        @Override
        public int getCount() {
            // An unset or empty list yields zero rows.
            return ListUtils.isEmpty(sassUsers) ? 0 : sassUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SassUser sassUser = sassUsers.get(position);
            // Inflates a row only when no recycled view is given; otherwise the old row's views
            // are reused and rewritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_staff_message_item, parent, false);
            }
            TextView tv_tenant_name = (TextView) convertView.findViewById(R.id.tv_tenant_name);
            tv_tenant_name.setText(sassUser.getTenantName());

            if ("saasf".equals(sassUser.getType()) || "saasp".equals(sassUser.getType())) {
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_person, 0);
            } else {
                tv_tenant_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_enterprise, 0);
            }

            if (sassUser.getProvider() != null) {
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_phone);
                tv_name.setText(sassUser.getProvider().getMobile());

                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_name.setText(sassUser.getProvider().getName());

                // The office name is found by matching the provider's office id against its
                // working offices. With id 7 and offices 5 "A" and 7 "B", the row shows "B"; with
                // no match it stays empty.
                long empId = sassUser.getProvider().getOfficeId();
                List<Office> offices = sassUser.getProvider().getWorkingOffices();
                String office = "";
                for (Office o : offices) {
                    if (o.getId() == empId) office = o.getName();
                }
                tv_name = (TextView) convertView.findViewById(R.id.office);
                tv_name.setText(office);
            }

            return convertView;
        }

        /**
         * Replaces the list reference and triggers a redraw of the rows.
         */
        public void setSassUsers(List<SassUser> sassUsers) {
            this.sassUsers = sassUsers;
            notifyDataSetChanged();
        }

        public List<SassUser> getSassUsers() {
            return sassUsers;
        }
    }
}
