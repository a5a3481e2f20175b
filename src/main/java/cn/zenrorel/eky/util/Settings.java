/*
 * Wraps the default SharedPreferences in one application-wide object that holds app settings.
 * These cover upgrade flags, notification switches, view modes, one-time guide markers, a search
 * history, test-mode URL rewriting and a cached list of chat conversations. The constructor runs
 * once per process through getInstance(). It compares the stored app version to decide whether to
 * raise the introduce and relogin flags, then loads the saved conversations into memory; update()
 * later changes that list and writes it back whole. In test mode REWRITER swaps the production
 * hosts for the configured ones, and setTestMode() installs it on RestClient and points ImCache at
 * test or production endpoints.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.imlib.ImCache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置管理
 */
public class Settings {
    public static final boolean NEED_UPADTE = true;
    private final Context _context;
    private final SharedPreferences _prefs;

    public static final String KEY_SPLASH_IMAGE = "splashImage";
    public static final String KEY_TEST_MODE = "testMode";
    public static final String KEY_NOTICE = "notice";

    /**
     * This key lives in the default preferences and is unrelated to the separate preferences file
     * that SearchHistory opens under the same name.
     */
    public static final String KEY_SEARCH_HISTORY = "history";
    /** 引导图要求升级的版本数，决定新版本第一次打开app，是否显示引导图 */
    public static final int LOW_NEED_INTRODUCE = 78;
    //通知标志 系统设置
    public static final String KEY_APPT_NOTICE = "appt_notice";
    public static final String KEY_FOLLOWUP_NOTICE = "followup_notice";
    public static final String KEY_COMMENT_NOTICE = "comment_notice";
    public static final String KEY_APPT_APPLY_NOTICE = "appt_apply_notice";
    public static final String KEY_SUPPORT_NOTICE = "support_notice";
    public static final String KEY_INTERROGATION_NOTICE = "interrrogation_notice";
    public static final String KEY_APPROVAL_NOTICE = "approval_notice";
    //记录升级重新登录，只使用一次，取出时即标识已使用
    public static final String KEY_NEED_RELOGIN = "app_relogin";
    /**
     * Any stored version below this value raises the one-time relogin flag in the constructor.
     */
    public static final int NEED_RELOGIN  = 87;
    //是否显示引导页  是否是第一次进入
    public static final String KEY_DISPLAY_INTRODUCE = "displayIntroduce2";
    //关注病历
    public static final String KEY_FOCUS_NOTES = "focusNotes";
    //当前使用rewriteUri，app和非app
    public static final String KEY_CURRENT_REWRITEURI = "current_rewrite_uri";
    //当前使用 rewriteApi测试或正式
    public static final String KEY_CURRENT_API_REWRITEURI = "current_rewrite_api_uri";
    //首页引导
    public static final String KEY_GUIDE = "guide";
    /**
     * Holds a JSON array of the guide type numbers already shown; it is read and extended by
     * getGuideType.
     */
    public static final String KEY_GUIDE_UP = "guide_up";
    public static final int GUIDE_FOLLOWUP = 1;//回访提醒
    public static final int GUIDE_SELECT_DOCTOR = 2;//选择显示医生
    public static final int GUIDE_HOME_RIMINDER = 3;//首页提醒
    public static final int GUIDE_SCHEDULE_ADD = 4;//预约添加
    public static final int GUIDE_HOME_SELECT_OFFICE = 5;//首页选择复诊科室
    public static final int GUIDE_SCHEDULE_LONG_CLICK_ADD = 6; //预约日程添加
    public static final int GUIDE_SCHEDULE_LONG_CLICK_EDIT = 7; //预约日程修改
    public static final int GUIDE_HOME_REPORTS = 8; //应用首页
    public static final int GUIDE_REPORT_MODE_CHANGE = 9; //应用使用报表 切换本院他院
    public static final int GUIDE_REPORT_VIEW_CHANGE = 10; //应用使用报表 切换不同视图
    public static final int GUIDE_REPORT_PERSIOSSION_CHANGE = 11; //应用使用报表 切换权限
    public static final int GUIDE_REPORT_TIME_CHANGE = 12; //应用使用报表 切换时间
    public static final int GUIDE_HOME_NOTCIE = 13; //应用首页  公告
    public static final int GUIDE_HOME_WORK = 14; //应用首页  作业
    public static final int GUIDE_HOME_NOTE = 15; //应用首页  笔记
    public static final int GUIDE_HOME_COMMUNITY = 16; //应用首页  社区
    public static final int GUIDE_HOME_INTERROGATION = 17; //应用首页  在线坐诊
    public static final int GUIDE_SETTINGS_HEADER = 18; //设置  头像
    public static final int GUIDE_SETTINGS_REPORT = 19; //设置  使用报表
    public static final int GUIDE_COMMUNITY_RELEASE = 20; //我要发布
    public static final int GUIDE_HOME_ADD = 21; //新建
    public static final int GUIDE_HOME_PERSON_WORK = 22; //个人案例作业
    public static final int GUIDE_HOME_SCHEDULE = 23; //新建
    public static final int GUIDE_HOME_FIND = 24; //中医传承
    public static final int GUIDE_HOME_SEACHER = 25; //应用顶部 点击搜索
    public static final int GUIDE_HOME_NOTICE = 26; //应用顶部 点击消息
    public static final int GUIDE_HOME_SHOW_PUCH = 27; //应用作业头 切换地点
    public static final int GUIDE_HOME_STORE = 28; //应用作业头 切换我的收藏 集团收藏
    public static final int GUIDE_HOME_TITLE = 29; //应用 处方标题关注按钮
    public static final int GUIDE_HOME_MINE = 30; //应用我的Tab
    public static final int GUIDE_PROFILE_PERSON = 31; //应用个人中心打开个人医生
    public static final int GUIDE_APPT_DETAIL_ADD = 32; //预约详情  先诊疗后预约
    public static final int GUIDE_PATIENT_DETAIL_ADD = 33; //患者详情  更多添加预约
    public static final int GUIDE_CREATE_CHARGE = 34; //收费界面 选择 新建
    public static final int GUIDE_CREATE_CHARGE_DETAIL = 35; //收费界面  编辑收费项
    public static final int GUIDE_CREATE_CHARGE_NEXT = 36; //收费界面  编辑收费项
    public static final int GUIDE_EDIT_CHARGE = 37; //收费修改
    public static final int GUIDE_SMALL_EDIT_CHARGE = 38; //收费修改小项
    public static final int GUIDE_BIG_EDIT_CHARGE = 39; //收费修改大项
    public static final int GUIDE_HOME_PENDINGMEDICALRECORD = 40; //修改病例模板
    public static final int GUIDE_HOME_NOT_CHARGE = 41; //未收费看板
    public static final int GUIDE_HOME_HAS_CHARGE = 42;  //全部收费看板

    public static final String KEY_CONVERSATION = "conversation";

    //应用版本数控制是否出现引导
    public static final String KEY_APP_VERSION = "appVersion";
    //就诊界面显示方式
    public static final String KEY_APPT_VIEW_MODE = "view_mode";
    //就诊主页显示方式
    public static final String KEY_APPT_PAGE_MODE = "page_mode";

    /**
     * Returns the URL untouched unless test mode is on. Otherwise it replaces the production app
     * host and then the API host with the stored rewrite hosts. Those hosts default to the
     * production ones, so with nothing configured the URL comes back unchanged.
     */
    private RestClient.UrlRewriter REWRITER = new RestClient.UrlRewriter() {
        @Override
        public String rewrite(String originUrl) {
            if (!getTestMode()) {
                return originUrl;
            }
            String url = originUrl.replace("app.vendor.example", getCurrentRewriteUri());
            return url.replace("api.vendor.example", getCurrentRewriteApiUri());
        }
    };

    /**
     * In-memory copy of the saved conversations. getConversation reads it, and update writes the
     * whole list back under KEY_CONVERSATION.
     */
    private List<Conversation> _conversations = new ArrayList<>();

    private Settings(Context context) {
        _context = context.getApplicationContext();
        _prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        // A fresh install reads 0. Any stored version other than 88 is replaced with 88, and the
        // flags are raised only on that change. For example, a stored 80 raises only the relogin
        // flag (80 < 87), a stored 0 raises both, and a later start that reads 88 raises neither.
        int version = _prefs.getInt(KEY_APP_VERSION, 0);
        if (version != 88) {
            _prefs.edit().putInt(KEY_APP_VERSION, 88).apply();
            if (version < LOW_NEED_INTRODUCE) {
                _prefs.edit().putBoolean(KEY_DISPLAY_INTRODUCE, true).apply();
            }
            if (version < NEED_RELOGIN) {
                _prefs.edit().putBoolean(KEY_NEED_RELOGIN, true).apply();
            }
        }
        String json = _prefs.getString(KEY_CONVERSATION, "[]");
        List<Conversation> list = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Conversation>>() {
        }.getType());
        // The null check leaves the list empty when Gson yields null for the stored text.
        if (list != null) {
            _conversations.clear();
            _conversations.addAll(list);
        }
    }

    private static Settings _instance;

    /**
     * Synchronized lazy singleton. The constructor keeps only the application context of the first
     * caller.
     */
    public synchronized static Settings getInstance(Context context) {
        if (_instance == null) {
            _instance = new Settings(context);
        }
        return _instance;
    }

    /**
     * 初次升级到新版本，显示引导图
     */
    public boolean shouldDisplayIntroduce(boolean onetime) {
        // Defaults to true, so a missing flag means the guide is shown. When onetime is true the
        // flag is cleared after reading, so the next call returns false.
        boolean result = _prefs.getBoolean(KEY_DISPLAY_INTRODUCE, true);
        if (onetime) {
            _prefs.edit().putBoolean(KEY_DISPLAY_INTRODUCE, false).apply();
        }
        return result;
    }

    /**
     * 默认false
     */
    public boolean needRelogin() {
        // Read and reset. The first call after an upgrade that raised the flag returns true, and
        // every later call returns false until the constructor raises the flag again.
        boolean b =_prefs.getBoolean(KEY_NEED_RELOGIN, false);
        _prefs.edit().putBoolean(KEY_NEED_RELOGIN, false).apply();
        return b;
    }

    public String getSplashImage() {
        return _prefs.getString(KEY_SPLASH_IMAGE, null);
    }

    public void setSplashImage(String file) {
        _prefs.edit().putString(KEY_SPLASH_IMAGE, file).apply();
    }

    public boolean getTestMode() {
        return _prefs.getBoolean(KEY_TEST_MODE, false);//测试环境用
    }

    public String rewriteUri(String originUrl) {
        String url = originUrl;
        // A null URL is returned as null. REWRITER checks test mode again on its own.
        if (getTestMode() && url != null) {
            url = REWRITER.rewrite(originUrl);
        }
        return url;
    }

    public void setTestMode(boolean value) {
        // The rewriter is installed for both values because it reads the stored test-mode flag on
        // every call, so turning test mode off makes it pass URLs through. The ImCache endpoints
        // switch at once and the flag is saved last. apply() updates the in-memory preferences
        // immediately, so later rewrites see the new value.
        RestClient.getInstance(_context).setUrlRewriter(REWRITER);
        ImCache.getInstance().setHttpUrl(value ? "https://git.stagingvendor.example:8001" : "https://app.vendor.example:8001");
        ImCache.getInstance().setImUrl(value ? "ws://203.0.113.57:8080/websocket" : "wss://infra-im.vendor.example/websocket");
        _prefs.edit().putBoolean(KEY_TEST_MODE, value).apply();
    }

    //保存就诊过程视图显示方式
    public void setApptViewMode(int mode) {
        _prefs.edit().putInt(KEY_APPT_VIEW_MODE, mode).apply();
    }

    public int getApptViewMode() {
        return _prefs.getInt(KEY_APPT_VIEW_MODE, 0);
    }

    //保存就诊过程视图显示方式  卡片 列表
    public void setApptPageMode(int mode) {
        _prefs.edit().putInt(KEY_APPT_PAGE_MODE, mode).apply();
    }

    public int getApptPageMode() {
        return _prefs.getInt(KEY_APPT_PAGE_MODE, 0);
    }

    /**
     * 获取预约通知
     */
    public boolean getApptNotice() {
        return _prefs.getBoolean(KEY_APPT_NOTICE, true);
    }

    /**
     * 切换预约通知
     */
    public void setApptNotice() {
        // Each set*Notice method flips the stored value instead of taking one. Since every notice
        // defaults to true, the first call turns that notice off.
        _prefs.edit().putBoolean(KEY_APPT_NOTICE, !getApptNotice()).apply();
    }

    /**
     * 获取粉关通知
     */
    public boolean getFollowupNotice() {
        return _prefs.getBoolean(KEY_FOLLOWUP_NOTICE, true);
    }

    /**
     * 切换粉关通知
     */
    public void setFollowupNotice() {
        _prefs.edit().putBoolean(KEY_FOLLOWUP_NOTICE, !getFollowupNotice()).apply();
    }

    /**
     * 获取问诊通知
     */
    public boolean getInterrogationNotice() {
        return _prefs.getBoolean(KEY_INTERROGATION_NOTICE, true);
    }

    /**
     * 切换问诊通知
     */
    public void setInterrogationNotice() {
        _prefs.edit().putBoolean(KEY_INTERROGATION_NOTICE, !getInterrogationNotice()).apply();
    }

    /**
     * 获取案例点赞通知
     */
    public boolean getCommentNotice() {
        return _prefs.getBoolean(KEY_COMMENT_NOTICE, true);
    }

    /**
     * 切换案例点赞通知
     */
    public void setCommentNotice() {
        _prefs.edit().putBoolean(KEY_COMMENT_NOTICE, !getCommentNotice()).apply();
    }

    /**
     * 获取预约申请通知
     */
    public boolean getApptApplyNotice() {
        return _prefs.getBoolean(KEY_APPT_APPLY_NOTICE, true);
    }

    /**
     * 切换预约申请通知
     */
    public void setApptApplyNotice() {
        _prefs.edit().putBoolean(KEY_APPT_APPLY_NOTICE, !getApptApplyNotice()).apply();
    }

    /**
     * 获取协助长治通知
     */
    public boolean getSupportNotice() {
        return _prefs.getBoolean(KEY_SUPPORT_NOTICE, true);
    }

    /**
     * 切换审批通知
     */
    public void setApprovalNotice() {
        _prefs.edit().putBoolean(KEY_APPROVAL_NOTICE, !getApprovalNotice()).apply();
    }

    /**
     * 获取审批通知
     */
    public boolean getApprovalNotice() {
        return _prefs.getBoolean(KEY_APPROVAL_NOTICE, true);
    }

    /**
     * 切换协助长治通知
     */
    public void setSupportNotice() {
        _prefs.edit().putBoolean(KEY_SUPPORT_NOTICE, !getSupportNotice()).apply();
    }

    /**
     * 获取通知
     */
    public boolean getNotice() {
        return _prefs.getBoolean(KEY_NOTICE, true);
    }

    /**
     * 切换通知
     */
    public void setNotice() {
        _prefs.edit().putBoolean(KEY_NOTICE, !getNotice()).apply();
    }

    /**
     * 设置长按关注病历的内容
     */
    public void setFocusNotes(String json) {
        _prefs.edit().putString(KEY_FOCUS_NOTES, json).apply();
    }

    /**
     * 获取关注病历的内容
     */
    public String getFocusNotes() {
        return _prefs.getString(KEY_FOCUS_NOTES, "");
    }

            /**
             * 获取 RewriteUri
             */
            public String getCurrentRewriteUri() {
                // Defaults to the production app host, so REWRITER leaves that host as it is until
                // another one is stored.
                return _prefs.getString(KEY_CURRENT_REWRITEURI, "app.vendor.example");
            }

    /**
     * 设置当前 的 RewriteUri
     */
    public void setCurrentRewriteUri(String uri) {
        _prefs.edit().putString(KEY_CURRENT_REWRITEURI, uri).apply();
    }

    /**
     * 获取当前 Rewrite Api Uri
     */
    public String getCurrentRewriteApiUri() {
        // Defaults to the production API host, which gives the same pass-through behaviour in
        // REWRITER.
        return _prefs.getString(KEY_CURRENT_API_REWRITEURI, "api.vendor.example");
    }

    /**
     * 设置当前 Rewrite Api Uri
     */
    public void setCurrentRewriteApiUri(String uri) {
        _prefs.edit().putString(KEY_CURRENT_API_REWRITEURI, uri).apply();
    }

    /**
     * 获取引导状态
     * true 显示 false不显示
     */
    public boolean getGuideType(int type) {
        // Each type returns true only the first time it is asked for, and that call also records
        // the type in the KEY_GUIDE_UP array. For example, starting from [], type 5 returns true
        // and stores [5]; every later call for 5 returns false.
        List<Integer> list = GSONUtil.buildGson().fromJson(_prefs.getString(KEY_GUIDE_UP, "[]"), new TypeToken<ArrayList<Integer>>(){}.getType());
        if (list.contains(type)) {//存在
            return false;
        } else {
            saveGuideType(type);
            return true;
        }
    }

    public void saveGuideType(int type) {
        // Appends without a duplicate check. getGuideType only calls this for types that are not
        // yet in the list.
        List<Integer> list = GSONUtil.buildGson().fromJson(_prefs.getString(KEY_GUIDE_UP, "[]"), new TypeToken<ArrayList<Integer>>(){}.getType());
        list.add(type);
        _prefs.edit().putString(KEY_GUIDE_UP, GSONUtil.buildGson().toJson(list)).apply();
    }

            /**
             * 获取引导状态
             */
            public boolean getGuideIndex(int type) {
                // The default holds 19 dash-separated flags, for indices 0 to 18.
                String str = _prefs.getString(KEY_GUIDE, "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0");
                String[] strInts = str.split("-");

                //先设置当前为1 查看不再显示 则设为0
                saveGuideIndex(type, true);
                // An index beyond the stored flags returns false, and saveGuideIndex rewrites the
                // string unchanged in that case.
                if (type < strInts.length) {
                    String t = strInts[type];
                    return  "0".equals(t);
                }

                return false;

            }
            /**
             * 保存引导状态
             * @param type
             *      引导类型  id 根据顺序定
             * @param init
             *      true  显示
             *      false 不显示
             */
            public void saveGuideIndex(int type, boolean init) {
                String str = _prefs.getString(KEY_GUIDE, "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0");
                String[] strInts = str.split("-");
                if (type < strInts.length) {
                    //如果是第一次进(这个时候显示就设为1)
                    strInts[type] = init? "1":"0";
                }
                // Rejoins the flags with "-" so the number of segments stays the same.
                String newStr = "";
                for (int i = 0; i < strInts.length; i++) {
                    newStr += strInts[i];
                    if (i != strInts.length - 1) {
                        newStr += "-";
                    }
                }
                SharedPreferences.Editor edit = _prefs.edit();
                edit.putString(KEY_GUIDE, newStr);
                edit.apply();
            }

    /**
     * 更新会话，如果没有则保存
     */
    public void update(Conversation conversation) {
        // An existing conversation with the same id keeps its object and only takes the new last
        // message, while an unknown one is appended as given. In both cases the whole list is then
        // serialized back to preferences.
        Conversation con = getConversation(conversation.getId());
        if (con == null) {
            _conversations.add(conversation);
            con = conversation;
        }
        con.setLastMessage(conversation.getLastMessage());
        String array = GSONUtil.buildGson().toJson(_conversations);
        SharedPreferences.Editor edit = _prefs.edit();
        edit.putString(KEY_CONVERSATION, array);
        edit.apply();
    }

    public Conversation getConversation(String id) {
        Conversation conversation = null;
        for (Conversation conv : _conversations) {
            // Linear search by id. Every stored conversation needs a non-null id here, while a
            // null argument simply matches nothing and the method returns null.
            if (conv.getId().equals(id)) {
                conversation = conv;
                break;
            }
        }
        return conversation;
    }

    /**
     * 添加搜索历史
     */
    public void addHistory(String history) {
        // The newest search comes first. A repeated term is neither duplicated nor moved to the
        // front, and the list grows without limit.
        ArrayList<String> list = getHistory();
        if (!list.contains(history)) {
            list.add(0, history);
            String saveList = GSONUtil.buildGson().toJson(list);
            SharedPreferences.Editor edit = _prefs.edit();
            edit.putString(KEY_SEARCH_HISTORY, saveList);
            edit.apply();
        }

    }

    /**
     * 获取搜索历史
     */
    public ArrayList<String> getHistory() {
        // A missing key reads as an empty array. If parsing throws, the empty list created below
        // is returned instead.
        String history = _prefs.getString(KEY_SEARCH_HISTORY, "[]");
        ArrayList<String> list = new ArrayList<>();
        try {
            list = GSONUtil.buildGson().fromJson(history, new TypeToken<ArrayList<String>>(){}.getType());
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * 清空历史
     */
    public void clearHistory() {
        // Writes "[]" rather than removing the key, so getHistory still parses an empty list
        // afterwards.
        SharedPreferences.Editor edit = _prefs.edit();
        edit.putString(KEY_SEARCH_HISTORY, "[]");
        edit.apply();
    }

}
