/*
 * Shows an office's income over a date range split by source type, as a pie chart that shares the
 * fragment_income_type layout with the pay-way screen. The office JSON and the start and end dates
 * travel in the arguments set by buildIntent. onCreate rebuilds the Office and creates the
 * presenter. onViewCreated binds the chart and requests the data, and responseData draws one slice
 * per returned entry or shows the failure or no-data state. The chart's others slice opens
 * OtherChoiceFragment.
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
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.IncomeSouceType;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
import cn.zenrorel.report.mvp.presenter.IncomeSouceTypePresenter;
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
 * 来源类型
 */
public class IncomeSouceTypeFragment extends FragmentX implements ViewReponseList<IncomeSouceType> {


    /**
     * 门店信息
     */
    public final static String ARG_OFFICE = "office";
    public final static String ARG_START = "start";
    public final static String ARG_END = "end";


    PieChartView mPieChartView;

    private IncomeSouceTypePresenter mPresenter;


    protected Office mOffice = null;

    /**
     * The office is serialized to JSON; the dates are stored unchanged under ARG_START and
     * ARG_END.
     */
    public static Intent buildIntent(Context context, Office office, String startDate, String endDate) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, startDate);
        bundle.putString(ARG_END, endDate);
        return ContainerActivity.buildIntent(context, IncomeSouceTypeFragment.class, bundle, "");
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        // The title text is shown both in the action bar and as the activity title.
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("就诊类型分布");
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back runs the base handling, then finishes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to an Office parsed from an empty JSON object. The
        // presenter must exist before onViewCreated calls it.
        mOffice = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new IncomeSouceTypePresenter(this);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must precede the listener and request below, which dereference mPieChartView.
        BindView.bindView(this, view);


        mPieChartView.setOnPieOthersClickedListener(data -> {
            startActivity(OtherChoiceFragment.buildIntent(getViewContext(), data));
        });

        loading();
        // The request uses the caller's dates as passed in the arguments. Results come back
        // through responseData.
        mPresenter.getIncomeSouceType(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""),
                Utils.getArgumentString(this, ARG_END, ""));

    }

    @Override
    public void responseData(List<IncomeSouceType> incomeSouceTypes) {
        // A null list counts as failure. An empty list clears loading, then shows the ic_no_data
        // state. Otherwise each entry's name and amount become one pie slice, kept in response
        // order.
        if (incomeSouceTypes != null) {
            loadingOk();
            if (ListUtils.isEmpty(incomeSouceTypes)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                List<PieChartView.Data> datas = new ArrayList<>();
                for (IncomeSouceType data : incomeSouceTypes) {
                    PieChartView.Data data1 = new PieChartView.Data();
                    data1.name = data.name;
                    data1.value = data.amount;
                    datas.add(data1);
                }
                mPieChartView.setUnHandleData(datas);
            }
        } else {
            loadFail();
        }
    }

}
