package cn.zenrorel.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.agenda.fragment.AppintmentViewFragment;
import cn.zenrorel.agenda.fragment.AppointmentTimeChoiceFragment;
import cn.zenrorel.agenda.fragment.ScheduleDetialFragment;
import cn.zenrorel.agenda.fragment.ScheduleFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Memo;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.fragment.FragmentHelpAgenda;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.YMD;
import cn.zenrorel.testing.AppTestBase;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The appointment board, its state actions, the follow-up calendar and schedule memos. */
public class AgendaBoardTest extends AppTestBase {

    static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Before
    public void clinicUser() {
        Session session = Session.getInstance(context);
        session.setUserType(1);
        session.setCurrentOffice("{\"id\":1,\"name\":\"Main clinic\"}");
        session.setAgendaType(2); // the list layout of the board
    }

    static String today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return FMT.format(c.getTime());
    }

    static String appt(long id, String name) {
        return appt(id, name, 10);
    }

    static String appt(long id, String name, int hour) {
        return "{\"id\":" + id + ",\"bizType\":1,\"officeId\":1,\"doctorId\":7,\"operationEnable\":true,\"startTime\":\""
                + today(hour) + "\",\"endTime\":\"" + today(hour + 1) + "\",\"patient\":{\"id\":3,\"name\":\"" + name + "\"}}";
    }

    Activity openBoard(int pageMode) {
        FragmentHelpAgenda.startAgendaViewFragment(false, 0, pageMode, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void boardShowsTheDaysAppointments() {
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + appt(5, "Zhang San") + "]}");

        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);

        waitUntil(() -> shows(activity, "Zhang San"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("appointment/apptsWithMemo")
                && r.query.contains("withMemo=true")));
        // the board's 随访 tab, tapped, turns to the follow-ups
        tap(activity.findViewById(R.id.select_followup));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.container_view)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_2_line).getVisibility());
    }

    /** Menu: tapped while the server can't be reached, the board's menu (which waits for the office's preset) says so. */
    @Test
    public void menuWithoutConnectionSaysSo() {
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + appt(5, "Zhang San") + "]}");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        waitUntil(() -> shows(activity, "Zhang San"));
        server.stop();

        tap(activity.findViewById(R.id.menu));

        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The day board (the board's day layout) with the day's appointments loaded. */
    Activity openDayBoard(String... appts) {
        Session.getInstance(context).setAgendaType(0);
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + String.join(",", appts) + "]}");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        waitUntil(() -> received("GET", "proxy/v2/appointment/apptsWithMemo", null));
        return activity;
    }

    /**
     * Drags the day board, as a finger would, until the appointment's strip shows (the board opens at the
     * current hour: earlier ones are above, later ones below), taps it and returns the pop-up it opens.
     */
    View popUp(Activity activity, long id) {
        View window = activity.getWindow().getDecorView();
        View day = activity.findViewById(R.id.day_container);
        for (int i = 0; i < 40 && !onScreen(strip(window, id)); i++) {
            drag(day, i < 20 ? 200 : -200);
        }
        tap(strip(window, id));
        View overlay = activity.findViewById(R.id.overlay);
        assertTrue(onScreen(overlay.findViewById(R.id.content)));
        return overlay;
    }

    /** A pending appointment (待定) of today, as the server lists it. */
    static String pending(long id, String name) {
        return appt(id, name, 9).replace("\"bizType\":1", "\"bizType\":1,\"isPending\":true");
    }

    /** Pending: a pending appointment with a day but no end time is listed under the board's 待定预约 as 待定. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pendingAppointmentWithoutEndTimeIsListed() {
        server.put("proxy/appts/pendings", "[" + pending(6, "Li Si").replaceAll(",\"endTime\":\"[^\"]*\"", "") + "]");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        waitUntil(() -> onScreen(activity.findViewById(R.id.padding_wrap)));
        tap(activity.findViewById(R.id.padding_wrap));
        Activity list = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitUntil(() -> shows(list, "Li Si") && shows(list, "时间: 待定"));
    }

    /** Pending: once the day's last pending appointment is resolved (its editor, saved, tells the board), the board drops 待定预约. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pendingCountGoesOnceTheLastIsResolved() {
        server.put("proxy/appts/pendings", "[" + pending(6, "Li Si") + "]");
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + appt(5, "Zhang San") + "]}");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        waitUntil(() -> shows(activity, "Zhang San") && "1".equals(text(activity.getWindow().getDecorView(), R.id.padding_count)));
        server.put("proxy/appts/pendings", "[]");
        long loads = server.requests().stream().filter(r -> r.path.endsWith("appts/pendings")).count();
        org.greenrobot.eventbus.EventBus.getDefault().post(new cn.zenrorel.service.event.AgendaEvent());
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("appts/pendings")).count() > loads);
        waitUntil(() -> !activity.findViewById(R.id.padding_wrap).isShown());
    }

    /** Day: the day board scrolls under a finger to a late and an early appointment; the early one, tapped, pops up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dayBoardReachesEarlyAndLateAppointments() {
        Activity activity = openDayBoard(appt(5, "Zhang San", 8), appt(6, "Li Si", 19));
        View window = activity.getWindow().getDecorView();
        View day = activity.findViewById(R.id.day_container);
        for (int i = 0; i < 20 && !onScreen(strip(window, 6)); i++) drag(day, -200);
        assertTrue(onScreen(strip(window, 6)));
        assertEquals("Zhang San", text(popUp(activity, 5), R.id.name));
    }

    /** Next state: the pop-up's 更改状态 offers the next states; 治疗, tapped, reaches the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void nextStateReachesTheServer() {
        server.put("proxy/v2/appointment/getAppointmentNextAction",
                "[{\"stateName\":\"治疗\",\"stateCode\":4,\"isEnable\":true}]");
        Activity activity = openDayBoard(checkedIn(appt(5, "Li Si")));
        tap(popUp(activity, 5).findViewById(R.id.next));
        waitUntil(() -> dialogView(activity, R.id.start_cure) != null
                && ((TextView) dialogView(activity, R.id.start_cure)).hasOnClickListeners());
        tap(dialogView(activity, R.id.start_cure));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT")
                && r.path.endsWith("appointment/updateAppointmentAction")));
        String body = server.requests().stream().filter(r -> r.path.endsWith("updateAppointmentAction"))
                .findFirst().get().body;
        assertTrue(body, body.contains("\"appointmentAction\":4") && body.contains("\"appointmentId\":5"));
    }

    static String checkedIn(String appt) {
        return appt.replace("\"bizType\":1", "\"bizType\":1,\"isCheckedIn\":true,\"isConfirmed\":true");
    }

    /** Week: the board's menu switches to the week, whose grid lays out the week's appointment where it can be tapped; its pop-up opens the appointment. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void weekViewLaysOutTheWeeksAppointment() {
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + appt(5, "Zhang San") + "]}");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        waitUntil(() -> shows(activity, "Zhang San"));
        server.put("proxy/v2/officePreset", "{\"officeId\":1,\"operatories\":[]}");
        View menu = activity.findViewById(R.id.menu);
        tap(menu);
        // The drawer opens once the office's preset is there. Its slide runs from draw passes, which Robolectric
        // does not make: the test makes them until the slide has ended (a finger on a drawer still sliding
        // catches the drawer instead of tapping what it shows).
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menuView = activity.findViewById(R.id.menu_view);
        waitUntil(() -> {
            drawer.computeScroll();
            return ((int) ReflectionHelpers.getField(menuView.getLayoutParams(), "openState") & 1) != 0;
        });
        View week = activity.findViewById(R.id.agend_week);
        assertTrue(tappable(week));
        tap(week);
        waitUntil(() -> strip(activity.getWindow().getDecorView(), 5) != null);
        assertEquals(1, Session.getInstance(context).getAgendaType());
        assertTrue(tappable(strip(activity.getWindow().getDecorView(), 5)));
        drawer.closeDrawer(menuView, false); // the drawer's closing slide, which the week's choice started, ended
        // a week that starts today (a Monday) opens at the current hour, as the day board does: a finger drags it to 10:00
        for (int i = 0; i < 20 && !onScreen(strip(activity.getWindow().getDecorView(), 5)); i++) drag(activity.findViewById(R.id.week_container), 200);
        // the week's strip, tapped, pops up the appointment; its time and status, tapped, open the appointment's detail
        tap(strip(activity.getWindow().getDecorView(), 5));
        View overlay = ReflectionHelpers.getField(board(activity), "mOverlay");
        View content = overlay.findViewById(R.id.content);
        assertTrue(onScreen(content));
        tap(content);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.zenrorel.service.fragment.FragmentHelpWorkflow.WORKFLOW_APPOINTMENTDETAILFRAGMENT,
                detail.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));
        assertFalse(onScreen(content));
    }

    /** The board's strip standing for this appointment (its view carries the appointment). */
    static View strip(View v, long id) {
        Object appt = v.getTag(R.id.appts);
        if (v.isShown() && appt instanceof Appointment && ((Appointment) appt).getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = strip(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** Undo of a check-in names the state the patient returns to, and the server gets the state flags. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void undoOfACheckInAsksThenReachesTheServer() {
        Activity activity = openDayBoard(checkedIn(appt(5, "Li Si")));
        tap(popUp(activity, 5).findViewById(R.id.next));
        waitUntil(() -> dialogView(activity, R.id.goback) != null && onScreen(dialogView(activity, R.id.goback)));
        tap(dialogView(activity, R.id.goback));
        waitUntil(() -> dialogView(activity, R.id.yes) != null);
        assertEquals("患者Li Si即将变成已确认状态,确认操作?", ((TextView) dialogView(activity, R.id.text)).getText().toString());
        tap(dialogView(activity, R.id.yes));
        waitUntil(() -> received("PUT", "proxy/v2/appointment/appointmentStateUndo", "\"isCheckedIn\":true"));
        assertTrue(received("PUT", "proxy/v2/appointment/appointmentStateUndo", "\"id\":5"));
        assertTrue(received("PUT", "proxy/v2/appointment/appointmentStateUndo", "\"isCompleted\":false"));
    }

    /** Confirm: the pop-up's 确认预约 reaches the server and the board reloads the day. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmReachesTheServerAndReloads() {
        Activity activity = openDayBoard(appt(5, "Li Si"));
        View overlay = popUp(activity, 5);
        long loads = server.requests().stream().filter(r -> r.path.endsWith("apptsWithMemo")).count();
        tap(overlay.findViewById(R.id.accept_appt));
        waitUntil(() -> received("PUT", "proxy/appts/5/confirm", null));
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("apptsWithMemo")).count() > loads);
    }

    /** List: the list layout scrolls under a finger to the day's last appointment, which opens its detail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listScrollsToTheDaysLastAppointment() {
        StringBuilder appts = new StringBuilder();
        for (int h = 8; h <= 18; h++) appts.append(h == 8 ? "" : ",").append(appt(h, h == 18 ? "Last Patient" : "Patient " + h, h));
        server.put("proxy/v2/appointment/apptsWithMemo", "{\"items\":[" + appts + "]}");
        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_APPT);
        View window = activity.getWindow().getDecorView();
        waitUntil(() -> shows(activity, "Patient 8"));
        View list = activity.findViewById(R.id.agend_recycler_pager);
        for (int i = 0; i < 30 && !onScreen(find(window, "Last Patient")); i++) drag(list, -300);
        tap(find(window, "Last Patient"));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.zenrorel.service.fragment.FragmentHelpWorkflow.WORKFLOW_APPOINTMENTDETAILFRAGMENT,
                detail.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the month calendar above leaves the list room for two follow-ups
    public void followUpCalendarShowsTheDaysFollowUps() {
        Session.getInstance(context).setAgendaType(0);
        server.put("proxy/v2/followups", "{\"items\":[{\"id\":9,\"status\":\"待计划\",\"patientName\":\"Wang Wu\",\"visitContent\":\"Check healing\",\"visitDateTime\":\""
                + today(9) + "\"},{\"id\":10,\"status\":\"待计划\",\"patientName\":\"Li Si\",\"visitContent\":\"Remove stitches\",\"visitDateTime\":\""
                + today(11) + "\"}]}");

        Activity activity = openBoard(FragmentHelpAgenda.APPT_MODE_FOLLOWUP);

        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("followups")));
        View window = activity.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(window, "Wang Wu")) && onScreen(find(window, "Li Si")));
    }

    static String memo() {
        return "{\"id\":21,\"content\":\"Team meeting\",\"memoType\":1,\"assigneeProviderId\":7,"
                + "\"assigneeProviderName\":\"Dr Wu\",\"startTime\":\"" + today(14) + "\",\"endTime\":\"" + today(15) + "\"}";
    }

    /** The memo editor the board's 新建日程 opens for its day. */
    Activity newMemo() {
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ScheduleFragment.buildIntent(context, null, YMD.today())).setup().get();
        ((EditText) activity.findViewById(R.id.edit_titel)).setText("Supplier visit");
        return activity;
    }

    /** Taps the participant row and answers the staff list it opens with a doctor. */
    static void pickParticipant(Activity activity) {
        tap(activity.findViewById(R.id.add_doctor));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Doctor doctor = new Doctor();
        doctor.setId(7);
        doctor.setName("Dr Wu");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("doctor", doctor));
    }

    /** Taps the time field, drags the picker's hour wheel up (later) as a finger would and taps 确定; returns the time shown. */
    static String pickTime(Activity activity, int field) {
        tap(activity.findViewById(field));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<View> wheels = new java.util.ArrayList<>();
        wheels(picker, wheels); // year, month, day, hour, minute
        drag(wheels.get(3), -150);
        tap(find(picker, "确定"));
        return text(activity.getWindow().getDecorView(), field);
    }

    static void wheels(View v, java.util.List<View> found) {
        if (v instanceof android.widget.NumberPicker && onScreen(v)) found.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
    }

    /** Create: a memo whose start and end are picked on the wheels goes out with both times. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newMemoWithStartAndEndIsSaved() {
        Activity activity = newMemo();
        String start = pickTime(activity, R.id.begin_time);
        String end = pickTime(activity, R.id.end_time);
        assertTrue(start + " - " + end, start.matches("\\d\\d:\\d\\d") && end.matches("\\d\\d:\\d\\d") && end.compareTo(start) > 0);
        pickParticipant(activity);
        tap(activity.findViewById(R.id.save));
        waitUntil(activity::isFinishing);
        assertTrue(received("POST", "proxy/v1/memo/createOrUpdateMemo", " " + start + ":00\""));
        assertTrue(received("POST", "proxy/v1/memo/createOrUpdateMemo", " " + end + ":00\""));
    }

    /** Create: the board's "new memo" for its day, made all-day by its switch with a chosen participant, reaches the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newAllDayMemoIsSaved() {
        Activity activity = newMemo();
        tap(activity.findViewById(R.id.iv_all_day));
        assertFalse(activity.findViewById(R.id.begin_time).isShown());
        pickParticipant(activity);
        tap(activity.findViewById(R.id.save));

        waitUntil(activity::isFinishing);
        String body = server.requests().stream().filter(r -> r.path.endsWith("memo/createOrUpdateMemo")).findFirst().get().body;
        assertTrue(body, body.contains("\"content\":\"Supplier visit\"") && body.contains("\"assigneeProviderId\":7")
                && body.contains(" 00:00:00") && body.contains(" 23:45:00"));
    }

    /** Create: all-day switched on and off again asks for the times anew, instead of saving the memo as all-day. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void memoSwitchedBackFromAllDayIsNotSavedAsAllDay() {
        Activity activity = newMemo();
        pickTime(activity, R.id.begin_time);
        pickTime(activity, R.id.end_time);
        pickParticipant(activity);
        tap(activity.findViewById(R.id.iv_all_day));
        tap(activity.findViewById(R.id.iv_all_day));
        tap(activity.findViewById(R.id.save));
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        String start = pickTime(activity, R.id.begin_time);
        String end = pickTime(activity, R.id.end_time);
        tap(activity.findViewById(R.id.save));
        waitUntil(activity::isFinishing);
        assertTrue(received("POST", "proxy/v1/memo/createOrUpdateMemo", " " + start + ":00\""));
        assertTrue(received("POST", "proxy/v1/memo/createOrUpdateMemo", " " + end + ":00\""));
    }

    /** Duration: a preselected range that the grid's all-day switch cleared is not handed back as chosen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clearedDurationIsNotHandedBack() {
        Session.getInstance(context).setWorkTimes(java.util.Collections.singletonList(RestHelper.getInstanceByJSON(
                "{\"officeId\":1,\"startTime\":\"08:00:00\",\"endTime\":\"18:00:00\"}", WorkTime.class)));
        android.os.Bundle args = new android.os.Bundle();
        args.putString("start", today(10));
        args.putString("end", today(11));
        Activity activity = Robolectric.buildActivity(ContainerActivity.class,
                ContainerActivity.buildIntent(context, AppointmentTimeChoiceFragment.class, args, "")).setup().get();
        View page = activity.getWindow().getDecorView();
        assertEquals("60min", text(page, R.id.duration));
        tap(activity.findViewById(R.id.is_all_day));
        assertEquals("0min", text(page, R.id.duration));
        tap(activity.findViewById(R.id.ok));
        assertFalse(activity.isFinishing());
        assertEquals("请选择时长", ShadowToast.getTextOfLatestToast());
    }

    /** Create by a doctor: the memo goes out with the clinic the screen shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void doctorsMemoCarriesItsClinic() throws Exception {
        SassUser user = logIn();
        user.setRoles(java.util.Collections.singletonList(RestHelper.getInstanceByJSON("{\"name\":\"牙医\"}", Role.class)));
        Session.getInstance(context).setSassUser(user);
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ScheduleFragment.buildIntent(context, null, YMD.today())).setup().get();
        assertEquals("Office " + user.getId(), ((TextView) activity.findViewById(R.id.add_clinic)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_titel)).setText("Supplier visit");
        tap(activity.findViewById(R.id.iv_all_day));
        // The request is written at once, as when its io thread is quicker than the screen.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            tap(activity.findViewById(R.id.save));
        } finally {
            RxJavaHooks.reset();
        }
        waitUntil(() -> received("POST", "proxy/v1/memo/createOrUpdateMemo", "\"officeId\":" + user.getId() + ","));
    }

    /** Cancel: a memo opened from the board is invalidated only once the confirmation is answered yes; the screen then closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void memoIsCancelledAfterConfirm() {
        server.put("proxy/v1/memo/getMemoDetail", memo());
        server.put("proxy/v1/memo/invalidMemo", "{\"success\":true}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ScheduleDetialFragment.buildIntent(context, 21)).setup().get();
        waitUntil(() -> shows(activity, "Team meeting"));
        tap(activity.findViewById(R.id.cancel));
        waitUntil(() -> dialogView(activity, R.id.yes) != null);
        assertFalse(received("POST", "proxy/v1/memo/invalidMemo", null));
        tap(dialogView(activity, R.id.yes));
        waitUntil(activity::isFinishing);
        assertTrue(received("POST", "proxy/v1/memo/invalidMemo", "\"id\":21"));
    }

    /** Detail: a memo whose start time cannot be read still opens, with "?" for its date. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void memoWithUnreadableStartOpens() {
        server.put("proxy/v1/memo/getMemoDetail", "{\"id\":21,\"content\":\"Team meeting\",\"memoType\":1,\"assigneeProviderId\":7,"
                + "\"assigneeProviderName\":\"Dr Wu\",\"startTime\":\"14:00\",\"endTime\":\"" + today(15) + "\"}");
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, ScheduleDetialFragment.buildIntent(context, 21)).setup().get();
        waitUntil(() -> shows(activity, "Team meeting"));
        assertEquals("?", text(activity.getWindow().getDecorView(), R.id.date));
    }

    /** Edit: the memo's changed subject, saved, goes out as the same memo. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void editedMemoIsSaved() {
        String memo = memo();
        server.put("proxy/v1/memo/getMemoDetail", memo);
        // Opened with a copy that lacks the participant's name: the page fills again from the server's copy, and would
        // undo a subject typed before that copy came.
        Intent intent = ScheduleFragment.buildIntent(context, RestHelper.getInstanceByJSON(memo.replace("\"Dr Wu\"", "null"), Memo.class), 0);
        Activity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        waitUntil(() -> "Team meeting".equals(((EditText) activity.findViewById(R.id.edit_titel)).getText().toString())
                && "Dr Wu".equals(((TextView) activity.findViewById(R.id.add_doctor)).getText().toString()));

        ((EditText) activity.findViewById(R.id.edit_titel)).setText("Team meeting moved");
        tap(activity.findViewById(R.id.save));

        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("memo/createOrUpdateMemo")
                && r.body.contains("Team meeting moved")));
        String body = server.requests().stream().filter(r -> r.path.endsWith("createOrUpdateMemo")).findFirst().get().body;
        assertTrue(body, body.contains("\"assigneeProviderId\":7") && body.contains("\"id\":21"));
    }

    static AppintmentViewFragment board(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof AppintmentViewFragment) return (AppintmentViewFragment) c;
        throw new AssertionError("no board");
    }

    static View dialogView(Activity activity, int id) {
        return dialogView(((FragmentActivity) activity).getSupportFragmentManager(), id);
    }

    /** A view of a shown dialog fragment, searched through the child fragment managers too. */
    static View dialogView(androidx.fragment.app.FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments()) {
            View v = f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    ? ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id) : dialogView(f.getChildFragmentManager(), id);
            if (v != null) return v;
        }
        return null;
    }
}
