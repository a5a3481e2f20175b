package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.RegisterPasswordFragment;
import cn.zenrorel.eky.fragment.account.ChooseAccountFragment;
import cn.zenrorel.eky.fragment.web.ConfirmUnregisterPhoneFragment;
import cn.zenrorel.eky.fragment.dlg.BindPhoneNumberFragment;
import cn.zenrorel.eky.fragment.profile.ProfileAboutFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.logon.Binding;
import cn.zenrorel.service.bean.logon.Core;
import cn.zenrorel.service.util.Session;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.fragment.dlg.UpdateDialog2Fragment;
import cn.zenrorel.service.rest.RestAuthService;
import cn.zenrorel.service.rest.RestHelper;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import standin.server.StandInServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens the main screen's Profile tab and its Settings/About pages open. */
public class ProfileJobsTest extends SignedInTest {

    /** The app's base info, which signed requests (the SMS code) carry, fetched as at a start. */
    static void fetchBaseInfo(StandInServer server) {
        server.put("core/v2/app/baseInfo", "{\"cur_ver\":97,\"cur_ser\":\"s97\"}");
        RestHelper.sAppBaseInfo = null;
        Robolectric.buildService(RestAuthService.class, new Intent()).create().startCommand(0, 1);
    }

    /** The main screen's Profile tab, as a user taps it. */
    private View tab() {
        server.put("core/users/getMedalList", "{\"items\":[{\"type\":\"content\",\"ownEnable\":true,\"markValue\":\"0.85\",\"levels\":[]}]}");
        return mainScreenOnTab(context.getString(R.string.profile)).get().findViewById(android.R.id.content);
    }

    /** Taps the tab's entry once it shows, as a finger does. */
    private void tapShown(View entry) {
        waitUntil(() -> onScreen(entry));
        tap(entry);
    }

    /** The screen the app started last, built and shown. */
    private Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** The signed-in user's phone binding, as a mobile login stores it. */
    private void bindPhone(String phone) {
        Core core = Session.getInstance(context).getCore();
        core.getUser().getBindings().add(new Gson().fromJson("{\"source\":\"mobile\",\"externalId\":\"" + phone + "\"}", Binding.class));
        Session.getInstance(context).setCore(core);
    }

    /** Personal info shows the user's name and bound phone; the nickname editor opens on the current nickname and
     *  saves the new one; the introduction, typed where the page scrolls to it, is saved when the user goes back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void personalInfoSavesTheIntroduction() throws Exception {
        signIn("13800000061");
        bindPhone("13800000061");
        // the profile as the server holds it, renamed on another device
        JsonObject stored = new Gson().toJsonTree(Session.getInstance(context).getCore().getUser()).getAsJsonObject();
        stored.addProperty("nickname", "张医生");
        server.put("core/users/~/profile", stored.toString());
        View root = tab();
        tapShown(root.findViewById(R.id.info_wrap));
        ActivityController<ContainerActivity> shown = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity info = shown.get();
        assertEquals("13800000061", text(info.findViewById(R.id.nick_name), R.id.tv_content));
        assertEquals("13800000061", text(info.findViewById(R.id.phone), R.id.tv_content));
        tap(info.findViewById(R.id.nick_name));
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        shown.pause();
        Activity editor = Robolectric.buildActivity(ContainerActivity.class, edit.intent).setup().get();
        EditText nickname = editor.findViewById(R.id.edit);
        assertEquals("13800000061", nickname.getText().toString());
        nickname.setText("李医生");
        tap(editor.findViewById(R.id.action_bar_right));
        shadowOf(info).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shown.resume();
        waitUntil(() -> "李医生".equals(text(info.findViewById(R.id.nick_name), R.id.tv_content)));
        assertTrue(received("PUT", "core/users/~/profile", "\"nickname\":\"李医生\""));
        EditText introduction = info.findViewById(R.id.et_introduction);
        scrollTo(introduction);
        assertTrue(onScreen(introduction));
        introduction.setText("种植十年");
        tap(info.findViewById(R.id.action_bar_left));
        waitUntil(info::isFinishing);
        assertTrue(received("PUT", "core/users/~/profile", "\"introduction\":\"种植十年\""));
        assertEquals("种植十年", Session.getInstance(context).getCore().getUser().getIntroduction());
        assertEquals("李医生", text(root, R.id.name));
    }

    /** The text editor opened for several lines of plain text (a detailed address) shows that many lines. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void textEditorShowsTheLinesAskedFor() throws Exception {
        signIn("13800000079");
        Activity editor = Robolectric.buildActivity(ContainerActivity.class, cn.zenrorel.eky.fragment.profile.ModifyEditFragment.buildIntent(
                context, "", "", "地址", "请输入详细地址", 3, 0, 500, android.text.InputType.TYPE_CLASS_TEXT)).setup().get();
        EditText field = editor.findViewById(R.id.info_content);
        assertTrue(tappable(field));
        assertTrue(field.getHeight() >= 3 * field.getLineHeight());
    }

    /** The skills editor opens on the one skill the user has, so saving it unchanged keeps that skill. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void skillsEditorKeepsTheOnlySkill() throws Exception {
        signIn("13800000078");
        Core core = Session.getInstance(context).getCore();
        core.getUser().setSkills("种植");
        Session.getInstance(context).setCore(core);
        server.put("core/users/~/profile", new Gson().toJson(core.getUser()));
        tapShown(tab().findViewById(R.id.info_wrap));
        ActivityController<ContainerActivity> shown = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity info = shown.get();
        scrollTo(info.findViewById(R.id.good_at));
        tap(info.findViewById(R.id.good_at));
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        shown.pause();
        Activity editor = Robolectric.buildActivity(ContainerActivity.class, edit.intent).setup().get();
        tap(editor.findViewById(R.id.action_bar_right));
        shadowOf(info).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shown.resume();
        waitUntil(() -> received("PUT", "core/users/~/profile", null));
        assertTrue(received("PUT", "core/users/~/profile", "\"skills\":\"种植\""));
    }

    /** A certification under review shows its state and offers no submit. */
    @Test
    public void pendingCertificationShowsUnderReview() throws Exception {
        signIn("13800000062");
        bindPhone("13800000062");
        server.put("core/account/certification/personal", "{\"state\":\"pending\",\"job\":\"医生\",\"name\":\"张三\",\"photos\":[]}");
        server.put("core/config/user-profile-templates", "{\"items\":[{\"job\":\"医生\",\"department\":[\"口腔科\"],\"title\":[\"主治医师\"]}]}");
        View root = tab();
        waitUntil(() -> "审核中".equals(text(root, R.id.tv_identity)));
        tapShown(root.findViewById(R.id.tv_identity));
        Activity identity = next();
        waitUntil(() -> shows(identity.getWindow().getDecorView(), "审核中"));
        assertFalse(identity.findViewById(R.id.tv_btn).isShown());
        // the sample photos of a nurse's and a doctor's certificates
        for (int sample : new int[]{R.id.first_demonstration, R.id.second_demonstration, R.id.third_demonstration})
            assertTrue(((BitmapDrawable) ((ImageView) identity.findViewById(sample)).getDrawable()).getBitmap() != null
                    && identity.findViewById(sample).getHeight() > 0);
    }

    /** A user not yet certified adds a photo of the certificate to the form's grid from the album. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void certificationFormTakesAPhotoFromTheAlbum() throws Exception {
        signIn("13800000064");
        bindPhone("13800000064");
        server.put("core/account/certification/personal", "{\"state\":\"none\",\"photos\":[]}");
        server.put("core/config/user-profile-templates", "{\"items\":[{\"job\":\"医生\",\"department\":[\"口腔科\"],\"title\":[\"主治医师\"]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        tapShown(tab().findViewById(R.id.tv_identity));
        ActivityController<ContainerActivity> form = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity identity = form.get();
        android.widget.GridView images = identity.findViewById(R.id.images);
        waitUntil(() -> images.getChildCount() == 1);
        View add = images.getChildAt(0).findViewById(R.id.type_wrap);
        scrollTo(add); // below the fold, under the form's fields
        tap(add);
        Intent actions = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals(cn.zenrorel.service.SingleChoiceFragment.class.getName(), actions.getStringExtra("fragmentClassName"));
        form.pause(); // the choice of 拍照 / 从相册上传 covers the form, which gets the answer before it resumes
        shadowOf(identity).receiveResult(actions, Activity.RESULT_OK, new Intent().putExtra("index", 1).putExtra("data", Integer.valueOf(1)));
        form.resume();
        waitUntil(() -> shadowOf(identity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(identity).getNextStartedActivityForResult().intent;

        java.io.File photo = new java.io.File(context.getCacheDir(), "certificate.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        form.pause();
        shadowOf(identity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        form.resume();
        waitUntil(() -> images.getChildCount() == 2); // the photo and the add cell after it
        assertTrue(tappable(images.getChildAt(0).findViewById(R.id.image)));
        assertTrue(tappable(images.getChildAt(1).findViewById(R.id.type_wrap)));
    }

    /** Rule: certification needs a bound phone; without one the tab asks to bind first. */
    @Test
    public void certificationWithoutPhoneAsksToBind() throws Exception {
        signIn("13800000063");
        tapShown(tab().findViewById(R.id.tv_identity));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shows(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getWindow().getDecorView(),
                "实名认证需要绑定手机号，是否马上绑定?"));
    }

    /** The phone binding that publishing asks for: the code sent to the number is taken and the typed password set with it. */
    @Test
    public void bindingAPhoneSetsTheTypedPassword() throws Exception {
        signIn("13800000079");
        Activity bind = Robolectric.buildActivity(ContainerActivity.class, BindPhoneNumberFragment.buildIntent(context)).setup().get();
        ((EditText) bind.findViewById(R.id.phone_number)).setText("13900000079");
        tap(bind.findViewById(R.id.get_identify));
        waitUntil(() -> server.smsCode("13900000079") != null);
        ((EditText) bind.findViewById(R.id.identify)).setText(server.smsCode("13900000079"));
        ((EditText) bind.findViewById(R.id.new_password_again)).setText("secret79");
        server.put("core/users/~/bindings", new Gson().toJson(Session.getInstance(context).getCore().getUser())); // the bound user
        tap(bind.findViewById(R.id.binding));
        waitUntil(bind::isFinishing);
        assertTrue(received("POST", "core/users/~/bindings", "\"newPassword\":\"secret79\""));
    }

    /**
     * A user without a password sets one on the screen the Settings page opens for it (the page hides its entry):
     * a wrong code is refused, the code sent to the bound phone is taken, and the new password is sent with it.
     */
    @Test
    public void passwordIsSetWithTheSentCode() throws Exception {
        signIn("13800000072");
        Activity register = Robolectric.buildActivity(ContainerActivity.class,
                RegisterPasswordFragment.buildIntent(context, "设置密码", "13800000072", false)).setup().get();
        tap(register.findViewById(R.id.get_identify));
        waitUntil(() -> server.smsCode("13800000072") != null);
        String code = server.smsCode("13800000072");
        ((EditText) register.findViewById(R.id.identify)).setText("wrong");
        tap(register.findViewById(R.id.next));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.identify)).setText(code);
        tap(register.findViewById(R.id.next));
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        Activity reset = next();
        ((EditText) reset.findViewById(R.id.new_password)).setText("secret72");
        ((EditText) reset.findViewById(R.id.new_password_again)).setText("secret72");
        tap(reset.findViewById(R.id.next));
        waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(received("PUT", "core/users/13800000072@mobile/password", "\"newPassword\":\"secret72\""));
        assertTrue(received("PUT", "core/users/13800000072@mobile/password", code));
    }

    /** Deleting the account from About: the code sent to the bound phone is verified, then the account is closed. */
    @Test
    public void unregisterVerifiesTheCodeFirst() throws Exception {
        Activity check = unregisterCheck("13800000064");
        ((EditText) check.findViewById(R.id.identify)).setText(server.smsCode("13800000064"));
        tap(check.findViewById(R.id.next));
        waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        Activity confirm = next();
        tap(confirm.findViewById(R.id.checkBox));
        tap(confirm.findViewById(R.id.next));
        waitUntil(confirm::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("user/unregister") && r.body.contains("\"phone\":\"13800000064\"")));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    /** Path: signed in with a bound phone, About's 注销账号 opens the code check, and its code is sent to the phone. */
    private Activity unregisterCheck(String phone) throws Exception {
        signIn(phone);
        bindPhone(phone);
        fetchBaseInfo(server);
        waitUntil(() -> RestHelper.sAppBaseInfo != null);
        Activity about = Robolectric.buildActivity(ContainerActivity.class, ProfileAboutFragment.buildIntent(context)).setup().get();
        tap(about.findViewById(R.id.unregist));
        Activity check = next();
        tap(check.findViewById(R.id.get_identify));
        waitUntil(() -> server.smsCode(phone) != null);
        return check;
    }

    /** Rule: a wrong code is refused: its check opens no confirmation, and an unregister carrying it leaves the account open. */
    @Test
    public void unregisterRefusesAWrongCode() throws Exception {
        Activity check = unregisterCheck("13800000073");
        ((EditText) check.findViewById(R.id.identify)).setText("wrong");
        tap(check.findViewById(R.id.next));
        waitUntil(() -> received("POST", "core/access-tokens/verifyUnregister", "wrong"));
        settle();
        assertNull(shadowOf(check).peekNextStartedActivity());

        // The confirmation as the check builds it, but with the refused code: closing the account is refused too.
        Activity confirm = Robolectric.buildActivity(ContainerActivity.class,
                ConfirmUnregisterPhoneFragment.buildViewIntent(context, "13800000073", "wrong", "86")).setup().get();
        tap(confirm.findViewById(R.id.checkBox));
        tap(confirm.findViewById(R.id.next));
        waitUntil(() -> received("POST", "core/user/unregister", "wrong"));
        settle();
        assertFalse(confirm.isFinishing());
        assertEquals("standin-13800000073", Session.getInstance(context).getAccessToken());
    }

    /** Runs the main looper for half a second, so that an answer that changes nothing has come and been handled. */
    private void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Checking for updates from About offers the newer version the server describes. */
    @Test
    public void newerVersionIsOffered() throws Exception {
        signIn("13800000069");
        server.put("eky/current.json", "{\"version\":195,\"versionName\":\"4.9.0\",\"desc\":\"新增病历模板\"}");
        Activity about = Robolectric.buildActivity(ContainerActivity.class, ProfileAboutFragment.buildIntent(context)).setup().get();
        tap(about.findViewById(R.id.version));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新增病历模板"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "4.9.0"));
    }

    /** Rule: the version this build already is gets no update dialog, only a notice. */
    @Test
    public void sameVersionIsNotOffered() throws Exception {
        signIn("13800000070");
        server.put("eky/current.json", "{\"version\":194,\"versionName\":\"4.8.8\",\"desc\":\"当前版本\"}");
        Activity about = Robolectric.buildActivity(ContainerActivity.class, ProfileAboutFragment.buildIntent(context)).setup().get();
        tap(about.findViewById(R.id.version));
        waitUntil(() -> "您已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(received("GET", "eky/current.json", null));
        assertTrue(((FragmentActivity) about).getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UpdateDialog2Fragment));
    }

    /** A complaint from About is sent with its type and text. */
    @Test
    public void complaintIsSent() throws Exception {
        signIn("13800000065");
        Activity about = Robolectric.buildActivity(ContainerActivity.class, ProfileAboutFragment.buildIntent(context)).setup().get();
        tap(about.findViewById(R.id.complaint));
        Activity complaint = next();
        waitUntil(() -> find(complaint.getWindow().getDecorView(), "广告内容") != null);
        tap(find(complaint.getWindow().getDecorView(), "广告内容"));
        ((EditText) complaint.findViewById(R.id.edit)).setText("群发广告");
        tap(complaint.findViewById(R.id.submit));
        waitUntil(complaint::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("user/complain")
                && r.body.contains("广告内容") && r.body.contains("群发广告")));
    }

    /** The tab's company entry lists the user's clinic accounts and opens one's account info; the creator of a free
     *  clinic taps 升级, which posts the clinic, and the screen closes on the account answer as after an unbind. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void companyListOpensAccountInfoAndUpgrades() throws Exception {
        signIn("13800000066");
        tapShown(tab().findViewById(R.id.company_info));
        Activity list = next();
        waitUntil(() -> find(list.getWindow().getDecorView(), "13800000066") != null);
        tap((View) find(list.getWindow().getDecorView(), "13800000066").getParent());
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity info = Robolectric.buildActivity(ContainerActivity.class, started.intent).setup().get();
        waitUntil(() -> shows(info.getWindow().getDecorView(), "非付费账户"));
        tap(find(info.getWindow().getDecorView(), "升级"));
        waitUntil(info::isFinishing);
        assertTrue(received("POST", "core/account/saasf/upgrade", "\"tenantId\":\"" + user.getTenantId() + "\""));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("standin-13800000066", Session.getInstance(context).getAccessToken());
        assertEquals(user.getTenantId(), Session.getInstance(context).getSassUsers().get(0).getTenantId());
    }

    /** A phone-login user unbinds a clinic work account from its account info; the company list then lists it no more. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void unbindingAClinicAccountRemovesIt() throws Exception {
        signIn("13800000074");
        Session session = Session.getInstance(context);
        session.setLoginMode("mobile");
        SassUser clinic = new Gson().fromJson("{\"id\":77,\"tenantId\":\"t77\",\"tenantName\":\"Bright Clinic\",\"type\":\"saas\","
                + "\"accountStatus\":\"active\",\"roles\":[],\"provider\":{\"id\":77,\"name\":\"Dr Bright\",\"workingOffices\":[]}}", SassUser.class);
        session.setSassUsers(new ArrayList<>(Arrays.asList(clinic, user)));
        tapShown(tab().findViewById(R.id.company_info));
        Activity list = next();
        waitUntil(() -> shows(list.getWindow().getDecorView(), "Bright Clinic"));
        tap((View) find(list.getWindow().getDecorView(), "Bright Clinic").getParent());
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity info = Robolectric.buildActivity(ContainerActivity.class, started.intent).setup().get();
        waitUntil(() -> shows(info.getWindow().getDecorView(), "企业账户"));
        tap(find(info.getWindow().getDecorView(), "解绑"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        waitUntil(info::isFinishing);
        assertTrue(received("POST", "core/account/unbind-saas", "\"suid\":\"77\""));
        shadowOf(list).receiveResult(started.intent, shadowOf(info).getResultCode(), null);
        assertEquals(null, find(list.getWindow().getDecorView(), "Bright Clinic"));
        assertTrue(shows(list.getWindow().getDecorView(), "13800000074"));
    }

    /** A phone-login user binds an existing clinic work account from the company list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void bindingAClinicAccountAddsIt() throws Exception {
        signIn("13800000068");
        Session session = Session.getInstance(context);
        session.setLoginMode("mobile");
        Gson gson = new Gson();
        String bound = "{\"id\":77,\"tenantId\":\"t77\",\"tenantName\":\"Bright Clinic\",\"type\":\"saas\",\"accountStatus\":\"active\"}";
        server.put("core/account/bind-saas", "{\"core\":" + gson.toJson(session.getCore()) + ",\"saas\":{\"saasToken\":\"saas-68\",\"users\":["
                + gson.toJson(user) + "," + bound + "]}}");
        tapShown(tab().findViewById(R.id.company_info));
        Activity list = next();
        tap(list.findViewById(R.id.add));
        Activity bind = next();
        ((EditText) bind.findViewById(R.id.domain)).setText("bright");
        ((EditText) bind.findViewById(R.id.account)).setText("doctor01");
        ((EditText) bind.findViewById(R.id.password)).setText("secret1");
        tap(bind.findViewById(R.id.binding));
        waitUntil(bind::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("bind-saas") && r.body.contains("\"tenantDomain\":\"bright\"")
                && r.body.contains("\"accountName\":\"doctor01\"")));
        assertEquals("Bright Clinic", session.getSassUsers().get(1).getTenantName());
    }

    /** The only clinic account unbound on the tab's company entry, its account page offers the account choice; 开通企业账户
     *  opens the clinic form, filled in on screen (the region from its picker); 开通 saves the profile and posts the new free
     *  clinic to its create path, and the account page closes on the answer: the company list shows the new clinic's name. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openingAFreeClinicFromTheAccountPage() throws Exception {
        signIn("13800000076");
        Session session = Session.getInstance(context);
        session.setLoginMode("mobile");
        session.setSassUsers(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"id\":77,\"tenantId\":\"t77\",\"tenantName\":\"Bright Clinic\","
                + "\"type\":\"saas\",\"accountStatus\":\"active\",\"roles\":[],\"provider\":{\"id\":77,\"name\":\"Dr Bright\",\"workingOffices\":[]}}", SassUser.class))));
        tapShown(tab().findViewById(R.id.company_info));
        Activity list = next();
        waitUntil(() -> shows(list.getWindow().getDecorView(), "Bright Clinic"));
        tap((View) find(list.getWindow().getDecorView(), "Bright Clinic").getParent());
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(ContainerActivity.class, started.intent).setup().get();
        View page = choose.getWindow().getDecorView();
        waitUntil(() -> shows(page, "企业账户"));
        tap(find(page, "解绑"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        waitUntil(() -> shows(page, "开通企业账户"));
        assertFalse(choose.isFinishing());
        tap(find(page, "开通企业账户"));
        waitUntil(() -> shows(page, "创建我的诊所") && onScreen(choose.findViewById(R.id.office_name)));
        ((EditText) choose.findViewById(R.id.office_name)).setText("明亮口腔门诊部");
        ((EditText) choose.findViewById(R.id.office_abbreviation)).setText("明亮");
        ((EditText) choose.findViewById(R.id.domain_name)).setText("明亮口腔");
        ((EditText) choose.findViewById(R.id.user_name)).setText("bright");
        ((EditText) choose.findViewById(R.id.phone_number)).setText("13800000076");
        tap(choose.findViewById(R.id.area_wrap));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitUntil(() -> !text(page, R.id.area_addr).isEmpty());
        scrollTo(choose.findViewById(R.id.open));
        tap(choose.findViewById(R.id.open));
        waitUntil(choose::isFinishing);
        assertTrue(received("PUT", "core/users/~/profile", null));
        assertTrue(received("POST", "core/account/saasf/create", "\"tenantName\":\"明亮口腔\""));
        assertTrue(received("POST", "core/account/saasf/create", "\"officeName\":\"明亮口腔门诊部\""));
        assertTrue(received("POST", "core/account/saasf/create", "\"userName\":\"bright\""));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(list).receiveResult(started.intent, shadowOf(choose).getResultCode(), null);
        assertTrue(shows(list.getWindow().getDecorView(), "明亮口腔"));
        assertNull(find(list.getWindow().getDecorView(), "Bright Clinic"));
        assertEquals("standin-13800000076", session.getAccessToken());
    }

    /** With two questions on the new clinic's form, the reason typed under the second is sent as the second's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachQuestionSendsItsOwnReason() throws Exception {
        signIn("13800000077");
        Session.getInstance(context).setConfig(new Gson().fromJson("{\"questions\":[{\"q\":\"诊所规模\",\"a\":[{\"1\":\"1-3椅\"}]},"
                + "{\"q\":\"从哪里了解\",\"a\":[{\"1\":\"朋友\"}]}]}", cn.zenrorel.service.bean.system.Config.class));
        Activity form = Robolectric.buildActivity(ContainerActivity.class, ChooseAccountFragment.buildIntent(context)).setup().get();
        View page = form.getWindow().getDecorView();
        tap(find(page, "开通企业账户"));
        waitUntil(() -> shows(page, "创建我的诊所") && onScreen(form.findViewById(R.id.office_name)));
        ((EditText) form.findViewById(R.id.domain_name)).setText("明亮口腔");
        ((EditText) form.findViewById(R.id.user_name)).setText("bright");
        ((EditText) form.findViewById(R.id.phone_number)).setText("13800000077");
        tap(form.findViewById(R.id.area_wrap));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitUntil(() -> !text(page, R.id.area_addr).isEmpty());
        android.view.ViewGroup questions = form.findViewById(R.id.question_list);
        ((EditText) questions.getChildAt(0).findViewById(R.id.et_reason)).setText("五把椅子");
        ((EditText) questions.getChildAt(1).findViewById(R.id.et_reason)).setText("同行推荐");
        scrollTo(form.findViewById(R.id.open));
        tap(form.findViewById(R.id.open));
        waitUntil(() -> received("POST", "core/account/saasf/create", null));
        assertTrue(received("POST", "core/account/saasf/create", "\"r\":\"同行推荐\""));
    }

    /** The medal count opens the medal page with the impact factor and every level of a medal the server holds; a pull reloads it, and a level tapped on screen opens its detail, whose share card shows with its share choices and closes by its back, and the page's back closes it. */
    @Test
    public void medalPageShowsTheFactor() throws Exception {
        signIn("13800000067");
        View root = tab();
        waitUntil(() -> text(root, R.id.yinzi).equals("影响因子 0.85"));
        server.put("core/users/getMedalList", "{\"items\":[{\"type\":\"content\",\"ownEnable\":true,\"markValue\":\"0.85\",\"levels\":[]},"
                + "{\"type\":\"fans\",\"ownEnable\":true,\"levels\":[{\"name\":\"粉丝新秀\",\"desc\":\"10\"},{\"name\":\"粉丝达人\",\"desc\":\"100\",\"ownEnable\":true}]},"
                + "{\"type\":\"work\",\"ownEnable\":true,\"levels\":[{\"name\":\"作品新秀\",\"ownEnable\":true},{\"name\":\"作品达人\"}]}]}");
        tapShown(root.findViewById(R.id.medals_count));
        Activity medals = next();
        View page = medals.findViewById(android.R.id.content);
        waitUntil(() -> "影响因子 0.85".equals(text(page, R.id.yinzi)));
        waitUntil(() -> onScreen(find(page, "粉丝新秀")) && onScreen(find(page, "粉丝达人")) && onScreen(find(page, "作品达人")));
        // a pull shows the list the server holds now (its answer refills the level lists a level's page shares here, as
        // Robolectric hands the page its arguments unparcelled: the page is opened once the answer is in)
        server.put("core/users/getMedalList", "{\"items\":[{\"type\":\"content\",\"ownEnable\":true,\"markValue\":\"0.85\",\"levels\":[]},"
                + "{\"type\":\"fans\",\"ownEnable\":true,\"levels\":[{\"name\":\"粉丝新秀\",\"desc\":\"10\"},{\"name\":\"粉丝达人\",\"desc\":\"100\",\"ownEnable\":true}]},"
                + "{\"type\":\"work\",\"ownEnable\":true,\"levels\":[{\"name\":\"作品新秀\",\"ownEnable\":true},{\"name\":\"作品能手\"}]}]}");
        drag(page.findViewById(R.id.pull_to_refresh), 300);
        waitUntil(() -> shows(page, "作品能手"));

        waitUntil(() -> onScreen(find(page, "粉丝达人")));
        tap(find(page, "粉丝达人"));
        View detail = next().findViewById(android.R.id.content);
        waitUntil(() -> onScreen(find(detail, "粉丝达人")));

        tap(find(detail, "炫耀一下"));
        Activity share = next();
        View card = share.findViewById(android.R.id.content);
        waitUntil(() -> onScreen(find(card, "粉丝达人")) && onScreen(find(card, "粉丝达到")));
        for (int id : new int[]{R.id.share_to_friend, R.id.share_to_circle, R.id.share_to_weibo, R.id.save}) assertTrue(onScreen(card.findViewById(id)));
        tap(card.findViewById(R.id.title));
        assertTrue(share.isFinishing());
        tap(page.findViewById(R.id.back));
        assertTrue(medals.isFinishing());
    }
}
