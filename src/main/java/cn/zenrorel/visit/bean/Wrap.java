/*
 * Generic holder of a list under the field items.
 */
package cn.zenrorel.visit.bean;

import java.util.List;

public class Wrap<T> {
    public List<T> items;
}
