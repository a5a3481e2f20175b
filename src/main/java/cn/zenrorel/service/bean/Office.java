/*
 * An office with id, name, abbreviation, type and child offices, so a group and its branches form
 * a tree through childs.
 */
package cn.zenrorel.service.bean;

import java.util.List;

/**
 * 诊所；officeType为0的是单店，为1的是集团
 */
public class Office extends BaseBean {

    /**
     * The id is public as well as exposed by getId.
     */
    public long id;
    private String name;
    private String abbreviation;
    private int officeType;
    private List<Office> childs;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getOfficeType() {
        return officeType;
    }

    public List<Office> getChilds() {
        return childs;
    }
}
