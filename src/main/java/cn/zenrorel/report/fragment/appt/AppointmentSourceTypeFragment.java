/*
 * Shows the patient source distribution for an office and date range passed in the arguments,
 * drilling down three levels. The levels are a top pie, a child pie of the selected slice's
 * children, and a histogram of the selected child's children. onViewCreated asks the presenter for
 * the data; responseData stores the top items and draws them through setPieData. setPieData folds
 * small slices into one "其他" slice and keeps the folded entries in mOthers or mChildOthers.
 * Picking an ordinary slice looks its children up by name in mIncomeItems or mChildItems. Picking
 * the folded slice opens OtherChoiceFragment with the folded entries, and its result returns
 * through onActivityResult, where the request code selects the level.
 */
package cn.zenrorel.report.fragment.appt;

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
import cn.zenrorel.report.bean.PatientSourceItem;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.AppointmentSourceTypePresenter;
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

public class AppointmentSourceTypeFragment extends FragmentX implements ViewReponseList<PatientSourceItem> {

    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_OFFICE = "office";

    /**
     * These codes tell onActivityResult which pie's folded slice the returned pick belongs to.
     */
    private static final int REQ_CODE_ONE = 0x001;
    private static final int REQ_CODE_TWO = 0x002;

    PieChartView mPieChartView;

    LinearLayout mChildPieWrap;

    TextView mChildName;

    PieChartView mChildPieChartView;


    LinearLayout mChildChildPieWrap;

    TextView mChildChildName;

    HistogramChartView mChildHistogramChartView;


    protected Office mOffice = null;
    private AppointmentSourceTypePresenter mPresenter;
    private List<PatientSourceItem> mIncomeItems = new ArrayList<>();
    private List<PatientSourceItem> mChildItems = new ArrayList<>();

    /**
     * The entries folded into each pie's "其他" slice. Each setPieData call for that pie refills the
     * list, and it is handed to the choice screen.
     */
    private ArrayList<PieChartView.Data> mOthers = new ArrayList<>();
    private ArrayList<PieChartView.Data> mChildOthers = new ArrayList<>();

    /**
     * office must be non-null. start and end pass through unchanged to the presenter request.
     */
    public static Intent buildIntent(
            Context context,
            Office office,
            String start,
            String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, AppointmentSourceTypeFragment.class, bundle, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView center = new ImageView(getContext());
        center.setImageResource(R.drawable.ic_back_blue);
        return center;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView center = new TextView(getContext());
        center.getPaint().setFakeBoldText(true);
        center.setTextSize(16);
        center.setTextColor(getResources().getColor(R.color.main_text_color));
        center.setText("患者来源分布");
        // Also makes the activity title match the action bar text.
        getActivity().setTitle(center.getText());
        return center;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument is parsed from "{}".
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new AppointmentSourceTypePresenter(this);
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

        mPieChartView.setIntValue(true);
        mPieChartView.setOnPieSelectListener((index, name) -> {
            // -1 is the id setPieData gives the merged "其他" slice. Any other index is resolved by
            // the slice name.
            if (index == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mOthers), REQ_CODE_ONE);
            } else {
                setChildPie(mIncomeItems, name);
            }
        });

        mChildPieChartView.setOnPieSelectListener((index, name) -> {
            if (index == -1) {
                startActivityForResult(OtherChoiceFragment.buildIntent(getViewContext(), mChildOthers), REQ_CODE_TWO);
            } else {
                setChildLine(mChildItems, name);
            }
        });

        mChildPieChartView.setIntValue(true);
        mChildHistogramChartView.setIntValue(true);
        loading();
        // Absent start or end arguments are sent as empty strings.
        mPresenter.getApptSourceType(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    void setChildPie(List<PatientSourceItem> incomeItems, String name) {
        List<PatientSourceItem> childItems = null;
        // The loop does not stop at a match. The last item with that name and a non-empty child
        // list wins, and matches with no children do not clear an earlier result.
        for (PatientSourceItem item : incomeItems) {
            if (TextUtils.equals(item.name, name)) {
                if (!ListUtils.isEmpty(item.childs)) {
                    childItems = item.childs;
                }
            }
        }

        if (childItems != null) {

            mChildItems.clear();
            mChildItems.addAll(childItems);
            setPieData(childItems, mChildPieChartView, mChildOthers);
            mChildPieWrap.setVisibility(View.VISIBLE);
            mChildName.setText(String.valueOf(name));

        } else {
            mChildPieWrap.setVisibility(View.GONE);
        }
        // The histogram belonged to the previous child selection, so it is hidden whenever the
        // child pie is rebuilt or hidden.
        mChildChildPieWrap.setVisibility(View.GONE);
    }

    void setChildLine(List<PatientSourceItem> incomeItems, String name) {
        List<PatientSourceItem> childItems = null;
        for (PatientSourceItem item : incomeItems) {
            if (TextUtils.equals(item.name, name)) {
                if (!ListUtils.isEmpty(item.childs)) {
                    childItems = item.childs;
                }
            }
        }

        if (childItems != null) {

            List<HistogramChartView.Data> hDatas = new ArrayList<>();
            for (PatientSourceItem item : childItems) {
                HistogramChartView.Data hData = new HistogramChartView.Data();
                // Zero counts are skipped; the Data built just above is simply discarded.
                if (item.count == 0) continue;
                hData.value = item.count;
                hData.title = item.name;
                hDatas.add(hData);
            }
            mChildHistogramChartView.setData(hDatas);
            mChildChildPieWrap.setVisibility(View.VISIBLE);
            mChildChildName.setText(String.valueOf(name));

        } else {
            mChildChildPieWrap.setVisibility(View.GONE);
        }
    }


    // Slices beyond the first 11 or with a share of at most 2% go to "other"
    void setPieData(List<PatientSourceItem> items, PieChartView targetView, List<PieChartView.Data> other) {
        // Cleared first, so the list holds only what this call folds away.
        other.clear();
        List<PieChartView.Data> datas = new ArrayList<>();
        double total = 0f;
        for (PatientSourceItem item : items) {
            PieChartView.Data data = new PieChartView.Data();
            data.name = item.name;
            // A zero count yields neither a slice nor an entry in the folded list.
            if (item.count == 0) continue;
            if (!ListUtils.isEmpty(item.childs)) {
                data.hasChild = true;
            }
            data.value = item.count;
            // Absolute values are summed, so negative counts still count toward the shares.
            total += Math.abs(data.value);
            datas.add(data);
        }

        // The order comes from Data's compareTo, and the 11-slice cap below is applied in that
        // order.
        Collections.sort(datas);

        List<PieChartView.Data> finalDatas = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {

            PieChartView.Data data = datas.get(i);
            double precent = 0;

            if (total > 0)
                precent = Math.abs(data.value) / total;

            // With counts 50, 30, 19 and 1 (total 100), the last has a 1% share and is folded. A
            // single folded entry keeps its own name and gets id 3, equal to the number of kept
            // slices.
            if (finalDatas.size() < 11
                    && precent > 0.02) {
                // The id is the position in the sorted list, so ids can skip numbers when an
                // earlier entry was folded.
                data.id = i;

                finalDatas.add(data);
            } else {
                other.add(datas.get(i));
            }
        }

        if (other.size() == 1) {
            PieChartView.Data otherData = other.get(0);
            otherData.id = finalDatas.size();
            finalDatas.add(otherData);
        } else if (other.size() > 1) {
            PieChartView.Data otherData = new PieChartView.Data();
            otherData.name = "其他";
            otherData.id = -1;
            for (PieChartView.Data data : other) {
                otherData.value += Math.abs(data.value);
                otherData.actualValue += data.value;
            }
            finalDatas.add(otherData);
        }

        targetView.setData(finalDatas);

    }

    @Override
    public void responseData(List<PatientSourceItem> data) {

        // A null list shows the generic failure; an empty one shows the no-data image and text. In
        // both cases the previous mIncomeItems stay as they were.
        if (data != null) {
            loadingOk();
            if (ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                mIncomeItems.clear();
                mIncomeItems.addAll(data);
                setPieData(data, mPieChartView, mOthers);
            }
        } else {
            loadFail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The pick comes back as a PieChartView.Data under the "data" extra. Only its name is
            // used to look up the next level.
            PieChartView.Data pieData = (PieChartView.Data) data.getSerializableExtra("data");
            if (requestCode == REQ_CODE_ONE) {
                setChildPie(mIncomeItems, pieData.name);
            } else if (requestCode == REQ_CODE_TWO) {
                setChildLine(mChildItems, pieData.name);
            }
        }
    }
}
