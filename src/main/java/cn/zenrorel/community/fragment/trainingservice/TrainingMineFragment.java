/*
 * Shows the signed-in user's training orders as a paged list with pull-to-refresh and load-more. A
 * retained Data object owns the TrainingFetcher, and this fragment is attached to it as the view
 * only between onResume and onPause, so responses reach onData only then. Refresh and PayEvent
 * reset the page index to 0 before calling loadData, while load-more keeps it. onData then
 * replaces or extends _orderList and switches between the list and the no-data view. When
 * scrolling stops, a view event is posted for each visible order.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.TrainingMineViewHolderV1;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.training.Order;
import cn.zenrorel.service.event.PayEvent;
import cn.zenrorel.service.fetcher.train.TrainingFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.EventBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单
 */
@Route(path = "/community/TrainingMineFragment")
public class TrainingMineFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Retained through saveInstanceData and restoreInstanceData. It is assigned in onViewCreated,
     * which runs before onResume reads it.
     */
    Data _data;
    TextView _centerView;

    /**
     * The page index sent by loadData. Pull-to-refresh resets it to 0. Every order-page response
     * sets it to the index after the server's pageIndex, so load-more asks for the next page.
     */
    int _pageIndex = 0;
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;

    /**
     * Read by the adapter and the scroll listener. Only onData changes it, by clearing it on page
     * 0 and appending each page's items.
     */
    List<Order> _orderList = new ArrayList<>();

    /**
     * Back arrow; a click ends up in onActionBarLeftClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    /**
     * Keeps a reference to the title view and also sets the same text as the activity title.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("我的订单");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for PayEvent. The matching unregister in onDestroy keeps the bus from holding
        // the fragment after it is destroyed.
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
        // Makes this fragment the fetcher's view so order-list responses are delivered to onData.
        _data.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the view so no callback touches the UI while paused.
        _data.takeView(null);
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back closes the hosting activity instead of popping a fragment.
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_load_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The list widget bundles the RecyclerView, the pull-to-refresh frame, the load-more
        // footer and the error view used below.
        _compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        _recyclerView.setAdapter(new Adapter());
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Visible positions can be NO_POSITION (-1) when nothing is laid out. The
                        // bounds check below skips these.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisiableItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisiableItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // Posts one event per visible order. With first 2 and last 5, orders 2, 3,
                        // 4 and 5 each post an event.
                        for (int i = firstVisiableItemPosition; i <= lastVisiableItemPosition; i++) {
                            if (i >= 0 && i < _orderList.size()) {
                                Order order = _orderList.get(i);
                                new EventBuilder("PostListView").put("postID", String.valueOf(order.trainId)).put("post_name", order.trainName).put("post_type", "培训").postEvent();
                            }
                        }
                        break;
                }
            }
        });
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starting from 0 makes the response carry pageIndex 0, which makes onData clear
                // the old list.
                _pageIndex = 0;
                loadData();
            }
        });

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses whatever _pageIndex the last response left, so it asks for the page after
                // the newest one received.
                loadData();
            }
        });

        // Only the first creation shows the loading state and fetches. A restored Data skips the
        // request.
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);

            loading();
            loadData();
        }
    }

    /**
     * Requests page _pageIndex with 10 orders per page. The result arrives asynchronously in
     * onData.
     */
    public void loadData() {
        _data.trainingFetcher.getOrderListV3(_pageIndex, 10);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only TrainingFetcher responses are handled. A null payload is treated as a failed load.
        if (fetcher instanceof TrainingFetcher) {
            if (data.data != null) {
                if (data.what == TrainingFetcher.RESP_ORDER_LIST) {
                    loadingOk();
                    // Unchecked cast that relies on RESP_ORDER_LIST responses carrying a paged
                    // Order result.
                    ResponseData<PageWrap<Order>> responseData = (ResponseData<PageWrap<Order>>) data.data;
                    if (responseData.getData() != null) {
                        PageWrap<Order> pageWrap = responseData.getData();
                        // The next page follows the page the server reports. For example, a
                        // response with pageIndex 2 makes the next load-more request page 3.
                        _pageIndex = pageWrap.pageIndex + 1;
                        if (pageWrap.pageIndex == 0) {
                            _orderList.clear();
                        }
                        if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                            _orderList.addAll(pageWrap.items);
                        }
                        // An empty list after merging shows the no-data view in place of the rows.
                        if (_orderList.isEmpty()) {
                            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        } else {
                            _compoundedLoadRecyclerView.hideErrorView();
                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                        // The footer shows "获取完成" when this page had items and "没有更多" when it came
                        // back empty.
                        if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        } else {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        }
                    }
                }
            } else {
                loadFail("获取数据失败");
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Stops the refresh indicator after every TrainingFetcher response, whether it
            // succeeded or failed.
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event != null) {
            _pageIndex = 0;
            loadData();
        }
    }

    /**
     * Binds each entry of _orderList to a TrainingMineViewHolderV1 created with this fragment, and
     * reports exactly as many rows as the list holds.
     */
    class Adapter extends RecyclerView.Adapter<TrainingMineViewHolderV1> {

        @Override
        public TrainingMineViewHolderV1 onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TrainingMineViewHolderV1(TrainingMineFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(TrainingMineViewHolderV1 holder, int position) {
            holder.onBind(_orderList.get(position));
        }

        @Override
        public int getItemCount() {
            return _orderList.size();
        }
    }

    /**
     * Holder that lives across view recreation. takeView forwards the attach and detach calls to
     * the fetcher.
     */
    static class Data {

        TrainingFetcher trainingFetcher;

        Data(Context context) {
            trainingFetcher = new TrainingFetcher(context);
        }

        void takeView(Fetcher.View view) {
            trainingFetcher.takeView(view);
        }

    }

    /**
     * Builds an intent that opens this fragment inside ContainerActivity with empty arguments.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, TrainingMineFragment.class, new Bundle(), "");
    }

}
