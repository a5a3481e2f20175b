/*
 * Generic wrapper exposing one ArrayList of items, null when not filled in.
 */
package cn.zenrorel.service.bean;

import java.util.ArrayList;

/**
 * 列表结果
 */
public class ListResult<T> extends BaseBean {

    private ArrayList<T> items;

    public ArrayList<T> getItems() {
        return items;
    }
}
