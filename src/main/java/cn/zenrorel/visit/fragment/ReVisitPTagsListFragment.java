/*
 * Shows the office's patient tags as a checkable list and returns the checked ones to the caller.
 * The presenter's visitTags result arrives in responseTags. There, entries whose id matches a tag
 * passed in under P_SELECT_TAGS are marked, and the list goes to TagsAdapter. The adapter's
 * getSList feeds both the selected-count label and the result sent back under P_SELECT_TAGS on
 * save. Closing finishes without setting a result.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.visit.R;
import cn.zenrorel.visit.adapter.TagsAdapter;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.mvp.presenter.PTagsPresenter;
import cn.zenrorel.visit.mvp.view.PTagsView;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class ReVisitPTagsListFragment extends FragmentX implements PTagsView {

    TextView mCount;
    CompoundedRecyclerView mPatientRecy;

    TagsAdapter adapter;
    PTagsPresenter mPresenter;
    /**
     * Tags selected before this screen opened, read from the arguments in onViewCreated;
     * responseTags uses them to pre-mark matching entries.
     */
    List<Tags> list;

    public static Intent buildPickIntent(Context context, ArrayList<Tags> type, long officeId) {
        Bundle args = new Bundle();
        args.putSerializable(Args.P_SELECT_TAGS, type);
        args.putLong(Args.OFFICEID, officeId);
        return ContainerActivity.buildIntent(context, ReVisitPTagsListFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.closetags);
        return iv;
    }

    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        getActivity().setTitle(title.getText());
        //将字体设置为粗体
        title.getPaint().setFakeBoldText(true);
        title.setText("添加患者标签");
        title.setTextSize(16.0F);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        textView.setText("保存");
        textView.setTextSize(14.0F);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        Intent t = new Intent();
        // Whatever getSList holds is returned with RESULT_OK, including an empty selection.
        t.putExtra(Args.P_SELECT_TAGS, adapter.getSList());
        getActivity().setResult(Activity.RESULT_OK, t);
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_patient_tags_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        initList();
        initRecycle();
        list = (List<Tags>) Utils.getArgumentSerializable(this, Args.P_SELECT_TAGS);
    }

    private void initList() {
        mPresenter = new PTagsPresenter(this);
        mPresenter.visitTags(Utils.getArgumentLong(this, Args.OFFICEID, -1L));
    }

    private void initRecycle() {
        // Pull-to-refresh is turned off; the list is loaded once, through initList.
        mPatientRecy.setPullToRefreshEnabled(false);
        mPatientRecy.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mPatientRecy.getRecyclerView().setHasFixedSize(true);
        // Falls back to an empty list when list is null, so the adapter never starts without a
        // backing list; responseTags replaces the contents later.
        adapter = new TagsAdapter(getContext(), list != null ? list : new ArrayList<>());
        mPatientRecy.getRecyclerView().setAdapter(adapter);
        // Each tap reported by the adapter refreshes the count label from the size of getSList.
        adapter.setClick(position -> mCount.setText(String.format("已选择%d项", adapter.getSList().size())));
    }

    @Override
    public void responseTags(List<Tags> list) {
        // Marks each returned tag whose id equals an id in the earlier selection. With returned
        // ids 1, 2 and 3 and a prior selection holding id 2, only the tag with id 2 gets select
        // set before the adapter receives the list.
        if (!ListUtils.isEmpty(list)) {
            //标签是否已经添加过了
            for (Tags tags : list) {
                if (!ListUtils.isEmpty(this.list)) {
                    for (Tags t : this.list) {
                        if (tags.id == t.id) {
                            tags.select = true;
                        }
                    }
                }
            }
            adapter.setList(list);
        } else {
            // An empty result is treated as a failure: loadFail reports it, and the adapter is
            // emptied so old rows are not shown.
            loadFail("获取数据失败");
            adapter.setList(new ArrayList<>());
        }
        // The count is refreshed in both branches, and notifyDataSetChanged redraws the rows after
        // setList.
        mCount.setText(String.format("已选择%d项", adapter.getSList().size()));
        adapter.notifyDataSetChanged();
    }


}
