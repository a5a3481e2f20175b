/*
 * Shows keyword search results for training posts and keeps the training search history, using the
 * list, paging state and history views held by OverallBaseFragment. searchFetcher asks
 * PostV2Fetcher for the page in _iData.currentPage, and scrolling to the bottom asks for the
 * following page. Each response comes back through onData, which either replaces or extends
 * _iData.items and then refreshes the adapter that reads that list. The fetcher reports to this
 * fragment only between onResume and onPause, and requestingNextPage tells onData whether a
 * failure belongs to a fresh search or to a next-page load.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders.TrainingHolder;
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

@Route(path = "/community/OverallTrainningFragment")
public class OverallTrainningFragment extends OverallBaseFragment<PostV2> implements Fetcher.View<DataWrapper> {
    private PostV2Fetcher fetcher;
    /** True while the request in flight is for a next page rather than the current one. */
    private boolean requestingNextPage;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetcher = new PostV2Fetcher(context);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps no copy of the results and reads _iData.items, so every change to that
        // list must be followed by notifyDataSetChanged.
        Adapter adapter = new Adapter();
        this._list.setAdapter(adapter);
        this._list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Being able to scroll up but not down means the list is at its bottom; onScrolled
                // fires many times per fling, and isRequesting keeps those calls from sending one
                // request each.
                boolean canUp = _list.canScrollVertically(-1);
                boolean canDown = _list.canScrollVertically(1);
                if (canUp && !canDown) {
                    if (!fetcher.isRequesting()) {
                        requestingNextPage = true;
                        // Asks for currentPage+1 with 20 items; currentPage itself is set only
                        // from the response, so a failed request leaves it unchanged and the next
                        // scroll asks for the same page. E.g. after page 2 has loaded, reaching
                        // the bottom asks for page 3.
                        fetcher.getTrains(_iData.keyword, _iData.currentPage+1, 20);
                    }
                }
            }
        });
        this.isVisialbeHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here and detached in onPause, so onData reaches this fragment only while it is
        // resumed.
        this.fetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.fetcher.takeView(null);
    }

    @Override
    public void searchFetcher() {
        // Marks the request as a fresh search, so that if it fails onData clears the keyword and
        // shows the error view rather than a toast.
        this.requestingNextPage = false;
        this.fetcher.getTrains(_iData.keyword, _iData.currentPage, 20);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        this._compoundedRecyclerView.setInProgress(false);
        loadingOk();
        // A null payload counts as a failed search; both branches post a Search event, and
        // is_blank tells them apart.
        if (data.data != null) {
            new EventBuilder("Search")
                    .put("keyword", this._iData.keyword)
                    .put("search_type", "培训")
                    .put("is_blank", false)
                    .postEvent();
            ResponseData rData = (ResponseData) data.data;
            // When the response carries an error object, both the list and the error view are left
            // as they were.
            if (rData.getError() == null) {
                PageWrap<PostV2> pageWrap = (PageWrap<PostV2>) rData.getData();
                if (pageWrap != null) {
                    List<PostV2> dataList = pageWrap.items;
                    this._iData.currentPage = pageWrap.pageIndex; //请求完成才变更
                    // A response for page 0 is a new result set, so old items are dropped and the
                    // list returns to the top; any other page is appended. E.g. a pageIndex of 3
                    // with 20 items grows a 60-item list to 80.
                    if (this._iData.currentPage == 0) {
                        this._iData.items.clear();
                        this._list.scrollToPosition(0);
                    }
                    if (dataList != null) {
                        this._iData.items.addAll(dataList);
                    }
                    this._list.getAdapter().notifyDataSetChanged();
                }

                if (this._iData.items.isEmpty()) {
                    this._compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有搜索结果");
                } else {
                    this._compoundedRecyclerView.hideErrorView();
                }
            }
        } else {
            new EventBuilder("Search")
                    .put("keyword", this._iData.keyword)
                    .put("search_type", "培训")
                    .put("is_blank", true)
                    .postEvent();
            // A failed fresh search clears the keyword and shows the failure in the list area; a
            // failed next page keeps the loaded results and only shows a toast.
            if (!requestingNextPage) {
                this._iData.keyword = null;
                this._compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                loadingOk();
            }
        }
    }

    @Override
    public void getHistory() {
        // Appends the stored training history to _historys, which backs the history list, without
        // clearing _historys first.
        _searchHistory = SearchHistory.getInstance(context);
        if (!_searchHistory.getTrainningHistory().isEmpty()) {
            _historys.addAll(_searchHistory.getTrainningHistory());
        }
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean result) {
        // Only a confirmed dialog clears history, both the stored copy and the in-memory list;
        // isVisialbeHistory then updates the history area for the now empty list.
        if (result) {
            _searchHistory.clearTrainningHistory();
            _historys.clear();
            this._historyList.getAdapter().notifyDataSetChanged();
            isVisialbeHistory();
        }
    }

    @Override
    public void addHistory() {
        // Empty or null keywords are not recorded. The keyword always goes to the stored history,
        // but it is put at the front of the in-memory list only when that list does not already
        // hold it.
        if (!TextUtils.isEmpty(_iData.keyword)) {
            _searchHistory.addTrainningHistory(this._iData.keyword);
            if(!_historys.contains(this._iData.keyword)) {
                _historys.add(0, this._iData.keyword);
                this._historyList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    class Adapter extends RecyclerView.Adapter<TrainingHolder> {

        @NonNull
        @Override
        public TrainingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            TrainingHolder holder = new TrainingHolder(OverallTrainningFragment.this, viewGroup);
            // Each click on a result posts a SearchResultClick event with the keyword and the
            // post's id and title.
            holder.setOnPatientClickedListener(new TrainingHolder.OnTrainingClickedListener() {
                @Override
                public void onClick(PostV2 post) {
                    new EventBuilder("SearchResultClick")
                            .put("keyword", _iData.keyword)
                            .put("search_type", "培训")
                            .put("postID", String.valueOf(post.getId()))
                            .put("post_name", post.getTitle())
                            .postEvent();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TrainingHolder holder, int i) {
            holder.onBind(_iData.items.get(i));
        }

        @Override
        public int getItemCount() {
            return _iData.items.size();
        }
    }
}
