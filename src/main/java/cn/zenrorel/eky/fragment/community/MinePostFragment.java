/*
 * Shows the signed-in user's own posts as a paged list and reports analytics events for posts seen
 * and tapped. onViewCreated sets up the list, pull-to-refresh and bottom-of-list paging, then asks
 * PostV2Fetcher for the first page through loadData. Responses arrive in onData, which clears
 * _postList on page 0, appends later pages, notifies the adapter and switches between the list and
 * an empty view. The fetcher gets this fragment as its view in onResume and null in onPause.
 * _pageIndex is shared state that refresh, paging, onActivityResult and onData all read or write.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MinePostFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * Backing list for the adapter and the exposure listener; onData is its only writer, clearing
     * it for page 0 and appending later pages.
     */
    List<PostV2> _postList = new ArrayList<>();
    /**
     * Created in onCreate; loadData sends each page request through it and onData receives its
     * results.
     */
    PostV2Fetcher _postFetcher;
    /**
     * Zero-based page to request next. onData replaces it with the page index the response
     * reports, unless a page after the first comes back empty.
     */
    int _pageIndex;
    /**
     * Sent with every request; onData never compares it with the number of items returned.
     */
    int PAGE_SIZE = 10;
    /**
     * Same adapter instance that onData reaches through _compoundedRecyclerView when it notifies
     * changes.
     */
    MixAdapter _commentAdapter;
    RecyclerView _recyclerView;
    /**
     * Read once in onCreate from the session; loadData requests posts by this user's id.
     */
    User _user;


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);

        return img;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("我的病例");
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16.f);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));

        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        // The action bar back button closes the whole host activity.
        getActivity().finish();
    }

    /**
     * Builds an intent that opens this fragment inside ContainerActivity with an empty argument
     * bundle and an empty string as the last argument.
     */
    public static Intent buildPickIntent(Context context) {
        Class clss = MinePostFragment.class;
        Bundle args = new Bundle();

        return ContainerActivity.buildIntent(context, clss, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetcher and user are set here because onViewCreated, which runs later, calls loadData
        // and needs both.
        _postFetcher = new PostV2Fetcher(getContext());
        _user = Session.getInstance(context).getCore().getUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached only while resumed; onPause hands the fetcher null instead of this fragment.
        _postFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the lines below, which read _compoundedRecyclerView.
        ButterKnife.bind(this, view);

        _commentAdapter = new MixAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);

        // 列表停止滚动时上报可见条目的曝光事件
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports once scrolling settles: if positions 3 to 6 are visible, four
                // PostListView events are posted, one per post.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds because a LinearLayoutManager is set on this RecyclerView
                    // above.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // These return -1 when nothing is visible, so the bounds check below skips
                    // such positions instead of indexing out of range.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        if (i >= 0 && i < _postList.size()) {
                            PostV2<?> post = _postList.get(i);
                            StringBuilder stringBuilder = new StringBuilder();
                            String postType = "";
                            // Tag names are joined with no separator, so tags A and B give AB; a
                            // post with no tags sends an empty string.
                            if (!ListUtils.isEmpty(post.getTags())) {
                                for (Item tag : post.getTags()) {
                                    stringBuilder.append(tag.getName());
                                }
                            }
                            // news, train, live.playing or live.preview, and live.replay each get
                            // their own label; any other topic, null included, gets the default
                            // label.
                            if (TextUtils.equals(post.getTopic(), "news")) {
                                postType = "资讯";
                            } else if (TextUtils.equals(post.getTopic(), "train")) {
                                postType = "培训";
                            } else {
                                if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview")) {
                                    postType = "直播";
                                } else if (TextUtils.equals(post.getTopic(), "live.replay")) {
                                    postType = "视频";
                                } else {
                                    postType = "病例";
                                }
                            }
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(post.getId()))
                                    .put("post_name", post.getTitle())
                                    .put("post_tag", stringBuilder.toString())
                                    .put("post_type", postType)
                                    .postEvent();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isReachTop = !recyclerView.canScrollVertically(-1);
                boolean isReachBottom = !recyclerView.canScrollVertically(1);

                if (isReachTop) {
                } else if (isReachBottom) {
                }
            }
        });
        // 设置上拉下拉
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from page 0; the old items stay on screen until onData clears
                // them when the page-0 response arrives.
                _pageIndex = 0;

                loadData();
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
                boolean isReachTop = !recyclerView.canScrollVertically(-1);
                boolean isReachBottom = !recyclerView.canScrollVertically(1);

                if (isReachTop) {
                } else if (isReachBottom && !_postFetcher.isRequesting()) {
                    // The next page is requested, but the index only advances when onData gets it.
                    _pageIndex++;
                    loadData();
                    // Because the index is restored right after the call, loadData sent _pageIndex
                    // + 1, e.g. page 3 when page 2 is the last loaded, while the field stays 2.
                    _pageIndex--;
                }
            }
        });
        // The first load asks for page 0, since _pageIndex is 0 on a new instance.
        loading();

        loadData();
    }

    void loadData() {
        // Sends _pageIndex as it stands; each caller sets or adjusts it before calling.
        _postFetcher.getPostByUser(_user.getId(), _pageIndex, PAGE_SIZE);
    }

    /**
     * Every row uses one view type, a NoteHolder bound to the post at the same position in
     * _postList.
     */
    class MixAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.NoteHolder(MinePostFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            holder.onBind(_postList.get(position));
            PostV2 post = _postList.get(position);
            // Same topic-to-label mapping as the exposure event, computed on each bind and
            // captured by the click listener below.
            final String postType;
            if (TextUtils.equals(post.getTopic(), "news")) {
                postType = "资讯";
            } else if (TextUtils.equals(post.getTopic(), "train")) {
                postType = "培训";
            } else {
                if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview")) {
                    postType = "直播";
                } else if (TextUtils.equals(post.getTopic(), "live.replay")) {
                    postType = "视频";
                } else {
                    postType = "病例";
                }
            }
            // Set on each bind so the captured label matches the post bound at this position; the
            // id and title come from the post passed to the callback.
            holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                @Override
                public void OnItemClick(PostV2 post) {
                    new EventBuilder("PostClick")
                            .put("post_source", "我的病例")
                            .put("post_type", postType)
                            .put("postID", String.valueOf(post.getId()))
                            .put("post_name", post.getTitle())
                            .postEvent();
                }
            });
        }

        @Override
        public int getItemCount() {
            return _postList.size();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Results from any other fetcher type are ignored.
        if (fetcher instanceof PostV2Fetcher) {
            // A null payload and a response carrying an error both end in loadFail with the same
            // message.
            if (data.data != null) {
                loadingOk();
                // Unchecked cast: the payload is taken to be a response wrapping a page of posts.
                ResponseData<PageWrap<PostV2>> response = (ResponseData<PageWrap<PostV2>>) data.data;
                if (response.getError() == null) {
                    // get data and error from Response
                    PageWrap<PostV2> tmpPostList = response.getData();
                    // With _pageIndex 2, a page-3 response with items sets it to 3, while an empty
                    // page 3 leaves it at 2, so the next bottom scroll asks for page 3 again; page
                    // 0 is accepted even when empty.
                    if (tmpPostList.pageIndex == 0 || (tmpPostList.items != null && !tmpPostList.items.isEmpty())) {
                        _pageIndex = tmpPostList.pageIndex;
                    }
                    // Page 0 replaces the list, which is how refresh and onActivityResult reset
                    // it; later pages are appended in arrival order.
                    if (tmpPostList.pageIndex == 0) {
                        _postList.clear();
                    }
                    if (tmpPostList.items != null && !tmpPostList.items.isEmpty()) {
                        _postList.addAll(tmpPostList.items);
                    }
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    // The empty view shows only when the list holds nothing, such as after an
                    // empty page 0; otherwise it is hidden.
                    if (_postList.isEmpty()) {
                        // 显示空内容 view
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                } else {
                    loadFail("获取数据失败");
                }
            } else {
                loadFail("获取数据失败");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK and request code 4097 the list reloads from page 0; every result is
            // also passed to the superclass.
            if (requestCode == 4097) {
                _pageIndex = 0;
                loadData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
