/*
 * Signs in, stubs the ambassador answer, follows the recommend deep link to the page and checks
 * the rank, name and invitation count. It then opens the poster dialog, reads the same standing
 * from it and closes it with its cancel button.
 */
package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import cn.zenrorel.account.fragment.recommend.RecommendPosterDialogFragment;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.NavigationUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The recommend-a-colleague page shows the ambassador's standing and shares a poster. */
public class RecommendTest extends SignedInTest {

    @Test
    public void recommendPageShowsRankAndOpensPoster() throws Exception {
        signIn("13800000051");
        server.put("core/recommend-reward/ambassador", "{\"isEnable\":true,\"nickname\":\"王医生\",\"posNum\":3,\"invitaionSum\":5}");
        // The deep link only records a started activity under Robolectric, so the page is built
        // from that recorded intent.
        NavigationUtil.handle(context, "eky://entrance/recommend");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/newAccount/RecommendFragment", next.getStringExtra("fragmentRouteName"));
        Activity page = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        View root = page.findViewById(android.R.id.content);
        // The ambassador answer arrives asynchronously; once the position shows, the name and
        // invitations have been filled too.
        waitUntil(() -> text(root, R.id.position).contains("3"));
        assertEquals("王医生", text(root, R.id.name));
        assertTrue(text(root, R.id.invitations).contains("5"));

        tap(root.findViewById(R.id.share_poster));
        // Idling the main looper runs the queued work that shows the poster dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecommendPosterDialogFragment poster = null;
        // Only the child fragment managers of the page's fragments are searched; if several match,
        // the last one wins, and poster stays null if none does.
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof RecommendPosterDialogFragment) poster = (RecommendPosterDialogFragment) c;
        assertTrue(poster != null && poster.getDialog().isShowing());
        assertEquals("王医生", text(poster.getDialog().findViewById(R.id.user_name).getRootView(), R.id.user_name));
        assertEquals("3", text(poster.getDialog().findViewById(R.id.user_postion).getRootView(), R.id.user_postion));
        // the share bar shows below the poster; its 取消, tapped, closes the poster
        View cancel = poster.getDialog().findViewById(R.id.cancel);
        assertTrue(onScreen(poster.getDialog().findViewById(R.id.save)) && onScreen(poster.getDialog().findViewById(R.id.share_to_friend)));
        tap(cancel);
        // A dismissed dialog fragment may drop its dialog, so either a null dialog or a hidden one
        // counts as closed.
        assertTrue(poster.getDialog() == null || !poster.getDialog().isShowing());
    }
}
