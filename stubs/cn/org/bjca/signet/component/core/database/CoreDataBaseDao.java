// Stand-in for the BJCA signet component (not served by any registry): its local certificate store; there is none here, so lookups fail.
package cn.org.bjca.signet.component.core.database;

import android.content.Context;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

public class CoreDataBaseDao {
    private static final CoreDataBaseDao INSTANCE = new CoreDataBaseDao();

    public static CoreDataBaseDao getDaoInstance(Context context) {
        return INSTANCE;
    }

    public String getInfo(String token, String key) throws SignetApiException {
        throw new SignetApiException("证书库不可用");
    }
}
