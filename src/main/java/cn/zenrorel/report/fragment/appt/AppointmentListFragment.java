/*
 * Lists per-day appointment counts for one office over the last 30 days, one row per entry, hosted
 * in a ContainerActivity opened through buildIntent. buildIntent carries only the office, as JSON.
 * onCreate parses the office and creates the presenter. onViewCreated binds the views, shows the
 * loading state, works out the date range itself, requests the data and labels the two column
 * headers. responseData appends an inflated row per entry to mReportList, or shows a failure or
 * no-data view.
 */
package cn.zenrorel.report.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.presenter.AppointmentListPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.Calendar;
import java.util.List;

public class AppointmentListFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    private AppointmentListPresenter mPresenter;

    public static final String ARG_OFFICE = "office";
    protected Office mOffice = null;

    /**
     * Unlike the chart screens, no range is passed; onViewCreated derives it from the current
     * date.
     */
    public static Intent buildIntent(Context ctx,  Office office) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        return ContainerActivity.buildIntent(ctx, AppointmentListFragment.class,
            bundle,
                "");
    }

    /**
     * These three fields are assigned by AppointmentListFragment$$ViewInject and stay null until
     * onViewCreated binds them.
     */
    TextView mType;
    TextView mValue;
    LinearLayout mReportList;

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
        // The title reads "appointment details"; the same text is also set as the activity title.
        tv.setText("预约明细");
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

        mPresenter = new AppointmentListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_new_report_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();

        // Must run before mType, mValue and mReportList are used.
        BindView.bindView(this, view);

        loading();

        // End is today and start is 29 days earlier, so with both ends counted the range spans 30
        // days: on day 30 start is day 1, and on day 10 the date becomes -19, which the lenient
        // Calendar rolls back into the previous month.
        Calendar calendar = Calendar.getInstance();
        String end = android.text.format.DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 29);
        String start = android.text.format.DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        // The presenter reports this list back through responseData.
        mPresenter.getIncashflowGraph(mOffice.getId(), start, end);
        // The column headers read "time" and "person-times".
        mType.setText("时间");
        mValue.setText("人次");
    }

    @Override
    public void responseData(List<CommonData> data) {
        if (data != null) {
            loadingOk();
            // An empty list shows the no-data image with text meaning "no data yet".
            if (ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // Zero counts are kept here, so every entry gets a row, appended after whatever
                // mReportList already holds.
                for(CommonData d : data) {
                    // Passing mReportList with false gives the row its parent's layout params
                    // without attaching it; addView below attaches it.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_new_report, mReportList, false);
                    TextView name = (TextView) v.findViewById(R.id.name);
                    TextView value = (TextView) v.findViewById(R.id.value);
                    View tv = v.findViewById(R.id.operator);
                    name.setText(String.valueOf(d.date));
                    value.setText(String.valueOf(d.count));
                    // INVISIBLE hides the operator view but keeps its space in the row layout.
                    tv.setVisibility(View.INVISIBLE);
                    mReportList.addView(v);
                }
            }
        } else {
            // A null list stands for a failed request and gets the plain failure view.
            loadFail();
        }
    }
}
