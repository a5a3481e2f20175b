/*
 * Lists the posts the current user has favorited or liked as a paged, pull-to-refresh list, and
 * logs the same view event for each post visible when scrolling stops. An int argument, read in
 * onCreate with TYPE_FAV as the default, chooses both the title and the single mark type sent with
 * each request. Paging raises _pageIndex before requesting, onData sets _pageIndex from the page
 * returned and sets hasMore from its page count, and a failed response steps _pageIndex back one
 * page. The fetcher's view is set in onResume and cleared in onPause, as in the own-posts list.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/MineSupportAndFavFragment")
public class MineSupportAndFavFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    PostV2Fetcher _postFetcher;
    List<PostV2> _postList = new ArrayList<>();
    CommunityAdapters.MixAdapter _commentAdapter;
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    int _pageIndex;
    /**
     * Any value other than TYPE_FAV is treated as likes, both for the title and in loadData.
     */
    int _type;
    int PAGE_SIZE = 10;
    /**
     * Reused for every request; loadData clears it first, so it holds exactly one mark type when
     * sent.
     */
    ArrayList<String> markTypes = new ArrayList<>();
    private static final String ARG_TYPE = "type";
    private static final String ARG_POST = "post";
    public static final int TYPE_FAV = 1;
    public static final int TYPE_SUPPORT = 2;

    /**
     * The type is stored under ARG_TYPE and read back in onCreate; TYPE_FAV and TYPE_SUPPORT are
     * the values this class tests for.
     */
    public static Intent buildPickIntent(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        return ContainerActivity.buildIntent(context, MineSupportAndFavFragment.class, args, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView catetory = new TextView(getContext());
        // Reads _type, which onCreate sets from the arguments.
        if (_type == TYPE_FAV) {
            catetory.setText("我的收藏");
        } else {
            catetory.setText("我的赞");
        }
        getActivity().setTitle(catetory.getText());
        catetory.getPaint().setFakeBoldText(true);
        catetory.setTextSize(16);
        catetory.setTextColor(getResources().getColor(R.color.main_text_color));
        return catetory;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getArgumentString(this, ARG_POST, "{}");
        _postFetcher = new PostV2Fetcher(getContext());
        // With no type argument the screen shows favorites.
        _type = Utils.getArgumentInt(this, ARG_TYPE, TYPE_FAV);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        _compoundedRecyclerView = view.findViewById(R.id.list);
        _commentAdapter = new CommunityAdapters.MixAdapter(this, _postList);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1)));
        _recyclerView.setAdapter(_commentAdapter);
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // hasMore is reset so that bottom-of-list paging works again after a refresh that
                // follows the last page.
                hasMore = true;
                _pageIndex = 0;
                loadData();
            }
        });
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    for (; firstPosition <= lastPosition; firstPosition++) {
                        if (firstPosition >= 0 && firstPosition < _postList.size()) {
                            PostV2 toppingPost = _postList.get(firstPosition);
                            StringBuilder name = new StringBuilder();
                            if (!ListUtils.isEmpty(toppingPost.getTags())) {
                                for (Item item : (ArrayList<Item>) toppingPost.getTags()) {
                                    name.append(item.getName());
                                }
                            }
                            String postType;
                            if (TextUtils.equals(toppingPost.getTopic(), "news")) {
                                postType = "资讯";
                            } else if (TextUtils.equals(toppingPost.getTopic(), "train")) {
                                postType = "培训";
                            } else if (TextUtils.equals(toppingPost.getTopic(), "live.playing") || TextUtils.equals(toppingPost.getTopic(), "live.preview")) {
                                postType = "直播";
                            } else if (TextUtils.equals(toppingPost.getTopic(), "live.replay")) {
                                postType = "视频";
                            } else {
                                postType = "病例";
                            }
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(toppingPost.getId()))
                                    .put("post_name", toppingPost.getTitle())
                                    .put("post_tag", name.toString())
                                    .put("post_type", postType)
                                    .postEvent();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1)) {
                    // The list is at its end when it can scroll up but not down, so a list too
                    // short to scroll never asks for more.
                    if (!recyclerView.canScrollVertically(1)) {// 达到底部
                        // Both guards are needed: isRequesting stops repeated scroll callbacks
                        // from stacking requests, and hasMore stops requests past the last page.
                        if (!_postFetcher.isRequesting() && hasMore) {
                            // The index is raised before the request; if the request fails, onData
                            // steps it back so the same page is asked for next time.
                            _pageIndex++;
                            loadData();
                        }
                    }
                }
            }
        });
        loading();
        loadData();
    }

    void loadData() {
        // Cleared so each request carries one mark type, fav or like, and never both.
        markTypes.clear();
        if (_type == TYPE_FAV) {
            markTypes.add("fav");
        } else {
            markTypes.add("like");
        }
        // Requests page _pageIndex of the marked posts with PAGE_SIZE items.
        _postFetcher.getPostRelated(markTypes, _pageIndex, PAGE_SIZE);
    }

    /**
     * Starts true so the first bottom-of-list hit can page; onData and the refresh handler update
     * it.
     */
    private boolean hasMore = true;

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                loadingOk();
                ResponseData<PageWrap<PostV2>> response = (ResponseData<PageWrap<PostV2>>) data.data;
                if (response.getError() == null) {
                    PageWrap<PostV2> page = response.getData();
                    // The page index from the server replaces the local one, so the next bottom
                    // hit asks for the page after it.
                    _pageIndex = page.pageIndex;
                    // Example: pageIndex 1 with pageCount 3 gives 2 < 3, so more pages remain;
                    // pageIndex 2 gives 3 < 3, false. Page 0 with pageCount 0 or 1 also gives
                    // false.
                    hasMore = page.pageIndex + 1 < page.pageCount;
                    // Only page 0 replaces the list; later pages are appended.
                    if (_pageIndex == 0) {
                        _postList.clear();
                    }
                    if (page.items != null && !page.items.isEmpty()) {
                        _postList.addAll(page.items);
                    }
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    if (_postList.isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                } else {
                    // Undoes the increment from the scroll listener, never going below 0; for
                    // example, a failed request for page 2 sets _pageIndex back to 1.
                    if (_pageIndex > 0) _pageIndex--;
                    loadFail("获取数据失败");
                }
            } else {
                if (_pageIndex > 0) _pageIndex--;
                loadFail("获取数据失败");
            }
            // Runs after success and failure alike, so the pull-to-refresh indicator always stops.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }
}
