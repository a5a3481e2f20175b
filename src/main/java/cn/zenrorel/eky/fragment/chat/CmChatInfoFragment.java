/*
 * Shows one IM conversation's details: the other user's avatar, nickname and job, switches for
 * pinning and notifications, a link to the profile and a clear-history action. onCreate resolves
 * the conversation from the cid argument. onViewCreated binds the views and asks the presenter for
 * the user and the settings. The presenter answers through responseUser and responseSettins, which
 * both end in updateView, and that method renders from _user, _isTop and _isUnNotice.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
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

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.mvp.presenter.chat.CmChatInfoPresenter;
import cn.zenrorel.service.mvp.view.chat.CmChatInfoView;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;

public class CmChatInfoFragment extends FragmentX implements CmChatInfoView {


    /**
     * Argument key under which buildPickIntent stores the conversation id and onCreate reads it
     * back; a missing value reads as 0.
     */
    private static final String ARG_JSON = "cid";

    /**
     * Packs cid into the arguments and returns an intent that opens this fragment inside
     * ChatContainerActivity, passing an empty string as the last argument.
     */
    public
    static Intent buildPickIntent(Context context, long cid) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_JSON, cid);
        return ChatContainerActivity.buildIntent(context, CmChatInfoFragment.class, bundle, "");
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
        TextView textView = new TextView(getContext());
        // Sets the activity title as well as the action-bar label, so both show the same text.
        getActivity().setTitle("聊天信息");
        textView.getPaint().setFakeBoldText(true);
        textView.setText("聊天信息");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    CmChatInfoPresenter _presenter;
    ImConversation _conversation;
    User _user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _presenter = new CmChatInfoPresenter(this);
        long cid = Utils.getArgumentLong(this, ARG_JSON, 0L);
        // _conversation is only looked up when the conversation center instance exists.
        if(ImConversationCenter.getInstance() != null) {
            _conversation = ImConversationCenter.getInstance().chatManager().getConversation(cid);
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cm_chat_info, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadData, because updateView, reached through the presenter
        // replies, writes to the bound views.
        ButterKnife.bind(this, view);
        visibleActionBar();
        loading();
        loadData();
    }

    void loadData() {
        // The IM user id is a string parsed to an int, so a non-numeric id throws
        // NumberFormatException.
        _presenter.getUser(Integer.parseInt(_conversation.getImUser().getId()));
        _presenter.getSetting(_conversation.getCid());
    }

    /**
     * Profile fields are drawn only once _user is set, but both switch images are always redrawn,
     * so a settings reply that comes first still shows.
     */
    void updateView() {
        if (_user != null) {
            Glide.with(this)
                    .load(_user.getAvatar().getThumbnailUrl())
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .into(_image);
            _name.setText(_user.getNickname());
            _subName.setText(_user.getCertedProfile().getJob());
        }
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
    }

    @Bind(R.id.name) TextView _name;
    @Bind(R.id.sub_name) TextView _subName;
    @Bind(R.id.image) ImageView _image;
    @Bind(R.id.un_notice) ImageView _unNotice;
    @Bind(R.id.top) ImageView _top;
    /**
     * _isUnNotice is the inverse of the server's noPush flag: responseSettins sets it to !noPush,
     * and postSetting sends !_isUnNotice back.
     */
    boolean _isUnNotice;
    boolean _isTop;

    @OnClick(R.id.un_notice)
    void onUnNoticeClicked() {
        showProgressDialog();
        // The switch changes before the server answers. responsePostSettins closes the dialog
        // and, on failure, reloads the settings from the server.
        _isUnNotice = !_isUnNotice;
        _presenter.postSetting(_conversation.getCid(), _isTop, !_isUnNotice);
        updateView();
    }

    @OnClick(R.id.top)
    void onTopClicked() {
        showProgressDialog();
        // Same pattern as onUnNoticeClicked: flip locally, post both flags, redraw, and let
        // responsePostSettins close the dialog.
        _isTop = !_isTop;
        _presenter.postSetting(_conversation.getCid(), _isTop, !_isUnNotice);
        updateView();
    }

    @OnClick(R.id.header)
    void onHeaderClicked() {
        // Reads _user, which is only set by a non-null responseUser; the id is cast to int for the
        // profile intent.
        Intent intent = StaffMessageFragment.buildIntent(getContext(), (int) _user.getId());
        startActivity(intent);
    }

    @OnClick(R.id.clear)
    void onClearMessageClicked() {
        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(YesNoDialogFragment dlg, boolean sure) {
                // Only a confirmed dismissal clears messages; the progress dialog opens in onStart
                // and closes in onEnd, with a toast when clearing fails.
                if (sure) {
                    _conversation.clearMessage(new ImConversation.ProgressListener() {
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

        dialogFragment.show(getChildFragmentManager(), "", "确定清楚聊天信息吗？");
    }

    @Override
    public void responseUser(User user) {
        // A null user counts as a failed load; a non-null one ends the loading state and fills the
        // header.
        if (user != null) {
            loadingOk();
            _user = user;
            updateView();
        } else {
            loadFail();
        }
    }

    @Override
    public void responsePostSettins(boolean success) {
        dismissProgressDialog();
        // A failed post fetches the settings again, and responseSettins overwrites the flipped
        // flags. Example: _isTop is false, a tap makes it true, the post fails, and getSetting
        // returns false, so the switch shows off again.
        if (!success) {
            _presenter.getSetting(_conversation.getCid());
        }
    }

    @Override
    public void responseSettins(boolean isTop, boolean noPush) {
        _isTop = isTop;
        // Example: noPush true gives _isUnNotice false, and the switch image shows off.
        _isUnNotice = !noPush;
        updateView();
    }
}
