/*
 * Keeps app-wide settings in the default SharedPreferences behind one process-wide instance:
 * notification toggles, guide and introduction flags, policy and agreement values, search history,
 * activity tags and a cached conversation list. Callers get it with getInstance and should call
 * init with the app version before using conversations, because init fills the in-memory list that
 * update and getConversation read and that update writes back whole as JSON. setTestMode installs
 * a URL rewriter into the REST client and the Creator and uses it to set the URLs of both IM
 * caches. The rewriter reads the stored test flag and rewrite hosts on every call, whereas the IM
 * cache URLs are computed once, when setTestMode runs.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.zenrorel.imlib.ImCache;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.rest.RestClient;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    /**
     * Preference keys, all in one default preferences file together with the arbitrary tags passed
     * to setActivityTake, so a tag equal to one of these keys would overwrite that setting.
     */
    public final static String KEY_NOTICE = "notice";
    public final static String KEY_FOCUS_NOTES = "focusNotes";
    public final static String KEY_APPT_PAGE_MODE = "page_mode";
    public final static String KEY_APPT_VIEW_MODE = "view_mode";
    public final static String KEY_APPT_NOTICE = "appt_notice";
    public final static String KEY_APPT_APPLY_NOTICE = "appt_apply_notice";
    public final static String KEY_FOLLOWUP_NOTICE = "followup_notice";
    public final static String KEY_INTERROGATION_NOTICE = "interrrogation_notice";
    public final static String KEY_COMMENT_NOTICE = "comment_notice";
    public final static String KEY_STORE_NOTICE = "store_notice";
    public final static String KEY_APPROVAL_NOTICE = "approval_notice";
    public final static String KEY_SYSTEM_NOTICE = "system_notice";
    public final static String KEY_SEARCH_HISTORY = "history";
    public final static String KEY_APPROVAL_NOTES = "approval_notes";
    public final static String KEY_SUPPORT_NOTICE = "support_notice";
    public final static String KEY_CURRENT_REWRITEURI = "current_rewrite_uri";
    public final static String KEY_CURRENT_API_REWRITEURI = "current_rewrite_api_uri";
    public final static String KEY_GUIDE_UP = "guide_up";
    public final static String KEY_GUIDE = "guide";
    public final static String KEY_TEST_MODE = "testMode";
    public final static String KEY_CONVERSATION = "conversation";
    public final static String KEY_DISPLAY_INTRODUCE = "displayIntroduce2";
    public final static String KEY_APP_VERSION = "appVersion";
    public final static String KEY_SPLASH_IMAGE = "splashImage";
    public static final String KEY_NEED_RELOGIN = "app_relogin";
    public static final String KEY_MEDICAL_POLICY = "medical_policy";
    public static final String KEY_SYSTEM_POLICY = "system_policy";
    public static final String KEY_P_D_VIDEO_IN = "p_d_video_in";
    /**
     * Compared with the previously stored app version in init: a first run or an upgrade from any
     * stored version below this value turns the introduction flag back on.
     */
    public static final int LOW_NEED_INTRODUCE = 97;
    public static final int NEED_RELOGIN = 127;

    public static final String KEY_AGREMENTVERSION = "agrementVersion";

    /**
     * Guide identifiers are only ever compared as list entries in getGuideType, so neither their
     * order nor their spacing affects that check.
     */
    public  static final int GUIDE_FOLLOWUP = 1;
    public  static final int GUIDE_SELECT_DOCTOR = 2;
    public  static final int GUIDE_HOME_RIMINDER = 3;
    public  static final int GUIDE_SCHEDULE_ADD = 4;
    public  static final int GUIDE_HOME_SELECT_OFFICE = 5;
    public  static final int GUIDE_SCHEDULE_LONG_CLICK_ADD = 6;
    public  static final int GUIDE_SCHEDULE_LONG_CLICK_EDIT = 7;
    public  static final int GUIDE_HOME_REPORTS = 8;
    public  static final int GUIDE_REPORT_MODE_CHANGE = 9;
    public  static final int GUIDE_REPORT_VIEW_CHANGE = 10;
    public  static final int GUIDE_REPORT_PERSIOSSION_CHANGE = 11;
    public  static final int GUIDE_REPORT_TIME_CHANGE = 12;
    public  static final int GUIDE_HOME_NOTCIE = 13;
    public  static final int GUIDE_HOME_WORK = 14;
    public  static final int GUIDE_HOME_NOTE = 15;
    public  static final int GUIDE_HOME_COMMUNITY = 16;
    public  static final int GUIDE_HOME_INTERROGATION = 17;
    public  static final int GUIDE_SETTINGS_HEADER = 18;
    public  static final int GUIDE_SETTINGS_REPORT = 19;
    public  static final int GUIDE_COMMUNITY_RELEASE = 20;
    public  static final int GUIDE_HOME_ADD = 21;
    public  static final int GUIDE_HOME_PERSON_WORK = 22;
    public  static final int GUIDE_HOME_SCHEDULE = 23;
    public  static final int GUIDE_HOME_FIND = 24;
    public  static final int GUIDE_HOME_SEACHER = 25;
    public  static final int GUIDE_HOME_NOTICE = 26;
    public  static final int GUIDE_HOME_SHOW_PUCH = 27;
    public  static final int GUIDE_HOME_STORE = 28;
    public  static final int GUIDE_HOME_TITLE = 29;
    public  static final int GUIDE_HOME_MINE = 30;
    public  static final int GUIDE_PROFILE_PERSON = 31;
    public  static final int GUIDE_APPT_DETAIL_ADD = 32;
    public  static final int GUIDE_PATIENT_DETAIL_ADD = 33;
    public  static final int GUIDE_CREATE_CHARGE = 34;
    public  static final int GUIDE_CREATE_CHARGE_DETAIL = 35;
    public  static final int GUIDE_CREATE_CHARGE_NEXT = 36;
    public  static final int GUIDE_EDIT_CHARGE = 37;
    public  static final int GUIDE_SMALL_EDIT_CHARGE = 38;
    public  static final int GUIDE_BIG_EDIT_CHARGE = 39;
    public  static final int GUIDE_HOME_PENDINGMEDICALRECORD = 40;
    public  static final int GUIDE_HOME_NOT_CHARGE = 41;
    public  static final int GUIDE_HOME_HAS_CHARGE = 42;
    public  static final int GUIDE_HOME_HAS_TITLE = 43;
    public  static final int GUIDE_HOME_HAS_WORK = 44;
    public  static final int GUIDE_HOME_HAS_SEARCH = 45;
    public  static final int GUIDE_HOME_HAS_STORE = 56;
    /**
     * 当前接口是否需要更新
     */
    public static final boolean NEED_UPADTE = true;
    /**
     * Application context, so the singleton never keeps a reference to whatever context was passed
     * to getInstance.
     */
    private final Context _context;

    private static Settings _instance;
    private final SharedPreferences _prefs;
    /**
     * In-memory copy of the persisted conversations; empty until init loads it, and serialized
     * whole by update on every change.
     */
    private List<Conversation> _conversations = new ArrayList<>();

    /**
     * Outside test mode every URI passes through unchanged; inside it, the branch depends on the
     * stored rewrite host, which is read again on each call, so a new host applies to the next
     * rewrite.
     */
    private RestClient.UrlRewriter REWRITER = new RestClient.UrlRewriter() {
        @Override
        public String rewrite(String uri) {
            if(!getTestMode()){
                return uri;
            }
            // This single fixed URL is exempt from rewriting, even in test mode.
            if(uri.equals("https://app.service.example:8082/eky/current.json")){
                return uri;
            }
            // When the stored host is exactly this private literal, only the https base on port
            // 8001 is changed, to plain http on that host at port 3000; URLs with other hosts or
            // ports keep them.
            if(getCurrentRewriteUri().equals("172.24.22.137")) {
                uri = uri.replace("https://app.service.example:8001","http://172.24.22.137:3000");
                return uri;
            }
            // A stored origin (scheme://host:port) replaces scheme, host and port of the API, IM and
            // Fetcher bases (RestHelper.PROXY_BARSE), of the advertisement and update hosts and of the
            // IM websockets.
            else if(getCurrentRewriteUri().contains("://")) {
                uri = uri.replaceFirst("^https://app\\.(service(-host)?|vendor)\\.example:(8001|8082)", getCurrentRewriteUri());
                // The websocket origin is derived from the stored one by turning its leading http
                // into ws, so an https origin yields wss and an http origin yields ws, keeping
                // host and port.
                return uri.replaceFirst("^wss?://infra-im\\.(test|service)\\.example", getCurrentRewriteUri().replaceFirst("^http", "ws"));
            }
            else{
                // A bare host replaces the app hosts by plain substring replacement anywhere in
                // the URI, while the api host takes its own stored value; with both settings at
                // their defaults these replacements change nothing.
                uri = uri.replace("app.service-host.example", getCurrentRewriteUri());
                uri = uri.replace("app.service.example", getCurrentRewriteUri());
                uri = uri.replace("api.service.example", getCurrentRewriteApiUri());
                return uri;
            }

        }
    };

    /**
     * Reached only through getInstance.
     */
    private Settings(Context context){
        _context = context.getApplicationContext();
        _prefs = PreferenceManager.getDefaultSharedPreferences(_context);
    }

    /**
     * The stored version defaults to 0, so a first run counts as an upgrade. Stored 96 and new 100
     * turns the introduction flag on; stored 97 and new 100 only records 100; an unchanged version
     * writes nothing. If the parsed conversation list is null the cache keeps its contents;
     * otherwise it is replaced, so calling init again reloads from storage.
     */
    public void init(int version){
        int old = _prefs.getInt(KEY_APP_VERSION, 0);
        if(old != version){
            _prefs.edit().putInt(KEY_APP_VERSION, version).apply();
            if(old < LOW_NEED_INTRODUCE){
                _prefs.edit().putBoolean(KEY_DISPLAY_INTRODUCE, true).apply();
            }
        }

        String jsonConversations = _prefs.getString(KEY_CONVERSATION, "[]");
        List<Conversation> cvs = GSONUtil.buildGson().fromJson(jsonConversations, new TypeToken<List<Conversation>>(){}.getType());
        if(cvs != null){
            _conversations.clear();
            _conversations.addAll(cvs);
        }
    }

    /**
     * Creates the instance on the first call only; the context passed to later calls is ignored.
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized Settings getInstance(Context context){
        if(_instance == null){
            _instance = new Settings(context);
        }

        return _instance;
    }

    /**
     * 是否需要显示介绍页面，并标记显示了
     */
    public boolean shouldDisplayIntroduce(boolean mark) {
        // Defaults to true, so the introduction shows on a fresh install even before init; the
        // value is read before it is cleared, so the marking call itself still returns true.
        boolean r = _prefs.getBoolean(KEY_DISPLAY_INTRODUCE, true);
        //标记不再显示
        if (mark) {
            _prefs.edit().putBoolean(KEY_DISPLAY_INTRODUCE, false).apply();
        }
        return r;
    }

    /**
     * 是否需要重新登录
     */
    public boolean needRelogin() {
        // One-shot flag: every call clears it, so only the first call after it has been set
        // returns true.
        boolean r = _prefs.getBoolean(KEY_NEED_RELOGIN, false);
        //需要后重置设置
        _prefs.edit().putBoolean(KEY_NEED_RELOGIN, false).apply();
        return r;
    }

    public String getSplashImage(){
        // Null means no splash image has been stored.
        return _prefs.getString(KEY_SPLASH_IMAGE, null);
    }

    public void setSplashImage(String url){
        _prefs.edit().putString(KEY_SPLASH_IMAGE, url).apply();
    }

    public boolean getTestMode(){
        return _prefs.getBoolean(KEY_TEST_MODE, false);
    }

    /**
     * Null URIs, and all URIs outside test mode, are returned as given; the rewriter repeats the
     * test-mode check itself.
     */
    public String rewriteUri(String uri) {
        if(getTestMode()){
            if(uri != null){
                return REWRITER.rewrite(uri);
            }
        }
        return uri;
    }
    public void setTestMode(boolean on){
        // The flag is written before anything else because apply updates the in-memory preferences
        // at once and the rewrite calls below read getTestMode; with the flag off they return the
        // URLs as written, so switching off restores them in both IM caches.
        _prefs.edit().putBoolean(KEY_TEST_MODE, on).apply();
        // The rewriter is installed whether on is true or false; it rewrites only in test mode.
        RestClient.getInstance(_context).setUrlRewriter(REWRITER);
        Creator.getInstance(_context).setUrlRewriter(REWRITER);
        //更换IM测试环境
        ImCache.getInstance().setHttpUrl(REWRITER.rewrite("https://app.service.example:8001"));
        ImCache.getInstance().setImUrl(REWRITER.rewrite(on ?
                "ws://infra-im.test.example/websocket" : "wss://infra-im.service.example/websocket"));
        // Both IM caches receive the same HTTP and websocket URLs; only this one is also told the
        // test flag.
        cn.zenrorel.cmlib.ImCache.getInstance().setHttpUrl(REWRITER.rewrite("https://app.service.example:8001"));
        cn.zenrorel.cmlib.ImCache.getInstance().setImUrl(REWRITER.rewrite(on ?
                "ws://infra-im.test.example/websocket" : "wss://infra-im.service.example/websocket"));
        cn.zenrorel.cmlib.ImCache.getInstance().setIsTest(on);
    }

    public void setLastAgreedAgreementVersion(String version) {
        _prefs.edit().putString(KEY_AGREMENTVERSION, version).apply();
    }

    public String getLastAgreedAgreementVersion() {
        // An empty string means no agreement version has been recorded.
        return _prefs.getString(KEY_AGREMENTVERSION, "");
    }

    public void setApptViewMode(int view_mode) {
        _prefs.edit().putInt(KEY_APPT_VIEW_MODE, view_mode).apply();
    }

    public int getApptViewMode() {
        // Both appointment modes default to 0 until one is stored.
        return _prefs.getInt(KEY_APPT_VIEW_MODE, 0);
    }

    public void setApptPageMode(int view_mode) {
        _prefs.edit().putInt(KEY_APPT_PAGE_MODE, view_mode).apply();
    }

    public int getApptPageMode() {
        return _prefs.getInt(KEY_APPT_PAGE_MODE, 0);
    }

    //预约通知
    public boolean getApptNotice(){
        return _prefs.getBoolean(KEY_APPT_NOTICE, true);
    }

    /**
     * Each notice setter takes no argument and flips the stored value; because the getters default
     * to true, the first call stores false, the next true again.
     */
    public void setApptNotice(){
        boolean r = getApptNotice();
        _prefs.edit().putBoolean(KEY_APPT_NOTICE,!r).apply();
    }

    //回访通知
    public boolean getFollowupNotice(){
        return _prefs.getBoolean(KEY_FOLLOWUP_NOTICE, true);
    }

    public void setFollowupNotice(){
        boolean b = getFollowupNotice();
        _prefs.edit().putBoolean(KEY_FOLLOWUP_NOTICE,!b).apply();
    }
    //问诊通知
    public boolean getInterrogationNotice(){
        return _prefs.getBoolean(KEY_INTERROGATION_NOTICE, true);
    }

    public void setInterrogationNotice(){
        boolean b = getInterrogationNotice();
        _prefs.edit().putBoolean(KEY_INTERROGATION_NOTICE,!b).apply();
    }

    public boolean getCommentNotice(){
        return _prefs.getBoolean(KEY_COMMENT_NOTICE, true);
    }

    public void setCommentNotice(){
        boolean b = getCommentNotice();
        _prefs.edit().putBoolean(KEY_COMMENT_NOTICE,!b).apply();
    }

    //申请通知
    public boolean getApptApplyNotice(){
        return _prefs.getBoolean(KEY_APPT_APPLY_NOTICE, true);
    }

    public void setApptApplyNotice(){
        boolean b = getApptApplyNotice();
        _prefs.edit().putBoolean(KEY_APPT_APPLY_NOTICE,!b).apply();
    }

    //客服通知
    public boolean getSupportNotice(){
        return _prefs.getBoolean(KEY_SUPPORT_NOTICE, true);
    }

    public void setSupportNotice(){
        boolean b = getSupportNotice();
        _prefs.edit().putBoolean(KEY_SUPPORT_NOTICE,!b).apply();
    }

    /**
     * 审批消息通知
     */
    public void setApprovalNotice(){
        // Same toggle rule as the other notice setters: default true, each call inverts.
        boolean b = getApprovalNotice();
        _prefs.edit().putBoolean(KEY_APPROVAL_NOTICE,!b).apply();
    }

    public boolean getApprovalNotice(){
        return _prefs.getBoolean(KEY_APPROVAL_NOTICE,true);
    }
    /**
     * 广场通知
     */
    public void setStoreNotice(){
        boolean b = getStoreNotice();
        _prefs.edit().putBoolean(KEY_STORE_NOTICE,!b).apply();
    }
    /**
     * 系统更新
     */
    public boolean getSystemNotice(){
        return _prefs.getBoolean(KEY_SYSTEM_NOTICE,true);
    }
    public void setSystemNotice(){
        boolean b = getSystemNotice();
        _prefs.edit().putBoolean(KEY_SYSTEM_NOTICE,!b).apply();
    }

    public boolean getStoreNotice(){
        return _prefs.getBoolean(KEY_STORE_NOTICE,true);
    }
    /**
     * 审批评论消息通知
     */
    public void setApprovalNotes(){
        boolean b = getApprovalNotes();
        _prefs.edit().putBoolean(KEY_APPROVAL_NOTES,!b).apply();
    }

    public boolean getApprovalNotes(){
        return _prefs.getBoolean(KEY_APPROVAL_NOTES,true);
    }

    public boolean getSystemPolicy(){
        // Unlike the notice flags, both policy flags default to false and are set to an explicit
        // value instead of being toggled.
        return _prefs.getBoolean(KEY_SYSTEM_POLICY, false);
    }

    public void setSystemPolicy(boolean value){
        _prefs.edit().putBoolean(KEY_SYSTEM_POLICY,value).apply();
    }

    public boolean getMedicalRecordPolicy(){
        return _prefs.getBoolean(KEY_MEDICAL_POLICY, false);
    }
    public void setMedicalRecordPolicy(boolean value){
        _prefs.edit().putBoolean(KEY_MEDICAL_POLICY,value).apply();
    }

    public boolean getNotice(){
        return _prefs.getBoolean(KEY_NOTICE, true);
    }

    public void setNotice(){
        boolean b = getNotice();
        _prefs.edit().putBoolean(KEY_NOTICE,!b).apply();
    }

    public void setFocusNotes(String values){
        _prefs.edit().putString(KEY_FOCUS_NOTES, values).apply();
    }

    public String getFocusNotes(){
        // Empty string when nothing has been stored.
        return _prefs.getString(KEY_FOCUS_NOTES, "");
    }


    public String getCurrentRewriteUri(){
        // The default is the very host the rewriter searches for, so until another host is stored
        // the bare-host branch leaves app URLs as they are.
        return _prefs.getString(KEY_CURRENT_REWRITEURI,"app.service.example");
    }
    public void setCurrentRewriteUri(String uri){
        _prefs.edit().putString(KEY_CURRENT_REWRITEURI, uri).apply();
    }

    public String getCurrentRewriteApiUri(){
        // Default works the same way for the api host: it replaces itself.
        return _prefs.getString(KEY_CURRENT_API_REWRITEURI,"api.service.example");
    }
    public void setCurrentRewriteApiUri(String uri){
        _prefs.edit().putString(KEY_CURRENT_API_REWRITEURI, uri).apply();
    }

    public boolean getGuideType(int guideType){
        // Show-once check: the first call for a guide type records it and returns true, later
        // calls return false. A stored [3, 7] answers false for 7, while 5 answers true and stores
        // [3, 7, 5].
        String json = _prefs.getString(KEY_GUIDE_UP, "[]");
        List<Integer> builderArray =  GSONUtil.buildGson().fromJson(json,new TypeToken<ArrayList<Integer>>(){}.getType());
        if(builderArray.contains(guideType))
            return false;
        else{
            saveGuideType(guideType);
            return true;
        }

    }

    public void saveGuideType(int guideType){
        // Appends without checking, so a direct call for an already recorded type stores a
        // duplicate entry; getGuideType still answers false for it.
        String json = _prefs.getString(KEY_GUIDE_UP, "[]");
        List<Integer> builderArray =  GSONUtil.buildGson().fromJson(json,new TypeToken<ArrayList<Integer>>(){}.getType());
        builderArray.add(guideType);
        String newJson = GSONUtil.buildGson().toJson(builderArray);
        _prefs.edit().putString(KEY_GUIDE_UP,newJson).apply();
    }

    //获取引导状态
    public boolean getGuideIndex(int indext){
        // Positional show-once check on a dash-separated string of 0 and 1 flags: the position is
        // set to 1 through saveGuideIndex, but the answer comes from the string read before that
        // write. With the default string, index 3 gives true once and false afterwards; an index
        // at or beyond the number of positions is never stored and always gives false.
        String guideIndex = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
        String json = _prefs.getString(KEY_GUIDE,  guideIndex);
        String[] arrays =json.split("-");
        saveGuideIndex(indext,true);
        if(indext < arrays.length)
            return "0".equals(arrays[indext]) ? true :false;
        else
            return false;

    }
    //设置引导状态
    public void saveGuideIndex(int index,boolean enable){
        String guideIndex = "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0";
        // An out-of-range index leaves the flags unchanged, yet the string is still written back,
        // which stores the default string on first use. The join below rebuilds the same
        // dash-separated form, so the number of positions never grows.
        String json = _prefs.getString(KEY_GUIDE, guideIndex);
        String[] arrays =json.split("-");
        if(index < arrays.length)
            arrays[index] = enable ? "1" : "0";
        String buildArray = "";
        for(int build = 0; build < arrays.length; build ++){
            buildArray += arrays[build];
            if(build!= arrays.length -1)
                buildArray +="-";
        }
        SharedPreferences.Editor editor  = _prefs.edit();
        editor.putString(KEY_GUIDE,buildArray);
        editor.apply();
    }

    public void update(Conversation conversation){
        // Upserts by id: a known conversation only takes the new last message, while an unknown
        // one is stored as the very object passed in, so later changes to that object also show in
        // the cache. The whole list is then serialized and saved.
        Conversation mine = getConversation(conversation.getId());
        if(mine == null) {
            mine = conversation;
            _conversations.add(mine);
        }
        mine.setLastMessage(conversation.getLastMessage());

        String json = GSONUtil.buildGson().toJson(_conversations);
        SharedPreferences.Editor editor  = _prefs.edit();
        editor.putString(KEY_CONVERSATION, json);
        editor.apply();
    }

    public Conversation getConversation(String uid){
        // Linear search of the cache filled by init; returns null when no id matches, which
        // includes every call made before init.
        for(Conversation conversation : _conversations){
            if(conversation.getId().equals(uid)){
                return conversation;
            }
        }
        return null;
    }

    public void addHistory(String searchValue){
        // Newest searches go first; a value already present is neither added again nor moved to
        // the front, and the list has no size limit.
        ArrayList<String> histories = getHistory();
        boolean has = histories.contains(searchValue);
        if(!has){
            histories.add(0,searchValue);
            String json = GSONUtil.buildGson().toJson(histories);
            SharedPreferences.Editor editor  = _prefs.edit();
            editor.putString(KEY_SEARCH_HISTORY, json);
            editor.apply();
        }
    }

    public ArrayList<String> getHistory(){
        String json = _prefs.getString(KEY_SEARCH_HISTORY, "[]");
        ArrayList<String> strings = new ArrayList<>();
        // Any exception while parsing leaves the empty list created above as the result, so a
        // corrupt stored value does not propagate.
        try {
             strings = GSONUtil.buildGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        catch (Exception e){

        }
        return strings;
    }

    public void clearHistory(){
        SharedPreferences.Editor editor  = _prefs.edit();
        // Stores an empty JSON array, which getHistory reads exactly like a missing key.
        editor.putString(KEY_SEARCH_HISTORY, "[]");
        editor.apply();
    }

    /**
     * 用于标记活动是否已经参加，这个标记将永久保存，因此总是要加上时间的，不然下次同一个活动就不会CALL了。
     */
    public boolean getActivityTake(String activityUniqueTag){
        // The tag itself is the preference key; tags never recorded read as false.
        return _prefs.getBoolean(activityUniqueTag,false);
    }

    /**
     * 记录参与过此活动的标签。
     */
    public void setActivityTake(String activityUniqueTag){
        _prefs.edit().putBoolean(activityUniqueTag,true).apply();
    }

    public boolean getPDVideoIn() {
        return _prefs.getBoolean(KEY_P_D_VIDEO_IN, false);
    }

    public void setPDVideoIn() {
        // Only ever sets the flag to true; no method in this class clears it.
        _prefs.edit().putBoolean(KEY_P_D_VIDEO_IN, true).apply();
    }
}
