/*
 * Shows a paged, pull-to-refresh list of posts for the brand id passed in the "id" argument, and
 * opens a publish screen from two buttons. The nested Data class owns the post list, the page
 * index and the PostV2Fetcher. PostAdapter reads that same list, so Data changes the list and then
 * notifies the adapter. Data is attached to the fetcher as its view in onResume and detached in
 * onPause. Refreshes request page 0 with 10 posts, and load-more requests the next page. The page
 * index in each response decides whether its items replace the list or extend it.
 */
package cn.zenrorel.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.notes.ReleaseNoteV3Fragment;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the fragment under this router path so it can be created by path rather than by class.
 */
@Route(path = "/community/PostListFragment")
public class PostListFragment extends FragmentX {

    /**
     * Request code checked in onActivityResult to reload the list after the publish screen returns
     * RESULT_OK.
     */
    private static final int REQ_PUBLISH = 1001;
    public String brandRid;

    private Data mData;
    /**
     * True only while the app bar's vertical offset is 0; checkCanDoRefresh returns it to allow or
     * block a pull.
     */
    private boolean mIsPullDown = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_post_list,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches Data as the fetcher's view while the fragment is resumed.
        mData.subscribes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches Data on pause; the next onResume attaches it again.
        mData.release();
    }

    private void initView(View view) {
        // The fragment must be created with arguments; a missing "id" becomes an empty brand id,
        // which is handed to Data before any request.
        brandRid = getArguments().getString("id", "");
        mData = new Data(getContext());
        mData.brandRid = brandRid;

        CompoundedLoadRecyclerView compoundedLoadRecyclerView = view.findViewById(R.id.list);
        final CompoundedLoadRecyclerView listView = view.findViewById(R.id.list);
        mData.setListView(listView);
        mData.setEmptyView(view.findViewById(R.id.empty));
        mData.setReleaseView(view.findViewById(R.id.ivRelease));
        listView.setFocusable(true);
        // The adapter holds Data's own list instance, so posts that onData adds show up once it
        // notifies the adapter.
        final PostAdapter adapter = new PostAdapter(mData.postV2s, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.shape_divider_10));
        listView.getRecyclerView().setLayoutManager(linearLayoutManager);
        listView.getRecyclerView().addItemDecoration(dividerItemDecoration);
        listView.getRecyclerView().setAdapter(adapter);
        listView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts over at page 0; the pull header stops when onData calls refreshComplete.
                mData.refresh();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mIsPullDown;
            }
        });
        // Pulls are taken only while the host's app bar is fully expanded; otherwise the gesture
        // goes to expanding it.
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener((appBar, verticalOffset) -> mIsPullDown = verticalOffset == 0);
        listView.setLoadMoreListener(() -> {
            // Skipping while a request is in flight keeps one scroll from requesting the same
            // page twice.
            if (!mData.postFetcher.isRequesting()) {
                mData.loadMore();
            }
        });

        // The text button and the release icon both start the same publish flow.
        view.findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.ivRelease).setOnClickListener(v -> {
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Loads the first page as soon as the views are set up, which happens before onResume
        // attaches Data to the fetcher.
        mData.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen reloads the list from page 0; cancelled
        // results leave it as is.
        if (requestCode == REQ_PUBLISH && resultCode == Activity.RESULT_OK) {
            mData.refresh();
        }
    }

    private void release() {
        // Forwards the optional "tag" argument, empty by default, to the publish intent, and tags
        // the launch with REQ_PUBLISH so its result can be matched.
        String tag = getArguments().getString("tag", "");
        startActivityForResult(ReleaseNoteV3Fragment.buildPickIntent(getContext(), "", 1, "all",tag), REQ_PUBLISH);
    }

    /**
     * Picks a holder for each post from its topic string and binds every row straight from the
     * list it shares with Data.
     */
    static class PostAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        int TYPE_HEADER = 0;
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_TRAIN = 4;
        int TYPE_FOLLOW_TAGS = 5;
        int TYPE_VIDEO = 6;
        int TYPE_ARTICLE = 7;

        List<PostV2> _posts;
        FragmentX _fragmentX;

        PostAdapter(List<PostV2> _posts, FragmentX _fragmentX) {
            this._posts = _posts;
            this._fragmentX = _fragmentX;
        }

        @NonNull
        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type without its own branch, TYPE_NEWS included, gets a NewHolder.
            if (viewType == TYPE_CASE) {
                return new CommunityHolders.NoteHolder(_fragmentX, parent);
            } else if (viewType == TYPE_LIVE) {
                return new CommunityHolders.LiveHolder(_fragmentX, parent);
            } else if (viewType == TYPE_VIDEO) {
                return new CommunityHolders.VideoHolder(_fragmentX, parent);
            } else if (viewType == TYPE_TRAIN) {
                return new CommunityHolders.TrainingHolder(_fragmentX, parent);
            } else if (viewType == TYPE_ARTICLE) {
                return new CommunityHolders.ArticleHolder(_fragmentX, parent);
            } else if (viewType == TYPE_FOLLOW_TAGS) {
                return new CommunityHolders.LabelListHolder(_fragmentX, parent);
            } else {
                return new CommunityHolders.NewHolder(_fragmentX, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CommunityHolders.BaseHolder holder, int position) {
            // Each holder binds itself from the PostV2 at its position.
            holder.onBind(_posts.get(position));
        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Topics are checked in this order: exact "news", prefix "live", exact "videolive",
            // exact "train", exact "followTags", prefix "post", then a fallback. For example
            // "live_2" gives TYPE_LIVE, "post" gives TYPE_ARTICLE, and a null or unknown topic
            // gives TYPE_CASE; the isEmpty checks keep startsWith from running on a null topic.
            PostV2 postV2 = _posts.get(position);
            if ("news".equals(postV2.getTopic())) {
                return TYPE_NEWS;
            } else if (!TextUtils.isEmpty(postV2.getTopic()) && postV2.getTopic().startsWith("live")) {
                return TYPE_LIVE;
            } else if ("videolive".equals(postV2.getTopic())) {
                return TYPE_VIDEO;
            } else if ("train".equals(postV2.getTopic())) {
                return TYPE_TRAIN;
            } else if ("followTags".equals(postV2.getTopic())) {
                return TYPE_FOLLOW_TAGS;
            } else if (!TextUtils.isEmpty(postV2.getTopic()) && postV2.getTopic().startsWith("post")) {
                return TYPE_ARTICLE;
            } else {
                return TYPE_CASE;
            }
        }


    }

    /**
     * Sits between PostV2Fetcher and the views: it requests pages for brandRid and applies each
     * response to the shared list, the empty view, the release icon and the loader's state.
     */
    static class Data implements Fetcher.View<DataWrapper> {

        Context context;
        /**
         * Page index of the last successful response, 0 after a refresh; loadMore asks for this
         * value plus one.
         */
        int pageIndex = 0;
        List<PostV2> postV2s = new ArrayList<>();
        PostV2Fetcher postFetcher;
        String brandRid;
        CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        View emptyView;
        View releaseView;

        Data(Context context1) {
            postFetcher = new PostV2Fetcher(context1);
            this.context = context1;
        }

        void setListView(CompoundedLoadRecyclerView compoundedLoadRecyclerView) {
            this.compoundedLoadRecyclerView = compoundedLoadRecyclerView;
        }

        void setEmptyView(View emptyView) {
            this.emptyView = emptyView;
        }
        void setReleaseView(View releaseView){
            this.releaseView = releaseView;
        }

        void subscribes() {
            postFetcher.takeView(this);
        }

        void release() {
            postFetcher.takeView(null);
        }

        /**
         * Resets pageIndex to 0 and requests the first page of 10 posts.
         */
        void refresh() {
            pageIndex = 0;
            postFetcher.getBrandPost(brandRid, pageIndex, 10);
        }

        void loadMore() {
            // Requests the next page; pageIndex changes only when onData stores the server's
            // value.
            postFetcher.getBrandPost(brandRid, pageIndex + 1, 10);
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper content) {
            if (fetcher instanceof PostV2Fetcher) {
                // Ignores responses from any PostV2Fetcher other than this one.
                if (fetcher != postFetcher)
                    return;
                // Only a non-null payload with no error is applied; anything else shows the error
                // view and keeps the current list.
                ResponseData wrapper = (ResponseData) content.data;
                if (content.data != null && wrapper.getError() == null) {
                    PageWrap pageWrap = (PageWrap) wrapper.getData();
                    List<PostV2> list = pageWrap.items;
                    // The server's page index, not the requested one, decides how the items are
                    // applied.
                    pageIndex = pageWrap.pageIndex;
                    // Page 0 replaces the whole list, even when items are null, and redraws every
                    // row.
                    if (pageIndex == 0) {
                        postV2s.clear();
                        if (list != null) {
                            postV2s.addAll(list);
                        }
                        compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    } else {
                        if (list != null && !list.isEmpty()) {
                            // Appends and notifies only the new range: with 10 posts shown and 10
                            // arriving, rows 10 to 19 are inserted.
                            int lastIndex = postV2s.size();
                            postV2s.addAll(list);
                            compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyItemRangeInserted(lastIndex, list.size());
                        }
                    }
                    // An empty page 0 hides the list and the release icon and shows the empty
                    // view; an empty later page only ends loading with the no-more message.
                    if (list == null || list.isEmpty()) {
                        if (pageIndex == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            releaseView.setVisibility(View.GONE);
                            compoundedLoadRecyclerView.getRecyclerView().setVisibility(View.GONE);
                        }
                        compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                    } else {
                        // A non-empty page restores the list and release icon after an earlier
                        // empty state.
                        emptyView.setVisibility(View.GONE);
                        releaseView.setVisibility(View.VISIBLE);
                        compoundedLoadRecyclerView.getRecyclerView().setVisibility(View.VISIBLE);
                        compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                    }
                } else {
                    compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                // Runs on success and on failure, so every response from postFetcher stops the
                // pull header.
                compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }
}
