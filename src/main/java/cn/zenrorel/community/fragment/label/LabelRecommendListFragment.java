/*
 * Shows one page of recommended labels in a three-column grid, with a completion button and a
 * right action-bar text that both close the hosting activity. A single getHot request is sent from
 * onViewCreated for page _pageIndex, which is 0 on a new instance. Its result arrives in onData,
 * which fills _postlabels for LabelAdapter. Pull-to-refresh is disabled and no scroll listener
 * asks for more pages. The fetcher is created in onCreate and holds this fragment as its view
 * between onResume and onPause.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.eky.fragment.label.Itemdecoration.SpacesItemDecoration;
import cn.zenrorel.community.view.CommunityHolders;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.service.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class LabelRecommendListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {return null;}

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView l=new TextView(getContext());
        l.setText("推荐关注");
        // The activity title is set to the same text as the custom center view.
        getActivity().setTitle(l.getText());
        l.getPaint().setFakeBoldText(true);
        l.setTextSize(16);
        l.setTextColor(getResources().getColor(R.color.main_text_color));
        return l;
    }
    @Override
    protected View addActionNoCareRightView() {
        // Right-hand text option; onActionBarNoCareRightClick runs the base handling and then
        // closes the activity.
        TextView r = new TextView(getContext());
        r.setText("下次再说");
        r.setTextSize(14);
        r.setTextColor(getResources().getColor(R.color.main_blue));
        return r;
    }
    public static Intent buildPickIntent(Context context) {
        // Builds a ContainerActivity intent for this fragment class with an empty Bundle, so the
        // fragment gets no arguments.
        return ContainerActivity.buildIntent(context, LabelRecommendListFragment.class, new Bundle(), "");
    }

    @Override
    public void onActionBarNoCareRightClick () {
        super.onActionBarNoCareRightClick();
        getActivity().finish();
    }
    CompoundedRecyclerView _compoundedRecyclerView;
    PostLabelFetcher _postLabelFetcher;
    /**
     * Nine items fill exactly three rows of the three-column grid.
     */
    int PAGE_SIZE = 9;
    RecyclerView _recyclerView;
    /**
     * Not changed before the request in onViewCreated, so that request asks for page 0 on a new
     * instance; onData then sets it to the page the response reports.
     */
    int _pageIndex;
    private ArrayList<Item> _postlabels = new ArrayList<>();
    TextView complete;
    /**
     * Container of the completion button, looked up from the shared list layout and made visible
     * in onViewCreated.
     */
    LinearLayout _complete_wrap;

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
        visibleActionBar();
        _compoundedRecyclerView = (CompoundedRecyclerView) v.findViewById(R.id.list);
        _complete_wrap =(LinearLayout) v.findViewById(R.id.complete_wrap);
        complete = (TextView) v.findViewById(R.id.complete);
        // The analytics helper records the click after onCompleteClick has asked the activity to
        // finish.
        complete.setOnClickListener(view -> {
            onCompleteClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // No PtrHandler is set and pulling is turned off, so the grid shows only the response to
        // the single request below.
        _compoundedRecyclerView.setPullToRefreshEnabled(false);

        RecyclerView recyclerView = _compoundedRecyclerView.getRecyclerView();
        // Three columns; SpacesItemDecoration gets two 1dp values converted to pixels and the gray
        // background color.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new LabelAdapter());
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(
                        DimenUtils.dip2px(context, 1),
                        DimenUtils.dip2px(context, 1),
                        getResources().getColor(R.color.main_backgrond_gray)
                )
        );

        // Sent once each time the view is created, before onResume attaches this fragment to the
        // fetcher as its view.
        _postLabelFetcher.getHot(_pageIndex, PAGE_SIZE);//请求到数据中获取
        _complete_wrap.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with takeView(null) in onPause, so the fetcher holds this fragment only while it
        // is resumed.
        _postLabelFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (fetcher instanceof PostLabelFetcher) {
            if (data.data != null) {
                // At runtime the cast checks only ResponseData; the type argument is unchecked.
                ResponseData<PageCommonInfo<Item>> httpData = (ResponseData<PageCommonInfo<Item>>) data.data;
                if (httpData.getError() == null) {
                    PageCommonInfo<Item> page = httpData.getData();
                    // Page 0 clears the old items and shows or hides the error view by whether the
                    // page has items; any other page only appends.
                    if (page.getPageIndex() == 0) {
                        _postlabels.clear();
                        if (page.getItems() != null && !page.getItems().isEmpty()) {
                            _compoundedRecyclerView.hideErrorView();
                        } else {
                            _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "无数据");
                        }
                    }
                    _pageIndex = page.getPageIndex();
                    if (page.getItems() != null) {
                        _postlabels.addAll(page.getItems());
                    }
                } else {
                    // On an error the items already shown stay; only the error view appears.
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "获取数据失败");
                }
                _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
            } else {
                _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, R.string.no_data);
            }
            // Runs for every PostLabelFetcher reply, whatever its outcome, even though pulling is
            // disabled on this screen.
            _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    void onCompleteClick () {
        getActivity().finish();
    }


    class LabelAdapter extends RecyclerView.Adapter<CommunityHolders.LabelVerticalHolder> {

        @Override
        public CommunityHolders.LabelVerticalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommunityHolders.LabelVerticalHolder(LabelRecommendListFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.LabelVerticalHolder holder, int position) {
            // Each cell binds the item at the same position in _postlabels, whose size
            // getItemCount reports.
            holder.onBind(_postlabels.get(position));
        }

        @Override
        public int getItemCount() {
            return _postlabels.size();
        }
    }

}
