/*
 * Shows training courses as a list that follows the user's filter choices, with a grid of course
 * entry points above it made of fixed entries plus server ones. Three fetchers, held in a retained
 * Data object, send every response to onData. onData branches on the response kind and either
 * rebuilds the filter cells, refills the post list or refills the entry grid. Filter state lives
 * in _optionMaps (one chosen item per option name) and _otherItems (multi-select picks); both go
 * with every list request, and each change to them is followed by a refresh. The fragment attaches
 * to the fetchers in onResume, detaches in onPause, and stays on the event bus from onCreate to
 * onDestroy so a payment event can reload the list.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.community.view.TrainOperationsViewHolder;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CommonMultiplePickerView;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.core.widget.CustomLineLayout;
import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.core.widget.SJJPickerView;
import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.community.TrainOperations;
import cn.zenrorel.service.bean.training.Option;
import cn.zenrorel.service.bean.training.Options;
import cn.zenrorel.service.bean.training.Sale;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Training home screen: a header grid of course categories, a row of filter cells, and a paged
 * post list. Posts load in a chain: options (what 3), then recommended posts (what 8), then the
 * first list page (what 1). Header operations load separately (what 10).
 */
public class TrainingMainFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    /**
     * Adapter for the header grid; its list always starts with the three entries from fixItems.
     */
    TrainOperationsAdapter operationsAdapter;

    /**
     * Grid manager with three columns, set when the view is created; onData may install a new
     * manager, after which this field no longer refers to the active one.
     */
    GridLayoutManager layoutManager;

    RecyclerView _headerList;
    RecyclerView _recyclerView;
    @Nullable
    CustomLineLayout _customLineLayout;

    @Nullable
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;

    View _newPostWrap;
    TextView _newPostCount;

    @Nullable
    ImagChoosePager _imagChoosePager;

    @Nullable
    SJJPickerView _sjjPickerView;

    CommonMultiplePickerView _commonMultiplePickerView;

    /**
     * Read by checkCanDoRefresh and written by the app bar offset listener.
     */
    boolean _isPullDown = false;
    /**
     * Items picked in the multi-select picker; the whole list is replaced on each pick and sent
     * with every list request.
     */
    List<Item> _otherItems = new ArrayList<>();
    /**
     * Page index last reported by the server for the list, reset to 0 before a full reload;
     * load-more asks for this value plus one.
     */
    int _pageIndex = 0;
    /**
     * Held posts: the recommend response clears this list and adds the recommended posts, and each
     * list page appends to it.
     */
    List<PostV2> _postV2s = new ArrayList<>();

    /**
     * Filter options; each options response appends to this list.
     */
    List<Option> _options = new ArrayList<>();
    /**
     * Selected item per option name, seeded with each option's first item by updateView and
     * replaced by updateOptions; passed as a filter to getPostChannel.
     */
    Map<String, Item> _optionMaps = new HashMap<>();
    /**
     * Cell position the open picker belongs to; showChoosePager and updateOptions read it through
     * _cellOptions.
     */
    int _optionsIndex = 0;
    /**
     * Cell position of the latest tap, compared with _optionsIndex when the pager closes to decide
     * whether to reopen it for another cell.
     */
    int _clickedIndex = 0;
    /**
     * Index into _options for each cell position, filled by updateView.
     */
    List<Integer> _cellOptions = new ArrayList<>();

    /**
     * Holds the three fetchers; it is restored via restoreInstanceData, so a recreated fragment
     * reuses them instead of issuing the first loads again.
     */
    Data _data;

    /**
     * An empty argument bundle: the fragment reads no arguments and is hosted by
     * ContainerActivity.
     */
    public static Intent buildPickIntent(final Context context) {
        Bundle _arg = new Bundle();
        return ContainerActivity.buildIntent(context, TrainingMainFragment.class, _arg, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the PayEvent subscriber is live for the whole
        // fragment lifetime, not only while visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume the new-post banner is refreshed only if the fragment is visible;
        // onFragmentVisible covers the case where it becomes visible later.
        if (isVisible) {
            viewNotice();
        }
        // Attaching to all three fetchers routes their responses to onData; _data is set in
        // onViewCreated, which runs before onResume.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches so that no fetcher keeps this fragment as its view while the fragment is not
        // resumed.
        _data.takeView(null);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        viewNotice();
    }

    @Nullable
    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_training_main2, null);
    }

    /**
     * List adapter; the scroll listener reads its myPosts copy of _postV2s for exposure events.
     */
    Adapter myAdatper = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        _headerList = view.findViewById(R.id.header_list);
        // Starts at three columns to fit the three fixed entries; the operations response may
        // switch it to four.
        layoutManager = new GridLayoutManager(getContext(), 3);
        _headerList.setLayoutManager(layoutManager);
        operationsAdapter = new TrainOperationsAdapter();

        // The fixed entries show at once, before the operations response arrives.
        operationsAdapter.setOperations(fixItems());
        _headerList.setAdapter(operationsAdapter);

        _customLineLayout = (CustomLineLayout) view.findViewById(R.id.custom_line_layout);
        _compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list_view);

        _newPostWrap = view.findViewById(R.id.new_post_wrap);
        _newPostCount = (TextView) view.findViewById(R.id.new_post_count);

        _imagChoosePager = (ImagChoosePager) view.findViewById(R.id.tags_choice);
        _sjjPickerView = (SJJPickerView) view.findViewById(R.id.picker_view);

        // The list's RecyclerView lives inside the compound view, which also owns the
        // pull-to-refresh frame and the load-more footer.
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        myAdatper = new Adapter();
        _recyclerView.setAdapter(myAdatper);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure events are sent only once scrolling stops, one for each position then
                // on screen. Positions outside myPosts, such as -1 when nothing is shown, fail the
                // bounds check and are skipped. Tag names are joined with no separator, so tags
                // "A" and "B" give "AB".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int startPosition = layoutManager.findFirstVisibleItemPosition();
                    int endPosition = layoutManager.findLastVisibleItemPosition();
                    while (startPosition <= endPosition) {
                        if (startPosition >= 0 && startPosition < myAdatper.myPosts.size()) {
                            PostV2 post = myAdatper.myPosts.get(startPosition);
                            StringBuilder builder = new StringBuilder();
                            if (!ListUtils.isEmpty(post.getTags())) {
                                for (Item item : (ArrayList<Item>) post.getTags()) {
                                    builder.append(item.getName());
                                }
                            }
                            // Any topic other than the four listed falls to the last label.
                            String type;
                            if (TextUtils.equals(post.getTopic(), "news")) {
                                type = "资讯";
                            } else if (TextUtils.equals(post.getTopic(), "train")) {
                                type = "培训";
                            } else if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview"))
                                type = "直播";
                            else if (TextUtils.equals(post.getTopic(), "live.replay"))
                                type = "视频";
                            else
                                type = "病例";
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(post.getId()))
                                    .put("post_name", post.getTitle())
                                    .put("post_tag", builder.toString())
                                    .put("post_type", type)
                                    .postEvent();
                        }
                        startPosition++;
                    }
                }
            }
        });
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from page 0: loadData fetches the recommended posts, and their
                // response then requests page 0. The header grid reloads too, but the filter
                // options do not.
                _pageIndex = 0;
                loadData();
                loadTrainOptions();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return _isPullDown;
            }
        });
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Skipping while a list request is in flight keeps one scroll from asking for the
                // same page twice.
                if (!_data.listFetcher.isRequesting()) {
                    loadMoreData();
                }
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBar);
        CollapsingToolbarLayout toolbarCollapse = (CollapsingToolbarLayout) view.findViewById(R.id.toolbarCollapse);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is only allowed while the app bar is fully expanded
                if (verticalOffset <= toolbarCollapse.getHeight()) {
                    _isPullDown = false;
                }
                _isPullDown = verticalOffset == 0;
            }
        });

        // restoreInstanceData gives back the Data saved by an earlier instance, or null the first
        // time. Only in that first case are the loading state, the options chain and the header
        // operations started.
        _data = (Data) restoreInstanceData();
        boolean initialized = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            initialized = true;
        }
        if (initialized) {
            loading();
            loadOption();
            loadTrainOptions();
        }

        // Kept for the listeners below, which reach the fields through it.
        TrainingMainFragment fragment = this;

        // Taps are ignored during an auto refresh. The cell of option 3 is the multi-select cell
        // built by updateView; every other cell opens the single-choice pager.
        _customLineLayout.setOnItemClickListener(position -> {
            if (fragment._compoundedLoadRecyclerView.getSwipeRefreshLayout().isAutoRefresh()) {
                return;
            }
            fragment._clickedIndex = position;
            // _cellOptions maps the tapped cell to its _options index, and the value 3 selects the
            // multi-select picker. Each branch first closes the other picker, and tapping while a
            // picker is open closes that picker.
            if (fragment._cellOptions.get(fragment._clickedIndex) != 3) {
                fragment._sjjPickerView.dismiss();
                if (fragment._imagChoosePager.isShow()) {
                    fragment._imagChoosePager.dismiss();
                } else {
                    fragment._optionsIndex = position;
                    fragment.showChoosePager();
                }
            } else {
                if (fragment._imagChoosePager.isShow()) {
                    fragment._imagChoosePager.dismiss();
                }
                if (fragment._sjjPickerView.isShowing()) {
                    fragment._sjjPickerView.dismiss();
                } else {
                    fragment._optionsIndex = position;
                    // The multi-select picker view is created further down in this method and
                    // filled in updateView; here it is passed in as the content to show.
                    fragment._sjjPickerView.show(fragment._commonMultiplePickerView);
                }

            }
        });

        _imagChoosePager.setOnChangeListener(new ImagChoosePager.OnChangeListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss(int index) {
                // A real index applies the chosen item, while -1 means nothing was chosen. If the
                // last tapped cell differs from the one the pager was open for, the pager reopens
                // with that cell's items, so tapping another cell while it is open switches to it.
                if (index != -1) {
                    updateOptions(index);
                } else {
                    if (fragment._clickedIndex != fragment._optionsIndex) {
                        fragment._optionsIndex = fragment._clickedIndex;
                        fragment.showChoosePager();
                    }
                }
            }
        });

        fragment._commonMultiplePickerView = new CommonMultiplePickerView(getContext());
        fragment._commonMultiplePickerView.setOnMultiplePickerCheckedListener(new CommonMultiplePickerView.OnMultiplePickerCheckedListener() {
            @Override
            public void onCheckedIndex(List<ListItemNameGet> indexs) {
                // Replaces the whole selection. Each picked entry is cast to Item, which holds
                // because updateView fills this picker with an option's Item list.
                _otherItems.clear();
                for (ListItemNameGet item : indexs) {
                    fragment._otherItems.add((Item) item);
                }
                // The list refreshes with the new _otherItems before the picker closes.
                fragment._compoundedLoadRecyclerView.autoRefresh();
                fragment._sjjPickerView.dismiss();
            }
        });

        fragment._sjjPickerView.setCancelable(true);
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Any payment event reloads the list from page 0 through the recommended-posts step,
        // keeping the current filters.
        if (event != null) {
            _pageIndex = 0;
            loadData();
        }
    }

    /**
     * Lists the display names of the items of the option behind the cell at _optionsIndex, in item
     * order. The pager's chosen index is therefore also the item index that updateOptions reads.
     */
    public void showChoosePager() {
        List<String> mData = new ArrayList<>();
        // _optionsIndex is a cell position, mapped to an index into _options. A null item list
        // shows an empty pager.
        List<Item> items = _options.get(_cellOptions.get(_optionsIndex)).items;
        if (items != null) {
            for (Item i : items) {
                mData.add(i.getDisplayName());
            }
        }
        _imagChoosePager.initClinics(mData);
        _imagChoosePager.show();
    }

    public void updateView() {
        // Rebuilds the cells from _options. Options with no items get no cell; _cellOptions maps
        // each cell position to its _options index.
        _customLineLayout.removeAllViews();
        // Clearing this together with removeAllViews keeps cell positions and _cellOptions
        // aligned. Example: options with item counts 0, 2, 1 and 3 give cells for options 1, 2 and
        // 3, so _cellOptions is [1, 2, 3] and cell 2 is the multi-select cell.
        _cellOptions.clear();
        for (int i = 0; i < _options.size(); i++) {
            Option option = _options.get(i);
            if (option.getItems() == null || option.getItems().isEmpty()) {
                continue;
            }
            _cellOptions.add(i);
            Item item = option.getItems().get(0);
            // Option 3 gets a fixed label and no default filter; its items feed the multi-select
            // picker, and its picks go to _otherItems instead of _optionMaps.
            if (i == 3) {
                _commonMultiplePickerView.setData(option.getItems());
                View cell = _customLineLayout.buildCell("其他");
                _customLineLayout.addCell(cell);
            } else {
                // Every other option defaults to its first item, keyed by option name; if two
                // options share a name, the later option's item is kept.
                _optionMaps.put(option.getName(), item);
                View cell = _customLineLayout.buildCell(item.getDisplayName());
                _customLineLayout.addCell(cell);
            }
        }

    }

    public void updateOptions(int index) {
        // index comes from the pager, which listed this same item list in the same order, so it
        // indexes the list directly; the cell at _optionsIndex then shows the new choice.
        Item item = _options.get(_cellOptions.get(_optionsIndex)).getItems().get(index);
        _optionMaps.put(_options.get(_cellOptions.get(_optionsIndex)).getName(), item);
        _customLineLayout.setText(_optionsIndex, item.getDisplayName());
        _compoundedLoadRecyclerView.autoRefresh();
    }

    public void loadOption() {
        // Starts the chain; the options response calls loadData whether or not any options came
        // back.
        _data.postV2Fetcher.getPostOptions("train");
    }

    public void loadTrainOptions() {
        // Runs on its own fetcher, so it proceeds alongside the post chain.
        _data.operationsFetcher.getPostTrainOperations();
    }

    public void loadData() {
        // Fetches only the recommended posts; their response requests the first list page.
        _data.postV2Fetcher.getTrainRecommend();
    }

    public void loadMoreData() {
        // Asks for the page after _pageIndex, which follows only the answered page, so a failed
        // page is asked for again.
        _data.listFetcher.getPostChannel("train", _pageIndex + 1, 20, _optionMaps, _otherItems);
    }

    @Override
    public void onData(Fetcher<DataWrapper> from, DataWrapper to) {
        // Every fetcher in _data is a PostV2Fetcher, so all three pass this check and the branches
        // on to.what tell them apart. Data from any other fetcher is ignored, including the
        // refresh-complete call at the end.
        if (from instanceof PostV2Fetcher) {
            if (to.data != null) {
                if (to.what == PostV2Fetcher.RESP_POST_OPTIONS) {
                    ResponseData<Options> responseData = (ResponseData<Options>) to.data;
                    if (responseData.getData() != null && responseData.getData().options != null) {
                        // Options are added to those already held, and updateView rebuilds every
                        // cell from the whole list.
                        _options.addAll(responseData.getData().options);
                        updateView();
                    }
                    loadData();
                } else if (to.what == PostV2Fetcher.RESP_TRAIN_RECOMMEND) {
                    ResponseData<PageWrap<PostV2>> responseData = (ResponseData<PageWrap<PostV2>>) to.data;
                    if (responseData.getData() != null) {
                        PageWrap<PostV2> resData = responseData.getData();
                        // The list is cleared here and not in the list branch, so a reload starts
                        // fresh while later pages only append. topIndex 1 marks the first
                        // recommended post, and 2 marks the first post of page 0.
                        _postV2s.clear();
                        if (resData.items.size() > 0) {
                            resData.items.get(0).topIndex = 1;
                        }
                        _postV2s.addAll(resData.items);
                        // Requests page _pageIndex with the current filters; the refresh and
                        // payment paths reset it to 0 before calling loadData.
                        _data.listFetcher.getPostChannel("train", _pageIndex, 20, _optionMaps, _otherItems);
                    } else {
                        loadingOk();
                        _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.fetch_data_failed);
                    }
                } else if (to.what == PostV2Fetcher.RESP_POST_LIST) {
                    loadingOk();
                    ResponseData<PageWrap<PostV2>> responseData = (ResponseData<PageWrap<PostV2>>) to.data;
                    if (responseData.getData() != null) {
                        PageWrap<PostV2> resData = responseData.getData();
                        // The server's page index, not a local count, becomes the base for the
                        // next load-more.
                        _pageIndex = resData.pageIndex;
                        if (_pageIndex == 0 && resData.items.size() > 0) {
                            resData.items.get(0).topIndex = 2;
                        }
                        if (resData.items != null && !resData.items.isEmpty()) {
                            _postV2s.addAll(resData.items);
                        }
                        // Sale flags are recomputed for every held post each time a page arrives.
                        buildTrainig();

                        if (_postV2s.isEmpty()) {
                            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        } else {
                            _compoundedLoadRecyclerView.hideErrorView();
                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // A page with items ends load-more with one message and an empty page with
                        // the other.
                        if (resData.items != null && !resData.items.isEmpty()) {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                        // The adapter gets a fresh copy of all held posts.
                        myAdatper.myPosts.clear();
                        myAdatper.myPosts.addAll(_postV2s);
                    }
                    if (isVisible) {
                        viewNotice();
                    }
                    StringBuilder builder = new StringBuilder();
                    for (Map.Entry<String, Item> entry : _optionMaps.entrySet()) {
                        builder.append(entry.getValue().getDisplayName());
                        builder.append(",");
                    }
                } else if (to.what == PostV2Fetcher.RESP_POST_TRAIN_OPERATIONS) {
                    ResponseData<TrainOperations> response = (ResponseData<TrainOperations>) to.data;
                    TrainOperations operations = response.getData();
                    // The three fixed entries always come first, with server entries appended
                    // after them. Two server entries make a total of 5, giving three columns with
                    // rows of 3 and 2; one server entry makes 4, giving a single row of four. An
                    // empty server list keeps the current column count and shows only the fixed
                    // entries.
                    List<TrainOperations.Operations> items = operations.items;
                    List<TrainOperations.Operations> temps = fixItems();
                    if (!ListUtils.isEmpty(items)) {
                        temps.addAll(items);
                        int size = temps.size();
                        if (size == 3 || size == 5 || size == 6) {
                            _headerList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                        } else {
                            _headerList.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        }
                    }
                    operationsAdapter.setOperations(temps);
                    operationsAdapter.notifyDataSetChanged();

                }
            } else {
                // Any response without data counts as a failure, for both the loading state and
                // the load-more footer.
                loadFail("获取数据失败");
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Runs after every PostV2Fetcher response, success or failure, so the refresh
            // indicator always stops.
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    /**
     * Builds a new list on each call, so callers can append to it. The ids -1, 1 and 0 and the
     * free flag are passed to the course list screen when an entry is tapped.
     */
    List<TrainOperations.Operations> fixItems() {
        TrainOperations.Operations free = new TrainOperations.Operations();
        free.displayName = "免费课程";
        free.id = -1;
        free.drawableId = R.drawable.ic_train_free;
        free.free = true;

        TrainOperations.Operations online = new TrainOperations.Operations();
        online.displayName = "线上课程";
        online.id = 1;
        online.drawableId = R.drawable.ic_train_online;

        TrainOperations.Operations offline = new TrainOperations.Operations();
        offline.displayName = "线下课程";
        offline.id = 0;
        offline.drawableId = R.drawable.ic_train_offline;

        List<TrainOperations.Operations> temps = new ArrayList<>();
        temps.add(free);
        temps.add(online);
        temps.add(offline);
        return temps;
    }

    void viewNotice() {
        Cache cache = Cache.getInstance(getContext());
        // The banner shows the cached count of new training posts for one second, then hides and
        // resets the cached counter to a fresh Counter, so the same count is not shown again.
        if (cache.getNewTainCount() != null && cache.getNewTainCount().getCount() > 0) {
            _newPostWrap.setVisibility(View.VISIBLE);
            _newPostCount.setText(cache.getNewTainCount().getCount() + "条");
            _newPostWrap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _newPostWrap.setVisibility(View.GONE);
                    cache.setNewTainCount(new Counter());
                }
            }, 1000);
        } else {
            _newPostWrap.setVisibility(View.GONE);
        }
    }

    /**
     * A post counts as sellable when any of its sales has stock and a deadline after now, in epoch
     * milliseconds. Otherwise, stock left across all sales marks it over time and no stock marks
     * it sold out. Example: sales (5, past) and (0, future) give count 5 and no sellable sale, so
     * isOverTime is set; a single (0, future) gives count 0, so isSellOut is set. Posts without a
     * TrainingDetail body are skipped.
     */
    public void buildTrainig() {
        for (PostV2 post : _postV2s) {
            boolean isOk = false;
            int count = 0;
            TrainingDetail detail = (TrainingDetail) post.getBodyDetail(TrainingDetail.class);
            if (detail == null) continue;
            if (detail.getSales() != null) {
                for (Sale sale : detail.getSales()) {
                    if (sale.getNumber() > 0 && sale.deadline > System.currentTimeMillis()) {
                        isOk = true;
                    }
                    count += sale.getNumber();
                }
            }
            if (!isOk) {
                if (count > 0) {
                    detail.isOverTime = true;
                } else {
                    detail.isSellOut = true;
                }
            }
            // The updated detail is written back into the post.
            post.setBody(detail);

        }

    }

    /**
     * Kept across fragment recreation through saveInstanceData. A separate list fetcher lets
     * load-more test listFetcher.isRequesting without being blocked by the other requests.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;
        PostV2Fetcher listFetcher;
        PostV2Fetcher operationsFetcher;

        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
            listFetcher = new PostV2Fetcher(context);
            operationsFetcher = new PostV2Fetcher(context);

        }

        /**
         * Passing null detaches the view from all three fetchers.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
            listFetcher.takeView(view);
            operationsFetcher.takeView(view);
        }
    }

    /**
     * Binds the entry grid; each tap opens the course list for the tapped entry.
     */
    class TrainOperationsAdapter extends RecyclerView.Adapter<TrainOperationsViewHolder> {

        List<TrainOperations.Operations> operations;

        public void setOperations(List<TrainOperations.Operations> operations) {
            this.operations = operations;
        }

        @NonNull
        @Override
        public TrainOperationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TrainOperationsViewHolder(TrainingMainFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TrainOperationsViewHolder holder, int position) {
            TrainOperations.Operations operation = operations.get(position);
            holder.onBind(operation);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    String name = "operationId";
                    // The first three positions hold the fixed entries from fixItems, whose id is
                    // sent under "typeId", while server entries use "operationId". position is
                    // captured at bind time.
                    if (position == 0 || position == 1 || position == 2) {
                        name = "typeId";
                    }

                    startActivity(TrainingListFragment.buildPickIntent(getContext(), operation.free, String.valueOf(operation.id), operation.displayName, name));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns zero until setOperations has been called.
            return operations == null ? 0 : operations.size();
        }
    }

    /**
     * Binds the post list from myPosts and sends a click event for each tapped post.
     */
    class Adapter extends RecyclerView.Adapter<CommunityHolders.TrainingHolder> {
        List<PostV2> myPosts = new ArrayList<>();

        @NonNull
        @Override
        public CommunityHolders.TrainingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommunityHolders.TrainingHolder(TrainingMainFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CommunityHolders.TrainingHolder holder, int position) {
            holder.onBind(myPosts.get(position));
            PostV2 post = myPosts.get(position);
            // Uses the same topic-to-label mapping as the exposure events; the label is computed
            // at bind time and used by the click event.
            String type = null;
            if (TextUtils.equals(post.getTopic(), "news")) {
                type = "资讯";
            } else if (TextUtils.equals(post.getTopic(), "train")) {
                type = "培训";
            } else if (TextUtils.equals(post.getTopic(), "live.playing") || TextUtils.equals(post.getTopic(), "live.preview"))
                type = "直播";
            else if (TextUtils.equals(post.getTopic(), "live.replay"))
                type = "视频";
            else
                type = "病例";
            String finalType = type;
            holder.setOnPatientClickedListener(new CommunityHolders.TrainingHolder.OnTrainingClickedListener() {
                @Override
                public void onClick(PostV2 post) {
                    new EventBuilder("PostClick")
                            .put("post_source", "发现频道")
                            .put("post_type", finalType)
                            .put("postID", String.valueOf(post.getId()))
                            .put("post_name", post.getTitle())
                            .postEvent();
                }
            });
        }

        @Override
        public int getItemCount() {
            return myPosts.size();
        }
    }

}
