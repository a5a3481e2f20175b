/*
 * Shows a paged list of introduction videos with pull-to-refresh and load-more. The fetcher lives
 * in a Data object that saveInstanceData and restoreInstanceData keep when the view is re-created.
 * The fragment registers as the fetcher's view in onResume and clears itself in onPause, so
 * results reach onData only while the fragment is resumed. onData merges each page into _postV2s,
 * which the Adapter reads, and tapping a row opens VideoPlayFragment for that video. Pages are
 * numbered from 1.
 */
package cn.zenrorel.eky.fragment.introducevideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.IntroduceVideo;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.IntroduceVideoFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 医患视频列表
 */
public class VideoListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ISFREE = "fress";
    private static final String ARG_TAG = "tag";

    RecyclerView _recyclerView;
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    /**
     * Shared by onData, which fills it, and Adapter, which reads it for item count and binding.
     */
    List<IntroduceVideo> _postV2s = new ArrayList<>();
    /**
     * Starts at 1. Refresh resets it to 1, load-more adds 1, each successful response overwrites
     * it, and a failure steps it back.
     */
    int _pageIndex = 1;


    /**
     * The argument Bundle is left empty, so the list needs no input.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, VideoListFragment.class, args, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }


    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.setText("医患视频");
        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }


    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    /**
     * Wraps the fetcher so that it can be handed to saveInstanceData and taken back after the view
     * is re-created.
     */
    static class Data {

        IntroduceVideoFetcher postV2Fetcher;

        Data(Context context) {
            postV2Fetcher = new IntroduceVideoFetcher(context);
        }

        /**
         * A null view detaches the fragment from the fetcher's results.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
        }
    }

    Data _data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives onResume a Data object even before onViewCreated runs. onViewCreated then replaces
        // it with a restored or new instance, and that instance is the one that receives takeView.
        _data = new Data(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Results delivered from here on go to onData. onPause detaches again, so the fetcher is
        // never left attached to a paused fragment.
        _data.takeView(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        _data.takeView(null);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        _compoundedLoadRecyclerView = view.findViewById(R.id.list);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();

        // The adapter reads _postV2s directly, so notifyDataSetChanged in onData is enough to show
        // new items.
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the response clear the list in onData instead of appending
                // to it.
                _pageIndex = 1;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skipped while a request is still running, so the index cannot jump twice. For
                // example, two load-more events on page 2 would otherwise request pages 3 and 4.
                if (!_data.postV2Fetcher.isRequesting()) {
                    _pageIndex += 1;
                    loadData();
                }
            }
        });

        // A request is sent only when no Data was restored. A re-created view with restored Data
        // sends no new request and shows no loading state.
        boolean isFirstLoad = false;
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            isFirstLoad = true;
        }
        if (isFirstLoad) {
            loading();
            loadData();
        }
    }

    /**
     * Requests the page held in _pageIndex, and the result comes back asynchronously through
     * onData.
     */
    public void loadData() {
        _data.postV2Fetcher.getList(_pageIndex);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {

        // Results from any other fetcher instance are ignored, such as the one from a Data object
        // that has since been replaced.
        if (fetcher instanceof IntroduceVideoFetcher) {
            if (fetcher == _data.postV2Fetcher) {
                // A null payload counts as a failure. The switch handles only what 0, and any
                // other value just ends the refresh below.
                if (dataWrapper.data != null) {
                    switch (dataWrapper.what) {
                        case 0:
                            loadingOk();
                            // This is an unchecked cast, so the fetcher must deliver this response
                            // type for what 0.
                            ResponseData<PageWrap<IntroduceVideo>> responseData = (ResponseData<PageWrap<IntroduceVideo>>) dataWrapper.data;
                            if (responseData.getData() != null) {
                                PageWrap<IntroduceVideo> pageWrap = responseData.getData();
                                // The page index from the response replaces the local one, and
                                // index 1 clears the list before appending. For example, a second
                                // page adds its items after those of the first.
                                _pageIndex = pageWrap.pageIndex;
                                if (_pageIndex == 1) _postV2s.clear();
                                if (pageWrap.items != null && !pageWrap.items.isEmpty())
                                    _postV2s.addAll(pageWrap.items);

                                // The empty view depends on the whole list, not on the latest
                                // page. For example, a first page with no items shows the no-data
                                // view.
                                if (_postV2s.isEmpty()) {
                                    _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                                } else {
                                    _compoundedLoadRecyclerView.hideErrorView();
                                    _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                                }

                                // An empty or missing page ends load-more with the no-more-data
                                // text, and any page with items ends it with the done text.
                                if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                                } else {
                                    _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                                }

                            }
                            break;
                    }
                } else {

                    // 加载失败
                    loadFail("获取数据失败");
                    // Failure undoes the load-more step. For example, if a request for page 3
                    // fails, the index goes back to 2, so the next load-more asks for page 3
                    // again. Page 1 is never stepped below 1.
                    if (_pageIndex > 1) _pageIndex -= 1;

                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                // Runs after both success and failure so the pull-to-refresh indicator always
                // stops.
                _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }


    /**
     * Shows one row for each video in _postV2s, in list order.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_postV2s.get(position));
        }

        @Override
        public int getItemCount() {
            return _postV2s.size();
        }
    }

    /**
     * Holds the title, the cover image and the video last bound, which the click handler reads.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;

        IntroduceVideo mVideo;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_introduce_video, parent, false));
            title = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.cover_imgUrl);
            // The click reads mVideo at tap time, so it opens whichever video was bound most
            // recently. It passes the uid, source type and cover URL to the player.
            itemView.setOnClickListener(v -> {
                getOuter().startActivity(VideoPlayFragment.buildPickIntent(getOuter().getContext(), mVideo.uid, mVideo.sourceType, mVideo.coverImgUrl));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(IntroduceVideo video) {
            mVideo = video;
            title.setText(video.name);
            // Glide loads the cover into the recycled ImageView, replacing any earlier image.
            Glide.with(getContext()).load(this.mVideo.coverImgUrl).into(imageView);
        }

        private VideoListFragment getOuter() {
            return VideoListFragment.this;
        }
    }



}
