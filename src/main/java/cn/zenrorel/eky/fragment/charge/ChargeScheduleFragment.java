/*
 * Hosts two ChargeListFragment pages in a ViewPager driven by a TabLayout, shown inside the
 * container activity built by buildIntent. ARG_INDEX picks the page shown first. Each child page
 * reports its total back through setTabCount, which appends that count to the tab's title. The
 * action bar gets a back image and a title, and a back click finishes the activity.
 */
package cn.zenrorel.eky.fragment.charge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;

public class ChargeScheduleFragment extends FragmentX {

    public static final String ARG_INDEX = "_index";

    /**
     * _index becomes the first page shown and is read back in onViewCreated with a default of 0.
     */
    public static Intent buildIntent(Context context, int _index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, _index);

        return ContainerActivity.buildIntent(context, ChargeScheduleFragment.class, bundle, "");
    }

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    /**
     * The order here fixes the page count and the positions that the pager adapter and setTabCount
     * use.
     */
    public static final String[] TITLES = {"待收费","已收费"};

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("收费记录");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charge_schedule,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        visibleActionBar();
        boolean isNeedLoading = false;


        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle;
                // Page 0 gets a false flag and page 1 a true flag; ChargeListFragment reports its
                // totals to tabs using the same mapping.
                if(position ==0) {
                    bundle = ChargeListFragment.getBundle(false);
                }else{
                    bundle = ChargeListFragment.getBundle(true);
                }
                FragmentX fragmentX = new ChargeListFragment();
                fragmentX.setArguments(bundle);
                return fragmentX;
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
                // Reports the same event name on every page selection, whichever tab is chosen.
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds the tabs from the adapter's page titles; it must run after setAdapter, and
        // setTabCount depends on these tabs existing.
        _tabLayout.setupWithViewPager(_viewPager);

        // Three is more than the two pages, so both list fragments stay attached and both can
        // report their counts.
        _viewPager.setOffscreenPageLimit(3);

        // ViewPager clamps the index into 0 to 1, so an out-of-range argument shows the nearest
        // page.
        _viewPager.setCurrentItem(Utils.getArgumentInt(this,ARG_INDEX,0));

    }

    /**
     * position must be 0 or 1 and the tabs must already be set up; for example setTabCount(1, 5)
     * sets tab 1's text to TITLES[1] followed by "(5)".
     */
    public void setTabCount(int position,int count) {
        TabLayout.Tab tab = _tabLayout.getTabAt(position);
        tab.setText(TITLES[position]+"("+count+")");
    }
}
