package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.followup.FollowNoteDetailFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Followup;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Reminder;
import cn.zenrorel.service.fetcher.MessagesFetcher;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Route(path = "/workflow/ReminderListFragment")
public class ReminderListFragment extends FragmentX implements Fetcher.View<DataWrapper>,
    YesNoDialogFragment.OnDismissListener
{
    private static final String ARG_INDEX = "index";

    MessagesFetcher _messagesFetcher;
    ItemAdapter _adapter;
    Cache _cache;

    @Bind(R.id.tabLayout)
    TabLayout _tabLayout;

    @Bind(R.id.view_pager)
    ViewPager _viewPager;

    @Bind(R.id.no_message)
    View _noData;

    @Bind(R.id.message_notice)
    View _noticeDot;

    private String[] titles = {"新预约", "变更", "申请"};
    private int _currentIndex = 0;
    private List<Reminder> _reminders = new ArrayList<>();
    private final List<CompoundedRecyclerView> compoundedRecyclerViews = new ArrayList<>();

    public static Intent buildPickIntent(Context context, int current)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, current);
        return ContainerActivity.buildIntent(context, ReminderListFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onEvent("orderremind_show");
        _currentIndex = Utils.getArgumentInt(this, ARG_INDEX, 0);
        _messagesFetcher = new MessagesFetcher(getContext());
        _cache = Cache.getInstance(getContext());
        _adapter = new ItemAdapter();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        _messagesFetcher.takeView(this);
        _adapter.setType(0);
        _adapter.notifyDataSetChanged();
        if (_cache.getApptApply().isEmpty()) {
            _noticeDot.setVisibility(View.GONE);
        } else {
            _noticeDot.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        _messagesFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_appointment_reminder, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        compoundedRecyclerViews.clear();
        for (int i = 0; i < 3; i++) {
            CompoundedRecyclerView compoundedRecyclerView = (CompoundedRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.layout_appointment_list, null).findViewById(R
                    .id.list);
            final RecyclerView recyclerView = compoundedRecyclerView.getRecyclerView();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(_adapter);
            compoundedRecyclerViews.add(compoundedRecyclerView);

            compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    _messagesFetcher.get(0);
                    _messagesFetcher.get(1);
                }
            });
        }

        _viewPager.setOffscreenPageLimit(3);
        _viewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                View view = compoundedRecyclerViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object o)
            {
                return view == o;
            }
        });

        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                _currentIndex = position;
                _adapter.setType(position);
                _adapter.notifyDataSetChanged();
                updateDataView(compoundedRecyclerViews);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);

        _messagesFetcher.get(0);
        _messagesFetcher.get(1);
        loading();
        updateDataView(compoundedRecyclerViews);
    }

    void updateDataView(List<CompoundedRecyclerView> compoundedRecyclerViews) {
        CompoundedRecyclerView compoundedRecyclerView = compoundedRecyclerViews.get(_currentIndex);
        if (_adapter.getItemCount() == 0) {
            compoundedRecyclerView.showErrorView(R.drawable.ic_result_data, R.string.no_data);
        } else {
            compoundedRecyclerView.hideErrorView();
        }

        for (CompoundedRecyclerView recyclerView : compoundedRecyclerViews) {
            recyclerView.getSwipeRefreshLayout().refreshComplete();
        }
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView()
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView()
    {
        TextView textView = new TextView(getContext());
        textView.setText("提醒");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View addActionNoCareRightView()
    {
        TextView textView = new TextView(getContext());
        textView.setText("全部已读");
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.main_blue));
        return textView;
    }

    @Override
    public void onActionBarLeftClick()
    {
        getActivity().finish();
    }

    @Override
    public void onActionBarNoCareRightClick()
    {
        super.onActionBarNoCareRightClick();
        if (_reminders.isEmpty()) {
            return;
        }

        YesNoDialogFragment dialogFragment = new YesNoDialogFragment();
        dialogFragment.setArguments(new Bundle());
        dialogFragment.show(getChildFragmentManager(), YesNoDialogFragment.class.getName(), "确定全部设置为已读吗?");
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data)
    {
        if (fetcher == _messagesFetcher) {
            if (data.data != null && data.what == 0) {
                List appointments = (List) data.data;
                if (appointments != null) {
                    _cache.updateAppointments(appointments);
                }
                _adapter.setType(_currentIndex);
                _adapter.notifyDataSetChanged();
            } else if (data.data != null && data.what == 1) {
                List followups = (List) data.data;
                if (followups != null) {
                    _cache.updateFollowUps(followups);
                }
                _adapter.setType(_currentIndex);
                _adapter.notifyDataSetChanged();
            } else if (data.what == 4) {
                RestResponse response = (RestResponse) data.data;
                if (response.getErrorCode() == 0) {
                    _cache.updateAppointments(new ArrayList<>());
                    _cache.updateFollowUps(new ArrayList<>());

                    _adapter.setType(_currentIndex);
                    _adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "设置失败!", Toast.LENGTH_SHORT).show();
                }
                dismissProgressDialog();
            }
        }
        loadingOk();
        updateDataView(compoundedRecyclerViews);
    }

    @OnClick(R.id.reminder_wrap)
    void onApplyApptClicked() {
        startActivity(AppointmentApplyListFragment.buildPickIntent(getContext(), 0));
    }

    @Override
    public void onDismiss(YesNoDialogFragment fragment, boolean confirmed)
    {
        if (confirmed) {
            showProgressDialog("正在设置已读");
            _messagesFetcher.batchRead(_reminders);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @Bind(R.id.header_img)
        ImageView _photo;

        @Bind(R.id.tv_status)
        TextView _status;
        @Bind(R.id.status)
        TextView _status_;

        @Bind(R.id.tv_name)
        TextView name;

        @Bind(R.id.tv_day)
        TextView day;

        @Bind(R.id.iv_first)
        View isFirst;

        @Bind(R.id.tv_time)
        TextView beforeTime;

        Appointment _appt;
        Followup _followup;
        Reminder _reminder;
        SimpleDateFormat _formatYear = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat _formatTime = new SimpleDateFormat("MM/dd HH:mm");
        SimpleDateFormat _formatHour = new SimpleDateFormat("HH:mm");

        public AppViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(Reminder reminder, int position)
        {
            _appt = null;
            _followup = null;
            _reminder = reminder;

            Patient patient = new Patient();
            if (reminder.getPayload() instanceof Appointment) {
                _appt = (Appointment) reminder.getPayload();
                if (_appt.getPatient() != null) patient = _appt.getPatient();
            } else if (reminder.getPayload() instanceof Followup) {
                _followup = (Followup) reminder.getPayload();
                patient.setName(_followup.getPatientName());
            }

            name.setText(patient.getName());

            long now = System.currentTimeMillis();
            long time = reminder.getTimestamp();

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(now);
            int current = YMD.ymd(calendar);

            calendar.setTimeInMillis(time);
            int fixed = YMD.ymd(calendar);

            if (current == fixed) {
                beforeTime.setText("今天 " + _formatHour.format(new Date(reminder.getTimestamp())));
            } else if (current - fixed == 1) {
                beforeTime.setText("昨天 " + _formatHour.format(new Date(reminder.getTimestamp())));
            } else {
                beforeTime.setText(_formatTime.format(new Date(reminder.getTimestamp())));
            }

            if (patient != null) {
                if (!TextUtils.isEmpty(patient.getPrivateId())) {
                    day.setText("" + patient.getPrivateId());
                } else {
                    day.setText("");
                }

                if (!TextUtils.isEmpty(patient.getPatientType())) {
                    String firstType = patient.getPatientType().substring(0, 1);
                    _status_.setText(firstType);
                    _status_.setVisibility(View.VISIBLE);
                } else {
                    _status_.setVisibility(View.GONE);
                }
            }

            //set placeholder pic
            int placeholder = R.drawable.photo_male;
            if (patient.getSex() == 2) {
                placeholder = R.drawable.photo_female;
            }

            Glide.with(ReminderListFragment.this)
                    .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>()
                    {
                        @Override
                        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height)
                        {
                            return new MyHttpUrlFetcher(model);
                        }
                    })
                    {
                        @Override
                        protected String getUrl(String model, int width, int height)
                        {
                            return model;
                        }

                        @Override
                        protected Headers getHeaders(String url, int width, int height) {
                            return new LazyHeaders.Builder()
                                    .addHeader("Authorization", Session.getInstance(getContext()).getAccessToken())
                                    .build();
                        }
                    })
                    .load(patient.getPictureUrl_())
                    .placeholder(placeholder)
                    .centerCrop()
                    .into(_photo);

            _status.setText("");
            if (_followup != null) {
                _status.setText("新随访");
            } else if (_appt != null ) {
                if (!TextUtils.isEmpty(_appt.getRecordUpdatedTime())) {
                    if (_appt.isCancelled()) {
                        _status.setText("预约取消");
                    } else {
                        _status.setText("预约变更");
                    }
                } else {
                    _status.setText("新预约");
                }
            }
            _status.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        TextView createText(String text, int back, int color)
        {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);

            textView.setBackgroundResource(back);
            textView.setPadding(10, 5, 10, 5);
            textView.setText(text);
            textView.setTextSize(14);
            textView.setTextColor(context.getResources().getColor(color));
            return textView;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view)
        {
            onEvent("orderlist_choose");
            if (_followup != null) {
                Intent intent = FollowNoteDetailFragment.buildIntent(getContext(), _followup.getId());
                startActivity(intent);
            } else if (_appt != null) {
                Intent intent = AppointmentChangeInfoListFragment.buildIntent(getContext(), _appt, true);
                startActivity(intent);
            }

            _reminder.setRead(true);
            _messagesFetcher.put(_reminder);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    class ItemAdapter extends RecyclerView.Adapter<AppViewHolder>
    {
        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.item_appointment, parent, false);
            AppViewHolder appHolder = new AppViewHolder(view);
            return appHolder;
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position)
        {
            holder.bind(_reminders.get(position), position);
        }

        @Override
        public int getItemCount()
        {
            return _reminders.size();
        }

        public void setType(int index)
        {
            _reminders.clear();
            List<Reminder<Appointment>> appts = _cache.getAppointments();
            for (Reminder<Appointment> appt : appts) {
                if (appt.isRead()) {
                    continue;
                }
                _reminders.add(appt);
            }
            List<Reminder<Followup>> followups = _cache.getFollowups();
            for (Reminder<Followup> followup : followups) {
                if (followup.isRead()) {
                    continue;
                }
                _reminders.add(followup);
            }
            Collections.sort(_reminders);

            if (_reminders.isEmpty()) {
                _noData.setVisibility(View.VISIBLE);
            } else {
                _noData.setVisibility(View.GONE);
            }
        }
    }
}
