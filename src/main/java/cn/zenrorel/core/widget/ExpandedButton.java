/*
 * Declares an empty class with no fields or methods.
 */
package cn.zenrorel.core.widget;

public class ExpandedButton {
}
