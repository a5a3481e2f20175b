/*
 * Shows how an office's amounts split by name for a date range, drawn as a pie chart. buildIntent
 * packs the office as JSON together with start and end date strings. onCreate rebuilds the Office
 * from those arguments, and onViewCreated binds the chart, shows the loading state and asks the
 * presenter for data. The presenter answers through responseData, which turns each item into one
 * slice, or shows the no-data or failure state.
 */
package cn.zenrorel.report.fragment.advance;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.presenter.AdvanceTypePresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class AdvanceTypeFragment extends FragmentX implements ViewReponseList<CommonData> {

    private AdvanceTypePresenter mPresenter;
    /**
     * These argument keys are written by buildIntent and read back in onCreate and onViewCreated.
     */
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    PieChartView mPieChartView;
    protected Office mOffice = null;

    public static Intent buildIntent(Context context, Office office, String startDate, String endDate){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, startDate);
        bundle.putString(ARG_END, endDate);
        return ContainerActivity.buildIntent(context, AdvanceTypeFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView leftImg = new ImageView(getContext());
        leftImg.setImageResource(R.drawable.ic_back_blue);
        return leftImg;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16f);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        titleView.setText("新增预收款构成");
        // The same text is also set as the host activity's title.
        getActivity().setTitle(titleView.getText());
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back button finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to the JSON text "{}" instead of failing the
        // lookup.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new AdvanceTypePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        loading();
        // Missing start or end arguments are sent to the presenter as empty strings.
        mPresenter.getAdvanceBuild(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> reportDatas) {
        // A null list means the request failed. An empty list ends loading and then shows the
        // no-data image with the message 暂无数据 instead of an empty chart.
        if(reportDatas != null){
            loadingOk();
            if (ListUtils.isEmpty(reportDatas)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
                return;
            }
            List<PieChartView.Data> pieData = new ArrayList<>();
            // Slices keep the order of the response, each taking its item's name and amount.
            for (CommonData commonData : reportDatas){
                PieChartView.Data data = new PieChartView.Data();
                data.name = commonData.name;
                data.value = commonData.amount;
                pieData.add(data);
            }
            mPieChartView.setData(pieData);
        } else {
            loadFail();
        }
    }
}
