/*
 * Shows a paged list of posts from the "videolive" channel, with pull-to-refresh and load-more.
 * The fragment registers itself with a PostFetcher in onCreate and detaches in onDestroy. Every
 * request goes through loadData with the current _pageIndex, and results come back through onData.
 * onData either replaces or extends the shared _posts list, then updates the adapter and the list
 * widget's refresh and load-more states. The list is stored with saveInstanceData so a recreated
 * view reuses it instead of loading again, and onActivityResult either reloads from page zero or
 * patches counters of posts already shown.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.Activity;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListner {

    /**
     * Created in onCreate and bound to this fragment as its view, so its results arrive in onData
     * until onDestroy unbinds it.
     */
    PostFetcher _postFetcher;
    /**
     * One list instance shared with VideoAdapter and the instance-data store; onData clears and
     * appends it in place, so the adapter always sees the same data.
     */
    private List<Post> _posts;

    /**
     * Zero-based page to request next; refresh sets it to 0, loadMore increments it, and onData
     * overwrites it with the page index the server reports.
     */
    int _pageIndex = 0;
    int _pageSize = 10;

    /**
     * Builds an Intent that opens this fragment inside ContainerActivity with an empty argument
     * bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Class<VideoFragment> clz = VideoFragment.class;
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, clz, args, "");
    }

    private CompoundedLoadRecyclerView compoundedRecyclerView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());

        centerView.setText("视频直播");
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));

        return centerView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Closes the whole hosting activity rather than popping a back stack.
        this.getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _postFetcher = new PostFetcher(getContext());
        _postFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment so the fetcher holds no reference to it after destruction.
        _postFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);

        return content;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null result means the list survived from an earlier view of this fragment, so it
        // is shown as is and no request is made.
        _posts = (List<Post>) restoreInstanceData();
        visibleActionBar();
        boolean isLoading = false;
        if (_posts == null) {
            _posts = new ArrayList<>();
            // Stores the new list so a later view recreation takes the branch above and skips the
            // initial load.
            saveInstanceData(_posts);
            isLoading = true;
        }

        compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);

        RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter gets the same list reference, so changes made in onData show after
        // notifyDataSetChanged without passing new data.
        VideoAdapter newAdapter = new VideoAdapter(_posts, VideoFragment.this);

        recyclerView.setAdapter(newAdapter);

        compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh always restarts from page 0, which makes onData clear the list
                // before adding the first page.
                _pageIndex = 0;
                loadData();
            }
        });
        compoundedRecyclerView.setLoadMoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                }
            }
        });
        if (isLoading) {
            _pageIndex = 0;
            loadData();
            // Switches the fragment to its loading state right after the first request is sent;
            // loadingOk or loadFail in onData ends it.
            loading();
        }
    }

    void loadData() {
        // Sends the request; the reply arrives in onData, which is also where _pageIndex is
        // confirmed.
        _postFetcher.getPostChannel("videolive", _pageIndex, _pageSize);
    }

    /**
     * Ends the pull-to-refresh animation; the null check covers calls made before onViewCreated
     * has found the list widget.
     */
    public void compplete(){
        if (compoundedRecyclerView!=null)
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only replies from the post fetcher are handled; a null data.data is treated as a failed
        // request.
        if (fetcher instanceof PostFetcher) {

            if (data.data != null) {
                loadingOk();
                PostPagerInfo pageInfo = (PostPagerInfo) data.data;
                // The server's page index decides: loadMore moves 0 to 1, so a reply reporting
                // page 1 appends its items, while a reply reporting page 0 replaces the whole
                // list.
                _pageIndex = pageInfo.getPageIndex();
                if (_pageIndex == 0)
                    _posts.clear();

                if (pageInfo.getItems() != null && !pageInfo.getItems().isEmpty())
                    _posts.addAll(pageInfo.getItems());

                // An empty list after merging shows the no-data view, which also happens on a
                // refresh that returns no items.
                if (_posts.isEmpty()) {
                    compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                } else {
                    compoundedRecyclerView.hideErrorView();
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }

                // An empty or missing page ends load-more with a different message than a page
                // with items; both calls pass false.
                if (pageInfo.getItems() != null && !pageInfo.getItems().isEmpty()) {
                    compoundedRecyclerView.completeLoadMore(false, "获取完成");
                } else {
                    compoundedRecyclerView.completeLoadMore(false, "没有更多");
                }
            } else {
                loadFail("获取数据失败");
                compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Runs on success and failure alike, so the pull-to-refresh indicator never stays
            // spinning.
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only confirmed results for request code 4097 are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            if (data != null) {
                boolean needRefresh = data.getBooleanExtra("needRefresh", false);

                if (needRefresh) {
                    _pageIndex = 0;
                    loadData();
                } else {
                    String json = data.getStringExtra("post");
                    // Without a refresh request, the returned post is parsed from JSON and only
                    // its counter is copied onto each listed post with the same id; other fields
                    // stay as loaded.
                    Post post = (Post) RestHelper.getInstanceByJSON(json, Post.class);

                    if (post != null) {
                        for (Post p : _posts) {
                            if (p.getId() == post.getId())
                                p.setCounter(post.getCounter());
                        }
                        compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void loadMore() {
        // Skips the call while a request is still running, so a fast scroll cannot advance
        // _pageIndex twice for one reply.
        if (!_postFetcher.isRequesting()) {
            ++_pageIndex;
            loadData();
        }
    }

    /**
     * Creates one CommunityHolders.VideoHolder per row from the fragment and the parent view; its
     * item count follows the shared post list.
     */
    static class VideoAdapter extends RecyclerView.Adapter<CommunityHolders.VideoHolder> {

        List<Post> _posts;
        FragmentX _fragmentX;

        VideoAdapter(List<Post> posts, FragmentX fragmentX) {
            _posts = posts;
            _fragmentX = fragmentX;
        }

        @Override
        public CommunityHolders.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommunityHolders.VideoHolder holder = new CommunityHolders.VideoHolder(_fragmentX, parent);

            return holder;
        }

        @Override
        public void onBindViewHolder(CommunityHolders.VideoHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }
    }
}
