/*
 * Robolectric tests of a customer's document list: its rows, its state filter, the label for
 * finished documents and removal from the detail. Each test serves DOC in one state, opens the
 * list by route with patient id 5 and an office, and waits for rows before reading them.
 * openStarted, also used by other test classes, drains the application's queue of started
 * activities, builds the last one and runs it through setup.
 */
package cn.zenrorel.business.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.business.R;
import cn.zenrorel.testing.AppTestBase;
import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The class-level qualifiers give every test the same phone-sized screen.
 */
@Config(qualifiers = "w360dp-h640dp")
public class CustomerDocTest extends AppTestBase {

    /**
     * Template filled in order with the office id, the numeric esignState and its display name;
     * String.format(DOC, 42, 1, "待签署") yields officeId 42, esignState 1 and esignStateName 待签署.
     */
    private static final String DOC = "{\"id\":31,\"name\":\"种植知情同意书\",\"officeId\":%d,\"patientId\":5,\"providerId\":1,"
            + "\"appointmentId\":0,\"categoryId\":2,\"esignState\":%d,\"esignStateName\":\"%s\",\"isEsignRequired\":true,"
            + "\"subCategory\":\"知情同意书\",\"startTime\":\"2024-03-01\",\"recordCreatedUserName\":\"Dr Li\"}";

    /** The customer's documents, opened by route as the customer card opens them, list the server's documents. */
    @Test
    public void listShowsDocuments() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.post("proxy/v1/esign/searchEsignPatientDoc", String.format(DOC, office, 1, "待签署"));
        ARouter.getInstance().build("/customerV2/doc/list").withLong("id", 5).withLong("officeId", office).navigation();
        Activity list = openStarted();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tvDocName) != null);
        assertEquals("种植知情同意书", text(rv.getChildAt(0), R.id.tvDocName));
        assertEquals("待签署", text(rv.getChildAt(0), R.id.tvStateText));
        // patientId 5 comes from the route's "id" extra, so the list must forward it in its query.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("searchEsignPatientDoc") && r.body.contains("\"patientId\":5")));
    }

    /** Filter: the state tab below the list's bar drops its options over the list; a picked state queries the server. */
    @Test
    public void stateFilterQueriesThePickedState() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.post("proxy/v1/esign/searchEsignPatientDoc", String.format(DOC, office, 1, "待签署"));
        server.put("proxy/v1/esign/getEsignPatientDocFilterOptions",
                "{\"docStateItems\":[{\"itemName\":\"待签署\",\"itemValue\":1},{\"itemName\":\"已签署\",\"itemValue\":2}],\"docTemplateItems\":[]}");
        ARouter.getInstance().build("/customerV2/doc/list").withLong("id", 5).withLong("officeId", office).navigation();
        Activity list = openStarted();
        TextView tab = list.findViewById(R.id.tvFilterStatus);
        // The tab gets its listener only after the filter options arrive, so tapping earlier would
        // do nothing.
        waitUntil(() -> tab.hasOnClickListeners()); // once the filter options arrived
        assertTrue(tappable(tab));
        tap(tab);

        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // A positive height shows the popup really covers part of the list rather than being shown
        // empty.
        assertTrue(pop.getHeight() > 0);
        RecyclerView options = pop.getContentView().findViewById(R.id.recyclerView);
        waitUntil(() -> find(options, "已签署") != null);
        tap(find(options, "已签署"));
        // 已签署 has itemValue 2 in the served options, so picking it must send state 2.
        waitUntil(() -> received("POST", "proxy/v1/esign/searchEsignPatientDoc", "\"state\":2"));
    }

    /** Rule: a finished document shows its state as a coloured label instead of plain text. */
    @Test
    public void finishedDocumentShowsStateLabel() throws Exception {
        long office = logIn().getProvider().getWorkingOffices().get(0).getId();
        // State 2 is the one served here as finished, the case that uses the label instead of
        // plain text.
        server.post("proxy/v1/esign/searchEsignPatientDoc", String.format(DOC, office, 2, "已签署"));
        ARouter.getInstance().build("/customerV2/doc/list").withLong("id", 5).withLong("officeId", office).navigation();
        Activity list = openStarted();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waiting on tvStateLabel rather than the name ensures the row is bound in its finished
        // form.
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tvStateLabel) != null);
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStateLabel).getVisibility());
        assertEquals("已签署", ((TextView) row.findViewById(R.id.tvStateLabel)).getText().toString());
    }

    /** Remove: a saved document opened from the list asks, on a phone, before removal with 确定/取消; 确定 removes it on the server. */
    @Test
    public void savedDocumentIsRemovedAfterConfirm() throws Exception {
        long office = logIn("13800000000", "patientDocument.upload").getProvider().getWorkingOffices().get(0).getId();
        // The list and the detail both get state 0, the saved state, so the detail offers removal.
        server.post("proxy/v1/esign/searchEsignPatientDoc", String.format(DOC, office, 0, "已保存"));
        server.put("proxy/v1/esign/getEsignPatientDocDetail", String.format(DOC, office, 0, "已保存"));
        ARouter.getInstance().build("/customerV2/doc/list").withLong("id", 5).withLong("officeId", office).navigation();
        Activity list = openStarted();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tvDocName) != null);
        tap(rv.getChildAt(0));
        Activity detail = openStarted();
        TextView remove = detail.findViewById(R.id.tvRight);
        // The right-hand toolbar button must both show and read 删除 before it is tapped.
        waitUntil(() -> onScreen(remove) && "删除".contentEquals(remove.getText()));
        tap(remove);

        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView yes = ask.findViewById(R.id.tvConfirm);
        TextView no = ask.findViewById(R.id.tvCancel);
        assertEquals("确定", yes.getText().toString());
        assertEquals("取消", no.getText().toString());
        // 取消 is checked only for being tappable; tapping 确定 is what must reach the server.
        assertTrue(tappable(no));
        tap(yes);
        // 31 is the id in DOC, so the removal names the opened document.
        waitUntil(() -> received("POST", "proxy/v1/esign/removeEsignPatientDoc", "\"id\":31"));
    }

    public static Activity openStarted() throws Exception {
        Intent intent = null;
        // Drains the whole queue and keeps only the last intent; any earlier started screens are
        // discarded.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) intent = i;
        // A test that expected a screen fails here rather than on a null intent below.
        if (intent == null) throw new AssertionError("no activity started");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through its lifecycle so its views are created and its loads
        // begin.
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}
