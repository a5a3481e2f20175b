package cn.zenrorel.account.fragment.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.service.app.DialogFragmentX;

/**
 * Asks whether to sign the selected documents at once (argument "count" = how many); the listener
 * hears true for sign, false for cancel or any other way out.
 */
public class PatchSignDialogFragment extends DialogFragmentX {

    private OnDismissListener _listener;
    private boolean _sure;

    public void setOnDismissListener(OnDismissListener listener) {
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int count = getArguments() == null ? 0 : getArguments().getInt("count");
        return new AlertDialog.Builder(getContext())
                .setTitle("批量签署")
                .setMessage(String.format("确认签署已选的%d份病历？", count))
                .setPositiveButton("签署", (dialog, which) -> _sure = true)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (_listener != null) {
            _listener.onDismiss(this, _sure);
        }
    }

    public interface OnDismissListener {
        void onDismiss(PatchSignDialogFragment dialogFragment, boolean isSure);
    }
}
