/*
 * Shows the settings screen of a group chat: member avatars and count, group name, pin and
 * do-not-disturb switches, and actions to add, view or remove members, manage or dissolve the
 * group and clear its messages. The conversation arrives as JSON in the arguments and is swapped
 * for the chat manager's copy when ImConversationCenter exists. Member and setting requests go
 * through CmGroupInfoPresenter, whose CmGroupInfoView callbacks refill _usersBeans, _isTop and
 * _isUnNotice and call updateView to redraw. Views are bound in onViewCreated before loadData
 * runs, because updateView touches them. Renames are posted as GroupManageEvent on EventBus and
 * also received here, which is how _imConversation gets the new name.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.GroupManageEvent;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.ImputDialogFragment;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.presenter.chat.CmGroupInfoPresenter;
import cn.zenrorel.service.mvp.view.chat.CmGroupInfoView;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群聊信息
 */
public class CmGroupInfoFragment extends FragmentX implements CmGroupInfoView {


    //数量
    @Bind(R.id.count)
    TextView _usersCount;
    //群聊名称
    @Bind(R.id.group_name)
    ClickableItemView _groupName;
    //群管理
    @Bind(R.id.group_manage)
    ClickableItemView _groupManager;

    //群成员头像
    @Bind(R.id.labels)
    GridView _gridView;
    //消息免打扰
    @Bind(R.id.un_notice)
    ImageView _unNotice;

    //置顶聊天
    @Bind(R.id.top)
    ImageView _top;

    //解散群聊
    @Bind(R.id.delete_group)
    View _deleteGroup;

    /**
     * Shown or hidden together with _groupName by updateView, depending on manager rights and the
     * owner-manage flag.
     */
    @Bind(R.id.user_manage_wrap)
    View _userManageWrap;

    //群成员
    ArrayList<Contacts.RecentUsersBean> _usersBeans = new ArrayList<>();

    /**
     * Created in onViewCreated. It reads _usersBeans directly, so it has to be notified whenever
     * that list changes.
     */
    HorizontalAdapter _horizontalAdapter;

    /**
     * Request code for the add-member and group-manage screens. A RESULT_OK answer to either one
     * reloads members and settings.
     */
    static final int REQUEST_CODE_USER = 1;

    /**
     * Request code for the member list opened for removal. Its RESULT_OK data holds the chosen
     * members under "items".
     */
    static final int REQUEST_CODE_REMOVE_USER = 2;

    /**
     * Created in onCreate with this fragment as its view, so its answers come back through the
     * CmGroupInfoView methods below.
     */
    CmGroupInfoPresenter _cmGroupInfoPresenter;

    /**
     * Even when this field is restored from saved state, onCreate assigns it again from the
     * arguments after super.onCreate.
     */
    @State
    ImConversation _imConversation;

    //是否置顶
    boolean _isTop;

    //是否免打扰
    boolean _isUnNotice;

    /**
     * Argument key under which the conversation is stored as JSON text.
     */
    private static String ARG_GSON = "_id";

    /**
     * Turns the conversation into JSON with GSONUtil and returns an intent that opens this
     * fragment inside ChatContainerActivity with an empty title.
     */
    public static Intent buildPickIntent(Context context, ImConversation imConversation) {
        Bundle args = new Bundle();
        args.putString(ARG_GSON, GSONUtil.toJsonString(imConversation));
        return ChatContainerActivity.buildIntent(context, CmGroupInfoFragment.class, args, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        getActivity().setTitle("聊天信息");
        textView.getPaint().setFakeBoldText(true);
        textView.setText("聊天信息");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * Runs the base handling and then finishes the host activity with no result set; only a
     * successful dissolve sets RESULT_OK.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _cmGroupInfoPresenter = new CmGroupInfoPresenter(this);

        // Only the cid of the parsed object is used before the line below can replace it.
        _imConversation = (ImConversation) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_GSON, "{}"), ImConversation.class);
        if (ImConversationCenter.getInstance() != null) {
            // The copy held by the chat manager, looked up by cid, replaces the parsed one. Name
            // updates and clearMessage then act on that shared instance.
            _imConversation = ImConversationCenter.getInstance().chatManager().getConversation(_imConversation.getCid());
        }

        // Registered in onCreate and unregistered in onDestroy, so GroupManageEvent is delivered
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so container is not used to apply the root's layout parameters.
        return inflater.inflate(R.layout.fragment_cm_group_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any field access below, and before loadData's answers reach
        // updateView.
        ButterKnife.bind(this, view);
        //显示ActionBar
        visibleActionBar();

        _groupName.setTitle("群聊名称");
        _groupName.setTitleSize(16);
        _groupName.setTitleColor(R.color.main_text_color);

        _groupManager.setTitle("群管理");
        _groupManager.setTitleSize(16);
        _groupManager.setTitleColor(R.color.main_text_color);

        _horizontalAdapter = new HorizontalAdapter();
        _gridView.setAdapter(_horizontalAdapter);

        loadData();
    }


    /**
     * Starts the loading state and fires two separate requests. The member answer calls updateView
     * and then loadingOk; the settings answer calls updateView without ending the loading state.
     */
    public void loadData() {
        loading();
        _cmGroupInfoPresenter.getUsers(_imConversation.getCid());
        _cmGroupInfoPresenter.getSetting(_imConversation.getCid());
    }

    public void updateView() {
        _horizontalAdapter.notifyDataSetChanged();
        // The count shows every member, although the grid shows at most six.
        _usersCount.setText("" + _usersBeans.size());
        _groupName.setValue(_imConversation.getGroupName());

        if (_isTop) {
            _top.setImageResource(R.drawable.ic_button_on);
        } else {
            _top.setImageResource(R.drawable.ic_button_off);
        }

        if (_isUnNotice) {
            _unNotice.setImageResource(R.drawable.ic_button_on);
        } else {
            _unNotice.setImageResource(R.drawable.ic_button_off);
        }

        // Both manager-only rows are hidden first and shown again only if the loop below matches,
        // so a row shown on an earlier redraw does not stay visible.
        _groupManager.setVisibility(View.GONE);
        _deleteGroup.setVisibility(View.GONE);

        //默认不是管理员
        boolean managerUser = false;

        if (_usersBeans != null) {
            Session session = Session.getInstance(getContext());
            for (Contacts.RecentUsersBean recentUsersBean : _usersBeans) {
                // Example: members A (manager) and B with session user A shows group manage and
                // dissolve; with session user B both stay hidden.
                if (recentUsersBean.manager == true && recentUsersBean.getId() == session.getCore().getUser().getId()) {
                    _groupManager.setVisibility(View.VISIBLE);
                    _deleteGroup.setVisibility(View.VISIBLE);
                    managerUser = true;
                }
            }
        }

        // Managers always see the name row and the member controls. For everyone else,
        // isOwnerManage decides: with manager false and isOwnerManage true, both are hidden.
        if (managerUser) {
            _userManageWrap.setVisibility(View.VISIBLE);
            _groupName.setVisibility(View.VISIBLE);
        } else {

            if (_imConversation.isOwnerManage()) {
                _userManageWrap.setVisibility(View.GONE);
                _groupName.setVisibility(View.GONE);
            } else {
                _userManageWrap.setVisibility(View.VISIBLE);
                _groupName.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Feeds member avatars to the grid. getView reads _usersBeans by position, and getItem and
     * getItemId return fixed placeholders.
     */
    class HorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the cell count at six: 3 members give 3 cells, 10 members give the first 6 in
            // list order.
            return _usersBeans.size() <= 6 ? _usersBeans.size() : 6;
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
            // A new cell is inflated for each call; convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_group_user, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final Contacts.RecentUsersBean recentUsersBean = _usersBeans.get(position);
            // Glide is tied to this fragment, so the load follows its lifecycle. The default staff
            // avatar shows until the thumbnail is loaded.
            Glide.with(CmGroupInfoFragment.this)
                    .load(recentUsersBean.avatar.thumbnailUrl)
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .centerCrop()
                    .into(imageView);

            // Tapping an avatar opens that member's staff page, with the id cast to int. The tap
            // is also passed to the analytics click tracker.
            imageView.setOnClickListener(v -> {
                startActivity(StaffMessageFragment.buildIntent(getContext(), (int) recentUsersBean.getId()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            return view;
        }
    }

    /**
     * 查看群成员
     */
    @OnClick(R.id.group_users)
    void onGroupUserClicked() {
        // Opens the member list without waiting for a result, passing 1L where onRemoveClicked
        // passes 2L.
        startActivity(CmGroupUsersFragment.buildPickIntent(getContext(), _imConversation.getGroupId(), 1L, _usersBeans));
    }

    /**
     * 修改群名称
     */
    @OnClick(R.id.group_name)
    void onModifyNameClicked() {
        ImputDialogFragment imputDialogFragment = new ImputDialogFragment();
        CmGroupInfoFragment that = this;
        imputDialogFragment.setOnDismissListener(
                (dialogFragment, value) -> {
                    // Empty input is rejected with a toast before any request is made.
                    if (TextUtils.isEmpty(value)) {
                        Toast.makeText(that.getContext(), "名称不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Kept until onModifyResponse, which shows and broadcasts the name only if the
                    // server accepts it.
                    _tempGroupName = value;
                    showProgressDialog("请稍后...");
                    // The current group image is sent back unchanged, so only the name changes.
                    _cmGroupInfoPresenter.postInfo(_imConversation.getCid(), value, _imConversation.getGroupImg());
                }
        );
        // The dialog opens prefilled with the current group name.
        imputDialogFragment.show(getFragmentManager(), "", "修改群名称", _imConversation.getGroupName());
    }

    /**
     * Name sent in the most recent rename request, read by onModifyResponse.
     */
    String _tempGroupName = "";

    @Override
    public void onUsersResponse(List<Contacts.RecentUsersBean> recentUsersList) {
        // The list is cleared and refilled in place, so the adapter keeps the same list object. A
        // null answer leaves it empty and the count shows 0.
        _usersBeans.clear();
        if (recentUsersList != null) {
            _usersBeans.addAll(recentUsersList);
        }

        updateView();
        loadingOk();
    }

    @Override
    public void onModifyResponse(boolean success) {
        dismissProgressDialog();
        if (success) {
            Toast.makeText(getContext(), "修改成功!", Toast.LENGTH_SHORT).show();
            // Only the row is updated here. _imConversation gets the new name when this fragment
            // receives its own event in onEventMainThread.
            _groupName.setValue(_tempGroupName);

            GroupManageEvent groupManageEvent = new GroupManageEvent();
            groupManageEvent.name = _tempGroupName;
            // The owner-manage flag is copied unchanged, so receivers that apply both fields do
            // not reset it.
            groupManageEvent.ownerManage = _imConversation.isOwnerManage();

            EventBus.getDefault().post(groupManageEvent);
        } else {
            Toast.makeText(getContext(), "修改失败!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void responsePostSettins(boolean success) {
        dismissProgressDialog();
        // The switches were already flipped before the request. On failure the settings are
        // fetched again, and responseSettins puts the server's values back.
        if (!success) {
            Toast.makeText(getContext(), "设置失败!", Toast.LENGTH_SHORT).show();
            _cmGroupInfoPresenter.getSetting(_imConversation.getCid());
        }
    }

    @Override
    public void responseSettins(boolean top, boolean notice) {

        _isTop = top;

        // The server reports whether notifications are on, and the screen stores the opposite:
        // notice=true gives _isUnNotice=false, and the switch is drawn off.
        _isUnNotice = !notice;

        updateView();
    }

    @Override
    public void onDeleteUsersResponse(boolean success) {
        // After members are removed, members and settings are fetched again. On failure only the
        // dialog is closed.
        if (success) {
            loadData();
        }

        dismissProgressDialog();
    }

    @Override
    public void onDeleteGroupResponse(boolean success) {
        dismissProgressDialog();

        if (success) {

            // RESULT_OK tells the opening screen that the group was dissolved. On failure the
            // screen stays open with no message.
            getActivity().setResult(Activity.RESULT_OK);

            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_USER == requestCode) {
                loadData();
            } else if (REQUEST_CODE_REMOVE_USER == requestCode) {
                // The chosen members are read now, but the progress dialog and the delete request
                // wait for scheduleOnResume until the fragment is resumed again.
                final ArrayList<Contacts.RecentUsersBean> recentUsersBeans = (ArrayList<Contacts.RecentUsersBean>) data.getSerializableExtra("items");
                scheduleOnResume(
                        () -> {
                            showProgressDialog();
                            _cmGroupInfoPresenter.deleteGroupUsers(_imConversation.getGroupId(), recentUsersBeans);
                        }
                );
            }
        }
    }

    /**
     * 添加群成员
     */
    @OnClick(R.id.add_user)
    void onAddUserClicked() {
        // Passes the group id, the tenant id and the current members. A RESULT_OK reply reloads
        // through REQUEST_CODE_USER.
        startActivityForResult(CmAddGroupUserFragment.buildPickIntent(getContext(), _imConversation.getGroupId(), _imConversation.getTenantId(), _usersBeans), REQUEST_CODE_USER);
    }


    /**
     * 移除群成员
     */
    @OnClick(R.id.remove_user)
    void onRemoveClicked() {
        // Opens the same member list as onGroupUserClicked but with 2L and for a result, handled
        // as REQUEST_CODE_REMOVE_USER.
        startActivityForResult(CmGroupUsersFragment.buildPickIntent(getContext(), _imConversation.getGroupId(), 2L, _usersBeans), REQUEST_CODE_REMOVE_USER);
    }

    /**
     * 设置免打扰
     */
    @OnClick(R.id.un_notice)
    void onUnNoticeClicked() {
        showProgressDialog();
        // The flag flips before the request is sent and is inverted back to the server's "notice"
        // meaning in the call. On failure, responsePostSettins reloads the settings from the server.
        _isUnNotice = !_isUnNotice;
        // Worked example: starting from _isUnNotice=false, the flag becomes true, and notice=false
        // is sent together with the unchanged _isTop.
        _cmGroupInfoPresenter.postSetting(_imConversation.getCid(), _isTop, !_isUnNotice);
        // The switch is redrawn at once, before the server answers.
        updateView();
    }

    /**
     * 设置置顶
     */
    @OnClick(R.id.top)
    void onTopClicked() {
        showProgressDialog();
        // The pin switch uses the same flip-first scheme. Every request carries both settings, so
        // the current do-not-disturb value is sent again as notice.
        _isTop = !_isTop;
        _cmGroupInfoPresenter.postSetting(_imConversation.getCid(), _isTop, !_isUnNotice);
        updateView();
    }

    /**
     * 群管理
     */
    @OnClick(R.id.group_manage)
    void onGroupManagerClicked() {
        // Reuses REQUEST_CODE_USER, so a RESULT_OK return from group management reloads members
        // and settings.
        startActivityForResult(CmGroupManagerFragment.buildPickIntent(getContext(), _imConversation), REQUEST_CODE_USER);
    }

    /**
     * 解散群聊
     */
    @OnClick(R.id.delete_group)
    void onDeleteClicked() {
        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
        yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean yes) {
                if (yes) {
                    showProgressDialog();
                    // The outcome arrives in onDeleteGroupResponse, which closes the progress
                    // dialog.
                    _cmGroupInfoPresenter.deleteGroup(_imConversation.getGroupId());
                }
            }
        });
        yesNoDialogFragment.show(getFragmentManager(), "", "确定解散群聊吗？");
    }

    /**
     * 清除消息
     */
    @OnClick(R.id.clear)
    void onClearMessageClicked() {
        YesNoDialogFragment yesNoDialogFragment = new YesNoDialogFragment();
        yesNoDialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment yesNoDialogFragment, boolean yes) {
                if (yes) {
                    // The progress dialog is opened from the listener's onStart rather than here.
                    // Failure shows a toast, and success shows nothing.
                    _imConversation.clearMessage(new ImConversation.ProgressListener() {
                        @Override
                        public void onStart() {
                            showProgressDialog();
                        }

                        @Override
                        public void onEnd(boolean success) {
                            dismissProgressDialog();
                            if (!success) {
                                Toast.makeText(getContext(), "清除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        yesNoDialogFragment.show(getChildFragmentManager(), "", "确定清楚聊天信息吗？");
    }

    @Subscribe
    public void onEventMainThread(GroupManageEvent groupManageEvent) {
        if (groupManageEvent != null) {
            _imConversation.setGroupName(groupManageEvent.name);
            _imConversation.setOwnerManage(groupManageEvent.ownerManage);
            updateView();
        }
    }
}
