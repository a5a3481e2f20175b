/*
 * Shows a full-screen loading dialog while it prepares a customer-service chat, then dismisses
 * itself and opens the chat screen. Creating the dialog runs init, which checks connectivity and
 * follows a chain keyed on the static ThisApplication flags isCustomerUpload and isKFSDK: upload
 * the signed-in user's profile, initialize IMChatManager on a background thread, then start
 * ChatActivity. Completed steps are skipped. Each route ends with dismiss, either before the chat
 * opens or together with a toast. The uploaded record uses ProfileFragment's Customer and
 * Customers types and is serialized with Gson.
 */
package cn.zenrorel.eky.fragment.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.ThisApplication;
import cn.zenrorel.eky.fragment.main.ProfileFragment;
import cn.zenrorel.eky.util.Base64;
import cn.zenrorel.service.util.MD5;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;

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
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackDialogFragment extends DialogFragmentX {

    /**
     * Public constants holding the account credentials; upLoadCustomer uses both to build the
     * signature and the Authorization header.
     */
    public static final String APISecret = "YOUR_API_SECRET";//接入密钥
    public static final String CUSTOMERID = "YOUR_ACCOUNT_ID";

    /**
     * Shared static formatter that produces the 14-digit yyyyMMddHHmmss timestamp used for
     * signing.
     */
    public static SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set DialogFragment's private show state by reflection, then commit allowing state loss
        try {
            // Sets the same two flags that DialogFragment.show sets itself, because this override
            // replaces that method; later dismiss calls then treat the fragment as shown by this
            // call.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.setBoolean(this, false);

            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw when the host has already saved its state, where
        // a plain commit would.
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent; the dialog sizes it to MATCH_PARENT in both
        // directions below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_switch_office, null);
        final Dialog dialog = new Dialog(getContext(), R.style.loading_dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Starts the chain each time the dialog is created, so init may call dismiss before the
        // dialog has even been returned.
        init();
        return dialog;
    }

    private void init() {
        // With no connection the dialog is dismissed and a toast is shown; no step of the chain
        // runs.
        if (!NetUtils.hasDataConnection(getContext())) {
            dismiss();
            Toast.makeText(getContext(), "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        // Picks the first unfinished step from the shared flags; e.g. when both are true, the
        // dialog closes and the chat opens at once.
        if (!ThisApplication.isCustomerUpload) {
            upLoadCustomer();
        } else if (!ThisApplication.isKFSDK) {
            startKFService();
        } else {
            dismiss();
            startChatActivity("");
        }
    }

    private void upLoadCustomer() {
        Date date = new Date(System.currentTimeMillis());
        // One timestamp string feeds both the signature and the header, so the two always match.
        String currentTime = sSimpleDateFormat.format(date);

        String authorization = CUSTOMERID + ":" + currentTime;
        // Uppercase MD5 of account id, secret and timestamp joined with no separators, sent as the
        // sig parameter.
        String sign = MD5.getMD5(CUSTOMERID + APISecret + currentTime).toUpperCase();
        String url = "https://apis.7moor.com/v20170418/customer/insert/" + CUSTOMERID + "?sig=" + sign;
        OkHttpClient client = new OkHttpClient();

        Session session = Session.getInstance(getContext());
        SassUser sassUser = session.getSassUser();

        String 当前客户姓名 = session.getCore().getUser().getNickname();
        long _id2 = session.getCore().getUser().getId();

        // Builds ProfileFragment's Customer, whose fields Gson writes out under their Java names.
        ProfileFragment.Customer customer = new ProfileFragment.Customer();
        customer._id = String.valueOf(_id2);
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
        // Removes the final comma, e.g. offices A and B build "A,B," and become "A,B". This
        // requires at least one office in the session.
        customer.工作诊所 = 工作诊所.substring(0, 工作诊所.length() - 1);
        customer.登录账号 = sassUser.getAccount();
        customer.岗位 = sassUser.getProvider().getJob();
        customer.科室 = sassUser.getProvider().getDepartment();
        customer.所属角色 = sassUser.getRoleName();
        customer.所属诊所 = session.getCurrentOffice().getName();
        customer.连锁类型 = session.isRegularChain() ? "直营" : "加盟";

        ProfileFragment.Customers customers = new ProfileFragment.Customers();
        customers.customers.add(customer);
        String customersStr = new Gson().toJson(customers);

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(JSON, customersStr);
        // The Authorization header is the Base64 of "accountId:timestamp". enqueue sends the
        // request asynchronously, and the callbacks continue the chain.
        Request request = new Request.Builder().addHeader("Authorization", Base64.encode(authorization)).url(url).method("POST", body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The upload stays marked as undone, so a later init retries it, yet the chain
                // still moves on.
                ThisApplication.isCustomerUpload = false;
                if (ThisApplication.isKFSDK) {
                    dismiss();
                    startChatActivity("");
                } else {
                    startKFService();
                }
            }

            @Override
            public void onResponse(Response response) {
                // Any status other than a successful one also leaves the upload to be retried next
                // time.
                ThisApplication.isCustomerUpload = response.isSuccessful();
                try {
                    // Closes the body unread to free the connection; only an IOException from
                    // closing is swallowed.
                    response.body().close();
                } catch (IOException ignored) {
                }
                if (ThisApplication.isKFSDK) {
                    dismiss();
                    startChatActivity("");
                } else {
                    startKFService();
                }
            }
        });
    }

    private void startKFService() {
        // The listener is registered before init is called, so init's result reaches it. The
        // listener sets isKFSDK and closes the dialog on both success and failure.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        ThisApplication.isKFSDK = true;
                        dismiss();
                        startChatActivity("");
                    }

                    @Override
                    public void onInitFailed() {
                        // Leaves isKFSDK false, so the next init attempts SDK initialization
                        // again.
                        ThisApplication.isKFSDK = false;
                        dismiss();
                        Toast.makeText(getContext(), "客服初始化失败", Toast.LENGTH_SHORT).show();
                    }
                });

                String nickName = Session.getInstance(getContext()).getCore().getUser().getNickname();
                long id = Session.getInstance(getContext()).getCore().getUser().getId();
                // Identifies the user to the SDK by nickname and by id as a decimal string.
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
     * JSON body shape: a version string plus a customer list, whose entries are
     * ProfileFragment.Customer objects.
     */
    public static class Customers {
        private String version = "201709210003";
        public List<ProfileFragment.Customer> customers = new ArrayList<>();
    }

    /**
     * Public customer record with the same field set as the one uploaded above; status defaults to
     * status0.
     */
    public static class Customer {
        public String _id;
        public String title;
        public String name;

        public String status = "status0";

        public String 当前客户姓名;
        public String 当前客户手机;
        public String 诊所代码;
        public String 分店名称;
        public String 工作诊所;
        public String 登录账号;
        public String 岗位;
        public String 科室;
        public String 所属角色;
        public String 所属诊所;
        public String 连锁类型;
    }
}
