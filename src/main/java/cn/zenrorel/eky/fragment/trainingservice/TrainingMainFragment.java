/*
 * Shows a filterable, paged list of training posts with pull-to-refresh and load-more. On first
 * creation, onViewCreated requests the filter options. When they arrive in onData, updateView
 * builds one cell per option that has items, storing a default item in _optionMaps, and the first
 * list page is requested with those filters. Tapping a cell opens ImagChoosePager with that
 * option's items, and a choice updates _optionMaps and refreshes from page 0. List pages go into
 * _postV2s, get sale flags from buildTrainig and are shown by the inner Adapter, while idle
 * scrolls and clicks post analytics events.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.training.Option;
import cn.zenrorel.service.bean.training.Options;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.ImagChoosePager;
import cn.zenrorel.eky.fragment.search.OverallSearchFragment;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.widget.CustomLineLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Fetcher.View so that results from both fetchers in Data arrive in onData.
 */
public class TrainingMainFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Bind(R.id.custom_line_layout)
    CustomLineLayout _customLineLayout;

    @Bind(R.id.list_view)
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    @Bind(R.id.tags_choice)
    ImagChoosePager _imagChoosePager;
    TextView _centerView;
    private TextView rightView;

    /**
     * Wraps this fragment in ContainerActivity with an empty argument bundle and an empty string.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, TrainingMainFragment.class, args, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {

        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);

        return leftView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("培训活动");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarRightView() {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_search_blue);

        return imageView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        // Opens the search screen scoped to "train", the same channel this list loads.
        startActivity(OverallSearchFragment.buildPickIntent(getContext(),"train"));
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattaches both fetchers to this fragment while it is resumed; onPause passes null to
        // detach them again.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        _data.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_main, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Binding must come before the fields below are used; the generated binder requires each
        // of the three views to exist in the layout.
        ButterKnife.bind(this, view);

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads _postV2s directly, so the list is changed first and the adapter
        // notified afterwards.
        _recyclerView.setAdapter(new Adapter());
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling settles gives one batch of events per scroll
                // rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 上报当前可见的条目
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    for (int idx = first; idx <= last; idx++) {
                        // Positions outside _postV2s are skipped, which covers the -1 that the
                        // layout manager reports when nothing is visible.
                        if (idx >= 0 && idx < _postV2s.size()) {
                            PostV2 postV2 = _postV2s.get(idx);
                            // Tag names are concatenated with no separator, e.g. tags "A" and "B"
                            // give "AB".
                            StringBuilder sb = new StringBuilder();
                            if (!ListUtils.isEmpty(postV2.getTags())) {
                                ArrayList<Item> tags = postV2.getTags();
                                for (Item tag : tags) {
                                    sb.append(tag.getName());
                                }

                            }

                            // Maps the topic to a label; live.playing and live.preview share one
                            // label, and any other or null topic falls to the last one.
                            String type;
                            if (TextUtils.equals(postV2.getTopic(), "news")) {
                                type = "资讯";
                            } else if (TextUtils.equals(postV2.getTopic(), "train")) {
                                type = "培训";
                            } else if (TextUtils.equals(postV2.getTopic(), "live.playing") || TextUtils.equals(postV2.getTopic(), "live.preview")) {
                                type = "直播";

                            } else if (TextUtils.equals(postV2.getTopic(), "live.replay")) {
                                type = "视频";
                            } else
                                type = "病例";
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(postV2.getId()))
                                    .put("post_name", postV2.getTitle())
                                    .put("post_tag", sb.toString())
                                    .put("post_type", type)
                                    .postEvent();
                        }
                    }
                }
            }
        });
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the response handler clear the list before adding the fresh
                // page.
                _pageIndex = 0;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListner() {
            @Override
            public void loadMore() {
                // Skips the next-page request while a list request is in flight, so one scroll cannot
                // request the same page twice.
                if (!_data.listFetcher.isRequesting()) {
                    // Asks for the page after the last one received, 10 items, with the current
                    // filter selections.
                    _data.listFetcher.getPostChannel("train", _pageIndex + 1, 10, _optionMaps);
                }
            }
        });

        // A restored holder keeps its fetchers. Only a freshly created one triggers the loading
        // view and the options request, so a recreated view does not fetch again.
        _data = (Data) restoreInstanceData();
        boolean needLoading = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            needLoading = true;
        }

        if (needLoading) {
            loading();
            // The list is not requested here; onData requests it once the options response
            // arrives, so the first list request already carries the default filters.
            loadOption();
        }
        _customLineLayout.setOnItemClickListener(new CustomLineLayout.OnItemClickListener() {
            @Override
            public void onClicked(int index) {
                // Clicks are ignored while an automatic refresh runs, so the filter cannot change
                // in the middle of a load.
                if (!_compoundedLoadRecyclerView.getSwipeRefreshLayout().isAutoRefresh()) {
                    // Recorded even when the click only closes the pager, so onDismiss can reopen
                    // the pager for this cell.
                    _clickedIndex = index;
                    // 再次点击，就不显示了
                    if (_imagChoosePager.isShow())
                        _imagChoosePager.dismiss();
                    else {
                        _optionsIndex = index;
                        // The cell index is mapped to its option by optionAtCell, because
                        // updateView skips options without items.
                        showChoosePager();
                    }
                }

            }
        });

        // 过滤处理了
        _imagChoosePager.setOnChangeListener(new ImagChoosePager.OnChangeListener() {
            @Override
            public void onDismiss(int position) {

                // Any position other than -1 is an item index into the option being shown; -1
                // means the pager closed without a choice.
                if (position != -1)
                    updateOptions(position);
                else {
                    // 由_optionsIndex去重新打开重新弹出一个
                    if (_clickedIndex != _optionsIndex) {
                        _optionsIndex = _clickedIndex;
                        showChoosePager();
                    }
                }
            }

            @Override
            public void onShow() {

            }
        });
    }

    public void showChoosePager() {
        // Fills the pager with the display names of the items of the option at the current cell;
        // an option with null items gives an empty pager.
        List<String> tags = new ArrayList<>();
        List<Item> items = optionAtCell(_optionsIndex).items;
        if (items != null) {
            for (Item item : items) {
                tags.add(item.getDisplayName());
            }
        }
        _imagChoosePager.initClinics(tags);
        _imagChoosePager.show();
    }

    // 选项显示
    public void updateView() {
        // Cells are rebuilt from scratch, and each option's first item becomes its default in
        // _optionMaps, replacing any earlier choice under the same option name. Options with null
        // or empty items get no cell, so cell indexes can differ from indexes into _options.
        _customLineLayout.removeAllViews();
        for (Option option : _options) {
            if (option.getItems() != null && !option.getItems().isEmpty()) {
                Item item = option.getItems().get(0);
                _optionMaps.put(option.getName(), item);
                _customLineLayout.addCell(_customLineLayout.buildCell(item.getDisplayName()));
            }
        }
    }

    // 更新选项
    public void updateOptions(int index) {

        Option option = optionAtCell(_optionsIndex);
        // The index comes from the pager, which was filled from this same option's items, so both
        // refer to the same list.
        Item item = option.getItems().get(index);
        _optionMaps.put(option.getName(), item);

        _customLineLayout.setText(_optionsIndex, item.getDisplayName());
        // autoRefresh starts the pull-to-refresh, whose handler resets _pageIndex to 0 and reloads
        // with the new selection.
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().autoRefresh();
    }

    public void loadOption() {
        // Uses postV2Fetcher, keeping the options request apart from listFetcher, whose busy state
        // gates load-more.
        _data.postV2Fetcher.getPostOptions("train");
    }

    /**
     * Counts only options that have items, matching the cells built by updateView. Example:
     * options A (2 items), B (empty) and C (3 items) with cell 1. A compares 1 to 0, fails, and
     * cell drops to 0. B is skipped before the decrement. C compares 0 and is returned. With no
     * match the method returns null.
     */
    private Option optionAtCell(int cell) {
        for (Option option : _options) {
            if (option.getItems() != null && !option.getItems().isEmpty() && cell-- == 0)
                return option;
        }
        return null;
    }

    public void loadData() {

        // Requests the page at _pageIndex, 10 per page, filtered by _optionMaps.
        _data.listFetcher.getPostChannel("train", _pageIndex, 10, _optionMaps);

    }

    /**
     * Page number of the last list page received; each list response overwrites it.
     */
    int _pageIndex = 0;

    /**
     * Backing list for Adapter and for the scroll reporting.
     */
    List<PostV2> _postV2s = new ArrayList<>();
    RecyclerView _recyclerView;
    Data _data;
    List<Option> _options = new ArrayList<>();
    /**
     * Option name to selected item; sent as the filter with every list request and reported in
     * CourseFilter events.
     */
    Map<String, Item> _optionMaps = new HashMap<>();

    /**
     * Cell whose option's items the pager is currently showing.
     */
    int _optionsIndex = 0;
    /**
     * Cell most recently tapped; compared with _optionsIndex when the pager closes.
     */
    int _clickedIndex = 0;

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Both fetchers are PostV2Fetcher instances, so the two kinds of response are told apart
        // by data.what.
        if (fetcher instanceof PostV2Fetcher) {
            // 不管是那里出错，取消
            if (data.data != null) {
                // A what of 3 carries the options. They are appended to _options and the cells are
                // rebuilt, and the first list page is requested even when no options came back.
                if (data.what == 3) {
                    ResponseData<Options> responseData = (ResponseData<Options>) data.data;
                    if (responseData.getData() != null && responseData.getData().options != null) {
                        _options.addAll(responseData.getData().options);
                        updateView();
                    }

                    loadData();
                } else if (data.what == 1) {
                    loadingOk();
                    ResponseData<PageWrap<PostV2>> responseData = (ResponseData<PageWrap<PostV2>>) data.data;
                    boolean is_blank = false;
                    if (responseData.getData() != null) {
                        // Set whenever the response carried a page, even an empty one.
                        is_blank = true;
                        PageWrap<PostV2> pageInfo = responseData.getData();

                        // Example: a refresh returns pageIndex 0, so the list is cleared and then
                        // filled. A load-more that returns pageIndex 2 appends to what pages 0 and
                        // 1 left.
                        _pageIndex = pageInfo.pageIndex;

                        if (_pageIndex == 0) {
                            _postV2s.clear();
                        }

                        if (pageInfo.items != null && !pageInfo.items.isEmpty())
                            _postV2s.addAll(pageInfo.items);

                        // Re-evaluates the sale flags of every post in the list, not only the new
                        // page.
                        buildTrainig();

                        if (_postV2s.isEmpty())
                            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                        else {
                            _compoundedLoadRecyclerView.hideErrorView();
                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // A non-empty page and an empty one end load-more with different messages.
                        if (pageInfo.items != null && !pageInfo.items.isEmpty())
                            _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        else
                            _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");

                    }
                    // 数据通道的
                    StringBuilder sb = new StringBuilder();
                    // Selected names are joined with a trailing comma, e.g. "A,B,"; HashMap
                    // iteration order is unspecified.
                    Set<Map.Entry<String, Item>> entries = _optionMaps.entrySet();
                    for (Map.Entry<String, Item> entry : entries) {
                        sb.append(entry.getValue().getDisplayName()).append(",");
                    }
                    new EventBuilder("CourseFilter")
                            .put("filter_name", sb.toString())
                            .put("is_blank", is_blank)
                            .postEvent();
                }

            } else {
                // A null payload from either fetcher fails both the loading view and load-more.
                loadFail("获取数据失败");
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Runs for every PostV2Fetcher result, so the pull-to-refresh indicator stops after
            // success and failure alike.
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }


    /**
     * A sale counts only if its number is positive and its deadline is still later than
     * System.currentTimeMillis. With no such sale, a positive total number marks the detail over
     * time, otherwise sold out. Example: sales (5, past deadline) and (0, future deadline) give no
     * valid sale and a total of 5, so isOverTime. Flags are only set here, never cleared.
     */
    public void buildTrainig() {
        for (PostV2 p : _postV2s) {
            TrainingDetail trainingDetail = (TrainingDetail) p.getBodyDetail(TrainingDetail.class);
            boolean hasSale = false;
            int count = 0;
            if (trainingDetail.getSales() != null) {
                for (Sale sale : trainingDetail.getSales()) {
                    if (sale.getNumber() > 0 && sale.deadline > System.currentTimeMillis()) {
                        hasSale = true;
                    }
                    count += sale.getNumber();
                }
            }
            if (!hasSale) {
                if (count > 0)
                    trainingDetail.isOverTime = true;
                else
                    trainingDetail.isSellOut = true;
            }
            // Writes the flagged detail back into the post body for the holder to read.
            p.setBody(trainingDetail);


        }
    }

    /**
     * Binds each post to a TrainingHolder and attaches a click listener that posts a PostClick
     * event.
     */
    class Adapter extends RecyclerView.Adapter<CommunityHolders.TrainingHolder> {
        @Override
        public CommunityHolders.TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommunityHolders.TrainingHolder holder = new CommunityHolders.TrainingHolder(TrainingMainFragment.this, parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(CommunityHolders.TrainingHolder holder, int position) {
            holder.onBind(_postV2s.get(position));
            PostV2 postV2 = _postV2s.get(position);
            // Same topic-to-label mapping as the scroll reporting, captured for the click listener
            // below.
            String type;
            if (TextUtils.equals(postV2.getTopic(), "news")) {
                type = "资讯";
            } else if (TextUtils.equals(postV2.getTopic(), "train")) {
                type = "培训";
            } else if (TextUtils.equals(postV2.getTopic(), "live.playing") || TextUtils.equals(postV2.getTopic(), "live.preview")) {
                type = "直播";

            } else if (TextUtils.equals(postV2.getTopic(), "live.replay")) {
                type = "视频";
            } else
                type = "病例";
            holder.setOnPatientClickedListener(new CommunityHolders.TrainingHolder.OnTrainingClickedListener() {
                @Override
                public void onClick(PostV2 postV2) {
                    new EventBuilder("PostClick")
                            .put("post_source", "发现频道")
                            .put("post_type", type)
                            .put("postID", String.valueOf(postV2.getId()))
                            .put("post_name", postV2.getTitle())
                            .postEvent();
                }
            });
        }

        @Override
        public int getItemCount() {
            return _postV2s.size();
        }
    }

    /**
     * Holder kept through saveInstanceData, with postV2Fetcher for filter options and listFetcher
     * for list pages.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;
        PostV2Fetcher listFetcher;

        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
            listFetcher = new PostV2Fetcher(context);
        }

        /**
         * Passing null detaches both fetchers from the fragment.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
            listFetcher.takeView(view);
        }
    }

}
