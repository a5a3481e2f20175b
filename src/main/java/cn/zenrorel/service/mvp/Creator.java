/*
 * Builds Retrofit service proxies for the app's REST API from one shared instance. Each create
 * call passes the base URL through the installed UrlRewriter and builds a fresh OkHttpClient. Its
 * interceptor adds content-type, user agent, an optional Authorization token and an optional
 * Req-Flag header. When a call is marked local and the status is not 200, the JSON body goes to
 * onResponseHook, which classifies the status and notifies the registered auth-problem listeners.
 * setUrlRewriter must be called before any create method, since they dereference the rewriter.
 */
package cn.zenrorel.service.mvp;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.core.utils.CommonUtil;
import cn.zenrorel.imlib.net.CustomGsonConverterFactory;
import cn.zenrorel.service.fetcher.RestFetcher;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Session;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Creator {
    private static final String URI_BASE = "https://app.service.example:8001/api/";

    private Context _context;
    private RestClient.UrlRewriter _rewriter;
    private static Creator _instance;
    /**
     * One logging interceptor is shared by every client built here, and the static block sets it
     * to BASIC level.
     */
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    /**
     * Read once when the singleton is built; while it stays empty the Req-Flag header is never
     * sent.
     */
    private String reqFlag = "";

    static {
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
    }

    private Creator(Context context) {
        this._context = context;
        reqFlag = CommonUtil.getReqFlag(_context);
    }

    /**
     * Only the first call's context is used, and only its application context is kept, so later
     * callers get the same instance whatever they pass.
     */
    public static Creator getInstance(Context context) {
        if ( _instance == null) {
            _instance = new Creator(context.getApplicationContext());
        }

        return _instance;
    }

    public void setUrlRewriter(RestClient.UrlRewriter rewriter) {
        this._rewriter = rewriter;
    }

    public <T> T createWithToken(Class clazz) {
        
        return createWithToken(clazz, true);
    }

    /**
     * isLocalResponse decides whether non-200 responses reach onResponseHook; createWithoutToken
     * always passes true.
     */
    public <T> T createWithToken(Class clazz, boolean isLocalResponse) {

        return create(clazz, true, isLocalResponse);
    }

    public <T> T createWithoutToken(Class clazz) {

        return create(clazz, false, true);
    }

    private <T> T create(Class clazz, boolean withToken, boolean isLocalResponse) {
        String url = _rewriter.rewrite(URI_BASE);

        // Retrofit tries converter factories in the order added, so CustomGsonConverterFactory
        // gets first chance at each type; the RxJava adapter lets methods return Observable.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(genericClient(withToken, isLocalResponse))
                .baseUrl(url)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return (T) retrofit.create(clazz);
    }

    /**
     * 创建同步服务
     */
    public <T> T createSyncWithToken(Class clazz) {
        String url = _rewriter.rewrite(URI_BASE);

        // Here plain Gson is tried first and no RxJava adapter is added, so these interfaces must
        // return Retrofit's Call type.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(genericClient(true, true))
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build();

        return (T) retrofit.create(clazz);
    }

    public OkHttpClient genericClient(final boolean withToken, final boolean isLocalResponse) {

        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read from Session on every request, so a refreshed token is used without
                    // rebuilding the client.
                    String authToken = Session.getInstance(_context).getAccessToken();
                    String userAgent = System.getProperty("http.agent") + ";Ares/" + Session.getInstance(_context).getVersionName();

                    okhttp3.Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                            .addHeader("Accept", "*/*");

                    builder.addHeader("User-Agent", userAgent);
                    if (withToken) {
                        builder.addHeader("Authorization", authToken);
                    }
                    if (!TextUtils.isEmpty(reqFlag)) {
                        builder.addHeader("Req-Flag", reqFlag);
                    }

                    okhttp3.Response response = chain.proceed(builder.build());

                    // 对于非本地的错误，都统一在这里进行处理
                    if (isLocalResponse && response.code() != 200) {
                        try {
                            // peekBody copies the body without consuming it, so the caller can
                            // still read it; a body that isn't a JSON object throws JSONException,
                            // which is only printed, and no listener is called.
                            RestResponse restResponse = new RestResponse(response.code(), new JSONObject(response.peekBody(Long.MAX_VALUE).string()));

                            onResponseHook(restResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    return response;
                })
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(1*60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
    }

    /**
     * Static, so listeners hear from every client; add and remove lock the list.
     */
    private static final ArrayList<RestFetcher.OnAuthProblemListener> _listeners = new ArrayList<>();
    public static void addOnAuthProblemListener(RestFetcher.OnAuthProblemListener onHttpProblemListener) {
        synchronized (_listeners) {
            _listeners.add(onHttpProblemListener);
        }
    }

    public static void removeOnAuthProblemListener(RestFetcher.OnAuthProblemListener onHttpProblemListener) {
        synchronized (_listeners) {
            _listeners.remove(onHttpProblemListener);
        }
    }

    /**
     * Maps the status to a type: 401 gives 2, 503 gives 1, anything else, e.g. 500, gives 0.
     * Listeners are copied under the lock and called outside it, so one may remove itself
     * mid-loop.
     */
    protected void onResponseHook(RestResponse restResponse) {
        if (restResponse.getHttpCode() != 200) {
            int type = 0; // 未知错误
            if (restResponse.getHttpCode() == 401) {
                type = 2; //  token过期
            } else if (restResponse.getHttpCode() == 503) {
                type = 1; // 服务不可用
            }

            if (!_listeners.isEmpty()) {
                RestFetcher.OnAuthProblemListener[] listeners;
                synchronized (_listeners) {
                    listeners = _listeners.toArray(new RestFetcher.OnAuthProblemListener[_listeners.size()]);
                }
                for (RestFetcher.OnAuthProblemListener listener : listeners) {
                    listener.onAuthProblem(type, restResponse);
                }
            }
        }
    }
}
