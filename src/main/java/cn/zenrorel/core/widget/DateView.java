/*
 * A checkable view that draws a main text centered in its padded content area and a smaller corner
 * text pinned to the top-right. Text sizes come from the content height in onSizeChanged, so they
 * only take effect once the view has been given a size. Both colors are resolved from
 * ColorStateLists against the current drawable state. Checking or toggling the view refreshes that
 * state, adding state_checked, so the next draw can pick checked colors.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class DateView extends View implements Checkable {
    /**
     * Merged into the drawable state while checked, so color lists can match
     * android:state_checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public DateView(Context context) {
        super(context);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean _checked;
    private String _text;
    private String _cornerText;

    private ColorStateList _cornerColor;
    private ColorStateList _textColor;

    private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int height = h - getPaddingTop() - getPaddingBottom();

        // Only the padded height drives text size: with 100 px of content height, the main text is
        // 40 px and the corner text 25 px.
        _paint.setTextSize(height * 0.4f);
        _cornerPaint.setTextSize(height * 0.25f);
    }

    /**
     * Scratch rectangle reused for text bounds on every draw instead of allocating one per frame.
     */
    Rect _temp = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (!TextUtils.isEmpty(_text)) {
            int color = Color.BLACK;
            if (_textColor != null) {
                // Resolving against getDrawableState lets a checked state select a different
                // color; black is used when the list has no match or is null.
                color = _textColor.getColorForState(getDrawableState(), Color.BLACK);
            }
            _paint.setColor(color);
            _paint.getTextBounds(_text, 0, _text.length(), _temp);

            // getTextBounds measures relative to the baseline origin, so left and bottom are
            // subtracted to center the ink itself. With width 100, bounds width 40 and left 2, x =
            // padding + 28. With height 100, bounds height 30 and bottom 6, the baseline is
            // padding + 59, which puts the ink from 35 to 65.
            canvas.drawText(_text, getPaddingLeft() + (width - _temp.width()) / 2 - _temp.left,
                    getPaddingTop() + (height + _temp.height()) / 2 - _temp.bottom,
                    _paint);
        }

        if (!TextUtils.isEmpty(_cornerText)) {
            int color = Color.BLACK;
            if (_cornerColor != null) {
                color = _cornerColor.getColorForState(getDrawableState(), Color.BLACK);
            }
            _cornerPaint.setColor(color);
            _cornerPaint.getTextBounds(_cornerText, 0, _cornerText.length(), _temp);

            // Right-aligns the ink to the content's right edge, and sets the baseline so the ink's
            // top touches the top padding.
            canvas.drawText(_cornerText, getPaddingLeft() + width - _temp.width() - _temp.left,
                    getPaddingTop() + _temp.height() - _temp.bottom,
                    _cornerPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchanged values return early, so repeated calls cost no state refresh or redraw.
        if (_checked != checked) {
            _checked = checked;
            // Triggers onCreateDrawableState so state_checked is added or dropped; the invalidate
            // then redraws with colors resolved from the new state.
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return _checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setText(String text) {
        _text = text;
        invalidate();
    }

    public void setCornerText(String text) {
        _cornerText = text;
        invalidate();
    }

    /**
     * Either list may be null, in which case that text is drawn in black.
     */
    public void setTextColor(ColorStateList text, ColorStateList corner) {
        _textColor = text;
        _cornerColor = corner;
        invalidate();
    }
}
