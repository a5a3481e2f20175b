/*
 * Shows a paged, vertically scrolling list of hot labels fetched through PostLabelFetcher, with
 * pull-to-refresh and load-more when the list reaches the bottom. Every request goes through
 * getHot with a page index and PAGE_SIZE, and the results arrive later in onData, the only place
 * _postlabels changes. The fetcher is created in onCreate and the first request is sent in
 * onViewCreated. The fragment is handed to the fetcher as its view in onResume and removed in
 * onPause. ItemAdapter reads straight from _postlabels, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package cn.zenrorel.community.fragment.label;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class LabelHotListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // Back arrow for the left slot; onActionBarLeftClick below closes the hosting activity.
        ImageView l=new ImageView(getContext());
        l.setImageResource(R.drawable.ic_back_blue);
        return l;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView l=new TextView(getContext());
        l.setText("热门标签");
        // The activity title is set to the same text, so the window title matches the custom bar.
        getActivity().setTitle(l.getText());
        l.getPaint().setFakeBoldText(true);
        l.setTextSize(16);
        l.setTextColor(getResources().getColor(R.color.main_text_color));
        return l;
    }
    @Override
    protected View addActionBarRightView() {
        return super.addActionBarRightView();
    }
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    public static Intent   buildPickIntent(Context context) {
        // Builds an intent for ContainerActivity that hosts this fragment class, passing an empty
        // Bundle, so the fragment gets no arguments.
        return ContainerActivity.buildIntent(context, LabelHotListFragment.class,new Bundle(),"");
    }

    /**
     * Wrapper that holds the RecyclerView, the pull-to-refresh frame and the error view; it is
     * assigned in onViewCreated and stays null before the view exists.
     */
    CompoundedRecyclerView _compoundedRecyclerView;

    class ItemAdapter extends RecyclerView.Adapter<CommunityHolders.LabelHorizontalHolder> {

        @Override
        public CommunityHolders.LabelHorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.LabelHorizontalHolder(LabelHotListFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.LabelHorizontalHolder holder, int position) {
            // Rows map one to one onto _postlabels by position, and getItemCount reads the same
            // list, so binding never indexes past its end.
            holder.onBind(_postlabels.get(position));
        }

        @Override
        public int getItemCount() {
            return _postlabels.size();
        }
    }

    private PostLabelFetcher _postLabelFetcher;
    private static final int PAGE_SIZE = 10;
    RecyclerView _recyclerView;
    ItemAdapter _adapter;
    /**
     * Index of the last page applied from a response. It starts at 0 and is reset to 0 on refresh;
     * load-more asks for _pageIndex + 1, but the field only moves when onData receives a page.
     */
    private int _pageIndex;

    private ArrayList<Item> _postlabels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postLabelFetcher = new PostLabelFetcher(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        _compoundedRecyclerView = (CompoundedRecyclerView) v.findViewById(R.id.list);
        visibleActionBar();
        _adapter = new ItemAdapter();

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_adapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //refresh
                _pageIndex = 0;
                // A response that reports page 0 is treated by onData as a fresh first page, so
                // the old items are cleared before the new ones are added.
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
                // Off the top (canScrollVertically(-1)) and at the bottom
                // (!canScrollVertically(1)) are both required, so a list short enough to fit on
                // screen never loads more; isRequesting stops repeated scroll events from sending
                // a second request while one is pending. Example: after page 0 with 10 items,
                // reaching the bottom requests page 1, and a reply reporting page 1 appends its
                // items and sets _pageIndex to 1.
                super.onScrolled(recyclerView, dx, dy);
                //load more once scrolled to the bottom
                if (_recyclerView.canScrollVertically(-1)
                        && !_recyclerView.canScrollVertically(1)
                        && !_postLabelFetcher.isRequesting()) {
                    // The next page is requested without raising the index. The page index
                    // reported in a successful response then becomes the current one.
                    _postLabelFetcher.getHot(_pageIndex + 1, PAGE_SIZE);
                }
            }
        });

        // loading() starts the initial loading state that onData ends with loadingOk().
        loading();
        loadData();

    }

    private void loadData() {
        _postLabelFetcher.getHot(_pageIndex, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with takeView(null) in onPause, so the fetcher holds this fragment as its view
        // only while it is resumed.
        _postLabelFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher fetcher, DataWrapper data) {
        // loadingOk runs for every callback, before the fetcher type is checked, so the loading
        // state also ends on an error.
        loadingOk();
        if (fetcher instanceof PostLabelFetcher) {
            if (data.data != null) {
                // At runtime the cast checks only ResponseData; the PageCommonInfo<Item> type
                // argument is unchecked.
                ResponseData<PageCommonInfo<Item>> httpData = (ResponseData<PageCommonInfo<Item>>) data.data;
                if (httpData.getError() == null) {
                    PageCommonInfo<Item> page = httpData.getData();
                    // Page 0 means a first load or a refresh: old items are dropped, and the error
                    // view is shown or hidden by whether this page has items; later pages only
                    // append, so an empty later page leaves the list as it is.
                    if (page.getPageIndex() == 0) {
                        _postlabels.clear();
                        if (page.getItems() != null && !page.getItems().isEmpty()) {
                            _compoundedRecyclerView.hideErrorView();
                        } else {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "无数据");
                        }
                    }
                    // Follows the page index that the response reports, not the one requested, and
                    // load-more continues from it.
                    _pageIndex = page.getPageIndex();
                    if (page.getItems() != null) {
                        _postlabels.addAll(page.getItems());
                    }
                } else {
                    // On an error the existing items stay in the list; only the error view is
                    // shown.
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "获取数据失败");
                }
                // This is the same adapter as _adapter, which onViewCreated set on this
                // RecyclerView.
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            }
            // Ends the pull-to-refresh indicator for every PostLabelFetcher reply, whatever its
            // outcome.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }
}
