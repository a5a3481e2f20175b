/*
 * Shows follow-ups in four tabbed pages, one per status string in titles, and each page lists the
 * shared records whose status equals its title. The parent fragment owns a retained Data holder
 * whose fetcher loads a date window and calls back onData. onData sorts and replaces the shared
 * list, then asks every live page to re-filter through compplete. Pull to refresh and any editor
 * returning RESULT_OK both reload through the parent's getFollowUp. The fetcher is attached to
 * this fragment in onViewCreated and onResume and detached in onPause.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.fetcher.FollowupFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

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
import java.util.List;

/**
 * The router path lets other code open this fragment by that string rather than by class.
 */
@Route(path = "/workflow/FollowUpListFragment")
public class FollowUpListFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Request code for both creating and editing follow-ups; a RESULT_OK for it reloads the whole
     * list, whether the result reaches this fragment or a page.
     */
    private static final int REQUEST_NEW_FOLLOWUP = 0;
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    /**
     * Sets both the page order and each page's filter: the title at a position is passed to that
     * page as its type and compared with each follow-up's status, so changing a string changes
     * which records the page shows.
     */
    private static String[] titles = new String[]{"待计划", "随访完成", "未成功", "已取消"};

    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    private int _currentIndex = 0;

    Cache _cache;
    Data _data;

    /**
     * Holds the fetcher and the shared sorted list, and is stored with saveInstanceData so the
     * same instance and its loaded list come back when the view is rebuilt.
     */
    static class Data {
        FollowupFetcher _followupFetcher;

        /**
         * Every page filters from this one list, so it is cleared and refilled in place rather
         * than replaced.
         */
        List<Followup> _followups;

        Data(Context context) {
            _followupFetcher = new FollowupFetcher(context);
            _followups = new ArrayList<>();
        }
    }

    public FollowUpListFragment() {

    }

    /**
     * Wraps this fragment in ContainerActivity with an empty argument bundle.
     */
    public static Intent buildPickIntent(Context context) {
        return ContainerActivity.buildIntent(context, FollowUpListFragment.class, new Bundle(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _cache = Cache.getInstance(getContext());
    }

    @Override
    public void onResume() {
        onEvent("revisit_show");
        super.onResume();
        // _data is already set here because onViewCreated runs before onResume.
        _data._followupFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching while paused stops the fetcher from holding this fragment as its view.
        _data._followupFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _rootView = inflater.inflate(R.layout.layout_followup_manage, null);
        return _rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        // A Data retained from an earlier view is reused. Only when none exists is a new one made,
        // saved and a first load started, so rebuilding the view does not refetch.
        Object data = super.restoreInstanceData();
        if (data instanceof Data) _data = (Data) data;

        boolean firstLoad = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            firstLoad = true;
        }

        // getItem is only asked for pages the child manager does not already hold, and each new
        // page gets its title as the type argument.
        _viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                String type = titles[position];
                bundle.putString("type", type);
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
        // setupWithViewPager takes the tab labels from getPageTitle, so tabs and pages stay in the
        // same order.
        _tabLayout.setupWithViewPager(_viewPager);
        _data._followupFetcher.takeView(this);

        if (firstLoad) {
            // The progress shown by loading is ended by loadingOk in onData.
            loading();
            getFollowUp();
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView view = new TextView(this.getContext());
        view.setText("随访管理");
        // Also sets the activity title to the same text.
        getActivity().setTitle(view.getText());
        view.getPaint().setFakeBoldText(true);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.main_text_color));
        return view;
    }

    @Override
    protected View addActionBarRightView() {
        TextView view = new TextView(this.getContext());
        view.setText("新建");
        view.setTextSize(14);
        view.setTextColor(getResources().getColor(R.color.main_blue));
        return view;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        onEvent("revisit_new");
        ValidateUtil util = ValidateUtil.getInstance(getContext());
        // Without this permission the button does nothing. With it, the editor opens for an empty
        // Followup, and its result comes back under REQUEST_NEW_FOLLOWUP.
        if (util.isHasPermission("patientFollowup.create")) {
            Followup followup = new Followup();

            Intent intent = ReviewEditFragment.buildIntent(getContext(), followup, new ArrayList<>(), true);
            startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
        }
    }

    /**
     * Requests a window from 30 days ago to 330 days ahead: the calendar moves back 30 days for
     * from, then forward 360 days from there for to. For example, run on day 100 of a non-leap
     * year, from is day 70 and to is day 65 of the next year.
     */
    void getFollowUp() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        long from = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 360);
        long to = calendar.getTimeInMillis();

        _data._followupFetcher.get(from, to);
    }

    /**
     * Only a non-null result with what == 0 replaces the list. Any other result keeps the old
     * list, and refresh and loadingOk run in both cases.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        if (data.data != null && data.what == 0) {
            List<Followup> followups = (List<Followup>) data.data;
            _data._followups.clear();
            // The incoming list is sorted in place by Followup's natural order before being copied
            // into the shared list.
            Collections.sort(followups);
            _data._followups.addAll(followups);
        }
        refresh();
        loadingOk();
    }

    /**
     * Only pages whose fragments currently exist in the child manager are refreshed; pages created
     * later filter the shared list themselves in onViewCreated.
     */
    void refresh() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SelfFragment) {
                    ((SelfFragment) fragment).compplete();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reload; a cancelled editor leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEW_FOLLOWUP:
                    getFollowUp();
                    break;
            }
        }
    }

    /**
     * One tab page. It keeps its own filtered copy of the parent's shared list and rebuilds that
     * copy whenever its view is created or the parent calls compplete.
     */
    public static class SelfFragment extends FragmentX {

        String _type;

        private CompoundedRecyclerView compoundedRecyclerView;

        ItemAdapter itemAdapter;

        /**
         * Backing list of the adapter; it must be refiltered before updateDataView, which picks
         * the empty view from its size.
         */
        List<Followup> _followups = new ArrayList<>();

        /**
         * Shared by all rows of this page to show visit dates as year/month/day.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            _type = Utils.getArgumentString(this, "type", "");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return LayoutInflater.from(getContext()).inflate(R.layout.layout_appointment_list, null);
        }

        FollowUpListFragment _followUpListFragment;

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            compoundedRecyclerView = (CompoundedRecyclerView) view.findViewById(R.id.list);
            RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            itemAdapter = new ItemAdapter();
            recyclerView.setAdapter(itemAdapter);
            // The pager uses the parent's child fragment manager, so the parent here is the
            // FollowUpListFragment whose _data this page reads.
            _followUpListFragment = (FollowUpListFragment) getParentFragment();
            compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull reloads every page, and the spinner stops when onData reaches
                    // compplete, which calls refreshComplete.
                    _followUpListFragment.getFollowUp();
                }

            });

            // Filtering here covers pages created after the last onData, which refresh cannot
            // reach.
            _followups.clear();
            for (Followup followup : _followUpListFragment._data._followups) {
                if (_type.equals(followup.getStatus())) {
                    _followups.add(followup);
                }
            }
            updateDataView(compoundedRecyclerView);
        }

        /**
         * Called by the parent after each onData. A page whose view was never created has a null
         * recycler and is skipped, and it filters later in onViewCreated.
         */
        public void compplete() {
            if (compoundedRecyclerView != null) {
                compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                _followups.clear();
                for (Followup followup : _followUpListFragment._data._followups) {
                    if (_type.equals(followup.getStatus())) {
                        _followups.add(followup);
                    }
                }
                updateDataView(compoundedRecyclerView);
            }
        }

        void updateDataView(CompoundedRecyclerView view) {
            // The count comes from _followups, so an empty filter result, such as no follow-up
            // with this page's status, shows the no_review message instead of rows.
            if (itemAdapter.getItemCount() == 0) {
                view.showErrorView(R.drawable.ic_result_data, R.string.no_review);
            } else {
                view.hideErrorView();
            }
            itemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Edits started from a row return here rather than to the parent, because the row
            // starts them from this page; a successful one reloads through the parent.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_NEW_FOLLOWUP:
                        _followUpListFragment.getFollowUp();
                        break;
                }
            }
        }

        /**
         * Rows follow the parent's sorted order, because filtering copies matching items in list
         * order.
         */
        class ItemAdapter extends RecyclerView.Adapter<FollowUpHoler> {

            @Override
            public FollowUpHoler onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup_content, null);
                FollowUpHoler followUpHoler = new FollowUpHoler(v);
                return followUpHoler;
            }

            @Override
            public void onBindViewHolder(FollowUpHoler holder, int position) {
                holder.onBind(_followups.get(position), getItemCount(), position);
            }

            @Override
            public int getItemCount() {
                return _followups.size();
            }
        }

        class FollowUpHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

            Followup _followup;

            Reminder _reminder;

            @Bind(R.id.name_and_time)
            TextView nameAndTime;
            @Bind(R.id.content)
            TextView content;
            @Bind(R.id.result)
            TextView result;
            @Bind(R.id.doctor_name)
            TextView doctorName;

            public FollowUpHoler(View itemView) {
                super(itemView);
                itemView.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void onBind(Followup followup, int count, int position) {
                this._followup = followup;
                // The visit date is parsed by RestHelper.getDate and shown with this page's
                // yyyy/MM/dd format, while the doctorName view is filled with the patient name.
                nameAndTime.setText(format.format(RestHelper.getDate(followup.getVisitDateTime())));
                content.setText(_followup.getVisitContent());
                result.setText(_followup.getVisitResult());
                doctorName.setText(_followup.getPatientName());
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onEvent("revisit_choose");
                // A row whose follow-up id is -1 does not open the editor, but the click is still
                // tracked below.
                if (_followup.getId() != -1L) {
                    Intent intent = ReviewEditFragment.buildIntent(getContext(), _followup, new ArrayList<>(), false);
                    startActivityForResult(intent, REQUEST_NEW_FOLLOWUP);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }
}
