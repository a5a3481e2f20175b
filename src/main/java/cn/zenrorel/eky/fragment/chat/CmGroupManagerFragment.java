/*
 * Group-management screen: it reads a conversation passed as JSON in its arguments, shows whether
 * owner-only management is on, and lets the user toggle that flag or hand ownership to another
 * member. On view creation it asks the presenter for the member list, which comes back through
 * onUsersResponse and is kept for the picker. Transferring ownership opens a member picker for a
 * result, and the first returned member is sent to the presenter. changeManagerResponse closes the
 * screen with RESULT_OK on success, and the toggle updates the local conversation, posts a
 * GroupManageEvent on the default EventBus and then calls the presenter.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.cmlib.GSONUtil;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.GroupManageEvent;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.presenter.chat.CmGroupManagerPresenter;
import cn.zenrorel.service.mvp.view.chat.CmGroupManagerView;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群管理
 */
public class CmGroupManagerFragment extends FragmentX implements CmGroupManagerView {

    /**
     * Argument key under which buildPickIntent stores the conversation as a JSON string and
     * onCreate reads it back.
     */
    private static String ARG_GSON = "_id";

    @Bind(R.id.change_manager)
    ClickableItemView _changeManager;
    @Bind(R.id.manager_on)
    ImageView _managerOn;
    /**
     * Also kept across state saves by the generated Icepick injector.
     */
    @State ImConversation _imConversation;

    /**
     * Member list from the last onUsersResponse; it is passed to the ownership picker, so it stays
     * empty until the presenter answers.
     */
    ArrayList<Contacts.RecentUsersBean> _usersBeans = new ArrayList<>();
    CmGroupManagerPresenter _cmGroupManagerPresenter;

    /**
     * The conversation is serialized with GSONUtil and the screen is hosted in
     * ChatContainerActivity.
     */
    public static Intent buildPickIntent(Context context, ImConversation imConversation) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_GSON, GSONUtil.toJsonString(imConversation));
        return ChatContainerActivity.buildIntent(context, CmGroupManagerFragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tx = new TextView(getContext());
        tx.getPaint().setFakeBoldText(true);
        tx.setText("群管理");
        // Sets the activity title as well as the custom bar view, so both show the same text.
        getActivity().setTitle(tx.getText());
        tx.setTextSize(16);
        tx.setTextColor(getResources().getColor(R.color.main_text_color));
        return tx;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Going back closes the hosting activity without setting a result.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so that it exists before onViewCreated calls loadData.
        _cmGroupManagerPresenter = new CmGroupManagerPresenter(this);
        // A missing argument falls back to an empty JSON object rather than to a null string.
        _imConversation = (ImConversation) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_GSON,
                "{}"), ImConversation.class);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_cm_group_manager, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the setters below, which use _changeManager.
        ButterKnife.bind(this, view);
        _changeManager.setTitle("转移群主");
        _changeManager.setTitleSize(16);
        // setTitleColor receives a color resource id, not a resolved color value.
        _changeManager.setTitleColor(R.color.main_text_color);
        // Requests the members first and shows the loading state while waiting, then paints the
        // toggle from the conversation parsed in onCreate.
        loadData();
        loading();
        updateView();
    }

    public void loadData() {
        _cmGroupManagerPresenter.getUsers(_imConversation.getCid());
    }

    /**
     * Picks the on or off switch image from the conversation's owner-manage flag; it runs at view
     * creation and after each toggle.
     */
    void updateView () {
        if (_imConversation.isOwnerManage()) {
            _managerOn.setImageResource(R.drawable.ic_button_on);
        } else {
            _managerOn.setImageResource(R.drawable.ic_button_off);
        }
    }

    @Override
    public void onUsersResponse(List<Contacts.RecentUsersBean> beans) {
        // The list is cleared even on failure, so a null response leaves the picker with no
        // members, while an empty list still counts as success.
        _usersBeans.clear();
        if (null != beans) {
            _usersBeans.addAll(beans);
            loadingOk();
        } else {
            loadFail();
        }
    }


    @Override
    public void changeOwnerResponse(boolean isSuccess) {
    }

    @Override
    public void changeManagerResponse(boolean isSuccess) {
        // The progress dialog is dismissed for both outcomes; on failure the screen stays open and
        // shows no message.
        dismissProgressDialog();
        if (isSuccess) {
            Toast.makeText(getContext(), "转移群主成功", Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the activity that opened this screen that ownership changed.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    static final int REQUEST_CODE_USER = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the member picker (REQUEST_CODE_USER) is handled; any other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_USER == requestCode) {
                // The picker returns its members as a Serializable ArrayList under "items".
                final ArrayList serializable = (ArrayList) data.getSerializableExtra("items");
                // The transfer is handed to scheduleOnResume instead of running inline, and that
                // deferred block reads the captured list.
                scheduleOnResume(() -> {
                    // An empty list sends nothing. Otherwise only the first element becomes the
                    // new owner: a list of three members transfers to the one at index 0. This
                    // call uses the group id, while the other presenter calls use the cid.
                    if (serializable.size() > 0) {
                        showProgressDialog();
                        _cmGroupManagerPresenter.changeManager(_imConversation.getGroupId(),
                                ((Contacts.RecentUsersBean) serializable.get(0)).getId());
                    }

                });
            }
        }
    }

    @OnClick(R.id.change_manager)
    void onChangeManagerClicked() {
        // Passes type 3 and the cached member list to the picker, whose answer comes back in
        // onActivityResult under REQUEST_CODE_USER.
        startActivityForResult(CmGroupUsersFragment.buildPickIntent(getContext(), _imConversation.getCid(),
                3L, _usersBeans), REQUEST_CODE_USER);
    }

    @OnClick(R.id.manager_on)
    void onManagerClicked() {
        // The flag is flipped locally first, so the event, the icon and the presenter request all
        // carry the new value.
        if (_imConversation.isOwnerManage()) {
            _imConversation.setOwnerManage(false);
        } else {
            _imConversation.setOwnerManage(true);
        }
        // Subscribers on the default EventBus receive the group name together with the new flag.
        GroupManageEvent event = new GroupManageEvent();
        event.name = _imConversation.getGroupName();
        event.ownerManage = _imConversation.isOwnerManage();
        EventBus.getDefault().post(event);
        updateView();
        _cmGroupManagerPresenter.manageGroup(_imConversation.getCid(), _imConversation.isOwnerManage());
    }


}
