/*
 * Hosts three approval lists in tabs and lets the user change the month they cover. Each tab page
 * is an ApprovalFragment built from the type at the same index in types and from the month held in
 * mDateTime. mDateTime starts at the current month in onCreate. The right action-bar button opens
 * the month picker with it, and a successful result replaces it and calls notifyDataSetChanged.
 * The getItemPosition pass that follows pushes the new month into every live page through refresh,
 * and the left button closes the host activity.
 */
package cn.zenrorel.eky.fragment.approval;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ChooseMonthFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;

@Route(path = "/workflow/MineApprovalFragment")
public class MineApprovalFragment extends FragmentX {
    /**
     * Tab labels. titles.length sets the page count, and each index must match the same index in
     * types.
     */
    public static String[] titles = {"待我审批", "已审批", "我已提交"};
    /**
     * Query type for each tab, read by position in getItem; index 0 goes with the first title, and
     * so on.
     */
    private static String[] types = {"pending", "completed", "submitted"};
    public static final int REQ_MONTH = 100;


    /**
     * Opens this fragment inside ContainerActivity with an empty argument bundle.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, MineApprovalFragment.class, bundle, "");
    }


    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView mBtnLeft = new ImageView(getContext());
        mBtnLeft.setImageResource(R.drawable.ic_back_blue);
        return mBtnLeft;
    }

    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView mCenterView = new TextView(getContext());
        mCenterView.setText("审批");
        // Also copies the label into the host activity's title.
        getActivity().setTitle(mCenterView.getText());
        mCenterView.getPaint().setFakeBoldText(true);
        mCenterView.setTextSize(16);
        mCenterView.setTextColor(getResources().getColor(R.color.main_text_color));

        return mCenterView;
    }

    @TargetApi(23)
    protected View addActionBarRightView() {
        TextView mRightView = new TextView(getContext());
        mRightView.setText("选择月份");
        mRightView.setTextSize(14);
        mRightView.setTextColor(getResources().getColor(R.color.main_text_color));
        return mRightView;
    }

    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Selected month, always on day 1. It is set in onCreate before any click can read it, and
     * only a successful picker result replaces it.
     */
    private DateTime mDateTime;

    public void onActionBarRightClick() {
        // Passes the current year and month so the picker opens on them; the answer comes back to
        // onActivityResult under REQ_MONTH.
        startActivityForResult(ChooseMonthFragment.buildIntent(getContext(), mDateTime.getYear(), mDateTime.getMonthOfYear()), REQ_MONTH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // withDayOfMonth(1) moves to the first day but keeps the current time of day, unlike the
        // midnight value built in onActivityResult.
        mDateTime = DateTime.now().withDayOfMonth(1);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.layout_followup_manage, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so the month in the arguments is only the starting one. Later months reach the pages
        // through getItemPosition.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = ApprovalFragment.buildPickBundle(types[position], mDateTime);
                FragmentX fragmentX = new ApprovalFragment();
                fragmentX.setArguments(bundle);
                return fragmentX;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // The pager calls this for each live page after notifyDataSetChanged. It refreshes the
            // page with the new month and then returns the default result, which keeps the
            // existing fragment instead of recreating it.
            @Override
            public int getItemPosition(Object object) {
                if (object instanceof ApprovalFragment) {
                    ((ApprovalFragment) object).refresh(mDateTime);
                }

                return super.getItemPosition(object);
            }
        });

        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels come from getPageTitle.
        _tabLayout.setupWithViewPager(_viewPager);
        // With a limit of 3, all three pages stay loaded, so a month change reaches each of them
        // through getItemPosition.
        _viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MONTH && resultCode == Activity.RESULT_OK) {
            // Builds midnight on day 1 of the chosen month. A missing year or month extra falls
            // back to the current value, so a result carrying only month 5 keeps the year and
            // gives day 1 of month 5.
            mDateTime = new DateTime(data.getIntExtra(ChooseMonthFragment.ARG_YEAR, mDateTime.getYear()),
                    data.getIntExtra(ChooseMonthFragment.ARG_MONTH, mDateTime.getMonthOfYear()), 1, 0, 0);
            // Starts the getItemPosition pass that refreshes every page.
            _viewPager.getAdapter().notifyDataSetChanged();
        }
    }

}
