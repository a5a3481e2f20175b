/*
 * Shows a pull-to-refresh list of appointment-application reminders, each row opening a detail
 * screen. onCreate builds the fetcher, cache and adapter. onViewCreated wires the recycler view
 * and refresh handler, shows a loading state and requests messages with argument 2. onData stores
 * fetched lists in the shared Cache. The adapter never holds fetched data directly: setType always
 * refills it from the cache's appointment-apply list, then updateDataView picks between the empty
 * state and the list and ends the refresh. The fragment attaches itself to the fetcher in onResume
 * and detaches in onPause.
 */
package cn.zenrorel.eky.fragment.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentApplyListFragment extends FragmentX implements Fetcher.View<DataWrapper> {
    private final static String ARG_INDEX = "index";

    /**
     * Wraps this fragment in a ContainerActivity intent with an empty title, putting index into
     * the arguments under the "index" key.
     */
    public static Intent buildPickIntent(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        return ContainerActivity.buildIntent(context, AppointmentApplyListFragment.class, bundle, "");
    }

    /**
     * The fetcher, cache and adapter are created here because onViewCreated and onResume both use
     * them. The "orderremind_show" analytics event fires once per fragment creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("orderremind_show");
        _messagesFetcher = new MessagesFetcher(getContext());
        _cache = Cache.getInstance(getContext());
        _adapter = new ItemAdapter();
    }

    /**
     * Reloading the adapter from the cache on every resume shows data cached while this screen was
     * away, for example after returning from the detail screen. An empty cache switches to the
     * no-data view.
     */
    @Override
    public void onResume() {
        super.onResume();
        _messagesFetcher.takeView(this);

        _adapter.setType(0);
        _adapter.notifyDataSetChanged();
        if (_adapter.getItemCount() == 0) {
            loadFail(R.drawable.ic_no_data, "暂无预约申请");
        }
    }

    /**
     * Passing null detaches this fragment from the fetcher while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        _messagesFetcher.takeView(null);
    }

    /**
     * Inflating with a null parent means the layout root's own layout params are not applied
     * against a container.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    /**
     * ButterKnife.bind must run first because every later step here reads _compoundedRecyclerView.
     * The initial load and each pull-to-refresh make the same get(2) request, so both end in
     * onData.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        visibleActionBar();

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(_adapter);

        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                _messagesFetcher.get(2);
            }
        });

        loading();
        _messagesFetcher.get(2);

    }

    final private List<CompoundedRecyclerView> compoundedRecyclerViews = new ArrayList<>();

    /**
     * Any earlier error view is hidden first. The adapter count then decides between the no-data
     * view and the content. refreshComplete always runs so the pull-to-refresh indicator stops,
     * even when the list is empty.
     */
    void updateDataView(List<CompoundedRecyclerView> compoundedRecyclerViews) {
        _compoundedRecyclerView.hideErrorView();

        if (_adapter.getItemCount() == 0) {
            loadFail(R.drawable.ic_no_data, "暂无预约申请");
        } else {
            loadingOk();
        }

        _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
    }

    /**
     * Back icon for the action bar; tapping it calls onActionBarLeftClick, which finishes the host
     * activity.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    /**
     * Bold 16sp title view; it also sets the activity title to the same text.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("预约申请");
        getActivity().setTitle("预约申请");
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * Keeps its own copy of the reminder list, so changes to the cache appear only after setType
     * and a notify call.
     */
    class ItemAdapter extends RecyclerView.Adapter<AppViewHolder> {
        private List<Reminder<Appointment>> reminders = new ArrayList<>();

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_appointment_apply, parent, false);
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
         * Whatever type is passed, the list is cleared and refilled with the full contents of
         * _cache.getApptApply().
         */
        public void setType(int type) {
            reminders.clear();
            reminders.addAll(_cache.getApptApply());
        }
    }


    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.header_img)
        ImageView _photo;
        @Bind(R.id.tv_name)
        TextView _name;
        @Bind(R.id.tv_time)
        TextView _time;
        @Bind(R.id.create_time)
        TextView _create_time;
        @Bind(R.id.source)
        TextView _source;

        /**
         * Hold the item last passed to bind, so onClick opens the appointment currently shown in
         * this recycled row.
         */
        Reminder _reminder;
        Appointment _appt;

        /**
         * Pattern for the start time shown in _time: two-digit month and day with Chinese unit
         * characters, then hours and minutes.
         */
        SimpleDateFormat _formatYear = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat _formatTime = new SimpleDateFormat("MM/dd HH:mm");
        SimpleDateFormat _formatHour = new SimpleDateFormat("HH:mm");
        /**
         * Pattern for creation dates older than yesterday: two-digit year, month and day.
         */
        SimpleDateFormat _format = new SimpleDateFormat("yy/MM/dd");

        public AppViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            view.setOnClickListener(this);

        }

        /**
         * Every branch below sets its text, including to an empty string, so a recycled row never
         * keeps the previous item's values.
         */
        @SuppressWarnings("unchecked")
        void bind(Reminder<Appointment> reminder, int position) {
            _reminder = reminder;
            Appointment appt = reminder.getPayload();
            _appt = appt;

            Patient patient = reminder.getPayload().getPatient();
            _name.setText(patient.getName());

            // 头像资源
            final int resId = patient.getSex() == 2 ? R.drawable.photo_female : R.drawable.photo_male;

            // Avatar is loaded with the session's access token as Authorization header
            Glide.with(getContext()).using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                // Every GlideUrl is fetched through MyHttpUrlFetcher rather than Glide's default
                // stream loader.
                @Override
                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                    return new MyHttpUrlFetcher(model);
                }
            }) {
                // The model string is already the full URL, so it is used unchanged.
                @Override
                protected String getUrl(String model, int width, int height) {
                    return model;
                }

                // The header is built per request, so the token is read from Session at load time
                // rather than when the row was first bound.
                @Override
                protected Headers getHeaders(String model, int width, int height) {
                    return new LazyHeaders.Builder()
                            .addHeader("Authorization", Session.getInstance(getContext()).getAccessToken())
                            .build();
                }

            }).load(patient.getPictureUrl_()).placeholder(resId).centerCrop().into(_photo);

            // TextUtils.isEmpty is true for null or empty text, so a missing start time leaves the
            // field blank instead of being parsed.
            if (!TextUtils.isEmpty(_appt.getStartTime())) {
                _time.setText(_formatYear.format(RestHelper.getDate(_appt.getStartTime())));
            } else {
                _time.setText("");
            }

            // The label compares calendar days of now and the reminder's timestamp, not the
            // record's created time. Equal day values give 今天 (today) and a difference of exactly
            // 1 gives 昨天 (yesterday). Any other gap formats getRecordCreatedTime with _format.
            if(!TextUtils.isEmpty(_appt.getRecordCreatedTime())){
                long now = System.currentTimeMillis();
                long time = reminder.getTimestamp();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                int nowYMD = YMD.ymd(calendar);
                calendar.setTimeInMillis(time);
                int remindYMD = YMD.ymd(calendar);

                if(nowYMD == remindYMD){
                    _create_time.setText("今天");
                } else if (nowYMD - remindYMD == 1){
                    _create_time.setText("昨天");
                } else{
                    _create_time.setText(_format.format(RestHelper.getDate(_appt.getRecordCreatedTime())));
                }

            } else {
                _create_time.setText("");
            }

            if (!TextUtils.isEmpty(_appt.getSourceName())) {
                _source.setText(_appt.getSourceName());
            } else {
                _source.setText("");
            }
        }

        /**
         * Builds a wrap-content, centered label with a 10px right margin and 10px by 5px padding.
         * Margins and padding here are raw pixels, while the 14 text size is in sp.
         */
        @TargetApi(23)
        TextView createText(String text, int backgroundResId, int color) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(backgroundResId);
            tv.setPadding(10, 5, 10, 5);
            tv.setText(text);
            tv.setTextSize(14);
            tv.setTextColor(context.getResources().getColor(color));

            return tv;
        }


        /**
         * Logs the "orderlist_choose" event, opens the detail screen for _appt, then reports the
         * click to the analytics helper.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onEvent("orderlist_choose");
            Intent intent = AppointmentApplyDetailFragment.buildIntent(getContext(), _appt);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Data from any other fetcher is ignored. A what of 0 updates the cached appointments and 2
     * updates the cached appointment applications; both then reload the adapter from the apply
     * list. loadingOk and updateDataView run on every call, so loading and refresh end even for
     * null data or other what codes.
     */
    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        if (fetcher == _messagesFetcher) {
            if (dataWrapper.data != null && dataWrapper.what == 0) {
                List<Reminder<Appointment>> appts = (List<Reminder<Appointment>>) dataWrapper.data;
                if (appts != null) {
                    _cache.updateAppointments(appts);
                }
                _adapter.setType(0);
                _adapter.notifyDataSetChanged();
            } else if (dataWrapper.data != null && dataWrapper.what == 2) {
                List<Reminder<cn.zenrorel.service.bean.AppointmentApply>> reminders = (List<Reminder<cn.zenrorel.service.bean.AppointmentApply>>) dataWrapper.data;
                if (reminders != null) {
                    _cache.updateApptApply(reminders);
                }
                _adapter.setType(0);
                _adapter.notifyDataSetChanged();
            }
        }
        loadingOk();
        updateDataView(compoundedRecyclerViews);
    }


    /**
     * Created in onCreate and shared by the lifecycle callbacks, the adapter and onData.
     */
    MessagesFetcher _messagesFetcher;
    Cache _cache;

    ItemAdapter _adapter;
    RecyclerView _recyclerView;
    /**
     * Assigned by the generated binder in onViewCreated; its unbind sets the field back to null.
     */
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
}
