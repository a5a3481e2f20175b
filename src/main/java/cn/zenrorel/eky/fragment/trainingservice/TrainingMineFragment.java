/*
 * Shows the user's own training orders as a paged list with pull-to-refresh and load-more.
 * onViewCreated sets up the RecyclerView, then restores or creates a Data holder that wraps a
 * TrainingFetcher, and starts the first request when the holder is new. Requests go out through
 * loadData using _pageIndex, and results come back to onData. onData merges them into _orderList,
 * which both the Adapter and the scroll listener read. The fetcher has this fragment as its view
 * only between onResume and onPause, and a PayEvent from the EventBus triggers a reload.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.common.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.event.training.PayEvent;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.view.training.TrainingMineViewHolder;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的报名列表
 */

public class TrainingMineFragment extends FragmentX implements Fetcher.View<DataWrapper> {


    /**
     * Builds an intent that opens this fragment inside ContainerActivity, with an empty argument
     * bundle and an empty title string.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, TrainingMineFragment.class, args, "");
    }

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
        _centerView = new TextView(getContext());
        _centerView.setText("我的报名");
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    TextView _centerView;

    /**
     * Filled in by TrainingMineFragment$$ViewBinder when onViewCreated calls ButterKnife.bind, so
     * it is null before that call.
     */
    @Bind(R.id.list) CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    
    RecyclerView _recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so PayEvents still reach this fragment while
        // it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Relies on onViewCreated having already assigned _data, which the fragment lifecycle runs
        // before onResume.
        super.onResume();

        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing the view here and setting it again in onResume keeps this fragment as the
        // fetcher's view only while it is resumed.
        _data.takeView(null);
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back arrow finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        // ButterKnife.bind must run before the following lines read _compoundedLoadRecyclerView.
        ButterKnife.bind(this, view);

        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());


        //列表
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        // 埋点
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so view events are posted once
                // scrolling stops, one for each row visible at that moment.
                if (newState == 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    for (int i = first; i <= last; ++i) {
                        // The range check drops -1, which the layout manager returns when nothing
                        // is visible, and positions past the list; for example, first 3 and last 7
                        // posts five events.
                        if (i >= 0 && i < _orderList.size()) {
                            Order order = _orderList.get(i);
                            new EventBuilder("PostListView")
                                    .put("postID", String.valueOf(order.trainId))
                                    .put("post_name", order.trainName)
                                    .put("post_type", "培训")
                                    .postEvent();
                        }
                    }
                }
            }
        });

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                                                                             @Override
                                                                             public void onRefreshBegin(PtrFrameLayout frame) {
                                                                                 // Refresh resets to page 0, so onData clears the old
                                                                                 // rows before adding the fresh page.
                                                                                 _pageIndex = 0;
                                                                                 loadData();
                                                                             }
                                                                         }
        );
        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListner() {
            @Override
            public void loadMore() {
                // Load-more reuses whatever _pageIndex the last response set, because nothing
                // advances the index here.
                loadData();
            }
        });

        // A non-null restored holder starts no new request; only a newly created holder is saved
        // and triggers loading() plus the first loadData.
        _data = (Data) restoreInstanceData();
        boolean loading = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            loading = true;
        }

        if (loading) {
            loading();
            loadData();
        }
    }


    class Adapter extends RecyclerView.Adapter<TrainingMineViewHolder> {

        @Override
        public TrainingMineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TrainingMineViewHolder trainingMineViewHolder = new TrainingMineViewHolder(TrainingMineFragment.this, parent);
            return trainingMineViewHolder;
        }

        @Override
        public void onBindViewHolder(TrainingMineViewHolder holder, int position) {
            // Reads the shared _orderList directly, so rows change only after onData calls
            // notifyDataSetChanged.
            holder.onBind(_orderList.get(position));
        }

        @Override
        public int getItemCount() {
            return _orderList.size();
        }
    }

    /**
     * The page that loadData asks for; refresh sets it to 0, and every successful response
     * otherwise overwrites it with its own pageIndex.
     */
    int _pageIndex = 0;

    List<Order> _orderList = new ArrayList<>();

    /**
     * Wraps the TrainingFetcher so it can be stored with saveInstanceData and found again through
     * restoreInstanceData in onViewCreated.
     */
    static class Data {
        TrainingFetcher trainingFetcher;

        Data(Context context) {
            trainingFetcher = new TrainingFetcher(context);
        }
        void takeView(Fetcher.View v) {
            trainingFetcher.takeView(v);
        }
    }

    Data _data;

    public void loadData() {
        // Requests page _pageIndex with a page size of 10, and the reply is handled in onData.
        _data.trainingFetcher.getOrderList(_pageIndex, 10);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof TrainingFetcher) {
            if (data.data != null) {
                // Only responses whose what equals 3 update the list; any other non-null response
                // just reaches refreshComplete below.
                if (data.what == 3) {
                    loadingOk();

                    ResponseData<PageWrap<Order>> orderResponseData = (ResponseData<PageWrap<Order>>) data.data;
                    if (orderResponseData.getData() != null) {
                        PageWrap<Order> orderPageWrap = orderResponseData.getData();
                        // The page index taken from the server decides whether the list is
                        // replaced or extended: pageIndex 0 clears the list first, while pageIndex
                        // 2 appends its items to the existing ones.
                        _pageIndex = orderPageWrap.pageIndex;


                        if (_pageIndex == 0) {
                            _orderList.clear();
                        }

                        if (orderPageWrap.items != null && !orderPageWrap.items.isEmpty()) {
                            _orderList.addAll(orderPageWrap.items);
                        }


                        // Shows the no-data view when the merged list is empty, for example after
                        // a page-0 response with no items.
                        if (_orderList.isEmpty()) {
                            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
                        } else {
                            _compoundedLoadRecyclerView.hideErrorView();

                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }

                        // Both branches call completeLoadMore with false; only the message
                        // differs, depending on whether this page brought any items.
                        if (orderPageWrap.items != null && !orderPageWrap.items.isEmpty()) {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                    }
                }
            } else {
                // A null payload counts as a failed request and also ends any pending load-more.
                loadFail("获取数据失败");
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
            }

            // Runs after every TrainingFetcher response, whether it succeeded or not, so
            // refreshComplete is called whatever the outcome.
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }


    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        // Any non-null PayEvent fetches again the page currently held in _pageIndex.
        if (payEvent != null) {
            loadData();
        }
    }

}
