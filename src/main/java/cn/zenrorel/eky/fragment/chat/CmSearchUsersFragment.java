/*
 * A group-member picker: the user types a name, matching users are listed, and tapped rows are
 * added to or removed from a selection that is handed back to the caller. buildPickIntent packs
 * two user lists and a user id as JSON and long arguments, and onCreate unpacks them into the
 * locked list and the current selection. Each edit of the search box asks the presenter for
 * matches, and the presenter answers through reponseUsersList. That method fills the list read by
 * the inner Adapter. Row taps change _usersBeans, and both footer buttons return it under "items".
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.bean.contacts.Contacts.RecentUsersBean;
import cn.zenrorel.service.mvp.presenter.chat.CmSearchUsersPresenter;
import cn.zenrorel.service.mvp.view.chat.CmSearchUsersView;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CmSearchUsersFragment extends FragmentX implements
        CmSearchUsersView {
    /**
     * Argument keys shared by buildPickIntent, which writes them, and onCreate, which reads them
     * back.
     */
    private static String ARG_USERID = "userid";
    private static String ARG_BEANS = "beans";
    private static String ARG_HAS_BEANS = "has_beans";
    private EditText mSearchText;
    private View mClear_search;
    /**
     * Mode values compared with _type when a row is bound.
     */
    public final static int TYPE_NOMAL = 1;
    public final static int TYPE_REMOVE = 2;

    public static Intent buildPickIntent(Context context, long userId, List<RecentUsersBean> users, List<RecentUsersBean> searchs) {
        Bundle args = new Bundle();
        String jsonT = GSONUtil.toJsonString(users);
        String jsonB = GSONUtil.toJsonString(searchs);
        // The users parameter goes under ARG_HAS_BEANS and becomes the locked _hasBeans. The
        // searchs parameter goes under ARG_BEANS and becomes the initial selection _usersBeans.
        args.putString(ARG_HAS_BEANS, jsonT);
        args.putString(ARG_BEANS, jsonB);
        args.putLong(ARG_USERID, userId);
        return ChatContainerActivity.buildIntent(context, CmSearchUsersFragment.class, args, "");
    }

    TextView _centerView;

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
        _centerView = new TextView(getContext());
        // The same text serves as the activity title and as the action bar's center label.
        getActivity().setTitle("群成员");
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setText("群成员");
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishes without calling setResult, so the caller gets Activity.RESULT_CANCELED and no
        // "items" extra.
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_search_blue_large);
        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        // Only delegates to the base class; the search icon starts no action here.
        super.onActionBarRightClick();
    }

    @Bind(R.id.ptr_recyclerView)
    CompoundedLoadRecyclerView _compoundedRecyclerView;
    /**
     * Not bound by ButterKnife; it is taken from the compounded view in onViewCreated.
     */
    RecyclerView _recyclerView;
    @Bind(R.id.complete_wrap)
    View _completeWrap;
    @Bind(R.id.select_count)
    TextView _selectCount;

    CmSearchUsersPresenter _presenter;
    SassUser _sassUser;
    long _type;
    long _groupId;
    /**
     * Current search results, which the Adapter reads for its count and rows; they are replaced on
     * every response.
     */
    List<RecentUsersBean> _seacherBean = new ArrayList<>();

    /**
     * Users picked so far, seeded from ARG_BEANS. This is the list returned to the caller.
     */
    ArrayList<RecentUsersBean> _usersBeans = new ArrayList<>();
    /**
     * Users from ARG_HAS_BEANS. Their rows always show as checked and tapping cannot deselect
     * them.
     */
    ArrayList<RecentUsersBean> _hasBeans = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _presenter = new CmSearchUsersPresenter(this);
        // Looks up the session user whose id matches; if several match, the last one wins. If none
        // matches, _sassUser stays null.
        long userId = Utils.getArgumentLong(this, ARG_USERID, 0);
        for (SassUser u : Session.getInstance(getContext()).getSassUsers()) {
            if (u.getId() == userId) {
                _sassUser = u;
            }
        }
        // The "[]" default makes a missing argument parse to an empty list rather than null before
        // addAll.
        String jsonB = Utils.getArgumentString(this, ARG_BEANS, "[]");
        List<RecentUsersBean> beans = GSONUtil.buildGson().fromJson(jsonB, new TypeToken<List<RecentUsersBean>>() {
        }.getType());
        _usersBeans.addAll(beans);
        jsonB = Utils.getArgumentString(this, ARG_HAS_BEANS, "[]");
        beans = GSONUtil.buildGson().fromJson(jsonB, new TypeToken<List<RecentUsersBean>>() {
        }.getType());
        _hasBeans.addAll(beans);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cm_user_seacher, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before _compoundedRecyclerView is read on the next line, since binding is what
        // assigns it.
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Adapter adapter = new Adapter();
        _recyclerView.setAdapter(adapter);


        mSearchText = (EditText) view.findViewById(R.id.search_name);
        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged. That hides this button and runs
                // searchLocal with an empty name.
                mSearchText.setText("");
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                // Every change to the text starts a new presenter search; there is no delay or
                // minimum length.
                searchLocal(s.toString());
            }
        });
        _completeWrap.setVisibility(View.VISIBLE);
        // Shows the prompt to enter a name until the first response arrives. updateView then shows
        // the count of the preloaded selection.
        _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "请输入用户名或名称");
        updateView();
    }

    void searchLocal(String name) {
        // The progress state is turned off again in reponseUsersList.
        _compoundedRecyclerView.setInProgress(true);
        _presenter.searchUsers(name, _sassUser.getType(), _sassUser.getTenantId(), _sassUser.getId());
    }


    @Override
    public void reponseUsersList(List<RecentUsersBean> users) {
        _compoundedRecyclerView.setInProgress(false);
        _seacherBean.clear();
        if (users != null) {
            for (RecentUsersBean b : users) {
                // Uses the bean's equals to spot users already in the selection, so a freshly
                // parsed result object shows as checked. For example, if 2 users are selected and
                // 5 results come back including one of them, that result gets isSelect set to
                // true.
                if (_usersBeans.contains(b)) {
                    b.isSelect = true;
                }
            }
            _seacherBean.addAll(users);
        }
        // A null response and an empty list both leave _seacherBean empty and show the no-users
        // message.
        if (_seacherBean.isEmpty()) {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "未搜索到用户");
        } else {
            _compoundedRecyclerView.hideErrorView();
        }
        updateView();
    }

    void updateView() {
        // Counts the whole selection, not just the visible results, and redraws every row so check
        // states follow the list.
        _selectCount.setText("已选择: " + _usersBeans.size() + "人");
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.complete)
    void onCompleteClicked() {
        Intent intent = new Intent();
        // The ArrayList is passed as a Serializable extra.
        intent.putExtra("items", _usersBeans);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        Intent intent = new Intent();
        intent.putExtra("items", _usersBeans);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions index straight into _seacherBean, matching getItemCount.
            holder.onBind(_seacherBean.get(position));
        }

        @Override
        public int getItemCount() {
            return _seacherBean.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(ViewGroup parent) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params; the RecyclerView attaches it itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_group_users, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * The bean shown at this moment, which onSelectClicked reads and changes. It is replaced
         * on each rebind.
         */
        Contacts.RecentUsersBean _bean;
        @Bind(R.id.select)
        CheckBox _checkBox;
        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.about)
        TextView _about;

        public void onBind(Contacts.RecentUsersBean bean) {
            _bean = bean;
            // Loads the avatar thumbnail with a default staff image as placeholder, cropped to
            // fill the image view.
            Glide.with(CmSearchUsersFragment.this)
                    .load(bean.avatar.thumbnailUrl)
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .centerCrop()
                    .into(_image);
            _name.setText(bean.name);
            _about.setText("");
            if (_type == TYPE_NOMAL) {
                _checkBox.setVisibility(View.GONE);
            } else if (_type == TYPE_REMOVE) {
                _checkBox.setChecked(_bean.isSelect);
            }
            // This branch sets the final check state whatever the mode branch above did: a row is
            // checked if it is selected or locked.
            if (bean.isSelect || _hasBeans.contains(bean)) {
                _checkBox.setChecked(true);
            } else {
                _checkBox.setChecked(false);
            }
        }

        @OnClick({R.id.view_wrap, R.id.select})
        void onSelectClicked() {
            // A CheckBox toggles itself before its click listener runs, so a locked row is
            // re-checked here and keeps its state.
            if(_hasBeans.contains(_bean)){
                _checkBox.setChecked(true);
                return;
            }
            // Flips the flag, then syncs _usersBeans; the contains checks keep the list free of
            // duplicates. When the tap was on the row wrapper, the check box changes only when
            // updateView rebinds the rows.
            _bean.isSelect = !_bean.isSelect;
            if (_bean.isSelect) {
                if (!_usersBeans.contains(_bean)) {
                    _usersBeans.add(_bean);
                }
            } else {
                if (_usersBeans.contains(_bean)) {
                    _usersBeans.remove(_bean);
                }
            }
            updateView();
        }
    }


}
