/*
 * Callback carrying the tapped position from the status and dealer pickers.
 */
package cn.zenrorel.eky.widget.pop;

public interface ItemClick {
    void onItemClick(int position);
}
