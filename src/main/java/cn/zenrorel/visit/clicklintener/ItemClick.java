/*
 * Single-method callback that receives an int position; implementers decide what it triggers.
 */
package cn.zenrorel.visit.clicklintener;

public interface ItemClick {
    void onItemC(int position);
}
