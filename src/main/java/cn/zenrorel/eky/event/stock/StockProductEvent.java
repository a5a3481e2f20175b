/*
 * Carries a list of stock products with an action code; selection is the only action constant
 * defined.
 */
package cn.zenrorel.eky.event.stock;

import cn.zenrorel.service.bean.stock.StockProduct;

import java.util.List;

public class StockProductEvent {

    public final static int EVENT_SELECT = 2;

    public int action;

    public List<StockProduct> products;
}
