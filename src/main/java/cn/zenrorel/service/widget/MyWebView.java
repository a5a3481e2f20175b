/*
 * Lets a caller watch the scrolling of a WebView. The override of onScrollChanged lets WebView do
 * its own handling first, then passes the same new and old offsets to the listener that was set
 * last.
 */
package cn.zenrorel.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to one ScrollListener.
 */
public class MyWebView extends WebView {
    private ScrollListener _scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        _scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, or after null is passed, scrolls are not forwarded.
        if (_scrollListener != null) {
            _scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
