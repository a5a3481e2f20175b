/*
 * Builds a community feed screen: a host fragment holds a child list fragment whose first row is a
 * header with a looping banner pager and a row of channel shortcuts, followed by posts loaded page
 * by page. Four fetchers report back through one onData callback, which tells them apart by type
 * and updates shared lists kept in a Data object. The adapter's bannerRefresh and channelRefresh
 * flags make the header rebuild only after new banner or config data arrives. Scroll, page-change
 * and click handlers post analytics events. The banner pager's scroll state gates pull-to-refresh
 * on the list.
 */
package cn.zenrorel.community.fragment.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.label.LabelRecommendListFragment;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.community.widget.GlideRoundTransform;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.HomeSpecialFetcher;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Host fragment that places a SupportFragment in its frame layout and keeps the new-post hint
 * views that the child fragment shows after each post load.
 */
public class CommunityTabFragment extends FragmentX {
    /**
     * Label inside _newPostWrap that shows how many new posts are cached; SupportFragment writes
     * it from onData.
     */
    TextView _newPostCount;
    /**
     * Container for the new-post hint; SupportFragment shows it for one second after a successful
     * post load when the cached count is above zero.
     */
    View _newPostWrap;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two lookups must happen before the child fragment gets its first post response,
        // because onData writes to both views through getParentFragment().
        _newPostWrap = view.findViewById(R.id.new_post_wrap);
        _newPostCount = view.findViewById(R.id.new_post_count);
        // The child is created anew each time the view is created; replace swaps out any fragment
        // already in the frame layout.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, new SupportFragment(), "").commit();
    }

    /**
     * Pager adapter for the banner strip that appears to loop without end, by reporting a huge
     * page count and mapping each pager position back onto the banner list with a modulo.
     */
    static class Adapter extends PagerAdapter {
        /**
         * The same list object the header holder fills in onBind, so its changes show up here once
         * notifyDataSetChanged runs.
         */
        List<Note> _posts = new ArrayList<>();
        FragmentX _fragmentX;

        Adapter(FragmentX fragmentX, List<Note> posts) {
            this._posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public int getCount() {
            // With no banners the count is zero, so instantiateItem and innerPosition never run
            // and the modulo by zero cannot happen; otherwise the pager can keep swiping in either
            // direction.
            return _posts.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a new banner list replaces the old images at once.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Maps the virtual pager position to a real banner, e.g. with 3 banners position 7
            // gives 7 % 3 = 1.
            final int innerPosition = innerPosition(position);
            final Note note = _posts.get(innerPosition);
            // The click logs a banner event first and then opens the note's URL through the
            // navigation helper.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new EventBuilder("BannerClick")
                            .put("banner_id", String.valueOf(note.getId()))
                            .put("banner_name", "发现banner")
                            .put("banner_type", "发现")
                            .postEvent();
                    try {
                        Uri uri = Uri.parse(note.getUrl());
                        NavigationUtil.handle(_fragmentX.getActivity(), uri);
                    } catch (Exception e) {
                        // Any failure while parsing or handling the URL falls back to opening the
                        // note itself, serialised to JSON, as a post.
                        FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(),false);
                    }
                }
            });
            // Each page is a new ImageView that loads the note image with a placeholder, a center
            // crop and a rounded-corner transform.
            Glide.with(container.getContext()).load(note.getImage())
                    .placeholder(R.drawable.ic_place_holder)
                    .transform(new CenterCrop(container.getContext()), new GlideRoundTransform(container.getContext()))
                    .into(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the bitmap after removal lets the discarded page's image be released; the
            // cast assumes every page came from instantiateItem.
            container.removeView((View) object);
            ((ImageView) object).setImageBitmap(null);
        }

        private int innerPosition(int position) {
            // Requires a non-empty banner list; the header holder calls it only after banners are
            // present.
            return position % _posts.size();
        }
    }

    /**
     * List fragment that pages posts from the "suggest" channel, draws the banner and channel
     * header, and handles the results of all four fetchers in one onData method.
     */
    public static class SupportFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListener {
        PostV2Fetcher _postFetcher;
        PostLabelFetcher _postLabelFetcher;
        SupportAdapter _supportAdapter;
        /**
         * Index of the last page the server confirmed; onData overwrites it from each response,
         * and refresh resets it to 0.
         */
        int _pageIndex = 0;
        int _pageSize = 10;
        /**
         * Posts and banners that outlive the view; the adapter and header read and write these
         * same lists.
         */
        Data _iData;
        HomeSpecialFetcher _specialFetcher;
        AppConfigFetcher _appConfigFetcher;
        private CompoundedLoadRecyclerView compoundedRecyclerView;
        CommunityTabFragment _fragment;
        /**
         * Last scroll state of the banner pager; 0 is ViewPager's idle state, and pull-to-refresh
         * is allowed only then so a banner swipe does not start a refresh.
         */
        int _scroll_view_state = 0;
        /**
         * Set when the adapter creates the header row; onDestroyView reads it to cancel the banner
         * timer.
         */
        HeaderHolder _headerHolder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each fetcher is built and attached in onCreate and detached in onDestroy, so
            // callbacks reach this fragment only between those two calls.
            _postFetcher = new PostV2Fetcher(getContext());
            _postLabelFetcher = new PostLabelFetcher(getContext());
            _specialFetcher = new HomeSpecialFetcher(getContext());
            _appConfigFetcher = new AppConfigFetcher(getContext());
            this._postFetcher.takeView(this);
            this._specialFetcher.takeView(this);
            this._appConfigFetcher.takeView(this);
            this._postLabelFetcher.takeView(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Passing null detaches the view so a late response does not call back into a
            // destroyed fragment.
            this._postFetcher.takeView(null);
            this._specialFetcher.takeView(null);
            this._appConfigFetcher.takeView(null);
            this._postLabelFetcher.takeView(null);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The holder may not exist if the header row was never bound, and its timer may still
            // be null, so both are checked before cancelling.
            if (_headerHolder != null && _headerHolder.timer != null) {
                _headerHolder.timer.cancel();
            }
        }

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            boolean needLoad = false;
            // When no Data comes back, a fresh one is created and stored and a full load starts;
            // otherwise the existing posts and banners are shown again without a request.
            _iData = (Data) restoreInstanceData();
            if (_iData == null) {
                needLoad = true;
                _iData = new Data();
                saveInstanceData(_iData);
            }
            // Relies on the parent always being a CommunityTabFragment, since onData writes to its
            // new-post views.
            _fragment = (CommunityTabFragment) getParentFragment();
            compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
            RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new TransparentRecycleViewDivider(
                    DimenUtils.dip2px(context, 10.0f)
            ));
            // The adapter shares the Data lists directly, so changes made in onData show up after
            // notifyDataSetChanged.
            _supportAdapter = new SupportAdapter(_iData._posts, _iData._banners, this);
            // With reused data the header must rebuild its banners from the kept list on first
            // bind; on a fresh load the banner response sets this flag instead.
            _supportAdapter.bannerRefresh = !needLoad;
            // The channel row is rebuilt on first bind only when a config is already in the
            // session, because onChannelRefresh reads that config without a null check.
            _supportAdapter.channelRefresh = !needLoad && Session.getInstance(context).getConfig() != null;
            recyclerView.setAdapter(_supportAdapter);
            compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh restarts from page 0, which clears the post list when the
                    // response arrives, and reloads banners and config as well.
                    _pageIndex = 0;
                    loadData();
                    loadConfig();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Refresh is allowed only when the banner pager is idle and the list cannot
                    // scroll further up, so it starts only at the very top.
                    return _scroll_view_state == 0 && !recyclerView.canScrollVertically(-1);
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView _recyclerView, int newState) {
                    super.onScrollStateChanged(_recyclerView, newState);
                    // Views are logged only when scrolling stops, so a fling reports each post on
                    // screen once rather than every row it passes.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) _recyclerView.getLayoutManager();
                        //获得第一个可见项
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        //获得最后一个可见项
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                        // Visible positions are adapter positions, with the header at 0.
                        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                            // Position 0 is the header and has no post; post i sits at _posts
                            // index i - 1, e.g. position 3 logs _posts.get(2).
                            if (i > 0 && i <= _iData._posts.size()) {
                                PostV2 post = _iData._posts.get(i - 1);
                                StringBuilder stringBuilder = new StringBuilder();
                                // Tag names are joined with no separator into one string for the
                                // event.
                                if (!ListUtils.isEmpty(post.getTags())) {
                                    for (Item item : (ArrayList<Item>) post.getTags()) {
                                        stringBuilder.append(item.getName());
                                    }
                                }
                                // Topics map to a fixed event label: "news", "train", the two live
                                // states and "live.replay" each get their own, and any other
                                // topic, null included, falls into the last one.
                                String postType;
                                if (TextUtils.equals(post.getTopic(), "news")) {
                                    postType = "资讯";
                                } else if (TextUtils.equals(post.getTopic(), "train")) {
                                    postType = "培训";
                                } else if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview")) {
                                    postType = "直播";
                                } else if (TextUtils.equals(post.getTopic(), "live.replay")) {
                                    postType = "视频";
                                } else {
                                    postType = "病例";
                                }
                                new EventBuilder("PostListView")
                                        .put("postID", String.valueOf(post.getId()))
                                        .put("post_name", post.getTitle())
                                        .put("post_tag", stringBuilder.toString())
                                        .put("post_type", postType)
                                        .postEvent();
                            }
                        }
                        // A separate event is posted whenever the header row is on screen after
                        // scrolling stops.
                        if (layoutManager.findFirstVisibleItemPosition() == 0) {
                            new EventBuilder("RecommendationsView").postEvent();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // This fragment handles load-more itself and asks for the page after _pageIndex.
            compoundedRecyclerView.setLoadMoreListener(this);
            // Only a fresh Data starts a network load; reused data is shown as it is.
            if (needLoad) {
                _pageIndex = 0;
                loadData();
                loadConfig();
            }
            onEvent("community_recommend");
        }

        void loadData() {
            // Asks the "suggest" channel for page _pageIndex with page size 10; the result arrives
            // through onData.
            _postFetcher.getPostChannel("suggest", _pageIndex, _pageSize);
        }

        void loadConfig() {
            // The banner request and the config request run independently; each one updates the
            // header on its own when its data arrives.
            _specialFetcher.get("discover");
            _appConfigFetcher.get("YOUR_APP_ID", "YOUR_APP_SECRET", Calendar.getInstance().getTimeInMillis());
        }

        @Override
        public void loadMore() {
            // While a request is pending, a second load-more is ignored so the same page is not
            // requested twice.
            if (!this._postFetcher.isRequesting()) {
                _postFetcher.getPostChannel("suggest", this._pageIndex + 1, _pageSize);
            }
        }

        /**
         * Every attached fetcher reports here; the branch is chosen by the fetcher's type.
         */
        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
            // Post results: both the type and the instance are checked before the ResponseData
            // cast.
            if (fetcher instanceof PostV2Fetcher && fetcher == _postFetcher) {
                if (dataWrapper.data != null) {
                    ResponseData res = (ResponseData) dataWrapper.data;
                    if (res.getError() == null) {
                        PageWrap<PostV2> pageWrap = (PageWrap) res.getData();
                        // The page index comes from the response, so after loadMore asks for page
                        // n+1 the index moves forward only once that page actually arrives.
                        _pageIndex = pageWrap.pageIndex;
                        // Page 0 replaces the list, e.g. after pull-to-refresh or a needRefresh
                        // result; later pages are appended.
                        if (_pageIndex == 0) {
                            _iData._posts.clear();
                        }
                        if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                            _iData._posts.addAll(pageWrap.items);
                        }
                        // An empty result leaves one blank PostV2 in the list so the list keeps a
                        // row below the header.
                        if (_iData._posts.isEmpty()) {
                            _iData._posts.add(new PostV2());
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        } else {
                            compoundedRecyclerView.hideErrorView();
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // The footer message depends only on whether this page had items, not on
                        // the total in the list.
                        if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                            compoundedRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            compoundedRecyclerView.completeLoadMore(false, "没有更多");
                        }
                        Cache cache = Cache.getInstance(getContext());
                        // When the cache holds a positive new-post count, the parent's hint shows
                        // that number for 1000 ms and is then hidden.
                        if (cache.getNewPostCount() != null && cache.getNewPostCount().getCount() > 0) {
                            _fragment._newPostWrap.setVisibility(View.VISIBLE);
                            _fragment._newPostCount.setText(cache.getNewPostCount().getCount() + "条");
                            _fragment._newPostWrap.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _fragment._newPostWrap.setVisibility(View.GONE);
                                }
                            }, 1000);
                        } else {
                            _fragment._newPostWrap.setVisibility(View.GONE);
                        }
                        // The cached count is replaced with a fresh Counter after each successful
                        // load, so the hint is shown at most once per cached count.
                        cache.setNewPostCount(new Counter());
                    } else {
                        // The error view is shown both for an error response and for a missing
                        // body; both paths end the load-more state.
                        compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        compoundedRecyclerView.completeLoadMore(false, "获取失败");
                    }
                } else {
                    compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedRecyclerView.completeLoadMore(false, "获取失败");
                }
                // Reached after every post result, success or not, so the pull-to-refresh spinner
                // always stops.
                compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            } else if (fetcher instanceof HomeSpecialFetcher) {
                // Banner results replace the kept banner list; a null result leaves the old
                // banners as they are.
                List<Note> notes = (List<Note>) dataWrapper.data;
                if (notes != null) {
                    this._iData._banners.clear();
                    this._iData._banners.addAll(notes);
                    // Setting the flag before notifying makes the next bind of position 0 rebuild
                    // the pager.
                    this._supportAdapter.bannerRefresh = true;
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
            } else if (fetcher instanceof AppConfigFetcher) {
                Config config = (Config) dataWrapper.data;
                if (config != null) {
                    Session.getInstance(context).setConfig(config);
                    // The config is saved to the session before the flag is set, because
                    // onChannelRefresh reads it from there.
                    this._supportAdapter.channelRefresh = true;
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
            } else if (fetcher instanceof PostLabelFetcher) {
                if (dataWrapper.data != null) {
                    ResponseData res = (ResponseData) dataWrapper.data;
                    if (res.getError() == null) {
                        Session.getInstance(context).hasRecommendTags();
                        PageCommonInfo pageCommonInfo = (PageCommonInfo) res.getData();
                        if (pageCommonInfo.getItems() == null || pageCommonInfo.getItems().isEmpty()) {
                            Intent intent = LabelRecommendListFragment.buildPickIntent(context);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 4097) {
                    if (data != null) {
                        // The returned intent either asks for a full reload from page 0 or carries
                        // the updated post as JSON in the "post" extra.
                        boolean needRefresh = data.getBooleanExtra("needRefresh", false);
                        if (needRefresh) {
                            _pageIndex = 0;
                            loadData();
                        } else {
                            Post post = (Post) RestHelper.getInstanceByJSON(data.getStringExtra("post"), Post.class);
                            if (post != null) {
                                // Every list entry with the same id gets the returned counter, so
                                // duplicates of a post stay in step.
                                for (PostV2 postV2 : _iData._posts) {
                                    if (postV2.getId() == post.getId()) {
                                        postV2.setCounter(post.getCounter());
                                    }
                                }
                                compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Adapter with one header row at position 0 followed by one row per post; the view type
         * comes from the post's topic.
         */
        class SupportAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
            /**
             * View type codes; TYPE_NEWS has no branch of its own in onCreateViewHolder and falls
             * to the default holder.
             */
            int TYPE_HEADER = 0;
            int TYPE_NEWS = 1;
            int TYPE_CASE = 2;
            int TYPE_LIVE = 3;
            int TYPE_TRAIN = 4;
            int TYPE_FOLLOW_TAGS = 5;
            int TYPE_VIDEO = 6;
            int TYPE_ARTICLE = 7;
            List<PostV2> _posts;
            List<Note> _banners;
            FragmentX _fragmentX;
            /**
             * One-shot flags: when set, the next bind of the header rebuilds the banners or the
             * channel row and then clears the flag, so a plain notifyDataSetChanged does not
             * rebuild them.
             */
            boolean bannerRefresh = false;
            boolean channelRefresh = false;

            SupportAdapter(List<PostV2> _posts, List<Note> banners, FragmentX fragmentX) {
                this._posts = _posts;
                this._banners = banners;
                this._fragmentX = fragmentX;
            }


            @Override
            public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommunityHolders.BaseHolder holder;
                // Creating the header also keeps a reference in _headerHolder so the fragment can
                // reach its timer later.
                if (viewType == TYPE_HEADER) {
                    onEvent("community_banner_show");
                    _headerHolder = new HeaderHolder(parent.getContext(), parent);
                    holder = _headerHolder;
                } else if (viewType == TYPE_CASE) {
                    holder = new CommunityHolders.NoteHolder(_fragmentX, parent);
                } else if (viewType == TYPE_LIVE) {
                    holder = new CommunityHolders.LiveHolder(_fragmentX, parent);
                }else if (viewType == TYPE_VIDEO) {
                    holder = new CommunityHolders.VideoHolder(_fragmentX, parent);
                } else if (viewType == TYPE_TRAIN) {
                    holder = new CommunityHolders.TrainingHolder(_fragmentX, parent);
                } else if (viewType == TYPE_ARTICLE) {
                    holder = new CommunityHolders.ArticleHolder(_fragmentX, parent);
                } else if (viewType == TYPE_FOLLOW_TAGS) {
                    holder = new CommunityHolders.LabelListHolder(_fragmentX, parent);
                    Session session = Session.getInstance(context);
                    boolean isRecommendTag = session.isRecommendTags();
                    if (!isRecommendTag) {
                        _postLabelFetcher.getTags(session.getCore().getUser().getId(), 0, 1);
                    }
                } else {
                    holder = new CommunityHolders.NewHolder(_fragmentX, parent);
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
                // Post rows bind _posts.get(position - 1) to skip the header; the header rebinds
                // only when its flags ask for it.
                if (position != 0) {
                    holder.onBind(_posts.get(position - 1));
                    final PostV2 post = _posts.get(position - 1);
                    // The label is worked out at bind time so the click event below can use it.
                    final String postType;
                    if (TextUtils.equals(post.getTopic(), "news")) {
                        postType = "资讯";
                    } else if (TextUtils.equals(post.getTopic(), "train")) {
                        postType = "培训";
                    } else if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview")) {
                        postType = "直播";
                    } else if (TextUtils.equals(post.getTopic(), "live.replay")) {
                        postType = "视频";
                    } else {
                        postType = "病例";
                    }
                    holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                        @Override
                        public void OnItemClick(PostV2 _post) {
                            new EventBuilder("PostClick")
                                    .put("post_source", "发现首页")
                                    .put("post_type", postType)
                                    .put("postID", String.valueOf(_post.getId()))
                                    .put("post_name", _post.getTitle())
                                    .postEvent();
                        }
                    });
                } else {
                    // Both casts assume position 0 always uses the HeaderHolder made by
                    // onCreateViewHolder.
                    if (bannerRefresh) {
                        ((HeaderHolder) holder).onBind(this._banners);
                        bannerRefresh = false;
                    }
                    if (channelRefresh) {
                        ((HeaderHolder) holder).onChannelRefresh();
                        channelRefresh = false;
                    }
                }
            }

            @Override
            public int getItemCount() {
                // The extra row is the header, so even an empty post list gives one row.
                return _posts.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Position 0 is handled first, so post is never null in the topic checks below.
                PostV2 post = (position != 0) ? _posts.get(position - 1) : null;
                // The order of checks matters: "videolive" does not start with "live", so it
                // reaches TYPE_VIDEO, e.g. "live.replay" gives TYPE_LIVE and "postX" gives
                // TYPE_ARTICLE.
                if (position == 0) {
                    return TYPE_HEADER;
                } else if ("news".equals(post.getTopic())) {
                    return TYPE_NEWS;
                } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")) {
                    return TYPE_LIVE;
                } else if ("videolive".equals(post.getTopic())) {
                    return TYPE_VIDEO;
                } else if ("train".equals(post.getTopic())) {
                    return TYPE_TRAIN;
                } else if ("followTags".equals(post.getTopic())) {
                    return TYPE_FOLLOW_TAGS;
                } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("post")) {
                    return TYPE_ARTICLE;
                } else {
                    return TYPE_CASE;
                }
            }
        }

        /**
         * Header row with the looping banner pager, its radio-button page indicator and a row of
         * channel shortcuts.
         */
        class HeaderHolder extends CommunityHolders.BaseHolder {
            ViewPager _viewPager;
            Adapter _adapter;
            /**
             * Real banner index of the selected page, worked out with the adapter's modulo.
             */
            int _currentIndex;
            List<Note> _banners = new ArrayList<>();
            RadioGroup _pageIndicator;
            View _bannerWrap;
            Context _context;
            LinearLayout _channel_wrap;
            /**
             * Handler created on the thread that builds the holder, so work posted to it runs
             * there.
             */
            Handler _handler = new Handler();
            /**
             * Replaced on each banner bind and cancelled by the fragment in onDestroyView.
             */
            Timer timer = null;

            public HeaderHolder(Context context, ViewGroup parent) {
                super(LayoutInflater.from(context).inflate(R.layout.item_header_view_pager, parent, false));
                _context = context;
                _viewPager = (ViewPager) itemView.findViewById(R.id.header_pager);
                _bannerWrap = itemView.findViewById(R.id.banner_wrap);
                _pageIndicator = (RadioGroup) itemView.findViewById(R.id.page_indicator);
                _channel_wrap = (LinearLayout) itemView.findViewById(R.id.channel_wrap);
                // The pager adapter shares _banners, so onBind only has to refill the list and
                // notify.
                _adapter = new Adapter(SupportFragment.this, _banners);
                _viewPager.setAdapter(_adapter);
                _adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        super.onInvalidated();
                    }
                });
                _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Maps the virtual page back to a banner before looking up its note.
                        _currentIndex = _adapter.innerPosition(position);
                        Note note = _banners.get(_currentIndex);
                        // The hasUploadEvent flag on the note means each Note object is logged as
                        // viewed at most once.
                        if (!note.hasUploadEvent) {
                            note.hasUploadEvent = true;
                            new EventBuilder("BannerView")
                                    .put("banner_id", String.valueOf(note.getId()))
                                    .put("banner_name", "发现banner")
                                    .put("banner_type", "发现")
                                    .postEvent();
                        }
                        // Calls the holder's own method, not this listener's, to move the
                        // indicator.
                        HeaderHolder.this.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Copied to the fragment so pull-to-refresh stays off while a banner is
                        // being dragged or is settling.
                        _scroll_view_state = state;
                        switch (state) {
                            case ViewPager.SCROLL_STATE_IDLE:
                                break;
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                break;
                        }
                    }
                });
            }

            void onPageSelected(int position) {
                // Checks only the indicator button matching the real banner index and unchecks the
                // others.
                int currentlySelected = _adapter.innerPosition(position);
                for (int i = 0; i < _pageIndicator.getChildCount(); i++) {
                    RadioButton button = (RadioButton) _pageIndicator.getChildAt(i);
                    button.setChecked(i == currentlySelected);
                }
            }

            void changePages() {
                // Any earlier timer is cancelled before a new one is made, so a rebind does not
                // leave an old timer behind.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The task posts its page change through _handler, since the Timer runs it on a
                // background thread and the pager must be changed on the handler's thread.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                _viewPager.setCurrentItem(_viewPager.getCurrentItem() + 1);

                            }
                        });
                    }
                };
            }


            public void onBind(List<Note> list) {
                // A null or empty list leaves the current banners in place.
                if (list != null && !list.isEmpty()) {
                    _banners.clear();
                    _banners.addAll(list);
                    _adapter.notifyDataSetChanged();
                    _currentIndex = 0;
                    // The indicator is rebuilt with one button per banner, and the first one is
                    // checked to match _currentIndex = 0.
                    _pageIndicator.removeAllViews();
                    for (int i = 0; i < _banners.size(); i++) {
                        LayoutInflater.from(_context).inflate(R.layout.banner_page_indicator_item, _pageIndicator, true);
                    }
                    if (_pageIndicator.getChildCount() > 0) {
                        RadioButton radioButton = (RadioButton) _pageIndicator.getChildAt(_currentIndex);
                        radioButton.setChecked(true);
                    }
                    // A single banner hides the indicator but keeps its space, since INVISIBLE
                    // still takes up room in the layout.
                    if (list.size() > 1) {
                        _pageIndicator.setVisibility(View.VISIBLE);
                    } else {
                        _pageIndicator.setVisibility(View.INVISIBLE);
                    }
                    changePages();
                } else {
                    // Resets the shared scroll state so pull-to-refresh is not blocked by a pager
                    // state that no longer applies.
                    _scroll_view_state = 0;
                }
            }

            /**
             * Rebuilds the channel row from the session config's "suggest" section; the caller
             * makes sure a config exists first.
             */
            public void onChannelRefresh() {
                Config config = Session.getInstance(context).getConfig();
                List<Config.Channel> channellist = null;
                if (config.programas != null) {
                    for (Config.Programa programa : config.programas) {
                        // If more than one section is named "suggest", the last one wins.
                        if (TextUtils.equals(programa.name, "suggest")) {
                            channellist = programa.channels;
                        }

                    }
                }
                // With no channels the method returns early and leaves any row already shown
                // unchanged.
                if (channellist == null || channellist.size() == 0) {
                    return;
                }
                _channel_wrap.removeAllViews();
                for (final Config.Channel channel : channellist) {
                    View item = LayoutInflater.from(context).inflate(R.layout.community_channel_item, null);
                    // Zero width with weight 1 shares the row equally, e.g. four channels each
                    // take a quarter.
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    llp.gravity = Gravity.CENTER_VERTICAL;
                    item.setLayoutParams(llp);
                    TextView name = (TextView) item.findViewById(R.id.channel_name);
                    ImageView icon = (ImageView) item.findViewById(R.id.channel_icon);
                    name.setText(channel.displayName);
                    // The icon is center-cropped over a placeholder, and Glide caches the source
                    // image on disk.
                    Glide.with(context).load(channel.icon).centerCrop().placeholder(R.drawable.ic_case).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBuilder eventBuilder = new EventBuilder("RecommendationsClick");
                            eventBuilder.put("Recommendation_id", channel.id);
                            eventBuilder.postEvent();
                            // A tap logs the channel id and then opens that channel's list with
                            // its name and display name.
                            _context.startActivity(ChannelListFragment.buildPickIntent(_context, channel.name, channel.displayName));
                        }
                    });
                    _channel_wrap.addView(item);
                }

            }
        }
    }

    /**
     * Holds posts and banners across view rebuilds; the fragment stores it and reuses it when its
     * view is created again.
     */
    public static class Data {
        List<PostV2> _posts = new ArrayList<>();
        List<Note> _banners = new ArrayList<>();

        Data() {
            // Starts with one blank post, so a fresh list shows the header plus one row before the
            // first page arrives.
            _posts.add(new PostV2());
        }
    }
}
