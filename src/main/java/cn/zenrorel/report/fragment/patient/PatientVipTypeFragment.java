/*
 * Shows one pie chart of named counts fetched for one office between a start and an end value.
 * buildIntent packs the office as JSON plus the two range strings into fragment arguments for
 * ContainerActivity. onCreate parses the office back and creates the presenter. onViewCreated
 * binds the chart and sends the request. The presenter answers through responseData, which turns
 * each non-zero CommonData into a pie slice.
 */
package cn.zenrorel.report.fragment.patient;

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
import cn.zenrorel.report.mvp.presenter.PatientVipTypePresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class PatientVipTypeFragment extends FragmentX implements ViewReponseList<CommonData> {

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * office must be non-null, since toJsonString is called on it before anything else.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, PatientVipTypeFragment.class, args, "");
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
        tvTitle.setText("会员类型分布");
        // The host activity's title is set to the same text as the custom centre view.
        getActivity().setTitle(tvTitle.getText());
        return tvTitle;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Back closes the whole host activity once the base handling has run.
        getActivity().finish();
    }

    protected Office mOffice = null;

    // bound by PatientVipTypeFragment$$ViewInject
    PieChartView mPieChartView;

    private PatientVipTypePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the argument is absent, "{}" is parsed instead, giving the parser an empty JSON
        // object rather than null.
        String json = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        mOffice = (Office) RestHelper.getInstanceByJSON(json, Office.class);

        // The presenter is handed this fragment as its view, so its results arrive through
        // responseData.
        mPresenter = new PatientVipTypePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        // Binding assigns mPieChartView, which is null until this call, so it must come before any
        // use of the chart below.
        BindView.bindView(this, view);

        loading();

        mPieChartView.setIntValue(true);
        // A tap on the grouped slice opens OtherChoiceFragment with the list the chart hands over.
        // No result is awaited, so nothing here reacts to a choice made there.
        mPieChartView.setOnPieOthersClickedListener(dataList -> {
            startActivity(OtherChoiceFragment.buildIntent(getViewContext(), dataList));
        });

        // Missing start or end arguments are sent as empty strings, and mOffice.getId() relies on
        // parsing having produced an Office.
        mPresenter.getPatientVip(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> data) {
        // A null list is treated as a failed request and gets the plain failure view. A non-null
        // empty list gets the no-data view instead.
        if (data != null) {
            // 调整一下显示效果
            loadingOk();

            if (ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                List<PieChartView.Data> transDatas = new ArrayList<>();
                for(CommonData commonData: data){
                    // Zero-count entries are dropped so the pie gets no zero-width slices. If
                    // every count is zero, the no-data view is shown.
                    if(commonData.count == 0) {
                        continue;
                    }
                    PieChartView.Data item = new PieChartView.Data();
                    item.name = commonData.name;
                    item.value = commonData.count;
                    transDatas.add(item);
                }

                // Example: counts 5, 0 and 3 give two slices; counts 0 and 0 leave transDatas
                // empty and show the no-data view.
                if (transDatas.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    mPieChartView.setUnHandleData(transDatas);
                }
            }
        } else {
            loadFail();
        }
    }
}
