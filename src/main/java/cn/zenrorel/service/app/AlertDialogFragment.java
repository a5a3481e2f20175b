/*
 * Shows a custom confirmation dialog whose message and confirm label come from the fragment
 * arguments, and reports the outcome as a boolean. The argument-taking show stores the message and
 * labels in the arguments bundle, and onCreateDialog reads them back from there. Tapping the
 * confirm text reports true and dismisses the dialog, while cancelling reports false through
 * onCancel. The result goes to a single receiver: a listener set with setOnDismissListener, else
 * the parent fragment, else the host activity, each only if it implements OnDismissListener.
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.service.R;

import java.lang.reflect.Field;

/**
 * 提示对话框
 * <p>
 */
public class AlertDialogFragment extends DialogFragmentX implements DialogInterface.OnClickListener {

    public static final String ARG_MESSAGE = "msg";
    public static final String ARG_YES = "yes";
    public static final String ARG_NO = "no";
    /**
     * Explicit result receiver, which takes priority over the parent fragment and the activity. It
     * is held only in this field, not in the arguments bundle.
     */
    OnDismissListener _onDismissListener;


    public void show(FragmentManager fm, String tag, String message, @StringRes int yes, @StringRes int no) {
        // Reuses an existing arguments bundle so other arguments survive. The values must be in
        // place before showing, because onCreateDialog reads them from this bundle.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putString(ARG_MESSAGE, message);
        arguments.putInt(ARG_YES, yes);
        arguments.putInt(ARG_NO, no);
        show(fm, tag);
    }

    public void show(FragmentManager fm, String tag, String message) {
        show(fm, tag, message, R.string.yes, R.string.no);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Marks the dialog as shown in DialogFragment's private fields, because the transaction
        // below takes the place of the base show. commitAllowingStateLoss does not throw if the
        // host state is already saved. A reflection failure is only printed, and the transaction
        // is still committed.
        try {
            // 通过反射设置 DialogFragment 的内部显示状态, 再自行提交事务
            Field mDismiss = DialogFragment.class.getDeclaredField("mDismissed");
            mDismiss.setAccessible(true);
            mDismiss.setBoolean(this, false);
            Field mShown = DialogFragment.class.getDeclaredField("mShownByMe");
            mShown.setAccessible(true);
            mShown.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction tx = manager.beginTransaction();
        tx.add(this, tag);
        tx.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arg = getArguments();
        // Relies on the arguments set by the five-argument show. yes is a string resource id, so
        // it goes through setText(int).
        String msg = arg.getString(ARG_MESSAGE);
        int yes = arg.getInt(ARG_YES);
        int no = arg.getInt(ARG_NO);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog, null);
        TextView textView = (TextView) root.findViewById(R.id.text);
        textView.setText(msg);
        TextView yesView = (TextView) root.findViewById(R.id.yes);
        yesView.setText(yes);
        final Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.setContentView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog argument is null here, so receivers must not depend on it.
                AlertDialogFragment.this.onClick(null,DialogInterface.BUTTON_POSITIVE);
                AlertDialogFragment.this.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example with the back key or an outside touch, counts as a negative
        // result, so the receiver sees ok as false.
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean ok = which == DialogInterface.BUTTON_POSITIVE;
        Fragment parent = getParentFragment();
        // Only the first matching receiver is notified; the chain stops there.
        if (_onDismissListener != null) {
            _onDismissListener.onDismiss(this, ok);
        } else if (parent instanceof OnDismissListener) {
            ((OnDismissListener) parent).onDismiss(this, ok);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof OnDismissListener) {
                ((OnDismissListener) activity).onDismiss(this, ok);
            }
        }
    }

    public void setOnDismissListener(@Nullable OnDismissListener dismissListener) {
        this._onDismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(AlertDialogFragment dialog, boolean ok);
    }
}
