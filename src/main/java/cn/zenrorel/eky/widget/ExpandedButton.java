/*
 * Declares an empty public class in the widget package with no fields or behaviour.
 */
package cn.zenrorel.eky.widget;

public class ExpandedButton {
}
