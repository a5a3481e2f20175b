/*
 * Top of the area hierarchy: a province holds its cities, and each city holds its counties.
 */
package cn.zenrorel.service.bean.logon;

import java.util.ArrayList;

public class Province{
    public String areaId;
    public String areaName;
    public ArrayList<City> cities;

    @Override
    public String toString() {
        return areaName;
    }
}
