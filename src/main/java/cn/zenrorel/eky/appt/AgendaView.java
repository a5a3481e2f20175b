/*
 * Shows a day or week agenda grid of half-hour rows by one or seven day columns, places
 * adapter-supplied items as children, and paints dividers, a work-time background, per-cell
 * highlights and a current-time line. The inner FreeAdapter asks the user Adapter for each day's
 * items on every count, then maps a flat position back to a day column and squeezes the item's
 * percentage bounds into that column. Touches go through GridPageTouchListener, which marks cells
 * pressed, reports long-pressed slots to OnDateTimeClickListener and can start a drag through
 * DragLayout. While a drag runs, a 100 ms runnable turns the drag location into a time and pushes
 * it to the DragLayout and the TimeLineView parent. No items appear until setFirstDayOfRange has
 * given a non-negative day.
 */
package cn.zenrorel.eky.appt;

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
import android.text.format.DateUtils;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The view is its own Decor through setDecor(this), so it supplies the row and column counts and
 * divider paints; as OnLongClickListener it lets child views start a drag of themselves.
 */
public class AgendaView extends FreeLayout implements FreeLayout.Decor, View.OnLongClickListener {

    /**
     * int ymd, int timeInMinutes 这个两个参数只代表长按的日期和时间的一个大概区域，并不精确。
     */
    public interface OnDateTimeClickListener {
        void onDateTimeClicked(AgendaView view, Rect bounds, Point pos, int ymd, int timeInMinutes, final int durationInMinutes);
    }

    /**
     * getItems is called once per day column, with that day's ymd, each time the item count is
     * queried; onBindViewHolder fills boundaryInPercentage relative to a single day, and
     * FreeAdapter rescales it into the day's column.
     */
    public interface Adapter<T extends FreeLayout.ViewHolder, D> {

        T onCreateViewHolder(AgendaView parent);

        void onBindViewHolder(T holder, D data, RectF boundaryInPercentage);

        ArrayList<D> getItems(int firstDayOfRange);
    }

    class FreeAdapter implements FreeLayout.Adapter {

        /**
         * One list per column, refilled by getItemCount and read by onBindViewHolder, so bind
         * positions hold only against the latest count. The array size reads _columnCount, which
         * the constructor assigns before it creates this adapter.
         */
        final ArrayList[] _items = new ArrayList[_columnCount];

        @Override
        public int getItemCount() {
            // -1 is the unset range, both before setFirstDayOfRange and after reset.
            if (_firstDayOfRange < 0) {
                return 0;
            }

            if (_adapter == null) {
                return 0;
            }

            int count = 0;
            for (int i = 0; i < _items.length; i++) {
                _items[i] = _adapter.getItems(YMD.offsetDays(_firstDayOfRange, i));
                if (_items[i] != null) {
                    count += _items[i].size();
                }
            }

            return count;
        }

        @Override
        public FreeLayout.ViewHolder onCreateViewHolder(FreeLayout parent) {
            if (_adapter == null) {
                return null;
            }
            return _adapter.onCreateViewHolder(AgendaView.this);
        }

        @Override
        public void onBindViewHolder(FreeLayout.ViewHolder holder, RectF boundaryInPercentage, int position) {
            if (_adapter == null) {
                return;
            }

            // The position is flat across all days; each column's size is subtracted until it
            // falls inside one. Example: sizes [2, 3] and position 3: column 0 fails 3 < 2,
            // position becomes 1, and column 1 binds its item 1.
            for (int i = 0; i < _items.length; i++) {
                ArrayList items = _items[i];
                if (items == null) {
                    continue;
                }

                //noinspection unchecked
                if (position < items.size()) {
                    _adapter.onBindViewHolder(holder, items.get(position), boundaryInPercentage);

                    // Example: column 2 of 7 with item left 0.5 gives 0.5/7 + 2/7, about 0.357 of
                    // the full width.
                    float offset = ((float) i) / _columnCount;
                    boundaryInPercentage.left = boundaryInPercentage.left / _columnCount + offset;
                    boundaryInPercentage.right = offset + boundaryInPercentage.right / _columnCount;

                    // With one column the offset is 0, so scaling by 0.95 keeps every item inside
                    // the left 95% of the width.
                    if (getMode() == BaseCalendarPager.Mode.Day) {
                        boundaryInPercentage.left *= 0.95f;
                        boundaryInPercentage.right *= 0.95f;
                    }
                    return;
                }

                position -= items.size();
            }
        }
    }

    /**
     * Per-cell highlight: a lazily loaded drawable, plus the inset that shrinks its drawn bounds
     * to the space left free by children.
     */
    class FocusSpot {

        Drawable _drawable;
        final Rect boundOffset = new Rect();

        /**
         * With load false this returns null when nothing was loaded yet, so callers that only
         * clear or draw a highlight do not create one.
         */
        Drawable getDrawable(boolean load) {
            if (load && _drawable == null) {
                _drawable = getResources().getDrawable(R.drawable.agendar_grid);
                _drawable.setCallback(AgendaView.this);
                // These full-view bounds are temporary; onDrawBackground sets the cell bounds
                // before each draw.
                _drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            return _drawable;
        }

        void reset() {
            if (_drawable != null) {
                // Puts the drawable back in the empty state, which onDrawBackground compares
                // against to skip drawing.
                _drawable.setState(StateSet.NOTHING);
            }

            boundOffset.setEmpty();
        }
    }

    private final Paint dividerPaintHorizontal = new Paint();
    private final Paint dividerPaintVertical = new Paint();
    private final Paint dividerPaintDash = new Paint();//分割线
    private final Paint dividerPaintMidNoon = new Paint();
    private final Paint nowPaint = new Paint();//当前时间的线条
    private final Paint workPaint = new Paint();//工作时间的背景

    private final BaseCalendarPager.Mode _mode;
    private final int _rowCount;
    private final int _columnCount;
    /**
     * Indexed as row * _columnCount + column, see getFocusSpot.
     */
    private final FocusSpot[] _focusSpots;
    /**
     * -1 marks no range, selection or focus; reset restores all four.
     */
    private int _firstDayOfRange = -1;
    private int _selection = -1;
    private int _focusedYmd = -1;
    private int _focusedTimeInMinutes = -1;

    /**
     * Rectangles in view coordinates, painted as given behind whatever super.onDraw paints.
     */
    private List<RectF> _workTimes;

    private OnDateTimeClickListener _onDateTimeClickListener;
    private AgendaView.Adapter _adapter;
    private DragLayout _dragLayout;
    TimeLineView _parent;

    private boolean isCanDrag = true;

    final Calendar _tempCalendar = Calendar.getInstance();
    /**
     * Repaints, then repeats each minute only while the shown day is today (Day) or YMD reports
     * this week as the current one (Week); otherwise the chain stops after one repaint.
     */
    final Runnable _updateNowViewHandler = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if ((_mode == BaseCalendarPager.Mode.Day && YMD.today() == _firstDayOfRange)
                    || (_mode == BaseCalendarPager.Mode.Week && YMD.diffInWeeks(YMD.today(), _firstDayOfRange, 2) == 0)) {
                postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
            }
        }
    };

    public AgendaView(Context context, BaseCalendarPager.Mode mode) {
        super(context);

        // Only Week and Day have a layout here; any other mode is rejected.
        if (mode != BaseCalendarPager.Mode.Week && mode != BaseCalendarPager.Mode.Day) {
            throw new IllegalArgumentException();
        }

        _mode = mode;
        // One row per 30 minutes; a span of 1440 minutes, for example, gives 48 rows.
        _rowCount = Consts.TOTAL_TIME_IN_MINUTES() / 30;
        _columnCount = mode == BaseCalendarPager.Mode.Week ? 7 : 1;
        _focusSpots = new FocusSpot[_rowCount * _columnCount];
        for (int i = 0; i < _focusSpots.length; ++i) {
            _focusSpots[i] = new FocusSpot();
        }

        final int dividerColorHorizontal = context.getResources().getColor(R.color.appt_view_divider_color_horizontal);
        final int dividerColorVertical = context.getResources().getColor(R.color.appt_view_divider_color_vertical);

        dividerPaintHorizontal.setStyle(Paint.Style.STROKE);
        dividerPaintHorizontal.setColor(dividerColorHorizontal);

        dividerPaintVertical.setStyle(Paint.Style.STROKE);
        dividerPaintVertical.setColor(dividerColorVertical);

        dividerPaintMidNoon.setStyle(Paint.Style.STROKE);
        dividerPaintMidNoon.setColor(dividerColorHorizontal);
        // The noon line is drawn thicker than the other hour lines, see getDividerPaint.
        dividerPaintMidNoon.setStrokeWidth(3f);

        dividerPaintDash.setStyle(Paint.Style.STROKE);
        dividerPaintDash.setColor(dividerColorHorizontal);

        nowPaint.setColor(context.getResources().getColor(R.color.accent_color));
        nowPaint.setAlpha(200);
        nowPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.now_line_width));

        workPaint.setColor(context.getResources().getColor(R.color.text_gray_sub));
        workPaint.setStyle(Paint.Style.FILL);
        workPaint.setAlpha(100);

        final int dash = context.getResources().getDimensionPixelSize(R.dimen.appt_view_divider_dash);
        final int gap = context.getResources().getDimensionPixelSize(R.dimen.appt_view_divider_gap);
        // Half-hour lines use this dash and gap pattern in pixels.
        dividerPaintDash.setPathEffect(new DashPathEffect(new float[]{dash, gap}, 0));


        setDecor(this);
        setOnTouchListener(new GridPageTouchListener(AgendaView.this, _columnCount, _rowCount) {
            @Override
            protected void onPressed(Hit hit, boolean pressed) {
                // Stores how far the free area around the touch is inset from the full cell, so
                // the highlight drawn in onDrawBackground covers only space not taken by children.
                final FocusSpot spot = getFocusSpot(hit.column, hit.row);
                Drawable drawable = spot.getDrawable(true);
                Rect bound = calcHitBound(hit);
                Rect finalBound = calcHitBoundExcludeChildren(hit);
                spot.boundOffset.set(finalBound.left - bound.left, finalBound.top - bound.top,
                        finalBound.right - bound.right, finalBound.bottom - bound.bottom);

                if (pressed) {
                    Tools.addDrawableState(drawable, android.R.attr.state_pressed);
                } else {
                    Tools.removeDrawableState(drawable, android.R.attr.state_pressed);
                    Tools.removeDrawableState(drawable, android.R.attr.state_selected);
                }
            }

            @Override
            protected void onClicked(Hit hit) {
            }

            void onDateTimeClick(Hit hit) {
                if (_onDateTimeClickListener != null) {
                    Rect bound = calcHitBoundExcludeChildren(hit);
                    int ymd = YMD.offsetDays(_firstDayOfRange, hit.column);
                    // Linear map from pixels to minutes. Example: content height 960 px, 480 total
                    // minutes starting at 480: a top 120 px below the padding gives 480 + 120 *
                    // 480 / 960 = 540.
                    int startTimeInMinutes = Math.round(
                            Consts.START_TIME_IN_MINUTES() + (bound.top - AgendaView.this.getPaddingTop()) * Consts.TOTAL_TIME_IN_MINUTES() / (float) (AgendaView.this.getHeight() - AgendaView.this.getPaddingTop() - AgendaView.this.getPaddingBottom()));
                    int endTimeInMinutes = Math.round(
                            Consts.START_TIME_IN_MINUTES() + (bound.bottom - AgendaView.this.getPaddingTop()) * Consts.TOTAL_TIME_IN_MINUTES() / (float) (AgendaView.this.getHeight() - AgendaView.this.getPaddingTop() - AgendaView.this.getPaddingBottom()));
                    _onDateTimeClickListener.onDateTimeClicked(AgendaView.this, bound, new Point(hit.downX, hit.downY),
                            ymd, startTimeInMinutes, endTimeInMinutes - startTimeInMinutes);
                }
            }

            @Override
            protected void onLongClick(Hit hit, MotionEvent e) {
                // The listener is told about the slot even when dragging is disabled.
                onDateTimeClick(hit);
                if (!isCanDrag) {
                    return;
                }

                new View(AgendaView.this.getContext());
                // The drag shadow is a single cell filled with the main blue colour.
                int w = (AgendaView.this.getRight() - AgendaView.this.getLeft()) / _columnCount;
                int h = (AgendaView.this.getBottom() - AgendaView.this.getTop()) / _rowCount;
                Bitmap dragBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(dragBitmap);
                int color = AgendaView.this.getResources().getColor(R.color.main_blue);
                canvas.drawRGB(Color.red(color), Color.green(color), Color.blue(color));

                Point pos = convertToViewLoaction(new Point(hit.downX, hit.downY));
                Rect bound = calcHitBoundExcludeChildren(hit);
                int[] loc = new int[2];
                AgendaView.this.getLocationOnScreen(loc);
                // x snaps to the screen left of the free cell, and y moves up half a cell so the
                // shadow centres on the finger.
                pos.x = loc[0] + bound.left;
                pos.y -= h / 2;
                AgendaView.this.startDrag(dragBitmap, pos);

                // The highlight is cleared once the drag has taken over the gesture.
                Drawable drawable = getFocusSpot(hit.column, hit.row).getDrawable(true);
                Tools.removeDrawableState(drawable, android.R.attr.state_pressed);
                Tools.removeDrawableState(drawable, android.R.attr.state_selected);
            }
        });

        // Goes to super because this class's own override of the untyped setAdapter throws.
        super.setAdapter(new AgendaView.FreeAdapter());
    }

    public void setIsCanDrag(boolean canDrag) {
        this.isCanDrag = canDrag;
    }

    /**
     * A null list is ignored, so the previous work times stay drawn.
     */
    public void setWorkTimes(List<RectF> workTimes) {
        if (workTimes == null) {
            return;
        }
        this._workTimes = workTimes;
        postInvalidate();
    }


    /**
     * Integer division spreads remainders across cells. Example: width 700 with 7 columns gives
     * column 2 the span 200..300 before the padding offset.
     */
    Rect calcHitBound(GridPageTouchListener.Hit hit) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        Rect bound = new Rect(hit.column * width / _columnCount, hit.row * height / _rowCount,
                (hit.column + 1) * width / _columnCount, (hit.row + 1) * height / _rowCount);
        bound.offset(getPaddingLeft(), getPaddingTop());
        return bound;
    }

    /**
     * Shrinks the touched cell so it stops at the nearest edge, margins included, of each child on
     * each side of the touch point. Every child must carry MarginLayoutParams.
     */
    Rect calcHitBoundExcludeChildren(GridPageTouchListener.Hit hit) {
        Rect bound = calcHitBound(hit);
        Rect finalBound = new Rect(bound);

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;

            // A child that starts below the touch and overlaps the cell caps its bottom; the next
            // three checks do the same for above, right and left.
            if (top > hit.downY && finalBound.intersects(left, top, right, bottom)) {
                finalBound.bottom = Math.min(finalBound.bottom, top);
            }

            if (bottom < hit.downY && finalBound.intersects(left, top, right, bottom)) {
                finalBound.top = Math.max(finalBound.top, bottom);
            }

            if (left > hit.downX && finalBound.intersects(left, top, right, bottom)) {
                finalBound.right = Math.min(finalBound.right, left);
            }

            if (right < hit.downX && finalBound.intersects(left, top, right, bottom)) {
                finalBound.left = Math.max(finalBound.left, right);
            }
        }
        return finalBound;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Work times are painted first so that whatever FreeLayout draws lies on top of them.
        drawWorkTimes(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setAdapter(FreeLayout.Adapter adapter) {
        // Throws so that only the typed AgendaView.Adapter can be set.
        throw new IllegalStateException();
    }

    public void setAdapter(AgendaView.Adapter adapter) {
        _adapter = adapter;
        reload();
    }

    public BaseCalendarPager.Mode getMode() {
        return _mode;
    }

    /**
     * Returns true for every drawable, so FocusSpot drawables, whose callback is this view, can
     * trigger repaints.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        return true;
    }

    FocusSpot getFocusSpot(int column, int row) {
        return _focusSpots[row * _columnCount + column];
    }

    /**
     * Clears the range, selection and focus, reloads, and empties every cell highlight; the minute
     * tick is not cancelled here.
     */
    public void reset() {
        _firstDayOfRange = -1;
        _selection = -1;
        _focusedYmd = -1;
        _focusedTimeInMinutes = -1;
        reload();

        for (FocusSpot spot : _focusSpots) {
            spot.reset();
        }
    }

    public void setDragLayout(DragLayout dragLayout) {
        _dragLayout = dragLayout;
        _dragLayout.setAgendaView(this);
    }

    /**
     * run() repaints right away and starts the minute tick when the new range contains today.
     */
    public void setFirstDayOfRange(int firstDayOfRange) {
        if (_firstDayOfRange != firstDayOfRange) {
            _firstDayOfRange = firstDayOfRange;
            _updateNowViewHandler.run();
        }
    }

    public int getFirstDayOfRange() {
        return _firstDayOfRange;
    }

    /**
     * Only Week mode repaints, since only it shades the selected column in onDrawBackground.
     */
    public void setSelection(int ymd) {
        if (_selection != ymd) {
            if (_mode == BaseCalendarPager.Mode.Week) {
                invalidate();
            }
            _selection = ymd;
        }
    }

    public void setFocused(int ymd, int timeInMinutes) {
        if (_focusedYmd != ymd || _focusedTimeInMinutes != timeInMinutes) {
            // The old focus cell loses its selected state only if its drawable was ever loaded.
            int column = YMD.diffInDays(_focusedYmd, _firstDayOfRange);
            int row = (_focusedTimeInMinutes - Consts.START_TIME_IN_MINUTES()) / 30;
            if (column >= 0 && column < _columnCount && row >= 0 && row < _rowCount) {
                Drawable drawable = getFocusSpot(column, row).getDrawable(false);
                if (drawable != null) {
                    Tools.removeDrawableState(drawable, android.R.attr.state_selected);
                }
            }

            column = YMD.diffInDays(ymd, _firstDayOfRange);
            // Example: start 480 and time 555 give (555 - 480) / 30 = row 2. A date or time
            // outside the grid is still stored but highlights nothing.
            row = (timeInMinutes - Consts.START_TIME_IN_MINUTES()) / 30;
            if (column >= 0 && column < _columnCount && row >= 0 && row < _rowCount) {
                Drawable drawable = getFocusSpot(column, row).getDrawable(true);
                Tools.addDrawableState(drawable, android.R.attr.state_selected);
            }

            _focusedYmd = ymd;
            _focusedTimeInMinutes = timeInMinutes;
        }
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

    @Override
    public int getColumnCount() {
        return _columnCount;
    }

    @Override
    public int getRowCount() {
        return _rowCount;
    }

    @Override
    public Paint getDividerPaint(int sequence, boolean vertical) {
        if (vertical) {
            if (sequence > 0 && sequence < getColumnCount()) {
                return null;
            }
        } else {
            if (sequence > 0 && sequence < getRowCount()) {
                final int timeInMinutes = Consts.START_TIME_IN_MINUTES() + sequence * 30;
                if (timeInMinutes % 60 == 0) {
                    return (timeInMinutes / 60) == 12 ? dividerPaintMidNoon : dividerPaintHorizontal;
                } else if (timeInMinutes % 30 == 0) {
                    return dividerPaintDash;
                }
            }
        }
        return null;
    }

    @Override
    public void onDrawBackground(Canvas canvas, int row, int column, Rect bounds) {
        // Week shading runs once per column on row 0 and clips to the full canvas height, so it
        // spans the whole day. The drag layout must be set before Week mode draws.
        if (row == 0 && _mode == BaseCalendarPager.Mode.Week) {
            if (column == YMD.diffInDays(_selection, _firstDayOfRange)) {
                canvas.save();
                canvas.clipRect(bounds.left, 0, bounds.right, canvas.getHeight());
                canvas.drawARGB(0x10, 0, 0, 0);
                canvas.restore();
            }

            if (_dragLayout.isDragIng()) {

                if (column == YMD.diffInDays(YMD.ymd(convertLocationToTime(_dragLayout.getCurrentViewLocation())), _firstDayOfRange)) {
                    canvas.save();
                    canvas.clipRect(bounds.left, 0, bounds.right, canvas.getHeight());
                    int color = getResources().getColor(R.color.followup_gray);
                    canvas.drawRGB(Color.red(color), Color.green(color), Color.blue(color));
                    canvas.restore();
                }
            }
        }

        FocusSpot spot = getFocusSpot(column, row);
        Drawable drawable = spot.getDrawable(false);
        // Only a highlight with some state is drawn, inset by the offset stored in onPressed.
        if (drawable != null && drawable.getState() != StateSet.NOTHING) {
            bounds.set(bounds.left + spot.boundOffset.left, bounds.top + spot.boundOffset.top,
                    bounds.right + spot.boundOffset.right, bounds.bottom + spot.boundOffset.bottom);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    private void drawWorkTimes(Canvas canvas) {
        if (_workTimes == null || _workTimes.isEmpty()) {
            return;
        }
        for (RectF rect : _workTimes) {
            canvas.drawRect(rect, workPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int today = YMD.today();
        // The now line is drawn after the children, over them, and only in today's column in Week
        // mode.
        if (_mode == BaseCalendarPager.Mode.Week && YMD.diffInWeeks(today, _firstDayOfRange, 2) == 0) {
            _tempCalendar.setTimeInMillis(System.currentTimeMillis());
            int timeInMinutes = _tempCalendar.get(Calendar.HOUR_OF_DAY) * 60 + _tempCalendar.get(Calendar.MINUTE);
            int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * (timeInMinutes - Consts.START_TIME_IN_MINUTES()) / Consts.TOTAL_TIME_IN_MINUTES();
            int column = YMD.diffInDays(today, _firstDayOfRange);

            final int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int left = getPaddingLeft() + width * column / _columnCount;
            int right = getPaddingLeft() + width * (column + 1) / _columnCount;
            canvas.drawLine(left, y, right, y, nowPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing first stops a second minute chain from running next to one already posted.
        removeCallbacks(_updateNowViewHandler);
        _updateNowViewHandler.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(_updateNowViewHandler);
    }

    /**
     * Starts a drag with a bitmap shadow; the first position update follows after 100 ms and
     * repeats while DragLayout reports a drag.
     */
    void startDrag(Bitmap bitmap, Point point) {
        if (!isCanDrag) {
            return;
        }
        updateTime();

        _dragLayout.beiginDrag(bitmap, point, getMode());
        updatePostion = new Runnable() {
            public void run() {
                updateTime();
                if (_dragLayout.isDragIng()) {
                    postDelayed(updatePostion, 100);
                }
            }
        };
        this.postDelayed(updatePostion, 100);

    }

    /**
     * Drags an existing child view; unlike the bitmap variant, the first update is posted at once.
     */
    public void startDrag(View dragView) {
        if (!isCanDrag) {
            return;
        }
        updateTime();

        _dragLayout.startDrag(dragView, getMode());
        updatePostion = new Runnable() {
            public void run() {
                updateTime();
                if (_dragLayout.isDragIng()) {
                    postDelayed(updatePostion, 100);
                }
            }
        };
        this.post(updatePostion);

    }

    /**
     * Shared by both drag starts; a new drag replaces the reference to the previous runnable.
     */
    private Runnable updatePostion = null;

    /**
     * Repaints for the drag-column shading, then hands the time under the drag to the DragLayout
     * and the TimeLineView parent, which must be set.
     */
    void updateTime() {
        postInvalidate();
        long timeMillis = convertLocationToTime(_dragLayout.getCurrentViewLocation());

        if (_dragLayout != null) {
            _dragLayout.setCurrentTime(timeMillis);
        }

        _parent.updateDragTime(_dragLayout.isDragIng(), timeMillis);
    }

    /**
     * point的范围在也就是在容器中的点
     */
    public long convertLocationToTime(Point point) {
        int rows = Consts.TOTAL_TIME_IN_MINUTES() / 15;
        int rowheight = (getBottom() - getTop()) / rows;

        int columnwidth = (getRight() - getLeft()) / _columnCount;

        int hour = Consts.START_TIME_IN_MINUTES();

        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);

        int hour_index = (point.y + rect.top) / rowheight;
        hour += hour_index * 15;

        int day_index = point.x / columnwidth;

        Calendar ZeroTime = Calendar.getInstance();

        int ymd = YMD.offsetDays(_firstDayOfRange, day_index);
        ZeroTime.set(YMD.year(ymd), YMD.month(ymd), YMD.day(ymd), hour / 60, hour % 60, 0);
        return ZeroTime.getTimeInMillis();
    }

    /**
     * 转换点到屏幕位置
     */
    private Point convertToViewLoaction(Point point) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        point.x += loc[0];
        point.y += loc[1];
        return point;
    }

    @Override
    public boolean onLongClick(View view) {
        if (_dragLayout != null) {
            startDrag(view);
        }
        return true;
    }
}
