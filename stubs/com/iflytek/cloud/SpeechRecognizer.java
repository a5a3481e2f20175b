// Stand-in for the iFlytek MSC speech SDK (not served by any registry): a recognizer with no speech engine.
// Every dictation ends in an error and no result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** Our own code for "no engine"; the app only checks for non-zero. */
    public static final int ERROR_NO_ENGINE = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) recognizer.handler.post(() -> listener.onInit(0));
        return recognizer;
    }

    /** Setting "params" to null clears every earlier value. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        handler.post(() -> listener.onError(new SpeechError(ERROR_NO_ENGINE, "no speech engine")));
        return ERROR_NO_ENGINE;
    }

    public void stopListening() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Drops a dictation that has not ended yet. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        params.clear();
        return true;
    }
}
