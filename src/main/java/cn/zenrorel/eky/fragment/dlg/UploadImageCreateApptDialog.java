/*
 * Shows a confirm/decline tip dialog built from its own layout and reports which choice was made.
 * The show overloads put the message and button-label ids into the fragment arguments and add the
 * fragment through a state-loss-tolerant transaction. onCreateDialog reads them back, labels the
 * buttons and wires each button to notify the OnDismissListener before dismissing. A cancel is
 * reported to the listener the same way as the decline button.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.DialogFragmentX;

import java.lang.reflect.Field;

public class UploadImageCreateApptDialog extends DialogFragmentX {
    public static final String ARG_MESSAGE = "msg";
    public static final String ARG_YES = "yes";
    public static final String ARG_NO = "no";

    public void show(FragmentManager manager, String tag, String msg, @StringRes int yes, @StringRes int no) {
        // Reusing existing arguments means a second show on the same instance replaces the earlier
        // message and labels.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }

        bundle.putString(ARG_MESSAGE, msg);
        bundle.putInt(ARG_YES, yes);
        bundle.putInt(ARG_NO, no);

        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag, String msg) {
        // Uses the shared yes/no strings as the default button labels.
        show(manager, tag, msg, R.string.yes, R.string.no);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set DialogFragment's private state flags so the dialog can be added with commitAllowingStateLoss
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String msg = bundle.getString(ARG_MESSAGE);
        int yesResId = bundle.getInt(ARG_YES);
        int noResId = bundle.getInt(ARG_NO);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View alertLayout = inflater.inflate(R.layout.upload_image_create_appt_tip_dialog, null);

        TextView yesBtn = alertLayout.findViewById(R.id.yes);
        TextView noBtn = alertLayout.findViewById(R.id.no);
        // A label id of 0 keeps whatever text the layout already gives the button.
        if (yesResId != 0) {
            yesBtn.setText(yesResId);
        }
        if (noResId != 0) {
            noBtn.setText(noResId);
        }

        // The Dialog is built directly with the loading_dialog style instead of a default dialog,
        // and the layout is made to fill the dialog window.
        Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.setContentView(alertLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UploadImageCreateApptDialog.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UploadImageCreateApptDialog.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling is treated as declining, so the listener receives isPos false just as it does
        // for the decline button.
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE maps to true; cancel and decline both give false.
        boolean isPos = (which == DialogInterface.BUTTON_POSITIVE);
        if (_onDismissListener != null) {
            _onDismissListener.onDismiss(this, isPos);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        _onDismissListener = listener;
    }

    /**
     * Null until setOnDismissListener is called, in which case clicks and cancels produce no
     * callback.
     */
    OnDismissListener _onDismissListener;

    public interface OnDismissListener {
        void onDismiss(UploadImageCreateApptDialog dlg, boolean isPos);
    }
}
