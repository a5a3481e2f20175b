/*
 * An ItemTouchHelper callback that grants only drag directions, with swipe flags 0. Lists can drag
 * up and down, and grids can drag in all four directions. Each move step is forwarded to the
 * ItemTouchMoveListener with adapter positions.
 */
package cn.zenrorel.community.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the images of a note being written be reordered by long-press dragging; the move is handed
 * to the adapter, swipes go to its onItemRemove.
 */
public class ReleaseV2ItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private final ItemTouchMoveListener moveListener;

    public ReleaseV2ItemTouchHelperCallBack(ItemTouchMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // GridLayoutManager places items side by side, so horizontal drags are added only there.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's return value tells ItemTouchHelper whether the move took place; it is
        // called on each step as the dragged item passes another.
        return moveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveListener.onItemRemove(viewHolder.getAdapterPosition());
    }
}
