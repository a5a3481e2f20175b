/*
 * An event carrying an int count, which is zero unless a sender assigns it.
 */
package cn.zenrorel.eky.event;

public class MessageCountEvent {
    public int count;
}
