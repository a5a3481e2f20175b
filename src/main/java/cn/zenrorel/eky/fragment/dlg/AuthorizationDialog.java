/*
 * Builds a two-button confirmation alert whose buttons never call the listener directly. The
 * positive button only records a flag, and the outcome is reported once from onDismiss after the
 * dialog closes.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.service.app.DialogFragmentX;

/**
 * Asks to confirm cancelling an authorization; confirm hears the message shown, cancle any other
 * way out.
 */
public class AuthorizationDialog extends DialogFragmentX {

    private static final String MESSAGE = "取消授权后，对方将无法继续使用您的账号信息，确认取消授权？";
    private OnConfirmListener _listener;
    private boolean _confirmed;

    public void setOnConfirmListener(OnConfirmListener listener) {
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive click sets _confirmed before the AlertDialog dismisses itself, so
        // onDismiss, which runs afterwards, reads the final answer. The negative button, back
        // press and outside touch all leave it false.
        return new AlertDialog.Builder(getContext())
                .setTitle("取消授权")
                .setMessage(MESSAGE)
                .setPositiveButton("确定", (dialog, which) -> _confirmed = true)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no listener set, the outcome is dropped, and super.onDismiss has already run.
        if (_listener == null) {
            return;
        }
        if (_confirmed) {
            _listener.confirm(MESSAGE);
        } else {
            _listener.cancle();
        }
    }

    public interface OnConfirmListener {
        void confirm(String content);

        void cancle();
    }
}
