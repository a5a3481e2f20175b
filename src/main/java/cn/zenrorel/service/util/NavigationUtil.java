/*
 * Turns link strings and Uri objects into in-app navigation: launching screens through the
 * FragmentHelp and ActivityXHelp helpers, opening ARouter routes, starting system intents, or
 * opening web views. The handle overloads dispatch first on scheme, then on host, then on the
 * first path segment, and pass query parameters on as screen arguments. Creation screens are left
 * to a CallBack the caller supplies. Post links go through RequestFragmentDailog with a
 * RequestPost, which fetches the post and announces it on EventBus. Other helpers build the JSON
 * user profile given to web pages, and Session is shared: buildSchemaIntent writes its
 * verificationCode, which getUserData later reads.
 */
package cn.zenrorel.service.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.zenrorel.lib.core.util.WXApiHelper;
import cn.zenrorel.service.RequestFragmentDailog;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.community.ActivityCount;
import cn.zenrorel.service.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.service.event.MessageEvent;
import cn.zenrorel.service.event.PostEvent;
import cn.zenrorel.service.fetcher.PostV2Fetcher;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.fragment.FragmentHelpAgenda;
import cn.zenrorel.service.fragment.FragmentHelpCharge;
import cn.zenrorel.service.fragment.FragmentHelpCommunity;
import cn.zenrorel.service.fragment.FragmentHelpProfile;
import cn.zenrorel.service.fragment.FragmentHelpReport;
import cn.zenrorel.service.fragment.FragmentHelpVisit;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.fragment.FragmentHelpXiaoe;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.model.OperateType;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.community.PostSerivce;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestClient;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every routing method here is static, so callers use the class directly; the only per-object
 * state lives in the nested RequestPost.
 */
public class NavigationUtil {
    /**
     * Log tag used by handleCommunity, handleEntrance and buildSchemaIntent.
     */
    public static final String TAG                              = "NavigationUtil";

    /**
     * Scheme of the app's own links; within it, handle branches on the host and the handlers
     * branch on the first path segment.
     */
    public static final String  SCHEMA                          = "eky";
    /**
     * Preview links carry space-separated image addresses in the host part and an optional numeric
     * index as the first path segment.
     */
    public static final String  SCHEMA_EKY_PREVIEW              = "eky-preview";

    /**
     * Any link with either of these schemes goes straight to the in-app web view from handle, and
     * openOtherHostInBrowser only considers links with these schemes.
     */
    public static final String  SCHEMA_HTTP                     = "http";
    public static final String  SCHEMA_HTTPS                    = "https";

    /******
     * 固定入口
     */
    /**
     * 社区跳转
     */
    public static final String  HOST_COMMUNITY                  = "community";

    /**
     * 沉浸式跳转
     */
    public static final String  HOST_ENTRANCE                   = "entrance";

    /**
     * 打开webview
     */
    public static final String  HOST_WEBVIEW                    = "webview";

    public static final String  HOST_DISCOVERY                   = "discovery";

    /**
     * 打开知识页帖子
     */
    public static final String  HOST_POST                       = "posts";

    /**
     * Compared with the host only after the eky, preview and http(s) checks have failed, so a
     * matching URI is dropped there instead of reaching the generic ACTION_VIEW fallback.
     */
    public static final String  HOST_SENSORSDATA                = "sensorsdata";

    /**
     * 品牌专区
     */
    public static final String  HOST_BRAND_ZONE                 = "brandZone";

    /**
     * 客服
     */
    public static final String  HOST_CUSTOMER_SERVICE                 = "customerService";
    /**
     * 打开支付宝
     */
    public static final String  HOST_ALIPLAY                    = "alipay";


    /*********************************社区
     */
    /**
     * 打开知识页帖子
     */
    public static final String PATH_POST                        = "post";
    /**
     * 打开活动页面
     */
    public static final String PATH_TOPIC_ACTIVITYSERIES        = "topicActivitySeries";

    /**
     * 打开活动页面
     */
    public static final String PATH_TOPIC_TOPICACTIVITYAWARD    = "topicActivityAward";

    /**
     * 知识页（文章）
     */
    public static final String PATH_ARTICLE                     = "article";


    /***************************************入口共用*/
    public static final String PATH_PATIENT                     = "patient";

    /**
     * Under the entrance host, this segment opens the main activity with index 102.
     */
    public static final String PATH_COMMUNITY                   = "community";
    /**
     * 客户服务
     */
    public static final String PATH_CUSTOMER_SERVICE_WX            = "wx";
    /**
     * 口腔实验室
     */
    public static final String PATH_DENTALLAB                  = "dentalLab";
    /**
     * 用户主页跳转
     */
    public static final String PATH_USERPAGE                    = "userpage";

    /**
     * 拉新商城
     */
    public static final String PATH_MALL                        = "mall";

    /**
     * 拉新商城 - 领取红包
     */
    public static final String PATH_REDPACKET                   = "redpacket";

    /**
     * 拉新商城 - 推荐有礼
     */
    public static final String PATH_RECOMMEND                   = "recommend";

    /**
     *小e专业版
     */
    public static final String PATH_XIAOE                       = "xiaoe";

    /**
     * The smartCard and dentalLab entrance segments both open startSmartCardFragment with the url
     * query parameter.
     */
    public static final String PATH_SMARTCARD                   = "smartCard";

    /**
     * For this segment the target address is the raw text after the first "url=" in the whole
     * link, so it may keep its own unencoded query string.
     */
    public static final String PATH_OPENAPPWEBVIEW               = "openAppWebView";

    /**
     * Opens the NPS view; it takes no parameters from the link.
     */
    public static final String PATH_NPS                 = "nps";

    /**
     * 集团网站入口
     */
    public static final String PATH_LCOPENPLATFORM                 = "lcOpenPlatform";

    /**
     * 新冠信息上报
     */
    public static final String PATH_EPIDEMIC                  = "epidemic.situation.defend";

    /**
     * 进销报表
     */
    public static final String PATH_WORKBOSSPSIWEEK                  = "workBossPsiWeek";
    /**
     * 在线问诊
     */
    public static final String PATH_ONLINEINQUIRY                  = "onlineInquiry";

    /**
     * WORKFLOW入口
     */
    public static final String PATH_WORKFLOW                  = "workflow";

    /**
     * 我的营收报表
     */
    public static final String PATH_MEREVENUEREPORT                  = "meRevenueReport";

    /**
     * WORKFLOW  出入库单列表
     */
    public static final String PATH_INVENTORY                  = "inventory";

    /**
     * WORKFLOW  产品列表
     */
    public static final String PATH_PRODUCT                  = "product";

    /**
     * WORKFLOW  采购列表
     */
    public static final String PATH_PURCHASE                  = "purchase";

    /**
     * WORKFLOW  货品入库单列表
     */
    public static final String PATH_PENDINGINORDER                  = "pendingInOrder";

    /**
     * WORKFLOW  补货预警
     */
    public static final String PATH_LOWLIMITWARNING                  = "lowLimitWarning";

    /**
     * WORKFLOW 产品即将过期预警
     */
    public static final String PATH_EXPIREDWARNING                  = "expiredWarning";

    /**
     * WORKFLOW 待审批
     */
    public static final String PATH_PENDINGAPPROVAL                  = "pendingApproval";

    /**
     * WORKFLOW 待病历
     */
    public static final String PATH_PENDINGMEDICALRECORD                  = "pendingMedicalRecord";

    /**
     * WORKFLOW 待收费
     */
    public static final String PATH_PENDINGCHARGE                  = "pendingCharge";

    /**
     * WORKFLOW 已收费
     */
    public static final String PATH_CHARGED                  = "charged";

    /**
     * WORKFLOW 考勤
     */
    public static final String PATH_SIGNIN                  = "signIn";

    /**
     * WORKFLOW 月考勤
     */
    public static final String PATH_WORKATTENDANCEMONTH                  = "workAttendanceMonth";

    /**
     * WORKFLOW 日考勤
     */
    public static final String PATH_WORKATTENDANCEDAY                  = "workAttendanceDay";

    /**
     * WORKFLOW 创建病历
     */
    public static final String PATH_POSTMEDICALRECORD                  = "postMedicalRecord";

    /**
     * WORKFLOW 创建回访
     */
    public static final String PATH_POSTFOLLOWUP                  = "postFollowup";

    /**
     * WORKFLOW 创建客户
     */
    public static final String PATH_POSTPATIENT                  = "postPatient";

    /**
     * WORKFLOW 创建预约
     */
    public static final String PATH_POSTAPPOINTMENT                  = "postAppointment";

    /**
     * WORKFLOW 创建出库单
     */
    public static final String PATH_POSTOUTORDER                  = "postOutOrder";

    /**
     * WORKFLOW 创建入库单
     */
    public static final String PATH_POSTINORDER                  = "postInOrder";

    /**
     * WORKFLOW 咨询
     */
    public static final String PATH_CONSULTATION                  = "consultation";

    /**
     * WORKFLOW 周口径报表
     */
    public static final String PATH_BOSSBILLBOARD                  = "bossBillboard";

    /**
     * WORKFLOW 开单达成情况
     */
    public static final String PATH_REPORTACHIEVEMENT                  = "reportAchievement";

    /**
     * WORKFLOW 流水
     */
    public static final String PATH_CASH_FLOW = "cashFlow";

    /**
     * WORKFLOW 营收
     */
    public static final String PATH_REVENUE = "revenue";

    /**
     * WORKFLOW 欠款
     */
    public static final String PATH_OVERDUE = "overdue";

    /**
     * WORK 采购、付款
     */
    public static final String PATH_PURCHASEPAY = "purchasePay";

    /**
     * WORK 耗材、成本
     */
    public static final String PATH_PRODUCTCONSUME = "productConsume";

    /**
     * WORKFLOW 报表 - 运营分析
     */
    public static final String PATH_REPORT                  = "report";

    /**
     * WORKFLOW 定制报表TAB
     */
    public static final String PATH_REPORTPATIENTS                  = "reportPatients";

    /**
     * WORKFLOW 待回访
     */
    public static final String PATH_REVISIT                  = "revisit";

    /**
     * WORKFLOW 培训
     */
    public static final String PATH_TRAIN                  = "train";

    /**
     * WORKFLOW 外部链接
     */
    public static final String PATH_OUTER_LINK                  = "outerLink";

    /**
     * WORKFLOW 康复档案
     */
    public static final String PATH_INLAYCASE                  = "inlayCase";

    /**
     * WORKFLOW  满意度评价报告
     */
    public static final String PATH_SATISFYCASE                  = "satisfyCase";

    /**
     * WORKFLOW 回访列表
     */
    public static final String PATH_MAIN_FOLLOWUP                  = "followup";

    /**
     * WORKFLOW 提醒列表
     */
    public static final String PATH_REMINDERLISTFRAGMENT                  = "reminder";

    /**
     * 进入聊天
     */
    public static final String PATH_SINGLECHAT                  = "singleChat";

    /**
     * 群聊
     */
    public static final String PATH_GROUPCHAT                  = "groupChat";

    /**
     * 跳转预约
     */
    public static final String PATH_APPT                  = "appt";

    /**
     * 跳转随访
     */
    public static final String PATH_FOLLOWUP                  = "scheduleFollowup";

    /**
     * 跳转预约
     */
    public static final String PATH_APPOINTMENT                  = "scheduleAppointment";

    /**
     * 跳转日历
     */
    public static final String PATH_SCHEDULE                  = "schedule";

    /**
     * 跳转好物商城
     */
    public static final String PATH_WEBACTIVITY                  = "webActivity";

    /**
     * 跳转品牌专区FORM 模板配置
     */
    public static final String PATH_BRAND_FORM_TEMPLATE                  = "formTemplate";

    /**
     * 跳转品牌专区
     */
    public static final String PATH_BRAND                  = "brand";
    /**
     * 跳转品牌gallery
     */
    private static final String PATH_BRAND_GALLERY = "brandGallery";

    /**
     * 处理管家SCHEMA
     */
    public static void handle(Context context, String url) {
        // Passes a null CallBack, so any entrance path that reports through a callback does
        // nothing on this route.
        handle(context, url, null);
    }

    public static void handle(Context context, Uri uri) {
        // Same as the String form, but skips the empty-string check; the Uri must be non-null
        // because handle reads its scheme at once.
        handle(context, uri, null);
    }

    public static void handle(Context context, String url, CallBack callBack) {
        // Null or empty strings return here before Uri.parse is reached.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        handle(context, Uri.parse(url), callBack);
    }

    public static void handle(Context context, Uri uri, CallBack callBack) {
        // Within the eky scheme, a host that matches none of the branches below is ignored without
        // feedback.
        if (SCHEMA.equals(uri.getScheme())) {
            if (HOST_POST.equals(uri.getHost())) {
                handlePost(context, uri, callBack);
            } else if (HOST_ENTRANCE.equals(uri.getHost())) {
                handleEntrance(context, uri, callBack);
            } else if (HOST_WEBVIEW.equals(uri.getHost())) {
                handleWebview(context, uri);
            } else if (HOST_COMMUNITY.equals(uri.getHost())) {
                handleCommunity(context, uri, callBack);
            }else if(HOST_BRAND_ZONE.equals(uri.getHost())){
                handleBrandZone(uri);
            }else if(HOST_CUSTOMER_SERVICE.equals(uri.getHost())){
                handleCustomerService(uri);
            }
        } else if (SCHEMA_EKY_PREVIEW.equals(uri.getScheme())) {
            // The preview handler expects a host part; it reads the host before anything else.
            handlePreview(context, uri);
        } else if (SCHEMA_HTTP.equals(uri.getScheme()) || SCHEMA_HTTPS.equals(uri.getScheme())) {
            // Every http or https link opens in the in-app web view, whatever its host.
            handleHttp(context, uri);
        }  else if (HOST_SENSORSDATA.equals(uri.getHost())) {
            // sensorsdata 不做处理
        } else {
            //直接比较协议是否当前安装的可以响应
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // Any other scheme is offered to whatever installed app resolves ACTION_VIEW for
                // it. If none does, startActivity throws and a short toast is shown instead of
                // crashing.
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开该应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 网页里不在 ownUrl 主机上的 http(s) 链接交给手机浏览器打开，返回 true；带 jsbridge 的网页只加载应用自己打开的主机
     */
    public static boolean openOtherHostInBrowser(Context context, String ownUrl, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEMA_HTTP.equals(uri.getScheme()) && !SCHEMA_HTTPS.equals(uri.getScheme()) || isSameHost(ownUrl, url)) {
            return false;
        }
        try {
            // True is returned even when no browser could be started, because the toast has
            // already told the user and the web view must not load the link itself.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(context, "无法打开该链接", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * url（网页地址或定位请求的 origin）与应用打开的 ownUrl 同一主机
     */
    public static boolean isSameHost(String ownUrl, String url) {
        // A null url, or one with no host part, yields a null host and so a false result.
        String host = url == null ? null : Uri.parse(url).getHost();
        return ownUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(ownUrl).getHost());
    }

    public static void handlePost(Context context, Uri uri, CallBack callBack) {
        try {
            String path = uri.getPathSegments().get(0);
            // RequestFragmentDailog runs the RequestPost: it gets the fetcher, triggers the detail
            // request and hands the response back to RequestPost.response.
            context.startActivity(RequestFragmentDailog.buildIntent(context, new RequestPost(Long.parseLong(path))));
        } catch (Exception e) {

        }
    }
    public static void handleCommunity(Context context, Uri uri, CallBack callBack) {
        try {
            // A link with no path segments is ignored.
            if(uri.getPathSegments() != null && !uri.getPathSegments().isEmpty()){
                String path = uri.getPathSegments().get(0);
                Log.v(TAG, "handleEntrance path = " + path);
                if(PATH_ARTICLE.equals(path)){
                    // String.valueOf turns a missing id into the text "null", so the share page is
                    // still opened, with id=null.
                    String id= uri.getQueryParameter("id");
                    Uri mUri =Uri.parse("https://app.clinic-service.example");
                    String jumpURL=mUri.buildUpon()
                            //公共段落
                            .appendPath("share")
                            .appendPath("article.html")
                            .appendQueryParameter("id",String.valueOf(id))
                            .build().toString();
                    // The built address goes through RestClient's rewriteUrl before the in-app web
                    // view opens it.
                    String newurl = RestClient.getInstance(context).rewriteUrl(jumpURL);
                    FragmentHelpProfile.startAppWebViewFragment(newurl, true);
                }else if(PATH_POST.equals(path)){
                    String id= uri.getQueryParameter("id");
                    PostV2 postId=new PostV2();
                    // A missing or non-numeric id makes parseLong throw; the outer catch swallows
                    // it and no detail screen opens.
                    postId.setId(Long.parseLong(id));
                    // The PostV2 passed on carries only the id set above.
                    FragmentHelpCommunity.startNoteDetailNativeFragment(postId);
                }
            }

        } catch (Exception e) {

        }
    }

    private static void getActivityCount(final Context context, String type, final Uri uri){
        // The service is created with the user's token and asked for the activity count of the
        // given type.
        PostSerivce postSerivce= Creator.getInstance(context).createWithToken(PostSerivce.class);
        HashMap map = new HashMap();
        map.put("type",type);
        // The request runs on the io scheduler. onErrorReturn converts every failure into an empty
        // ResponseData, so the subscriber below always receives a value and never an error; only
        // an UnknownHostException gets an error message attached.
        postSerivce.getActivityCount(map).subscribeOn(Schedulers.io()).onErrorReturn(new Func1<Throwable, ResponseData<ActivityCount>>() {
            @Override public ResponseData<ActivityCount> call(Throwable throwable) {
                ResponseData<ActivityCount> error = new ResponseData();
                if (throwable instanceof UnknownHostException) {
                    ResponseError errorinfo = new ResponseError();
                    errorinfo.message = "网络错误";
                    error.setError(errorinfo);
                }
                return error;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResponseData<ActivityCount>>() {
            // Runs on the main thread. An empty response skips navigation.
            @Override public void call(ResponseData<ActivityCount> t) {
                if (t != null && t.getData() != null) {
                    ActivityCount information = t.getData();
                    String url = uri.getQueryParameter("url");
                    String openUrl = uri.getQueryParameter("h5InnerUrl");
                    User user = Session.getInstance(context).getCore().getUser();
                    if (information != null) {
                        // A count of 0 opens the award page with isJoin=false appended after a
                        // "?". With a positive count, a certification status of "passed" opens the
                        // h5InnerUrl page instead, and any other status opens the award page with
                        // isJoin=true. Example: count 3 and status "pending" turn the url value U
                        // into U?isJoin=true.
                        if(information.getCount() == 0){
                            FragmentHelpProfile.startAwardFragment(url+"?isJoin="+false);
                        }else if(information.getCount() > 0){
                            if("passed".equals(user.getStatus().getCertification())){
                                FragmentHelpProfile.startAppWebViewFragment(openUrl, true);
                            }else {
                                FragmentHelpProfile.startAwardFragment(url+"?isJoin="+true);
                            }
                        }
                    }
                } else {
                    ResponseError errorinfo = t.getError();
                }
            }
        });
    }
    /**
     * Same as the three-argument handlePost, but the flag travels in RequestPost into the
     * PostEvent, so subscribers can tell which kind of source opened the post.
     */
    public static void handlePost(Context context, Uri uri, CallBack callBack, boolean ekySecretaryMessage) {
        try {
            String path = uri.getPathSegments().get(0);
            context.startActivity(
                    RequestFragmentDailog.buildIntent(
                            context,
                            new RequestPost(
                                    Long.parseLong(path),
                                    ekySecretaryMessage)));
        } catch (Exception e) {

        }
    }


    private static void handleEntrance(Context context, Uri uri, CallBack callBack) {
        // Links without a path segment are ignored.
        if(uri.getPathSegments() != null && !uri.getPathSegments().isEmpty()){
            String path = uri.getPathSegments().get(0);
            Log.v(TAG, "handleEntrance path = " + path);
            // The presence of source changes routing below: the same path can reach a different
            // branch depending on it.
            String source = uri.getQueryParameter("source");

            try {
                // userpage is checked first, so no later branch can take it.
                if (PATH_USERPAGE.equals(path)) {
                    handleUserPage(context, uri);
                } else if (TextUtils.isEmpty(source)
                          &&
                        (
                                "appt".equals(path) ||
                                        "followup".equals(path) ||
                                        "workflow".equals(path) ||
                                        "apptapply".equals(path) ||
                                        PATH_CONSULTATION.equals(path)
                        )
                ) {
                    handleNoticeRelationAccount(context, uri);
                } else if (PATH_MALL.equals(path)) {
                    // A mall link with a second segment opens the main activity with index 104,
                    // the same index the chat paths use; otherwise the store opens with the url
                    // query parameter.
                    if(uri.getPathSegments().size() > 1){
                        ActivityXHelp.startMainActivity(null, 104);
                    }else {
                        String url = uri.getQueryParameter("url");
                        FragmentHelpProfile.startStoreFragment(context, url, true);
                    }
                }   else if (PATH_APPOINTMENT.equals(path)) {
                    // All three agenda paths start at today's date. scheduleAppointment and
                    // schedule both pass 1 and differ only in the last flag (false and true);
                    // scheduleFollowup passes 2 with true.
                    FragmentHelpAgenda.startAgendaViewFragment(
                            false, YMD.ymd(Calendar.getInstance()), 1,
                            false);
                }  else if (PATH_SCHEDULE.equals(path)) {
                    FragmentHelpAgenda.startAgendaViewFragment(
                            false, YMD.ymd(Calendar.getInstance()), 1,
                            true);
                }  else if (PATH_FOLLOWUP.equals(path)) {
                    FragmentHelpAgenda.startAgendaViewFragment(
                            false, YMD.ymd(Calendar.getInstance()), 2,
                            true);
                }else if(PATH_MAIN_FOLLOWUP.equals(path)){
                    FragmentHelpWorkflow.startFollowUpListFragment();
                } else if(PATH_WORKATTENDANCEMONTH.equals(path) ||
                        PATH_WORKATTENDANCEDAY.equals(path)){
                    FragmentHelpWorkflow.startWorkingMessageFragment();
                } else if(PATH_CHARGED.equals(path)||
                        PATH_PENDINGCHARGE.equals(path)){
                    //已收费 / 待收费
                    if(PATH_CHARGED.equals(path)){
                        FragmentHelpCharge.startChargeScheduleFragment(1);
                    }else {
                        FragmentHelpCharge.startChargeScheduleFragment(0);
                    }
                } else if(PATH_PENDINGAPPROVAL.equals(path)||
                        PATH_WORKFLOW.equals(path)){
                    //跳转审批页面
                    FragmentHelpWorkflow.startMineApprovalFragment();
                } else if(PATH_PENDINGMEDICALRECORD.equals(path)){
                    FragmentHelpWorkflow.startTodayMedicalRecordFragment();
                }  else if(PATH_REPORTACHIEVEMENT.equals(path)){
                    FragmentHelpWorkflow.startComplexReportFragment();
                }else if(PATH_MEREVENUEREPORT.equals(path)){
                    FragmentHelpReport.startPerformance();
                }else if(PATH_REPORT.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/OperationsAnalysisFragment");
                }else if(PATH_PATIENT.equals(path)){
                    FragmentHelpWorkflow.startSelectCustomerList();
                }else if(PATH_LOWLIMITWARNING.equals(path)){
                    FragmentHelpWorkflow.startLowLimitWarningFragment();
                }else if(PATH_EXPIREDWARNING.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/ExpiredWarningFragment");
                }else if(PATH_INVENTORY.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/StockAndOperationRecordFragment");
                }else if(PATH_PRODUCT.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/ProductCategoryFragment");
                }else if(PATH_PURCHASE.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/PurchaseListFragment");
                }else if(PATH_PENDINGINORDER.equals(path)){
                    FragmentHelpWorkflow.startFragment("/workflow/PurchaseWaitInFragment");
                } else if(PATH_SIGNIN.equals(path)){
                    //跳转考勤页面
                    if(Session.getInstance(context).isPerssion()){
                        return;
                    }
                    FragmentHelpWorkflow.startFragment("/workflow/PunchClockFragment");
                }else if(PATH_POSTMEDICALRECORD.equals(path)){
                    //跳转创建病历
                    //跳到病历编辑页面 先判断手机号有无绑定 如果没绑定先绑定手机号
                if(!ValidateUtil.isBindPhoneNumber(context)){
                    FragmentHelpProfile.startBindPhoneNumberFragment();
                }else if(callBack != null){
                        callBack.callBack(PATH_POSTMEDICALRECORD);
                    }
                }else if(PATH_POSTFOLLOWUP.equals(path)){
                    //跳转创建回访
                    if(callBack != null){
                        callBack.callBack(PATH_POSTFOLLOWUP);
                    }
                }else if(PATH_POSTAPPOINTMENT.equals(path)){
                    //跳转创建约诊
                    FragmentHelpWorkflow.startAppointmentEditFragment(new Appointment(),0);
                }else if(PATH_POSTPATIENT.equals(path)){
                    //跳转创建患者
                    if(callBack != null){
                        callBack.callBack(PATH_POSTPATIENT);
                    }
                }else if(PATH_POSTOUTORDER.equals(path)){
                    //跳转创建出库单
                    if(callBack != null){
                        callBack.callBack(PATH_POSTOUTORDER);
                    }
                }else if(PATH_POSTINORDER.equals(path)){
                    //跳转创建入库单
                    FragmentHelpWorkflow.startFragment("/workflow/InOrderChooseProductFragment");
                }else if(PATH_REPORTPATIENTS.equals(path)){
                    // reportPatients opens operations analysis with OperateType.PATIENT.
                    FragmentHelpWorkflow.startOperationsAnalysisFragment(OperateType.PATIENT);
                }else if(PATH_COMMUNITY.equals(path)){
                    ActivityXHelp.startMainActivity(null, 102);
                }else if(PATH_TRAIN.equals(path)){
                    ActivityXHelp.startMainActivity(null, 103);
                }else if(PATH_REMINDERLISTFRAGMENT.equals(path)){
                    // Picks the reminder list's starting index from the cache in priority order.
                    // Unread appointments give 0, otherwise updated appointments give 1, otherwise
                    // a non-empty apply list gives 2, and with none of these it stays 0. Example:
                    // unread 0 and updated 2 give 1.
                    int unread=0;
                    Cache cache=Cache.getInstance(context);
                    if(cache.getUnReadAppt() > 0){
                        unread=0;
                    }else if(cache.getUpdateAppt() > 0){
                        unread=1;
                    }else if(!cache.getApptApply().isEmpty()){
                        unread=2;
                    }

                    FragmentHelpWorkflow.startReminderListFragment(unread);
                }else if(PATH_SINGLECHAT.equals(path) || PATH_GROUPCHAT.equals(path)){
                    ActivityXHelp.startMainActivity(null, 104);
                }else if(PATH_REDPACKET.equals(path)){
                    FragmentHelpAccount.startFragment("/newAccount/MyRedEnvelopesFragment");
                }else if(PATH_RECOMMEND.equals(path)){
                    FragmentHelpAccount.startFragment("/newAccount/RecommendFragment");
                }else if(PATH_LCOPENPLATFORM.equals(path)){
                    String url = uri.getQueryParameter("url");
                    FragmentHelpProfile.startPlatformViewFragment(url);
                }else if(PATH_REVISIT.equals(path)){
                    //WAIT_REVISIT List
                  FragmentHelpVisit.startWaitReVisitList();
                }else if(PATH_CASH_FLOW.equals(path)){
                    FragmentHelpReport.startCashMainFragment();
                }else if(PATH_REVENUE.equals(path)){
                    FragmentHelpReport.startIncomeMainFragment();
                }else if(PATH_OVERDUE.equals(path)){
                    FragmentHelpReport.startOweMainFragment();
                }else if(PATH_PURCHASEPAY.equals(path)){
                    FragmentHelpReport.startPurchaseMainFragment();
                }else if(PATH_PRODUCTCONSUME.equals(path)){
                    FragmentHelpReport.startConsumablesMainFragment();
                }else if(PATH_XIAOE.equals(path)){
                    String url = uri.getQueryParameter("url");
                    FragmentHelpXiaoe.jump2XiaoEProxy(url);
                }else if (PATH_SATISFYCASE.equals(path)) {
                    //满意度评价报告
                    FragmentHelpCommunity.startSatisfiyFragment();
                }else if(PATH_TOPIC_ACTIVITYSERIES.equals(path)) {
                // The value passed on is the type query parameter, despite the variable's name.
                String url = uri.getQueryParameter("type");
                FragmentHelpCommunity.startActivityFragment(url);
                }else if(PATH_TOPIC_TOPICACTIVITYAWARD.equals(path)) {
                    String url = uri.getQueryParameter("type");
                    // Navigation here happens later, after the asynchronous count request in
                    // getActivityCount completes.
                    getActivityCount(context,url,uri);
                }else if (PATH_EPIDEMIC.equals(path)) {
                    String url = uri.getQueryParameter("url");
                    FragmentHelpProfile.startWebViewFragment(url);
                }else if(PATH_ONLINEINQUIRY.equals(path)) {
                    String url = uri.getQueryParameter("url");
                    FragmentHelpProfile.startDiagnoseOnlineFragment(url);
                }else if(PATH_WORKBOSSPSIWEEK.equals(path)) {
                    // The whole link text is split on "url=" instead of using getQueryParameter,
                    // so the value stays exactly as written in the link, and only the text up to
                    // the first "&" is kept. Example: ...?url=abc&x=1 gives abc. Without "url="
                    // nothing opens.
                    String[] sUrl = uri.toString().split("url=");
                    if(sUrl.length > 1) {
                        String url = sUrl[1];
                        FragmentHelpProfile.startInvoicingFragment(url.split("&")[0]);
                    }
                }else if(PATH_SMARTCARD.equals(path)) {
                    String urll = uri.getQueryParameter("url");
                   FragmentHelpProfile.startSmartCardFragment(urll);
                }else if(PATH_OPENAPPWEBVIEW.equals(path)) {

                    // Only the literal "true" turns navigation on; any other value or a missing
                    // parameter gives false.
                    String onAction = uri.getQueryParameter("showNavigation");

                    // Everything after the first "url=" is used, including later "&" parts. A link
                    // without "url=" makes the index throw, and the catch below ends routing
                    // silently.
                    FragmentHelpProfile.startAppWebViewFragment(uri.toString().split("url=")[1],"true".equals(onAction));
                }else if(PATH_NPS.equals(path)) {
                    FragmentHelpProfile.startNpsViewFragment();
                }else if(PATH_DENTALLAB.equals(path)) {
                    String urll = uri.getQueryParameter("url");
                    FragmentHelpProfile.startSmartCardFragment(urll);
                }else if(PATH_WEBACTIVITY.equals(path)) {
                    // The whole link is percent-decoded and reparsed before the same "url=" split,
                    // so an encoded target address arrives in its decoded form.
                    String actualUrl = Uri.decode(uri.toString());
                    Uri mUri = Uri.parse(actualUrl);
                    String onAction = mUri.getQueryParameter("showNavigation");
                    FragmentHelpProfile.startAppWebViewFragment(mUri.toString().split("url=")[1],"true".equals(onAction));
                }else if (PATH_BRAND_GALLERY.equals(path)) {
                    // brandGallery opens the brand list route with no parameters.
                    ARouter.getInstance().build("/communityV2/brand/list").navigation();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void handleNoticeRelationAccount(Context context, Uri uri) {
        // The screen receives a NoticeReg.MessageAccount built from the context and the whole
        // link.
        FragmentHelpAccount.startNoticeNeedChageAccountFragment(
                NoticeReg.MessageAccount.build(context, uri));
    }

    public static void handleUserPage(Context context, Uri uri) {
        // A missing or non-numeric userId makes parseLong fail silently; the User keeps its
        // default id and the detail screen still opens.
        String uid = uri.getQueryParameter("userId");
        User user = new User();
        try {
            user.setId(Long.parseLong(uid));
        } catch (Exception e) {

        }

        FragmentHelpCommunity.startUserDetailFragment(user);
    }

    private static void handleHttp(Context context, Uri uri){
        // The full link text, query included, is handed to the web view unchanged.
        FragmentHelpProfile.startWebViewFragment(uri.toString());
    }
    private static void handleWebview(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        // outerLink skips all checks below and opens the url parameter in the plain web view.
        if(!uri.getPathSegments().isEmpty() && PATH_OUTER_LINK.equals(uri.getPathSegments().get(0))){
            FragmentHelpProfile.startWebViewFragment(url);
        }else{
            String showToolbar = uri.getQueryParameter("bar");
            String personal = uri.getQueryParameter("personal");
            String auth = uri.getQueryParameter("auth");
            Session session = Session.getInstance(context);

            // personal=0 stops here when Session.isPerssion() is true.
            if ("0".equals(personal) && session.isPerssion()) {
                return;
            }

            boolean shouldRetry = false;
            // auth 1 with isPerssion, auth 2 without it, or auth 3 in any case require
            // ValidateUtil.isNeedCertification to return true before the page opens. Example:
            // auth=2, isPerssion false and isNeedCertification false return without opening. Other
            // or missing auth values skip this check.
            if ("1".equals(auth) && session.isPerssion()) {
                shouldRetry = true;
            } else if ("2".equals(auth) && !session.isPerssion()) {
                shouldRetry = true;
            }else if ("3".equals(auth)) {
                shouldRetry = true;
            }

            if (shouldRetry && !ValidateUtil.isNeedCertification(context)) {
                return;
            }
            // The target address is wrapped in a Note and passed on as its JSON form.
            Note note = new Note();
            note.setUrl(url);

            // The toolbar is hidden only for the literal bar=false; a missing bar parameter shows
            // it.
            FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString()
                    , "false".equals(showToolbar) ? false : true);
        }
    }

    public static void handlePreview(Context context, Uri uri) {
        // Image addresses are separated by single spaces in the host part.
        String[] urls = uri.getHost().split(" ");
        // The index defaults to 0 when the first segment is missing or is not a number.
        int position = 0;
        if (uri.getPathSegments().isEmpty() == false) {
            try {
                position = Integer.parseInt(uri.getPathSegments().get(0));
            } catch (Exception ignored) {
            }
        }

        if (urls != null) {
            List<Imaging> items = new ArrayList<>();
            for (String url : urls) {
                Imaging im = new Imaging();
                // The same address serves as both full image and thumbnail.
                im.setFullImageUrl(url);
                im.setThumbnailUrl(url);
                items.add(im);
            }
        }
    }

    /**
     * Receives one of the PATH_POST* constants (medical record, follow-up, patient or out-order)
     * so the caller can open the matching creation screen.
     */
    public static interface CallBack {
        public void callBack(String path);
    }

    public static String getUserData(Context context) {
        // Uses isPersonal false, so the isPersonal field is decided by the session type and
        // permission check.
        return getUserData(context, false);
    }

    public static String getUserData(Context context, boolean isPersonal) {
        // Collects session, user, office and environment fields into one JSON text for web pages.
        // Any exception, such as a missing user or SaaS user, makes the whole call return an empty
        // string instead of a partial object.
        JSONObject object = new JSONObject();
        Session session = Session.getInstance(context);
        try {
            User user = session.getCore().getUser();
            int isPersonalInt = user.isPersonal() ? 1 : 0;
            // Personal and certification states are stored as 1 or 0 instead of booleans.
            int isAuthencated = ValidateUtil.isCertification(context) ? 1 : 0;
            object.put("tenantid", session.getSassUser().getTenantId());
            object.put("userid", session.getSassUser().getId());
            // job and userName are only added when the SaaS user has a provider; the same holds
            // for officeid and clinicName when there is a current office.
            if (session.getSassUser().getProvider() != null) {
                object.put("job", session.getSassUser().getProvider().getJob());
            }

            // The gateway address depends on the test-mode setting.
            if (Settings.getInstance(context).getTestMode()) {
                object.put("gateWay", "https://api-test.clinic-service.example:9001");
            } else {
                object.put("gateWay", "https://gateway.clinic-service.example");
            }

            object.put("saasToken", session.getSassToken());
            object.put("core_userid", user.getId());
            if (session.getSassUser().getProvider() != null) {
                object.put("userName", session.getSassUser().getProvider().getName());
            }
            if(session.getCurrentOffice() != null) {
                object.put("officeid", session.getCurrentOffice().getId());
                object.put("clinicName",session.getCurrentOffice().getName());
            }
            object.put("personal", isPersonalInt);
            object.put("authenciated", isAuthencated);
            object.put("token", session.getAccessToken());
            object.put("appVersion", session.getVersionName());
            object.put("env", "kq");
            object.put("os", "andriod");
            // The code is set by buildSchemaIntent's scrm branch. JSONObject.put with a null value
            // removes the key, so the field is absent until a code has been received.
            object.put("verificationCode",session.verificationCode);
            if(user.getBindings() != null && !user.getBindings().isEmpty()) {
                // Every binding whose source is "accountCenter" writes customerid, so when several
                // match, the last one in the list wins.
                for (Binding binding : user.getBindings()) {
                    if (TextUtils.equals(binding.getSource(), "accountCenter")) {
                        object.put("customerid", binding.getExternalId());
                    }
                }
            }
            object.put("isPersonal", isPersonal(context,isPersonal));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();
    }

    public static boolean isPersonal(Context context,boolean isPerssion) {
        // The caller's flag short-circuits to true without touching the session.
        if(isPerssion) {
            return true;
        }
            boolean isHasTradingPlatform = false;
            boolean isSaas = TextUtils.equals(Session.getInstance(context).getSassUser().getType(), "saas");
            //查看是否有交易平台权限
            boolean tradingPlatform = ValidateUtil.getInstance(context).isHasPermission("tradingPlatform.list", false);
            // The result is false only for a "saas" user who also holds the tradingPlatform.list
            // permission. A saas user without it, or any other type, gets true.
            if (isSaas && tradingPlatform) {
                isHasTradingPlatform = false;
            } else {
                isHasTradingPlatform = true;
            }
            return isHasTradingPlatform;
    }


    public static Intent buildSchemaIntent(Context context, String url){
        // Null or empty input returns null.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        Intent intent = null;
        if (url.startsWith("eky://")) {
            intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // http(s) links open in the web view at once, with null returned.
            FragmentHelpProfile.startWebViewFragment(url);
        }else if(url.startsWith("scrm://mall")){
            String uri = Uri.parse(url).getQueryParameter("url");
            // The last path segment of the nested url parameter is the verification code: a nested
            // address ending in /abc stores abc in the session for getUserData.
            String code = Uri.parse(uri).getLastPathSegment();
            Log.d(TAG, "verification code received");
            Session.getInstance(context).verificationCode=code;
            Note note = new Note();
            note.setUrl(uri);
            // The nested address opens in the study view with the toolbar hidden.
            FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(),false);
        }
        return intent;
    }


    //push 重定向
    public static Intent buildSchemaIntent(Context context, String url, MessageEvent messageEvent){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        Intent intent = null;
        if (url.startsWith("eky://")) {
            ActivityXHelp.startMainActivity(Uri.parse(url), 0, messageEvent);

        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            Note note = new Note();
            note.setUrl(url);
            FragmentHelpProfile.startStudyViewPostFragment(note.toJsonString(),true);
        }

        return intent;
    }

    /**
     * Request operation run by RequestFragmentDailog: getFetcher supplies a PostV2Fetcher, request
     * starts the detail load for _id, and response publishes the result. It is Serializable so it
     * can travel inside the dialog's intent.
     */
    public static class RequestPost implements RequestFragmentDailog.RequestOperation<PostV2Fetcher>, Serializable {
        long _id;
        /**
         * Defaults to false for the one-argument constructor and is copied into every PostEvent
         * this request posts.
         */
        public boolean ekySecretaryMessage = false;

        RequestPost(long id) {
            this._id = id;
        }

        RequestPost(long id, boolean ekySecretaryMessag) {
            this._id = id;
            this.ekySecretaryMessage = ekySecretaryMessag;
        }

        @Override
        public void request(PostV2Fetcher fetcher) {
            try {
                // Exceptions while starting the fetch are swallowed; the dialog is then left to
                // the fetcher's own behaviour.
                fetcher.getPostDetail(_id);
            } catch (Exception e) {

            }
        }

        @Override
        public Fetcher getFetcher(Context context) {
            return new PostV2Fetcher(context);
        }

        @Override
        public void response(RequestFragmentDailog dailog, Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // data.data is cast to ResponseData<PostV2>. If either it or its post is null, no
            // event is posted.
            if (data.data != null) {
                ResponseData<PostV2> informationResponseData = (ResponseData<PostV2>) data.data;
                if (informationResponseData.getData() != null) {
                    PostV2 post = informationResponseData.getData();

                    // Subscribers receive the fetched post together with the flag through the
                    // default EventBus.
                    PostEvent event=new PostEvent(ekySecretaryMessage);
                    event.postV2=post;
                    EventBus.getDefault().post(event);

                }
            }
            // Runs on every response, with or without a post, after any event has been posted.
            dailog.callBack();
        }
    }

    public static void handleBrandZone(Uri uri){
        try {
            // A link without path segments throws here and is swallowed by the catch.
            String path = uri.getPathSegments().get(0);
            // The rid query parameter becomes the id extra for both routes.
            String id = uri.getQueryParameter("rid");
            if(PATH_BRAND.equals(path)){
                // brand opens the brand zone route; formTemplate opens the reservation route; any
                // other segment does nothing.
                ARouter.getInstance().build("/communityV2/brand/zone").withString("id",id).navigation();
            }else if(PATH_BRAND_FORM_TEMPLATE.equals(path)){
                ARouter.getInstance().build("/communityV2/activity/reservation").withString("id",id).navigation();
            }
        } catch (Exception e) {

        }
    }

    public static void handleCustomerService(Uri uri){
        try {
            String path = uri.getPathSegments().get(0);
            // The url query parameter is what startCustomerService receives.
            String id = uri.getQueryParameter("url");
            // Only the wx segment is handled; others are ignored.
            if(PATH_CUSTOMER_SERVICE_WX.equals(path)){
                WXApiHelper.INSTANCE.startCustomerService(id);
            }
        } catch (Exception e) {

        }
    }

    private static void handleDiscovery(Context context, Uri uri) {
    }

}
