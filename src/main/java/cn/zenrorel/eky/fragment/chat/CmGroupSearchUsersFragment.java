/*
 * Member list screen for a group chat that receives members as JSON in its arguments and works in
 * one of three modes set by the type argument. It keeps the full list and a filtered copy holding
 * the same member objects; a search box filters the copy by name or nickname, and the adapter
 * shows the copy. In plain mode a tap on a member opens their staff page. In the remove and
 * change-owner modes a tap toggles the member's isSelect flag, and the complete button returns the
 * list to the caller as RESULT_OK.
 */
package cn.zenrorel.eky.fragment.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊名单
 */
public class CmGroupSearchUsersFragment extends FragmentX {

    /**
     * Argument keys written by buildPickIntent and read back in onCreate.
     */
    private static String ARG_BEANS = "beans";
    private static String ARG_GROUP_ID = "group_id";
    private static String ARG_TYPE = "_type";

    /**
     * Values for the type argument; TYPE_NOMAL hides the checkboxes, and only TYPE_REMOVE and
     * TYPE_CHNAGE show the completion bar.
     */
    public static final int TYPE_NOMAL = 1; //普通
    public static final int TYPE_REMOVE = 2; //移除群成员
    public static final int TYPE_CHNAGE = 3; //修改群主需要

    TextView _centerView;
    RecyclerView _recyclerView;
    @Bind(R.id.ptr_recyclerView)
    CompoundedLoadRecyclerView _compoundedRecyclerView;

    @Bind(R.id.complete_wrap)
    View _completeWrap;

    long _groupId;
    /**
     * Held as a long because it comes from a long argument; it is compared with the int constants
     * by widening.
     */
    long _type;

    /**
     * Filtered view shown by the adapter; it starts as the full list and searchLocal rebuilds it.
     */
    List<Contacts.RecentUsersBean> _seacherBean = new ArrayList<>();
    /**
     * Full member list. Its entries are the same objects as in _seacherBean, so selection flags
     * set while a filter is active survive a new search.
     */
    ArrayList<Contacts.RecentUsersBean> _usersBeans = new ArrayList<>();

    /**
     * Members are serialized to JSON with GSONUtil, so each must be serializable by Gson; type is
     * expected to be one of the TYPE constants.
     */
    public static Intent buildPickIntent(Context context, long groupId, long type, List<Contacts.RecentUsersBean> usersBeans) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BEANS, GSONUtil.toJsonString(usersBeans));
        bundle.putLong(ARG_GROUP_ID, groupId);
        bundle.putLong(ARG_TYPE, type);
        return ChatContainerActivity.buildIntent(context, CmGroupSearchUsersFragment.class, bundle, "");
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
        _centerView = new TextView(getContext());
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
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_search_blue_large);
        return imageView;
    }

    /**
     * The search icon's click does nothing beyond the superclass handling.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing members default to an empty JSON array; the TypeToken gives Gson the generic
        // element type, so entries parse as RecentUsersBean.
        String gson = Utils.getArgumentString(this, ARG_BEANS, "[]");
        List<Contacts.RecentUsersBean> usersBeans = GSONUtil.buildGson().fromJson(gson,
                new TypeToken<List<Contacts.RecentUsersBean>>() {
        }.getType());
        // The group id defaults to 0 and the type to TYPE_NOMAL when the arguments lack them.
        _groupId = Utils.getArgumentLong(this, ARG_GROUP_ID, 0);
        _type = Utils.getArgumentLong(this, ARG_TYPE, TYPE_NOMAL);
        // Both lists get the same objects, so the first render shows every member unfiltered.
        _usersBeans.addAll(usersBeans);
        _seacherBean.addAll(usersBeans);

    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_cm_user_seacher, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The RecyclerView inside the compound widget gets the layout manager and adapter;
        // searchLocal and updateView refresh it through getAdapter.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        mSearchText = (EditText) view.findViewById(R.id.search_name);
        mClear_search = view.findViewById(R.id.clear_search);
        mClear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which hides this button and re-runs
                // the search with an empty query.
                mSearchText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
                // The clear button is visible only while the field holds text.
                if (s.length() == 0) {
                    mClear_search.setVisibility(View.INVISIBLE);
                } else {
                    mClear_search.setVisibility(View.VISIBLE);
                }
                searchLocal(s.toString());
            }
        });
        // The bar is hidden by default and shown only for the two selecting modes.
        _completeWrap.setVisibility(View.GONE);
        if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
            _completeWrap.setVisibility(View.VISIBLE);
        }
    }
    private View mClear_search;
    private EditText mSearchText;

    /**
     * Case-sensitive substring match on name or nickname. An empty query matches every member with
     * a non-null name or nickname, since contains("") is true, but a member with both null is
     * dropped even then. For example, the query "Li" keeps the name "Li Lei" and drops "Wang".
     */
    void searchLocal(String seacher) {
        _seacherBean.clear();
        for (Contacts.RecentUsersBean bean : _usersBeans) {
            if ((bean.name != null && bean.name.contains(seacher)) || (bean.nickName != null && bean.nickName.contains(seacher))) {
                _seacherBean.add(bean);
            }
        }
        _recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Redraws every row so the checkboxes reflect the current isSelect flags.
     */
    void updateView() {
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.complete)
    void onCompleteClicked() {
        // In plain mode the button does nothing. Otherwise the whole member list, with each
        // member's isSelect flag, is returned under "items".
        if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
            Intent intent = new Intent();
            intent.putExtra("items", _usersBeans);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClicked() {
        // Finishes without setting a result, so the caller receives no items.
        getActivity().finish();
    }

    /**
     * Positions index into the filtered list, so they shift after each search.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_seacherBean.get(position));
        }

        @Override
        public int getItemCount() {
            return _seacherBean.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.select)
        CheckBox _checkBox;

        @Bind(R.id.image)
        ImageView _image;
        @Bind(R.id.name)
        TextView _name;
        @Bind(R.id.about)
        TextView _about;
        Contacts.RecentUsersBean _bean;

        public ViewHolder(ViewGroup parent) {
            // Inflates against the parent for its layout params without attaching; the
            // RecyclerView attaches the row itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_group_users, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void onBind(Contacts.RecentUsersBean bean) {
            _bean = bean;
            // bean.avatar must not be null; Glide ties the load to this fragment and shows the
            // default staff avatar as a placeholder.
            Glide.with(CmGroupSearchUsersFragment.this).load(bean.avatar.thumbnailUrl).
                    placeholder(R.drawable.icon_default_staff_avatar).centerCrop().into(_image);
            _name.setText(bean.name);
            // The about label appears only for members marked as manager.
            if (bean.manager) {
                _about.setVisibility(View.VISIBLE);
            } else {
                _about.setVisibility(View.GONE);
            }
            // Plain mode hides the checkbox; the selecting modes copy the member's isSelect flag
            // onto it.
            if (_type == TYPE_NOMAL) {
                _checkBox.setVisibility(View.GONE);
            } else if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
                _checkBox.setChecked(_bean.isSelect);
            }
        }

        @OnClick({R.id.view_wrap, R.id.select})
        void onSelectClicked() {
            // Plain mode opens the staff message page for the member, narrowing its id to int.
            if (_type == TYPE_NOMAL) {
                //非群管理
                Intent intent = StaffMessageFragment.buildIntent(getContext(),
                        (int) _bean.getId());
                startActivity(intent);
            } else {
                // Change-owner mode clears every flag and then toggles this member, so the member
                // always ends up selected. With A selected, tapping B leaves only B selected, and
                // tapping B again still leaves B selected. Remove mode toggles each member
                // independently.
                if (_type == TYPE_CHNAGE) {
                    for (Contacts.RecentUsersBean bean : _usersBeans) {
                        bean.isSelect = false;
                    }
                }
                _bean.isSelect = !_bean.isSelect;
                updateView();
            }
        }

    }

}
