package cn.zenrorel.eky.fragment.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.eky.R;
import cn.zenrorel.medical.PartTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.eky.fragment.appt.ChooseDoctorListFragment;
import cn.zenrorel.service.app.FragmentX;
import android.view.View;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.YMD;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FollowupJobsTest extends PartTest {

    /** The follow-up list the Home grid opens shows the follow-ups of the window. */
    @Test
    public void followupListShowsFollowups() {
        server.post("proxy/v2/followups", "{\"pid\":9,\"patientName\":\"王五\",\"visitContent\":\"种植复查\","
                + "\"status\":\"待计划\",\"visitDateTime\":\"2030-01-02T09:00:00\"}");
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowUpListFragmentV2.buildPickIntent(context, null)).setup().get();
        waitUntil(() -> shows(activity, "王五") && shows(activity, "种植复查"));
    }

    /** Old path: a pull on a tab of the follow-up list while the server can't be reached ends (the header rolls back up). */
    @Test
    public void oldFollowupListPullWithoutConnectionEnds() {
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                cn.zenrorel.eky.fragment.appt.FollowUpListFragment.buildPickIntent(context)).setup().get();
        waitUntil(() -> received("GET", "proxy/followups", null) && activity.findViewById(R.id.list) != null);
        waitUntilAnswered();
        in.srain.cube.views.ptr.PtrFrameLayout pull = ((cn.zenrorel.core.widget.CompoundedRecyclerView) activity.findViewById(R.id.list)).getSwipeRefreshLayout();
        java.util.concurrent.atomic.AtomicBoolean begun = refreshBegins(pull);
        server.stop();

        drag(pull, 300);

        assertTrue(begun.get());
        waitUntil(() -> !pull.isRefreshing());
    }

    /** A follow-up record written for a customer reaches the server with its content and default status. */
    @Test
    public void newFollowupRecordIsSaved() {
        Patient patient = wangWu();
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowNoteBuildFragment.buildIntent(context, patient)).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("术后复查");
        scrollTo(activity.findViewById(R.id.follow_wrap));
        tap(activity.findViewById(R.id.follow_wrap)); // the follow-up date: today unless changed
        // the doctor row, tapped, offers the clinic's doctors
        scrollTo(activity.findViewById(R.id.doctor_wrap));
        tap(activity.findViewById(R.id.doctor_wrap));
        assertEquals(ChooseDoctorListFragment.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(activity::isFinishing);
        JsonObject saved = JsonParser.parseString(server.get("proxy/v2/followups")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(9, saved.get("pid").getAsLong());
        assertEquals("术后复查", saved.get("visitContent").getAsString());
        assertEquals("随访完成", saved.get("status").getAsString());
        assertEquals(officeId, saved.get("officeId").getAsLong());
    }

    /** A follow-up record saved without opening the executor picker is saved with the executor its label shows, the signed-in user. */
    @Test
    public void followupWithoutPickedExecutorIsSavedWithTheShownOne() {
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowNoteBuildFragment.buildIntent(context, wangWu())).setup().get();
        scrollTo(activity.findViewById(R.id.follow_wrap));
        tap(activity.findViewById(R.id.follow_wrap)); // the follow-up date: today
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(activity::isFinishing);
        JsonObject saved = JsonParser.parseString(server.get("proxy/v2/followups")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(user.getProvider().getId(), saved.get("otherProviderId").getAsLong());
        assertEquals(((TextView) activity.findViewById(R.id.tv_person)).getText().toString(), saved.get("otherProviderName").getAsString());
    }

    /** A customer picked in place of one with an appointment, whose own appointments are all cancelled, is saved without the first one's appointment. */
    @Test
    public void pickedCustomerWithOnlyCancelledApptsIsSavedWithoutEarlierAppt() {
        server.put("proxy/patients/9/appts", "[{\"id\":501,\"patientId\":9,\"officeId\":" + officeId
                + ",\"startTime\":\"2020-01-02T09:00:00\",\"doctorName\":\"李医生\"}]");
        server.put("proxy/patients/10/appts", "[{\"id\":502,\"patientId\":10,\"officeId\":" + officeId
                + ",\"startTime\":\"2020-01-03T09:00:00\",\"isCancelled\":true}]");
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowNoteBuildFragment.buildIntent(context, wangWu())).setup().get();
        TextView checkIn = activity.findViewById(R.id.tv_date);
        waitUntil(() -> checkIn.getText().length() > 0); // 王五's appointment is chosen
        tap(activity.findViewById(R.id.header_info));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("customer", zhaoLiu()));
        waitUntil(() -> received("GET", "proxy/patients/10/appts", null));
        waitUntilAnswered();
        scrollTo(activity.findViewById(R.id.follow_wrap));
        tap(activity.findViewById(R.id.follow_wrap)); // the follow-up date: today
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(activity::isFinishing);
        JsonObject saved = JsonParser.parseString(server.get("proxy/v2/followups")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(10, saved.get("pid").getAsLong());
        assertEquals(0, saved.get("appointId").getAsLong());
    }

    /** Plan: the plan form for a customer shows its first plan node below the customer; 添加计划节点 adds a node and scrolls to it; a third node's delete, confirmed, drops it; the two left are saved. */
    @Test
    public void newFollowupPlanNodesAreShownAndSaved() {
        Patient patient = wangWu();
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowPlansBuildFragment.buildIntent(context, patient)).setup().get();
        RecyclerView plans = activity.findViewById(R.id.plan_container);
        waitUntil(() -> plans.getChildCount() == 1 && tappable(plans.getChildAt(0)));
        drag(activity.findViewById(R.id.nestview), -2000); // up to the form's end
        tap(activity.findViewById(R.id.config_wrap));
        waitUntil(() -> plans.getChildCount() == 2 && onScreen(plans.getChildAt(1)));
        tap(activity.findViewById(R.id.config_wrap));
        waitUntil(() -> plans.getChildCount() == 3);
        drag(activity.findViewById(R.id.nestview), -2000);
        View third = plans.getChildAt(2).findViewById(R.id.delete);
        waitUntil(() -> onScreen(third));
        tap(third);
        waitUntil(() -> ((FragmentX) fragment(activity)).getChildFragmentManager().findFragmentByTag("2") != null);
        tap(((YesNoDialogFragment) ((FragmentX) fragment(activity)).getChildFragmentManager().findFragmentByTag("2")).getDialog().findViewById(R.id.yes));
        waitUntil(() -> plans.getChildCount() == 2);
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(() -> received("POST", "proxy/v2/followups", null));
        waitUntilAnswered(); // the stand-in stores the body after it logs the request
        JsonObject saved = JsonParser.parseString(server.get("proxy/v2/followups")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(9, saved.get("pid").getAsLong());
        assertEquals(2, saved.getAsJsonObject("followupRule").getAsJsonArray("followupRuleActions").size());
    }

    /** Plan: with the selected last node deleted, a customer picked in the header is taken and his appointments fetched. */
    @Test
    public void customerPickedAfterDeletingLastPlanNodeIsTaken() {
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowPlansBuildFragment.buildIntent(context, wangWu())).setup().get();
        RecyclerView plans = activity.findViewById(R.id.plan_container);
        waitUntil(() -> plans.getChildCount() == 1 && tappable(plans.getChildAt(0)));
        drag(activity.findViewById(R.id.nestview), -2000);
        tap(activity.findViewById(R.id.config_wrap));
        waitUntil(() -> plans.getChildCount() == 2);
        drag(activity.findViewById(R.id.nestview), -2000);
        View second = plans.getChildAt(1).findViewById(R.id.delete);
        waitUntil(() -> onScreen(second));
        tap(second);
        waitUntil(() -> ((FragmentX) fragment(activity)).getChildFragmentManager().findFragmentByTag("1") != null);
        tap(((YesNoDialogFragment) ((FragmentX) fragment(activity)).getChildFragmentManager().findFragmentByTag("1")).getDialog().findViewById(R.id.yes));
        waitUntil(() -> plans.getChildCount() == 1);
        drag(activity.findViewById(R.id.nestview), 2000); // back to the header
        tap(activity.findViewById(R.id.header_info));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("customer", zhaoLiu()));
        waitUntil(() -> received("GET", "proxy/patients/10/appts", null));
    }

    /** A follow-up opened from the list shows its content. */
    @Test
    public void followupDetailShowsContent() {
        String item = server.post("proxy/v2/followups", "{\"pid\":9,\"patientName\":\"王五\",\"visitContent\":\"种植复查\","
                + "\"status\":\"待计划\",\"visitDateTime\":\"2030-01-02T09:00:00\",\"officeId\":" + officeId + "}");
        long id = JsonParser.parseString(item).getAsJsonObject().get("id").getAsLong();
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                FollowNoteDetailFragment.buildIntent(context, id)).setup().get();
        waitUntil(() -> shows(activity, "种植复查"));
    }

    private FragmentActivity openPlanned() {
        String item = server.post("proxy/v2/followups", "{\"pid\":9,\"patientName\":\"王五\",\"visitContent\":\"种植复查\","
                + "\"status\":\"待计划\",\"visitDateTime\":\"2030-01-02T09:00:00\",\"officeId\":" + officeId + "}");
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class, FollowNoteDetailFragment.buildIntent(context,
                JsonParser.parseString(item).getAsJsonObject().get("id").getAsLong())).setup().get();
        waitUntil(() -> shows(activity, "待计划") && activity.findViewById(R.id.bottom_wrap).isShown());
        return activity;
    }

    /** Answers the confirmation the detail screen asked (tag "cancel" or "delete") with yes. */
    private void confirm(FragmentActivity activity, String tag) {
        waitUntil(() -> ((FollowNoteDetailFragment) fragment(activity)).getChildFragmentManager().findFragmentByTag(tag) != null);
        YesNoDialogFragment dialog = (YesNoDialogFragment) ((FollowNoteDetailFragment) fragment(activity)).getChildFragmentManager().findFragmentByTag(tag);
        tap(dialog.getDialog().findViewById(R.id.yes));
    }

    /** Cancel: a planned follow-up's 取消随访, once confirmed, sends the cancelled status and the reload hides the action bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmedCancelSendsCancelledStatus() {
        FragmentActivity activity = openPlanned();
        tap(activity.findViewById(R.id.tv_left));
        confirm(activity, "cancel");
        waitUntil(() -> received("PUT", "proxy/v2/followups", "\"status\":\"已取消\""));
        waitUntil(() -> shows(activity, "已取消") && !activity.findViewById(R.id.bottom_wrap).isShown());
    }

    /** Delete: refused without the delete permission; with it, a confirmed delete removes the follow-up and closes with the delete flag. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deleteNeedsPermissionThenRemovesFollowup() {
        FragmentActivity activity = openPlanned();
        tap(activity.findViewById(R.id.action_bar_right)); // more
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(find(more.getContentView(), "删除"));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        Permission.getInstance(context).setPermissions(Arrays.asList("followup.delete"));
        if (!more.isShowing()) tap(activity.findViewById(R.id.action_bar_right));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
        confirm(activity, "delete");
        waitUntil(activity::isFinishing);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("delete", false));
        assertEquals("[]", server.get("proxy/v2/followups"));
    }

    /** Execute and edit: 执行随访 and the menu's edit each open their form on the loaded follow-up; what is saved there reaches the server and the detail reloads it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void executionAndEditAreSavedAndReloaded() {
        FragmentActivity activity = openPlanned();
        tap(activity.findViewById(R.id.tv_right));
        saveStartedForm(activity, R.id.et_result, "恢复良好");
        assertTrue(received("PUT", "proxy/v2/followups", "\"visitResult\":\"恢复良好\""));
        waitUntil(() -> shows(activity, "恢复良好") && shows(activity, "随访完成"));

        tap(activity.findViewById(R.id.action_bar_right)); // more
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑"));
        saveStartedForm(activity, R.id.et_content, "拆线复查");
        waitUntil(() -> shows(activity, "拆线复查"));
    }

    /** Opens the form the detail screen started, taps the field and types the text into it, taps 保存, and hands the result back. */
    private void saveStartedForm(FragmentActivity detail, int field, String text) {
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        FragmentActivity form = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        scrollTo(form.findViewById(field));
        tap(form.findViewById(field));
        ((EditText) form.findViewById(field)).setText(text);
        tap(form.findViewById(R.id.action_bar_right));
        waitUntil(form::isFinishing);
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** Plan dates: a node's delay counts whole calendar days, and "周/月/年" units move the date. */
    @Test
    public void planDatesCountCalendarDays() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(3, FollowPlansBuildFragment.differentDaysByMillisecond(f.parse("2030-01-01 23:00"), f.parse("2030-01-04 01:00")));
        assertEquals(-1, FollowPlansBuildFragment.differentDaysByMillisecond(f.parse("2030-01-02 08:00"), f.parse("2030-01-01 20:00")));
        Date start = f.parse("2030-01-31 09:00");
        assertEquals("2030-02-14 09:00", f.format(YMD.addDays(start, 2, "周")));
        assertEquals("2030-02-28 09:00", f.format(YMD.addDays(start, 1, "月")));
        assertEquals("2030-02-03 09:00", f.format(YMD.addDays(start, 3, "天")));
    }

    /** Customer 10, 赵六, of the current office, as the stand-in holds him and the customer picker hands him back. */
    private String zhaoLiu() {
        String json = "{\"id\":10,\"name\":\"赵六\",\"officeId\":" + officeId + "}";
        server.put("proxy/v2/patients/10/simple", json);
        return json;
    }

    /** Customer 9, 王五, of the current office, as the stand-in holds him and a form is opened for him. */
    private Patient wangWu() {
        server.put("proxy/v2/patients/9/simple", "{\"id\":9,\"name\":\"王五\",\"gender\":\"m\",\"officeId\":" + officeId + "}");
        Patient patient = new Patient();
        patient.id = 9;
        patient.name = "王五";
        return patient;
    }
}
