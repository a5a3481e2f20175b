/*
 * A dialog fragment that shows a full-screen input dialog with a title and a text field filled
 * with the given text. It passes the edited text to a listener only when OK is pressed. show with
 * a title and text stores them as arguments, and the overridden two-argument show sets
 * DialogFragment's own shown flags through reflection and then commits with state loss allowed.
 */
package cn.zenrorel.service.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.service.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

public class ImputDialogFragment extends DialogFragmentX{

    public static final String ARG_TITLE = "title";
    public static final String ARG_SOURCE = "source";
    OnDismissListener _onDismissListener;

    public void show(FragmentManager manager,String tag, String title, String soure) {
        // Arguments are set only on the first call, so a later show reuses the title and text from
        // the first call.
        if (getArguments() == null) {
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_SOURCE, soure);
            setArguments(args);
        }
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets the private flags that DialogFragment.show would normally set, because this
            // override adds the fragment itself. If reflection fails, the stack trace is printed
            // and the transaction is still committed.
            Field fdismiss = DialogFragment.class.getDeclaredField("mDismissed");
            fdismiss.setAccessible(true);
            fdismiss.setBoolean(this, false);
            Field fshow = DialogFragment.class.getDeclaredField("mShownByMe");
            fshow.setAccessible(true);
            fshow.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss means a show after onSaveInstanceState does not throw, but the add
        // may be lost on recreation.
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must already exist, either from the four-argument show or from setArguments;
        // otherwise args is null and this line throws.
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String source = args.getString(ARG_SOURCE);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.input_dialog, null);
        Dialog dialog = new Dialog(getContext(), R.style.full_dialog);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView titleView = v.findViewById(R.id.title);
        titleView.setText(title);
        EditText editText = v.findViewById(R.id.editText);
        editText.setText(source);
        View cancel = v.findViewById(R.id.cancel);
        View ok = v.findViewById(R.id.ok);
        // Cancel closes the dialog without calling the listener.
        cancel.setOnClickListener(v1 -> {
            ImputDialogFragment.this.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        ok.setOnClickListener(v1 -> {

            // Dismisses first, then reports the text as it is at click time, and only if a
            // listener is set.
            ImputDialogFragment.this.dismiss();
            if (_onDismissListener != null) {
                _onDismissListener.onDismiss(ImputDialogFragment.this, editText.getText().toString());
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        return dialog;
    }

    public static interface OnDismissListener {
        public void onDismiss(ImputDialogFragment dialog, String result);
    }

    /**
     * Only the OK button reports to this listener; cancel and other ways of closing the dialog do
     * not call it.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this._onDismissListener = onDismissListener;
    }


}
