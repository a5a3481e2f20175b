/*
 * Leaf area level with id and name; toString returns only the name.
 */
package cn.zenrorel.common.bean.logon;

public class Country {

    public String areaId;
    public String areaName;

    @Override
    public String toString() {
        return areaName;
    }
}
