/*
 * Single-method callback contract that is handed a SwipeMenu through create.
 */
package cn.zenrorel.core.widget.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
