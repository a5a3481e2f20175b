/*
 * Draws a chart in a plot area: a grid of evenly spaced vertical and horizontal lines, with a text
 * label under each entry of a window of _count entries that starts at _beiginIndex in the data
 * list. The style setters fill the paints and scales, and setData supplies the list. draw() first
 * stores the plot height in _reportViewHeight, which every drawing helper reads, and then paints
 * the grid and the labels when the list is non-empty. The helpers for bars, dots, connecting lines
 * and the filled area share one horizontal layout: the width is cut into 2 * _count equal slots,
 * and entry i of the window is centred on slot 2i+1.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ReportView extends View {

    /**
     * One chart entry. number sets a bar height against _maxRectHeight, apptNumber sets a point
     * height against _maxLineHeight, and label is drawn under the entry when it is not null.
     */
    public static class Data {
        public String label;
        public float number;
        public float apptNumber;

    }

    /**
     * Height of the plot area above the label band, recomputed on each draw() call.
     */
    float _reportViewHeight;

    /**
     * Grid stroke width in pixels, also used to space the grid lines so that each whole stroke
     * fits inside the view.
     */
    float _lineWith = 5;
    Paint _linePaint = new Paint();
    Paint _rectPaint = new Paint();
    Paint _textPaint = new Paint();
    Paint _ciclePaint = new Paint();
    Paint _layerPaint = new Paint();

    /**
     * The data value that reaches the full plot height: number for bars, apptNumber for points.
     */
    float _maxRectHeight = 40;
    float _maxLineHeight = 40;
    float _textHeight;
    float _textPaddingTop = 5;
    float _paddingGraph = 0;
    float _circleR = 10;
    float _graphLineWith = 10;


    int _beiginIndex = 0;
    int _count = 0;

    /**
     * Smallest bar height, as a fraction of the plot height, so zero or tiny values still show a
     * sliver.
     */
    float _defaultTopPercent = 0.05f;

    private List<Data> _data = new ArrayList<>();
    int _verticalLineCount = 9;
    int _horizontalLineCount = 6;

    public ReportView(Context context) {
        super(context);
    }

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The caller's list is held, not copied. Passing a different list leaves the one held before
     * untouched. Passing the same list again keeps it
     * intact. Nothing here triggers a redraw.
     */
    public void setData(List<Data> data, int beiginIndex, int count) {
        // drawText reads indices _beiginIndex to _beiginIndex + count - 1, so that range must lie
        // within the list.
        _data = data;
        _beiginIndex = beiginIndex;
        _count = count;
    }


    public void setMaxLineHeight(float _maxLineHeight) {
        this._maxLineHeight = _maxLineHeight;
    }

    public void setLineCount(int verticalLineCount, int horizontalLineCount) {
        _horizontalLineCount = horizontalLineCount;
        _verticalLineCount = verticalLineCount;
    }

    public void setMaxRectHeight(float _maxRectHeight) {
        this._maxRectHeight = _maxRectHeight;
    }

    /**
     * width goes straight to setStrokeWidth in pixels, and color is a colour resource id resolved
     * through getResources(). The same holds for the other style setters.
     */
    public void setLineStyle(float width, int color) {
        _lineWith = width;
        _linePaint.setColor(getResources().getColor(color));
        _linePaint.setAntiAlias(true);
        _linePaint.setStrokeWidth(_lineWith);

    }

    public void setRectStyle(int color) {
        _rectPaint.setColor(getResources().getColor(color));
        _rectPaint.setAntiAlias(true);
        _rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleStyle(float r, int color) {
        _ciclePaint.setColor(getResources().getColor(color));
        _ciclePaint.setAntiAlias(true);
        // The radius is given in dp and converted here, unlike the grid line width.
        _circleR = dip2px(getContext(), r);
        _ciclePaint.setStyle(Paint.Style.FILL);
    }

    public void setLayerStyle(int color) {
        _layerPaint.setColor(getResources().getColor(color));
        _layerPaint.setAntiAlias(true);
        _layerPaint.setStyle(Paint.Style.FILL);
    }

    public void setGraphLineWith(float width) {

        _graphLineWith = dip2px(getContext(), width);
    }

    public void setTextStyle(int size, int color) {
        _textHeight = size;
        _textPaint.setTextSize(size);
        _textPaint.setColor(getResources().getColor(color));
        _textPaint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The label band is _textHeight, run through dip2px, plus _textPaddingTop. For example, a
        // view 500 px tall with _textHeight 12 at density 2 leaves 500 - 24 - 5 = 471 px for the
        // plot.
        _reportViewHeight = getHeight() - dip2px(getContext(), _textHeight) - _textPaddingTop;

        if (!_data.isEmpty()) {
            drawLines(canvas);
            drawText(canvas);
        }
    }


    void drawLines(Canvas canvas) {
        // The lines' own widths are taken off before the rest is split into n - 1 gaps, so at
        // least two lines are needed. With width 1080, 9 lines and width 5: (1080 - 45) / 8 =
        // 129.375.
        float step = (getWidth() - (_lineWith * _verticalLineCount)) / (_verticalLineCount - 1);
        float[] points = new float[_verticalLineCount * 4];

        for (int i = 0; i < _verticalLineCount; ++i) {
            // Each x is the centre of line i's stroke. In that example the last line is centred at
            // 8 * 134.375 + 2.5 = 1077.5, so its right edge meets 1080.
            points[i * 4] = step * i + i * _lineWith + _lineWith / 2;
            points[i * 4 + 1] = 0;
            points[i * 4 + 2] = step * i + i * _lineWith + _lineWith / 2;
            points[i * 4 + 3] = _reportViewHeight;
        }

        // The gap count is one less than the line count, so the lines span the plot height
        // exactly.
        float hStep = (_reportViewHeight - (_lineWith * _horizontalLineCount)) / (_horizontalLineCount - 1);
        float[] hPoint = new float[_horizontalLineCount * 4];
        for (int i = 0; i < _horizontalLineCount; ++i) {
            hPoint[i * 4] = 0;
            // Half a stroke is added so the top line's stroke sits fully inside the view, as the
            // vertical lines do at the left edge.
            hPoint[i * 4 + 1] = hStep * i + i * _lineWith + _lineWith / 2;
            hPoint[i * 4 + 2] = getWidth();
            hPoint[i * 4 + 3] = hStep * i + i * _lineWith + _lineWith / 2;
        }


        canvas.drawLines(points, 0, points.length, _linePaint);
        canvas.drawLines(hPoint, 0, hPoint.length, _linePaint);
    }

    void drawLineGraph(Canvas canvas) {
        int maxCount = _count;
        // Both operands are int, so the slot width is truncated before it becomes a float. For
        // example, 1000 / (3 * 2) gives 166. A _count of zero throws ArithmeticException.
        float step = getWidth() / (maxCount * 2);
        for (int i = 0; i < maxCount; ++i) {
            Data data = _data.get(i + _beiginIndex);
            // Higher values sit nearer the top. With a plot 400 tall, apptNumber 10 and
            // _maxLineHeight 40, top = 400 - 100 = 300.
            float top = _reportViewHeight - (_reportViewHeight * (data.apptNumber / _maxLineHeight)) - _paddingGraph;
            float left = step * (i * 2 + 1);

            canvas.drawCircle(left, top, _circleR, _ciclePaint);

            // Only the last point of the window gets an extra stroked ring, 2 dp outside the
            // filled dot, in the dot's colour.
            if (i == maxCount - 1) {
                //绘制边框
                Paint outCiclePaint = new Paint();
                outCiclePaint.setStrokeWidth(dip2px(getContext(), 2));
                outCiclePaint.setAntiAlias(true);
                outCiclePaint.setStyle(Paint.Style.STROKE);
                outCiclePaint.setColor(_ciclePaint.getColor());
                canvas.drawCircle(left, top, _circleR + dip2px(getContext(), 2), outCiclePaint);
            }
        }

        // Segments join every consecutive pair in the whole list, not just the window, and x is
        // shifted by _beiginIndex, so entries before the window land at negative x. An empty list
        // gives a negative array length.
        float[] points = new float[(_data.size() - 1) * 4];
        // The lines reuse the dot paint, so they take its colour. The stroke width set here makes
        // their thickness.
        _ciclePaint.setStrokeWidth(_graphLineWith);
        //绘制直线
        for (int i = 0; i < _data.size() - 1; ++i) {
            Data data = _data.get(i);
            Data nextData = _data.get(i + 1);
            points[i * 4] = step * ((i - _beiginIndex) * 2 + 1);
            points[i * 4 + 1] = _reportViewHeight - (_reportViewHeight * (data.apptNumber / _maxLineHeight)) - _paddingGraph;
            points[i * 4 + 2] = step * (((i + 1) - _beiginIndex) * 2 + 1);
            points[i * 4 + 3] = _reportViewHeight - (_reportViewHeight * (nextData.apptNumber / _maxLineHeight)) - _paddingGraph;
        }

        canvas.drawLines(points, 0, points.length, _ciclePaint);


    }

    void drawPath(Canvas canvas) {
        Path p = new Path();
        int maxCount = _count;
        float step = getWidth() / (maxCount * 2);
        for (int i = 0; i < _data.size(); ++i) {
            Data data = _data.get(i);
            if (i == 0) {
                // The outline starts on the baseline under the first point, rises through every
                // point, drops to the baseline under the last, and close() seals it, giving a
                // filled area under the curve.
                p.moveTo(step * ((i - _beiginIndex) * 2 + 1), _reportViewHeight);
            }

            p.lineTo(step * ((i - _beiginIndex) * 2 + 1), _reportViewHeight - (_reportViewHeight * (data.apptNumber / _maxLineHeight)) - _paddingGraph);

            if (i == _data.size() - 1) {
                p.lineTo(step * ((i - _beiginIndex) * 2 + 1), _reportViewHeight);
            }
        }
        p.close();
        RectF rectF = new RectF();
        p.computeBounds(rectF, true);
        canvas.drawPath(p, _layerPaint);
    }

    void drawRects(Canvas canvas) {
        int maxCount = _count;
        float step = getWidth() / (maxCount * 2);
        // Each bar is half a slot wide and centred on the same odd slot as its label.
        float rectWidth = step / 2;
        for (int i = 0; i < maxCount; ++i) {
            Data data = _data.get(i + _beiginIndex);
            RectF rectF = new RectF();
            float top = _reportViewHeight * (data.number / _maxRectHeight);
            // Sets the floor from _defaultTopPercent. With a plot 400 tall, number 0 gives 0,
            // which is raised to 400 * 0.05 = 20 px.
            top = top > _reportViewHeight * _defaultTopPercent ? top : _reportViewHeight * _defaultTopPercent;
            rectF.top = _reportViewHeight - top;
            rectF.left = step * (i * 2 + 1) - rectWidth / 2;
            rectF.right = rectF.left + rectWidth;
            rectF.bottom = _reportViewHeight;
            canvas.drawRect(rectF, _rectPaint);

        }

    }

    void drawText(Canvas canvas) {
        int maxCount = _count;
        float step = getWidth() / (maxCount * 2);
        for (int i = 0; i < maxCount; ++i) {
            Data data = _data.get(i + _beiginIndex);
            if (data.label != null) {
                float wholeWidth = _textPaint.measureText(data.label);
                float left = step * (i * 2 + 1);
                // The label is centred on its slot by moving left half its measured width. Its
                // baseline sits _textHeight plus the padding below the plot.
                canvas.drawText(data.label, left - wholeWidth / 2, _reportViewHeight + _textHeight + _textPaddingTop, _textPaint);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }


}
