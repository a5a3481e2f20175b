/*
 * Shows one user's community posts as a paged list inside a pull-to-refresh recycler that sits
 * under a UserDetailFragment parent. onCreate reads the user from the "user" argument JSON and
 * creates the fetcher. onResume sets this fragment as the fetcher's view and onPause clears it. A
 * fetch starts when the view is created, on pull-to-refresh, on scrolling to the bottom and on an
 * OK activity result. onData merges each page into _postList, and MixAdapter renders that list
 * with a holder chosen from each post's topic.
 */
package cn.zenrorel.eky.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UserPostFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * The profile owner; its id goes into every page request.
     */
    User _user;

    PostV2Fetcher _postFetcher;

    MixAdapter _commentAdapter;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    /**
     * Index of the last page received: set to 0 before a reload, then replaced by the index the
     * response reports.
     */
    int _pageIndex;
    /**
     * Backing list read by MixAdapter; cleared when page 0 arrives and appended to for any other
     * page.
     */
    List<PostV2> _postList = new ArrayList<>();
    int PAGE_SIZE = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onResume hands this fragment to it as the view.
        _postFetcher = new PostV2Fetcher(getContext());

        // "{}" is passed as the fallback, so the JSON parse gets an empty object rather than
        // nothing.
        String userInfo = Utils.getArgumentString(this, "user", "{}");
        _user = (User) RestHelper.getInstanceByJSON(userInfo, User.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here until onPause, fetch results arrive in onData.
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the field _compoundedRecyclerView is used below.
        ButterKnife.bind(this, view);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Full-size params with a 1dp top margin, set in code on the list view.
        relParams.setMargins(0, DimenUtils.dip2px(context, 1), 0, 0);
        _compoundedRecyclerView.setLayoutParams(relParams);

        _commentAdapter = new MixAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);
        // Throws ClassCastException if this fragment is hosted by any other kind of parent.
        final UserDetailFragment userDetailFragment = (UserDetailFragment) getParentFragment();
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 0 makes onData clear the list before adding the fresh page.
                _pageIndex = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull gesture starts a refresh only while the parent's isPullDown flag is
                // true.
                return userDetailFragment.isPullDown;
            }
        });


        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the top fetches nothing; only when the list can no longer scroll down
                // is the next page requested.
                if (!recyclerView.canScrollVertically(-1)) {  //判断顶部
                } else if (!recyclerView.canScrollVertically(1)) { //判断底部
                    // onScrolled fires many times at the bottom, and this check keeps them from
                    // sending overlapping requests.
                    if (_postFetcher.isRequesting()) return;
                    // _pageIndex is not changed here: after page 0 this asks for page 1, and
                    // _pageIndex becomes 1 only once onData receives that page.
                    _postFetcher.getPostByUser(_user.getId(), _pageIndex + 1, PAGE_SIZE);
                }
            }
        });

        loadData();
    }

    /**
     * Requests the page held in _pageIndex; callers set it to 0 first for a full reload.
     */
    void loadData() {
        _postFetcher.getPostByUser(_user.getId(), _pageIndex, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                // Called for any non-null payload, before the response's error field is checked.
                loadingOk();
                ResponseData<PageWrap<PostV2>> responseData = (ResponseData) data.data;
                if (responseData.getError() == null) {
                    PageWrap<PostV2> pageWrap = responseData.getData();
                    // The page index in the response replaces the local one, so a next page
                    // advances it only once that page has arrived.
                    this._pageIndex = pageWrap.pageIndex;
                    // For example, a refresh answered with pageIndex 0 and 10 items leaves exactly
                    // those 10 posts, while page 1 would add them to the end.
                    if (_pageIndex == 0) this._postList.clear();
                    if (pageWrap.items != null && !pageWrap.items.isEmpty()) this._postList.addAll(pageWrap.items);
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    // The placeholder appears only when the merged list is empty, not when a later
                    // page comes back empty.
                    if (_postList.isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                    } else
                        _compoundedRecyclerView.hideErrorView();
                } else
                    loadFail("获取数据失败");
            } else
                loadFail("获取数据失败");
            // Ends the refresh animation after success and after both failure paths.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    class MixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * TYPE_NEWS has no explicit branch below, so it and any unknown type value get a
         * NewHolder.
         */
        int
                TYPE_NEWS = 1,
                TYPE_CASE = 2,
                TYPE_LIVE = 3,
                TYPE_TRAIN = 4,
                TYPE_VIDEO = 5;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_CASE ? new CommunityHolders.NoteHolder(UserPostFragment.this, parent)
                    : viewType == TYPE_LIVE ? new CommunityHolders.LiveHolder(UserPostFragment.this, parent)
                    : viewType == TYPE_TRAIN ? new CommunityHolders.TrainingHolder(UserPostFragment.this, parent)
                    : viewType == TYPE_VIDEO ? new CommunityHolders.VideoHolder(UserPostFragment.this, parent)
                    : new CommunityHolders.NewHolder(UserPostFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's runtime class; every holder type binds the post at the
            // same position.
            if (holder instanceof CommunityHolders.NoteHolder)
                ((CommunityHolders.NoteHolder) holder).onBind(_postList.get(position));
            else if (holder instanceof CommunityHolders.NewHolder)
                ((CommunityHolders.NewHolder) holder).onBind(_postList.get(position));
            else if (holder instanceof CommunityHolders.VideoHolder)
                ((CommunityHolders.VideoHolder) holder).onBind(_postList.get(position));
            else if (holder instanceof CommunityHolders.TrainingHolder)
                ((CommunityHolders.TrainingHolder) holder).onBind(_postList.get(position));
            else if (holder instanceof CommunityHolders.LiveHolder)
                ((CommunityHolders.LiveHolder) holder).onBind(_postList.get(position));

            else if (position == 0) ((CommunityHolders.NoteHolder) holder).invisibleTopLine();
        }

        @Override
        public int getItemCount() {
            return _postList.size();
        }

        @Override
        public int getItemViewType(int position) {
            PostV2 postV2 = _postList.get(position);
            // The checks run in order: "news" exact, then any non-empty topic starting with
            // "live", then "train" and "videolive" exact. For example, "live_x" gives TYPE_LIVE
            // and "videolive" gives TYPE_VIDEO, while a null or empty topic falls through to
            // TYPE_CASE (NoteHolder).
            return "news".equals(postV2.getTopic()) ? TYPE_NEWS
                    : !TextUtils.isEmpty(postV2.getTopic()) && postV2.getTopic().startsWith("live") ? TYPE_LIVE
                    : "train".equals(postV2.getTopic()) ? TYPE_TRAIN
                    : "videolive".equals(postV2.getTopic()) ? TYPE_VIDEO
                    : TYPE_CASE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with request code 4097 reloads the list from page 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4097:
                    _pageIndex = 0;
                    loadData();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
