package cn.zenrorel.eky.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.search.OverallSearchFragment;
import cn.zenrorel.eky.util.SearchHistory;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.ValidateUtil;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The Home search bar's global search, and its history of searches whose result was opened. */
public class SearchTest extends SignedInTest {

    @Before
    public void setUp() {
        // the history and the permission check keep an earlier test's preferences
        ReflectionHelpers.setStaticField(SearchHistory.class, "_instance", null);
        ReflectionHelpers.setStaticField(Permission.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ValidateUtil.class, "_instance", null);
    }

    /** As HomeFragmentV2's search bar opens it. */
    private Activity open() {
        return Robolectric.buildActivity(ContainerActivity.class, OverallSearchFragment.buildPickIntent(context, "work")).setup().get();
    }

    private long searches(String keyword) {
        return server.requests().stream().filter(r -> r.path.endsWith("patients") && r.query.contains("searchString=" + keyword)).count();
    }

    /** The patients whose name has the keyword are found (the search the customer list also makes); one opened keeps its keyword. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void patientSearchKeepsOpenedKeywordsInHistory() throws Exception {
        signIn("13800000091", "patientMgmt.globalSearch");
        server.post("proxy/patients", "{\"name\":\"Li Si\",\"officeId\":" + office.getId() + "}");
        server.post("proxy/patients", "{\"name\":\"Zhang San\",\"officeId\":" + office.getId() + "}");
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.search_name)).setText("Zhang");
        waitUntil(() -> find(activity.getWindow().getDecorView(), "Zhang San") != null);
        assertNull(find(activity.getWindow().getDecorView(), "Li Si"));
        // only a keyword whose result was opened goes into the history
        tap(find(activity.getWindow().getDecorView(), "Zhang San"));
        assertEquals("[Zhang]", SearchHistory.getInstance(context).getPatientHistory().toString());

        Activity again = open();
        waitUntil(() -> find(again.getWindow().getDecorView(), "Zhang") != null);
        tap(find(again.getWindow().getDecorView(), "Zhang"));
        assertEquals("Zhang", ((EditText) again.findViewById(R.id.search_name)).getText().toString());
        waitUntil(() -> searches("Zhang") == 2);
    }

    /** Rule: without the global-search permission there is no patient tab. */
    @Test
    public void patientTabNeedsPermission() throws Exception {
        signIn("13800000093");
        ViewPager pages = open().findViewById(R.id.view_pager);
        assertTrue(!"患者".contentEquals(pages.getAdapter().getPageTitle(0)));
    }
}
