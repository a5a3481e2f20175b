/*
 * Callback whose single method is handed a SwipeMenu instance.
 */
package cn.zenrorel.eky.widget.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
