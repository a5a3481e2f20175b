/*
 * Holds the JSON key names and endpoint URIs that the app's REST calls use, plus static helpers
 * that turn response JSON into beans, strings, dates and ages. Most endpoint URIs form a tree:
 * three roots are parsed from one host string, and every other URI in that tree appends path
 * segments to a root or to another URI, so editing a parent moves all of its children. The helpers
 * read RestResponse.responseBody as a JSONObject, parse and format timestamps with shared
 * SimpleDateFormat instances, and convert between comma-joined item names and sets of list
 * indexes. Every member is static; each date pattern has exactly one shared format object.
 */
package cn.zenrorel.common.rest;

import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.bean.SystemSettingItem;
import cn.zenrorel.service.bean.Transaction;
import cn.zenrorel.service.util.GSONUtil;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestHelper {
    /**
     * Keys used to read and write request and response JSON. JSON lookups match exact spelling and
     * case, so each value must match the server's field name character for character.
     */
    public static final String FIELD_IS_CANCELLED = "isCancelled";
    public static final String FIELD_TRANSACTION_ID = "transactionId";
    public static final String FIELD_DOCTOR_ID = "doctorId";
    public static final String FIELD_PATIENT_ID = "patientId";
    public static final String FIELD_HOME_ADDRESS = "homeAddress";
    public static final String FIELD_IS_FIRST_VISIT = "isFirstVisit";
    public static final String FIELD_SEARCH_STRING = "searchString";
    public static final String FIELD_PATIENT = "patient";
    public static final String FIELD_PROCEDURE = "procedures";
    public static final String FIELD_MOBILE = "mobile";
    public static final String FIELD_APPT_ID = "apptId";
    public static final String FIELD_NOTES = "notes";
    public static final String FIELD_PAGE_COUNT = "pageCount";
    public static final String FIELD_PAGE_SIZE = "pageSize";
    public static final String FIELD_TOTAL_COUNT = "totalCount";
    public static final String FIELD_ITEMS = "items";
    public static final String FIELD_BIRTH = "birth";
    public static final String FIELD_SEX = "sex";
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PAGE_INDEX = "pageIndex";
    public static final String FIELD_APPOINTMENT_DATE = "appointmentDate";
    public static final String FIELD_START_TIME = "startTime";
    public static final String FIELD_COUNT = "count";
    public static final String FIELD_END_TIME = "endTime";
    /**
     * These two values are standard HTTP header names, not JSON body keys.
     */
    public static final String FIELD_SET_COOKIE = "Set-Cookie";
    public static final String FIELD_OVERDUE = "overdue";
    public static final String FIELD_AUTHORIZATION = "Authorization";
    public static final String FIELD_TRANSACTION = "transaction";
    public static final String FIELD_PROVIDER = "provider";
    public static final String FIELD_OFFICE_ID = "officeId";
    public static final String FIELD_LOGIN_OFFICES = "loginOffices";
    /**
     * Unlike the camelCase keys around them, these two are snake_case, so they cannot be folded
     * into the same naming scheme.
     */
    public static final String FIELD_ACCESS_TOKEN = "access_token";
    public static final String FIELD_TOKEN_TYPE = "token_type";
    public static final String FIELD_ACCOUNT = "account";
    public static final String FIELD_PASSWORD = "password";
    public static final String FIELD_START_DATE = "startDate";
    public static final String FIELD_END_DATE = "endDate";

    public static final String FIELD_MEMBERSHIP_TYPE_ID = "membershipTypeId";
    public static final String FIELD_PHONE_NUMBER = "phoneNumber";
    public static final String FIELD_ARES_TOKEN = "AresToken";
    public static final String FIELD_USER = "user";
    public static final String FIELD_ACCOUNT_NAME = "accountName";
    public static final String FIELD_TENANT_DOMAIN = "tenantDomain";
    public static final String FIELD_MEMBERSHIP_ID = "membershipId";
    public static final String FIELD_MEMBERSHIP_BALANCE = "balance";
    public static final String FIELD_MEMBERSHIP_DISCOUNT = "discount";

    //API RUL
    public static final Uri URI_REGISTER = Uri.parse("http://update.dentapp.example:9002/api/register");

    /**
     * Root host string. URI_PROXY_BARSE, URI_CORE and URI_CHECKIN are parsed from it, and every
     * endpoint below hangs off one of those three, except URI_CORE_SHARE, which is parsed from its
     * own literal.
     */
    public static final String URI_RELESE_BASE = "https://app.dentapp.example:8001";

    public static final String URI_IM_RELESE_BASE = "wss://im.dentapp.example/websocket";
    public static final String URI_IM_TEST_BASE = "ws://203.0.113.57:8080/websocket";

    public static final String URI_TEST_BASE = "https://git.stage.example:8001";
    public static final Uri URI_PROXY_BARSE = Uri.parse(URI_RELESE_BASE + "/api");
    public static final Uri URI_CORE = Uri.parse(URI_RELESE_BASE + "/api/core");
    /**
     * Uri.withAppendedPath adds the given text as an already-encoded path after a '/' separator.
     * For example, base + "/api" followed by "proxy" gives base + "/api/proxy".
     */
    public static final Uri URI_PROXY = Uri.withAppendedPath(URI_PROXY_BARSE,"proxy");
    public static final Uri URI_CHECKIN = Uri.parse(URI_RELESE_BASE + "/api/checkin");

    /**
     * Version segments sit under both the core and the proxy roots. URI_CORE_V2 is base +
     * "/api/core/v2", and URI_PROXY_V1 is base + "/api/proxy/v1".
     */
    public static final Uri URI_CORE_V2 = Uri.withAppendedPath(URI_CORE,"v2");
    public static final Uri URI_CORE_V1 = Uri.withAppendedPath(URI_CORE,"v1");


    public static final Uri URI_PROXY_V1 = Uri.withAppendedPath(URI_PROXY,"v1");
    public static final Uri URI_PROXY_V2 = Uri.withAppendedPath(URI_PROXY,"v2");


    /**
     * This is built from URI_PROXY_BARSE, not URI_PROXY, so the path is base +
     * "/api/notification/pull" with no "proxy" segment. The slash inside the argument is kept
     * literally, which gives two path segments.
     */
    public static final Uri URI_NOTIFI = Uri.withAppendedPath(URI_PROXY_BARSE, "notification/pull");

    public static final Uri URI_PROXY_PRESETS = Uri.withAppendedPath(URI_PROXY, "presets");
    public static final Uri URI_PROXY_MESSAGES = Uri.withAppendedPath(URI_PROXY, "messages");
    public static final Uri URI_PROXY_MESSAGES_BATCH_READ = Uri.withAppendedPath(URI_PROXY_MESSAGES, "batch-read");

    public static final Uri URI_PROXY_APPT = Uri.withAppendedPath(URI_PROXY, "appts");
    /**
     * The appointment children share the "appts" parent, e.g. base + "/api/proxy/appts/pendings".
     * "stats" and "stats2" are separate sibling endpoints.
     */
    public static final Uri URI_PROXY_APPT_PENDING = Uri.withAppendedPath(URI_PROXY_APPT, "pendings");
    public static final Uri URI_PROXY_APPT_STATUS = Uri.withAppendedPath(URI_PROXY_APPT, "stats");
    public static final Uri URI_PROXY_APPT_STATUS_MULTI = Uri.withAppendedPath(URI_PROXY_APPT, "stats2");

    //followup
    public static final Uri URI_PROXY_FOLLOWUP = Uri.withAppendedPath(URI_PROXY, "followups");

    public static final Uri URI_PROXY_PATIENTS = Uri.withAppendedPath(URI_PROXY, "patients");
    /**
     * The V2 variants insert "v2" after "proxy": "/api/proxy/v2/patients" versus
     * "/api/proxy/patients". The plural and singular forms are distinct paths.
     */
    public static final Uri URI_PROXY_V2_PATIENTS = Uri.withAppendedPath(URI_PROXY_V2, "patients");
    public static final Uri URI_PROXY_PATIENT = Uri.withAppendedPath(URI_PROXY,"patient");
    public static final Uri URI_PROXY_V2_PATIENT = Uri.withAppendedPath(URI_PROXY_V2,"patient");
    public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE = Uri.withAppendedPath(URI_PROXY, "attendance-schedule");
    public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE_RULE = Uri.withAppendedPath(URI_PROXY_ATTENDANCE_SCHEDULE, "rule");
    public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE_RECORD = Uri.withAppendedPath(URI_PROXY_ATTENDANCE_SCHEDULE, "record");

    public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE = Uri.withAppendedPath(URI_PROXY_V2, "attendance-schedule");
    public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_RECORD = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "records");
    public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_REPORTS = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "reports");

    public static final Uri URI_PROXY_PATIENTS_RECENT = Uri.withAppendedPath(URI_PROXY_PATIENTS, "recent");
    public static final Uri URI_PROXY_V2_PATIENTS_RECENT = Uri.withAppendedPath(URI_PROXY_V2_PATIENTS, "recent");

    public static final Uri URI_PROXY_IMAGINGS = Uri.withAppendedPath(URI_PROXY, "imagings");
    /**
     * News, banner and template paths hang off URI_PROXY_BARSE, so they resolve to base +
     * "/api/static/..." outside the proxy segment.
     */
    public static final Uri URI_PROXY_NOTE = Uri.withAppendedPath(URI_PROXY_BARSE, "static/news");
    public static final Uri URI_PROXY_BANNER = Uri.withAppendedPath(URI_PROXY_BARSE, "static/news3");
    //模版
    public static final Uri URI_PROXY_TEMPLATES = Uri.withAppendedPath(URI_PROXY_BARSE, "static/user-profile-templates");
    public static final Uri URI_PROXY_TODAY_MEDICAL_RECORD = Uri.withAppendedPath(URI_PROXY, "medical-record-tasks");
    //File
    public static final Uri URI_PROXY_FILE = Uri.withAppendedPath(URI_PROXY_BARSE, "files");

    /**
     * This resolves to base + "/api/core/access-tokens/fresh-token". It is a different path from
     * URI_CORE_V2_ACCOUNT_FRESH_TOKEN, which is base + "/api/core/v2/account/fresh-token".
     */
    public static final Uri URI_PROXY_REFRESH_TOKEN = Uri.withAppendedPath(URI_CORE, "access-tokens/fresh-token");
    public static final Uri URI_PROXY_USER = Uri.withAppendedPath(URI_PROXY,"user");
    public static final Uri URI_PROXY_USER_PROFILE = Uri.withAppendedPath(URI_PROXY_USER,"profile");
    public static final Uri URI_PROXY_USER_PROFILE_AVATAR = Uri.withAppendedPath(URI_PROXY_USER_PROFILE,"avatar");

    public static final Uri URI_PROXY_REPORT = Uri.withAppendedPath(URI_PROXY,"reports");

    //chat
    public static final Uri URI_PROXY_MARKETCENTER = Uri.withAppendedPath(URI_PROXY,"marketcenter");
    public static final Uri URI_PROXY_CONVERSATIONS = Uri.withAppendedPath(URI_PROXY_MARKETCENTER,"conversations");
    public static final Uri URI_PROXY_MARKETCENTER_CUSTOMERS = Uri.withAppendedPath(URI_PROXY_MARKETCENTER,"customers");

    //IM
    public static final Uri URI_SCRM2 = Uri.withAppendedPath(URI_PROXY_BARSE,"scrm2");
    public static final Uri URI_SCRM2_IM = Uri.withAppendedPath(URI_SCRM2,"im");
    public static final Uri URI_SCRM2_IM_CONVERSATIONS = Uri.withAppendedPath(URI_SCRM2_IM,"conversations");
    public static final Uri URI_SCRM2_IM_CONVERSATIONS_STATUS = Uri.withAppendedPath(URI_SCRM2_IM_CONVERSATIONS,"status");
    public static final Uri URI_SCRM2_IM_CONVERSATIONS_CLOSE = Uri.withAppendedPath(URI_SCRM2_IM_CONVERSATIONS,"close");
    public static final Uri URI_SCRM2_IM_STATUS = Uri.withAppendedPath(URI_SCRM2_IM,"online-status");

    public static final Uri URI_PROXY_FINANCE_STATS = Uri.withAppendedPath(URI_PROXY,"finance/income/stats");
    public static final Uri URI_PROXY_MEDICAL_RECORDS = Uri.withAppendedPath(URI_PROXY,"medical-records");
    public static final Uri URI_PROXY_MEDICAL_TEMPLATES = Uri.withAppendedPath(URI_PROXY,"medical-record-templates");


    public static final Uri URI_PROXY_TOOLS = Uri.withAppendedPath(URI_PROXY_BARSE,"tools");
    public static final Uri URI_PROXY_TOOLS_QRCODE = Uri.withAppendedPath(URI_PROXY_TOOLS,"qrcode/html");

    public static final Uri URI_PROXY_STAFFS = Uri.withAppendedPath(URI_PROXY,"staffs");
    public static final Uri URI_PROXY_SCHEDULE_SEARCH = Uri.withAppendedPath(URI_PROXY,"schedule/search");
    public static final Uri URI_PROXY_PROVIDER = Uri.withAppendedPath(URI_PROXY,"provider");

    public static final Uri URI_PROXY_PASSWORD = Uri.withAppendedPath(URI_PROXY,"password");

    //库存管理
    public static final Uri URI_PROXY_INVENTORY = Uri.withAppendedPath(URI_PROXY, "inventory"); //库存
    /**
     * The inventory children all extend base + "/api/proxy/inventory", e.g.
     * "/api/proxy/inventory/orders-in".
     */
    public static final Uri URI_PROXY_INVENTORY_CONFIG = Uri.withAppendedPath(URI_PROXY_INVENTORY, "config"); //配置
    public static final Uri URI_PROXY_INVENTORY_PRODUCTS = Uri.withAppendedPath(URI_PROXY_INVENTORY, "products"); //产品
    /**
     * This differs from URI_PROXY_INVENTORY_PRODUCTS only by the missing "inventory" segment:
     * "/api/proxy/products" versus "/api/proxy/inventory/products".
     */
    public static final Uri URI_PROXY_PRODUCTS = Uri.withAppendedPath(URI_PROXY, "products"); //产品
    public static final Uri URI_PROXY_TEMPLATE_PRODUCTS = Uri.withAppendedPath(URI_PROXY, "template-products"); //模板产品
    public static final Uri URI_PROXY_INVENTORY_ORDERS_IN = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-in"); //入库单
    public static final Uri URI_PROXY_INVENTORY_ORDERS_OUT = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-out"); //出库单
    public static final Uri URI_PROXY_INVENTORY_ORDERS_TRANSFER
            = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-transfer"); //调拨单
    public static final Uri URI_PROXY_INVENTORY_ORDERS_CHECK
            = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-check"); //盘点单

    //workfolow
    public static final Uri URI_PROXY_WORKFLOW = Uri.withAppendedPath(URI_PROXY, "workflow");
    public static final Uri URI_PROXY_CHARGE_ORDER = Uri.withAppendedPath(URI_PROXY, "charge-order");

    //core
    public static final Uri URI_CORE_ACCESS_TOKENS = Uri.withAppendedPath(URI_CORE, "access-tokens");
    public static final Uri URI_CORE_FEEDBACK = Uri.withAppendedPath(URI_CORE, "feedback");
    public static final Uri URI_CORE_ACCESS_TOKENS_CHECK_ACCOUNT = Uri.withAppendedPath(URI_CORE_ACCESS_TOKENS, "via-saas-account/check-account");
    public static final Uri URI_CORE_ACCESS_TOKENS_LOGON = Uri.withAppendedPath(URI_CORE_ACCESS_TOKENS, "via-saas-account/logon");

    //core
    public static final Uri URI_CORE_POST = Uri.withAppendedPath(URI_CORE, "posts");
    public static final Uri URI_CORE_POST_PAGE = Uri.withAppendedPath(URI_CORE_POST , "pages");
    public static final Uri URI_CORE_POST_DRAFTS = Uri.withAppendedPath(URI_CORE, "post-drafts");
    public static final Uri URI_CORE_POST_EXTRA = Uri.withAppendedPath(URI_CORE_POST, "extra");
    public static final Uri URI_CORE_POST_EXTRA_BADGE = Uri.withAppendedPath(URI_CORE_POST_EXTRA, "new-badge");
    public static final Uri URI_CORE_POST_COMMNET = Uri.withAppendedPath(URI_CORE, "post-comments");
    public static final Uri URI_CORE_POST_CHANNEL = Uri.withAppendedPath(URI_CORE_POST, "channel");
    public static final Uri URI_CORE_POST_MARK = Uri.withAppendedPath(URI_CORE, "post-marks");
    public static final Uri URI_CORE_MEDIA = Uri.withAppendedPath(URI_CORE, "media");

    //core v2
    public static final Uri URI_CORE_V2_POST = Uri.withAppendedPath(URI_CORE_V2, "posts");
    public static final Uri URI_CORE_V2_POST_CHANNEL = Uri.withAppendedPath(URI_CORE_V2_POST , "channel");
    public static final Uri URI_CORE_V2_TRAIN = Uri.withAppendedPath(URI_CORE_V2 ,"train");


    public static final Uri URI_CORE_V2_TRAIN_ORDER = Uri.withAppendedPath(URI_CORE_V2_TRAIN, "order");

    //share
    public static final Uri URI_CORE_SHARE = Uri.parse("https://app.dentapp.example/share");

    public static final Uri URI_CORE_USER = Uri.withAppendedPath(URI_CORE, "users");
    public static final Uri URI_CORE_V2_USER = Uri.withAppendedPath(URI_CORE_V2, "users");

    public static final Uri URI_CORE_TAGS = Uri.withAppendedPath(URI_CORE, "post-tags");
    public static final Uri URI_CORE_TAG_VISIBLE = Uri.withAppendedPath(URI_CORE_TAGS, "visible");
    public static final Uri URI_CORE_MESSAGES = Uri.withAppendedPath(URI_CORE,"messages");
    public static final Uri URI_CORE_APP_COFING = Uri.withAppendedPath(URI_CORE,"app-config");

    /**
     * The single argument "posts/messages" adds two segments, giving base +
     * "/api/core/v2/posts/messages".
     */
    public static final Uri URI_CORE_V2_MESSAGES = Uri.withAppendedPath(URI_CORE_V2, "posts/messages" );
    public static final Uri URI_PROXY_V1_DASHBOARD = Uri.withAppendedPath(URI_PROXY_V1,"dashboard");

    public static final Uri URI_CORE_BANNER = Uri.withAppendedPath(URI_CORE,"banner");

    public static final Uri URI_USER_PROFILE_AVATAR = Uri.withAppendedPath(URI_CORE_USER, "");
    public static final Uri URI_CORE_V2_ACCOUNT = Uri.withAppendedPath(URI_CORE_V2, "account");

    public static final Uri URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT ,"certification/personal");
    public static final Uri URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT ,"certification/enterprise");

    public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "login-via-mobile");;
    public static final Uri URI_CORE_V2_ACCOUNT_SWITCH_SAAS_ACCOUNT_OFFICE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "switch-saas-account-office");

    public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_WEIXIN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT ,"login-via-weixin");
    public static final Uri URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_WEIXIN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "register-mobile-via-weixin");

    public static final Uri URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_SAAS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "register-mobile-via-saas");;
    public static final Uri URI_CORE_V2_ACCOUNT_BIND_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "bind-saas");
    public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "login-via-saas");
    public static final Uri URI_CORE_V2_ACCOUNT_SAASF_CREATE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "saasf/create");

    public static final Uri URI_CORE_V2_ACCOUNT_SAASP_CREATE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "saasp/create");
    public static final Uri URI_CORE_V2_ACCOUNT_UNDIND_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "unbind-saas");

    public static final Uri URI_CORE_V2_ACCOUNT_BIND_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "bind-mobile");
    public static final Uri URI_CORE_V2_ACCOUNT_REBIND_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "rebind-mobile");
    public static final Uri URI_CORE_V2_ACCOUNT_UNDIND_WEICHAT = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "unbind-weixin");

    public static final Uri URI_CORE_V2_ACCOUNT_BIND_WEICHAT = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "bind-weixin");
    public static final Uri URI_CORE_V2_ACCOUNT_SAASF_UPGRADE= Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "saasf/upgrade");

    public static final Uri URI_CORE_V2_ACCOUNT_SAASF_STATUS =Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "saasf/upgrade-status");
    public static final Uri URI_CORE_V2_ACCOUNT_CHECK_BINDING_ACCOUNT =Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "check-binding-account");

    public static final Uri URI_CORE_V2_ACCOUNT_FRESH_TOKEN =Uri.withAppendedPath(URI_CORE_V2_ACCOUNT , "fresh-token");

    public static final Uri URI_CORE_V2_TENANT = Uri.withAppendedPath(URI_CORE_V2 ,"tenants");

    public static final Uri URI_CHECKIN_RECORD = Uri.withAppendedPath(URI_CHECKIN ,"records");

    /**
     * The argument carries three segments, so the result has the same path as URI_SCRM2 followed
     * by "saas/patient".
     */
    public static final Uri URI_SCRM2_PATIENT = Uri.withAppendedPath(URI_PROXY_BARSE ,"scrm2/saas/patient");

    /**
     * This gives "/api/proxy/v2/marketcenter/customers", the same path as URI_PROXY_V2 plus
     * "marketcenter/customers". URI_PROXY_MARKETCENTER_CUSTOMERS lacks the "v2" segment.
     */
    public static final Uri URI_MARKETCENTER_BINDINGS = Uri.withAppendedPath(URI_PROXY ,"v2/marketcenter/customers");

    public static final Uri URI_CORE_V2_POST_TAGS = Uri.withAppendedPath(URI_CORE_V2 ,"post-tags");

    /**
     * The charge chain nests four levels deep: URI_PROXY_V1_CHARGE_ORDER_PAY is base +
     * "/api/proxy/v1/charge/order/pay".
     */
    public static final Uri URI_PROXY_V1_CHARGE = Uri.withAppendedPath(URI_PROXY_V1 ,"charge");
    public static final Uri URI_PROXY_V1_CHARGE_CONFIG = Uri.withAppendedPath(URI_PROXY_V1_CHARGE ,"config");
    public static final Uri URI_PROXY_V1_CHARGE_ORDER = Uri.withAppendedPath(URI_PROXY_V1_CHARGE ,"order");
    public static final Uri URI_PROXY_V1_CHARGE_ORDER_PAY = Uri.withAppendedPath(URI_PROXY_V1_CHARGE_ORDER ,"pay");

    /**
     * Default timestamp layout for getDate, getDateString, getAge(String) and getApptTime. It has
     * no zone or milliseconds, so text is read and written in the device's default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Deserializes with the app's configured Gson when json has text. If json is null or empty, or
     * Gson yields null (for example for the literal null), it falls back to the class's no-arg
     * constructor. When that constructor is missing or not accessible, the trace is printed and
     * null is returned. Gson's own parse exceptions are not caught here and reach the caller. T is
     * inferred at the call site, so a mismatch with clazz shows up as a ClassCastException where
     * the result is assigned.
     */
    public static <T> T getInstanceByJSON(String json, Class clazz) {
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GSONUtil.buildGson();
            t = (T) gson.fromJson(json, clazz);
        }
        if (t == null) {
            try {
                t = (T) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Walks a path of nested keys. On each step the current text is reparsed as an object and the
     * next key is read as a string; for a nested object, getString returns its JSON text, which
     * the next step parses. For example, {"a":{"b":"x"}} with keys "a","b" goes to
     * "{\"b\":\"x\"}", then "x". A missing key or a non-object midway returns "". With no keys,
     * the whole object's text is returned.
     */
    public static String getCellJSON(JSONObject json, String... keys) {
        if (json == null) {
            return "";
        }
        String cell = json.toString();
        JSONObject jsonObject;
        for (String key : keys) {
            try {
                jsonObject = new JSONObject(cell);
                cell = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return cell;
    }

    /**
     * Uses the shared DATE_FORMAT; see the overload below for null and failure handling.
     */
    public static Date getDate(String date) {
        return getDate(date, DATE_FORMAT);
    }

    /**
     * Returns null for null or empty text and for any parse failure, because every exception is
     * swallowed. DateFormat.parse(String) stops once the pattern is satisfied, so a trailing
     * fraction or zone suffix is ignored rather than rejected.
     */
    public static Date getDate(String date, SimpleDateFormat format) {
        Date d = null;
        if (!TextUtils.isEmpty(date)) {
            try {
                d = format.parse(date);
            } catch (Exception e) {
            }
        }
        return d;
    }

    public static String getDateString(Date date) {
        return getDateString(date, DATE_FORMAT);
    }

    public static String getDateString(Date date, SimpleDateFormat format) {
        // A null date maps to null rather than to an empty string.
        return date == null ? null : format.format(date);
    }

    /**
     * Returns -1 when the birthday is missing or unparseable. Otherwise it takes the difference in
     * calendar years, moves the birth instant into the current year, and subtracts one if that
     * moment is still ahead. For example, birth month 10 and current month 3 with a year gap of 30
     * gives 29. The comparison includes time of day, so on the birthday itself the age can stay
     * one lower until the birth time has passed.
     */
    public static int getAge(String birthday) {
        Date birth = getDate(birthday, DATE_FORMAT);
        if (birth == null) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        Calendar bc = Calendar.getInstance();
        bc.setTimeInMillis(birth.getTime());
        int age = now.get(Calendar.YEAR) - bc.get(Calendar.YEAR);
        bc.set(Calendar.YEAR, now.get(Calendar.YEAR));
        if (bc.after(now)) {
            age--;
        }
        return age;
    }

    /**
     * Expects the permission list as an array under the key "$". Duplicate entries collapse in the
     * set. If the key is missing or is not an array, the trace is printed and an empty set is
     * returned.
     */
    public static HashSet<String> extractPermission(RestResponse resp) {
        HashSet<String> set = new HashSet<>();
        try {
            JSONArray array = resp.responseBody.getJSONArray("$");
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * Reads the nested core.accessToken string. A null body, a missing "core" object or a missing
     * token all give "" instead of null, so callers can test with isEmpty.
     */
    public static String extractToken(RestResponse resp) {
        if (resp.responseBody != null) {
            JSONObject object = resp.responseBody;
            if (object.has("core")) {
                try {
                    return object.getJSONObject("core").getString("accessToken");
                } catch (JSONException e) {
                }
            }
        }
        return "";
    }

    /**
     * Joins transaction names with commas in list order, skipping null names without leaving an
     * empty slot. For example, names A, null, B give "A,B"; an empty list gives "".
     */
    public static String toString(List<Transaction> tans) {
        String opsStr = "";
        for (Transaction tan : tans) {
            String s = tan.getName();
            if (s == null) continue;
            if (opsStr.length() > 0) opsStr += ",";
            opsStr += s;
        }
        return opsStr;
    }

    /**
     * Drops empty pieces from a comma list. String.split already discards trailing empties, and
     * the length check removes leading and doubled ones, so ",a,,b," becomes "a,b". Null stays
     * null; pieces made only of spaces are kept.
     */
    public static String normalizeItemsString(String str) {
        if (str == null) return null;
        String[] strings = str.split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (s.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Walks the items in list order, not the set's order, so the output always follows the items'
     * order. Selected indexes outside the list are never reached and so are ignored. For example,
     * items [X,Y,Z] with selected {2,0} give "X,Z".
     */
    public static String extractSystemSettingItemsToString(List<SystemSettingItem> items, Set<Integer> selected) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected.contains(i)) {
                String name = items.get(i).getItemName();
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of extractSystemSettingItemsToString. It splits the displayed text on commas and
     * returns the index of every item whose name appears. For example, items [X,Y,Z] with "Z,X"
     * give {0,2}. If two items share a name, both indexes are returned, so a round trip restores
     * the same set only when the names are unique and contain no commas.
     */
    public static HashSet<Integer> extractSelectedSystemSettingItems(List<SystemSettingItem> items, String displayed) {
        String[] itemNames = displayed.split(",");
        HashSet<String> itemNameSet = new HashSet<>();
        for (String itemName : itemNames) {
            itemNameSet.add(itemName);
        }
        HashSet<Integer> ret = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getItemName();
            if (itemNameSet.contains(name)) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Both display patterns put a space after the colon, so times print as "09: 30". formatYM
     * prints month and day with the 月/日 markers before the time.
     */
    public static final SimpleDateFormat formatYM = new SimpleDateFormat("MM月dd日 HH: mm");
    public static final SimpleDateFormat formatTime = new SimpleDateFormat("HH: mm");

    /**
     * 24-hour time of day with seconds and no date part.
     */
    public static final SimpleDateFormat FMT = new SimpleDateFormat("HH:mm:ss");

    /**
     * Both times are parsed with DATE_FORMAT, and "" is returned if either is missing or
     * unparseable. The end contributes only its time of day, so only the start's date appears. For
     * example, a start at 09:00 and an end at 10:30 give "<month>月<day>日 09: 00-10: 30".
     */
    public static String getApptTimeString(Appointment appointment) {
        Date start = getDate(appointment.getStartTime());
        Date end = getDate(appointment.getEndTime());
        if (start == null || end == null) {
            return "";
        }
        return formatYM.format(start)
                + "-" + formatTime.format(end);
    }

    /**
     * Returns epoch milliseconds, or 0 when the text does not parse. Only ParseException is
     * caught, so a null argument is not turned into 0.
     */
    public static long getApptTime(String time) {
        long l = 0;
        try {
            l = DATE_FORMAT.parse(time).getTime();
        } catch (ParseException e) {

        }
        return l;
    }

    /**
     * Compares only year, month and day, unlike getAge(String), which also compares time of day.
     * It throws IllegalArgumentException when birthDay lies after the current instant.
     */
    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        // The current fields must be read before cal is reused for the birth date, because setTime
        // overwrites them.
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // The age drops by one only when this year's birthday is still ahead. That happens when
        // the current month is earlier, or when it is the same month and the current day is
        // earlier. For example, now month 3 day 10 against birth month 3 day 12 gives yearNow -
        // yearBirth - 1; birth month 3 day 10 keeps the full difference. Calendar months are
        // zero-based on both sides, so the comparison is unaffected.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age;
    }
}
