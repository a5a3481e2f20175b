package cn.zenrorel.community.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user presses an item that may be dragged.
 */
public interface StartDragListener {

    boolean onStartDrag(RecyclerView.ViewHolder viewHolder);
}
