/*
 * Checks the screen of today's record tasks, started through its workflow route, against task
 * lists seeded on the server. In the pending tab a task's patient must show with their private id
 * and be counted in the tab title, and the list request must ask for task status 0 and date type
 * 1. A written task that the server sends without a medicalRecord object must still be listed once
 * its tab is chosen.
 */
package cn.zenrorel.medical;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.eky.fragment.medicalrecord.TodayMedicalRecordTypeFragment;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;

import org.junit.Test;

public class TodayMedicalRecordTest extends PartTest {

    /** Today's records (entrance pendingMedicalRecord) list the day's pending visits and count them in the tab. */
    @Test
    public void todaysPendingRecordsAreListedAndCounted() {
        server.put("proxy/medical-record-tasks", "{\"totalCount\":1,\"items\":[{\"id\":3,\"appointmentId\":4,\"patientId\":9,"
                + "\"patientName\":\"王五\",\"name\":\"王五\",\"privateId\":\"P9\",\"officeName\":\"一号诊所\",\"doctorName\":\"李医生\","
                + "\"startTime\":\"2030-01-02T09:00:00\",\"taskStatus\":0,\"isFirstVisit\":true,\"medicalRecord\":{\"id\":5}}]}");
        FragmentHelpWorkflow.startTodayMedicalRecordFragment();
        FragmentActivity activity = startedActivity();
        // The row text joins patientName and privateId as 王五(P9).
        waitUntil(() -> shows(activity, "王五(P9)") && shows(activity, "待写病历(1)"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/medical-record-tasks")
                && r.query.contains("taskStatus=0") && r.query.contains("dateType=1")));
    }

    /** Written: a written record the server lists without its record's content shows under 已写病历. */
    @Test
    public void writtenRecordWithoutContentIsListed() {
        server.put("proxy/medical-record-tasks", "{\"totalCount\":1,\"items\":[{\"id\":6,\"appointmentId\":7,\"patientId\":9,"
                + "\"patientName\":\"王五\",\"doctorName\":\"李医生\",\"startTime\":\"2030-01-02T09:00:00\",\"taskStatus\":1}]}");
        FragmentHelpWorkflow.startTodayMedicalRecordFragment();
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "已写病历(1)"));
        tap(find(activity.getWindow().getDecorView(), "已写病历(1)"));
        // Both tabs are child fragments of the container's fragment; the written one is told apart
        // by its type argument 1.
        Fragment written = ((Fragment) fragment(activity)).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TodayMedicalRecordTypeFragment && f.getArguments().getInt("type") == 1).findFirst().get();
        // The pager must have moved to its second page, index 1, and that page's own view must
        // show the patient.
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem() == 1 && shows(written.getView(), "王五"));
    }
}
