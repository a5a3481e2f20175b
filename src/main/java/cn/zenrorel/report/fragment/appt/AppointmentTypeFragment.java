/*
 * Shows how appointments split by type, as a pie chart, for one office over a start–end range.
 * buildIntent packs the office as JSON, plus the range, into arguments for a ContainerActivity.
 * onCreate parses the office back and creates the presenter. onViewCreated then binds views, shows
 * the loading state and asks the presenter for the data. responseData turns the list it receives
 * into chart slices, or into a failure or no-data state. mOffice and mPresenter come from onCreate
 * and mPieChartView from binding, and all three must exist before the request is sent.
 */
package cn.zenrorel.report.fragment.appt;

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
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.AppointmentTypePresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTypeFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_OFFICE = "office";
    protected Office mOffice = null;
    PieChartView mPieChartView;
    private AppointmentTypePresenter mPresenter;

    /**
     * The office must be non-null because toJsonString is called on it. Start and end are stored
     * unchanged and later passed straight to the presenter as strings.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, AppointmentTypeFragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setText("就诊类型分布");
        // The host activity's title is set to the same text shown in the action bar.
        getActivity().setTitle(tv.getText());
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to the JSON text "{}" before parsing.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new AppointmentTypePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to run before the next lines, which use mPieChartView.
        BindView.bindView(this, view);
        loading();
        mPieChartView.setIntValue(true);
        AppointmentTypeFragment fragment = this;
        // When the chart's others slice is tapped, the data the chart passes is forwarded to a new
        // OtherChoiceFragment screen.
        mPieChartView.setOnPieOthersClickedListener((datas) -> startActivity(OtherChoiceFragment.buildIntent(fragment.getViewContext(), datas)));
        // Missing start or end arguments are sent as empty strings.
        mPresenter.getApptType(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> items) {
        // A null list is treated as a failed request and gets the generic failure view. Any
        // non-null list first ends the loading state.
        if (items != null) {
            loadingOk();
            if (ListUtils.isEmpty(items)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                List<PieChartView.Data> datas = new ArrayList<>();
                // Example: items A=3, B=0, C=5 give two slices, A=3 and C=5. If every count is 0,
                // the list stays empty and the no-data view shows.
                for (CommonData item : items) {
                    // zero counts are left out of the chart
                    if (item.count == 0) {
                        continue;
                    }
                    PieChartView.Data data = new PieChartView.Data();
                    data.name = item.name;
                    data.value = item.count;
                    datas.add(data);
                }
                if (datas.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    mPieChartView.setUnHandleData(datas);
                }
            }

        } else {
            loadFail();
        }
    }
}
