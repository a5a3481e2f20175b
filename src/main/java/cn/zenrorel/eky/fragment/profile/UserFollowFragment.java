/*
 * Shows either the accounts a user follows or that user's followers, chosen by _type, and lets the
 * viewer follow or unfollow each row. onCreate rebuilds the user from the JSON argument and reads
 * the type. onViewCreated binds the list, installs MixAdapter and calls loadData; the UserFetcher
 * result arrives in onData and refills _userList. The fragment's fetcher is attached as its view
 * in onResume and detached in onPause. Each row's ViewHolder owns a separate UserFetcher, sends
 * follow or unfollow requests, and updates its row's User and button from the replies.
 */
package cn.zenrorel.eky.fragment.profile;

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

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

// 我的/关注列表
@Route(path = "/profile/UserFollowFragment")
public class UserFollowFragment extends BackTitleFragment implements Fetcher.View<DataWrapper> {
    MixAdapter _commentAdapter;
    UserFetcher _userFetcher;

    @Bind(R.id.list)
    SimulateListView mSimulateListView;

    /**
     * Shared backing list: onData replaces its contents, MixAdapter reads it, and a row ViewHolder
     * may swap an entry for the server's copy of that user.
     */
    List<User> _userList = new ArrayList<>();

    public static final String ARG_TYPE = "type";
    public static final String ARG_JSON = "user";

    // 0: 关注列表; others: 粉丝列表
    @State
    int _type;
    /**
     * Owner of the list being shown; loadData uses only its id.
     */
    User _user;

    /**
     * Packs the user as JSON and the list type (0 for follows, any other value for followers) into
     * the arguments, then asks ContainerActivity to host this fragment with them.
     */
    public static Intent buildPickIntent(Context context, User user, int tag) {
        Bundle args = new Bundle();
        args.putString(ARG_JSON, user.toJsonString());
        args.putInt(ARG_TYPE, tag);
        return ContainerActivity.buildIntent(context, UserFollowFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _userFetcher = new UserFetcher(getContext());

        // With no argument the user is parsed from "{}" and the type defaults to 0, the follow
        // list.
        _user = (User) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), User.class);
        _type = Utils.getArgumentInt(this, ARG_TYPE, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the target of the fetcher's results; onPause passes null to detach
        // it again.
        _userFetcher.takeView(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        _userFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sim_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before setAdapter because mSimulateListView is only assigned by the
        // ButterKnife binder.
        ButterKnife.bind(this, view);
        _commentAdapter = new MixAdapter();
        mSimulateListView.setAdapter(_commentAdapter);
        loadData();
    }

    /**
     * Shows the loading state, then requests follows when _type is 0 and followers for any other
     * value. The reply comes back through onData.
     */
    void loadData() {
        loading();
        if (_type == 0) {
            _userFetcher.getFollows(_user.getId());
        } else {
            _userFetcher.getFollowers(_user.getId());
        }
    }

    @Override
    protected String getTitle() {
        // Title matches loadData's choice: "follow list" for type 0, "follower list" otherwise.
        return _type == 0 ? "关注列表" : "粉丝列表";
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only UserFetcher results are handled. A null payload is a failure, an empty list shows
        // the "no data" state, and otherwise the rows are replaced and the adapter is refreshed.
        if (fetcher instanceof UserFetcher) {
            if (data.data != null) {
                loadingOk();
                // Unchecked cast: the payload is taken to be a List<User>.
                List<User> list = (List<User>) data.data;
                // Clearing before addAll makes a reload replace the rows rather than append to
                // them.
                _userList.clear();
                _userList.addAll(list);
                if (_userList.isEmpty()) {
                    loadFail("暂无数据");
                } else {
                    loadingOk();
                    _commentAdapter.notifyDataSetChanged();
                }
            } else {
                loadFail();
            }
        }
    }

    /**
     * Adapter over _userList. Rows are recycled through convertView, and each keeps its ViewHolder
     * in the view tag.
     */
    private class MixAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 for a null or empty list, so getView is not asked for any position.
            return ListUtils.isEmpty(_userList) ? 0 : _userList.size();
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
            User user = _userList.get(position);
            View view = convertView;
            // A ViewHolder, with its own fetcher, is created only when a new row view is inflated.
            // Recycled views reuse the holder stored in the tag and are only rebound.
            if(view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_new, parent, false);
                view.setTag(new ViewHolder(view));
            }
            ((ViewHolder)view.getTag()).onBind(user);
            return view;
        }
    }

    /**
     * Per-row binder that is also a fetcher view. It fills the row from a User, turns
     * follow-button taps into requests, and applies the replies to that same User object.
     */
    class ViewHolder implements Fetcher.View<DataWrapper> {

        /** 该节点下关注的人 */
        User _user;
        /** 是否需要提示关注 */
        boolean _needToast = false;

        View itemView;

        ImageView headerImage;
        TextView name;
        TextView office;
        View lineOffice;
        TextView followup;
        /**
         * Fetcher private to this row, so follow replies reach this holder's onData instead of the
         * fragment's.
         */
        UserFetcher _fetcher;
        @Bind(R.id.is_iden)
        TextView isIden;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            headerImage = (ImageView) itemView.findViewById(R.id.header_img);
            isIden = (TextView) itemView.findViewById(R.id.is_iden);
            name = (TextView) itemView.findViewById(R.id.name);
            office = (TextView) itemView.findViewById(R.id.office);
            lineOffice = itemView.findViewById(R.id.line_office);
            followup = (TextView) itemView.findViewById(R.id.followup);
            _fetcher = new UserFetcher(context);
            // The holder registers itself once, at construction; later rebinds reuse the same
            // registration.
            _fetcher.takeView(this);

        }

        /**
         * Replaces _user on every bind. Both click listeners read _user at tap time, so a recycled
         * row acts on the user it was last bound to.
         */
        void onBind(User user) {
            _user = user;
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Set before the request so the next updateFolloup shows one toast for this
                    // tap.
                    _needToast = true;
                    // Either flag means the viewer already follows this user, so the tap
                    // unfollows; otherwise it follows.
                    if(_user.isFollowedByCurUser || _user.isMutualFollowed) {
                        _fetcher.deleteFollows(String.valueOf(_user.getId()), "~");
                    } else {
                        _fetcher.follows(_user.getId(), "~");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //跳转到对方个人主页（详细资料页面）
                    FragmentHelpCommunity.startUserDetailFragment(_user);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Hides the follow button on the row for the signed-in user, matched by id.
            User u = Session.getInstance(getContext()).getCore().getUser();
            if (user.getId() == u.getId()) {
                followup.setVisibility(View.GONE);
            } else {
                followup.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(user.getHeaderUrl(UserFollowFragment.this.getContext()))
                    .centerCrop().placeholder(Tools.getGenderRes(user.getGender())).
                    diskCacheStrategy(DiskCacheStrategy.NONE).into(headerImage);

            name.setText(user.getNickname());

            // Builds the office text as the organization plus a trailing space, e.g. "Clinic"
            // becomes "Clinic ". With no organization the text is empty and lineOffice is hidden.
            StringBuilder title = new StringBuilder("");
            if (!TextUtils.isEmpty(user.getOrganization())) {
                title.append(user.getOrganization());
            }

            if (!TextUtils.isEmpty(title.toString())) {
                title.append(" ");
            }

            office.setText(title.toString());
            if (TextUtils.isEmpty(title.toString())) {
                lineOffice.setVisibility(View.GONE);
            } else {
                lineOffice.setVisibility(View.VISIBLE);
            }

            // A null status counts as not certified. Only the exact certification value "passed"
            // shows the certified label and icon.
            boolean isCertified = user.getStatus() != null ? "passed".equals(user.getStatus().getCertification()) : false;
            if(isCertified) {
                isIden.setText("已认证");
                isIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_idened, 0, 0, 0);
            } else {
                isIden.setText("未认证");
                isIden.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uniden, 0, 0, 0);
            }

            updateFolloup();
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if (data.data != null) {
                // Replies with what 5 carry text compared to "true", so any other text clears the
                // flag. Replies with what 10 carry a full user record, and any other non-null
                // reply triggers a fresh fetch.
                if(data.what == 5) {
                    if(_type != 0) {
                        // In the follower list the result goes to isMutualFollowed; in the follow
                        // list it goes to isFollowedByCurUser.
                        _user.isMutualFollowed = "true".equals(data.data);
                    } else {
                        _user.isFollowedByCurUser = "true".equals(data.data);
                    }
                    updateFolloup();
                } else if(data.what == 10) {
                    // Refresh reply: swaps in the server's copy of the user.
                    ResponseData<User> response = (ResponseData<User>) data.data;
                    // After this, _user and its entry in _userList both refer to the server
                    // copy.
                    int index = _userList.indexOf(_user);
                    // The index is taken before _user is replaced, because indexOf matches the old
                    // object by equals. -1 means the user is no longer listed, so only the holder
                    // is updated.
                    _user = response.getData();
                    if (index >= 0) {
                        _userList.set(index, _user);
                    }
                    updateFolloup();
                } else {
                    // Any other non-null reply makes the holder request this user's full record
                    // again.
                    _fetcher.getFull(String.valueOf(_user.getId()));
                }
            }
        }

        /**
         * Chooses the button look by precedence: mutual follow, then followed, then not followed.
         * The toast text matches the resulting state, and _needToast is cleared at the end so only
         * the tap that set it produces a toast.
         */
        private void updateFolloup() {
            if(_user.isMutualFollowed) {
                if(_needToast) {
                    Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                }
                followup.setText("互相关注");
                followup.setTextColor(UserFollowFragment.this.getResources().getColor(R.color.color_9397a2));
                followup.setBackgroundResource(R.drawable.frame_praise_11_gray);
                followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mutual_follow, 0, 0, 0);
            } else if(_user.isFollowedByCurUser) {
                if(_needToast) {
                    Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                }
                followup.setText("已关注");
                followup.setTextColor(UserFollowFragment.this.getResources().getColor(R.color.color_9397a2));
                followup.setBackgroundResource(R.drawable.frame_praise_11_gray);
                followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_duihao, 0, 0, 0);
            } else {
                if(_needToast) {
                    Toast.makeText(getContext(), "取消关注", Toast.LENGTH_SHORT).show();
                }
                followup.setText("关注");
                followup.setTextColor(UserFollowFragment.this.getResources().getColor(R.color.main_blue));
                followup.setBackgroundResource(R.drawable.frame_praise_11_blue);
                followup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_follow_blue, 0, 0, 0);
            }
            _needToast = false;
        }
    }
}
