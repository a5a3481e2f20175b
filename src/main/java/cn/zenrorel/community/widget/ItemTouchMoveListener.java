package cn.zenrorel.community.widget;

/**
 * An adapter whose items can be dragged to a new place or swiped away.
 */
public interface ItemTouchMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemRemove(int position);
}
