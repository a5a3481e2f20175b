/*
 * Keeps a full-screen overlay window with a GrayBackgroundView that highlights given locations and
 * hides on a tap. The constructor adds the overlay once, invisible. showTips makes it visible with
 * a list of items, dismiss hides it and reports the id of the last shown tip to the
 * OnDismissListener, and destroy removes the window. showView adds a separate full-screen window
 * for a caller's view that removes itself on tap. The isShow flag ties these together so dismiss
 * reports only once per show.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import cn.zenrorel.eky.widget.GrayBackgroundView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 创建WindowManager 空白
 */
public class FloatingAlertActivity {
    /**
     * Obtained from the context passed to the constructor; every addView and removeView goes
     * through it.
     */
    private WindowManager mWindowManager;
    private Context mContext;
    private GrayBackgroundView _grayBackgroundView;


    private OnDismissListener _listener;

    /**
     * Id passed to the latest showTips or showView, reported to the listener on dismiss.
     */
    private int _currentId;

    /**
     * Forwards the flag to the overlay view; dismiss always resets it to false.
     */
    public void setIsFrist(boolean isFrist) {
        _grayBackgroundView.setIsFirstVisable(isFrist);

    }

    /**
     * Adds a full-screen transparent overlay window at construction and keeps it invisible until
     * showTips. destroy removes the window.
     */
    public FloatingAlertActivity(Context context) {
        super();
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        _grayBackgroundView = new GrayBackgroundView(context);
        // A background color of 0 leaves the overlay fully transparent, so only what
        // GrayBackgroundView draws is seen.
        _grayBackgroundView.setBackgroundColor(0);
        _grayBackgroundView.setOnItemClickListener(new GrayBackgroundView.OnItemClickListener() {
            @Override
            public void onClick(int type) {
                // Tapping any highlighted item hides the overlay the same way a tap elsewhere
                // does.
                dismiss();
            }
        });
        _grayBackgroundView.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("FloatingAlertActivity.java", getClass());
            private final JoinPoint.StaticPart staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity$2",
                            "android.view.View", "v", "", "void"), 41);

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(staticPart, this, this, v);
                    try {
                        dismiss();
                    } finally {
                        // report the click to the analytics aspect
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        });

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The window is added at once while invisible, so showTips and dismiss only toggle
        // visibility, and destroy must be called to remove it.
        mWindowManager.addView(_grayBackgroundView, mParams);
        _grayBackgroundView.setVisibility(View.INVISIBLE);

    }

    /**
     * True between showTips and the next dismiss; it makes repeated show or dismiss calls act only
     * once.
     */
    private boolean isShow;

    /**
     * Adds the given view as its own full-screen window on each call and hides the gray overlay
     * without changing isShow. The same view must not be passed again before it is tapped, because
     * a view can be attached to only one window.
     */
    public void showView(int currentId, final View view) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        _grayBackgroundView.setVisibility(View.INVISIBLE);
        _currentId = currentId;
        mWindowManager.addView(view, mParams);
        view.setOnClickListener(new View.OnClickListener() {
            private final Factory factory = new Factory("FloatingAlertActivity.java", getClass());
            private final JoinPoint.StaticPart staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "cn.zenrorel.eky.fragment.dlg.FloatingAlertActivity$3",
                            "android.view.View", "v", "", "void"), 70);

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(staticPart, this, this, v);
                    try {
                        // The view's window is removed before dismiss; dismiss changes nothing
                        // unless showTips made the overlay visible.
                        mWindowManager.removeView(view);
                        dismiss();
                    } finally {
                        // report the click to the analytics aspect
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    }
                } catch (RuntimeException | Error e) {
                    throw e;
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        });
    }

    public void showTips(int currentId, List<GrayBackgroundView.ShowItem> tips) {
        _currentId = currentId;
        // While already shown, a second call only updates _currentId: showTips(1, a) then
        // showTips(2, b) keeps the tips from a, but dismiss reports 2.
        if (!isShow) {
            isShow = true;
            _grayBackgroundView.setVisiableLocations(tips);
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
        if (isShow) {
            isShow = false;
            _grayBackgroundView.setVisibility(View.INVISIBLE);
            // Clears the first-visible flag so a later show starts without it unless setIsFrist is
            // called again.
            _grayBackgroundView.setIsFirstVisable(false);
            if (_listener != null) {
                _listener.onDialogDismiss(_currentId);
            }
        }
    }

    /**
     * Does exactly what dismiss does.
     */
    public void cancel() {
        dismiss();
    }

    /**
     * Removes the overlay window; the host calls it when it is destroyed.
     */
    public void destroy() {
        // Removes only the overlay; windows added by showView stay until their view is tapped.
        mWindowManager.removeView(_grayBackgroundView);
    }

    public interface OnDismissListener {
        void onDialogDismiss(int currentId);
    }
}
