/*
 * Lets the user pick revisit projects for one office and returns the selection to the caller. The
 * caller passes already chosen tags and an office id. onViewCreated starts the presenter's project
 * request, then builds an adapter that shows the passed tags. When responseProjects arrives, it
 * swaps in the server's projects and marks those whose id matches a passed tag. Save returns the
 * adapter's selected list under P_SELECT_TAGS with RESULT_OK. An empty selection shows a toast and
 * keeps the screen open.
 */
package cn.zenrorel.visit.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.adapter.TagsAdapter;
import cn.zenrorel.visit.bean.ProjectsList;
import cn.zenrorel.visit.bean.RevisitTransaction;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.mvp.presenter.ProjectsPresenter;
import cn.zenrorel.visit.mvp.view.ProjectsView;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:回访项目 fragment
 * <p>
 */


public class ReVisitProjectsFragment extends FragmentX implements ProjectsView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The tag list is read back in onViewCreated. officeId is stored as a boxed Long and read in
     * initList.
     */
    public static Intent buildPickIntent(Context context, ArrayList<Tags> items, long officeId) {
        Bundle args = new Bundle();
        args.putSerializable(Args.P_SELECT_TAGS, items);
        args.putSerializable(Args.OFFICEID, officeId);
        return ContainerActivity.buildIntent(context, ReVisitProjectsFragment.class, args, "");
    }

    /**
     * 添加actionBar 左侧自定义视图
     *
     * @return actionBar 左侧自定义视图
     */
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.closetags);
        return imageView;
    }

    /**
     * 添加actionBar 中间自定义视图
     *
     * @return actionBar 中间自定义视图
     */
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setText("选择回访项目");
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    /**
     * 添加actionBar 右侧自定义视图
     *
     * @return actionBar 右侧自定义视图
     */
    @Override
    protected
    @TargetApi(Build.VERSION_CODES.M)
    View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    /**
     * Closes without a result, so the caller sees RESULT_CANCELED.
     */
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    public void onActionBarRightClick() {
        // getSList is the adapter's current selection; at least one item is required before
        // anything is returned.
        if (ListUtils.isEmpty(mAdapter.getSList())) {
            Toast.makeText(getContext(), "请选择项目", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(Args.P_SELECT_TAGS, mAdapter.getSList());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_patient_tags_list, null);

    }

    /**
     * Both widget fields are filled by BindView in onViewCreated.
     */
    TextView mCount; //已选择
    CompoundedRecyclerView mPatientRecy; //选中列表

    TagsAdapter mAdapter;

    /**
     * The tags passed in by the caller; null when the argument is absent.
     */
    List<Tags> mList;
    ProjectsPresenter mPresenter; //请求presenter


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        initList();
        // These tags passed in fill the adapter until the projects arrive, and are matched by id in
        // responseProjects to pre-mark projects.
        mList = (List<Tags>) Utils.getArgumentSerializable(this, Args.P_SELECT_TAGS);
        initRecycle();
    }

    /**
     * Creates the presenter and requests projects for the office id, or -1 when the argument is
     * absent.
     */
    private void initList() {
        mPresenter = new ProjectsPresenter(this);
        mPresenter.visitProjects(Utils.getArgumentLong(this, Args.OFFICEID, -1));
    }


    private void initRecycle() {
        mPatientRecy.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mPatientRecy.getRecyclerView().setHasFixedSize(true);
        // The adapter starts with the passed tags, or an empty list, so it is never built on null.
        mAdapter = new TagsAdapter(getContext(), mList != null ? mList : new ArrayList<>());
        mPatientRecy.getRecyclerView().setAdapter(mAdapter);
        mPatientRecy.setPullToRefreshEnabled(false);
        // The listener ignores selectSize and recounts from getSList on every change.
        mAdapter.setClick(selectSize -> mCount.setText(String.format("已选择%d项", mAdapter.getSList().size())));
    }

    @Override
    public void responseProjects(ProjectsList projectsList) {
        List<RevisitTransaction> items = new ArrayList<>();
        // A null response or an empty item list falls through to the "暂无项目" error view.
        if (projectsList != null) {
            items = projectsList.items;
        }
        if (!ListUtils.isEmpty(items)) {
            List<Tags> tags = RevisitTransaction.listToTags(items);

            // Each server tag is compared with every passed tag by id. For example, server ids 1,
            // 2, 3 and passed id 2 mark only tag 2.
            for (Tags tag : tags) {
                if (!ListUtils.isEmpty(mList)) {
                    for (Tags select : mList) {
                        if (tag.id == select.id) {
                            tag.select = true;
                        }
                    }
                }
            }
            // Replaces the adapter's list wholesale, then redraws it.
            mAdapter.setList(tags);
            mAdapter.notifyDataSetChanged();
        } else {
            mPatientRecy.showErrorView(R.drawable.ic_edit_no_data, "暂无项目");
        }
        // The counter is refreshed in both branches. In the empty branch the adapter still holds
        // the passed tags, so the count reflects them.
        mCount.setText(String.format("已选择%d项", mAdapter.getSList().size()));
    }


}
