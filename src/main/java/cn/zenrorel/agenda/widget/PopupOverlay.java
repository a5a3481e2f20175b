package cn.zenrorel.agenda.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer over the board that shows one pop-up view at a given screen height; a tap beside it, or
 * close(), takes it away.
 */
public class PopupOverlay extends FrameLayout {

    public interface OnCloseListener {
        void onClose(PopupOverlay overlay);
    }

    private View _content;
    private OnCloseListener _onCloseListener;

    public PopupOverlay(Context context) {
        super(context);
        init();
    }

    public PopupOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Hidden but laid out (not GONE), so the first pop-up already knows the board's size.
        setVisibility(INVISIBLE);
        setBackgroundColor(Color.argb(0x33, 0, 0, 0));
        setOnClickListener(v -> close());
    }

    /**
     * Shows content below screen height y (moved up if it would not fit) over the anchor's board.
     */
    public void popup(View content, View anchor, int y, OnCloseListener onCloseListener) {
        close();
        _content = content;
        _onCloseListener = onCloseListener;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        content.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int top = y - location[1];
        if (getHeight() > 0) {
            top = Math.max(0, Math.min(top, getHeight() - content.getMeasuredHeight()));
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = top;
        addView(content, lp);
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return _content != null;
    }

    public void close() {
        if (_content == null) {
            return;
        }
        removeView(_content);
        _content = null;
        setVisibility(INVISIBLE);
        OnCloseListener listener = _onCloseListener;
        _onCloseListener = null;
        if (listener != null) {
            listener.onClose(this);
        }
    }
}
