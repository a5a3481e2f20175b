/*
 * Shows a paged list of posts that the user has either favorited (type 1) or liked (any other
 * type), loaded through a PostV2Fetcher. onViewCreated wires a pull-to-refresh handler that
 * reloads from page 0 and a scroll listener that requests the next page at the bottom, and both go
 * through loadData. Results come back in onData, which replaces or extends the shared _postList
 * and refreshes the adapter. The fetcher is given this fragment as its view in onResume and null
 * in onPause. Scroll-idle and item-click handlers post analytics events built from each post's id,
 * title, tags and topic.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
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
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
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

public class MineSupportAndFavFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private static final String ARG_POST   = "post";
    private static final String ARG_TYPE   = "type";
    public static final  int    TYPE_FAV   = 1;
    public static final  int    TYPE_SUPPORT   = 2;
    /**
     * Backing list shared by reference with ItemAdapter, so onData only has to mutate it and call
     * notifyDataSetChanged.
     */
    List<PostV2>                _postList  = new ArrayList<>();
    ItemAdapter                 _commentAdapter;
    @Bind(R.id.list)
    CompoundedRecyclerView      _compoundedRecyclerView;
    PostV2Fetcher               _postFetcher;
    /**
     * Page requested next; pull-to-refresh resets it to 0, bottom scroll increments it, and onData
     * overwrites it with the page index the server reports.
     */
    int                         _pageIndex;
    RecyclerView                _recyclerView;
    /**
     * 1 selects favorites, anything else selects likes; set from the fragment arguments in
     * onCreate.
     */
    int                         _type;
    int                         PAGE_SIZE  = 10;
    /**
     * Reused for every request and cleared first, so it always holds exactly one mark type.
     */
    ArrayList<String> markTypes = new ArrayList<>();

    /**
     * The type is stored under ARG_TYPE, which onCreate reads back with a default of 1, so an
     * intent without it opens the favorites list.
     */
    public static Intent buildPickIntent(Context context, int typeParam) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, typeParam);
        return ContainerActivity.buildIntent(context, MineSupportAndFavFragment.class, args, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        // Picks the title from _type, so it reads 我的收藏 only when _type is 1 and 我的赞 otherwise.
        if (_type == 1) {
            title.setText("我的收藏");
        } else {
            title.setText("我的赞");
        }
        TextPaint paint = title.getPaint();
        paint.setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String post = Utils.getArgumentString(this, ARG_POST, "{}");
        _postFetcher = new PostV2Fetcher(getContext());
        // Reads the list type, falling back to 1 (favorites) when the argument is absent.
        _type = Utils.getArgumentInt(this, ARG_TYPE, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment to receive fetcher results while resumed; onPause hands the
        // fetcher null in its place.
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
        // Must run before the lines below, which read _compoundedRecyclerView, the field this call
        // fills in.
        ButterKnife.bind(this, view);
        _commentAdapter = new ItemAdapter(_postList, this);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_commentAdapter);
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 0, which makes onData clear the old list when
                // the response arrives.
                _pageIndex = 0;
                loadData();
            }
        });
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logging happens only once scrolling stops, so each visible post is reported once
                // per settle rather than on every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int firstPosition = manager.findFirstVisibleItemPosition();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    for(int i = firstPosition; i <= lastPosition; i++){
                        // findFirstVisibleItemPosition returns -1 when nothing is visible, and
                        // positions may lag behind the list, so each index is bounds-checked
                        // before use.
                        if(i > -1 && i < _postList.size()){
                            PostV2 post = _postList.get(i);
                            StringBuilder builder = new StringBuilder();
                            String postType;
                            if(!ListUtils.isEmpty(post.getTags())){
                                ArrayList<Item> tags = post.getTags();
                                // Tag names are joined with no separator, e.g. tags A and B give
                                // "AB".
                                for(Item tag:tags){
                                    builder.append(tag.getName());
                                }
                            }
                            // Topic maps to a category label: news, train, live.playing or
                            // live.preview, live.replay, and any other topic including null falls
                            // to 病例.
                            if(TextUtils.equals(post.getTopic() , "news")){
                                postType = "资讯";
                            } else if(TextUtils.equals(post.getTopic() , "train")){
                                postType = "培训";
                            } else if(TextUtils.equals(post.getTopic() , "live.playing") || TextUtils.equals(post.getTopic() , "live.preview")){
                                postType = "直播";
                            } else if(TextUtils.equals(post.getTopic(),"live.replay")){
                                postType = "视频";
                            }else {
                                postType = "病例";
                            }
                            new EventBuilder("PostListView")
                                    .put("postID",String.valueOf(post.getId()))
                                    .put("post_name",post.getTitle())
                                    .put("post_tag",builder.toString())
                                    .put("post_type",postType).postEvent();
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True only when the list is scrolled away from the top and cannot scroll further
                // down, so a list that fits on one screen never triggers paging here.
                if(recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)){
                    //已经到底了
                    if(!_postFetcher.isRequesting()){
                        _pageIndex++;
                        loadData();
                    }
                }
            }
        });
        // The first load uses _pageIndex as it stands, 0 on a freshly created fragment.
        loading();
        loadData();
    }

    void loadData(){
        markTypes.clear();
        if (_type == 1){
            markTypes.add("fav");
        }else{
            markTypes.add("like");
        }
        // Requests one page of PAGE_SIZE (10) posts of the chosen mark type; the result arrives
        // later through onData.
        _postFetcher.getPostRelated(markTypes,_pageIndex,PAGE_SIZE);
    }

    class ItemAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        List<PostV2> _posts;
        FragmentX    _fragmentX;
        int          TYPE_NEWS  = 1;
        int          TYPE_CASE  = 2;
        int          TYPE_LIVE  = 3;
        int          TYPE_TRAIN = 4;
        int          TYPE_VIDEO = 5;


        ItemAdapter(List<PostV2> posts, FragmentX fragmentX) {
            _posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chained ternaries map view types to holders; TYPE_NEWS and any unlisted value fall
            // through to NewHolder.
            return
                    viewType == TYPE_CASE ? new CommunityHolders.NoteHolder(_fragmentX, parent) :
                            viewType == TYPE_LIVE ? new CommunityHolders.LiveHolder(_fragmentX, parent) :
                                    viewType == TYPE_TRAIN ? new CommunityHolders.TrainingHolder(_fragmentX, parent) :
                                            viewType == TYPE_VIDEO ? new CommunityHolders.VideoHolder(_fragmentX, parent) :
                                                    new CommunityHolders.NewHolder(_fragmentX, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            // The holder renders the post first; the click listener set below is replaced on every
            // bind, so it always carries the label of the post now shown.
            holder.onBind(_posts.get(position));
            PostV2 post = _posts.get(position);
            String postType;
            if(TextUtils.equals(post.getTopic() , "news")){
                postType = "资讯";
            } else if(TextUtils.equals(post.getTopic() , "train")){
                postType = "培训";
            } else if(TextUtils.equals(post.getTopic() , "live.playing") || TextUtils.equals(post.getTopic() , "live.preview")){
                postType = "直播";
            } else if(TextUtils.equals(post.getTopic(),"live.replay")){
                postType = "视频";
            }else {
                postType = "病例";
            }
            final String postTypeStr = postType;
            holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                @Override
                public void OnItemClick(PostV2 post) {
                    // Source label follows _type the same way as the title: 我的收藏 for 1, 我的赞
                    // otherwise.
                    new EventBuilder("PostClick")
                            .put("post_source",_type == 1 ? "我的收藏" : "我的赞")
                            .put("post_type",postTypeStr)
                            .put("postID",String.valueOf(post.getId()))
                            .put("post_name",post.getTitle())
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
            // Order matters: news is tested first, then any non-empty topic starting with "live",
            // so live.playing, live.preview and live.replay all get TYPE_LIVE before the train and
            // videolive checks; e.g. "live.replay" shows a LiveHolder even though its analytics
            // label is 视频.
            return
                    "news".equals(post.getTopic()) ? TYPE_NEWS :
                            !TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live") ? TYPE_LIVE :
                                    "train".equals(post.getTopic()) ? TYPE_TRAIN :
                                            "videolive".equals(post.getTopic()) ? TYPE_VIDEO : TYPE_CASE;
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            // A missing payload counts as a failure and leaves the list untouched.
            if(data.data != null){
                loadingOk();
                // Unchecked cast: the payload from PostV2Fetcher is taken to be a page of PostV2
                // wrapped in ResponseData.
                ResponseData<PageWrap<PostV2>> postListData = (ResponseData<PageWrap<PostV2>>)data.data;
                if(postListData.getError() == null){
                    PageWrap<PostV2> pageWrap = postListData.getData();
                    _pageIndex = pageWrap.pageIndex;
                    // Page 0 replaces the list and later pages append; e.g. a refresh answered
                    // with pageIndex 0 and 3 items leaves exactly those 3 posts.
                    if(_pageIndex == 0){
                        _postList.clear();
                    }
                    if(pageWrap.items != null && !pageWrap.items.isEmpty()){
                        _postList.addAll(pageWrap.items);
                    }
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    // The empty view reflects the whole accumulated list, so an empty later page
                    // keeps the earlier posts visible.
                    if(_postList.isEmpty()){
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data,R.string.no_data);
                    }else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                }else {
                    loadFail("获取数据失败");
                }
            }else {
                loadFail("获取数据失败");
            }
            // Runs on success and failure alike so the pull-to-refresh indicator always stops.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }


    /**
     * Two-type adapter reading _postList directly: news topics get NewHolder and every other topic
     * gets NoteHolder.
     */
    class MixAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return
                    viewType == TYPE_NEWS ? new CommunityHolders.NewHolder(MineSupportAndFavFragment.this,parent) : new CommunityHolders.NoteHolder(MineSupportAndFavFragment.this,parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            holder.onBind(_postList.get(position));
        }

        @Override
        public int getItemCount() {
            return _postList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return
                    "news".equals(_postList.get(position).getTopic()) ? TYPE_NEWS : TYPE_CASE;
        }
    }

}
