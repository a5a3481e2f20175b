/*
 * Shows a followed-content screen: a four-column grid of recommended users above a paged list of
 * followed posts with pull-to-refresh and load-more. The presenter is created in onCreate,
 * loadData and loadMore send the requests, and the presenter answers through getFollowRecommends
 * and getFollowedPosts, which fill mUsers and mPosts and notify the adapters that read them.
 * Pull-to-refresh and a successful follow from a grid cell both reset pageIndex to 0 and call
 * loadData, so the grid and the post list reload together. PostAdapter chooses a CommunityHolders
 * holder from each post's topic and posts a click event, while resume and back press post the
 * start and end of a stay event.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.mvp.presenter.CommunityFollowedPresenter;
import cn.zenrorel.community.mvp.view.CommunityFollowedView;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.UserFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.AvatarUtils;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注
 */

public class CommunityFollowedFragment extends FragmentX implements CommunityFollowedView, OnBackPressListener {

    /**
     * Zero-based page of followed posts. loadMore requests the page after it, each response
     * overwrites it with the page the server reports, and refresh or a follow resets it to 0.
     */
    int pageIndex = 0;
    /**
     * Sent as the page size with every followed-post request, from both loadData and loadMore.
     */
    int pageSize = 10;
    /**
     * Backs PostAdapter and accumulates pages across load-more calls, so it is cleared only when a
     * response reports page 0.
     */
    List<PostV2> mPosts = new ArrayList<>();
    /**
     * Backs the recommended-user grid; each response replaces the whole list rather than appending
     * to it.
     */
    List<User> mUsers = new ArrayList<>();
    /**
     * Created in onCreate, before the view exists, so it must not be used for requests until
     * onViewCreated has bound the views that its callbacks touch.
     */
    CommunityFollowedPresenter mCommunityFollowedPresenter;

    /**
     * Filled with the other view field by BindView.bindView in onViewCreated through the generated
     * binder, so both are null before that call.
     */
    RecyclerView mGridView;
    CompoundedLoadRecyclerView mRecyclerView;

    @Override
    public void getFollowRecommends(List<User> data) {
        // The adapter reads mUsers at bind time, so replacing the reference and notifying is
        // enough to show the new users.
        mUsers = data;
        mGridView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void getFollowedPosts(ResponseData<PageWrap<PostV2>> data) {
        // There are three outcomes: data without error, which merges the page; data with an error;
        // and no data, which is handled the same way as an error.
        if (data.getData() != null) {
            if (data.getError() == null) {
                PageWrap<PostV2> pageWrap = data.getData();
                pageIndex = pageWrap.pageIndex;
                // Page 0 means a first load or a refresh, so older pages are dropped; for example,
                // after refresh a response with pageIndex 0 and 10 items leaves exactly those 10
                // in the list.
                if (pageIndex == 0) {
                    mPosts.clear();
                }
                if (pageWrap.items != null && !pageWrap.items.isEmpty())
                    mPosts.addAll(pageWrap.items);
                // Checked after merging, so an empty later page still shows the posts loaded
                // earlier instead of the no-data view.
                if (mPosts.isEmpty()) {
                    mRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无关注的病例");
                    mRecyclerView.getSwipeRefreshLayout().refreshComplete();
                } else {
                    mRecyclerView.hideErrorView();
                    mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
                // The footer text depends only on whether this page brought items: a non-empty
                // page gives "获取完成" and an empty page gives "没有更多".
                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                    mRecyclerView.completeLoadMore(false, "获取完成");
                } else {
                    mRecyclerView.completeLoadMore(false, "没有更多");
                }
            } else {
                // When the response carries an error, the no-data view is shown only if no posts are
                // loaded, and mPosts is left as it was.
                if (mPosts.isEmpty()) mRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                mRecyclerView.completeLoadMore(false, "获取失败");
            }
        } else {
            if (mPosts.isEmpty()) mRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            mRecyclerView.completeLoadMore(false, "获取失败");
        }
        // Runs on every path, so the pull-to-refresh indicator stops even after an error or a
        // missing response.
        mRecyclerView.getSwipeRefreshLayout().refreshComplete();
        mRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommunityFollowedPresenter = new CommunityFollowedPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_follow, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindView.bindView(this, view);
        // Four columns of recommended users.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        mGridView.setLayoutManager(manager);
        ItemAdapter adapter = new ItemAdapter();
        mGridView.setAdapter(adapter);
        // Issues both requests with the current pageIndex, which is 0 on first creation.
        loadData();
        PostAdapter postAdapter = new PostAdapter(CommunityFollowedFragment.this);
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getViewContext()));
        // Ten dp of spacing between posts, converted to pixels for the divider.
        mRecyclerView.getRecyclerView().addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 10.0F)));
        mRecyclerView.getRecyclerView().setAdapter(postAdapter);
        mRecyclerView.setLoadMoreListener(this::loadMore);
        mRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before reloading, so the page-0 response clears the old posts instead of
                // appending to them.
                pageIndex = 0;
                loadData();
            }
        });
    }

    public void loadData() {
        mCommunityFollowedPresenter.getFollowRecommends();
        // The followed-post query is scoped to the id of the user held in the session.
        User user = Session.getInstance(getContext()).getCore().getUser();
        mCommunityFollowedPresenter.getFollowedPosts(user.getId(), pageIndex, pageSize);
    }

    /**
     * Requests the next page without advancing pageIndex; the response's pageIndex is the value
     * kept afterwards.
     */
    void loadMore() {
        User user = Session.getInstance(getContext()).getCore().getUser();
        mCommunityFollowedPresenter.getFollowedPosts(user.getId(), pageIndex + 1, pageSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the end event posted in onBackPressed, this brackets the time spent on the
        // screen between resume and back press.
        new EventBuilder("Appfollowflowstay").postStartEventAttentionStay();
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        new EventBuilder("Appfollowflowstay").postEndEventAttentionStay();
        return false;
    }

    /**
     * Adapter for the recommended-user grid; it reads mUsers on every call, so it always reflects
     * the latest assignment.
     */
    class ItemAdapter extends RecyclerView.Adapter<Holer> {

        @Override
        public Holer onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holer(parent);
        }

        @Override
        public void onBindViewHolder(Holer holder, int position) {
            holder.onBind(mUsers.get(position));
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }
    }


    /**
     * Row for one recommended user, which also registers as the view of its own UserFetcher so
     * that the follow result returns to onData.
     */
    class Holer extends RecyclerView.ViewHolder implements View.OnClickListener, Fetcher.View<DataWrapper> {
        ImageView header_img = (ImageView) itemView.findViewById(R.id.header_img);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        UserFetcher _fetcher;
        View tv_follow = itemView.findViewById(R.id.tv_follow);

        public Holer(ViewGroup parent) {
            // Inflated without a parent, so the RecyclerView applies its own layout params when
            // the row is attached.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_community_followed, null));
            _fetcher = new UserFetcher(context);
            // Each row owns a fetcher and registers itself, so a follow made from any row is
            // answered on that row.
            _fetcher.takeView(this);
        }

        public void onBind(User user) {
            AvatarUtils.loadCommunityAvatar(getContext(), header_img, user.getAvatar().getThumbnailUrl(), user.getGender(), false);
            tv_name.setText(user.getNickname());
            // The listener is replaced on each bind, so a recycled row always follows the user it
            // currently shows.
            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    _fetcher.follows(user.getId(), "~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // Any non-null result reloads from page 0, so the followed user's posts appear and the
            // recommendations are refetched.
            if (data.data != null) {
                pageIndex = 0;
                loadData();
            }
        }
    }

    /**
     * Maps each post's topic to a view type and a CommunityHolders holder, and attaches a
     * click-analytics listener on bind.
     */
    class PostAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        int TYPE_HEADER = 0;
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_TRAIN = 4;
        int TYPE_FOLLOW_TAGS = 5;
        int TYPE_VIDEO = 6;
        int TYPE_ARTICLE = 7;
        FragmentX _fragmentX;

        PostAdapter (FragmentX context){
            _fragmentX = context;
        }
        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_NEWS and any value not matched here fall through to NewHolder.
            if (viewType == TYPE_CASE) {
                return new CommunityHolders.NoteHolder(_fragmentX, parent);
            } else if (viewType == TYPE_LIVE){
                return new CommunityHolders.LiveHolder(_fragmentX, parent);
            }else if (viewType == TYPE_VIDEO){
                return new CommunityHolders.VideoHolder(_fragmentX, parent);
            }else if (viewType == TYPE_TRAIN){
                return new CommunityHolders.TrainingHolder(_fragmentX, parent);
            } else if (viewType==TYPE_ARTICLE) {
                return new CommunityHolders.ArticleHolder(_fragmentX, parent);
            } else if (viewType == TYPE_FOLLOW_TAGS){
                CommunityHolders.LabelListHolder labelListHolder = new CommunityHolders.LabelListHolder(_fragmentX, parent);
                Session.getInstance(context).isRecommendTags();
                return labelListHolder;
            } else {
                return new CommunityHolders.NewHolder(_fragmentX, parent);
            }
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder newsHolder, final int position) {
            newsHolder.onBind(mPosts.get(position));
            final PostV2 post = mPosts.get(position);
            // Builds the analytics label, which is kept separate from the view type: for example,
            // "live.replay" is laid out with LiveHolder but labelled "视频", and "videolive" gets
            // VideoHolder but falls to the "病例" label.
            class Holder{
                String type;
                Holder(){
                    if (TextUtils.equals(post.getTopic(), "news")){
                        type = "资讯";
                    } else if (TextUtils.equals(post.getTopic(), "train")) {
                        type = "培训";
                    } else if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview")) {
                        type = "直播";
                    } else if (TextUtils.equals(post.getTopic(), "live.replay")) {
                        type = "视频";
                    } else {
                        type = "病例";
                    }
                }
            }
            Holder holder = new Holder();
            // Set again on each bind; the label is fixed at bind time, while the id and title come
            // from the post passed to the click.
            newsHolder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                @Override
                public void OnItemClick( PostV2 post) {
                    new EventBuilder("PostClick")
                            .put("post_source", "发现首页")
                            .put("post_type", holder.type)
                            .put("postID", String.valueOf(post.getId()))
                            .put("post_name", post.getTitle())
                            .postEvent();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Order matters: "news" is tested first, then any topic starting with "live", so
            // "videolive" reaches TYPE_VIDEO, a topic starting with "post" gets TYPE_ARTICLE, and
            // a null or empty topic ends as TYPE_CASE.
            PostV2 post = mPosts.get(position);
            if ("news".equals(post.getTopic())) {
                return TYPE_NEWS;
            } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")){
                return TYPE_LIVE;
            } else if ("videolive".equals(post.getTopic())){
                return TYPE_VIDEO;
            } else if ("train".equals(post.getTopic())){
                return TYPE_TRAIN;
            } else if ("followTags".equals(post.getTopic())){
                return TYPE_FOLLOW_TAGS;
            } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("post")){
                return TYPE_ARTICLE;
            } else
                return TYPE_CASE;
        }
    }
}
