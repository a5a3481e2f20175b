/*
 * Builds an AlertDialog with the agreement text and two buttons, which report true for "同意" and
 * false for "不同意" through the listener set by setListener.
 */
package cn.zenrorel.medical.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.service.app.DialogFragmentX;

/**
 * The agreement shown before the shared record templates are first used; the listener gets
 * whether the user agreed.
 */
public class MedicalRecordAgreementDialogFragment extends DialogFragmentX {
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle("病历模板使用协议")
                .setMessage("常用病历模板仅供参考，请根据患者实际情况修改病历内容，病历内容由书写医生负责。")
                .setPositiveButton("同意", (dialog, which) -> answer(true))
                .setNegativeButton("不同意", (dialog, which) -> answer(false))
                .create();
    }

    /**
     * The listener is optional. Closing the dialog without a button, for example with back, calls
     * no listener.
     */
    private void answer(boolean yes) {
        if (mListener != null) {
            mListener.onResult(yes);
        }
    }

    public interface Listener {
        void onResult(boolean yes);
    }
}
