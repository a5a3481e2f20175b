/*
 * Runs the article search results tab with paging, and keeps the post search history. A search
 * starts through searchFetcher, and the fetcher calls onData only while the fragment is resumed,
 * because the view is attached in onResume and detached in onPause. onData decides from the
 * returned page index whether to replace the list or add to it. The shared _iData holds the
 * keyword, the current page and the items. Those same items back the adapter and the scroll-driven
 * paging, and each click or search logs an analytics event tagged with the channel label.
 */
package cn.zenrorel.community.fragment.notes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityAdapters;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.TransparentRecycleViewDivider;
import cn.zenrorel.service.OverallBaseFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.SearchHistory;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

@Route(path = "/community/OverallPostFragment")
public class OverallPostFragment extends OverallBaseFragment<PostV2> implements Fetcher.View<DataWrapper> {

    private String channel;
    private PostV2Fetcher fetcher;
    /** True while the request in flight is for a next page rather than the current one. */
    private boolean requestingNextPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetcher = new PostV2Fetcher(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //区别帖子和文章的埋点
        if (getParentFragment().getArguments() != null) {
            channel = getParentFragment().getArguments().getString("channel");
            // Only "work" and "case" are mapped to display labels; any other channel value is
            // logged unchanged.
            if ("work".equals(channel))
                channel = "工作";
            else if ("case".equals(channel))
                channel = "社区";

        }
        // adapter
        final CommunityAdapters.MixAdapter adapter = new CommunityAdapters.MixAdapter(this, _iData.items) {
            @Override
            public CommunityHolders.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommunityHolders.BaseHolder baseHolder = super.onCreateViewHolder(parent, viewType);
                baseHolder.setOnItemClickListener(new CommunityHolders.BaseHolder.OnItemClickListener() {
                    @Override
                    public void OnItemClick(PostV2 item) {
                        //搜索列表的文章点击事件
                        new EventBuilder("SearchResultClick")
                                .put("keyword", _iData.keyword)
                                .put("search_type", "文章")
                                .put("postID", String.valueOf(item.getId()))
                                .put("post_name", item.getTitle())
                                .put("from_type", channel)
                                .postEvent();
                    }
                });
                return baseHolder;
            }
        };
        _list.setAdapter(adapter);
        _list.addItemDecoration(new TransparentRecycleViewDivider(DimenUtils.dip2px(context, 1)));
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when the list is scrolled away from the top and can no longer scroll
                // down, so a result list that fits on one screen never loads a second page.
                // isRequesting() stops a repeated request while one is in flight.
                if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1) && !fetcher.isRequesting()) {
                    requestingNextPage = true;
                    // Page size is 20; with currentPage 1 this asks for page 2, and onData adds
                    // the results because the page index is not 0.
                    fetcher.getArticles(_iData.keyword, _iData.currentPage + 1, 20);
                }
            }
        });
        //历史记录的显示状态
        isVisialbeHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        fetcher.takeView(null);
    }

    @Override
    public void searchFetcher() {
        // Clearing the flag marks this as a fresh search, so a failure clears the keyword and
        // shows the error view instead of a toast.
        requestingNextPage = false;
        fetcher.getArticles(_iData.keyword, _iData.currentPage, 20);
    }

    @Override
    public void onData(Fetcher<DataWrapper> sender, DataWrapper data) {
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();

        // The else branch covers both a missing payload and a response carrying an error; each
        // path logs a Search event with is_blank set accordingly.
        if (data.data != null && ((ResponseData<PageWrap<PostV2>>) data.data).getError() == null) {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "文章")
                    .put("is_blank", false)
                    .put("from_type", channel)
                    .postEvent();
            ResponseData<PageWrap<PostV2>> result = (ResponseData<PageWrap<PostV2>>) data.data;
            if (result.getError() == null) {
                PageWrap<PostV2> pageWrap = result.getData();
                if (pageWrap != null) {
                    List<PostV2> posts = pageWrap.items;
                    _iData.currentPage = pageWrap.pageIndex;
                    // Page 0 means a new search, so old results are dropped and the list jumps to
                    // the top. Any later page index is added to the end.
                    if (_iData.currentPage == 0) {
                        _iData.items.clear();
                        _list.scrollToPosition(0);
                    }
                    _iData.items.addAll(posts);
                    _list.getAdapter().notifyDataSetChanged();
                }
                // Runs even when pageWrap is null, so a successful empty response still shows the
                // no-results view.
                if (_iData.items.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有搜索结果");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
            }
        } else {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "文章")
                    .put("is_blank", true)
                    .put("from_type", channel)
                    .postEvent();
            //数据为空或出错的时候
            if (!requestingNextPage) {
                _iData.keyword = null;
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                loadingOk();
            }
        }
    }

    @Override
    public void getHistory() {
        // Adds the stored post history to _historys without clearing it first.
        _searchHistory = SearchHistory.getInstance(context);
        if (!_searchHistory.getPostHistory().isEmpty()) {
            _historys.addAll(_searchHistory.getPostHistory());
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment f, boolean confirmed) {
        // Only a confirmed dialog wipes both the persisted and the in-memory history, then updates
        // history visibility.
        if (confirmed) {
            _searchHistory.clearPostHistory();
            _historys.clear();
            _historyList.getAdapter().notifyDataSetChanged();
            isVisialbeHistory();
        }
    }

    @Override
    public void addHistory() {
        if (!TextUtils.isEmpty(_iData.keyword)) {
            // The keyword is always sent to persistent history, but the in-memory list only gets
            // it at index 0 when absent, so the newest keyword stays on top without duplicates.
            _searchHistory.addPostHistory(_iData.keyword);
            if (!_historys.contains(_iData.keyword)) {
                _historys.add(0, _iData.keyword);
                _historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
