package cn.zenrorel.eky.fragment.main;

import android.content.Context;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Session;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import standin.server.StandInServer;

/** Signs a user in on the stand-in (the login screen is missing) and stores the answer in Session as a login does. */
public final class ChatLogin {

    public static LoginInfo login(StandInServer server, Context context, String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/core/account/login-via-saas").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"accountName\":\"" + phone + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        String json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        LoginInfo info = GSONUtil.buildGson().fromJson(json, LoginInfo.class);
        Session session = Session.getInstance(context);
        session.setAccessToken(info.getCore().getAccessToken());
        session.setCore(info.getCore());
        session.setSassUsers(info.getSaas().getUsers());
        session.setSassUser(info.getSaas().getUsers().get(0));
        return info;
    }
}
