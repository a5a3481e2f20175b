/*
 * Stores the login session and cached app state for the current user in three Android
 * SharedPreferences files named "session", "new_session" and "other_session". Most values are
 * written as JSON through GSONUtil and parsed back on read, and a failed parse falls back to a new
 * empty bean or an empty list. One shared instance, made by getInstance, also keeps in-memory
 * caches (the SaaS user, offices, current office, id maps and notice maps) that the matching
 * setters null so the next getter reads storage again. The stock lookups filter the in-memory
 * mStockConfigs by the current office's id. logOut wipes the "session" file and the default MMKV
 * store, but it first saves a few login fields and writes them back afterwards.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import cn.zenrorel.service.bean.CommonIdNameBean;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.bean.appt.AppointmentFilter;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.newstock.StockConfig;
import cn.zenrorel.service.bean.staff.Member;
import cn.zenrorel.service.bean.system.Config;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.bean.system.Operator;
import cn.zenrorel.service.bean.system.Propmt;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.rest.RestHelper;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Session {
    /**
     * Fallback JSON for getters whose key has not been written yet; object-typed getters parse it
     * into an empty bean, while list-typed getters that use it rely on their catch block when it
     * cannot be read as a list.
     */
    private static final String DEFAULT_JSON_OBJECT = "{}";
    public static final String KEY_SASS_TOKEN = "sass_token";
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_IS_LOGON = "logon";
    public static final String KEY_USER = "user";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_OPENID = "openid";
    public static final String KEY_USER_ACCOUNT = "account";
    public static final String KEY_USER_PASSWORD = "password";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_LOGIN_TIME = "loginTime";
    public static final String KEY_USER_DOMAIN = "domain";
    public static final String KEY_LOGIN_STATUS = "login";
    public static final String KEY_USER_PERMISSION = "userPermission";
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_LOGIN_VERSION = "login_version";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_OFFICES = "offices";
    public static final String KEY_CURRENT_OFFICE = "current_office";
    public static final String KEY_CURRENT_DOCTOR = "current_doctor";
    public static final String KEY_IS_SELECT_ALL_DOCTORS = "is_select_all";
    public static final String KEY_SYSTEM_REMIND = "system_remind";
    public static final String KEY_CORE = "core";
    public static final String KEY_CONFIG = "app_config";
    public static final String KEY_DOCTORS = "doctors";
    public static final String KEY_OPERATIONS = "operations";
    public static final String KEY_OPERATORS = "operators";
    public static final String KEY_OTHER_COER_ID = "key_core_id";
    public static final String KEY_SASS_USERS = "sass_users";
    public static final String KEY_MEDICINE = "medicine";
    public static final String KEY_MEDICAL_RECORD = "key_medical_record";
    public static final String KEY_DISEASE = "disease";
    public static final String KEY_HOT_POST = "hot_notes";
    public static final String KEY_HEADER_URL = "header_url";
    /**
     * Values for the login mode; MODE_PHONE has the same text as the KEY_MOBILE key, so the two
     * must not be told apart by value.
     */
    public static final String MODE_SASS = "sass";
    public static final String MODE_PHONE = "mobile";
    public static final String MODE_WEIXIN = "weixin";
    public static final String KEY_DOCTOR_ID = "doctorId";

    public static final String KEY_WORK_TIMES = "work_times";
    public static final String KEY_APPT_OPERATOR = "appt_operator";
    public static final String KEY_POST_LOCAL = "post_local";
    public static final String KEY_PRESET = "preset";
    public static final String KEY_APPT_DOCTORS = "appt_doctors";
    public static final String KEY_FOLLOWUP_DOCTORS = "followup_doctors";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_PROPMT = "propmt";
    public static final String KEY_VIEW_TENANT_REPORTS_PERMISSION = "PermissionToViewTenantReports";
    public static final String KEY_ISBOUNDSCRM2 = "isBoundScrm2";
    public static final String KEY_REMIND_LIST = "remind_list";
    public static final String KEY_LOGIN_MODE = "login_mode";
    public static final String KEY_LOGIN_BY = "login_by";
    public static final String KEY_STOCK_CONFIG = "stock_config"; //库存配置
    public static final String KEY_INVITING = "member_invite";

    public static final String KEY_DIAGNOSE_ONLINE_NUMBER = "key_diagnose_online_number"; // 在线问诊医生接诊设置接诊上限

    public static final String KEY_VERSION_NAME = "_version_name";
    public static final String KEY_COMMENT_DRAFT = "comment_draft";

    public static final String KEY_ADVERTISEMENT_BEAN = "advertisement_bean_v2";

    public static final String KEY_AGEND_FITER = "key_agend_fiter";
    public static final String KEY_AGEND_VIEW_TYPE = "key_agend_type";
    public static final String KEY_AGEND_APPT_STATUS = "key_agend_appt_status";
    public static final String KEY_AGEND_FOLLOWUP = "key_agend_followUp";

    public static final int LOW_VERSION_NEED_RELOGIN = 70;
    // 从低于这个版本升级到本版本，需要重新登陆

    // 记录已读过的培训
    public static final String KEY_TRAIN_READED = "train_readed";
    public static final String KEY_LASY_NOTICE_TRAIN_ID = "last_notice_train";

    public static final String KEY_RECOMMED_TAGS = "recommend_tags";
    /**
     * Lazily created by getInstance and then shared by every caller for the life of the process.
     */
    static Session _instance;
    /**
     * "session" holds almost all user data and is the only file that clear() and logOut wipe;
     * _newPrefs ("new_session") and _others ("other_session") keep their values across logout.
     */
    private final SharedPreferences _prefs;
    private final SharedPreferences _others;
    private final SharedPreferences _newPrefs;
    /**
     * Application context, kept so that logOut can reach Permission, PresetDataManage and
     * Settings.
     */
    private Context mContext;

    /**
     * Recomputed from the stored SaaS user type in the constructor and in setCore, and forced to
     * false by logOut.
     */
    private boolean _isPerson;
    /**
     * Filled on first read by getSassUser and nulled by setSassUser so that the next read parses
     * storage again.
     */
    private SassUser _cachedSassUser;
    /**
     * Overwritten on every getCore call; setCore nulls it.
     */
    private Core _cachedCore;
    /**
     * Lazy cache for getOffices, nulled by setOffices and logOut.
     */
    List<Office> _cachedOffices;
    /**
     * Lazy cache for getCurrentOffice, nulled by setCurrentOffice; the stock getters take the
     * office id from here.
     */
    Office _cachedOffice;
    /**
     * Built by getIdMap from active SaaS users, mapping user id to provider id as strings; nulled
     * by setSassUsers and logOut.
     */
    private Map<String, String> _userIdMap;
    /**
     * The reverse of _userIdMap (provider id to user id), built by getProviderIdMap and reset at
     * the same points.
     */
    private Map<String, String> _providerIdMap;

    /**
     * Level 0 notice entries keyed by tenant, office and provider; all three notice maps are built
     * together in getAccountNotice and nulled together in logOut, which saveAccountList relies on.
     */
    private Map<String, NoticeReg.MessageAccount> _cacheNotice;
    /**
     * Level 1 notice entries keyed by tenant and provider.
     */
    private Map<String, NoticeReg.MessageAccount> _cacheLevCompanyNotice;
    /**
     * Level 2 notice entries keyed by tenant and office.
     */
    private Map<String, NoticeReg.MessageAccount> _cacheLevOffice;

    /**
     * Not persisted: it is assigned from outside, read by the four stock getters below and set
     * back to null by logOut.
     */
    public List<StockConfig> mStockConfigs;
    /**
     * Reset to an empty string by logOut.
     */
    public String code = "";
    public boolean isBlack = false;
    public String verificationCode;
    private String tokenHeader;
    private String loginMode;

    /**
     * The preference fields must be assigned before isPerssion(), because it reads the stored user
     * through getSassUser and also fills _cachedSassUser as a side effect.
     */
    private Session(Context context) {
        _prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        _newPrefs = context.getSharedPreferences("new_session", Context.MODE_PRIVATE);
        _others = context.getSharedPreferences("other_session", Context.MODE_PRIVATE);
        _isPerson = isPerssion();
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context given on
     * the first call is the one kept, and later arguments are ignored.
     */
    public static synchronized Session getInstance(Context context) {
        if (_instance == null)
            _instance = new Session(context.getApplicationContext());
        return _instance;
    }

    /**
     * Removes every key in the "session" file only; the in-memory caches are left as they are, so
     * callers such as logOut null the fields they need reset themselves.
     */
    public void clear() {
        _prefs.edit().clear().apply();
    }

    /**
     * Scans mStockConfigs for the first entry whose officeId equals the current office id and
     * returns a copy of its warehouses. For example, with configs for offices 5 and 12 and current
     * office 12, the office-12 warehouses are returned. When the configs are unset or no entry
     * matches, the result is an empty list.
     */
    public ArrayList<CommonIdNameBean> getWarehouses() {
        if (mStockConfigs != null) {
            long currentOfficeId = getCurrentOffice().getId();
            ArrayList<CommonIdNameBean> list = new ArrayList<>();
            for (StockConfig config : mStockConfigs) {
                if (config.officeId == currentOfficeId) {
                    list.addAll(config.warehouses);
                    return list;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same office match as getWarehouses but copies dealers; callers must handle null when
     * mStockConfigs is unset or no office matches.
     */
    public ArrayList<CommonIdNameBean> getDealers() {
        if (mStockConfigs != null) {
            long currentOfficeId = getCurrentOffice().getId();
            ArrayList<CommonIdNameBean> list = new ArrayList<>();
            for (StockConfig config : mStockConfigs) {
                if (config.officeId == currentOfficeId) {
                    list.addAll(config.dealers);
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * 过期弃用
     */
    @Deprecated
    public ArrayList<StockConfig.ProductCategoriesBean> getProductCategories() {
        if (mStockConfigs != null) {
            long currentOfficeId = getCurrentOffice().getId();
            ArrayList<StockConfig.ProductCategoriesBean> list = new ArrayList<>();
            for (StockConfig config : mStockConfigs) {
                if (config.officeId == currentOfficeId) {
                    if (config.productCategories != null) {
                        for (CommonIdNameBean idNameBean : config.productCategories) {
                            list.add(new StockConfig.ProductCategoriesBean(idNameBean.id, idNameBean.name));
                        }
                        return list;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a two-level category tree for the current office from productNewCategories. Each
     * first-level bean gets a SparseArray of second-level choices that always holds an entry under
     * the parent's own id, and currentSecondaryId starts on that id so the default choice is the
     * parent itself. For example, parent 3 with items 7 "A" and 9 "B" yields secondary keys 3, 7
     * and 9, and key 3 holds the "全部" label. SparseArray keeps keys in ascending order, not
     * insertion order, and a child whose id equals the parent id replaces the parent entry.
     */
    public ArrayList<StockConfig.ProductCategoriesBean> getNewProductCategories() {
        if (mStockConfigs != null) {
            long currentOfficeId = getCurrentOffice().getId();
            ArrayList<StockConfig.ProductCategoriesBean> list = new ArrayList<>();
            for (StockConfig config : mStockConfigs) {
                if (config.officeId == currentOfficeId) {
                    if (config.productNewCategories != null) {
                        //遍历一级分类信息
                        for (StockConfig.NewCategories newCategories : config.productNewCategories) {
                            StockConfig.ProductCategoriesBean productCategoriesBean = new StockConfig.ProductCategoriesBean(newCategories.id, newCategories.name);
                            productCategoriesBean.currentSecondaryId = newCategories.id;
                            // A new array per first-level category, so the second-level choices
                            // are never shared between parents.
                            productCategoriesBean.secondary = new SparseArray<>();
                            //如果二级分类信息为null或者二级分类信息为空集合(表示一级分类下没有二级分类)
                            if (newCategories.items == null || newCategories.items.isEmpty()) {
                                //二级分类默认是id一级分类的id,name固定是"没二级分类"
                                productCategoriesBean.secondary.put(newCategories.id, new StockConfig.SecondaryProductCategoriesBean(newCategories.id, "没二级分类"));
                            } else {
                                //二级分类默认id是一级分类的id,name固定是"全部"
                                productCategoriesBean.secondary.put(newCategories.id, new StockConfig.SecondaryProductCategoriesBean(newCategories.id, "全部"));

                                for (CommonIdNameBean id : newCategories.items) {
                                    productCategoriesBean.secondary.put(id.id, new StockConfig.SecondaryProductCategoriesBean(id.id, id.name));
                                }
                            }
                            list.add(productCategoriesBean);
                        }
                        return list;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same office match again, copying inventoryProductSearchConditions; it returns null rather
     * than an empty list when nothing matches.
     */
    public ArrayList<StockConfig.InventoryProductSearchConditionsBean> getProductSearchConditions() {
        if (mStockConfigs != null) {
            long currentOfficeId = getCurrentOffice().getId();
            ArrayList<StockConfig.InventoryProductSearchConditionsBean> list = new ArrayList<>();
            for (StockConfig config : mStockConfigs) {
                if (config.officeId == currentOfficeId) {
                    list.addAll(config.inventoryProductSearchConditions);
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Resets the user state and then wipes "session" while keeping the remembered login fields.
     * Permissions and preset data are cleared first, then the in-memory caches and several stored
     * values are reset through their setters so their caches are invalidated as well. Account,
     * domain, password, mobile and login status are read before clear() and written back after it.
     * Because setUserPassword("") has already run, the password read back is empty, so of these
     * values only account, domain, mobile and login status carry real content across the wipe.
     */
    public void logOut() {
        Permission.getInstance(mContext).clear();
        PresetDataManage.clear(mContext);
        code = "";
        _isPerson = false;
        _userIdMap = null;

        _cacheNotice = null;
        _cacheLevCompanyNotice = null;
        _cacheLevOffice = null;
        _providerIdMap = null;
        _cachedOffices = null;

        setAccessToken("");
        setUserPassword("");
        setHeaderUrl(new HeaderUrlBean());
        setPermissionToViewTenantReports(false);
        setApptOperator(new Operator());
        setApptDoctors(new ArrayList<Doctor>());
        setHotList(new ArrayList<PostV2>());
        setLogon(false);
        // Nulls _cachedSassUser as well as the stored JSON, so getSassUser will not return the
        // previous user.
        setSassUser(null);
        setCurrentOffice(null);
        // The values must be read after the setters above and before clear(), since clear()
        // removes these keys too.
        String account = getUserAccount();
        String domain = getUserDomain();
        String password = getUserPassword();
        String mobile = getMobile();
        boolean isLogin = getLoginStatus();
        clear();
        setUserAccount(account);
        setUserDomain(domain);
        setUserPassword(password);
        setMobile(mobile);
        setLoginStatus(isLogin);

        mStockConfigs = null;
        //退出登录的时候，必须将展现出系统策略弹出窗设置为未读
        Settings.getInstance(mContext).setSystemPolicy(false);
        // Wipes every key in the default MMKV instance, not just keys written by this class.
        MMKV.defaultMMKV().clearAll();
    }

    /**
     * Sentinel meaning no advertisement; isAdvertisementNone compares the stored text for exact
     * equality with it.
     */
    private static final String NONE_AD = "{}";

    public String getAdvertisementBean() {
        return _prefs.getString(KEY_ADVERTISEMENT_BEAN, NONE_AD);
    }

    public void setAdvertisementBean(String data) {
        // Uses commit(), which writes to disk synchronously, unlike the apply() calls elsewhere;
        // its boolean result is ignored.
        _prefs.edit().putString(KEY_ADVERTISEMENT_BEAN, data).commit();
    }

    public void resetAdvertisementBean() {
        setAdvertisementBean(NONE_AD);
    }

    public boolean isAdvertisementNone() {
        return NONE_AD.equals(getAdvertisementBean());
    }

    /**
     * Kept in "other_session", so it survives logOut.
     */
    public String getVersionName() {
        return _others.getString(KEY_VERSION_NAME, "");
    }

    public void setVersionName(String name) {
        _others.edit().putString(KEY_VERSION_NAME, name).apply();
    }

    /**
     * Written by setCore from the core user's id and kept in "other_session", so the last value
     * outlives logout; it is 0 when never set.
     */
    public long getCoreId() {
        return _others.getLong(KEY_OTHER_COER_ID, 0);
    }

    public void setCoreId(long id) {
        _others.edit().putLong(KEY_OTHER_COER_ID, id).apply();
    }

    /**
     * A one-way flag in "new_session": hasRecommendTags only ever sets it to true and no method
     * here sets it back.
     */
    public boolean isRecommendTags() {
        return _newPrefs.getBoolean(KEY_RECOMMED_TAGS, false);
    }

    public void hasRecommendTags() {
        _newPrefs.edit().putBoolean(KEY_RECOMMED_TAGS, true).apply();
    }

    //设置登录后的app版本号，用于判断是否需要登录
    public int getLoginVersionCode() {
        // Returns 0 when nothing is stored, and also after logOut, because clear() removes this
        // key from "session".
        return _prefs.getInt(KEY_LOGIN_VERSION, 0);
    }

    public void setLoginVersionCode(int code) {
        _prefs.edit().putInt(KEY_LOGIN_VERSION, code).apply();
    }

    public String getAccessToken() {
        return _prefs.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        _prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /**
     * Reads the id of the cached SaaS user; it is the suffix of the per-user system-remind key, so
     * each account keeps its own reminder list.
     */
    public long getUserKey() {
        return getSassUser().getId();
    }

    /**
     * A null user is stored as an empty string; in both branches the cache is cleared so the next
     * getSassUser parses the new value.
     */
    public void setSassUser(SassUser sassUser) {
        if (sassUser == null) {
            _prefs.edit().putString(KEY_USER, "").apply();
        } else {
            _prefs.edit().putString(KEY_USER, sassUser.toJsonString()).apply();
        }
        _cachedSassUser = null;
    }

    /**
     * Parses once and caches the result until setSassUser runs. A parse error caches a new
     * SassUser. The empty string written by setSassUser(null) makes Gson return null, and since
     * null is not treated as cached, every later call parses storage again until a user is stored.
     */
    public SassUser getSassUser() {
        if (_cachedSassUser == null) {
            String json = _prefs.getString(KEY_USER, DEFAULT_JSON_OBJECT);
            try {
                _cachedSassUser = GSONUtil.buildGson().fromJson(json, SassUser.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                _cachedSassUser = new SassUser();
            }
        }
        return _cachedSassUser;
    }

    /**
     * 上次登录的方式
     */
    public String getLoginMode() {
        return _prefs.getString(KEY_LOGIN_MODE, "");
    }

    public void setLoginMode(String mode) {
        _prefs.edit().putString(KEY_LOGIN_MODE, mode).apply();
    }

    /**
     * 上次saas 策略模块保存 pc登录的方式
     */
    public String getLoginBy() {
        return _prefs.getString(KEY_LOGIN_BY, "");
    }

    public void setLoginBy(String mode) {
        _prefs.edit().putString(KEY_LOGIN_BY, mode).apply();
    }

    /**
     * Stores the provider as JSON; getProvider parses a fresh Doctor on each call, so changes to a
     * returned object are not saved unless this is called again.
     */
    public void setProvider(Doctor provider) {
        _prefs.edit().putString(KEY_PROVIDER, provider.toJsonString()).apply();
    }

    public Doctor getProvider() {
        String json = _prefs.getString(KEY_PROVIDER, DEFAULT_JSON_OBJECT);
        Doctor provider;
        try {
            provider = GSONUtil.buildGson().fromJson(json, Doctor.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            provider = new Doctor();
        }
        return provider;
    }

    /**
     * Writes the core JSON, recomputes _isPerson from the stored SaaS user (not from the core) and
     * drops the cached core. When the core is non-null, its user's id is also copied to
     * "other_session" through setCoreId.
     */
    public void setCore(Core core) {
        _prefs.edit().putString(KEY_CORE, core.toJsonString()).apply();
        _isPerson = isPerssion();
        _cachedCore = null;
        if (core != null) {
            setCoreId(core.getUser().getId());
        }
    }

    /**
     * Unlike getSassUser it never returns the cached field as is: each call parses storage again
     * and replaces _cachedCore, and a parse failure yields an empty Core.
     */
    public Core getCore() {
        String json = _prefs.getString(KEY_CORE, DEFAULT_JSON_OBJECT);
        try {
            _cachedCore = GSONUtil.buildGson().fromJson(json, Core.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            _cachedCore = new Core();
        }
        return _cachedCore;
    }

    public void setPropmt(Propmt propmt) {
        _prefs.edit().putString(KEY_PROPMT, propmt.toJsonString()).apply();
    }

    /**
     * Parses a new Propmt on every call; a parse failure gives an empty one.
     */
    public Propmt getPropmt() {
        String json = _prefs.getString(KEY_PROPMT, DEFAULT_JSON_OBJECT);
        Propmt propmt;
        try {
            propmt = GSONUtil.buildGson().fromJson(json, Propmt.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            propmt = new Propmt();
        }
        return propmt;
    }

    public String getSassToken() {
        return _prefs.getString(KEY_SASS_TOKEN, "");
    }

    public void setSassToken(String token) {
        _prefs.edit().putString(KEY_SASS_TOKEN, token).apply();
    }

    public String getUserToken() {
        return _prefs.getString(KEY_USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        _prefs.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public String getUserOpenId() {
        return _prefs.getString(KEY_USER_OPENID, "");
    }

    public void setUserOpenId(String openId) {
        _prefs.edit().putString(KEY_USER_OPENID, openId).apply();
    }

    public String getUserAccount() {
        return _prefs.getString(KEY_USER_ACCOUNT, "");
    }

    public void setUserAccount(String account) {
        _prefs.edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    /**
     * Returns an empty string after logOut, since logOut empties the password before it saves and
     * restores the login fields.
     */
    public String getUserPassword() {
        return _prefs.getString(KEY_USER_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        _prefs.edit().putString(KEY_USER_PASSWORD, password).apply();
    }

    public long getLoginTime() {
        return _prefs.getLong(KEY_LOGIN_TIME, 0);
    }

    public void setLoginTime(long loginTime) {
        _prefs.edit().putLong(KEY_LOGIN_TIME, loginTime).apply();
    }

    /**
     * Separate from isLogon: this flag uses the "login" key and defaults to true, and logOut
     * restores its value, while isLogon uses "logon", defaults to false and is set to false by
     * logOut.
     */
    public boolean getLoginStatus() {
        return _prefs.getBoolean(KEY_LOGIN_STATUS, true);
    }

    public void setLogon(boolean logon) {
        _prefs.edit().putBoolean(KEY_IS_LOGON, logon).apply();
    }

    public boolean isLogon() {
        return _prefs.getBoolean(KEY_IS_LOGON, false);
    }

    public void setLoginStatus(boolean loginStatus) {
        _prefs.edit().putBoolean(KEY_LOGIN_STATUS, loginStatus).apply();
    }

    public void setUserType(int type) {
        _prefs.edit().putInt(KEY_USER_TYPE, type).apply();
    }

    /**
     * Returns 0 when no type has been stored.
     */
    public int getUserType() {
        return _prefs.getInt(KEY_USER_TYPE, 0);
    }

    public void setMobile(String mobile) {
        _prefs.edit().putString(KEY_MOBILE, mobile).apply();
    }

    public String getMobile() {
        return _prefs.getString(KEY_MOBILE, "");
    }

    public void setUserDomain(String userDomain) {
        _prefs.edit().putString(KEY_USER_DOMAIN, userDomain).apply();
    }

    public String getUserDomain() {
        return _prefs.getString(KEY_USER_DOMAIN, "");
    }

    public String getUserName() {
        return _prefs.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String name) {
        _prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    public long getUserId() {
        return _prefs.getLong(KEY_USER_ID, 0);
    }

    public void setUserId(long id) {
        _prefs.edit().putLong(KEY_USER_ID, id).apply();
    }

    /**
     * A null list is ignored and the stored offices are kept; otherwise the list is stored and the
     * cache is dropped. The current office is not touched.
     */
    public void setOffices(List<Office> offices) {
        if (offices == null) {
            return;
        }
        _prefs.edit().putString(KEY_OFFICES, GSONUtil.buildGson().toJson(offices)).apply();
        _cachedOffices = null;
    }

    /**
     * Parses lazily and caches the list. When nothing is stored, the "{}" default is a JSON object
     * rather than an array, so parsing fails and the catch caches an empty list until setOffices
     * runs.
     */
    public List<Office> getOffices() {
        if (_cachedOffices == null) {
            try {
                _cachedOffices = GSONUtil.buildGson().fromJson(_prefs.getString(KEY_OFFICES, DEFAULT_JSON_OBJECT),
                        new TypeToken<ArrayList<Office>>() {
                        }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
                _cachedOffices = new ArrayList<>();
            }
        }
        return _cachedOffices;
    }

    /**
     * Cached until setCurrentOffice runs; a missing key parses "{}" into an empty Office and a
     * parse error gives a new Office, so the stock getters above always get an object whose id
     * they can read.
     */
    public Office getCurrentOffice() {
        if (_cachedOffice == null) {
            String json = _prefs.getString(KEY_CURRENT_OFFICE, DEFAULT_JSON_OBJECT);
            try {
                _cachedOffice = GSONUtil.buildGson().fromJson(json, Office.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                _cachedOffice = new Office();
            }
        }
        return _cachedOffice;
    }

    /**
     * Takes the office as a ready-made JSON string. Passing null, as logOut does, removes the key
     * in SharedPreferences, so the next read falls back to "{}".
     */
    public void setCurrentOffice(String currentOffice) {
        _prefs.edit().putString(KEY_CURRENT_OFFICE, currentOffice).apply();
        _cachedOffice = null;
    }

    public void setDoctorId(long doctorId) {
        _prefs.edit().putLong(KEY_DOCTOR_ID, doctorId).apply();
    }

    public long getSelfDoctorId() {
        return _prefs.getLong(KEY_DOCTOR_ID, 0);
    }

    /**
     * Reads the same "doctorId" key as getSelfDoctorId, which returns 0 when no id has been
     * stored.
     */
    public long getDoctorId() {
        return getSelfDoctorId();
    }

    /**
     * Searches the offices returned by getOffices and returns the first one with a matching id, or
     * a new Office when none matches, so callers never get null.
     */
    public Office getOfficeById(long officeId) {
        List<Office> offices = new ArrayList<>();
        try {
            offices = getOffices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Office office : offices) {
            if (office.getId() == officeId) {
                return office;
            }
        }
        return new Office();
    }

    /**
     * Takes raw JSON; getCurrentDoctor parses it again on each call and keeps no cache.
     */
    public void setCurrentDoctor(String currentDoctor) {
        _prefs.edit().putString(KEY_CURRENT_DOCTOR, currentDoctor).apply();
    }

    public Doctor getCurrentDoctor() {
        String json = _prefs.getString(KEY_CURRENT_DOCTOR, DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, Doctor.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Doctor();
        }
    }

    public void setSelectAllDoctors(boolean selectAll) {
        _prefs.edit().putBoolean(KEY_IS_SELECT_ALL_DOCTORS, selectAll).apply();
    }

    /**
     * Defaults to true, so "all doctors" is selected until a choice is stored.
     */
    public boolean getSelectAllDoctors() {
        return _prefs.getBoolean(KEY_IS_SELECT_ALL_DOCTORS, true);
    }

    /**
     * logOut stores an empty list here; getApptDoctors defaults to "[]" and returns an empty list
     * if parsing fails.
     */
    public void setApptDoctors(List<Doctor> apptDoctors) {
        String json = GSONUtil.buildGson().toJson(apptDoctors, new TypeToken<List<Doctor>>() {
        }.getType());
        _prefs.edit().putString(KEY_APPT_DOCTORS, json).apply();
    }


    public List<Doctor> getApptDoctors() {
        String json = _prefs.getString(KEY_APPT_DOCTORS, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<Doctor>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public void setFollowupDoctors(List<Doctor> followupDoctors) {
        String json = GSONUtil.buildGson().toJson(followupDoctors, new TypeToken<List<Doctor>>() {
        }.getType());
        _prefs.edit().putString(KEY_FOLLOWUP_DOCTORS, json).apply();
    }


    public List<Doctor> getFollowupDoctors() {
        String json = _prefs.getString(KEY_FOLLOWUP_DOCTORS, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<Doctor>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public Operator getApptOperator() {
        String json = _prefs.getString(KEY_APPT_OPERATOR, DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, Operator.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Operator();
        }
    }

    /**
     * A null operator is ignored and the previous operator is kept; logOut passes a new Operator
     * to reset it.
     */
    public void setApptOperator(Operator apptOperator) {
        if (apptOperator == null) {
            return;
        }
        _prefs.edit().putString(KEY_APPT_OPERATOR, apptOperator.toJsonString()).apply();
    }

    /**
     * Returns the first stored work time for the office, or an empty WorkTime when the office has
     * none.
     */
    public WorkTime getWorkTime(long officeId) {
        for (WorkTime workTime : getWorkTimes()) {
            if (workTime.getOfficeId() == officeId) {
                return workTime;
            }
        }
        return new WorkTime();
    }

    /**
     * Merges all offices' hours into one span: the earliest start and the latest end, both parsed
     * and re-written with RestHelper.FMT. For example, 08:30–17:00 and 09:00–18:30 give
     * 08:30–18:30. Null entries and times that do not parse are skipped, and the mask's own fields
     * are parsed again on each pass, so a null mask time is replaced by the first valid value.
     */
    public WorkTime getMaskWorkTime() {
        WorkTime maskTime = new WorkTime();
        List<WorkTime> workTimes = getWorkTimes();
        for (WorkTime workTime : workTimes) {
            if (workTime == null) {
                continue;
            }
            Date start = RestHelper.getDate(workTime.getStartTime(), RestHelper.FMT);
            Date end = RestHelper.getDate(workTime.getEndTime(), RestHelper.FMT);
            Date mtime = RestHelper.getDate(maskTime.getStartTime(), RestHelper.FMT);
            Date metime = RestHelper.getDate(maskTime.getEndTime(), RestHelper.FMT);
            if (start != null && (mtime == null || start.getTime() < mtime.getTime())) {
                maskTime.setStartTime(RestHelper.getDateString(start, RestHelper.FMT));
            }
            if (end != null && (metime == null || end.getTime() > metime.getTime())) {
                maskTime.setEndTime(RestHelper.getDateString(end, RestHelper.FMT));
            }
        }
        return maskTime;
    }

    /**
     * The key includes the current user id, for example "system_remind_42" for user 42, so each
     * account reads and writes only its own list.
     */
    public void setSystemRemind(List<Conversation> conversations) {
        String json = GSONUtil.buildGson().toJson(conversations, new TypeToken<List<Conversation>>() {
        }.getType());
        _prefs.edit().putString(KEY_SYSTEM_REMIND + "_" + getUserKey(), json).apply();
    }

    /**
     * With no stored list the "{}" default cannot be read as a list, and the catch returns an
     * empty list.
     */
    public List<Conversation> getSystemRemind() {
        String json = _prefs.getString(KEY_SYSTEM_REMIND + "_" + getUserKey(), DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<Conversation>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Finds the first stored reminder whose customer name equals the given conversation's and
     * copies only its read flag. Entries without a customer or name are skipped, and the full list
     * is written back even when nothing matched.
     */
    public void updateSystemRemind(Conversation conversation) {
        List<Conversation> list = getSystemRemind();
        for (Conversation item : list) {
            if (item.getCustomer() == null || item.getCustomer().getName() == null || conversation.getCustomer() == null) {
                continue;
            }
            if (item.getCustomer().getName().equals(conversation.getCustomer().getName())) {
                item.setIsRead(conversation.isRead());
                break;
            }
        }
        setSystemRemind(list);
    }

    /**
     * init() runs only on a config that parsed; if parsing or init throws, a new Config is
     * returned without calling init.
     */
    public Config getConfig() {
        String json = _prefs.getString(KEY_CONFIG, DEFAULT_JSON_OBJECT);
        try {
            Config config = GSONUtil.buildGson().fromJson(json, Config.class);
            config.init();
            return config;
        } catch (Exception ex) {
            return new Config();
        }
    }

    public void setConfig(Config config) {
        String json = GSONUtil.buildGson().toJson(config, Config.class);
        _prefs.edit().putString(KEY_CONFIG, json).apply();
    }

    /**
     * Takes the staff list as raw JSON; getDoctors, getAllStaff, getStaffById and getDoctorById
     * all read this one key.
     */
    public void setDoctors(String doctors) {
        _prefs.edit().putString(KEY_DOCTORS, doctors).apply();
    }

    /**
     * Returns only the staff whose isDoctor() is true. When includeNullDoctor is set, a
     * placeholder with id -1, the "未指定医生" name and duty value 2 is put first. Any exception,
     * including a failed parse, returns an empty list without the placeholder.
     */
    public List<Doctor> getDoctors(boolean includeNullDoctor) {
        String json = _prefs.getString(KEY_DOCTORS, DEFAULT_JSON_OBJECT);
        try {
            List<Doctor> staffs = new ArrayList<>();

            List<Doctor> _doctors = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Doctor>>() {
            }.getType());
            if (includeNullDoctor) {
                Doctor nullDoctor = new Doctor();
                nullDoctor.setId(-1L);
                nullDoctor.setName("未指定医生");
                nullDoctor.setIsDuty(2);
                staffs.add(0, nullDoctor);
            }
            if (_doctors != null) {
                for (Doctor _doctor : _doctors) {
                    if (_doctor.isDoctor())
                        staffs.add(_doctor);
                }
            }
            return staffs;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Like getDoctors, but without the isDoctor filter, so every stored staff member is returned,
     * with the optional -1 placeholder at index 0.
     */
    public List<Doctor> getAllStaff( boolean includeNullDoctor) {
        String json = _prefs.getString(KEY_DOCTORS, DEFAULT_JSON_OBJECT);
        try {
            List<Doctor> staffs = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Doctor>>() {
            }.getType());

            if (includeNullDoctor) {
                Doctor nullDoctor = new Doctor();
                nullDoctor.setId(-1L);
                nullDoctor.setName("未指定医生");
                nullDoctor.setIsDuty(2);
                staffs.add(0, nullDoctor);
            }
            return staffs;
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Searches all staff, without the placeholder, and returns an empty Doctor when the id is
     * absent; getDoctorById searches only doctors, so an id of non-doctor staff is found here but
     * not there.
     */
    public Doctor getStaffById(long doctorId) {
        List<Doctor> allDoctors = new ArrayList<>();
        try {
            allDoctors = getAllStaff(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Doctor _doctor : allDoctors) {
            if (_doctor.getId() == doctorId) {
                return _doctor;
            }
        }
        return new Doctor();
    }

    public Doctor getDoctorById(long doctorId) {
        List<Doctor> allDoctors = new ArrayList<>();
        try {
            allDoctors = getDoctors(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Doctor _doctor : allDoctors) {
            if (_doctor.getId() == doctorId) {
                return _doctor;
            }
        }
        return new Doctor();
    }

    /**
     * A null list is ignored; logOut passes an empty list to reset the cache.
     */
    public void setHotList(List<PostV2> list) {
        if (list == null) {
            return;
        }
        String json = GSONUtil.buildGson().toJson(list, new TypeToken<List<PostV2>>() {
        }.getType());
        _prefs.edit().putString(KEY_HOT_POST, json).apply();
    }

    public List<PostV2> getHotList() {
        String json = _prefs.getString(KEY_HOT_POST, DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<PostV2>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public void setHeaderUrl(HeaderUrlBean headerUrl) {
        _prefs.edit().putString(KEY_HEADER_URL, headerUrl.toJsonString()).apply();
    }

    public HeaderUrlBean getHeaderUrl() {
        String json = _prefs.getString(KEY_HEADER_URL, DEFAULT_JSON_OBJECT);
        return GSONUtil.buildGson().fromJson(json, HeaderUrlBean.class);
    }

    public void setMedicine(String medicine) {
        _prefs.edit().putString(KEY_MEDICINE, medicine).apply();
    }

    public void setDisease(String disease) {
        _prefs.edit().putString(KEY_DISEASE, disease).apply();
    }

    public void setSourceType(String sourceType) {
        _prefs.edit().putString(KEY_SOURCE_TYPE, sourceType).apply();
    }

    /**
     * Writes with GSONUtil.toJsonString, while getWorkTimes reads with buildGson and falls back to
     * an empty list.
     */
    public void setWorkTimes(List<WorkTime> workTimes) {
        String json = GSONUtil.toJsonString(workTimes);
        _prefs.edit().putString(KEY_WORK_TIMES, json).apply();
    }

    public List<WorkTime> getWorkTimes() {
        String json = _prefs.getString(KEY_WORK_TIMES, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<WorkTime>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }


    public void setPermissionToViewTenantReports(boolean hasPermission) {
        _prefs.edit().putBoolean(KEY_VIEW_TENANT_REPORTS_PERMISSION, hasPermission).apply();
    }

    public boolean getPermissionToViewTenantReports() {
        return _prefs.getBoolean(KEY_VIEW_TENANT_REPORTS_PERMISSION, false);
    }

    public void setOperators(String operators) {
        _prefs.edit().putString(KEY_OPERATORS, operators).apply();
    }

    public void setProcedures(String operations) {
        _prefs.edit().putString(KEY_OPERATIONS, operations).apply();
    }

    public void setPermissions(Set<String> permissions) {
        _prefs.edit().putStringSet(KEY_USER_PERMISSION, permissions).apply();
    }

    /**
     * True only when the stored SaaS user's type is "saasp"; a null user, such as after
     * setSassUser(null), gives false.
     */
    public boolean isPerssion() {
        SassUser user = getSassUser();
        if (user == null) {
            return false;
        }
        return "saasp".equals(user.getType());
    }

    /**
     * Same check as isPerssion, but for the "saasf" type.
     */
    public boolean isFree() {
        SassUser user = getSassUser();
        if (user == null) {
            return false;
        }
        return "saasf".equals(user.getType());
    }

    /**
     * True only when the core user's certification status equals "passed"; a missing user or
     * status gives false.
     */
    public boolean isValidatePassed() {
        User user = getCore().getUser();
        if (user == null) {
            return false;
        }
        if (user.getStatus() == null) {
            return false;
        }
        String certification = user.getStatus().getCertification();
        return "passed".equals(certification);
    }

    /**
     * Drops null entries before storing, then nulls both id maps so getIdMap and getProviderIdMap
     * rebuild from the new list.
     */
    public void setSassUsers(List<SassUser> sassUsers) {
        List<SassUser> newSassUsers = new ArrayList<>();
        for (SassUser sassUser : sassUsers) {
            if (sassUser != null) {
                newSassUsers.add(sassUser);
            }
        }
        String json = GSONUtil.buildGson().toJson(newSassUsers, new TypeToken<List<SassUser>>() {
        }.getType());
        _prefs.edit().putString(KEY_SASS_USERS, json).apply();
        _userIdMap = null;
        _providerIdMap = null;
    }

    public List<SassUser> getSassUsers() {
        String json = _prefs.getString(KEY_SASS_USERS, DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<SassUser>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Kept in "new_session", so pending invitations survive logOut.
     */
    public List<Member> getInvitings() {
        String json = _newPrefs.getString(KEY_INVITING, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<Member>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public void setInvitings(List<Member> list) {
        String json = GSONUtil.buildGson().toJson(list, new TypeToken<List<Member>>() {
        }.getType());
        _newPrefs.edit().putString(KEY_INVITING, json).apply();
    }

    public void clearInvitings() {
        _newPrefs.edit().putString(KEY_INVITING, "[]").apply();
    }

    /**
     * Resets the account list in "new_session" to an empty JSON array; this list is separate from
     * the SaaS users in "session" and survives logout.
     */
    public void clearAccounts() {
        _newPrefs.edit().putString(KEY_ACCOUNT_STATE, "[]").apply();
    }

    public static final String KEY_ACCOUNT_STATE = "account_state";

    public void setAccounts(List<SassUser> list) {
        String json = GSONUtil.buildGson().toJson(list, new TypeToken<List<SassUser>>() {
        }.getType());
        _newPrefs.edit().putString(KEY_ACCOUNT_STATE, json).apply();
    }

    public List<SassUser> getAccounts() {
        String json = _newPrefs.getString(KEY_ACCOUNT_STATE, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<SassUser>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Persists stock configs of the bean.stock type; this is separate from the in-memory
     * mStockConfigs (bean.newstock) that the office getters read. A null array is ignored.
     */
    public void setStockConfig(cn.zenrorel.service.bean.stock.StockConfig[] config) {
        if (config == null) {
            return;
        }
        String json = GSONUtil.buildGson().toJson(config, new TypeToken<cn.zenrorel.service.bean.stock.StockConfig[]>() {
        }.getType());
        _prefs.edit().putString(KEY_STOCK_CONFIG, json).apply();
    }

    public cn.zenrorel.service.bean.stock.StockConfig[] getStockConfig() {
        String json = _prefs.getString(KEY_STOCK_CONFIG, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<cn.zenrorel.service.bean.stock.StockConfig[]>() {
            }.getType());
        } catch (Exception ex) {
            // A parse failure yields a zero-length array rather than null.
            return new cn.zenrorel.service.bean.stock.StockConfig[0];
        }
    }

    public void setLastNoticeTrain(long id) {
        _prefs.edit().putLong(KEY_LASY_NOTICE_TRAIN_ID, id).apply();
    }

    /**
     * Returns 0 when no training notice id has been stored.
     */
    public long getLastNoticeTrain() {
        return _prefs.getLong(KEY_LASY_NOTICE_TRAIN_ID, 0L);
    }

    /**
     * For each stored SaaS user, copies the provider from an incoming user with the same id,
     * skipping incoming users whose provider has no working offices. For example, stored user 7
     * and incoming user 7 with offices gets the incoming provider, and if several incoming users
     * match, the last one wins. The list is saved again in every case, which also resets both id
     * maps.
     */
    public void replaceUsers(List<SassUser> users) {
        List<SassUser> sassUsers = getSassUsers();
        if (users != null) {
            for (SassUser sassUser : sassUsers) {
                for (SassUser localUser : users) {
                    if (localUser.getProvider().getWorkingOffices() == null) {
                        continue;
                    }
                    if (sassUser.getId() == localUser.getId()) {
                        sassUser.setProvider(localUser.getProvider());
                    }

                }
            }
        }

        setSassUsers(sassUsers);
    }

    /**
     * On first use builds three maps from the stored remind list, one per level, and then serves
     * lookups from memory until logOut nulls them. Level 0 keys join tenantId, officeId and
     * providerId, level 1 keys join tenantId and providerId, and level 2 keys join tenantId and
     * officeId; the account argument must be built with the same expression. Level 2 reads the
     * office map, level 0 the notice map, and any other level the company map. Among stored
     * entries with equal keys, the later one wins.
     */
    public NoticeReg.MessageAccount getAccountNotice(String account, int level) {
        if (_cacheNotice == null) {
            _cacheNotice = new HashMap<>();
            for (NoticeReg.MessageAccount messageAccount : getRemindList()) {
                if (messageAccount.level == 0) {
                    String key = messageAccount.tenantId +
                            messageAccount.officeId + messageAccount.providerId;
                    _cacheNotice.put(key, messageAccount);


                }
            }
        }

        if (_cacheLevCompanyNotice == null) {
            _cacheLevCompanyNotice = new HashMap<>();
            for (NoticeReg.MessageAccount messageAccount : getRemindList()) {
                if (messageAccount.level == 1) {
                    String key = messageAccount.tenantId + messageAccount.providerId;
                    _cacheLevCompanyNotice.put(key, messageAccount);
                }
            }
        }

        if (_cacheLevOffice == null) {
            _cacheLevOffice = new HashMap<>();
            for (NoticeReg.MessageAccount messageAccount : getRemindList()) {
                if (messageAccount.level == 2) {
                    String key = messageAccount.tenantId + messageAccount.officeId;
                    _cacheLevOffice.put(key, messageAccount);
                }
            }
        }

        if (level == 0) {
            return _cacheNotice.get(account);
        } else if (level == 2) {
            return _cacheLevOffice.get(account);
        } else {
            return _cacheLevCompanyNotice.get(account);
        }
    }

    /**
     * Flattens the three maps into one list and saves it as the remind list. Checking only
     * _cacheNotice is enough because getAccountNotice builds all three maps together and logOut
     * nulls all three.
     */
    private void saveAccountList() {
        if (_cacheNotice != null) {
            Set<String> noticeKeys = _cacheNotice.keySet();
            List<NoticeReg.MessageAccount> list = new ArrayList<>();
            for (String key : noticeKeys) {
                list.add(_cacheNotice.get(key));
            }
            noticeKeys = _cacheLevCompanyNotice.keySet();
            for (String key : noticeKeys) {
                list.add(_cacheLevCompanyNotice.get(key));
            }
            noticeKeys = _cacheLevOffice.keySet();
            for (String key : noticeKeys) {
                list.add(_cacheLevOffice.get(key));
            }
            String json = GSONUtil.buildGson().toJson(list, new TypeToken<List<NoticeReg.MessageAccount>>() {
            }.getType());
            _prefs.edit().putString(KEY_REMIND_LIST, json).apply();
        }
    }

    /**
     * Maps a SaaS user id to its provider id, both as strings, for users whose status is "active".
     * For example, active user 12 with provider 345 gives "345" for "12". Unknown or inactive ids
     * return null.
     */
    public String getIdMap(String pId) {
        if (_userIdMap == null) {
            _userIdMap = new HashMap<>();
            for (SassUser user : getSassUsers()) {
                if (!"active".equals(user.getAccountStatus())) {
                    continue;
                }
                _userIdMap.put(String.valueOf(user.getId()), String.valueOf(user.getProvider().getId()));
            }
        }
        return _userIdMap.get(pId);
    }

    /**
     * The reverse lookup of getIdMap: with the example above, "345" gives "12".
     */
    public String getProviderIdMap(String pId) {
        if (_providerIdMap == null) {
            _providerIdMap = new HashMap<>();
            for (SassUser user : getSassUsers()) {
                if (!"active".equals(user.getAccountStatus())) {
                    continue;
                }
                _providerIdMap.put(String.valueOf(user.getProvider().getId()), String.valueOf(user.getId()));
            }
        }
        return _providerIdMap.get(pId);
    }

    /**
     * Each lookup through getAccountNotice also makes sure the maps are built before put is
     * called. An existing entry is kept and a new one with the same key is ignored, so the first
     * entry wins. The list is saved once after the loop; an empty input with no maps built yet
     * saves nothing.
     */
    public void addAccountNotice(List<NoticeReg.MessageAccount> messageAccounts) {
        for (NoticeReg.MessageAccount messageAccount : messageAccounts) {
            if (messageAccount.level == 0) {
                String key = messageAccount.tenantId +
                        messageAccount.officeId + messageAccount.providerId;
                if (getAccountNotice(key, messageAccount.level) == null) {
                    _cacheNotice.put(key, messageAccount);
                }
            } else if (messageAccount.level == 2) {
                String key = messageAccount.tenantId + messageAccount.officeId;
                if (getAccountNotice(key, 2) == null) {
                    _cacheLevOffice.put(key, messageAccount);
                }
            } else {
                String key = messageAccount.tenantId + messageAccount.providerId;
                if (getAccountNotice(key, messageAccount.level) == null) {

                    _cacheLevCompanyNotice.put(key, messageAccount);
                }
            }
        }
        saveAccountList();
    }

    /**
     * Removes and saves only when the entry exists, so a missing key causes no write.
     */
    public void removeAccountNotice(String account, int level) {
        if (getAccountNotice(account, level) != null) {
            if (level == 0) {
                _cacheNotice.remove(account);
            } else if (level == 1) {
                _cacheLevCompanyNotice.remove(account);
            } else {
                _cacheLevOffice.remove(account);
            }
            saveAccountList();
        }
    }


    /**
     * The stored list is in the order the maps gave in saveAccountList, which HashMap leaves
     * unspecified.
     */
    public List<NoticeReg.MessageAccount> getRemindList() {
        String json = _prefs.getString(KEY_REMIND_LIST, "[]");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<List<NoticeReg.MessageAccount>>() {
            }.getType());
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Holds a single local post; each save replaces the previous one.
     */
    public void saveLocalPost(Post post) {
        String json = GSONUtil.buildGson().toJson(post, new TypeToken<Post>() {
        }.getType());
        _prefs.edit().putString(KEY_POST_LOCAL, json).apply();
    }


    public Post<Body> getLocalPost() {
        String json = _prefs.getString(KEY_POST_LOCAL, "{}");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<Post<Body>>() {
            }.getType());
        } catch (Exception ex) {
            return new Post<>();
        }
    }

    /**
     * Holds a single medical record; each save replaces the previous one.
     */
    public void saveMedicalRecord(MedicalRecord medicalRecord) {
        String json = GSONUtil.buildGson().toJson(medicalRecord, new TypeToken<MedicalRecord>() {
        }.getType());
        _prefs.edit().putString(KEY_MEDICAL_RECORD, json).apply();
    }

    public MedicalRecord getMedicalRecord() {
        String json = _prefs.getString(KEY_MEDICAL_RECORD, "{}");
        try {
            return GSONUtil.buildGson().fromJson(json, new TypeToken<MedicalRecord>() {
            }.getType());
        } catch (Exception ex) {
            return new MedicalRecord();
        }
    }

    public String getTokenHeader() {
        return tokenHeader;
    }

    /**
     * Drafts are stored as one JSON object keyed by cid and then by lid. An unknown cid gives an
     * empty string, while a known cid with an unknown lid gives null, so callers must handle both.
     */
    public String getCommentDraft(long cid, long lid) {
        String json = _prefs.getString(KEY_COMMENT_DRAFT, "{}");
        HashMap<Long, HashMap<Long, String>> result = GSONUtil.buildGson().fromJson(json, new TypeToken<HashMap<Long, HashMap<Long, String>>>() {
        }.getType());
        HashMap<Long, String> map = result.get(cid);
        if (map == null) {
            return "";
        }
        return map.get(lid);
    }

    /**
     * Reads the whole draft map, adds or replaces the text for cid and lid, and writes the whole
     * map back.
     */
    public void addCommentDraft(long cid, long lid, String comment) {
        String json = _prefs.getString(KEY_COMMENT_DRAFT, "{}");
        HashMap<Long, HashMap<Long, String>> result = GSONUtil.buildGson().fromJson(json, new TypeToken<HashMap<Long, HashMap<Long, String>>>() {
        }.getType());
        HashMap<Long, String> map = result.get(cid);
        if (map == null) {
            map = new HashMap<>();
            result.put(cid, map);
        }
        map.put(lid, comment);
        json = GSONUtil.buildGson().toJson(result, new TypeToken<HashMap<Long, String>>() {
        }.getType());
        _prefs.edit().putString(KEY_COMMENT_DRAFT, json).apply();
    }

    /**
     * Removing the last draft under a cid leaves an empty inner map for that cid in storage.
     */
    public void removeCommentDraft(long cid, long lid) {
        String json = _prefs.getString(KEY_COMMENT_DRAFT, "{}");
        HashMap<Long, HashMap<Long, String>> result = GSONUtil.buildGson().fromJson(json, new TypeToken<HashMap<Long, HashMap<Long, String>>>() {
        }.getType());
        HashMap<Long, String> map = result.get(cid);
        if (map != null) {
            map.remove(lid);
        }
        json = GSONUtil.buildGson().toJson(result, new TypeToken<HashMap<Long, String>>() {
        }.getType());
        _prefs.edit().putString(KEY_COMMENT_DRAFT, json).apply();
    }

    /**
     * Adds the id only if it is missing, so the stored JSON list works as a set of read trainings.
     */
    public void setReadTrain(String id) {
        String json = _prefs.getString(KEY_TRAIN_READED, "[]");
        List<String> result = GSONUtil.buildGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (!result.contains(id)) {
            result.add(id);
        }
        json = GSONUtil.buildGson().toJson(result, new TypeToken<List<String>>() {
        }.getType());
        _prefs.edit().putString(KEY_TRAIN_READED, json).apply();
    }

    /**
     * Exact string match against the stored list of read ids.
     */
    public boolean isRreadTrain(String id) {
        String json = _prefs.getString(KEY_TRAIN_READED, "[]");
        List<String> result = GSONUtil.buildGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (result.contains(id)) {
            return true;
        }
        return false;
    }


    public boolean isBoundToScrm2() {
        return _prefs.getBoolean(KEY_ISBOUNDSCRM2, false);
    }

    public void setBoundToScrm2(boolean isBound) {
        _prefs.edit().putBoolean(KEY_ISBOUNDSCRM2, isBound).apply();
    }

    public void setAgendFilter(List<AppointmentFilter> filterList) {
        String json = GSONUtil.buildGson().toJson(filterList, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        _prefs.edit().putString(KEY_AGEND_FITER, json).apply();
    }

    /**
     * Without a stored value the "[]" default gives an empty list.
     */
    public List<AppointmentFilter> getAgendFilter() {
        String json = _prefs.getString(KEY_AGEND_FITER, "[]");
        List<AppointmentFilter> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        return list;
    }

    public int getAgendaType() {
        // Returns 0 when no view type has been stored.
        return _prefs.getInt(KEY_AGEND_VIEW_TYPE, 0);
    }

    public void setAgendaType(int type) {
        _prefs.edit().putInt(KEY_AGEND_VIEW_TYPE, type).apply();
    }

    public void setAgendApptStatusFilter(List<AppointmentFilter> filterList) {
        String json = GSONUtil.buildGson().toJson(filterList, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        _prefs.edit().putString(KEY_AGEND_APPT_STATUS, json).apply();
    }

    public List<AppointmentFilter> getAgendApptStatusFilter() {
        String json = _prefs.getString(KEY_AGEND_APPT_STATUS, "[]");
        List<AppointmentFilter> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        return list;
    }

    public void setAgendFollowUpFilter(List<AppointmentFilter> followUpList) {
        String json = GSONUtil.buildGson().toJson(followUpList, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        _prefs.edit().putString(KEY_AGEND_FOLLOWUP, json).apply();
    }

    public List<AppointmentFilter> getAgendFollowUpFilter() {
        String json = _prefs.getString(KEY_AGEND_FOLLOWUP, "[]");
        List<AppointmentFilter> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<AppointmentFilter>>() {
        }.getType());
        return list;
    }

    /**
     * A parse failure returns an empty VersionConfig.
     */
    public VersionConfig getV2Config() {
        String json = _prefs.getString(KEY_V2_CONFIG, DEFAULT_JSON_OBJECT);
        try {
            return GSONUtil.buildGson().fromJson(json, VersionConfig.class);
        } catch (Exception ex) {
            return new VersionConfig();
        }
    }

    public static final String KEY_V2_CONFIG = "key_v2_config";

    public void setV2Config(VersionConfig config) {
        String json = GSONUtil.buildGson().toJson(config, VersionConfig.class);
        _prefs.edit().putString(KEY_V2_CONFIG, json).apply();
    }

    public void setKeyDiagnoseOnlineNumber(int number) {
        _prefs.edit().putInt(KEY_DIAGNOSE_ONLINE_NUMBER, number).apply();
    }

    public int getKeyDiagnoseOnlineNumber() {
        return _prefs.getInt(KEY_DIAGNOSE_ONLINE_NUMBER, 0);
    }

    /**
     * True when no SaaS users are stored; this differs from isPerssion, which checks the user type
     * instead.
     */
    public boolean isPersonal() {
        List<SassUser> sassUsers = getSassUsers();
        return sassUsers == null || sassUsers.isEmpty();
    }

    //判断是否有统计权限
    public boolean hasViewReportPermission() {
        return false;
    }
}
