/*
 * Shows nested patient counts for one office and date range in three levels. Tapping a top pie
 * slice fills a second pie with that row's children, and tapping a second-level slice fills a
 * histogram with its children. responseData keeps the server rows in mIncomeItems and draws the
 * top pie through setPieData. The selected second-level rows are kept in mChildItems so that the
 * next tap can be resolved by name. A tap on the combined others slice opens a chooser built from
 * the matching others list. The choice comes back in onActivityResult, which sends it to
 * setChildPie or setChildLine according to the request code.
 */
package cn.zenrorel.report.fragment.patient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.PatientSourceTypePresenter;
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

public class PatientSourceTypeFragment extends FragmentX implements ViewReponseList<PatientSourceItem> {

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * The request code tells onActivityResult which pie the others choice came from: 1 is the top
     * pie and 2 is the second pie.
     */
    private static final int REQ_CODE_ONE = 1;
    private static final int REQ_CODE_TWO = 2;

    protected Office mOffice = null;

    PieChartView mPieChartView;

    LinearLayout mChildPieWrap;

    TextView mChildName;

    PieChartView mChildPieChartView;

    LinearLayout mChildChildPieWrap;

    TextView mChildChildName;

    HistogramChartView mChildHistogramChartView;

    private PatientSourceTypePresenter mPresenter;
    /**
     * Top-level rows as received, searched by name when a top slice or a top others entry is
     * chosen.
     */
    private List<PatientSourceItem> mIncomeItems = new ArrayList<>();
    /**
     * Children shown in the second pie, replaced on each top-level selection and searched when a
     * second-level slice is chosen.
     */
    private List<PatientSourceItem> mChildItems = new ArrayList<>();
    /**
     * Rows that setPieData placed outside the main slices of the top pie; the chooser lists them
     * when the combined slice is tapped.
     */
    private ArrayList<PieChartView.Data> mOthers = new ArrayList<>();
    private ArrayList<PieChartView.Data> mChildOthers = new ArrayList<>();

    public static Intent buildIntent(Context context, Office office, String start, String end)
    {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE,office.toJsonString());
        bundle.putString(ARG_START,start);
        bundle.putString(ARG_END,end);
        return ContainerActivity.buildIntent(context,PatientSourceTypeFragment.class,bundle,"");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView backImageView = new ImageView(getContext());
        backImageView.setImageResource(R.drawable.ic_back_blue);
        return backImageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16f);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("患者来源分布");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this,ARG_OFFICE,"{}"),Office.class);
        mPresenter = new PatientSourceTypePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_item,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this,view);

        // Index -1 is the id that setPieData gives the combined others slice. Any other index
        // drills down by the slice name that is passed as data.
        mPieChartView.setOnPieSelectListener((index, data) -> {
            if(index == -1){
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(),mOthers),REQ_CODE_ONE);
            }else {
                setChildPie(mIncomeItems,data);
            }
        });

        // The same pattern one level down: others opens the chooser with request code 2, and a
        // named slice fills the histogram.
        mChildPieChartView.setOnPieSelectListener((index, data) -> {
            if(index == -1){
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(),mChildOthers),REQ_CODE_TWO);
            }else {
                setChildLine(mChildItems,data);
            }
        });


        mPieChartView.setIntValue(true);
        mChildPieChartView.setIntValue(true);
        mChildHistogramChartView.setIntValue(true);

        loading();
        mPresenter.getPatientSourceType(mOffice.getId(),Utils.getArgumentString(this,ARG_START,""),Utils.getArgumentString(this,ARG_END,""));
    }

    /**
     * Finds a row whose name equals data and which has children; if several match, the last one
     * wins because the loop does not stop early. With no match the second level is hidden.
     * Otherwise its children replace mChildItems, and the second pie and mChildOthers are rebuilt.
     * The third level is always hidden because its content came from the previous selection.
     */
    void setChildPie(List<PatientSourceItem> items, String data){
        List<PatientSourceItem> childItems = null;
        for (PatientSourceItem item : items) {
            if(TextUtils.equals(item.name, data) && !ListUtils.isEmpty(item.childs)){
                childItems = item.childs;
            }
        }
        if(childItems == null) {
            mChildPieWrap.setVisibility(View.GONE);
        }else {
            mChildItems.clear();
            mChildItems.addAll(childItems);
            setPieData(childItems,mChildPieChartView,mChildOthers);
            mChildPieWrap.setVisibility(View.VISIBLE);
            mChildName.setText(String.valueOf(data));
        }
        mChildChildPieWrap.setVisibility(View.GONE);
    }

    /**
     * Uses the same name lookup as setChildPie but over the second-level rows. The matching
     * children become histogram bars, with no limit on their number and no others grouping, so
     * each child with a non-zero count gets a bar.
     */
    void setChildLine(List<PatientSourceItem> items,String data){
        List<PatientSourceItem> childItems = null;
        for (PatientSourceItem item : items) {
            if(TextUtils.equals(item.name, data) && !ListUtils.isEmpty(item.childs)){
                childItems = item.childs;
            }
        }

        if(childItems == null) {
            mChildChildPieWrap.setVisibility(View.GONE);
        }else {
            List<HistogramChartView.Data> sources = new ArrayList<>();
            for (PatientSourceItem childItem : childItems) {
                HistogramChartView.Data data1 = new HistogramChartView.Data();
                // Zero counts are skipped; the Data object created just above is simply discarded.
                if(childItem.count == 0) continue;
                data1.value = childItem.count;
                data1.title = childItem.name;
                sources.add(data1);
            }
            mChildHistogramChartView.setData(sources);
            mChildChildPieWrap.setVisibility(View.VISIBLE);
            mChildChildName.setText(String.valueOf(data));
        }

    }

    // Slices beyond the first 11 or at most 2% of the total are collected into "others".
    void setPieData(List<PatientSourceItem> sources,PieChartView chartView,List<PieChartView.Data> others){
        // The caller passes a field that the chooser reads, so stale entries from the previous
        // dataset must be removed first.
        others.clear();
        List<PieChartView.Data> dataTemps = new ArrayList<>();
        // The sum of absolute counts over the non-zero rows, used as the base for each slice's
        // share.
        double totalDataValue = 0;
        for (PatientSourceItem source : sources) {
            PieChartView.Data data = new PieChartView.Data();
            data.name = source.name;
            if(source.count == 0) continue;
            if(!ListUtils.isEmpty(source.childs))
                data.hasChild = true;
            data.value = source.count;
            totalDataValue += Math.abs(data.value);
            dataTemps.add(data);
        }

        // The order comes from PieChartView.Data's own compareTo, and it decides which rows are
        // the first to fill the 11 places.
        Collections.sort(dataTemps);

        List<PieChartView.Data> items = new ArrayList<>();
        for (int i = 0; i < dataTemps.size(); i++) {
            PieChartView.Data data = dataTemps.get(i);
            // Worked example: counts 50, 30, 19 and 1 give a total of 100 and ratios of 0.5, 0.3,
            // 0.19 and 0.01. The first three keep their slices; 0.01 is not above 0.02, so that
            // row goes to others.
            double ratio = totalDataValue > 0? Math.abs(data.value) / totalDataValue : 0;
            if(items.size() < 11 && ratio > 0.02){
                // The id is the row's index in the sorted list, not in items, so ids can skip
                // values wherever a row went to others.
                data.id = i;
                items.add(data);
            }else {
                others.add(dataTemps.get(i));
            }
        }

        // A single leftover is drawn as an ordinary slice with the next id rather than as a
        // one-entry others slice, but it also stays in the others list.
        if(others.size() == 1){
            PieChartView.Data data = others.get(0);
            data.id = items.size();
            items.add(data);
        }else if(others.size() > 1){
            PieChartView.Data data = new PieChartView.Data();
            data.name = "其他";
            data.id = -1;
            for (PieChartView.Data other : others) {
                data.value += Math.abs(other.value);
                data.actualValue += other.value;
            }
            items.add(data);
        }

        chartView.setData(items);
    }

    @Override
    public void responseData(List<PatientSourceItem> sources) {
        if(sources == null)
            loadFail();
        else
        {
            loadingOk();
            if(ListUtils.isEmpty(sources)){
                loadFail(R.drawable.ic_no_data,"暂无数据");
                return;
            }

            // The rows are stored before drawing so that a later slice selection can look up
            // children in this same list.
            mIncomeItems.clear();
            mIncomeItems.addAll(sources);
            setPieData(sources,mPieChartView,mOthers);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // Only the name of the chosen slice is used, to repeat the same lookup that a direct
            // tap would perform.
            PieChartView.Data selData = (PieChartView.Data) data.getSerializableExtra("data");
            // Code 1 resolves against the top rows and code 2 against the second-level rows in
            // mChildItems.
            if(requestCode == REQ_CODE_ONE) {
                setChildPie(mIncomeItems, selData.name);
            }else if(requestCode == REQ_CODE_TWO){
                setChildLine(mChildItems, selData.name);
            }
        }
    }
}
