/*
 * Agenda screen with two tabs in a view pager: page 0 lists appointments and page 1 lists
 * follow-ups. A right-side drawer holds the filter menu. Selecting a tab sets mTabType, the pager
 * page, the menu view's type and the menu icon. The menu button fetches the office preset and only
 * then prepares the menu for the current tab and opens the drawer. The fragment stays registered
 * with EventBus from onCreate to onDestroy so that AgendaLoading can toggle the progress bar.
 */
package cn.zenrorel.agenda.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.event.AgendFirstOpenEvent;
import cn.zenrorel.agenda.event.AgendMenuFollowupEvent;
import cn.zenrorel.agenda.event.AgendaLoading;
import cn.zenrorel.agenda.view.AgendMenuView;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.NoScrollViewPager;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Preset;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import privivex.api.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 日程
 * page_mode 为 1 时显示预约（AppintmentViewFragment），否则显示回访
 */

@Route(path = "/agenda/AgendaViewFragment")
public class AgendaFragment extends FragmentX {

    /**
     * This and the following view fields are filled by BindView.bindView in onCreateView and are
     * null before it runs.
     */
    DrawerLayout mDrawerLayout;

    NoScrollViewPager mContainerView;

    LinearLayout mTabHostWrap;

    RelativeLayout mBack;

    RelativeLayout mSelectAppt;

    TextView mLabel1;

    View mLabel1Line;

    RelativeLayout mSelectFollowup;

    TextView mLabel2;

    View mLabel2Line;

    ProgressBar mProcessLoading;

    RelativeLayout mMenu;

    ImageView mIcMenu;

    AgendMenuView mMenuView;

    /**
     * 0 means the appointment tab and 1 the follow-up tab; it drives the menu click, the
     * drawer-close event and the icon choice.
     */
    int mTabType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime, not just the view's, and is balanced by
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        // Must precede the listener and adapter setup below, which all dereference the bound
        // fields.
        BindView.bindView(this, view);

        mSelectAppt.setOnClickListener(v -> {
            selectAppt();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);


        });

        mSelectFollowup.setOnClickListener(v -> {
            selectFolloup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // Both children receive this fragment's own arguments, so keys such as page_mode and
        // withMemo reach them unchanged.
        mContainerView.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                if (position == 0) {
                    final AppintmentViewFragment fragment = new AppintmentViewFragment();
                    fragment.setArguments(getArguments());
                    return fragment;
                } else {
                    FollowUpViewFragment fragment = new FollowUpViewFragment();
                    fragment.setArguments(getArguments());
                    return fragment;
                }
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two tab headers.
                return 2;
            }
        });

        // Defaults to true, so the first tab reads the longer label unless the caller passes
        // false.
        boolean isHasMemo = Utils.getArgumentBoolean(this, "withMemo", true);
        mLabel1.setText(isHasMemo ? "预约/日程" : "预约");
        return view;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent scrim leaves the content behind the open drawer undimmed.
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.transparent));
        //注册监听
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawerView) {

                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View drawerView) {

                // Only the follow-up tab announces the close, pairing with the true event sent
                // when the drawer opened from that tab.
                if (mTabType == 1) {
                    EventBus.getDefault().post(new AgendMenuFollowupEvent(false));
                }

                // Filters may have changed inside the drawer, so the icon is recomputed on every
                // close.
                updateMenuIcon();
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

        });

        mMenu.setOnClickListener(v -> {
            // The drawer opens inside the preset callback, so it appears only after the preset for
            // the current office is delivered.
            PresetDataManage.getInstance(getViewContext()).getPreset(AgendaFragment.this, Session.getInstance(getContext()).getCurrentOffice().getId(), new PresetDataManage.PresetInfo() {
                @Override
                public void result(Preset preset) {

                    // The appointment tab initialises the menu and then applies its stored
                    // filters, while the follow-up tab initialises and announces the open.
                    if (mTabType == 0) {
                        mMenuView.initAppt();
                        mMenuView.updateApptFilters();
                    } else if (mTabType == 1) {
                        mMenuView.initFollowUp();

                        EventBus.getDefault().post(new AgendMenuFollowupEvent(true));
                    }

                    mDrawerLayout.openDrawer(Gravity.RIGHT);


                }
            });

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        mBack.setOnClickListener(v -> {
            // The shared ApptCache is emptied before the host activity finishes, so the next
            // agenda starts without cached appointments.
            ApptCache.getInstance().clear();
            getActivity().finish();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // A missing page_mode defaults to 1, which opens appointments. Any other value opens
        // follow-ups and posts a sticky AgendFirstOpenEvent, which a subscriber that registers
        // later still receives.
        int pageIndex = Utils.getArgumentInt(this, "page_mode", 1);
        if (pageIndex == 1) {
            selectAppt();
        } else {
            selectFolloup();
            EventBus.getDefault().postSticky(new AgendFirstOpenEvent());
        }

    }


    public void selectAppt() {
        // Always shown here, which restores the button if selectFolloup hid it.
        mMenu.setVisibility(View.VISIBLE);
        mLabel1.setTextColor(getResources().getColor(R.color.main_text_color));
        mLabel2.setTextColor(getResources().getColor(R.color.statusbar_gray));

        mLabel1Line.setVisibility(View.VISIBLE);
        mLabel2Line.setVisibility(View.INVISIBLE);

        mContainerView.setCurrentItem(0);

        // Menu type numbering is offset from tab numbering: menu type 1 goes with tab 0, and menu
        // type 2 goes with tab 1.
        mMenuView.setMenuType(1);
        mTabType = 0;
        updateMenuIcon();

    }


    public void selectFolloup() {
        // Hidden only for userType 0; for other users the current visibility is left unchanged.
        if (Session.getInstance(getContext()).getSassUser().getUserType() == 0) {
            mMenu.setVisibility(View.GONE);
        }
        mLabel1.setTextColor(getResources().getColor(R.color.statusbar_gray));
        mLabel2.setTextColor(getResources().getColor(R.color.main_text_color));

        mLabel1Line.setVisibility(View.INVISIBLE);
        mLabel2Line.setVisibility(View.VISIBLE);

        mContainerView.setCurrentItem(1);

        mMenuView.setMenuType(2);
        mTabType = 1;
        updateMenuIcon();
    }

    @Subscribe
    public void onEventMainThread(AgendaLoading message) {

        // A null message is ignored; otherwise isShow picks VISIBLE or GONE.
        if (message != null) {
            if (message.isShow) {
                mProcessLoading.setVisibility(View.VISIBLE);
            } else {
                mProcessLoading.setVisibility(View.GONE);
            }

        }

    }

    /**
     * On the appointment tab the highlighted icon appears if either the agenda filter or the
     * status filter is non-empty. For example, an empty agenda filter with one status entry gives
     * the selected icon. On the follow-up tab only the follow-up filter counts.
     */
    public void updateMenuIcon() {
        Session session = Session.getInstance(getContext());

        if (mTabType == 0) {
            if (ListUtils.isEmpty(session.getAgendFilter())
                    && ListUtils.isEmpty(session.getAgendApptStatusFilter())
            ) {
                mIcMenu.setImageResource(R.drawable.ic_agenda_menu);
            } else {
                mIcMenu.setImageResource(R.drawable.ic_agenda_menu_select);
            }

        } else {

            if (ListUtils.isEmpty(session.getAgendFollowUpFilter())
            ) {
                mIcMenu.setImageResource(R.drawable.ic_agenda_menu);
            } else {
                mIcMenu.setImageResource(R.drawable.ic_agenda_menu_select);
            }


        }

    }


}
