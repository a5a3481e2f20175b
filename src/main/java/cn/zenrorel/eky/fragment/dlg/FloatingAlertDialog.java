/*
 * Manages full-screen overlays added straight to the window manager: a shared background view that
 * shows item locations, and any views passed to showView. The background view is added once when
 * the dialog is built, and after that it is only shown or hidden. Views from showView are tracked
 * in _shownViews so that dismiss and destroy can remove them. A click on the background, one of
 * its items or a shown view ends in dismiss, which hides everything and reports the latest id to
 * the listener. destroy should be the last call, since it detaches the background view.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import cn.zenrorel.eky.widget.GrayBackgroundView;

import java.util.ArrayList;
import java.util.List;

public class FloatingAlertDialog {
    private Context mContext;
    private GrayBackgroundView _grayBackgroundView;
    private boolean isShow;
    private OnDismissListener _listener;
    /**
     * Set by the latest showView or showTips call and reported on dismiss, so overlapping calls
     * report only the newest id.
     */
    private int _currentId;
    private WindowManager mWindowManager;
    /**
     * Views still attached to the window; a view removed by its own click is taken out here too,
     * so dismiss and destroy never remove it a second time.
     */
    private final List<View> _shownViews = new ArrayList<View>();

    public interface OnDismissListener {
        public void onDismiss(int id);
    }

    public FloatingAlertDialog(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        _grayBackgroundView = new GrayBackgroundView(context);
        _grayBackgroundView.setBackgroundColor(Color.TRANSPARENT);
        // Tapping an item and tapping elsewhere on the background both close the whole dialog.
        _grayBackgroundView.setOnItemClickListener(new GrayBackgroundView.OnItemClickListener() {
            @Override
            public void onClick(int id) {
                dismiss();
            }
        });
        _grayBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.format = PixelFormat.RGBA_8888;
        // The view covers the whole window.
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The overlay is attached once here and kept hidden; later calls only toggle its
        // visibility, so it must not be added to the window again. destroy removes it.
        mWindowManager.addView(_grayBackgroundView, mParams);
        _grayBackgroundView.setVisibility(View.INVISIBLE);
    }

    public void showView(int id, View view) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Hides the background but leaves isShow as it was, so showTips stays marked as showing
        // until dismiss.
        _grayBackgroundView.setVisibility(View.INVISIBLE);
        _currentId = id;
        // Each call attaches another view, which is removed when that view is clicked or the dialog is dismissed
        // or destroyed.
        mWindowManager.addView(view, mParams);
        _shownViews.add(view);
        final View currentView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManager.removeView(currentView);
                _shownViews.remove(currentView);
                // With no tips showing, the dismiss call below skips the listener, so it is
                // notified here instead; either way the listener fires once per click.
                if (!isShow && _listener != null)
                    _listener.onDismiss(_currentId);
                dismiss();
            }
        });
    }

    public void showTips(int id, List<GrayBackgroundView.ShowItem> items) {
        _currentId = id;
        // A repeated call while showing only updates _currentId; the item locations from the first
        // call stay.
        if (!isShow) {
            isShow = true;
            _grayBackgroundView.setVisiableLocations(items);
            _grayBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDissmissListener(OnDismissListener listener) {
        _listener = listener;
    }

    public boolean isShowing() {
        return isShow;
    }

    public void dismiss() {
        for (View shown : _shownViews)
            mWindowManager.removeView(shown);
        _shownViews.clear();
        // The guard makes a second dismiss skip the listener, so each showTips gets at most one
        // callback.
        if (isShow) {
            isShow = false;
            _grayBackgroundView.setVisibility(View.INVISIBLE);
            _grayBackgroundView.setIsFirstVisable(false);
            if (_listener != null)
                _listener.onDismiss(_currentId);
        }
    }

    /**
     * Behaves exactly like dismiss.
     */
    public void cancel() {
        dismiss();
    }

    /**
     * Removes the shown views and the overlay window; the host calls it when it is destroyed.
     */
    public void destroy() {
        for (View shown : _shownViews)
            mWindowManager.removeView(shown);
        _shownViews.clear();
        mWindowManager.removeView(_grayBackgroundView);
    }
}
