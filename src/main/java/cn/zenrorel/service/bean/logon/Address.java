/*
 * Read-only organisation address made of province, city, an area field typed as Country, and a
 * street string.
 */
package cn.zenrorel.service.bean.logon;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 机构地址
 */
public class Address extends BaseBean {

    private Province province;
    private City city;
    private Country area;
    private String street;

    public Province getProvince() {
        return province;
    }

    public City getCity() {
        return city;
    }

    public Country getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }
}
