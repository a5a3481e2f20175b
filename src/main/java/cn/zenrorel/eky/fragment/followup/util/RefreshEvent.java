/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.zenrorel.eky.fragment.followup.util;

public class RefreshEvent {
}
