/*
 * Hosts the low-stock warning screen as two tabs. Each tab is a LowLimitWarningCategoryFragment
 * whose status argument comes from its tab position. The TabLayout is bound to the ViewPager, and
 * child pages call setCount to add their totals to the tab text. The screen opens either through
 * its ARouter path or through the intent from buildPickIntent.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.BackTitleFragment;
import cn.zenrorel.service.app.ContainerActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

@Route(path = "/workflow/LowLimitWarningFragment")
public class LowLimitWarningFragment extends BackTitleFragment {

    /**
     * The tab position indexes this array in getCount, getPageTitle and setCount, so its length
     * fixes the number of tabs.
     */
    private String[] mTitles = { "待处理", "已处理" };
    private TabLayout mTabLayout;

    public static Intent buildPickIntent(Context context) {
        // Opens this fragment inside ContainerActivity with no arguments.
        return ContainerActivity.buildIntent(context, LowLimitWarningFragment.class, null, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_operate_record, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.vp);
        // The pager uses the child fragment manager so that each page's getParentFragment returns
        // this fragment, which the pages' count reporting relies on.
        mViewPager.setAdapter(new LowLimitWarningAdapter(getChildFragmentManager()));
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Needs onViewCreated to have run so mTabLayout is set. position must be 0 or 1 to index
     * mTitles. For example, setCount(1, 5) sets the second tab to its title followed by "(5)".
     */
    public void setCount(int position, int count) {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.setText(mTitles[position] + "(" + count + ")");
        }
    }

    @Override
    protected String getTitle() {
        return "低库存预警";
    }

    private class LowLimitWarningAdapter extends FragmentPagerAdapter {

        LowLimitWarningAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LowLimitWarningCategoryFragment fragment = new LowLimitWarningCategoryFragment();
            Bundle bundle = new Bundle();
            // Tab 0 gets status false and tab 1 gets status true. The pages rely on this mapping
            // to send their counts back to the right tab.
            bundle.putBoolean(LowLimitWarningCategoryFragment.BUNDLE_STATUS, position != 0);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
