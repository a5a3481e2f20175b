/*
 * Shows one day's punch-clock totals for one office and lets the user change the office or the day
 * from two popups. The caller packs the date, the office choice and a state value into an Intent
 * with buildPickIntent, and onCreate and onViewCreated read them back from the arguments. Any
 * change of office or day updates the header text and calls requestDate, which asks
 * PunchTotalFetcher for that office and day. The fetcher answers through onData, which fills the
 * list adapter or shows the failure state. A tap on a list row opens the chosen doctor's month
 * view for the same office and date.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.CustomMonthView;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop.Config;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PunchTotal;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * *****************************************************************
 * 日考勤明细界面
 * *****************************************************************
 */
public class PunchDayDetailFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_DATE = "arg_date";
    private static final String ARG_OFFICE = "arg_office";
    private static final String ARG_STATE = "arg_state";

    /**
     * The date and office Config are stored as Serializable and the state as an int, under the
     * same keys that onCreate and onViewCreated read.
     */
    public static Intent buildPickIntent(Context context, int state, ActionRightMenuPop.Config curOffice, DateTime date) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATE, date);
        bundle.putSerializable(ARG_OFFICE, curOffice);
        bundle.putInt(ARG_STATE, state);
        return ContainerActivity.buildIntent(context, PunchDayDetailFragment.class, bundle, "");
    }

    private DateTime mDateTime;
    private PunchTotalFetcher mPunchTotalFetcher;
    private TextView mTv_office;
    private TextView mTv_time;
    private ActionRightMenuPop mOfficePop;
    private PopupWindow mDayPop;
    private int mCurrentOfficeId;
    private ItemsAdapter mAdapter;
    private int mState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mDateTime must be present in the arguments, because the calendar setup below calls
        // methods on it straight away.
        mDateTime = (DateTime) Utils.getArgumentSerializable(this, ARG_DATE);
        // Falls back to -1 when no state was passed; the value only reaches ItemsAdapter.
        mState = Utils.getArgumentInt(this, ARG_STATE, -1);
        mPunchTotalFetcher = new PunchTotalFetcher(context);
        // Registers this fragment as the fetcher's view, so results arrive in onData; onDestroy
        // undoes this.
        mPunchTotalFetcher.takeView(this);

        mDayPop = new PopupWindow(context);
        CustomMonthView monthView = new CustomMonthView(context);
        monthView.setBackgroundResource(R.drawable.bg_shadow);
        monthView.setOnDayClickListener(new CustomMonthView.OnDayClickListener() {
            @Override
            public void onDayClick(int date) {
                String str = String.valueOf(date);
                mDateTime = mDateTime.withDate(Integer.parseInt(str.substring(0, 4)),
                        Integer.parseInt(str.substring(4, 6)) + 1,
                        Integer.parseInt(str.substring(6, 8)));
                mTv_time.setText(mDateTime.toString("yyyy/MM/dd"));
                mDayPop.dismiss();
                requestDate(mCurrentOfficeId);
            }
        });
        // The calendar takes dates in the same zero-based month encoding. "00.#" pads whole
        // numbers to two digits, so March 5, 2016 becomes 2016 + "02" + "05" = 20160205.
        DecimalFormat df = new DecimalFormat("00.#");
        monthView.selectAndScrollToDate(Integer.parseInt((mDateTime.year().get() + df.format(mDateTime.monthOfYear().get() - 1) + df.format(mDateTime.dayOfMonth().get()))));
        // The selectable range ends yesterday. It starts on the first day of the month two months
        // earlier: if yesterday was 2016-03-05, the start is 2016-01-01, encoded as 20160001.
        DateTime endDateTime = new DateTime().minusDays(1);
        String eDate = endDateTime.year().get() + df.format(endDateTime.monthOfYear().get() - 1) + df.format(endDateTime.dayOfMonth().get());
        monthView._monthCalendar.setEndDate(Integer.parseInt(eDate));
        DateTime beginDateTime = endDateTime.minusMonths(2).withDayOfMonth(1);
        String bDate = beginDateTime.year().get() + df.format(beginDateTime.monthOfYear().get() - 1) + df.format(beginDateTime.dayOfMonth().get());
        monthView._monthCalendar.setStartDate(Integer.parseInt(bDate));
        mDayPop.setContentView(monthView);
        mDayPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mDayPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null background together with the focusable and outside-touchable flags lets a tap
        // outside close the calendar popup.
        mDayPop.setBackgroundDrawable(null);
        mDayPop.setFocusable(true);
        mDayPop.setOutsideTouchable(true);

        mOfficePop = new ActionRightMenuPop(context);
        mOfficePop.setArrowCenter();
        List<ActionRightMenuPop.Config> configs = new ArrayList<Config>();
        // Builds one menu entry per office in the session, in session order; each entry carries
        // the office id narrowed to int.
        for (Office office : Session.getInstance(context).getOffices()) {
            configs.add(new ActionRightMenuPop.Config(0, office.getAbbreviation(), (int) office.id));
        }
        mOfficePop.initConfig(configs);
        mOfficePop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int position, ActionRightMenuPop.Config config) {
                mTv_office.setText(config.text);
                mCurrentOfficeId = config.id;
                requestDate(mCurrentOfficeId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the fetcher null in place of this fragment, the counterpart of the takeView call
        // in onCreate.
        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.back_white);
        return back;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView text = new TextView(getContext());
        text.setText("考勤明细");
        getActivity().setTitle(text.getText());
        text.getPaint().setFakeBoldText(true);
        text.setTextSize(16);
        text.setTextColor(Color.WHITE);
        return text;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.fragment_punch_day_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        // The action bar uses the same colour resource that updateStarBar applies to the system
        // bars.
        _actionBar.setBackgroundResource(R.color.color_failed);

        mTv_office = (TextView) view.findViewById(R.id.tv_office);
        // The office Config from the arguments must be non-null, since its text and id are read
        // directly; its id becomes the first office requested.
        Config curOffice = (Config) Utils.getArgumentSerializable(this, ARG_OFFICE);
        mTv_office.setText(curOffice.text);
        mCurrentOfficeId = curOffice.id;
        view.findViewById(R.id.fl_office).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets the drop-down by half of (half the screen width minus 130dp). For
                // example, 1080 px wide at density 3 gives (540 - 390) / 2 = 75 px.
                int l = v.getResources().getDisplayMetrics().widthPixels / 2;
                mOfficePop.showAsDropDown(v, (l - DimenUtils.dip2px(v.getContext(), 130)) / 2, 0);
            }
        });
        mTv_time = (TextView) view.findViewById(R.id.tv_time);
        mTv_time.setText(mDateTime.toString("yyyy/MM/dd"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDayPop.showAsDropDown(v);
            }
        });

        SimulateListView listView = (SimulateListView) view.findViewById(R.id.ll_items);
        mAdapter = new ItemsAdapter(mState);
        mAdapter.setOnInnerItemClickListener(new ItemsAdapter.OnInnerItemClickListener() {
            @Override
            public void onInnerItemClick(int doctorId, String doctorName) {
                // The month view gets the office and day selected at the moment of the click, not
                // the ones the fragment opened with.
                Intent intent = PunchPersonalMonthFragment.buildPickIntent(context, new Doctor(doctorId, doctorName),
                        mCurrentOfficeId, mDateTime);
                startActivity(intent);
            }
        });
        listView.setAdapter(mAdapter);
        // Loads the initial office and date once the adapter is attached, so onData has a list to
        // fill.
        requestDate(mCurrentOfficeId);
    }

    /**
     * Shows the loading state, then requests the stored day formatted as yyyy-MM-dd; the header
     * shows the same day as yyyy/MM/dd.
     */
    private void requestDate(int officeId) {
        loading();
        mPunchTotalFetcher.getTotal(officeId, mDateTime.toString("yyyy-MM-dd"), false);
    }

    @Override
    public void onData(Fetcher<DataWrapper> wrapperFetcher, DataWrapper data) {
        // A null payload is treated as failure. Otherwise the payload is cast to PunchTotal, and
        // its items replace the adapter contents before the list is refreshed.
        if (data.data != null) {
            loadingOk();
            PunchTotal total = (PunchTotal) data.data;
            mAdapter.setItems(total.items);
            mAdapter.notifyDataSetChanged();
        } else {
            loadFail();
        }
    }

    @Override
    protected void updateStarBar() {
        // Tints both the status bar and the navigation bar with the same colour as the action bar.
        SystemBarTintManager mTintManager = new SystemBarTintManager(getActivity());
        mTintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        mTintManager.setNavigationBarTintEnabled(true);
        mTintManager.setTintColor(getResources().getColor(R.color.color_failed));
    }
}
