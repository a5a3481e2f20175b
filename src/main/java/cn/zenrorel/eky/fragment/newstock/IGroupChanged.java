/*
 * Callback that a listener implements to react to a group change.
 */
package cn.zenrorel.eky.fragment.newstock;

public interface IGroupChanged {
    void onGroupChange();
}
