/*
 * Shows a vertical list of training posts recommended for the post passed in as JSON under
 * ARG_JSON. When the view is created, it reuses a Data holder restored from instance data; if none
 * was restored, it creates and saves one and starts the first fetch. Pull-to-refresh resets the
 * page index and fetches again. Data owns a PostV2Fetcher that this fragment joins as the view in
 * onResume and leaves in onPause. onData merges each returned page into _postV2s, which the inner
 * Adapter reads directly.
 */
package cn.zenrorel.community.fragment.notes;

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

public class NativeVideoRecommendTrainsFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_ISFREE = "fress" ;
    private static final String ARG_TAG = "tag";
    private static final String ARG_JSON = "json" ;
    /**
     * Rows for Adapter: cleared when a response reports page 0, appended to for any other page,
     * and the adapter is notified whenever the list ends up non-empty.
     */
    List<PostV2> _postV2s = new ArrayList<>() ;
    Data _data ;
    CompoundedLoadRecyclerView _compoundedLoadRecyclerView ;
    RecyclerView _recyclerView ;
    /**
     * Holds the page index from the last response; pull-to-refresh sets it back to 0.
     */
    int _pageIndex = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This holder is only provisional, because onViewCreated replaces it with the restored
        // holder or a freshly saved one.
        _data = new Data(getContext()) ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is attached as the fetcher's view while resumed and detached in onPause.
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
        View view = inflater.inflate(R.layout.layout_load_list, null) ;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _compoundedLoadRecyclerView = view.findViewById(R.id.list) ;
        _recyclerView = _compoundedLoadRecyclerView.getRecyclerView() ;
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());
        _compoundedLoadRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the page index to 0 here lets the next page-0 response replace the
                // list instead of appending to it.
                _pageIndex =0 ;
                loadData();
            }
        });
        _data = (Data) restoreInstanceData() ;
        // The flag is taken before the null branch reassigns _data, so a first fetch runs only
        // when no holder was restored.
        boolean needFetchData = _data == null ;
        if (_data == null) {
            _data = new Data(getContext()) ;
            saveInstanceData(_data);
        }
        if (needFetchData) {
            loading();
            loadData() ;
        }
    }

    /**
     * Rebuilds the post from ARG_JSON, defaulting to "{}". Nothing is requested when the post
     * carries no TrainingDetail body; the list then ends loading and shows no data.
     */
    public void loadData(){
        PostV2 postV2 = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), PostV2.class);
        TrainingDetail trainingDetail = (TrainingDetail) postV2.getBodyDetail(TrainingDetail.class);
        if(trainingDetail != null){
            // Sends the related tags and related training ids from the detail, plus the post's own
            // id.
            _data.postV2Fetcher.getTrainMore(trainingDetail.relatedTags,trainingDetail.relatedTrainIds,postV2.getId());
        } else {
            loadingOk();
            _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostV2Fetcher) {
            // The identity check drops results from any other PostV2Fetcher that shares this view.
            if (fetcher == _data.postV2Fetcher) {
                if (data.data != null){
                    // Other response kinds with non-null data change nothing in the list, but
                    // still reach refreshComplete below.
                    if (data.what == PostV2Fetcher.RESP_TRAIN_LIST){
                        loadingOk();
                        ResponseData responseData = (ResponseData) data .data ;
                        if (responseData.getData()!=null){
                            PageWrap<PostV2> pageData = (PageWrap<PostV2>) responseData.getData();
                            _pageIndex = pageData.pageIndex;
                            // For example, a refresh that returns pageIndex 0 replaces the list,
                            // while pageIndex 2 adds its items after the existing rows.
                            if (_pageIndex ==0){
                                _postV2s.clear();
                            }
                            if (pageData.items !=null&& !pageData.items.isEmpty()){
                                _postV2s.addAll(pageData.items);
                            }
                            if (_postV2s.isEmpty()){
                                _compoundedLoadRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
                            } else {
                                _compoundedLoadRecyclerView.hideErrorView();
                                _compoundedLoadRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                            }
                            // The load-more footer ends with a completion message when the page
                            // had items and a no-more message otherwise; both pass false.
                            if (pageData.items !=null&& !pageData.items.isEmpty()) {
                                _compoundedLoadRecyclerView.completeLoadMore(false, "获取完成");
                            }else{
                                _compoundedLoadRecyclerView.completeLoadMore(false, "没有更多");
                            }
                        }
                    }
                }else {
                    // A null payload is the failure path: the loading state fails and the footer
                    // shows a failure message.
                    loadFail("获取数据失败");
                    _compoundedLoadRecyclerView.completeLoadMore(false, "获取失败");
                }
                // This runs for every response from this fetcher, so the pull indicator stops on
                // success, failure or an ignored kind.
                _compoundedLoadRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
    }



    class Adapter extends RecyclerView.Adapter<CommunityHolders.TrainingHolder>{


        @Override
        public CommunityHolders.TrainingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.TrainingHolder(NativeVideoRecommendTrainsFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.TrainingHolder holder, int position) {
                // Binds straight from the fragment's _postV2s, so row count and content follow
                // that list after each notifyDataSetChanged.
                holder.onBind(_postV2s.get(position));
        }

        @Override
        public int getItemCount() {
            return _postV2s.size();
        }
    }
    /**
     * Bundles the fetcher into one object so it can go through saveInstanceData and
     * restoreInstanceData.
     */
    static class Data {

        PostV2Fetcher postV2Fetcher ;

        Data (Context context) {
            postV2Fetcher = new PostV2Fetcher(context) ;
        }

        void takeView(Fetcher.View view) {
            postV2Fetcher.takeView(view);
        }
    }
}
