/*
 * Shows a histogram of amounts per doctor for one office and date range. onCreate restores the
 * office and creates the presenter. onViewCreated binds the chart and starts the request, and
 * responseData turns the answer into bars or into an error or no-data state.
 */
package cn.zenrorel.report.fragment.consumables;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.IncomeDoctor;
import cn.zenrorel.report.mvp.presenter.IncomeDoctorPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:预约医生排行
 * 画柱状图
 */
public class ConsumablesDoctorFragment extends FragmentX implements ViewReponseList<IncomeDoctor> {
    /**
     * Parsed from the ARG_OFFICE JSON in onCreate; its id selects the data to request.
     */
    protected Office mOffice = null;

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    HistogramChartView mHistogramChartView;

    /**
     * Opens this fragment inside ContainerActivity. Start and end are passed unchanged to the
     * request, and office must be non-null because it is serialized here.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);

        return ContainerActivity.buildIntent(context, ConsumablesDoctorFragment.class, args, "");
    }

    private IncomeDoctorPresenter mPresenter;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv_back = new ImageView(getContext());
        iv_back.setImageResource(R.drawable.ic_back_blue);
        return iv_back;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("预约医生排行");
        // The same text is also copied into the host activity's title.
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

        // Falls back to an empty JSON object when the argument is absent.
        String officeStr = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        mOffice = RestHelper.getInstanceByJSON(officeStr, Office.class);

        mPresenter = new IncomeDoctorPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_doctor, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding comes before the request so mHistogramChartView is set before any response draws
        // into it.
        BindView.bindView(this, view);
        loading();
        mPresenter.getIncomeDoctor(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    /**
     * Null means the request failed and shows the generic error, and an empty list shows no-data.
     * Otherwise each doctor with a nonzero amount becomes one bar titled with the name, in the
     * order received. If every amount is zero, the chart gets an empty list instead of the no-data
     * state.
     */
    @Override
    public void responseData(List<IncomeDoctor> list) {
        if (list != null) {
            loadingOk();
            if (!ListUtils.isEmpty(list)) {
                List<HistogramChartView.Data> datas = new ArrayList<>();
                for (IncomeDoctor doc : list) {
                    if(doc.amount == 0)
                        continue;
                    HistogramChartView.Data data = new HistogramChartView.Data();
                    data.title = doc.name;
                    data.value = doc.amount;
                    datas.add(data);
                }
                mHistogramChartView.setData(datas);
            } else
                loadFail(R.drawable.ic_no_data, "暂无数据");
        } else
            loadFail();
    }
}
