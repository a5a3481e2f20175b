package cn.zenrorel.charge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.zenrorel.service.MultiChoiceFragment;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.testing.AppTestBase;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the charge and approval tests: a user with charge rights, opening what the app started, finding texts. */
public abstract class ChargeTestBase extends AppTestBase {
    /** The controller of the activity openStarted last created. */
    protected org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    @Before
    public void chargeUser() {
        // The server's version switches stay in the app-wide Session: V1 screens unless a test turns one on.
        cn.zenrorel.service.util.Session.getInstance(context).setV2Config(new cn.zenrorel.service.bean.system.VersionConfig());
        Permission.getInstance(context).setPermissions(Arrays.asList("patientCharge.create", "patientCharge.bill",
                "patientCharge.reimburse", "patientCharge.createPayOverdue", "patientCharge.cancel"));
    }

    /** Turns the V2 charge screens on, as the home screen stores the server's switches, with an empty performance config. */
    protected void useV2Screens() {
        cn.zenrorel.service.bean.system.VersionConfig switches = new cn.zenrorel.service.bean.system.VersionConfig();
        switches.saas_charge_performance_config_enable_v1 = true;
        cn.zenrorel.service.util.Session.getInstance(context).setV2Config(switches);
        server.put("proxy/charge/performanceConfig", "{}");
    }

    /** Creates the activity the app last started (its intent as the app built it). */
    @SuppressWarnings("unchecked")
    protected Activity openStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(c, intent).setup();
        return controller.get();
    }

    protected Activity open(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return openStarted();
    }

    /** Taps the add-tender button where it shows, picks these tenders in the picker it opens and waits for their rows. */
    protected void addTenders(Activity screen, String... types) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the picker is the next one started, not an earlier screen
        tap(screen.findViewById(R.id.add_pay));
        ShadowActivity shadow = shadowOf(screen);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<MultiChoiceFragment.Cell> picked = new ArrayList<>();
        for (String type : types) {
            MultiChoiceFragment.Cell cell = new MultiChoiceFragment.Cell();
            cell.type = cell.displayName = type;
            picked.add(cell);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(MultiChoiceFragment.RESULT_EXTRA_DATA, picked));
        waitUntil(() -> Arrays.stream(types).allMatch(type -> shows(screen, type)));
    }
}
