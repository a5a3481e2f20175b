/*
 * Middle area level with id, name and county list; toString returns only the name.
 */
package cn.zenrorel.common.bean.logon;

import java.util.ArrayList;

public class City {

    public String areaId;
    public String areaName;
    public ArrayList<Country> counties;

    @Override
    public String toString() {
        return areaName;
    }
}
