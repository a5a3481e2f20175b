/*
 * Lays out a selectable grid of 15-minute time slots, five per row, and tracks a start and end
 * chosen by tapping or by dragging either end. initTime sets the active window, and setDefaultTime
 * or setIsAllDay then rebuilds the grid over that window or over a whole day on 1 January of the
 * current year. Each cell is tagged with its time in milliseconds, and getPosition maps a time
 * back to a row and column, which ties selection state to cells. Every repaint through
 * updateTextValue reports the all-day flag and the selection to the OnTimeChangeListener.
 */
package cn.zenrorel.agenda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.agenda.R;
import cn.zenrorel.core.utils.DimenUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 时间栅格视图
 * @ObjectName TimeGridView
 */
public class TimeGridView extends LinearLayout {

    private static final int COLOR_SELECT = 0xFF00A6C9;   // 选中的颜色
    private static final int COLOR_NORMAL = 0xFF212121;   // 常规的颜色
    private static final int COLOR_WRITE = 0xFFFFFFFF;    // 白色
    private static final int COLOR_IN = 0xFFE0FAFF;       // 选中与未选中之间的分段
    private static final int COLOR_INDICATOR = 0xFFEEEEEE;// 时间指示灯的颜色
    private static final int COLOR_BG = 0xFFF9F9F9;
    private static final int COLOR_TRANSPARENT = 0x00000000; // 透明

    // 选中时间格位置，0,0代表第一行第一列，并按照一行5列的规则推算。
    private long selectStart = 0;       // 开始时间
    /**
     * Zero in selectStart or selectEnd means that end is not chosen. Both hold cell times in
     * milliseconds, and once both are set the click, drag and default-time paths keep selectStart
     * below selectEnd.
     */
    private long selectEnd = 0;         // 结束时间
    /**
     * startTime and endTime are the first and last cell times after rounding down to 15 minutes,
     * set by setContainerView and used as the base for getPosition.
     */
    private long startTime = 0;         // 开始时间
    private long endTime = 0;           // 结束时间
    /**
     * Non-zero only during a drag that began on a selected end; it holds the time of the opposite,
     * fixed end.
     */
    private long tagTime = 0;           // 拖动时固定不动的一端时间
    private long activeStartTime = 0;   // 时间表最小时间 例如08:00
    private long activeEndTime = 0;     // 时间表最大时间 例如23:00
    private boolean isAllDay = false;   // 是否为全天

    /**
     * Rows of five cells; placeholder cells in a partial last row stay null, so loops over these
     * arrays check for null.
     */
    private TextView[][] gridText;      // 显示文字的格子
    private RelativeLayout[][] gridBg;  // 背景容器的格子

    // 值改变监听器
    private OnTimeChangeListener onTimeChangeListener;

    public interface OnTimeChangeListener {
        void onChange(boolean isAllDay, long start, long end);
    }

    public TimeGridView(Context context) {
        super(context);
    }

    public TimeGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    /**
     * 设置是否是全天
     */
    public void setIsAllDay(Boolean isAllDay) {
        // Switching mode clears the selection and rebuilds the grid, which also reports the
        // cleared selection to the listener.
        this.isAllDay = isAllDay;
        this.selectStart = 0;
        this.selectEnd = 0;
        setContainerView();
    }

    public boolean getIsAllDay() {
        return isAllDay;
    }

    /**
     * 设置有效的起始时间
     * @param s     起始时间例如：03:00
     * @param e     结束时间例如：23:00
     */
    public void initTime(long s, long e) {
        // Only stores the window; the grid is built later by setDefaultTime or setIsAllDay, which
        // compare against these values, so call this first. Cell tags fall on 1 January of the
        // current year and are compared with these as plain milliseconds.
        this.activeStartTime = s;
        this.activeEndTime = e;
    }

    /**
     * 设置默认的时间
     * @param s 开始时间
     * @param e 结束时间
     */
    public void setDefaultTime(Date s, Date e) {
        // Both dates are moved to 1 January of the current year, keeping hour and minute, so they
        // compare directly with cell tags and the active window.
        Calendar calendar = Calendar.getInstance();
        int t = calendar.get(Calendar.YEAR);
        calendar.setTime(s);
        calendar.set(Calendar.YEAR, t);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        this.selectStart = calendar.getTimeInMillis();

        calendar.setTime(e);
        calendar.set(Calendar.YEAR, t);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        // An end not after the start is on the next day, so it is moved to 2 January, e.g. 22:00
        // to 00:00 ends at 24:00.
        if (calendar.getTimeInMillis() <= selectStart) {
            calendar.add(Calendar.DATE, 1);
        }
        this.selectEnd = calendar.getTimeInMillis();

        // A default range reaching outside the active window switches to all-day mode, whose grid
        // covers the whole day.
        if (selectStart < activeStartTime || selectEnd > activeEndTime) {
            this.isAllDay = true;
        }
        setContainerView();
    }

    /**
     * 设置视图
     */
    private void setContainerView() {

        long miniTime;
        long maxTime;
        // All-day spans 00:00 on 1 January to 00:00 on 2 January of the current year; otherwise
        // the grid spans the active window.
        if (isAllDay) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.DATE, 1);
            c.set(Calendar.MONTH, Calendar.JANUARY);
            miniTime = c.getTimeInMillis();
            c.add(Calendar.DATE, 1);
            maxTime = c.getTimeInMillis();
        } else {
            miniTime = activeStartTime;
            maxTime = activeEndTime;
        }
        // 用于格式化时间显示
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // The grid is rebuilt from scratch each time, so old cells and their click handlers are
        // dropped.
        removeAllViews();

        setOrientation(LinearLayout.VERTICAL);
        // 获得时间段内的分段并对齐到时间刻度
        Calendar start = Calendar.getInstance();
        int t = start.get(Calendar.YEAR);
        start.setTimeInMillis(miniTime);
        start.set(Calendar.YEAR, t);
        // Minutes are rounded down to a 15-minute mark, e.g. 08:10 becomes 08:00.
        start.set(Calendar.MINUTE, start.get(Calendar.MINUTE) / 15 * 15);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(maxTime);
        end.set(Calendar.YEAR, t);
        end.set(Calendar.MINUTE, end.get(Calendar.MINUTE) / 15 * 15);

        startTime = start.getTimeInMillis();
        endTime = end.getTimeInMillis();

        // 获得这段时间内有多少个步长
        // Counts 15-minute steps; +1 gives a cell for the end time too. E.g. 08:00 to 23:00 is 60
        // steps, so 61 cells make 12 full rows plus one row with 1 cell. The full day is 96 + 1 =
        // 97 cells in 20 rows.
        int differ = getDiffMillis(startTime, endTime);
        differ = differ + 1;// 向下取整，所以多要1时间格

        // row counts full rows and v the cells in a partial last row, 0 when differ is a multiple
        // of 5; e.g. 61 cells give row 12 and v 1.
        int row = differ / 5;
        int col = differ % 5;
        int v = 0;;

        if (col > 0) {
            v = col % 5;
        }
        // One extra row is added when v is positive, to hold the partial row.
        gridText = new TextView[row + (v > 0 ? 1 : 0)][5];
        gridBg = new RelativeLayout[row + (v > 0 ? 1 : 0)][5];
        // 多一行
        for (int i = 0; i < gridText.length; i++) {
            // Each row is a horizontal LinearLayout whose five cells have width 0 and weight 1, so
            // they share the row width evenly.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LinearLayout l = new LinearLayout(getContext());
            for (int j = 0; j < gridText[i].length; j++) {
                LayoutParams lp2 = new LayoutParams(
                        0, LayoutParams.WRAP_CONTENT);
                lp2.weight = 1;

                // 单个格子
                RelativeLayout view = new RelativeLayout(getContext());
                TextView textView = new TextView(getContext());
                // The text box is 32 dp tall with 2 dp margins above and below, matching the 36 dp
                // height of the side marker bars.
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getContext(), 32));
                lp3.topMargin = DimenUtils.dip2px(getContext(), 2);
                lp3.bottomMargin =  DimenUtils.dip2px(getContext(), 2);

                // 左，右标识。
                // 左
                View lv = new View(getContext());
                // The ids let the active-window pass find these markers again with findViewById.
                lv.setId(R.id.left_line);
                lv.setBackgroundColor(COLOR_INDICATOR);
                lv.setVisibility(GONE); // 默认不显示
                RelativeLayout.LayoutParams lv1 = new RelativeLayout.LayoutParams(
                        DimenUtils.dip2px(getContext(), 4), DimenUtils.dip2px(getContext(), 36));
                view.addView(lv, lv1);
                // 右
                View rv = new View(getContext());
                rv.setVisibility(GONE); // 默认不显示
                rv.setId(R.id.right_more);
                rv.setBackgroundColor(COLOR_INDICATOR);
                RelativeLayout.LayoutParams rv1 = new RelativeLayout.LayoutParams(
                        DimenUtils.dip2px(getContext(), 4), DimenUtils.dip2px(getContext(), 36));
                rv1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.addView(rv, rv1);
                // 最后一行多出的格子只占位，不可选
                if (i == gridText.length - 1 && v != 0 && j >= v) {
                    view.addView(textView, lp3);
                } else {
                    view.addView(textView, lp3);
                    // 保存到格子用于操作
                    gridText[i][j] = textView;
                    gridBg[i][j] = view;
                    // Captured per cell so its click handler compares against this cell's time;
                    // start then moves on by 15 minutes, and only for real cells.
                    final long time = start.getTimeInMillis();
                    view.setTag(time);
                    textView.setTextSize(14);
                    textView.setTextColor(COLOR_NORMAL);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTag(time);
                    // Hour 0 outside the first row is the next day's midnight and is labelled
                    // 24:00; in the first row it stays 00:00.
                    if (i != 0 && start.get(Calendar.HOUR_OF_DAY) == 0) {
                        textView.setText("24:00");
                    } else {
                        textView.setText(simpleDateFormat.format(start.getTime()));
                    }

                    // The first tap sets the start. The second tap sets the end, swapping the two
                    // if it is earlier, and a tap when both are set starts a new selection. E.g.
                    // taps on 10:00 then 09:00 give 09:00 to 10:00.
                    textView.setOnClickListener(v1 -> {
                        // Tapping a cell already at either end changes nothing and does not notify
                        // the listener.
                        if (time == selectStart || time == selectEnd) {
                            // 已经在集合内，不进行操作
                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                            return;
                        }

                        if (selectStart == 0) {
                            selectStart = time;
                        } else {
                            // 没有结束则为结束状态，否则从新设置开始
                            if (selectEnd == 0) {
                                // 如果点击的时间在开始时间之前则一过来替代
                                if (time < selectStart) {
                                    selectEnd = selectStart;
                                    selectStart = time;
                                } else {
                                    selectEnd = time;
                                }
                            } else {
                                // 自此开始
                                selectStart = time;
                                selectEnd = 0;
                            }
                        }

                        updateTextValue();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                    });
                    start.add(Calendar.MINUTE, 15);   // 步长15分钟
                }
                l.addView(view, lp2);
            }
            addView(l, lp);
        }

        // 设置活动时间段
        for (int i = 0; i < gridBg.length; i++) {
            for (int j = 0; j < gridBg[i].length; j++) {

                RelativeLayout view = gridBg[i][j];
                if (view == null) continue;
                long time = (long) view.getTag();
                if (time >= activeStartTime && time <= activeEndTime) {
                    view.setBackgroundColor(COLOR_WRITE);
                } else {
                    view.setBackgroundColor(COLOR_BG);

                    if (time < activeStartTime && time + 15 * 60 * 1000 > activeStartTime) {
                        // 表示这个是当前区间的
                        View rv = view.findViewById(R.id.right_more);
                        rv.setVisibility(VISIBLE);
                    }

                    if (time > activeEndTime && time - 15 * 60 * 1000 < activeEndTime) {
                        View rv = view.findViewById(R.id.left_line);
                        rv.setVisibility(VISIBLE);
                    }
                }
            }
        }
        // Paints the current selection on the new cells and notifies the listener.
        updateTextValue();
    }

    /**
     * 按照时间计算出点击的格子
     * @param millis
     * @return
     */
    private int[] getPosition(long millis) {
        // Step index from the first cell, split into row and column; e.g. with the grid starting
        // at 08:00, 09:15 is step 5, which is row 1, column 0.
        int differ = getDiffMillis(startTime, millis);
        int row = differ / 5;
        int col = differ % 5;
        return new int[]{row, col};
    }

    /**
     * 获得两个时间之间的步长
     *
     * @param start
     * @param end
     * @return
     */
    private int getDiffMillis(long start, long end) {
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(start);
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(end);
        // endCal holds the earlier time and startCal the later one. On the same day of month the
        // result counts whole 15-minute steps: e.g. 08:00 to 23:00 gives minute 60 and hour 14, so
        // (840 + 60) / 15 = 60, and equal times give 0.
        if (startCal.get(Calendar.DATE) == endCal.get(Calendar.DATE)) {
            int minute = 60 - endCal.get(Calendar.MINUTE) + startCal.get(Calendar.MINUTE);
            int hour = startCal.get(Calendar.HOUR_OF_DAY) - endCal.get(Calendar.HOUR_OF_DAY) - 1;
            return (hour * 60 + minute) / 15;
        } else {
            // Times on different dates count as 96 steps, which is the all-day grid from 00:00 to
            // the next 00:00.
            return 24 * 4;
        }
    }

    /**
     * 更新显示的格子值
     */
    private void updateTextValue() {

        // Nothing is painted before the grid is first built.
        if (gridText == null) {
            return;
        }

        // Every real cell is reset first, so an old selection leaves no colour behind.
        for (int i = 0; i < gridText.length; i++) {
            for (int j = 0; j < gridText[i].length; j++) {
                TextView tv = gridText[i][j];
                if (tv == null) continue;
                tv.setTextColor(COLOR_NORMAL);
                tv.setBackgroundColor(COLOR_TRANSPARENT);
            }
        }
        // 存在开始点
        if (selectStart != 0) {
            int[] startP = getPosition(selectStart);        // 开始点
            if (selectEnd != 0) {               // 结束点
                int[] endP = getPosition(selectEnd);

                for (int i = 0; i < gridText.length; i++) {
                    for (int j = 0; j < gridText[i].length; j++) {
                        TextView tv = null;
                        // With start and end on one row, only the columns strictly between them
                        // are shaded. Across rows, the shading covers the start row after the
                        // start, the end row before the end, and every row in between.
                        if (startP[0] == endP[0]) {
                            if (i == startP[0]) {
                                // 如果在开始和结束之间为中间的颜色
                                if (j > startP[1] && j < endP[1]) {
                                    tv = gridText[i][j];
                                }
                            }
                        } else {
                            // 左边边界
                            if (i == startP[0] && j > startP[1]) {
                                tv = gridText[i][j];
                            } else if (i == endP[0] && j < endP[1]) {
                                tv = gridText[i][j];
                            } else if (i > startP[0] && i < endP[0]) {
                                tv = gridText[i][j];
                            }
                        }

                        if (tv != null) {
                            tv.setTextColor(COLOR_SELECT);
                            tv.setBackgroundColor(COLOR_IN);
                        }
                    }
                }
                // 结束位
                if (endP[0] < gridText.length) {
                    TextView tv = gridText[endP[0]][endP[1]];
                    tv.setBackgroundResource(R.drawable.bg_blue_gradient_right_time_choice);
                    tv.setTextColor(COLOR_WRITE);
                }
            }
            if (startP[0] < gridText.length) {
                TextView tv = gridText[startP[0]][startP[1]];
                tv.setBackgroundResource(R.drawable.bg_blue_gradient_left_time_choice);
                tv.setTextColor(COLOR_WRITE);
            }
        }

        // The listener hears every repaint, including a cleared selection where both times are 0.
        if (onTimeChangeListener != null) {
            onTimeChangeListener.onChange(isAllDay, selectStart, selectEnd);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                float tempX = event.getX();
                float tempY = event.getY();

                // A press on the start or end cell of a full selection begins a drag anchored at
                // the opposite end. Disallowing interception keeps a parent from taking over the
                // gesture.
                if (selectStart != 0 && selectEnd != 0) {
                    int[] point = getPosition(selectStart);
                    TextView tv = gridText[point[0]][point[1]];
                    int[] point2 = getPosition(selectEnd);
                    TextView tv2 = gridText[point2[0]][point2[1]];

                    // 开始
                    if (isContain(tv, tempX, tempY)) {
                        requestDisallowInterceptTouchEvent(true);
                        tagTime = (long) tv2.getTag();
                    }

                    // 结束
                    if (isContain(tv2, tempX, tempY)) {
                        requestDisallowInterceptTouchEvent(true);
                        tagTime = (long) tv.getTag();
                    }
                }
                // super is called on every path, so cell clicks still arrive alongside drags.
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_UP:
                // Lifting or cancelling ends the drag and lets parents intercept touches again.
                tagTime = 0;
                requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
                tagTime = 0;
                requestDisallowInterceptTouchEvent(false);
                return super.dispatchTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // While dragging, the cell under the finger and the anchor become the new range in
                // time order, and landing on the anchor itself leaves the range unchanged. The
                // break ends only the scan of the current row.
                if (tagTime != 0) {
                    tempX = event.getX();
                    tempY = event.getY();
                    for (int i = 0; i < gridText.length; i++) {
                        for (int j = 0; j < gridText[i].length; j++) {
                            TextView tv = gridText[i][j];
                            if (isContain(tv, tempX, tempY)) {
                                long time = (long) tv.getTag();
                                if (time < tagTime) {
                                    selectEnd = tagTime;
                                    selectStart = time;
                                } else if (time > tagTime) {
                                    selectStart = tagTime;
                                    selectEnd = time;
                                }
                                updateTextValue();
                                break;
                            }
                        }
                    }
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 判断 X、Y 坐标是否在目标控件内部
     * @param view  目标控件
     * @param x     X 坐标
     * @param y     Y 坐标
     * @return      布尔值
     */
    public boolean isContain(View view, float x, float y) {
        // x is checked against the cell container's left and right within its row, and y against
        // the row's top and bottom within this view, so a hit covers the whole cell including
        // margins and markers. Null placeholder cells never match.
        if (view == null) return false;
        int l = ((View)view.getParent()).getLeft();
        int t = ((View)view.getParent().getParent()).getTop();
        int r = ((View)view.getParent()).getRight();
        int b = ((View)view.getParent().getParent()).getBottom();
        return x > l && x < r && y > t && y < b;
    }
}
