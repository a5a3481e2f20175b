/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package cn.zenrorel.eky.fragment.reports;

public class DismissEvent {
}
