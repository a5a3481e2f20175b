/*
 * Event payload for product actions: an action code plus either a single product or a list of
 * products, so one type serves both single-item and selection events.
 */
package cn.zenrorel.eky.event.stock;

import cn.zenrorel.service.bean.stock.Product;

import java.util.List;

public class ProductEvent {

    public final static int EVENT_CREATE = 1;
    public final static int EVENT_EDIT = 2;
    public final static int EVENT_TEMPLATE_SELECT = 0;
    public final static int EVENT_SELECT = 2;

    public int action;

    public Product product;

    public List<Product> products;
}
