/*
 * Shows a single grid of recommended labels, three per row, with a title, a skip action and a
 * complete button, each of which closes the hosting activity. onViewCreated binds the views, sets
 * up the grid and requests one page of PAGE_SIZE labels. There is no paging or pull-to-refresh, so
 * that first page is all the screen shows. onResume registers the fragment with the fetcher
 * through takeView and onPause clears it. onData copies results into _postlabels, which
 * LabelAdapter reads directly.
 */
package cn.zenrorel.eky.fragment.label;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.Item;
import cn.zenrorel.service.bean.postlabel.PageCommonInfo;
import cn.zenrorel.common.fetcher.PostLabelFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.label.Itemdecoration.SpacesItemDecoration;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.view.community.CommunityHolders;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import java.util.ArrayList;

public class LabelRecommendListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Nine labels fill exactly three rows of the three-column grid (9 / 3 = 3).
     */
    int PAGE_SIZE = 9;
    /**
     * Read only in onViewCreated for the single getHot call; onData may overwrite it with the page
     * the server reports.
     */
    int _pageIndex;
    PostLabelFetcher _postLabelFetcher;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    @Bind(R.id.complete_wrap)
    LinearLayout _complete_wrap;
    @Bind(R.id.complete)
    TextView complete;
    /**
     * Backing list for LabelAdapter; a page-0 result clears it, and any other page is appended.
     */
    private ArrayList<Item> _postlabels = new ArrayList<>();

    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, LabelRecommendListFragment.class, new Bundle(), "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        return null;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("推荐关注");
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    protected View addActionNoCareRightView() {
        TextView skip = new TextView(getContext());
        skip.setText("下次再说");
        skip.setTextSize(14);
        skip.setTextColor(getResources().getColor(R.color.main_blue));
        return skip;
    }

    @Override
    public void onActionBarNoCareRightClick() {
        // Lets the base class handle the click before the activity is closed.
        super.onActionBarNoCareRightClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _postLabelFetcher = new PostLabelFetcher(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the lines below read the bound fields.
        ButterKnife.bind(this, view);


        visibleActionBar();
        // Pull-to-refresh is turned off; this screen loads its one page only from this method.
        _compoundedRecyclerView.setPullToRefreshEnabled(false);
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is attached before data arrives and reports zero items until onData fills
        // _postlabels.
        _recyclerView.setAdapter(new LabelAdapter());
        // Passes two 1dp sizes, converted to pixels for this screen, and a divider color to the
        // spacing decoration.
        _recyclerView.addItemDecoration(new SpacesItemDecoration(DimenUtils.dip2px(context, 1), DimenUtils.dip2px(context, 1), getResources().getColor(R.color.color_f0f0f0)));
        // The only request this fragment makes, issued before onResume registers the fragment with
        // takeView.
        _postLabelFetcher.getHot(_pageIndex, PAGE_SIZE);
        _complete_wrap.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        _postLabelFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _postLabelFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetchable, DataWrapper data) {
        if (!(fetchable instanceof PostLabelFetcher))
            return;
        ResponseData<PageCommonInfo<Item>> responseData = null;
        if (data.data != null) {
            responseData = (ResponseData<PageCommonInfo<Item>>) data.data;
            if (responseData.getError() == null) {
                PageCommonInfo<Item> pageCommonInfo = responseData.getData();
                // Page 0 starts a fresh list; the empty view is shown when it has no items and
                // hidden otherwise.
                if (pageCommonInfo.getPageIndex() == 0) {
                    _postlabels.clear();
                    if (pageCommonInfo.getItems() == null || pageCommonInfo.getItems().isEmpty()) {
                        _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "无数据");
                    } else {
                        _compoundedRecyclerView.hideErrorView();
                    }
                }

                _pageIndex = pageCommonInfo.getPageIndex();

                if (pageCommonInfo.getItems() != null) {
                    _postlabels.addAll(pageCommonInfo.getItems());
                }
            } else {
                // On a server error, the items already in _postlabels are kept.
                _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, "获取数据失败");
            }

            // Redraws from _postlabels after both success and a server error.
            _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
        } else {
            _compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
        }

        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    @OnClick(R.id.complete)
    void onCompleteClick() {
        getActivity().finish();
    }

    /**
     * Binds each _postlabels entry to a LabelVerticalHolder in the grid; the item count follows
     * the list size.
     */
    class LabelAdapter extends RecyclerView.Adapter<CommunityHolders.LabelVerticalHolder> {

        @Override
        public CommunityHolders.LabelVerticalHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CommunityHolders.LabelVerticalHolder(LabelRecommendListFragment.this, viewGroup);
        }

        @Override
        public void onBindViewHolder(CommunityHolders.LabelVerticalHolder labelHorizontalHolder, int position) {
            Item item = _postlabels.get(position);
            labelHorizontalHolder.onBind(item);
        }

        @Override
        public int getItemCount() {
            return _postlabels.size();
        }
    }
}
