package cn.zenrorel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.account.fragment.signature.SignatureDetailFragment;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CA certificate, documents to sign and a notice of another clinic account. */
public class AccountJobsTest extends SignedInTest {

    private Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** With no certificate on the device, details are refused and the download asks the server for the e-sign account. */
    @Test
    public void certificateManagement() throws Exception {
        signIn("13800000081");
        server.put("proxy/esign/account", "{\"apply\":{\"phoneNumber\":\"13800000081\"}}");
        // the Profile tab's "CA" entry
        FragmentHelpAccount.startFragment("/newAccount/SignatureManageFragment");
        Activity activity = next();
        tap(activity.findViewById(R.id.ll_certificate_detail));
        assertEquals("本地不存在证书，请下载证书", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.ll_sign_down));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.endsWith("esign/account")));
    }

    /** The Home grid's "My e-sign" lists the documents waiting for the user's signature; 全选 picks them for 立即签署,
     *  and a document tapped opens its PDF, downloaded into the app's own storage for the PDF view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pendingDocumentsAreListed() throws Exception {
        signIn("13800000082");
        // The phone's external storage is mounted, as on a device (Robolectric reports it removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.UTF_8);
        server.putFile("files/consent-7.pdf", pdf);
        server.put("proxy/esign/document-pdf/7", "{\"path\":\"" + server.url() + "/api/files/consent-7.pdf\"}");
        server.post("proxy/esign/documentLogs", "{\"documentName\":\"种植知情同意书\",\"uuid\":\"u1\",\"platformUuid\":\"p1\","
                + "\"documentLogId\":7,\"status\":1,\"requestTime\":\"2026-12-01T10:00:00\"}");
        FragmentHelpAccount.startFragment("/newAccount/SignatureWaitFragment");
        Activity activity = next();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "种植知情同意书"));
        waitUntil(() -> onScreen(activity.findViewById(R.id.document_name))); // once the refresh header has gone back
        tap(activity.findViewById(R.id.tv_all)); // 全选 picks the document for 立即签署
        assertEquals("立即签署(1)", ((TextView) activity.findViewById(R.id.tv_sign)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("esign/documentLogs") && r.query.contains("status=1")));

        tap(activity.findViewById(R.id.document_name));
        Activity detail = next();
        File saved = new File(context.getExternalFilesDir(""), "PDF_1_consent-7.pdf");
        waitUntil(() -> saved.length() == pdf.length && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(saved.toPath())));
        assertTrue(onScreen(detail.findViewById(R.id.pdf_view)));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Leaving a document while its PDF still downloads: the download ends without taking the app down. */
    @Test
    public void leavingADocumentWhileItsPdfDownloads() throws Exception {
        signIn("13800000086");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.UTF_8);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The PDF's host answers once the test lets it, so the screen can be left mid-download.
        try (ServerSocket files = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            files.setSoTimeout(20);
            server.put("proxy/esign/document-pdf/9", "{\"path\":\"http://127.0.0.1:" + files.getLocalPort() + "/consent-9.pdf\"}");
            ActivityController<ContainerActivity> detail = Robolectric.buildActivity(ContainerActivity.class,
                    SignatureDetailFragment.buildViewIntent(context, "{\"documentLogId\":9,\"status\":2}")).setup();
            Socket[] download = new Socket[1];
            waitUntil(() -> {
                try {
                    download[0] = files.accept();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            Thread downloader = Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                    .anyMatch(f -> f.getClassName().startsWith(SignatureDetailFragment.class.getName()))).findFirst().get();

            detail.pause().stop().destroy();
            try (Socket answer = download[0]) {
                answer.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + pdf.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                answer.getOutputStream().write(pdf);
            }
            downloader.join(5000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** 立即签署 on a selected document that has no platform id yet submits its document log id for signing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void batchSigningSubmitsDocumentsWithoutPlatformId() throws Exception {
        signIn("13800000085");
        server.post("proxy/esign/documentLogs", "{\"documentName\":\"修复知情同意书\",\"uuid\":\"u8\","
                + "\"documentLogId\":8,\"status\":1,\"requestTime\":\"2026-12-01T10:00:00\"}");
        FragmentHelpAccount.startFragment("/newAccount/SignatureWaitFragment");
        Activity activity = next();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "修复知情同意书"));
        waitUntil(() -> onScreen(activity.findViewById(R.id.document_name)));
        tap(activity.findViewById(R.id.tv_all));
        tap(activity.findViewById(R.id.tv_sign));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("esign/esignBatchSubmit")
                && r.body.replace(" ", "").contains("\"documentLogIds\":[8]")));
    }

    /** An appointment notice of the user's other clinic account asks to switch to that account. */
    @Test
    public void noticeOfOtherAccountAsksToSwitch() throws Exception {
        signIn("13800000084");
        SassUser other = user;
        signIn("13800000083");
        Session.getInstance(context).setSassUsers(Arrays.asList(user, other));
        NavigationUtil.handle(context, "eky://entrance/appt?tenantId=" + other.getTenantId() + "&officeId="
                + other.getProvider().getWorkingOffices().get(0).getId() + "&providerId=" + other.getProvider().getId());
        Activity activity = next();
        assertEquals("您的其他账户有新消息提醒，是否跳转至其他账户?", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    }
}
