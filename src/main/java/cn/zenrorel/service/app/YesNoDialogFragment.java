/*
 * Shows a yes/no confirmation dialog built from a custom layout and reports the answer as a
 * boolean. A caller uses the three- or five-argument show, which stores the message and two string
 * resource ids in the fragment arguments and then adds the fragment through its own transaction.
 * onCreateDialog later reads those arguments to fill the views. Button taps and cancelling the
 * dialog all go through onClick, which turns the button code into true or false. It hands that
 * answer to the listener set by setOnDismissListener, else to the parent fragment, else to the
 * host activity, when that one implements OnDismissListener.
 */
package cn.zenrorel.service.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.core.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class YesNoDialogFragment extends DialogFragmentX implements DialogInterface.OnClickListener {

    /**
     * Keys of the arguments Bundle, written by the five-argument show and read back in
     * onCreateDialog.
     */
    public static final String ARG_MESSAGE = "msg";
    public static final String ARG_YES = "yes";
    public static final String ARG_NO = "no";

    /**
     * Held only in memory, not in the arguments, so a fragment the system recreates starts with
     * null here and onClick falls back to the parent fragment or activity.
     */
    OnDismissListener _onDismissListener;

    /**
     * Reuses an existing arguments Bundle instead of replacing it, so other keys already in it
     * survive. Passing 0 for no hides the negative button; for example, show(fm, tag, msg,
     * R.string.yes, 0) leaves a single button.
     */
    public void show(FragmentManager fragmentManager, String tag, String message, @StringRes int yes, @StringRes int no) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_YES, yes);
        args.putInt(ARG_NO, no);

        show(fragmentManager, tag);
    }

    /**
     * Uses the shared yes and no strings as the button labels.
     */
    public void show(FragmentManager fragmentManager, String tag, String message) {
        show(fragmentManager, tag, message, R.string.yes, R.string.no);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Sets androidx DialogFragment's private mDismissed and mShownByMe flags by reflection,
        // the state its own show would set, because this override adds the fragment itself. If a
        // field is not found, only the stack trace is printed and the add still goes ahead.
        try {
            Field dismisse = DialogFragment.class.getDeclaredField("mDismissed");
            dismisse.setAccessible(true);
            dismisse.setBoolean(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run even after the host has saved its state, where
        // commit would throw IllegalStateException; the added dialog can then be lost when state
        // is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // These values come from the Bundle filled by the five-argument show.
        String message = args.getString(ARG_MESSAGE);
        int yes = args.getInt(ARG_YES);
        int no = args.getInt(ARG_NO);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.yes_no_dialog, null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(message);
        TextView yesTv = view.findViewById(R.id.yes);
        TextView noTv = view.findViewById(R.id.no);
        yesTv.setText(yes);

        // A label id of 0 or less hides the negative button, so only the positive one remains.
        if (no > 0) {
            noTv.setText(no);
        } else {
            noTv.setVisibility(View.GONE);
        }

        // The content view is stretched to MATCH_PARENT in both directions inside a dialog using
        // the loading_dialog style.
        Dialog result = new Dialog(getContext(), R.style.loading_dialog);
        result.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        yesTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The answer is delivered before dismiss, with a null DialogInterface because the
                // tap comes from a plain view rather than a dialog button.
                YesNoDialogFragment.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                YesNoDialogFragment.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return result;
    }

    /**
     * A back press or outside touch counts as a negative answer. The buttons end with dismiss,
     * which does not cancel, so a tap is reported only once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        YesNoDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE maps to true; BUTTON_NEGATIVE and any other code map to false.
        boolean positive = false;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positive = true;
        }
        Fragment parent = getParentFragment();
        // The first match wins: the explicit listener, then a parent fragment that implements
        // OnDismissListener, then such an activity. If none matches, the answer goes nowhere, but
        // the click is still tracked.
        if (_onDismissListener != null) {
            _onDismissListener.onDismiss(YesNoDialogFragment.this, positive);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        } else if (parent instanceof OnDismissListener) {
            ((OnDismissListener) parent).onDismiss(YesNoDialogFragment.this, positive);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof OnDismissListener) {
                ((OnDismissListener) activity).onDismiss(YesNoDialogFragment.this, positive);
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        _onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(YesNoDialogFragment dialog, boolean yesOrNo);
    }

}
