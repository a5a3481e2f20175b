/*
 * Lists the user's own posts page by page and lets the user pick one to submit.
 * MyNotesListPresenter fetches pages and calls back getList, which merges each page into datas and
 * updates the list, empty view and load-more footer. Tapping a row enables the publish button for
 * that post. Pressing it sends the post id through the presenter's tag call, and the publish
 * callback then shows a toast, returns RESULT_OK to the calling activity and finishes it. BindView
 * must run before initRecycle, because initRecycle uses the bound widgets.
 */
package cn.zenrorel.community.fragment.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.adapter.MyNotesListAdapter;
import cn.zenrorel.community.mvp.presenter.MyNotesListPresenter;
import cn.zenrorel.community.mvp.view.MyNotesListView;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.community.PostV2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择病例页面
 * 我的病例
 */
public class MyNotesListFragment extends FragmentX implements MyNotesListView{

    CompoundedLoadRecyclerView mRecyclerWrap;
    TextView mPublish;
    RecyclerView mRecyclerView;
    MyNotesListAdapter mAdapter;
    /**
     * Holds the page index of the last response, not of the next request; load-more asks for
     * pageIndex + 1.
     */
    int pageIndex = 0;
    final int pageCount = 20;
    /**
     * Accumulates every page loaded since the last page-0 response and is handed to the adapter as
     * a whole.
     */
    List<PostV2> datas = new ArrayList<>();
    MyNotesListPresenter myNotesListPresenter;


    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, MyNotesListFragment.class, bundle, "");
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_blue);
        return back;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setText("选择病例");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_satisfied_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        myNotesListPresenter = new MyNotesListPresenter(this);
        // The first load asks for page 0 with pageCount items, like refresh and load-more.
        myNotesListPresenter.myList(0, pageCount);
        initRecycle();
    }

    private void initRecycle() {
        mRecyclerWrap.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to page 0 so that the response clears datas before the fresh items are
                // added.
                pageIndex = 0;
                myNotesListPresenter.myList(pageIndex, pageCount);
            }
        });
        mRecyclerWrap.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // For example, once page 2 has arrived, pageIndex is 2 and this requests page 3.
                myNotesListPresenter.myList(pageIndex + 1, pageCount);
            }
        });

        mAdapter = new MyNotesListAdapter(getContext(), new ArrayList<>());
        // Each row tap replaces the publish button's listener, so only the most recently tapped
        // post is submitted.
        mAdapter.setOnItemClick(item -> {
            mPublish.setBackgroundResource(R.drawable.bg_blue_gradient_left_no_radius);
            mPublish.setTextColor(getContext().getResources().getColor(R.color.main_white));
            mPublish.setClickable(true);
            mPublish.setOnClickListener(v2->{
                myNotesListPresenter.tag(item.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v2);
            });
        });
        mRecyclerView = mRecyclerWrap.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getList(PageWrap<PostV2> pw) {
        // Stops both the load-more progress and the pull-to-refresh indicator on every response,
        // including a failed one.
        mRecyclerWrap.setInProgress(false);
        mRecyclerWrap.getSwipeRefreshLayout().refreshComplete();
        if(pw != null) {
            // The index comes from the response, not from the request, so a page-0 response clears
            // the list whether it was started by the first load or by a refresh.
            this.pageIndex = pw.pageIndex;
            if(pageIndex == 0){
                datas.clear();
            }
            List<PostV2> list = pw.items;
            // An empty or missing page leaves datas and the adapter's list unchanged.
            if (!ListUtils.isEmpty(list)) {
                datas.addAll(list);
                mAdapter.setList(datas);
            }
            // The empty view depends on the total accumulated so far, so an empty later page does
            // not hide rows already shown.
            if (ListUtils.isEmpty(datas)) {
                mRecyclerWrap.showErrorView(R.drawable.ic_no_data, "没有数据");
            } else {
                mRecyclerWrap.hideErrorView();
                mRecyclerWrap.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
            // The footer text depends only on this page: an empty page means the end was reached.
            if (ListUtils.isEmpty(list)) {
                mRecyclerWrap.completeLoadMore(false, "没有更多");
            } else {
                mRecyclerWrap.completeLoadMore(false, "获取完成");
            }
        } else {
            // A null page wrap counts as a failed request and keeps the current rows.
            loadFail("获取数据失败");
            mRecyclerWrap.completeLoadMore(false, "获取失败");
        }
    }

    @Override
    public void publish(PostV2 data) {
        Toast.makeText(getContext(), "参与成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the activity that opened this picker that a post was submitted.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
