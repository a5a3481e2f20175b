/*
 * Progress dialog fragment whose show commits its transaction while allowing state loss, so it can
 * still be shown after the host has saved its state. Its view is just the simple_progress_dialog
 * layout.
 */
package cn.zenrorel.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.util.Utils;

import java.lang.reflect.Field;

public class SimpleProgressDialogFragment extends DialogFragmentX {
    private static String ARG_MESSAGE = "msg";

    @Override
    public void show(FragmentManager manager, String tag) {
        // set DialogFragment's private state flags so the transaction can be committed allowing state loss
        try {
            // These are the flags that DialogFragment.show itself sets. Setting them keeps a later
            // dismiss from returning early. If reflection fails, the stack trace is printed and
            // the dialog is still added.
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
        // Unlike commit, this does not throw after onSaveInstanceState. The added dialog may then
        // be missing when state is restored.
        ft.commitAllowingStateLoss();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Utils.getArgumentString(this, ARG_MESSAGE, "");
        final View rootView = inflater.inflate(R.layout.simple_progress_dialog, container, false);

        return rootView;
    }
}
