/*
 * Shows a loading animation while it prepares a customer-service chat, then opens the chat screen.
 * Once the view is bound, init checks connectivity and works through a chain driven by two static
 * flags in ThisApplication: upload the current user's profile as a customer record, initialize the
 * IMChatManager SDK, then start ChatActivity. Each finished step (upload response or failure, SDK
 * init success) moves on to the next, and steps already marked done are skipped, so a later visit
 * may go straight to the chat. The progress dialog shown by init is dismissed on every path that
 * reaches the chat or reports an init failure.
 */
package cn.zenrorel.eky.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.eky.util.Base64;
import cn.zenrorel.service.util.MD5;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.google.gson.Gson;
import com.m7.imkfsdk.chat.ChatActivity;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.okhttp.Callback;
import com.moor.imkf.okhttp.MediaType;
import com.moor.imkf.okhttp.OkHttpClient;
import com.moor.imkf.okhttp.Request;
import com.moor.imkf.okhttp.RequestBody;
import com.moor.imkf.okhttp.Response;
import com.moor.imkf.utils.NetUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KefuProgressFragment extends FragmentX {

    /**
     * Account credentials for the customer-insert API; upLoadCustomer combines them with the
     * timestamp to build both the sig query parameter and the Authorization header.
     */
    private static final String APISecret = "YOUR_API_SECRET";//接入密钥
    private static final String CUSTOMERID = "YOUR_ACCOUNT_ID";

    /**
     * Filled by the generated ViewBinder in onViewCreated and set to null by its unbind.
     */
    @Bind(R.id.progress)
    LottieAnimationView _lottieAnimationView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_office, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the composition callback and init both use
        // _lottieAnimationView.
        ButterKnife.bind(this, view);
        LottieComposition.Factory.fromAssetFileName(context, "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                // The animation loops only if the fragment is already resumed when the composition
                // arrives; otherwise it plays once.
                _lottieAnimationView.loop(isResumed());
                _lottieAnimationView.resumeAnimation();
            }
        });
        init();
    }

    private void init() {
        // Without a data connection nothing starts and no progress dialog is shown, so there is
        // nothing to dismiss.
        if (!NetUtils.hasDataConnection(getContext())) {
            Toast.makeText(getContext(), "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog("请稍后...");
        // Picks the first unfinished step from flags kept in the application object; e.g. after a
        // successful upload and SDK init both are true, and the chat opens directly.
        if (!ThisApplication.isCustomerUpload) {
            upLoadCustomer();
        } else if (!ThisApplication.isKFSDK) {
            startKFService();
        } else {
            // The view's handler dismisses the dialog at least 50 ms later, which is after
            // startChatActivity below has already been called.
            _lottieAnimationView.postDelayed(()-> dismissProgressDialog(), 50);
            startChatActivity("");
        }
    }

    private void upLoadCustomer() {
        // Builds a 14-digit yyyyMMddHHmmss timestamp in the device's default locale. The same
        // string goes into the signature and the Authorization header, so both must use this one
        // value.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String currentTime = fileDateFormat.format(date);

        String authorization = CUSTOMERID + ":" + currentTime;
        // The signature is the uppercase MD5 hex of account id, secret and timestamp, joined with
        // no separators.
        String sign = MD5.getMD5(CUSTOMERID + APISecret + currentTime).toUpperCase();
        String url = "https://apis.7moor.com/v20170418/customer/insert/" + CUSTOMERID + "?sig=" + sign;
        OkHttpClient client = new OkHttpClient();

        Session session = Session.getInstance(getContext());
        SassUser sassUser = session.getSassUser();

        String 当前客户姓名 = session.getCore().getUser().getNickname();
        long _id = session.getCore().getUser().getId();

        // Assembles one customer record from the session. Gson writes each field under its Java
        // name, so the Chinese field names become the JSON keys.
        Customer customer = new Customer();
        customer._id = String.valueOf(_id);
        customer.title = 当前客户姓名;
        customer.name = sassUser.getTenantName();
        customer.当前客户姓名 = 当前客户姓名;
        customer.当前客户手机 = session.getCore().getUser().getTel();//客户信息
        customer.诊所代码 = session.code;
        customer.分店名称 = session.getCurrentOffice().getName();
        StringBuilder 工作诊所 = new StringBuilder();
        for (Office office : session.getOffices()) {
            工作诊所.append(office.getName()).append(",");
        }
        // Drops the trailing comma, e.g. offices A and B build "A,B," and become "A,B". This
        // expects the session to hold at least one office.
        customer.工作诊所 = 工作诊所.substring(0, 工作诊所.length() - 1);
        customer.登录账号 = sassUser.getAccount();
        customer.岗位 = sassUser.getProvider().getJob();
        customer.科室 = sassUser.getProvider().getDepartment();
        customer.所属角色 = sassUser.getRoleName();
        customer.所属诊所 = session.getCurrentOffice().getName();
        customer.连锁类型 = session.isRegularChain() ? "直营" : "加盟";

        Customers customers = new Customers();
        customers.customers.add(customer);
        String customersStr = new Gson().toJson(customers);

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, customersStr);
        // The Authorization header is the Base64 of "accountId:timestamp". enqueue sends the
        // request asynchronously, and its callbacks continue the chain.
        Request request = new Request.Builder().addHeader("Authorization", Base64.encode(authorization)).url(url).method("POST", body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Leaves the upload marked as not done so the next init retries it. The chain
                // still moves on to the SDK or the chat instead of stopping here.
                ThisApplication.isCustomerUpload = false;
                if (ThisApplication.isKFSDK) {
                    dismissProgressDialog();
                    startChatActivity("");
                } else {
                    startKFService();
                }
            }

            @Override
            public void onResponse(Response response) {
                // Only a successful HTTP status marks the upload done. Any other status is retried
                // on the next init, while the chain still proceeds.
                ThisApplication.isCustomerUpload = response.isSuccessful();
                try {
                    // Closes the unread body to release the connection; any exception from closing
                    // is ignored.
                    response.body().close();
                } catch (Exception ignored) {
                }
                if (ThisApplication.isKFSDK) {
                    dismissProgressDialog();
                    startChatActivity("");
                } else {
                    startKFService();
                }
            }
        });
    }

    private void startKFService() {
        // SDK initialization runs on its own thread. The listener is registered before init is
        // called, so init's result reaches it; the listener sets isKFSDK and either opens the chat
        // or shows a failure toast.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        ThisApplication.isKFSDK = true;
                        dismissProgressDialog();
                        startChatActivity("");
                    }

                    @Override
                    public void onInitFailed() {
                        // Failure leaves isKFSDK false, so the next init tries SDK initialization
                        // again; the chat is not opened.
                        ThisApplication.isKFSDK = false;
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "客服初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });

                String nickName = Session.getInstance(getContext()).getCore().getUser().getNickname();
                long id = Session.getInstance(getContext()).getCore().getUser().getId();
                // Registers the current user with the SDK by nickname and by numeric id converted
                // to a string.
                IMChatManager.getInstance().init(ThisApplication.getInstance(), "action", "YOUR_ACCESS_ID", nickName, String.valueOf(id));
            }
        }.start();
    }

    private void startChatActivity(String peerId) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        // Every caller in this class passes an empty peer id.
        intent.putExtra("PeerId", peerId);
        startActivity(intent);
    }


    /**
     * Top-level JSON body: a version string plus the customer list, which upLoadCustomer fills
     * with exactly one entry.
     */
    private static class Customers {
        private String version = "201709210003";
        List<Customer> customers = new ArrayList<>();
    }

    private static class Customer {
        private String _id;
        private String title;
        private String name;

        /**
         * Default status sent with every uploaded record.
         */
        private String status = "status0";

        private String 当前客户姓名;
        private String 当前客户手机;
        private String 诊所代码;
        private String 分店名称;
        private String 工作诊所;
        private String 登录账号;
        private String 岗位;
        private String 科室;
        private String 所属角色;
        private String 所属诊所;
        private String 连锁类型;
    }
}
