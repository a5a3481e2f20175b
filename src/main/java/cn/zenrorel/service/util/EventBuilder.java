/*
 * Collects properties for one named analytics event and sends it through the SensorsDataAPI SDK as
 * a tracked event, a screen view or a timed start/end pair. Most sends add a companyID derived
 * from the session's tenant and offices before the caller's own properties. Static helpers log the
 * SDK in, set profile properties and register super properties for later events. Two static flags,
 * shared by every instance, keep each stay timer from being started twice or ended without a
 * start.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;

import com.blankj.utilcode.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {


    public static final String EVENT_APPFOLLOW="Appfollowflow";
    public static final String EVENT_APPATTENTIONSTAY = "Appfollowflowstay";

    public static final String EVENT_APPYOUKESTAY = "AppYoukeStay";
    /**
     * True between postStartEventAttentionStay and postEndEventAttentionStay; a repeated start or
     * end in that state does nothing.
     */
    public static boolean isAppAttentionStay;

    public static final String EVENT_APPCOMMUNITYSTAY = "AppCommunityStay";
    public static boolean isAppCommunityStay;

    private HashMap<String, Object> mHashMap = new HashMap<>();
    private String event;
    private Context _context = null;

    /**
     * Gets the Context by reflectively calling the application class's static getInstance; on
     * failure the trace is printed and _context stays null, so getProperties returns an empty
     * object.
     */
    public EventBuilder(String event) {
        this.event = event;
        try {
            Class<?> cls = Class.forName("cn.zenrorel.eky.ThisApplication");
            Method m = cls.getMethod("getInstance");
            _context = (Context) m.invoke(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public EventBuilder put(String key, Object value) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }
        mHashMap.put(key, value);
        return this;
    }


    public void postEvent() {
        SensorsDataAPI.sharedInstance(_context).track(event, getProperties());
    }

    public void postViewScreenEvent() {
        SensorsDataAPI.sharedInstance().trackViewScreen(null, getProperties());
    }

    /**
     * companyID is put first and the put entries after it, so a put with key companyID replaces
     * the derived value. Without a context the object is returned empty, put entries included.
     * Only JSONException is caught; other exceptions reach the caller.
     */
    private JSONObject getProperties() {
        JSONObject json = new JSONObject();
        try {
            if (_context == null) return json;

            SassUser su = Session.getInstance(_context).getSassUser();

            StringBuilder sb = new StringBuilder();
            // User type 0 lists every working office: tenant T with offices 3 and 7 gives T_3,7,
            // including the trailing comma.
            if (su.getUserType() == 0) {
                sb.append(su.getTenantId()).append("_");
                List<Office> offices = su.getProvider().getWorkingOffices();

                for (Office o : offices) {
                    sb.append(String.valueOf(o.getId())).append(",");
                }
                json.put("companyID", sb.toString());
            } else {
                Office o = Session.getInstance(_context).getCurrentOffice();
                // Other user types use the current office, giving for example T_5; with no tenant
                // or no office the fixed label is sent instead.
                if (TextUtils.isEmpty(su.getTenantId()) || o == null) {
                    json.put("companyID", "免费版");
                } else {
                    json.put("companyID", sb.append(su.getTenantId()).append("_").append(o.getId()).toString());
                }
            }

            for (Map.Entry<String, Object> entry : mHashMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sends only the put entries, without companyID, so the session is not read.
     */
    public void postSimpleEvent() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : mHashMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance(_context).track(event, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Logs the SDK in as tenant_officeId_providerId, for example T_5_42; an exception while
     * building the id is swallowed and login is skipped.
     */
    public static void login(Context context) {
        SassUser su = Session.getInstance(context).getSassUser();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(su.getTenantId()).append("_");
            sb.append(su.getProvider().getOfficeId()).append("_");
            sb.append(su.getProvider().getId());
            SensorsDataAPI.sharedInstance(context).login(sb.toString());
        } catch (Exception ex) {

        }
    }
    /**
     * Sets app_appphonenumber from the binding whose source is mobile, the last one winning if
     * several match; profileSet is called even when the object stays empty.
     */
    public static void setProfile(Context context) {
        User u = Session.getInstance(context).getCore().getUser();

        JSONObject json = new JSONObject();
        try {
            List<Binding> bs = u.getBindings();
            if (bs != null) {
                for (Binding b : bs) {
                    if ("mobile".equals(b.getSource())) {
                        json.put("app_appphonenumber", "" + b.getExternalId());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        SensorsDataAPI.sharedInstance(context).profileSet(json);

    }

    /**
     * Sends one-time profile properties from the session's provider and user; if a step in the try
     * fails, the keys already put are still sent by profileSetOnce.
     */
    public static final void setProfileOnce(Context context) {
        Session session =  Session.getInstance(context);
        final Office currentOffice= session.getCurrentOffice();
        final User u = session.getCore().getUser();
        final SassUser sassUser = Session.getInstance(context).getSassUser();
        Doctor d = sassUser.getProvider();
        JSONObject json = new JSONObject();
        try {
            json.put("app_companyID", "" + d.getOfficeId());
            List<Office> offices = d.getWorkingOffices();
            for (Office o : offices) {
                if (o.getId() == d.getOfficeId().longValue()) {
                    json.put("app_companyname", "" + o.getName());
                }
            }
            json.put("app_companytype", "" + sassUser.getType());
            json.put("app_appuserid", "" + u.getId());
            json.put("app_role", sassUser.getRoleName());
            json.put("app_job", u.getJob());

            List<Binding> bs = u.getBindings();
            if (bs != null) {
                for (Binding b : bs) {
                    if ("mobile".equals(b.getSource())) {
                        json.put("app_appphonenumber", "" + b.getExternalId());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The callback keeps the office and users captured here and calls their getters again for
        // every event; separate try blocks let the user id be added when the tenant part fails.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                JSONObject properties = new JSONObject();
                try {
                    if (null != currentOffice) {
                        properties.put("OfficeId", currentOffice.id);
                        properties.put("OfficeName", currentOffice.getName());
                    }
                    properties.put("TenantId", sassUser.getTenantId());
                    properties.put("TenantName", sassUser.getTenantName());
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                try {
                    properties.put("app_appuserid", String.valueOf(u.getId()));
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                return properties;
            }
        });
        SensorsDataAPI.sharedInstance(context).profileSetOnce(json);

    }

    /**
     * A null map attaches an empty object; an entry that fails to convert is skipped and the
     * others are kept.
     */
    public static final void setViewProperties(View view, Map<String, String> initProps) {
        JSONObject json = new JSONObject();
        if (initProps != null) {
            Set<String> keys = initProps.keySet();
            for (String key : keys) {
                try {
                    json.put(key, initProps.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        SensorsDataAPI.sharedInstance(view.getContext()).setViewProperties(view, json);
    }



    /**
     * Starts the timer only if no attention stay is running; the end must use a builder with the
     * same event name because the SDK pairs timers by name.
     */
    public void postStartEventAttentionStay() {
        if (!isAppAttentionStay) {
            postStartEvent();
            isAppAttentionStay = true;
        }
    }

    public void postEndEventAttentionStay() {
        if (isAppAttentionStay) {
            postEndEvent();
            isAppAttentionStay = false;
        }
    }
    public void postStartEventCommunityStay() {
        if (!isAppCommunityStay) {
            postStartEvent();
            isAppCommunityStay = true;
        }
    }

    public void postEndEventCommunityStay() {
        if (isAppCommunityStay) {
            postEndEvent();
            isAppCommunityStay = false;
        }
    }

    public  void postStartEvent() {
        SensorsDataAPI.sharedInstance(_context).trackTimerStart(event);
    }

    public  void postEndEvent() {
        SensorsDataAPI.sharedInstance(_context).trackTimerEnd(event, getProperties());
    }


}
