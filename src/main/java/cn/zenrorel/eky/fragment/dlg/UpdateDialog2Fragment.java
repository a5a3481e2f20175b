/*
 * Shows a non-cancellable update prompt with a version label, a message and a confirm button, plus
 * a decline button that is hidden for forced updates. Callers use one of the show overloads, which
 * store the texts and button ids in the fragment arguments and then add the fragment through a
 * state-loss-tolerant transaction. onViewCreated reads those arguments back to fill the inflated
 * layout. Each button click reports a positive or negative result to the registered
 * OnDismissListener and then dismisses the dialog.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.eky.R;

import java.lang.reflect.Field;

public class UpdateDialog2Fragment extends DialogFragment {
    public static final String ARG_MESSAGE = "msg";
    public static final String ARG_VERSION = "version";
    public static final String ARG_YES = "yes";
    public static final String ARG_NO = "no";

    public void show(FragmentManager manager, String tag, String version, String msg, @StringRes int yes, @StringRes int no) {
        // Existing arguments are reused, so showing the same instance again overwrites the
        // previous message, version and button ids.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }

        bundle.putString(ARG_MESSAGE, msg);
        bundle.putString(ARG_VERSION, version);
        bundle.putInt(ARG_YES, yes);
        bundle.putInt(ARG_NO, no);

        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag, String version, String msg, boolean isForceUpdate) {
        // A forced update passes -1 as the decline id, for example show(fm, tag, "2.0", msg, true)
        // stores no = -1, which onViewCreated treats as a signal to hide the decline button.
        show(manager, tag, version, msg, R.string.yes, isForceUpdate ? -1 : R.string.no);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout's own background
        // is drawn; getDialog() is only non-null while the fragment is shown as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.update_version_dialog, container, false);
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String msg = bundle.getString(ARG_MESSAGE);
        String version = bundle.getString(ARG_VERSION);
        int yesResId = bundle.getInt(ARG_YES);
        int noResId = bundle.getInt(ARG_NO);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View yesBtn = view.findViewById(R.id.yes);
        View noBtn = view.findViewById(R.id.no);
        TextView msgTextView = view.findViewById(R.id.content);
        TextView versionTextView = view.findViewById(R.id.version);
        // With cancelling disabled, back presses and outside touches do not close the dialog, so
        // only the two buttons end it and the empty onCancel is not reached that way.
        setCancelable(false);
        versionTextView.setText(version);
        // Any id of zero or below hides the decline button, which covers both the -1 from a forced
        // update and a missing argument that reads as 0.
        if (noResId <= 0) {
            noBtn.setVisibility(View.GONE);
        }
        msgTextView.setText(msg);

        yesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the fragment is still
                // attached.
                UpdateDialog2Fragment.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateDialog2Fragment.this.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public void onClick(DialogInterface dialog, int which) {
        // Any value other than BUTTON_POSITIVE, including BUTTON_NEGATIVE, is reported as isPos
        // false.
        boolean isPos = (which == DialogInterface.BUTTON_POSITIVE);
        if (_onDismissListener != null) {
            _onDismissListener.onDismiss(this, isPos);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        _onDismissListener = listener;
    }

    /**
     * Stays null until setOnDismissListener is called; in that case clicks just dismiss the dialog
     * without a callback.
     */
    OnDismissListener _onDismissListener;

    public interface OnDismissListener {
        void onDismiss(UpdateDialog2Fragment dlg, boolean isPos);
    }
}
