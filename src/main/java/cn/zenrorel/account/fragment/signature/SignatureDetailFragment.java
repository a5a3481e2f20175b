/*
 * Shows one e-sign document as a PDF and lets the user sign it when its status allows. The
 * document arrives as JSON in the fragment arguments, packed by buildViewIntent and parsed in
 * onCreate. onViewCreated then asks EsignFetcher for the document's file path using documentLogId,
 * and onData receives the answer. A background thread downloads the file to a cache path, and the
 * PDF is shown on the UI thread. The fetcher reports back to this fragment only between onResume
 * and onPause, and a sign callback ends the activity with RESULT_OK.
 */
package cn.zenrorel.account.fragment.signature;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.account.R;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.account.EsignDocumentLog;
import cn.zenrorel.service.fetcher.EsignFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.zenrorel.cmlib.DownLoadUtil;

public class SignatureDetailFragment extends FragmentX implements Fetcher.View<DataWrapper<ResponseData<Map<String,String>>>> {
    TextView _centerView;
    PDFView mPdfView;
    TextView mSure;
    private static final String ARG_JSON = "json";
    EsignFetcher esignFetcher;
    EsignDocumentLog documentLog;
    String _url;
    /**
     * Packs the document JSON under ARG_JSON and wraps this fragment in a ContainerActivity
     * intent, so onCreate can rebuild the EsignDocumentLog.
     */
    public static Intent buildViewIntent(Context context, String s) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JSON, s);
        return ContainerActivity.buildIntent(context, SignatureDetailFragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("电子签名");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();

        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is absent, "{}" is parsed instead, so documentLog still gets an object
        // with default field values.
        documentLog = (EsignDocumentLog) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, ARG_JSON, "{}"), EsignDocumentLog.class);
        esignFetcher = new EsignFetcher(getContext());
        // A thread policy applies to the calling thread, here the main thread. Disk and network
        // use on it is only logged, which is one reason the PDF download runs on its own thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetcher is given this view only while the fragment is resumed, and onPause clears it
        // again.
        esignFetcher.takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        esignFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signature_detail,null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mPdfView = view.findViewById(R.id.pdf_view);
        // The dialog stays up until onData fails or the download thread reports code 2 or -1.
        showProgressDialog();
        // Must run after onCreate has parsed documentLog. The reply arrives in onData.
        esignFetcher.getDocumentPdf(String.valueOf(documentLog.documentLogId));
        mSure = view.findViewById(R.id.sure);
        // Only status 1 shows the sign button. Every other value hides it, so those documents can
        // only be viewed.
        if(documentLog.status == 1) {
            mSure.setVisibility(View.VISIBLE);
        } else {
            mSure.setVisibility(View.GONE);
        }
        mSure.setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            list.add(documentLog.platformUuid);
            // Signs a one-element list holding the document's platformUuid under the app's client
            // id.
            BJCASDK.getInstance().sign(getActivity(), BJCAValues.getClientId(getContext()), list, new YWXListener() {
                @Override
                public void callback(String result) {
                    // The result string is not inspected. Any callback returns RESULT_OK, which
                    // makes SignatureListFragment reload its list from page 1.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    @Override
    public void onData(Fetcher<DataWrapper<ResponseData<Map<String,String>>>> fetcher, DataWrapper<ResponseData<Map<String,String>>> d) {
        // Success needs both a non-null body and a null error. Otherwise only the progress dialog
        // is dismissed, and the PDF view stays empty.
        if (d.data != null && d.data.getError() == null)  {
            Map<String,String> result = d.data.getData();
            // The "path" value is used both as the download URL and as the key for the cache file
            // name in downPdfFile.
            String s = result.get("path");
            Uri uri = Uri.parse(s);
            String filename = uri.getLastPathSegment();
            downPdfFile(s);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * The download runs on a new thread. The cache path is recomputed from the same status and URL
     * in each branch, so both branches refer to the file the download was told to write. The
     * activity is taken before the thread starts, as the fragment may be detached when it ends.
     */
    private void downPdfFile(String s) {
        Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 2: download finished, -1: download failed
                DownLoadUtil.downLoadFile2(DownLoadUtil.getCachePdfName(activity,documentLog.status,s), s, (code, url1) -> {
                    // Codes other than 2 and -1 fall through both branches, so the progress dialog
                    // stays up.
                    if (code == 2)  {

                        activity.runOnUiThread(() -> {
                            dismissProgressDialog();
                            String path = DownLoadUtil.getCachePdfName(activity,documentLog.status,s);
                            // Opens on page 1 with 10 units of spacing between pages, swipe
                            // navigation and annotation rendering.
                            mPdfView.fromFile(new File(path))
                                    .defaultPage(1)
                                    .enableAnnotationRendering(true)
                                    .spacing(10)
                                    .enableSwipe(true)
                                    .load();
                        });

                    } else if (code == -1) {
                        // Removes whatever is at the cache path after a failure, so a later open
                        // of the same document does not find a leftover file there.
                        String path = DownLoadUtil.getCachePdfName(activity,documentLog.status,s);
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                        activity.runOnUiThread(() -> {
                            dismissProgressDialog();
                        });
                    }

                });
            }
        }).start();
    }

}
