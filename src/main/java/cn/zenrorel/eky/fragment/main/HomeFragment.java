/*
 * Runs the home screen as a fragment. It owns a Data holder of fetchers and loaded lists, binds
 * its views with ButterKnife, and turns fetcher results into view updates. The fetchers are
 * attached in onResume and detached in onPause. Every result comes to onData, which sends it on by
 * fetcher type or identity: banner notes, Cache-backed reminder texts, paged hot posts, or the
 * office-switch chain (login, then presets, then doctors) handled in onLogin. A looping banner
 * ViewPager and a TextSwitcher both rotate the notes list every five seconds, and MixAdapter shows
 * one shared header holder followed by posts. A chain of first-use guide tips runs through
 * FloatingAlertActivity, and each tip's dismissal or skip starts the next one.
 */
package cn.zenrorel.eky.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.AppointmentApply;
import cn.zenrorel.service.bean.AppointmentStat;
import cn.zenrorel.service.bean.Counter;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Income;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.PostPagerInfo;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.common.fetcher.ApptStatFetcher2;
import cn.zenrorel.common.fetcher.DoctorsFetcher;
import cn.zenrorel.common.fetcher.FinanceIncomeFetcher;
import cn.zenrorel.common.fetcher.FollowupFetcher;
import cn.zenrorel.common.fetcher.LoginPostConfigurationInfoFetcher;
import cn.zenrorel.common.fetcher.LogonFetcher;
import cn.zenrorel.common.fetcher.MessagesFetcher;
import cn.zenrorel.common.fetcher.PostFetcher;
import cn.zenrorel.common.fetcher.StudyFetchFocusPicFetcher;
import cn.zenrorel.common.fetcher.interrogation.ConversationsFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.CheckAutoUpdateFetcher;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.CustomCaptureFragment;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.app.OnFragmentWidgetEventListener;
import cn.zenrorel.eky.appt.DragLayout;
import cn.zenrorel.eky.community.CommunityHolders;
import cn.zenrorel.eky.event.AgendaEvent;
import cn.zenrorel.eky.event.ConfigEvent;
import cn.zenrorel.eky.fragment.PunchClockFragment;
import cn.zenrorel.eky.fragment.ReviewEditFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.eky.fragment.UpdateHistoryFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentEditFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.eky.fragment.appt.FollowUpListFragment;
import cn.zenrorel.eky.fragment.appt.FollowUpReminderListFragment;
import cn.zenrorel.eky.fragment.appt.ReminderListFragment;
import cn.zenrorel.eky.fragment.community.ModifyImageFragment;
import cn.zenrorel.eky.fragment.customer.CustomerEditFragment;
import cn.zenrorel.eky.fragment.customer.CustomerSearchFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity;
import cn.zenrorel.eky.fragment.interrogation.InterrogationFragment;
import cn.zenrorel.eky.fragment.reports.ReportFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.home.ChoosePager;
import cn.zenrorel.eky.home.HeaderViewHolder;
import cn.zenrorel.eky.model.Cache;
import cn.zenrorel.eky.model.RestStateCallback;
import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.eky.util.Settings;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.eky.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.widget.GrayBackgroundView;
import cn.zenrorel.eky.widget.ReportView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 *
 */
public class HomeFragment extends FragmentX implements ViewSwitcher.ViewFactory, YesNoDialogFragment.OnDismissListener,
        Fetcher.View<DataWrapper>,  Cache.OnCacheDataChangeObserver,FloatingAlertActivity.OnDismissListener,
        CompoundedLoadRecyclerView.OnLoadMoreListner {

    @Bind(R.id.header)
    View _headView;

    @Bind(R.id.hasNewNotice)
    ImageView _workNotice;

    @Bind(R.id.office_name)
    TextView _currentOffice;

    /**
     * Office picker panel that onClinicClicked shows and hides. Its dismiss listener, set in
     * onViewCreated, puts _upArrow back to the down icon.
     */
    @Bind(R.id.choosePager)
    ChoosePager _choosePager;

    @Bind(R.id.alerm)
    View _alerm;

    /**
     * Looping banner. Its Adapter reports 2n+1 pages for n notes, and the page listener set in
     * onViewCreated jumps between copies at the ends.
     */
    @Bind(R.id.banner)
    ViewPager _banner;

    @Bind(R.id.page_indicator)
    RadioGroup _pageIndicator;

    @Bind(R.id.banner_title)
    TextView _bannerTitle;

    @Bind(R.id.banner_title_wrap)
    View _bannerTitleWrap;

    /**
     * Single-line rotating title. Its two child views come from makeView, and _autoScroller moves
     * it through the note titles.
     */
    @Bind(R.id.tip_text)
    TextSwitcher _tipText;

    /**
     * Set up only by initHeader. onData still calls refreshComplete on it for every fetcher
     * result.
     */
    @Bind(R.id.pull_to_refresh)
    PtrFrameLayout _pullToRefresh;

    @Bind(R.id.update_prompt)
    View _updatePrompt;

    @Bind(R.id.current_clinic)
    TextView _currentClinic;

    @Bind(R.id.appt_remind_wrap)
    View _apptReminderWrap;

    @Bind(R.id.appt_wrap)
    View _apptWrap;

    @Bind(R.id.header_click_wrap)
    View _headerClickWrap;

    @Bind(R.id.followup_remind_wrap)
    View _followUpReminderWrap;

    @Bind(R.id.followup_wrap)
    View _followupWrap;

    @Bind(R.id.tv_appt_time)
    TextView _apptLastTime;

    @Bind(R.id.tv_appt_content)
    TextView _apptReminder;

    @Bind(R.id.tv_followup_time)
    TextView _followUpLastTime;

    @Bind(R.id.tv_followup_content)
    TextView _followUpReminder;

    @Bind(R.id.tv_interrogation_content)
    TextView _interrogationCount;

    @Bind(R.id.drag_layout)
    DragLayout _dragLayout;

    @Bind(R.id.up_arrow)
    ImageView _upArrow;

    /**
     * Holds the post RecyclerView and its own pull-to-refresh layout, both set up in initList.
     * Load-more requests come back through loadMore.
     */
    @Bind(R.id.list)
    CompoundedLoadRecyclerView _compoundedRecyclerView;

    @Bind(R.id.labels)
    View _labels;

    @Bind(R.id.appt_text)
    TextView _apptText;

    @Bind(R.id.follow_up_text)
    TextView _follow_up_text;

    @Bind(R.id.patient_text)
    TextView _patient_text;

    @Bind(R.id.tv_tixing)
    TextView _tvTixing;

    @Bind(R.id.qiandao_text)
    TextView _qiandao_text;

    @Bind(R.id.tv_shop)
    TextView _tv_shop;

    @Bind(R.id.report_text)
    TextView _report_text;

    @Bind(R.id.qiandao_wrap)
    View _qiandaoWrap;

    @Bind(R.id.tixing_wrap)
    View _tixingWrap;

    @Bind(R.id.shop_wrap)
    View _shopWrap;

    @Bind(R.id.report_wrap)
    View _reportWrap;

    @Bind(R.id.patient_wrap)
    View _patientWrap;

    @Bind(R.id.top_line)
    View _topline;

    @Bind(R.id.bar_search)
    View _bar_search;

    @Bind(R.id.search_image)
    ImageView _search_image;

    @Bind(R.id.search_text)
    TextView _search_text;

    @Bind(R.id.shop_image)
    ImageView _shop_image;

    @Bind(R.id.scroll_view)
    ScrollView _scrollView;

    /**
     * Static, so it lives as long as the process. The update prompt dialog is offered at most once
     * per process, even when the fragment is created again.
     */
    private static boolean isFirstCreate  = true;
    /**
     * True only while the AppBarLayout offset is 0, meaning fully expanded. The list's refresh
     * handler returns this value, so pull-to-refresh can start only from the top.
     */
    boolean            isPullDown = true;
    @State boolean     _isOpenEye     = false;
    /**
     * One header holder built in initList. Both adapters return this same instance for view type
     * 0. onResume calls addToWindow on it and onPause calls removeToWindow.
     */
    HeaderViewHolder   _viewHolder;
    /**
     * Runnable that moves _tipText to the next note title every 5000 ms. The banner's scroll
     * listener also removes it and posts it again. onDestroyView removes it from the banner and
     * nulls the field.
     */
    Runnable           _autoScroller;
    /**
     * Index into _data.notes of the title _tipText shows now. onTipClick opens the note at this
     * index.
     */
    int                _currentPosition = 0;
    PopupWindow        _popupWindow;
    /**
     * Comes from restoreInstanceData in onViewCreated. It is created, saved and given its first
     * fetch only when that call returns null.
     */
    Data               _data;
    /**
     * Read from Session in onCreate and replaced by each ConfigEvent. Its company and personal
     * entries decide whether the shop entry shows and which URL it opens.
     */
    Config             _config;
    MixAdapter         _homeAdapter;
    RecyclerView       _recyclerView;

    /**
     * Shows the guide tips. It is created in onCreate with this fragment as its dismiss listener,
     * so onDialogDismiss receives tip ids, and it is destroyed in onDestroy.
     */
    FloatingAlertActivity _floatingAlertDialog;

    public HomeFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Switches office by logging in again with the stored account, password and domain plus the
     * new office id. The office is written to Session before the request, so Session already names
     * it even if login fails. The dialog shown first is dismissed by onLogin at the first failing
     * step or after the doctors step.
     */
    public void officeChanage(Office office){
        showDialog();
        Session session = Session.getInstance(getContext());
        session.setCurrentOffice(office.toJsonString());
        _data.loginFetcher.go(session.getUserAccount(), session.getUserPassword(), session.getUserDomain(), office.getId());
    }

    /**
     * Cache observer callback, registered in onResume. Every change, whatever its type, rebuilds
     * all reminder texts.
     */
    @Override
    public void onDataChange(int type) {
        updateReminder();
    }

    @Override
    public void loadMore() {
        // Skips while a page request is in flight, so repeated load-more calls don't advance
        // pageIndex twice. onData then replaces pageIndex with the index the server returns.
        if (!_data.postFetcher.isRequesting()){
            _data.pageIndex ++;
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _floatingAlertDialog = new FloatingAlertActivity(getActivity());
        _floatingAlertDialog.setOnDissmissListener(this);
        _config = Session.getInstance(getContext()).getConfig();
        // Registered here and unregistered in onDestroy, so events also arrive while the view is
        // destroyed. The ConfigEvent handler checks _shopWrap for null for that case.
        EventBus.getDefault().register(this);
   }

    /**
     * Full refresh. It requests message kinds 0, 1 and 2 (onData tells them apart by data.what),
     * all conversations, the new-post badge, and the current post page with the header.
     */
    void updateInfo(){
        _data.messagesFetcher.get(0);
        _data.messagesFetcher.get(1);
        _data.messagesFetcher.get(2);
        _data.conversationsFetcher.getAll();
        _data.newPostBadgeFetcher.getNewBadge();
        loadData();
    }

    /**
     * The window runs from five days back to two days ahead: the calendar moves back 5 days, then
     * forward 7. Called on the 10th, start is the 5th and end the 12th, both at the current time
     * of day. statFetcher gets Dates and followUpFetcher the same instants in milliseconds.
     */
    private void getAppointmentStats(){
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -5);
        Date start = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 7);
        Date end = c.getTime();
        _data.statFetcher.go(start, end, 0L, false);
        _data.followUpFetcher.get(start.getTime(), end.getTime());
    }

    /**
     * Covers the last four days up to now. The end is read before the calendar steps back 4 days,
     * so on the 10th the range is the 6th to the 10th at the current time.
     */
    private void getFinanceIncomeFetcher(){
        Calendar c = Calendar.getInstance();
        Date end = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, -4);
        Date start = c.getTime();
        _data.financeIncomeFetcher.get(start.getTime(), end.getTime());
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View makeView() {
        TextView textView = new TextView(getActivity());
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the event name, plus a second name that depends on whether the user is personal.
        onEvent("home_show");
        User user = Session.getInstance(getContext()).getCore().getUser();
        if (user.isPersonal()){
            onEvent("home_show_saasp");
        }else{
            onEvent("home_show_saas");
        }
        // Attaches every fetcher in _data so its results reach onData. onPause detaches them in
        // the same order with null.
        _data.fetcher.takeView(this);
        _data.statFetcher.takeView(this);
        _data.loginFetcher.takeView(this);
        _data.loginPostConfigurationInfoFetcher.takeView(this);
        _data.messagesFetcher.takeView(this);
        _data.followUpFetcher.takeView(this);
        _data.doctorsFetcher.takeView(this);
        _data.conversationsFetcher.takeView(this);
        _data.financeIncomeFetcher.takeView(this);
        _data.postFetcher.takeView(this);
        _data.newPostBadgeFetcher.takeView(this);
        _viewHolder.addToWindow();
        Cache.getInstance(getContext()).addObserver(this);

        // The reminder and note texts are redrawn from stored data, because cache changes made
        // while paused were not observed. The observer is removed in onPause.
        updateReminder();
        updateNotes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume step for step. Each fetcher holds a null view while the fragment is
        // paused.
        _data.fetcher.takeView(null);
        _data.statFetcher.takeView(null);
        _data.loginFetcher.takeView(null);
        _data.loginPostConfigurationInfoFetcher.takeView(null);
        _data.messagesFetcher.takeView(null);
        _data.followUpFetcher.takeView(null);
        _data.doctorsFetcher.takeView(null);
        _data.conversationsFetcher.takeView(null);
        _data.financeIncomeFetcher.takeView(null);
        _data.postFetcher.takeView(null);
        _data.newPostBadgeFetcher.takeView(null);
        _viewHolder.removeToWindow();
        Cache.getInstance(getContext()).removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes only callbacks posted on _banner. A copy already posted on _tipText runs
        // once more and then stops, because run checks _tipText, and ButterKnife.unbind clears
        // that field.
        _banner.removeCallbacks(_autoScroller);
        _autoScroller = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the guide tip window created in onCreate. It matches the EventBus unregister,
        // because both were set up in onCreate.
        _floatingAlertDialog.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything below touches the fields.
        ButterKnife.bind(this, view);
        // Set only when a new Data is built. The full updateInfo at the end then happens once per
        // Data, not on every view recreation.
        boolean isNeedLoad = false;
        _data = (Data) restoreInstanceData();
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            // Fetches the banner notes. Until they arrive, Data.notes holds whatever list an
            // earlier run saved to Settings, or null.
            _data.fetcher.go();
            isNeedLoad = true;
        }
        buildPopuWindow();
        _choosePager.setOnDismissListener(new ChoosePager.OnDismissListener() {
            @Override
            public void onDismiss() {
                _upArrow.setImageResource(R.drawable.ic_homepage_down);
            }
        });

        // The factory must be set before updateNotes or _autoScroller call setText on the
        // switcher.
        _tipText.setFactory(this);



        // Shown only on the first creation in this process, and only when the stored actual
        // version is above 74. The dialog's tag is the tips_update string, which onDismiss matches
        // to start the install.
        if (isFirstCreate && new CheckAutoUpdateFetcher.Prefs(getContext()).getActualVersion() > 74 ){
            _updatePrompt.setVisibility(View.VISIBLE);
            YesNoDialogFragment dlg = new YesNoDialogFragment();
            dlg.show(getChildFragmentManager(), getString(R.string.tips_update), getString(R.string.tips_update));
            isFirstCreate = false;
        } else {
            _updatePrompt.setVisibility(View.INVISIBLE);
        }

        Adapter adapter = new Adapter();
        _banner.setAdapter(adapter);
        // Each notifyDataSetChanged on the banner, as done by onData when notes load, rebuilds the
        // indicator dots through this observer.
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                rebuildIndicator();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                rebuildIndicator();
            }
        });
        rebuildIndicator();
        _banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps a page back to a note with position % size. With 3 notes, page 5 shows note
                // 2 and checks the third indicator button.
                int size = _data.notes.size();
                if (size > 0) {
                    int p = position % size;
                    _bannerTitle.setText(_data.notes.get(p).getMainTitle());
                    for (int i = 0; i < _pageIndicator.getChildCount(); i++) {
                        ((RadioButton) _pageIndicator.getChildAt(i)).setChecked(i == p);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change cancels the pending auto-advance. It is posted again
                // only when the pager settles to idle.
                _banner.removeCallbacks(_autoScroller);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = _banner.getCurrentItem();
                    int count = _banner.getAdapter().getCount();
                    // Wrap-around for the 2n+1 page layout. Landing on the first page jumps
                    // forward n pages and landing on the last jumps back n, with no animation.
                    // With 3 notes (7 pages), page 0 becomes 3 and page 6 becomes 3, so swiping
                    // never runs out in either direction.
                    if (position == 0) {
                        position += _data.notes.size();
                    } else if (position == count - 1) {
                        position -= _data.notes.size();
                    }
                    _banner.setCurrentItem(position, false);
                    _banner.postDelayed(_autoScroller, 5000);
                }
            }
        });
        // Starts at page n, the first page of the middle copy, leaving room to swipe both ways.
        // With no notes the adapter has no pages and 0 is used.
        int startPosition;
        if (_data.notes == null){
            startPosition = 0;
        } else {
            startPosition = _data.notes.size();
        }
        _banner.setCurrentItem(startPosition);

        // Each tick advances _currentPosition, wraps it to 0 at the note count and shows that
        // title. It then posts itself again after 5000 ms for as long as _tipText is bound. While
        // notes is null it only keeps posting.
        _autoScroller = new Runnable() {
             @Override
            public void run() {
                 if (_tipText != null) {
                     if (_data.notes != null) {
                         _currentPosition++;
                         if (_currentPosition >= _data.notes.size()) {
                             _currentPosition = 0;
                         }
                         _tipText.setText(_data.notes.get(_currentPosition).getMainTitle());
                     }
                     _tipText.postDelayed(_autoScroller, 5000);
                 }
            }
        };
        _tipText.postDelayed(_autoScroller, 5000);
        updateView();


        // Header title. For a user without isPerssion whose type is 1, it shows the current
        // office: the abbreviation if it has one, else a name whose trimmed length is over 4 cut
        // to its first 4 characters plus "...", else the plain name. A 6-character name like
        // "ABCDEF" gives "ABCD...". Other users get a fixed label and no arrow.
        if (!Session.getInstance(getContext()).isPerssion() && Session.getInstance(getContext()).getUserType() == 1){
            String name = Session.getInstance(getContext()).getCurrentOffice().getAbbreviation();
            if (!TextUtils.isEmpty(name)){
                _currentOffice.setText(name);
            }else if (!TextUtils.isEmpty(Session.getInstance(getContext()).getCurrentOffice().getName()) && Session.getInstance(getContext()).getCurrentOffice().getName().trim().length() > 4){
                _currentOffice.setText(Session.getInstance(getContext()).getCurrentOffice().getName().substring(0,4)+"...");
            }else {
                _currentOffice.setText(""+Session.getInstance(getContext()).getCurrentOffice().getName());
            }
            _upArrow.setVisibility(View.VISIBLE);
            onEvent("home_changeclinic_view");
        }else{
            _currentOffice.setText("我的工作台");
            _upArrow.setVisibility(View.GONE);
        }

        // Must run before showHomeAdd, which posts on _recyclerView, and before updateInfo, whose
        // loadData uses _viewHolder.
        initList();

        // Non-personal users keep the clinic header clickable and lose the patient, report and
        // shop entries. Personal users lose the arrow, shop, qiandao and tixing entries. In both
        // cases the shop entry returns only when the matching config entry exists with an index of
        // 0 or more. The ConfigEvent handler repeats this test later.
        User user = Session.getInstance(getContext()).getCore().getUser();
        if (!user.isPersonal()) {
            _headerClickWrap.setVisibility(View.VISIBLE);
            _patientWrap.setVisibility(View.GONE);
            _reportWrap.setVisibility(View.GONE);
            _shopWrap.setVisibility(View.GONE);
            if (_config.company != null && _config.company.index >= 0){
                _shopWrap.setVisibility(View.VISIBLE);
            }
        }else {
            _upArrow.setVisibility(View.GONE);
            _shopWrap.setVisibility(View.GONE);
            _qiandaoWrap.setVisibility(View.GONE);
            _tixingWrap.setVisibility(View.GONE);
            if (_config.personal != null && _config.personal.index >= 0){
                _shopWrap.setVisibility(View.VISIBLE);
            }
        }

        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        // The offset is 0 when the bar is expanded and grows as it collapses. Its absolute value
        // drives both fades, and only exactly 0 counts as expanded.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0){
                    isPullDown = true;
                }else {
                    isPullDown = false;
                }
                resetTitileBar(Math.abs(verticalOffset));
                resetSearchBar(Math.abs(verticalOffset));
                // The compact search bar is hidden only at full expansion and shown at any other
                // offset. Visibility is set only when it differs from the wanted state.
                if (verticalOffset == 0){
                    if (_bar_search.getVisibility() == View.VISIBLE){
                        _bar_search.setVisibility(View.GONE);
                    }
                }else{
                    if (_bar_search.getVisibility() != View.VISIBLE){
                        _bar_search.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Starts the guide tip chain at id 21. onDialogDismiss carries it on to the later tips.
        showHomeAdd();

        // Runs last, so loadData finds the header holder already built by initList.
        if (isNeedLoad){
            updateInfo();
        }
}

    public void resetTitileBar(int dy){
        // Fades the shortcut labels, their top icons, the search text's left icon and the shop
        // image as the bar collapses. Alpha falls linearly from 255 at offset 0 to 0 at 100dp and
        // stays 0 past that. At 50dp, percent is 0.5 and alpha is 255 - 127 = 128.
        int maxDy = Tools.dip2px(getContext(),100);
        float percent = (float)dy / maxDy ;
        if (percent > 1){
            percent = 1;
        }
        int alpha =   255 -(int) (255 *percent );
        int i = (alpha<<24) + 0xffffff;
        int textColor = getResources().getColor(R.color.main_white);
        // Keeps the RGB of main_white and swaps in the new alpha byte. Shifting right then left by
        // 24 isolates the old alpha, which is subtracted before alpha<<24 is added. At alpha 128 a
        // white colour becomes 0x80FFFFFF.
        textColor = textColor-((textColor >> 24 ) << 24) + (alpha<<24);
        _apptText.setTextColor(textColor);
        // Compound drawable index 1 is the top icon and index 0 is the left one. This assumes each
        // label has a top icon, and the search text a left icon.
        _apptText.getCompoundDrawables()[1].setAlpha(alpha);
        _follow_up_text.setTextColor(textColor);
        _follow_up_text.getCompoundDrawables()[1].setAlpha(alpha);
        _qiandao_text.setTextColor(textColor);
        _qiandao_text.getCompoundDrawables()[1].setAlpha(alpha);
        _report_text.setTextColor(textColor);
        _report_text.getCompoundDrawables()[1].setAlpha(alpha);
        _tvTixing.setTextColor(textColor);
        _tvTixing.getCompoundDrawables()[1].setAlpha(alpha);
        _patient_text.setTextColor(textColor);
        _patient_text.getCompoundDrawables()[1].setAlpha(alpha);
        _tv_shop.setTextColor(textColor);
        _tv_shop.getCompoundDrawables()[1].setAlpha(alpha);

        _search_text.setTextColor(textColor);
        _search_text.getCompoundDrawables()[0].setAlpha(alpha);
        _shop_image.setAlpha(alpha);

        _patient_text.setTextColor(textColor);
        _patient_text.getCompoundDrawables()[1].setAlpha(alpha);
    }

    public void resetSearchBar(int dy){
        // Opposite ramp over 45dp: the search icon goes from transparent at offset 0 to opaque at
        // 45dp, long before the labels vanish at 100dp. At a fifth of the distance, percent is 0.2
        // and alpha 51.
        int maxDy = Tools.dip2px(getContext(),45);
        float percent = (float)dy / maxDy ;
        if (percent > 1){
            percent = 1;
        }
        int alpha =   (int) (255 *percent );
        _search_image.setAlpha(alpha);
    }

    void initList(){
        _homeAdapter = new MixAdapter();
        // The list belongs to the compound view. Layout manager, load-more listener and header
        // holder are set on it before the adapter is attached.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _compoundedRecyclerView.setLoadMoreListener(this);
        _viewHolder = new HeaderViewHolder(_recyclerView,getContext());
        // The list's own refresh sets pageIndex to 0 before loading. When page 0 returns, onData
        // clears the post list. Refresh is allowed only while isPullDown is true.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                _data.pageIndex = 0;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isPullDown;
            }
        });
        _recyclerView.setAdapter(_homeAdapter);
    }

    void loadData(){
        // Asks for 10 posts from the "hot" channel at the current pageIndex and reloads the header
        // holder's own data. Refresh, load-more, updateInfo and AgendaEvent all go through here.
        _data.postFetcher.getPostChannel("hot",_data.pageIndex,10);
        _viewHolder.loadData();
    }


    void initHeader() {
        // Sets up the outer _pullToRefresh with a classic header that must be pulled 1.4 times its
        // height and ignores horizontal moves. A refresh may begin only when _dragLayout is not
        // dragging and _scrollView cannot scroll further up. It then runs a full updateInfo.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        _pullToRefresh.setHeaderView(header);
        _pullToRefresh.addPtrUIHandler(header);
        _pullToRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _pullToRefresh.disableWhenHorizontalMove(true);
        _pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !_dragLayout.isDragIng() && !_scrollView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateInfo();
            }
        });
    }
    /**
     * Opens the note whose title _tipText shows now, found through _currentPosition. It is bound
     * to the banner title area. Null or empty notes do nothing beyond the event.
     */
    @OnClick(R.id.banner_title_wrap)
    void onTipClick() {
        onEvent("home_notice");
        if (_data.notes == null || _data.notes.isEmpty()) {
            return;
        }
        Note note = _data.notes.get(_currentPosition);
        Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), note.toJsonString(), false);
        startActivity(intent);
    }

    /**
     * Recomputes shop visibility with the same rule as onViewCreated and animates only real
     * changes. A visible entry fades out over 500 ms and becomes GONE at the end. A GONE entry is
     * made transparent, shown, then faded in.
     */
    @Subscribe
    public void onEventMainThread(ConfigEvent event){
        if (event != null) {
            _config = event.config;
            if (_shopWrap == null) {
                return;
            }
            boolean isVisible = false;
            User user = Session.getInstance(getContext()).getCore().getUser();
            if (!user.isPersonal()) {
                if (_config.company != null && _config.company.index >= 0) {
                    isVisible = true;
                }
            } else {
                if (_config.personal != null && _config.personal.index >= 0) {
                    isVisible = true;
                }
            }
            if (_shopWrap.getVisibility() == View.VISIBLE && !isVisible) {
                _shopWrap.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        _shopWrap.setVisibility(View.GONE);
                    }
                });
            } else if (_shopWrap.getVisibility() == View.GONE && isVisible) {
                _shopWrap.setAlpha(0);
                _shopWrap.setVisibility(View.VISIBLE);
                // The view's animator is shared and keeps its last listener. Clearing it stops an
                // earlier fade-out's end callback from hiding the entry again after this fade-in.
                _shopWrap.animate().alpha(1).setDuration(500).setListener(null);
            }
        }
    }

    void updateView(){
    }

    @Subscribe
    public void onEventMainThread(AgendaEvent event){
        // Only events flagged isModify reload the post page and the header.
        if (event != null && event.isModify){
            loadData();
        }
    }

    void updateNotes(){
        // Shows the first note's title whenever notes exist. It is called on resume and after the
        // banner notes load.
        if (_data.notes != null){
            _tipText.setText(_data.notes.get(0).getMainTitle());
        }
    }

    /**
     * Rebuilds every reminder text from _data.cache. The _workNotice check skips all of it once
     * ButterKnife has unbound the views. Type 0 phrases the counts as the user's own and other
     * types as the clinic's.
     */
    void updateReminder() {
        if (_workNotice != null) {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
            int type = Session.getInstance(getContext()).getUserType();
            if (_data.cache.getUnReadAppt() < 1 && _data.cache.getApplyAppt() < 1 && _data.cache.getUpdateAppt() < 1) {
                StringBuilder builder = new StringBuilder();
                if (type == 0) {
                    builder.append("您");
                } else {
                    builder.append("诊所");
                }
                builder.append("暂无新的预约安排");
                _apptReminder.setText(builder.toString());
            }else {
                // Joins only the non-zero counts, with a separator before each part that has an
                // earlier one. With 2 applies, 0 unread and 1 update, it lists the applies, a
                // separator, then the update.
                StringBuilder builder = new StringBuilder();
                if (type == 0) {
                    builder.append("您有");
                } else {
                    builder.append("诊所有");
                }
                if (_data.cache.getApplyAppt() > 0){
                    builder.append(_data.cache.getApplyAppt() + "个预约申请");
                }
                if (_data.cache.getUnReadAppt() > 0) {
                    if (_data.cache.getApplyAppt() > 0){
                        builder.append("，");
                    }
                    builder.append(_data.cache.getUnReadAppt() + "个新的预约安排");
                }
                if (_data.cache.getUpdateAppt() > 0) {
                    if (_data.cache.getApplyAppt() > 0 || _data.cache.getUnReadAppt() > 0) {
                        builder.append("，");
                    }
                    builder.append(_data.cache.getUpdateAppt() + "个预约变更");
                }
                _apptReminder.setText(builder.toString());
            }
            // Follow-up text uses the same type-based wording. Any unread count of 1 or more is
            // shown as a number.
            if (type == 0) {
                if (_data.cache.getUnReadFollowUp() < 1) {
                    _followUpReminder.setText("您暂无新的随访安排");
                } else {
                    _followUpReminder.setText("您有" + _data.cache.getUnReadFollowUp() + "个新的随访安排。");
                }
            } else {
                if (_data.cache.getUnReadFollowUp() < 1) {
                    _followUpReminder.setText("诊所暂无新的随访安排");
                } else {
                    _followUpReminder.setText("诊所有" + _data.cache.getUnReadFollowUp() + "个新的随访安排。");
                }
            }

            // Each last-change time is compared with now through YMD.ymd keys. The same key shows
            // "today" plus the hour, a difference of exactly 1 shows "yesterday" plus the hour,
            // and anything else shows month, day and time. A stamp of 0 or less leaves the text
            // blank.
            long timeNow = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            if (_data.cache.getLastAppt() > 0) {
                calendar.setTimeInMillis(timeNow);
                int today = YMD.ymd(calendar);
                calendar.setTime(new Date(_data.cache.getLastAppt()));
                int dayModify = YMD.ymd(calendar);
                if (today == dayModify){
                    _apptLastTime.setText("今天 " + formatHour.format(new Date(_data.cache.getLastAppt())));
                }else{
                    if (today - dayModify == 1){
                        _apptLastTime.setText("昨天 " + formatHour.format(new Date(_data.cache.getLastAppt())));
                    }else {
                        _apptLastTime.setText(format.format(new Date(_data.cache.getLastAppt())));
                    }
                }
            } else {
                _apptLastTime.setText("");
            }

            if (_data.cache.getLastFollowUp() > 0) {
                calendar.setTimeInMillis(timeNow);
                int today = YMD.ymd(calendar);
                calendar.setTime(new Date(_data.cache.getLastFollowUp()));
                int dayModify = YMD.ymd(calendar);
                if (today == dayModify){
                    _followUpLastTime.setText("今天 " + formatHour.format(new Date(_data.cache.getLastFollowUp())));
                }else{
                    if (today - dayModify == 1){
                        _followUpLastTime.setText("昨天 " + formatHour.format(new Date(_data.cache.getLastFollowUp())));
                    }else {
                        _followUpLastTime.setText(format.format(new Date(_data.cache.getLastFollowUp())));
                    }
                }
            } else {
                _followUpLastTime.setText("");
            }

            // Only a count of exactly 0 gives the empty text. Any other value is shown as a clinic
            // count.
            if (_data.cache.getUnReadConversationCount() == 0){
                _interrogationCount.setText("暂无未读问诊");
            }else{
                _interrogationCount.setText("诊所有" + _data.cache.getUnReadConversationCount()+"条问诊未读");
            }
            // The bell switches to the alert drawable when unread follow-ups plus unread
            // appointments exceed 0. The other three compound drawables are passed back unchanged,
            // so only the top one is replaced.
            int count = _data.cache.getUnReadFollowUp() + _data.cache.getUnReadAppointment();
            Drawable[] drawables = _tvTixing.getCompoundDrawables();
            if (count > 0){
                drawables[1] = getResources().getDrawable(R.drawable.ic_homepage_bell_alert);
                _tvTixing.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawables[2],drawables[3]);
            }else {
                drawables[1] = getResources().getDrawable(R.drawable.ic_homepage_tixing);
                _tvTixing.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawables[2],drawables[3]);
            }
        }
    }

    void initReportView() {
        _data.reportData.clear();

    }

    void updateReport() {

    }


    void onOfficeClick() {
        if (isResumed()) {
            // Office names are listed in Session order, so the chosen index maps back to the same
            // list in onActivityResult under REQUEST_CODE_PICK_OFFICE. Nothing happens unless the
            // fragment is resumed.
            List<Office> offices = Session.getInstance(getContext()).getOffices();
            List<String> items = new ArrayList<>();
            for (Office of : offices){
                items.add(of.getName());
            }
            Intent intent = SingleChoiceFragment.buildIntent(getContext(), items);
            startActivityForResult(intent, REQUEST_CODE_PICK_OFFICE);
        }
    }

    void rebuildIndicator() {
        // Builds one radio button per note, not per page. The checked button is the current page
        // modulo the note count, the same rule as onPageSelected. Null or empty notes leave the
        // group empty.
        _pageIndicator.removeAllViews();
        if (_data.notes != null) {
            int size = _data.notes.size();
            if (size > 0) {
                int i = 0;
                for (; i < size; i++) {
                    View.inflate(getContext(), R.layout.page_indicator_item, _pageIndicator);
                }
                int p = _banner.getCurrentItem() % size;
                for (i = 0; i < _pageIndicator.getChildCount(); i++) {
                    ((RadioButton) _pageIndicator.getChildAt(i)).setChecked(i == p);
                }
            }
        }
    }


    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean yes) {
        // Only a yes answer acts. The "validate" tag runs the certification check and the
        // tips_update tag starts the install. Any other tag, when the activity is a
        // RestStateCallback, clears the access token and calls its onUserLoggedIn.
        if (yes) {
            if ("validate".equals(fragment.getTag())) {
                ValidateUtil.isNeedCertification(getContext());
            } else if (getString(R.string.tips_update).equals(fragment.getTag())) {
                onUpdatePromptClicked();
            } else{
                Activity activity = getActivity();
                if (activity instanceof RestStateCallback){
                    Session.getInstance(getContext()).setAccessToken("");
                    ((RestStateCallback) activity).onUserLoggedIn();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Every fetcher attached in onResume reports here. The first if/else chain runs at most
        // one branch. The PostFetcher block and onLogin after it run for every result and each
        // filters on its own.
        _pullToRefresh.refreshComplete();
        // Only a non-empty list replaces the notes. It refreshes the banner, whose observer
        // rebuilds the indicator, and is saved to Settings as JSON for the next Data. An empty
        // result keeps the old notes.
        if (fetcher instanceof StudyFetchFocusPicFetcher && data.data != null) {
            List<Note> notes = (List<Note>) data.data;
            if (!notes.isEmpty()) {
                _data.notes = notes;
                _banner.getAdapter().notifyDataSetChanged();
                Settings.getInstance(getContext()).setFocusNotes(GSONUtil.buildGson().toJson(notes));
            }
            updateNotes();
        } else if (fetcher instanceof ApptStatFetcher2 && data.data != null) {
            _data.appointmentList = (List<AppointmentStat>) data.data;
        } else if (fetcher == _data.messagesFetcher || fetcher == _data.conversationsFetcher) {
            if (data.data != null){
                if (data.what == 0){
                    List<Reminder<Appointment>> reminders = (List<Reminder<Appointment>>) data.data;
                    _data.cache.updateAppointments(reminders);
                }else if (data.what == 1){
                    List<Reminder<Followup>> reminders = (List<Reminder<Followup>>) data.data;
                    _data.cache.updateFollowUps(reminders);
                }else if (data.what == 2){
                    List<Reminder<AppointmentApply>> reminders = (List<Reminder<AppointmentApply>>) data.data;
                    _data.cache.updateApptApply(reminders);
                }else if (data.what == 17){
                    List<Conversation> conversations = (List<Conversation>) data.data;
                    _data.cache.updateConversations(conversations);
                }
                updateReminder();

            }
        } else if (fetcher == _data.followUpFetcher) {
            if (data.data != null) {
                _data.followups = (List<Followup>) data.data;
                updateView();
            }
        } else if (fetcher == _data.financeIncomeFetcher) {
            if (data.data != null) {
                _data.incomeList = (List<Income>) data.data;
                updateReport();
            }
        }
        // Both postFetcher and newPostBadgeFetcher match here. A what of 20 carries the badge
        // Counter for the Cache, and any other what is a page of posts.
        if (fetcher instanceof PostFetcher){
            if (data.what == 20){
                if (data.data != null){
                    Cache cache = Cache.getInstance (getContext());
                    cache.setNewPostCount((Counter)data.data);
                }
            }else {
                if (data.data != null){
                    PostPagerInfo pageInfo = (PostPagerInfo) data.data;
                    // The server's page index replaces the local one. Page 0 replaces the list and
                    // is saved to Session as the hot list, which Data reads back as its starting
                    // posts.
                    _data.pageIndex = pageInfo.getPageIndex();
                    if (_data.pageIndex == 0){
                        _data.posts.clear();
                        Session.getInstance(getContext()).setHotList(pageInfo.getItems());
                    }
                    if (pageInfo.getItems() != null) {
                        _data.posts.addAll(pageInfo.getItems());
                    }
                    // An empty page shows "没有更多"; the adapter is notified either way, so an
                    // emptied page 0 shows no rows. A null payload is treated as failure.
                    if (pageInfo.getItems() != null && !pageInfo.getItems().isEmpty()){
                        _compoundedRecyclerView.completeLoadMore(false,"获取完成");
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }else {
                        _compoundedRecyclerView.completeLoadMore(false,"没有更多");
                        _compoundedRecyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                }else{
                    // A null payload keeps the current posts and only reports failure. Both
                    // list-refresh states are then completed below.
                    Toast.makeText(getContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    _compoundedRecyclerView.completeLoadMore(false,"获取失败");
                }
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            }
        }
        // Runs for every result. It ignores fetchers outside the office-switch chain.
        onLogin(fetcher, data);
        updateView();
    }

    @OnClick(R.id.appt_wrap)
    void onProgramControl() {
        onEvent("home_schedule");
        Intent intent = AppointmentViewFragment.buildPickIntent(getContext(), false);
        startActivity(intent);
    }

    @OnClick(R.id.up_arrow)
    void onClickTopArrow(){
        onClinicClicked();
    }

    @OnClick(R.id.header_click_wrap)
    void onClinicClicked() {
        // Users of type 0 get no response. For other types each tap toggles the picker and flips
        // the arrow icon to match.
        if (Session.getInstance(getContext()).getUserType() != 0){
            onEvent("home_changeclinic_tap");

            if (_choosePager.isShow()){
                _upArrow.setImageResource(R.drawable.ic_homepage_down);
                _choosePager.dismiss();
            }else {
                _choosePager.show();
                _upArrow.setImageResource(R.drawable.ic_homepage_up);
            }

        }
    }

    /**
     * These ids are not handled here. They go to the host through
     * OnFragmentWidgetEventListener.Helper.
     */
    @OnClick({R.id.office_wrap,R.id.create, R.id.add_patient, R.id.look_detail})
    void onShortcutClicked(View view) {
        OnFragmentWidgetEventListener.Helper.fireOnClicked(this, view.getId());
    }

    @OnClick(R.id.error)
    void onErrorViewClicked() {
        // Retries the banner note fetch from the error view.
        _data.fetcher.go();
    }

    @OnClick(R.id.update_prompt)
    void onUpdatePromptClicked() {
        new CheckAutoUpdateFetcher.Prefs(getContext()).install(getContext());
    }

    @OnClick(R.id.update_history)
    void onUpdateHistoryClicked() {
        new UpdateHistoryFragment().show(getChildFragmentManager(), UpdateHistoryFragment.class.getName());
    }

    /**
     * Continues the chain started by officeChanage. A successful login stores the login time,
     * token and Core, then requests presets. Stored presets lead to the doctors request, and
     * stored doctors lead to choosing the current doctor and telling the activity a clinic was
     * chosen. Each failure shows a toast and dismisses the dialog. The preset and doctor failures
     * also clear the token. The finally block calls updateView whatever branch ran or threw.
     */
    public void onLogin(Fetcher fetcher, Object data) {
        try {
            if(fetcher == _data.loginFetcher) {
                DataWrapper dataWrapper = (DataWrapper) data;
                RestResponse resp = dataWrapper.restResponse;
                int errorCode = resp.getErrorCode();
                if (errorCode == 0) {
                    Core core = (Core) dataWrapper.data;
                    final String token = core.getAccessToken();
                    Session session = Session.getInstance(getContext());
                    session.setLoginTime(System.currentTimeMillis());
                    session.setAccessToken(token);
                    session.setCore(core);
                    // Success keeps the dialog open. It is dismissed only at the end of the
                    // doctors step or at a failing step.
                    _data.loginPostConfigurationInfoFetcher.get();
                }
                else {
                    String errorText = resp.getErrorText(getResources());
                    Toast.makeText(getActivity(), errorText, Toast.LENGTH_LONG).show();
                    dismissDialog();
                }
            } else if (fetcher ==  _data.loginPostConfigurationInfoFetcher) {
                DataWrapper dataWrapper = (DataWrapper) data;
                if (dataWrapper.data != null){
                    List<Preset> presets = (List<Preset>) dataWrapper.data;
                    Session.getInstance(getContext()).setPresets(presets);
                    _data.doctorsFetcher.go();
                } else {
                    Toast.makeText(getActivity(), "获取配置信息失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                    dismissDialog();
                }
            } else if (fetcher == _data.doctorsFetcher) {
                DataWrapper dataWrapper = (DataWrapper) data;
                if (dataWrapper.data != null){
                    Session session = Session.getInstance(getContext());
                    session.setDoctors(dataWrapper.data.toString());
                    // The current doctor is the one whose id equals getSelfDoctorId. If several
                    // match, the last one stays. If none match, the first doctor in the list is
                    // used. Either way the appointment doctors list holds just that doctor.
                    boolean isSelf = false;
                    long id  = session.getSelfDoctorId();
                    for (Doctor doctor : session.getDoctors(false)){
                        if (doctor.getId() == id){
                            session.setCurrentDoctor(doctor.toJsonString());
                            List<Doctor> apptDt = new ArrayList<Doctor>();
                            apptDt.add(doctor);
                            session.setApptDoctors(apptDt);
                            isSelf = true;
                        }
                    }
                    if (!isSelf && session.getDoctors(false) != null && !session.getDoctors(false).isEmpty()){
                        session.setCurrentDoctor(session.getDoctors(false).get(0).toJsonString());
                        List<Doctor> apptDt = new ArrayList<Doctor>();
                        apptDt.add(session.getDoctors(false).get(0));
                        session.setApptDoctors(apptDt);
                    }
                    Activity activity = getActivity();
                    if (activity instanceof RestStateCallback) {
                        ((RestStateCallback) activity).onClinicChosen();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取配置信息失败", Toast.LENGTH_LONG).show();
                    Session.getInstance(getContext()).setAccessToken("");
                }
                dismissDialog();
            }
        }finally {
            updateView();
        }
    }

    void onEyeClicked() {
        if (_isOpenEye) {
            _isOpenEye = false;
        } else {
            _isOpenEye = true;
        }
        // Passes the new flag on after toggling, so updateInCome always receives the current
        // state.
        updateInCome(_isOpenEye);
    }

    void updateInCome(boolean isOpenEye) {

    }

    /**
     * 入口按钮
     */
    void buildPopuWindow(){
        // Popup opened from the add button under _alerm. A background drawable plus focusable and
        // outside-touchable lets a tap outside dismiss it. Each entry below dismisses it before
        // acting.
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_home_detail,null);
        _popupWindow.setContentView(view);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setBackgroundDrawable(new BitmapDrawable());
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.add_appt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("home_neworder");
                _popupWindow.dismiss();
                Appointment appointment = new Appointment();
                Intent intent = AppointmentEditFragment.buildIntent(getContext(), appointment, 0);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.add_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("home_newpost");
                _popupWindow.dismiss();
                // Posting a case needs a bound phone number, and without one the binding screen
                // opens. onPublishCaseClicked checks this again itself.
                if (ValidateUtil.isBindPhoneNumber(getContext())) {
                    onPublishCaseClicked();
                } else {
                    Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.add_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _popupWindow.dismiss();
                onEvent("home_newpatient");
                boolean needJump = false;
                // Type 1 users, or users with exactly one office, go straight to an empty patient
                // form. Others pick an office first through onOfficeClick, and the form opens from
                // onActivityResult with that office set.
                if (Session.getInstance(getContext()).getUserType() == 1 || Session.getInstance(getContext()).getOffices().size() == 1){
                    onEvent("patientlist_new");
                    Intent intent = CustomerEditFragment.buildIntent(getContext(), null, null, needJump);
                    startActivity(intent);
                }else{
                    onOfficeClick();
                }
            }
        });
        view.findViewById(R.id.add_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEvent("home_newrevisit");
                _popupWindow.dismiss();
                List<Appointment> appointments = new ArrayList<>();
                Followup review = new Followup();
                // Opens a new follow-up with an empty appointment list and the final flag set to
                // true.
                Intent intent = ReviewEditFragment.buildIntent(getContext(), review, appointments, true);
                startActivity(intent);
            }
        });
    }

    /**
     * Request codes that onActivityResult switches on. They must stay distinct from each other.
     */
    static final int REQUEST_CODE_ACTIONS = 1;
    static final int REQUEST_CODE_TAKE_PHOTO = 2;
    static final int REQUEST_CODE_PICK_IMAGE = 3;
    static final int REQUEST_CODE_IMAGING = 4;
    static final int REQUEST_CODE_CAPTURE = 6;
    static final int REQUEST_CODE_PICK_OFFICE = 12;
    @State String _imagePath;
    /**
     * Images gathered for a new post. onPublishCaseClicked clears the list, and each later pick
     * appends to it and passes the whole list to ModifyImageFragment.
     */
    @State ArrayList<Image> _imagings = new ArrayList<>();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled picks fall through silently.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_ACTIONS) {
                // id is the data value chosen in onPublishCaseClicked: 0 takes a photo, 1 opens
                // the gallery picker, 2 selects existing imagings. The launch goes through
                // scheduleOnResume.
                Integer id = (Integer) data.getSerializableExtra("data");
                scheduleOnResume(new Runnable() {
                    @Override
                    public void run() {
                        if(id == 0) {
                            _imagePath = takePhoto(REQUEST_CODE_TAKE_PHOTO);
                        } else if(id == 1) {
                            startActivityForResult(Tools.buildPickImageIntent(getContext(), "", 9), REQUEST_CODE_PICK_IMAGE);
                        }else if(id == 2) {
                            startActivityForResult(CustomerListFragment.buildSelectImageIntent(getContext()), REQUEST_CODE_IMAGING);
                        }
                    }
                });
            } else if(requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The camera wrote to _imagePath, and the compressed copy is what gets used. An
                // empty path from compressImageFile stops here without opening the editor.
                String file = BitmapUtil.compressImageFile(getContext(), _imagePath);
                if (TextUtils.isEmpty(file)){
                    return;
                }
                Image imaging = new Image();
                imaging.setUrl(file);
                _imagings.add(imaging);

                Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false);
                startActivity(intent);
            }else if(requestCode == REQUEST_CODE_PICK_IMAGE) {
                if(data != null) {
                    // Each selected photo is compressed, and any that comes back empty is skipped.
                    // The editor opens even if all were skipped.
                    for(String file : data.getStringArrayListExtra("SELECTED_PHOTOS")){
                        file = BitmapUtil.compressImageFile(getContext(), file);
                        if (TextUtils.isEmpty(file)){
                            continue;
                        }
                        Image imaging = new Image();
                        imaging.setUrl(file);
                        _imagings.add(imaging);
                    }
                    Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false);
                    startActivity(intent);
                }
            }else if (requestCode == REQUEST_CODE_IMAGING) {
                // Chosen imagings become Images with their full URL and isUpload set, then join
                // the pending list. A missing extra returns early.
                ArrayList<Imaging> imagings = (ArrayList<Imaging>) data.getSerializableExtra("Imagings");
                if (imagings == null)
                    return;
                ArrayList<Image> images = new ArrayList<>();
                for(Imaging imaging:imagings){
                    Image image = new Image();
                    image.setUrl(imaging.getFullImageUrl());
                    image.isUpload = true;
                    images.add(image);
                }
                _imagings.addAll(images);

               Intent intent = ModifyImageFragment.buildPickIntent(getContext(), _imagings, 0, false);
               startActivity(intent);
            }else if (requestCode == REQUEST_CODE_CAPTURE) {
                // A non-empty scanned string is turned into a schema intent. Any exception while
                // building or starting it shows an "unrecognised code" toast.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("result_string"))){
                    String url = data.getStringExtra("result_string");
                    try {
                        Intent intent = NavigationUtil.buildSchemaIntent(context, url);
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(context,"未能识别的二维码",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Checked outside the else chain but still under RESULT_OK. The index, 0 by default,
            // is checked against the current office list before a patient with that office id
            // opens the form.
            if (requestCode == REQUEST_CODE_PICK_OFFICE){
                int index = data.getIntExtra("index",0);
                List<Office> offices = Session.getInstance(getContext()).getOffices();
                if (offices != null && offices.size() > index){
                    Patient patient = new Patient();
                    patient.setOfficeId(offices.get(index).getId());
                    boolean needJump = false;
                    Intent intent = CustomerEditFragment.buildIntent(getContext(), patient, null, needJump);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns the planned file path, or an empty string when the parent folder can't be created or
     * storage isn't mounted. Each call uses the current milliseconds in the file name under the
     * external cache's temp/img folder.
     */
    public String takePhoto(int result_code) {
        String imageFilePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dir = context.getExternalCacheDir() + "/temp/img/";
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            imageFilePath = dir + name;
            File imageFile = new File(imageFilePath);
            if (!imageFile.getParentFile().exists()) {
                if (!imageFile.getParentFile().mkdirs()) {
                    Toast.makeText(getContext(), "创建文件夹失败...", Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(intent, result_code);
        } else {
            Toast.makeText(getContext(), "没有SD卡...", Toast.LENGTH_SHORT).show();
        }
        return imageFilePath;
    }

    void onPublishCaseClicked() {
        // Clears the pending images, then offers three actions. Their data values 0, 1 and 2 come
        // back as the id handled under REQUEST_CODE_ACTIONS, so label order and value order must
        // match.
        if (ValidateUtil.isBindPhoneNumber(getContext())) {
            _imagings.clear();
            ArrayList<String> actions = new ArrayList<>();
            actions.add("拍照");
            actions.add("从相册选择");
            actions.add("从影像选择");
            ArrayList<Integer> datas = new ArrayList<>();
            datas.add(0);
            datas.add(1);
            datas.add(2);
            startActivityForResult(SingleChoiceFragment.buildIntent(getContext(), actions, datas), REQUEST_CODE_ACTIONS);
        } else {
            Intent intent = BindPhoneNumberFragment.buildIntent(getContext());
            startActivity(intent);
        }
    }

    @OnClick(R.id.appt_statistics)
    void todayApptClick(){
        onEvent("home_count");
        Intent intent = AppointmentViewFragment.buildPickIntent(getContext(), false);
        startActivity(intent);
    }

    @OnClick({R.id.search_text,R.id.shop_image})
    void onSearchClicked(){
        onEvent("home_patient_search");
        Intent intent = CustomerSearchFragment.buildPickIntent(getContext(),false);
        startActivity(intent);
    }

    /**
     * Opens the appointment view at the YMD key one day after today.
     */
    void tomorrowApptClick(){
        onEvent("home_count");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH,1);
        int selectDay = YMD.ymd(c);
        Intent intent = AppointmentViewFragment.buildPickIntent(getContext(), false, selectDay);
        startActivity(intent);
    }

    @OnClick(R.id.add_wrap)
    void onAddClicked(){
        // _alerm is also the anchor of the first guide tip in showHomeAdd.
        _popupWindow.showAsDropDown(_alerm);
    }

    @OnClick(R.id.appt_remind_wrap)
    void appoinmentClick(){
        // Chooses which reminder tab to open: 0 when unread appointments exist, else 1 for
        // updates, else 2 when applies exist, else 0. It reads Cache.getInstance directly.
        onEvent("home_remind");
        int index = 0;
        Cache cache = Cache.getInstance(getContext());
        if (cache.getUnReadAppt() > 0){
            index = 0;
        }else if (cache.getUpdateAppt() > 0){
            index = 1;
        }else if (!cache.getApptApply().isEmpty()){
            index = 2;
        }
        Intent intent = ReminderListFragment.buildPickIntent(getContext(), index);
        startActivity(intent);
    }

    void followupClick(){
       onEvent("home_revisitremind");
        Intent intent = FollowUpReminderListFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    @OnClick(R.id.scan_wrap)
    void onScanCodeClick(){
        startActivityForResult(ContainerActivity.buildIntent(context, CustomCaptureFragment.class, null, ""), REQUEST_CODE_CAPTURE);
    }

    @OnClick(R.id.patient_wrap)
    void onPatientClicked(){
        startActivity(CustomerListFragment.buildPickIntent(getContext()));
    }

    @OnClick(R.id.followup_manager)
    void followupManagerClick(){
        onEvent("home_revisit");
        Intent intent = FollowUpListFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    @OnClick(R.id.shop_wrap)
    void onShopClicked(){
        // The URL comes from the config entry for the user's kind and stays empty if that entry is
        // missing. Each braced placeholder becomes a key=value pair, with the user name
        // URI-encoded. For a tenant id of 7, "{tenantid}" becomes "tenantid=7".
        Session session = Session.getInstance(getContext());
        User user = session.getCore().getUser();
        Note note = new Note();
        String url = "";
        if (!user.isPersonal()){
            if (_config.company != null){
                url = _config.company.url;
            }
        } else {
            if (_config.personal != null){
                url = _config.personal.url;
            }
        }
        url = url.replace("{tenantid}", "tenantid=" + session.getSassUser().getTenantId());
        url = url.replace("{userid}", "userid=" + session.getSassUser().getId());
        url = url.replace("{username}", "username=" + Uri.encode(user.getName()));
        url = url.replace("{officeid}", "officeid=" + session.getCurrentOffice().getId());
        note.setUrl(url);

        Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), note.toJsonString(),
                NavigationUtil.getUserData(getContext()), false, false);
        getContext().startActivity(intent);
    }
    /**
     * Does the same as askingControlClick apart from the reported event name.
     */
    void askingRimindClick(){
       onEvent("home_askremind");
        Intent intent = InterrogationFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    void askingControlClick(){
       onEvent("home_ask");
        Intent intent = InterrogationFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    @OnClick(R.id.qiandao_wrap)
    void onQianDaoClicked(){
        onEvent("home_checkin");
        Intent intent = PunchClockFragment.buildPickIntent(getContext());
        startActivity(intent);
    }

    /**
     * Opens the report screen with an empty string argument.
     */
    @OnClick(R.id.report_wrap)
    void onLookDetailClicked(){
        startActivity(ReportFragment.buildViewIntent(getContext(),""));
    }

    /**
     * Chains the guide tips by id: 21 leads to 22, 22 to 23, 23 to 24, 24 to 27, and 27 to 28. Id
     * 28 and any other id end the chain. Every show method calls this with its own id when it
     * skips, so the chain goes past tips that don't apply.
     */
    @Override
    public void onDialogDismiss(int id) {
        if (id == 21){
            showHomeWork();
        }else if (id == 22){
            showHomeSchedule();
        }else if (id == 23){
            showHomeFind();
        }else if (id == 24){
            showPunchClock();
        }else if (id == 27){
            showHomeStore();
        }
    }

    /**
     * getGuideType(21) decides whether this tip still shows. The zero-delay post waits for the
     * next pass of the message queue, so _alerm has been laid out before its screen position is
     * read.
     */
    public void showHomeAdd(){
        Settings settings = Settings.getInstance(getContext());
        if (settings.getGuideType(21)){
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                    GrayBackgroundView.ShowItem item = null;
                    int[] xy = new int[2];
                    _alerm.getLocationOnScreen(xy);
                    // The highlight is the anchor's bounds in screen coordinates, from
                    // getLocationOnScreen plus width and height.
                    RectF rectF = new RectF(xy[0], xy[1], xy[0] + _alerm.getWidth(), xy[1] + _alerm.getHeight());
                    item = new GrayBackgroundView.ShowItem();
                    item.content = "快速发表病例、新建预约/患者/随访";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = rectF;
                    items.add(item);
                    _floatingAlertDialog.showTips(21, items);
                }
            },0);
        }else {
            onDialogDismiss(21);
        }
    }

    public void showHomeWork(){
        Settings settings = Settings.getInstance(getContext());
        // Shown only to users with isPerssion and only while guide 22 is still pending. It
        // highlights the _labels row.
        if (Session.getInstance(getContext()).isPerssion() && settings.getGuideType(22)){
            _recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                    GrayBackgroundView.ShowItem item = null;
                    int[] xy = new int[2];
                    _labels.getLocationOnScreen(xy);
                    RectF rectF = new RectF(xy[0], xy[1], xy[0] + _labels.getWidth(), xy[1] + _labels.getHeight());
                    item = new GrayBackgroundView.ShowItem();
                    item.content = "个人职业辅助工具";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = rectF;
                    items.add(item);
                    _floatingAlertDialog.showTips(22, items);
                }
            },0);
        }else {
            onDialogDismiss(22);
        }
    }

    public void showHomeSchedule(){
        Settings settings = Settings.getInstance(getContext());
        if (Session.getInstance(getContext()).isPerssion() && settings.getGuideType(23)){
            // Needs at least one list child, the header, whose schedule_count_wrap is highlighted.
            // An empty list skips straight to the next tip.
            if (_recyclerView.getChildCount() > 0){
                View content = _recyclerView.getChildAt(0).findViewById(R.id.schedule_count_wrap);
                _recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                        GrayBackgroundView.ShowItem item = null;
                        int[] xy = new int[2];
                        content.getLocationOnScreen(xy);
                        RectF rectF = new RectF(xy[0], xy[1], xy[0] + content.getWidth(), xy[1] + content.getHeight());
                        item = new GrayBackgroundView.ShowItem();
                        item.content = "今日明日工作概览(预约数、随访数)";
                        item.dir = GrayBackgroundView.DIR.DOWN;
                        item.rectF = rectF;
                        items.add(item);
                        _floatingAlertDialog.showTips(23, items);
                    }
                });
            }else{
                onDialogDismiss(23);
            }
        }else {
            onDialogDismiss(23);
        }
    }
    public void showHomeFind(){
        Settings settings = Settings.getInstance(getContext());
        if (Session.getInstance(getContext()).isPerssion() && settings.getGuideType(24)){
            // Needs more than one list child. It looks up community_wrap in the whole activity and
            // points the tip up from it.
            if (_recyclerView.getChildCount() > 1){
                View content = getActivity().findViewById(R.id.community_wrap);
                _recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                        GrayBackgroundView.ShowItem item = null;
                        int[] xy = new int[2];
                        content.getLocationOnScreen(xy);
                        RectF rectF = new RectF(xy[0], xy[1], xy[0] + content.getWidth(), xy[1] + content.getHeight());
                        item = new GrayBackgroundView.ShowItem();
                        item.content = "查看更多病例、直播、培训、资讯...";
                        item.dir = GrayBackgroundView.DIR.TOP;
                        item.rectF = rectF;
                        items.add(item);
                        _floatingAlertDialog.showTips(24, items);
                    }
                });
            }else{
                onDialogDismiss(24);
            }
        }else {
            onDialogDismiss(24);
        }
    }

    public void showPunchClock(){
        Settings settings = Settings.getInstance(getContext());
        // Unlike the previous two tips, this one is shown only to users without isPerssion. It
        // highlights _qiandaoWrap.
        if (!Session.getInstance(getContext()).isPerssion() && settings.getGuideType(27)){
            final View content = _qiandaoWrap;
            _recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                    GrayBackgroundView.ShowItem item = null;
                    int[] xy = new int[2];
                    content.getLocationOnScreen(xy);
                    RectF rectF = new RectF(xy[0], xy[1], xy[0] + content.getWidth(), xy[1] + content.getHeight());
                    item = new GrayBackgroundView.ShowItem();
                    item.content = "APP支持员工考勤打卡啦!\n(考勤地点设置及数据查看需要在网页端操作)";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = rectF;
                    items.add(item);
                    _floatingAlertDialog.showTips(27, items);
                }
            });
        }else {
            onDialogDismiss(27);
        }
    }

    public void showHomeStore(){
        Settings settings = Settings.getInstance(getContext());
        // Shown only when the shop entry is visible. Its skip passes 28 to onDialogDismiss, which
        // ends the chain.
        if (_shopWrap.getVisibility() == View.VISIBLE && settings.getGuideType(28)){
            final View content = _shopWrap;
            _recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<GrayBackgroundView.ShowItem> items = new ArrayList<>();
                    GrayBackgroundView.ShowItem item = null;
                    int[] xy = new int[2];
                    content.getLocationOnScreen(xy);
                    RectF rectF = new RectF(xy[0] , xy[1], xy[0] + content.getWidth(), xy[1] + content.getHeight());
                    item = new GrayBackgroundView.ShowItem();
                    item.content = "口腔耗材商城上线，\n千万商品汇集，轻松下单";
                    item.dir = GrayBackgroundView.DIR.DOWN;
                    item.rectF = rectF;
                    items.add(item);
                    _floatingAlertDialog.showTips(28, items);
                }
            });
        }else {
            onDialogDismiss(28);
        }
    }

    /**
     * Groups digits in threes and rounds away the fraction. With comma grouping, 1234567.6 gives
     * "1,234,568".
     */
    public static String formatTosepara(double data) {
        DecimalFormat df = new DecimalFormat("#,###,###");
        return df.format(data);
    }

    /**
     * State kept across view recreation. It holds two separate PostFetchers, so loadMore's
     * isRequesting check sees only page requests, not badge requests (what 20). Starting posts
     * come from the Session hot list and notes from the JSON onData saved. A parse failure is
     * printed and leaves notes null, which the banner code checks.
     */
    static class Data {
        final StudyFetchFocusPicFetcher fetcher;
        final ApptStatFetcher2          statFetcher;
        final ApptStatFetcher2          statFetcherUnVaild;
        final LogonFetcher              loginFetcher;
        final MessagesFetcher           messagesFetcher;
        final LoginPostConfigurationInfoFetcher loginPostConfigurationInfoFetcher;
        final FollowupFetcher           followUpFetcher;
        final DoctorsFetcher            doctorsFetcher;
        final ConversationsFetcher      conversationsFetcher;
        final FinanceIncomeFetcher      financeIncomeFetcher;
        final PostFetcher               postFetcher;
        final PostFetcher               newPostBadgeFetcher;

        Cache cache;
        List<Income>      incomeList              = new ArrayList<>();
        List<AppointmentStat> appointmentList        = new ArrayList<>();
        List<AppointmentStat> appointmentListUnVaild = new ArrayList<>();
        List<ReportView.Data> reportData              = new ArrayList<>();
        List<Note>        notes                    ;
        List<Post>        posts                    = new ArrayList<>();
        List<Followup>    followups;
        int               pageIndex;

        Data(Context context) {
            fetcher = new StudyFetchFocusPicFetcher(context);
            statFetcher = new ApptStatFetcher2(context);
            statFetcherUnVaild = new ApptStatFetcher2(context);
            loginFetcher = new LogonFetcher(context);
            messagesFetcher = new MessagesFetcher(context);
            loginPostConfigurationInfoFetcher = new LoginPostConfigurationInfoFetcher(context);
            followUpFetcher = new FollowupFetcher(context);
            doctorsFetcher = new DoctorsFetcher(context);
            conversationsFetcher = new ConversationsFetcher(context);
            financeIncomeFetcher = new FinanceIncomeFetcher(context);
            postFetcher = new PostFetcher(context);
            newPostBadgeFetcher = new PostFetcher(context);

            // Settings is read before Cache and Session because only the notes need parsing. The
            // try block limits any JSON failure to notes.
            String jsonStr = Settings.getInstance(context).getFocusNotes();
            cache = Cache.getInstance(context);
            posts = Session.getInstance(context).getHotList();
            try {
                notes = GSONUtil.buildGson().fromJson(jsonStr, new TypeToken<List<Note>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Banner pager with 2n+1 pages for n notes, where page p shows note p % n. With 3 notes there
     * are 7 pages showing notes 0,1,2,0,1,2,0, and onPageScrollStateChanged jumps between copies
     * at the ends.
     */
    class Adapter extends PagerAdapter {

        ArrayList<ImageView> _viewCache = new ArrayList<ImageView>();

        @Override
        public int getCount() {
            // Zero pages for null or empty notes. That keeps instantiateItem from ever dividing by
            // a size of 0.
            int count = 0;
            if (_data.notes != null){
                int size = _data.notes.size();
                if (size > 0) {
                    count = size * 2 + 1;
                }
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v;
            // Takes the most recently destroyed ImageView if one is pooled. Otherwise it builds a
            // new center-crop view.
            if (_viewCache.size() > 0) {
                v = _viewCache.remove(_viewCache.size() - 1);
            } else {
                v = new ImageView(getActivity());
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // A fresh click listener is set on every bind, so a reused view opens its new note.
            // The click is ignored unless the fragment is resumed.
            final Note note = _data.notes.get(position % _data.notes.size());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isResumed()) {
                        Intent intent = StudyViewPostFragment.buildViewIntent(getContext(), note.toJsonString(), false);
                        startActivity(intent);
                    }
                }
            });
            Glide.with(HomeFragment.this).load(note.getCoverImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bitmap is cleared before the view goes back into the pool, so a reused view
            // starts empty until Glide loads its new image.
            container.removeView((View) object);
            ((ImageView) object).setImageBitmap(null);

            _viewCache.add((ImageView) object);
        }
    }

    /**
     * Two-type list adapter. Position 0 is the shared header, and each later position p shows post
     * p-1 in a NoteHolder marked as a hot post.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int TYPE_HEADER = 0;
        int TYPE_DATA = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_HEADER){
                holder = _viewHolder;
            }else {
                holder = new CommunityHolders.NoteHolder(HomeFragment.this,parent);
                ((CommunityHolders.NoteHolder)holder).isHotPost = true;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0){
                ((HeaderViewHolder)holder).init();
            }else {
                ((CommunityHolders.NoteHolder)holder).onBind(_data.posts.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            return _data.posts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_DATA;
        }
    }

    /**
     * The adapter initList sets on the list. Position 0 is the shared header and position p shows
     * post p-1, with the holder type chosen by the post's topic.
     */
    class MixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int TYPE_HEADER = 0;
        int TYPE_CASE = 3;

        int TYPE_NEWS = 2;
        int TYPE_LIVE = 4;

        boolean hasDataChange = false;
        List<Note> _banners;
        List<Post> _posts;

        public MixAdapter(){

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type 0 returns the one shared _viewHolder. TYPE_NEWS and any other unmatched type
            // fall to NewHolder.
            if (viewType == TYPE_HEADER){
                holder = _viewHolder;
            }else if (viewType == TYPE_CASE){
                holder = new CommunityHolders.NoteHolder(HomeFragment.this,parent);
            }else if (viewType == TYPE_LIVE){
                holder = new CommunityHolders.VideoHolder(HomeFragment.this,parent);
            }else {
                holder = new CommunityHolders.NewHolder(HomeFragment.this, parent);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header binds itself, so only post holders are filled. Each gets the post one
            // below its position because the header takes index 0.
            if(!(holder instanceof HeaderViewHolder))  {
                if (holder instanceof CommunityHolders.NoteHolder){
                    ((CommunityHolders.NoteHolder)holder).onBind(_data.posts.get(position - 1));
                }else if (holder instanceof CommunityHolders.NewHolder){
                    ((CommunityHolders.NewHolder)holder).onBind(_data.posts.get(position - 1));
                }else if (holder instanceof CommunityHolders.VideoHolder){
                    ((CommunityHolders.VideoHolder)holder).onBind(_data.posts.get(position - 1));
                }
            }
        }

        @Override
        public int getItemCount() {
            return _data.posts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            Post post = null;
            if (position != 0){
                post = _data.posts.get(position-1);
            }
            // A topic of "news" gives TYPE_NEWS, and a non-empty topic containing "live" gives
            // TYPE_LIVE. Anything else, including an empty or null topic, gives TYPE_CASE. A "news
            // live" topic counts as live, and exactly "news" counts as news.
            return  position == 0 ? TYPE_HEADER : "news".equals(post.getTopic()) ? TYPE_NEWS : !TextUtils.isEmpty(post.getTopic())&& post.getTopic().contains("live") ? TYPE_LIVE : TYPE_CASE;
        }
    }
}
