/*
 * Builds the community home screen: a strip of tag tabs over a ViewPager with one page per tag, a
 * top banner, a floating promo and a module fragment placed by route. onCreate creates the
 * fetchers and presenter. onViewCreated then binds views, fills default tags, builds the tabs and
 * one Data per tag, sets the pager adapter and requests server tags and both banners. When the tag
 * response reaches onData, mTagDatas is replaced, addTags reuses or trims the Data objects, and
 * the pager rebuilds every page. Each page's ViewHolder attaches its Data to a fresh list view,
 * and that Data loads pages of posts through its own fetcher. onResume and onPause attach and
 * detach every fetcher's view, and a FollowEvent updates follow flags in all cached posts.
 */
package cn.zenrorel.community.fragment.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.label.Itemdecoration.StaggeredDividerItemDecoration;
import cn.zenrorel.community.mvp.presenter.CommunityHomePresenter;
import cn.zenrorel.community.mvp.view.CommunityHomeView;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CornerImageView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.Tag;
import cn.zenrorel.service.event.FollowEvent;
import cn.zenrorel.service.fetcher.AppConfigFetcher;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityHomeFragment extends FragmentX implements Fetcher.View<DataWrapper>,CommunityHomeView {
    /**
     * TITLES and TAGS are parallel arrays: index i pairs a tab name with its tag id. initTags
     * loops over TITLES.length and indexes TAGS, so both need the same length, and every TAGS
     * entry must parse with Long.parseLong.
     */
    public static final String[] TITLES = {"全部", "修复", "牙体牙髓", "正畸", "种植", "口腔外科" };
    public static final String[] TAGS = {"-1", "2215", "15", "10", "11","12"};

    AppConfigFetcher mAppConfigFetcher;
    PostV2Fetcher mRecommendV2Fetcher;
    /**
     * Used only to request the post tags; that response comes back to this fragment's onData.
     */
    PostV2Fetcher mTagV2Fetcher;
    PostLabelFetcher mPostLabelFetcher; // 获取标签
    /**
     * Read by every page's pull-to-refresh handler. The app bar listener sets it to true only
     * while the bar is fully expanded.
     */
    boolean mIsPullDown = false;
    ViewPager mViewPager;
    AppBarLayout mAppBar;
    CollapsingToolbarLayout mToolbarCollapse;
    ImageView mBeautyBanner;
    /**
     * Holds the first note of the top banner list; it stays null until getBanner handles the
     * banner space, and the banner click handler checks for that.
     */
    Note beautyBannerNote;
    FragmentContainerView mFcvModule;
    LinearLayout mTags;
    RelativeLayout mFloating;
    ImageView mClose;
    CornerImageView mFloatingIcon;
    /**
     * Constructed with this fragment as its view; its banner requests come back through getBanner.
     */
    CommunityHomePresenter mCommunityHomePresenter;

    /**
     * Handles a banner result by space code, so spaceCode must not be null. In the top-banner
     * space an empty list hides the banner; otherwise the first note is shown, a view event is
     * logged and its image loads. In the floating space an empty list returns and leaves the
     * floating layout as it was; otherwise the layout is shown, its icon loads and the close and
     * icon listeners are set.
     */
    @Override
    public void getBanner(List<Note> list,String spaceCode) {
        if(spaceCode.equals(CommunityHomePresenter.COMMUNITY_BANNER)){
            if(ListUtils.isEmpty(list)) {
                mBeautyBanner.setVisibility(View.GONE);
                return;
            }
            mBeautyBanner.setVisibility(View.VISIBLE);
            beautyBannerNote = list.get(0);
            new EventBuilder("BannerView")
                    .put("banner_id", String.valueOf(beautyBannerNote.getId()))
                    .put("banner_type","发现")
                    .postEvent();
            Glide.with(getActivity())
                    .load(beautyBannerNote.getImage())
                    .placeholder(R.drawable.ic_place_holder)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            // Returning false lets Glide's target handle the failure in its usual
                            // way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b,
                                                       boolean b1) {

                            // Sizes the banner to 40% of the screen width: a 1080 px wide screen
                            // gives 432 px. Returning false still lets Glide set the drawable
                            // itself.
                            int height = (int) (DimenUtils.getScreenWidth(getActivity()) * 0.4f);
                            mBeautyBanner.getLayoutParams().height = height;
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mBeautyBanner);
        }else if(spaceCode.equals(CommunityHomePresenter.COMMUNITY_FLOAT)){
            if(ListUtils.isEmpty(list)) return;
            Note note = list.get(0);
            Uri url = Uri.parse(note.getUrl());
            String type = url.getQueryParameter("type");
            // The close and icon listeners below both capture this note.
            if(note != null){
                mFloating.setVisibility(View.VISIBLE);
                new EventBuilder("BannerView")
                        .put("banner_id", String.valueOf(note.getId()))
                        .put("banner_type", "社区浮窗")
                        .postEvent();
                Glide.with(getContext())
                        .load(note.getImage())
                        .placeholder(R.drawable.ic_place_holder)
                        .fitCenter()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mFloatingIcon);
                // Closing hides the layout only on the current view. A later floating-space result
                // shows it again.
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mFloating.setVisibility(View.GONE);
                        new EventBuilder("Floatclose")
                                .put("banner_id", String.valueOf(note.getId()))
                                .put("banner_type", "社区浮窗")
                                .postEvent();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mFloatingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        new EventBuilder("BannerClick")
                                .put("banner_id",String.valueOf(note.getId()))
                                .put("banner_type", "社区浮窗")
                                .postEvent();
                        // The click navigates by parsing the note's URL again.
                        NavigationUtil.handle(getContext(), Uri.parse(note.getUrl()));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                mFloating.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Model for one tag page. It has its own PostV2Fetcher, so responses for one tag never reach
     * another tag's list. postV2s is the same list object that the page's PostAdapter renders, so
     * changes made in onData, plus the notify calls, update the screen. It starts with one empty
     * PostV2, so a new page shows a single item before its first response.
     */
    static class Data implements Fetcher.View<DataWrapper> {
        /**
         * Page number last requested or received. loadMore raises it before asking, onData
         * replaces it with the response's page number, and a failed response rolls it back.
         */
        int pageIndex = 0;
        /**
         * onData uses this without a null check, so setListView must run before any response
         * arrives. ViewHolder's constructor sets it before onBind triggers refresh.
         */
        CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        List<PostV2> postV2s = new ArrayList<PostV2>() {{add(new PostV2());}};
        /**
         * Tag id as a string, set by addTags and sent with every page request.
         */
        String tag;
        PostV2Fetcher postFetcher;
        Context context;

        Data(Context context) {
            postFetcher = new PostV2Fetcher(context);
            this.context = context;
        }

        void setListView(CompoundedLoadRecyclerView flRecyclerView) {
            compoundedLoadRecyclerView = flRecyclerView;
        }

        /**
         * Attaches this Data to its fetcher. release detaches it by passing null. The fragment
         * calls both from onResume and onPause, and addTags uses them when it creates or drops a
         * Data.
         */
        void subscribes() {
            postFetcher.takeView(this);
        }

        void release() {
            postFetcher.takeView(null);
        }

        /**
         * Asks for page 0 with 20 items; the response clears the list before adding.
         */
        void refresh() {
            pageIndex = 0;
            postFetcher.getPostByTag(tag, pageIndex, 20);
        }
        /**
         * Raises the page before asking: from page 2 it requests page 3. If that response fails,
         * onData rolls the page back to 2, so the next load-more asks for page 3 again.
         */
        void loadMore() {
            pageIndex = pageIndex + 1;
            postFetcher.getPostByTag(tag, pageIndex, 20);
        }

        /**
         * Ignores responses from any fetcher other than its own. On success it takes the page
         * number from the response, clears the list for page 0 and appends items. It then notifies
         * the adapter: a full refresh for page 0, a range insert for later pages. It resets the
         * cached new-post counter and ends the load-more footer. A response with an error, or with
         * no data at all, rolls the page back and shows the no-data view. Every response from its
         * own fetcher ends the pull-to-refresh.
         */
        @Override
        public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
            if (fetcher instanceof PostV2Fetcher) {

                if (fetcher != postFetcher) return;
                if (null != data.data) {
                    ResponseData data1 = (ResponseData) data.data;
                    if (null == data1.getError()) {
                        PageWrap pageWrap = (PageWrap) data1.getData();
                        pageIndex = pageWrap.pageIndex;
                        if (pageIndex == 0) {
                            // 重新设置
                            postV2s.clear();
                        }
                        // Page 0 with no items leaves the list empty after the clear above; the
                        // check below then puts back a single empty placeholder so the list still
                        // has one entry.
                        if (null != pageWrap.items && !pageWrap.items.isEmpty()) {
                            postV2s.addAll(pageWrap.items);
                        }
                        if (postV2s.isEmpty()) {
                            postV2s.add(new PostV2());
                            compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        } else {
                            int index = pageIndex > 0 ? postV2s.size() - 1 : 0;
                            if (pageIndex == 0) {
                                compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                            } else if (null != pageWrap.items && !pageWrap.items.isEmpty()) {
                                // The new items sit at the end of the list. With 20 posts and 20
                                // more appended, the list has 40 and this notifies an insert at 20
                                // of 20 items.
                                compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyItemRangeInserted(postV2s.size() - pageWrap.items.size(), pageWrap.items.size());
                            }
                        }
                        Cache cache = Cache.getInstance(context);
                        if (null != cache.getNewPostCount()) {
                            int postCount = cache.getNewPostCount().getCount();
                        }
                        // Each successful load replaces the cached new-post counter with a fresh
                        // Counter.
                        cache.setNewPostCount(new Counter());
                        // The first argument passed to completeLoadMore is always false here; only
                        // the message depends on whether the page had items.
                        if (null != pageWrap.items && !pageWrap.items.isEmpty()) {
                            compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                    } else {
                        // A failed page-0 request leaves pageIndex at 0; only positive values are
                        // rolled back.
                        if (pageIndex > 0) pageIndex--;
                        compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                    }
                } else {
                    if (pageIndex > 0) pageIndex--;
                    compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();


            }
        }
    }

    /**
     * Entry i of mDatas is the page and Data for entry i of mTagDatas. Entries are reused by index
     * and are appended or trimmed to the tag count, in addTags.
     */
    List<Data> mDatas = new ArrayList<>();
    /**
     * Its order sets both the tab order and the pager page order. setTagsColor reads it by tab
     * index, so it must have at least as many entries as mTags has children; addTags keeps the two
     * counts equal.
     */
    List<Tag> mTagDatas = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy; without that pair the bus
        // would keep a reference to a destroyed fragment.
        EventBus.getDefault().register(this);
        mPostLabelFetcher = new PostLabelFetcher(getContext());
        mAppConfigFetcher = new AppConfigFetcher(getContext());
        mRecommendV2Fetcher = new PostV2Fetcher(getContext());
        mTagV2Fetcher = new PostV2Fetcher(getContext());
        mCommunityHomePresenter = new CommunityHomePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FollowEvent event){
        if(event != null){
            for(Data data : mDatas){
                for(PostV2 post : data.postV2s){
                    if(post.getAuthor() != null){
                        if(event.id == post.getAuthor().getId()){
                            post.isFollowerForCurUser = event.follow;
                            post.shouldRefesh = true;
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        // Attaches every fetcher, including each page's own, to its receiver. onPause detaches the
        // same set by passing null.
        super.onResume();
        mPostLabelFetcher.takeView(this);
        mAppConfigFetcher.takeView(this);
        mRecommendV2Fetcher.takeView(this);
        mTagV2Fetcher.takeView(this);
        for (Data data : mDatas) {
            data.subscribes();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mPostLabelFetcher.takeView(null);
        mAppConfigFetcher.takeView(null);
        mRecommendV2Fetcher.takeView(null);
        mTagV2Fetcher.takeView(null);
        for (Data data : mDatas) {
            data.release();
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root takes no layout params from a
        // container.
        return inflater.inflate(R.layout.fragment_community_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindView.bindView(this, view);
        initTags();
        addTags();
        ViewAdapter adapter = new ViewAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with swipes; tab clicks move the pager the
                // other way.
                setTagsColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only the last assignment below decides the result, so mIsPullDown ends as verticalOffset
        // == 0. Any collapsed or partly collapsed state blocks pull-to-refresh on every page.
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxOffset = mToolbarCollapse.getHeight();
                if (verticalOffset <= maxOffset) {
                    mIsPullDown = false;
                }
                //允许下拉的条件比较宽松 只需要appbar是完全展开的状态
                mIsPullDown = verticalOffset == 0;
            }
        });
        // The tag list arrives in this fragment's onData as RESP_TRAIN_TAGS. It replaces the six
        // default tags built above.
        mTagV2Fetcher.getPostTags();
        // Each banner result comes back through getBanner with the matching space code.
        mCommunityHomePresenter.banner(CommunityHomePresenter.COMMUNITY_BANNER);
        mCommunityHomePresenter.banner(CommunityHomePresenter.COMMUNITY_FLOAT);
        // Navigation and the click event happen only after the banner note has loaded; the
        // tracking call runs on every click.
        mBeautyBanner.setOnClickListener((view1) -> {
            if (beautyBannerNote != null) {
                NavigationUtil.handle(getContext(), Uri.parse(beautyBannerNote.getUrl()));
                new EventBuilder("BannerClick")
                        .put("banner_id", String.valueOf(beautyBannerNote.getId()))
                        .put("banner_type","发现")
                        .postEvent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        initHomeModule();
    }
    /**
     * Fills the default tags only while the list is empty, so a list already replaced by server
     * tags is never overwritten. With the arrays above it builds six tags, the first with id -1.
     */
    public void initTags() {
        if (mTagDatas.isEmpty()) {
            for (int i = 0; i < TITLES.length; i++) {
                Tag tag = new Tag();
                tag.id = Long.parseLong(TAGS[i]);
                tag.name = TITLES[i];
                mTagDatas.add(tag);
            }
        }
    }

    /**
     * Rebuilds the tab strip from mTagDatas. Each index keeps its existing Data, or gets a new
     * subscribed one, and that Data takes the tag's id. Surplus Data objects are then released and
     * removed. For example, six default tags followed by four server tags reuse Data 0 to 3 with
     * new ids and drop 4 and 5. A reused Data keeps its old posts until its page is refreshed.
     */
    public void addTags() {
        mTags.removeAllViews();
        for (int i = 0; i < mTagDatas.size(); i++) {
            // The click lambda captures index, so each tab jumps to its own page.
            final int index = i;
            final Tag tag = mTagDatas.get(index);
            Data data = null;
            if (mDatas.size() > index) {
                data = mDatas.get(index);
            } else {
                data = new Data(getContext());
                data.subscribes();
                mDatas.add(data);
            }
            data.tag = String.valueOf(tag.id);
            final TextView textView = new TextView(getContext());
            textView.setText(tag.name);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DimenUtils.dip2px(getContext(), 15), 0, DimenUtils.dip2px(getContext(), 15), 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setOnClickListener((view) -> {
                EventBuilder builder = new EventBuilder("Appcommunityfilter");
                builder.put("filter_name", tag.name);
                builder.postEvent();
                mViewPager.setCurrentItem(index);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // An icon loads only when the tag asks for one and has an image; it is scaled to 12 dp
            // and placed 4 dp to the left of the text.
            if(tag.needShowIcon && !TextUtils.isEmpty(tag.image)){
                Glide.with(getContext())
                        .load(tag.image)
                        .override(DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 12))
                        .centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(resource,null,null,null);
                                textView.setCompoundDrawablePadding(DimenUtils.dip2px(context, 4));
                            }
                        });
            }
            mTags.addView(textView, layoutParams);
        }
        // Releasing detaches the dropped Data from its fetcher, so its late responses no longer
        // reach it.
        while (mDatas.size() > mTagDatas.size()) {
            mDatas.remove(mDatas.size() - 1).release();
        }
        setTagsColor(mViewPager.getCurrentItem());
    }
    /**
     * Colors each tab. The selected tab gets main_blue. Every other tab gets its tag's own color,
     * or the color_9397a2 resource when the tag has none, and a normal typeface. Color.parseColor
     * throws IllegalArgumentException on a malformed tag color. This method never changes the
     * selected tab's typeface.
     */
    public void setTagsColor(int position) {
        for (int i = 0; i < mTags.getChildCount(); i++) {
            TextView textView = (TextView) mTags.getChildAt(i);
            Tag tag = mTagDatas.get(i);
            int color;
            if(TextUtils.isEmpty(tag.color)){
                color = getResources().getColor(R.color.color_9397a2);
            }else{
                color = Color.parseColor(tag.color);
            }

            if (i == position) {
                textView.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                textView.setTextColor(color);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
    /**
     * Renders one tab's posts. _posts is the page Data's list itself, so the Data decides what is
     * shown. getItemViewType maps the topic to a type, and onCreateViewHolder maps that type to a
     * holder class.
     */
    class PostAdapter extends RecyclerView.Adapter<CommunityHolders.BaseHolder> {
        List<PostV2> _posts;
        FragmentX _fragmentX;
        int _index;
        PostAdapter(List<PostV2> posts, FragmentX fragmentX,int mindex) {
            _posts = posts;
            _fragmentX = fragmentX;
            _index = mindex;
        }
        /**
         * These values must match between getItemViewType and onCreateViewHolder. TYPE_NEWS and
         * TYPE_HEADER both fall to the final NewHolder branch.
         */
        int TYPE_HEADER = 0;
        int TYPE_NEWS = 1;
        int TYPE_CASE = 2;
        int TYPE_LIVE = 3;
        int TYPE_TRAIN = 4;
        int TYPE_FOLLOW_TAGS = 5; // 你可能以对某些标签感兴趣
        int TYPE_VIDEO = 6;
        int TYPE_ARTICLE = 7;

        @Override
        public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommunityHolders.BaseHolder holder = null;
            if (viewType == TYPE_CASE) {
                holder = new CommunityHolders.NoteHolder(_fragmentX, parent);
            } else if (viewType == TYPE_LIVE) {
                holder = new CommunityHolders.LiveHolder(_fragmentX, parent);
            } else if (viewType == TYPE_VIDEO) {
                holder = new CommunityHolders.VideoHolder(_fragmentX, parent);
            } else if (viewType == TYPE_TRAIN) {
                holder = new CommunityHolders.TrainingHolder(_fragmentX, parent);
            } else if (viewType == TYPE_ARTICLE){
                holder = new CommunityHolders.ArticleHolder(_fragmentX, parent);
            } else if (viewType == TYPE_FOLLOW_TAGS) {
                holder = new CommunityHolders.LabelListHolder(_fragmentX, parent);
                boolean showClost = Session.getInstance(context).isRecommendTags();
            } else {
                holder = new CommunityHolders.NewHolder(_fragmentX, parent);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(CommunityHolders.BaseHolder holder, int position) {
            int index = (_index+1)%3;

            holder.onBind(_posts.get(position));
            PostV2 postV2 = _posts.get(position);
            String type = TextUtils.equals(postV2.getTopic(),"news")? "资讯":
                    TextUtils.equals(postV2.getTopic(),"train")? "培训":
                    (TextUtils.equals(postV2.getTopic(),"live.playing")  || TextUtils.equals(postV2.getTopic(),"live.preview")) ? "直播":
                    TextUtils.equals(postV2.getTopic(),"live.replay")? "视频" : "病例";

            holder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                @Override
                public void OnItemClick(PostV2 postV2) {
                    new EventBuilder("PostClick")
                            .put("post_source", "发现首页")
                            .put("post_type", type)
                            .put("postID", String.valueOf(postV2.getId()))
                            .put("post_name", postV2.getTitle())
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
            // Order matters: news is tested before the live prefix. For example, live.replay
            // starts with live and gets TYPE_LIVE, videolive gets TYPE_VIDEO, and a topic starting
            // with post gets TYPE_ARTICLE. Any other or empty topic gets TYPE_CASE.
            PostV2 post = _posts.get(position);
            if ("news".equals(post.getTopic())) {
                return TYPE_NEWS;
            } else if (!TextUtils.isEmpty(post.getTopic()) && post.getTopic().startsWith("live")) {
                return TYPE_LIVE;
            } else if ("videolive".equals(post.getTopic())) {
                return TYPE_VIDEO;
            } else if ("train".equals(post.getTopic())) {
                return TYPE_TRAIN;
            } else if("followTags".equals(post.getTopic())){
                return TYPE_FOLLOW_TAGS;
            } else if(!TextUtils.isEmpty(post.getTopic()) && (post.getTopic().startsWith("post"))) {
                return TYPE_ARTICLE;
            } else {
                return TYPE_CASE;
            }
        }
    }

    /**
     * One page per Data in mDatas. Each instantiateItem builds a new ViewHolder and refreshes that
     * page. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged recreates
     * and reloads all live pages.
     */
    class ViewAdapter extends PagerAdapter {
        public ViewHolder mCurrentView;

        @Override
        public int getCount() {
            return mDatas.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder viewHolder = new ViewHolder(container, mDatas.get(position));
            viewHolder.onBind(position);
            container.addView(viewHolder.view);
            return viewHolder;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view goes away; the Data stays in mDatas, so its posts and fetcher survive
            // until the next instantiate refreshes them.
            container.removeView(((ViewHolder) object).view);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((ViewHolder) object).view == view;
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager reports as primary; getPrimaryItem returns it.
            mCurrentView = ((ViewHolder) object);
        }
        public ViewHolder getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Builds one page. It inflates a list layout and points the Data's list view at it, so later
     * responses drive this newest view. It wires a PostAdapter over the Data's posts, a
     * pull-to-refresh limited by mIsPullDown, a load-more guarded against overlapping requests and
     * exposure events logged when scrolling stops.
     */
    class ViewHolder {
        public CompoundedLoadRecyclerView compoundedLoadRecyclerView;
        View view;
        Data mData;

        ViewHolder(ViewGroup container, Data mData) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_load_list, container, false);
            compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
            this.mData = mData;
            this.mData.setListView(compoundedLoadRecyclerView);
            compoundedLoadRecyclerView.setFocusable(true);
            // 查找当前数据对应的标签位置，找不到时为0
            int index = 0;
            for(int i=0;i<mTagDatas.size();i++){
                if(TextUtils.equals(String.valueOf(mTagDatas.get(i).getId()),mData.tag)){
                    index = i;
                    break;
                }
            }
            PostAdapter adapter = new PostAdapter(this.mData.postV2s, CommunityHomeFragment.this,index);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            StaggeredDividerItemDecoration itemDecoration = new StaggeredDividerItemDecoration(getContext(), 8);
            compoundedLoadRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
            compoundedLoadRecyclerView.getRecyclerView().addItemDecoration(itemDecoration);
            compoundedLoadRecyclerView.getRecyclerView().setAdapter(adapter);
            compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Reads the fragment-wide flag, so a page can only be pulled while the app bar
                    // is fully expanded.
                    return mIsPullDown;
                }


                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // The list reloads before the login check, so only the banner request below
                    // depends on login.
                    mData.refresh();
                    // 未登录时不刷新活动横幅
                    List<SassUser> sassUsers = Session.getInstance(context).getSassUsers();
                    if(sassUsers == null || sassUsers.size() == 0){
                        return;
                    }
                    mCommunityHomePresenter.banner("topic.act.series");
                }
            });

            compoundedLoadRecyclerView.setLoadMoreListener(() -> {
                // Skipping while a request is pending stops repeated load-more calls from raising
                // pageIndex more than once per response.
                if (!mData.postFetcher.isRequesting()) {
                    mData.loadMore();
                }
            });
            compoundedLoadRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Only an idle list logs exposure; findFirstVisibleItemPosition gives -1
                        // on an empty list, and postEvent skips it.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            postEvent(firstVisibleItemPosition,lastVisibleItemPosition);


                        }
                    }
                });
            // Logs positions 0 to 2 at construction. If the list holds only the placeholder, only
            // index 0 is logged.
            postEvent(0,2);
        }
        void onBind(int position) {
            // Every page creation starts from page 0.
            mData.refresh();
        }
        /**
         * Logs one view event per position in the range that exists in the list. Tag names are
         * joined with no separator, and the type label uses the same topic mapping as
         * onBindViewHolder.
         */
        private void postEvent(int firstVisibleItemPosition,int lastVisibleItemPosition){
            for (int i = firstVisibleItemPosition;i <= lastVisibleItemPosition; i++) {
                if(i >= 0 &&  i < mData.postV2s.size()){
                    PostV2 postV2 = mData.postV2s.get(i);
                    StringBuilder stringBuilder = new StringBuilder();
                    if(!ListUtils.isEmpty(postV2.getTags())){
                        for(Item item : (ArrayList<Item>) postV2.getTags()){
                            stringBuilder.append(item.getName());
                        }
                    }
                    String type = TextUtils.equals(postV2.getTopic(),"news")? "资讯":
                            TextUtils.equals(postV2.getTopic(),"train")? "培训":
                                    (TextUtils.equals(postV2.getTopic(),"live.playing")  ||  TextUtils.equals(postV2.getTopic(),"live.preview")) ? "直播":
                                            TextUtils.equals(postV2.getTopic(),"live.replay")? "视频" : "病例";
                    new EventBuilder("PostListView")
                            .put("postID",String.valueOf(postV2.getId()))
                            .put("post_name", postV2.getTitle())
                            .put("post_tag",stringBuilder.toString())
                            .put("post_type",type)
                            .postEvent();
                }

            }
        }
    }
    private void initHomeModule() {
        // The routed fragment is placed in the module container. commitAllowingStateLoss lets the
        // commit go through even after the state has been saved.
        Fragment targetFragment = (Fragment) ARouter.getInstance()
                .build("/communityV2/fragment/module")
                .navigation();
        getChildFragmentManager().beginTransaction().replace(R.id.fcv_module, targetFragment).commitAllowingStateLoss();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if(fetcher instanceof PostV2Fetcher && data.data != null){
            if(data.what == PostV2Fetcher.RESP_TRAIN_TAGS){
                ResponseData responseData = (ResponseData) data.data;
                if(responseData.getData() != null){
                    mTagDatas.clear();
                    mTagDatas.addAll(((PageWrap) responseData.getData()).items);
                    addTags();
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }

        }

    }
}
