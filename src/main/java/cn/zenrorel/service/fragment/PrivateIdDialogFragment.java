/*
 * Builds a custom yes/no dialog from the yes_no_dialog layout and turns every way of closing it
 * into a single listener call. The host sets the listener and puts both record numbers in the
 * arguments before showing it. answer handles the two buttons, and onCancel handles the back key
 * and taps outside.
 */
package cn.zenrorel.service.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrorel.service.R;
import cn.zenrorel.service.app.DialogFragmentX;

/**
 * Tells that the patient's record number (privateId) ARG_CURRENTID is taken and the next free one
 * is ARG_UPDATEID, and asks whether to save with the new one. The answer goes to the
 * OnDismissListener: true to save, false (No, back, outside tap) to stay.
 */
public class PrivateIdDialogFragment extends DialogFragmentX {
    public static final String ARG_CURRENTID = "ARG_CURRENTID";
    public static final String ARG_UPDATEID = "ARG_UPDATEID";

    /**
     * The listener is optional and lives only in this field; if none is set, the answer is
     * dropped.
     */
    private OnDismissListener onDismissListener;

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments become an empty Bundle, so both numbers fall back to "" instead of
        // throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yes_no_dialog, null);
        TextView text = view.findViewById(R.id.text);
        // With current "A12" and next "A13" the text reads "病历号A12已被使用，是否使用新病历号A13保存？".
        text.setText("病历号" + args.getString(ARG_CURRENTID, "") + "已被使用，是否使用新病历号" + args.getString(ARG_UPDATEID, "") + "保存？");
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        yes.setText(R.string.yes);
        no.setText(R.string.no);
        yes.setOnClickListener(v -> answer(true));
        no.setOnClickListener(v -> answer(false));
        // The dialog is built by hand with the loading_dialog style and the inflated view, not
        // with an AlertDialog builder.
        Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling with the back key or a tap outside reports false, the same as pressing No.
        super.onCancel(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this, false);
        }
    }

    void answer(boolean updateId) {
        // The dialog is dismissed before the listener runs, and dismissAllowingStateLoss lets this
        // happen even after the host has saved its state.
        dismissAllowingStateLoss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this, updateId);
        }
    }

    public interface OnDismissListener {
        void onDismiss(PrivateIdDialogFragment fragment, boolean updateId);
    }
}
