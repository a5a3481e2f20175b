/*
 * Pages TimeLineView calendar ranges and shades each page with work periods. onBind takes a page
 * from the _removed pool or builds one, records it in _added, sets its range and selection,
 * reloads it and starts an AsyncTask. That task fetches WorkTime entries through
 * GetWorkTimesInterface and turns them into rectangles. onUnbind resets a page and returns it to
 * the pool. Items and view holders are forwarded to an outer AgendaView.Adapter, and date/time
 * clicks focus the clicked cell before reaching an outer listener.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgendaPager extends BaseCalendarPager implements BaseCalendarPager.Adapter<TimeLineView>,
        AgendaView.Adapter,AgendaView.OnDateTimeClickListener {
    /**
     * Pages currently bound by the pager; selection changes, reloads and work-time refreshes walk
     * this list.
     */
    private final ArrayList<TimeLineView> _added= new ArrayList<>();
    private final ArrayList<TimeLineView> _removed = new ArrayList<>();
    private AgendaView.Adapter _adapter;
    private GetWorkTimesInterface _getWorkTimesInterface;
    private int _selectedDate = -1;
    private AgendaView.OnDateTimeClickListener _onDateTimeClickListener;
    private DragLayout _dragLayout;
    private boolean isCanDrag =true;

    public AgendaPager(Context context) {
        super(context);
        setPageMargin(getResources().getDimensionPixelSize(R.dimen.appt_page_margin));
        setPageMarginDrawable(R.drawable.appt_page_margin);
        setOffscreenPageLimit(7);
    }

    public AgendaPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageMargin(getResources().getDimensionPixelSize(R.dimen.appt_page_margin));
        setPageMarginDrawable(R.drawable.appt_page_margin);
        setOffscreenPageLimit(7);
    }

    public void setAgendaAdapter(AgendaView.Adapter adapter) {
        _adapter = adapter;
    }

    public void setGetWorkTimes(GetWorkTimesInterface how) {
        _getWorkTimesInterface = how;
    }

    /**
     * Both pools are emptied before the adapter is set again, because each TimeLineView is built
     * with the mode current at its creation and must not be reused under another mode.
     */
    public void setMode(Mode mode) {
        setAdapterSuper(null);
        _added.clear();
        _removed.clear();
        setAdapter(mode, this);
    }

    /**
     * Pushes the date to bound pages only when it changes; pages bound later pick it up in onBind.
     */
    public void setSelectedDate(int ymd) {
        if ( ymd != _selectedDate ) {
            _selectedDate = ymd;
            for (TimeLineView agendaView : _added) {
                agendaView.setSelection(ymd);
            }
        }
    }

    /**
     * Focuses the clicked cell on the page itself before notifying the outer listener, so focus
     * moves even when no listener is set.
     */
    @Override
    public void onDateTimeClicked(AgendaView agendaView, Rect rect,Point client,int x,int y,int position) {
        agendaView.setFocused(x,y);
        if ( _onDateTimeClickListener != null ) {
            _onDateTimeClickListener.onDateTimeClicked(agendaView,rect,client,x,y,position);
        }
    }
    public void setOnDateTimeClickListener(AgendaView.OnDateTimeClickListener listener) {
        _onDateTimeClickListener = listener;
    }

    public void setDragLayout(DragLayout layout){
        _dragLayout =layout;
    }

    /**
     * Skipped while hidden; setVisibility makes up for it by reloading with clearData true when
     * the pager becomes visible.
     */
    public void reload(boolean clearData) {
        if ( getVisibility() != View.VISIBLE ) return;
        for(TimeLineView agenda : _added) {
            agenda.reload(clearData);
        }
    }

    public void reloadWorks() {
        for(TimeLineView agenda : _added) {
            getWorkTimes(agenda.getAgendaView(), agenda.getFirstDayOfRange());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if ( visibility == VISIBLE ) reload(true);
    }

    /**
     * Reuses the most recently unbound page if any. Only new pages get listeners, the drag layout
     * and the drag flag, so setDragLayout and setIsCanDrag reach only pages built after the call.
     */
    @Override
    public TimeLineView onBind(BaseCalendarPager pager, int firstDayOfRange) {
        TimeLineView agenda;
        if ( _removed.isEmpty() ) {
            agenda = new TimeLineView(getContext(),pager.getMode());
            agenda.setAdapter(this);
            agenda.setOnDateTimeClickListener(this);
            agenda.setDragLayout(_dragLayout);
            agenda.setIsCanDrag(isCanDrag);
        } else {
            agenda = _removed.remove(_removed.size() - 1);
        }
        _added.add(agenda);

        // Range and selection are set before reload so the page loads the new range, and the
        // work-time fetch runs last against that same range.
        agenda.setFirstDayOfRange(firstDayOfRange);
        agenda.setSelection(_selectedDate);
        agenda.reload(true);
        getWorkTimes(agenda.getAgendaView(),firstDayOfRange);

        return agenda;
    }

    public void setIsCanDrag(boolean isCanDrag){
        this.isCanDrag=isCanDrag;
    }

    /**
     * Refreshes work times only for the bound page whose first day equals the new range start.
     */
    @Override
    protected void onRangeChange(BaseCalendarPager pager, int firstDayOfRange, boolean intervalChanged) {
        for(TimeLineView agenda : _added) {
            int ymd = agenda.getFirstDayOfRange();
            if ( firstDayOfRange == ymd ) {
                getWorkTimes(agenda.getAgendaView(),ymd);
            }
        }
    }
    /**
     * Returns without work when hidden or when no GetWorkTimesInterface is set; the fetch runs on
     * a background thread and the result is applied on the main thread.
     */
    private void getWorkTimes(final AgendaView agenda, final int ymd) {
        final BaseCalendarPager.Mode currentMode = getMode();
        if ( getVisibility() != View.VISIBLE ) return;
        if ( _getWorkTimesInterface == null ) return;

        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                List<WorkTime> works = new ArrayList<>();
                // In week mode the seven int values ymd through ymd+6 are queried, and getWorkTime
                // is called twice per day, once for the null test and once to collect.
                if ( currentMode == Mode.Week ) {
                    for(int i=0;i<7;++i) {
                        if ( _getWorkTimesInterface.getWorkTime(ymd + i) != null) {
                            works.addAll(_getWorkTimesInterface.getWorkTime(ymd + i));
                        }
                    }
                } else {
                    if (  _getWorkTimesInterface.getWorkTime(ymd) != null){
                        works.addAll(_getWorkTimesInterface.getWorkTime(ymd));
                    }
                }

                return works;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Drops the result if the page was unbound or rebound to another range while the
                // task ran, so stale times are not drawn on a reused page.
                boolean current = false;
                for (TimeLineView page : _added) {
                    if (page.getAgendaView() == agenda && page.getFirstDayOfRange() == ymd) current = true;
                }
                if (!current) return;
                if ( o != null){
                    List<WorkTime> works = (List<WorkTime>)o;
                    List<RectF> rects = new ArrayList<>();

                    Calendar calendar = Calendar.getInstance();
                    if ( works != null && !works.isEmpty()) {
                        for (WorkTime time : works) {
                            Date date = RestHelper.getDate(time.getTime());
                            Date startTime = RestHelper.getDate(time.getStartTime(), RestHelper.FMT);
                            Date endTime = RestHelper.getDate(time.getEndTime(), RestHelper.FMT);
                            // Entries whose day, start or end fails to parse are skipped.
                            if (date == null || startTime == null || endTime == null) continue;

                            // Column index of the entry's day counted from the range's first day,
                            // e.g. 0 for the first day and 3 for the fourth.
                            int day = YMD.diffInDays(YMD.ymd(date.getTime()), ymd);
                            calendar.setTime(startTime);
                            // Start and end are reduced to minutes since midnight, e.g. 09:30
                            // gives 570; only the clock part of startTime and endTime is used.
                            int mOfDay1 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                            calendar.setTime(endTime);
                            int mOfDay2 = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

                            // Scales minutes past Consts.START_TIME_IN_MINUTES() onto the content
                            // height, multiplying before dividing to keep integer precision: with
                            // content height 1000 and an offset of half of
                            // Consts.TOTAL_TIME_IN_MINUTES(), top is 500.
                            int top = (agenda.getHeight() - agenda.getPaddingTop() - agenda.getPaddingBottom()) *
                                    (mOfDay1 - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
                            int bottom = (agenda.getHeight() - agenda.getPaddingTop() - agenda.getPaddingBottom()) *
                                    (mOfDay2 - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
                            // Entries whose end falls before their start on the clock are skipped.
                            if (top > bottom) continue;

                            int w = agenda.getWidth() - agenda.getPaddingLeft() - agenda.getPaddingRight();
                            RectF rect = new RectF();
                            // Each day gets an equal share of the content width: with w 700 and 7
                            // columns, day 2 spans from left padding plus 200 to left padding plus
                            // 300.
                            rect.left = agenda.getPaddingLeft() + w * day / agenda.getColumnCount();
                            rect.right = agenda.getPaddingLeft() + w * (day + 1) / agenda.getColumnCount();
                            rect.top = top;
                            rect.bottom = bottom;

                            rects.add(rect);
                        }
                        // setWorkTimes is called only with a non-empty fetch result, so an empty
                        // result leaves whatever rects the view already had.
                        agenda.setWorkTimes(rects);
                    }
                }
            }
        }.execute();
    }

    /**
     * Resets the page before pooling it so a later onBind starts from a clean page.
     */
    @Override
    public void onUnbind(BaseCalendarPager pager, TimeLineView agenda) {
        agenda.reset();
        _added.remove(agenda);
        _removed.add(agenda);
    }

    /**
     * Returns null while no outer adapter is set; the two holder methods below use the same guard.
     */
    @Override
    public ArrayList getItems(int ymd) {
        if ( _adapter == null) return null;
        return _adapter.getItems(ymd);
    }

    @Override
    public FreeLayout.ViewHolder onCreateViewHolder(AgendaView agenda) {
        if ( _adapter == null) return null;
        return _adapter.onCreateViewHolder(agenda);
    }

    @Override
    public void onBindViewHolder(FreeLayout.ViewHolder holder, Object item, RectF rect) {
        if ( _adapter == null) return ;
        _adapter.onBindViewHolder(holder,item, rect);
    }

    /**
     * Supplies the work times of one day; a null return is treated as no entries.
     */
    public interface GetWorkTimesInterface {
        List<WorkTime> getWorkTime(int ymd);
    }
}
