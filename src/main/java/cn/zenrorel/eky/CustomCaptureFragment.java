package cn.zenrorel.eky;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.PermissionUtils;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * The scan screen of the Home "+" menu and the Messages tab. It shows the camera preview of
 * lib_zxing once the camera may be used, and hands the first decoded code back to the caller as
 * "result_string", with "_type" 1 (the general scan; the callers treat other types as waybills).
 */
public class CustomCaptureFragment extends FragmentX implements CodeUtils.AnalyzeCallback {

    public static final String RESULT_STRING = "result_string";
    public static final String RESULT_TYPE = "_type";
    public static final String CAPTURE_TAG = "CaptureFragment";

    private final int _containerId = View.generateViewId();

    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("扫一扫");
        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(ACTION_BAR_TITLE_SIZE);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setId(_containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Without the camera the preview is not added; the user leaves with the back arrow.
        PermissionUtils.INSTANCE.requestStorageAndCameraPermissions(this, () -> {
            CaptureFragment captureFragment = new CaptureFragment();
            CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_my_camera);
            captureFragment.setAnalyzeCallback(this);
            getChildFragmentManager().beginTransaction().replace(_containerId, captureFragment, CAPTURE_TAG).commit();
            return null;
        });
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        Intent data = new Intent();
        data.putExtra(RESULT_STRING, result);
        data.putExtra(RESULT_TYPE, 1);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /** A frame without a code: scanning carries on. */
    @Override
    public void onAnalyzeFailed() {
    }
}
