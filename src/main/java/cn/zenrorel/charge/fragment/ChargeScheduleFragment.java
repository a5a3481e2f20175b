/*
 * Shows a charge record screen with two tabs over a ViewPager, one per entry in TITLES, and each
 * page is a ChargeListFragment whose bundle comes from ChargeListFragment.getBundle(false) for the
 * first page and getBundle(true) for the second. buildIntent puts a starting tab index into the
 * arguments, and onViewCreated reads it back once the pager, the adapter and the tabs are wired.
 * setTabCount rewrites a tab label with a count, and it depends on onViewCreated having assigned
 * _tabLayout first.
 */
package cn.zenrorel.charge.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.charge.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

@Route(path = "/charge/ChargeScheduleFragment")
public class ChargeScheduleFragment extends FragmentX {

    /**
     * Argument key read in onViewCreated to pick the first visible page; when it is absent the
     * first tab is used.
     */
    public static final String ARG_INDEX = "_index";

    /**
     * The length of this array sets the page count, and its indexes are the tab indexes accepted
     * by setTabCount.
     */
    public static final String[] TITLES = {"待收费", "已收费"};

    TabLayout _tabLayout;
    ViewPager _viewPager;

    /**
     * Hosts this fragment inside ContainerActivity, passing the chosen tab index as an argument.
     */
    public static Intent buildIntent(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        return ContainerActivity.buildIntent(context, ChargeScheduleFragment.class, bundle, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("收费记录");
        // Mirrors the action bar text into the activity title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_schedule, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _tabLayout = view.findViewById(R.id.tabLayout);
        _viewPager = view.findViewById(R.id.view_pager);

        // getItem builds a fresh ChargeListFragment per position; FragmentPagerAdapter calls it
        // only when no fragment for that position is already held by the child fragment manager.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets getBundle(false), and any other position gets getBundle(true).
                Bundle bundle = position == 0 ? ChargeListFragment.getBundle(false) : ChargeListFragment.getBundle(true);
                FragmentX fragment = new ChargeListFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports an analytics event each time a different page becomes selected, whether
                // by swipe or by tab tap.
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs take their labels from getPageTitle, so they start as the plain TITLES entries.
        _tabLayout.setupWithViewPager(_viewPager);
        // With two pages, a limit of 3 keeps both fragments alive, so switching tabs never
        // rebuilds a list.
        _viewPager.setOffscreenPageLimit(3);

        _viewPager.setCurrentItem(Utils.getArgumentInt(this, ARG_INDEX, 0));
    }

    public void setTabCount(int tabIndex, int count) {
        // Example: setTabCount(1, 5) sets the second tab to TITLES[1] + "(5)"; tabIndex must be a
        // valid TITLES index.
        _tabLayout.getTabAt(tabIndex).setText(TITLES[tabIndex] + "(" + count + ")");
    }
}
