/*
 * Parses the "medicalRecord" JSON argument and names the signer in the message when one is known.
 * The dialog records a "继续修改" tap in mCanEdit, and onDismiss reports that flag to the listener.
 */
package cn.zenrorel.medical.fragment.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.rest.RestHelper;

/**
 * Asks before editing a record that is already e-signed (argument "medicalRecord", JSON). The
 * listener learns on dismiss whether the user chose to edit.
 */
public class MedicalRecordDialogFragment extends DialogFragmentX {
    private OnDismissListener mOnDismissListener;
    /**
     * This flag stays false unless "继续修改" is tapped, so cancel, back and outside taps all report
     * false.
     */
    private boolean mCanEdit;

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing arguments bundle or key is parsed as "{}", and the result may still be null,
        // hence the checks below.
        MedicalRecord record = (MedicalRecord) RestHelper.getInstanceByJSON(
                getArguments() == null ? "{}" : getArguments().getString("medicalRecord", "{}"), MedicalRecord.class);
        String message = "此病历已完成电子签名，修改后需要重新签名，是否继续修改？";
        if (record != null && record.getEsignInfo() != null && record.getEsignInfo().signerName != null) {
            message = "此病历已由" + record.getEsignInfo().signerName + "签名，修改后需要重新签名，是否继续修改？";
        }
        return new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("继续修改", (dialog, which) -> mCanEdit = true)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this, mCanEdit);
        }
    }

    public interface OnDismissListener {
        void onDismiss(MedicalRecordDialogFragment dialogFragment, boolean canEdit);
    }
}
