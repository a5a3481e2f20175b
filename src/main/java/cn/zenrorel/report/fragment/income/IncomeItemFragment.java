/*
 * Shows charge-item income for an office as a three-level drill-down: a top pie chart, a child pie
 * for the chosen item, and a histogram of the chosen child's own children. responseData caches the
 * top list in mIncomeItems and draws it with setPieData. Tapping a slice calls setChildPie, which
 * caches that item's children in mChildItems and draws the child pie. Tapping a child slice calls
 * setChildLine. Small slices are folded into an "other" slice with id -1. Tapping that slice opens
 * OtherChoiceFragment with the folded entries, and the entry chosen there comes back through
 * onActivityResult into the same drill-down methods.
 */
package cn.zenrorel.report.fragment.income;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.IncomeItem;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.IncomeItemPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncomeItemFragment extends FragmentX implements ViewReponseList<IncomeItem> {

    public final static String ARG_OFFICE = "office";
    public final static String ARG_START = "start";
    public final static String ARG_END = "end";

    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, IncomeItemFragment.class, args, "");
    }

    protected Office mOffice = null;

    private IncomeItemPresenter mPresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("收费项目分布");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    PieChartView mPieChartView;

    LinearLayout mChildPieWrap;
    TextView mChildName;
    PieChartView mChildPieChartView;

    LinearLayout mChildChildPieWrap;
    TextView mChildChildName;
    HistogramChartView mChildHistogramChartView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);

        mPresenter = new IncomeItemPresenter(this);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        BindView.bindView(this, view);

        final IncomeItemFragment fragment = this;
        // A slice id of -1 marks the combined "other" slice built in setPieData. Any other id
        // drills down by the slice's name.
        mPieChartView.setOnPieSelectListener(new PieChartView.OnPieSelectListener() {
            @Override
            public void onSelect(int id, String name) {
                if(id == -1){
                    // mOthers holds the entries folded away by the last setPieData call on the top
                    // pie. REQ_CODE_ONE routes the choice back to setChildPie.
                    fragment.startActivityForResult(OtherChoiceFragment.buildIntent(fragment.getViewContext(), mOthers), REQ_CODE_ONE);
                } else {
                    setChildPie(mIncomeItems, name);
                }
            }
        });

        mChildPieChartView.setOnPieSelectListener(new PieChartView.OnPieSelectListener() {
            @Override
            public void onSelect(int id, String name) {
                if(id == -1){
                    // REQ_CODE_TWO makes onActivityResult send the choice to setChildLine instead.
                    fragment.startActivityForResult(OtherChoiceFragment.buildIntent(fragment.getViewContext(), mChildOthers), REQ_CODE_TWO);
                } else {
                    setChildLine(mChildItems, name);
                }
            }
        });

        loading();
        mPresenter.getIncomeItems(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }


    /**
     * Finds by name an item whose children list is non-empty. The loop does not break, so if
     * several items share that name, the last match wins. With no match the child section is
     * hidden.
     */
    void setChildPie(List<IncomeItem> items, String name){
        List<IncomeItem> tmpChilds = null;
        for (IncomeItem item : items) {
            if(TextUtils.equals(item.name, name) && !ListUtils.isEmpty(item.childs)){
                tmpChilds = item.childs;
            }
        }

        if(tmpChilds != null){
            // mChildItems is replaced rather than appended to, so setChildLine always searches the
            // children of the most recently chosen top item.
            mChildItems.clear();
            mChildItems.addAll(tmpChilds);
            setPieData(tmpChilds, mChildPieChartView, mChildOthers);
            mChildPieWrap.setVisibility(View.VISIBLE);
            mChildName.setText(String.valueOf(name));
        } else {
            mChildPieWrap.setVisibility(View.GONE);
        }

        // The grandchild histogram always belongs to the previous child selection, so it is hidden
        // whenever the child level is redrawn or hidden.
        mChildChildPieWrap.setVisibility(View.GONE);
    }

    /**
     * Finds the matching child by name the same way as setChildPie, then draws its children as
     * histogram bars, skipping zero amounts. If every amount is zero, an empty list is still
     * passed to setData and the section is shown.
     */
    void setChildLine(List<IncomeItem> items, String name){

        List<IncomeItem> tmpChilds = null;
        for (IncomeItem item : items) {
            if(TextUtils.equals(item.name, name) && !ListUtils.isEmpty(item.childs)){
                tmpChilds = item.childs;
            }
        }

        if(tmpChilds != null){
            List<HistogramChartView.Data> data = new ArrayList<>();

            for (IncomeItem item : tmpChilds) {
                HistogramChartView.Data tmp = new HistogramChartView.Data();
                if(item.amount == 0){
                    continue;
                }
                tmp.value = item.amount;
                tmp.title = item.name;
                data.add(tmp);
            }
            mChildHistogramChartView.setData(data);
            mChildChildPieWrap.setVisibility(View.VISIBLE);
            mChildChildName.setText(String.valueOf(name));
        } else {
            mChildChildPieWrap.setVisibility(View.GONE);
        }

    }



    /**
     * Skips zero amounts and totals the absolute values, so negative amounts count by their size.
     * It sorts by Data's natural ordering, then keeps up to 11 entries whose share is above 2%.
     * Every other entry goes into the caller's others list, which is cleared first. Example:
     * amounts 50, 30, 19 and 1 give a total of 100 and shares of 0.5, 0.3, 0.19 and 0.01. The
     * first three (in sorted order) are kept and the 1 goes to others.
     */
    @SuppressWarnings("unchecked")
    void setPieData(List<IncomeItem> response, PieChartView pieChartView, List<PieChartView.Data> others){
        others.clear();

        List<PieChartView.Data> source = new ArrayList<>();

        double total = 0.0;

        for (IncomeItem item : response) {
            PieChartView.Data tmp = new PieChartView.Data();
            tmp.name = item.name;
            if(item.amount == 0){
                continue;
            }
            if(!ListUtils.isEmpty(item.childs)){
                // hasChild is set only for entries that actually have children, which the chart
                // can use to show that a slice can be drilled into.
                tmp.hasChild = true;
            }
            tmp.value = item.amount;

            total = total + Math.abs(tmp.value);

            source.add(tmp);

        }

        Collections.sort(source);

        List<PieChartView.Data> data = new ArrayList<>();

        for (int i=0; i<source.size(); i++) {
            PieChartView.Data tmp = source.get(i);

            // The guard stops a division by zero when the total is 0.
            double rate = total > 0 ? Math.abs(tmp.value)/total : 0;

            if(data.size() < 11 && rate > 0.02){
                // The id is the entry's index in the sorted list. The listeners reserve -1 for the
                // combined slice.
                tmp.id = i;
                data.add(tmp);
            } else {
                others.add(source.get(i));
            }
        }

        // A single leftover entry is drawn as its own slice with id data.size() instead of as an
        // "other" slice. Tapping it therefore drills down by name directly. In the example above,
        // the 1 becomes slice id 3.
        if(others.size() == 1){
            PieChartView.Data tmp = others.get(0);
            tmp.id = data.size();
            data.add(tmp);
        } else if(others.size() > 1){
            PieChartView.Data tmp = new PieChartView.Data();
            tmp.name = "其他";
            tmp.id = -1;

            for (PieChartView.Data item : others) {
                tmp.value = tmp.value + Math.abs(item.value);
                tmp.actualValue = tmp.actualValue + item.value;
            }
            data.add(tmp);
        }

        pieChartView.setData(data);

    }

    /**
     * These request codes tell onActivityResult which pie's "other" list the returned choice came
     * from.
     */
    private static final int REQ_CODE_ONE = 1;
    private static final int REQ_CODE_TWO = 2;

    /**
     * mIncomeItems and mChildItems keep the lists currently drawn so that slice taps can be
     * matched by name. mOthers and mChildOthers are refilled by each setPieData call and handed to
     * OtherChoiceFragment.
     */
    private List<IncomeItem> mIncomeItems = new ArrayList<>();
    private List<IncomeItem> mChildItems = new ArrayList<>();
    private ArrayList<PieChartView.Data> mOthers = new ArrayList<>();
    private ArrayList<PieChartView.Data> mChildOthers = new ArrayList<>();
    @Override
    public void responseData(List<IncomeItem> response) {
        if(response != null){
            loadingOk();
            if(ListUtils.isEmpty(response)){
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // The list is cached before drawing so that name lookups from later taps match
                // what the top pie shows.
                mIncomeItems.clear();
                mIncomeItems.addAll(response);
                setPieData(response, mPieChartView, mOthers);
            }
        } else {
            loadFail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled choice leaves the charts unchanged. The "data"
        // extra holds the chosen Data, and only its name is used.
        if(Activity.RESULT_OK == resultCode){
            PieChartView.Data item = (PieChartView.Data) data.getSerializableExtra("data");

            if(requestCode == REQ_CODE_ONE){
                setChildPie(mIncomeItems, item.name);
            } else if(requestCode == REQ_CODE_TWO){
                setChildLine(mChildItems, item.name);

            }
        }
    }
}
