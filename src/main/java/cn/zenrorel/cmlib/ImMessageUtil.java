/*
 * Declares a public class with no fields or methods.
 */
package cn.zenrorel.cmlib;

public class ImMessageUtil {
}
