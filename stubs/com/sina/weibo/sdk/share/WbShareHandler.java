// Stand-in for the Weibo SDK 4.x (not served by any registry): Weibo cannot be reached from here, so a share fails.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private WbShareCallback pending;
    private boolean failed;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        failed = true;
        if (pending != null) pending.onWbShareFail();
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        pending = callback;
        if (failed) callback.onWbShareFail();
    }
}
