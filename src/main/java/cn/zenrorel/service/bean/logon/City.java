/*
 * Middle level of the area hierarchy: one city with its county list. toString returns only the
 * area name, so anything that displays it through toString shows the name.
 */
package cn.zenrorel.service.bean.logon;

import java.util.ArrayList;

/**
 *省-市级联选择器
 */

public class City{
    public String areaId;
    public String areaName;
    public ArrayList<Country> counties;

    @Override
    public String toString() {
        return areaName;
    }
}
