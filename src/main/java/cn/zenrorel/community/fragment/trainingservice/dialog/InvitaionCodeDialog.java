/*
 * Shows a read-only information dialog whose only action, the "yes" button, closes it.
 * onCreateDialog inflates the layout into a plain Dialog that fills its window, attaches the
 * single click handler, and returns the dialog for the fragment to manage.
 */
package cn.zenrorel.community.fragment.trainingservice.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.zenrorel.community.R;
import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InvitaionCodeDialog extends DialogFragmentX {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final InvitaionCodeDialog fragment = this;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_invitaion_info, null);
        // Shares its style with the other invitation dialog, which keeps their look the same.
        Dialog dialog = new Dialog(getContext(), cn.zenrorel.service.R.style.loading_dialog);

        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        View yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through the fragment rather than the Dialog lets the fragment manager
                // drop the fragment as well.
                fragment.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
