/*
 * Shows appointment counts per type for one office over a start–end range as a pie chart, hosted
 * in a ContainerActivity opened through buildIntent. buildIntent packs the office as JSON plus the
 * two range strings into the arguments. onCreate parses the office back and creates the presenter,
 * and onViewCreated binds the chart, shows the loading state and asks the presenter for data. The
 * presenter answers through responseData, which drops zero counts and hands the rest to the chart,
 * or shows a failure or no-data view. Tapping the chart's grouped others slice opens
 * OtherChoiceFragment with that list.
 */
package cn.zenrorel.report.fragment.appt;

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
import cn.zenrorel.report.mvp.presenter.AppointmentApptTypePresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentApptTypeFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * Assigned by AppointmentApptTypeFragment$$ViewInject during BindView.bindView; it is
     * package-private so that binder can write it, and it stays null until onViewCreated binds it.
     */
    PieChartView mPieChartView;
    private AppointmentApptTypePresenter mPresenter;

    public static final String ARG_OFFICE = "office";
    /**
     * Parsed from the ARG_OFFICE argument in onCreate; its id scopes the presenter request.
     */
    protected Office mOffice = null;

    /**
     * The office is stored as its JSON string and rebuilt by onCreate; start and end pass through
     * unchanged and are read back later as the request range.
     */
    public static Intent buildIntent(Context ctx, Office office,
                                     String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(ctx, AppointmentApptTypeFragment.class,
            bundle,
                "");
    }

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
        TextView tv = new TextView(getContext());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        // The title reads "appointment type distribution"; the same text is also set as the
        // activity title so both agree.
        tv.setText("预约类型分布");
        getActivity().setTitle(tv.getText());

        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Finishing the host activity after the base handling means the back icon leaves the whole
        // ContainerActivity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to an empty JSON object when the argument is missing; mOffice must be set
        // here because onViewCreated reads its id.
        mOffice = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);

        mPresenter = new AppointmentApptTypePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Must run before mPieChartView is used below, since the field is null until bound.
        BindView.bindView(this, view);

        // Shows the loading state; responseData ends it through loadingOk or loadFail.
        loading();

        mPieChartView.setIntValue(true);
        // The listener receives the list behind the chart's others slice and opens
        // OtherChoiceFragment with it as a new screen.
        mPieChartView.setOnPieOthersClickedListener(list -> {
            startActivity(OtherChoiceFragment.buildIntent(getViewContext(), list));
        });

        // Missing start or end arguments fall back to an empty string; the presenter reports back
        // through responseData.
        mPresenter.getAppointmentType(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> data) {
        // A null list stands for a failed request and gets the plain failure view; a non-null list
        // ends loading first.
        if (data != null) {
            loadingOk();
            if (ListUtils.isEmpty(data)) {
                // An empty list shows the no-data image with text meaning "no data yet".
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                List<PieChartView.Data> list = new ArrayList<>();
                for (CommonData d : data) {
                    // Entries with count 0 are dropped, so for counts 5, 0, 3 the chart gets two
                    // slices; if every count is 0 the chart receives an empty list instead of the
                    // no-data view.
                    if(0 == d.count) continue;
                    PieChartView.Data da = new PieChartView.Data();
                    da.name = d.name;
                    da.value = d.count;
                    list.add(da);
                }
                mPieChartView.setUnHandleData(list);
            }
        } else {
            loadFail();
        }
    }
}
