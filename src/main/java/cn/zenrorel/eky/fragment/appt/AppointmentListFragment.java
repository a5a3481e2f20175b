/*
 * Shows appointment reminders in three tabbed pages, one for new appointments, one for changed
 * ones and one for applications. A single ItemAdapter serves all three pages and is refilled from
 * Cache by setType whenever the selected tab or the cached data changes. MessagesFetcher loads
 * kinds 0 and 2. onData writes each kind into Cache and refills the adapter. The shared
 * _currentIndex decides which reminders are listed, how each row's second line is drawn and which
 * screen a tap opens. The fragment is attached to the fetcher only while resumed.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppointmentListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    /**
     * Argument key for the tab to open first. onCreate reads it with a default of 0.
     */
    private static final String ARG_INDEX = "index";
    /**
     * One CompoundedRecyclerView per tab, at the same position as its tab, rebuilt in
     * onViewCreated.
     */
    private final List<CompoundedRecyclerView> compoundedRecyclerViews = new ArrayList<>();
    /**
     * Shared by all three page lists, so every page shows whatever type setType last loaded.
     */
    ItemAdapter _adapter;
    Cache _cache;
    MessagesFetcher _messagesFetcher;
    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;
    @Bind(R.id.view_pager)
    ViewPager _viewPager;
    /**
     * Page titles by pager position, in the same order as the setType types 0, 1 and 2.
     */
    private String[] titles = new String[]{"新预约", "变更", "申请"};
    /**
     * Selected tab index, 0 to 2. It is read by setType calls, updateDataView, row binding and row
     * clicks.
     */
    private int _currentIndex = 0;

    public static Intent buildPickIntent(Context context, int index) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        // Opens this fragment inside ContainerActivity with the starting tab in its arguments.
        return ContainerActivity.buildIntent(context, AppointmentListFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 预约 显示
        onEvent("orderremind_show");
        _currentIndex = Utils.getArgumentInt(this, ARG_INDEX, 0);
        _messagesFetcher = new MessagesFetcher(getContext());
        _cache = Cache.getInstance(getContext());
        _adapter = new ItemAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's view for the resumed period; onPause passes null
        // to detach it.
        _messagesFetcher.takeView(this);
        // Refilling from the cache on every resume drops reminders marked read by onClick, so
        // returning from a detail screen hides the item just opened in tabs 0 and 1.
        _adapter.setType(_currentIndex);
        _adapter.notifyDataSetChanged();
        _viewPager.setCurrentItem(_currentIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        _messagesFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_appointment_reminder, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        // Clearing first keeps the list at exactly three pages if the view is created again, since
        // instantiateItem indexes it by position.
        compoundedRecyclerViews.clear();
        for (int i = 0; i < 3; i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view_dummy = inflater.inflate(R.layout.layout_appointment_list, null);
            CompoundedRecyclerView recyclerView = view_dummy.findViewById(R.id.list);
            RecyclerView list = recyclerView.getRecyclerView();
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            // Each page inflates its own list layout but uses the one shared adapter.
            list.setAdapter(_adapter);
            compoundedRecyclerViews.add(recyclerView);

            // Pulling any page refetches kinds 0 and 2 only. Tab 1 is filtered from the same
            // appointment list as tab 0, so it needs no fetch of its own.
            recyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // 重新获取预约提醒（0）和预约申请（2）
                    _messagesFetcher.get(0);
                    _messagesFetcher.get(2);
                }
            });
        }
        // A limit of 3 keeps every page attached, so destroyItem is not normally reached while
        // swiping.
        _viewPager.setOffscreenPageLimit(3);
        _viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                View item = compoundedRecyclerViews.get(position);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // Must match both the titles length and the three entries added to
                // compoundedRecyclerViews.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index must be updated before setType and updateDataView, because both read
                // it.
                _currentIndex = position;
                _adapter.setType(position);
                _adapter.notifyDataSetChanged();
                updateDataView(compoundedRecyclerViews);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels come from getPageTitle through this call.
        _tabLayout.setupWithViewPager(_viewPager);

        // 获取预约提醒（0）和预约申请（2）
        _messagesFetcher.get(0);
        _messagesFetcher.get(2);
        loading();
        // On first creation the adapter has not been filled by setType yet, so the selected page
        // shows the no-data view until data arrives or the adapter is refilled.
        updateDataView(compoundedRecyclerViews);
    }

    /**
     * Toggles the empty-state view only on the selected page, from the shared adapter's count.
     * Every page's refresh indicator is stopped, because a pull on any page triggers the same
     * fetches.
     */
    void updateDataView(List<CompoundedRecyclerView> compoundedRecyclerViews) {
        CompoundedRecyclerView view = compoundedRecyclerViews.get(_currentIndex);
        if (_adapter.getItemCount() == 0) {
            view.showErrorView(R.drawable.ic_result_data, R.string.no_data);
        } else {
            view.hideErrorView();
        }
        for (CompoundedRecyclerView v : compoundedRecyclerViews) {
            v.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView back = new ImageView(getContext());
        back.setImageResource(R.drawable.ic_back_black);
        return back;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView title = new TextView(getContext());
        title.setText("预约提醒");
        // Also uses the title text as the host activity's title.
        getActivity().setTitle(title.getText());
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Results from other fetchers change no data, but still end loading and refresh the empty
        // state below.
        if (fetcher == _messagesFetcher) {
            if (data.data != null && data.what == 0) {
                // The unchecked cast depends on the fetcher delivering Reminder<Appointment> items
                // for what == 0, and application reminders for what == 2.
                List<Reminder<Appointment>> apptReminders = (List<Reminder<Appointment>>) data.data;
                if (apptReminders != null) {
                    _cache.updateAppointments(apptReminders);
                }
                // Refills the adapter for the current tab rather than a fixed type, since new kind
                // 0 data changes both tab 0 and tab 1.
                _adapter.setType(_currentIndex);
                _adapter.notifyDataSetChanged();
            } else if (data.data != null && data.what == 2) {
                List<Reminder<cn.zenrorel.service.bean.AppointmentApply>> apptReminders = (List<Reminder<cn.zenrorel.service.bean.AppointmentApply>>) data.data;
                if (apptReminders != null) {
                    _cache.updateApptApply(apptReminders);
                }
                _adapter.setType(_currentIndex);
                _adapter.notifyDataSetChanged();
            }
        }
        // Runs even when data.data is null or what is neither 0 nor 2, so the loading state always
        // ends.
        loadingOk();
        updateDataView(compoundedRecyclerViews);
    }

    class ItemAdapter extends RecyclerView.Adapter<AppViewHolder> {

        /**
         * Filtered snapshot for the current type; it is replaced on every setType call.
         */
        private List<Reminder<Appointment>> reminders = new ArrayList<>();

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.item_appointment, null);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            holder.bind(reminders.get(position), position);
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }

        /**
         * Rebuilds the list from the cache. Type 2 takes every application reminder. Types 0 and 1
         * take only unread appointment reminders and split them on recordUpdatedTime: an unread
         * one with an empty value goes to tab 0, an unread one with a value goes to tab 1, and a
         * read one appears in neither. Any other type leaves the list empty.
         */
        public void setType(int type) {
            reminders.clear();
            if (type == 2) {
                reminders.addAll(_cache.getApptApply());
            } else if (type == 0) {
                for (Reminder<Appointment> appointment : _cache.getAppointments()) {
                    if (!appointment.isRead()) {
                        if (TextUtils.isEmpty(appointment.getPayload().getRecordUpdatedTime())) {
                            reminders.add(appointment);
                        }
                    }
                }
            } else if (type == 1) {
                for (Reminder<Appointment> appointment : _cache.getAppointments()) {
                    if (!appointment.isRead()) {
                        if (!TextUtils.isEmpty(appointment.getPayload().getRecordUpdatedTime())) {
                            reminders.add(appointment);
                        }
                    }
                }
            }
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.header_img)
        ImageView _photo;

        @Bind(R.id.procedures_wrap)
        LinearLayout _proceduresWrap;

        @Bind(R.id.tv_name)
        TextView name;

        @Bind(R.id.tv_day)
        TextView day;

        @Bind(R.id.iv_first)
        View isFirst;

        @Bind(R.id.tv_time)
        TextView beforeTime;

        @Bind(R.id.tv_status)
        TextView _status;

        /**
         * Month-day-time pattern, used for the start time in tab 2.
         */
        SimpleDateFormat _formatYear = new SimpleDateFormat("MM月dd日 HH:mm");
        /**
         * Used for reminders that are neither today nor yesterday.
         */
        SimpleDateFormat _formatTime = new SimpleDateFormat("MM/dd HH:mm");
        /**
         * Hour and minute only, used after the today and yesterday labels.
         */
        SimpleDateFormat _formatHour = new SimpleDateFormat("HH:mm");
        /**
         * Kept from the last bind so onClick knows which appointment and reminder the row shows.
         */
        Appointment _appt;
        Reminder _reminder;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(Reminder<Appointment> reminder, int position) {
            _appt = reminder.getPayload();
            _reminder = reminder;
            // A missing patient gives an empty name.
            name.setText(_appt.getPatient() != null ? _appt.getPatient().getName() : "");
            long current = System.currentTimeMillis();
            long date = reminder.getTimestamp();

            // Both instants are reduced to YMD.ymd values in the default time zone, so the
            // comparison is by calendar day, not by 24-hour spans.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(current);
            int num_current = YMD.ymd(calendar);
            calendar.setTimeInMillis(date);
            int num_date = YMD.ymd(calendar);

            // Same day shows "今天" plus HH:mm, for example "今天 09:05". A difference of exactly 1
            // shows "昨天" plus HH:mm. Every other difference, including a later day, shows MM/dd
            // HH:mm.
            if (num_current == num_date) {
                beforeTime.setText("今天 " + _formatHour.format(new Date(reminder.getTimestamp())));
            } else {
                if (num_current - num_date == 1) {
                    beforeTime.setText("昨天 " + _formatHour.format(new Date(reminder.getTimestamp())));
                } else {
                    beforeTime.setText(_formatTime.format(new Date(reminder.getTimestamp())));
                }
            }
            Patient patient = _appt.getPatient();

            if (patient != null) {
                // In the application tab the second line shows the appointment start time with an
                // appointment icon. Other tabs show the patient's private id with an icon chosen
                // by patient type.
                if (_currentIndex == 2) {
                    day.setText("" + _formatYear.format(RestHelper.getDate(_appt.getStartTime())));
                    Drawable[] drawables = day.getCompoundDrawables();
                    // Only the left compound drawable is replaced; the other three are passed back
                    // unchanged.
                    drawables[0] = getResources().getDrawable(R.drawable.icon_appointment);
                    day.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                } else {
                    if (!TextUtils.isEmpty(patient.getPrivateId()))
                        day.setText("" + patient.getPrivateId());
                    Drawable[] drawables = day.getCompoundDrawables();
                    if ("临时".equals(patient.getPatientType())) {
                        drawables[0] = getResources().getDrawable(R.drawable.ic_temporary);
                    } else {
                        drawables[0] = getResources().getDrawable(R.drawable.ic_average);
                    }

                    day.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            }
            // The default avatar is female when sex is 2 and male otherwise, including when there
            // is no patient.
            if (patient == null || TextUtils.isEmpty(patient.getPictureUrl_())) {
                if (patient != null && patient.getSex() == 2) {
                    _photo.setImageResource(R.drawable.photo_female);
                } else {
                    _photo.setImageResource(R.drawable.photo_male);
                }
            } else {
                // Loads the picture through a custom loader: MyHttpUrlFetcher does the download,
                // and each request carries an Authorization header with the session's current
                // access token. getUrl uses the model string as the URL unchanged.
                Glide.with(AppointmentListFragment.this)
                        .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                return new MyHttpUrlFetcher(model);
                            }
                        }) {
                            @Override
                            protected Headers getHeaders(String source, int width, int height) {
                                return new LazyHeaders.Builder()
                                        .addHeader("Authorization", Session.getInstance(AppointmentListFragment.this.getContext()).getAccessToken())
                                        .build();
                            }

                            @Override
                            protected String getUrl(String model, int width, int height) {
                                return model;
                            }
                        }).load(patient.getPictureUrl_()).centerCrop().into(_photo);
            }
            // Reset to visible first, because recycled holders may still carry the INVISIBLE set
            // by an earlier bind.
            _status.setVisibility(View.VISIBLE);

            // For an appointment with no update time, a label is visible only when it is
            // cancelled, checked in or completed. One with an update time always keeps it visible.
            if (TextUtils.isEmpty(_appt.getRecordUpdatedTime())) {
                if (_appt.isCancelled()) {
                    _status.setText("失约");
                    _status.setTextColor(getResources().getColor(R.color.main_text_gray));
                }
                if (_appt.isCheckedIn()) {
                    _status.setText("已挂号");
                    _status.setTextColor(getResources().getColor(R.color.main_blue));
                }
                if (_appt.isCompleted()) {
                    _status.setText("治疗完成");
                    _status.setTextColor(getResources().getColor(R.color.main_green));
                } else if (!_appt.isCancelled() && !_appt.isCheckedIn()) {
                    _status.setVisibility(View.INVISIBLE);
                    _status.setTextColor(getResources().getColor(R.color.main_text_gray));
                }
            } else {
                if (_appt.isCancelled()) {
                    _status.setText("取消");
                    _status.setTextColor(getResources().getColor(R.color.main_text_gray));
                } else {
                    _status.setText("已修改");
                    _status.setTextColor(getResources().getColor(R.color.main_orange));
                }
            }

            // The text and colour shown come from the appointment's getStatusString and
            // getAppStatusColor, which are set after the branches above. Only the visibility
            // chosen above still takes effect.
            _status.setText(_appt.getStatusString());
            _status.setTextColor(_appt.getAppStatusColor(getContext()));
        }

        @TargetApi(Build.VERSION_CODES.M)
        TextView createText(String text, int drawbleId, int textColor) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(drawbleId);
            textView.setPadding(10, 5, 10, 5);
            textView.setText(text);
            textView.setTextSize(14);
            textView.setTextColor(context.getResources().getColor(textColor));
            return textView;
        }

        /**
         * The destination depends on the current tab: tab 2 opens the edit screen with mode 2, tab
         * 0 opens the detail view, and tab 1 opens the change-info list.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onEvent("orderlist_choose");
            if (_currentIndex == 2) {
                Intent intent = AppointmentEditFragment.buildIntent(getContext(), _appt, 2);
                startActivity(intent);
            } else if (_currentIndex == 0) {
                Intent intent = AppointmentDetailFragment.buildViewIntent(getContext(), _appt);
                startActivity(intent);
            } else {
                Intent intent = AppointmentChangeInfoListFragment.buildIntent(getContext(), _appt, true);
                startActivity(intent);
            }
            // 设置为已读
            _reminder.setRead(true);
            _messagesFetcher.put(_reminder);
            // Reports the click to the analytics SDK after navigation has started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
