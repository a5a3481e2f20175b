/*
 * Exercises the red-envelope screens against the test server. setUp signs in and seeds an account
 * with two balances and a bound withdrawal account. It also seeds two envelopes, one not yet
 * received and one received. It then follows the redpacket entrance link into a ContainerActivity
 * and waits until both rows are bound. The withdrawal tests tap the screen's withdraw button,
 * build the next started activity by hand and type into its amount field. Amounts travel in fen
 * both ways: a balance of 1234 shows as ￥12.34, and a typed 12.34 is sent as 1234.
 */
package cn.zenrorel.eky.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.report.SignedInTest;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.util.NavigationUtil;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Red envelopes: list, receive one, withdraw to the bound WeChat account. */
@Config(qualifiers = "w360dp-h640dp")
public class RedEnvelopesTest extends SignedInTest {
    /**
     * The activity opened from the entrance link, and its content view, which every lookup in the
     * tests searches.
     */
    private Activity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        signIn("13800000041");
        // The account answer is loaded separately from the list: balance 1234 and receivedBalance
        // 5000 (both in fen), and withdrawal account id 9, which the withdraw request must carry.
        server.put("core/redpacket/account", "{\"fund\":{\"balance\":1234,\"receivedBalance\":5000},\"withdraw\":{\"id\":9,\"nickname\":\"微信张三\"}}");
        // Envelope 71 has status 0, so it offers receiving; 72 has status 1, so it shows as
        // received. Row 0 is asserted to be 71, so the rows follow the order of these posts.
        server.post("core/redpacket", "{\"id\":71,\"title\":\"采购返现\",\"orderNo\":\"A001\",\"amount\":500,\"status\":0}");
        server.post("core/redpacket", "{\"id\":72,\"title\":\"活动奖励\",\"orderNo\":\"A002\",\"amount\":300,\"status\":1}");
        // the "redpacket" entrance of banners and pushes (the Profile tab's entry opens the same route)
        NavigationUtil.handle(context, "eky://entrance/redpacket");
        // handle only starts an intent; Robolectric does not launch it, so it is taken here and
        // built into an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        root = activity.findViewById(android.R.id.content);
        // two envelopes (the list adds a load-more footer)
        waitUntil(() -> rows() != null && rows().getChildCount() >= 2 && rows().getChildAt(1).findViewById(R.id.title) != null);
    }

    /**
     * Returns the RecyclerView inside the compound load list, or null while list_view is not yet
     * in the content view.
     */
    private RecyclerView rows() {
        View list = root.findViewById(R.id.list_view);
        return list == null ? null : ((cn.zenrorel.core.widget.CompoundedLoadRecyclerView) list).getRecyclerView();
    }

    @Test
    public void listShowsEnvelopesAndBalance() {
        // the account's balances answer apart from the list
        waitUntil(() -> "50.0".equals(text(root, R.id.amount)));
        assertEquals("￥12.34", text(root, R.id.receive_amount));
        assertEquals("采购返现", text(rows().getChildAt(0), R.id.title));
        // A status 0 envelope shows the 领取红包 button; the status 1 row below shows 已领取 instead.
        assertEquals("领取红包", text(rows().getChildAt(0), R.id.receive));
        assertEquals("已领取", text(rows().getChildAt(1), R.id.receive));
    }

    @Test
    public void receivingAnEnvelopeMarksItReceived() {
        server.put("core/redpacket/receive", "true");
        tap(rows().getChildAt(0).findViewById(R.id.receive));
        // Idling the main looper lets the tap's confirmation dialog show before the latest dialog
        // is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the confirmation sends the receive call; after the server's true, row 0 flips to
        // 已领取, and the body must name envelope 71.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "已领取".equals(text(rows().getChildAt(0), R.id.receive)));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("redpacket/receive") && r.body.contains("\"id\":71")));
    }

    @Test
    public void withdrawalKeepsToTheAllowedRange() {
        server.put("core/redpacket/withdrawDeposit", "true");
        tap(root.findViewById(R.id.put_forward));
        // The withdraw button starts another ContainerActivity from this one, so its intent is
        // read from this activity's shadow.
        Activity put = Robolectric.buildActivity(ContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View form = put.findViewById(android.R.id.content);
        // Waiting for the bound account's nickname ensures the account has loaded before an amount
        // is entered.
        waitUntil(() -> "微信张三".equals(text(form, R.id.name)));
        ((EditText) form.findViewById(R.id.input)).setText("5001");
        tap(form.findViewById(R.id.put_forward));
        assertEquals("单次金额必须大于1元，且不超过5000元", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.input)).setText("0.5");
        tap(form.findViewById(R.id.put_forward));
        assertEquals("单次金额必须大于1元，且不超过5000元", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("withdrawDeposit")));
        ((EditText) form.findViewById(R.id.input)).setText("12.34");
        tap(form.findViewById(R.id.put_forward));
        waitUntil(put::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("redpacket/withdrawDeposit")
                && r.body.contains("\"id\":9") && r.body.contains("\"amount\":1234")));
    }

    /**
     * Opens the withdrawal form as the range test does, waits for its account to load and returns
     * the form's content view.
     */
    private View withdrawForm() {
        tap(root.findViewById(R.id.put_forward));
        Activity put = Robolectric.buildActivity(ContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View form = put.findViewById(android.R.id.content);
        waitUntil(() -> "微信张三".equals(text(form, R.id.name)));
        return form;
    }

    @Test
    public void aLoneDecimalPointIsRefusedAsOutOfRange() {
        View form = withdrawForm();
        ((EditText) form.findViewById(R.id.input)).setText(".");
        tap(form.findViewById(R.id.put_forward));
        assertEquals("单次金额必须大于1元，且不超过5000元", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("withdrawDeposit")));
    }

    @Test
    public void withdrawalSendsTheAmountEnteredToTheFen() {
        server.put("core/redpacket/withdrawDeposit", "true");
        View form = withdrawForm();
        // 2.10 as a float times 100 is just below 210
        ((EditText) form.findViewById(R.id.input)).setText("2.10");
        tap(form.findViewById(R.id.put_forward));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("redpacket/withdrawDeposit")));
        // The body must carry 210, so the conversion has to round; truncating the float would send
        // 209.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("redpacket/withdrawDeposit")
                && r.body.contains("\"amount\":210")));
    }
}
