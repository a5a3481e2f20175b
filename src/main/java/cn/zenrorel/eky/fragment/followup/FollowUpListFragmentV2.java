/*
 * Shows follow-up records in tabs, one per entry of the follow_status string array, each hosted by
 * a SelfFragment in a ViewPager. There are two loading modes, chosen by canPageMore. In paged
 * mode, used when the session flag is on and no patient was passed, each tab requests its own
 * pages filtered by its status through FollowPageListPresenter. Otherwise the parent fetches one
 * whole list through FollowListPresenter, sorts it, and pushes it to the tabs via refresh and
 * compplete, and each tab filters it by status. Tabs share the static titles array and the
 * parent's _followups and _patient.
 */
package cn.zenrorel.eky.fragment.followup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.followup.util.IntentManage;
import cn.zenrorel.eky.fragment.followup.util.RefreshEvent;
import cn.zenrorel.eky.mvp.presenter.followup.FollowListPresenter;
import cn.zenrorel.eky.mvp.presenter.followup.FollowPageListPresenter;
import cn.zenrorel.eky.mvp.view.followup.FollowListView;
import cn.zenrorel.eky.mvp.view.followup.FollowPageListView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.followup.FollowupList;
import cn.zenrorel.service.bean.followup.FollowupV2;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 查看随诊记录列表
 */
@Route(path = "/workflow/FollowUpListFragmentV2")
public class FollowUpListFragmentV2 extends FragmentX implements FollowListView {
    /**
     * Argument key under which buildPickIntent stores the Patient and onCreate reads it back.
     */
    public static final String ARG_JSON = "json";

    private static final int REQUEST_CODE_FOLLOW = 1;
    /**
     * SelfFragment also uses this code when it opens a record's detail, so an OK result from the
     * detail screen reloads the list as well.
     */
    private static final int REQUEST_NEW_FOLLOWUP = 0;

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    /**
     * Delivers the whole, unpaged list through getList.
     */
    FollowListPresenter presenter = new FollowListPresenter(this);
    Cache _cache;

    /**
     * Full list that the tabs filter in onViewCreated and compplete. getList replaces the
     * reference rather than filling this list.
     */
    List<FollowupV2> _followups = new ArrayList<>();
    Patient _patient;

    /**
     * Static so that SelfFragment can read it. Index 0 is the tab that shows every record and
     * index 1 is the tab shown in reverse order. It must be filled before the adapter builds any
     * tab.
     */
    private static String[] titles;

    /**
     * Opens this fragment inside ContainerActivity with the patient in its arguments; a null
     * patient lists records without a patient filter.
     */
    public static Intent buildPickIntent(Context context, Patient patient) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_JSON, patient);
        return ContainerActivity.buildIntent(context, FollowUpListFragmentV2.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _cache = Cache.getInstance(getContext());

        // Stays null when no patient was passed, which makes fromPatient false and allows paged
        // mode.
        _patient = (Patient) Utils.getArgumentSerializable(this, ARG_JSON);
    }

    @Override
    public void onResume() {
        // Logs an analytics event on every resume, including returns from other screens.
        onEvent("revisit_show");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_followup_manage_v2, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();
        // Loaded before setAdapter because getItem, getCount and getPageTitle all index into this
        // array.
        titles = getContext().getResources().getStringArray(R.array.follow_status);
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("type", titles[position]);
                FragmentX fragment = new SelfFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onEvent("revisit_change_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs take their labels from getPageTitle, so they match the titles array one to one.
        _tabLayout.setupWithViewPager(_viewPager);

        // In unpaged mode the parent loads the whole list once here. In paged mode each tab loads
        // itself in its own onViewCreated.
        if (!canPageMore()) {
            getFollowUp();
        }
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
        TextView title = new TextView(getContext());
        title.setText("随访管理");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.add_black);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        onEvent("revisit_new");
        // Opens the screen for a new follow-up. Its result comes back through onActivityResult.
        IntentManage.showFollows(this, REQUEST_CODE_FOLLOW, REQUEST_NEW_FOLLOWUP);
    }

    /**
     * Request window runs from 30 days before now to 330 days after, because the second add starts
     * from the already shifted date. If now is noon, start is noon 30 days back and end is noon
     * 330 days ahead. Both are formatted without a zone offset, in the device's default time zone.
     */
    void getFollowUp() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        long left = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 360);
        long right = calendar.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String start = format.format(new Date(left));
        String end = format.format(new Date(right));
        // Shows the loading state; getList ends it once the response arrives.
        loading();
        if (_patient != null) {
            // The patient id is sent as a string; null requests records for all patients.
            presenter.followupsList(start, end, "" + _patient.id);
        } else {
            presenter.followupsList(start, end, null);
        }
    }


    @Override
    public void getList(FollowupList list) {
        if (list != null) {
            _followups = list.items;
            // Sorted in FollowupV2's natural order; tab 1 later reverses this.
            Collections.sort(_followups);

        }
        refresh();
        loadingOk();
    }

    void refresh() {
        // Only tabs currently attached to the child manager are updated. Tabs created later filter
        // the parent list in their own onViewCreated.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (fragment instanceof SelfFragment) {
                    ((SelfFragment) fragment).compplete();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NEW_FOLLOWUP) {
                // 新建随访，刷新列表。
                if (canPageMore()) {
                    // Paged mode: every registered SelfFragment receives the event and reloads
                    // from page 1.
                    EventBus.getDefault().post(new RefreshEvent());
                } else {
                    getFollowUp();
                }
            } else if (requestCode == REQUEST_CODE_FOLLOW) {
                // Passes the picked follow-up type data on, together with the current patient,
                // which may be null.
                IntentManage.selectFollow(this, 0, data, _patient);
            }
        }
    }

    boolean isPage() {
        // Session-level switch for paged loading.
        return Session.getInstance(getContext()).getV2Config().saas_followup_page_list_v1;
    }

    /**
     * 是否只获取患者的随访
     */
    boolean fromPatient(){
        return _patient != null;
    }

    /**
     * Paged loading needs the session flag and no patient. A list for one patient is always loaded
     * whole.
     */
    boolean canPageMore() {
        return isPage() && !fromPatient();
    }

    /**
     * One tab of the list. Its behaviour depends on the parent's mode: it either filters the
     * parent's full list or pages its own data from the server.
     */
    public static class SelfFragment extends FragmentX implements FollowPageListView {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The tab title doubles as the status filter; it is empty when no argument was set.
            _type = Utils.getArgumentString(this, "type", "");
            // Registered here and unregistered in onDestroy, so refresh(RefreshEvent) reaches only
            // tabs that are still alive.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_followup_list_v2, null);
            return view;
        }


        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            compoundedRecyclerView = (CompoundedLoadRecyclerView) view.findViewById(R.id.list);
            RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            itemAdapter = new ItemAdapter();
            recyclerView.setAdapter(itemAdapter);

            // The parent must be a FollowUpListFragmentV2; this cast fails for any other host.
            _followUpListFragment = (FollowUpListFragmentV2) getParentFragment();

            compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh: in unpaged mode the parent refetches everything and calls
                    // compplete on each tab; in paged mode this tab restarts at page 1.
                    if (!_followUpListFragment.canPageMore()) {
                        _followUpListFragment.getFollowUp();
                    }else{
                        pageIndex = 1;
                        getFollowUp();
                    }
                }
            });

            if (_followUpListFragment.canPageMore()) {
                pageIndex = 1;
                getFollowUp();
            } else {
                // Keeps records whose status equals this tab's type, and every record on tab 0.
                // For statuses A, B, A, a tab of type A gets two rows and tab 0 gets all three.
                _followups.clear();
                for (FollowupV2 followup : _followUpListFragment._followups) {
                    if (_type.equals(followup.getStatus())) {
                        _followups.add(followup);
                    } else if (FollowUpListFragmentV2.titles[0].equals(_type)) {
                        _followups.add(followup);
                    }
                }
                // Tab 1 shows its records in the reverse of FollowupV2's natural order.
                if (_type.equals(FollowUpListFragmentV2.titles[1])) {
                    Collections.sort(_followups, Collections.reverseOrder());
                }

                updateDataView(compoundedRecyclerView);
            }
        }

        /**
         * Reads the fragment's _followups directly, so every change to that list needs
         * notifyDataSetChanged.
         */
        class ItemAdapter extends RecyclerView.Adapter<FollowUpHoler> {

            @Override
            public FollowUpHoler onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so the row's root layout params are not applied from
                // the RecyclerView.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_note, null);
                return new FollowUpHoler(view);
            }

            @Override
            public void onBindViewHolder(FollowUpHoler holer, int position) {
                holer.onBind(_followups.get(position), getItemCount(), position);
            }

            @Override
            public int getItemCount() {
                return _followups.size();
            }
        }

        class FollowUpHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.time)
            TextView _time;
            @Bind(R.id.name)
            TextView _name;
            @Bind(R.id.content)
            TextView _content;
            @Bind(R.id.content_wrap)
            LinearLayout _contentWrap;
            @Bind(R.id.lable_result)
            TextView _lableResult;
            @Bind(R.id.result)
            TextView _result;
            @Bind(R.id.status)
            TextView _status;

            @Bind(R.id.over)
            TextView _over;

            /**
             * Set on each bind so that a click opens the record the row currently shows.
             */
            FollowupV2 _followup;
            Reminder _reminder;

            public FollowUpHoler(View itemView) {
                super(itemView);
                itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void onBind(FollowupV2 followup, int total, int position) {
                _followup = followup;
                // An empty visit time shows blank text. Otherwise the text is the date in
                // yyyy/MM/dd form from the shared format, followed by the weekday from YMD.
                if (!TextUtils.isEmpty(followup.getVisitDateTime())) {
                    String time = format.format(RestHelper.getDate(_followup.getVisitDateTime()));
                    time = time + " " + YMD.getWeek(RestHelper.getDate(_followup.getVisitDateTime()));
                    _time.setText(time);
                } else {
                    _time.setText("");
                }
                _name.setText(_followup.getPatientName());
                _content.setText(_followup.getVisitContent());
                _result.setText(_followup.getOtherProviderName());
                _status.setText(_followup.getStatus());
                _status.setTextColor(followup.getStatusColor(getContext()));

                // Shows the overdue marker only when the record reports that its visit time has
                // passed.
                if (_followup.isVisitTimeExceed()) {
                    _over.setVisibility(View.VISIBLE);
                } else {
                    _over.setVisibility(View.GONE);
                }

            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onEvent("revisit_choose");
                // A record with id -1 opens no detail screen. Both exits still report the click to
                // analytics.
                if (_followup.getId() == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = FollowNoteDetailFragment.buildIntent(getContext(), _followup.getId());
                // Uses REQUEST_NEW_FOLLOWUP, so an OK result from the detail screen reloads the
                // list.
                startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        }

        private CompoundedLoadRecyclerView compoundedRecyclerView;
        ItemAdapter itemAdapter;
        /**
         * This tab's rows: a filtered copy of the parent list, or the accumulated pages in paged
         * mode.
         */
        List<FollowupV2> _followups = new ArrayList<>();
        FollowUpListFragmentV2 _followUpListFragment;
        String _type;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        /**
         * Pages start at 1 and hold 20 records. getListPage overwrites pageIndex with the page
         * number the server returns.
         */
        int pageIndex = 1;
        int pageSize = 20;
        FollowPageListPresenter presenter = new FollowPageListPresenter(this);

        /**
         * Uses the same window as the parent's request. The type "全部" is sent as a null status, so
         * that tab receives records of every status.
         */
        void getFollowUp() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -30);
            long left = calendar.getTimeInMillis();
            calendar.add(Calendar.DATE, 360);
            long right = calendar.getTimeInMillis();
            String start = format.format(new Date(left));
            String end = format.format(new Date(right));

            presenter.followupsListPage(pageIndex, pageSize, start, end, "全部".equals(_type) ? null : _type);

            loading();
        }

        @Subscribe
        public void refresh(RefreshEvent event) {
            // 新建随访 使用分页则刷新列表
            pageIndex = 1;
            getFollowUp();
        }

        /**
         * Called by the parent's refresh in unpaged mode. It does nothing before the view exists,
         * because onViewCreated does the same filtering when the tab is first shown. It also ends
         * a running pull-to-refresh.
         */
        public void compplete() {
            // 不可以分页
            if (compoundedRecyclerView != null) {
                compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                _followups.clear();
                for (FollowupV2 followup : _followUpListFragment._followups) {
                    if (_type.equals(followup.getStatus())) {
                        _followups.add(followup);
                        if (_type.equals(FollowUpListFragmentV2.titles[1])) {
                            Collections.reverse(_followups);
                        }
                    } else if (FollowUpListFragmentV2.titles[0].equals(_type)) {
                        _followups.add(followup);
                    }
                }

                if (_type.equals(FollowUpListFragmentV2.titles[1])) {
                    Collections.sort(_followups, Collections.reverseOrder());
                }

                updateDataView(compoundedRecyclerView);
            }
        }


        /**
         * Shows the empty-data view when the adapter has no rows and hides it otherwise, then
         * redraws the rows.
         */
        void updateDataView(CompoundedLoadRecyclerView compoundedRecyclerView) {
            if (itemAdapter.getItemCount() == 0) {
                compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_review);
            } else {
                compoundedRecyclerView.hideErrorView();
            }
            itemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Follows the same rule as the parent: reload from the parent in unpaged mode, or
            // restart this tab at page 1 in paged mode.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_NEW_FOLLOWUP) {
                    // 新建随访，刷新列表。
                    if (!_followUpListFragment.canPageMore()) {
                        _followUpListFragment.getFollowUp();
                    }else{
                        pageIndex = 1;
                        getFollowUp();
                    }
                } else if (requestCode == REQUEST_CODE_FOLLOW) {
                    IntentManage.selectFollow(this, 0, data, _followUpListFragment._patient);
                }
            }
        }


        @Override
        public void getListPage(FollowupList list) {
            // Ends both the load-more progress and the pull-to-refresh indicator whatever the
            // outcome.
            compoundedRecyclerView.setInProgress(false);
            compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            if (list != null) {

                loadingOk();
                pageIndex = list.pageIndex;
                // Page 1 replaces the rows. The load-more listener is installed only then, and
                // only in paged mode, so scrolling further asks for the following page.
                if (pageIndex == 1) {
                    _followups.clear();
                    if (_followUpListFragment.canPageMore()) {
                        compoundedRecyclerView.setLoadMoreListener(new CompoundedLoadRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void loadMore() {
                                // Moves to the next page before requesting it. The failure branch
                                // below steps back if that request fails.
                                pageIndex++;
                                getFollowUp();
                            }
                        });
                    }
                }


                if (!ListUtils.isEmpty(list.items)) {
                    // New records are appended, so later pages extend the list rather than replace
                    // it.
                    _followups.addAll(list.items);
                }

                // The empty-data view depends on all accumulated rows, not just this page.
                if (ListUtils.isEmpty(_followups)) {
                    compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "没有数据");
                } else {
                    compoundedRecyclerView.hideErrorView();
                    compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                }

                // An empty page marks the end of the data; otherwise the footer reports the page
                // as loaded.
                if (ListUtils.isEmpty(list.items)) {
                    compoundedRecyclerView.completeLoadMore(false, "没有更多");
                } else {
                    compoundedRecyclerView.completeLoadMore(false, "获取完成");
                }


            } else {
                loadFail("获取数据失败");
                // Rolls back the increment made by loadMore. If page 3 fails, pageIndex returns to
                // 2 and the next load-more asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                compoundedRecyclerView.completeLoadMore(false, "获取失败");
            }
        }
    }


}
