/*
 * Keeps one process-wide store of login, account, office, staff, preset and notification data,
 * persisted as strings and JSON in three SharedPreferences files and read back through Gson.
 * Readers fall back to a default or a freshly constructed bean when parsing throws, so callers
 * usually get an object rather than an exception. Several readers memoise their parsed result in a
 * field; the matching writer, logOut or setSassUsers resets that field to null so the next read
 * parses storage again. logOut wipes the main "session" file but first copies the account, domain,
 * password, mobile and login status and writes them back. The "new_session" and "other_session"
 * files are never cleared here.
 */
package cn.zenrorel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.common.bean.Preset;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.SystemSettingItem;
import cn.zenrorel.service.bean.Transaction;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.common.bean.stock.StockConfig;
import cn.zenrorel.common.bean.system.Config;
import cn.zenrorel.common.bean.system.NoticeReg;
import cn.zenrorel.common.bean.system.NoticeReg.MessageAccount;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.common.rest.RestHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import cn.zenrorel.service.util.GSONUtil;

/**
 * Each getter and setter is unsynchronised; only getInstance takes the class lock.
 */
public class Session {
	public static final String KEY_USER_TYPE = "userType";
	public static final String KEY_VIEW_TENANT_REPORTS_PERMISSION = "PermissionToViewTenantReports";
	public static final int LOW_VERSION_NEED_RELOGIN = 70; // 此版本需要重登
	
	/**
	 * Keys for the main "session" file, except KEY_INVITING, KEY_ACCOUNT_STATE and
	 * KEY_RECOMMED_TAGS, which live in "new_session", and KEY_VERSION_NAME, which lives in
	 * "other_session"; those four survive logOut.
	 */
	public static final String KEY_CONFIG = "app_config";
	public static final String KEY_USER_ACCOUNT = "account";
	public static final String KEY_USER_DOMAIN = "domain";
	public static final String KEY_USER_PASSWORD = "password";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_LOGIN_TIME = "loginTime";
	public static final String KEY_OFFICES = "offices";
	public static final String KEY_CURRENT_OFFICE = "current_office";
	public static final String KEY_DOCTOR_ID = "doctorId";
	public static final String KEY_CURRENT_DOCTOR = "current_doctor";
	public static final String KEY_REMIND_LIST = "remind_list";
	public static final String KEY_DOCTORS = "doctors";
	public static final String KEY_HEADER_URL = "header_url";
	public static final String KEY_LASY_NOTICE_TRAIN_ID = "last_notice_train";
	public static final String KEY_ADVERTISEMENT_BEAN = "advertisement_bean";
	public static final String KEY_INVITING = "member_invite";
	public static final String KEY_CORE = "core";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_APPT_DOCTORS = "appt_doctors";
	public static final String KEY_FOLLOWUP_DOCTORS = "followup_doctors";
	public static final String KEY_APPT_OPERATOR = "appt_operator";
	public static final String KEY_PROVIDER = "provider";
	public static final String KEY_ACCOUNT_STATE = "account_state";
	public static final String KEY_PRESET = "preset";
	public static final String KEY_USER_PERMISSION = "userPermission";
	public static final String KEY_USER_TOKEN = "user_token";
	public static final String KEY_SASS_USERS = "sass_users";
	public static final String KEY_STOCK_CONFIG = "stock_config";
	public static final String KEY_ACCESS_TOKEN = "accessToken";
	public static final String KEY_LOGIN_STATUS = "login";
	public static final String KEY_IS_LOGON = "logon";
	public static final String KEY_USER_OPENID = "openid";
	public static final String KEY_USER = "user";
	public static final String KEY_HOT_POST = "hot_notes";
	public static final String KEY_SASS_TOKEN = "sass_token";
	public static final String KEY_VERSION_NAME = "_version_name";
	public static final String KEY_SYSTEM_REMIND = "system_remind";
	public static final String KEY_LOGIN_MODE = "login_mode";
	public static final String KEY_LOGIN_BY = "login_by";
	public static final String KEY_MEDICINE = "medicine";
	public static final String KEY_SOURCE_TYPE = "sourceType";
	public static final String KEY_WORK_TIME = "workTime";
	public static final String KEY_DISEASE = "disease";
	public static final String KEY_OPERATORS = "operators";
	public static final String KEY_OPERATIONS = "operations";
	public static final String KEY_RECOMMED_TAGS = "recommend_tags";
	public static final String KEY_LOGIN_VERSION = "login_version";

	/**
	 * Candidate values for the string kept by setLoginMode; nothing in this class compares against
	 * them.
	 */
	public static final String MODE_WEIXIN = "weixin";
	public static final String MODE_PHONE = "mobile";
	public static final String MODE_SASS = "sass";

	/**
	 * Parsed copies of stored JSON. A null field means "parse storage on next read"; writers and
	 * logOut set them back to null to force that.
	 */
	private Core _cachedCore;
	private SassUser _cachedSassUser;
	Office _cachedOffice;
	List<Office> _cachedOffices;
	List<Preset> _presets;
	/**
	 * Lazily built lookups between SassUser ids and provider ids, covering active accounts only;
	 * setSassUsers and logOut drop them.
	 */
	private Map<String, String> _userIdMap;
	private Map<String, String> _providerIdMap;
	/**
	 * Notification accounts from KEY_REMIND_LIST split by level: 0 into _cacheNotice, 1 into
	 * _cacheLevCompanyNotice, 2 into _cacheLevOffice. All three are built together in
	 * getAccountNotice.
	 */
	private Map<String, NoticeReg.MessageAccount> _cacheNotice;
	private Map<String, NoticeReg.MessageAccount> _cacheLevCompanyNotice;
	private Map<String, NoticeReg.MessageAccount> _cacheLevOffice;
	private String loginMode;

	/**
	 * "session" is the file that clear() wipes; "new_session" and "other_session" keep their
	 * values across logout.
	 */
	private final SharedPreferences _prefs, _newPrefs, _others;
	static Session _instance;
	/**
	 * Cached result of isPerssion(), filled at construction, refreshed by setCore and reset to
	 * false by logOut.
	 */
	private boolean _isPerson;

	/**
	 * All three files are opened before isPerssion() runs, because that check reads the stored
	 * SassUser from _prefs.
	 */
	private Session(Context context) {
		_prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		_newPrefs = context.getSharedPreferences("new_session", Context.MODE_PRIVATE);
		_others = context.getSharedPreferences("other_session", Context.MODE_PRIVATE);
		_isPerson = isPerssion();
	}

	/**
	 * Uses the application context so the singleton does not keep a short-lived Context such as an
	 * Activity alive; later calls ignore their argument.
	 */
	public static synchronized Session getInstance(Context context) {
		if (_instance == null) {
			_instance = new Session(context.getApplicationContext());
		}
		return _instance;
	}

	/**
	 * Removes every key in the "session" file only; the other two files are left as they are.
	 */
	public void clear() {
		_prefs.edit().clear().apply();
	}

	/**
	 * Resets the in-memory caches first so no stale parsed object outlives the wipe, then rewrites
	 * the blank defaults before the file is cleared.
	 */
	public void logOut() {
		code = "";
		_isPerson = false;
		_userIdMap = null;
		_cacheNotice = null;
		_cacheLevCompanyNotice = null;
		_cacheLevOffice = null;
		_providerIdMap = null;
		_cachedSassUser = null;
		_cachedCore = null;
		_cachedOffice = null;
		_cachedOffices = null;
		_presets = null;
		setAccessToken("");
		setUserPassword("");
		setHeaderUrl(new HeaderUrlBean());
		setPermissionToViewTenantReports(false);
		setApptOperator(new Operator());
		setApptDoctors(new ArrayList<Doctor>());
		setHotList(new ArrayList<PostV2>());

		// Only the "logon" flag is set to false; the separate "login" status flag is carried over
		// below.
		setLogon(false);
		// These values are read after setUserPassword("") above, so the password carried across
		// the wipe is the empty string; account, domain, mobile and login status keep their
		// values.
		final String account = getUserAccount();
		final String domain = getUserDomain();
		final String password = getUserPassword();
		final String mobile = getMobile();
		final boolean loginStatus = getLoginStatus();
		// Everything else in "session" goes here, including the token, header URL and lists
		// written just above, so only the five captured values are restored.
		clear();
		setUserAccount(account);
		setUserDomain(domain);
		setUserPassword(password);
		setMobile(mobile);
		setLoginStatus(loginStatus);
	}

	public String getAdvertisementBean() {
		return _prefs.getString(KEY_ADVERTISEMENT_BEAN, "");
	}

	/**
	 * Uses commit(), which writes to disk synchronously, while the other setters in this class use
	 * asynchronous apply().
	 */
	public void setAdvertisementBean(String advertisementBean) {
		_prefs.edit().putString(KEY_ADVERTISEMENT_BEAN, advertisementBean).commit();
	}

	public String getVersionName() {
		return _others.getString(KEY_VERSION_NAME, "");
	}

	public void setVersionName(String version) {
		_others.edit().putString(KEY_VERSION_NAME, version).apply();
	}

	/**
	 * One-way flag in "new_session": false until hasRecommendTags() is called, and logOut never
	 * resets it.
	 */
	public boolean isRecommendTags() {
		return _newPrefs.getBoolean(KEY_RECOMMED_TAGS, false);
	}

	public void hasRecommendTags() {
		_newPrefs.edit().putBoolean(KEY_RECOMMED_TAGS, true).apply();
	}
	
	/**
	 * Returns 0 when no login version has been recorded.
	 */
	public int getLoginVersionCode() {
		return _prefs.getInt(KEY_LOGIN_VERSION, 0);
	}

	public void setLoginVersionCode(int version) {
		_prefs.edit().putInt(KEY_LOGIN_VERSION, version).apply();
	}

	public String getAccessToken() {
		return _prefs.getString(KEY_ACCESS_TOKEN, "");
	}

	public void setAccessToken(String accessToken) {
		_prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
	}

	/**
	 * Id of the stored SassUser; it scopes the system-remind key, e.g. id 42 gives
	 * "system_remind_42". With no stored user it is whatever a default SassUser reports.
	 */
	public long getUserKey() {
		return getSassUser().getId();
	}

	/**
	 * Stores the JSON and drops the cached copy so the next getSassUser parses the new value;
	 * _isPerson is not recomputed here.
	 */
	public void setSassUser(SassUser json) {
		_prefs.edit().putString(KEY_USER, json.toJsonString()).apply();
		_cachedSassUser = null;
	}

	/**
	 * Parses the stored user once and caches it; the default "{}" parses to an empty user, and any
	 * parse error also yields a new SassUser.
	 */
	public SassUser getSassUser() {
		if (_cachedSassUser == null) {
			String json = _prefs.getString(KEY_USER, "{}");
			try {
				_cachedSassUser = GSONUtil.buildGson().fromJson(json, SassUser.class);
			} catch (Exception e) {
				e.printStackTrace();
				_cachedSassUser = new SassUser();
			}
		}

		return _cachedSassUser;
	}

	public void setProvider(Doctor account) {
		_prefs.edit().putString(KEY_PROVIDER, account.toJsonString()).apply();
	}

	public String getLoginMode() {
		return _prefs.getString(KEY_LOGIN_MODE, "");
	}

	public void setLoginMode(String loginMode) {
		_prefs.edit().putString(KEY_LOGIN_MODE, loginMode).apply();
	}

	public String getLoginBy() {
		return _prefs.getString(KEY_LOGIN_BY, "");
	}

	public void setLoginBy(String loginMode) {
		_prefs.edit().putString(KEY_LOGIN_BY, loginMode).apply();
	}

	/**
	 * Not cached: each call parses the stored JSON again and returns a new Doctor, so changes to
	 * the result are not persisted.
	 */
	public Doctor getProvider() {
		String json = _prefs.getString(KEY_PROVIDER, "{}");
		Doctor provider = null;
		try {
			provider = GSONUtil.buildGson().fromJson(json, Doctor.class);
		} catch (Exception e) {
			e.printStackTrace();
			provider = new Doctor();
		}
		return provider;
	}

	/**
	 * _isPerson is re-evaluated from the stored SassUser, not from the Core just written.
	 */
	public void setCore(Core core) {
		_prefs.edit().putString(KEY_CORE, core.toJsonString()).apply();
		_isPerson = isPerssion();
		_cachedCore = null;
	}

	/**
	 * Always re-parses KEY_CORE and overwrites _cachedCore, so the cache never short-circuits this
	 * read and every caller gets a new object.
	 */
	public Core getCore() {
		final String json = _prefs.getString(KEY_CORE, "{}");
		try {
			_cachedCore = GSONUtil.buildGson().fromJson(json, Core.class);
		} catch (Exception e) {
			e.printStackTrace();
			_cachedCore = new Core();
		}
		return _cachedCore;
	}

	public String getSassToken() {
		return _prefs.getString(KEY_SASS_TOKEN, "");
	}

	public void setSassToken(String sassToken) {
		_prefs.edit().putString(KEY_SASS_TOKEN, sassToken).apply();
	}

	public String getUserToken() {
		return _prefs.getString(KEY_USER_TOKEN, "");
	}

	public void setUserToken(String userToken) {
		_prefs.edit().putString(KEY_USER_TOKEN, userToken).apply();
	}

	public String getUserOpenId() {
		return _prefs.getString(KEY_USER_OPENID, "");
	}

	public void setUserOpenId(String openId) {
		_prefs.edit().putString(KEY_USER_OPENID, openId).apply();
	}

	/**
	 * Kept across logOut, together with domain, mobile and login status.
	 */
	public String getUserAccount() {
		return _prefs.getString(KEY_USER_ACCOUNT, "");
	}

	/**
	 * 账号
	 */
	public void setUserAccount(String account) {
		_prefs.edit().putString(KEY_USER_ACCOUNT, account).apply();
	}

	public String getUserPassword() {
		return _prefs.getString(KEY_USER_PASSWORD, "");
	}

	/**
	 * 密码
	 */
	public void setUserPassword(String password) {
		// logOut blanks this before capturing it, so an empty password is what survives a logout.
		_prefs.edit().putString(KEY_USER_PASSWORD, password).apply();
	}

	public long getLoginTime() {
		return _prefs.getLong(KEY_LOGIN_TIME, 0);
	}

	public void setLoginTime(long loginTime) {
		_prefs.edit().putLong(KEY_LOGIN_TIME, loginTime).apply();
	}

	/**
	 * Defaults to true, unlike isLogon, and keeps its value through logOut.
	 */
	public boolean getLoginStatus() {
		return _prefs.getBoolean(KEY_LOGIN_STATUS, true);
	}

	public void setLogon(boolean logon) {
		_prefs.edit().putBoolean(KEY_IS_LOGON, logon).apply();
	}

	/**
	 * Defaults to false; logOut sets it to false explicitly.
	 */
	public boolean isLogon() {
		return _prefs.getBoolean(KEY_IS_LOGON, false);
	}

	public void setLoginStatus(boolean status) {
		_prefs.edit().putBoolean(KEY_LOGIN_STATUS, status).apply();
	}
	
	public void setUserType(int type) { _prefs.edit().putInt(KEY_USER_TYPE, type).apply(); }
	public int getUserType() { return _prefs.getInt(KEY_USER_TYPE, 0); }

	public void setMobile(String mobile) {
		_prefs.edit().putString(KEY_MOBILE, mobile).apply();
	}

	public String getMobile() {
		return _prefs.getString(KEY_MOBILE, "");
	}

	public void setUserDomain(String domain) {
		_prefs.edit().putString(KEY_USER_DOMAIN, domain).apply();
	}

	public String getUserDomain() {
		return _prefs.getString(KEY_USER_DOMAIN, "");
	}

	public String getUserName() {
		return _prefs.getString(KEY_USER_NAME, "");
	}

	public void setUserName(String userName) {
		_prefs.edit().putString(KEY_USER_NAME, userName).apply();
	}

	public long getUserId() {
		return _prefs.getLong(KEY_USER_ID, 0);
	}

	public void setUserId(long userId) {
		_prefs.edit().putLong(KEY_USER_ID, userId).apply();
	}

	/**
	 * A null list is ignored and leaves both storage and cache untouched; otherwise the cache is
	 * dropped so getOffices re-parses.
	 */
	public void setOffices(List<Office> offices) {
		if (offices != null) {
			_prefs.edit().putString(KEY_OFFICES, GSONUtil.buildGson().toJson(offices))
			.apply();
			_cachedOffices = null;
		}
	}

	/**
	 * Parses and caches the stored office list; if parsing throws, an empty list is cached and
	 * keeps being returned until setOffices runs.
	 */
	public List<Office> getOffices() {
		if (_cachedOffices == null) {
			try {
				_cachedOffices = GSONUtil.buildGson().fromJson(
						_prefs.getString(KEY_OFFICES, "{}"),
						new TypeToken<ArrayList<Office>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
				_cachedOffices = new ArrayList<Office>();
			}
		}
		return _cachedOffices;
	}

	/**
	 * Caches the parsed office; on a parse error an empty Office is cached until setCurrentOffice
	 * clears it.
	 */
	public Office getCurrentOffice() {
		if (_cachedOffice == null) {
			final String json = _prefs.getString(KEY_CURRENT_OFFICE, "");
			try {
				_cachedOffice = GSONUtil.buildGson().fromJson(json, Office.class);
			} catch (Exception e) {
				e.printStackTrace();
				_cachedOffice = new Office();
			}
		}
		return _cachedOffice;
	}

	/**
	 * Takes the office already serialised as JSON and stores it unchanged.
	 */
	public void setCurrentOffice(String _currentOffice) {
		_prefs.edit().putString(KEY_CURRENT_OFFICE, _currentOffice).apply();
		_cachedOffice = null;
	}

	public void setDoctorId(long doctorId) {
		_prefs.edit().putLong(KEY_DOCTOR_ID, doctorId).apply();
	}

	/**
	 * Returns 0 when no doctor id has been stored.
	 */
	public long getSelfDoctorId() {
		return _prefs.getLong(KEY_DOCTOR_ID, 0);
	}

	public long getDoctorId() {
		return getSelfDoctorId();
	}

	/**
	 * Looks the stored id up among all staff, then replaces the result's id with its provider id.
	 * The Doctor is freshly parsed, so storage is unchanged; when no match exists the new Doctor's
	 * provider id becomes its id.
	 */
	public Doctor getSelfDoctor() {
		Doctor doctor = getStaffById(getSelfDoctorId());
		doctor.setId(doctor.getProviderId());
		return doctor;
	}

	/**
	 * Linear search of getOffices(); a missing id returns an empty Office instead of null.
	 */
	public Office getOfficeById(long officeId) {
		List<Office> offices = new ArrayList<Office>();
		try {
			offices = getOffices();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Office ofe = null;
		for (Office office : offices) {
			if (office.getId() == officeId) {
				ofe = office;
				break;
			}
		}
		if (ofe == null) {
			ofe = new Office();
		}
		return ofe;
	}

	public void setCurrentDoctor(String current) {
		_prefs.edit().putString(KEY_CURRENT_DOCTOR, current).apply();
	}

	/**
	 * Parses on every call; a parse error returns an empty Doctor.
	 */
	public Doctor getCurrentDoctor() {
		String json = _prefs.getString(KEY_CURRENT_DOCTOR, "{}");
		Doctor doctor = null;
		try {
			doctor = GSONUtil.buildGson().fromJson(json, Doctor.class);
		} catch (Exception e) {
			e.printStackTrace();
			doctor = new Doctor();
		}
		return doctor;
	}

	/**
	 * Appointment and follow-up doctor lists are stored separately under their own keys but
	 * serialised the same way.
	 */
	public void setApptDoctors(List<Doctor> apptDoctors) {
		String json = GSONUtil.buildGson().toJson(apptDoctors, new TypeToken<List<Doctor>>() {
		}.getType());
		_prefs.edit().putString(KEY_APPT_DOCTORS, json).apply();
	}

	/**
	 * Default "[]" parses to an empty list; a parse error also yields an empty list.
	 */
	public List<Doctor> getApptDoctors() {
		String json = _prefs.getString(KEY_APPT_DOCTORS, "[]");
		List<Doctor> apptDoctors = null;
		try {
			apptDoctors = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<Doctor>>() {
					}.getType());
		} catch (Exception e) {
			apptDoctors = new ArrayList<Doctor>();
		}
		return apptDoctors;
	}

	public void setFollowupDoctors(List<Doctor> apptDoctors) {
		String json = GSONUtil.buildGson().toJson(apptDoctors, new TypeToken<List<Doctor>>() {
		}.getType());
		_prefs.edit().putString(KEY_FOLLOWUP_DOCTORS, json).apply();
	}

	public List<Doctor> getFollowupDoctors() {
		String json = _prefs.getString(KEY_FOLLOWUP_DOCTORS, "[]");
		List<Doctor> apptDoctors = null;
		try {
			apptDoctors = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<Doctor>>() {
					}.getType());
		} catch (Exception e) {
			apptDoctors = new ArrayList<Doctor>();
		}
		return apptDoctors;
	}

	/**
	 * A parse error returns an empty Operator; the stored value is parsed again on each call.
	 */
	public Operator getApptOperator() {
		String json = _prefs.getString(KEY_APPT_OPERATOR, "{}");
		Operator operator = null;
		try {
			operator = GSONUtil.buildGson().fromJson(json, Operator.class);
		} catch (Exception e) {
			e.printStackTrace();
			operator = new Operator();
		}
		return operator;
	}

	/**
	 * A null operator is ignored and leaves the previous value stored.
	 */
	public void setApptOperator(Operator op) {
		if (op != null)
			_prefs.edit().putString(KEY_APPT_OPERATOR, op.toJsonString()).apply();
	}

	/**
	 * Searches getDoctors(false), which keeps only entries where isDoctor() is true, so a staff id
	 * that is not a doctor returns an empty Doctor; getStaffById searches everyone.
	 */
	public Doctor getDoctorById(long doctorId) {
		List<Doctor> doctors = new ArrayList<Doctor>();
		try {
			doctors = getDoctors(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Doctor doc = null;
		for (Doctor doctor : doctors) {
			if (doctor.getId() == doctorId) {
				doc = doctor;
				break;
			}
		}
		if (doc == null) {
			doc = new Doctor();
		}
		return doc;
	}

	/**
	 * These per-office accessors all go through getPreset, returning that preset's field or an
	 * empty list, or an empty WorkTime, when no preset matches the office id.
	 */
	public List<String> getPermissions(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getPermissions() : new ArrayList<String>();
	}

	public List<SystemSettingItem> getMedicine(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getMedicines() : new ArrayList<SystemSettingItem>();
	}

	public List<Operator> getOperators(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getOperatories() : new ArrayList<Operator>();
	}

	public List<SystemSettingItem> getDisease(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getDiseases() : new ArrayList<SystemSettingItem>();
	}
	
	public List<Transaction> getTransactions(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getTransactions() : new ArrayList<Transaction>();
	}

	public List<SystemSettingItem> getSourceType(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getSourceTypes()
				: new ArrayList<SystemSettingItem>();
	}

	public WorkTime getWorkTime(long officeId) {
		Preset filter = getPreset(officeId);
		return filter != null ? filter.getWorkTime() : new WorkTime();
	}

	/**
	 * Widens one WorkTime to cover every preset: the earliest start and the latest end. Presets
	 * spanning 8 to 17 and 9 to 20 give 8 to 20. Times that RestHelper cannot parse are skipped.
	 */
	public WorkTime getMaskWorkTime() {
		WorkTime time = new WorkTime();
		List<Preset> filters = getPresets();
		for (Preset filter : filters) {
			WorkTime t = filter.getWorkTime();
			if (t != null) {
				Date startTime = RestHelper.getDate(t.getStartTime(), RestHelper.FMT);
				Date endTime = RestHelper.getDate(t.getEndTime(), RestHelper.FMT);
				Date startWorkTime = RestHelper.getDate(time.getStartTime(),
						RestHelper.FMT);
				Date endWorkTime = RestHelper.getDate(time.getEndTime(), RestHelper.FMT);
				// The running value starts from a new WorkTime; when its start does not parse, the
				// first parsable preset start is taken as is.
				if (startTime != null && (startWorkTime == null
						|| startTime.getTime() < startWorkTime.getTime())) {
					time.setStartTime(RestHelper.getDateString(startTime, RestHelper.FMT));
				}
				// Same rule for the end, keeping the later time.
				if (endTime != null && (endWorkTime == null || endTime.getTime() > endWorkTime.getTime())) {
					time.setEndTime(RestHelper.getDateString(endTime, RestHelper.FMT));
				}
			}
		}
		return time;
	}

	/**
	 * The given list object becomes the cache itself, so later changes to it through this
	 * reference are seen by getPresets but not written to storage.
	 */
	public void setPresets(List<Preset> filters) {
		_presets = filters;
		String json = GSONUtil.buildGson().toJson(filters,
				new TypeToken<List<Preset>>() {
				}.getType());
		_prefs.edit().putString(KEY_PRESET, json).apply();
	}

	/**
	 * Parses once and caches; if parsing throws, the cache is set to an empty list, so later calls
	 * return that empty list without reading storage again.
	 */
	public List<Preset> getPresets() {
		try {
			if (_presets == null) {
				String json = _prefs.getString(KEY_PRESET, "{}");
				_presets = GSONUtil.buildGson().fromJson(json,
						new TypeToken<List<Preset>>() {
						}.getType());
			}
		} catch (Exception e) {
			if (_presets == null) {
				_presets = new ArrayList<Preset>();
			}
		}
		return _presets;
	}

	/**
	 * Uses the current office; false when that office has no preset.
	 */
	public boolean isRegularChain() {
		Preset preset = getPreset(getCurrentOffice().getId());
		return preset != null && preset.isRegularChain;
	}

	public boolean isRegularChain(Office office) {
		return isRegularChain(office.getId());
	}

	public boolean isRegularChain(long officeId) {
		Preset preset = getPreset(officeId);
		return preset != null && preset.isRegularChain;
	}

	/**
	 * Key is suffixed with the current user key, so each account keeps its own list.
	 */
	public void setSystemRemind(List<Conversation> remind) {
		String json = GSONUtil.buildGson().toJson(remind,
				new TypeToken<List<Conversation>>() {
				}.getType());
		_prefs.edit().putString(KEY_SYSTEM_REMIND + "_" + getUserKey(), json).apply();
	}

	/**
	 * A parse error returns an empty list; it is not cached, so each call reads storage.
	 */
	public List<Conversation> getSystemRemind() {
		String json = _prefs.getString(KEY_SYSTEM_REMIND + "_" + getUserKey(), "{}");
		List<Conversation> remind = null;
		try {
			remind = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<Conversation>>() {
					}.getType());
		} catch (Exception e) {
			remind = new ArrayList<Conversation>();
		}
		return remind;
	}

	/**
	 * Copies only the read flag, and only onto the first stored entry whose customer name equals
	 * the given one; the whole list is then written back. With no match the list is rewritten
	 * unchanged.
	 */
	public void updateSystemRemind(Conversation coversation) {
		List<Conversation> localC = getSystemRemind();
		for (Conversation c : localC) {
			if (c.getCustomer() != null && c.getCustomer().getName() != null
					&& coversation.getCustomer() != null
					&& c.getCustomer().getName()
					.equals(coversation.getCustomer().getName())) {
				c.setIsRead(coversation.isRead());
				break;
			}
		}
		setSystemRemind(localC);
	}

	/**
	 * init() runs only on a successfully parsed Config; the fallback new Config() is returned
	 * without it.
	 */
	public Config getConfig() {
		String json = _prefs.getString(KEY_CONFIG, "{}");
		Config config = null;
		try {
			config = GSONUtil.buildGson().fromJson(json, Config.class);
			config.init();
		} catch (Exception e) {
			config = new Config();
		}
		return config;

	}

	public void setConfig(final Config config) {
		String json = GSONUtil.buildGson().toJson(config, Config.class);
		_prefs.edit().putString(KEY_CONFIG, json).apply();
	}

	/**
	 * Returns the first preset whose office id matches, or null; callers above supply the empty
	 * fallback.
	 */
	public Preset getPreset(long offieceId) {
		List<Preset> filters = getPresets();
		for (Preset filter : filters) {
			if (filter.getOfficeId() == offieceId)
				return filter;
		}
		return null;
	}

	public void setDoctors(String doctorsJson) {
		_prefs.edit().putString(KEY_DOCTORS, doctorsJson).apply();
	}

	/**
	 * Builds a new list of stored staff where isDoctor() is true; any parse error gives an empty
	 * list.
	 */
	public List<Doctor> getDoctors(boolean needunKnowDoctor) {
		String json = _prefs.getString(KEY_DOCTORS, "{}");
		List<Doctor> doctors = null;
		try {
			doctors = new ArrayList<Doctor>();
			List<Doctor> alls = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<Doctor>>() {
					}.getType());
			// The placeholder has id -1 and duty value 2 and goes at index 0 ahead of the real
			// doctors.
			if (needunKnowDoctor) {
				Doctor noDoctor = new Doctor();
				noDoctor.setId(-1);
				noDoctor.setName("未指定医生");
				noDoctor.setIsDuty(2);
				doctors.add(0, noDoctor);
			}
			// A null parse result still yields the list, holding only the placeholder if one was
			// requested.
			if (alls != null) {
				for (Doctor doctor : alls) {
					if (doctor.isDoctor()) {
						doctors.add(doctor);
					}
				}
			}
		} catch (Exception e) {
			doctors = new ArrayList<Doctor>();
		}
		return doctors;
	}

	/**
	 * Returns every stored staff member with no isDoctor filter; the optional placeholder is
	 * inserted into the parsed list at index 0.
	 */
	public List<Doctor> getAllStaff(boolean needunKnowDoctor) {
		String json = _prefs.getString(KEY_DOCTORS, "{}");
		List<Doctor> doctors = null;
		try {
			doctors = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<Doctor>>() {
					}.getType());
			if (needunKnowDoctor) {
				Doctor noDoctor = new Doctor();
				noDoctor.setId(-1);
				noDoctor.setName("未指定医生");
				noDoctor.setIsDuty(2);
				doctors.add(0, noDoctor);
			}
		} catch (Exception e) {
			doctors = new ArrayList<Doctor>();
		}
		return doctors;
	}

	/**
	 * Searches all staff, not only doctors; an unknown id returns an empty Doctor rather than
	 * null.
	 */
	public Doctor getStaffById(long doctorId) {
		Doctor theDoctor;
		List<Doctor> doctors = new ArrayList<Doctor>();
		try {
			doctors = getAllStaff(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		theDoctor = null;
		for (Doctor doctor : doctors) {
			if (doctor.getId() == doctorId) {
				theDoctor = doctor;
				break;
			}
		}
		if (theDoctor == null) {
			theDoctor = new Doctor();
		}
		return theDoctor;
	}

	/**
	 * A null list is ignored; logOut passes an empty list, which is then removed by clear()
	 * anyway.
	 */
	public void setHotList(List<PostV2> hotList) {
		if (hotList != null) {
			final String json = GSONUtil.buildGson().toJson(hotList,
					new TypeToken<List<PostV2>>() {
					}.getType());
			_prefs.edit().putString(KEY_HOT_POST, json).apply();
		}
	}

	/**
	 * A parse error returns an empty list.
	 */
	public List<PostV2> getHotList() {
		String json = _prefs.getString(KEY_HOT_POST, "{}");
		List<PostV2> Doctornotes = null;
		try {
			Doctornotes = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<PostV2>>() {
					}.getType());
		} catch (Exception e) {
			Doctornotes = new ArrayList<PostV2>();
		}
		return Doctornotes;
	}

	public void setHeaderUrl(HeaderUrlBean headerUrl) {
		_prefs.edit().putString(KEY_HEADER_URL, headerUrl.toJsonString()).apply();
	}

	/**
	 * Has no try/catch, unlike most readers here, so a parse error reaches the caller.
	 */
	public HeaderUrlBean getHeaderUrl() {
		String json = _prefs.getString(KEY_HEADER_URL, "{}");
		HeaderUrlBean headerUrl = GSONUtil.buildGson().fromJson(json,
				HeaderUrlBean.class);
		return headerUrl;
	}

	/**
	 * These setters store caller-supplied JSON verbatim, with no parsing or validation.
	 */
	public void setMedicine(final String json) {
		_prefs.edit().putString(KEY_MEDICINE, json).apply();
	}

	public void setDisease(final String json) {
		_prefs.edit().putString(KEY_DISEASE, json).apply();
	}

	public void setSourceType(final String json) {
		_prefs.edit().putString(KEY_SOURCE_TYPE, json).apply();
	}

	public void setWorkTime(final String json) {
		_prefs.edit().putString(KEY_WORK_TIME, json).apply();
	}

	public void setPermissionToViewTenantReports(boolean permissionToViewTenantReports) {
		_prefs.edit().putBoolean(KEY_VIEW_TENANT_REPORTS_PERMISSION,
				permissionToViewTenantReports).apply();
	}

	public boolean getPermissionToViewTenantReports() {
		return _prefs.getBoolean(KEY_VIEW_TENANT_REPORTS_PERMISSION, false);
	}

	public void setOperators(final String ops) {
		_prefs.edit().putString(KEY_OPERATORS, ops).apply();
	}

	public void setProcedures(final String ops) {
		_prefs.edit().putString(KEY_OPERATIONS, ops).apply();
	}

	/**
	 * Stored as a string set under its own key; getPermissions reads from the office preset
	 * instead.
	 */
	public void setPermissions(final Set<String> permissions) {
		_prefs.edit().putStringSet(KEY_USER_PERMISSION, permissions).apply();
	}

	/**
	 * True only when a stored SassUser exists and its type is exactly "saasp".
	 */
	public boolean isPerssion() {
		SassUser account = getSassUser();
		return account == null ? false : "saasp".equals(account.getType());
	}

	/**
	 * Requires a user and a status in the stored Core; true only for certification "passed".
	 */
	public boolean isValidatePassed() {
		User user = getCore().getUser();
		return user != null && user.getStatus() != null ? "passed".equals(user
				.getStatus().getCertification()) : false;
	}

	/**
	 * Null entries are dropped before saving, and both id maps are cleared so they are rebuilt
	 * from the new list.
	 */
	public void setSassUsers(List<SassUser> sassUsers) {
		List<SassUser> accounts = new ArrayList<SassUser>();
		for (SassUser account : sassUsers) {
			if (account != null) {
				accounts.add(account);
			}
		}
		String json = GSONUtil.buildGson().toJson(accounts,
				new TypeToken<List<SassUser>>() {
				}.getType());
		_prefs.edit().putString(KEY_SASS_USERS, json).apply();
		_userIdMap = null;
		_providerIdMap = null;
	}

	/**
	 * Not cached; a parse error returns an empty list.
	 */
	public List<SassUser> getSassUsers() {
		String json = _prefs.getString(KEY_SASS_USERS, "{}");
		List<SassUser> sassUsers = null;
		try {
			sassUsers = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<SassUser>>() {
					}.getType());
		} catch (Exception e) {
			sassUsers = new ArrayList<SassUser>();
		}
		return sassUsers;
	}

	/**
	 * 获取邀请的人
	 */
	public List<Member> getInvitings() {
		// Reads from "new_session", so the list survives logOut; a parse error gives an empty
		// list.
		String json = _newPrefs.getString(KEY_INVITING, "[]");
		List<Member> invits = null;
		try {
			invits = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Member>>() {
			}.getType());
		} catch (Exception e) {
			invits = new ArrayList<Member>();
		}
		return invits;
	}

	public void setInvitings(List<Member> members) {
		String json = GSONUtil.buildGson().toJson(members, new TypeToken<List<Member>>() {
		}.getType());
		_newPrefs.edit().putString(KEY_INVITING, json).apply();
	}

	/**
	 * Resets to an empty JSON array rather than removing the key.
	 */
	public void clearInvitings() {
		_newPrefs.edit().putString(KEY_INVITING, "[]").apply();
	}

	/**
	 * Account-state list in "new_session", separate from the KEY_SASS_USERS list in the main file.
	 */
	public void clearAccounts() {
		_newPrefs.edit().putString(KEY_ACCOUNT_STATE, "[]").apply();
	}

	public void setAccounts(List<SassUser> sassUsers) {
		String json = GSONUtil.buildGson().toJson(sassUsers,
				new TypeToken<List<SassUser>>() {
				}.getType());
		_newPrefs.edit().putString(KEY_ACCOUNT_STATE, json).apply();
	}

	public List<SassUser> getAccounts() {
		String json = _newPrefs.getString(KEY_ACCOUNT_STATE, "[]");
		List<SassUser> sassUsers = null;
		try {
			sassUsers = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<SassUser>>() {
					}.getType());
		} catch (Exception e) {
			sassUsers = new ArrayList<SassUser>();
		}
		return sassUsers;
	}

	/**
	 * A null array is ignored and keeps the previous config.
	 */
	public void setStockConfig(StockConfig[] config) {
		if (config != null) {
			String json = GSONUtil.buildGson().toJson(config,
					new TypeToken<StockConfig[]>() {
					}.getType());
			_prefs.edit().putString(KEY_STOCK_CONFIG, json).apply();
		}
	}

	/**
	 * Default "[]" gives a zero-length array; a parse error also gives an empty array, never null.
	 */
	public StockConfig[] getStockConfig() {
		String json = _prefs.getString(KEY_STOCK_CONFIG, "[]");
		StockConfig[] config = null;
		try {
			config = GSONUtil.buildGson().fromJson(json,
					new TypeToken<StockConfig[]>() {
					}.getType());
		} catch (Exception e) {
			config = new StockConfig[0];
		}
		return config;
	}

	/**
	 * Always returns false, whatever flag setPermissionToViewTenantReports stored.
	 */
	public boolean hasViewReportPermission() {
		return false;
	}

	public void setLastNoticeTrain(long lastNoticeTrainId) {
		_prefs.edit().putLong(KEY_LASY_NOTICE_TRAIN_ID, lastNoticeTrainId).apply();
	}

	public long getLastNoticeTrain() {
		return _prefs.getLong(KEY_LASY_NOTICE_TRAIN_ID, 0);
	}

	/**
	 * For each stored user, copies the provider from every entry in the argument with the same id,
	 * so the last match wins. Users absent from the argument keep their provider. Saving through
	 * setSassUsers also drops the id maps.
	 */
	public void replaceUsers(List<SassUser> users) {
		List<SassUser> newUsers = getSassUsers();
		if (users != null) {
			for (SassUser oldU : newUsers) {
				for (SassUser user : users) {
					if (oldU.getId() == user.getId()) {
						oldU.setProvider(user.getProvider());
					}
				}
			}
		}
		setSassUsers(newUsers);
	}

	/**
	 * First call builds all three level maps from getRemindList(). Level-0 keys combine tenantId,
	 * officeId and providerId, level 1 combines tenantId and providerId, level 2 combines tenantId
	 * and officeId. Later entries with the same key replace earlier ones.
	 */
	public MessageAccount getAccountNotice(String dataFlag, int level) {
		if (_cacheNotice == null) {
			_cacheNotice = new HashMap<String, MessageAccount>();
			List<MessageAccount> messageAccounts = getRemindList();
			for (MessageAccount messageAccount : messageAccounts) {
				if (messageAccount.level == 0) {
					String flag = messageAccount.tenantId + messageAccount.officeId
							+ messageAccount.providerId;
					_cacheNotice.put(flag, messageAccount);
				}
			}
		}
		if (_cacheLevCompanyNotice == null) {
			_cacheLevCompanyNotice = new HashMap<String, MessageAccount>();
			List<MessageAccount> messageAccounts = getRemindList();
			for (MessageAccount messageAccount : messageAccounts) {
				if (messageAccount.level == 1) {
					String flag = messageAccount.tenantId + messageAccount.providerId;
					_cacheLevCompanyNotice.put(flag, messageAccount);
				}
			}
		}
		if (_cacheLevOffice == null) {
			_cacheLevOffice = new HashMap<String, MessageAccount>();
			List<MessageAccount> messageAccounts = getRemindList();
			for (MessageAccount messageAccount : messageAccounts) {
				if (messageAccount.level == 2) {
					String flag = messageAccount.tenantId + messageAccount.officeId;
					_cacheLevOffice.put(flag, messageAccount);
				}
			}
		}
		// Level 0 looks in _cacheNotice, 2 in _cacheLevOffice, and any other level falls through
		// to _cacheLevCompanyNotice.
		return level == 0 ? _cacheNotice.get(dataFlag) : level == 2 ? _cacheLevOffice
				.get(dataFlag) : _cacheLevCompanyNotice.get(dataFlag);
	}

	/**
	 * Writes all three level maps back as one list. It runs only when _cacheNotice exists, and the
	 * other two maps are read without a null check, so it relies on getAccountNotice having built
	 * all three together.
	 */
	private void saveAccountList() {
		if (_cacheNotice != null) {
			Set<String> keySet = _cacheNotice.keySet();
			List<MessageAccount> accounts = new ArrayList<MessageAccount>();
			for (String key : keySet) {
				MessageAccount account = _cacheNotice.get(key);
				accounts.add(account);
			}
			Set<String> keyCompanySet = _cacheLevCompanyNotice.keySet();
			for (String key : keyCompanySet) {
				MessageAccount account = _cacheLevCompanyNotice.get(key);
				accounts.add(account);
			}
			Set<String> keyLevOfficeSet = _cacheLevOffice.keySet();
			for (String key : keyLevOfficeSet) {
				MessageAccount account = _cacheLevOffice.get(key);
				accounts.add(account);
			}
			String json = GSONUtil.buildGson().toJson(accounts,
					new TypeToken<List<MessageAccount>>() {
					}.getType());
			_prefs.edit().putString(KEY_REMIND_LIST, json).apply();
		}
	}

	/**
	 * Maps a SassUser id string to its provider id string for active accounts only; any other id
	 * returns null.
	 */
	public String getIdMap(String userId) {
		if (_userIdMap == null) {
			_userIdMap = new HashMap<String, String>();
			List<SassUser> sassUsers = getSassUsers();
			for (SassUser sassUser : sassUsers) {
				if ("active".equals(sassUser.getAccountStatus())) {
					_userIdMap.put(String.valueOf(sassUser.getId()), String
							.valueOf(sassUser.getProvider().getId()));
				}
			}
		}
		return _userIdMap.get(userId);
	}

	/**
	 * Reverse of getIdMap: provider id string to SassUser id string, again active accounts only.
	 */
	public String getProviderIdMap(String providerId) {
		if (_providerIdMap == null) {
			_providerIdMap = new HashMap<String, String>();
			List<SassUser> sassUsers = getSassUsers();
			for (SassUser sassUser : sassUsers) {
				if ("active".equals(sassUser.getAccountStatus())) {
					_providerIdMap.put(String.valueOf(sassUser.getProvider().getId()),
							String.valueOf(sassUser.getId()));
				}
			}
		}
		return _providerIdMap.get(providerId);
	}

	/**
	 * Each entry is keyed the same way as in getAccountNotice, and the lookup also builds the
	 * caches before the first put. An existing key keeps its current entry, so duplicates are
	 * ignored.
	 */
	public void addAccountNotice(List<MessageAccount> messageAccounts) {

		for (MessageAccount messageAccount : messageAccounts) {
			String flag = null;
			if (messageAccount.level == 0) {
				flag = messageAccount.tenantId + messageAccount.officeId
						+ messageAccount.providerId;
				// Passing the entry's own level keeps the lookup and the target map aligned for
				// level 0.
				if (getAccountNotice(flag, messageAccount.level) == null) {
					_cacheNotice.put(flag, messageAccount);
				}
			} else if (messageAccount.level == 2) {
				flag = messageAccount.tenantId + messageAccount.officeId;
				if (getAccountNotice(flag, 2) == null) {
					_cacheLevOffice.put(flag, messageAccount);
				}
			} else {
				flag = messageAccount.tenantId + messageAccount.providerId;
				if (getAccountNotice(flag, messageAccount.level) == null) {
					_cacheLevCompanyNotice.put(flag, messageAccount);
				}
			}
		}
		// With an empty input list the caches may still be null, in which case saveAccountList
		// writes nothing.
		saveAccountList();
	}

	/**
	 * The lookup builds the caches first. Level 0 removes from _cacheNotice, 1 from the company
	 * map, and any other level from the office map; nothing is saved when the key is absent.
	 */
	public void removeAccountNotice(String flag, int level) {
		MessageAccount account = getAccountNotice(flag, level);
		if (account != null) {
			if (level == 0) {
				_cacheNotice.remove(flag);
			} else if (level == 1) {
				_cacheLevCompanyNotice.remove(flag);
			} else {
				_cacheLevOffice.remove(flag);
			}
			saveAccountList();
		}
	}

	/**
	 * Read fresh on each call; getAccountNotice uses it only to build its caches.
	 */
	public List<MessageAccount> getRemindList() {
		String json = _prefs.getString(KEY_REMIND_LIST, "[]");
		List<MessageAccount> messageAccounts = null;
		try {
			messageAccounts = GSONUtil.buildGson().fromJson(json,
					new TypeToken<List<MessageAccount>>() {
					}.getType());
		} catch (Exception e) {
			messageAccounts = new ArrayList<MessageAccount>();
		}
		return messageAccounts;
	}
	
	/**
	 * Public mutable state outside preferences; logOut resets code to "" but leaves isBlack
	 * unchanged.
	 */
	public String code = "";
	public boolean isBlack = false;

}
