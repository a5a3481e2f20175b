/*
 * Dialog with a single confirm button; a click dismisses the dialog and then notifies the optional
 * Ondismiss listener set through setOndismiss. The listener is private and called only from that
 * click.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IdentitySuccessFragment extends DialogFragmentX {
    private Ondismiss mOndismiss;

    public void setOndismiss(Ondismiss ondismiss) {
        mOndismiss = ondismiss;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_identity_success, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                IdentitySuccessFragment.this.dismiss();
                // The listener is optional, so a dialog shown without one still closes.
                if (mOndismiss != null) {
                    mOndismiss.onDismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Callback run after the button dismisses the dialog.
     */
    public interface Ondismiss {
        public void onDismiss();
    }
}
