/*
 * Shows one month of punch-clock records for a single office in a pull-to-refresh list.
 * buildPickIntent packs the month and office id as arguments; onCreate reads them, and they are
 * kept across recreation as @State fields. onViewCreated wires the list and, on first creation,
 * calls loadData, which asks the LocationFetcher held in Data for records in a time range. The
 * fragment registers itself with takeView in onResume and unregisters in onPause, and results come
 * back through onData. onData replaces the item list, refreshes the adapter and toggles the empty
 * view, while each ViewHolder formats one PunchItem.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.PunchItem;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.LocationFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PunchClockDetailHistoryFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Argument keys written by buildPickIntent and read in onCreate; the office id is stored under
     * the key "index", so both sides must use these constants.
     */
    private static final String ARG_MONTH = "month";
    private static final String ARG_OFFICEID = "index";
    /**
     * Saved and restored by the generated Icepick injector under its own keys, separate from the
     * argument keys above.
     */
    @State long _officeId;
    @State int _currentMonth;

    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * Taken from _compoundedRecyclerView in onViewCreated; onData reaches the adapter through it.
     */
    RecyclerView _recyclerView;
    /**
     * Stays null until the first onViewCreated; a non-null value there means records are already
     * held, so no initial load is started.
     */
    Data _data;

    /**
     * Groups the state that outlives a view: the list the adapter reads and the fetcher that fills
     * it.
     */
    static class Data{
        Context mContext;
        /**
         * Mutated only in onData. The adapter reads it directly, so every change must be followed
         * by notifyDataSetChanged.
         */
        List<PunchItem> punchItems = new ArrayList<>();
        final LocationFetcher _locationFetcher;
        Data(Context context){
            this.mContext = context;
            _locationFetcher = new LocationFetcher(context);
        }
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("详细记录");
        // Also sets the hosting activity's title to the same text, so both show the page title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        getActivity().finish();
    }

    /**
     * currentMonth is a zero-based Calendar month, because loadData passes it straight to
     * Calendar.set; for example, 0 is January. The intent opens this fragment inside
     * ContainerActivity with the bundle as its arguments.
     */
    public static Intent buildPickIntent(Context context, int currentMonth, long officeId){
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_OFFICEID, officeId);
        bundle.putInt(ARG_MONTH, currentMonth);
        return ContainerActivity.buildIntent(context, PunchClockDetailHistoryFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values default to 0 when the argument is missing, which makes loadData query the
        // first month of the year for office id 0.
        _officeId = Utils.getArgumentLong(this, ARG_OFFICEID, 0L);
        _currentMonth = Utils.getArgumentInt(this, ARG_MONTH, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters from a container are not applied to
        // the root view.
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding must happen before _compoundedRecyclerView is used just below.
        ButterKnife.bind(this, view);
        boolean initLoading = false;
        if (_data == null) {
            _data = new Data(getContext());
            // The holder is handed to saveInstanceData right after creation so the same instance
            // can be reused; initLoading marks that a first load is needed.
            saveInstanceData(_data);
            initLoading = true;
        }
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdapter());

        // Pulling down reloads the whole range; onData then calls refreshComplete to end the pull
        // animation.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        // The initial load runs only when Data was just created, showing the loading state until
        // onData calls loadingOk or loadFail.
        if (initLoading) {
            loading();
            loadData();
        }
    }

    /** Requests punch records from the first day of the selected month up to today or the month's end. */
    void loadData() {
        Calendar calendar = Calendar.getInstance();
        // The year always comes from the current date; only the month comes from _currentMonth,
        // and the time is set to midnight of day 1.
        calendar.set(calendar.get(Calendar.YEAR), _currentMonth, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date startTime = calendar.getTime();
        // For the current month the range ends with today, and for any other month it ends with
        // its last day, for example day 28 in a 28-day month.
        if (_currentMonth == Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        // Moving one day past the chosen last day makes endTime midnight of the following day.
        // With _currentMonth 1 in a 28-day month this gives day 1 of month 2 at 00:00, so the last
        // day's records fall inside the range.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date endTime = calendar.getTime();
        _data._locationFetcher.getPunchByTime(startTime.getTime(), endTime.getTime(), _officeId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the takeView(null) in onPause, so the fragment is registered with the fetcher
        // only between resume and pause.
        _data._locationFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._locationFetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> host, DataWrapper data) {
        // Only LocationFetcher results with what equal to 5 are handled; everything else is
        // ignored.
        if (!(host instanceof LocationFetcher)) return;
        if(data.what == 5){
            // A null payload is treated as a failed load: the pull-to-refresh animation ends and
            // loadFail is shown, and the old list stays.
            if(data.data != null){
                ResponseData responseData = (ResponseData) data.data;
                // Clearing before adding makes each response replace the list instead of appending
                // to it; a null inner payload leaves the list empty.
                _data.punchItems.clear();
                if(responseData.getData() != null){
                    // The inner payload is cast to PageWrap, and only its items list is used.
                    List<PunchItem> punchItems = ((PageWrap) responseData.getData()).items;
                    _data.punchItems.addAll(punchItems);
                }
                _recyclerView.getAdapter().notifyDataSetChanged();
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                // An empty result shows the no-data view ("暂无数据") over the list; any non-empty
                // result hides it.
                if(_data.punchItems.isEmpty()){
                    _compoundedRecyclerView.showErrorView(R.drawable.ic_no_data, "暂无数据");
                } else {
                    _compoundedRecyclerView.hideErrorView();
                }
                loadingOk();
            } else {
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                loadFail();
            }
        }
    }

    /**
     * Reads _data.punchItems on every call, so the row count always follows that list.
     */
    class ItemAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_data.punchItems.get(position));
        }

        @Override
        public int getItemCount() {
            return _data.punchItems.size();
        }
    }

    /**
     * Declared as an inner class, so onBind can call the fragment's getResources for status
     * colors.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_date)TextView _tvDate;
        @Bind(R.id.tv_schedule_time)TextView _tvScheduleTime;
        @Bind(R.id.tv_on_time)TextView _tvOnTime;
        @Bind(R.id.tv_on_status)TextView _tvOnStatus;
        @Bind(R.id.tv_off_time)TextView _tvOffTime;
        @Bind(R.id.tv_off_status)TextView _tvOffStatus;
        @Bind(R.id.schedule_name)TextView _scheduleName;
        @Bind(R.id.tvStatus)TextView _tvStatus;
        @Bind(R.id.detail_wrap)View _detailWrap;

        /**
         * Each holder has its own formatter instances, so formatting in one row never shares a
         * formatter with another.
         */
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日 E");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_clock_history_detail, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void onBind(PunchItem item){
            // If the date cannot be parsed, _tvDate is not set here.
            Date date = getDate(item.date);
            if(date != null){
                _tvDate.setText(simpleFormat.format(date));
            }

            _scheduleName.setText(item.scheduleName + "");

            // Schedule and punch times are filled in only when both on-duty and off-duty records
            // exist. Otherwise these views are cleared.
            if(item.onDutyRecord != null && item.offDutyRecord != null){
                Date scheduleOnTime = getDate(item.onDutyRecord.scheduleTime);
                Date scheduleOffTime = getDate(item.offDutyRecord.scheduleTime);
                // Builds text such as "09:00 - 18:00"; if one schedule time is missing, that side
                // is left empty, for example " - 18:00".
                String time = scheduleOnTime != null ? formatTime.format(scheduleOnTime) : "";
                time += " - ";
                time += scheduleOffTime != null ? formatTime.format(scheduleOffTime) : "";
                _tvScheduleTime.setText(time);

                Date onTime = getDate(item.onDutyRecord.recordTime);
                Date offTime = getDate(item.offDutyRecord.recordTime);
                // INVISIBLE keeps the space of a missing punch time, so the row layout does not
                // shift.
                if(onTime != null){
                    _tvOnTime.setVisibility(View.VISIBLE);
                    _tvOnTime.setText(formatTime.format(onTime));
                } else {
                    _tvOnTime.setVisibility(View.INVISIBLE);
                }
                if(offTime != null){
                    _tvOffTime.setVisibility(View.VISIBLE);
                    _tvOffTime.setText(formatTime.format(offTime));
                }else{
                    _tvOffTime.setVisibility(View.INVISIBLE);
                }
                _tvOnStatus.setText(item.onDutyRecord.getStatus());
                _tvOffStatus.setText(item.offDutyRecord.getStatus());
                // A result of 0 means a state outside 0–6. In that case the color set earlier on
                // this view is left as it was.
                if(getTextColor(item.onDutyRecord) != 0){
                    _tvOnStatus.setTextColor(getResources().getColor(getTextColor(item.onDutyRecord)));
                }
                // As with the color, a 0 result leaves the current background in place.
                if(getStatusRes(item.onDutyRecord)!=0) {
                    _tvOnStatus.setBackgroundResource(getStatusRes(item.onDutyRecord));
                }
                if(getTextColor(item.offDutyRecord) != 0){
                    _tvOffStatus.setTextColor(getResources().getColor(getTextColor(item.offDutyRecord)));
                }
                if(getStatusRes(item.offDutyRecord)!=0){
                    _tvOffStatus.setBackgroundResource(getStatusRes(item.offDutyRecord));
                }
            } else {
                _tvScheduleTime.setText("");
                _tvOnTime.setVisibility(View.INVISIBLE);
                _tvOffTime.setVisibility(View.INVISIBLE);
                _tvOnStatus.setText("");
                _tvOffStatus.setText("");
                // Resource 0 removes the background, so a recycled row does not keep an earlier
                // record's status style.
                _tvOnStatus.setBackgroundResource(0);
                _tvOffStatus.setBackgroundResource(0);
            }

            // Rows with beOnDuty show the on/off detail block. Other rows hide it and show only
            // the schedule name in _tvStatus.
            if(item.beOnDuty){
                _detailWrap.setVisibility(View.VISIBLE);
                _tvStatus.setVisibility(View.GONE);
            }else{
                _detailWrap.setVisibility(View.GONE);
                _tvStatus.setVisibility(View.VISIBLE);
                _tvStatus.setText(item.scheduleName);
            }
        }

        /**
         * Expects the full "yyyy-MM-dd HH:mm:ss" form. Returns null for a null or empty string or
         * for text that fails to parse, and callers treat null as "no time".
         */
        Date getDate(String date) {
            if (TextUtils.isEmpty(date)) return null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Maps a duty record's state to a text color resource. State 2 gets color_fe7065, states
         * 0, 1 and 3–6 get main_white, and any other state returns 0.
         */
        int getTextColor(PunchItem.DutyRecord item) {
            switch (item.state) {
                case 0:
                    return R.color.main_white;
                case 1:
                    return R.color.main_white;
                case 2:
                    return R.color.color_fe7065;
                case 3:
                    return R.color.main_white;
                case 4:
                    return R.color.main_white;
                case 5:
                    return R.color.main_white;
                case 6:
                    return R.color.main_white;
            }
            return 0;
        }
        /**
         * Maps a duty record's state to a background drawable. For example, state 1 gives bg_red_2
         * and states 4 and 5 give bg_gray_2, while states outside 0–6 return 0.
         */
        int getStatusRes(PunchItem.DutyRecord item){
            switch (item.state){
                case 0:
                    return R.drawable.frame_gray;
                case 1:
                    return R.drawable.bg_red_2;
                case 2:
                    return R.drawable.bg_red_frame_2;
                case 3:
                    return R.drawable.bg_blue_gradient_right;
                case 4:
                    return R.drawable.bg_gray_2;
                case 5:
                    return R.drawable.bg_gray_2;
                case 6:
                    return R.drawable.bg_blue_gradient_right;
            }
            return 0;
        }
    }
}
