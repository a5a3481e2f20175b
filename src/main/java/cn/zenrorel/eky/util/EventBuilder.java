/*
 * Wraps the Sensors Data analytics SDK: an EventBuilder collects custom properties by name, then
 * postEvent sends one event stamped with a companyID built from the session's tenant and office
 * ids. The static methods log the analytics identity in and write user profile properties from the
 * session's user and provider. Each reads Session at call time, so they reflect the currently
 * logged-in user.
 */
package cn.zenrorel.eky.util;

import android.content.Context;

import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.eky.ThisApplication;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点builder
 */
public class EventBuilder {
    private String event;
    /**
     * Created on the first put, so an event with no custom properties posts only companyID.
     */
    private HashMap<String, Object> mHashMap;//可变参数

    public EventBuilder(String event) {
        this.event = event;
    }

    /**
     * Returns this so calls chain; a repeated key keeps the last value.
     */
    public EventBuilder put(String key, Object value) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }
        mHashMap.put(key, value);
        return this;
    }

    //发送事件
    public void postEvent() {
        try {
            JSONObject properties = new JSONObject();
            Session instance = Session.getInstance(ThisApplication.getInstance());

            SassUser sassUser = instance.getSassUser();
            StringBuilder sb = new StringBuilder();
            // User type 0 lists every working office: tenant 7 with offices 3 and 5 gives "7_3,5,"
            // with a trailing comma; other types use the current office only, as in "7_3".
            if (sassUser.getUserType() == 0) {
                sb.append(sassUser.getTenantId());
                sb.append("_");
                List<Office> workingOffices = sassUser.getProvider().getWorkingOffices();
                for (Office workingOffice : workingOffices) {
                    sb.append((workingOffice.getId())).append(",");
                }
                properties.put("companyID", sb.toString());
            } else {
                sb.append(sassUser.getTenantId());
                sb.append("_");
                Office currentOffice = Session.getInstance(ThisApplication.getInstance()).getCurrentOffice();
                sb.append(currentOffice.getId());
                properties.put("companyID", sb.toString());
            }

            // Custom properties are added after companyID, so a "companyID" key here replaces the
            // computed one.
            if (mHashMap != null) {
                Set<Map.Entry<String, Object>> entries = mHashMap.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    properties.put(entry.getKey(), entry.getValue());
                }
            }
            SensorsDataAPI.sharedInstance(ThisApplication.getInstance()).track(event, properties);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    //发送login事件
    public static final void Login(Context context) {
        // The login id is the tenant id, the provider's office id and the provider id joined by
        // underscores; any exception is swallowed, leaving the SDK login call unmade.
        SassUser sassUser = Session.getInstance(context).getSassUser();
        try {
            StringBuilder login = new StringBuilder();
            login.append(sassUser.getTenantId())
                    .append("_")
                    .append(sassUser.getProvider().getOfficeId())
                    .append("_")
                    .append(sassUser.getProvider().getId());
            SensorsDataAPI.sharedInstance(context).login(login.toString());
        } catch (Exception e) {
        }
    }

    public static final void setProfile(Context context) {
        User user = Session.getInstance(context).getCore().getUser();
        JSONObject properties = new JSONObject();
        try {
            // Takes the external id of a mobile binding as the phone number; with several, the
            // last one wins. profileSet is still called with whatever was collected if a put
            // fails.
            if (user.getBindings() != null) {
                for (Binding binding : user.getBindings()) {
                    if ("mobile".equals(binding.getSource())) {
                        properties.put("app_appphonenumber", "" + binding.getExternalId());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance(context).profileSet(properties);
    }

    //第一次登陆后设置
    public static final void setProfileOnce(Context context) {
        //机构定位
        //机构名字
        //机构类型
        //员工id
        //手机号

        User user = Session.getInstance(context).getCore().getUser();
        // Sends the office id, the name of the working office matching the provider's office id,
        // the user type, the user id and the mobile number, each as a string; if no working office
        // matches, no name is sent.
        SassUser sassUser = Session.getInstance(context).getSassUser();
        Doctor provider = sassUser.getProvider();
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_companyID", "" + provider.getOfficeId());
            List<Office> offices = provider.getWorkingOffices();
            for (Office office : offices) {
                if (office.getId() == provider.getOfficeId()) {
                    properties.put("app_companyname", "" + office.getName());
                }
            }
            properties.put("app_companytype", "" + sassUser.getType());
            properties.put("app_appuserid", "" + user.getId());
            if (user.getBindings() != null) {
                for (Binding binding : user.getBindings()) {
                    if ("mobile".equals(binding.getSource())) {
                        properties.put("app_appphonenumber", "" + binding.getExternalId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance(context).profileSetOnce(properties);
    }
}
