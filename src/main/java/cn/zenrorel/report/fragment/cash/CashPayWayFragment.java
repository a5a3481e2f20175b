/*
 * Shows a pie chart of amounts by payment method for one office and date range passed in the
 * intent arguments. onCreate restores the office from JSON and creates a CashDetailPresenter.
 * onViewCreated binds the chart, enters the loading state and asks the presenter for payment-type
 * data, which arrives in responseData and becomes pie slices. Tapping the chart's grouped "others"
 * part opens OtherChoiceFragment with those items.
 */
package cn.zenrorel.report.fragment.cash;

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
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.CashDetailPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class CashPayWayFragment extends FragmentX implements ViewReponseList<CommonData> {

    private CashDetailPresenter mPresenter;

    PieChartView mPieChartView;

    protected Office mOffice = null;
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * These keys must match the ARG_ constants read back in onCreate and onViewCreated; department
     * must be non-null.
     */
    public static Intent buildIntent(Context context, Office department, String startDate, String endDate) {

        Bundle arguments = new Bundle();
        arguments.putString(ARG_OFFICE, department.toJsonString());
        arguments.putString(ARG_START, startDate);
        arguments.putString(ARG_END, endDate);

        return ContainerActivity.buildIntent(context, CashPayWayFragment.class, arguments, "");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("支付方式分布");
        // The activity title is set to the same text.
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The back arrow finishes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the office written by buildIntent; if there is no office argument, "{}" is
        // parsed instead.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this,ARG_OFFICE,"{}"),Office.class);

        mPresenter = new CashDetailPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must come before the listener below, which dereferences mPieChartView.
        BindView.bindView(this, view);

        mPieChartView.setOnPieOthersClickedListener((ArrayList<PieChartView.Data> datas) -> {
            startActivity(OtherChoiceFragment.buildIntent(getViewContext(),datas));
        });

        // responseData ends this state through loadingOk or loadFail.
        loading();

        // A missing start or end argument is sent as an empty string.
        mPresenter.getIncomePaymentType(mOffice.getId(),
                Utils.getArgumentString(this,ARG_START,""),
                Utils.getArgumentString(this,ARG_END,""));
    }

    @Override
    public void responseData(List<CommonData> datas) {
        // A null list shows the generic failure. An empty list first clears loading and then shows
        // the no-data placeholder.
        if (datas != null){
            loadingOk();
            if (ListUtils.isEmpty(datas)){
                loadFail(R.drawable.ic_no_data,"暂无数据");
            }else {
                List<PieChartView.Data> dataList = new ArrayList<>();
                // Each item becomes one slice with its name and amount, in input order.
                for (CommonData data : datas) {
                    PieChartView.Data data1 = new PieChartView.Data();
                    data1.name = data.name;
                    data1.value = data.amount;
                    dataList.add(data1);
                }
                mPieChartView.setUnHandleData(dataList);
            }
        }else {
            loadFail();
        }
    }
}
