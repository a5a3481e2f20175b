/*
 * Shows recommended training posts for one post that arrives as JSON in the fragment arguments.
 * The post's training detail supplies related tags and training ids, which loadData passes to a
 * PostV2Fetcher held in a Data object. Results come back through onData, which merges pages into
 * _postV2s and redraws the Adapter. The Data object is stored with saveInstanceData so the fetcher
 * outlives view recreation. The fragment is attached as the fetcher's view in onResume and
 * detached in onPause.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程服务 - 推荐课程
 */
public class TrainingRecommendFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_JSON = "json";
    private static final String ARG_TAG = "tag";
    private static final String ARG_ISFREE = "fress";

    /**
     * Fetcher holder; the instance created in onCreate is replaced in onViewCreated by the
     * restored one, or by a new one that is then saved.
     */
    Data _data;
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView;
    RecyclerView _recyclerView;
    /**
     * Posts shown by the Adapter in arrival order; the list is cleared when a page with index 0
     * arrives.
     */
    List<PostV2> _postV2s = new ArrayList<>();
    /**
     * Last page index reported in a response; reset to 0 when a pull-to-refresh starts.
     */
    int _pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _data = new Data(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which passes null, so the fetcher has this fragment as its view only
        // while it is resumed.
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

        _compoundedLoadRecyclerView = view.findViewById(R.id.list);
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView();

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from the first page, so the next page-0 response replaces
                // the old list.
                _pageIndex = 0;
                loadData();
            }
        });
        // A non-null restored Data means the fragment was recreated, so the earlier fetcher is
        // reused and no initial load starts; only a freshly created Data triggers loading() and
        // loadData().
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
        // Parses the post from the json argument, falling back to an empty object. Without a
        // training detail body there is nothing to query, so the no-data view is shown and any
        // running refresh is ended.
        String json = Utils.getArgumentString(this, TrainingRecommendFragment.ARG_JSON, "{}");
        PostV2 postV2 = (PostV2) RestHelper.getInstanceByJSON(json, PostV2.class);
        TrainingDetail trainingDetail = (TrainingDetail) postV2.getBodyDetail(TrainingDetail.class);
        if (trainingDetail != null){
            _data.postV2Fetcher.getTrainMore(trainingDetail.relatedTags, trainingDetail.relatedTrainIds,postV2.getId());
        } else {
            loadingOk();
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Ignores results from any other fetcher, including one belonging to an earlier Data
        // instance.
        if (fetcher instanceof PostV2Fetcher && fetcher == _data.postV2Fetcher) {
            // A null payload counts as a failure; a non-null payload with another what code
            // changes nothing except ending the refresh.
            if (data.data != null) {
                if (data.what == PostV2Fetcher.RESP_TRAIN_LIST) {
                    loadingOk();
                    ResponseData<PageWrap<PostV2>> result = (ResponseData<PageWrap<PostV2>>) data.data;
                    if (result.getData() != null) {
                        PageWrap<PostV2> postV2PageWrap = result.getData();
                        _pageIndex = postV2PageWrap.pageIndex;
                        // For example, page 0 with three items replaces the list with those three,
                        // while a later page 2 with five items appends them, giving eight.
                        if (_pageIndex == 0) {
                            _postV2s.clear();
                        }
                        if (postV2PageWrap.items != null && !postV2PageWrap.items.isEmpty()) {
                            _postV2s.addAll(postV2PageWrap.items);
                        }
                        // The empty-state view depends on the whole list rather than on this page,
                        // so an empty later page leaves earlier items visible.
                        if (_postV2s.isEmpty()) {
                            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                        } else {
                            _compoundedLoadRecyclerView.hideErrorView();
                            _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        }

                        // Load-more is completed with false in both branches; only the message
                        // differs, and an empty page is marked as having no more items.
                        if (postV2PageWrap.items == null || postV2PageWrap.items.isEmpty()) {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                        } else {
                            _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                        }
                    }
                }
            } else {
                loadFail("获取数据失败");
                _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
            }
            // Runs for every result from this fetcher, so the pull-to-refresh header stops after
            // success, failure or an unhandled what code.
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    /**
     * Binds each post through CommunityHolders.TrainingHolder, which receives this fragment
     * together with the parent view.
     */
    class Adapter extends RecyclerView.Adapter<CommunityHolders.TrainingHolder> {

        @Override
        public CommunityHolders.TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.TrainingHolder(TrainingRecommendFragment.this,parent);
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
     * Kept across view recreation via saveInstanceData so the same fetcher keeps serving this
     * fragment.
     */
    static class Data {
        PostV2Fetcher postV2Fetcher;

        Data(Context context) {
            postV2Fetcher = new PostV2Fetcher(context);
        }

        /**
         * Forwards to the fetcher; null detaches the fragment.
         */
        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
        }
    }
}
