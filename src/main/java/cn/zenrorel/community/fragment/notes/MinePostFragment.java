/*
 * Shows the signed-in user's own posts as a paged, pull-to-refresh list and logs a view event for
 * each post that is on screen when scrolling stops. onCreate creates the PostV2Fetcher and reads
 * the user, onViewCreated wires the list, adapter and listeners and asks for page 0, and onData
 * merges each returned page into _postList, which the adapter reads directly. takeView(this) in
 * onResume and takeView(null) in onPause set and clear the fetcher's view for this fragment.
 * Pull-to-refresh and a RESULT_OK for request code 4097 both restart from page 0, while reaching
 * the bottom asks for the page after _pageIndex.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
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
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path so the fragment can be opened by path as well as through
 * buildPickIntent.
 */
@Route(path = "/community/MinePostFragment")
public class MinePostFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    PostV2Fetcher _postFetcher;
    /**
     * The adapter is built over this same list object, so onData changes it in place and then
     * calls notifyDataSetChanged rather than handing the adapter a new list.
     */
    List<PostV2> _postList = new ArrayList<>();
    CommunityAdapters.MixAdapter _commentAdapter;
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    /**
     * Zero-based page to request next. onData overwrites it with the page the server returned,
     * unless a page after the first comes back empty, and page 0 replaces the list instead of
     * extending it.
     */
    int _pageIndex;
    /**
     * Read once in onCreate; its id is sent with every request, so it must be non-null before
     * loadData or the bottom-of-list listener runs.
     */
    User _user;
    /**
     * Items asked for per request; the same value is used for the first page and for each later
     * page.
     */
    int PAGE_SIZE = 10;

    /**
     * Builds an intent for ContainerActivity hosting this fragment with an empty argument bundle,
     * since the list depends only on the session user.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, MinePostFragment.class, args, "");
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
        catetory.setText("我的病例");
        // The same text is also set as the activity title.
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
        _postFetcher = new PostV2Fetcher(getContext());
        // A later change of the session user is not seen until the fragment is created again.
        _user = Session.getInstance(context).getCore().getUser();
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
        // The layout must contain the CompoundedRecyclerView with id list that onViewCreated looks
        // up; it is inflated without a parent.
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _compoundedRecyclerView = view.findViewById(R.id.list);
        // The adapter receives this fragment and the shared _postList.
        _commentAdapter = new CommunityAdapters.MixAdapter(this, _postList);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1)));
        _recyclerView.setAdapter(_commentAdapter);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Events fire only once scrolling settles, and for every visible position, so a
                // post that stays on screen across several scrolls is logged each time; for
                // example, with positions 3 to 6 visible, four events are posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    for (; firstPosition <= lastPosition; firstPosition++) {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and
                        // the adapter may show positions past _postList, so out-of-range positions
                        // are skipped.
                        if (firstPosition >= 0 && firstPosition < _postList.size()) {
                            PostV2 toppingPost = _postList.get(firstPosition);
                            StringBuilder name = new StringBuilder();
                            // Tag names are joined with no separator, so tags A and B give
                            // post_tag AB; an empty tag list gives an empty string.
                            if (!ListUtils.isEmpty(toppingPost.getTags())) {
                                for (Item item : (ArrayList<Item>) toppingPost.getTags()) {
                                    name.append(item.getName());
                                }
                            }
                            String postType;
                            // Topic strings map to fixed labels, and both live.playing and
                            // live.preview share one label; a null topic or any other value falls
                            // through to the last label.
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
                    recyclerView.canScrollVertically(1);
                }
            }
        });
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh always restarts from page 0, and onData clears the list when page 0
                // arrives.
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
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (rv.canScrollVertically(-1)) {
                    // The list is at its end when it can still scroll up but not down; the first
                    // check keeps a list too short to scroll from firing a request.
                    if (!rv.canScrollVertically(1)) {// 达到底部
                        // Scroll callbacks keep arriving at the bottom, so isRequesting stops a
                        // second request while one is in flight.
                        if (!_postFetcher.isRequesting()) {
                            // Asks for _pageIndex + 1 without changing _pageIndex; the index moves
                            // only when onData gets a non-empty page. For example, after page 2
                            // arrives the next bottom hit asks for page 3, and if page 3 is empty
                            // _pageIndex stays 2, so the next hit asks for page 3 again.
                            _postFetcher.getPostByUser(_user.getId(), _pageIndex + 1, PAGE_SIZE);
                        }
                    }
                }
            }
        });
        // The loading state stays until the first onData with non-null data calls loadingOk.
        loading();
        loadData();
    }

    void loadData() {
        // Requests whatever page _pageIndex holds, so callers set it first, as the refresh handler
        // and onActivityResult do.
        _postFetcher.getPostByUser(_user.getId(), _pageIndex, PAGE_SIZE);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            if (data.data != null) {
                // loadingOk runs whenever data is present, even if the response then carries an
                // error.
                loadingOk();
                ResponseData<PageWrap<PostV2>> response = (ResponseData<PageWrap<PostV2>>) data.data;
                if (response.getError() == null) {
                    PageWrap<PostV2> page = response.getData();
                    // Example: a page 0 with no items still sets _pageIndex to 0 and clears the
                    // list, which leads to the no-data view, while an empty page 3 leaves both the
                    // index and the list unchanged.
                    if (page.pageIndex == 0 || (page.items != null && !page.items.isEmpty())) {
                        _pageIndex = page.pageIndex;
                    }
                    if (page.pageIndex == 0) {
                        _postList.clear();
                    }
                    if (page.items != null && !page.items.isEmpty()) {
                        _postList.addAll(page.items);
                    }
                    // Called on every successful response, even when the list did not change.
                    _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    // Shows the no-data view only when the whole list is empty, not when a later
                    // page comes back empty.
                    if (_postList.isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                } else {
                    loadFail("获取数据失败");
                }
            } else {
                loadFail("获取数据失败");
            }
            // Runs after success and failure alike, so the pull-to-refresh indicator always stops.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for this request code reloads the list from page 0; other
            // results are passed to the superclass unchanged.
            if (requestCode == 4097) {
                _pageIndex = 0;
                loadData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
