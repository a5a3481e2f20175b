/*
 * Generic wrapper exposing a reply's list of entries under items.
 */
package cn.zenrorel.cmlib.net.bean;

import java.util.ArrayList;

public class Value<T> {
    public ArrayList<T> items ;
}
