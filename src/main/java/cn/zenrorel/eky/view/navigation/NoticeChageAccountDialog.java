/*
 * Builds a themed dialog warning the user that the account will be switched, and reports which of
 * its two buttons was tapped. create() inflates the layout, wires both buttons to the listener
 * stored on the instance, and returns the dialog. The click handlers read that field at click
 * time, so the listener can be set after create().
 */
package cn.zenrorel.eky.view.navigation;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.eky.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @description 通知用户会切换账号的弹窗
 */
public class NoticeChageAccountDialog extends Dialog {

    /**
     * Receives the button choice: the flag is true for the negative button and false for the
     * positive one.
     */
    public interface OnNoticeChageAccountDialogClickedListener {
        void onDismiss(boolean isShowAgainSelected);
    }

    OnNoticeChageAccountDialogClickedListener _onNoticeChageAccountDialogClickedListener;

    public void setOnNoticeChageAccountDialogClickedListener(OnNoticeChageAccountDialogClickedListener listener) {
        this._onNoticeChageAccountDialogClickedListener = listener;
    }

    /**
     * Private so that instances come only from create(), which attaches the layout and the button
     * handlers.
     */
    private NoticeChageAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static NoticeChageAccountDialog create(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final NoticeChageAccountDialog dialog = new NoticeChageAccountDialog(context, R.style.Dialog);
        View layout = inflater.inflate(R.layout.dialog_notice_chage_account, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each handler notifies the listener, then reports the click to the Sensors Data tracker.
        // A null listener only skips the callback.
        layout.findViewById(R.id.positiveButton).setOnClickListener(v -> {
            if (dialog._onNoticeChageAccountDialogClickedListener != null) {
                dialog._onNoticeChageAccountDialogClickedListener.onDismiss(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        layout.findViewById(R.id.negativeButton).setOnClickListener(v -> {
            if (dialog._onNoticeChageAccountDialogClickedListener != null) {
                dialog._onNoticeChageAccountDialogClickedListener.onDismiss(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        dialog.setContentView(layout);
        return dialog;

    }
}
