/*
 * Top area level holding its cities; toString returns only the area name.
 */
package cn.zenrorel.common.bean.logon;

import java.util.ArrayList;

public class Province {

    public String areaId;
    public String areaName;
    public ArrayList<City> cities;

    @Override
    public String toString() {
        return areaName;
    }
}
