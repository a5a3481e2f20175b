package cn.zenrorel.eky.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.service.app.DialogFragmentX;

/**
 * Asks whether to sign the document of a scanned e-sign code; the listener hears true for sign,
 * false for cancel or any other way out.
 */
public class SignDialogFragment extends DialogFragmentX {

    private OnDismissListener _listener;
    private boolean _certain;

    public void setOnDismissListener(OnDismissListener listener) {
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle("电子签名")
                .setMessage("确认签署该文件？")
                .setPositiveButton("签名", (dialog, which) -> _certain = true)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (_listener != null) {
            _listener.onDismiss(this, _certain);
        }
    }

    public interface OnDismissListener {
        void onDismiss(SignDialogFragment signDialogFragment, boolean certainOrCancel);
    }
}
