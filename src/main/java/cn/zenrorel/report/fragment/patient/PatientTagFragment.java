/*
 * Requests named patient counts for one office and date range and passes the rows with a non-zero
 * count to a single pie chart. buildIntent stores the office as JSON plus the start and end
 * strings. onCreate parses the office and creates the presenter with the fragment as its view.
 * onViewCreated binds the chart, shows loading, wires the others listener and starts the request.
 * responseData treats null as a failure and an empty or all-zero list as no data. Otherwise it
 * hands the rows to the chart through setUnHandleData. When the chart reports an others list, the
 * listener opens the chooser activity for it.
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
import cn.zenrorel.report.mvp.presenter.PatientTagPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class PatientTagFragment extends FragmentX implements ViewReponseList<CommonData> {

    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    protected Office mOffice = null;

    PieChartView mPieChartView;

    /**
     * The office must be non-null because toJsonString is called on it; start and end are stored
     * unchanged and only read back in onViewCreated.
     */
    public static Intent buildIntent(Context context, Office office,String start,String end)
    {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE,office.toJsonString());
        bundle.putString(ARG_START,start);
        bundle.putString(ARG_END,end);
        return ContainerActivity.buildIntent(context,PatientTagFragment.class,bundle,"");
    }

    private PatientTagPresenter mPresenter;

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView backImageView = new ImageView(getContext());
        backImageView.setImageResource(R.drawable.ic_back_blue);
        return backImageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16f);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("标签分布");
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

        // A missing office argument falls back to an empty JSON object, so mOffice is still parsed
        // rather than left unset; onViewCreated later calls getId on it.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this,ARG_OFFICE,"{}"),Office.class);
        mPresenter = new PatientTagPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this,view);
        loading();

        mPieChartView.setIntValue(true);
        // The chooser is started with startActivity rather than for a result, so a choice made
        // there is never returned to this fragment.
        mPieChartView.setOnPieOthersClickedListener(others -> {
            startActivity(OtherChoiceFragment.buildIntent(getViewContext(),others));
        });

        // Missing start or end arguments are sent as empty strings.
        mPresenter.getPatientTag(mOffice.getId(),Utils.getArgumentString(this,ARG_START,""),Utils.getArgumentString(this,ARG_END,""));
    }

    @Override
    public void responseData(List<CommonData> sources) {
        // Null means the request failed. An empty list is a separate case and shows the no-data
        // image and message.
        if(sources == null)
            loadFail();
        else
        {
            loadingOk();
            if(ListUtils.isEmpty(sources)){
                loadFail(R.drawable.ic_no_data,"暂无数据");
                return;
            }

            List<PieChartView.Data> items = new ArrayList<>();
            for (CommonData source : sources) {
                // Zero-count rows are dropped, so counts 4, 0 and 6 pass two rows, worth 4 and 6,
                // to the chart.
                if(source.count == 0) continue;
                PieChartView.Data data = new PieChartView.Data();
                data.name = source.name;
                data.value = source.count;
                items.add(data);
            }

            // An all-zero list leaves nothing to draw and falls back to the no-data state.
            if (items.isEmpty()) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // The rows are passed in the order received, without the ids or others grouping
                // that setPieData in the source-type fragment applies.
                mPieChartView.setUnHandleData(items);
            }
        }
    }
}
