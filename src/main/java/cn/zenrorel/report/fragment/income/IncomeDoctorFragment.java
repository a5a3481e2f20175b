/*
 * Shows a histogram of income per doctor for one office over a given date range. buildIntent packs
 * the office as JSON plus the start and end strings into arguments and wraps the fragment in a
 * container activity. onCreate parses the office back and creates the presenter. onViewCreated
 * binds the views, shows the loading state and asks the presenter for the data, which comes back
 * through responseData. There it becomes one bar per doctor with a nonzero amount, or a no-data
 * placeholder. responseData writes to mHistogramChartView, so the binding in onViewCreated must
 * happen before the request is sent.
 */
package cn.zenrorel.report.fragment.income;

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

public class IncomeDoctorFragment extends FragmentX implements ViewReponseList<IncomeDoctor> {

    public final static String ARG_OFFICE = "office";
    public final static String ARG_START = "start";
    public final static String ARG_END = "end";

    /**
     * The office must be non-null because toJsonString is called on it. The start and end strings
     * are stored as given and reach the presenter unchanged.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, IncomeDoctorFragment.class, args, "");
    }

    protected Office mOffice = null;

    private IncomeDoctorPresenter mPresenter;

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
        title.setText("医生营收分布");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    HistogramChartView mHistogramChartView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the office argument is missing, an empty JSON object is parsed instead, so the
        // office arrives without fields.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);

        // The presenter gets this fragment as its view and reports results through the
        // ViewReponseList callback responseData.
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
        // Binding fills mHistogramChartView from the inflated layout. responseData depends on it,
        // so it has to run before the request below.
        BindView.bindView(this, view);

        loading();
        // Missing start or end arguments are sent as empty strings.
        mPresenter.getIncomeDoctor(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<IncomeDoctor> response) {
        // A null list is treated as a failed request and shows the generic failure state. An empty
        // list shows the no-data placeholder. For example, amounts 0, 120.5 and 0 produce a single
        // bar titled with the second doctor's name.
        if(response != null){
            loadingOk();
            if(ListUtils.isEmpty(response)){
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {

                List<HistogramChartView.Data> data = new ArrayList<>();

                // Doctors with a zero amount get no bar. If every amount is zero, the no-data
                // placeholder is shown.
                for (IncomeDoctor item : response) {
                    if(item.amount == 0){
                        continue;
                    }

                    HistogramChartView.Data tmp = new HistogramChartView.Data();
                    tmp.title = item.name;
                    tmp.value = item.amount;
                    data.add(tmp);
                }
                if (data.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    // Only bars with nonzero amounts reach the chart, in the order the response
                    // listed them.
                    mHistogramChartView.setData(data);
                }

            }
        } else {
            loadFail();
        }
    }
}
