/*
 * Shows a card page in a WebView inside a container activity and connects the page's scripts to
 * native actions. buildViewIntent packs the URL and customer id into the fragment arguments;
 * onCreate reads them back and registers the WeChat API, and onViewCreated configures the WebView,
 * installs its clients and the "jsbridge" object, then posts the first load. Page scripts call
 * callHandler with a JSON request whose method selects a share, capture, dial, navigation or
 * user-data action, and they get back a JSON reply carrying the request's uid. Image and
 * mini-program shares crop a snapshot of the page through capture and send it through the shared
 * _api. File-chooser callbacks wait in two fields until onActivityResult hands them the picked
 * file.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.service.SmartCardCustomer;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.SmartCardJsData;
import cn.zenrorel.service.bean.SmartCardResponsData;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import icepick.State;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Route(path = "/profile/SmartCardWebViewFragment")
public class SmartCardWebViewFragment  extends FragmentX implements OnBackPressListener {

    /**
     * Argument keys written by buildViewIntent and read back in onCreate.
     */
    public static final String ARG_URL = "url";
    /**
     * Request code for the Lollipop-and-later chooser started in onShowFileChooser and matched in
     * onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public static final String ARG_CUSTOMER_ID = "customer_id";
    @Bind(R.id._webview)
    WebView _webView;
    @Bind(R.id.loading)
    View _loading;
    /**
     * Set from the arguments in onCreate; its host decides which links stay inside the WebView,
     * and it is the base of the first load.
     */
    @State
    String _url;

    @Bind(R.id.share_content_wrap)
    View _shareContentVrap;
    /**
     * Zero means no customer; getSaasUser adds the id to the reply only when it is nonzero.
     */
    long _customerId;
    TextView _centerView;
    boolean _isNeedLoading=true;
    InJavaScriptLocalObj _inJavaScriptLocalObj;
    private IWXAPI _api;
    private static final String WX_APPID = "YOUR_WX_APP_ID";
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it once and then clears
     * it.
     */
    public ValueCallback<Uri[]> mUploadMessageHighL;
    /**
     * Pending single-Uri callback from the openFileChooser overloads, answered in onActivityResult
     * below Lollipop.
     */
    private ValueCallback<Uri> mUploadMessageLowL;
    private static final int FILECHOOSER_RESULTCODE = 2;

    /**
     * Stores url and customerId in the arguments under ARG_URL and ARG_CUSTOMER_ID and asks
     * ContainerActivity for an intent that shows this fragment with the given title.
     */
    public static Intent buildViewIntent(Context context, String url, long customerId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        arguments.putLong(ARG_CUSTOMER_ID, customerId);
        Intent intent = ContainerActivity.buildIntent(context, SmartCardWebViewFragment.class, arguments, "智能名片");
        return intent;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        // The back arrow first steps back through WebView history; only when there is none left
        // does it finish the activity.
        if (!onBackPressed(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    protected View addActionBarRightView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_more);
        return imageView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("智能名片");

        // The activity title is set to the same text as the bar's center view.
        getActivity().setTitle(_centerView.getText());

        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no URL argument was passed.
        _url = Utils.getArgumentString(this, ARG_URL, "");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        _api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), WX_APPID, false);
        // 将该app注册到微信
        _api.registerApp(WX_APPID);
        // Falls back to 0, which getSaasUser treats as no customer.
        _customerId = Utils.getArgumentLong(this, ARG_CUSTOMER_ID, 0L);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Inflated with no parent, so the root's layout_* attributes are not resolved against
        // viewGroup.
        return layoutInflater.inflate(R.layout.fragment_smart_card, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the settings below, because it fills _webView, _loading and
        // _shareContentVrap.
        ButterKnife.bind(this, view);

        WebSettings settings = _webView.getSettings();

        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //隐藏横向滚动条
        _webView.setHorizontalScrollBarEnabled(false);
        //将SDK缓存设置为8M
        _webView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, stored under the app's cache directory.
        _webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        _webView.getSettings().setAppCachePath(appCachePath);
        //设置文件访问权限
        _webView.getSettings().setAllowFileAccess(true);
        //让Debug可用
        WebView.setWebContentsDebuggingEnabled(true);
        //可以使用Web SQL数据库
        settings.setDatabaseEnabled(true);
        //可以使用Geolocation
        settings.setGeolocationDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);

        //给user-agent添加Ares
        String ua = _webView.getSettings().getUserAgentString();
        // The version is appended to the default agent, so with a version name of 1.2.3 the agent
        // becomes the default string followed by ";Ares/1.2.3".
        String userAgent = ua + ";Ares/" + Session.getInstance(getContext()).getVersionName();
        _webView.getSettings().setUserAgentString(userAgent);
        //用WebView显示图片，可使用这个参数
        _webView.getSettings().setUseWideViewPort(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        _webView.setHorizontalScrollBarEnabled(false);
        _webView.setWebChromeClient(new WebChromeClient());
        // Passing true also deletes disk cache files, so each open fetches the page again.
        _webView.clearCache(true);
        _webView.clearHistory();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A link whose host differs from _url's host is handed to the system; for example
                // a tel: link has no host, so it goes to the dialer instead of the WebView.
                if (!TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(_url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returns true even when no app could take the link, so the WebView never
                    // loads a foreign host itself.
                    return true;
                }
                // Links on the same host get the default handling and load in place.
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        _inJavaScriptLocalObj = new InJavaScriptLocalObj();
        // Page scripts reach this object as jsbridge and can call only its @JavascriptInterface
        // methods.
        _webView.addJavascriptInterface(_inJavaScriptLocalObj, "jsbridge");
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a progress of 100 hides the loading view; any lower value shows it again.
                if (newProgress == 100) {
                    _loading.setVisibility(View.GONE);
                } else {
                    _loading.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // These openFileChooser overloads do not override a public method; they all store the
            // callback in mUploadMessageLowL and start an image picker under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessageLowL = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }


            //android 5.0
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier callback still waiting is answered with null first, so that chooser
                // ends as cancelled before the new one is stored.
                if (mUploadMessageHighL != null) {
                    mUploadMessageHighL.onReceiveValue(null);
                    mUploadMessageHighL = null;
                }
                mUploadMessageHighL = filePathCallback;

                // The intent is built from the page's accept types; if no activity can handle it,
                // the callback is dropped and false tells the WebView that no chooser was shown.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    mUploadMessageHighL = null;
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessageLowL = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessageLowL = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);

                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }
        });

        /**加载埋点页面*/
        _webView.post(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds is appended after "#", so each open loads the
                // URL with a fresh fragment part.
                String web=new StringBuilder(_url).append("#").append(System.currentTimeMillis()).toString();
                // Runs through the analytics helper so the SDK sees the load; posting delays it
                // until onViewCreated has returned.
                SensorsDataAutoTrackHelper.loadUrl(_webView,web);
            }
        });

    }

 
    final class InJavaScriptLocalObj{
        String _data;
        public InJavaScriptLocalObj() {
        }

        @JavascriptInterface
        public String getUserData(){
            // Returns _data as it stands.
            return _data;
        }

        @JavascriptInterface
        public String callHandler(String data){
            // The request's uid is copied into the reply so the page can match each answer to its
            // call; a method name that matches no branch still gets a reply holding only the uid.
            SmartCardJsData fromJson = (SmartCardJsData) RestHelper.getInstanceByJSON(data, SmartCardJsData.class);
            String method = fromJson.getMethod();
            SmartCardResponsData responsData = new SmartCardResponsData();
            responsData.setUid(fromJson.getUid());
            if(TextUtils.equals(method,"getUserData")){
                SmartCardResponsData.CardResponsData saasUser = getSaasUser();
                responsData.setData(saasUser);
                // getUserData returns here with the user data; getCustomerId builds the same data
                // and reaches the shared return, so both give the same reply.
                return responsData.toJsonString();
            }else if(TextUtils.equals(method,"shareToWechatOfLink")){
                shareToWechatOfLink(fromJson.getData());
            }else if(TextUtils.equals(method,"shareToMomentsOfLink")){
                shareToMomentsOfLink(fromJson.getData());
            }else if(TextUtils.equals(method,"sendToWechatOfImage")){
                // Capture reads the WebView, which has to happen on the UI thread; the reply is
                // returned before these posted actions finish.
                getActivity().runOnUiThread(()->sendToWechatOfImage(fromJson.getData()));
            }else if(TextUtils.equals(method,"sendToMomentsOfImage")){
                getActivity().runOnUiThread(()->sendToMomentsOfImage(fromJson.getData()));
            }else if(TextUtils.equals(method,"saveImageOfImage")){
                getActivity().runOnUiThread(()->saveImageOfImage(fromJson.getData()));
            }else if(TextUtils.equals(method,"telCall")){
                // Dialing, customer details, back and chat branches run directly on the bridge
                // thread.
                telCall(fromJson.getData());
            }else if(TextUtils.equals(method,"viewCustomerDetails")){
                viewCustomerDetails(fromJson.getData());
            }else if(TextUtils.equals(method,"backApp")){
                backApp();
            }else if(TextUtils.equals(method,"chatWechat")){ //- 微信代聊
               jumpWebChat();
            }else if(TextUtils.equals(method,"getCustomerId")){ //- 返回当前加载的客户ID
                SmartCardResponsData.CardResponsData saasUser = getSaasUser();
                responsData.setData(saasUser);
            }else if(TextUtils.equals(method,"sendToWechatOfApplets")){
                getActivity().runOnUiThread(()->shareMiniProgram(fromJson.getData()));
            }
            return responsData.toJsonString();
        }

        /**
         * Sends to a chat with an empty description, unless the type equals the video label; then
         * the title and description are rebuilt from the sender and the original title.
         */
        void shareToWechatOfLink(SmartCardJsData.CardJsData cardJsData){
            if(cardJsData==null){
                return;
            }
            String title=cardJsData.getTitle();
            String desc="";
            String type = cardJsData.getType();
            if(TextUtils.equals("医患沟通视频",type)){
                title=String.format("%s给你发了一个口腔科普视频",cardJsData.getFrom());
                desc=String.format("点击查看视频，详细了解%s",cardJsData.getTitle());
            }
            shareLink(SendMessageToWX.Req.WXSceneSession,cardJsData.getLink(),title,desc,cardJsData.getCover());
        }

        /**
         * Sends to moments with the page's own description; for the video type only the title is
         * rebuilt.
         */
        void shareToMomentsOfLink(SmartCardJsData.CardJsData cardJsData){
            if(cardJsData==null){
                return;
            }
            String title=cardJsData.getTitle();
            String desc=cardJsData.getDescription();
            String type = cardJsData.getType();
            if(TextUtils.equals("医患沟通视频",type)){
                title=String.format("%s给你发了一个口腔科普视频",cardJsData.getFrom());
            }
            shareLink(SendMessageToWX.Req.WXSceneTimeline,cardJsData.getLink(),title,desc,cardJsData.getCover());
        }

        /**
         * Crops the requested page region and shares it to a chat.
         */
        void sendToWechatOfImage(SmartCardJsData.CardJsData cardJsData){
            Bitmap capture = SmartCardWebViewFragment.this.capture(cardJsData.getX(),cardJsData.getY(),cardJsData.getWidth(),cardJsData.getHeight());
            shareImage(SendMessageToWX.Req.WXSceneSession,capture);
        }

        void sendToMomentsOfImage(SmartCardJsData.CardJsData cardJsData){
            Bitmap capture = SmartCardWebViewFragment.this.capture(cardJsData.getX(),cardJsData.getY(),cardJsData.getWidth(),cardJsData.getHeight());
            shareImage(SendMessageToWX.Req.WXSceneTimeline,capture);
        }

        /**
         * Crops the requested page region and writes it to the gallery through SaveImageRunnable.
         */
        void saveImageOfImage(SmartCardJsData.CardJsData cardJsData){
            Bitmap capture = SmartCardWebViewFragment.this.capture(cardJsData.getX(),cardJsData.getY(),cardJsData.getWidth(),cardJsData.getHeight());
            SaveImageRunnable save=new SaveImageRunnable(getContext(),"");
            save.saveImageToGallery(capture);
        }

        void telCall(SmartCardJsData.CardJsData cardJsData){
            Utils.dial(getContext(),cardJsData.getNumber());
        }

        void jumpWebChat(){
            Tools.jumpToWeiXin(getActivity());
        }

        void viewCustomerDetails(SmartCardJsData.CardJsData cardJsData){
            // The patient carries only its id, and the customer carries the follow and track
            // links, before CustomerDetailFragment is opened.
            Patient patient = new Patient();
            patient.setId(cardJsData.getCustomerId());
            SmartCardCustomer smartCardCustomer = new SmartCardCustomer();
            smartCardCustomer.setFollowLink(cardJsData.getFollowLink());
            smartCardCustomer.setTrackLink(cardJsData.getTrackLink());
            Intent intent = CustomerDetailFragment.buildPickIntent(getContext(), patient,smartCardCustomer);
            startActivity(intent);
        }

        void backApp(){
            getActivity().finish();
        }

        
        /**
         * Builds the user reply from the session's token, tenant, provider id and current office,
         * adds the fixed device "Android" and env "kq", and sets the customer id only when it is
         * nonzero.
         */
        private SmartCardResponsData.CardResponsData getSaasUser(){
            Session instance = Session.getInstance(context);
            String sassToken = instance.getSassToken();
            String tenantId = instance.getSassUser().getTenantId();
            String officeName = instance.getCurrentOffice().getName();
            String tenantName = instance.getSassUser().getTenantName();
            long userId = instance.getSassUser().getProvider().getId();
            long officeId = instance.getCurrentOffice().getId();

            SmartCardResponsData.CardResponsData userData=new SmartCardResponsData.CardResponsData();
            userData.setDevice("Android");
            userData.setEnv("kq");
            userData.setOfficeName(officeName);
            userData.setOfficeId(officeId);
            userData.setSaasToken(sassToken);
            userData.setTenantId(tenantId);
            userData.setUserId(userId);
            userData.setTenantName(tenantName);
            if (_customerId!=0){
                userData.setCustomerId(_customerId);
            }
            return userData;
        }
    }
    
    /**
     * Builds a webpage message with the bundled icon as its thumbnail, then downloads the cover on
     * a worker thread and sends from that thread once the download ends.
     */
    void shareLink(int scene,String link,String title,String description,String cover){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_icon);
        msg.setThumbImage(thumb);
        downBitmap(cover, new DownListener() {
            @Override
            public void loadOk(Bitmap bitmap) {
                // On success the cover is scaled to 150x150 and replaces the icon, and the full
                // bitmap is recycled; on failure the request goes out with the icon.
                if (bitmap != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    msg.setThumbImage(thumb);
                }
                _api.sendReq(req);
            }
        });
    }

    /**
     * The full bitmap becomes the image object, and a 70x70 copy is made as the thumbnail before
     * the full bitmap is recycled.
     */
    void shareImage(int scene,Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
        bitmap.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        _api.sendReq(req);
    }

     /**
      * The captured region becomes the thumbnail; the release mini program named by the applets id
      * opens at the given path, and the share always goes to a chat.
      */
     void shareMiniProgram(SmartCardJsData.CardJsData cardJsData) {
        Bitmap bitmap = capture(cardJsData.getX(),cardJsData.getY(),cardJsData.getWidth(),cardJsData.getHeight());
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = cardJsData.getWebPageUrl();
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName =cardJsData.getAppletsId();
        miniProgramObj.path = cardJsData.getPath();
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = cardJsData.getTitle();
        msg.description = "";
        msg.thumbData = Utils.bmpToByteArray(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        _api.sendReq(req);

    }

    interface DownListener{
        void loadOk(Bitmap bitmap);
    }

    /**
     * Starts a new thread on each call; any failure, including a null or malformed URL, leaves
     * bitmap null.
     */
    private void downBitmap(final String url, final DownListener listener) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {

                    URL fileUrl = new URL(url);

                    conn = (HttpURLConnection) fileUrl.openConnection();

                    conn.setDoInput(true);

                    conn.connect();

                    is = conn.getInputStream();

                    bitmap = BitmapFactory.decodeStream(is);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are closed whether or not decoding succeeded.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The listener is called once on the worker thread, with null when the download or
                // decode failed.
                listener.loadOk(bitmap);
            }
        }).start();
    }

    /**
     * 生成webview快照，并按给定区域裁剪
     */
    Bitmap capture(int x,int y,int wdith,int height) {
        Bitmap result = null;
        // The snapshot draws the whole page at full size into an ARGB_8888 bitmap, which is then
        // cropped.
        Picture snapShot = _webView.capturePicture();
        result = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        snapShot.draw(new Canvas(result));
        // Arguments are converted with dip2px before cropping; a region outside the snapshot makes
        // createBitmap throw IllegalArgumentException.
        Bitmap cropBitmap=Bitmap.createBitmap(result, Utils.dip2px(getContext(),x),Utils.dip2px(getContext(),y),Utils.dip2px(getContext(),wdith) , Utils.dip2px(getContext(),height));
        return cropBitmap;
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Consumes the press while WebView history remains; false lets the caller finish the
        // activity.
        if (_webView.canGoBack()) {
            _webView.goBack();
            return true;
        } else {
            return false;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From Lollipop only REQUEST_SELECT_FILE is handled, and other request codes are ignored;
        // parseResult yields null when the pick was cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (mUploadMessageHighL == null) {
                    return;
                }
                mUploadMessageHighL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Cleared after the answer so each callback gets a single value.
                mUploadMessageHighL = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessageLowL) return;
                // The Uri is null when the pick was cancelled or no data came back.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                mUploadMessageLowL.onReceiveValue(result);
                mUploadMessageLowL = null;
            } else {
                // Below Lollipop any other request code shows this toast.
                ToastUtil.setToast(getContext(), "Failed to Upload Image");
            }
        }
    }
}
