/*
 * Runs a keyword search for training posts inside the shared overall-search base fragment and
 * shows the results in a paged list. searchFetcher asks the PostV2Fetcher for the stored page with
 * a page size of 20, and scrolling to the bottom asks for the following page. onData merges each
 * returned page into _iData.items, refreshes the adapter and switches between the list and an
 * empty or failure view. The fragment registers with the fetcher through takeView in onResume and
 * unregisters in onPause, and both search results and item clicks post analytics events.
 */
package cn.zenrorel.eky.fragment.search;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.view.community.CommunityHolders.TrainingHolder;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OverallTrainningFragment extends OverallBaseFragment<PostV2>
        implements Fetcher.View<DataWrapper> {

    /**
     * Static join point descriptor for onResume, filled once by ajc$preClinit and passed to the
     * analytics aspect on every resume.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Created in onCreate, so it exists before the scroll listener or searchFetcher can call it.
     */
    private PostV2Fetcher fetcher;

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so the descriptor is set before any instance can resume.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("OverallTrainningFragment.java", OverallTrainningFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "cn.zenrorel.eky.fragment.search.OverallTrainningFragment", "",
                        "", "", "void"), 63);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetcher = new PostV2Fetcher(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Adapter adapter = new Adapter();
        _list.setAdapter(adapter);
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the list has left the top, cannot scroll further down and
                // no request is in flight; the in-flight check stops repeated scroll callbacks at
                // the bottom from requesting the same page twice. For example, at the bottom with
                // currentPage 2 this requests page 3 with 20 items.
                if (_list.canScrollVertically(-1) && !_list.canScrollVertically(1) && !fetcher.isRequesting()) {
                    fetcher.getTrains(_iData.keyword, _iData.currentPage + 1, 20);
                }
            }
        });
        isVisialbeHistory();
    }

    @Override
    public void onResume() {
        try {
            // Analytics aspect is notified after the resume body has run
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            try {
                super.onResume();
                // Makes this fragment the receiver of the fetcher's onData results while resumed.
                fetcher.takeView(this);
            } finally {
                // Sits in finally, so the aspect is told about the resume even if super.onResume
                // or takeView throws.
                FragmentAspectj.aspectOf().onResumeMethod(point);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters so the fetcher no longer reports to this paused fragment.
        fetcher.takeView(null);
    }

    @Override
    public void searchFetcher() {
        // Re-requests the page stored in currentPage, unlike the scroll listener, which asks for
        // currentPage + 1.
        fetcher.getTrains(_iData.keyword, _iData.currentPage, 20);

    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // The progress indicator is stopped whatever the outcome.
        _compoundedRecyclerView.setInProgress(false);
        loadingOk();
        // Non-null data is treated as a response and null as a failed request; the is_blank flag
        // in the analytics event records which case occurred.
        if (data.data != null) {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "培训")
                    .put("is_blank", false)
                    .postEvent();
            ResponseData<PageWrap<PostV2>> result = (ResponseData) data.data;
            // A response that carries an error changes nothing: the items, the list and the error
            // view stay as they were.
            if (result.getError() == null) {
                PageWrap<PostV2> wrap = result.getData();
                List<PostV2> list = wrap != null ? wrap.items : null;
                if (wrap != null) {
                    // The server's page index becomes the current page; page 0 starts a fresh
                    // result set, so old items are cleared and the list scrolls to the top, while
                    // later pages append. For example, pageIndex 0 with 20 items replaces the
                    // list, then pageIndex 1 with 20 items brings it to 40.
                    _iData.currentPage = wrap.pageIndex;
                    if (_iData.currentPage == 0) {
                        _iData.items.clear();
                        _list.scrollToPosition(0);
                    }
                    if (list != null) {
                        _iData.items.addAll(list);
                    }
                    _list.getAdapter().notifyDataSetChanged();
                }
                // Checked after merging, so a first page with no items shows the empty-result
                // placeholder.
                if (_iData.items.isEmpty()) {
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "没有搜索结果");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
            }
        } else {
            new EventBuilder("Search")
                    .put("keyword", _iData.keyword)
                    .put("search_type", "培训")
                    .put("is_blank", true)
                    .postEvent();
            // A failure on the first page clears the keyword and shows the full failure view; a
            // failure on a later page keeps the loaded items and only shows a toast.
            if (_iData.currentPage == 0) {
                _iData.keyword = null;
                _compoundedRecyclerView.showErrorView(0, R.string.fetch_data_failed);
            } else {
                Toast.makeText(context, "获取数据失败", 0).show();
                loadingOk();
            }
        }
    }

    /**
     * The cast to the type parameter is unchecked, so any throwable, checked or not, propagates
     * unchanged; the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads _iData.items directly, so every change to that list needs a notifyDataSetChanged call,
     * as onData makes.
     */
    class Adapter extends RecyclerView.Adapter<TrainingHolder> {

        @Override
        public TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TrainingHolder holder = new TrainingHolder(OverallTrainningFragment.this, parent);
            // The click listener only posts an analytics event carrying the post's id and title.
            holder.setOnPatientClickedListener(new TrainingHolder.OnTrainingClickedListener() {
                @Override
                public void onClick(PostV2 v) {
                    new EventBuilder("SearchResultClick")
                            .put("keyword", _iData.keyword)
                            .put("search_type", "培训")
                            .put("postID", String.valueOf(v.getId()))
                            .put("post_name", v.getTitle())
                            .postEvent();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(TrainingHolder holder, int position) {
            holder.onBind((PostV2) _iData.items.get(position));
        }

        @Override
        public int getItemCount() {
            return _iData.items.size();
        }
    }

}
