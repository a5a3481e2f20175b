/*
 * Checks clock-out punches against the clinic's location rule. setUp signs in and clears the app's
 * LocationManager singleton. It grants both location permissions and seeds today's records with
 * one clock-in, plus a 200 m rule around LAT/LNG for the signed-in office. openAt feeds a GPS fix
 * to the system location service and opens the punch screen. It waits until the screen offers
 * 下班打卡, has a location and holds the office rules. The tests then tap and inspect the POST or PUT
 * sent to attendance-schedule/record.
 */
package cn.zenrorel.eky.punchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.punchclock.PunchClockFragment;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.service.app.YesNoDialogFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** Clocking in from the Home grid's "Sign in" screen, inside and outside the clinic's allowed place. */
@Config(qualifiers = "w360dp-h640dp")
public class PunchClockTest extends SignedInTest {
    /**
     * Centre of the allowed place in the seeded rule; the tests move only the latitude away from
     * it.
     */
    private static final double LAT = 31.2304, LNG = 121.4737;

    @Before
    public void setUp() throws Exception {
        signIn("13800000001");
        // Nulling the static _instance makes getInstance build a new app LocationManager, so no
        // location from an earlier test carries over.
        ReflectionHelpers.setStaticField(cn.zenrorel.eky.util.LocationManager.class, "_instance", null);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Today: one clock-in already; the clinic's rule: 200 m around the clinic.
        server.put("proxy/attendance-schedule/records/today", "{\"records\":[{\"attendanceType\":1,\"recordTime\":\"2024-05-06 09:00:00\",\"address\":\"Office\",\"valid\":true}]}");
        // The rule's officeId must be the signed-in office's id for the screen to pick it up.
        server.put("proxy/attendance-schedule/rule", "[{\"officeId\":" + office.getId() + ",\"lat\":" + LAT + ",\"lng\":" + LNG + ",\"radius\":200}]");
    }

    private FragmentActivity openAt(double lat, double lng) {
        LocationManager system = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered to the shadowed system service before the screen opens, so the app
        // can read it on start.
        shadowOf(system).simulateLocation(fix);
        ActivityController<ContainerActivity> c = Robolectric.buildActivity(ContainerActivity.class, PunchClockFragment.buildPickIntent(context)).setup();
        FragmentActivity a = c.get();
        // All three must hold before a tap, because validity depends on both the location and the
        // rules. The title reads 下班打卡 because a clock-in already exists today.
        waitUntil(() -> text(a.findViewById(android.R.id.content), R.id.punch_title).equals("下班打卡")
                && cn.zenrorel.eky.util.LocationManager.getInstance(context).getLocation() != null
                && !punchScreen(a).getOfficeRules().isEmpty());
        return a;
    }

    /**
     * Searches only the activity's top-level fragments, and fails the test if no punch screen is
     * among them.
     */
    private PunchClockFragment punchScreen(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof PunchClockFragment) return (PunchClockFragment) f;
        throw new AssertionError("no punch screen");
    }

    /**
     * Returns the first POST to attendance-schedule/record, or null while none has been sent.
     */
    private StandInServer.Request punchPosted() {
        for (StandInServer.Request r : server.requests())
            if (r.method.equals("POST") && r.path.endsWith("attendance-schedule/record")) return r;
        return null;
    }

    @Test
    public void clockOutInsideTheClinicIsValid() {
        // 0.0005 degrees of latitude is about 56 m (0.0005 × 111 km), well inside the 200 m
        // radius.
        FragmentActivity a = openAt(LAT + 0.0005, LNG);
        tap(a.findViewById(R.id.punch));
        waitUntil(() -> punchPosted() != null);
        String body = punchPosted().body;
        assertTrue(body, body.contains("\"isValid\":true"));
        // The type is sent as the string "2", a clock-out, since today already holds a type 1
        // clock-in.
        assertTrue(body, body.contains("\"attendanceType\":\"2\""));
        // the punch's result card follows; its 我知道了, tapped, closes it
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        FragmentActivity card = Robolectric.buildActivity(FloatingCenterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        tap(find(card.getWindow().getDecorView(), "我知道了"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void clockOutOutsideAsksFirstAndIsSentInvalid() {
        // 0.01 degrees is about 1.1 km, outside the radius, so a yes/no dialog must come before
        // any POST.
        FragmentActivity a = openAt(LAT + 0.01, LNG);
        tap(a.findViewById(R.id.punch));
        waitUntil(() -> findDialog(a) != null);
        // Nothing is posted while the dialog waits for an answer.
        assertEquals(null, punchPosted());
        tap(findDialog(a).getDialog().findViewById(R.id.yes));
        waitUntil(() -> punchPosted() != null);
        assertTrue(punchPosted().body, punchPosted().body.contains("\"isValid\":false"));
    }

    /** Updating today's only record, the clock-in, sends it again as a clock-in. */
    @Test
    public void updatingTheClockInKeepsItAClockIn() {
        FragmentActivity a = openAt(LAT + 0.0005, LNG);
        tap(a.findViewById(R.id.update_punch));
        waitUntil(() -> findDialog(a) != null);
        tap(findDialog(a).getDialog().findViewById(R.id.yes));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.endsWith("attendance-schedule/record")));
        // Every PUT sent, not just the first, must carry type "1".
        for (StandInServer.Request r : server.requests())
            if (r.method.equals("PUT") && r.path.endsWith("attendance-schedule/record"))
                assertTrue(r.body, r.body.contains("\"attendanceType\":\"1\""));
    }

    /**
     * The dialog is a child of a top-level fragment, so each top-level fragment's child manager is
     * searched. Returns null while no dialog shows.
     */
    private YesNoDialogFragment findDialog(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment d : f.getChildFragmentManager().getFragments())
                if (d instanceof YesNoDialogFragment) return (YesNoDialogFragment) d;
        return null;
    }
}
