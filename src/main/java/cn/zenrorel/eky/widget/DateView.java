/*
 * Checkable view that draws a main text centred in its padded area and a smaller corner text in
 * the top-right corner. Each text takes its colour from a ColorStateList, looked up by the current
 * drawable state. setChecked adds the checked state through onCreateDrawableState, so the colour
 * lists can give checked cells a different colour. Text sizes follow the view height and are set
 * in onSizeChanged; each setter only stores its value and redraws.
 */
package cn.zenrorel.eky.widget;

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

    private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint _cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch bounds reused by both texts in onDraw, so nothing is allocated per frame.
     */
    Rect _temp = new Rect();

    private String _text;
    private String _cornerText;
    private ColorStateList _textColor;
    private ColorStateList _cornerColor;

    public DateView(Context context) {

        super(context);
    }

    public DateView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();

        // Sizes scale with the padded height: 100px of content gives 40px main text and 25px
        // corner text. Before the first size change the paints keep their default size.
        _paint.setTextSize(contentHeight * 0.4f);
        _cornerPaint.setTextSize(contentHeight * 0.25f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int validWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int validHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        if (!TextUtils.isEmpty(_text)) {
            int color;
            if (_textColor != null) {
                color = _textColor.getColorForState(getDrawableState(),
                        Color.BLACK);
            } else {
                color = Color.BLACK;
            }
            _paint.setColor(color);
            _paint.getTextBounds(_text, 0, _text.length(), _temp);
            // getTextBounds measures from the baseline, so subtracting left and bottom turns the
            // centred box into a drawing origin. For example, a 30px-wide glyph box in a 100px
            // area starts at 35px plus the left padding.
            canvas.drawText(_text,
                    getPaddingLeft() + (validWidth - _temp.width()) / 2
                            - _temp.left,
                    getPaddingTop() + (validHeight + _temp.height()) / 2
                            - _temp.bottom,
                    _paint);
        }

        if (!TextUtils.isEmpty(_cornerText)) {
            int color;
            if (_cornerColor != null) {
                color = _cornerColor.getColorForState(getDrawableState(),
                        Color.BLACK);
            } else {
                color = Color.BLACK;
            }
            _cornerPaint.setColor(color);
            _cornerPaint.getTextBounds(_cornerText, 0, _cornerText.length(), _temp);
            // Right-aligns the bounds box to the content's right edge. The y puts the box's top
            // exactly at the top padding, since height minus bottom equals minus top.
            canvas.drawText(_cornerText,
                    getPaddingLeft() + validWidth - _temp.width() - _temp.left,
                    getPaddingTop() + _temp.height() - _temp.bottom,
                    _cornerPaint);
        }
    }

    private boolean _checked;

    public void setChecked(boolean checked) {

        if (_checked != checked) {
            _checked = checked;

            // refreshDrawableState makes the framework call onCreateDrawableState again, so the
            // colour lookup in onDraw sees the new checked state.
            refreshDrawableState();
            invalidate();
        }
    }

    public boolean isChecked() {

        return _checked;
    }

    public void toggle() {

        setChecked(!isChecked());
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Asks for one spare slot so state_checked can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setText(String text) {

        this._text = text;
        invalidate();
    }

    public void setCornerText(String text) {

        this._cornerText = text;
        invalidate();
    }

    public void setTextColor(ColorStateList colors, ColorStateList cornerColors) {

        this._textColor = colors;
        this._cornerColor = cornerColors;

        invalidate();
    }
}
