/*
 * Draws the 27 index letters in equal slices of the view's height and maps a touch's y to a slice.
 * While a finger is down, moving into a new slice highlights it, tells the listener and shows the
 * letter in the text view. Lifting or cancelling clears the highlight and hides the text view.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * The letter index beside a sorted list: A to Z and "#". Touching or dragging over it reports the
 * letter under the finger and shows it in the text view set by setTextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener _listener;
    private TextView _textView;
    /**
     * Index of the highlighted letter, -1 while no finger is down.
     */
    private int _choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        _paint.setTextSize(DimenUtils.sp2px(context, 12));
        _paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        _textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        _listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            _paint.setColor(i == _choose ? Color.parseColor("#3399FF") : Color.GRAY);
            // ascent is negative, so subtracting ascent and descent centres each letter vertically
            // in its slice.
            float y = itemHeight * i + (itemHeight - _paint.ascent() - _paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, _paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. a 540 px bar gives 20 px per letter, so y = 250 maps to 250 / 540 * 27 = 12.5,
        // index 12, "M".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                _choose = -1;
                if (_textView != null) {
                    _textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down and move events both land here. The listener fires only on entering a new
                // letter, and a y past either end keeps the last letter.
                if (index != _choose && index >= 0 && index < LETTERS.length) {
                    _choose = index;
                    if (_listener != null) {
                        _listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (_textView != null) {
                        _textView.setText(LETTERS[index]);
                        _textView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming the down event keeps the moves and the up coming here.
        return true;
    }
}
