package cn.zenrorel.eky.fragment.appt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import cn.zenrorel.agenda.view.model.ApptCache;
import cn.zenrorel.eky.R;
import cn.zenrorel.medical.PartTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.WorkTime;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Appointment edit, detail, check-in, online bookings and reminders; then the checks before a new appointment is posted. */
public class AppointmentJobsTest extends PartTest {

    static String day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(c.getTime());
    }

    String appt(long id, int days, int hour) {
        return "{\"id\":" + id + ",\"bizType\":1,\"officeId\":" + officeId + ",\"doctorId\":" + user.getProvider().getId()
                + ",\"doctorName\":\"Dr Wu\",\"operationEnable\":true,\"startTime\":\"" + day(days, hour) + "\",\"endTime\":\""
                + day(days, hour + 1) + "\",\"patient\":{\"id\":3,\"name\":\"Zhang San\",\"officeId\":" + officeId + "}}";
    }

    @Before
    public void frontDesk() {
        Session.getInstance(context).setUserType(1);
        String patient = "{\"id\":3,\"name\":\"Zhang San\",\"officeId\":" + officeId + "}";
        server.post("proxy/patients", patient);
        server.put("proxy/patients/3/simple", patient);
        server.put("proxy/v2/officePreset", "{\"officeId\":" + officeId + ",\"operatories\":[]}");
    }

    /** The doctor works 08:00–18:00 on the day {@code days} ahead. */
    void doctorWorks(int days) {
        server.put("proxy/schedule/search", "[{\"doctorId\":" + user.getProvider().getId() + ",\"date\":\"" + day(days, 0)
                + "\",\"workingTimeRanges\":[{\"startTime\":\"08:00:00\",\"endTime\":\"18:00:00\"}]}]");
    }

    FragmentActivity openEdit(String json) {
        FragmentHelpWorkflow.startAppointmentEditFragment(RestHelper.getInstanceByJSON(json, Appointment.class), 0);
        return startedActivity();
    }

    /**
     * From the Home "+" menu's 新建预约: the patient picked in the customer list the header opens, the doctor in the doctor
     * picker (under his named shift), the day turned on the 日期 wheel, the time tapped on the 就诊时长 grid; saved, it is posted
     * with that doctor and those times, the form closes, and the board turned to that day shows it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newAppointmentIsPosted() {
        Session.getInstance(context).setAgendaType(2); // the board's list layout
        server.post("proxy/patients/search", "{\"id\":3,\"name\":\"Zhang San\",\"officeId\":" + officeId + "}");
        server.put("proxy/staffs", "[{\"id\":7,\"name\":\"Dr Wu\",\"isDoctor\":true}]");
        server.put("proxy/schedule/search", "[{\"doctorId\":7,\"workingTimeRanges\":[{\"ruleName\":\"白班\",\"startTime\":\"08:00:00\",\"endTime\":\"18:00:00\"}]}]");
        FragmentActivity form = newAppointmentForm("18:00:00");

        tap(form.findViewById(R.id.header_info));
        answer(form, list -> find(list, "Zhang San"));
        waitUntil(() -> shows(form, "Zhang San"));

        scrollTo(form.findViewById(R.id.time));
        tap(form.findViewById(R.id.time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        wheels(picker, wheels); // year, month, day
        String firstDay = shown(wheels.get(2));
        drag(wheels.get(2), -60);
        // On a month's last day the day wheel comes round to the 1st: the month's (and then the year's) wheel turns on too.
        for (int i = 1; i >= 0 && LocalDate.parse(date(wheels)).isBefore(LocalDate.now()); i--) drag(wheels.get(i), -60);
        String day = date(wheels);
        assertFalse(day.endsWith("-" + firstDay));
        tap(find(picker, "确定"));

        scrollTo(form.findViewById(R.id.doctor));
        tap(form.findViewById(R.id.doctor));
        answer(form, doctors -> shows(doctors, "白班  08:00-18:00") ? find(doctors, "Dr Wu") : null);

        scrollTo(form.findViewById(R.id.duration));
        tap(form.findViewById(R.id.duration));
        answer(form, hours -> {
            View grid = hours.findViewById(cn.zenrorel.agenda.R.id.time_grid_view);
            if (find(grid, "10:00") == null) return null;
            tap(find(grid, "10:00"));
            tap(find(grid, "11:00"));
            tap(find(grid, "10:00")); // again, as the first tap leaves a cell that was the preselected start or end
            return find(hours, "确定");
        });

        tap(form.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(form::isFinishing);
        assertTrue(received("POST", "proxy/appts", "\"startTime\":\"" + day + "T10:00:00\",\"endTime\":\"" + day + "T11:00:00\""));
        assertTrue(received("POST", "proxy/appts", "\"patientId\":3,") && received("POST", "proxy/appts", "\"doctorId\":7,"));

        waitUntil(() -> onScreen(find(home, "预约")));
        tap(find(home, "预约"));
        FragmentActivity board = startedActivity();
        View days = board.findViewById(cn.zenrorel.agenda.R.id.agend_recycler_pager);
        for (long i = LocalDate.now().until(LocalDate.parse(day), ChronoUnit.DAYS); i > 0; i--)
            swipeLeft(days); // the board opens on today, and turns to the next day under a finger
        waitUntil(() -> onScreen(find(board.getWindow().getDecorView(), "时间: 10:00-11:00")));
    }

    View home;

    /** The form that the Home "+" menu's 新建预约 opens, for a doctor at a clinic open from 08:00 until closing (the main grid also holds 预约). */
    FragmentActivity newAppointmentForm(String closing) {
        Session session = Session.getInstance(context);
        user.setRoles(Collections.singletonList(RestHelper.getInstanceByJSON("{\"name\":\"doctor\"}", Role.class)));
        session.setSassUser(user); // a role the home config is read for
        session.setWorkTimes(Collections.singletonList(RestHelper.getInstanceByJSON("{\"officeId\":" + officeId
                + ",\"startTime\":\"08:00:00\",\"endTime\":\"" + closing + "\"}", WorkTime.class))); // the clinic's hours, as choosing it stored them
        server.put("core/homeconfigs/" + user.getTenantId() + "/" + user.getId(), "{\"menu\":[{\"id\":1,\"type\":\"postAppointment\","
                + "\"name\":\"新建预约\",\"schema\":\"eky://entrance/postAppointment\",\"isEnabled\":true}],"
                + "\"main\":[{\"id\":2,\"type\":\"schedule\",\"abbrName\":\"预约\",\"isEnabled\":true}]}");
        home = mainScreen().get().getWindow().getDecorView();
        waitUntil(() -> session.getSassUser().getMenuConfigs().size() == 1 && onScreen(home.findViewById(R.id.alerm)));
        tap(home.findViewById(R.id.alerm));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "新建预约"));
        return startedActivity();
    }

    /**
     * The appointment's time taken from the board instead: the 日期 picker's 从日程选择 opens the day board, and a finger held on its
     * 09:00 slot (the clinic's two hours, 08:00-10:00, fill four rows on the phone) gives the form that half hour.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timeIsPickedOnTheBoard() {
        FragmentActivity form = newAppointmentForm("10:00:00");
        scrollTo(form.findViewById(R.id.time));
        tap(form.findViewById(R.id.time));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从日程选择"));
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        FragmentActivity board = Robolectric.buildActivity(ContainerActivity.class, asked).setup().get();
        View day = board.findViewById(R.id.day_view);
        waitUntil(() -> onScreen(day));
        hold(day, 5 / 8f);
        assertTrue(board.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        assertTrue(shows(form, "09:00-09:30 30分钟"));
    }

    /** A finger held still on the view, at this fraction of its height, past the long-press time, then lifted. */
    static void hold(View v, float down) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.top + down * r.height(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, r.exactCenterX(), r.top + down * r.height(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the form asked for, taps what the finder finds there once it shows, and hands that screen's answer back to the form. */
    void answer(FragmentActivity form, Function<View, View> finder) {
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        FragmentActivity choice = Robolectric.buildActivity(ContainerActivity.class, asked).setup().get();
        View page = choice.getWindow().getDecorView();
        waitUntil(() -> finder.apply(page) != null);
        tap(finder.apply(page));
        assertTrue(choice.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** A finger put on the right of the view (not at its edge, which opens the board's drawer), moved to its left, held and lifted: a pager turns a page. */
    static void swipeLeft(View v) {
        assertTrue(onScreen(v));
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = r.left + 0.85f * r.width(), y = r.exactCenterY(), dx = -0.75f * r.width();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        v.computeScroll(); // drawn frames: the pager moves to where its scroller ends, then settles on the page
        v.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The wheels of the picker that show, in their order. */
    static void wheels(View v, List<View> found) {
        if (v instanceof NumberPicker && onScreen(v)) found.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
    }

    /** The date the year, month and day wheels show, as yyyy-MM-dd. */
    static String date(List<View> wheels) {
        return shown(wheels.get(0)) + "-" + shown(wheels.get(1)) + "-" + shown(wheels.get(2));
    }

    /** The number the wheel shows at its middle ("17日" shows 17). */
    static String shown(View wheel) {
        NumberPicker w = (NumberPicker) wheel;
        return w.getDisplayedValues()[w.getValue()].replaceAll("\\D", "");
    }

    /** The detail screen loads the appointment from the server; its 确认预约, tapped, confirms it and the detail shows the appointment the server answered. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void detailLoadsAndConfirms() {
        String json = appt(77, 1, 10).replace("Dr Wu", "Dr Li");
        server.post("proxy/v2/appointment/appts", json);
        server.post("proxy/appts", json.replace("\"bizType\":1", "\"bizType\":1,\"isConfirmed\":true")); // as confirming leaves it
        FragmentHelpWorkflow.startAppointmentDetailFragment(RestHelper.getInstanceByJSON(appt(77, 1, 10), Appointment.class));
        FragmentActivity activity = startedActivity();
        ListView rows = activity.findViewById(R.id.scroll_content_wrap);
        waitUntil(() -> { // the doctor's row, below the patient's header, looked for down the rows (and back up) until the stored appointment shows
            if (rows.getCount() > 3 && !shows(activity, "Dr Li")) drag(rows, rows.canScrollVertically(1) ? -150 : rows.getHeight());
            return shows(activity, "Dr Li");
        });
        assertFalse(shows(activity, "已确认"));
        tap(activity.findViewById(R.id.accept_appt));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PUT") && r.path.equals("proxy/appts/77/confirm")));
        waitUntil(() -> shows(activity, "已确认") && shows(activity, "Dr Li"));
    }

    /** Checking a patient in from today's appointment posts the check-in with its doctor. */
    @Test
    public void checkInIsPosted() {
        server.put("proxy/v2/appointment/appointmentCheckInOptions/" + officeId, "{\"consultItems\":[]}");
        Bundle args = new Bundle();
        args.putString("json", appt(78, 0, 10));
        ContainerActivity.startActivity(FragmentHelpWorkflow.WORKFLOW_APPOINTMENTREGISTERFRAGMENT, args);
        FragmentActivity activity = startedActivity();
        // The check-in options must have arrived (not only been asked for) before the check-in is sent.
        waitUntil(() -> ReflectionHelpers.getField(fragment(activity), "_config") != null);
        tap(activity.findViewById(R.id.bottom_wrap)); // the bar below the rows, 确认挂号 with charging off
        waitUntil(() -> received("POST", "proxy/v2/appointment/appointmentCheckIn", "\"appointmentId\":78"));
    }

    /** The online booking list shows the patient of a pending request, and no "none" notice beside it. */
    @Test
    public void onlineBookingsShowRequests() {
        server.post("proxy/messages", "{\"id\":1,\"type\":\"appt-apply\",\"timestamp\":" + System.currentTimeMillis()
                + ",\"payload\":{\"id\":79,\"processStatus\":\"待审核\",\"patientName\":\"Wang Wu\",\"officeId\":" + officeId
                + ",\"startTime\":\"" + day(1, 10) + "\",\"recordCreatedTime\":\"" + day(0, 8) + "\"}}");
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                AppointmentApplyListFragment.buildPickIntent(context, 0)).setup().get();
        waitUntil(() -> shows(activity, "Wang Wu"));
        assertFalse(shows(activity, "暂无预约申请"));
    }

    /** The reminder list shows a new appointment as such. */
    @Test
    public void remindersShowNewAppointments() {
        server.post("proxy/messages", "{\"id\":2,\"type\":\"appt\",\"timestamp\":" + System.currentTimeMillis()
                + ",\"payload\":" + appt(80, 1, 10).replace("Zhang San", "Zhao Liu") + "}");
        FragmentHelpWorkflow.startReminderListFragment(0);
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "Zhao Liu") && shows(activity, "新预约"));
    }

    /** A reminder whose appointment came without its patient is listed too, and the list still shows the others. */
    @Test
    public void reminderWithoutPatientIsListed() {
        server.post("proxy/messages", "{\"id\":3,\"type\":\"appt\",\"timestamp\":" + System.currentTimeMillis()
                + ",\"payload\":" + appt(81, 1, 11).replaceFirst(",\"patient\":\\{[^}]*}", "") + "}");
        server.post("proxy/messages", "{\"id\":2,\"type\":\"appt\",\"timestamp\":" + System.currentTimeMillis()
                + ",\"payload\":" + appt(80, 1, 10).replace("Zhang San", "Zhao Liu") + "}");
        FragmentHelpWorkflow.startReminderListFragment(0);
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "Zhao Liu"));
    }

    // Rules: the checks a new appointment passes before it is posted.

    FragmentActivity saveNew(String json) {
        FragmentActivity activity = openEdit(json);
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("patients/3")));
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        return activity;
    }

    /** The shown yes/no dialog of the activity's fragments, or null. */
    static YesNoDialogFragment question(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            YesNoDialogFragment d = f instanceof YesNoDialogFragment && ((DialogFragment) f).getDialog() != null
                    ? (YesNoDialogFragment) f : question(f.getChildFragmentManager());
            if (d != null) return d;
        }
        return null;
    }

    static boolean asks(FragmentActivity activity, String message) {
        YesNoDialogFragment d = question(activity.getSupportFragmentManager());
        return d != null && message.equals(d.getArguments().getString(YesNoDialogFragment.ARG_MESSAGE));
    }

    boolean posted() {
        return received("POST", "proxy/appts", null);
    }

    @Test
    public void appointmentWithoutPatientIsRefused() {
        FragmentActivity activity = openEdit(appt(0, 1, 10).replaceFirst(",\"patient\":\\{[^}]*}", ""));
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(() -> "请选择患者".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!posted());
    }

    @Test
    public void pastTimeIsAskedBeforeAnyCheck() {
        FragmentActivity activity = saveNew(appt(0, -1, 10));
        waitUntil(() -> asks(activity, "预约时间为过去时间，是否保存?"));
        assertTrue(!received("POST", "proxy/schedule/search", null) && !posted());
    }

    @Test
    public void timeOutsideTheDoctorsHoursIsAsked() {
        doctorWorks(1);
        FragmentActivity activity = saveNew(appt(0, 1, 19));
        waitUntil(() -> asks(activity, "预约时间不在医生工作时间内，请确认是否继续?"));
        assertTrue(!posted());
    }

    @Test
    public void slotTakenByTheDoctorIsAsked() {
        doctorWorks(1);
        Appointment other = RestHelper.getInstanceByJSON(appt(60, 1, 10), Appointment.class);
        other.setStartTime(day(1, 10).replace(":00:00", ":30:00"));
        ApptCache.getInstance().setAppts(java.util.Collections.singletonList(cn.zenrorel.service.util.YMD.ymd(
                RestHelper.getDate(other.getStartTime()))), java.util.Collections.singletonList(other)); // as the board cached it
        FragmentActivity activity = saveNew(appt(0, 1, 10));
        waitUntil(() -> asks(activity, "该医生在选定时间内已有其他预约，请确认是否继续？"));
        assertTrue(!posted());
    }

    @Test
    public void secondAppointmentOnTheSameDayIsAskedThenPosted() {
        doctorWorks(1);
        server.post("proxy/patients/3/appts", appt(61, 1, 15));
        FragmentActivity activity = saveNew(appt(0, 1, 10));
        waitUntil(() -> asks(activity, "Zhang San在当天已有预约，请确认是否创建?"));
        assertTrue(!posted());
        tap(question(activity.getSupportFragmentManager()).getDialog().findViewById(R.id.yes));
        waitUntil(this::posted);
    }

    @Test
    public void slotRefusedByTheServerIsResentWithoutTheCheck() {
        doctorWorks(1);
        server.put("proxy/appts", "{\"hasApptSource\":false,\"message\":\"该时段诊室已满\"}");
        FragmentActivity activity = saveNew(appt(0, 1, 10));
        waitUntil(() -> asks(activity, "该时段诊室已满"));
        tap(question(activity.getSupportFragmentManager()).getDialog().findViewById(R.id.yes));
        waitUntil(() -> received("POST", "proxy/appts", "\"isCheckAppointmentResource\":false"));
    }
}
