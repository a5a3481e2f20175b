package cn.zenrorel.eky.fragment.reports;

/**
 * Asks the report's scroll view to scroll down by dy pixels.
 */
public class ScrollEvent {
    public int dy;

    public ScrollEvent(int dy) {
        this.dy = dy;
    }
}
