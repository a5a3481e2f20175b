/*
 * Lists one office's daily cash flow for the last thirty days, as rows of date and formatted
 * amount. buildIntent carries only the office as JSON, because the date range is computed here
 * from the current day. onCreate parses the office and creates the presenter. onViewCreated then
 * binds views, shows the loading state and requests the graph data. responseData inflates one row
 * per item into mCashList, zero amounts included, or shows a failure or no-data state. Both the
 * screen and its rows reuse the cash detail layouts.
 */
package cn.zenrorel.report.fragment.cash;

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
import cn.zenrorel.report.mvp.presenter.CashListPresenter;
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

public class CashListFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_OFFICE = "office";
    protected Office mOffice = null;
    TextView mType;
    TextView mValue;
    LinearLayout mCashList;
    private CashListPresenter mPresenter;

    /**
     * The office must be non-null because toJsonString is called on it.
     */
    public static Intent buildIntent(Context context, Office office) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        return ContainerActivity.buildIntent(context, CashListFragment.class, bundle, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv.setText("现金流明细");
        getActivity().setTitle(tv.getText());
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing office argument falls back to the JSON text "{}" before parsing.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new CashListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        BindView.bindView(this, view);
        loading();
        // range covers the last 30 days, today included
        Calendar c = Calendar.getInstance();
        // End is today's date in yyyy-MM-dd form, taken before the calendar is moved back.
        String end = DateFormat.format("yyyy-MM-dd", c.getTime()).toString();
        // Subtracting 29 can make the day of month zero or negative, and the default lenient
        // Calendar rolls that back into earlier months. For example, day 10 becomes -19, which
        // lands 29 days earlier in the previous month.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 29);
        String start = DateFormat.format("yyyy-MM-dd", c.getTime()).toString();
        mPresenter.getIncashflowGraph(mOffice.getId(), start, end);
    }

    @Override
    public void responseData(List<CommonData> items) {
        // Null means the request failed. A non-null list ends the loading state before it is
        // checked for emptiness.
        if (items != null) {
            loadingOk();
            if (ListUtils.isEmpty(items)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {

                for (CommonData item : items) {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_cash_detail, mCashList, false);
                    TextView name = (TextView) v.findViewById(R.id.name);
                    TextView price = (TextView) v.findViewById(R.id.price);
                    // Each row shows the item's date in place of a name.
                    name.setText(String.valueOf(item.date));
                    price.setText(FormatUtils.formatDouble(item.amount));
                    mCashList.addView(v);
                }
            }

        } else {
            loadFail();
        }
    }
}
