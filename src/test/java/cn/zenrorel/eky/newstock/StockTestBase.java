package cn.zenrorel.eky.newstock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.zenrorel.service.util.NavigationUtil;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the stock, purchase and requisition tests: following an app link, opening what the app started, finding texts. */
public abstract class StockTestBase extends AppTestBase {

    /** The stock settings the session keeps once fetched (a new test asks its own server). */
    @Before
    public void forgetStockConfig() {
        Session.getInstance(context).mStockConfigs = null;
    }

    /** Signs in and puts the clinic's stock settings (warehouse 3 "Main store", dealer "Dental Supply Co", category 20 "Consumables") on the server; returns the clinic id. */
    protected long logInWithStockConfig() throws Exception {
        long officeId = logIn().getProvider().getWorkingOffices().get(0).getId();
        server.put("proxy/inventory/config", "[{\"officeId\":" + officeId + ",\"warehouses\":[{\"id\":3,\"name\":\"Main store\"}],"
                + "\"dealers\":[{\"id\":5,\"name\":\"Dental Supply Co\"}],\"inventoryProductSearchConditions\":[],"
                + "\"productNewCategories\":[{\"id\":20,\"name\":\"Consumables\"}]}]");
        return officeId;
    }

    /** Follows an eky://entrance link as a banner or the Home menu does and opens the screen it starts. */
    protected Activity openEntrance(String path) throws Exception {
        NavigationUtil.handle(context, "eky://entrance/" + path);
        return openStarted();
    }

    /** Creates the activity the app last started (its intent as the app built it). */
    @SuppressWarnings("unchecked")
    protected Activity openStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first TextView below v that shows with this text in it, or null. */
    protected static TextView find(View v, String text) {
        return find(v, t -> t.isShown() && String.valueOf(t.getText()).contains(text));
    }

    /** The list row (a RecyclerView child) that holds the view showing this text, to tap it. */
    protected static View rowOf(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected boolean received(String method, String pathStart, String bodyPart) {
        return server.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.startsWith(pathStart)
                && (bodyPart == null || String.valueOf(r.body).contains(bodyPart)));
    }
}
