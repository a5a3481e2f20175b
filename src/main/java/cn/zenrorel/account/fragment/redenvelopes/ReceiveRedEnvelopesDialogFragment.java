/*
 * Shows one envelope's amount and asks the presenter to receive it; the presenter answers through
 * onReceiveRedEnvelopesResponse. The id and amount travel in the arguments set by show(manager,
 * tag, id, amount), and onCreateDialog reads getArguments() without a null check, so that overload
 * is the one to call. _ok is set only on success, and onDismiss hands it to the listener however
 * the dialog closes.
 */
package cn.zenrorel.account.fragment.redenvelopes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.account.mvp.presenter.ReceiveRedEnvelopesPresenter;
import cn.zenrorel.account.mvp.view.ViewReceiveRedEnvelopes;
import cn.zenrorel.service.app.DialogFragmentX;

/**
 * Opens one red envelope: shows its amount (fen, shown as yuan) and receives it on "领取"; the
 * listener hears ok = true once the server accepted, false when closed without receiving.
 */
public class ReceiveRedEnvelopesDialogFragment extends DialogFragmentX implements ViewReceiveRedEnvelopes {

    private OnDismissListener _listener;
    /**
     * Created in onCreateDialog, so it exists only once the dialog has been built.
     */
    private ReceiveRedEnvelopesPresenter _presenter;
    /**
     * Stays false unless the server accepted the request.
     */
    private boolean _ok;

    public void setOnDismissListener(OnDismissListener listener) {
        _listener = listener;
    }

    public void show(FragmentManager manager, String tag, long id, long amount) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putLong("amount", amount);
        // Kept as fragment arguments so the values are still there when the dialog is recreated.
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        _presenter = new ReceiveRedEnvelopesPresenter(this);
        // Dividing by 100f turns fen into yuan as a float: 1250 shows "￥12.5" and 100 shows
        // "￥1.0".
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("红包")
                .setMessage("￥" + getArguments().getLong("amount") / 100f)
                .setPositiveButton("领取", null)
                .setNegativeButton("关闭", null)
                .create();
        // "领取" waits for the server before closing.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Disabled so a second tap cannot send a second request while the first is pending; a
            // failure response enables it again.
            v.setEnabled(false);
            _presenter.receiveRedEnvelopes(getArguments().getLong("id"));
        }));
        return dialog;
    }

    @Override
    public void onReceiveRedEnvelopesResponse(boolean success) {
        if (success) {
            // dismiss() leads to onDismiss, which then reports ok = true.
            _ok = true;
            dismiss();
        } else if (getDialog() != null && getContext() != null) {
            Toast.makeText(getContext(), "领取失败", Toast.LENGTH_SHORT).show();
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (_listener != null) {
            // Also runs for "关闭", back and outside taps, and then _ok is still false.
            _listener.onDismiss(this, _ok);
        }
    }

    public interface OnDismissListener {
        void onDismiss(ReceiveRedEnvelopesDialogFragment fragment, boolean ok);
    }
}
