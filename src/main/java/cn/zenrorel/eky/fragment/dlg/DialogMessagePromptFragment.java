/*
 * Shows a borderless prompt dialog whose title and message come from the prompt held by the
 * session singleton, with one cancel button that dismisses it. Both show overloads reach the same
 * path. The three-argument version only makes sure an arguments bundle exists, then delegates. The
 * two-argument version marks the fragment as shown and not dismissed, then adds it with a commit
 * that tolerates saved state. The dialog content is built anew each time onCreateDialog runs.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.system.Propmt;
import cn.zenrorel.service.util.Session;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

public class DialogMessagePromptFragment extends DialogFragmentX {
    public void show(FragmentManager manager, String tag, String pdfName) {
        // Creates and attaches an empty arguments bundle only when none is set yet, so a later
        // call reuses the existing one.
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
            setArguments(b);
        }
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private flags by reflection, the same bookkeeping the
            // library's own show does before its commit, so a later dismiss is handled as for a
            // normally shown dialog; if a field cannot be found, the exception is printed and the
            // fragment is still added below.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where a plain commit would throw; the add may then be lost if that state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params are supplied when the content view is set
        // below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_prompt, null);
        Dialog dialog = new Dialog(getContext(), R.style.no_bg_dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The click is reported to the analytics helper after the dialog is dismissed.
        view.findViewById(R.id.cancel).setOnClickListener((v)->{
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v) ;
        });
        // Title and content are read when the dialog is created, so the text reflects whatever
        // prompt the session holds at that moment.
        Propmt propmt = Session.getInstance(getContext()).getPropmt();
        ((TextView)view.findViewById(R.id.title)).setText(propmt.title);
        ((TextView)view.findViewById(R.id.message)).setText(propmt.content);
        return dialog;
    }

}
