/*
 * Plain payload holding an in-stock order together with an action code that tells creation from
 * editing.
 */
package cn.zenrorel.eky.event.stock;

import cn.zenrorel.service.bean.stock.InStockOrder;

public class InStockOrderEvent {

    public final static int EVENT_CREATE = 1;
    public final static int EVENT_EDIT = 2;

    public int action;

    public InStockOrder inStockOrder;
}
