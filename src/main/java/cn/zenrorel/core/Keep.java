/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package cn.zenrorel.core;

public class Keep {
}
