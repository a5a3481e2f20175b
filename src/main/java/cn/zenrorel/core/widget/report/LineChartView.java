/*
 * Draws a line chart beneath its child views and lets a tap pick one item. setData copies the
 * items and rounds their extremes into maxValue and minValue, which scale the y axis. On each
 * draw, dispatchDraw moves the origin to the plot's bottom-left corner. drawLine then rebuilds
 * mDataPoints and paints the selection bands, a dashed grid, ticks, labels, axis values, the
 * polyline and the dots. A single tap goes through the gesture detector to onClicked, which
 * matches a point by x. setSelect then marks that item, calls the listener and shows a price or
 * integer popup in the overlay child.
 */
package cn.zenrorel.core.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends FrameLayout {

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * When false, taps are still consumed but select nothing.
     */
    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    /**
     * Receives the mDatas index chosen by setSelect, whether it came from a tap or from a direct
     * call.
     */
    public interface OnChartSelectListener {
        public void onSelect(int position);
    }

    private LinePopupOverlay mPopupOverlay;
    /**
     * Rounded y-axis bounds written by setData. Because the scan starts from zero, minValue <= 0
     * <= maxValue always holds.
     */
    private int maxValue = 0;
    private int minValue = 0;
    /**
     * Chooses the popup text format in visablePopup, either POPUP_TYPE_PRICE or any other value
     * for plain integers.
     */
    private int popupType = POPUP_TYPE_PRICE;

    private OnChartSelectListener mListener;
    private boolean clickAble = true;

    public static final int POPUP_TYPE_PRICE = 0;   //值为价格
    public static final int POPUP_TYPE_INT = 1;     //值为整数

    public void setOnChartSelectListener(OnChartSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Distance in dp from the view's bottom edge to the chart baseline. It is reused for popup
     * placement and for hit testing.
     */
    private static final int BOTTOM_MARGIN = 35;

    private void init() {
        setOnTouchListener(new TouchListener(getContext()));
        // Paint.setShadowLayer on lines and circles is not drawn by hardware acceleration on older
        // Android releases, so the view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPopupOverlay = new LinePopupOverlay(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The overlay fills the view as a child, so super.dispatchDraw paints the popups over the
        // chart.
        addView(mPopupOverlay, lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The origin moves 45dp right and BOTTOM_MARGIN dp up from the bottom edge. From here on,
        // y values above the baseline are negative.
        canvas.translate(DimenUtils.dip2px(getContext(), 45), getHeight() - DimenUtils.dip2px(getContext(), BOTTOM_MARGIN));
        drawLine(canvas);
        canvas.restore();
        // Children are drawn after the chart and restore, so they appear on top in untranslated
        // coordinates.
        super.dispatchDraw(canvas);
    }

    /**
     * Points from the latest draw, in mDatas order, skipping items whose hasValue is false. Each
     * point's index keeps its position in mDatas.
     */
    List<DataPoint> mDataPoints = new ArrayList<>();

    public void drawLine(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // realWidth leaves 60dp of the width out of the plot; 45dp of that is the left shift
        // applied in dispatchDraw.
        int realWidth = width - DimenUtils.dip2px(getContext(), 60);
        // The divisor runs on ints before the float conversion. A height of 620px with 20dp at
        // 40px gives 580/6 = 96, not 96.67.
        float levelHeight = (height - DimenUtils.dip2px(getContext(), 20)) / 6;
        // Each item gets an equal column, also by integer division. With no data the width is 0,
        // which avoids a division by zero.
        float labelWidth = mDatas.size() != 0 ? realWidth / mDatas.size() : 0;
        // Data spans five levels, so the maximum sits on the top grid line at index 5.
        float levelWidth = levelHeight * 5;
        //计算出所有的坐标点
        mDataPoints.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            Data data = mDatas.get(i);
            float itemHeight;
            // If both bounds are 0 there is no range, so every point lies on the baseline.
            if (maxValue > 0 || minValue < 0) {
                int totalValue = maxValue - minValue;
                // Example: with minValue -100, maxValue 300 and a value of 100, the point rises
                // 200/400, half of levelWidth. It is negated because y grows downward.
                itemHeight = (float) (levelWidth * (Math.abs(data.value - minValue) / totalValue));
                itemHeight = -itemHeight;
            } else {
                itemHeight = 0;
            }
            // Each point sits at the center of its column, which spans i*labelWidth to
            // (i+1)*labelWidth.
            float x = labelWidth / 2 + i * labelWidth;
            // An item whose hasValue is false keeps its column and label but gets no point, so the
            // polyline joins its neighbors across the gap.
            if (data.hasValue) {
                DataPoint point = new DataPoint();
                point.x = x;
                point.y = itemHeight;
                point.data = data;
                point.index = i;
                mDataPoints.add(point);
            }
        }
        //绘制所有的选中框
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDataPoints.size(); i++) {
            DataPoint point = mDataPoints.get(i);
            if (point.data.isSelect) {
                paint.setColor(0xffecf0f7);
                float widthH = labelWidth / 2;
                // The band covers the whole column width and runs from the baseline up to y =
                // -realWidth.
                RectF re = new RectF(point.x - widthH, -realWidth, point.x + widthH, 0);
                canvas.drawRect(re, paint);
            }
        }
        //绘制表格线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffd6d9df);
        paint.setStrokeWidth(4);
        int lineCount = 6;
        // The intervals alternate drawn and skipped lengths: a zero pair, then 25px drawn and 5dp
        // skipped, with a phase of 1.
        paint.setPathEffect(new DashPathEffect(new float[]{0, 0, 25, DimenUtils.dip2px(getContext(), 5)}, 10 * 0.1f));
        // There are six grid lines, at 0 to 5 levels above the baseline.
        for (int i = 0; i < lineCount; i++) {
            Path path = new Path();
            float linePy = -(i * levelHeight);
            path.moveTo(0, linePy);
            path.lineTo(realWidth, linePy);
            canvas.drawPath(path, paint);
        }
        // The baseline is drawn again solid, over its dashed version.
        paint.setPathEffect(null);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(realWidth, 0);
        canvas.drawPath(path, paint);
        //绘制底部刻度
        paint.setColor(0xffd8d8d8);
        for (int i = 0; i < mDatas.size(); i++) {
            Data data = mDatas.get(i);
            // Ticks run 5dp downward from the baseline and are skipped when lableShow is false.
            if (data.lableShow) {
                Path path2 = new Path();
                float x = labelWidth / 2 + i * labelWidth;
                path2.moveTo(x, 0);
                path2.lineTo(x, DimenUtils.dip2px(getContext(), 5));
                canvas.drawPath(path2, paint);
            }
        }
        paint.setColor(0xff3d3d3d);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        //绘制底部标签
        for (int i = 0; i < mDatas.size(); i++) {
            Data data = mDatas.get(i);
            String lable = data.lable;
            if (!TextUtils.isEmpty(lable)) {
                paint.setTextSize(DimenUtils.dip2px(getContext(), 10));
                paint.setColor(0xff3d3d3d);
                float lableWidth = paint.measureText(lable);
                // Each label is centered under its column, 15dp below the baseline. Sub-labels sit
                // at 27dp, both within the BOTTOM_MARGIN band.
                canvas.drawText(lable, labelWidth / 2 + i * labelWidth - lableWidth / 2, DimenUtils.dip2px(getContext(), 15), paint);
            }
            String subLabel = data.subLable;
            if (!TextUtils.isEmpty(subLabel)) {
                paint.setColor(0xffc5c8d0);
                canvas.drawText(subLabel, labelWidth / 2 + i * labelWidth - paint.measureText(subLabel) / 2, DimenUtils.dip2px(getContext(), 27), paint);
            }
        }
        //绘制左侧数值
        double per = (maxValue - minValue) / 5.0F;
        paint.setColor(0xff3d3d3d);
        for (int i = 0; i < lineCount; i++) {
            double num = per * i + minValue;
            String showNum;
            // Values from 100000 up are shown in units of 10000 with the 万 suffix, so 250000
            // prints as 25万. Smaller values print truncated to an int.
            if (num < 100000) {
                showNum = String.valueOf((int) num);
            } else {
                showNum = (int) (num / 10000) + "万";
            }
            paint.setTextSize(DimenUtils.dip2px(getContext(), 10));
            float lableWidth = paint.measureText(showNum);
            // The text is right-aligned 5dp left of the y axis and drawn 3dp below its grid line's
            // y.
            canvas.drawText(showNum, (0 - lableWidth - DimenUtils.dip2px(getContext(), 5)), -(i * levelHeight) + DimenUtils.dip2px(getContext(), 3), paint);
        }
        //绘制阴影曲线
        paint.setColor(0xff0ab4af);
        paint.setStyle(Paint.Style.STROKE);
        // The shadow stays on the paint and also applies to the polyline drawn next.
        paint.setShadowLayer(DimenUtils.dip2px(getContext(), 4), 0, 2, 0x90888888);
        paint.setStrokeWidth(DimenUtils.dip2px(getContext(), 1.5f));
        Path path3 = new Path();
        for (int i = 0; i < mDataPoints.size(); i++) {
            DataPoint point = mDataPoints.get(i);
            // The path starts at the first point and joins the rest in index order.
            if (i == 0) {
                path3.moveTo(point.x, point.y);
            } else {
                path3.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path3, paint);
        //绘制点点和高亮阴影
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDataPoints.size(); i++) {
            DataPoint point = mDataPoints.get(i);
            // Non-negative values use one dot color and negative values another. The inner disc
            // below repeats the same rule.
            if (point.data.value >= 0) {
                paint.setColor(0xff0ab4af);
            } else {
                paint.setColor(0xffcd191f);
            }
            paint.setShadowLayer(DimenUtils.dip2px(getContext(), 6), 0, 0, 0x550a4643);
            // A selected point is drawn as a ring: a 5dp colored disc, then a 4dp white disc, then
            // a 3dp colored disc. Other points get only the 3dp disc.
            if (point.data.isSelect) {
                canvas.drawCircle(point.x, point.y, DimenUtils.dip2px(getContext(), 5), paint);
                paint.setColor(0xffffffff);
                canvas.drawCircle(point.x, point.y, DimenUtils.dip2px(getContext(), 4), paint);
                if (point.data.value >= 0) {
                    paint.setColor(0xff0ab4af);
                } else {
                    paint.setColor(0xffcd191f);
                }
                canvas.drawCircle(point.x, point.y, DimenUtils.dip2px(getContext(), 3), paint);
            } else {
                canvas.drawCircle(point.x, point.y, DimenUtils.dip2px(getContext(), 3), paint);
            }
        }
    }

    /**
     * Items in left-to-right display order. addAll copies references, so isSelect changes show up
     * in the caller's Data objects.
     */
    List<Data> mDatas = new ArrayList<>();

    public void setData(List<Data> items) {
        mDatas.clear();
        // The last draw's points belong to the old items; the next draw builds them again.
        mDataPoints.clear();
        // A null list clears the chart but keeps maxValue and minValue from the previous data.
        if (items != null) {
            mDatas.addAll(items);
            // Both extremes start at 0, so the axis always includes zero. All-positive data gets
            // minValue 0 and all-negative data gets maxValue 0.
            double maxValueDouble = 0;
            double minValueDouble = 0;
            for (Data data : items) {
                if (maxValueDouble < data.value) {
                    maxValueDouble = data.value;
                }
                if (minValueDouble > data.value) {
                    minValueDouble = data.value;
                }
            }
            maxValue = getIntgerValue(maxValueDouble);
            minValue = getIntgerValue(minValueDouble);
        }
        // postInvalidate schedules the redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * Rounds a magnitude above 100 outward to the next number whose digits after the first two are
     * zero, keeping the sign. Otherwise it takes the ceiling. Examples: 1234 gives 1300, -1234
     * gives -1300, 1200 stays 1200, 45.2 gives 46 and -45.2 gives -45.
     */
    int getIntgerValue(double value) {
        int returnValue;
        if (Math.abs(value) > 100) {
            // flag is +1 or -1. value cannot be zero here.
            int flag = (int) (value / Math.abs(value));
            int intValue = (int) Math.abs(value);
            String valueStr = String.valueOf(intValue);
            // The magnitude is at least 100 here, so the string has three or more digits and both
            // substrings are valid.
            String tempStr = valueStr.substring(0, 2);
            int positive = Integer.parseInt(tempStr);
            String residueStr = valueStr.substring(2, valueStr.length());
            int residueValue = Integer.parseInt(residueStr);
            if (residueValue > 0) {
                positive = positive + 1;
                // Example: 1234 splits into 12 and a residue of 34. That rounds up to 13 × 10² =
                // 1300.
                int newValue = (int) (positive * (Math.pow(10, (double) residueStr.length())));
                returnValue = newValue * flag;
            } else {
                // When the residue is zero, the truncated magnitude is kept, so 1200.7 gives 1200.
                returnValue = intValue * flag;
            }
        } else {
            returnValue = (int) Math.ceil(value);
        }
        return returnValue;
    }

    /**
     * Feeds every touch to a GestureDetector and sends single taps to onClicked while clickAble is
     * set.
     */
    class TouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

        Point mPoint = null;
        final GestureDetector _gd;

        TouchListener(Context context) {
            _gd = new GestureDetector(context, this);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mPoint = new Point();
            // Always true. onTouch returns this result for ACTION_DOWN, which keeps the rest of
            // the gesture, including the tap's ACTION_UP, coming to this listener.
            return mPoint != null;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (clickAble) {
                onClicked(e.getX(), e.getY());
            }
            // The tap is consumed even when clickAble is false.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The detector's result becomes the value this listener reports as handled.
            boolean returnValue = _gd.onTouchEvent(event);

            int action = event.getAction();
            // mPoint is cleared when the gesture ends or is cancelled.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                if (mPoint != null) {
                    mPoint = null;
                }
            }

            return returnValue;

        }

    }

    /**
     * Passes the tapped point's mDatas index to setSelect. If several points match, the last one wins.
     */
    void onClicked(float x, float y) {
        for (int i = 0; i < mDataPoints.size(); i++) {
            DataPoint point = mDataPoints.get(i);
            // The hit test uses only the x coordinate and ignores y.
            if (point.contain(x, y)) {
                setSelect(point.index);
            }
        }
        // Redraws so the selection band and ring move to the new item.
        postInvalidate();
    }

    /**
     * Clears every item's flag, selects postion, notifies the listener and refreshes the popup. An
     * index at or past mDatas.size() skips the selection but still refreshes. postion must not be
     * negative, because get throws otherwise.
     */
    public void setSelect(int postion) {
        if (postion < mDatas.size()) {
            for (Data data : mDatas) {
                data.isSelect = false;
            }
            mDatas.get(postion).isSelect = true;
            if (mListener != null) {
                mListener.onSelect(postion);
            }
        }
        // The popup is built from mDataPoints of the last draw. Selecting an item whose hasValue
        // is false, or selecting before the first draw, shows no popup.
        visablePopup();
    }

    /**
     * 设置弹框类型
     */
    public void setPopupType(int popupViewType) {
        popupType = popupViewType;
    }

    /**
     * Closes any open popup, then opens one for each selected point.
     */
    public void visablePopup() {
        mPopupOverlay.close();
        for (DataPoint point : mDataPoints) {
            if (point.data.isSelect) {
                // px is the point's x in view coordinates. -py, passed below, equals the point's
                // distance above the view's bottom edge plus 45dp.
                int px = (int) (point.x + DimenUtils.dip2px(getContext(), 45));
                int py = (int) (point.y - DimenUtils.dip2px(getContext(), BOTTOM_MARGIN) - DimenUtils.dip2px(getContext(), 45));
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                StringBuilder sb = new StringBuilder();
                if (popupType == POPUP_TYPE_PRICE) {
                    // Price popups show ￥ and the formatted value. The other type shows the
                    // truncated int with six spaces on each side.
                    view.setText(sb.append("￥" + Tools.formatPercent(point.data.value)));
                } else {
                    view.setText(sb.append("      ").append((int) point.data.value).append("      "));
                }
                view.setTextColor(getResources().getColor(R.color.main_white));
                view.setTextSize(12);
                view.setPadding(20, 10, 20, 10);
                mPopupOverlay.popup(view, px, -py);
            }

        }
    }


    public void dismissPopup() {
        mPopupOverlay.close();
    }

    class DataPoint {
        float x;
        float y;
        Data data;
        int index;

        public boolean contain(float x, float y) {
            // The tap x is shifted left by BOTTOM_MARGIN dp and must then lie strictly within 15dp
            // of the point's x. With 1dp at 2px, a tap at 300 becomes 230 and hits a point whose x
            // is between 200 and 260.
            float padding = x - DimenUtils.dip2px(getContext(), BOTTOM_MARGIN);
            return padding > this.x - DimenUtils.dip2px(getContext(), 15) && padding < this.x + DimenUtils.dip2px(getContext(), 15);
        }
    }

    /**
     * One chart item. isSelect is changed by setSelect, hasValue false hides only the point, and
     * lableShow false hides only the tick mark.
     */
    public static class Data {
        public String lable;
        public String subLable;
        public double value;
        boolean isSelect;
        public boolean hasValue = true;
        public boolean lableShow = true;
    }
}
