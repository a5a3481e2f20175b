/*
 * Covers the scanning flow in two steps: the capture screen returns a decoded code as its result,
 * and the PC log-on screen sends the code's fields to the server. scannerHandsTheCodeBack builds
 * the capture screen, finds its inner CaptureFragment through capture(), and posts a Message whose
 * obj is a QR bitmap made by qr(). It then checks the activity's result extras.
 * confirmingThePcLogOnSendsTheKey opens the log-on screen with a tenant id, key and timestamp,
 * taps 确认登录, and checks the body of the recorded qrCodeLogon request.
 */
package cn.zenrorel.eky.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.CustomCaptureFragment;
import cn.zenrorel.eky.fragment.ScanCodeLoginFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/** Scan a code from the Home "+" menu / Messages tab scanner and act on a PC log-on code. */
public class ScanTest extends SignedInTest {

    @Test
    public void scannerHandsTheCodeBack() throws Exception {
        signIn("13800000005");
        // Camera and storage permissions are granted before the screen is built, so it starts with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As HomeFragmentV2 (postScanCode) and NewMessageFragment.scan() open it.
        Intent intent = ContainerActivity.buildIntent(context, CustomCaptureFragment.class, null, "");
        // Built with setup(), so the screen runs through create, start and resume before the test
        // looks for its fragments.
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // The inner capture fragment is attached later than the outer one, so the test polls until
        // capture() stops returning null.
        waitUntil(() -> capture(activity) != null);

        // Feeds the handler a message with what = 0 and the generated bitmap as obj, in place of a
        // camera frame.
        capture(activity).getHandler().obtainMessage(0, qr("https://pc.example/log-on?tenantId=t1&logOnKey=k9&expiry=99")).sendToTarget();
        // The screen finishes once it has set its result.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("https://pc.example/log-on?tenantId=t1&logOnKey=k9&expiry=99", result.getStringExtra("result_string"));
        // The default of 0 makes a missing "_type" extra fail the check.
        assertEquals(1, result.getIntExtra("_type", 0));
    }

    @Test
    public void confirmingThePcLogOnSendsTheKey() throws Exception {
        signIn("13800000006");
        // The three arguments reappear in the request body as tenantId, logOnKey and timestamp.
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                ScanCodeLoginFragment.buildIntent(context, "t1", "k9", "99")).setup().get();
        tap(find(activity.getWindow().getDecorView(), "确认登录"));
        waitUntil(activity::isFinishing);

        // Takes the first request whose path ends with qrCodeLogon. get() throws
        // NoSuchElementException if none was made.
        StandInServer.Request r = server.requests().stream().filter(q -> q.path.endsWith("qrCodeLogon")).findFirst().get();
        assertTrue(r.body, r.body.contains("\"logOnKey\":\"k9\"") && r.body.contains("\"tenantId\":\"t1\"") && r.body.contains("\"timestamp\":\"99\""));
    }

    /**
     * Finds the CustomCaptureFragment among the activity's fragments and returns its child tagged
     * CAPTURE_TAG. Returns null while either fragment is not yet attached, which lets waitUntil
     * poll on it.
     */
    private static CaptureFragment capture(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof CustomCaptureFragment)
                return (CaptureFragment) f.getChildFragmentManager().findFragmentByTag(CustomCaptureFragment.CAPTURE_TAG);
        return null;
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 200 by 200 module matrix, one module per pixel of the bitmap
        // below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) pixels[y * 200 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }
}
