/*
 * Holds the request key constants, the endpoint URIs and the static helpers shared by the REST
 * layer. Most endpoints are built once at class load by appending path segments to a few parsed
 * bases, so each constant's path is the chain of its parents. The helpers turn response text into
 * beans, nested JSON values, dates, ages, permission sets and tokens, and turn selections back
 * into comma-joined strings. getRequestSignature pulls several of them together: it mixes the
 * caller's headers with sAppBaseInfo, the cached user agent, fetch_feed and the clock, sorts the
 * pieces and hashes the joined text with MD5.
 */
package cn.zenrorel.service.rest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrorel.service.bean.AppBaseInfo;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.SystemSettingItem;
import cn.zenrorel.service.bean.Transaction;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.MD5;
import cn.zenrorel.service.util.Session;

import com.blankj.utilcode.util.DeviceUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and there are no instances; the only statics that change after class load
 * are sAppBaseInfo and the two lazily cached strings USER_AGENT and ANDROID_ID.
 */
public class RestHelper {

	/**
	 * These are compile-time String constants, which Java inlines into every class that uses them,
	 * so changing a value only reaches callers once they are recompiled.
	 */
	public static final String FIELD_ID = "";
	public static final String FIELD_COUNT = "count";
	public static final String FIELD_APPOINTMENT_DATE = "appointmentDate";
	public static final String FIELD_END_TIME = "endTime";
	public static final String FIELD_START_TIME = "startTime";
	public static final String FIELD_BIRTH = "birth";
	public static final String FIELD_PATIENT = "patient";
	public static final String FIELD_DOCTOR_ID = "doctorId";
	public static final String FIELD_OFFICE_ID = "officeId";
	public static final String FIELD_SEX = "";
	public static final String FIELD_MOBILE = "mobile";
	public static final String FIELD_HOME_ADDRESS = "homeAddress";
	public static final String FIELD_MEMBERSHIP_ID = "membershipId";
	public static final String FIELD_MEMBERSHIP_BALANCE = "balance";
	public static final String FIELD_MEMBERSHIP_TYPE_ID = "membershipTypeId";
	public static final String FIELD_MEMBERSHIP_DISCOUNT = "discount";
	public static final String FIELD_PROCEDURE = "procedures";
	public static final String FIELD_PROVIDER = "provider";
	public static final String FIELD_PATIENT_ID = "patientId";
	public static final String FIELD_IS_FIRST_VISIT = "isFirstVisit";
	public static final String FIELD_IS_CANCELLED = "isCancelled";
	public static final String FIELD_NOTES = "notes";
	public static final String FIELD_ITEMS = "items";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_START_DATE = "startDate";
	public static final String FIELD_END_DATE = "endDate";
	public static final String FIELD_OVERDUE = "overdue";
	public static final String FIELD_APPT_ID = "apptId";
	public static final String FIELD_USER = "user";
	public static final String FIELD_TRANSACTION_ID = "transactionId";
	public static final String FIELD_TRANSACTION = "transaction";
	public static final String FIELD_SEARCH_STRING = "searchString";
	public static final String FIELD_PAGE_COUNT = "pageCount";
	public static final String FIELD_TOTAL_COUNT = "totalCount";
	public static final String FIELD_PHONE_NUMBER = "phoneNumber";
	public static final String FIELD_PASSWORD = "password";
	public static final String FIELD_LOGIN_OFFICES = "loginOffices";
	/**
	 * Authorization and Set-Cookie are standard HTTP header names, so these two follow the
	 * protocol's spelling rather than any JSON key style used by the other constants.
	 */
	public static final String FIELD_AUTHORIZATION = "Authorization";
	public static final String FIELD_ARES_TOKEN = "AresToken";
	public static final String FIELD_SET_COOKIE = "Set-Cookie";
	public static final String FIELD_ACCESS_TOKEN = "access_token";
	public static final String FIELD_TOKEN_TYPE = "token_type";
	public static final String FIELD_TENANT_DOMAIN = "tenantDomain";
	public static final String FIELD_ACCOUNT = "account";
	public static final String FIELD_ACCOUNT_NAME = "accountName";
	public static final String FIELD_PAGE_INDEX = "pageIndex";
	public static final String FIELD_PAGE_SIZE = "pageSize";

	/**
	 * The registration endpoint is parsed from its own host and port and is not derived from
	 * PROXY_BARSE, so changing the base below leaves it untouched.
	 */
	public static final Uri URI_REGISTER = Uri.parse("http://update.service-host.example:9002/api/register");

	/**
	 * PROXY_BARSE is the text root for almost every Uri below; URI_PROXY_BARSE parses it once and
	 * the other constants are derived from that Uri, not from this string.
	 */
	public static final String PROXY_BARSE = "https://app.service-host.example:8001/api";
	public static final String URI_RELESE_BASE = "https://app.service-host.example:8001";
	/**
	 * The websocket bases stay plain Strings, not Uri, and are not derived from PROXY_BARSE; the
	 * two test constants hold the same text.
	 */
	public static final String URI_IM_RELESE_BASE="wss://infra-im.service-host.example/websocket";
	public static final Uri URI_PROXY_BARSE = Uri.parse(PROXY_BARSE);
	public static final String URI_IM_TEST_BASE="ws://infra-im.service-test.example/websocket";
	public static final String URI_CM_TEST_BASE="ws://infra-im.service-test.example/websocket";



	/**
	 * Java rejects a forward reference by simple name in a static initializer, so each derived Uri
	 * must stay declared below the parent it extends. Uri.withAppendedPath appends the segment as
	 * an already-encoded path, so a slash inside a segment produces several path levels instead of
	 * an escaped slash.
	 */
	public static final Uri URI_CORE = Uri.withAppendedPath(URI_PROXY_BARSE, "core");
	public static final Uri URI_PROXY = Uri.withAppendedPath(URI_PROXY_BARSE, "proxy");
	/**
	 * URI_CHECKIN is built by string concatenation and then parsed, which gives the same path
	 * shape as appending the segment to URI_PROXY_BARSE.
	 */
	public static final Uri URI_CHECKIN = Uri.parse(PROXY_BARSE + "/checkin");
	
	public static final Uri URI_CORE_V3 = Uri.withAppendedPath(URI_CORE, "");
	public static final Uri URI_CORE_V2 = Uri.withAppendedPath(URI_CORE, "");
	public static final Uri URI_CORE_V1 = Uri.withAppendedPath(URI_CORE, "");
	public static final Uri URI_CORE_V4 = Uri.withAppendedPath(URI_CORE, "");
	public static final Uri URI_PROXY_V1 = Uri.withAppendedPath(URI_PROXY, "");
	public static final Uri URI_PROXY_V2 = Uri.withAppendedPath(URI_PROXY, "");
	public static final Uri URI_PROXY_V3 = Uri.withAppendedPath(URI_PROXY, "");
	
	public static final Uri URI_ADDRESSBOOK = Uri.withAppendedPath(URI_CORE_V1, "addressbook");
	public static final Uri URI_MESSAGE_LIST = Uri.withAppendedPath(URI_CORE_V2, "messages");
	
	public static final Uri URI_NOTIFI = Uri.withAppendedPath(URI_PROXY_BARSE, "notification/pull");

	public static final Uri URI_PROXY_PRESETS = Uri.withAppendedPath(URI_PROXY, "presets");
	public static final Uri URI_PROXY_MESSAGES = Uri.withAppendedPath(URI_PROXY, "messages");
	/**
	 * This shows how the chaining works: the base path, then proxy, messages and batch-read, each
	 * added by one withAppendedPath call on the previous constant.
	 */
	public static final Uri URI_PROXY_MESSAGES_BATCH_READ = Uri.withAppendedPath(URI_PROXY_MESSAGES, "batch-read");
	public static final Uri URI_PROXY_APPT = Uri.withAppendedPath(URI_PROXY, "appts");
	public static final Uri URI_PROXY_APPT_PENDING = Uri.withAppendedPath(URI_PROXY_APPT, "pendings");
	public static final Uri URI_PROXY_APPT_STATUS = Uri.withAppendedPath(URI_PROXY_APPT, "stats");
	public static final Uri URI_PROXY_APPT_STATUS_MULTI = Uri.withAppendedPath(URI_PROXY_APPT, "stats2");
	public static final Uri URI_PROXY_V2_APPT = Uri.withAppendedPath(URI_PROXY_V2, "appts");
	public static final Uri URI_PROXY_V2_APPT_STATUS_MULTI = Uri.withAppendedPath(URI_PROXY_V2_APPT, "stats2");
	public static final Uri URI_PROXY_FOLLOWUP = Uri.withAppendedPath(URI_PROXY, "followups");
	public static final Uri URI_PROXY_PATIENTS = Uri.withAppendedPath(URI_PROXY, "patients");
	public static final Uri URI_PROXY_V2_PATIENTS = Uri.withAppendedPath(URI_PROXY_V2, "patients");
	public static final Uri URI_PROXY_V2_INVENTORY = Uri.withAppendedPath(URI_PROXY_V2, "inventory");
	public static final Uri URI_PROXY_V2_PRODUCT = Uri.withAppendedPath(URI_PROXY_V2, "products");
	public static final Uri URI_PROXY_PATIENT = Uri.withAppendedPath(URI_PROXY, "patient");
	public static final Uri URI_PROXY_V2_PATIENT = Uri.withAppendedPath(URI_PROXY_V2, "patient");

	public static final Uri URI_PROXY_V2_QRCODELOGON= Uri.withAppendedPath(URI_PROXY_V2, "qrCodeLogon");
	public static final Uri URI_PROXY_V3_PATIENT = Uri.withAppendedPath(URI_PROXY_V3, "patient");
	public static final Uri URI_PROXY_V3_PATIENTS = Uri.withAppendedPath(URI_PROXY_V3, "patients");
	public static final Uri URI_PROXY_V2_APPOINTMENT = Uri.withAppendedPath(URI_PROXY_V2, "appointment");
	public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE = Uri.withAppendedPath(URI_PROXY, "attendance-schedule");
	public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE_RULE = Uri.withAppendedPath(URI_PROXY_ATTENDANCE_SCHEDULE, "rule");
	public static final Uri URI_PROXY_ATTENDANCE_SCHEDULE_RECORD = Uri.withAppendedPath(URI_PROXY_ATTENDANCE_SCHEDULE, "record");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE = Uri.withAppendedPath(URI_PROXY_V2, "attendance-schedule");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_RECORD = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "records");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_REPORTS = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "reports");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_ALL_STAFF_REPORTS = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "all-staff-reports");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_PERSONAL_RECORDS = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "personalRecords");
	public static final Uri URI_PROXY_V2_ATTENDANCE_SCHEDULE_PERSONAL_DETAIL_RECORDS = Uri.withAppendedPath(URI_PROXY_V2_ATTENDANCE_SCHEDULE, "personalDetailRecords");
	public static final Uri URI_PROXY_V2_PRODUCTS = Uri.withAppendedPath(URI_PROXY_V2, "products");

	public static final Uri URI_PROXY_V2_PRODUCTS_PURCHASE_ORDERS = Uri.withAppendedPath(URI_PROXY_V2_PRODUCTS, "purchase-orders");

	public static final Uri URI_PROXY_PATIENTS_RECENT = Uri.withAppendedPath(URI_PROXY_PATIENTS, "recent");
	public static final Uri URI_PROXY_V2_PATIENTS_RECENT = Uri.withAppendedPath(URI_PROXY_V2_PATIENTS, "recent");

	public static final Uri URI_PROXY_IMAGINGS = Uri.withAppendedPath(URI_PROXY, "imagings");

	/**
	 * Several paths from here on are added in one call with slashes inside, such as static/news or
	 * core/v1/config/user-profile-templates, and they attach straight to URI_PROXY_BARSE rather
	 * than passing through URI_CORE or URI_PROXY.
	 */
	public static final Uri URI_PROXY_NOTE = Uri.withAppendedPath(URI_PROXY_BARSE, "static/news");
	public static final Uri URI_PROXY_BANNER = Uri.withAppendedPath(URI_PROXY_BARSE, "static/news3");
	public static final Uri URI_PROXY_TEMPLATES = Uri.withAppendedPath(URI_PROXY_BARSE, "core/v1/config/user-profile-templates");
    public static final Uri URI_PROXY_TODAY_MEDICAL_RECORD = Uri.withAppendedPath(URI_PROXY, "medical-record-tasks");
	public static final Uri URI_PROXY_FILE = Uri.withAppendedPath(URI_PROXY_BARSE, "files");
	/**
	 * The refresh-token path hangs off URI_CORE directly, while URI_CORE_V2_ACCOUNT_FRESH_TOKEN
	 * further down is a separate path under the account tree.
	 */
	public static final Uri URI_PROXY_REFRESH_TOKEN = Uri.withAppendedPath(URI_CORE, "access-tokens/fresh-token");
	public static final Uri URI_PROXY_USER = Uri.withAppendedPath(URI_PROXY, "user");
	public static final Uri URI_PROXY_USER_PROFILE = Uri.withAppendedPath(URI_PROXY_USER, "profile");
	public static final Uri URI_PROXY_USER_PROFILE_AVATAR = Uri.withAppendedPath(URI_PROXY_USER_PROFILE, "avatar");
	public static final Uri URI_PROXY_REPORT = Uri.withAppendedPath(URI_PROXY, "reports");
	public static final Uri URI_PROXY_MARKETCENTER = Uri.withAppendedPath(URI_PROXY, "marketcenter");
	public static final Uri URI_PROXY_CONVERSATIONS = Uri.withAppendedPath(URI_PROXY_MARKETCENTER, "conversations");
	public static final Uri URI_PROXY_MARKETCENTER_CUSTOMERS = Uri.withAppendedPath(URI_PROXY_MARKETCENTER, "customers");

	public static final Uri URI_SCRM2 = Uri.withAppendedPath(URI_PROXY_BARSE, "");
	public static final Uri URI_SCRM2_IM = Uri.withAppendedPath(URI_SCRM2, "");
	public static final Uri URI_SCRM2_IM_CONVERSATIONS = Uri.withAppendedPath(URI_SCRM2_IM, "conversations");
	public static final Uri URI_SCRM2_IM_CONVERSATIONS_STATUS = Uri.withAppendedPath(URI_SCRM2_IM_CONVERSATIONS, "status");
	public static final Uri URI_SCRM2_IM_CONVERSATIONS_CLOSE = Uri.withAppendedPath(URI_SCRM2_IM_CONVERSATIONS, "close");

	public static final Uri URI_SCRM2_IM_STATUS = Uri.withAppendedPath(URI_SCRM2_IM, "online-status");

	public static final Uri URI_PROXY_FINANCE_STATS = Uri.withAppendedPath(URI_PROXY, "finance/income/stats");
	public static final Uri URI_PROXY_MEDICAL_RECORDS = Uri.withAppendedPath(URI_PROXY, "medical-records");
	public static final Uri URI_PROXY_MEDICAL_TEMPLATES = Uri.withAppendedPath(URI_PROXY, "medical-record-templates");

	public static final Uri URI_PROXY_TOOLS = Uri.withAppendedPath(URI_PROXY_BARSE, "tools");
	public static final Uri URI_PROXY_TOOLS_QRCODE = Uri.withAppendedPath(URI_PROXY_TOOLS, "qrcode/html");

	public static final Uri URI_PROXY_STAFFS = Uri.withAppendedPath(URI_PROXY, "staffs");
	public static final Uri URI_PROXY_V2_STAFFS = Uri.withAppendedPath(URI_PROXY_V2, "staffs");

	public static final Uri URI_PROXY_V2_PASSWORD = Uri.withAppendedPath(URI_PROXY_V2, "password");
	public static final Uri URI_PROXY_SCHEDULE_SEARCH = Uri.withAppendedPath(URI_PROXY, "schedule/search");
	public static final Uri URI_PROXY_PROVIDER = Uri.withAppendedPath(URI_PROXY, "provider");
	public static final Uri URI_PROXY_PASSWORD = Uri.withAppendedPath(URI_PROXY, "password");
	public static final Uri URI_PROXY_INVENTORY = Uri.withAppendedPath(URI_PROXY, "inventory");
	public static final Uri URI_PROXY_INVENTORY_CONFIG = Uri.withAppendedPath(URI_PROXY_INVENTORY, "config");
	public static final Uri URI_PROXY_INVENTORY_PRODUCTS = Uri.withAppendedPath(URI_PROXY_INVENTORY, "products");
	public static final Uri URI_PROXY_PRODUCTS = Uri.withAppendedPath(URI_PROXY, "products");
	public static final Uri URI_PROXY_TEMPLATE_PRODUCTS = Uri.withAppendedPath(URI_PROXY, "template-products");

	public static final Uri URI_PROXY_INVENTORY_ORDERS_IN = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-in");
	public static final Uri URI_PROXY_INVENTORY_ORDERS_OUT = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-out");
	public static final Uri URI_PROXY_INVENTORY_ORDERS_TRANSFER = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-transfer");
	public static final Uri URI_PROXY_INVENTORY_ORDERS_CHECK = Uri.withAppendedPath(URI_PROXY_INVENTORY, "orders-check");

	public static final Uri URI_PROXY_WORKFLOW = Uri.withAppendedPath(URI_PROXY, "workflow");
	public static final Uri URI_PROXY_CHARGE_ORDER = Uri.withAppendedPath(URI_PROXY, "charge-order");

	public static final Uri URI_CORE_ACCESS_TOKENS = Uri.withAppendedPath(URI_CORE, "access-tokens");
	public static final Uri URI_CORE_FEEDBACK = Uri.withAppendedPath(URI_CORE, "feedback");
	
	public static final Uri URI_CORE_ACCESS_TOKENS_CHECK_ACCOUNT = Uri.withAppendedPath(URI_CORE_ACCESS_TOKENS, "via-saas-account/check-account");
	public static final Uri URI_CORE_ACCESS_TOKENS_LOGON = Uri.withAppendedPath(URI_CORE_ACCESS_TOKENS, "via-saas-account/logon");
	public static final Uri URI_CORE_POST = Uri.withAppendedPath(URI_CORE, "posts");

	public static final Uri URI_CORE_V2_ACCESS_TOKENS = Uri.withAppendedPath(URI_CORE_V2, "access-tokens");
	public static final Uri URI_CORE_V4_ACCESS_TOKENS = Uri.withAppendedPath(URI_CORE_V4, "access-tokens");
	public static final Uri URI_CORE_POST_PAGE = Uri.withAppendedPath(URI_CORE_POST, "pages");

	public static final Uri URI_CORE_POST_DRAFTS = Uri.withAppendedPath(URI_CORE, "post-drafts");
	public static final Uri URI_CORE_POST_EXTRA = Uri.withAppendedPath(URI_CORE_POST, "extra");	
	public static final Uri URI_CORE_HOMECONFIGS = Uri.withAppendedPath(URI_CORE, "homeconfigs");
	public static final Uri URI_CORE_POST_COMMNET = Uri.withAppendedPath(URI_CORE, "post-comments");
	public static final Uri URI_CORE_POST_CHANNEL = Uri.withAppendedPath(URI_CORE_POST, "channel");
	public static final Uri URI_CORE_POST_MARK = Uri.withAppendedPath(URI_CORE, "post-marks");
	public static final Uri URI_CORE_MEDIA = Uri.withAppendedPath(URI_CORE, "media");	
	
	public static final Uri URI_CORE_V2_POST = Uri.withAppendedPath(URI_CORE_V2, "posts");
	public static final Uri URI_CORE_V2_POST_CHANNEL = Uri.withAppendedPath(URI_CORE_V2_POST, "channel");
	public static final Uri URI_CORE_POST_EXTRA_BADGE = Uri.withAppendedPath(URI_CORE_V2_POST, "extra/new-badge");
	
	public static final Uri URI_CORE_V3_POST = Uri.withAppendedPath(URI_CORE_V3, "posts");
	
	public static final Uri URI_CORE_V2_TRAIN = Uri.withAppendedPath(URI_CORE_V2, "train");
	public static final Uri URI_CORE_V3_TRAIN = Uri.withAppendedPath(URI_CORE_V3, "train");

	public static final Uri URI_CORE_V2_TRAIN_ORDER = Uri.withAppendedPath(URI_CORE_V2_TRAIN, "order");
	public static final Uri URI_CORE_V3_TRAIN_ORDER = Uri.withAppendedPath(URI_CORE_V3_TRAIN, "order");
	
	/**
	 * The share base is parsed with a trailing question mark, so any text appended to its string
	 * form falls into the query part rather than the path.
	 */
	public static final Uri URI_CORE_SHARE = Uri.parse("https://app.service-host.example/share/post-home.html?");
	
	public static final Uri URI_CORE_USER = Uri.withAppendedPath(URI_CORE, "users");
	public static final Uri URI_CORE_V2_USER = Uri.withAppendedPath(URI_CORE_V2, "users");

	public static final Uri URI_CORE_TAGS = Uri.withAppendedPath(URI_CORE, "post-tags");
	public static final Uri URI_CORE_TAG_VISIBLE = Uri.withAppendedPath(URI_CORE_TAGS, "visible");

	public static final Uri URI_CORE_MESSAGES = Uri.withAppendedPath(URI_CORE, "messages");
	public static final Uri URI_CORE_APP_COFING=Uri.withAppendedPath(URI_CORE, "app-config");
	public static final Uri URI_CORE_V2_MESSAGES = Uri.withAppendedPath(URI_CORE_V2, "posts/messages");

	public static final Uri URI_PROXY_V1_DASHBOARD = Uri.withAppendedPath(URI_PROXY_V1, "dashboard");
	public static final Uri URI_PROXY_V2_PROPMT = Uri.withAppendedPath(URI_PROXY_V2, "system-message/announcement");
	
	public static final Uri URI_CORE_BANNER = Uri.withAppendedPath(URI_CORE, "banner");
	
	public static final Uri URI_USER_PROFILE_AVATAR = Uri.withAppendedPath(URI_CORE_USER, "");
	public static final Uri URI_CORE_V2_ACCOUNT = Uri.withAppendedPath(URI_CORE_V2, "account");
	public static final Uri URI_CORE_V3_ACCOUNT = Uri.withAppendedPath(URI_CORE_V3, "account");
	public static final Uri URI_CORE_V2_ACCOUNT_CERTIFICATION_PERSONAL = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "certification/personal");
	public static final Uri URI_CORE_V2_ACCOUNT_CERTIFICATION_ENTERPRISE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "certification/enterprise");
	public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "login-via-mobile");
	public static final Uri URI_CORE_V2_ACCOUNT_SWITCH_SAAS_ACCOUNT_OFFICE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "switch-saas-account-office");
	public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_WEIXIN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "login-via-weixin");
	public static final Uri URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_WEIXIN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "register-mobile-via-weixin");
	public static final Uri URI_CORE_V2_ACCOUNT_REGISTER_MOBILE_VIA_SAAS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "register-mobile-via-saas");
	public static final Uri URI_CORE_V2_ACCOUNT_BIND_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "bind-saas");
	public static final Uri URI_CORE_V2_ACCOUNT_LOGIN_VIA_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "login-via-saas");
	public static final Uri URI_CORE_V3_ACCOUNT_LOGIN_VIA_SHANYAN = Uri.withAppendedPath(URI_CORE_V3_ACCOUNT, "login-via-shanyan");

	public static final Uri URI_CORE_V2_ACCOUNT_SAASF_CREATE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "saasf/create");
	public static final Uri URI_CORE_V2_ACCOUNT_SAASP_CREATE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "saasp/create");

	
	public static final Uri URI_CORE_V2_ACCOUNT_UNDIND_SASS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "unbind-saas");
	
	public static final Uri URI_CORE_V2_ACCOUNT_BIND_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "bind-mobile");
	public static final Uri URI_CORE_V2_ACCOUNT_REBIND_MOBILE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "rebind-mobile");

	public static final Uri URI_CORE_V2_ACCOUNT_UNDIND_WEICHAT = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "unbind-weixin");
	public static final Uri URI_CORE_V2_ACCOUNT_BIND_WEICHAT = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "bind-weixin");
	
	public static final Uri URI_CORE_V2_ACCOUNT_SAASF_UPGRADE = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "saasf/upgrade");
	public static final Uri URI_CORE_V2_ACCOUNT_SAASF_STATUS = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "saasf/upgrade-status");
	public static final Uri URI_CORE_V2_ACCOUNT_CHECK_BINDING_ACCOUNT = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "check-binding-account");

	public static final Uri URI_CORE_V2_ACCOUNT_FRESH_TOKEN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "fresh-token");

	public static final Uri URI_CORE_V2_ACCOUNT_USERINFO = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "userInfo");
	public static final Uri URI_CORE_V2_ACCOUNT_CHECK_SAAS_LOGIN = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "check-saas-login");
	public static final Uri URI_CORE_V2_ACCOUNT_UNBIND_MUTISAASEX = Uri.withAppendedPath(URI_CORE_V2_ACCOUNT, "unbind-mutiSaasEx");
	public static final Uri URI_CORE_V2_TENANT = Uri.withAppendedPath(URI_CORE_V2, "tenants");


	public static final Uri URI_CHECKIN_RECORD = Uri.withAppendedPath(URI_CHECKIN, "records");

	public static final Uri URI_SCRM2_PATIENT = Uri.withAppendedPath(URI_PROXY_BARSE, "scrm2/saas/patient");

	/**
	 * The v2 part here is written inside the segment and appended to URI_PROXY, rather than going
	 * through URI_PROXY_V2.
	 */
	public static final Uri URI_MARKETCENTER_BINDINGS = Uri.withAppendedPath(URI_PROXY,"v2/marketcenter/customers");

	public static final Uri URI_CORE_V2_POST_TAGS = Uri.withAppendedPath(URI_CORE_V2, "post-tags");

	/** 计费v1 URL**/
	public static final Uri URI_PROXY_V1_CHARGE = Uri.withAppendedPath(URI_PROXY_V1, "charge");
	public static final Uri URI_PROXY_V1_CHARGE_CONFIG = Uri.withAppendedPath(URI_PROXY_V1_CHARGE, "config");
	public static final Uri URI_PROXY_V1_CHARGE_ORDER = Uri.withAppendedPath(URI_PROXY_V1_CHARGE, "order");
	public static final Uri URI_PROXY_V1_CHARGE_ORDER_PAY = Uri.withAppendedPath(URI_PROXY_V1_CHARGE_ORDER, "pay");

	/** 计费v2 URL**/
	public static final Uri URI_PROXY_V2_CHARGE = Uri.withAppendedPath(URI_PROXY_V2, "charge");
	public static final Uri URI_PROXY_V2_CHARGE_ORDER = Uri.withAppendedPath(URI_PROXY_V2_CHARGE, "order");


	/**
	 * FMT formats time of day only; formatYM and formatTime are the pair getApptTimeString uses,
	 * and both patterns put a space after the colon. All three use the default locale and time
	 * zone in effect when the class loads.
	 */
	public static final SimpleDateFormat FMT = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat formatYM = new SimpleDateFormat("MM月dd日 HH: mm");
	public static final SimpleDateFormat formatTime = new SimpleDateFormat("HH: mm");
	/**
	 * Deserializes poDataJSON into poClass with the shared Gson setup and never hands back null
	 * while the class can be built reflectively. Empty or null text skips Gson entirely and goes
	 * straight to the fallback instance.
	 */
	public static <T> T getInstanceByJSON(String poDataJSON, Class poClass)
	{
		Object instance = null;
		if(!TextUtils.isEmpty(poDataJSON))
		{
			instance = GSONUtil.buildGson().fromJson(poDataJSON, poClass);
		}		
		// The fallback also covers input that Gson maps to null, such as the JSON literal null, so
		// callers get a default-constructed object instead.
		if(instance == null)
		{
			try{
				// This needs an accessible no-argument constructor; if there is none, the stack
				// trace is printed and the method returns null after all.
				instance = poClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// The cast is unchecked, so if T and poClass disagree, the ClassCastException appears at
		// the caller's assignment, not here.
		return (T)instance;
	}
	/**
	 * Deserializes a JSON array into the generic list type described by type, for example a
	 * TypeToken's type. Unlike getInstanceByJSON it has no fallback, so empty or null text gives
	 * null rather than an empty list.
	 */
	public static <T> List<T> getArrayInstanceByJSON(String poDataJSON, Type type)
	{
		List<T> instance = null;
		if(!TextUtils.isEmpty(poDataJSON))
		{
			instance = GSONUtil.buildGson().fromJson(poDataJSON, type);
		}
		return instance;
	}

	/**
	 * Walks a chain of nested keys and returns the value at the end as text. For {"a":{"b":5}}
	 * with keys "a","b", the first step yields the text {"b":5} and the second yields "5". With no
	 * keys it returns the whole object's toString; a null object, a missing key or an intermediate
	 * value that is not an object all give "".
	 */
	public static String getCellJSON(JSONObject jsonobject, String... keys)
	{
		if(jsonobject == null)
		{
			return "";
		}
		
		String jsonString = jsonobject.toString();
		JSONObject resultList = null;
		for(final String key : keys)
		{
			try
			{
				// Each step reparses the previous step's string, which is why every key except the
				// last must lead to a JSON object. getString would turn a nested object into its
				// text, and that text is what the next pass parses.
				resultList = new JSONObject(jsonString);
				// getString converts non-string values to text, so numbers and booleans come back
				// as their JSON spelling.
				jsonString = resultList.getString(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return "";
			}
		}
		return jsonString;
	}
	
	/**
	 * Uses the ISO-style pattern without a zone, so the text is read in the device's default time
	 * zone.
	 */
	public static Date getDate(String strDate)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return getDate(strDate, format);
	}
	/**
	 * Returns null for empty or null text and for any parse failure, so callers must check for
	 * null instead of catching exceptions.
	 */
	public static Date getDate(String strDate, SimpleDateFormat format)
	{
		if(TextUtils.isEmpty(strDate))
		{
			return null;
		}
		try
		{
			// DateFormat.parse(String) may stop before the end of the text, so trailing parts such
			// as fractional seconds or a zone suffix are ignored rather than rejected.
			return format.parse(strDate);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * The pattern is compiled on every call. An invalid pattern throws inside the try and so also
	 * yields null.
	 */
	public static Date getDate(String strDate, String formatStr)
	{
		if(TextUtils.isEmpty(strDate))
		{
			return null;
		}
		try
		{
			
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			return format.parse(strDate);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * Formats with the same zone-less pattern that getDate parses, so the two round-trip in the
	 * default time zone.
	 */
	public static String getDateString(Date date)
	{	
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return getDateString(date, format);	
	}
	/**
	 * A null date gives null, not an empty string.
	 */
	public static String getDateString(Date date, SimpleDateFormat format)
	{	
		if(date == null)
		{
			return null;
		}
		return format.format(date);	
	}
	
	/**得到年龄
	 * @param aString 必须是ISO_8601格式
	 * @return 如果返回-1 则有错误
	 */
	public static int getAge(String aString)
	{
		// A birth text that cannot be read makes the method return -1, as its Javadoc says. The
		// pattern is the same as getDate's default.
		Date d = getDate(aString, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
		if(d == null)
		{
			return -1;
		}

		Calendar _now = Calendar.getInstance();
		Calendar _birth = Calendar.getInstance();
		
		_birth.setTimeInMillis(d.getTime());

		int _nowYear = _now.get(Calendar.YEAR);
		int _birthYear = _birth.get(Calendar.YEAR);
		// Starts from the plain difference in calendar years, which is one too high when this
		// year's birthday is still ahead.
		int _age = _nowYear - _birthYear;
		
		// Moves the birth instant into the current year, keeping its month, day and time of day,
		// so one comparison decides whether the birthday has passed.
		_birth.set(Calendar.YEAR, _nowYear);
		
		// The comparison includes time of day. If today is the birthday but the stored birth time
		// is later than now, the age is still reduced by one.
		if(_birth.after(_now))
		{
			_age--;
		}
		return _age;
	}

	/**
	 * PREFIX_KEY is the value fetch_feed XORs into each char; the compound ^= narrows the result
	 * back to char.
	 */
	static final short PREFIX_KEY = 189;

	/**
	 * Collects the strings of the JSON array stored under the key "$" in the response body;
	 * duplicates collapse because the result is a set. If the key is missing or an element cannot
	 * be read as a string, the stack trace is printed and whatever was gathered so far is
	 * returned, which may be empty.
	 */
	public static HashSet<String> extractPermission(RestResponse restResp)
	{
		HashSet<String> p = new HashSet<String>();
		try
		{
			JSONArray array = restResp.responseBody.getJSONArray("$");

			for(int i =0; i < array.length(); i++)
			{
				p.add(array.getString(i));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * Returns core.accessToken from the response body. A null body, a missing core object or a
	 * missing accessToken field all give "".
	 */
	public static String extractToken(RestResponse restResp)
	{
		if(restResp.responseBody == null)
		{
			return "";
		}
		JSONObject respObj = restResp.responseBody;
		if(respObj.has("core"))
		{
			try
			{
				respObj = respObj.getJSONObject("core");
				return respObj.getString("accessToken");
			} catch (JSONException e)
			{
				return "";
			}
		}
		return "";
	}

	/**
	 * Joins the transaction names with commas and skips null names, so no leading or doubled comma
	 * comes from them. An empty list gives "".
	 */
	public static String toString(List<Transaction> transactions)
	{
		String str = "";
		for(Transaction transaction: transactions)
		{
			String name = transaction.getName();
			if(name == null) continue;
			if(str.length() > 0) {
				str += ",";
			}
			str += name;
		}
		return str;
	}

	/**
	 * Drops empty segments, so "a,,b," becomes "a,b" and ",a" becomes "a"; null stays null.
	 * Segments made only of spaces are kept because they have nonzero length.
	 */
	public static String normalizeItemsString(String items) {
		if(items == null) return null;

		// String.split already discards trailing empty strings; the length check below removes the
		// leading and inner ones.
		String[] ss = items.split(",");
		StringBuilder sb = new StringBuilder();
		for(String s: ss) {
			if(s.length() > 0) {
				if(sb.length() > 0) sb.append(',');
				sb.append(s);
			}
		}

		return sb.toString();
	}

	/**
	 * Joins the names of the items whose list index is in positionSet. The output follows list
	 * order, not set order, and indexes outside the list are ignored because only indexes 0 to
	 * size-1 are tested.
	 */
	public static String extractSystemSettingItemsToString(List<SystemSettingItem> systemSettingItemList,
														   Set<Integer> positionSet) {
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < systemSettingItemList.size(); i++) {
			if(positionSet.contains(i)) {
				String itemName = systemSettingItemList.get(i).getItemName();
				if(sb.length() > 0) sb.append(",");
				sb.append(itemName);
			}
		}
		return sb.toString();
	}
	/**
	 * This is the inverse of extractSystemSettingItemsToString: it maps a comma-joined name string
	 * back to the list indexes whose item names appear in it. items must not be null. If two list
	 * entries share a name, both indexes are selected.
	 */
	public static HashSet<Integer> extractSelectedSystemSettingItems(List<SystemSettingItem> systemSettingItemList, String items) {
		String[] itemArray = items.split(",");
		HashSet<String> itemSet = new HashSet<String>();
		for(String _items: itemArray) {
			itemSet.add(_items);
		}

		HashSet<Integer> positionSet = new HashSet<Integer>();
		for(int i = 0; i < systemSettingItemList.size(); i++) {
			if(itemSet.contains(systemSettingItemList.get(i).getItemName())) {
				positionSet.add(i);
			}
		}
		return positionSet;
	}

	/**
	 * Builds a display range with the month, day and start time, a dash, then only the end time,
	 * for example "03月04日 08: 30-09: 00". If either time cannot be parsed it returns "" instead.
	 */
	public static String getApptTimeString(Appointment appt) {
		Date start = getDate(appt.getStartTime());
		Date end = getDate(appt.getEndTime());
		if (start == null || end == null) {
			return "";
		}
		return formatYM.format(start) + "-" + formatTime.format(end);
	}
	/**
	 * Uses the same formats as the Appointment version, parsing both strings with getDate's
	 * default pattern.
	 */
	public static String getApptTimeString(String start, String end) {
		return formatYM.format(getDate(start)) + "-" + formatTime.format(getDate(end));
	} 
	/**
	 * Returns epoch milliseconds for ISO-style text without a zone, read in the default time zone.
	 * Any failure, including null text, returns 0, so 0 cannot be told apart from an unreadable
	 * value.
	 */
	public static long getApptTime(String strDate)
	{
        long l;
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			l = format.parse(strDate).getTime();
		} catch (Exception e)
		{
			return 0;
		}
		return l;
	}

	/**根据生日算年龄
	 *  A.如果出生月份大于当前月份则-1岁 <br>
	 *  B.如果出生月份等于当前月份，并且出生日大于当前日，则-1岁<br>
	 *  C.其它情况减去出生年份就是当前年龄<br>
	 * @param birthDay 生日
	 */
	public static int getAge(Date birthDay) throws Exception
	{
		// The method takes today's year, month and day first and then reuses the same Calendar for
		// the birth date, so the order of these reads matters.
		Calendar cal = Calendar.getInstance();

		if(cal.before(birthDay))
		{
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);

		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, but only month-to-month comparisons are made here, so the
		// offset makes no difference.
		int age = yearNow - yearBirth;

		// An earlier current month, or the same month with an earlier day, means the birthday is
		// still ahead. For example, with today as month 3 day 10 and birth as month 3 day 12, one
		// year is taken off. On the birthday itself nothing is taken off, since time of day is
		// ignored.
		if (monthNow <= monthBirth)
		{
			if (monthNow == monthBirth)
			{

				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}

	/**
	 * These are offsets that shiftValue adds in getRequestSignature. C_MASK_1 is used for both the
	 * version and the clock, and the clock is shifted by both masks, giving two different fields
	 * from one value.
	 */
	static final long C_MASK_1 = 250;
	static final long C_MASK_2 = 63;

	/**
	 * volatile makes the lazily built value visible to other threads once assigned, which the
	 * double-checked locking in getUserAgent and getAndroidID relies on.
	 */
	private static volatile String USER_AGENT = null;
	private static volatile String ANDROID_ID = null;

	/**
	 * XORs every char of the local array with PREFIX_KEY and builds a String from the result. The
	 * array is created fresh on each call, so no shared state changes.
	 */
	public static String fetch_feed() {
		char[] desb = {};

		for(int index = 0 ; index < desb.length; ++index)
		{
			desb[index] ^= PREFIX_KEY;
		}

		return new String(desb);
	}

	/**
	 * Adds the offset to the value in long arithmetic and returns the decimal text, so a value of
	 * 1000 with C_MASK_1 gives "1250". The sum wraps around on overflow, as long addition does.
	 */
	public static String shiftValue(long val, long mask) {
		return Long.toString(mask + val);
	}

	/**
	 * Joins the list elements with the delimiter between them and none at the end; an empty list
	 * gives "". StringBuffer.append(Object) writes a null element as the text "null".
	 */
	public static String arrayToString(List s, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		int len = s.size();
		for(int i = 0; i < len; ++i) {
				if (i != len -1)
				{
					buffer.append(s.get(i));
					buffer.append(delimiter);
				} else {
					buffer.append(s.get(i));
				}
		}
		return buffer.toString();
	}
	/**
	 * sAppBaseInfo is a public static slot that getRequestSignature reads on every call. Whatever
	 * is assigned here at that moment supplies the service and version fields, and the version
	 * falls back to 0 while it is unset.
	 */
	public static AppBaseInfo sAppBaseInfo;

	/**
	 * Builds a request signature: it lists the given header values, the service and shifted
	 * version from sAppBaseInfo, the user agent, fetch_feed's text and the clock shifted two ways.
	 * It then sorts that list, joins it with commas and returns the MD5 of the result. The server
	 * side must repeat exactly this field set, order and format to match.
	 */
	public static String getRequestSignature(Context aContext,
											 Set<String> headers, long clock) {
		String curSer = null;
		long curVer = 0;
		if(sAppBaseInfo != null) {
			curSer = sAppBaseInfo.curSer;
			curVer = sAppBaseInfo.curVer;
		}

		List<String> fieldList = new ArrayList<String>();
		// The headers come from a Set, so each distinct value appears once; their iteration order
		// does not matter because of the sort below.
		fieldList.addAll(headers);


		fieldList.add(curSer);
		fieldList.add(shiftValue(curVer, C_MASK_1));
		fieldList.add(getUserAgent(aContext));
		fieldList.add(fetch_feed());
		fieldList.add(shiftValue(clock, C_MASK_1));
		fieldList.add(shiftValue(clock, C_MASK_2));

		// The sort is lexicographic on the text, so "1250" sorts before "999". This makes the
		// result depend only on which values are present, not on the order they were added.
		Collections.sort(fieldList, (lhs, rhs) -> lhs.compareTo(rhs));

		String feeds = arrayToString(fieldList, ",");

		return MD5.getMD5(feeds);
	}

	/**
	 * Builds the user agent once, from the http.agent system property plus the session's version
	 * name after a fixed tag. Only the first call's Context is used and later ones get the cached
	 * string. A missing property is appended as the text "null".
	 */
	public static String getUserAgent(Context ctx) {
		if(USER_AGENT == null) {
			synchronized (RestHelper.class) {
				if(USER_AGENT == null) {
					StringBuilder sb = new StringBuilder();
					sb.append(System.getProperty("http.agent"));
					sb.append(";Ares/").append(Session.getInstance(ctx).getVersionName());
					USER_AGENT = sb.toString();
				}
			}
		}
		return USER_AGENT;
	}

	/**
	 * Reads the Android ID through DeviceUtils on first use and caches it with the same
	 * double-checked locking as getUserAgent.
	 */
	public static String getAndroidID() {
		if(ANDROID_ID == null) {
			synchronized (RestHelper.class) {
				if(ANDROID_ID == null) {
					ANDROID_ID = DeviceUtils.getAndroidID();
				}
			}
		}
		return ANDROID_ID;
	}

}
