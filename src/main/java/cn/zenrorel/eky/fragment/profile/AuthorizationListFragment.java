/*
 * Shows the user's enabled authorizations in a pull-to-refresh list and lets each one be revoked
 * after a confirmation dialog. onViewCreated creates an AuthorityListPresenter and asks it for the
 * list, and the presenter answers through responseList. responseList keeps only enabled items,
 * replaces the backing list and refreshes the adapter. A revoke goes through the same presenter,
 * and its responseUpdate answer reloads the whole list. The adapter and row holders read the
 * fragment's mAuthorityBeans directly, so that field is the state they share.
 */
package cn.zenrorel.eky.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.dlg.AuthorizationDialog;
import cn.zenrorel.eky.mvp.presenter.profile.AuthorityListPresenter;
import cn.zenrorel.eky.mvp.view.profile.AuthorityListView;
import cn.zenrorel.service.AuthorityBean;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 授权列表界面
 */
public class AuthorizationListFragment extends FragmentX implements AuthorityListView {
    @Bind(R.id.recycler_view) CompoundedLoadRecyclerView _compoundedRecyclerView;
    /**
     * Inner RecyclerView taken from the container in onViewCreated; it is null before then.
     */
    RecyclerView                                         _recyclerView;
    /**
     * Created in onViewCreated; the pull handler reads this field when a refresh starts, not when
     * the handler is registered.
     */
    AuthorityListPresenter                               mAuthorityListPresenter;
    /**
     * Null until the first responseList; getItemCount treats null as zero rows. Each response
     * replaces the list rather than editing it.
     */
    List<AuthorityBean>                                  mAuthorityBeans;

    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle.
     */
    public static Intent buildIntent(Context context) {
        return ContainerActivity.buildIntent(context, AuthorizationListFragment.class, new Bundle(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_authorization_list_fragment, null);
        return view;
    }

    /**
     * Order matters here: the views are bound before the refresh handler and adapter use them, and
     * the presenter exists before loadData calls it.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        setTitle("授权列表");
        // A pull re-requests the list without showing the loading state; responseList ends the
        // pull with refreshComplete.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                mAuthorityListPresenter.authiorityList();
            }

        });
        _recyclerView = _compoundedRecyclerView.getRecyclerView();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        mAuthorityListPresenter = new AuthorityListPresenter(this);
        loadData();
    }

    private void loadData() {
        mAuthorityListPresenter.authiorityList();
        loading();
    }

    /**
     * Builds a fresh list holding only items whose isEnable is true, so three items with one
     * disabled give two rows. Null or empty input gives an empty list and the no-data view.
     */
    @Override public void responseList(List<AuthorityBean> list) {
        loadingOk();
        mAuthorityBeans = new ArrayList<AuthorityBean>();
        if (!ListUtils.isEmpty(list)) {
            for (AuthorityBean item : list) {
                if (item.isEnable()) {
                    mAuthorityBeans.add(item);
                }
            }
        }

        if (ListUtils.isEmpty(mAuthorityBeans)) {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无授权数据");
        } else {
            _compoundedRecyclerView.hideErrorView();
        }

        // The adapter reads mAuthorityBeans directly, so it must be notified after the field is
        // replaced.
        _recyclerView.getAdapter().notifyDataSetChanged();
        // Both progress states are cleared, whether the response answers the first load or a pull.
        _compoundedRecyclerView.setInProgress(false);
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * The returned bean is ignored and the whole list reloads, so a revoked item disappears once
     * the presenter reports it as not enabled.
     */
    @Override public void responseUpdate(AuthorityBean bean) {
        loadData();
    }

    /**
     * Holds no data of its own; it reads the outer fragment's mAuthorityBeans on each call.
     */
    class Adapter extends RecyclerView.Adapter<ItemHolder> {

        @Override public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(parent);
        }

        @Override public void onBindViewHolder(ItemHolder holder, int position) {
            holder.onBind(mAuthorityBeans.get(position));
        }

        @Override public int getItemCount() {
            return mAuthorityBeans == null ? 0 : mAuthorityBeans.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name) TextView mTvName;
        @Bind(R.id.tv_cancel_auth) TextView mCancelAuth;
        @Bind(R.id.tv_desc) TextView mDesc;
        @Bind(R.id.tv_time) TextView mTvTime;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_authorization, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void onBind(AuthorityBean item) {
            mTvName.setText(item.getTitle());
            mTvTime.setText(String.format("授权时间：%s", item.getUpdatedAt()));
            mDesc.setText(String.format("授权内容：%s", item.getContent()));
            // The listener is replaced on every bind, so the captured item always matches the
            // row's current data. Confirming the dialog asks the presenter to call updateXiaoeTech
            // with the item's id and false. The dialog's content text is ignored, and cancelling
            // does nothing.
            mCancelAuth.setOnClickListener((v) -> {
                AuthorizationDialog dialog = new AuthorizationDialog();
                dialog.show(getOuterFragment().getFragmentManager(), "");
                dialog.setOnConfirmListener(new AuthorizationDialog.OnConfirmListener() {
                    @Override public void confirm(String content) {
                        getOuterFragment().mAuthorityListPresenter.updateXiaoeTech(item.getId(), false);
                    }

                    @Override public void cancle() {

                    }
                });
                // Reports the click to the analytics helper after the dialog is set up.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Gives the holder the enclosing fragment, which it needs for the fragment manager and the
         * presenter.
         */
        private AuthorizationListFragment getOuterFragment() {
            return AuthorizationListFragment.this;
        }
    }

}
