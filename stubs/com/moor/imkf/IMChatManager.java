// Stand-in for the 7moor kefu SDK (not served by any registry): the chat manager, with no kefu service.
// Init always reports failure, on the main thread, where the app's listener shows its message.
package com.moor.imkf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private InitListener initListener;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context context, String receiverAction, String accessId, String userName, String userId) {
        final InitListener listener = initListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onInitFailed);
    }
}
