// Stand-in for the BJCA doctor e-signature SDK (not served by any registry): no certificate service, every call refused.
// No certificate is ever stored and every request answers {"status":"-1","message":...}; the app treats "0" as success.
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.bean.ActionbarBean;

import java.util.List;

public class BJCASDK {
    private static final BJCASDK INSTANCE = new BJCASDK();
    static final String NOT_AVAILABLE = "{\"status\":\"-1\",\"message\":\"电子签名服务不可用\"}";

    private ActionbarBean actionbar;

    public static BJCASDK getInstance() {
        return INSTANCE;
    }

    public boolean existsCert(Context context) {
        return false;
    }

    public void changeActionBar(ActionbarBean bean) {
        actionbar = bean;
    }

    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void showCertActivity(Activity activity, String clientId, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void drawStamp(Activity activity, String clientId, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void sign(Activity activity, String clientId, List<String> uniqueIds, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void signAutoInfo(Activity activity, String clientId, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void signForSignAuto(Activity activity, String clientId, String sysTag, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }

    public void stopSignAuto(Activity activity, String clientId, String sysTag, YWXListener listener) {
        listener.callback(NOT_AVAILABLE);
    }
}
