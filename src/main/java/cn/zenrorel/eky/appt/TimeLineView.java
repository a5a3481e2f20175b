/*
 * Hosts a day or week agenda over a time-line background: it inflates its layout, binds the child
 * views, creates an AgendaView for the mode and forwards most public calls to it. While attached,
 * a self-rescheduling runnable invalidates the time-line wrapper once a minute. During a drag,
 * updateDragTime positions a hidden label at the dragged time, and dispatchDraw paints that time
 * as text when its minute is not on a half-hour boundary. _mode must be set before init runs,
 * which only the mode constructor does; the XML constructors leave it null.
 */
package cn.zenrorel.eky.appt;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeLineView extends FrameLayout {

    @Bind(R.id.time_line)
    View timeLine;
    @Bind(R.id.time)
    TextView tvTime;
    @Bind(R.id.drag_time)
    TextView tvDragTime;
    @Bind(R.id.view_time_line)
    FreeLayout _freeLayout;

    @Bind(R.id.agenda_view_wrap)
    ViewGroup agendaViewWrap;

    AgendaView _agendaView;

    @Bind(R.id.time_line_wrap)
    TimeLineWrap _timeLineWrap;
    BaseCalendarPager.Mode _mode;

    final Paint _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Invalidates now and re-posts itself every 60 seconds until its callbacks are removed.
     */
    final Runnable _updateNowViewHandler = new Runnable() {
        @Override
        public void run() {
            _timeLineWrap.postInvalidate();
            postDelayed(_updateNowViewHandler, 60 * 1000);
        }
    };

    public AgendaView getAgendaView() {
        return _agendaView;
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TimeLineView(Context context, BaseCalendarPager.Mode mode) {
        super(context);
        _mode=mode;
        init();
    }

    public void init(){
        _textPaint.setTextSize(DimenUtils.dip2px(getContext(), 12));
        _textPaint.setColor(Color.argb(64, 0, 0, 0));

        LayoutInflater.from(getContext()).inflate(R.layout.layout_time_line,this);
        ButterKnife.bind(this, this);

        // The agenda gets _mode, while the background decor is always built in Day mode regardless
        // of _mode.
        _agendaView=new AgendaView(getContext(),_mode);
        _agendaView._parent=this;
        agendaViewWrap.addView(_agendaView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        _freeLayout.setDecor(new TimeLineDecor(getContext(), BaseCalendarPager.Mode.Day));
        setBackgroundColor(0);

        // Starts with the drag label hidden.
        updateDragTime(false,0);
        _timeLineWrap._mode=_mode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing first keeps a repeated attach from starting a second refresh chain.
        removeCallbacks(_updateNowViewHandler);
        _updateNowViewHandler.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(_updateNowViewHandler);
    }

    public void setIsCanDrag(boolean isCanDrag){
        _agendaView.setIsCanDrag(isCanDrag);
    }

    /**
     * Uses the default time zone, matching the Calendar that updateViewPosition uses to place the
     * same time.
     */
    SimpleDateFormat format=new SimpleDateFormat("HH:mm");

    /**
     * Drag state shared with dispatchDraw: the y of the last positioned time, that time, whether a
     * drag is in progress, and whether its minute is off the half hour.
     */
    private int rectTop = 0;
    private long time;
    private boolean dragTime = false;
    private boolean isHalf = false;

    /**
     * 过程中：  时间跟随变化
     * 结束： 隐藏时间显示（如果之前有）
     */
    public void updateDragTime(boolean isUpdate,long timeMillis){
        if(isUpdate){
            // The label view stays invisible and only holds the position; the visible time is
            // painted in dispatchDraw.
            tvDragTime.setVisibility(INVISIBLE);
            time=timeMillis;
            dragTime = true;
            updateViewPosition(timeMillis,tvDragTime);
        } else{
            dragTime = false;
            tvDragTime.setVisibility(GONE);
        }
    }

    void updateViewPosition(long time, View view) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        long minutes = calendar.get(Calendar.MINUTE);
        // Converts the time to seconds from the start of the range, then to a fraction of its
        // length. Example: a range starting at 480 minutes and 720 minutes long, time 14:15:00,
        // gives 51300 minus 28800 = 22500 seconds, scale 22500 / 43200 ≈ 0.52, so y ≈ 520 on a
        // 1000-pixel view.
        long seconds = calendar.get(Calendar.SECOND) + hour * 60 * 60 + minutes * 60;
        seconds -= Consts.START_TIME_IN_MINUTES() * 60;
        // Only the minute is checked, so 14:15 counts as off the half hour while 14:30 does not.
        isHalf = minutes % 30 != 0;
        float scale = ((float) seconds) / (60 * Consts.TOTAL_TIME_IN_MINUTES());

        // Before the first layout getHeight is 0, so every time maps to y 0.
        int y = (int) (getHeight() * scale);

        int height = view.getHeight();
        // Centres the view vertically on y; the top margin is also set so the position survives
        // the next layout pass.
        view.setBottom(y - height / 2 + height);
        rectTop = y;
        view.setTop(y - height / 2);

        ((LayoutParams) view.getLayoutParams()).topMargin = y - height / 2;
        postInvalidate();
    }

    public void setSelection(int time) {
        _agendaView.setSelection(time);
    }

    public void reload(boolean today) {
        _agendaView.reload(today);
    }

    public void setAdapter(AgendaView.Adapter adapter) {
        _agendaView.setAdapter(adapter);
    }

    public void setOnDateTimeClickListener(AgendaView.OnDateTimeClickListener onDateTimeClickListener) {
        _agendaView.setOnDateTimeClickListener(onDateTimeClickListener);
    }

    public void setDragLayout(DragLayout dragLayout) {
        _agendaView.setDragLayout(dragLayout);
    }

    /**
     * The wrapper and the agenda each keep a copy; the getter reads the wrapper's.
     */
    public void setFirstDayOfRange(int firstDayOfRange) {
        _timeLineWrap.firstDayOfRange = firstDayOfRange;
        _agendaView.setFirstDayOfRange(firstDayOfRange);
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

        if (dragTime && isHalf) {
            // drawText uses only rect.top, so the text sits just below rectTop at 3 pixels from
            // the left.
            Rect rect = new Rect(DimenUtils.dip2px(getContext(), 10), rectTop, DimenUtils.dip2px(getContext(), 50), DimenUtils.dip2px(getContext(), 30));
            drawText(canvas, format.format(new Date(time)), rect);
        }

    }

    final Rect _tempRect = new Rect();

    void drawText(Canvas canvas, String text, Rect dest) {
        _textPaint.getTextBounds(text, 0, text.length(), _tempRect);
        canvas.drawText(text, 3, dest.top - _tempRect.top + 1, _textPaint);
    }
}
