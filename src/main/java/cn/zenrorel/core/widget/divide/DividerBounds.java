/*
 * Contract for computing a divider's rectangle from the parent bounds, the left and right edges,
 * the item index and the item count.
 */
package cn.zenrorel.core.widget.divide;

import android.graphics.Rect;

public interface DividerBounds {

    public Rect getBounds(Rect parentBounds, int left, int right, int index, int itemCount);

}
