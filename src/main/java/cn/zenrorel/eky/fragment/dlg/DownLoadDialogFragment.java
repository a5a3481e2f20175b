/*
 * Offers to download a PDF from the URL passed to show, then to open the cached copy. Two flags,
 * isLoading and isSuccess, drive both the yes button and updateStatus. updateStatus switches the
 * layout between a yes/no prompt, a loading view with a single cancel button, and an open prompt
 * after success. The download runs on an RxJava io thread through DownLoadUtil, whose callback
 * sets the flags on that thread and posts updateStatus to the activity's UI thread. show must be
 * called with the URL before the dialog is created, since onCreateDialog reads it from the
 * arguments.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrorel.cmlib.DownLoadUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.web.PdfViewFragment;
import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DownLoadDialogFragment extends DialogFragmentX {
    public void show(FragmentManager manager, String tag, String pdfName) {
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
            setArguments(b);
        }
        // Stored under the key url, where onCreateDialog reads it back; keeping it in the
        // arguments lets it survive fragment recreation.
        b.putString("url", pdfName);
        try {
            // Same reflective bookkeeping as DialogFragment.show, followed by a commit that
            // tolerates saved state.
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
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the bundle filled by show. The stored string serves both as the download URL
        // and as the key for the cached file name.
        String pdfName = getArguments().getString("url");
        Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_down_loading);
        // Touching outside cancels the dialog. A download already started keeps running, and its
        // callback skips the UI update when getActivity returns null.
        dialog.setCanceledOnTouchOutside(true);

        // View references are taken from this dialog so updateStatus can switch them; they stay
        // null until this method runs, so updateStatus must not be called earlier.
        tip = dialog.findViewById(R.id.text);
        loading = dialog.findViewById(R.id.loading);
        yes = dialog.findViewById(R.id.yes);
        no = dialog.findViewById(R.id.no);
        // The yes button has three roles. After a successful download it opens the cached file in
        // the PDF viewer, during loading it acts as cancel and dismisses, and otherwise it starts
        // the download. Example: the first tap sets isLoading and shows the loader; status 2 later
        // sets isSuccess, so the next tap opens the file.
        yes.setOnClickListener(v -> {
            if (isSuccess) {
                String path = DownLoadUtil.getCachePdfName(getContext(), pdfName);
                startActivity(PdfViewFragment.buildViewIntent(getContext(), path));
            } else if (isLoading) {
                dismiss();
            } else {
                // The flag is set and the view updated before the download starts, so the cancel
                // layout appears at once.
                isLoading = true;
                updateStatus();
                downPdfFile(pdfName);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        no.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }) ;
        // Both flags start false, which gives the yes/no prompt with the tip visible.
        updateStatus();
        return dialog;
    }

    /**
     * Set on the download callback's thread and read on the UI thread once runOnUiThread posts the
     * update.
     */
    private boolean isLoading = false;
    private boolean isSuccess = false;

    TextView tip;
    View loading;
    TextView yes;
    TextView no;

    /**
     * Picks one of three layouts from the flags, checking success first so a finished download
     * takes precedence. The plain prompt branch does not set the tip text, so after a failed
     * download the tip keeps the text from the layout.
     */
    void updateStatus(){
        if (isSuccess) {
            yes.setText("是");
            no.setText("否");
            tip.setText("是否打开?");
            no.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else if (!isLoading) {
            yes.setText("是");
            no.setText("否");
            no.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else if (isLoading) {
            yes.setText("取消");
            no.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    OnDismissListener _onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        _onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(DownLoadDialogFragment dialogFragment, String filePath, int status);
    }

    private void downPdfFile(final String url) {
        // Observable.just emits one dummy item so the subscriber body, which computes the cache
        // path and starts the download, runs on the io scheduler rather than on the caller's
        // thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe((arg0) -> {
                    String filePath = DownLoadUtil.getCachePdfName(getContext(), url);
                    // status 2: download finished, -1: download failed
                    DownLoadUtil.downLoadFile2(filePath, url, (status, progress) -> {
                        // Only statuses 2 and -1 change state, and any other status is ignored.
                        // Both clear isLoading, but only 2 sets isSuccess, so a failure returns
                        // the dialog to the download prompt for a retry.
                        if (status == 2) {
                            isSuccess = true;
                            isLoading = false;
                            // getActivity is null once the fragment is detached; the UI update is
                            // then skipped and only the flags change.
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(() -> updateStatus());
                            }
                        } else if (status == -1) {
                            isSuccess = false;
                            isLoading = false;
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(() -> updateStatus());
                            }
                        }
                    });
                });
    }

}
