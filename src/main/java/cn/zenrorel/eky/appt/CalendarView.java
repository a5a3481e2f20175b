/*
 * Draws one calendar page as a 7-column grid, with one row in Week mode and six in Month mode,
 * painted as the FreeLayout background decor cell by cell. Each Day holds a cell's label, badge
 * and a lazily made drawable. Pressed, checked and selected states are set on that drawable, and
 * those states pick the text, badge and indicator colours. setFirstDayOfRange fills the cells from
 * the start of the week, gridToYMD and ymdToGrid convert between cells and dates, and touches
 * become date clicks unless the date falls outside the start/end bounds.
 */
package cn.zenrorel.eky.appt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.StateSet;
import android.view.MotionEvent;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.service.util.YMD;

import java.util.Calendar;

public class CalendarView extends FreeLayout implements FreeLayout.Decor {

    private final int _columnCount = 7;
    private final int _rowCount;
    private final BaseCalendarPager.Mode _mode;
    /**
     * Row-major cells, rowCount * 7 long; see getDay.
     */
    private final Day[] _days;
    private final Paint _datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList _textColor;
    private  final ColorStateList _badgeColor;
    private final ColorStateList _indicatorColor;
    /**
     * Private and never reassigned in this class, so every day gets the rectangle indicator.
     */
    private int _indicatorType=CalendarPager.INDICATOR_RECT;
    private int _firstDayOfRange;
    private int _selection;
    BadgeCount _badgeCount;
    private int _highlight;
    private final Rect _tempRect = new Rect();
    OnDateClickListener _onDateClickListener;
    private final int _badgeMargin;

    private int _endDate;

    private int startDate;

    int re_itemDrawablesId;//图案资源id

    /**
     * One grid cell. A null date marks a cell that setFirstDayOfRange left unfilled, and such a
     * cell draws nothing.
     */
    private  class Day {
        String date;
        String badge;
        boolean inRange;
        Drawable drawable;
        /**
         * Holds the cell's full YMD date value, not a count of days, and is compared directly
         * against startDate and _endDate.
         */
        int dayOfYear;

        Rect tempRect = new Rect();

        /**
         * With create false this only reports an existing drawable, so removing a state never
         * allocates. The callback lets state changes invalidate this view, and the whole-view
         * bounds are replaced in draw.
         */
        Drawable getDrawable(boolean create) {
            if (drawable == null && create) {
                if(re_itemDrawablesId==0){
                  drawable= getResources().getDrawable(R.drawable.calendar_page_day_bg);

                }else {
                      drawable= getResources().getDrawable(re_itemDrawablesId);
                }
                drawable.setCallback(CalendarView.this);
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            return drawable;
        }

        void reset() {
            inRange = true;
            date = null;
            badge = null;
            drawable = null;
        }

        /**
         * The drawable is drawn in a square centred in r: a 100x80 cell gives w=80,
         * left=r.left+10, top=r.top. A drawable whose state is StateSet.NOTHING is not drawn.
         */
        @TargetApi(Build.VERSION_CODES.M)
        void draw(Canvas canvas, Rect r) {
            if (date == null) {
                return;
            }

            int[] state;

            int w = Math.min(r.width(), r.height());
            tempRect.left = r.left + (r.width() - w) / 2;
            tempRect.top = r.top + (r.height() - w) / 2;
            tempRect.right = tempRect.left + w;
            tempRect.bottom = tempRect.top + w;
            if (drawable != null) {
                state = drawable.getState();
                if (state != StateSet.NOTHING) {
                    drawable.setBounds(tempRect);
                    drawable.draw(canvas);
                }
            } else {
                state = StateSet.NOTHING;
            }

            Typeface typeFace=Typeface.createFromAsset(getContext().getAssets(),"atilla_normal.ttf");
            _datePaint.setTypeface(typeFace);
            _badgePaint.setTypeface(typeFace);


            _datePaint.setColor(_textColor.getColorForState(state, _textColor.getDefaultColor()));
            // A zero bound disables the greying, and a date outside either bound overrides the
            // state colour.
            if(_endDate!=0 && dayOfYear>_endDate){
                _datePaint.setColor(Color.parseColor("#9397a2"));//结束日期之后置灰

            }
            if(startDate!=0&&dayOfYear<startDate){
                _datePaint.setColor(Color.parseColor("#9397a2"));//开始日期之前置灰

            }
            // Badge and indicator fall back to the text colour's default, not to their own.
            _badgePaint.setColor(_badgeColor.getColorForState(state, _textColor.getDefaultColor()));
            _indicatorPaint.setColor(_indicatorColor.getColorForState(state,_textColor.getDefaultColor()));

            _datePaint.getTextBounds(date, 0, date.length(), _tempRect);
            // Subtracting the bounds' left/top offsets turns the measured text box into a baseline
            // position that centres the glyphs in r.
            int x = (r.width() - _tempRect.width()) / 2 - _tempRect.left + r.left;
            int y = (r.height() - _tempRect.height()) / 2 - _tempRect.top + r.top;
            canvas.drawText(date, x, y, _datePaint);
            //画下方选中是矩形
            if (_indicatorType == CalendarPager.INDICATOR_RECT) {
                // A bar 15dp wide and 2dp tall that sits 4dp above the cell's bottom edge.
                int indicatrixWidth = DimenUtils.dip2px(getContext(), 15);
                int indicatrixLeft = (r.width() - indicatrixWidth) / 2 + r.left;
                canvas.drawRect(new RectF(indicatrixLeft, r.bottom - DimenUtils.dip2px(getContext(), 6), indicatrixLeft + indicatrixWidth, r.bottom - DimenUtils.dip2px(getContext(), 4)), _indicatorPaint);
            } else if (_indicatorType == CalendarPager.INDICATOR_CIRCLE) {
                int indicatrixRadius = DimenUtils.dip2px(getContext(), 2);
                canvas.drawCircle(r.width() / 2 + r.left, r.bottom, indicatrixRadius, _indicatorPaint);
            }


            // Copies the date's text bounds before _tempRect is reused for the badge. The badge is
            // right-aligned with the date and raised by the date's height plus 2dp.
            Rect bounds = new Rect(_tempRect);
            if (badge != null) {
                _badgePaint.getTextBounds(badge, 0, badge.length(), _tempRect);
                x = x + bounds.right - _tempRect.right;
                y = y - bounds.height() - DimenUtils.dip2px(getContext(), 2);

                canvas.drawText(badge, x, y, _badgePaint);
            }
        }
    }

    public CalendarView(Context context, BaseCalendarPager.Mode mode, ColorStateList textColor, ColorStateList badgeColor, ColorStateList indicator) {
        super(context);

        _datePaint.setTextSize(context.getResources().getDimension(R.dimen.calendar_page_day_text_size));
        _badgePaint.setTextSize(context.getResources().getDimension(R.dimen.calendar_page_badge_text_size));
        _badgePaint.setColor(getResources().getColor(R.color.accent_color));
        _badgePaint.setAlpha(128);
        _textColor = textColor == null ? context.getResources().getColorStateList(R.color.main_text_color) : textColor;
        _badgeColor=badgeColor==null?context.getResources().getColorStateList(R.color.main_text_color):badgeColor;
        _indicatorColor=indicator==null?context.getResources().getColorStateList((R.color.main_text_color)):indicator;
        _redPaint.setColor(getResources().getColor(R.color.accent_color));
        _badgeMargin = getResources().getDimensionPixelOffset(R.dimen.calendar_badge_margin);

        // Only Week and Month are accepted, because _rowCount can only be derived for these two.
        if (mode != BaseCalendarPager.Mode.Week && mode != BaseCalendarPager.Mode.Month) {
            throw new IllegalArgumentException();
        }

        _mode = mode;
        _rowCount = mode == BaseCalendarPager.Mode.Week ? 1 : 6;
        _days = new Day[_rowCount * _columnCount];
        for (int i = 0; i < _days.length; ++i) {
            _days[i] = new Day();
        }

        setDecor(this);

        //点击事件
        setOnTouchListener(new GridPageTouchListener(this, _columnCount, _rowCount) {
            @Override
            protected void onPressed(Hit hit, boolean p) {
                // Creates the drawable if needed so a cell with no state yet can still show the
                // press.
                Drawable d = getDay(hit.column, hit.row).getDrawable(true);
                if (p) {
                    Tools.addDrawableState(d, android.R.attr.state_pressed);
                } else {
                    Tools.removeDrawableState(d, android.R.attr.state_pressed);
                }
            }

            @Override
            protected void onLongClick(Hit hit, MotionEvent ev) {

            }

            @Override
            protected void onClicked(Hit hit) {

                // A click on a date beyond a non-zero bound is ignored, so the listener never
                // hears of it.
                if((_endDate!=0 && gridToYMD(hit.column, hit.row)>_endDate) || startDate!=0 && gridToYMD(hit.column, hit.row)<startDate){
                    return;
                }
                if (_onDateClickListener != null) {
                    _onDateClickListener.onDateClicked(CalendarView.this, gridToYMD(hit.column, hit.row));
                }
            }
        });
    }
    public void setEndDate(int date){
        _endDate=date;
    }

    public void setStartDate(int date){

        startDate=date;

    }

    public BaseCalendarPager.Mode getMode() {
        return _mode;
    }

    public void setOnDateClickListener(OnDateClickListener l) {
        _onDateClickListener = l;
    }

    public void setBadgeCount(BadgeCount bc) {
        _badgeCount = bc;
    }

    /**
     * Every badge is cleared first, so rows with no data end up blank. Each filled row is queried
     * with its first-column date, and an array whose length is not 7 is rejected.
     */
    void updateBadgeCount() {
        BadgeCount badgeCount = _badgeCount;
        for (Day day : _days) {
            day.badge = null;
        }
        if (badgeCount != null) {
            for (int row = 0; row < _rowCount; ++row) {
                if (getDay(0, row).date == null) {
                    continue;
                }
                int[] counts = badgeCount.onGetBadgeCountsForWeek(gridToYMD(0, row));
                if (counts != null) {
                    if (counts.length != _columnCount) {
                        throw new IllegalStateException();
                    }
                    for (int column = 0; column < counts.length; ++column) {
                        Day day = getDay(column, row);
                        int count = counts[column];
                        // Zero or negative counts show no badge.
                        if (count > 0) {
                            day.badge = String.valueOf(count);
                        } else {
                            day.badge = null;
                        }
                    }
                }
            }
        }
        invalidate();
    }

    public int getColumnCount() {
        return _columnCount;
    }

    public int getRowCount() {
        return _rowCount;
    }

    public Paint getDividerPaint(int row, boolean horizontal) {
        return null;
    }

    public void onDrawBackground(Canvas canvas, int row, int column, Rect r) {
        getDay(column, row).draw(canvas, r);
    }

    /**
     * Accepts any drawable, so invalidations from the Day drawables, which are not child views,
     * still redraw this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        super.verifyDrawable(drawable);
        return true;
    }
    //初始化
    public void setFirstDayOfRange(int ymd) {
        if (_firstDayOfRange != ymd) {
            _firstDayOfRange = ymd;
            // x is the cell (0,0) date: ymd moved back by its day-of-week index counted from
            // Monday.
            int x = YMD.offsetDays(ymd, -YMD.dayOfWeekIndex(ymd, Calendar.MONDAY));
            for (int row = 0; row < _rowCount; ++row) {
                int xx = YMD.offsetDays(x, row * _columnCount);
                // In Month mode filling stops at the first row after row 0 that starts in another
                // month, and cells left unfilled after a reset stay blank.
                if (row > 0 && YMD.month(xx) != YMD.month(ymd)) {
                    break;
                }
                for (int column = 0; column < _columnCount; ++column) {
                    Day day = getDay(column, row);
                    day.date = String.valueOf(YMD.day(xx));
                    day.dayOfYear = xx;
                    if (_mode == BaseCalendarPager.Mode.Month) {
                        // Days of a neighbouring month are out of range, and setSelection and
                        // setHighlight skip them.
                        day.inRange = YMD.month(xx) == YMD.month(ymd);
                    } else {
                        day.inRange = true;
                    }
                    xx = YMD.offsetDays(xx, 1);
                }
            }
            invalidate();//重新执行draw方法 相当于重新绘制
        }
    }
    //设置选中
    public void setSelection(int ymd) {
        // The old cell loses its checked state only if its drawable already exists. The new cell
        // gains it only when it is on this page and in range, yet _selection is stored either way.
        if (ymd != _selection) {
            Point xy = ymdToGrid(_selection);
            if (xy != null) {
                Drawable d = getDay(xy.x, xy.y).getDrawable(false);
                if (d != null) {
                    Tools.removeDrawableState(d, android.R.attr.state_checked);
                }
            }
            xy = ymdToGrid(ymd);
            if (xy != null) {
                Day day = getDay(xy.x, xy.y);
                if (day.inRange) {
                    Tools.addDrawableState(day.getDrawable(true), android.R.attr.state_checked);
                }
            }
            _selection = ymd;
        }
    }
    //设置高亮
    public void setHighlight(int ymd) {
        // Works like setSelection with state_selected; the pager passes today's date.
        if (ymd != _highlight) {
            Point xy = ymdToGrid(_highlight);
            if (xy != null) {
                Drawable d = getDay(xy.x, xy.y).getDrawable(false);
                if (d != null) {
                    Tools.removeDrawableState(d, android.R.attr.state_selected);
                }
            }
            xy = ymdToGrid(ymd);
            if (xy != null) {
                Day day = getDay(xy.x, xy.y);
                if (day.inRange) {
                    Tools.addDrawableState(day.getDrawable(true), android.R.attr.state_selected);
                }
            }
            _highlight = ymd;
        }
    }

    /**
     * Zeroing makes the next setFirstDayOfRange, setSelection and setHighlight differ from the
     * stored values, so all three run again. Day.reset drops the drawables, which clears their
     * states.
     */
    public void reset() {
        _firstDayOfRange = 0;
        _selection = 0;
        _highlight = 0;
        for (Day day : _days) {
            day.reset();
        }
    }

    /**
     * Example: if _firstDayOfRange has index 2 from Monday, cell (0,0) is offset by 0-2 = -2 days,
     * back to that week's first column.
     */
    int gridToYMD(int column, int row) {
        return YMD.offsetDays(_firstDayOfRange, row * _columnCount + column - YMD.dayOfWeekIndex(_firstDayOfRange, Calendar.MONDAY));
    }

    /**
     * Inverse of gridToYMD. A date before the first cell gives a negative diff, so a negative
     * column or row and null; a diff of rowCount*7 or more gives a row past the end and also null.
     */
    Point ymdToGrid(int ymd) {
        int diff = YMD.diffInDays(ymd, _firstDayOfRange);
        diff += YMD.dayOfWeekIndex(_firstDayOfRange, Calendar.MONDAY);
        int column = diff % _columnCount;
        int row = diff / _columnCount;
        if (column < 0 || column >= _columnCount || row < 0 || row >= _rowCount) {
            return null;
        } else {
            return new Point(column, row);
        }
    }

    private Day getDay(int column, int row) {
        return _days[row * _columnCount + column];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int rowHeight = MeasureSpec.getSize(widthMeasureSpec);
    }

    public  void setItemDrawable(int resId){
        re_itemDrawablesId=resId;

    }

    /**
     * Notified only for clicks that pass the start/end bound check.
     */
    public  static interface OnDateClickListener {

        void onDateClicked(CalendarView cv, int ymd);
    }

    /**
     * Receives the date of a week's first cell and returns 7 counts in column order, or null for
     * no badges in that week.
     */
    public static interface BadgeCount {

        int[] onGetBadgeCountsForWeek(int ymd);
    }
}
