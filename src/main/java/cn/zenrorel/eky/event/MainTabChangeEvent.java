/*
 * An event carrying a tab index, which defaults to zero when left unassigned.
 */
package cn.zenrorel.eky.event;

public class MainTabChangeEvent {
    public int index;
}
