/*
 * Shows a pie chart of supplier amounts for one office over a date range. buildIntent packs the
 * office as JSON and the two dates into arguments. onCreate turns the JSON back into an Office and
 * creates the presenter, and onViewCreated binds the chart, shows the loading state and asks the
 * presenter for data. The presenter answers through responseData, which either fills the chart or
 * shows a no-data or failure state.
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
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.Inventory;
import cn.zenrorel.report.fragment.OtherChoiceFragment;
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

/**
 * 供应商分布
 */
public class SupplierTypeFragment extends FragmentX implements ViewReponseList<Inventory> {
    /**
     * Argument keys that buildIntent writes and that onCreate and onViewCreated read back.
     */
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    /**
     * The office is stored as a JSON string, so office must not be null; the dates are passed
     * through as given and reach the presenter unchanged.
     */
    public static Intent buildIntent(Context context, Office office, String startDate, String endDate) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, startDate);
        args.putString(ARG_END, endDate);
        return ContainerActivity.buildIntent(context, SupplierTypeFragment.class, args, "");
    }

    /**
     * Assigned by the generated binder during BindView.bindView in onViewCreated, and null before
     * that.
     */
    PieChartView mPieChartView;

    protected Office mOffice = null;
    private PurchaseCommonPresenter mPresenter;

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
        TextView tvTitle = new TextView(getContext());
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(getResources().getColor(R.color.main_text_color));
        tvTitle.setText("供应商分布");
        getActivity().setTitle(tvTitle.getText());
        return tvTitle;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the text {} when the office argument is absent, and parses it into the
        // Office whose id onViewCreated sends.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new PurchaseCommonPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root view.
        return inflater.inflate(R.layout.fragment_income_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before the listener is set on the next lines, because mPieChartView is only
        // assigned here.
        BindView.bindView(this, view);
        // Puts up the loading state; responseData ends it with loadingOk or loadFail.
        loading();
        // Tapping the chart's others slice opens OtherChoiceFragment with the pie entries the
        // chart passes in.
        mPieChartView.setOnPieOthersClickedListener(pieDatas -> startActivity(OtherChoiceFragment.buildIntent(getViewContext(), pieDatas)));
        // Requests summaryType 2 for the office id, with the start and end arguments or empty
        // strings when they are absent; the result comes back through responseData.
        mPresenter.getInventoryOver(mOffice.getId(),
                2,
                Utils.getArgumentString(this, ARG_START, ""),
                Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<Inventory> inventories) {

        if (inventories != null) {
            loadingOk();
            if (ListUtils.isEmpty(inventories)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                List<PieChartView.Data> pieDataList = new ArrayList<>();
                for (Inventory inventory : inventories) {
                    // Zero amounts are dropped so the chart gets no zero-sized slices. If every
                    // amount is zero, the no-data placeholder is shown.
                    if(inventory.amount == 0)
                        continue;
                    PieChartView.Data data = new PieChartView.Data();
                    data.name = inventory.name;
                    data.value = inventory.amount;
                    pieDataList.add(data);
                }
                if (pieDataList.isEmpty()) {
                    loadFail(R.drawable.ic_no_data, "暂无数据");
                } else {
                    // The non-zero entries go to the chart in the order the presenter returned
                    // them.
                    mPieChartView.setUnHandleData(pieDataList);
                }
            }
        } else {
            loadFail();
        }
    }
}
