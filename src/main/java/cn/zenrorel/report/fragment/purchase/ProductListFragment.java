/*
 * Shows one histogram of item cost for an office over a date range carried in the fragment
 * arguments. buildIntent stores the office as JSON together with the start and end strings.
 * onCreate parses the office back and creates the presenter, and onViewCreated binds the chart,
 * enters the loading state and requests inventory for that office and range. responseData, the
 * list callback, then charts the non-zero items, shows the no-data state, or on a null list shows
 * the plain failure state.
 */
package cn.zenrorel.report.fragment.purchase;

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
import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.mvp.presenter.PurchaseCommonPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends FragmentX implements ViewReponseList<Inventory> {
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    protected Office mOffice = null;

    /**
     * The office travels as its JSON string and the dates as given, under the ARG_ keys that
     * onCreate and onViewCreated read back.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, ProductListFragment.class, bundle, "");
    }

    /**
     * Set by BindView.bindView in onViewCreated, so it is null until then, and responseData
     * depends on that binding having run.
     */
    HistogramChartView mHistogramChartView;

    private PurchaseCommonPresenter mPresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        titleView.setText("物品成本分布");
        // The host activity gets the same title text as the bar's center view.
        getActivity().setTitle(titleView.getText());
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // After the base handling runs, back finishes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to the JSON text "{}" before parsing.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new PurchaseCommonPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_income_doctor, null);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before the request below, because responseData writes to
        // mHistogramChartView.
        BindView.bindView(this, view);

        loading();
        // The office id, the fixed 3 and both date strings go to the presenter as they are, and an
        // absent date is sent as an empty string.
        mPresenter.getInventoryOver(mOffice.getId(), 3, Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<Inventory> list) {
        // A null list counts as a failed load, while an empty one shows the no-data image and
        // text.
        if (list != null) {
            loadingOk();
            if (ListUtils.isEmpty(list)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // Example: amounts 0, 12 and 0 give one bar, titled with the second item's name
                // and with value 12.
                List<HistogramChartView.Data> chartData = new ArrayList<>();
                for (Inventory inventory : list) {
                    // Zero amounts are dropped. If every item is zero, the no-data state is shown.
                    if (inventory.amount == 0) continue;

                    HistogramChartView.Data data = new HistogramChartView.Data();
                    data.title = inventory.name;
                    data.value = inventory.amount;
                    chartData.add(data);
                }
                if (chartData.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    mHistogramChartView.setData(chartData);
                }
            }
        } else {
            loadFail();
        }
    }
}
