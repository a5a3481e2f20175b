/*
 * Serializable department entry with an id and a display name; getName returns itemName to satisfy
 * ListItemNameGet.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.core.widget.inf.ListItemNameGet;
import cn.zenrorel.service.bean.BaseBean;

import java.io.Serializable;

public class Deparment extends BaseBean implements Serializable, ListItemNameGet {
    public int id;
    public String itemName;

    @Override
    public String getName() {
        return itemName;
    }
}
