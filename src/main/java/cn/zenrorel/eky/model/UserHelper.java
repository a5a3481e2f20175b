/*
 * Process-wide holder of the private "profile" SharedPreferences, created once through getInstance
 * and exposed through getStorage.
 */
package cn.zenrorel.eky.model;

import android.content.Context;
import android.content.SharedPreferences;

public class UserHelper {
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_LOGIN_TIME = "loginTime";
    private static final String KEY_PHONE = "phone";

    private static final String KEY_PASSWORD = "password";

    private static UserHelper _instance;

    private final SharedPreferences _prefs;

    private UserHelper(Context context) {
        this._prefs = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    public SharedPreferences getStorage() {
        return _prefs;
    }

    /**
     * Lazy creation is synchronized; the first caller's context opens the preferences, and
     * contexts passed in later calls are ignored.
     */
    public static synchronized UserHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new UserHelper(context);
        }
        return _instance;
    }


}
