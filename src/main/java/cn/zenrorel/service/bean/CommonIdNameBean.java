/*
 * Pairs a public int id with a name, which getName returns for ListItemNameGet; the no-argument
 * constructor leaves id at 0 and name null.
 */
package cn.zenrorel.service.bean;

import cn.zenrorel.core.widget.inf.ListItemNameGet;

import java.io.Serializable;

public class CommonIdNameBean implements Serializable, ListItemNameGet {
    public int id;
    public String name;

    @Override
    public String getName() {
        return name;
    }

    public CommonIdNameBean() {

    }

    public CommonIdNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
