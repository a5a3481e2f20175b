/*
 * Shows one month's punch-clock records as a list with a header row followed by one row per day.
 * The month is picked from a popup offering the current month and up to two earlier months of the
 * same year. Picking a month or pulling to refresh computes a date range and asks the
 * LocationFetcher held in Data for punches. The fetcher answers through onData, which replaces the
 * stored cells and redraws the list. The fragment is attached to the fetcher in onResume and
 * detached in onPause.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.PunchCell;
import cn.zenrorel.service.bean.PunchRecord;
import cn.zenrorel.common.fetcher.LocationFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.SRestHelper;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.eky.widget.CompoundedRecyclerView;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PunchClockHistoryFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    private static final String ARG_INDEX = "index";

    /**
     * 选择的月份
     */
    @State int _currentMonth;

    /**
     * Created once in onViewCreated and passed to saveInstanceData; if it is already non-null when
     * the view is created again, the month is not reset and no reload starts.
     */
    Data _data;

    /**
     * 月份选择
     */
    TextView _rightView;

    PopupWindow _popupWindow;

    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January and index 11 is
     * December.
     */
    static final String[] MONTHS = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};

    /**
     * Passes an empty argument bundle and an empty title to ContainerActivity.buildIntent.
     */
    public static Intent buildPickIntent(Context context) {
        Bundle args = new Bundle();
        return ContainerActivity.buildIntent(context, PunchClockHistoryFragment.class, args, "");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("orderremind_show");
        // The toolbar is hidden only when the host is a ContainerActivity; this fragment supplies
        // its own left, center and right action bar views.
        if (getActivity() instanceof ContainerActivity) {
            ((ContainerActivity)getActivity()).inVisiableToolBar();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Paired with takeView(null) in onPause. _data must already exist here, which
        // onViewCreated guarantees because it runs before onResume.
        _data._locationFetcher.takeView(this);
    }

    @Override public void onPause() {
        super.onPause();
        _data._locationFetcher.takeView(null);
    }

    @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, null);
    }

    @Bind(R.id.list) CompoundedRecyclerView _compoundedRecyclerView;
    RecyclerView _recyclerView;
    /**
     * simpleFormat parses the record dates of PunchCell entries, and formatDay builds row labels
     * such as 03月05日 followed by the weekday.
     */
    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日 E");

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        visibleActionBar();

        boolean needLoading = false;
        if (_data == null) {
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoading = true;
        }

        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdapter());
        // A pull-to-refresh reloads whichever month is currently selected.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // The picker starts on the current calendar month when the data is first created. updateMonth
        // needs _rightView from addActionBarRightView to exist by now.
        if (needLoading) {
            _currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        }
        updateMonth();
        buildPopuWindow();
        if (needLoading) {
            // The loading state is shown before the first request; onData later ends it with
            // loadingOk or loadFail.
            loading();
            loadData();
        }
    }

    /**
     * Builds a [start, end] pair in milliseconds for the selected month of the current year. Only
     * year, month and day are set, so both ends keep the current time of day. Example in March on
     * the 15th: selecting March gives March 1 to March 16; selecting January gives January 1 to
     * February 1.
     */
    void loadData() {
        Calendar c = Calendar.getInstance();
        // Setting the day to 1 together with the month keeps a lenient Calendar from rolling over.
        // For example, on the 31st, selecting February without resetting the day would land in
        // March.
        c.set(c.get(Calendar.YEAR), _currentMonth, 1);
        Date start = c.getTime();
        //结束日期：当月取今天，其他月取月末，再加一天
        if (_currentMonth == Calendar.getInstance().get(Calendar.MONTH)) {
            c.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } else {
            c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DATE));
        }
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date end = c.getTime();
        _data._locationFetcher.getPunch(start.getTime(), end.getTime(), false);
    }

    /**
     * Returns how many day rows the list shows: today's day of the month for the current month,
     * otherwise the month's length. For example, February in a non-leap year gives 28.
     */
    int getTatolDay() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), _currentMonth, 1);
        if (_currentMonth == Calendar.getInstance().get(Calendar.MONTH)) {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * 获取actionbar左侧按钮
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        // Back icon; tapping it finishes the activity in onActionBarLeftClick.
        ImageView leftView = new ImageView(getContext());
        leftView.setImageResource(R.drawable.ic_back_blue);
        return leftView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView centerView = new TextView(getContext());
        centerView.setText("打卡记录");
        centerView.getPaint().setFakeBoldText(true);
        centerView.setTextSize(16.0f);
        centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return centerView;
    }

    /**
     * 获取actionbar右侧按钮
     */
    @Override
    protected View addActionBarRightView() {
        // Starts with empty text; updateMonth fills in the month name once onViewCreated runs.
        _rightView = new TextView(getContext());
        _rightView.setText("");
        _rightView.setTextColor(getResources().getColor(R.color.main_blue));
        _rightView.setTextSize(14.0f);
        Drawable nav_up = getResources().getDrawable(R.drawable.ic_down_arrow);
        //设置下方icon
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, so without the setBounds call
        // above the arrow would have zero size.
        _rightView.setCompoundDrawables(null, null, null, nav_up);
        return _rightView;
    }

    /**
     * 返回按钮
     */
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    /**
     * 选择月份
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The month popup opens directly below the right action bar view.
        _popupWindow.showAsDropDown(getActionBarRightView());
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only LocationFetcher results with what == 1 are handled; any other value is ignored.
        if (fetcher instanceof LocationFetcher) {
            if (data.what == 1) {
                if (data.data != null) {
                    // The payload is cast to a list of PunchCell without checking its element
                    // type.
                    List<PunchCell> punchRecords = (List<PunchCell>) data.data;
                    // The list is cleared before adding, so cells from a previously selected month
                    // never mix with the new ones.
                    _data.punchCells.clear();
                    _data.punchCells.addAll(punchRecords);
                    _recyclerView.getAdapter().notifyDataSetChanged();
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    loadingOk();
                } else {
                    _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                    loadFail();
                }
            }
        }
    }

    void updateMonth() {
        // _currentMonth must be in 0..11, or this index goes out of bounds.
        _rightView.setText(MONTHS[_currentMonth]);
    }

    /**
     * 初始化popup
     */
    void buildPopuWindow() {
        // Builds the month list once per view creation; each entry's listener stores its month,
        // closes the popup and reloads.
        _popupWindow = new PopupWindow(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_punch_clock_month, null);
        _popupWindow.setContentView(view);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //这几句设置，目的是点其他区能退出
        _popupWindow.setBackgroundDrawable(new BitmapDrawable());
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.month_wrap);
        //最多显示当前月及之前两个月
        int i = 0;
        // The start index is the current month minus two, but never below 0. Example: in May (4)
        // the rows are March, April and May; in January (0) only January appears, so the list
        // never reaches back into the previous year.
        if (i < Calendar.getInstance().get(Calendar.MONTH)-2) {//获取当前月
            i = Calendar.getInstance().get(Calendar.MONTH) - 2;
        }
        for (; i <= Calendar.getInstance().get(Calendar.MONTH); i++) {
            int m = i; //供内部类使用
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_month, null);
            TextView month = (TextView) item.findViewById(R.id.month);
            month.setText(MONTHS[i]);
            linearLayout.addView(item, params);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the month and the loading state change here; the list itself redraws
                    // when onData delivers the new cells.
                    _currentMonth = m;
                    _popupWindow.dismiss();
                    updateMonth();
                    loading();
                    loadData();
                }
            });
        }
    }

    /**
     * Row 0 is a header; row n (n ≥ 1) shows day n of the selected month.
     */
    class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_punch_clock_history, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Calendar calendar = Calendar.getInstance();
            // The day of month equals the position. Position 0 would roll back to the last day of
            // the previous month, but that row is bound as the header below, so its date is never
            // shown.
            calendar.set(calendar.get(Calendar.YEAR), _currentMonth, position);
            //获取record
            PunchCell cell = null;
            // Scans every cell for each row and keeps the last one whose date matches the row's
            // date under YMD.ymd. Cells whose date string fails to parse are skipped.
            for (PunchCell c : _data.punchCells) {
                try {
                    //日期相等则取该record
                    if (YMD.ymd(calendar) == YMD.ymd(simpleFormat.parse(c.getRecordDate())))
                        cell = c;
                } catch (ParseException ignore) {
                }
            }
            // A null cell together with an empty label is what ViewHolder.bind treats as the
            // header and uses to show _about.
            if (position == 0)
                holder.bind(null, "");
            else
                holder.bind(cell, formatDay.format(calendar.getTime()));
        }

        @Override
        public int getItemCount() {
            // One extra row is added for the header at position 0.
            return getTatolDay() + 1;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.day) TextView _day;
        @Bind(R.id.record_time) LinearLayout _record_time;
        @Bind(R.id.about) View _about;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * _about is visible only for the header case, a null cell with an empty label.
         * _record_time is cleared on every bind because holders are recycled between days.
         */
        void bind(PunchCell punchCell, String d) {
            if (punchCell == null && TextUtils.isEmpty(d))
                _about.setVisibility(View.VISIBLE);
            else
                _about.setVisibility(View.GONE);

            _day.setText(d);
            _record_time.removeAllViews();
            // A day with no cell, or a cell without a first record, gets a single "无有效打卡记录" line
            // instead of times.
            if (punchCell != null && punchCell.getFirstRecord() != null) {
                SimpleDateFormat format = new SimpleDateFormat("HH: mm: ss");
                try {
                    if (punchCell.getAllRecord() != null) {
                        String start = "";
                        String end = "";
                        boolean startBoo = false;
                        boolean endBoo = false;
                        // Records are paired in order: even index is the start, odd index the end.
                        // A pair is shown if at least one side is valid. Example with valid 08:00,
                        // valid 12:00 and valid 13:00: this gives the pair 08:00–12:00, then 13:00
                        // alone with its end hidden, because the last unpaired record forces
                        // endBoo to false.
                        for (int i = 0; i < punchCell.getAllRecord().size(); i++) {
                            PunchRecord rd = (PunchRecord) punchCell.getAllRecord().get(i);
                            // A ParseException here is caught outside the loop, so it stops the
                            // remaining records of this cell; pairs already added stay visible.
                            Date date = SRestHelper.DATE_FORMAT.parse(rd.getTime());
                            //偶数下标为开始时间，奇数下标为结束时间，两两成对显示
                            if (i % 2 == 0) {
                                startBoo = rd.isValid();
                                start = format.format(date);
                                if (i == punchCell.getAllRecord().size() - 1) {
                                    endBoo = false;
                                    end = format.format(date);
                                }
                            } else {
                                endBoo = rd.isValid();
                                end = format.format(date);
                            }
                            if (i % 2 != 0 || i == punchCell.getAllRecord().size() - 1) {
                                if (startBoo || endBoo) {
                                    addRecordText(start, end, startBoo, endBoo);
                                }
                            }

                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                addRecordText("无有效打卡记录");
            }
        }

        //添加时间View
        void addRecordText(String start, String end, boolean startBoo, boolean endBoo) {
            // INVISIBLE keeps an invalid time's space, so start and end columns stay aligned
            // across rows.
            View view = LayoutInflater.from(context).inflate(R.layout.item_punch_historyt_record, null);
            TextView _start_time = (TextView) view.findViewById(R.id.start_time);
            TextView _end_time = (TextView) view.findViewById(R.id.end_time);
            _start_time.setText(start);
            _end_time.setText(end);
            _start_time.setVisibility(startBoo ? View.VISIBLE : View.INVISIBLE);
            _end_time.setVisibility(endBoo ? View.VISIBLE : View.INVISIBLE);
            _record_time.addView(view);
        }

        //添加时间View
        void addRecordText(String text) {
            // The end time and middle line use GONE rather than INVISIBLE, so the message takes
            // the row's space on its own.
            View view = LayoutInflater.from(context).inflate(R.layout.item_punch_historyt_record, null);
            TextView _start_time = (TextView) view.findViewById(R.id.start_time);
            TextView _end_time = (TextView) view.findViewById(R.id.end_time);
            TextView _middle_line = (TextView) view.findViewById(R.id.middle_line);
            _start_time.setText(text);
            _start_time.setVisibility(View.VISIBLE);
            _end_time.setVisibility(View.GONE);
            _middle_line.setVisibility(View.GONE);
            _record_time.addView(view);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Static, so it keeps no reference to the fragment; it holds the fetcher and the cells for the
     * month last loaded.
     */
    static class Data {
        Context mContext;
        List<PunchCell> punchCells = new ArrayList<>();

        final LocationFetcher _locationFetcher;

        Data(Context context) {
            mContext = context;
            // The fetcher is built once with the context given at creation and reused for every
            // later request.
            _locationFetcher = new LocationFetcher(context);
        }
    }
}
