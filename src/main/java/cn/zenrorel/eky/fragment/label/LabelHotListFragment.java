/*
 * Shows a paged, pull-to-refresh list of hot labels inside ContainerActivity, with a back arrow
 * and a bold title in the action bar. onViewCreated wires up the recycler view, the refresh
 * handler and a bottom-of-list scroll listener, then requests page 0. Each request goes through
 * loadData using the shared _pageIndex. onResume passes this fragment to the fetcher's takeView
 * and onPause passes null, and results come back through onData. onData merges each page into
 * _postlabels, which ItemAdapter reads directly, so the list must change before
 * notifyDataSetChanged is called.
 */
package cn.zenrorel.eky.fragment.label;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class LabelHotListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Number of labels asked for per page; every getHot call passes it together with _pageIndex.
     */
    private static final int PAGE_SIZE = 10;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    ItemAdapter _adapter;
    RecyclerView _recyclerView;
    /**
     * Zero-based page to request next. It is reset to 0 on refresh, incremented by the scroll
     * listener, overwritten with the page the server reports in onData, and stepped back by one
     * after a failed load.
     */
    private int _pageIndex;
    private PostLabelFetcher _postLabelFetcher;
    /**
     * Backing list for ItemAdapter; a page-0 result replaces its contents and later pages are
     * appended.
     */
    private ArrayList<Item> _postlabels = new ArrayList<>();

    /**
     * Builds an intent that opens this fragment in ContainerActivity with empty arguments.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, LabelHotListFragment.class, new Bundle(), "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_back_blue);
        return backView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("热门标签");
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    protected View addActionBarRightView() {
        return super.addActionBarRightView();
    }

    @Override
    public void onActionBarLeftClick() {
        // Closes the hosting activity on back.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before onViewCreated uses it, so the same fetcher is
        // kept if the view is rebuilt.
        _postLabelFetcher = new PostLabelFetcher(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: every later line reads _compoundedRecyclerView, which stays
        // null until ButterKnife fills it.
        ButterKnife.bind(this, view);

        visibleActionBar();

        _adapter = new ItemAdapter();
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setAdapter(_adapter);
        // Pull-to-refresh restarts from page 0; onData then sees page index 0 and clears the old
        // list before adding the new items.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _pageIndex = 0;
                loadData();
            }
        });

        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list has been scrolled to its bottom
                if (_recyclerView.canScrollVertically(-1) && !_recyclerView.canScrollVertically(1) && !_postLabelFetcher.isRequesting()) {
                    _pageIndex++;
                    loadData();
                }
            }
        });

        // Starts the base class's loading state, which onData ends by calling loadingOk on each
        // result.
        loading();
        loadData();
    }

    /**
     * Fetches whatever page _pageIndex holds at call time, so callers set the index before
     * calling.
     */
    private void loadData(){
        _postLabelFetcher.getHot(_pageIndex, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the fetcher's view while resumed; onPause passes null to undo
        // it.
        _postLabelFetcher .takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {

        loadingOk();
        if (!(fetcher instanceof PostLabelFetcher))
            return;
        ResponseData<PageCommonInfo<Item>> responseData = null;
        if (data.data != null) {
            // Unchecked cast; the payload from getHot is treated as a paged item response.
            responseData = (ResponseData<PageCommonInfo<Item>>) data.data;
            if (responseData.getError() == null) {
                PageCommonInfo<Item> pageCommonInfo = responseData.getData();
                // Page 0 means a fresh list (first load or refresh), so old items are dropped, and
                // the empty view is shown or hidden based on this page alone.
                if (pageCommonInfo.getPageIndex() == 0) {
                    _postlabels.clear();
                    if (pageCommonInfo.getItems() == null || pageCommonInfo.getItems().isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无数据");
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                }

                // Taking the server's page index keeps the next scroll increment in step with the
                // page actually returned.
                _pageIndex = pageCommonInfo.getPageIndex();

                if (pageCommonInfo.getItems() != null) {
                    _postlabels.addAll(pageCommonInfo.getItems());
                }
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
                // Undoes the scroll listener's increment so the same page is retried. Example: if
                // page 3 fails, _pageIndex goes back to 2 and the next bottom reach asks for 3
                // again; page 0 stays 0.
                if (_pageIndex > 0) _pageIndex--;
            }

            // Runs after both success and a server error, so the adapter redraws from _postlabels
            // either way.
            _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        } else {
            // A missing payload is handled like a server error: show the error view and step the
            // page back.
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
            if (_pageIndex > 0) _pageIndex--;
        }

        // Ends the pull-to-refresh state for every PostLabelFetcher result, whether it succeeded
        // or not.
        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Binds each _postlabels entry to a LabelHorizontalHolder; the item count is read straight
     * from the list size.
     */
    class ItemAdapter extends RecyclerView.Adapter<CommunityHolders.LabelHorizontalHolder> {

        @Override
        public CommunityHolders.LabelHorizontalHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The holder is given the fragment as well as the parent view group.
            return new CommunityHolders.LabelHorizontalHolder(LabelHotListFragment.this, viewGroup);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.LabelHorizontalHolder labelHorizontalHolder, int position) {
            Item item = _postlabels.get(position);
            labelHorizontalHolder.onBind(item);
        }

        @Override
        public int getItemCount() {
            return _postlabels.size();
        }
    }
}
