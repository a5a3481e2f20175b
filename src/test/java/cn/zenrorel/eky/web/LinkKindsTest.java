package cn.zenrorel.eky.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.util.NavigationUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The link kinds besides web pages (posts, community, brand zone, user page) reach their screens. */
public class LinkKindsTest extends SignedInTest {

    @Test
    public void eachOtherLinkKindReachesItsScreen() throws Exception {
        signIn("13800000096");
        // a banner or web page of some screen hands the link over
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] links = {
                // kind, link, what the started screen is (route, else activity class), the argument it carries
                {"eky://posts/501", "cn.zenrorel.service.app.FloatingCenterActivity", ""},
                {"eky://community/post?id=502", "/community/NoteDetailNativeFragment", "502"},
                {"eky://community/article?id=503", "/profile/WebViewFragmentL", "article.html?id=503"},
                {"eky://brandZone/brand?rid=504", "cn.zenrorel.business.community.brand.BrandZoneAct", "504"},
                {"eky://entrance/userpage?userId=505", "/community/UserDetail2Fragment", "505"},
        };
        for (String[] link : links) {
            NavigationUtil.handle(screen, link[0]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String route = next.getStringExtra("fragmentRouteName");
            assertEquals(link[0], link[1], route != null ? route : next.getComponent().getClassName());
            String args = String.valueOf(next.getExtras());
            assertEquals(link[0], true, args.contains(link[2]));
        }
    }
}
