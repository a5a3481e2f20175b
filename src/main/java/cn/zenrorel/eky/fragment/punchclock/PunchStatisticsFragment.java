/*
 * Hosts the attendance statistics screen as three swipeable pages under a triangle tab indicator:
 * day report, month report and the user's own totals. buildPickIntent stores the starting page,
 * the query type and an optional date string. onCreate reads them back, and onViewCreated builds
 * the pager and picks the first page. MyViewPagerAdapter creates each page by class name and hands
 * the date only to the page whose report type matches the requested type. Users lacking the
 * "schedule.attendanceList" permission are opened on the third page.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ViewPagerTriangleIndicator;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 考勤统计
 *
 */
public class PunchStatisticsFragment extends FragmentX {

    public static final String arg_date = "datetime";
    public static final String arg_type = "type";
    public static final String arg_page = "page";

    /**
     * Values for the type argument; they choose which page receives the date in
     * MyViewPagerAdapter.getItem.
     */
    public static final int DAY = 1;
    public static final int MONTH = 2;

    /**
     * Index of the page shown first, 0 to 2, matching the tab titles; onCreate replaces it with
     * the arg_page argument.
     */
    private int mDefaultPage = 0;
    private String mDateTime;

    private int type;

    public static Intent buildPickIntent(Context context) {
        // Opens the day page with a null date.
        return buildPickIntent(context, 0, null, DAY);
    }

    /**
     * @param defaultPosition 0,1,2
     * @param time            时间yyyy-MM-dd yyyy-MM
     * @param type            类型，DAY按天查,MONTH按月查
     */
    public static Intent buildPickIntent(Context context, int defaultPosition, String time, int type) {
        Bundle args = new Bundle();
        args.putInt(arg_page, defaultPosition);
        args.putInt(arg_type, type);
        args.putString(arg_date, time);
        return ContainerActivity.buildIntent(context, PunchStatisticsFragment.class, args, "");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultPage = Utils.getArgumentInt(this, arg_page, mDefaultPage);
        // Missing arguments fall back to page 0 (set above), DAY, and an empty string.
        type = Utils.getArgumentInt(this, arg_type, DAY);
        mDateTime = Utils.getArgumentString(this, arg_date, "");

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
        tv.setText("考勤统计");
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_statistics, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        invisibleTopLine();
        _actionBar.setBackgroundResource(R.color.color_failed);
        ViewPagerTriangleIndicator indicator = (ViewPagerTriangleIndicator) view.findViewById(R.id.view_pager_indicator);
        // Titles must stay in the same order as the positions in MyViewPagerAdapter.getItem.
        indicator.setPageTitle(new ArrayList<>(Arrays.asList("日报", "月报", "我的")));
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        indicator.setViewPagerWithIndicator(viewPager);
        // 如果没有查询考勤权限查看我的页面
        if (!ValidateUtil.getInstance(context).isHasPermission("schedule.attendanceList", false)) {
            viewPager.setCurrentItem(2, false);
        } else {
            viewPager.setCurrentItem(mDefaultPage, false);
        }

    }

    @Override
    protected void updateStarBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.color_failed));
    }

    /**
     * Each call to getItem builds a new page fragment and a new bundle.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // For example, buildPickIntent(context, 1, a "yyyy-MM" string, MONTH) opens the month
            // page and gives it that string, while the day page receives null arguments; with type
            // DAY the reverse holds.
            if (mDateTime != null) {
                bundle.putString(arg_date, mDateTime);
            }
            switch (position) {
                case 0:
                    fragment = Fragment.instantiate(context,
                            "cn.zenrorel.eky.fragment.punchclock.PunchDayTotalFragment",
                            type == DAY ? bundle : null);
                    break;
                case 1:
                    fragment = Fragment.instantiate(context,
                            "cn.zenrorel.eky.fragment.punchclock.PunchMonthTotalFragment",
                            type == MONTH ? bundle : null);
                    break;
                case 2:
                    // The own-totals page never receives the date, whatever the type.
                    fragment = Fragment.instantiate(context,
                            "cn.zenrorel.eky.fragment.punchclock.PunchMyTotalFragment");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
