/*
 * Forwards a view click, together with the fixed source id given at construction, to a shared
 * listener, so one handler can serve many views and tell them apart by id. After the handler
 * returns, the click is reported to the analytics auto-track helper.
 */
package cn.zenrorel.business.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view); 
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , View view);
    }
}
