/*
 * Shows how one office's consumption over a date range splits across receiving units: a pie chart
 * of the units, plus a histogram of one unit's child items when a slice is picked. The office,
 * start and end arrive as arguments built by buildIntent. onViewCreated requests the data from the
 * presenter, and responseData feeds the result to setPieData. setPieData keeps up to eleven slices
 * above a 2% share and folds the rest into mOthers. Choosing the merged slice opens
 * OtherChoiceFragment with that list, and the pick returns through onActivityResult into
 * setChildLine, just as a direct slice selection does.
 */
package cn.zenrorel.report.fragment.consumables;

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
import cn.zenrorel.report.bean.ConsumUnit;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.ConsumablesRevicePresenter;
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

public class ConsumablesReviceFragment extends FragmentX implements ViewReponseList<ConsumUnit> {


    public static final String ARG_OFFICE = "office";
    public static final String ARG_START  = "start";
    public static final String ARG_END    = "end";
    protected Office mOffice = null;

    /**
     * Arguments are stored under ARG_OFFICE, ARG_START and ARG_END, which onCreate and
     * onViewCreated read back.
     */
    public static Intent buildIntent(Context context, Office mOffice, String start,String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, mOffice.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, ConsumablesReviceFragment.class, bundle, "");
    }

    PieChartView mPieChartView;
    LinearLayout mChildChildPieWrap;
    TextView mChildChildName;
    HistogramChartView mChildHistogramChartView;
    private static final int REQ_CODE_ONE = 1;
    private static final int REQ_CODE_TWO = 2;
    private ConsumablesRevicePresenter mPresenter;
    /**
     * Full unit list of the last non-empty response, zero-amount units included; setChildLine
     * searches it by name.
     */
    private List<ConsumUnit> mIncomeItems = new ArrayList<ConsumUnit>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        // Bold 16sp title text, also set as the activity's title.
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("领用单位分布");
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to an empty JSON object before parsing.
        mOffice =  (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(ConsumablesReviceFragment.this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new ConsumablesRevicePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumables_distribution, null);
    }

    private List<ConsumUnit> mChildItems       = new ArrayList<ConsumUnit>();
    /**
     * Pie entries that setPieData folds out of the main chart; they are handed to
     * OtherChoiceFragment when the merged slice is picked.
     */
    private ArrayList<PieChartView.Data> mOthers = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Views must be bound before the listener is set on mPieChartView.
        BindView.bindView(this, view);
        mPieChartView.setOnPieSelectListener((index, name) -> {
            // -1 matches the id setPieData gives the merged 其他 slice; any other selection shows
            // that unit's child histogram by name.
            if(index == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mOthers), REQ_CODE_ONE);
            }else {
                setChildLine(mIncomeItems, name);
            }
        });
        loading();
        // Missing start or end arguments are sent as empty strings.
        mPresenter.getProductUnit(mOffice.getId(),Utils.getArgumentString(ConsumablesReviceFragment.this, ARG_START, ""),Utils.getArgumentString(ConsumablesReviceFragment.this, ARG_END, ""));
    }

    void setChildLine(List<ConsumUnit> items, String name) {
        // The loop does not stop at the first name match, so the last unit with this name and
        // non-empty children wins.
        List<ConsumUnit> selectedItem = null;
        for (ConsumUnit item : items) {
            if(!TextUtils.equals(item.name, name)) continue;
            if(!ListUtils.isEmpty(item.items)) selectedItem = item.items;
        }
        if(selectedItem != null) {
            List<HistogramChartView.Data> childChartDatas = new ArrayList<>();
            for (ConsumUnit item : selectedItem) {
                HistogramChartView.Data data = new HistogramChartView.Data();
                // Zero-amount children are left out of the histogram.
                if(item.amount == 0) continue;
                data.value = item.amount;
                data.title = item.name;
                childChartDatas.add(data);
            }
            mChildHistogramChartView.setData(childChartDatas);
            mChildChildPieWrap.setVisibility(View.VISIBLE);
            mChildChildName.setText(String.valueOf(name));
        }else {
            // No matching unit, or one without children, hides the histogram area.
            mChildChildPieWrap.setVisibility(View.GONE);
        }
    }

    void setPieData(List<ConsumUnit> datas, PieChartView pieChartView, List<PieChartView.Data> others) {
        // others is the shared mOthers list, so it is cleared first to drop entries from the
        // previous response.
        others.clear();
        List<PieChartView.Data> mDatas = new ArrayList<>();
        double total = 0;
        for (ConsumUnit data : datas) {
            PieChartView.Data mData = new PieChartView.Data();
            mData.name = data.name;
            // Zero amounts are dropped; total sums absolute values, so negative amounts still
            // count toward each share.
            if(data.amount == 0) continue;
            if(!ListUtils.isEmpty(data.items)) mData.hasChild = true;
            mData.value = data.amount;
            total += Math.abs(mData.value);
            mDatas.add(mData);
        }
        Collections.sort(mDatas);
        //实际传递给pieChart的datas
        List<PieChartView.Data> realPieDatas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            PieChartView.Data pieData = mDatas.get(i);
            double rate           = total > 0 ? Math.abs(pieData.value)/total : 0;
            // A slice is kept only while fewer than 11 are kept and its share exceeds 2%; kept
            // slices take their index in the sorted list as id. Example: with a total of 1000, an
            // amount of 15 has rate 0.015 and goes to others, as does every entry after the
            // eleventh kept one.
            if(realPieDatas.size() < 11 && rate > 0.02) {
                pieData.id = i;
                realPieDatas.add(pieData);
            }else {
                others.add(mDatas.get(i));
            }
        }
        if(others.size() == 1) {//只有一个其他项时，直接作为普通项加入
            PieChartView.Data other = others.get(0);
            // Its id continues after the kept slices; for example, 11 kept slices give it id 11.
            other.id = realPieDatas.size();
            realPieDatas.add(other);
        }else if(others.size() > 1) {//将剩下全部归为其它
            PieChartView.Data data = new PieChartView.Data();
            data.name = "其他";
            data.id = -1;
            for (PieChartView.Data other : others) {
                // value adds absolute amounts to size the slice, while actualValue keeps the
                // signed sum; others of 5 and -3 add 8 to value and 2 to actualValue.
                data.value += Math.abs(other.value);
                data.actualValue += other.value;
            }
            realPieDatas.add(data);
        }
        pieChartView.setData(realPieDatas);
    }

    @Override
    public void responseData(List<ConsumUnit> consumUnits) {
        if(consumUnits!=null){
            // loadingOk runs before the zero check; an empty or all-zero list then switches to the
            // no-data state.
            loadingOk();
            List<ConsumUnit> dataList = new ArrayList<>();
            for (ConsumUnit mConsumUnit : consumUnits) {
                    // The filtered list only tests emptiness; the full list, zeros included, is
                    // stored and charted, since setPieData skips zero amounts itself.
                    if (mConsumUnit.amount == 0) {
                        continue;
                    }
                dataList.add(mConsumUnit);
            }
            if(ListUtils.isEmpty(dataList)){
                loadFail(R.drawable.ic_no_data,"暂无数据");
            }else{
                mIncomeItems.clear();
                mIncomeItems.addAll(consumUnits);
                setPieData(consumUnits, mPieChartView, mOthers);
            }
        }else{
            loadFail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is read; its data extra holds a PieChartView.Data whose name
        // selects the unit for the histogram.
        if (resultCode == Activity.RESULT_OK) {
            PieChartView.Data pieData = (PieChartView.Data) data.getSerializableExtra("data");
            if (requestCode == REQ_CODE_ONE) {
                setChildLine(mIncomeItems, pieData.name);
            }
        }
    }
}
