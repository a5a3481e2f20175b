/*
 * Callback that reports the position of a tapped row; NewStockSearchFragment uses it to open that
 * row's stock detail.
 */
package cn.zenrorel.eky.fragment.newstock;

public interface OnRecyclerItemClick {
    void onItemClick(int position);
}
