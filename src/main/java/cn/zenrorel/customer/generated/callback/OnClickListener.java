/*
 * Turns a View click into a call on the Listener, passing the source id fixed at construction so
 * one Listener can tell several views apart.
 */
package cn.zenrorel.customer.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener; mSourceId = sourceId;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The Listener runs first; the Sensors Data click report happens only if that call returns
        // without throwing.
        mListener._internalCallbackOnClick(mSourceId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Listener {
        public void _internalCallbackOnClick(int sourceId , View callbackArg_0);
    }
}
