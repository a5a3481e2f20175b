/*
 * Shows a paged list of training posts with pull-to-refresh and load-more. loadData asks the
 * PostV2Fetcher for page _pageIndex, using filter values from the arguments. Refresh resets the
 * index to 0, and load-more increments it only when no request is in flight. onData adopts the
 * page index returned by the server, clears the list on page 0, appends the items, and switches
 * between the empty view and the list. A failed response steps the index back one page, and the
 * Adapter reads _postV2s directly.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TrainingListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys keep their stored string values as shown; changing them breaks intents built
     * elsewhere with these constants.
     */
    private static final String ARG_ISFREE = "fress";
    private static final String ARG_TAG = "tag";
    private static final String ARG_TITLE = "title";
    private static final String ARG_OPT = "OPT";

    /**
     * Packs the free flag, tag, title and OPT into arguments and hosts this fragment in
     * ContainerActivity.
     */
    public static Intent buildPickIntent(Context context, boolean isFree, String tag, String title , String OPT) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_ISFREE, isFree);
        args.putString(ARG_TAG, tag);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OPT, OPT);
        return ContainerActivity.buildIntent(context, TrainingListFragment.class, args, "");
    }

    Data _data;

    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;

    /**
     * Posts accumulated across pages; the list is cleared only when a page-0 response arrives.
     */
    List<PostV2> _postV2s = new ArrayList<>();
    /**
     * Page of the latest request; onData overwrites it with the pageIndex the server returns.
     */
    int _pageIndex = 0;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView v = new ImageView(getContext());
        v.setImageResource(R.drawable.ic_back_blue);
        return v;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView v = new TextView(getContext());
        v.setText(Utils.getArgumentString(this, ARG_TITLE, ""));
        getActivity().setTitle(v.getText());
        v.setSingleLine();
        v.getPaint().setFakeBoldText(true);
        v.setTextSize(16);

        v.setTextColor(getResources().getColor(R.color.main_text_color));

        return v;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();

        // Back finishes the whole hosting activity instead of popping a fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated later replaces this with the retained instance or a newly saved one.
        _data = new Data(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        _compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        _recyclerView.setAdapter(new Adapter());

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler
                (new PtrDefaultHandler() {
                     @Override
                     public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                         // Refresh restarts at page 0; the page-0 response then clears the old
                         // items before adding new ones.
                         _pageIndex = 0;
                         loadData();
                     }
                 }
                );

        _compoundedLoadRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Prevents overlapping page requests. For example, at index 2 with a request
                // pending, further scroll triggers are ignored and the index stays 2.
                if (!_data.postV2Fetcher.isRequesting()) {
                    _pageIndex++;
                    loadData();
                }

            }
        });

        // Reuses the Data saved by an earlier view; only a new Data triggers the first load.
        _data = (Data) restoreInstanceData();
        boolean needLoad = false;

        if (_data == null) {
            needLoad = true;
            _data = new Data(getContext());
            saveInstanceData(_data);
        }

        if (needLoad) {
            loading();
            loadData();
        }
    }

    public void loadData() {
        // The free flag is sent as 1 or -1; the tag defaults to "1" and the OPT to "typeId" when
        // absent.
        _data.postV2Fetcher.getPostList(
                Utils.getArgumentBoolean(this, ARG_ISFREE, false) ? 1 : -1,
                Utils.getArgumentString(this, ARG_TAG, "1"),
                _pageIndex,
                Utils.getArgumentString(this, ARG_OPT, "typeId"));
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            // Only results from this fragment's own fetcher are handled.
            if (fetcher == _data.postV2Fetcher) {
                if (data.data != null) {
                    // Only RESP_TRAIN_LIST results change the list; other result codes only end
                    // the refresh below.
                    if (data.what == PostV2Fetcher.RESP_TRAIN_LIST) {
                        loadingOk();
                        ResponseData rd = (ResponseData) data.data;
                        if (rd.getData() != null) {
                            PageWrap<PostV2> pageWrap = (PageWrap<PostV2>) rd.getData();
                            // Adopting the server's index keeps the counter in step. For example,
                            // after requesting page 3 and receiving pageIndex 3, the next
                            // load-more asks for page 4.
                            _pageIndex = pageWrap.pageIndex;

                            if (_pageIndex == 0) {
                                _postV2s.clear();
                            }

                            if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                                _postV2s.addAll(pageWrap.items);
                            }

                            // An empty list, after refresh or after appending, shows the no-data
                            // view in place of the list.
                            if (_postV2s.isEmpty()) {
                                _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data,
                                        R.string.no_data);
                            } else {
                                _compoundedLoadRecyclerView.hideErrorView();
                                _compoundedLoadRecyclerView.getRecyclerView()
                                        .getAdapter().notifyDataSetChanged();
                            }

                            // A non-empty page ends load-more with "获取完成" (loaded); an empty page
                            // ends it with "没有更多" (no more).
                            if (pageWrap.items != null && !pageWrap.items.isEmpty()) {
                                _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                            } else {
                                _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                            }
                        }
                    }
                } else {
                    loadFail("获取数据失败");
                    // A failed load-more returns the counter to the last page actually received.
                    if (_pageIndex > 0) {
                        _pageIndex--;
                    }
                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }

                // Runs after every response from this fetcher, success or failure, so the
                // pull-to-refresh indicator always stops.
                _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }

    /**
     * Binds each TrainingHolder to the post at its position; the item count follows _postV2s, so
     * onData must call notifyDataSetChanged after changing it.
     */
    class Adapter extends RecyclerView.Adapter<CommunityHolders.TrainingHolder> {

        @Override
        public CommunityHolders.TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.TrainingHolder(TrainingListFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.TrainingHolder holder, int position) {
            holder.onBind(_postV2s.get(position));
        }

        @Override
        public int getItemCount() {
            return _postV2s.size();
        }
    }

    /**
     * Static fetcher holder kept across view recreation, so paging state on the server side
     * survives a new view.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;

        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
        }

        /**
         * Forwards view binding to the fetcher; null detaches the view.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
        }
    }
}
