/*
 * Shows one EsignDocumentLog as a RecyclerView row: the document name, a time line and, for status
 * 2, a signature code. The constructor inflates and binds the row and installs a click handler.
 * That handler opens SignatureDetailFragment with the stored log as JSON. onBind must run before
 * any click, because the handler reads documentLog.
 */
package cn.zenrorel.account.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.fragment.signature.SignatureDetailFragment;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.account.EsignDocumentLog;
import cn.zenrorel.service.rest.RestHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;

public class SignatureListHolder extends RecyclerView.ViewHolder {

    TextView mDocumentName;
    TextView mDocumentTime;
    TextView mPatientName;
    TextView mPatientPassportNo;
    /**
     * Renders parsed timestamps as year/month/day hour:minute on a 24-hour clock.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private EsignDocumentLog documentLog;

    public SignatureListHolder(FragmentX fragment, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signature_info, parent, false));
        // Must run before onBind, which reads the TextView fields.
        BindView.bindView(this, itemView);
        itemView.setOnClickListener(v -> {
            // Opens the detail screen for a result with request code 1, passing the log as its
            // JSON string.
            fragment.startActivityForResult(SignatureDetailFragment.buildViewIntent(fragment.getContext(), documentLog.toJsonString()), 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onBind(EsignDocumentLog documentLog) {
        this.documentLog = documentLog;
        mDocumentName.setText(documentLog.documentName);
        // The patient name is hidden for every status.
        mPatientName.setVisibility(View.GONE);
        // For status 2 the uuid is shown as the signature code, and signTime is preferred, with
        // requestTime used when signTime is null or empty. Any other status shows requestTime and
        // hides the code line. Visibility is set on every bind because rows are reused.
        if (documentLog.status == 2) {
            mPatientPassportNo.setVisibility(View.VISIBLE);
            mPatientPassportNo.setText("签名编码:" + documentLog.uuid);
            if (!TextUtils.isEmpty(documentLog.signTime)) {
                mDocumentTime.setText("签名时间:" + format.format(RestHelper.getDate(documentLog.signTime)));
            } else {
                mDocumentTime.setText("发起时间:" + format.format(RestHelper.getDate(documentLog.requestTime)));
            }
        } else {
            mDocumentTime.setText("发起时间:" + format.format(RestHelper.getDate(documentLog.requestTime)));
            mPatientPassportNo.setVisibility(View.GONE);
        }
    }
}
