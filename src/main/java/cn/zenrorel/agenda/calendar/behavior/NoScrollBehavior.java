/*
 * CoordinatorLayout behavior for a RecyclerView that reports every nested fling as not consumed,
 * so the fling is left to proceed as it otherwise would.
 */
package cn.zenrorel.agenda.calendar.behavior;

import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrollBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY) {
        // False means the behavior takes none of the fling before the target.
        return false;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY, boolean consumed) {
        // Logs the vertical velocity and then declines, like the pre-fling hook.
        Log.d("ldf","onNestedFling: velocityY: " + velocityY);
        return false;
    }

}
