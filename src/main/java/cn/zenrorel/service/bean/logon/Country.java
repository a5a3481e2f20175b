/*
 * Leaf area with only an id and a name; toString yields the name alone.
 */
package cn.zenrorel.service.bean.logon;

/**
 * 省级联选择器
 */

public class Country{
    public String areaId;
    public String areaName;

    @Override
    public String toString() {
        return areaName;
    }
}
