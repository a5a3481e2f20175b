/*
 * Robolectric tests of the revisit screens: the office's list and its status filter, new revisit
 * records and plans, editing a plan, executing a planned revisit, gating by permission or job, and
 * the project picker. Each test first sets the test server's JSON answers, then builds the screen
 * from its route's intent in ContainerActivity and drives it with tap, scrollTo and setText.
 * Results are passed between screens by hand through receiveResult. Checks read the requests the
 * server logged and the bodies it stored. The helpers revisit and setJob seed a stored revisit and
 * change the signed-in user's job.
 */
package cn.zenrorel.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.medical.PartTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.fragment.FragmentHelpVisit;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.visit.fragment.ReVisitDetailFragment;
import cn.zenrorel.visit.fragment.ReVisitNoteBuildFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;


public class RevisitJobsTest extends PartTest {

    @org.junit.Before
    public void patient() {
        // Patient 9 is answered as belonging to the current office, since several screens here
        // load that patient.
        server.put("proxy/v2/patients/9/simple", "{\"id\":9,\"name\":\"王五\",\"gender\":\"m\",\"officeId\":" + officeId + "}");
    }

    /** The revisit list of the current office, reached through its route. */
    @Test
    public void revisitListShowsTheOfficesTasks() {
        // One pending task (state 0) on a single page, with totalCount 1 and pageCount 1.
        server.put("proxy/revisit/list", "{\"items\":[{\"id\":5,\"patientId\":9,\"patientName\":\"王五\",\"content\":\"术后回访\","
                + "\"state\":0,\"stateText\":\"待回访\",\"type\":\"电话\",\"planTime\":\"2030-01-02T09:00:00\"}],"
                + "\"totalCount\":1,\"pageIndex\":1,\"pageCount\":1,\"pageSize\":20}");
        FragmentHelpVisit.startReturnVisitListfragment();
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "王五") && shows(activity, "术后回访"));
        // The list request carries the current office as a query parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/revisit/list")
                && r.query.contains("officeId=" + officeId)));
        // the status filter, tapped in the bar above the list, narrows the list to the status picked
        tap(activity.findViewById(R.id.s_title));
        // The status choices open in a popup window, taken from the application's latest popup
        // rather than searched for in the activity.
        View statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> find(statuses, "已完成") != null && onScreen(find(statuses, "已完成")));
        tap(find(statuses, "已完成"));
        // Picking 已完成 makes the list fetch again with state=1.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("proxy/revisit/list") && r.query.contains("state=1")));
        // The bar above the list shows the status that was picked.
        assertEquals("已完成", ((TextView) activity.findViewById(R.id.s_select)).getText().toString());
    }

    /** A row filled anew by the status filter with a record that has no date shows no date, not the earlier row's. */
    @Test
    public void filteredRowShowsNoEarlierDate() {
        // The first answer's task has a planTime, so its row shows a date.
        server.put("proxy/revisit/list", "{\"items\":[{\"id\":5,\"patientId\":9,\"patientName\":\"王五\",\"content\":\"术后回访\","
                + "\"state\":0,\"stateText\":\"待回访\",\"planTime\":\"2030-01-02T09:00:00\"}],\"totalCount\":1,\"pageIndex\":1,\"pageCount\":1,\"pageSize\":20}");
        FragmentHelpVisit.startReturnVisitListfragment();
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "术后回访"));
        // The answer for the filter is swapped before the tap: this task (state 2) has no
        // planTime, so the row that showed the first task is filled again without one.
        server.put("proxy/revisit/list", "{\"items\":[{\"id\":6,\"patientId\":9,\"patientName\":\"王五\",\"content\":\"电话未接通\","
                + "\"state\":2,\"stateText\":\"未成功\"}],\"totalCount\":1,\"pageIndex\":1,\"pageCount\":1,\"pageSize\":20}");
        tap(activity.findViewById(R.id.s_title));
        View statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> find(statuses, "未成功") != null && onScreen(find(statuses, "未成功")));
        tap(find(statuses, "未成功"));
        waitUntil(() -> shows(activity, "电话未接通"));
        View row = find(activity.getWindow().getDecorView(), "电话未接通");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // An empty time field shows that the earlier row's date was cleared.
        assertEquals("", text(row, R.id.time));
    }

    /** A revisit record written for a patient, its type picked from the floating choice list and its content typed, reaches the server with both. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newRevisitRecordIsSaved() {
        setJob("前台"); // the visitor, always required, defaults to the user
        // Two revisit types, which become the choices in the floating list.
        server.put("proxy/revisit/systemSettingItems", "{\"revisitType\":[{\"itemName\":\"电话回访\"},{\"itemName\":\"微信回访\"}]}");
        Patient patient = new Patient();
        patient.id = 9;
        patient.name = "王五";
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitNoteBuildFragment.buildPickIntent(context, patient, officeId)).setup().get();
        // Waiting for the fields-setting request ensures the screen has begun loading before the
        // type row is used.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.equals("proxy/revisit/fields/setting")));
        // The screen has the clinic's revisit types once their answer has arrived.
        waitUntil(() -> ReflectionHelpers.getField(fragment(activity), "mRevisitSystemSetting") != null);
        // The form is taller than the 640dp screen, so the row is scrolled into view before the
        // tap.
        scrollTo(activity.findViewById(R.id.v_type));
        tap(activity.findViewById(R.id.v_type));
        // Robolectric only records started activities and does not launch them. The choice screen
        // is therefore built here from the recorded intent.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity choice = (FragmentActivity) Robolectric.buildActivity(FloatingContainerActivity.class, pick).setup().get();
        View list = choice.getWindow().getDecorView();
        waitUntil(() -> onScreen(find(list, "电话回访")) && onScreen(find(list, "微信回访")));
        tap(find(list, "微信回访"));
        // Tapping a choice finishes the choice screen at once.
        assertTrue(choice.isFinishing());
        // The choice screen's result code and intent are delivered to the record screen as the
        // answer to the pick intent.
        shadowOf(activity).receiveResult(pick, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        EditText content = activity.findViewById(R.id.et_content);
        scrollTo(content);
        // Tapped before setText so the field is focused, as it would be when typing.
        tap(content);
        content.setText("恢复良好");
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(() -> server.get("proxy/revisit/create") != null && server.get("proxy/revisit/create").contains("恢复良好"));
        // The stored create body is a JSON array, and the new record is its first element.
        JsonObject saved = JsonParser.parseString(server.get("proxy/revisit/create")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(9, saved.get("patientId").getAsLong());
        assertEquals(officeId, saved.get("officeId").getAsLong());
        // The type sent is the picked item's name.
        assertEquals("微信回访", saved.get("type").getAsString());
    }

    /** The status picked for a new revisit record ("未成功", the second choice) is the one sent. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickedRevisitStatusIsSent() {
        setJob("前台");
        Patient patient = new Patient();
        patient.id = 9;
        patient.name = "王五";
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitNoteBuildFragment.buildPickIntent(context, patient, officeId)).setup().get();
        scrollTo(activity.findViewById(R.id.v_status));
        tap(activity.findViewById(R.id.v_status));
        // The status row starts its choice for a result. The result is handed back directly
        // instead of building the choice screen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Index 1 is the second choice, 未成功, which the assertion below expects to be sent as state
        // 2.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("index", 1));
        tap(activity.findViewById(R.id.action_bar_right)); // 保存
        waitUntil(() -> received("POST", "proxy/revisit/create", "王五"));
        // Waits for the answer so that the stored body can be read.
        waitUntilAnswered();
        JsonObject saved = JsonParser.parseString(server.get("proxy/revisit/create")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(2, saved.get("state").getAsInt()); // 未成功
    }

    /** A revisit plan started from the list's "+" for a picked patient reaches the server with its time and note. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newRevisitPlanIsSaved() {
        // Only createRevisit is granted, which is what the list's "+" relies on in this test.
        Permission.getInstance(context).setPermissions(Arrays.asList("patientMgmt.createRevisit"));
        // An empty list, so nothing on screen competes with the "+".
        server.put("proxy/revisit/list", "{\"items\":[],\"totalCount\":0,\"pageIndex\":1,\"pageCount\":1,\"pageSize\":20}");
        FragmentHelpVisit.startReturnVisitListfragment();
        FragmentActivity list = startedActivity();
        tap(list.findViewById(R.id.action_bar_right));
        // The "+" first offers a choice for a result. Index 0 (创建回访计划) then makes the list start
        // the plan screen, also for a result.
        Intent choice = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(choice, android.app.Activity.RESULT_OK, new Intent().putExtra("index", 0)); // 创建回访计划
        FragmentActivity plan = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The header opens the patient picker. Its "customer" extra carries the patient as JSON,
        // including the office.
        tap(plan.findViewById(R.id.header_info));
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        shadowOf(plan).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("customer",
                "{\"id\":9,\"name\":\"王五\",\"officeId\":" + officeId + "}"));
        View time = plan.findViewById(R.id.tv_plan_time);
        assertTrue(tappable(time));
        // Without any pick, the plan time is already filled in.
        assertTrue(((TextView) time).getText().length() > 0); // now, by default
        EditText note = plan.findViewById(R.id.et_note);
        assertTrue(tappable(note));
        note.setText("一周后复查");
        tap(plan.findViewById(R.id.action_bar_right));
        waitUntil(() -> received("POST", "proxy/revisit/create", "一周后复查"));
        waitUntilAnswered(); // the stand-in stores the body after it logs the request
        JsonObject saved = JsonParser.parseString(server.get("proxy/revisit/create")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(9, saved.get("patientId").getAsLong());
        assertEquals(officeId, saved.get("officeId").getAsLong());
        // Only checks that some planTime was sent, because the default is the current time.
        assertTrue(saved.get("planTime").getAsString().length() > 0);
    }

    /** "edit" in a revisit's menu opens its plan with the stored note; the changed note is sent as an edit. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void revisitPlanIsEdited() {
        Permission.getInstance(context).setPermissions(Arrays.asList("patientMgmt.editRevisit"));
        // Seeds a planned revisit with content 复查牙周, notes 早晚刷牙 and planTime 2030-01-02T09:00:00.
        long id = revisit(0);
        FragmentActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(detail, "复查牙周"));
        tap(detail.findViewById(R.id.action_bar_right));
        // The action bar's right button opens a popup menu, and its edit_follow item is labelled
        // 编辑.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View edit = more.getContentView().findViewById(R.id.edit_follow);
        assertEquals("编辑", ((TextView) edit).getText().toString());
        tap(edit);
        FragmentActivity plan = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        EditText note = plan.findViewById(R.id.et_note);
        // The note is filled in only after the stored plan loads, hence the wait.
        waitUntil(() -> "早晚刷牙".equals(note.getText().toString()));
        // The stored 2030-01-02T09:00:00 is shown as 2030/01/02 09:00, with slashes, a space and
        // no seconds.
        assertEquals("2030/01/02 09:00", text(plan.getWindow().getDecorView(), R.id.tv_plan_time));
        note.setText("改为电话回访");
        tap(plan.findViewById(R.id.action_bar_right));
        waitUntil(() -> received("PUT", "proxy/revisit/edit", "改为电话回访"));
        // The edit names the revisit by its id, written as a JSON string, for example "id":"5".
        assertTrue(received("PUT", "proxy/revisit/edit", "\"id\":\"" + id + "\""));
    }

    /** A planned revisit opened from the list shows the execute bar, not an execution record. */
    @Test
    public void plannedRevisitOffersExecution() {
        long id = revisit(0);
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(activity, "复查牙周"));
        // For state 0, the execute bar shows and the execution record stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_wrap).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.excutore_wrap).getVisibility());
    }

    /** A planned revisit executed from its detail is saved, and the detail then shows the execution record. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void executedRevisitShowsItsRecord() {
        long id = revisit(0);
        // Both permissions are granted: one to execute, one to edit the record after execution.
        Permission.getInstance(context).setPermissions(Arrays.asList("patientMgmt.executeRevisit", "patientMgmt.editExecutedRevisit"));
        FragmentActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(detail, "复查牙周"));
        waitUntil(() -> onScreen(detail.findViewById(R.id.tv_right)));
        tap(detail.findViewById(R.id.tv_right));
        // The intent-for-result is kept so it can be answered later and compared with the one
        // started by edit.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        FragmentActivity execute = Robolectric.buildActivity(ContainerActivity.class, started.intent).setup().get();
        tap(execute.findViewById(R.id.et_content));
        ((EditText) execute.findViewById(R.id.et_content)).setText("牙周恢复良好");
        tap(execute.findViewById(R.id.action_bar_right));
        waitUntil(execute::isFinishing);
        // Only the result code goes back, with no data. The detail then shows the saved execution
        // record.
        shadowOf(detail).receiveResult(started.intent, shadowOf(execute).getResultCode(), null);
        waitUntil(() -> shows(detail, "牙周恢复良好"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_wrap).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.excutore_wrap).getVisibility());
        // the record's edit, scrolled to and tapped, opens the execution again
        scrollTo(detail.findViewById(R.id.edit_wrap));
        tap(detail.findViewById(R.id.edit_wrap));
        // Edit opens the same fragment class as the execute screen did.
        assertEquals(started.intent.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME),
                shadowOf(detail).getNextStartedActivityForResult().intent.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));
    }

    /** The visit time confirmed on the execute screen's picker is the one saved, not the moment of saving. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void executionKeepsThePickedVisitTime() {
        long id = revisit(0);
        // executeRevisitTime is granted so the visit-time row opens a picker.
        Permission.getInstance(context).setPermissions(Arrays.asList("patientMgmt.executeRevisit", "patientMgmt.executeRevisitTime"));
        FragmentActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(detail, "复查牙周") && onScreen(detail.findViewById(R.id.tv_right)));
        tap(detail.findViewById(R.id.tv_right));
        FragmentActivity execute = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        tap(execute.findViewById(R.id.v_time));
        tap(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")); // now, in 10-minute steps
        // The time text is read exactly as the row shows it after confirming the picker.
        String shown = ((cn.zenrorel.core.widget.CommonTitleContentView) execute.findViewById(R.id.v_time)).getContentView().getText().toString();
        tap(execute.findViewById(R.id.action_bar_right));
        // Waits for any visitTime in an edit before checking its exact value.
        waitUntil(() -> received("PUT", "proxy/revisit/edit", "\"visitTime\":\""));
        // The shown time becomes the sent value by swapping '/' for '-' and the space for 'T',
        // then adding seconds: 2030/01/02 09:10 becomes 2030-01-02T09:10:00.
        assertTrue(received("PUT", "proxy/revisit/edit", "\"visitTime\":\"" + shown.replace('/', '-').replace(' ', 'T') + ":00\""));
    }

    /** "edit" in the menu of a revisit that failed to load is refused instead of crashing the screen. */
    @Test
    public void unloadedRevisitRefusesEdit() {
        Permission.getInstance(context).setPermissions(Arrays.asList("patientMgmt.editRevisit"));
        // No revisit 999 was ever seeded, so loading it fails.
        FragmentActivity detail = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, 999)).setup().get();
        waitUntil(() -> received("GET", "proxy/revisit/999", null));
        // Waiting for the answer makes sure the failed load has been handled before the menu is
        // tapped.
        waitUntilAnswered();
        tap(detail.findViewById(R.id.action_bar_right));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_follow));
        // Edit started nothing, so the screen neither opened a plan nor crashed.
        assertEquals(null, shadowOf(detail).getNextStartedActivityForResult());
    }

    /** A done revisit shows its execution record and no execute bar. */
    @Test
    public void doneRevisitShowsItsExecution() {
        // State 1 seeds a revisit that is already done.
        long id = revisit(1);
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(activity, "复查牙周"));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_wrap).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.excutore_wrap).getVisibility());
    }

    /** Without the execute permission only front desk, consultant and marketing staff may execute or edit. */
    @Test
    public void executeNeedsPermissionOrJob() {
        long id = revisit(0);
        // No permission is set in this test, so the job alone decides whether tv_right shows.
        setJob("医生");
        FragmentActivity doctor = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(doctor, "复查牙周"));
        assertEquals(View.GONE, doctor.findViewById(R.id.tv_right).getVisibility());

        // The job changes before a new detail screen is built, so the new screen reads 前台.
        setJob("前台");
        FragmentActivity desk = Robolectric.buildActivity(ContainerActivity.class,
                ReVisitDetailFragment.buildPickIntent(context, id)).setup().get();
        waitUntil(() -> shows(desk, "复查牙周"));
        assertEquals(View.VISIBLE, desk.findViewById(R.id.tv_right).getVisibility());
    }

    /** The project picker opened on projects picked before, for an office that now lists none, hands them back on 保存. */
    @Test
    @SuppressWarnings("unchecked")
    public void projectPickerKeepsEarlierProjects() {
        // The office lists no projects, so the picker shows 暂无项目.
        server.put("proxy/revisit/transactions", "{\"items\":[]}");
        cn.zenrorel.visit.bean.Tags earlier = new cn.zenrorel.visit.bean.Tags();
        earlier.id = 3;
        earlier.name = "洁牙";
        // Marked as selected, as a project picked earlier would come back.
        earlier.select = true;
        FragmentActivity picker = Robolectric.buildActivity(ContainerActivity.class, cn.zenrorel.visit.fragment.ReVisitProjectsFragment
                .buildPickIntent(context, new java.util.ArrayList<>(Arrays.asList(earlier)), officeId)).setup().get();
        waitUntil(() -> shows(picker, "暂无项目"));
        tap(picker.findViewById(R.id.action_bar_right)); // 保存
        assertTrue(picker.isFinishing());
        // The picked projects return as a serializable list under P_SELECT_TAGS.
        java.util.List<cn.zenrorel.visit.bean.Tags> back = (java.util.List<cn.zenrorel.visit.bean.Tags>)
                shadowOf(picker).getResultIntent().getSerializableExtra(cn.zenrorel.visit.fragment.Args.P_SELECT_TAGS);
        assertEquals(1, back.size());
        assertEquals(3, back.get(0).id);
    }

    private long revisit(int state) {
        // The created record's state is the one given. It carries content, notes, a plan time and
        // a visit time, so either kind of detail can show it.
        String item = server.post("proxy/revisit/create", "{\"patientId\":9,\"patientName\":\"王五\",\"content\":\"复查牙周\","
                + "\"state\":" + state + ",\"stateText\":\"s" + state + "\",\"officeId\":" + officeId
                + ",\"notes\":\"早晚刷牙\",\"planTime\":\"2030-01-02T09:00:00\",\"visitTime\":\"2030-01-02T10:00:00\"}");
        // The id is read from the item that post returns.
        return JsonParser.parseString(item).getAsJsonObject().get("id").getAsLong();
    }

    private void setJob(String job) {
        // The current provider is copied through JSON so that only its job changes.
        JsonObject p = JsonParser.parseString(user.getProvider().toJsonString()).getAsJsonObject();
        p.addProperty("job", job);
        // Storing the changed provider in the session means screens built afterwards read the new
        // job.
        Session.getInstance(context).setProvider(GSONUtil.buildGson().fromJson(p, Doctor.class));
    }
}
