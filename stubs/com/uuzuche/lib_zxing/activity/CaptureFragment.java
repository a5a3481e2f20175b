// Stand-in for lib_zxing by uuzuche (not served): only the members the app calls; decoding uses ZXing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.camera.BitmapLuminanceSource;

import java.util.Collections;

/**
 * The scan screen. A device has no camera here: frames reach the fragment as Bitmap messages sent to
 * getHandler(). Each frame is decoded and the AnalyzeCallback told; after a code is found, decoding
 * pauses until restartPreviewAndDecode().
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final CaptureHandler handler = new CaptureHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID) : 0;
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Decodes camera frames (Bitmap messages) on the main thread. */
    public static class CaptureHandler extends Handler {

        private final CaptureFragment fragment;
        private boolean decoding = true;

        CaptureHandler(CaptureFragment fragment) {
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!decoding || !(msg.obj instanceof Bitmap) || fragment.analyzeCallback == null) return;
            Bitmap bitmap = (Bitmap) msg.obj;
            Result result;
            try {
                result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))),
                        Collections.singletonMap(DecodeHintType.CHARACTER_SET, "utf-8"));
            } catch (Exception e) {
                fragment.analyzeCallback.onAnalyzeFailed();
                return;
            }
            decoding = false;
            fragment.analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
        }

        /** Takes frames again after a code was found. */
        public void restartPreviewAndDecode() {
            decoding = true;
        }
    }
}
