/*
 * Shows today's medical records on two pages, records still to write and records already written,
 * each a TodayMedicalRecordTypeFragment, with a right-side drawer holding date and template
 * filters. onViewCreated binds the views, builds the two-page pager, sets up the date filter, and
 * asks the presenter for the current office's templates; onResponseTemplates then builds the
 * template filter. Each page reports its record count through onCountGet, which writes it into the
 * tab title. The Confirm button copies the chosen date type, custom range and template code into
 * the child pages and reloads them. Selection state lives in the Option objects held by each
 * SelectorFilterAdapter.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.widget.selector.DateRangeSelector;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.medicalrecord.MedicalRecordPresenter;
import cn.zenrorel.eky.mvp.view.medicalrecord.MedicalRecordView;
import cn.zenrorel.eky.util.GridSpaceItemDecoration;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.medicalrecord.MedicalRecordTemplateItem;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 今日病历Fragment
 */
@Route(path = "/workflow/TodayMedicalRecordFragment")
public class TodayMedicalRecordFragment extends FragmentX implements TodayMedicalRecordTypeFragment.OnCountGetListener, MedicalRecordView {
    /**
     * 标题
     */
    public static String[] titles = {"待写病历", "已写病历"};

    /**
     * tab
     */
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    /**
     * ViewPager
     */
    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    /**
     * DrawerLayout
     */
    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    /**
     * 时间选择控件列表
     */
    @Bind(R.id.rvDateFilter)
    RecyclerView rvDateFilter;

    /**
     * 类型选择标签
     */
    @Bind(R.id.tvTypeFilterLabel)
    TextView tvTypeFilterLabel;

    /**
     * 类型控件列表
     */
    @Bind(R.id.rvTypeFilter)
    RecyclerView rvTypeFilter;

    /**
     * 日期范围选择器
     */
    @Bind(R.id.dateRangeSelector)
    DateRangeSelector dateRangeSelector;

    /**
     * 时间选择适配器
     */
    private SelectorFilterAdapter<Integer> dateFilterAdapter = null;

    /**
     * 类型过滤适配器
     */
    private SelectorFilterAdapter<String> typeFilterAdapter = null;

    /**
     * Created in onViewCreated; its template results come back through onResponseTemplates.
     */
    private MedicalRecordPresenter medicalRecordPresenter = null;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_today_medical_record, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any use of the bound fields below.
        ButterKnife.bind(this, view);

        //设置View Pager
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the fragment manager already holds a page, super returns it without calling
                // getItem, so the listener is set again here on every instance returned.
                Object object = super.instantiateItem(container, position);
                if (object instanceof TodayMedicalRecordTypeFragment) {
                    ((TodayMedicalRecordTypeFragment) object).setOnCountGetListener(TodayMedicalRecordFragment.this);
                }
                return object;
            }

            @Override
            public Fragment getItem(int position) {
                TodayMedicalRecordTypeFragment fragment = new TodayMedicalRecordTypeFragment();
                fragment.setOnCountGetListener(TodayMedicalRecordFragment.this);
                Bundle bundle = new Bundle();
                // The position becomes the child's type argument: 0 for the to-write list and 1
                // for the written list, matching the order of titles.
                bundle.putInt("type", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at two pages; titles must have at least this many entries for getPageTitle
                // and onCountGet.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        //监听页卡切换
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the written-records page, position 1, shows the template filter.
                setTypeFilterVisible(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置 tab layout
        _tabLayout.setupWithViewPager(_viewPager);

        //初始化过滤器
        initFilter();

        //初始化presenter
        medicalRecordPresenter = new MedicalRecordPresenter(this);

        //调用获取病历模板接口
        long orgId = Session.getInstance(context).getCurrentOffice().id;
        // If no templates arrive, typeFilterAdapter stays null; the null checks in resetFilter and
        // getTemplateType cover that case.
        medicalRecordPresenter.getTemplates(orgId);
    }

    @Override
    public void onResponseTemplates(List<MedicalRecordTemplateItem> templates) {
        // A null or empty template list leaves the type filter unbuilt.
        if (CollectionUtils.isNotEmpty(templates)) {
            // The capacity is one more than the template count because of the leading all-records
            // option, which is preselected and has a null code. For example, two templates yield
            // three options with the first one selected.
            List<Option<String>> listTemp = new ArrayList<>(templates.size() + 1);
            listTemp.add(new Option<String>("全部病历", null, true));
            for (MedicalRecordTemplateItem template : templates) {
                listTemp.add(new Option<>(template.templateName, template.templateCode));
            }
            initTypeFilter(listTemp);
        }
    }

    /**
     * 初始化过滤
     */
    private void initFilter() {
        /** 日期选项 */
        List<Option<Integer>> listTemp = new ArrayList<>(3);
        // Today starts selected, so a first confirm with no changes sends DateType.DAY and no
        // custom dates.
        listTemp.add(new Option<>("今日", DateType.DAY, true));
        listTemp.add(new Option<>("本周", DateType.WEEK, false));
        listTemp.add(new Option<>("本月", DateType.MONTH, false));

        /** 设置日期选项适配器 */
        dateFilterAdapter = new SelectorFilterAdapter<>(listTemp);
        // Picking a preset selects only that option and clears the custom range, so a preset and a
        // custom range are never both active.
        dateFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            dateFilterAdapter.resetOptions(position);
            dateRangeSelector.reset();
        });

        /** 设置选项布局 */
        rvDateFilter.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        rvDateFilter.addItemDecoration(new GridSpaceItemDecoration(3, 0, DimenUtils.dip2px(getContext(), 12)));
        rvDateFilter.setAdapter(dateFilterAdapter);

        //选择器开始时间结束时间变化 取消其他日期的选择状态
        dateRangeSelector.setOnDateChangeListener(new DateRangeSelector.OnDateChangeListener() {
            @Override
            public void onDateChange(Date start, Date end) {
                // The no-argument reset clears every preset, so getDateType then returns
                // CUSTOMIZE_DATE_TYPE.
                dateFilterAdapter.resetOptions();
            }
        });
    }

    /**
     * 初始化类型
     */
    private void initTypeFilter(List<Option<String>> options) {
        //设置类型选项适配器
        typeFilterAdapter = new SelectorFilterAdapter<>(options);
        // Selects only the clicked template option.
        typeFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            typeFilterAdapter.resetOptions(position);
        });

        //设置选项布局
        rvTypeFilter.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        rvTypeFilter.addItemDecoration(new GridSpaceItemDecoration(3, 0, DimenUtils.dip2px(getContext(), 12)));
        rvTypeFilter.setAdapter(typeFilterAdapter);

        //隐藏
        setTypeFilterVisible(false);
    }

    @OnClick(R.id.rlBack)
    void onBackClick() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.rlFilter)
    void onFilterClick() {
        // The drawer's layout_gravity in the layout must match Gravity.RIGHT, or DrawerLayout has
        // no drawer to open.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @OnClick(R.id.tvReset)
    void onResetClick() {
        resetFilter();
    }

    @OnClick(R.id.tvConfirm)
    void onConfirmClick() {
        // The drawer closes before refresh runs, so it is already closed even if refresh stops on
        // an invalid custom range.
        drawerLayout.closeDrawers();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCountGet(int index, int count) {
        // index is the page position reported by a child. For example, index 0 with count 5 sets
        // the first tab to the first title followed by (5).
        _tabLayout.getTabAt(index).setText(titles[index] + "(" + count + ")");
    }

    /**
     * 重置过滤
     */
    private void resetFilter() {
        // Returns to the first option of each list, Today for dates and all-records for templates.
        // The change shows at once because resetOptions notifies the adapter, but the lists reload
        // only on Confirm.
        dateFilterAdapter.resetOptions(0);
        dateRangeSelector.reset();
        //模板列表为空时类型过滤未初始化
        if (typeFilterAdapter != null) {
            typeFilterAdapter.resetOptions(0);
        }
    }

    /**
     * 设置类型过滤 列表 可见性
     */
    private void setTypeFilterVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden label and list take no space in the drawer.
        int visibility = visible ? View.VISIBLE : View.GONE;
        tvTypeFilterLabel.setVisibility(visibility);
        rvTypeFilter.setVisibility(visibility);
    }

    /**
     * 获取选中的日期类型
     */
    private int getDateType() {
        Option<Integer> curSelected = dateFilterAdapter.getCurSelected();
        // No preset selected means the custom range is in use.
        return curSelected == null ? DateType.CUSTOMIZE_DATE_TYPE : curSelected.value;
    }

    /**
     * 获取选中的模板
     */
    private String getTemplateType() {
        // Null until templates arrive and build the adapter.
        if (typeFilterAdapter == null) {
            return null;
        }
        Option<String> curSelected = typeFilterAdapter.getCurSelected();
        // Null both when nothing is selected and when all-records is selected, because that option
        // carries a null code.
        return curSelected == null ? null : curSelected.value;
    }

    /**
     * 刷新
     */
    private void refresh() {
        /** 过滤参数 */
        int dateType = getDateType();
        // Only a custom range sends explicit dates; presets send null dates and rely on the date
        // type alone.
        boolean isDoFilter = dateType == DateType.CUSTOMIZE_DATE_TYPE;
        // Returns before any child is touched, so the lists keep their previous filters.
        if (isDoFilter && dateRangeSelector.isInvalid()) {
            ToastUtil.setToast(getContext(), "请选择正确的开始时间和结束时间");
            return;
        }

        /** 刷新列表 */
        for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
            Fragment fragment = getChildFragmentManager().getFragments().get(i);
            if (fragment instanceof TodayMedicalRecordTypeFragment) {
                TodayMedicalRecordTypeFragment todayMedicalRecordTypeFragment = (TodayMedicalRecordTypeFragment) fragment;
                if (isDoFilter) {
                    Date[] dates = dateRangeSelector.getDateRange();
                    todayMedicalRecordTypeFragment.mCurStartDate = dates[0];
                    todayMedicalRecordTypeFragment.mCurEndDate = dates[1];
                } else {
                    todayMedicalRecordTypeFragment.mCurStartDate = null;
                    todayMedicalRecordTypeFragment.mCurEndDate = null;
                }
                todayMedicalRecordTypeFragment.mCurrent = dateType;
                // i is the index in the manager's fragment list, not the page position; only the
                // fragment at index 1 receives the template code.
                if (i == 1) {
                    todayMedicalRecordTypeFragment.mCurTemplateCode = getTemplateType();
                }
                // Every matching child reloads with the filters just set.
                todayMedicalRecordTypeFragment.loadData();
            }
        }
    }

    /**
     * 日期类型
     */
    protected static class DateType {
        /**
         * DAY, WEEK and MONTH are the values of the three preset date options; CUSTOMIZE_DATE_TYPE
         * is returned when no preset is selected.
         */
        protected static final int DAY = 1;
        protected static final int WEEK = 2;
        protected static final int MONTH = 3;
        protected static final int CUSTOMIZE_DATE_TYPE = 99;
    }

    /**
     * 选项
     *
     * @param <T> 值类型
     */
    public static class Option<T> {
        /**
         * 选项标签
         */
        public String label;

        /**
         * 选项值
         */
        public T value;

        /**
         * 是否选中
         */
        public boolean isSelected;

        /**
         * Leaves isSelected false.
         */
        public Option(String label, T value) {
            this.label = label;
            this.value = value;
        }

        public Option(String label, T value, boolean isSelected) {
            this.label = label;
            this.value = value;
            this.isSelected = isSelected;
        }
    }

    /**
     * 适配器adapter
     */
    public static class SelectorFilterAdapter<T> extends BaseQuickAdapter<Option<T>, BaseViewHolder> {

        public SelectorFilterAdapter(@Nullable List<Option<T>> data) {
            // Every option uses the same item layout, with its label in tvLabel.
            super(R.layout.item_filter_date, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Option<T> item) {
            helper.setText(R.id.tvLabel, item.label);

            // The look follows isSelected each time an item is bound, so changing the flag shows
            // only after the adapter is notified.
            if (item.isSelected) {
                helper.setTextColor(R.id.tvLabel, Color.parseColor("#00A6C9"));
                helper.setBackgroundResource(R.id.tvLabel, R.drawable.bg_blue_frame_2);
            } else {
                helper.setTextColor(R.id.tvLabel, Color.parseColor("#424242"));
                helper.setBackgroundResource(R.id.tvLabel, R.drawable.bg_gray_main_2);
            }
        }

        /**
         * 获取当前选中选项
         */
        public Option<T> getCurSelected() {
            // Returns the first selected option in list order, or null when none is selected.
            for (Option<T> item : getData()) {
                if (item.isSelected) {
                    return item;
                }
            }
            return null;
        }

        /**
         * 重置
         */
        public void resetOptions() {
            // -1 matches no index, so every option is cleared.
            resetOptions(-1);
        }

        /**
         * 重置
         */
        public void resetOptions(int index) {
            resetOptions(index, true);
        }

        /**
         * 重置
         */
        public void resetOptions(int index, boolean isDo) {
            // Every option's flag is overwritten, leaving only the one at index selected, or none
            // when index is out of range.
            for (int i = 0; i < getData().size(); i++) {
                Option<T> option = getData().get(i);
                option.isSelected = i == index;
            }
            // Passing false skips notifyDataSetChanged, so the displayed list stays stale until a
            // later notify.
            if (isDo)
                notifyDataSetChanged();
        }
    }
}
