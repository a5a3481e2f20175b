/*
 * Lists the daily patient counts for one office over the 30 days that end today. buildIntent
 * passes only the office as JSON. onCreate parses the office back and creates the presenter.
 * onViewCreated binds the views, works out the date range, requests the data and sets the column
 * headers. responseData inflates one row per returned item into mReportList, or shows a no-data or
 * failure state. onCreate must run first, because the request reads both mOffice and mPresenter.
 */
package cn.zenrorel.report.fragment.patient;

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
import cn.zenrorel.report.mvp.presenter.PatientListPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.Calendar;
import java.util.List;

public class PatientListFragment extends FragmentX implements ViewReponseList<CommonData> {
    protected Office mOffice = null;
    /**
     * These three fields are package-private so the binder can assign them. They are null until
     * BindView runs.
     */
    TextView mType;
    TextView mValue;
    LinearLayout mReportList;

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * The office must be non-null, since it is serialized here. No dates are passed, because this
     * screen works out its own range.
     */
    public static Intent buildIntent(Context ctx, Office office) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        return ContainerActivity.buildIntent(ctx, PatientListFragment.class, args, "");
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
        title.setText("新增患者");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    private PatientListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the office argument is absent, the JSON text {} is parsed instead.
        mOffice = (Office)RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new PatientListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must contain the type, value and report_list ids that the binder looks up.
        View container_view = inflater.inflate(R.layout.fragment_new_report_list, null);
        return container_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);

        loading();
        // The end date is today, formatted as yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        String end = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        // Going back 29 days means the range covers 30 days, with both ends included. If today is
        // the 10th, the day is set to -19, and the lenient Calendar moves that into the previous
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 29);
        String start = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        mPresenter.getPatientGraph(mOffice.getId(), start, end);
        mType.setText("时间");
        mValue.setText("人数");
    }

    @Override
    public void responseData(List<CommonData> data) {
        if (data != null) {
            loadingOk();

            if (ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // Each row is added after any rows already in mReportList.
                for (CommonData item : data) {
                    // The parent is passed so the row gets its layout params. attachToRoot is
                    // false so that addView below attaches the row exactly once.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_new_report, mReportList, false);
                    TextView type = (TextView) view.findViewById(R.id.name);
                    TextView value = (TextView) view.findViewById(R.id.value);
                    View operator = view.findViewById(R.id.operator);

                    // String.valueOf prints "null" when date is null.
                    type.setText(String.valueOf(item.date));
                    value.setText(String.valueOf(item.count));
                    // INVISIBLE keeps the operator's space, so the columns still line up with the
                    // header; GONE would remove that space.
                    operator.setVisibility(View.INVISIBLE);
                    mReportList.addView(view);
                }
            }
        } else {
            loadFail();
        }
    }
}
