/*
 * Shows a full-size confirmation dialog with two buttons. Confirm dismisses it and calls a
 * registered OnNextOkListener with three empty strings, and cancel only dismisses it. show is
 * overridden so the fragment is added through commitAllowingStateLoss instead of a normal commit,
 * after the DialogFragment bookkeeping flags are set by hand.
 */
package cn.zenrorel.eky.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.account.fragment.dlg.PatchSignDialogFragment;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.DialogFragmentX;

import java.lang.reflect.Field;

public class ChangePhoneTipDialogFragment extends DialogFragmentX {

    private OnNextOkListener mOnNextOkListener;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The private mDismissed and mShownByMe flags are set by reflection to the values the
            // standard show would give them. If the fields cannot be reached, the exception is
            // printed and the fragment is still added below.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing while allowing state loss lets the add go through even if the manager has
        // already saved its state.
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_phone, null, false);
        Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        // The inflated layout fills the dialog window through MATCH_PARENT parameters, inside the
        // loading_dialog style.
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. This dialog collects no input,
                // so all three arguments are empty, and nothing is sent when no listener was set.
                dismiss();
                if(mOnNextOkListener != null){
                    mOnNextOkListener.onNextOk("", "", "");
                }
            }
        });

        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    public void setOnNextOkListener(OnNextOkListener onNextOkListener) {
        mOnNextOkListener = onNextOkListener;
    }

    public interface OnNextOkListener{
        void onNextOk(String domain, String account, String password);
    }

    public interface OnDismissListener {
        void onDismiss(PatchSignDialogFragment dialog, boolean verified);
    }

}
