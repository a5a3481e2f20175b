/*
 * Assembles the agenda panel by inflating a layout that holds a header, a scrolling time line and
 * an AgendaView placed in a drag layout. Most public calls (adapter, selection, reload, first day
 * of range) are forwarded to that AgendaView. Week mode is fixed only through the Mode
 * constructor, and it changes the header height, spacers and side arrows. As the DragLayout
 * listener, the panel forwards drops to a DragDropListener and turns edge enter and exit events
 * into a repeating scroll. While attached, the time line is repainted once a minute, and a
 * drag-time label is placed in proportion to the time of day.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.BaseCalendarPager.Mode;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历面板的控件组
 */
public class AgendaPanelView extends FrameLayout implements DragLayout.DragListener {
    /**
     * 拖拽层的控件组
     */
    DragLayout _dragLayout;

    /**
     * 时间轴的控件组
     */
    TimeLineWrap _timeLineWrap;

    /**
     * 滚动的控件组
     */
    ScrollView _scrollView;

    /**
     * 左侧更多的控件
     */
    View _leftMore;

    /**
     * 右侧更多的控件
     */
    View _rightMore;
    
    /**
     * 拖动时间的控件组
     */
    TextView _tvDragTime;
    /**
     * 日历view页的控件组
     */
    AgendaView _agendaView;

    /**
     * 顶层header页的控件组
     */
    ViewGroup _headerViewWrap, _agendaViewWrap;
    /**
     * Spacer views whose visibility init adjusts in Week mode.
     */
    View _leftSpace, _headerSpace, _leftSpanceLine;

    /**
     * Set only by the Mode constructor. With the XML constructors it stays null, so every Week
     * check fails and the Day-style layout is used.
     */
    Mode _mode;
    /**
     * Receives drops forwarded from drop(); while it is null, drops are ignored.
     */
    AgendaViewPager.DragDropListener _dragDropListener;

    /**
     * Handler for the left and right arrow clicks. When it is null, a click is only reported for
     * tracking.
     */
    public OnChangeItemsClicked onChangeItemsClicked;
    /**
     * 表头的控件组
     */
    AgendaHeaderView _headerView;

    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    public AgendaPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgendaPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AgendaPanelView(Context context, Mode mode) {
        super(context);
        _mode = mode;
        init();
    }

    public void setDragDropListener(AgendaViewPager.DragDropListener dragDropListener) {
        this._dragDropListener = dragDropListener;
    }

    /**
     * 12dp black paint at alpha 64, used only by drawText.
     */
    final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 面板集合的控件组
     */
    private final ArrayList<AgendaItem> _panelColumnItems = new ArrayList<>();

    /**
     * 框架布局的控件组
     */
    FreeLayout _freeLayout;

    /**
     * 获取日历view
     *
     * @return
     */
    public AgendaView getAgendaView() {
        return _agendaView;
    }

    /**
     * Must run after _mode is set, because the Week branch and the AgendaView constructor both
     * read it. The Mode constructor assigns it before calling init.
     */
    public void init() {
        _textPaint.setTextSize(DimenUtils.dip2px(getContext(), 12));
        _textPaint.setColor(Color.argb(64, 0, 0, 0));

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_agenda_panel, this);
        _freeLayout = rootView.findViewById(R.id.view_time_line);
        _agendaViewWrap = rootView.findViewById(R.id.agenda_view_wrap);
        _headerViewWrap = rootView.findViewById(R.id.header_view_wrap);
        _headerSpace = rootView.findViewById(R.id.header_space);
        _timeLineWrap = rootView.findViewById(R.id.time_line_wrap);
        _tvDragTime = rootView.findViewById(R.id.drag_time);
        _dragLayout = rootView.findViewById(R.id.drag_layout);
        _scrollView = rootView.findViewById(R.id.scroll_view);
        _headerView = rootView.findViewById(R.id.header_view);

        _leftMore = rootView.findViewById(R.id.left_more);
        _rightMore = rootView.findViewById(R.id.right_more);
        _leftSpace = rootView.findViewById(R.id.left_space);
        _leftSpanceLine = rootView.findViewById(R.id.left_space_line);
        // The header is 70dp tall in Week mode to fit the weekday, day and lunar rows, and 35dp
        // otherwise.
        int dimenPx = DimenUtils.dip2px(getContext(), _mode == Mode.Week ? 70F : 35f);
        if (_mode == Mode.Week) {
            _agendaViewWrap.setBackgroundColor(getResources().getColor(R.color.main_white));
            _leftMore.setVisibility(VISIBLE);
            _rightMore.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _headerViewWrap.getLayoutParams();
            layoutParams.height = dimenPx;
            ViewGroup.LayoutParams headerSpaceLayoutParams = _headerSpace.getLayoutParams();
            headerSpaceLayoutParams.height = dimenPx;
            _leftSpace.setVisibility(VISIBLE);
            _leftSpanceLine.setVisibility(INVISIBLE);
            View topSpaceLine = findViewById(R.id.top_space_line);
            topSpaceLine.setVisibility(GONE);
        }

        _leftMore.setOnClickListener(v -> {
            if (onChangeItemsClicked != null) {
                onChangeItemsClicked.onLeft();
            }
            // After the callback, each click is reported to Sensors Data auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _rightMore.setOnClickListener(v -> {
            if (onChangeItemsClicked != null) {
                onChangeItemsClicked.onRight();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        _dragLayout.setDragListener(this);

        // The AgendaView gets this panel both as a constructor argument and as _parent, and it
        // shares the panel's DragLayout, so drags inside it report back to this listener.
        _agendaView = new AgendaView(getContext(), _mode, this);
        _agendaView._parent = AgendaPanelView.this;
        _agendaView.setDragLayout(_dragLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        _agendaViewWrap.addView(_agendaView, layoutParams);

        // The time line decor is always built in Day mode, whatever the panel's mode.
        _freeLayout.setDecor(new TimeLineDecor(getContext(), Mode.Day));

        _timeLineWrap._mode = _mode;
    }

    /**
     * 左边更多
     *
     * @param show
     */
    public void moreLeft(boolean show) {
        _leftMore.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 右边更多
     *
     * @param show
     */
    public void moreRight(boolean show) {
        _rightMore.setVisibility(show ? VISIBLE : GONE);
    }


    /**
     * Keeps a copy so updateHeader can use the column names as Day-mode labels, then hands the
     * list to the AgendaView.
     */
    public void setPanelColumnItem(List<AgendaItem> panelColumnItem) {
        this._panelColumnItems.clear();
        this._panelColumnItems.addAll(panelColumnItem);

        this._agendaView.setColumnItems(panelColumnItem);
    }

    /**
     * Self-rescheduling task that repaints the time line and then posts itself again after 60,000
     * ms, so the now-marker moves each minute.
     */
    final Runnable _updateNowViewHandler = new Runnable() {
        @Override
        public void run() {
            _timeLineWrap.postInvalidate();
            AgendaPanelView.this.postDelayed(AgendaPanelView.this._updateNowViewHandler, 60 * 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // every minutes refresh.
        removeCallbacks(_updateNowViewHandler);
        // Removing any pending run first keeps repeated attaches from starting a second chain.
        // Running the task directly repaints at once and schedules the rest.
        _updateNowViewHandler.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the minute chain so a detached panel is not repainted anymore.
        removeCallbacks(_updateNowViewHandler);
    }

    public void setIsCanDrag(boolean isCanDrag) {
        _agendaView.setIsCanDrag(isCanDrag);
    }

    private int rectTop = 0;

    /**
     * 切换成半点
     */
    private boolean isHalf = false;

    /**
     * 是否显示拖动时间
     */
    private boolean dragTime = false;

    private long time;

    /**
     * When shown, the time is stored and the label kept INVISIBLE, which holds its layout space
     * without drawing it, and then it is repositioned. When hidden, it is set GONE.
     */
    public void updateDragTime(boolean show, long time) {
        if (show) {
            _tvDragTime.setVisibility(INVISIBLE);
            this.time = time;
            dragTime = true;
            // 需要根据具体时间去设置TextView的位置
            updateViewPosition(time, _tvDragTime);
        } else {
            dragTime = false;
            _tvDragTime.setVisibility(GONE);
        }
    }

    /**
     * 根据时间去设置TextView的位置
     *
     * @param currentTime
     * @param dragTime
     */
    void updateViewPosition(long currentTime, TextView dragTime) {
        // Converts the time of day to seconds after START_TIME, takes that as a fraction of the
        // total range, and scales it by the full grid height of 52dp per half hour. For example,
        // with a start of 480 minutes and a total of 600, 10:30 gives 37800 − 28800 = 9000 s. That
        // is 9000 / 36000 = 0.25 of 20 × 52 = 1040dp, so 260dp.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        long h = (long) calendar.get(Calendar.HOUR_OF_DAY);
        long m = (long) calendar.get(Calendar.MINUTE);
        long s = (long) calendar.get(Calendar.SECOND);
        long time = h * 60 * 60 + m * 60 + s;
        // 开始时间的秒数
        long startTime = Consts.START_TIME_IN_MINUTES() * 60;

        long seconds = time - startTime;

        // True when the minute is not on a half hour: 10:15 gives true, while 10:00 and 10:30 give
        // false.
        isHalf = m % 30L != 0L;

        // 那么对应的位置则是time / (TOTAL_TIME*60)
        // 那么用多少占比乘以Total View的高度，就是最终view应该放的地方
        float scale = (float) seconds / (float) (Consts.TOTAL_TIME_IN_MINUTES() * 60);
        int realScale = (int) (scale * DimenUtils.dip2px(getContext(), (float) ((Consts.TOTAL_TIME_IN_MINUTES() / 30) * 52)));

        int height = dragTime.getHeight();

        // Centers the label vertically on the computed y: top is y − h/2 and bottom is top + h.
        // setTop and setBottom move it at once, while the top margin keeps that position through
        // the next layout pass.
        dragTime.setBottom(realScale - height / 2 + height);
        rectTop = realScale;

        dragTime.setTop(realScale - height / 2);

        ((FrameLayout.LayoutParams) dragTime.getLayoutParams()).topMargin = realScale - height / 2;

        postInvalidate();
    }

    public void setSelection(int selection) {
        _agendaView.setSelection(selection);
    }

    /**
     * When hidden, both the header and its spacer are removed from layout. In Week mode the labels
     * are seven consecutive date integers counted from the AgendaView's first day through
     * Calendar, so month and year ends roll over, and both arrows are hidden. In Day mode the
     * labels are the column names.
     */
    public void updateHeader(boolean show) {
        if (!show) {
            _headerViewWrap.setVisibility(GONE);
            _headerSpace.setVisibility(GONE);
        } else {
            List<String> labels = new ArrayList<>();
            if (_mode == Mode.Week) {
                for (int i = 0; i < 7; i++) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(YMD.ymdToDate(_agendaView.getFirstDayOfRange()));
                    calendar.add(Calendar.DAY_OF_MONTH, i);
                    int datePickVal = YMD.ymd(calendar);
                    labels.add(String.valueOf(datePickVal));
                }
                _leftMore.setVisibility(GONE);
                _rightMore.setVisibility(GONE);
            } else {
                for (AgendaItem panelColumnItem : _panelColumnItems) {
                    labels.add(panelColumnItem.name);
                }
            }
            _headerView.setLabels(labels, _mode);
        }
    }

    public void reloadBg() {
        _agendaView.reloadBg();
    }

    public void reload() {
        _agendaView.reload();
    }

    public void reloadHeader() {
        _headerView.reload();
    }

    public void setAdapter(AgendaView.Adapter adapter) {
        _agendaView.setAdapter(adapter);
    }

    public void setOnDateTimeClickListener(AgendaView.OnDateTimeClickListener listener) {
        _agendaView.setOnDateTimeClickListener(listener);
    }

    public void setDragLayout(DragLayout dragLayout) {
        _agendaView.setDragLayout(dragLayout);
    }

    /**
     * Stores the first day on both the time line and the AgendaView. When the range starts today,
     * it also scrolls to the current time.
     */
    public void setFirstDayOfRange(int firstDay) {
        _timeLineWrap.firstDayOfRange = firstDay;
        _agendaView.setFirstDayOfRange(firstDay);

        if (firstDay == YMD.today()) {
            firstScroll();
        }
    }

    public int getFirstDayOfRange() {
        return _timeLineWrap.firstDayOfRange;
    }

    public void reset() {
        _agendaView.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dragTime) {
            if (isHalf) {

            } else {
            }
        }
    }

    final Rect _tempRect = new Rect();

    /**
     * Draws at x = 3. Subtracting the bounds' negative top turns rect.top into a baseline, so the
     * text's top sits one pixel below rect.top.
     */
    void drawText(Canvas canvas, String s, Rect rect) {

        _textPaint.getTextBounds(s, 0, s.length(), _tempRect);

        canvas.drawText(s, 3, rect.top - _tempRect.top + 1, _textPaint);
    }

    @Override
    public void drop(View v, PanelColumnItem toColumnItem) {
        if (_dragDropListener != null) {
            _dragDropListener.drop(v, toColumnItem);
        }
    }

    /**
     * Moving up scrolls by negative steps and moving down by positive steps; see scrollView.
     */
    @Override
    public void moveUp(boolean isEnter) {
        scrollView(isEnter, false);
    }

    @Override
    public void moveDown(boolean isEnter) {
        scrollView(isEnter, true);
    }

    // 通过首次时间定位
    void firstScroll() {
        // Computes the current time's pixel offset the same way updateViewPosition does, then
        // subtracts two half-hour rows so the current time appears below the top edge. Posting
        // defers the scroll until the ScrollView has been laid out, and ScrollView clamps a
        // negative result to the top.
        int half = DimenUtils.dip2px(getContext(), 52F);
        int total = half * Consts.TOTAL_TIME_IN_MINUTES() / 30;
        Calendar calendar = Calendar.getInstance();
        long h = (long) calendar.get(Calendar.HOUR_OF_DAY);
        long m = (long) calendar.get(Calendar.MINUTE);
        long s = (long) calendar.get(Calendar.SECOND);
        long time = h * 60 * 60 + m * 60 + s;

        long startTime = Consts.START_TIME_IN_MINUTES() * 60;

        long el = time - startTime;
        float scale = (float) el / (float) (Consts.TOTAL_TIME_IN_MINUTES() * 60);
        int realScale = (int) (scale * total) - 2 * half;
        _scrollView.post(new Runnable() {
            @Override
            public void run() {
                _scrollView.scrollTo(0, realScale);
            }
        });
    }

    private boolean isScrolling = false;

    private Runnable runScroll = null;

    /**
     * Edge scrolling: an enter event starts a task that scrolls 10 px and posts itself again every
     * 10 ms while isScrolling holds, and an exit clears the flag so the next run stops. A second
     * enter during a scroll, even in the other direction, is ignored until an exit.
     */
    void scrollView(boolean isEnter, boolean isDown) {
        if (!isEnter) {
            isScrolling = false;
            return;
        }

        if (isScrolling)
            return;

        isScrolling = true;

        int scrollStep = 10;
        final int move = isDown ? scrollStep : -scrollStep;

        runScroll = new Runnable() {
            @Override
            public void run() {
                if (isScrolling) {
                    _scrollView.scrollBy(0, move);
                    _scrollView.postDelayed(runScroll, 10);
                }
            }
        };

        _scrollView.postDelayed(runScroll, 10);
    }

    @Override
    public void pick() {
        // no impl
    }

    /**
     * Counts as at the top only when the scroll view cannot move up any further and no drag is in
     * progress.
     */
    public boolean isScrollToTop() {
        return !_scrollView.canScrollVertically(-1)&&!_dragLayout.isDragIng();
    }


    public interface OnChangeItemsClicked {
        public void onLeft();

        public void onRight();
    }

    public void setBgAdatper(AgendaView.BgAdapter adatper) {
        _agendaView.setBgAdapter(adatper);
    }
}
