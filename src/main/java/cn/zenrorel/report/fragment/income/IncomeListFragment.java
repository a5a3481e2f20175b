/*
 * Lists daily income for one office over the last 30 days, one row per entry. buildIntent passes
 * only the office. onViewCreated binds the views, works out the date range itself and asks the
 * presenter for the data. responseData then inflates one item_cash_detail row per entry into
 * mCashList, showing the date and the formatted amount, or shows a failure or no-data state
 * instead.
 */
package cn.zenrorel.report.fragment.income;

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
import cn.zenrorel.report.mvp.presenter.IncomeListPresenter;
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

public class IncomeListFragment extends FragmentX implements ViewReponseList<CommonData> {

    public final static String ARG_OFFICE = "office";
    public final static String ARG_START = "start";
    public final static String ARG_END = "end";

    /**
     * Only the office is put into the arguments, as JSON, and the office must be non-null. The
     * date range is computed in onViewCreated.
     */
    public static Intent buildIntent(Context context, Office office) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        return ContainerActivity.buildIntent(context, IncomeListFragment.class, args, "");
    }

    protected Office mOffice = null;

    private IncomeListPresenter mPresenter;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        title.setText("营业收入");
        getActivity().setTitle(title.getText());
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    TextView mType;
    LinearLayout mCashList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing office argument falls back to an empty JSON object, giving an office without
        // fields.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);

        mPresenter = new IncomeListPresenter(this);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        BindView.bindView(this, view);

        loading();

        // The window ends today, and the start is 29 days earlier. A default Calendar is lenient,
        // so setting the day of the month below 1 rolls back into the previous month. For example,
        // on the 5th the day is set to -24, which lands 29 days earlier in the prior month.
        Calendar calendar = Calendar.getInstance();
        // Both ends are sent as yyyy-MM-dd strings.
        String end = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 29);
        String start = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();
        mPresenter.getIncashflowGraph(mOffice.getId(), start, end);
    }

    @Override
    public void responseData(List<CommonData> response) {
        if(response != null){
            loadingOk();
            if(ListUtils.isEmpty(response)){
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                // Rows are appended in response order. mCashList is never cleared here, so a
                // second response would add more rows below the first set.
                for (CommonData item : response) {
                    // Inflating with attachToRoot false gives the row layout params from
                    // mCashList, and addView below attaches it.
                    View child = LayoutInflater.from(getContext()).inflate(R.layout.item_cash_detail, mCashList, false);

                    TextView name = (TextView) child.findViewById(R.id.name);
                    TextView price = (TextView) child.findViewById(R.id.price);
                    // String.valueOf means a null date is shown as the text "null" rather than
                    // throwing.
                    name.setText(String.valueOf(item.date));
                    price.setText(FormatUtils.formatDouble(item.amount));

                    mCashList.addView(child);
                }
            }
        } else {
            loadFail();
        }
    }
}
