/*
 * Stores a list of permission codes as a JSON array in a private preferences file and answers
 * whether a given code is in it. getInstance hands out one instance per process, bound to the
 * application context. setPermissions replaces the stored list, getPermissions parses it back, and
 * validatePermission checks for an exact string match.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.preset.PresetService;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Permission {

    public static final String KEY_SASS_PERMISSION = "eky_key_sass_permission";

    public static final String PERMISSIONS_ALLOW_REPLACE_FILL_APPLICATION = "Application.allowReplaceFillApplication";

    /**
     * 库存操作取消
     */
    public static final String PERMISSIONS_INVENTORYOPERATION_STOCKORDERCANCEL = "inventoryOperation.stockOrderCancel";

    /**
     * 视频随访
     */
    public static final String PERMISSIONS_PDCOMMUNICATION_VIDEO = "pdCommunication.video";

    public static final String PATIENT_DOCUMENT_UPLOAD = "patientDocument.upload";

    public static final String PATIENT_DOCUMENT_LIST = "patientDocument.list";

    private static Permission mInstance;

    private final SharedPreferences mPrefs;

    private PresetService mService;

    private Permission(Context context) {
        this.mPrefs = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        this.mService = Creator.getInstance(context).createWithToken(PresetService.class);
    }

    /**
     * Synchronized lazy singleton; keeping the application context means an Activity passed in is
     * not retained.
     */
    public static synchronized Permission getInstance(Context context) {
        if (mInstance == null)
            mInstance = new Permission(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Overwrites the whole stored list; apply writes to disk asynchronously, but later reads in
     * this process already see the new value.
     */
    public void setPermissions(List<String> list) {
        String json = GSONUtil.buildGson().toJson(list);
        mPrefs.edit().putString(Permission.KEY_SASS_PERMISSION, json).apply();
    }

    public List<String> getPermissions() {
        // A missing key and a stored empty string both fall back to an empty array, so a fresh
        // install yields an empty list.
        String json = mPrefs.getString(Permission.KEY_SASS_PERMISSION, "[]");
        if (TextUtils.isEmpty(json)) {
            json = "[]";
        }
        TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
        };
        return GSONUtil.buildGson().fromJson(json, typeToken.getType());
    }

    public boolean validatePermission(String permission) {
        return validatePermission(getPermissions(), permission);
    }

    /**
     * Exact, case-sensitive match: for example "patientDocument.list" does not satisfy a check for
     * "patientDocument.upload".
     */
    public boolean validatePermission(List<String> list, String permission) {
        if (list.contains(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Removes every key in the permission preferences file, not only the permission list.
     */
    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
