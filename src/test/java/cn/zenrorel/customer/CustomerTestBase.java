package cn.zenrorel.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.customer.mvvm.data.CustomerEditRepository;
import cn.zenrorel.customer.mvvm.data.CustomerInfoRepository;
import cn.zenrorel.customer.mvvm.data.ShortMessageRepository;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.testing.AppTestBase;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Signs a clinic user in on the stand-in (the login screen is missing) and opens what the app starts. */
public abstract class CustomerTestBase extends AppTestBase {
    static final String[] PERMISSIONS = {"patientMgmt.create", "patientMgmt.edit", "patientMgmt.contact",
            "patientMgmt.privateId", "patientContact.sms", "patientImaging.list", "patientMembership.advancePayment",
            "patientMembership.membershipCard"};
    protected Office office;

    @Before
    public void signIn() throws Exception {
        office = logIn("13800000001", PERMISSIONS).getProvider().getWorkingOffices().get(0);
        // The office preset as the app caches it after loading it for the office.
        context.getSharedPreferences("preset", 0).edit().putString(PresetDataManage.KEY_SASS_PRESET,
                "[{\"officeId\":" + office.getId() + ",\"patientTypes\":[\"普通\",\"临时\"]}]").commit();
        // The repositories are app-wide singletons holding the services of their first caller.
        for (Class<?> repository : new Class<?>[]{ShortMessageRepository.class, CustomerInfoRepository.class, CustomerEditRepository.class})
            ReflectionHelpers.setStaticField(repository, "instance", null);
        forgetFileRoots();
    }

    /**
     * FileProvider keeps the file roots of the first application that asked (the camera file of the photo picker) for
     * the whole run; each test runs in a new application with other folders, so they are forgotten before and after.
     */
    @After
    public void forgetFileRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Creates the activity the app last started, from the intent the app built. */
    @SuppressWarnings("unchecked")
    protected Activity openStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected Activity open(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return openStarted();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (T) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Whether the customer form shows its sections: it builds them once the server's field config arrived. */
    protected static boolean formShown(Activity form) {
        ViewPager pager = form.findViewById(R.id.view_pager);
        return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
    }
}
