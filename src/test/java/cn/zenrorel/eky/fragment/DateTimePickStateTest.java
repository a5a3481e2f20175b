package cn.zenrorel.eky.fragment;

import static org.junit.Assert.assertEquals;

import cn.zenrorel.service.R;
import cn.zenrorel.service.app.FloatingCenterActivity;
import cn.zenrorel.testing.AppTestBase;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A fragment's @State field (saved by its committed $$Icepick) survives the activity being recreated.
 * Native graphics: the screen sizes its wheels by measuring text, which the legacy Paint doesn't do.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateTimePickStateTest extends AppTestBase {

    private static DateTimePickFragment fragment(ActivityController<FloatingCenterActivity> c) {
        return (DateTimePickFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void pickedTimeSurvivesARecreate() {
        ActivityController<FloatingCenterActivity> c = Robolectric.buildActivity(FloatingCenterActivity.class,
                DateTimePickFragment.buildIntent(context, new GregorianCalendar(2024, 4, 1, 10, 0).getTime(), false)).setup();
        Calendar picked = new GregorianCalendar(2024, 5, 2, 9, 30);
        fragment(c)._calendar = (Calendar) picked.clone();
        c.recreate();
        assertEquals(picked.getTimeInMillis(), fragment(c)._calendar.getTimeInMillis());
    }
}
