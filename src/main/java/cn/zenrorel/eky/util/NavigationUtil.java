/*
 * Routes in-app links to screens by URI scheme and host. "eky" links go to post, entrance or
 * webview handlers; "eky-preview" opens an image gallery; http and https open the in-app web view;
 * anything else goes to the system via ACTION_VIEW. Entrance links pick a screen from their first
 * path segment. Helpers also build Intents from notification URLs and a JSON user profile passed
 * to H5 pages. Most handlers swallow exceptions, so a malformed link does nothing.
 */
package cn.zenrorel.eky.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.bean.Note;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.common.bean.community.PostV2;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.bean.system.NoticeReg;
import cn.zenrorel.common.fetcher.PostV2Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Session;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.eky.ImagePreviewActivity;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.event.ImEvent;
import cn.zenrorel.eky.event.PostEvent;
import cn.zenrorel.eky.fragment.RequestFragmentDailog;
import cn.zenrorel.eky.fragment.account.NoticeNeedChageAccountFragment;
import cn.zenrorel.eky.fragment.approval.MineApprovalFragment;
import cn.zenrorel.eky.fragment.appt.AppointmentViewFragment;
import cn.zenrorel.charge.fragment.ChargeScheduleFragment;
import cn.zenrorel.eky.fragment.interrogation.ImConversationListFragment;
import cn.zenrorel.eky.fragment.medicalrecord.TodayMedicalRecordFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.eky.fragment.profile.UserDetailFragment;
import cn.zenrorel.eky.fragment.punchclock.PunchClockFragment;
import cn.zenrorel.eky.fragment.reports.ComplexReportFragment;
import cn.zenrorel.eky.fragment.web.StudyViewPostFragment;
import cn.zenrorel.eky.push.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 导航跳转
 */
public class NavigationUtil {

    public static final String SCHEMA = "eky";

    public static final String SCHEMA_EKY_PREVIEW = "eky-preview";

    public static final String SCHEMA_HTTP = "http";

    public static final String SCHEMA_HTTPS = "https";

    public static final String HOST_ENTRANCE = "entrance";

    public static final String HOST_POST = "posts";

    public static final String HOST_DISCOVERY = "discovery";

    public static final String HOST_WEBVIEW = "webview";

    public static final String HOST_ALIPLAY = "alipay";

    public static final String PATH_WORKFLOW = "workflow";

    public static final String PATH_APPT = "appt";

    public static final String PATH_PENDINGAPPROVAL = "pendingApproval";

    public static final String PATH_PENDINGMEDICALRECORD = "pendingMedicalRecord";

    public static final String PATH_CONSULTATION = "consultation";

    public static final String PATH_USERPAGE = "userpage";

    public static final String PATH_APPOINTMENT = "scheduleAppointment";

    public static final String PATH_FOLLOWUP = "scheduleFollowup";

    public static final String PATH_CHARGED = "charged";

    public static final String PATH_MALL = "mall";

    public static final String PATH_PENDINGCHARGE = "pendingCharge";

    public static final String PATH_REPORTACHIEVEMENT = "reportAchievement";
    
    public static void handle(Context context, String url) {
        Uri uri = Uri.parse(url);
        handle(context, uri);
    }

    /**
     * Scheme and host comparisons are exact and case-sensitive. An "eky" link with an unknown host
     * is ignored.
     */
    public static void handle(Context context, Uri uri) {

        if (SCHEMA.equals(uri.getScheme())) {
            if (HOST_POST.equals(uri.getHost())) {
                handlePost(context, uri);
            } else if (HOST_ENTRANCE.equals(uri.getHost())) {
                handleEntrance(context, uri);
            } else if (HOST_WEBVIEW.equals(uri.getHost())) {
                handleWebview(context, uri);
            }
        } else if (SCHEMA_EKY_PREVIEW.equals(uri.getScheme())) {
            handlePreview(context, uri);
        } else if (SCHEMA_HTTP.equals(uri.getScheme()) || SCHEMA_HTTPS.equals(uri.getScheme())) {
            handleHttp(context, uri);
        } else {
            // Falls back to the system for other schemes; the toast covers the case where no app
            // can take the intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "无法打开该应用", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private static void handlePost(Context context, Uri uri) {
        try {
            String id = uri.getPathSegments().get(0);
            Intent intent = RequestFragmentDailog.buildIntent(context, new NavigationUtil.RequestPost(Long.parseLong(id)));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    private static void handleEntrance(Context context, Uri uri) {
        if(uri.getPathSegments()==null||uri.getPathSegments().isEmpty()){return;}
        String path = uri.getPathSegments().get(0);
        try {
            if (PATH_USERPAGE.equals(path)) {
                handleUserPage(context, uri);
            } else if (PATH_APPT.equals(path) || "followup".equals(path) || PATH_WORKFLOW.equals(path)
                    || "apptapply".equals(path) || PATH_CONSULTATION.equals(path)) {

                handleNoticeRelationAccount(context, uri);

            } else if (PATH_MALL.equals(path)) {

                // MainActivity is restarted in a fresh task with flags 101 and the mall URL. The
                // value getQueryParameter returns is decoded once more before it is passed on.
                String url = uri.getQueryParameter("url");

                Intent intent = new Intent();

                intent.setClass(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intent.putExtra("flags", 101);

                intent.putExtra("advertisement", false);

                intent.putExtra("url", Uri.decode(url));

                context.startActivity(intent);

            } else if(PATH_APPOINTMENT.equals(path)) {    //预约入口
                Calendar c = Calendar.getInstance();
                // YMD.ymd turns today's Calendar into an int date. The last argument is 1 here and
                // 2 for scheduleFollowup.
                int selectDay = YMD.ymd(c);
                Intent intent = AppointmentViewFragment.buildPickIntent(context,false,selectDay,1);
                context.startActivity(intent);
            }else if(PATH_FOLLOWUP.equals(path)){         //复诊入口
                Calendar c = Calendar.getInstance();
                int selectDay = YMD.ymd(c);
                Intent intent = AppointmentViewFragment.buildPickIntent(context,false,selectDay,2);
                context.startActivity(intent);
            } else if (PATH_CHARGED.equals(path) || PATH_PENDINGCHARGE.equals(path)) {        //收费入口

                Intent intent = null;
                // "charged" passes 1 and "pendingCharge" passes 0 to the same charge schedule
                // screen.
                if (PATH_CHARGED.equals(path)) {
                    intent = ChargeScheduleFragment.buildIntent(context, 1);
                } else {
                    intent = ChargeScheduleFragment.buildIntent(context, 0);
                }
                context.startActivity(intent);
                
            } else if (PATH_PENDINGAPPROVAL.equals(path)) {

                Intent intent = MineApprovalFragment.buildPickIntent(context);

                context.startActivity(intent);

            } else if (PATH_PENDINGMEDICALRECORD.equals(path)) {

                Intent intent = ContainerActivity.buildIntent(context, TodayMedicalRecordFragment.class, null, "");

                context.startActivity(intent);

            } else if (PATH_REPORTACHIEVEMENT.equals(path)) {
                Intent intent = ComplexReportFragment.buildViewIntent(context);

                context.startActivity(intent);
                
            }else if(!Session.getInstance(context).isPerssion()){
                  
              try {
                Intent intent = PunchClockFragment.buildPickIntent(context);
                context.startActivity(intent);
              } catch (Exception e) {

              }
            }

        } catch (Exception e) {

        }

    }

    public static void handleNoticeRelationAccount(Context context, Uri uri) {
        ArrayList<NoticeReg.MessageAccount> account = NoticeReg.MessageAccount.build(context, uri);

        context.startActivity(NoticeNeedChageAccountFragment.buildIntent(context, account));
    }

    /**
     * A missing or non-numeric userId leaves the User id unset, and the detail screen still opens.
     */
    public static void handleUserPage(Context context, Uri uri) {
        String userId = uri.getQueryParameter("userId");
        User user = new User();
        try {
            user.setId(Long.parseLong(userId));
        } catch (Exception e) {

        }

        context.startActivity(UserDetailFragment.buildPickIntent(context, user));
    }

    private static void handleWorkFlow(Context context, Uri uri) {

        Intent intent = MineApprovalFragment.buildPickIntent(context);
        context.startActivity(intent);

    }

    private static void handleDiscovery(Context context, Uri uri) {

    }

    /**
     * Wraps the full URL in a Note's JSON and opens it with the bar shown, passing the current
     * user data.
     */
    private static void handleHttp(Context context, Uri uri) {
        Note note = new Note();
        note.setUrl(uri.toString());
        context.startActivity(StudyViewPostFragment.buildViewIntent(context, note.toJsonString(), getUserData(context), false, true));
    }

    private static void handleWebview(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        // The bar is hidden only for the exact value "false"; a missing parameter shows it.
        boolean needBar = !"false".equals(uri.getQueryParameter("bar"));

        String person = uri.getQueryParameter("personal");

        String auth = uri.getQueryParameter("auth");

        boolean isNeedValidate = false;

        Session session = Session.getInstance(context);

        // A link marked personal=0 is ignored when isPerssion() is true.
        if ("0".equals(person) && session.isPerssion()) {
            return;
        }

        // auth "1" needs the check when isPerssion() is true, "2" when it is false, and "3"
        // always. Any other value, or none, skips it.
        if ("1".equals(auth) && session.isPerssion()) {
            isNeedValidate = true;
        } else if ("2".equals(auth) && !session.isPerssion()) {
            isNeedValidate = true;
        } else if ("3".equals(auth)) {
            isNeedValidate = true;
        }

        if (isNeedValidate) {
            // When the check applies, the page opens only if isNeedCertification returns true.
            if (!ValidateUtil.isNeedCertification(context)) {
                return;
            }
        }

        Note note = new Note();
        note.setUrl(url);

        context.startActivity(StudyViewPostFragment.buildViewIntent(context, note.toJsonString(),
                getUserData(context), false, needBar));
    }

    private static void handleConsultation(Context context, Uri uri) {
        try {
            String tenantId = Session.getInstance(context).getSassUser().getTenantId();
            String queryTenantIds = uri.getQueryParameter("tenantId");
            // This is a substring test, so a query such as "5,7" matches tenant "7". If the tenant
            // id is absent or does not match, an ImEvent is posted instead of opening the
            // conversation list.
            if (TextUtils.isEmpty(queryTenantIds) || !queryTenantIds.contains(tenantId)) {

                EventBus.getDefault().post(new ImEvent());

            } else {
                context.startActivity(ImConversationListFragment.buildPickIntent(context));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The image URLs are carried in the host, separated by spaces. The first path segment is the
     * starting index, which defaults to 0 when it is absent or not numeric. Each URL serves as
     * both the full image and the thumbnail.
     */
    public static void handlePreview(Context context, Uri uri) {
        String[] urls = uri.getHost().split(" ");
        int index = 0;

        if (!uri.getPathSegments().isEmpty()) {
            try {
                index = Integer.parseInt(uri.getPathSegments().get(0));
            } catch (Exception e) {

            }
        }

        if (null != urls) {

            List<Imaging> list = new ArrayList<>();

            for (String u : urls) {
                Imaging imaging = new Imaging();
                imaging.setFullImageUrl(u);
                imaging.setThumbnailUrl(u);

                list.add(imaging);
            }

            // A new, unattached View and an empty Appointment fill the builder's remaining
            // parameters.
            Intent intent = ImagePreviewActivity.buildIntent(context, list, index, new View(context), new Appointment(), false);
            context.startActivity(intent);
        }
    }

    /**
     * 将客户端的用户信息组装成JSON，传递到Html5中
     */
    public static String getUserData(Context context) {
        // On success the result has tenantid, userid, username, officeid, personal and
        // authenciated, with the last two encoded as 1 or 0. Any failure, such as a missing
        // session part, returns an empty string.
        JSONObject protocalJson = new JSONObject();
        Session session = Session.getInstance(context);

        try {
            User user = session.getCore().getUser();
            int personal = (user.isPersonal() ? 1 : 0);
            int authenciated = (ValidateUtil.isCertification(context) ? 1 : 0);

            protocalJson.put("tenantid", session.getSassUser().getTenantId());
            protocalJson.put("userid", session.getSassUser().getId());
            protocalJson.put("username", user.getName());
            protocalJson.put("officeid", session.getCurrentOffice().getId());
            protocalJson.put("personal", personal);
            protocalJson.put("authenciated", authenciated);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return protocalJson.toString();
    }

    /**
     * 通过URL判断是否需要打开Activity
     */
    public static Intent buildSchemaIntent(Context context, String url) {
        Intent intent = null;
        if (url == null) {
            return null;
        }
        // Prefix checks are case-sensitive, and a URL with any other prefix returns null. eky
        // links reopen MainActivity in a cleared task, which is expected to read the URI from the
        // intent data.
        if (url.startsWith("eky://")) {
            // app内部跳转
            intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // 调用H5页面
            Note note = new Note();
            note.setUrl(url);
            intent = StudyViewPostFragment.buildViewIntent(context, note.toJsonString(), true, true);
        }
        return intent;
    }

    public static Intent buildSchemaIntent(Context context, String url, MessageEvent messageEvent) {
        Intent intent = null;
        if (url == null) {
            return null;
        }
        if (url.startsWith("eky://")) {
            // app内部跳转
            intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Same as the overload above, but also attaches the notification event to the eky
            // intent under "messageEvent".
            intent.putExtra("messageEvent", messageEvent);
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // 调用H5页面
            Note note = new Note();
            note.setUrl(url);
            intent = StudyViewPostFragment.buildViewIntent(context, note.toJsonString(), true, true);
        }
        return intent;
    }

    /**
     * A request for one post, given to RequestFragmentDailog. It is Serializable so it can travel
     * inside an Intent. The dialog gets the fetcher from getFetcher, starts the request, and hands
     * the result to response.
     */
    public static class RequestPost implements RequestFragmentDailog.RequestOperation<PostV2Fetcher>,Serializable {

        /**
         * Post id parsed from the link's first path segment.
         */
        long _id;

        RequestPost(long id) {
            _id = id;
        }

        @Override
        public void request(PostV2Fetcher fetcher) {
            try {

                fetcher.getPostDetail(_id);

            } catch (Exception e) {

            }
        }

        @Override
        public void response(RequestFragmentDailog callBack, Fetcher<DataWrapper> fetcher, DataWrapper data) {
            // The callback runs before the data is read, so it happens even when no post comes
            // back.
            callBack.callBack();

            if (data.data != null) {
                // The response data is assumed to hold a PostV2. When present, the post is
                // broadcast as a PostEvent on the default EventBus.
                ResponseData<PostV2> responseData = (ResponseData<PostV2>) data.data;

                if (responseData.getData() != null) {
                    PostEvent postEvent = new PostEvent();
                    postEvent.postV2 = responseData.getData();
                    EventBus.getDefault().post(postEvent);
                }
            }
        }

        @Override
        public Fetcher getFetcher(Context context) {
            return new PostV2Fetcher(context);
        }
    }

}
