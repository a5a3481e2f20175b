/*
 * Shows a paged, pull-to-refresh list of posts for one channel type and logs a view event for each
 * post visible when scrolling stops. Page requests go out through a PostV2Fetcher, and their
 * results come back in onData, which fills or extends one shared post list that the adapter
 * displays. _pageIndex is shared state: refresh resets it, loadMore advances it, each response
 * overwrites it, and a failed response steps it back. The fetcher must be created and attached in
 * onCreate before onViewCreated triggers the first load, and it is detached again in onDestroy.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityAdapters;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the fetcher's view, receiving results in onData, and as the list's load-more listener.
 */
public class ChannelListFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListener {

    public static final String ARG_TYPE = "type";
    public static final String ARG_TITLE = "title";


    /**
     * Channel type read from the fragment arguments (empty if absent) and sent with every page
     * request.
     */
    public String _type;

    /**
     * Zero-based page index of the last requested or received page.
     */
    int _pageIndex = 0;
    int _pageSize = 10;

    /**
     * Created in onCreate; loadData does nothing while it is null.
     */
    PostV2Fetcher _postFetcher;

    /**
     * Packs the channel type and title into arguments and asks ContainerActivity for an intent
     * that hosts this fragment with them.
     */
    public static Intent buildPickIntent(Context context, String type, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_TITLE, title);
        return ContainerActivity.buildIntent(context, ChannelListFragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // The argument title, or empty if none, is used for both the bar text and the activity
        // title.
        textView.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postFetcher = new PostV2Fetcher(getContext());
        _postFetcher.takeView(this);
        _type = Utils.getArgumentString(this, ARG_TYPE, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the takeView(this) made in onCreate.
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the container passed in is not used.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);
    }

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PostV2> _posts;
    private CompoundedLoadRecyclerView compoundedRecyclerView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // A non-null restored list means the view was rebuilt with data already held, so no
        // automatic first load is made.
        _posts = (List<PostV2>) restoreInstanceData();
        boolean firstLoad = false;
        if (_posts == null) {
            firstLoad = true;
            _posts = new ArrayList<>();
            saveInstanceData(_posts);
        }
        compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(
                new TransparentRecycleViewDivider(
                        DimenUtils.dip2px(context, 1.0F)));
        recyclerView.setAdapter(new CommunityAdapters.MixAdapter(this, _posts));
        compoundedRecyclerView.setLoadMoreListener(this);
        compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh always asks again for page 0, which onData treats as a full
                // replacement of the list.
                _pageIndex = 0;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (recyclerView.canScrollVertically(-1)) {
                            recyclerView.canScrollVertically(1);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Runs only when scrolling settles, so a post still on screen is reported
                        // again after every scroll.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            // Report a view event for every visible post once scrolling stops
                            while (firstVisible <= lastVisibleItemPosition) {
                                // Guards against positions outside the list, such as -1, which the
                                // layout manager returns when no item is visible.
                                if (firstVisible >= 0 && firstVisible < _posts.size()) {
                                    PostV2 postV2 = _posts.get(firstVisible);
                                    StringBuilder postTag = new StringBuilder();
                                    // Tag names are joined with no separator, so tags "A" and "B"
                                    // give "AB".
                                    if (!ListUtils.isEmpty(postV2.getTags())) {
                                        for (Item item : (ArrayList<Item>) postV2.getTags()) {
                                            postTag.append(item.getName());
                                        }
                                    }

                                    // Any topic not matched below, including a null topic, keeps
                                    // this default label.
                                    String postType = "病例";
                                    if (TextUtils.equals(postV2.getTopic(), "news")) {
                                        postType = "资讯";
                                    } else if (TextUtils.equals(postV2.getTopic(), "train")) {
                                        postType = "培训";
                                    } else if (TextUtils.equals(postV2.getTopic(), "live.playing")
                                            || TextUtils.equals(postV2.getTopic(), "live.preview")) {
                                        postType = "直播";
                                    } else if (TextUtils.equals(postV2.getTopic(), "live.replay")) {
                                        postType = "视频";
                                    }

                                    new EventBuilder("PostListView")
                                            .put("postID", String.valueOf(postV2.getId()))
                                            .put("post_name", postV2.getTitle())
                                            .put("post_tag", postTag.toString())
                                            .put("post_type", postType)
                                            .postEvent();
                                }
                                firstVisible++;
                            }
                        }
                    }
                });
        // Puts the fragment into its loading state before the first request is made.
        if (firstLoad) {
            loading();
        }

        if (firstLoad) {
            _pageIndex = 0;
            loadData();
        }
    }

    /**
     * Requests page _pageIndex of _type with _pageSize items; the result arrives later in onData.
     */
    public void loadData() {
        if (_postFetcher == null) {
            return;
        }
        _postFetcher.getPostChannel(_type, _pageIndex, _pageSize);
    }

    /**
     * Ends the pull-to-refresh animation, but only once the list view has been found.
     */
    public void compplete() {
        if (this.compoundedRecyclerView != null)
            this.compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Ignores results from any other fetcher. A reply with no data, or with an error, counts as a
     * failure.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                loadingOk();
                ResponseData<PageWrap<PostV2>> responseData = (ResponseData<PageWrap<PostV2>>) data.data;
                if (responseData.getError() == null) {
                    PageWrap<PostV2> pagePairList = responseData.getData();
                    // The page index reported in the reply replaces the local one, so later
                    // loadMore calls continue from it.
                    _pageIndex = pagePairList.pageIndex;
                    // Page 0 replaces the list, and any later page is appended to it.
                    if (pagePairList.pageIndex == 0) {
                        _posts.clear();
                    }
                    if (pagePairList.items != null && !pagePairList.items.isEmpty()) {
                        _posts.addAll(pagePairList.items);
                    }

                    // The empty-data view depends on the whole list, not on this page, so an empty
                    // later page still leaves earlier posts shown.
                    if (_posts.isEmpty()) {
                        compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有数据");
                    } else {
                        compoundedRecyclerView.hideErrorView();
                        compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                    // A non-empty page reports the load as complete, and an empty page reports
                    // that nothing more is left.
                    if (pagePairList.items != null && !pagePairList.items.isEmpty()) {
                        compoundedRecyclerView.completeLoadMore(false, "获取完成");
                    } else {
                        compoundedRecyclerView.completeLoadMore(false, "没有更多");
                    }
                } else {
                    // loadMore raised the index before requesting, so stepping it back makes the
                    // next attempt ask for the same page: if page 2 fails, the index returns to 1
                    // and the next loadMore requests 2 again. Page 0 stays at 0.
                    if (_pageIndex > 0) {
                        _pageIndex--;
                    }
                    loadFail("获取数据失败");
                    compoundedRecyclerView.completeLoadMore(false, "获取失败");
                }
            } else {
                if (_pageIndex > 0) {
                    _pageIndex--;
                }
                loadFail("获取数据失败");
                compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Every result from this fetcher, good or bad, ends the pull-to-refresh animation.
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // For request code 4097, the returned intent either asks for a full reload or carries
            // the updated post as JSON.
            if (requestCode == 4097) {
                if (data != null) {
                    if (data.getBooleanExtra("needRefresh", false)) {
                        _pageIndex = 0;
                        loadData();
                    } else {
                        // Only the counter is copied across, onto every listed post whose id
                        // matches, so duplicate entries are all updated.
                        Post p = (Post) RestHelper.getInstanceByJSON(data.getStringExtra("post"), Post.class);
                        if (p != null) {
                            for (PostV2 mixPost : _posts) {
                                if (mixPost.getId() == p.getId()) {
                                    mixPost.setCounter(p.getCounter());
                                }
                            }
                            compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Skips the call while a request is in flight, so the index is not raised twice for one
        // page.
        if (!_postFetcher.isRequesting()) {
            _pageIndex++;
            loadData();
        }
    }
}
