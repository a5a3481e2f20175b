/*
 * Shows one staff member's attendance totals for a single month and lets the user switch the
 * person or the month. onCreate reads the staff member, office id and month from the arguments
 * built by buildPickIntent, and prepares a month menu. onViewCreated binds the views and makes the
 * first request. Every request goes through requestDate, which asks PunchTotalFetcher for the
 * totals of the current office, month and staff member; the fetcher answers in onData, which fills
 * the item list. The staff picker result and the month menu both update state and then call
 * requestDate again, so the view and the fetcher must exist before either fires.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseStaffListFragment;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.PunchMyTotal;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 员工个人月考勤统计
 *
 */
public class PunchPersonalMonthFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private TextView mTv_provide;
    private TextView mTv_date;
    /**
     * Created and attached to this fragment in onCreate and detached in onDestroy; it delivers
     * results to onData.
     */
    private PunchTotalFetcher mPunchTotalFetcher;
    private int mCurrentOfficeId;
    private ActionRightMenuPop mMonthPop;

    /**
     * Month being shown; onCreate replaces this initial value with the ARG_DATE argument, and each
     * pick from the month menu replaces it again.
     */
    private DateTime mDateTime = DateTime.now();

    private static final String ARG_DOCTOR = "arg_doctor";
    private static final String ARG_OFFICEID = "arg_officeId";
    private static final String ARG_DATE = "arg_date";

    private ScrollView mScrollView;
    private PersonalItemsAdapter mAdapter;

    private Doctor doctor;

    /**
     * Month labels in "yyyy-MM" form offered in the month menu, oldest first.
     */
    private String[] dates = new String[3];

    /**
     * Packs the staff member, office id and month into arguments and wraps this fragment in a
     * ContainerActivity intent; onCreate reads them back under the same keys.
     */
    public static Intent buildPickIntent(Context context, Doctor doctor, int officeId, DateTime dateTime) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DOCTOR, doctor);
        args.putInt(ARG_OFFICEID, officeId);
        args.putSerializable(ARG_DATE, dateTime);

        return ContainerActivity.buildIntent(context, PunchPersonalMonthFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPunchTotalFetcher = new PunchTotalFetcher(context);
        mPunchTotalFetcher.takeView(this);

        doctor = (Doctor) Utils.getArgumentSerializable(this, ARG_DOCTOR);
        mCurrentOfficeId = Utils.getArgumentInt(this, ARG_OFFICEID, 0);
        mDateTime = (DateTime) Utils.getArgumentSerializable(this, ARG_DATE);

        // With current month M the labels become M-2, M-1 and M, so only the last three months can
        // be picked, whatever month came in through the arguments.
        DateTime tempDate = DateTime.now();
        dates[0] = tempDate.minusMonths(2).toString("yyyy-MM");
        dates[1] = tempDate.minusMonths(1).toString("yyyy-MM");
        dates[2] = tempDate.toString("yyyy-MM");

        mMonthPop = new ActionRightMenuPop(context);
        mMonthPop.setArrowCenter();
        List<ActionRightMenuPop.Config> listConfig = new ArrayList<>();
        for (String s : dates) {
            listConfig.add(new ActionRightMenuPop.Config(0, s));
        }
        mMonthPop.initConfig(listConfig);
        mMonthPop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int position, ActionRightMenuPop.Config config) {
                mTv_date.setText(config.text);
                // The label is parsed back with the same pattern it was written with, which gives
                // the first day of that month.
                mDateTime = DateTime.parse(config.text, DateTimeFormat.forPattern("yyyy-MM"));
                requestDate();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the takeView(this) from onCreate so the fetcher no longer holds this fragment.
        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.back_white);
        return iv;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("员工月度考勤统计");
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_my_total, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        _actionBar.setBackgroundResource(R.color.color_failed);
        view.findViewById(R.id.rl_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = PunchPersonalMonthDetailFragment.
                        buildPickIntent(context, false, doctor, mCurrentOfficeId, mDateTime);
                startActivity(intent);
            }
        });

        mTv_provide = (TextView) view.findViewById(R.id.tv_office);
        mTv_provide.setText(doctor.getName());
        view.findViewById(R.id.fl_office).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent staffIntent = ChooseStaffListFragment.
                        buildPickIntent(context, new Doctor((int) doctor.getId(), ""), mCurrentOfficeId, "__all");
                startActivityForResult(staffIntent, CODE_STAFF);
            }
        });

        mTv_date = (TextView) view.findViewById(R.id.tv_time);
        mTv_date.setText(mDateTime.toString("yyyy-MM"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                // The horizontal offset is half of (half the screen width minus DimenUtils.dip2px
                // of 130). For example, a 1080-pixel screen gives a width of 540, and if dip2px
                // returns 390 the menu shifts (540 - 390) / 2 = 75 pixels.
                int width = dm.widthPixels / 2;
                mMonthPop.showAsDropDown(view, (width - DimenUtils.dip2px(view.getContext(), 130)) / 2, 0);
            }
        });

        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        SimulateListView simulateLv = (SimulateListView) view.findViewById(R.id.ll_items);
        mAdapter = new PersonalItemsAdapter();
        simulateLv.setAdapter(mAdapter);
        // First load; it needs doctor from the arguments, since requestDate reads its id.
        requestDate();
    }

    private static final int CODE_STAFF = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored and keep the current staff member; a successful pick is read
        // from the "doctor" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_STAFF) {
                doctor = (Doctor) data.getSerializableExtra("doctor");
                mTv_provide.setText(doctor.getName());
                requestDate();
            }
        }
    }

    /**
     * Calls loading() before the request, and onData later calls loadingOk() or loadFail(). The
     * month is sent as "yyyy-MM" and the staff id is cast to int.
     */
    private void requestDate() {
        loading();
        mPunchTotalFetcher.getPersonalTotal(mCurrentOfficeId, mDateTime.toString("yyyy-MM"), (int) doctor.getId());
    }

    @Override
    public void onData(Fetcher<DataWrapper> source, DataWrapper item) {
        // A response without data calls loadFail() and leaves the previous items in the list.
        if (item.data != null) {
            loadingOk();
            // Scrolls back to the top so a new month or person is not shown at the old scroll
            // position.
            mScrollView.scrollTo(0, 0);
            PunchMyTotal punchPersonalTotalList = (PunchMyTotal) item.data;
            mAdapter.setItems(punchPersonalTotalList.items);
            mAdapter.notifyDataSetChanged();
        } else {
            loadFail();
        }

    }

    @Override
    protected void updateStarBar() {
        // Tints the status and navigation bars with the same color set on the action bar in
        // onViewCreated.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_failed));
    }

}
