/*
 * Shows a paged, pull-to-refresh list of community posts for one channel, hosted in
 * ContainerActivity through buildPickIntent. onCreate creates a PostV2Fetcher and registers the
 * fragment as its view. onViewCreated wires the recycler, the refresh handler and the load-more
 * listener, then requests page 0 when no saved list exists. Results return through onData, which
 * clears or appends to the _posts list that ItemAdapter reads directly, then updates the empty
 * view and the footer. Scroll stops and item clicks post analytics events, and onActivityResult
 * either reloads or patches counters from a post returned by another screen.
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

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.Post;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListner {

    /**
     * Argument keys written by buildPickIntent; the type is read in onCreate and the title in
     * addActionBarCenterView, each defaulting to "" when absent.
     */
    public static final String ARG_TYPE = "type";
    public static final String ARG_TITLE = "title";
    PostV2Fetcher _postFetcher;
    /**
     * Page index last reported by the server: refresh sets it to 0, loadMore asks for _pageIndex +
     * 1, and onData overwrites it with pageWrap.pageIndex. For example, after page 0 loads,
     * loadMore requests page 1, and once page 1 arrives the next request is for page 2.
     */
    int _pageIndex = 0;
    int _pageSize = 10;
    public String _type;

    /**
     * The same list instance is shared with ItemAdapter and passed to saveInstanceData, so it is
     * changed in place with clear and addAll rather than reassigned.
     */
    private List<PostV2> _posts;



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
        TextView centerViw = new TextView(getContext());
        centerViw.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        centerViw.getPaint().setFakeBoldText(true);
        centerViw.setTextSize(16);
        centerViw.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerViw;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Assigned in onViewCreated; holds the recycler, the pull-to-refresh frame, the error view and
     * the load-more footer.
     */
    private CompoundedLoadRecyclerView compoundedRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postFetcher = new PostV2Fetcher(getContext());
        // Routes fetcher results to onData; onDestroy passes null to undo this.
        _postFetcher.takeView(this);
        _type = Utils.getArgumentString(this, ARG_TYPE, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's content view.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        // A non-null list from restoreInstanceData means the view is being rebuilt, so the kept
        // posts are shown and no request is sent; otherwise a new list is saved and page 0 is
        // requested.
        _posts = (List<PostV2>) restoreInstanceData();
        boolean isLoading = false;
        if (_posts == null) {
            _posts = new ArrayList<>();
            saveInstanceData(_posts);
            isLoading = true;
        }
        compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        final RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ItemAdapter itemAdapter = new ItemAdapter(_posts, this);
        recyclerView.setAdapter(itemAdapter);

        compoundedRecyclerView.setLoadMoreListener(this);

        compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes onData clear the list before adding the fresh page.
                _pageIndex = 0;
                loadData();
            }
        });

        // Report a view event for every visible post once scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling settles. Positions are range-checked because
                // findFirstVisibleItemPosition returns -1 when nothing is visible. A post is
                // reported again each time it is on screen when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
                        if (position >= 0 && position < _posts.size()) {
                            PostV2 postV2 = _posts.get(position);
                            // Tag names are joined with no separator, so tags "A" and "B" give
                            // "AB".
                            StringBuilder tag=new StringBuilder();
                            if(!ListUtils.isEmpty(postV2.getTags())){
                                ArrayList<Item> tags = postV2.getTags();
                                for(Item tagname:tags){
                                    tag.append(tagname.getName());
                                }
                            }
                            String type;
                            // Topic-to-label mapping used only for analytics; any other topic,
                            // null included, gets the last label. The holder is chosen separately
                            // in getItemViewType.
                            if(TextUtils.equals(postV2.getTopic(),"news")){
                                type="资讯";
                            }else if(TextUtils.equals(postV2.getTopic(),"train")){
                                type="培训";
                            }else if(TextUtils.equals(postV2.getTopic(),"live.playing")||TextUtils.equals(postV2.getTopic(),"live.preview")){
                                type="直播";
                            }else if(TextUtils.equals(postV2.getTopic(),"live.replay")){
                                type="视频";
                            }else {
                                type="病例";
                            }
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(postV2.getId()))
                                    .put("post_name", postV2.getTitle())
                                    .put("post_tag",tag.toString())
                                    .put("post_type", type)
                                    .postEvent();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                }
            }
        });
        boolean needLoading = false;
        if (isLoading) {
            // The loading state is shown only on first creation, not when a saved list is reused.
            loading();
        }
        if (isLoading || needLoading) {
            _pageIndex = 0;
            loadData();
        }
    }

    /**
     * Requests the current _pageIndex, which callers set to 0 first, so this acts as a reload.
     */
    public void loadData() {
        if (_postFetcher != null) {
            _postFetcher.getPostChannel(_type, _pageIndex, _pageSize);
        }
    }

    /**
     * Stops the pull-to-refresh indicator; the null check covers calls made before the view
     * exists.
     */
    public void compplete() {
        if (compoundedRecyclerView != null) {
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }


    /**
     * Packs type and title into arguments and builds an intent that hosts this fragment in
     * ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, String type, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, ChannelListFragment.class, args, "");
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                loadingOk();
                // The cast is unchecked and assumes PostV2Fetcher delivers a ResponseData of
                // PageWrap<PostV2>.
                ResponseData<PageWrap<PostV2>> responseData = (ResponseData<PageWrap<PostV2>>) data.data;
                if (responseData.getError() == null) {

                    PageWrap<PostV2> pageWrap = responseData.getData();
                    // The index comes from the response, not from the request, so later loadMore
                    // calls continue from what the server returned.
                    _pageIndex = pageWrap.pageIndex;


                    // Page 0 means a refresh, so old rows are dropped first. For example, with 10
                    // posts shown, a refresh returning 10 leaves 10 posts, not 20.
                    if (_pageIndex == 0) {
                        _posts.clear();
                    }
                    if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                        _posts.addAll(pageWrap.items);
                    }
                    if (_posts.isEmpty()) {
                        // The adapter is notified before the no-data view is shown, so cleared
                        // rows do not stay on screen.
                        compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                    } else {
                        compoundedRecyclerView.hideErrorView();
                        compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                    // The footer text depends only on whether this page had items; the first
                    // argument is false in every branch.
                    if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                        compoundedRecyclerView.completeLoadMore(false, "获取完成");
                    } else {
                        compoundedRecyclerView.completeLoadMore(false, "没有更多");
                    }
                } else {
                    loadFail("获取数据失败");
                    compoundedRecyclerView.completeLoadMore(false, "获取失败");
                }

            } else {
                loadFail("获取数据失败");
                compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Runs on every branch of a PostV2Fetcher result, so the refresh indicator stops even
            // after a failure.
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only results with request code 4097 that carry data are handled; all others are
            // ignored.
            if (requestCode == 4097 && data != null) {
                boolean needRefresh = data.getBooleanExtra("needRefresh", false);
                if (needRefresh) {
                    _pageIndex = 0;
                    loadData();
                } else {
                    // The returned JSON is parsed as a Post. Every list entry with the same id
                    // takes its counter, then the whole list is redrawn. If parsing yields null,
                    // nothing changes.
                    String json = data.getStringExtra("post");
                    Post post = RestHelper.getInstanceByJSON(json, Post.class);
                    if (post != null) {
                        for (PostV2 p : _posts) {
                            if (p.getId() == post.getId()) {
                                p.setCounter(post.getCounter());
                            }
                        }
                        compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Skipped while a request is in flight, so a second scroll to the end cannot fetch the
        // same page twice. _pageIndex itself only changes when onData runs.
        if (!_postFetcher.isRequesting()) {
            _postFetcher.getPostChannel(_type, _pageIndex + 1, _pageSize);
        }
    }

    /**
     * Reads the fragment's list by reference, so changes appear after notifyDataSetChanged.
     */
    class ItemAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        /**
         * View-type codes returned by getItemViewType; onCreateViewHolder treats TYPE_NEWS and any
         * unknown code alike.
         */
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_TRAIN = 4;
        int TYPE_VIDEO = 5;
        List<PostV2> _posts;
        FragmentX _fragmentX;

        ItemAdapter(List<PostV2> posts, FragmentX fragmentX) {
            _posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps TYPE_CASE to NoteHolder, TYPE_LIVE to LiveHolder, TYPE_TRAIN to TrainingHolder
            // and TYPE_VIDEO to VideoHolder; anything else gets NewHolder.
            return viewType == TYPE_CASE ?
                    new CommunityHolders.NoteHolder(_fragmentX, parent) : viewType == TYPE_LIVE ? new CommunityHolders.LiveHolder(_fragmentX, parent) : viewType == TYPE_TRAIN ? new CommunityHolders.TrainingHolder(_fragmentX, parent) : viewType == TYPE_VIDEO ? new CommunityHolders.VideoHolder(_fragmentX, parent) :new CommunityHolders.NewHolder(_fragmentX, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            holder.onBind(_posts.get(position));
            PostV2 postV2 = _posts.get(position);
            String type;
            if(TextUtils.equals(postV2.getTopic(),"news")){
                type="资讯";
            }else if(TextUtils.equals(postV2.getTopic(),"train")){
                type="培训";
            }else if(TextUtils.equals(postV2.getTopic(),"live.playing")||TextUtils.equals(postV2.getTopic(),"live.preview")){
                type="直播";
            }else if(TextUtils.equals(postV2.getTopic(),"live.replay")){
                type="视频";
            }else {
                type="病例";
            }
            // The click listener is replaced on every bind, so a recycled holder reports the post
            // it currently shows, with the label computed above.
            holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                @Override
                public void OnItemClick(PostV2 post) {
                    new EventBuilder("PostClick")
                            .put("post_source", "发现频道")
                            .put("post_type", type)
                            .put("postID", String.valueOf(post.getId()))
                            .put("post_name", post.getTitle())
                            .postEvent();
                }
            });
        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }

        @Override
        public int getItemViewType(int position) {
            PostV2 post = _posts.get(position);
            // Checked in order: "news", then any non-empty topic starting with "live" (for example
            // "live.replay"), then "train", then "videolive", which does not start with "live".
            // Everything else, including a null topic, becomes TYPE_CASE.
            return "news".equals(post.getTopic()) ? TYPE_NEWS :
                    (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")) ? TYPE_LIVE : "train".equals(post.getTopic()) ? TYPE_TRAIN : "videolive".equals(post.getTopic()) ? TYPE_VIDEO : TYPE_CASE;
        }
    }
}
