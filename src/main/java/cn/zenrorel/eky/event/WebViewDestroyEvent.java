/*
 * An event type declaring no fields, so it carries nothing but its class.
 */
package cn.zenrorel.eky.event;

public class WebViewDestroyEvent {
}
