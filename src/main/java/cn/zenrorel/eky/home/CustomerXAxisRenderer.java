/*
 * Replaces the chart's x-axis drawing with custom labels and a background grid. The default grid
 * lines and axis line are suppressed, and drawLabels spreads the strings from addLables evenly
 * across the chart and then calls drawLines. Both methods convert the axis entries to pixels to
 * find the pixel x of the first entry, and they assume an equal margin on the right, so the
 * drawable width is the canvas width minus twice that x. Nothing is drawn, grid included, until at
 * least two labels are set.
 */
package cn.zenrorel.eky.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

public class CustomerXAxisRenderer extends XAxisRenderer {

    /**
     * addLables clears this list before copying, so each call replaces the earlier labels.
     */
    private ArrayList<String> labels = new ArrayList<>();

    private Context _context;

    public CustomerXAxisRenderer(Context context, ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this._context = context;

    }

    public void addLables(ArrayList<String> label) {
        labels.clear();
        labels.addAll(label);
    }

    /**
     * These empty overrides keep the base renderer from drawing its own grid lines and axis line.
     */
    @Override
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
    }

    @Override
    public void renderGridLines(Canvas c) {
    }

    @Override
    public void renderAxisLine(Canvas c) {
    }

    @Override
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Holds x and y pairs with only x filled; after pointValuesToPixel, positions[0] holds the
        // pixel x of the first entry.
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

        Paint labePaint = new Paint();

        labePaint.setColor(_context.getResources().getColor(R.color.style_blue_3_0));
        labePaint.setAntiAlias(true);
        int textSize = Tools.dip2px(_context, 10);

        labePaint.setTextSize(textSize);
        labePaint.setStrokeWidth(2f);

        // With a canvas 1000 wide and a first entry at 50, the width is 1000 - 100 = 900.
        int width = (int) (c.getWidth() - positions[0] * 2f);

        if (labels.size() >= 2) {
            // Labels are spaced evenly from the left edge. With a width of 900 and four labels the
            // spacing is 300, so a second label 40 wide is centered at 350 and drawn from 330.
            float verticalSpec = width / (labels.size() - 1);


            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i);
                if (!TextUtils.isEmpty(label)) {
                    float textWidth = labePaint.measureText(label);
                    float x = positions[0] + i * verticalSpec - textWidth / 2;
                    // The first label is left-aligned at the start and the last is right-aligned
                    // at the end, so neither extends past the drawable width.
                    if (i == 0) {
                        x = positions[0];
                    }
                    if (i == labels.size() - 1) {
                        x = positions[0] + width - textWidth;
                    }
                    // The baseline sits one text size below pos.
                    c.drawText(label, x, textSize + pos, labePaint);
                }
            }

            drawLines(c, pos);

        }
    }

    /**
     * Draws 33 vertical lines from the top down to height and 9 horizontal lines across the width,
     * with 32 and 8 equal gaps between lines of the given stroke width. With a width of 900 and a
     * stroke of 2, the gap is (900 - 66) / 32 = 26.0625, so line i sits at 50 + 1 + i * 28.0625
     * and the last one at 949, inside the right edge at 950.
     */
    void drawLines(Canvas canvas, float height) {
        Paint _linePaint = new Paint();
        int _verticalLineCount = 33;
        int _horizontalLineCount = 9;
        int _lineWith = Tools.dip2px(_context, 0.5f);
        float _reportViewHeight = height;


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

        int width = (int) (canvas.getWidth() - positions[0] * 2f);
        float verticalSpec = (float) (width - _lineWith * _verticalLineCount) / 32;
        float[] verticalPts = new float[_verticalLineCount * 4];
        for (int i = 0; i < _verticalLineCount; i++) {
            verticalPts[4 * i] = i * verticalSpec + i * _lineWith + _lineWith / 2 + positions[0];
            verticalPts[4 * i + 1] = 0;
            verticalPts[4 * i + 2] = i * verticalSpec + i * _lineWith + _lineWith / 2 + positions[0];
            verticalPts[4 * i + 3] = _reportViewHeight;
        }

        // Rows are spaced the same way down the height, from the top at y 0 to the label position
        // passed in as height.
        float horizontalSpec = (_reportViewHeight - _lineWith * _horizontalLineCount) / 8;
        float[] horizntalPts = new float[_horizontalLineCount * 4];
        for (int i = 0; i < _horizontalLineCount; i++) {
            horizntalPts[4 * i] = positions[0];
            horizntalPts[4 * i + 1] = i * horizontalSpec + i * _lineWith + _lineWith / 2;
            horizntalPts[4 * i + 2] = positions[0] + width;
            horizntalPts[4 * i + 3] = i * horizontalSpec + i * _lineWith + _lineWith / 2;
        }

        canvas.drawLines(verticalPts, 0, verticalPts.length, _linePaint);
        canvas.drawLines(horizntalPts, 0, horizntalPts.length, _linePaint);
    }
}
