/*
 * Shows one office's punch-clock history for a month of the current year. loadData asks the
 * LocationFetcher for that month's punches, onData passes the returned items to groupHistory, and
 * groupHistory flattens them into _data.listDatas as a title, one header per status followed by
 * that status's days, and possibly a header of days with no record. ItemAdapter draws ClockLabel
 * entries with HistoryHolder and ClockData entries with HistoryLabelHolder, and tapping a header
 * shows or hides its days. A popup of recent months changes _currentMonth and reloads; the fetcher
 * is attached in onResume and detached in onPause.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.PageWrap;
import cn.zenrorel.service.bean.PunchCell;
import cn.zenrorel.service.bean.PunchItem;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.fetcher.LocationFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PunchClockHistoryFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * The argument key is the literal "index": buildPickIntent writes the office id under it and
     * onCreate reads it back.
     */
    private static final String ARG_OFFICEID = "index";
    /**
     * Builds an intent that opens this fragment inside ContainerActivity, carrying the office id
     * as its only argument.
     */
    public static Intent buildPickIntent(Context context, long officeId) {
        Bundle args = new Bundle();
        args.putLong(ARG_OFFICEID, officeId);
        return ContainerActivity.buildIntent(context, PunchClockHistoryFragment.class, args, "");
    }

    /**
     * Taken from the compounded view in onViewCreated; groupHistory, onData and the header click
     * listener all reach the adapter through it, so it has to be set before any data arrives.
     */
    RecyclerView _recyclerView;
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;
    PopupWindow _popupWindow;

    /**
     * Zero-based month in the Calendar.MONTH sense (0 is January); it is also the index into
     * MONTHS, so it must stay within 0 to 11.
     */
    @State
    int _currentMonth;

    /**
     * Opens the detail history screen for the same month and office that this screen is showing.
     */
    @OnClick(R.id.look_detail)
    public void onLookDetailClicked(){
        this.startActivity(PunchClockDetailHistoryFragment.buildPickIntent(getContext(), _currentMonth, _officeId));
    }
    TextView _rightView;

    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日 E");

    /**
     * The index of each label is the group id groupHistory uses: 0 both records in state 3, 1 not
     * on duty, 2 on-duty record in state 1, 3 off-duty record in state 2, 4 exactly one record in
     * state 4, 5 either record in state 5, 6 both records in state 4.
     */
    static final String[] STATUS = new String[]{"出勤","休息","迟到","早退","缺卡","无效","旷工"};
    /**
     * Indexed by _currentMonth, so it holds twelve names in calendar order.
     */
    static final String[] MONTHS = new String[]{"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};

    /**
     * Office whose punches are fetched; saved and restored with the instance state, and read again
     * from the arguments in onCreate.
     */
    @State
    long _officeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEvent("orderremind_show");
        _officeId = Utils.getArgumentLong(this,ARG_OFFICEID,0);
    }

    @Override
    protected android.view.View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_clock_history, null);
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because everything below uses _compoundedRecyclerView.
        ButterKnife.bind(this, view);

        visibleActionBar();

        // A non-null _data means the list and fetcher from an earlier view are reused, so no
        // request is made; otherwise a new Data is created, passed to saveInstanceData, and a load
        // is run at the end of this method.
        boolean needLoad = false;
        if(_data == null){
            _data = new Data(getContext());
            saveInstanceData(_data);
            needLoad = true;
        }

        // The adapter reads _data.listDatas, so _data has to exist before the adapter is set.
        _recyclerView = _compoundedRecyclerView.getRecyclerView();
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new ItemAdapter());

        // Pull-to-refresh fetches the same month and office again; onData ends the refresh
        // animation on both success and failure.
        _compoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        // Starts on the current month when the data is first created; a reused list keeps its
        // month.
        if (needLoad) {
            _currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        }
        // updateMonth writes into _rightView, so the action bar's right view must already exist at
        // this point.
        updateMonth();
        buildPopuWindow();

        if(needLoad){
            // The loading state lasts until onData calls loadingOk or loadFail.
            loading();
            loadData();
        }
    }

    /**
     * Requests punches from the first of the selected month in the current year up to the day
     * after today when that month is the current one, or up to the day after the month's last day
     * otherwise. Only date fields are set, so both ends keep the present time of day. Example: on
     * 15 March with March selected, the range runs from 1 March to 16 March; with January
     * selected, it runs to 1 February.
     */
    void loadData(){
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(currentTime.get(Calendar.YEAR),_currentMonth,1);
        Date startDate = currentTime.getTime();

        if(_currentMonth == Calendar.getInstance().get(Calendar.MONTH)){
            currentTime.set(Calendar.DAY_OF_MONTH,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }else{
            currentTime.set(Calendar.DAY_OF_MONTH,currentTime.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        // Moving one day past the last day makes the end cover that whole day; at a month's end
        // this rolls into the next month, so 31 January becomes 1 February.
        currentTime.add(Calendar.DAY_OF_MONTH,1);
        Date end = currentTime.getTime();
        _data._locationFetcher.getPunchByTime(startDate.getTime(),end.getTime(),_officeId);
    }

    int getTatolDay(){
        int tatal = 1;
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(currentTime.get(Calendar.YEAR),_currentMonth,1);

        if(_currentMonth == Calendar.getInstance().get(Calendar.MONTH)){
            tatal = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }else{
            tatal = currentTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return tatal;
    }

    /**
     * Rebuilds listDatas from scratch: a title label, then for each index of STATUS a header label
     * (type 1, id equal to the index) followed by one ClockData per punch in that group. Each
     * header's subLabel is the group's size followed by "天". A single punch can fall into several
     * groups, so a day with a late arrival and an early leave appears under both 2 and 3.
     */
    void groupHistory(List<PunchItem> items){
        _data.listDatas.clear();
        ClockLabel titleClockLabel = new ClockLabel();
        titleClockLabel.label = "考勤月度总汇";
        // The id -1 matches no ClockData parentId and type stays 0, so HistoryHolder draws this
        // entry as the title row with no arrow, and tapping it changes nothing.
        titleClockLabel.id = -1;
        _data.listDatas.add(titleClockLabel);

        Map<Integer,List<PunchItem>> punchItemMap = new HashMap<>();
        for(PunchItem punchItem : items){
            // An item missing either record is left out of every group, although it still counts
            // toward the item total checked below.
            if(punchItem.onDutyRecord == null || punchItem.offDutyRecord == null){
                continue;
            }
            // Checks on on-duty days are independent of each other, except the pair for state 4,
            // which is either/or; days not on duty all go to group 1.
            if(punchItem.beOnDuty){
                if(punchItem.onDutyRecord.state == 3 && punchItem.offDutyRecord.state == 3){
                    List<PunchItem> dayList = punchItemMap.get(0);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(0,dayList);
                    }
                    dayList.add(punchItem);
                }

                if(1 == punchItem.onDutyRecord.state){
                    List<PunchItem> dayList = punchItemMap.get(2);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(2,dayList);
                    }
                    dayList.add(punchItem);
                }
                if(2 == punchItem.offDutyRecord.state){
                    List<PunchItem> dayList = punchItemMap.get(3);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(3,dayList);
                    }
                    dayList.add(punchItem);
                }
                if(5 == punchItem.onDutyRecord.state || 5 == punchItem.offDutyRecord.state){
                    List<PunchItem> dayList = punchItemMap.get(5);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(5,dayList);
                    }
                    dayList.add(punchItem);
                }
                // Both records in state 4 put the day in group 6 only, while exactly one record in
                // state 4 puts it in group 4.
                if(4 == punchItem.onDutyRecord.state && 4 == punchItem.offDutyRecord.state){
                    List<PunchItem> dayList = punchItemMap.get(6);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(6,dayList);
                    }
                    dayList.add(punchItem);
                }else if(4 == punchItem.onDutyRecord.state || 4 == punchItem.offDutyRecord.state){
                    List<PunchItem> dayList = punchItemMap.get(4);
                    if(dayList == null){
                        dayList = new ArrayList<>();
                        punchItemMap.put(4,dayList);
                    }
                    dayList.add(punchItem);
                }

            }else{
                //休息
                List<PunchItem> dayList = punchItemMap.get(1);
                if(dayList == null){
                    dayList = new ArrayList<>();
                    punchItemMap.put(1,dayList);
                }
                dayList.add(punchItem);
            }
        }

        // Each header is added just before its rows, so rows always follow their header in
        // listDatas; a group with no punches still gets a header showing "0天".
        for(int i = 0 ; i < STATUS.length ; i ++){
            ClockLabel label = new ClockLabel();
            label.label = STATUS[i];
            label.type = 1;
            label.id = i;
            _data.listDatas.add(label);

            List<PunchItem> dayList = punchItemMap.get(i);
            int count = 0;
            if(dayList != null){
                count = dayList.size();
                for (PunchItem item : dayList){
                    ClockData clockData = new ClockData();
                    clockData.parentId = i;
                    clockData.item = item;

                    _data.listDatas.add(clockData);
                }
            }

            label.subLabel = count+"天";
        }

        //未配置打卡规则
        Calendar currentTime = Calendar.getInstance();
        // Number of days to scan for dates with no record: the whole month for a month before the
        // current one, otherwise yesterday's day of month, so today is left out. Example: on 15
        // March with March selected, 14 days (1 to 14 March) are scanned; with January selected,
        // 31.
        int currentDay;
        if(_currentMonth < currentTime.get(Calendar.MONTH)) {//当前月以前的月份，显示整月。

            // Day 1 is set before the month so that a day missing from the target month cannot
            // roll over; for example, 31 March moved straight to February would land in March.
            currentTime.set(Calendar.DAY_OF_MONTH,1);
            currentTime.set(Calendar.MONTH,_currentMonth);
            currentDay = currentTime.getActualMaximum(Calendar.DAY_OF_MONTH);
        }else{
            currentDay = currentTime.get(Calendar.DAY_OF_MONTH) - 1;
        }
        // Rewinds to the first of the chosen month so the scan starts there; the time of day is
        // kept from now.
        currentTime.set(Calendar.DAY_OF_MONTH,1);

        // The missing-days section appears only when fewer items came back than days were scanned.
        if(items == null || items.size() < currentDay) {
            ClockLabel unconfigLabl = new ClockLabel();
            unconfigLabl.label = "未配置考勤规则";
            unconfigLabl.type = 1;
            unconfigLabl.id = 7;
            _data.listDatas.add(unconfigLabl);

            int count = 0;
            for (int i = 0; i < currentDay; i++) {
                // A scanned day counts as present when any returned item, including ones left out
                // of the groups above, has the same YMD.ymd value.
                int currentDayInt = YMD.ymd(currentTime);

                boolean isExit = false;
                for (PunchItem item : items){
                    int itemday = YMD.ymd(getDate(item.date));
                    if(currentDayInt == itemday){
                        isExit = true;
                        break;
                    }
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if(!isExit) {
                    // A missing day gets a new PunchItem whose only field set here is date,
                    // written in the same pattern that getDate parses, so the day row can show its
                    // date.
                    ClockData clockData = new ClockData();
                    clockData.parentId = 7;
                    PunchItem item = new PunchItem();
                    item.date = format.format(currentTime.getTime());
                    clockData.item = item;
                    count ++ ;
                    _data.listDatas.add(clockData);
                }

                currentTime.add(Calendar.DAY_OF_MONTH, 1);
            }
            unconfigLabl.subLabel = count + "天";
        }
        // Redraws the list; onData notifies the adapter again after this returns.
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected android.view.View addActionBarLeftView() {
        ImageView left = new ImageView(getContext());
        left.setImageResource(R.drawable.ic_back_blue);
        return left;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected android.view.View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("打卡记录");
        // The activity title follows the centre text of the action bar.
        getActivity().setTitle(tv.getText());
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    protected android.view.View addActionBarRightView() {
        // Kept in a field because updateMonth writes the month name into it; it starts blank.
        _rightView = new TextView(getContext());
        _rightView.setText("");
        _rightView.setTextColor(getResources().getColor(R.color.main_blue));
        _rightView.setTextSize(14);

        Drawable drawable= getResources().getDrawable(R.drawable.ic_down_arrow);
//设置边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws using the bounds set just above; the arrow sits below the
        // text.
        _rightView.setCompoundDrawables(null, null, null, drawable);
        return _rightView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // The month popup opens beneath the month view; onViewCreated builds it, so it exists by
        // the time this is clicked.
        _popupWindow.showAsDropDown(getActionBarRightView());
    }

    /**
     * ClockLabel entries become view type 0 (HistoryHolder) and every other entry becomes type 1
     * (HistoryLabelHolder), so any entry that is not a ClockLabel must be a ClockData or the cast
     * in onBindViewHolder throws.
     */
    class ItemAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0){
                return new HistoryHolder(parent);
            }else{
                return new HistoryLabelHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position) == 0){
                ((HistoryHolder)holder).onBind((ClockLabel)_data.listDatas.get(position));
            }else{
                ((HistoryLabelHolder)holder).onBind((ClockData)_data.listDatas.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return _data.listDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(_data.listDatas.get(position) instanceof ClockLabel){
                return 0;
            }else{
                return 1;
            }
        }
    }

    /**
     * Header row for the title and for each group; a tap shows or hides the day rows that belong
     * to its group.
     */
    class HistoryHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.title_wrap)
        View titleWrap;
        @Bind(R.id.detail_wrap)
        View detailWrap;
        @Bind(R.id.tv_label)
        TextView tvLabel;
        @Bind(R.id.day)
        TextView tvDay;
        @Bind(R.id.tv_text_start)
        TextView tvTextStart;
        @Bind(R.id.tv_text_center)
        TextView tvTextCenter;
        @Bind(R.id.tv_text_end)
        TextView tvTextEnd;
        @Bind(R.id.iv_line)
        ImageView _ivLine;
        @Bind(R.id.iv_arrow)
        ImageView _ivArrow;

        ClockLabel _clockLabel;

        public HistoryHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_clock_history,parent,false));
            ButterKnife.bind(this,this.itemView);
            // Flips isVisiable on every ClockData whose parentId equals this header's id, then
            // stores the last flipped value as the header's isOpen. When no row matches, isOpen
            // becomes false.
            itemView.setOnClickListener(v -> {
                boolean isVisiable = false;
                for (Object data:getFragment()._data.listDatas) {
                    if(data instanceof ClockData){
                        ClockData clockData = (ClockData)data;
                        if(clockData.parentId == _clockLabel.id){
                            if(clockData.isVisiable){
                                clockData.isVisiable = false;
                                isVisiable = false;
                            }else{
                                isVisiable = true;
                                clockData.isVisiable = true;
                            }

                        }
                    }
                }

                _clockLabel.isOpen = isVisiable;

                // A full rebind lets every day row apply its new visibility and every header its
                // arrow image.
                getFragment()._recyclerView.getAdapter().notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The centre text stays hidden on all header rows.
            tvTextCenter.setVisibility(View.GONE);
        }

        void onBind(ClockLabel label){
            _clockLabel = label;
            // Type 0 is used only by the title label; group headers have type 1 and show their
            // name on the left and their day count on the right.
            if(label.type == 0){
                titleWrap.setVisibility(View.VISIBLE);
                detailWrap.setVisibility(View.GONE);
                tvLabel.setText(label.label);
                _ivArrow.setVisibility(View.GONE);
            }else{
                tvDay.setText(label.label);
                tvTextEnd.setText(label.subLabel);
                titleWrap.setVisibility(View.GONE);
                detailWrap.setVisibility(View.VISIBLE);
                tvTextStart.setVisibility(View.INVISIBLE);
                _ivArrow.setVisibility(View.VISIBLE);

                // The arrow points up while the group is open and down while it is closed,
                // following isOpen as set by the click.
                if(_clockLabel.isOpen){
                    _ivArrow.setImageResource(R.drawable.ic_up_arrow2);
                }else{
                    _ivArrow.setImageResource(R.drawable.ic_down_arrow);
                }
            }
        }

        private PunchClockHistoryFragment getFragment(){
            return PunchClockHistoryFragment.this;
        }
    }

    /**
     * Day row under a group header; it reuses the header layout with the title part hidden and a
     * gray detail background.
     */
    class HistoryLabelHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.title_wrap)
        View titleWrap;
        @Bind(R.id.detail_wrap)
        View detailWrap;
        @Bind(R.id.day)
        TextView tvDay;
        @Bind(R.id.tv_text_start)
        TextView tvTextStart;
        @Bind(R.id.tv_text_center)
        TextView tvTextCenter;
        @Bind(R.id.tv_text_end)
        TextView tvTextEnd;
        @Bind(R.id.iv_line)
        ImageView _ivLine;

        /**
         * Formatters kept per holder: the day shows as month, day and weekday, and each punch as a
         * 24-hour time.
         */
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日(E)");
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

        public HistoryLabelHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_clock_history,parent,false));
            ButterKnife.bind(this,this.itemView);
           detailWrap.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
            titleWrap.setVisibility(View.GONE);
        }

        void onBind(ClockData data){
            // Collapsed rows stay in the adapter but show neither their detail part nor the
            // divider line.
            if(data.isVisiable){
                detailWrap.setVisibility(View.VISIBLE);
                _ivLine.setVisibility(View.VISIBLE);
            }else{
                detailWrap.setVisibility(View.GONE);
                _ivLine.setVisibility(View.GONE);
            }

            PunchItem item = data.item;
            if(item != null){
                Date date = getDate(item.date);
                if(date != null){
                    tvDay.setText(format.format(date));
                }

                // A record in any state other than 3 is drawn in the accent colour, and state 3 in
                // gray. A missing record, or a time that is missing or will not parse, leaves the
                // text blank. The off-duty record below follows the same rule.
                if(item.onDutyRecord != null){
                    if(item.onDutyRecord.state != 3){
                        tvTextStart.setTextColor(getResources().getColor(R.color.accent_color));
                    }else{
                        tvTextStart.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    }
                    date = getDate(item.onDutyRecord.recordTime);
                    if(date != null){
                        tvTextStart.setText(formatTime.format(date));
                    }else{
                        tvTextStart.setText("");
                    }
                }else{
                    tvTextStart.setText("");
                }
                if(item.offDutyRecord != null){
                    if(item.offDutyRecord.state != 3){
                        tvTextEnd.setTextColor(getResources().getColor(R.color.accent_color));
                    }else{
                        tvTextEnd.setTextColor(getResources().getColor(R.color.text_gray_sub));
                    }
                    date = getDate(item.offDutyRecord.recordTime);
                    if(date != null){
                        tvTextEnd.setText(""+formatTime.format(date));
                    }else{
                        tvTextEnd.setText("");
                    }
                }else{
                    tvTextEnd.setText("");
                }
            }else{
                tvTextStart.setText("");
                tvTextEnd.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the fetcher's receiving view while resumed; onPause detaches
        // it with null.
        _data._locationFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        _data._locationFetcher.takeView(null);
    }

    Data _data;

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Only LocationFetcher results with what equal to 5 are handled. A non-null payload is
        // read as ResponseData wrapping a PageWrap of PunchItems, and it ends the refresh with the
        // loaded state even when it holds no inner data, in which case the old list stays. A null
        // payload ends the refresh with the failure state.
        if(fetcher instanceof LocationFetcher && data.what == 5){
            if(data.data != null){
                ResponseData responseData = (ResponseData) data.data;
                if(responseData.getData() != null){
                    groupHistory(((PageWrap) responseData.getData()).items);
                }

                _recyclerView.getAdapter().notifyDataSetChanged();
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                loadingOk();
            }else{
                _compoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
                loadFail();
            }
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string, returning null for null, empty or unparsable input;
     * the parse error is printed and not thrown.
     */
    Date getDate(String dataTime){
        if(TextUtils.isEmpty(dataTime)){
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            return format.parse(dataTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * State that outlives a single view: the fetcher, created once from the given context, and the
     * flattened list the adapter reads.
     */
    static class Data {
        List<PunchCell> punchCells = new ArrayList<>();
        final LocationFetcher _locationFetcher;
        /**
         * ClockLabel and ClockData entries in display order; the adapter picks the row type with
         * instanceof.
         */
        List<Object> listDatas = new ArrayList<>();
        Context mContext;

        Data(Context context) {
            mContext = context;
            _locationFetcher = new LocationFetcher(mContext);
        }


    }

    void updateMonth(){
        // Shows the name of the selected month; an index outside 0 to 11 would throw here.
        _rightView.setText(MONTHS[_currentMonth]);
    }

    /**
     * Builds the month picker, listing the current month and up to two before it, never going
     * before January. In May (month 4) it lists March, April and May; in February only January and
     * February. Picking an entry sets _currentMonth, closes the popup, relabels the action bar,
     * shows loading and fetches that month.
     */
    void buildPopuWindow(){
        _popupWindow = new PopupWindow(getContext());
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_punch_clock_month, null);
        _popupWindow.setContentView(popView);
        _popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set together with outside-touchable so that a touch outside the popup
        // closes it.
        _popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        _popupWindow.setFocusable(true);
        _popupWindow.setOutsideTouchable(true);

        LinearLayout monthWrap = (LinearLayout)popView.findViewById(R.id.month_wrap);
        int start = 0;
        if(Calendar.getInstance().get(Calendar.MONTH) - 2>0) {
            start = Calendar.getInstance().get(Calendar.MONTH) - 2;
        }

        for(int i = start;i <= Calendar.getInstance().get(Calendar.MONTH);i++){
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_month, null);
            TextView tvMonth = (TextView)item.findViewById(R.id.month);
            tvMonth.setText(MONTHS[i]);
            monthWrap.addView(item,layoutParams);
            // The loop index is copied into a fresh variable, so each listener captures its own
            // month value.
            int month = i;
            item.setOnClickListener((v) -> {
                _currentMonth = month;
                _popupWindow.dismiss();
                updateMonth();
                loading();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }
    /**
     * Header entry: type 0 marks the title and 1 a group; id is the value ClockData.parentId
     * refers to (-1 title, 0 to 6 the statuses, 7 days with no record); isOpen picks the arrow
     * image.
     */
    static class ClockLabel{
        public String label;
        public String subLabel;
        public int type;
        public int id;
        public boolean isOpen;
    }

    /**
     * Day entry: parentId links it to its header, and isVisiable starts false, so every group
     * opens collapsed.
     */
    static class ClockData{
        public int parentId;
        public PunchItem item;
        public boolean isVisiable;
    }
}
