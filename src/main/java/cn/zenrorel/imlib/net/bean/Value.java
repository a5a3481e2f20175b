package cn.zenrorel.imlib.net.bean;

import java.util.ArrayList;

/**
 * List wrapper. When list is null, the parser returns null instead of an empty list.
 */
public class Value<T> {
    public ArrayList<T> list;
}
