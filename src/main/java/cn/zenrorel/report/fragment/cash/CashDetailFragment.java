/*
 * Lists how one office's cash flow is made up over a start–end range, as rows of name and
 * formatted amount. buildIntent stores the office as JSON and the range as strings for a
 * ContainerActivity. onCreate parses the office and creates the presenter. onViewCreated then
 * binds views, shows the loading state and requests the breakdown. responseData drops zero amounts
 * and inflates one row per remaining item into mCashList, or shows a failure or no-data state.
 */
package cn.zenrorel.report.fragment.cash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.mvp.presenter.CashDetailPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.List;

public class CashDetailFragment extends FragmentX implements ViewReponseList<CommonData> {
    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_OFFICE = "office";
    protected Office mOffice = null;
    TextView mType;
    TextView mValue;
    LinearLayout mCashList;
    private CashDetailPresenter mPresenter;

    /**
     * The office must be non-null because toJsonString is called on it.
     */
    public static Intent buildIntent(Context context, Office office, String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_OFFICE, office.toJsonString());
        bundle.putString(ARG_START, start);
        bundle.putString(ARG_END, end);
        return ContainerActivity.buildIntent(context, CashDetailFragment.class, bundle, "");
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
        tv.setText("现金流构成");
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
        // mOffice.getId() is read from the result in onViewCreated.
        mOffice = (Office) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new CashDetailPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding runs before the request so that mCashList is set when rows are added in
        // responseData.
        BindView.bindView(this, view);
        loading();
        // Missing start or end arguments are sent as empty strings.
        mPresenter.getIncashflowBuild(mOffice.getId(), Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
    }

    @Override
    public void responseData(List<CommonData> items) {
        // Null means the request failed. A non-null list, even an empty one, ends the loading
        // state first.
        if (items != null) {
            loadingOk();
            // entries with a zero amount are not shown
            List<CommonData> datas = new ArrayList<>();
            for (CommonData item : items) {
                // This is an exact float comparison, so an amount of 0 is dropped but 0.01 is
                // kept. Example: amounts 120, 0 and 35.5 leave two rows.
                if (item.amount == 0f) {
                    continue;
                }
                datas.add(item);
            }
            // This covers both an empty reply and one where every amount was 0.
            if (ListUtils.isEmpty(datas)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                for (CommonData item : datas) {
                    // Inflating against mCashList with attachToRoot false gives the row layout
                    // params from that parent, while the actual add is left to addView below.
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.item_cash_detail, mCashList, false);
                    TextView name = (TextView) v.findViewById(R.id.name);
                    TextView price = (TextView) v.findViewById(R.id.price);
                    name.setText(String.valueOf(item.name));
                    price.setText(FormatUtils.formatDouble(item.amount));
                    mCashList.addView(v);
                }
            }

        } else {
            loadFail();
        }
    }
}
