/*
 * Shows a pie chart of patient ages for one office over a start and end date taken from the launch
 * arguments. buildIntent packs the office as JSON together with the two date strings, and onCreate
 * parses the office back and creates the presenter. onViewCreated then binds the chart, shows the
 * loading state and requests the ages for the office id and the two dates. responseData receives
 * the resulting list and turns each nonzero count into a slice, or shows a no-data or failure
 * state. onCreate has to run before onViewCreated, because the request reads both mOffice and
 * mPresenter.
 */
package cn.zenrorel.report.fragment.patient;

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
import cn.zenrorel.report.mvp.presenter.PatientAgePresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class PatientAgeFragment extends FragmentX implements ViewReponseList<CommonData> {
    protected Office mOffice = null;

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * The office must be non-null, since it is serialized here. The start and end strings are
     * stored unchanged and later passed to the presenter as they are.
     */
    public static Intent buildIntent(Context ctx, Office office, String start, String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        return ContainerActivity.buildIntent(ctx, PatientAgeFragment.class, args, "");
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
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("年龄分布");
        // The host activity gets the same title text as the action bar view.
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Closes the host activity that buildIntent launched, after the base class has handled the
        // click.
        getActivity().finish();
    }

    private PatientAgePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the office argument is absent, the JSON text {} is parsed instead of a stored office.
        mOffice = (Office)RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);

        mPresenter = new PatientAgePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the pie_chart_view id, because the binder looks it up by that
        // id.
        View container_view = inflater.inflate(R.layout.fragment_income_type, null);
        return container_view;
    }

    /**
     * The field is package-private so the binder in this package can assign it. It stays null
     * until BindView runs in onViewCreated.
     */
    PieChartView mPieChartView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The binding has to come before the chart calls below, or mPieChartView would still be
        // null.
        BindView.bindView(this, view);

        loading();
        mPieChartView.setIntValue(true);
        // Tapping the chart's grouped "others" slice opens OtherChoiceFragment with the slice data
        // that the chart passes to the listener.
        mPieChartView.setOnPieOthersClickedListener((pieDatas) -> startActivity(OtherChoiceFragment.buildIntent(getViewContext(), pieDatas)));
        // Missing start or end arguments fall back to empty strings.
        mPresenter.getPatientAge(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> data) {
        // A null list is treated as a failed request and shows loadFail(). A non-null but empty
        // list is treated as a request with no data.
        if (data != null) {
            // The loading state is cleared before either branch, so it is also cleared when the
            // no-data view follows.
            loadingOk();

            if (ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // For example, counts 3, 0 and 5 give two slices, with values 3 and 5.
                List<PieChartView.Data> pieDatas = new ArrayList<>();
                for (CommonData item : data) {
                    PieChartView.Data pieData = new PieChartView.Data();
                    // Zero counts are dropped so no empty slices are drawn. If every count is
                    // zero, the no-data view is shown.
                    if (item.count == 0) {
                        continue;
                    }
                    pieData.name = item.name;
                    pieData.value = item.count;
                    pieDatas.add(pieData);
                }

                if (pieDatas.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    mPieChartView.setUnHandleData(pieDatas);
                }
            }
        } else {
            loadFail();
        }
    }
}
