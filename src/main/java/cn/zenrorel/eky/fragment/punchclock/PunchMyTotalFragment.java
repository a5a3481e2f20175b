/*
 * Shows the logged-in provider's own punch-clock totals for one month and one office. onCreate
 * builds two popup menus, one for the last three months and one for the session's offices. A pick
 * from either updates the shared mDateTime or mCurrentOfficeId and calls requestDate.
 * onMyViewCreated starts from the session's current office and the current month, wires the popups
 * and the detail link, and binds the list adapter. Every fetch goes through requestDate, and the
 * result comes back in onData, which either fills the adapter or shows the failure state.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.content.Intent;
import android.os.Bundle;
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
import cn.zenrorel.service.bean.PunchMyTotal;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PunchMyTotalFragment extends LazyFragment implements Fetcher.View<DataWrapper> {

    private TextView mTv_date;
    /**
     * Selected month, shared by the month popup, loadData and the detail intent; a month pick
     * replaces it with the parsed first day of that month.
     */
    private DateTime mDateTime = DateTime.now();
    private PunchTotalFetcher mPunchTotalFetcher;
    private PersonalItemsAdapter mAdapter;
    private ScrollView mScrollView;
    private int mProvideId;
    private String mProvideName;
    /**
     * Month labels, oldest first: two months before now, one month before now, then the current
     * month.
     */
    private String[] dates = new String[3];
    private ActionRightMenuPop mMonthPop;
    private ActionRightMenuPop mOfficePop;
    /**
     * Zero until onMyViewCreated copies the session's current office id; after that only the
     * office popup changes it.
     */
    private int mCurrentOfficeId;
    private TextView mTv_office;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPunchTotalFetcher = new PunchTotalFetcher(context);
        // Registers this fragment as the receiver of fetch results in onData; onDestroy clears it
        // again.
        mPunchTotalFetcher.takeView(this);
        mProvideId = (int) Session.getInstance(context).getSassUser().getProvider().getId();
        mProvideName = Session.getInstance(context).getSassUser().getProvider().getName();
        dates[0] = mDateTime.plusMonths(-2).toString("yyyy-MM");
        dates[1] = mDateTime.plusMonths(-1).toString("yyyy-MM");
        dates[2] = mDateTime.toString("yyyy-MM");
        mMonthPop = new ActionRightMenuPop(context);
        mMonthPop.setArrowCenter();
        List<ActionRightMenuPop.Config> configList = new ArrayList<>();
        for (String date : dates) {
            configList.add(new ActionRightMenuPop.Config(0, date));
        }
        mMonthPop.initConfig(configList);
        mMonthPop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int itemPosition, ActionRightMenuPop.Config item) {
                mTv_date.setText(item.text);
                // Parsing "yyyy-MM" gives the first day of that month, so toString("yyyy-MM")
                // later yields the same label again.
                mDateTime = DateTime.parse(item.text, DateTimeFormat.forPattern("yyyy-MM"));
                requestDate(mCurrentOfficeId, item.text);
            }
        });

        mOfficePop = new ActionRightMenuPop(context);
        mOfficePop.setArrowCenter();
        List<ActionRightMenuPop.Config> mOffices = new ArrayList<>();
        List<Office> offices = Session.getInstance(context).getOffices();
        for (Office office : offices) {
            // The office id travels as the third Config argument and is read back as item.id in
            // the click handler.
            mOffices.add(new ActionRightMenuPop.Config(0, office.getAbbreviation(), (int) office.id));
        }
        mOfficePop.initConfig(mOffices);
        mOfficePop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int itemPosition, ActionRightMenuPop.Config item) {
                mTv_office.setText(item.text);
                mCurrentOfficeId = item.id;
                requestDate(mCurrentOfficeId, mDateTime.toString("yyyy-MM"));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so a response that arrives after destruction is not delivered to this
        // fragment.
        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_my_total, null);
    }

    @Override
    protected void loadData() {
        // Moving to the first of the month leaves the "yyyy-MM" text unchanged, so the request is
        // for the selected month.
        requestDate(mCurrentOfficeId, mDateTime.withDayOfMonth(1).toString("yyyy-MM"));
    }

    @Override
    protected void onMyViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = PunchPersonalMonthDetailFragment.buildPickIntent(context, true,
                        new Doctor(mProvideId, mProvideName), mCurrentOfficeId, mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTv_office = (TextView) view.findViewById(R.id.tv_office);
        Office currentOffice = Session.getInstance(context).getCurrentOffice();
        mTv_office.setText(currentOffice.getAbbreviation());
        mCurrentOfficeId = (int) currentOffice.id;
        view.findViewById(R.id.fl_office).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                // Horizontal offset is half of (half the screen width minus 130 dp). For example,
                // on a 1080 px screen where 130 dp is 390 px, xoff = (540 - 390) / 2 = 75.
                int xoff = (widthPixels / 2 - DimenUtils.dip2px(v.getContext(), 130)) / 2;
                mOfficePop.showAsDropDown(v, xoff, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTv_date = (TextView) view.findViewById(R.id.tv_time);
        mTv_date.setText(mDateTime.toString("yyyy-MM"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int widthPixels = view.getResources().getDisplayMetrics().widthPixels;
                int xoff = (widthPixels / 2 - DimenUtils.dip2px(v.getContext(), 130)) / 2;
                mMonthPop.showAsDropDown(v, xoff, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        SimulateListView itemView = (SimulateListView) view.findViewById(R.id.ll_items);
        mAdapter = new PersonalItemsAdapter();
        itemView.setAdapter(mAdapter);
    }

    private void requestDate(int officeId, String date) {
        // Shows the loading state before the request; onData replaces it with either loadingOk or
        // loadFail.
        loading();
        mPunchTotalFetcher.getPersonalTotal(officeId, date, mProvideId);
    }

    @Override
    public void onData(Fetcher<DataWrapper> source, DataWrapper data) {
        if (data.data != null) {
            loadingOk();
            // Jumps back to the top so a newly chosen month or office is not shown mid-scroll.
            mScrollView.scrollTo(0, 0);
            PunchMyTotal punchMyTotal = (PunchMyTotal) data.data;
            mAdapter.setItems(punchMyTotal.items);
            mAdapter.notifyDataSetChanged();
        } else {
            // A response with null data leaves the adapter's old items in place and shows only the
            // failure state.
            loadFail();
        }
    }
}
