/*
 * Draws a combined bar and line chart over a grid for a window of Data items, with a filled area
 * under the line and a label under each bar. Callers set paints and scales through the setters,
 * pass the list with setData, then invalidate. draw works out the chart height once and shares it,
 * through _reportViewHeight, with five passes painted back to front. Each item owns an equal
 * horizontal slot, and every pass places its mark at that slot's centre, so bar, point and label
 * line up.
 */
package cn.zenrorel.core.widget;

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
    float _reportViewHeight;
    float _textHeight;
    /**
     * Grid stroke width in pixels; drawLines also subtracts it from the free space so that strokes
     * sit between the gaps.
     */
    float _lineWith = 5;
    Paint _linePaint = new Paint();
    Paint _rectPaint = new Paint();
    Paint _textPaint = new Paint();

    Paint _ciclePaint = new Paint();
    Paint _layerPaint = new Paint();

    float _maxRectHeight = 40;
    float _maxLineHeight = 40;
    float _textPaddingTop = 5;
    /**
     * Lifts every point and the filled area above the bar baseline; with zero, a value of 0 lies
     * exactly on the baseline.
     */
    float _paddingGraph = 0;
    /**
     * _circleR and _graphLineWith start as raw pixel values, but their setters convert dp to
     * pixels.
     */
    float _circleR = 10;
    float _graphLineWith = 10;
    int _beiginIndex = 0;
    int _count = 0;//beginIndex+count 不能大于Data的个数

    /**
     * Fraction of the chart height used as the minimum bar height, so zero or small numbers still
     * show; a 400 px chart gives 20 px.
     */
    float _defaultTopPercent = 0.05f;

    int _verticalLineCount = 9;
    int _horizontalLineCount = 6;

    private List<Data> _data = new ArrayList<>();

    public ReportView(Context context) {
        super(context);
    }

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The view keeps the caller's list itself, not a copy. The previously set list is left
     * untouched. Nothing is redrawn here; call invalidate() afterwards.
     */
    public void setData(List<Data> data, int beginIndex, int count) {
        _data = data;
        _beiginIndex = beginIndex;
        _count = count;
    }

    public void setMaxLineHeight(float height) {
        _maxLineHeight = height;
    }

    public void setLineCount(int verticalLineCount, int horizontalLineCount) {
        _horizontalLineCount = horizontalLineCount;
        _verticalLineCount = verticalLineCount;
    }

    public void setMaxRectHeight(float height) {
        _maxRectHeight = height;
    }

    public void setLineStyle(float lineWith, int color) {
        _lineWith = lineWith;
        // Colour arguments to these style setters are resource ids resolved through
        // getResources(), not packed colour values.
        _linePaint.setColor(getResources().getColor(color));
        _linePaint.setAntiAlias(true);
        _linePaint.setStrokeWidth(_lineWith);
    }

    public void setRectStyle(int color) {
        _rectPaint.setColor(getResources().getColor(color));
        _rectPaint.setAntiAlias(true);
        _rectPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleStyle(float radius, int color) {
        _ciclePaint.setColor(getResources().getColor(color));
        _ciclePaint.setAntiAlias(true);
        _circleR = dip2px(getContext(), radius);
        _ciclePaint.setStyle(Paint.Style.FILL);
    }

    public void setLayerStyle(int color) {
        _layerPaint.setColor(getResources().getColor(color));
        _layerPaint.setAntiAlias(true);
        _layerPaint.setStyle(Paint.Style.FILL);
    }

    public void setGraphLineWith(float left) {
        _graphLineWith = dip2px(getContext(), left);
    }

    public void setTextStyle(int textSize, int color) {
        // The raw size is kept; draw converts it with dip2px to reserve a band under the chart,
        // while drawText adds it unconverted to place the baseline.
        _textHeight = (float) textSize;
        _textPaint.setTextSize((float) textSize);
        _textPaint.setColor(getResources().getColor(color));
        _textPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The chart takes the view height minus a bottom band for labels; every pass measures y
        // downward from 0 to this value.
        _reportViewHeight = (float) (getHeight()) - dip2px(getContext(), _textHeight) - _textPaddingTop;

        // Later passes paint over earlier ones: grid, bars, filled area, line with its points,
        // then labels.
        if (!_data.isEmpty()) {
            drawLines(canvas);
            drawRects(canvas);
            drawPath(canvas);
            drawLineGraph(canvas);
            drawText(canvas);

        }
    }

    void drawLines(Canvas canvas) {
        // With a 1080 px width, 5 px strokes and 9 lines, the gap is (1080 - 45) / 8 = 129.375, so
        // line i sits at i * 134.375 + 2.5, from 2.5 to 1077.5, each stroke centred half its width
        // inside the edges.
        float verticalViewSpace = (getWidth() - _lineWith * _verticalLineCount) / (_verticalLineCount - 1);
        float[] verticalLinePots = new float[_verticalLineCount * 4];
        for (int i = 0; i < _verticalLineCount; i++) {
            verticalLinePots[i * 4] = i * verticalViewSpace + i * _lineWith + _lineWith / 2;
            verticalLinePots[i * 4 + 1] = 0;

            verticalLinePots[i * 4 + 2] = i * verticalViewSpace + i * _lineWith + _lineWith / 2;
            verticalLinePots[i * 4 + 3] = _reportViewHeight;
        }

        // The height left after all line widths is split over count - 1 gaps.
        float horizontalViewSpace = (_reportViewHeight - _lineWith * _horizontalLineCount) / (_horizontalLineCount - 1);
        // drawLines reads the array as x0, y0, x1, y1 groups, hence four floats per line.
        float[] horizontalLinePots = new float[_horizontalLineCount * 4];
        for (int i = 0; i < _horizontalLineCount; i++) {
            horizontalLinePots[i * 4] = 0;
            horizontalLinePots[i * 4 + 1] = i * horizontalViewSpace + i * _lineWith + _lineWith / 2;

            horizontalLinePots[i * 4 + 2] = getWidth();
            horizontalLinePots[i * 4 + 3] = i * horizontalViewSpace + i * _lineWith + _lineWith / 2;
        }

        canvas.drawLines(verticalLinePots, 0, verticalLinePots.length, _linePaint);
        canvas.drawLines(horizontalLinePots, 0, horizontalLinePots.length, _linePaint);
    }

    void drawLineGraph(Canvas canvas) {
        int count = _count;
        // getWidth() and count are ints, so the half-slot width w is truncated: 1080 px over 7
        // items gives w = 77 and slot centres at 77, 231, 385 and so on.
        float w = getWidth() / (count * 2);

        for (int i = 0; i < count; i++) {
            Data d = _data.get(_beiginIndex + i);
            // Values scale against _maxLineHeight: in a 400 px chart with a max of 40, an
            // apptNumber of 10 is 100 px high, so y = 300; values above the max rise past the top
            // edge.
            float apptX = (_reportViewHeight) * (d.apptNumber / _maxLineHeight);
            apptX = _reportViewHeight - apptX - _paddingGraph;
            float x = i * 2 * w + w;
            canvas.drawCircle(x, apptX, _circleR, _ciclePaint);
            // Only the last visible point gets an extra ring, 2 dp outside the dot, in the dot's
            // colour.
            if (i == count - 1) {
                Paint kuangPaint = new Paint();
                kuangPaint.setStrokeWidth(dip2px(getContext(), 2));
                kuangPaint.setAntiAlias(true);
                kuangPaint.setStyle(Paint.Style.STROKE);
                kuangPaint.setColor(_ciclePaint.getColor());
                canvas.drawCircle(x, apptX, _circleR + dip2px(getContext(), 2), kuangPaint);
            }

        }

        // Segments join each neighbouring pair in the whole list, not just the window; x comes
        // from the offset to _beiginIndex, so items outside the window fall beyond the view's left
        // or right edge.
        int lineCount = _data.size() - 1;
        float[] points = new float[lineCount * 4];
        // The circle paint doubles as the line paint; its new width leaves the dots unchanged
        // because they are filled.
        _ciclePaint.setStrokeWidth(_graphLineWith);
        for (int i = 0; i < lineCount; i++) {
            Data dx = _data.get(i);
            Data dy = _data.get(i + 1);
            int offset = i - _beiginIndex;
            points[i * 4] = (offset) * 2 * w + w;
            float apptX = (_reportViewHeight) * (dx.apptNumber / _maxLineHeight);
            apptX = _reportViewHeight - apptX - _paddingGraph;
            points[i * 4 + 1] = (apptX);

            points[i * 4 + 2] = (offset + 1) * 2 * w + w;
            apptX = (_reportViewHeight) * (dy.apptNumber / _maxLineHeight);
            apptX = _reportViewHeight - apptX - _paddingGraph;
            points[i * 4 + 3] = (apptX);
        }

        canvas.drawLines(points, 0, points.length, _ciclePaint);
    }

    void drawPath(Canvas canvas) {
        // The path starts on the baseline under the first item, climbs through every value and
        // drops back to the baseline under the last, so closing it fills the area under the line.
        Path path = new Path();
        int count = _count;
        float w = (getWidth()) / (count * 2);
        for (int i = 0; i < _data.size(); i++) {
            Data d = _data.get(i);
            int offset = i - _beiginIndex;
            if (i == 0) {
                path.moveTo(offset * 2 * w + w, _reportViewHeight);
            }


            float apptX = (_reportViewHeight) * (d.apptNumber / _maxLineHeight);
            apptX = _reportViewHeight - apptX - _paddingGraph;

            path.lineTo(offset * 2 * w + w, apptX);
            if (i == _data.size() - 1) {
                path.lineTo(offset * 2 * w + w, _reportViewHeight);
            }
        }
        path.close();
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        canvas.drawPath(path, _layerPaint);
    }

    void drawRects(Canvas canvas) {
        int count = _count;
        float w = getWidth() / (count * 2);
        // Bars are a quarter of the slot wide and centred on it: with w = 77 a bar is 38.5 px
        // wide, from 57.75 to 96.25 in slot 0.
        float rectW = w / 2;
        for (int i = 0; i < count; i++) {
            Data d = _data.get(_beiginIndex + i);

            RectF re = new RectF();
            float rectH = (_reportViewHeight) * (d.number / _maxRectHeight);
            // Height scales number against _maxRectHeight and is raised to the minimum fraction;
            // bars grow up from the baseline.
            if (rectH <= _reportViewHeight * _defaultTopPercent) {
                rectH = _reportViewHeight * _defaultTopPercent;
            }
            re.top = _reportViewHeight - rectH;
            re.left = i * 2 * w + w - rectW / 2;
            re.right = re.left + rectW;
            re.bottom = _reportViewHeight;

            canvas.drawRect(re, _rectPaint);
        }
    }

    void drawText(Canvas canvas) {
        int labelCount = _count;
        float labelW = getWidth() / (labelCount * 2);
        for (int i = 0; i < labelCount; i++) {
            Data d = _data.get(_beiginIndex + i);
            if (d.label != null) {
                // Subtracting half the measured width centres each label on its slot; items with a
                // null label get no text.
                float x = i * 2 * labelW + labelW - _textPaint.measureText(d.label) / 2;
                float y = _reportViewHeight + _textHeight + _textPaddingTop;
                canvas.drawText(d.label, x, y, _textPaint);
            }

        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to nearest: 10 dp at density 2.75
        // is 27.5, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Each item feeds one slot: number sets the bar height, apptNumber the point height, label the
     * text under it.
     */
    public static class Data {
        public String label;
        public float number;
        public float apptNumber;
    }

}
