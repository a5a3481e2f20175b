package cn.zenrorel.testing;

import android.widget.Scroller;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The paused main looper's clock stands still while it runs, so a Scroller that posts itself until its time is up
 * (pull-to-refresh's auto refresh) never ends: here a scroll reaches its end in one step, as an animation whose
 * time has passed.
 */
@Implements(Scroller.class)
public class ShadowInstantScroller {
    @RealObject
    private Scroller real;
    private boolean atEnd;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) return false;
        real.abortAnimation();
        if (atEnd) {
            atEnd = false;
            return false;
        }
        real.forceFinished(false);
        atEnd = true;
        return true;
    }
}
