/*
 * Lays out an agenda grid of half-hour rows and places appointment views into it through
 * FreeLayout, with columns that are either one per item for a single day or one per day across
 * seven days. setColumnItems rebuilds the column list and resizes the per-column data, work-time
 * and focus-spot arrays. FreeAdapter then pulls items from the external Adapter and squeezes each
 * bound into its column's horizontal slice. Stripes, dividers and focus highlights come from the
 * Decor callbacks, and in week mode a current-time line is drawn. Long presses on empty cells
 * report the pressed date and time and start a drag through DragLayout, refreshed every 100 ms
 * with a 15-minute-rounded time from convertLocationToItem.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.agenda.view.model.WorkTimeCell;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.service.util.ApptBoardEventBuilder;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 日程表视图
 * 支持按周查看, 按天查看
 *
 */
public class AgendaView extends FreeLayout implements FreeLayout.Decor, View.OnLongClickListener {


    /**
     * The divider paints are configured in the constructor; getDividerPaint hands out only
     * dividerPaintHorizontal, for both directions.
     */
    private final Paint dividerPaintHorizontal = new Paint();
    private final Paint dividerPaintVertical = new Paint();
    private final Paint dividerPaintDash = new Paint();
    private final Paint dividerPaintMidNoon = new Paint();  //中午12点 加粗

    /**
     * textPaint draws the names of work-time cells in day mode, centred in each cell.
     */
    private final Paint textPaint = new Paint();
    /**
     * nowPaint draws the current-time line in dispatchDraw.
     */
    private final Paint nowPaint = new Paint();
    private final Paint workPaint = new Paint();

    /**
     * 日程数据填充列表
     */
    private final List<PanelColumnItem> _columnItems;

    /**
     * 数据适配器
     */
    private Adapter _adapter;

    /**
     * Supplies WorkTimeCell lists per column; it is read only by reloadBg, which does nothing
     * while it is null.
     */
    private BgAdapter _bgAdapter;

    /**
     * 当前的工作模式
     */
    private final BaseCalendarPager.Mode _mode;
    /**
     * 负责日程的总行数
     */
    private final int _rowCount;

    /**
     * One spot per grid cell, stored row-major at row * columnCount + column (see getFocusSpot);
     * it stays null until setColumnItems creates it.
     */
    private FocusSpot _focusSpots[];

    /**
     * 每个日程的数据项 列表 数据组
     */
    private ArrayList[] _dataItems;
    /**
     * Parallel to _columnItems by index and filled by reloadBg; entries stay null until then.
     */
    private List<WorkTimeCell>[] _workTimes;

    /**
     * Reused by dispatchDraw on every frame to read the current hour and minute.
     */
    final Calendar _tempCalendar = Calendar.getInstance();

    /**
     * 日程视图的第一天(包括这一天)
     */
    private int _firstDayOfRange = -1;

    /**
     * 当前选择的某天(到天)
     */
    private int _selection = -1;

    /**
     * Null until setDragLayout. startDrag(Bitmap, Point) dereferences it directly, so it must be
     * set before empty cells are long-pressed while dragging is allowed.
     */
    private DragLayout _dragLayout;
    private int _focusedYmd = -1;          /* 当前点击的时间 年月日 */
    private int _focusedTimeInMinutes = -1;/* 当前点击的时间 从当前日期0点开始的相对分钟数, 到时间 */
    private boolean isCanDrag = true;      /* 是否能拖动 */

    /**
     * Redraws the view, then reposts itself one minute later only while the shown range contains
     * today, so the chain ends by itself once the range moves away.
     */
    final Runnable _updateNowViewHandler = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Day mode needs the first day to be today; week mode needs diffInWeeks, with Monday
            // as week start, to be zero, meaning today is in the same week as _firstDayOfRange.
            if ((_mode == BaseCalendarPager.Mode.Day && YMD.today() == _firstDayOfRange)
                    || (_mode == BaseCalendarPager.Mode.Week && YMD.diffInWeeks(YMD.today(), _firstDayOfRange, Calendar.MONDAY) == 0)) {
                postDelayed(this, 60000);
            }
        }

    };

    private OnDateTimeClickListener _onDateTimeClickListener;
    private MyGridPageTouchListener _touchListener;



    /**
     * Holds the current drag-refresh runnable; each startDrag call replaces it with a new one.
     */
    private Runnable updatePostion = null;

    AgendaPanelView _parent;
    /**
     * Mode must be Week or Day, otherwise IllegalArgumentException. There are no columns yet, so
     * the touch listener starts with a column count of zero until setColumnItems updates it.
     */
    public AgendaView(Context context, BaseCalendarPager.Mode mode , AgendaPanelView parent) {
        super(context);

        _parent = parent;
        _columnItems = new ArrayList<PanelColumnItem>();
        // These arrays have length zero here because _columnItems is still empty; setColumnItems
        // reallocates them.
        _dataItems = new ArrayList[_columnItems.size()];
        _workTimes = new ArrayList[_columnItems.size()];

        if (mode != BaseCalendarPager.Mode.Week && mode != BaseCalendarPager.Mode.Day) {
            throw new IllegalArgumentException();
        }

        _mode = mode;

        // One row per 30 minutes of the visible span; a 720-minute span, for example, gives 24
        // rows.
        _rowCount = Consts.TOTAL_TIME_IN_MINUTES() / 30;

        final int dividerColor_Horizontal = context.getResources().getColor(R.color.appt_view_divider_color_horizontal);
        final int dividerColor_Vertical = context.getResources().getColor(R.color.appt_view_divider_color_vertical);

        dividerPaintHorizontal.setStyle(Paint.Style.STROKE);
        dividerPaintHorizontal.setColor(dividerColor_Horizontal);
        // Half a dp, converted to pixels for this screen's density.
        dividerPaintHorizontal.setStrokeWidth(DimenUtils.dip2px(getContext(),0.5f));

        dividerPaintVertical.setStyle(Paint.Style.STROKE);
        dividerPaintVertical.setColor(dividerColor_Vertical);

        dividerPaintMidNoon.setStyle(Paint.Style.STROKE);
        dividerPaintMidNoon.setColor(dividerColor_Horizontal);
        dividerPaintMidNoon.setStrokeWidth(3);

        dividerPaintDash.setStyle(Paint.Style.STROKE);
        dividerPaintDash.setColor(dividerColor_Horizontal);

        nowPaint.setColor(context.getResources().getColor(R.color.accent_color));
        // Alpha 200 of 255 leaves the now-line slightly translucent.
        nowPaint.setAlpha(200);
        nowPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.now_line_width));

        workPaint.setColor(context.getResources().getColor(R.color.text_gray_sub));
        workPaint.setStyle(Paint.Style.FILL);
        workPaint.setAlpha(100);

        textPaint.setColor(context.getResources().getColor(R.color.color_b1b1b1));
        textPaint.setTextSize(DimenUtils.dip2px(getContext(), 13));
        textPaint.setStyle(Paint.Style.FILL);


        // The dash pattern is a drawn length followed by a gap, both in pixels, with phase 0.
        final int pathEffect_line = context.getResources().getDimensionPixelSize(R.dimen.appt_view_divider_dash);
        final int pathEffect_blank = context.getResources().getDimensionPixelSize(R.dimen.appt_view_divider_gap);
        dividerPaintDash.setPathEffect(new DashPathEffect(new float[] { pathEffect_line, pathEffect_blank }, 0));

        // Makes FreeLayout call back getColumnCount, getRowCount, getDividerPaint and
        // onDrawBackground on this view.
        setDecor(this);

        _touchListener = new MyGridPageTouchListener(this, _columnItems.size(), _rowCount);
        this.setOnTouchListener(_touchListener);
        // Calls the superclass directly because this class's own setAdapter(FreeLayout.Adapter)
        // override throws; FreeAdapter bridges FreeLayout to the typed Adapter.
        super.setAdapter(new FreeAdapter());
    }

    public void setIsCanDrag(boolean isCanDrag){
        this.isCanDrag = isCanDrag;
    }
    /**
     * 设置 日程view 的所有column
     * @param items
     */
    public void setColumnItems(List<AgendaItem> items){

        // The columns are rebuilt from scratch. Each column's ymd comes from _firstDayOfRange, so
        // setFirstDayOfRange should come first or the columns carry -1. In day mode items must be
        // non-null, because it is iterated directly.
        _columnItems.clear();

        // Day mode makes one column per item, all on the same date, with agendaType 1.
        if (_mode == BaseCalendarPager.Mode.Day){
            /* 重新构造ColumnItem, 每一个人一个Column */
            Iterator<AgendaItem> it = items.iterator();
            while(it.hasNext()){
                AgendaItem doctor = it.next();

                PanelColumnItem columnItem = new PanelColumnItem();
                columnItem.agendaType = 1;
                columnItem.ymd = _firstDayOfRange;
                columnItem.name = doctor.name;
                columnItem.id = doctor.id;
                columnItem.type = doctor.type;
                columnItem.status = doctor.apptStatus;

                _columnItems.add(columnItem);
            }
        }else {
            /* 重新构造ColumnItem, 每一天一个Column */
            for (int i = 0 ; i< 7 ;i++){
                // Each of the seven days gets a column that copies name, id, type and status from
                // the first item and lists every item's id in filterIds. If items is empty, no
                // columns are created at all.
                if (!ListUtils.isEmpty(items)){

                    AgendaItem agendaItem = items.get(0);
                    PanelColumnItem columnItem = new PanelColumnItem();
                    columnItem.ymd = YMD.offsetDays(_firstDayOfRange, i);
                    columnItem.agendaType = 2;
                    columnItem.name = agendaItem.name;
                    columnItem.id = agendaItem.id;
                    columnItem.type = agendaItem.type;
                    columnItem.status = agendaItem.apptStatus;
                    // Each column gets its own filterIds list, so the seven columns do not share
                    // one.
                    columnItem.filterIds = new ArrayList<Long>();
                    Iterator<AgendaItem> it = items.iterator();
                    while(it.hasNext()){
                        AgendaItem doctor = it.next();
                        columnItem.filterIds.add(Long.valueOf(doctor.id));
                    }
                    _columnItems.add(columnItem);
                }
            }

        }

        // Reallocating drops any previously loaded items and work times until the next
        // getItemCount or reloadBg refills them.
        _dataItems = new ArrayList[_columnItems.size()];
        _workTimes = new ArrayList[_columnItems.size()];
        // Every cell's spot is created up front, so getFocusSpot returns a non-null spot for any
        // in-range cell.
        _focusSpots = new FocusSpot[_rowCount * _columnItems.size()];

        for (int i = 0; i < _focusSpots.length; i++)
            _focusSpots[i] = new FocusSpot();
        // Keeps the touch listener's hit-testing in step with the new column count.
        _touchListener.setColumnCount(_columnItems.size());
    }

    /**
     * 设置 背景 adapter
     * @param adapter
     */
    public void setBgAdapter(BgAdapter adapter){
        this._bgAdapter = adapter;
    }


    /**
     * Integer math multiplies before dividing, so adjacent cells share edges exactly. For example,
     * with a content width of 700 and 7 columns, column 2 spans 200 to 300. The result is then
     * shifted by the padding.
     */
    Rect calcHitBound(GridPageTouchListener.Hit hit) {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        Rect bound = new Rect(hit.column * viewWidth / _columnItems.size(), hit.row * viewHeight / _rowCount, (hit.column + 1) * viewWidth / _columnItems.size(), (hit.row + 1) * viewHeight / _rowCount);
        bound.offset(getPaddingLeft(), getPaddingTop());
        return bound;
    }

    /**
     * Shrinks the hit cell so it does not overlap existing children, margins included. For each
     * child that intersects the cell, the side facing away from the touch point is clipped; a
     * child lying below downY, for example, pulls the bottom up to that child's top. Every child's
     * layout params must be MarginLayoutParams, or the cast throws.
     */
    Rect calcHitBoundExcludeChildren(GridPageTouchListener.Hit hit) {
        Rect bigBound = calcHitBound(hit);
        Rect smallBound = new Rect(bigBound);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            int vl = v.getLeft() - lp.leftMargin;
            int vr = v.getRight() + lp.rightMargin;
            int vt = v.getTop() - lp.topMargin;
            int vb = v.getBottom() + lp.bottomMargin;

            if (vt > hit.downY && smallBound.intersects(vl, vt, vr, vb))
                smallBound.bottom = Math.min(smallBound.bottom, vt);

            if (vb < hit.downY && smallBound.intersects(vl, vt, vr, vb))
                smallBound.top = Math.max(smallBound.top, vb);

            if (vl > hit.downX && smallBound.intersects(vl, vt, vr, vb))
                smallBound.right = Math.min(smallBound.right, vl);

            if (vr < hit.downX && smallBound.intersects(vl, vt, vr, vb))
                smallBound.left = Math.max(smallBound.left, vr);
        }
        return smallBound;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Work times are drawn before super.onDraw, so anything the superclass draws lands on top
        // of them.
        drawWorkTimes(canvas);
        super.onDraw(canvas);
    }

    private void drawWorkTimes(Canvas canvas){

    }

    /**
     * Makes one BgAdapter query per column and stores the result by column index; postInvalidate
     * allows calling this off the UI thread. setColumnItems must have sized _workTimes first.
     */
    public  void reloadBg(){
        if (this._bgAdapter == null)
            return;

        for (int i = 0 ; i < _columnItems.size() ;i++){
            List<WorkTimeCell> workTimeCells = _bgAdapter.getItems(_columnItems.get(i));
            _workTimes[i] = workTimeCells;
        }

        postInvalidate();
    }

    @Override
    public void setAdapter(FreeLayout.Adapter adapter) {
        // Rejects the untyped adapter so callers use setAdapter(Adapter); the constructor goes
        // around this through super.setAdapter.
        throw new IllegalStateException();
    }

    public void setAdapter(Adapter adapter){
        // Only stores the adapter; nothing is re-queried until FreeLayout next asks FreeAdapter
        // for its item count.
        this._adapter = adapter;
    }


    /**
     * Flattens the per-column lists into one position space: column 0's items come first, then
     * column 1's, and so on.
     */
    class FreeAdapter implements FreeLayout.Adapter {

        @Override
        public int getItemCount() {
            // Until a first day is set, nothing is laid out.
            if (_firstDayOfRange < 0)
                return 0;

            if (_adapter == null)
                return 0;

            int totalCount=0;
            // The adapter is queried on every count, and its arrays are cached in _dataItems by
            // column index for onBindViewHolder, so a count must happen before any bind. The
            // returned array must be at least as long as the column count; null entries count as
            // empty columns.
            ArrayList[] result = _adapter.getItems(_columnItems);
            if (result != null){

                for (int i = 0; i < _dataItems.length; i++) {
                    _dataItems[i] = result[i];
                    if (_dataItems[i] != null)
                        totalCount += _dataItems[i].size();
                }
            }
            return totalCount;
        }

        @Override
        public ViewHolder onCreateViewHolder(FreeLayout parent) {
            // With no adapter there is no holder to create, and null is returned.
            if (_adapter == null)
               return null;

            return _adapter.onCreateViewHolder(AgendaView.this);
        }

        @Override
        public void onBindViewHolder(FreeLayout.ViewHolder holder, RectF bound, int position) {

            if (_adapter == null)
                return;

            // Walks the columns, subtracting each column's size from position. With sizes 3, null,
            // 2 and position 4: column 0 leaves 1, column 1 is skipped, and column 2 binds its
            // item 1.
            for(int i = 0; i < _dataItems.length; ++i) {
                ArrayList dataItems = _dataItems[i];
                if (dataItems == null)
                    continue;

                if (position < dataItems.size()) {
                    _adapter.onBindViewHolder(holder, dataItems.get(position), bound);

                    // Maps the adapter's bound into this column's share of the width. With 7
                    // columns and column 2, a bound of 0 to 1 becomes 2/7 to 3/7.
                    float xStart = (float)i / _columnItems.size();
                    bound.left = xStart + bound.left / _columnItems.size();
                    bound.right = xStart + bound.right / _columnItems.size();

                    break;
                }

                position -= dataItems.size();
            }
        }
    }

    public BaseCalendarPager.Mode getMode(){
        return _mode;
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // Always returns true, so focus-spot drawables, whose callback is this view, can
        // invalidate it.
        super.verifyDrawable(dr);
        return true;
    }

    FocusSpot getFocusSpot(int column, int row) {
        // column must be below the column count and row below _rowCount, or the index leaves the
        // array.
        return _focusSpots[row * _columnItems.size() + column];
    }


    /**
     * 重置
     */
    public void reset(){
        // Clears the range, selection and focus before reloading.
        _firstDayOfRange = -1;
        _selection = -1;
        _focusedYmd = -1;    /* 当前点击的时间 年月日 */
        _focusedTimeInMinutes = -1; /* 当前点击的时间 从当前日期0点开始的相对分钟数, 到时间 */
        reload();

        // Runs after reload; _focusSpots is null until setColumnItems, so reset needs
        // setColumnItems first.
        for (FocusSpot i : _focusSpots)
            i.reset();
    }


    public void setDragLayout(DragLayout dragLayout){
        // Links both ways, so the DragLayout can reach back to this view.
        this._dragLayout = dragLayout;
        _dragLayout.setAgendaView(this);
    }

    /**
     * 设置 view 的第一天
     * @param ymd
     */
    public void setFirstDayOfRange(int ymd) {
        // Acts only on a change, running the handler right away to redraw and to start the minute
        // refresh if the new range contains today.
        if (_firstDayOfRange != ymd) {
            _firstDayOfRange = ymd;
            _updateNowViewHandler.run();
        }
    }

    public int getFirstDayOfRange(){
        return _firstDayOfRange;
    }

    public void setSelection(int ymd) {
    }


    public int getFocusedYmd() {
        return _focusedYmd;
    }

    public int getFocusedTimeInMinutes() {
        return _focusedTimeInMinutes;
    }

    public void setOnDateTimeClickListener(OnDateTimeClickListener listener) {
        _onDateTimeClickListener = listener;
    }

    /**
     * Receives the free area of the pressed cell, the touch point, the date, the start minute and
     * the duration in minutes.
     */
    public interface OnDateTimeClickListener {
        void onDateTimeClicked(AgendaView view, Rect bound, Point point, int ymd, int startTimeInMinutes, int durationInMinutes);
    }

    @Override
    public int getColumnCount() {
        return _columnItems.size();
    }

    @Override
    public int getRowCount() {
        return _rowCount;
    }

    @Override
    public Paint getDividerPaint(int direction, boolean isVertical) {
        if (isVertical) {
            // 画竖线
            if (_mode == BaseCalendarPager.Mode.Week) {// panel 处于周模式
                return dividerPaintHorizontal;
            } else {
                if (direction > 0 && direction < getColumnCount()) //只显示 列之间的竖线
                    return dividerPaintHorizontal;
                else
                    return null;
            }
        } else {

            // 画横线 小时
            if (direction < 0 || direction >= getRowCount())
                return null;

            // Each row boundary lies 30 minutes after the previous one. With a start of 480,
            // direction 9 gives 750, which is a half hour, not a whole hour.
            int time = Consts.START_TIME_IN_MINUTES() + direction * 30;

            if (time % 60 == 0) {
                if (time / 60 == 12)
                    return dividerPaintHorizontal;  /* 中午 12 点 */
                else
                    return dividerPaintHorizontal;
            } else if (time % 30 == 0) {
                return dividerPaintHorizontal;
            } else {
                return null;
            }
        }
    }


    @Override
    public void onDrawBackground(Canvas canvas, int column, int row, Rect rect) {

        // Only column 0 paints here, and it treats row as the index of a full-height vertical
        // strip. Even strips get a near-white fill.
        if (column == 0){
            if (row % 2 == 0){
                canvas.save();
                canvas.clipRect(rect.left, 0, rect.right, canvas.getHeight());
                canvas.drawARGB(0xff, 252, 252, 252);
                canvas.restore();
            }

            if (_mode == BaseCalendarPager.Mode.Week){
                int diff = YMD.diffInDays(_selection, _firstDayOfRange);
                if (_dragLayout != null && _dragLayout.isDragIng()){
                     // convertLocationToItem writes the dragged time into the shared column item.
                     // The strip whose index equals that date's offset from the first day gets a
                     // light dark overlay.
                     PanelColumnItem temp = convertLocationToItem(_dragLayout.getCurrentViewLocation());
                     int diffa = YMD.diffInDays(YMD.ymd(temp.time),_firstDayOfRange);
                     if (row == diffa){
                         canvas.save();
                         canvas.clipRect(rect.left, 0, rect.right, canvas.getHeight());
                         canvas.drawARGB(16, 0x00, 0x00, 0x00);
                         canvas.restore();
                     }

                }
            }else{
                // Day mode draws each work-time cell of this strip as a grey band with its name in
                // the middle.
                List<WorkTimeCell> workTimeCell = _workTimes[row];
                if (workTimeCell != null){
                    for (WorkTimeCell cell : workTimeCell){
                        canvas.save();
                        // top and bottom are fractions of the canvas height; 0.25 and 0.5 on a
                        // 1000 px canvas give 250 to 500.
                        float top = cell.top * canvas.getHeight();
                        float bottom = cell.bottom * canvas.getHeight();
                        canvas.clipRect(rect.left, top, rect.right, bottom);
                        canvas.drawARGB(0xff, 241, 241, 241);
                        String name = cell.name;
                        // Centres the text: left edge, plus half the strip width, minus half the
                        // text width. The baseline sits 7 dp above the band's midpoint.
                        float tx = rect.left + rect.width() / 2 - textPaint.measureText(name) / 2;
                        float ty = (bottom - top) / 2 + top - DimenUtils.dip2px(getContext(),7);
                        canvas.drawText(name, tx ,ty, textPaint);
                        canvas.restore();
                    }
                }
            }
        }
        // A spot is skipped when its drawable was never created or its state is NOTHING after
        // reset. Otherwise rect is mutated in place by boundOffset and used as the bounds.
        FocusSpot focusSpot = getFocusSpot(row, column);
        Drawable d = focusSpot.getDrawable(false);
        if (d == null || d.getState() == StateSet.NOTHING)
            return;

        rect.set(rect.left + focusSpot.boundOffset.left, rect.top + focusSpot.boundOffset.top, rect.right + focusSpot.boundOffset.right, rect.bottom + focusSpot.boundOffset.bottom);
        d.setBounds(rect);
        d.draw(canvas);
    }

    /**
     * 绘制 当前时间 横线
     * @param canvas
     *  _updateNowViewHandler runnable
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the now-line ends up above the appointment views.
        super.dispatchDraw(canvas);

        int today = YMD.today();

        if (_mode == BaseCalendarPager.Mode.Week && YMD.diffInWeeks(today, _firstDayOfRange, Calendar.MONDAY) == 0) { //是 周 模式 并且是 同一周
            if (_columnItems.size() == 0)
                return; // Doesn't draw if no column items


            _tempCalendar.setTimeInMillis(System.currentTimeMillis());
            int nowInMinutes = _tempCalendar.get(Calendar.HOUR_OF_DAY)* 60 + _tempCalendar.get(Calendar.MINUTE );
            // Vertical position is proportional to the minutes since the start. For example, with
            // a content height of 1200, a start of 480, a span of 720 and a time of 600, y = top +
            // 1200*120/720 = top + 200. Times before the start land above the content.
            int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * (nowInMinutes - Consts.START_TIME_IN_MINUTES()) / (Consts.TOTAL_TIME_IN_MINUTES()); // 当前时间点

            int numColumnsToNow = YMD.diffInDays(today, _firstDayOfRange);
            // The line spans exactly the column of today's offset from the first day.
            float nowLineLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * numColumnsToNow / _columnItems.size(); // 当前 竖线左边

            canvas.drawLine(nowLineLeft, y,
                    getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (numColumnsToNow + 1) / _columnItems.size(), y, nowPaint);
        }
    }

    /**
     * 显示 当天横线
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any pending run before starting keeps a single refresh chain alive.
        removeCallbacks(_updateNowViewHandler);
        _updateNowViewHandler.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the minute refresh while the view is off screen.
        removeCallbacks(_updateNowViewHandler);
    }

    /**
     * 启动拖动
     * @param bitmap
     * @param point
     */
    void startDrag(Bitmap bitmap, Point point){
        // With dragging disabled, nothing happens.
        if (!isCanDrag)
            return;

        // Sets the current item before the drag begins, so DragLayout never starts without one.
        updateTime();

        // The last argument tells DragLayout whether there is exactly one column.
        _dragLayout.beiginDrag(bitmap, point, _columnItems.size() == 1);
        // 每100ms 刷新一次 时间
        updatePostion = new Runnable() {
            @Override
            public void run() {
                updateTime();
                if(_dragLayout.isDragIng())
                    postDelayed(updatePostion,100);
            }
        };
        // The first refresh comes after 100 ms; the runnable then reposts itself while the drag
        // lasts and stops once isDragIng turns false.
        postDelayed(updatePostion, 100);

    }


    /**
     * 开始拖动 长按时候 获取 到 的第一个 子view 然后拖动这个子view
     * @param view
     */
    public void startDrag(View view){
        if (!isCanDrag)
            return;

        updateTime();

        _dragLayout.startDrag(view, _columnItems.size() == 1);

        // 每100ms 刷新一次 时间
        updatePostion = new Runnable() {
            @Override
            public void run() {
                updateTime();
                if(_dragLayout.isDragIng())
                    postDelayed(updatePostion,100);
            }
        };

        // Unlike the bitmap variant, the first refresh runs on the next message-loop pass rather
        // than after 100 ms.
        post(updatePostion);
    }

    /**
     * 用于拖动 过程中刷新 选择时间
     */
    void updateTime(){
        if (_dragLayout != null){
            // The invalidation lets onDrawBackground move the week-mode highlight strip with the
            // drag.
            postInvalidate();
            Point viewLocation = _dragLayout.getCurrentViewLocation();
            PanelColumnItem item = convertLocationToItem(viewLocation);
            _dragLayout.setCurrentItem(item);
        }

    }

    /**
     * 计算location 对应的Item 时间, 按 15 分钟 取整
     *
     * @param location 相对于本 控件 attach 到 屏幕上的 位置
     * @return
     */
    public PanelColumnItem convertLocationToItem(Point location){

        // Uses 15-minute rows, twice as fine as the 30-minute grid. The view must be at least that
        // many pixels tall and have at least one column, or the divisions below divide by zero.
        int rowCount =  Consts.TOTAL_TIME_IN_MINUTES() / 15;

        int rowHeight = (getBottom() - getTop())/ rowCount;

        Rect  rect = new Rect();
        this.getLocalVisibleRect(rect);

        // Adds the scrolled-away top of the view. Example: a span of 720 gives 48 rows; at a
        // height of 960 each is 20 px, and with visible top 100 and y 150, 250/20 = 12 rows, so
        // the start plus 180 minutes.
        int offHeight = rect.top + location.y;

        int startMin = Consts.START_TIME_IN_MINUTES() + (offHeight / rowHeight) * 15;

        int colWidth =  (getRight() - getLeft())/ _columnItems.size();

        Calendar calendar = Calendar.getInstance();

        // Columns past the right edge are clamped to the last one.
        int startCol = location.x / colWidth;

        if (startCol >= _columnItems.size()){
            startCol = _columnItems.size() - 1;
        }

        PanelColumnItem item = _columnItems.get(startCol);

        int ymd = item.ymd;
        calendar.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), startMin / 60, startMin % 60, 0);

        // The shared column item itself is mutated and returned, so every caller sees the latest
        // dragged time.
        item.time = calendar.getTimeInMillis();
        return item;
    }


    /**
     * Adds this view's screen position to the point, changing and returning the same Point object.
     */
    private Point convertToViewLoaction(Point source){

        int[] win = new int[2];
        getLocationOnScreen(win);

        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);

        int x = source.x + win[0] ;
        int y = source.y + win[1] ;

        source.x = x;
        source.y = y;

        return source;

    }


    @Override
    public boolean onLongClick(View v) {
        if (_dragLayout != null){
            startDrag(v);
        }
        return true;
    }

   private class MyGridPageTouchListener extends GridPageTouchListener{
        public MyGridPageTouchListener(View pager, int columnCount, int rowCount){
            super(pager,columnCount,rowCount);
        }

        /**
         * Reports a press on empty space: the date is the first day offset by the column index,
         * and the times come from the free area's top and bottom.
         */
        void onDateTimeClick(Hit hit) {
            if (_onDateTimeClickListener == null)
                return;

            Rect bound = calcHitBoundExcludeChildren(hit);
            Point point = new Point(hit.downX, hit.downY);
            int ymd = YMD.offsetDays(_firstDayOfRange, hit.column);

            // Converts pixels to minutes proportionally and rounds. For example, with a content
            // height of 1200, a span of 720 and bound.top 200 below the padding, the start is the
            // start time plus 120.
            int startTimeInMinutes = Math.round(Consts.START_TIME_IN_MINUTES() + (float) ((bound.top - getPaddingTop()) * Consts.TOTAL_TIME_IN_MINUTES()) / (getHeight() - getPaddingTop() - getPaddingBottom()));
            int endTimeInMinutes = Math.round(Consts.START_TIME_IN_MINUTES() + (float) ((bound.bottom - getPaddingTop()) * Consts.TOTAL_TIME_IN_MINUTES()) / (getHeight() - getPaddingTop() - getPaddingBottom()));
            _onDateTimeClickListener.onDateTimeClicked(AgendaView.this, bound, point, ymd, startTimeInMinutes, endTimeInMinutes - startTimeInMinutes);
        }

        @Override
        protected void onClicked(Hit hit) {
        }

        @Override
        protected void onPressed(Hit hit, boolean pressedDown) {

        }

        @Override
        protected void onLongClick(Hit hit,MotionEvent event) {

            ApptBoardEventBuilder.newscheduleway("长按空白处");


            onDateTimeClick(hit);

            if (!isCanDrag)
                return;

            View compenentView = new View(getContext());

            int width = (AgendaView.this.getRight() - AgendaView.this.getLeft()) / _columnCount;
            int height = (AgendaView.this.getBottom() - AgendaView.this.getTop()) / _rowCount;

            // The drag image is one cell in size, filled with the main blue colour.
            Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            int color = AgendaView.this.getResources().getColor(R.color.main_blue);
            canvas.drawRGB(Color.red(color),Color.green(color),Color.blue(color));

            Point startPoint = new Point(hit.downX,hit.downY);
            startPoint = convertToViewLoaction(startPoint);

            Rect rect =calcHitBoundExcludeChildren(hit);

            final int[] win = new int[2];
            AgendaView.this.getLocationOnScreen(win);

            // On screen, x is aligned to the free area's left edge, and y puts the image's middle
            // on the touch point.
            startPoint.x = rect.left + win[0];
            startPoint.y -= height / 2;

            startDrag(bitmap, startPoint);

            FocusSpot focusSpot = getFocusSpot(hit.column, hit.row);
            // Passing true creates the drawable if needed, so the pressed and selected states can
            // then be removed from it.
            Drawable d = focusSpot.getDrawable(true);
            Tools.removeDrawableState(d, android.R.attr.state_pressed);
            Tools.removeDrawableState(d, android.R.attr.state_selected);

        }
    }

    /**
     * A lazily created highlight drawable for one cell, plus an offset applied to the cell rect
     * when it is drawn.
     */
    class FocusSpot {
        final Rect boundOffset = new Rect();

        Drawable drawable;

        Drawable getDrawable(boolean autoCreate) {
            if (autoCreate && drawable == null) {
                drawable = getResources().getDrawable(R.drawable.agendar_grid);
                // With this view as callback, and verifyDrawable returning true, state changes
                // redraw the grid.
                drawable.setCallback(AgendaView.this);
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            return drawable;
        }

        void reset() {
            // State NOTHING makes onDrawBackground skip drawing this spot.
            if (drawable != null)
                drawable.setState(StateSet.NOTHING);

            boundOffset.setEmpty();
        }
    }

    /**
     * getItems returns one list per column index. onBindViewHolder fills bound in one column's
     * terms, which FreeAdapter then maps into that column's slice.
     */
    public interface Adapter<T extends ViewHolder, D>{
        ArrayList<D>[] getItems(List<PanelColumnItem> columnItems);
        T onCreateViewHolder(AgendaView parent);
        void onBindViewHolder(T holder, D data, RectF bound);
    }

    /**
     * Gives each column's work-time cells, whose top and bottom are fractions of the full height,
     * for day-mode backgrounds.
     */
    public interface BgAdapter{
        List<WorkTimeCell> getItems(PanelColumnItem item);
    }
}
