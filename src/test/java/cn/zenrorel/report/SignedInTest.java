/*
 * Logs an account in with a POST to the test server, then edits the first SaaS user in the JSON
 * answer before Gson reads it: its provider gets a job and a copy of the user as its own account,
 * and the user gets the given permissions. The parsed LoginInfo goes into the Session and
 * Permission singletons. The fields user and office keep the first user and its first working
 * office for subclasses. Unlike AppTestBase.logIn, it sends the key "account", uses a plain Gson,
 * sets no user type and always sets permissions.
 */
package cn.zenrorel.report;

import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.testing.AppTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Signs a user in through the server stand-in and stores the answer as the login and clinic
 * choice screens do (core, tokens, SaaS accounts, current office, provider, permissions).
 */
public abstract class SignedInTest extends AppTestBase {
    /**
     * First SaaS user of the last signIn call; null before any call.
     */
    protected SassUser user;
    protected Office office;

    protected void signIn(String account, String... permissions) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/core/account/login-via-saas").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"account\":\"" + account + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the server answers with an error status, so a
        // failed login fails the test here.
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The provider carries its job and its own account, as the provider query of the clinic choice answers.
        JsonObject sass = answer.getAsJsonObject("data").getAsJsonObject("saas").getAsJsonArray("users").get(0).getAsJsonObject();
        sass.getAsJsonObject("provider").addProperty("job", "牙医");
        // The copy is taken after the job is set and before permissions are added, so
        // provider.user holds the provider with its job but with no permissions and no nested
        // user.
        sass.getAsJsonObject("provider").add("user", sass.deepCopy());
        JsonArray perms = new JsonArray();
        for (String p : permissions) perms.add(p);
        sass.add("permissions", perms);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic argument, so data is read as LoginInfo rather
        // than as a map.
        ResponseData<LoginInfo> login = gson.fromJson(answer, new TypeToken<ResponseData<LoginInfo>>() {}.getType());
        Core core = login.getData().getCore();
        Session session = Session.getInstance(context);
        session.setCore(core);
        session.setAccessToken(core.getAccessToken());
        session.setSassToken(login.getData().getSaas().getSassToken());
        session.setSassUsers(login.getData().getSaas().getUsers());
        user = login.getData().getSaas().getUsers().get(0);
        office = user.getProvider().getWorkingOffices().get(0);
        session.setSassUser(user);
        session.setCurrentOffice(office.toJsonString());
        session.setDoctorId(user.getProvider().getId());
        session.setOffices(user.getProvider().getWorkingOffices());
        session.setProvider(user.getProvider());
        session.setLogon(true);
        // With no permissions passed, this still stores an empty list.
        Permission.getInstance(context).setPermissions(Arrays.asList(permissions));
    }
}
