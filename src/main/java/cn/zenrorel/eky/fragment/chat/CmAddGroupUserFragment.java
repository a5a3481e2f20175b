/*
 * Lets the user pick colleagues, grouped by working office, either to create a new group chat or
 * to add members to an existing group. onCreate reads the mode, the tenant account and any
 * existing members from the arguments. onViewCreated binds the views, sets up the office list and
 * gives _data one contact list per office. An office's contacts are downloaded the first time its
 * header is expanded, and a contact counts as selected if its isSelect flag is set or it is in
 * _selectBeans, which holds the picks returned by the search screen. The commit button sends the
 * merged selection to the presenter, and its callbacks open the new chat or close the screen with
 * RESULT_OK.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.cmlib.ImChatManager;
import cn.zenrorel.cmlib.ImConversationCenter;
import cn.zenrorel.cmlib.bean.ImConversation;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.expansionpanel.ExpansionHeader;
import cn.zenrorel.core.widget.expansionpanel.ExpansionLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PunchTotal;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.AddressBookService;
import cn.zenrorel.service.mvp.presenter.chat.CmAddGroupUserPresenter;
import cn.zenrorel.service.mvp.view.chat.CmAddGroupUserView;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CmAddGroupUserFragment extends FragmentX implements CmAddGroupUserView {

    /**
     * Request code for the chat opened after a group is created; an OK result from that chat
     * closes this screen with OK as well.
     */
    static final int REQUEST_CODE_CHAT = 1;

    /**
     * Request code for the search screen; its OK result carries the chosen users under "items".
     */
    static final int REQUEST_CODE_USERS = 2;

    private static final String ARG_ID = "_id";

    private static final String ARG_TYPE = "_type";

    private static final String ARG_GROUP_ID = "_groupId";

    private static final String ARG_TID = "_tid";

    private static final String ARG_LIST = "_list";

    public static final String SELECT_RESULT = "result";

    /**
     * Value of _type when creating a group; onCreate also compares _type with the literal 0, which
     * is this same mode.
     */
    public static final int TYPE_CREATE = 0;

    /**
     * Value of _type when adding members to the group in _groupId.
     */
    public static final int TYPE_SELECT = 1;

    /**
     * Screen mode, either TYPE_CREATE or TYPE_SELECT; saved with _groupId across state saves.
     */
    @State
    long _type;

    @State
    long _groupId;

    /**
     * The tenant account this screen works in, chosen in onCreate from the session's accounts. The
     * search, download and commit paths all read it, so onCreate must find a match.
     */
    SassUser _sassUser;

    Data _data;

    /**
     * Members already in the group, parsed from the arguments in select mode and empty in create
     * mode. Their rows show as checked but can't be toggled, and select-all skips them.
     */
    List<Contacts.RecentUsersBean> _hasBeans = new ArrayList<>();

    /**
     * Users picked on the search screen; getSelectBeans starts from this list and then adds every
     * flagged office contact not already in it.
     */
    List<Contacts.RecentUsersBean> _selectBeans = new ArrayList<>();

    CmAddGroupUserPresenter _presenter;

    @Bind(R.id.name)
    TextView _name;

    @Bind(R.id.select_count)
    TextView _selectCount;

    @Bind(R.id.recycler)
    RecyclerView _recyclerView;

    /**
     * Intent for create mode. Only the account id and the mode go into the arguments, so _groupId
     * reads back as 0 and _hasBeans stays empty.
     */
    public static Intent buildPickIntent(Context context, SassUser sassUser) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_ID, sassUser.getId());
        bundle.putLong(ARG_TYPE, TYPE_CREATE);
        return ChatContainerActivity.buildIntent(context, CmAddGroupUserFragment.class, bundle, "");
    }

    /**
     * Intent for select mode. The account is identified by tenant id, and the existing members
     * travel as a JSON string that onCreate parses back into _hasBeans.
     */
    public static Intent buildPickIntent(Context context, long groupId, String tId, List<Contacts.RecentUsersBean> beanList) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TID, tId);
        bundle.putLong(ARG_TYPE, TYPE_SELECT);
        bundle.putString(ARG_LIST, GSONUtil.toJsonString(beanList));
        bundle.putLong(ARG_GROUP_ID, groupId);
        return ChatContainerActivity.buildIntent(context, CmAddGroupUserFragment.class, bundle, "");
    }


    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView res = new ImageView(getContext());
        res.setImageResource(R.drawable.ic_back_blue);
        return res;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView res = new TextView(getContext());
        res.getPaint().setFakeBoldText(true);
        // Create mode gets a create-group title and select mode an add-members title; the same
        // text is copied to the activity title.
        if (_type == TYPE_CREATE) {
            res.setText("创建群聊");
        } else {
            res.setText("添加群成员");
        }
        getActivity().setTitle(res.getText());
        res.setTextSize(16);
        res.setTextColor(getResources().getColor(R.color.main_text_color));
        return res;
    }

    @Override
    protected View addActionBarRightView() {
        ImageView res = new ImageView(getContext());
        res.setImageResource(R.drawable.ic_search_blue_large);
        return res;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Opens the search screen with the existing members and the current merged selection; its
        // result comes back under REQUEST_CODE_USERS.
        startActivityForResult(CmSearchUsersFragment.buildPickIntent(getContext(), _sassUser.getId(), _hasBeans, getSelectBeans()), REQUEST_CODE_USERS);
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0 or an empty string, so a create intent leaves _groupId
        // at 0.
        long id = Utils.getArgumentLong(this, ARG_ID, 0);
        String tid = Utils.getArgumentString(this, ARG_TID, "");

        _type = Utils.getArgumentLong(this, ARG_TYPE, 0);
        _groupId = Utils.getArgumentLong(this, ARG_GROUP_ID, 0);
        // Create mode matches the account by id and select mode by tenant id. In both loops a
        // later match overwrites an earlier one, and no match leaves _sassUser null.
        if (_type == 0) {
            for (SassUser sassUser : Session.getInstance(getContext()).getSassUsers()) {
                if (sassUser.getId() == id) {
                    _sassUser = sassUser;
                }
            }
        } else {
            for (SassUser sassUser : Session.getInstance(getContext()).getSassUsers()) {
                if (TextUtils.equals(sassUser.getTenantId(), tid)) {
                    _sassUser = sassUser;
                }
            }
            // A missing list argument defaults to "[]", which parses to an empty list.
            String jsonStr = Utils.getArgumentString(this, ARG_LIST, "[]");
            List<Contacts.RecentUsersBean> cmCroups = GSONUtil.buildGson().fromJson(jsonStr, new TypeToken<List<Contacts.RecentUsersBean>>() {
            }.getType());
            _hasBeans.addAll(cmCroups);
        }

        _presenter = new CmAddGroupUserPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_group_user, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        ButterKnife.bind(this, view);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        // If restoreInstanceData returns a Data object, it is reused together with its contact
        // lists and flags. Otherwise a fresh Data is created and handed to saveInstanceData.
        Object refData = restoreInstanceData();
        if (refData instanceof Data) {
            _data = (Data) refData;
        }

        if (_data == null) {
            _data = new Data();
            saveInstanceData(_data);
        }
        // updateView writes into the bound views, so it must run after ButterKnife.bind; initData
        // then refills the office list.
        updateView();
        initData();
    }

    void initData() {
        // Runs on every view creation. An office that already has a list keeps it, so contacts
        // loaded earlier and their selections survive.
        _data.offices.clear();
        _data.offices.addAll(_sassUser.getProvider().getWorkingOffices());
        for (Office office : _data.offices) {
            if (_data.contactMaps.containsKey(office.getId())) {
                continue;
            }
            // Every office needs a list in contactMaps before its row is bound, because
            // InnerItemsAdapter and the download callback use that list directly.
            List<Contacts.RecentUsersBean> list = new ArrayList<>();
            _data.contactMaps.put(office.getId(), list);
        }
    }

    void updateView() {
        if (_sassUser != null) {
            _name.setText(_sassUser.getTenantName());
        }
        // The count is the size of the merged, de-duplicated selection; for example, two search
        // picks plus one other flagged contact shows 3.
        _selectCount.setText("已选择: " + getSelectBeans().size() + "人");
    }

    public ArrayList<Contacts.RecentUsersBean> getSelectBeans() {
        // Builds a new list on each call: search picks first, then every flagged office contact
        // not already present. Duplicates are detected through List.contains, so with _selectBeans
        // [A, B] and office flags on B and C the result is [A, B, C] when the two B beans are
        // equal.
        ArrayList<Contacts.RecentUsersBean> recentUsersBeen = new ArrayList<>();
        recentUsersBeen.addAll(_selectBeans);

        for (Long officeId : _data.contactMaps.keySet()) {
            List<Contacts.RecentUsersBean> list = _data.contactMaps.get(officeId);
            for (Contacts.RecentUsersBean recentUsersBean : list) {
                if (recentUsersBean.isSelect && !recentUsersBeen.contains(recentUsersBean)) {
                    recentUsersBeen.add(recentUsersBean);
                }
            }
        }
        return recentUsersBeen;
    }

    /**
     * Every office checkbox is made to mirror _selectBeans, and flags not found there are cleared.
     * After a download, only the newly loaded beans pick up search selections.
     */
    public void refreshBeans() {
        for (Long officeId : _data.contactMaps.keySet()) {
            List<Contacts.RecentUsersBean> list = _data.contactMaps.get(officeId);
            for (Contacts.RecentUsersBean recentUsersBean : list) {
                recentUsersBean.isSelect = _selectBeans.contains(recentUsersBean);
            }
        }
        updateView();
    }


    @Override
    public void onCreateResult(final Long id) {
        // A null or zero id means no group was created, so only the progress dialog is dismissed
        // and the user stays on this screen.
        if (id != null && id != 0) {
            //直接进入群聊
            ImUser me = new ImUser();
            // Looks up the group conversation for the new id. needLoad shows a progress dialog
            // while it is fetched, and callBack dismisses it, then either reports failure with a
            // toast or opens the chat for a result.
            ImConversationCenter.getInstance().chatManager().getConversation("group", me, id, new ImChatManager.ConversationCallBack() {
                @Override
                public void callBack(ImConversation conversation) {
                    dismissProgressDialog();
                    if (conversation == null) {
                        Toast.makeText(getContext(), "获取会话信息失败!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivityForResult(CmChatFragment.buildPickIntent(getContext(), id, "group"), REQUEST_CODE_CHAT);
                }

                @Override
                public void needLoad() {
                    showProgressDialog("请稍后...");
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void addUserResult(boolean result) {
        dismissProgressDialog();
        // On success the screen closes with RESULT_OK; on failure it stays open with the selection
        // intact.
        if (result) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHAT) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (requestCode == REQUEST_CODE_USERS) {
                // The search screen's picks replace _selectBeans entirely, then refreshBeans
                // resets every office checkbox to match them.
                ArrayList<Contacts.RecentUsersBean> beanList = (ArrayList<Contacts.RecentUsersBean>) data.getSerializableExtra("items");
                _selectBeans.clear();
                _selectBeans.addAll(beanList);
                refreshBeans();
            }
        }
    }

    @OnClick(R.id.commit)
    void onCommitClicked() {
        //生成群聊名字
        ArrayList<Contacts.RecentUsersBean> list = getSelectBeans();
        // The group name joins up to the first four selected names with commas. For A, B, C, D, E
        // it becomes "A,B,C,D", and for A, B it becomes "A,B"; the i < 3 test keeps a comma off
        // after the fourth name.
        String selectNames = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < 4) {
                selectNames += list.get(i).name;
                if (i < 3 && i < list.size() - 1) {
                    selectNames += ",";
                }
            }
        }
        // An empty selection stops here, after the name loop has produced an empty name, so
        // nothing is sent to the presenter.
        if (list.isEmpty()) {
            Toast.makeText(getContext(), "请选择用户", Toast.LENGTH_SHORT).show();
            return;
        }
        // Create mode sends the account type, tenant, account id, generated name and selection;
        // select mode sends the group id instead of a name. The dialog shown here is dismissed in
        // onCreateResult or addUserResult.
        if (_type == TYPE_CREATE) {
            _presenter.createCmCroup(_sassUser.getType(), _sassUser.getTenantId(), _sassUser.getId(), selectNames, list);
            showProgressDialog("请稍后...");
        } else {
            _presenter.addCmCroup(_groupId, _sassUser.getType(), _sassUser.getTenantId(), list);
            showProgressDialog("请稍后...");
        }
    }

    /**
     * State shared by the office list and its rows: the offices in display order and, for each
     * office id, the contact list that the row's inner adapter shows and the download fills.
     */
    static class Data {
        List<Office> offices = new ArrayList<>();
        Map<Long, List<Contacts.RecentUsersBean>> contactMaps = new HashMap<>();
    }

    /**
     * One row per entry in _data.offices, in list order.
     */
    class Adapter extends RecyclerView.Adapter<DataHolder> {

        @Override
        public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataHolder(parent);
        }

        @Override
        public void onBindViewHolder(DataHolder holder, int position) {
            holder.onBind(_data.offices.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.offices.size();
        }
    }

    class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_number)
        TextView tv_number;

        @Bind(R.id.tv_expand_collapse)
        TextView textView;
        @Bind(R.id.ll_items)
        SimulateListView simulateListView;
        @Bind(R.id.expansionLayout)
        ExpansionLayout expansionLayout;
        @Bind(R.id.expansionHeader)
        ExpansionHeader expansionHeader;
        @Bind(R.id.progressBar)
        ProgressBar progressBar;

        Office _office;

        /**
         * Inflates the office row layout against the parent without attaching it, then binds the
         * row's views to this holder.
         */
        public DataHolder(ViewGroup view) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_group_working_office, view, false));

            ButterKnife.bind(this, itemView);

            // Keeps the expand/collapse label in step with the panel's state.
            expansionLayout.addListener(new ExpansionLayout.Listener() {
                @Override
                public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {
                    textView.setText(expanded ? "收起" : "展开");
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        public void onBind(Office office) {
            _office = office;
            // Shows the abbreviation when it is non-empty, otherwise the full name.
            tv_number.setText(TextUtils.isEmpty(office.getAbbreviation()) ? office.getName() : office.getAbbreviation());
            //这里要处理全选
            final InnerItemsAdapter adapter = new InnerItemsAdapter(_data.contactMaps.get(_office.getId()));
            simulateListView.setAdapter(adapter);

            // Runs before the panel expands; returning false blocks the expansion.
            expansionHeader.setPreExpandListener(new ExpansionHeader.PreExpandListener() {
                @Override
                public boolean onPreExpandListener(ViewParent head) {
                    // Captures the office bound now, because the holder can be rebound to another
                    // office while the request is in flight, and the results must go to the office
                    // that was expanded.
                    final Office office = _office;
                    // An empty list means this office has no loaded contacts, so the expansion
                    // starts a download and is blocked. Later expansions pass straight through,
                    // while a download that returned no items leaves the list empty, so the next
                    // expansion asks again.
                    if (_data.contactMaps.get(_office.getId()) == null
                            || _data.contactMaps.get(_office.getId()).isEmpty()) {
                        //下载
                        progressBar.setVisibility(View.VISIBLE);
                        Creator.getInstance(getContext()).<AddressBookService>createWithToken(AddressBookService.class)
                                .getContacts("saas", _sassUser.getTenantId(), _sassUser.getId(), _office.getId())
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .onErrorReturn(e -> null)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(contacts -> {
                                    if (contacts != null && contacts.getData() != null) {
                                        // New contacts take their flags from _selectBeans, so
                                        // users already picked on the search screen show as
                                        // checked. The panel is then expanded in a posted call,
                                        // after the list has been refreshed.
                                        _data.contactMaps.get(office.getId()).addAll(contacts.getData().items);
                                        for (Contacts.RecentUsersBean bean : contacts.getData().items) {
                                            bean.isSelect = _selectBeans.contains(bean);
                                        }
                                        updateView();
                                        adapter.notifyDataSetChanged();
                                        expansionLayout.post(() -> expansionLayout.expand(true));
                                    }
                                    progressBar.setVisibility(View.GONE);
                                });
                        return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Backs one office's inner contact list: the first row is a select-all row and each later row
     * shows one contact.
     */
    protected class InnerItemsAdapter extends BaseAdapter {
        List<Contacts.RecentUsersBean> _beans;

        InnerItemsAdapter(List<Contacts.RecentUsersBean> beanList) {
            _beans = beanList;
        }

        @Override
        public int getCount() {
            // One extra row for select-all: three contacts give four rows, and row 2 shows the
            // contact at index 1.
            return _beans.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 这里默认值写false，当我们要展示箭头时可以重写这个方法直接返回true
         */
        protected boolean showArrow() {
            return false;
        }

        protected String getText(PunchTotal.ItemsBean.ProvidersGroupByIDItem item) {
            return item.name;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Arrow visibility is set only when a row view is inflated; recycled views keep their
            // earlier setting.
            if (convertView == null) {
                //创建内部items的布局
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_woking_office_inner, parent, false);
                //根据showArrow决定是否显示箭头
                convertView.findViewById(R.id.iv_arrow).setVisibility(showArrow() ? View.VISIBLE : View.INVISIBLE);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_name_and_num);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iamge);
            CheckBox _select = (CheckBox) convertView.findViewById(R.id.select);

            //我们在该方法中对每个view做赋值操作
            if (position == 0) {
                // Row 0 hides the avatar and acts as select-all.
                imageView.setVisibility(View.GONE);
                textView.setText("全选");

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If every selectable contact is already flagged, all flags in this office
                        // are cleared. Otherwise every contact that is not an existing member is
                        // flagged. Either way the list and the count are refreshed.
                        if (isAllSelect()) {
                            for (Contacts.RecentUsersBean recentUsersBean : _beans) {
                                recentUsersBean.isSelect = false;
                            }
                            _select.setChecked(false);
                        } else {
                            for (Contacts.RecentUsersBean recentUsersBean : _beans) {
                                if (!_hasBeans.contains(recentUsersBean)) {
                                    recentUsersBean.isSelect = true;
                                }
                            }
                        }
                        notifyDataSetChanged();
                        updateView();
                    }
                };

                convertView.setOnClickListener(onClickListener);
                // The row and its checkbox share one listener, so a tap on either has the same
                // effect.
                _select.setOnClickListener(onClickListener);

                if (isAllSelect()) {
                    _select.setChecked(true);
                } else {
                    _select.setChecked(false);
                }

            } else {
                imageView.setVisibility(View.VISIBLE);
                // Row n shows the contact at index n - 1.
                final Contacts.RecentUsersBean bean = _beans.get(position - 1);
                textView.setText(bean.name);
                Glide.with(CmAddGroupUserFragment.this)
                        .load(bean.avatar.thumbnailUrl)
                        .placeholder(R.drawable.icon_default_staff_avatar)
                        .into(imageView);

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Existing members can't be toggled.
                        if (_hasBeans.contains(bean)) {
                            return;
                        }

                        bean.isSelect = !bean.isSelect;
                        // Unflagging also removes the contact from _selectBeans. getSelectBeans
                        // starts from that list, so without this a search pick would still count
                        // as selected.
                        if (!bean.isSelect) {
                            _selectBeans.remove(bean);
                        }

                        notifyDataSetChanged();
                        updateView();
                    }
                };

                if(_hasBeans.contains(bean)){
                    _select.setEnabled(false);
                }

                convertView.setOnClickListener(onClickListener);
                _select.setOnClickListener(onClickListener);

                // Existing members always show as checked, even when their own flag is false.
                if (bean.isSelect || _hasBeans.contains(bean)) {
                    _select.setChecked(true);
                } else {
                    _select.setChecked(false);
                }

            }
            return convertView;
        }

        /**
         * True when every contact is flagged or is an existing member. An empty list has nothing
         * to fail, so it returns true, for example before an office's contacts are downloaded.
         */
        boolean isAllSelect(){
            for (Contacts.RecentUsersBean bean : _beans) {
                if (!bean.isSelect && !_hasBeans.contains(bean)) {
                    return false;
                }
            }
            return true;
        }
    }
}
