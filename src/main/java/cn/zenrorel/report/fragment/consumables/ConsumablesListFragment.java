/*
 * Lists amounts for one office over the last 30 days, including today, as a two-column table.
 * onCreate restores the office and creates the presenter. onViewCreated binds the views, computes
 * the date range, requests the data and sets the column headers. responseData then appends one row
 * per returned item, showing its name and formatted amount.
 */
package cn.zenrorel.report.fragment.consumables;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.report.mvp.presenter.ConsumablesListPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.Calendar;
import java.util.List;

public class ConsumablesListFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_OFFICE = "office";
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";

    TextView mType;

    TextView mValue;

    LinearLayout mReportList;

    /**
     * Only the office is passed, because the date range is computed later in onViewCreated; office
     * must be non-null since it is serialized here.
     */
    public static Intent buildIntent(Context context, Office office) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        return ContainerActivity.buildIntent(context, ConsumablesListFragment.class, args, "");
    }

    /**
     * Restored from ARG_OFFICE in onCreate; its id selects the data to request.
     */
    protected Office mOffice = null;

    private ConsumablesListPresenter mPresenter;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv_back = new ImageView(getContext());
        iv_back.setImageResource(R.drawable.ic_back_blue);
        return iv_back;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("物品消耗");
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

        // Falls back to an empty JSON object when the argument is absent.
        String officeStr = Utils.getArgumentString(this, ARG_OFFICE, "{}");
        mOffice = RestHelper.getInstanceByJSON(officeStr, Office.class);

        mPresenter = new ConsumablesListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_report_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        loading();
        // 查询最近30天（含今天）
        Calendar calendar = Calendar.getInstance();
        // The end date is today, formatted as yyyy-MM-dd.
        String end = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving the day of month back by 29 relies on Calendar's default lenient mode to roll
        // into earlier months. On 10 March of a non-leap year, day 10 becomes -19, which resolves
        // to 9 February; 9 February through 10 March is 30 days.
        calendar.set(Calendar.DAY_OF_MONTH, day - 29);
        String start = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        mPresenter.getProductGraph(mOffice.getId(), start, end);

        // Column headers for the rows that responseData adds.
        mType.setText("时间");
        mValue.setText("金额");
    }

    /**
     * Null means the request failed and shows the error state, and an empty list shows no-data.
     * Each item becomes one row appended to mReportList in the order received. Nothing is removed
     * first, so a second response would add rows after the existing ones.
     */
    @Override
    public void responseData(List<CommonData> list) {
        if (list != null) {
            loadingOk();
            if (!ListUtils.isEmpty(list)) {
                for (CommonData d : list) {
                    View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_new_report, mReportList, false);
                    TextView name = (TextView) layout.findViewById(R.id.name);
                    TextView value = (TextView) layout.findViewById(R.id.value);
                    name.setText(String.valueOf(d.name));
                    value.setText(FormatUtils.formatDouble(d.amount));
                    mReportList.addView(layout);
                }
            } else
                loadFail(R.drawable.ic_no_data, "暂无数据");
        } else
            loadFail();
    }
}
