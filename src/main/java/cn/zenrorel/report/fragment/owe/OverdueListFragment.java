/*
 * Lists overdue amounts per patient or per doctor for one office and date range, showing either
 * new overdue or repaid overdue. buildIntent packs the office as JSON together with the start,
 * end, list type and overdue type into arguments for a ContainerActivity. onCreate parses the
 * office back and creates the presenter, and onViewCreated binds the views, shows loading and asks
 * the presenter for the list. The presenter answers through responseData, which adds one row per
 * item. The overdue-type argument picks both the title and which amount each row shows.
 */
package cn.zenrorel.report.fragment.owe;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.OverdueData;
import cn.zenrorel.report.mvp.presenter.OverdueListPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Utils;

import privivex.api.BindView;

import java.util.List;

public class OverdueListFragment extends FragmentX implements ViewReponseList<OverdueData> {

    /**
     * Filled from the layout by BindView.bindView in onViewCreated, so these stay null until then.
     */
    TextView mType;

    TextView mValue;

    LinearLayout mCashList;

    /**
     * Created in onCreate with this fragment as its view; results come back through responseData.
     */
    private OverdueListPresenter mPresenter;

    public static final String ARG_OFFICE = "office";
    /**
     * Parsed in onCreate from the JSON put in by buildIntent; a missing argument parses "{}"
     * instead.
     */
    protected Office mOffice = null;

    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_TYPE = "type";

    public static final String ARG_OVERDUE_TYPE = "overdue_type";

    /**
     * Only TYPE_PATIENT is ever tested, so any other ARG_TYPE value, such as TYPE_DOCTOR or the 4
     * that OweMainFragment sends, is handled as the doctor list.
     */
    public static final int TYPE_DOCTOR = 1;
    public static final int TYPE_PATIENT = 2;

    /**
     * office must be non-null because toJsonString is called on it; start and end go unchanged to
     * the presenter request.
     */
    public static Intent buildIntent(Context context, Office office, int type, int overdueType,String start,String end) {
        Bundle args = new Bundle();
        args.putString(ARG_OFFICE, office.toJsonString());
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_OVERDUE_TYPE, overdueType);

        return ContainerActivity.buildIntent(context, OverdueListFragment.class, args, "");
    }

    /**
     * Same values as OweMainFragment's TYPE_OVERDUE and TYPE_PAY, so that fragment's mType can be
     * passed straight in as overdueType.
     */
    public static final int TYPE_OVERDUE_NEW = 1; // 新欠费
    public static final int TYPE_OVERDUE_PAY = 2; // 还欠费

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
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        // Both arguments fall back to defaults when absent; for example, ARG_TYPE 2 with overdue
        // type 2 gives "还欠费患者列表", while ARG_TYPE 4 with overdue type 1 gives "欠费医生列表".
        int type = Utils.getArgumentInt(this, ARG_OVERDUE_TYPE, TYPE_OVERDUE_NEW);
        if(Utils.getArgumentInt(this, ARG_TYPE, TYPE_PATIENT) == TYPE_PATIENT){
            textView.setText(type == TYPE_OVERDUE_NEW ? "欠费患者列表" : "还欠费患者列表");
        } else {
            textView.setText(type == TYPE_OVERDUE_NEW ? "欠费医生列表" : "还欠费医生列表");
        }
        // The same text is also set as the activity title.
        getActivity().setTitle(textView.getText());
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // The fragment is the whole content of its container activity, so going back closes that
        // activity.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOffice = RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_OFFICE, "{}"), Office.class);
        mPresenter = new OverdueListPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to happen before mType is used a few lines below, or those calls would hit
        // null fields.
        BindView.bindView(this, view);

        loading();

        int type = Utils.getArgumentInt(this, ARG_TYPE, TYPE_PATIENT);

        // Missing start or end arguments are sent as empty strings; the answer arrives later in
        // responseData.
        mPresenter.getOverdueList(mOffice.getId(), type, Utils.getArgumentString(this, ARG_START, ""), Utils.getArgumentString(this, ARG_END, ""));
        if (type == TYPE_PATIENT) {
            mType.setText("患者");
        } else {
            mType.setText("医生");
        }
    }

    @Override
    public void responseData(List<OverdueData> data) {
        // A null list means the request failed; an empty list means no rows, which shows the
        // no-data image and text.
        if(data != null) {
            loadingOk();
            if(ListUtils.isEmpty(data)) {
                loadFail(R.drawable.ic_no_data, "暂无数据");
            } else {
                for (OverdueData datum : data) {

                    // Inflated with attachToRoot false, so a row is added to mCashList only after
                    // the checks below pass; skipped rows are never attached.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cash_detail, mCashList, false);

                    TextView name = view.findViewById(R.id.name);
                    TextView price = view.findViewById(R.id.price);

                    // Row label is the name and privateId joined by a space.
                    name.setText(datum.name + " " + datum.privateId);

                    // Rows whose amount for the chosen overdue type is 0 are skipped; for example,
                    // with TYPE_OVERDUE_PAY, an item with payoverdue 0 produces no row even if its
                    // newOverdue is not 0.
                    if (Utils.getArgumentInt(this, ARG_OVERDUE_TYPE, TYPE_OVERDUE_NEW) == TYPE_OVERDUE_NEW) {

                        if (datum.newOverdue == 0) {
                            continue;
                        }
                        price.setText(FormatUtils.formatDouble(datum.newOverdue));
                    } else {

                        if (datum.payoverdue == 0) {
                            continue;
                        }

                        price.setText(FormatUtils.formatDouble(datum.payoverdue));
                    }

                    mCashList.addView(view);
                }
            }
        } else {
            loadFail();
        }
    }
}
