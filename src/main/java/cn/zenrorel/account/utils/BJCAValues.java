/*
 * Keeps settings for the SDK whose DoctorUrl and EnvType it uses, all in one private
 * SharedPreferences file. A lazily created singleton reads and writes that file through the
 * Context given to init. Static methods handle the client and doctor ids through whatever Context
 * is passed in. Both paths open the same file, so a value written one way can be read the other
 * way.
 */
package cn.zenrorel.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

public class BJCAValues {
    private static BJCAValues instance = null;
    /**
     * Used by getEnvType when no environment name is stored.
     */
    private static final EnvType mDefEvnType = EnvType.INTEGRATE;
    //非demo模式，将clientId修改为分配的
    public static final String CLIENTID_DEFAULT = "YOUR_CLIENT_ID";
    /**
     * Holds the application context, so the singleton keeps no Activity alive; it stays null until
     * init runs, and every instance method needs it.
     */
    private Context mContext;
    private static final String FILE_DEMO = "demoFile";
    public static final String SYN_DATA_URL = "AppOAuthDemo/synSdkRecipeInfoForBatch";

    public static final String QR_RESULT_TEXT = "qrText";

    private BJCAValues() {
    }

    //静态工厂方法
    public static BJCAValues getInstance() {
        //双重检查
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (BJCAValues.class) {
                if (instance == null) {
                    instance = new BJCAValues();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public EnvType getEnvType() {
        // Enum.valueOf throws IllegalArgumentException if the stored text names no EnvType
        // constant.
        return Enum.valueOf(EnvType.class, getString(
                KeyDemo.ENV_TYPE, mDefEvnType.toString()));
    }

    public static boolean setClientId(Context context, String clientId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                FILE_DEMO, Context.MODE_PRIVATE).edit();
        editor.putString(KeyDemo.CLIENT_ID, clientId);
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }

    /**
     * Falls back to CLIENTID_DEFAULT when no client id has been stored.
     */
    public static String getClientId(Context context) {
        return context.getSharedPreferences(
                FILE_DEMO, Context.MODE_PRIVATE).getString(
                KeyDemo.CLIENT_ID, CLIENTID_DEFAULT);
    }

    public static boolean setDoctorId(Context context, String doctorId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                FILE_DEMO, Context.MODE_PRIVATE).edit();
        editor.putString(KeyDemo.DOCTOR_ID, doctorId);
        return editor.commit();
    }

    public static String getDoctorId(Context context) {
        return context.getSharedPreferences(
                FILE_DEMO, Context.MODE_PRIVATE).getString(
                KeyDemo.DOCTOR_ID, "");
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(FILE_DEMO, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    public void set(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        // The commit blocks, so the value is on disk before set returns; its boolean result is
        // dropped.
        editor.commit();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public static String synDataForSign(Context context) {
        // SYN_DATA_URL has no leading slash, so the base URL must end with one for the two to join
        // into a path.
        return DoctorUrl.getInstance(context).getBaseUrl()
                + SYN_DATA_URL;
    }


    public class KeyDemo {
        public static final String ENV_TYPE = "envType";
        public static final String CLIENT_ID = "clientId";
        public static final String DOCTOR_ID = "doctor";
    }

    public static final int SYN_SUCCESS = 1005;
    public static final int SYN_FAILURE = 1006;
}
