/*
 * Read-only dashboard value: a type key and its value as a string.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 首页看板某一项的数值
 */
public class Value extends BaseBean {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
