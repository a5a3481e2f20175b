/*
 * Shows a dialog where the user types an invitation code and passes the non-empty text to a
 * registered listener. onCreateDialog inflates the layout into a plain Dialog and wires two
 * buttons: the "no" button dismisses, and the "yes" button reads the text field. The text field is
 * saved in a field that the confirm handler reads later. The listener must be set through
 * setOnCodeListener before the user confirms, and confirming does not dismiss the dialog here.
 */
package cn.zenrorel.community.fragment.trainingservice.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.zenrorel.community.R;
import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AddInvitaionCodeDialog extends DialogFragmentX {

    public interface OnAddInvitaionCodeDialogListener {
        void onDissMiss(String invitaion);
    }

    /**
     * Receives the entered code on confirm; it stays null until setOnCodeListener is called.
     */
    OnAddInvitaionCodeDialogListener _onAddInvitaionCodeDialogListener;
    EditText _invitaionCode;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AddInvitaionCodeDialog fragment = this;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_invitaion_add, null);
        // Uses a dialog style from the shared service module rather than this module's resources.
        Dialog dialog = new Dialog(getContext(), cn.zenrorel.service.R.style.loading_dialog);

        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View no = view.findViewById(R.id.no);
       no.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               fragment.dismiss();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           }
       });

        View yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _invitaionCode is assigned only after this listener is attached, which works
                // because a click can only run after onCreateDialog has returned.
                String str = fragment._invitaionCode.getText().toString();
                // Empty text shows a toast and returns early, so the listener is never called.
                // Whitespace such as "  " passes, because isEmpty checks length only.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(fragment.getContext(), "请填写邀请码", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // With no listener the code is dropped and the dialog stays open.
                if (fragment._onAddInvitaionCodeDialogListener != null) {
                    fragment._onAddInvitaionCodeDialogListener.onDissMiss(str);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        _invitaionCode = (EditText) view.findViewById(R.id.text);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setOnCodeListener(OnAddInvitaionCodeDialogListener listener) {
        this._onAddInvitaionCodeDialogListener = listener;
    }
}
