/*
 * Lists posts from the "videolive" channel in a paged, pull-to-refresh RecyclerView. A PostFetcher
 * created in onCreate takes this fragment as its view until onDestroy; loadData asks it for page
 * _pageIndex, and results come back through onData, which updates _posts and the list widget's
 * refresh, load-more and empty states. _posts is one list instance shared with VideoAdapter and
 * kept across view recreation with saveInstanceData, so the adapter sees each change after
 * notifyDataSetChanged and a recreated view skips the first load. Pull-to-refresh and a
 * needRefresh result restart from page 0, while loadMore advances one page at a time.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.fetcher.PostFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends FragmentX implements Fetcher.View<DataWrapper>, CompoundedLoadRecyclerView.OnLoadMoreListener {

    PostFetcher _postFetcher;
    /**
     * Page last requested, or last confirmed by the server once onData overwrites it with the
     * returned index.
     */
    int _pageIndex = 0;
    int _pageSize = 10;

    /**
     * Handed to VideoAdapter as the same object, so it is changed in place and not reassigned once
     * set.
     */
    private List<Post> _posts;
    private CompoundedLoadRecyclerView compoundedRecyclerView;


    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, VideoFragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.ic_back_blue);
        return img;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("视频直播");
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postFetcher = new PostFetcher(this.getContext());
        _postFetcher.takeView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the fetcher's view so it no longer refers to this fragment after destruction.
        _postFetcher.takeView(null);
    }


    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean firstLoad = false;
        // A non-null list means the view is being recreated with data kept from before, so no
        // initial request is made.
        _posts = (List<Post>) restoreInstanceData();
        visibleActionBar();
        if (_posts == null) {
            _posts = new ArrayList<>();
            saveInstanceData(_posts);
            firstLoad = true;
        }
        compoundedRecyclerView = view.findViewById(R.id.list);
        RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new VideoAdapter(this._posts, this));

        compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshing restarts at page 0, which makes onData clear the list before adding
                // the new items.
                _pageIndex = 0;
                loadData();
            }
        });
        compoundedRecyclerView.setLoadMoreListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1)) { //既不是顶端也不是底部
                }
            }
        });
        if (firstLoad) {
            _pageIndex = 0;
            loadData();
            // The request goes out before loading() shows the loading state; both happen only when
            // the list was just created.
            loading();
        }
    }

    void loadData() {
        // The page index is read at call time, so callers set _pageIndex first.
        _postFetcher.getPostChannel("videolive", _pageIndex, _pageSize);
    }

    /**
     * The null check covers calls made before onViewCreated has found the list view.
     */
    public void compplete() {
        if (compoundedRecyclerView != null) {
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetch, DataWrapper data) {
        if (fetch instanceof PostFetcher) {
            if (data.data != null) {
                loadingOk();
                PostPagerInfo info = (PostPagerInfo) data.data;
                // The server's page index replaces the local one, so a later loadMore continues
                // from the page actually returned.
                _pageIndex = info.getPageIndex();
                // Page 0 replaces the list instead of appending to it, as after a refresh.
                if (_pageIndex == 0)
                    _posts.clear();
                if (info.getItems() != null && !info.getItems().isEmpty()) {
                    _posts.addAll(info.getItems());
                }
                // The adapter is notified in both branches because the list was changed in place
                // either way.
                if (_posts.isEmpty()) {
                    compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                } else {
                    compoundedRecyclerView.hideErrorView();
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
                // A page with items reports a finished load; an empty page reports that there is
                // no more data.
                if (info.getItems() != null && !info.getItems().isEmpty())
                    compoundedRecyclerView.completeLoadMore(false, "获取完成");
                else
                    compoundedRecyclerView.completeLoadMore(false, "没有更多");
            } else {
                loadFail("获取数据失败");
                // Undoes the increment made by loadMore so a retry asks for the same page: with
                // page 2 loaded, loadMore asks for 3, it fails, _pageIndex goes back to 2 and the
                // next loadMore asks for 3 again. Page 0 is not decremented.
                if (_pageIndex > 0)
                    _pageIndex -= 1;
                compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Ends the pull-to-refresh animation after success and after failure alike.
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 4097 are handled. needRefresh reloads from page 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097) {
            if (data != null) {
                boolean refresh = data.getBooleanExtra("needRefresh", false);
                if (refresh) {
                    _pageIndex = 0;
                    loadData();
                    return;
                }
                // Without needRefresh, the returned post's counter is copied onto each list entry
                // with the same id and the list is redrawn, with no request made.
                Post pst = (Post) RestHelper.getInstanceByJSON(data.getStringExtra("post"), Post.class);
                if (pst != null) {
                    for (Post note : _posts) {
                        if (note.getId() == pst.getId()) {
                            note.setCounter(pst.getCounter());
                        }
                    }
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Skipped while a request is in flight, so repeated load-more triggers cannot advance the
        // page before the first result arrives.
        if (!_postFetcher.isRequesting()) {
            _pageIndex += 1;
            loadData();
        }
    }

    /**
     * Holds the fragment's list itself, so getItemCount reflects each change onData makes.
     */
    static class VideoAdapter extends RecyclerView.Adapter<CommunityHolders.VideoHolder> {
        List<Post> _posts;
        FragmentX _fragmentX;

        VideoAdapter(List<Post> posts, FragmentX fragmentX) {
            this._posts = posts;
            this._fragmentX = fragmentX;
        }

        @NonNull
        @Override
        public CommunityHolders.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommunityHolders.VideoHolder(_fragmentX, parent);
        }

        @Override
        public int getItemCount() {
            return _posts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CommunityHolders.VideoHolder holder, int position) {
        }
    }

}
