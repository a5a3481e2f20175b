/*
 * Manages a full-screen overlay that is added to the window manager once, in the constructor, and
 * then only toggled between visible and invisible. showTips fills the overlay with highlight
 * locations and shows it. A tap on the overlay or on one of its items runs dismiss, which hides it
 * and reports the last id to the registered listener. showView instead adds a separate full-screen
 * view that removes itself when tapped. destroy removes the overlay and should come last.
 */
package cn.zenrorel.service.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.zenrorel.core.widget.GrayBackgroundView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FloatingAlertActivity {
    private Context mContext;
    private WindowManager mWindowManager;
    private boolean isShow;
    private GrayBackgroundView _grayBackgroundView;
    /**
     * Id handed to the dismiss listener. showTips and showView overwrite it even while a tip is
     * already showing.
     */
    private int _currentId;
    private OnDismissListener _listener;

    public void setIsFrist(boolean frist) {
        _grayBackgroundView.setIsFirstVisable(frist);
    }

    public interface OnDismissListener {
        void onDialogDismiss(int index);
    }

    public FloatingAlertActivity(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        _grayBackgroundView = new GrayBackgroundView(context);
        _grayBackgroundView.setBackgroundColor(Color.TRANSPARENT);
        _grayBackgroundView.setOnItemClickListener(new GrayBackgroundView.OnItemClickListener() {
            @Override
            public void onClick(int id) {
                //点击之后关闭
                dismiss();
            }
        });
        _grayBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSPARENT;
        // Only the last format assignment counts, so the window uses RGBA_8888.
        params.format = PixelFormat.RGBA_8888;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置自身宽高为屏幕宽高
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The overlay is added once here and afterwards only hidden or shown until destroy removes
        // it.
        mWindowManager.addView(_grayBackgroundView, params);
        _grayBackgroundView.setVisibility(View.INVISIBLE);
    }


    /**
     * 在窗口中显示指定视图，点击后移除该视图并关闭
     */
    public void showView(final int id, final View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSPARENT;
        params.format = PixelFormat.RGBA_8888;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //设置自身宽高为屏幕宽高
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The overlay is hidden, but isShow is left as it was. The later dismiss therefore
        // notifies the listener only if a tip was already marked as showing.
        _grayBackgroundView.setVisibility(View.INVISIBLE);
        _currentId = id;
        // The passed view must not already be attached. It stays in the window until its own click
        // removes it.
        mWindowManager.addView(view, params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击之后关闭
                mWindowManager.removeView(view);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showTips(int id, List<GrayBackgroundView.ShowItem> items) {
        _currentId = id;
        // The id is set before this guard, so a second call while showing keeps the old locations
        // but changes the reported id. For example, showTips(1, a) then showTips(2, b) leaves a on
        // screen, and dismiss reports 2.
        if (isShow) {
            return;
        }
        isShow = true;
        _grayBackgroundView.setVisiableLocations(items);
        _grayBackgroundView.setVisibility(View.VISIBLE);
    }


    public void setOnDissmissListener(OnDismissListener onDissmissListener) {
        _listener = onDissmissListener;
    }

    public boolean isShowing() {
        return isShow;
    }

    public void dismiss() {
        if (!isShow) {
            return;
        }
        isShow = false;
        _grayBackgroundView.setVisibility(View.INVISIBLE);
        // Every dismiss clears the first-visible flag, so setIsFrist(true) has to be called again
        // before the next showTips to get it back.
        _grayBackgroundView.setIsFirstVisable(false);
        // The listener runs after isShow is reset, so it may call showTips again from inside the
        // callback.
        if (_listener != null) {
            _listener.onDialogDismiss(_currentId);
        }
    }

    public void cancel() {
        dismiss();
    }

    /**
     * Removes the overlay window; the host calls it when it is destroyed.
     */
    public void destroy() {
        // Call this only once. The overlay is added only in the constructor, so later show calls
        // cannot attach it again.
        mWindowManager.removeView(_grayBackgroundView);
    }

}
