/*
 * Shows charge amounts as a three-level drill-down: a top-level pie, a second pie for the chosen
 * slice's children, and a histogram for the chosen child's children. responseData stores the
 * top-level items and draws the first pie. A slice tap, or a name returned from
 * OtherChoiceFragment, looks the name up in the stored list and fills the next level. setPieData
 * builds each pie and fills an Others list with the slices it folds into one grouped slice. That
 * list is what the picker receives when the grouped slice (id -1) is tapped.
 */
package cn.zenrorel.report.fragment.performance;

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
import cn.zenrorel.report.bean.ChargeItem;
import cn.zenrorel.report.bean.ChargeItemSub;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.ChargeItemsPresenter;
import cn.zenrorel.report.mvp.view.ViewPerformanceChargeItem;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeItemFragment extends FragmentX implements ViewPerformanceChargeItem {

    /**
     * These request codes tell onActivityResult which pie's grouped slice the picker answered for.
     */
    private static final int REQ_CODE_ONE = 1;
    private static final int REQ_CODE_TWO = 2;

    public static final String ARG_OFFICE = "office";
    public static final String ARG_SEARCH_TYPE = "SEARCH_TYPE";
    public static final String ARG_SEARCH_TIME = "SEARCH_TIME";

    public static Intent buildIntent(Context context, Office office, String searchType, String searchTime) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_SEARCH_TIME, searchTime);
        args.putString(ARG_SEARCH_TYPE, searchType);
        return ContainerActivity.buildIntent(context, ChargeItemFragment.class, args, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView backBtn = new ImageView(getContext());
        backBtn.setImageResource(R.drawable.ic_back_blue);

        return backBtn;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tvTitle = new TextView(getContext());
        tvTitle.getPaint().setFakeBoldText(true);

        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        tvTitle.setText("收费项目分布");
        getActivity().setTitle(tvTitle.getText());
        return tvTitle;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    protected Office mOffice = null;

    // views bound by ChargeItemFragment$$ViewInject
    PieChartView mPieChartView;

    /**
     * Package-private so the generated binder in the same package can assign it directly.
     */
    LinearLayout mChildPieWrap;

    TextView mChildName;

    PieChartView mChildPieChartView;

    LinearLayout mChildChildPieWrap;

    TextView mChildChildName;

    HistogramChartView mChildHistogramChartView;

    private ChargeItemsPresenter mPresenter;

    /**
     * mChargeItemSubs holds the last response's top-level items, and mChildItems holds the
     * children of the selected top-level slice. Later taps and picker results search these by
     * displayName.
     */
    private List<ChargeItemSub> mChargeItemSubs = new ArrayList<>();
    private List<ChargeItemSub> mChildItems = new ArrayList<>();

    /**
     * Refilled by every setPieData call for the matching pie, so they always hold the slices
     * grouped in the chart currently shown.
     */
    private ArrayList<PieChartView.Data> mOthers = new ArrayList<>();
    private ArrayList<PieChartView.Data> mChildOthers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String json = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        mOffice = (Office) RestHelper.getInstanceByJSON(json, Office.class);

        mPresenter = new ChargeItemsPresenter(this);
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
        // id -1 is the id setPieData gives only to the combined slice, so that tap opens the
        // picker instead of drilling down.
        mPieChartView.setOnPieSelectListener((id, name) -> {
            if (id == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mOthers), REQ_CODE_ONE);
            } else {
                setChildPie(mChargeItemSubs, name);
            }
        });

        mChildPieChartView.setOnPieSelectListener((id, name) -> {
            if (id == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mChildOthers), REQ_CODE_TWO);
            } else {
                setChildLine(mChildItems, name);
            }
        });

        loading();
        mPresenter.getData(mOffice.getId(), Utils.getArgumentString(this, ARG_SEARCH_TYPE, ""), Utils.getArgumentString(this, ARG_SEARCH_TIME, ""), "");
    }

    /**
     * Finds the top-level item whose displayName equals name and that has children; if several
     * match, the last one wins. It then draws the second pie from those children and keeps them in
     * mChildItems for the next level. A name with no children hides the second level.
     */
    void setChildPie(List<ChargeItemSub> list, String name) {
        List<ChargeItemSub> childList = null;
        for (ChargeItemSub item : list) {
            if (TextUtils.equals(item.displayName, name) && !ListUtils.isEmpty(item.childs)) {
                childList = item.childs;
            }
        }
        if (childList != null) {
            mChildItems.clear();
            mChildItems.addAll(childList);
            setPieData(childList, mChildPieChartView, mChildOthers);
            mChildPieWrap.setVisibility(View.VISIBLE);
            mChildName.setText(String.valueOf(name));
        } else {
            mChildPieWrap.setVisibility(View.GONE);
        }
        // The third level is hidden on every call, because any histogram on screen belongs to an
        // earlier second-level choice.
        mChildChildPieWrap.setVisibility(View.GONE);
    }

    /**
     * Same lookup as setChildPie, one level down: the children of the matching item become
     * histogram bars, and no match hides the third level.
     */
    void setChildLine(List<ChargeItemSub> list, String name) {
        List<ChargeItemSub> childList = null;
        for (ChargeItemSub item : list) {
            if (TextUtils.equals(item.displayName, name) && !ListUtils.isEmpty(item.childs)) {
                childList = item.childs;
            }
        }
        if (childList != null) {
            List<HistogramChartView.Data> datas = new ArrayList<>();
            for (ChargeItemSub item : childList) {
                HistogramChartView.Data subData = new HistogramChartView.Data();
                // A zero amount gets no bar.
                if ( item.amount == 0 ) {
                    continue;
                }

                subData.value = item.amount;
                subData.title = item.displayName;
                datas.add(subData);
            }
            mChildHistogramChartView.setData(datas);
            mChildChildPieWrap.setVisibility(View.VISIBLE);
            mChildChildName.setText(String.valueOf(name));
        } else {
            mChildChildPieWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Turns items into pie slices. Zero amounts are dropped, each share is measured by absolute
     * amount, and slices are kept while there are fewer than 11 and the share exceeds 2%.
     * Everything else goes into other.
     */
    void setPieData(List<ChargeItemSub> list, PieChartView piechartview, List<PieChartView.Data> other) {

        // Cleared first so leftovers from the previous selection do not mix with this pie's.
        other.clear();
        List<PieChartView.Data> datas = new ArrayList<>();
        double totalValue = 0;
        for (ChargeItemSub item : list) {
            PieChartView.Data subData = new PieChartView.Data();
            subData.name = item.displayName;
            if ( item.amount == 0 ) {
                continue;
            }

            if (!ListUtils.isEmpty(item.childs)) {
                subData.hasChild = true;
            }
            subData.value = item.amount;
            // Absolute values let negative amounts count toward the total instead of shrinking it.
            totalValue += Math.abs(subData.value);
            datas.add(subData);
        }
        // The order comes from PieChartView.Data's own compareTo, and the ids given below are
        // positions in this sorted list.
        Collections.sort(datas);

        // at most 11 slices above 2% are shown, the rest are grouped
        List<PieChartView.Data> subDatas = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PieChartView.Data currentData = datas.get(i);
            double percent = 0;
            // Guards the division; with totalValue 100, an amount of 3 gives 0.03 and is kept,
            // while 1 gives 0.01 and goes to other.
            if (totalValue > 0) {
                percent = Math.abs(currentData.value) / totalValue;
            }
            if (subDatas.size() < 11 && percent > 0.02) {
                currentData.id = i;
                subDatas.add(currentData);
            } else {
                other.add(datas.get(i));
            }
        }

        // A single leftover is shown as its own slice with the next id rather than as a group, so
        // a pie can reach 12 slices.
        if (other.size() == 1) {
            PieChartView.Data lastData = other.get(0);
            lastData.id = subDatas.size();
            subDatas.add(lastData);
        } else if (other.size() > 1) {
            // The combined slice sums absolute values for its size and signed values for
            // actualValue. For example, leftovers -2 and 1 give value 3 and actualValue -1.
            PieChartView.Data lastData = new PieChartView.Data();
            lastData.name = "其他";
            lastData.id = -1;
            for (PieChartView.Data data : other) {
                lastData.value += Math.abs(data.value);
                lastData.actualValue += data.value;
            }
            subDatas.add(lastData);
        }
        piechartview.setData(subDatas);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen slice under "data". Its name reruns the same
            // drill-down that a direct tap on that slice would.
            PieChartView.Data Data = (PieChartView.Data) data.getSerializableExtra("data");
            switch (requestCode) {
                case REQ_CODE_ONE:
                    setChildPie(mChargeItemSubs, Data.name);
                    break;
                case REQ_CODE_TWO:
                    setChildLine(mChildItems, Data.name);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void responseData(ChargeItem data) {
        if (data != null) {
            // 调整一下显示效果
            loadingOk();

            // A non-null response with no items shows the no-data view rather than the failure
            // view.
            if (ListUtils.isEmpty(data.items)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // The list object is kept and only its contents replaced, so the selection
                // listeners keep reading the same field.
                mChargeItemSubs.clear();
                mChargeItemSubs.addAll(data.items);
                setPieData(mChargeItemSubs, mPieChartView, mOthers);
            }
        } else {
            loadFail();
        }
    }
}
