/*
 * Hosts the stock-in and stock-out record lists as tabs, with one tab for each browse permission
 * the user holds. onCreate builds the title list from two permission checks, and that list then
 * drives the pager adapter's page count, its titles and the record code each page receives. With
 * no permission a placeholder is shown instead of the pager, and with exactly one the tab
 * indicator is hidden. Page changes are reported to a StockAndOperationRecordFragment parent so it
 * can keep the selected index.
 */
package cn.zenrorel.eky.fragment.newstock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.ValidateUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 入库或出库记录
 */
public class OperateRecordFragment extends FragmentX {
    /**
     * Titles in tab order, with stock-in first when both are allowed; getItem maps each title back
     * to its code, so these strings must match the ones compared there exactly.
     */
    private ArrayList<String> mTitles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasRecordInPermission = ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockInBrowser", false);
        if (hasRecordInPermission) {
            mTitles.add("入库");
        }
        boolean hasRecordOutPermission = ValidateUtil.getInstance(context).isHasPermission("inventoryOperation.stockOutBrowser", false);
        if (hasRecordOutPermission) {
            mTitles.add("出库");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_operate_record, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here leaves the pager without an adapter, so only the placeholder is shown.
        if (ListUtils.isEmpty(mTitles)) {
            loadFail(R.drawable.ic_result_data, "暂无权限");
            return;
        }
        ViewPager viewPager = view.findViewById(R.id.vp);
        OperateRecordAdapter adapter = new OperateRecordAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is reported only when this fragment is nested in that parent;
                // otherwise page changes go nowhere.
                if ((getParentFragment()) instanceof StockAndOperationRecordFragment) {
                    StockAndOperationRecordFragment fragment = (StockAndOperationRecordFragment) getParentFragment();
                    fragment.setOperateRecordIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // A single tab still shows its title but without a selection indicator.
        if (mTitles.size() == 1) {
            tabLayout.setSelectedTabIndicatorHeight(0);
        }
    }

    private class OperateRecordAdapter extends FragmentPagerAdapter {
        OperateRecordAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no existing fragment for the
            // position, so creating a new instance here is expected.
            Fragment fragment = new OperateRecordCategoryFragment();
            Bundle bundle = new Bundle();
            // The 入库 title gives 100 and any other title gives 101; for example, a user with only
            // the stock-out permission gets one page with code 101.
            bundle.putInt(OperateRecordCategoryFragment.ARG_WHAT, mTitles.get(position).equals("入库") ? 100 : 101);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
