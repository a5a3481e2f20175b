// Stand-in for the 7moor kefu SDK (not served by any registry): there is no kefu service here, so starting a chat says so.
package com.m7.imkfsdk;

import android.app.Activity;
import android.widget.Toast;

public class KfStartHelper {
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        Toast.makeText(activity, "客服初始化失败", Toast.LENGTH_SHORT).show();
    }
}
