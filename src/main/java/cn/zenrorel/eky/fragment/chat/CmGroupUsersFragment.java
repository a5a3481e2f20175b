/*
 * Shows the members of a chat group, passed in as a JSON list, and acts on them according to
 * _type. In normal mode, tapping a row opens StaffMessageFragment for that member. In remove and
 * change modes, rows carry checkboxes and the selection lives on each bean's isSelect flag. There,
 * the complete button returns the chosen beans as the "items" result. The search button sends the
 * same list to CmGroupSearchUsersFragment; in change mode its result becomes this screen's result,
 * and in other modes it replaces the list.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.contacts.Contacts;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CmGroupUsersFragment extends FragmentX {
    /**
     * These keys are written by buildPickIntent and read back in onCreate, so the two must match.
     */
    private static String ARG_BEANS = "beans";
    private static String ARG_GROUP_ID = "group_id";
    private static String ARG_TYPE = "_type";

    /**
     * _type holds one of these. TYPE_REMOVE allows any number of checked rows, while TYPE_CHNAGE
     * keeps at most one.
     */
    public final static int TYPE_NOMAL = 1;
    public final static int TYPE_REMOVE = 2;
    public final static int TYPE_CHNAGE = 3;

    /**
     * Links the search launch in onActionBarRightClick to its handling in onActivityResult.
     */
    static final int REQUEST_CODE_USER = 0x2;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    @Bind(R.id.complete_wrap)
    View _completeWrap;

    TextView _centerView;

    RecyclerView _recyclerView;

    /**
     * This is the adapter's backing list. It is filled in onCreate and replaced after a search
     * result in non-change modes.
     */
    List<Contacts.RecentUsersBean> _usersBeans = new ArrayList<>();

    long _groupId, _type;

    /**
     * Serializes the list to JSON and puts it, with the group id and mode, in a bundle for
     * ChatContainerActivity to host this fragment. In remove and change modes the screen ends with
     * RESULT_OK and the picked members under "items".
     */
    public static Intent buildPickIntent(Context context, long groupId, long type, List<Contacts.RecentUsersBean> beanList) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BEANS, GSONUtil.toJsonString(beanList));
        bundle.putLong(ARG_GROUP_ID, groupId);
        bundle.putLong(ARG_TYPE, type);
        return ChatContainerActivity.buildIntent(context, CmGroupUsersFragment.class, bundle, "");
    }

    @Override
    @TargetApi (23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi (23)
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

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Hands over the current list, mode and group id; the reply arrives in onActivityResult
        // under REQUEST_CODE_USER.
        Intent intent = CmGroupSearchUsersFragment.buildPickIntent(getContext(), _groupId, _type, _usersBeans);
        startActivityForResult(intent, REQUEST_CODE_USER);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments fall back to group 0, normal mode and an empty JSON array, so the list
        // simply starts empty.
        _groupId = Utils.getArgumentLong(this, ARG_GROUP_ID, 0);
        _type = Utils.getArgumentLong(this, ARG_TYPE, TYPE_NOMAL);
        String beanStrings = Utils.getArgumentString(this, ARG_BEANS, "[]");

        List<Contacts.RecentUsersBean> data = GSONUtil.buildGson().fromJson(beanStrings, new TypeToken<List<Contacts.RecentUsersBean>>() {
        }.getType());

        // Beans are appended rather than the field reassigned, so _usersBeans stays the instance
        // the adapter reads.
        _usersBeans.addAll(data);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cm_group_user_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // This must run before the next line, which reads _compoundedRecyclerView.
        ButterKnife.bind(this, view);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        _completeWrap.setVisibility(View.GONE);

        if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
            _completeWrap.setVisibility(View.VISIBLE);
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

        /**
         * In change mode every bean is cleared before the tapped one is flipped, which gives
         * single selection. For example, with A selected, tapping B leaves only B selected.
         * Tapping A again clears A and then flips it back, so A stays selected. In remove mode
         * only the tapped bean toggles.
         */
        @OnClick(value = {R.id.select, R.id.view_wrap})
        void onSelectClicked() {
            if (_type == TYPE_NOMAL) {
                startActivity(StaffMessageFragment.buildIntent(getContext(), (int) _bean.getId()));
            } else {
                if (_type == TYPE_CHNAGE) {
                    for (Contacts.RecentUsersBean usersBean : _usersBeans) {
                        usersBean.isSelect = false;
                    }
                }
                _bean.isSelect = !_bean.isSelect;
                // The whole list is redrawn because other rows may have been unchecked.
                updateView();
            }
        }

        public ViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_group_users, viewGroup, false));


            ButterKnife.bind(this, itemView);
        }

        public void onBind(Contacts.RecentUsersBean bean) {
            _bean = bean;
            // Glide follows the fragment's lifecycle and shows the placeholder until the thumbnail
            // loads.
            Glide.with(CmGroupUsersFragment.this).load(bean.avatar.thumbnailUrl)
                    .placeholder(R.drawable.icon_default_staff_avatar)
                    .centerCrop()
                    .into(_image);
            _name.setText(bean.name);
            if (bean.manager) {
                _about.setVisibility(View.VISIBLE);
            } else {
                _about.setVisibility(View.GONE);
            }

            // The checkbox mirrors isSelect on every bind, so recycled rows never keep a stale
            // check state.
            if (_type == TYPE_NOMAL) {
                _checkBox.setVisibility(View.GONE);
            } else if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
                _checkBox.setChecked(_bean.isSelect);
            }

        }
    }

    void updateView() {
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows read straight from _usersBeans, so any change to that list needs updateView
            // afterwards.
            holder.onBind(_usersBeans.get(position));
        }

        @Override
        public int getItemCount() {
            return _usersBeans.size();
        }
    }

    @OnClick(R.id.complete)
    void onCompleteClicked() {
        // Normal mode ignores this button. If any selected bean has manager set, a toast is shown
        // and the screen stays open. Otherwise the selection, which may be empty, is returned with
        // RESULT_OK.
        if (_type == TYPE_REMOVE || _type == TYPE_CHNAGE) {
            ArrayList<Contacts.RecentUsersBean> recentUsersBeenList = getSelectBeans();

            for (Contacts.RecentUsersBean usersBean : recentUsersBeenList) {
                if (usersBean.manager) {
                    Toast.makeText(getContext(),"不能选择群主!",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Intent intent = new Intent();

            intent.putExtra("items", recentUsersBeenList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Collects beans whose isSelect is set, in list order, and skips any already present by
     * contains. For example, A selected, B not and C selected gives [A, C].
     */
    public ArrayList<Contacts.RecentUsersBean> getSelectBeans() {
        ArrayList<Contacts.RecentUsersBean> recentUsersBeans = new ArrayList<>();
        for (Contacts.RecentUsersBean usersBean : _usersBeans) {
            if (usersBean.isSelect && !recentUsersBeans.contains(usersBean)) {
                recentUsersBeans.add(usersBean);
            }
        }

        return recentUsersBeans;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER:
                    // In change mode the items are passed straight on as this screen's result.
                    // Otherwise they replace the whole list, including the selection flags, and
                    // the list is redrawn.
                    ArrayList<Contacts.RecentUsersBean> items = (ArrayList<Contacts.RecentUsersBean>) data.getSerializableExtra("items");


                    if (_type == TYPE_CHNAGE) {
                        Intent intent = new Intent();
                        intent.putExtra("items", items);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        _usersBeans.clear();
                        _usersBeans.addAll(items);
                        updateView();
                    }
                    break;
            }

        }
    }
}
