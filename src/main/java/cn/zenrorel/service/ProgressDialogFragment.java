/*
 * Shows a modal waiting dialog whose text lives in the fragment arguments under ARG_MESSAGE: show
 * stores the text and adds the fragment, onCreateDialog reads it back into the TextView, and
 * setMessage updates both the arguments and the live view.
 */
package cn.zenrorel.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.service.app.DialogFragmentX;

import java.lang.reflect.Field;

/**
 * A waiting dialog with a message. The message can be changed while it shows, so repeated
 * loading signals reuse one dialog.
 */
public class ProgressDialogFragment extends DialogFragmentX {
    public static final String ARG_MESSAGE = "msg";

    private TextView _message;

    /**
     * Commits allowing state loss, so it can be shown after the host saved its state.
     */
    public void show(FragmentManager manager, String tag, String message) {
        // Arguments are created once and then reused, so a second show on the same instance only
        // replaces the message.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_MESSAGE, message);
        try {
            // Sets the two private flags that DialogFragment's own show sets, so the fragment
            // counts as shown by this call and a later dismiss acts on it.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.setBoolean(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.setBoolean(this, true);
        } catch (Exception e) {
            // If a flag cannot be reached, the error is only printed and the fragment is still
            // added below.
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Before onCreateDialog runs the view is null and only the arguments change; the dialog reads
     * them when it is built.
     */
    public void setMessage(String message) {
        if (getArguments() != null) {
            getArguments().putString(ARG_MESSAGE, message);
        }
        if (_message != null) {
            _message.setText(message);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
        _message = view.findViewById(R.id.message);
        _message.setText(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
        Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.setContentView(view);
        return dialog;
    }
}
