/*
 * Replaces the chart library's x-axis drawing. Empty overrides suppress the default grid lines and
 * axis line. drawLabels spreads the caller's own strings evenly across the plot and then calls
 * drawLines to paint a fixed background grid of 33 vertical and 9 horizontal lines. Both methods
 * find the left inset by converting the first axis entry to pixels, and assume the same inset on
 * the right. With fewer than two labels, neither the labels nor the grid are drawn.
 */
package cn.zenrorel.eky.view.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class CustomerXAxisRenderer extends XAxisRenderer {
    /**
     * The whole list is replaced by each addLables call. An empty string keeps its slot in the
     * spacing but draws nothing.
     */
    private ArrayList<String> labels = new ArrayList<>();

    private Context _context;

    public CustomerXAxisRenderer(Context context, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        _context = context;
    }

    public void addLables(ArrayList<String> label) {
        labels.clear();
        labels.addAll(label);
    }

    /**
     * 绘制网格线
     */
    @Override
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {

    }

    /**
     * 渲染网格线
     */
    @Override
    public void renderGridLines(Canvas c) {

    }

    /**
     * 渲染坐标轴线
     */
    @Override
    public void renderAxisLine(Canvas c) {

    }

    /**
     * 绘制标签
     */
    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds interleaved x,y pairs as pointValuesToPixel expects. Only x is filled, and the
        // array is converted in place. Needs at least one axis entry, since positions[0] is read
        // below.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        Paint lablePaint = new Paint();
        lablePaint.setColor(_context.getResources().getColor(R.color.style_blue_3_0));
        lablePaint.setAntiAlias(true);
        int textSize = DimenUtils.dip2px(_context, 10);
        lablePaint.setTextSize(textSize);
        lablePaint.setStrokeWidth(2);
        // Plot width between the left inset and a mirrored right one: a 1080 px canvas with
        // positions[0] at 40 gives 1000.
        int width = (int) (c.getWidth() - positions[0] * 2);
        if (labels.size() >= 2) {
            // This divides an int by an int, so the fraction is dropped before widening: 1000 px
            // over 4 gaps gives 250, and 1001 px also gives 250.
            float verticalSpec = width / (labels.size() - 1);
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                float textWidth = lablePaint.measureText(label);
                // Centres each label on its slot; for example, label 2 of 5, 60 px wide, starts at
                // 40 + 500 - 30 = 510. The first label is then pinned to the left edge and the
                // last ends flush with the right edge.
                float x = positions[0] + i * verticalSpec - textWidth / 2;
                if (i == 0) {
                    x = positions[0];
                }
                if (i == labels.size() - 1) {
                    x = positions[0] + width - textWidth;
                }
                c.drawText(label, x, textSize + pos, lablePaint);
            }
            //绘制横纵线
            drawLines(c, pos);
        }
    }

    /**
     * 绘制横纵线
     */
    void drawLines(Canvas canvas, float height) {
        Paint _linePaint = new Paint();
        int _verticalLineCount = 33;//纵线条数
        int _lineWith = DimenUtils.dip2px(_context, 0.5f);//线宽
        int _horizontalLineCount = 9;//横线条数
        // This is the label y position passed from drawLabels, so the grid spans from the canvas
        // top down to the label row.
        float _reportViewHeight = height;//线条部分高度
        _linePaint.setColor(_context.getResources().getColor(R.color.main_backgrond_gray));
        _linePaint.setAntiAlias(true);
        _linePaint.setStrokeWidth(_lineWith);

        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2) {
            // only fill x values
            if (centeringEnabled) {
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        int width = (int) (canvas.getWidth() - positions[0] * 2);
        // 33 lines leave 32 gaps, which is the divisor here, after every line's width is taken
        // off: width 1000 with 2 px lines gives (1000 - 66) / 32 = 29.1875.
        float verticalSpec = (width - _lineWith * _verticalLineCount) / 32f;
        //纵线的填充点
        float[] vPoints = new float[_verticalLineCount * 4];
        for (int i = 0; i < _verticalLineCount; i++) {
            vPoints[i * 4] = i * verticalSpec + i * _lineWith + _lineWith / 2 + positions[0];
            vPoints[i * 4 + 1] = 0;
            vPoints[i * 4 + 2] = i * verticalSpec + i * _lineWith + _lineWith / 2 + positions[0];
            vPoints[i * 4 + 3] = _reportViewHeight;
        }
        // Same spacing rule vertically: 9 lines leave 8 gaps between the top and the label row.
        float horizontalSpec = (_reportViewHeight - _lineWith * _horizontalLineCount) / 8f;
        float[] hPoints = new float[_horizontalLineCount * 4];
        for (int i = 0; i < _horizontalLineCount; i++) {
            hPoints[i * 4] = positions[0];
            hPoints[i * 4 + 1] = i * horizontalSpec + i * _lineWith + _lineWith / 2;
            hPoints[i * 4 + 2] = positions[0] + width;
            hPoints[i * 4 + 3] = i * horizontalSpec + i * _lineWith + _lineWith / 2;

        }
        // Canvas.drawLines reads each group of four floats as one segment x0, y0, x1, y1.
        canvas.drawLines(vPoints, 0, vPoints.length, _linePaint);
        canvas.drawLines(hPoints, 0, hPoints.length, _linePaint);
    }
}
