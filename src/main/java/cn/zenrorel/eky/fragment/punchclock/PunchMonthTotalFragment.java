/*
 * Shows one office's punch-clock totals for a month as a list of state groups, each listing
 * doctors with a count, and opens PunchPersonalMonthFragment for a tapped doctor. onCreate
 * attaches the PunchTotalFetcher, reads an optional "datetime" argument in yyyy-MM form, and
 * builds a month popup offering the current and two previous months, plus an office popup.
 * onMyViewCreated sets the office from the session and binds the list adapter. loadData and both
 * popups call requestDate, and results arrive in onData. The month comes from mInputTimeString
 * while it is non-empty, otherwise from mDateTime, and picking a month clears mInputTimeString.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.medicalrecord.LazyFragment;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PunchTotal;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PunchMonthTotalFragment extends LazyFragment implements Fetcher.View<DataWrapper> {

    /**
     * The three selectable months as yyyy-MM, oldest first, e.g. a current month 05 gives 03, 04
     * and 05; near January the earlier entries fall in the previous year.
     */
    private String[] dates = new String[3];
    private TextView mTv_office, mTv_date;
    private ActionRightMenuPop mMonthPop;
    private ActionRightMenuPop mOfficePop;
    private PunchTotalFetcher mPunchTotalFetcher;
    /**
     * Month used when no argument is set; it starts at now and becomes the first day of a picked
     * month.
     */
    private DateTime mDateTime = DateTime.now();
    /**
     * Office id sent with every request; it is 0 until onMyViewCreated copies the session's
     * current office.
     */
    private int mCurrentOfficeId;
    private ScrollView mScrollView;
    private ItemsAdapter mAdapter;
    private String mInputTimeString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPunchTotalFetcher =
                new PunchTotalFetcher(context);
        // Registers this fragment to receive onData; onDestroy passes null to detach it.
        mPunchTotalFetcher.takeView(this);

        mInputTimeString = Utils.getArgumentString(this, "datetime", "");

        dates[0] = mDateTime.plusMonths(-2).toString("yyyy-MM");
        dates[1] = mDateTime.plusMonths(-1).toString("yyyy-MM");
        dates[2] = mDateTime.toString("yyyy-MM");

        mMonthPop = new ActionRightMenuPop(context);
        mMonthPop.setArrowCenter();

        mOfficePop = new ActionRightMenuPop(context);
        mOfficePop.setArrowCenter();

        List<ActionRightMenuPop.Config> configs = new ArrayList<>();
        for (String date : dates) {
            configs.add(new ActionRightMenuPop.Config(0, date));
        }
        mMonthPop.initConfig(configs);
        mMonthPop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int index, ActionRightMenuPop.Config config) {
                mTv_date.setText(config.text);
                mInputTimeString = null;
                // Parsing yyyy-MM yields the first day of that month, and that value is what the
                // personal-month screen receives.
                mDateTime = DateTime.parse(config.text, DateTimeFormat.forPattern("yyyy-MM"));
                requestDate(mCurrentOfficeId, config.text);
            }
        });

        configs = new ArrayList<>();
        for (Office office : Session.getInstance(context).getOffices()) {
            configs.add(new ActionRightMenuPop.Config(0, office.getAbbreviation(), (int) office.id));
        }
        mOfficePop.initConfig(configs);
        mOfficePop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int index, ActionRightMenuPop.Config config) {
                mTv_office.setText(config.text);
                mCurrentOfficeId = config.id;
                // Re-requests with the month text shown in the label, which is either the argument
                // string or a yyyy-MM value, so the request keeps the active month.
                requestDate(mCurrentOfficeId, mTv_date.getText().toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_month_total, null);
    }

    @Override
    protected void loadData() {
        if(!ValidateUtil.getInstance(context).isHasPermission("schedule.attendanceList",false)){
            return;
        }
        // withDayOfMonth(1) leaves the yyyy-MM text unchanged; the office id depends on
        // onMyViewCreated, which makes the same permission check.
        requestDate(mCurrentOfficeId, !TextUtils.isEmpty(mInputTimeString) ? mInputTimeString : mDateTime.withDayOfMonth(1).toString("yyyy-MM"));
    }

    @Override
    protected void onMyViewCreated(View view, Bundle savedInstanceState) {
        if(!ValidateUtil.getInstance(context).isHasPermission("schedule.attendanceList",false)){
            // Shows the failure state with a no-permission message and leaves all views, the
            // adapter and listeners unbound.
            loadFail("暂无权限查看门诊考勤统计");
            return;
        }
        mTv_office = (TextView) view.findViewById(R.id.tv_office);
        Office currentOffice = Session.getInstance(context).getCurrentOffice();
        mTv_office.setText(currentOffice.getAbbreviation());
        mCurrentOfficeId = (int) currentOffice.id;
        view.findViewById(R.id.fl_office).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int windowWidth = v.getResources().getDisplayMetrics().widthPixels;
                // Same offset as the month popup: half the gap between half the screen width and
                // 130dp.
                mOfficePop.showAsDropDown(v, (windowWidth / 2 - DimenUtils.dip2px(v.getContext(), 130f)) / 2, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTv_date = (TextView) view.findViewById(R.id.tv_time);
        mTv_date.setText(!TextUtils.isEmpty(mInputTimeString) ? mInputTimeString : mDateTime.toString("yyyy-MM"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int windowWidth = v.getResources().getDisplayMetrics().widthPixels;
                mMonthPop.showAsDropDown(v, (windowWidth / 2 - DimenUtils.dip2px(v.getContext(), 130f)) / 2, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        SimulateListView listView = (SimulateListView) view.findViewById(R.id.ll_items);
        // Each inner row renders the doctor's name and count through the name_and_num string
        // resource.
        mAdapter = new ItemsAdapter() {
            @Override
            protected InnerItemsAdapter createInnerAdapter() {
                return new InnerItemsAdapter() {
                    @Override
                    protected String getText(PunchTotal.ItemsBean.ProvidersGroupByIDItem providersGroupByIDItem) {
                        return PunchMonthTotalFragment.this.getString(R.string.name_and_num, providersGroupByIDItem.name, providersGroupByIDItem.count);
                    }
                };
            }
        };
        mAdapter.setOnInnerItemClickListener(new ItemsAdapter.OnInnerItemClickListener() {
            @Override
            public void onInnerItemClick(int doctorId, String doctorName) {
                // Rebuilds the doctor from the clicked row's id and name; the month comes from the
                // yyyy-MM argument when it is present, otherwise from mDateTime.
                Intent intent = PunchPersonalMonthFragment.buildPickIntent(context, new Doctor(doctorId, doctorName), mCurrentOfficeId,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM")) : mDateTime);
                startActivity(intent);
            }
        });
        listView.setAdapter(mAdapter);
    }

    private void requestDate(int officeId, String date) {
        loading();
        // Passes true with a yyyy-MM string, where the day screen passes false with a full date.
        mPunchTotalFetcher.getTotal(officeId, date, true);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (dataWrapper.data != null) {
            loadingOk();
            // Scrolls to the top so a new month or office starts at its first group.
            mScrollView.scrollTo(0, 0);
            PunchTotal punchTotal = (PunchTotal) dataWrapper.data;
            // The new items replace the adapter's list, and notifyDataSetChanged redraws the rows.
            mAdapter.setItems(punchTotal.items);
            mAdapter.notifyDataSetChanged();
        } else {
            // Null data is the failure case; any non-null payload is cast to PunchTotal above.
            loadFail();
        }
    }
}
